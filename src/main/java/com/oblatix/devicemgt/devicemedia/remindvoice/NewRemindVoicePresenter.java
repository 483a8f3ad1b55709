/*
 * Sends add, delete and rename requests for alarm voices through VoiceInfoRepository and reports
 * each outcome to the view. In every result and error callback the waiting dialog is dismissed
 * before the view is told. Delete and rename open the waiting dialog themselves, while add only
 * dismisses it. After a delete, DeviceInfoCtrl is asked whether the removed voice was the device's
 * current alarm voice. If it was, the default index returned by the request is stored there and
 * passed to the view.
 */
package com.oblatix.devicemgt.devicemedia.remindvoice;

import android.content.Context;

import com.oblatix.R;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.devicemgt.DeviceInfoCtrl;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.data.device.VoiceInfoRepository;
import com.videogo.pre.model.v3.device.VoiceDeleteInfo;
import com.videogo.pre.model.v3.device.VoiceInfo;
import com.videogo.ui.BasePresenter;
import com.videogo.util.LogUtil;

class NewRemindVoicePresenter extends BasePresenter implements NewRemindVoiceContract.Presenter {
    private NewRemindVoiceContract.View mView;
    /**
     * Used only to load the deleting message shown in the waiting dialog.
     */
    private Context mContext;

    NewRemindVoicePresenter(NewRemindVoiceContract.View view, Context context) {
        mView = view;
        mContext = context;
    }

    @Override
    public void addRemindVoice(final VoiceInfo voiceInfo) {
        VoiceInfoRepository.addVoiceInfo(voiceInfo).asyncGet(new AsyncListener<VoiceInfo, VideoGoNetSDKException>() {
            @Override
            public void onResult(VoiceInfo result, From from) {
                mView.dismissWaitingDialog();
                LogUtil.debugLog("Remind", "添加成功获取到的id" + result.toString());
                // The view gets the object returned by the request, not the argument, so values
                // filled in by the add (such as the id logged above) reach it.
                mView.handleAddRemindVoiceSuccess(result);
            }

            @Override
            public void onError(VideoGoNetSDKException e) {
                mView.dismissWaitingDialog();
                mView.handleAddRemindVoiceFail(e);
            }
        });
    }

    @Override
    public void deleteRemindVoice(final VoiceInfo voiceInfo) {
        mView.showWaitingDialog(mContext.getString(R.string.deleting));
        VoiceInfoRepository.deleteVoiceInfo(voiceInfo)
                .asyncGet(new AsyncListener<VoiceDeleteInfo, VideoGoNetSDKException>() {
                    @Override
                    public void onResult(VoiceDeleteInfo result, From from) {
                        mView.dismissWaitingDialog();
                        // Success is reported with the argument, because the delete result carries
                        // only the default index.
                        mView.handleDeleteRemindVoiceSuccess(voiceInfo);
                        //删除的是当前告警声音时，切换到默认项
                        if (DeviceInfoCtrl.getInstance().isAlarmVoice(voiceInfo.getDeviceSerial
                                (), voiceInfo.getVoiceId())) {
                            // The default index is stored for the device first, then the view is
                            // switched to show it, so the stored value and the display agree.
                            DeviceInfoCtrl.getInstance().setAlarmVoiceIndex
                                    (voiceInfo.getDeviceSerial
                                            (), result.getDefaultIndex());
                            mView.showSwitchAlarmMode(result
                                    .getDefaultIndex());
                        }
                    }

                    @Override
                    public void onError(VideoGoNetSDKException e) {
                        // The base listener handles the error first; the dialog and the view
                        // update follow.
                        super.onError(e);
                        mView.dismissWaitingDialog();
                        mView.handleDeleteRemindVoiceFail(e);
                    }
                });
    }

    @Override
    public void setRemindVoiceName(final VoiceInfo voiceInfo) {
        // An empty message opens the waiting dialog without text.
        mView.showWaitingDialog("");
        VoiceInfoRepository.setVoiceInfo(voiceInfo)
                .asyncGet(new AsyncListener<Boolean, VideoGoNetSDKException>() {
                    @Override
                    public void onResult(Boolean result, From from) {
                        mView.dismissWaitingDialog();
                        // The Boolean result is not checked, so any result, true or false, counts
                        // as success and the view gets the VoiceInfo as sent.
                        mView.handleSetRemindVoiceSuccess(voiceInfo);
                    }

                    @Override
                    public void onError(VideoGoNetSDKException e) {
                        super.onError(e);
                        mView.dismissWaitingDialog();
                        mView.handleSetRemindVoiceFail(e);
                    }
                });
    }
}
