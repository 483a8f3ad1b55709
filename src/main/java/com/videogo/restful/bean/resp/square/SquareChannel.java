/*
 * Holds one square channel record whose public fields are filled by key through the @Serializable
 * annotations and that can be passed between Android components as a Parcelable. writeToParcel
 * writes the fields in a fixed sequence, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same sequence, so the two lists must change together. The no-argument
 * constructor leaves every field at its Java default for the keyed mapping to fill.
 */
package com.videogo.restful.bean.resp.square;

import android.os.Parcel;
import android.os.Parcelable;

import com.videogo.restful.annotation.Serializable;

public class SquareChannel implements Parcelable {

  // 栏目编码
  @Serializable(key = "channelCode")
  public String channelCode;

  // 栏目Name
  @Serializable(key = "channelName")
  public String channelName;

  // 栏目级别
  @Serializable(key = "channelLevel")
  public int channelLevel;

  // 父栏目ID
  @Serializable(key = "parentId")
  public int parentId;

  // 显示状态
  @Serializable(key = "showFlag")
  public int showFlag;

  // 栏目照片
  @Serializable(key = "channelImage")
  public String channelImage;

  // 栏目名称颜色
  @Serializable(key = "channelNameColor")
  public String channelNameColor;

  @Serializable(key = "channelShow")
  public String channelShow;

  @Serializable(key = "hotShow")
  public int hotShow;

  @Serializable(key = "hotSort")
  public int hotSort;

  @Serializable(key = "cityShow")
  public int cityShow;

  @Serializable(key = "citySort")
  public int citySort;

  // 附近入口图片
  @Serializable(key = "cityIcon")
  public String cityIcon;

  // 附近入口文字颜色
  @Serializable(key = "cityNameColor")
  public String cityNameColor;

  @Serializable(key = "displayStyle")
  public String displayStyle;

  @Serializable(key = "rightDescription")
  public String rightDescription;

  @Serializable(key = "nativeBimg")
  public String nativeBimg;

  @Serializable(key = "nativeSimg")
  public String nativeSimg;

  @Serializable(key = "bindStore")
  public String bindStore;

  @Serializable(key = "shareUrl")
  public String shareUrl;

  @Serializable(key = "videoCount")
  public int videoCount;

  /**
   * Android looks up this static field by name to rebuild instances; createFromParcel delegates to
   * the Parcel constructor and newArray only allocates an array of nulls.
   */
  public static final Parcelable.Creator<SquareChannel> CREATOR = new Parcelable.Creator<SquareChannel>() {
    @Override
    public SquareChannel createFromParcel(Parcel source) {
      return new SquareChannel(source);
    }

    @Override
    public SquareChannel[] newArray(int size) {
      return new SquareChannel[size];
    }
  };

  public SquareChannel() {
  }

  /**
   * Reads strings and ints in exactly the order writeToParcel writes them; adding, dropping or
   * reordering a field on only one side shifts every later read onto the wrong bytes, for example
   * an int read where a string was written.
   */
  protected SquareChannel(Parcel in) {
    this.channelCode = in.readString();
    this.channelName = in.readString();
    this.channelLevel = in.readInt();
    this.parentId = in.readInt();
    this.showFlag = in.readInt();
    this.channelImage = in.readString();
    this.channelNameColor = in.readString();
    this.channelShow = in.readString();
    this.hotShow = in.readInt();
    this.hotSort = in.readInt();
    this.cityShow = in.readInt();
    this.citySort = in.readInt();
    this.cityIcon = in.readString();
    this.cityNameColor = in.readString();
    this.displayStyle = in.readString();
    this.rightDescription = in.readString();
    this.nativeBimg = in.readString();
    this.nativeSimg = in.readString();
    this.bindStore = in.readString();
    this.shareUrl = in.readString();
    this.videoCount = in.readInt();
  }

  /**
   * Returns 0 because no field holds a file descriptor.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * flags is not consulted, since every field is a String or int written directly.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.channelCode);
    dest.writeString(this.channelName);
    dest.writeInt(this.channelLevel);
    dest.writeInt(this.parentId);
    dest.writeInt(this.showFlag);
    dest.writeString(this.channelImage);
    dest.writeString(this.channelNameColor);
    dest.writeString(this.channelShow);
    dest.writeInt(this.hotShow);
    dest.writeInt(this.hotSort);
    dest.writeInt(this.cityShow);
    dest.writeInt(this.citySort);
    dest.writeString(this.cityIcon);
    dest.writeString(this.cityNameColor);
    dest.writeString(this.displayStyle);
    dest.writeString(this.rightDescription);
    dest.writeString(this.nativeBimg);
    dest.writeString(this.nativeSimg);
    dest.writeString(this.bindStore);
    dest.writeString(this.shareUrl);
    dest.writeInt(this.videoCount);
  }
}
