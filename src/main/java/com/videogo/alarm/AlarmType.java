/*
 * Maps numeric alarm type ids to enum constants, each carrying a list icon, a detail-page image
 * and a label as Android resource ids, plus a hasCamera flag. The constants are not declared in id
 * order and some ids are skipped, such as 10007 and 10031. For that reason getAlarmTypeById scans
 * all values and falls back to UNKNOWN. Two constants share 10020, and the lookup resolves that id
 * to HDD_ERROR, so SCENE_CHANGE_DETECTION is reachable only by direct reference. The constructors
 * differ only in which fields they take, and any field a constructor does not take gets default
 * covers or false.
 */
package com.videogo.alarm;

import com.renririx.R;

public enum AlarmType {
    //	@formatter:off
    UNKNOWN(0, R.string.alarm_type_unknown), 

    /**
     * Only constants that pass true as the second argument report true from hasCamera(). All
     * others keep the boolean field's false default.
     */
    BODY_FEEL(10000, true, R.drawable.default_cover_02, R.drawable.my_cover640, R.string.alarm_type_infrared), 
    REMOTE_CONTROL(10001, true, R.drawable.default_cover_02, R.drawable.my_cover640, R.string.alarm_type_remotecontrol), 
    MOTION_DETECTION_ALARM(10002, true, R.drawable.default_cover_02, R.drawable.my_cover640, R.string.alarm_type_motion_detection), 
    BABY_CRY_ALARM(10003, true, R.drawable.default_cover_02, R.drawable.my_cover640, R.string.alarm_type_baby_cry),
    /**
     * The four-int constructor supplies custom list and detail icons here, and hasCamera stays
     * false.
     */
    DOOR_ALARM(10004, R.drawable.message_door, R.drawable.mesage_details_door, R.string.alarm_type_door),
    SMOKE_ALARM(10005, R.drawable.message_smoke, R.drawable.mesage_details_smoke, R.string.alarm_type_smoke),
    GAS_ALARM(10006, R.drawable.message_gas, R.drawable.mesage_details_gas, R.string.alarm_type_gas),
    WATER_ALARM(10008, R.drawable.message_water, R.drawable.mesage_details_water, R.string.alarm_type_water),
    URGENT_BUTTON_ALARM(10009, R.drawable.message_callhelp, R.drawable.mesage_details_callhelp, R.string.alarm_type_urgent_button),
    BODY_ALARM(10010, R.drawable.message_infrared, R.drawable.mesage_details_infrared, R.string.alarm_type_person_alarm),
    SHELTER_ALARM(10011, R.drawable.default_cover_02, R.drawable.my_cover640, R.string.alarm_type_shelter),
    VIDEO_LOSS(10012, R.drawable.message_video_loss, R.drawable.mesage_details_video_loss, R.string.alarm_type_video_loss),
    
    LINE_DETECTION(10013, true, R.drawable.default_cover_02, R.drawable.my_cover640, R.string.alarm_type_line_detection),
    FIELD_DETECTION(10014, true, R.drawable.default_cover_02, R.drawable.my_cover640, R.string.alarm_type_field_detection),

    /** 人脸 */
    FACE_DETECTION(10015, R.drawable.default_cover_02, R.drawable.my_cover640, R.string.alarm_type_face_detection),
    DOORBELL_ALARM(10016, R.drawable.message_callhelp, R.drawable.mesage_details_callhelp, R.string.alarm_type_infrared),
    IPC_UNLINKED(10017, R.drawable.message_offline, R.drawable.message_low_battery, R.string.alarm_type_ipc_unlinked),
    CURTAIN_ALARM(10018, R.drawable.message_curtain, R.drawable.mesage_details_curtain, R.string.alarm_type_curtain),
    MOVE_MAGNETOMETER_ALARM(10019, R.drawable.message_door, R.drawable.mesage_details_door, R.string.alarm_type_move_magnetometer),
    HDD_ERROR(10020, R.drawable.message_hdd, R.drawable.mesage_details_hdd, R.string.alarm_type_hdd),
    
