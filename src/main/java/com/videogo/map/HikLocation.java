/*
 * Android Location that also carries an int type and a string name across a Parcel: writeToParcel
 * appends both after the base fields, and CREATOR reads the base Location first, then the two
 * extras in that same order.
 */
package com.videogo.map;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

public class HikLocation extends Location {

  public static final Creator<HikLocation> CREATOR = new Creator<HikLocation>() {
    @Override
    public final HikLocation createFromParcel(Parcel source) {
      // Must mirror writeToParcel: base fields, then the int, then the string.
      Location location = Location.CREATOR.createFromParcel(source);

      HikLocation ll = new HikLocation(location);
      ll.extraType = source.readInt();
      ll.extraName = source.readString();
      return ll;
    }

    @Override
    public final HikLocation[] newArray(int size) {
      return new HikLocation[size];
    }
  };

  private int    extraType;
  private String extraName;

  public HikLocation() {
    super((String)null);
  }

  public HikLocation(Location location) {
    super(location);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeInt(extraType);
    dest.writeString(extraName);
  }

}
