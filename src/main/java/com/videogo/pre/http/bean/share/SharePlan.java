/*
 * Share schedule for one weekday, holding a list of time ranges that each have a begin and an end
 * string. It can travel two ways: the @Serializable keys name the fields for the restful
 * serializer, and Parcelable lets it pass between Android components, with TimePlan nested through
 * its own CREATOR.
 */
package com.videogo.pre.http.bean.share;

import android.os.Parcel;
import android.os.Parcelable;

import com.videogo.restful.annotation.Serializable;

import java.util.List;

@Serializable
public class SharePlan implements Parcelable {
    @Serializable(key = "weekDay")
    public int weekDay;
    @Serializable(key = "timePlan")
    public List<TimePlan> timePlan;

    public SharePlan() {
    }

    /**
     * Reads weekDay and then the TimePlan list, in the same order writeToParcel writes them; a
     * list written as null comes back null.
     */
    protected SharePlan(Parcel in) {
        weekDay = in.readInt();
        timePlan = in.createTypedArrayList(TimePlan.CREATOR);
    }

    public static final Creator<SharePlan> CREATOR = new Creator<SharePlan>() {
        @Override
        public SharePlan createFromParcel(Parcel in) {
            return new SharePlan(in);
        }

        @Override
        public SharePlan[] newArray(int size) {
            return new SharePlan[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(weekDay);
        dest.writeTypedList(timePlan);
    }

    @Serializable
    public static class TimePlan implements Parcelable {
        @Serializable(key = "beginTime")
        public String beginTime;
        @Serializable(key = "endTime")
        public String endTime;

        public TimePlan() {
        }

        /**
         * Reads beginTime and then endTime to match writeToParcel; changing one order without the
         * other swaps the two values.
         */
        protected TimePlan(Parcel in) {
            beginTime = in.readString();
            endTime = in.readString();
        }

        public static final Creator<TimePlan> CREATOR = new Creator<TimePlan>() {
            @Override
            public TimePlan createFromParcel(Parcel in) {
                return new TimePlan(in);
            }

            @Override
            public TimePlan[] newArray(int size) {
                return new TimePlan[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(beginTime);
            dest.writeString(endTime);
        }

    }
}