    /**
     * Shares id 10020 with HDD_ERROR, and getAlarmTypeById maps that id to HDD_ERROR, so a lookup
     * never yields this constant.
     */
    SCENE_CHANGE_DETECTION(10020, R.drawable.default_cover_02, R.drawable.my_cover640, R.string.alarm_type_scene_change_detection),
    DEFOCUS(10021, R.drawable.default_cover_02, R.drawable.my_cover640, R.string.alarm_type_defocus),
    AUDIO_EXCEPTION(10022, R.drawable.default_cover_02, R.drawable.my_cover640, R.string.alarm_type_audio_exception),
    LEFT_DETECTION(10023, R.drawable.default_cover_02, R.drawable.my_cover640, R.string.alarm_type_left_detection),
    TAKE_DETECTION(10024, R.drawable.default_cover_02, R.drawable.my_cover640, R.string.alarm_type_take_detection),
    PARKING_DETECTION(10025, R.drawable.default_cover_02, R.drawable.my_cover640, R.string.alarm_type_parking_detection),
    HIGH_DENSITY_DETECTION(10026, R.drawable.default_cover_02, R.drawable.my_cover640, R.string.alarm_type_high_density_detection),
    LOITER_DETECTION(10027, R.drawable.default_cover_02, R.drawable.my_cover640, R.string.alarm_type_loiter_detection),
    /**
     * Two constants are declared on this one line; ENTER_AREA_DETECTION carries id 10029.
     */
    RUN_DETECTION(10028, R.drawable.default_cover_02, R.drawable.my_cover640, R.string.alarm_type_run_detection), ENTER_AREA_DETECTION(10029, R.drawable.default_cover_02, R.drawable.my_cover640, R.string.alarm_type_enter_area_detection),
    EXIT_AREA_DETECTION(10030, R.drawable.default_cover_02, R.drawable.my_cover640, R.string.alarm_type_exit_area_detection),
    
    UNDER_VOLTAGE_ALARM(10032, R.drawable.message_low_battery, R.drawable.mesage_details_low_battery, R.string.alarm_under_voltage),
    
    THIRD_PART_ALARM(10087, true, R.drawable.default_cover_02, R.drawable.my_cover640, R.string.alarm_type_thirdpart),
    THIRD_CAPTURE(40001, true, R.drawable.default_cover_02, R.drawable.my_cover640, 0), //第三方抓拍告警报警类型
    DETECTOR_IPC_LINK(40002, true, R.drawable.default_cover_02, R.drawable.my_cover640, 0), //告警抓拍联动 告警和IPC之前的联动
    
    //告警输入告警
    IO_ALARM(10100, true, R.drawable.default_cover_02, R.drawable.my_cover640, R.string.alarm_type_io),
    IO1_ALARM(10101, true, R.drawable.default_cover_02, R.drawable.my_cover640, R.string.alarm_type_io1), 
    IO2_ALARM(10102, true, R.drawable.default_cover_02, R.drawable.my_cover640, R.string.alarm_type_io2),
    IO3_ALARM(10103, true, R.drawable.default_cover_02, R.drawable.my_cover640, R.string.alarm_type_io3),
    IO4_ALARM(10104, true, R.drawable.default_cover_02, R.drawable.my_cover640, R.string.alarm_type_io4),
    IO5_ALARM(10105, true, R.drawable.default_cover_02, R.drawable.my_cover640, R.string.alarm_type_io5),
    IO6_ALARM(10106, true, R.drawable.default_cover_02, R.drawable.my_cover640, R.string.alarm_type_io6),
    IO7_ALARM(10107, true, R.drawable.default_cover_02, R.drawable.my_cover640, R.string.alarm_type_io7),
    IO8_ALARM(10108, true, R.drawable.default_cover_02, R.drawable.my_cover640, R.string.alarm_type_io8),
    IO9_ALARM(10109, true, R.drawable.default_cover_02, R.drawable.my_cover640, R.string.alarm_type_io9),
    IO10_ALARM(10110, true, R.drawable.default_cover_02, R.drawable.my_cover640, R.string.alarm_type_io10),
    IO11_ALARM(10111, true, R.drawable.default_cover_02, R.drawable.my_cover640, R.string.alarm_type_io11),
    IO12_ALARM(10112, true, R.drawable.default_cover_02, R.drawable.my_cover640, R.string.alarm_type_io12),
    IO13_ALARM(10113, true, R.drawable.default_cover_02, R.drawable.my_cover640, R.string.alarm_type_io13),
    IO14_ALARM(10114, true, R.drawable.default_cover_02, R.drawable.my_cover640, R.string.alarm_type_io14),
    IO15_ALARM(10115, true, R.drawable.default_cover_02, R.drawable.my_cover640, R.string.alarm_type_io15),
    IO16_ALARM(10116, true, R.drawable.default_cover_02, R.drawable.my_cover640, R.string.alarm_type_io16),
   
