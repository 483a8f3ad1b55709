/*
 * Reads and writes detector settings through the v3 device API and reports each outcome to the
 * view. getDetectorInfo wraps the response in a DetectorSettingInfo and adds readable labels for
 * the sirea and devicetip keys from string arrays. setDetectorInfo sends one key/value pair while
 * a waiting dialog is shown. Both requests run through subscribeAsync.
 */
package com.oblatix.devicemgt;

import android.content.Context;

import com.oblatix.R;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.http.api.v3.DeviceApi;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.bean.device.DetectorSettingInfo;
import com.videogo.pre.http.bean.device.GetDetectorSettingInfoResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.ui.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class DetectorSettingPresenter extends BasePresenter implements DetectorSettingContract.Presenter {
  private DetectorSettingContract.View mView;
  private Context mContext;

  public DetectorSettingPresenter(Context context,DetectorSettingContract.View view) {
    mContext=context;
    mView=view;
  }

  @Override
  public void getDetectorInfo(final String deviceSerial,final String detectoreSerial,final String key) {
    DeviceApi api = RetrofitFactory.createV3()
        .create(DeviceApi.class);
    subscribeAsync(api.detectorGetInfo(deviceSerial,detectoreSerial,key),
        new Observer<GetDetectorSettingInfoResp>() {
          @Override
          public void onSubscribe(Disposable d) {

          }

          @Override
          public void onNext(GetDetectorSettingInfoResp baseRespV3) {
            // The request arguments are copied into the result, so the view gets back the full
            // identity of the setting along with its value.
            DetectorSettingInfo info=new DetectorSettingInfo();
            info.setKey(key);
            info.setSupport(baseRespV3.getSupportValue());
            info.setValue(baseRespV3.value);
            info.setDetectoreSerial(detectoreSerial);
            info.setDeviceSerial(deviceSerial);
            // key must not be null here. The match ignores case, so "SIREA" also gets labels.
            if (key.equalsIgnoreCase("sirea")) {
              String [] items=mContext.getResources().getStringArray(R.array.detector_sirea_setting);
              // A missing support list turns the whole result into null, which is the same value
              // sent when the request fails.
              if (info.getSupport()==null){
                info=null;
              }else {
                // Labels are paired with support entries by position and capped at the array
                // length. For example, 4 support entries and a 3-item array give 3 labels.
                for (int i=0;i<info.getSupport().size();i++){
                  if (items.length>i){
                    info.getDisplaySupport().add(items[i]);
                  }
                }
              }

            }
            // The two keys exclude each other, so an info set to null above never reaches the
            // getSupport call below.
            if (key.equalsIgnoreCase("devicetip")) {
              String [] items=mContext.getResources().getStringArray(R.array.detector_alert_tone_setting);
              if (info.getSupport()==null){
                info=null;
              }else {
                for (int i=0;i<info.getSupport().size();i++){
                  if (items.length>i){
                    info.getDisplaySupport().add(items[i]);
                  }
                }
              }
            }
            mView.getDetectorInfoSuccess(info);
          }

          @Override
          public void onError(Throwable e) {
            // Failures come back as null through the success callback, so the view cannot tell
            // them apart from a null support list.
            mView.getDetectorInfoSuccess(null);
          }

          @Override
          public void onComplete() {

          }
        });
  }

  @Override
  public void setDetectorInfo(String deviceSerial,final String detectorSerial,final String  key,final int value) {
    // Both onNext and onError dismiss this dialog.
    mView.showWaitingDialog("");
    DeviceApi api = RetrofitFactory.createV3()
        .create(DeviceApi.class);
    subscribeAsync(api.detectorSettingInfo(deviceSerial,detectorSerial,key,value),
        new Observer<BaseRespV3>() {
          @Override
          public void onSubscribe(Disposable d) {

          }

          @Override
          public void onNext(BaseRespV3 baseRespV3) {
            mView.dismissWaitingDialog();
            // Echoes the key and value that were sent, not anything read from the response.
            mView.setDetectorInfoSuccess(key,value);
          }

          @Override
          public void onError(Throwable e) {
            mView.dismissWaitingDialog();
              // Only VideoGoNetSDKException failures are passed on; any other error just closes
              // the dialog.
              if (e instanceof VideoGoNetSDKException) {
                mView.setDetectorInfoFail((VideoGoNetSDKException) e);
              }
          }

          @Override
          public void onComplete() {

          }
        });
  }
}
