/*
 * Codes the recording helper puts in Message.what; recording and playback codes share one
 * numbering, and payloads travel in arg1 as a volume from 0 to 100 or in obj as a file path or
 * name.
 */
package com.oblatix.devicemgt.devicemedia.remindvoice;

/**
 * 录制语音消息类
 */
public class RecordMessageMsg {
	public static final int MSG_RECORD_FILE_CREATE_FAIL = 1;
	public static final int MSG_RECORD_START_FAIL = 2;
	public static final int MSG_RECORD_VOICE_DONE = 3;
	/**
	 * The helper's write-error path posts the value 4, equal to this code.
	 */
	public static final int MSG_RECORD_FILE_WRITE_FAIL = 4;
	public static final int MSG_RECORD_VOICE_VOLUME = 5;

	public static final int MSG_RECORD_VOICE_TIME_OUT = 6;

	public static final int MSG_PLAY_FILE_NOT_EXIST = 7;
	public static final int MSG_PLAY_FILE_OPEN_FAIL = 8;
	public static final int MSG_PLAY_FILE_START = 9;
	public static final int MSG_PLAY_FILE_READ_FAIL = 10;
	public static final int MSG_PLAY_FILE_DONE = 11;

	public static final int MSG_RECORD_TIME_TOO_SHORT = 12;
	public static final int MSG_RECORD_CREATE_SUCCESS = 13;
	public static final int MSG_RECORD_STOP = 14;

	public static final int MAG_RECORD_COUNT_SECOND = 15;
}