    /**
     * From here the ids run out of numeric order (13052, 12027, 10036). Lookup does not depend on
     * order, because it scans every constant and the ids are distinct apart from 10020.
     */
    EXTERNAL_POWER_DISCONNECT_ALARM(13052, R.drawable.default_cover_02, R.drawable.my_cover640, R.string.external_power_disconnect),
    DEVICE_TAMPERING_ALARM(12027, R.drawable.message_tampering, R.drawable.mesage_details_tampering, R.string.device_tampering_alarm),
    POWER_CHANGE_ALARM(10036, R.drawable.message_power, R.drawable.mesage_details_power, R.string.power_change_alarm),
    KEYBOARD_LOCK_ALARM(13095, R.drawable.message_keyboard, R.drawable.mesage_details_keyboard, R.string.keyboard_lock_alarm),
    FLOW_EXCEED_ALARM(13096, R.drawable.message_data, R.drawable.mesage_details_data, R.string.flow_useage_percent),

    /** 无人提醒 */
    NO_BODY_REMIND_ALARM(14006, R.drawable.default_cover_02, R.drawable.my_cover640, R.string.no_body_remind_alarm);
//@formatter:on

    private int id;
    /**
     * Like the other fields, these are private with no setters, so they are set only by the
     * constructors and fixed for each constant.
     */
    private int drawableResId;
    private int detailDrawableResId;
    private int textResId;

    /**
     * Stays false unless a constructor that takes hasCamera sets it.
     */
    private boolean hasCamera;

    /**
     * Used by most constants: takes explicit icons and label, and leaves hasCamera false.
     */
    AlarmType(int id, int drawableResId, int detailDrawableResId, int textResId) {
        this.id = id;
        this.drawableResId = drawableResId;
        this.detailDrawableResId = detailDrawableResId;
        this.textResId = textResId;
    }

    /**
     * Fills in default_cover_02 for the list icon and my_cover640 for the detail image; UNKNOWN is
     * the only constant using this form.
     */
    AlarmType(int id, int textResId) {
        this.id = id;
        this.drawableResId = R.drawable.default_cover_02;
        this.textResId = textResId;
        this.detailDrawableResId = R.drawable.my_cover640;
    }

    AlarmType(int id, boolean hasCamera, int textResId) {
        this.id = id;
        this.hasCamera = hasCamera;
        this.drawableResId = R.drawable.default_cover_02;
        this.textResId = textResId;
        this.detailDrawableResId = R.drawable.my_cover640;
    }

    /**
     * Sets every field explicitly; all constants with a true camera flag use this form.
     */
    AlarmType(int id, boolean hasCamera, int drawableResId, int detailDrawableResId, int textResId) {
        this.id = id;
        this.hasCamera = hasCamera;
        this.drawableResId = drawableResId;
        this.detailDrawableResId = detailDrawableResId;
        this.textResId = textResId;
    }


    public final int getId() {
        return id;
    }

    public final boolean hasCamera() {
        return hasCamera;
    }

    public final int getDrawableResId() {
        return drawableResId;
    }

    public final int getDetailDrawableResId() {
        return detailDrawableResId;
    }

    public final int getTextResId() {
        return textResId;
    }


    /**
     * Example: 10101 matches IO1_ALARM during the scan, 10007 matches nothing and gives UNKNOWN,
     * and 10020 returns HDD_ERROR before any scan.
     */
    public static AlarmType getAlarmTypeById(int id) {
        // 10020 is shared with SCENE_CHANGE_DETECTION; HDD_ERROR takes precedence
        if (id == 10020) {
            return AlarmType.HDD_ERROR;
        }
        // values() returns a new copy of the constant array on each call, so every lookup that
        // reaches this point allocates one array.
        AlarmType[] alarmTypes = AlarmType.values();
        for (AlarmType alarmType : alarmTypes) {
            if (id == alarmType.getId()) {
                return alarmType;
            }
        }
        // The result is never null, because an unmatched id maps to UNKNOWN and callers can read
        // its resource ids directly.
        return AlarmType.UNKNOWN;
    }
}
