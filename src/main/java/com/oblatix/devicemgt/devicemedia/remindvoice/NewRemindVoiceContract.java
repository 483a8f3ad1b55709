/*
 * Pairs a presenter that adds, deletes or renames one VoiceInfo with a view that receives one
 * success or failure callback per action. The view also has a callback that switches the shown
 * alarm mode to a given index.
 */
package com.oblatix.devicemgt.devicemedia.remindvoice;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.model.v3.device.VoiceInfo;
import com.videogo.ui.BaseContract;

class NewRemindVoiceContract {
    interface Presenter extends BaseContract.Presenter {

		/**
		 * 添加告警声音
		 */
        void addRemindVoice(VoiceInfo voiceInfo);

		/**
		 * 删除告警声音
		 */
        void deleteRemindVoice(VoiceInfo voiceInfo);

		/**
		 * 修改告警声音名
		 */
        void setRemindVoiceName(VoiceInfo voiceInfo);

    }

    /**
     * showSwitchAlarmMode is driven by the presenter after a delete removes the current alarm
     * voice, and receives the default index returned by the delete request.
     */
    interface View extends BaseContract.View<NewRemindVoiceContract.Presenter> {

        /**
		 * 添加告警声音成功
		 */
        void handleAddRemindVoiceSuccess(VoiceInfo voiceInfo);

		/**
		 * 添加告警声音失败
		 */
        void handleAddRemindVoiceFail(VideoGoNetSDKException e);

		/**
		 * 删除告警声音成功
		 */
        void handleDeleteRemindVoiceSuccess(VoiceInfo voiceInfo);

		/**
		 * 删除告警声音失败
		 */
        void handleDeleteRemindVoiceFail(VideoGoNetSDKException e);

		/**
		 * 修改告警声音成功
		 */
        void handleSetRemindVoiceSuccess(VoiceInfo voiceInfo);

		/**
		 * 修改告警声音失败
		 */
        void handleSetRemindVoiceFail(VideoGoNetSDKException e);

		/**
		 * 切换告警方式
		 */
        void showSwitchAlarmMode(int alarmMode);
    }

}
