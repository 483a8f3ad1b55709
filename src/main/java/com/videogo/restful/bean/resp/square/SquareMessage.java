/*
 * Holds one square message whose scalar fields map by key through @Serializable and whose video
 * member is carried alongside, and parcels all of it for transfer between Android components. The
 * Parcel constructor must read fields in the same order writeToParcel writes them, with video
 * last.
 */
package com.videogo.restful.bean.resp.square;

import android.os.Parcel;
import android.os.Parcelable;

import com.videogo.restful.annotation.Serializable;

public class SquareMessage implements Parcelable {

  @Serializable(key = "id")
  public String id;
  @Serializable(key = "squareId")
  public int squareId;
  @Serializable(key = "targetId")
  public String targetId;
  @Serializable(key = "targetStatus")
  public int targetStatus;
  @Serializable(key = "msgType")
  public int msgType;
  @Serializable(key = "msgSubType")
  public int msgSubType;
  @Serializable(key = "creatTime")
  public String creatTime;
  @Serializable(key = "title")
  public String title;
  @Serializable(key = "content")
  public String content;
  @Serializable(key = "coverUrl")
  public String coverUrl;

  public SquareVideoInfo video;

  public SquareMessage() {
  }

  protected SquareMessage(Parcel in) {
    id = in.readString();
    squareId = in.readInt();
    targetId = in.readString();
    targetStatus = in.readInt();
    msgType = in.readInt();
    msgSubType = in.readInt();
    creatTime = in.readString();
    title = in.readString();
    content = in.readString();
    coverUrl = in.readString();
    // readValue needs a class loader that can see SquareVideoInfo to resolve the type tag that
    // writeValue stored; a null video round-trips as null.
    video = (SquareVideoInfo) in.readValue(SquareVideoInfo.class.getClassLoader());
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(id);
    dest.writeInt(squareId);
    dest.writeString(targetId);
    dest.writeInt(targetStatus);
    dest.writeInt(msgType);
    dest.writeInt(msgSubType);
    dest.writeString(creatTime);
    dest.writeString(title);
    dest.writeString(content);
    dest.writeString(coverUrl);
    dest.writeValue(video);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<SquareMessage> CREATOR = new Creator<SquareMessage>() {
    @Override
    public SquareMessage createFromParcel(Parcel source) {
      return new SquareMessage(source);
    }

    @Override
    public SquareMessage[] newArray(int size) {
      return new SquareMessage[size];
    }
  };
}
