package com.videogo.restful.bean.resp.square;

import android.os.Parcel;
import android.os.Parcelable;

import com.videogo.restful.annotation.Serializable;

public class SquareMessage implements Parcelable {

  @Serializable(a = "id")
  public String id;
  @Serializable(a = "squareId")
  public int squareId;
  @Serializable(a = "targetId")
  public String targetId;
  @Serializable(a = "targetStatus")
  public int targetStatus;
  @Serializable(a = "msgType")
  public int msgType;
  @Serializable(a = "msgSubType")
  public int msgSubType;
  @Serializable(a = "creatTime")
  public String creatTime;
  @Serializable(a = "title")
  public String title;
  @Serializable(a = "content")
  public String content;
  @Serializable(a = "coverUrl")
  public String coverUrl;

  public SquareVideoInfo video;

  public SquareMessage() {
  }

  /**
   * Field order must match writeToParcel one for one, with video last on both sides.
   */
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
    // writeValue and readValue tag the type, so a null video survives the round trip. The
    // SquareVideoInfo class loader is needed to find its CREATOR.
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
