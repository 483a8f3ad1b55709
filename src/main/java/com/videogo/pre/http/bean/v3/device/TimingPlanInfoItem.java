/*
 * One week entry of a timing plan, with its list of start and end time strings.
 */
package com.videogo.pre.http.bean.v3.device;

import java.util.ArrayList;

public class TimingPlanInfoItem {
    public class TimeVos {
        public String startTime;
        public String endTime;
    }
    public String week;
    public ArrayList<TimeVos> timeVos;
}
