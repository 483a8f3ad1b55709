/*
 * Declares device operations (search, add, delete, linked cameras, secret-key info, timing plans,
 * status, alarm sound, P2P info, night vision, voice volume) as an annotated interface.
 * @DataSource names only DeviceRemoteDataSource, with no local implementation. Every method
 * declares VideoGoNetSDKException.
 */
package com.videogo.pre.data.device;

import com.oblatix.ezdatasource.compiler.annotations.DataSource;
import com.oblatix.ezdatasource.compiler.annotations.Method;
import com.oblatix.ezdatasource.compiler.annotations.MethodType;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.data.device.impl.DeviceRemoteDataSource;
import com.videogo.pre.http.bean.v3.device.TimingPlanInfoItemResp;
import com.videogo.pre.model.v3.device.DeviceInfo;
import com.videogo.pre.model.v3.device.LinkedCamera;
import com.videogo.pre.model.v3.device.SearchDeviceInfo;

import java.util.List;

@DataSource(remote = DeviceRemoteDataSource.class)
public interface DeviceDataSource {

    @Method
    SearchDeviceInfo searchDevice(String deviceSerial, String startFrom) throws VideoGoNetSDKException;

    @Method
    DeviceInfo addDevice(String deviceSerial, String validateCode) throws VideoGoNetSDKException;

    @Method
    void deleteDevice(String deviceSerial) throws VideoGoNetSDKException;

    @Method
    List<LinkedCamera> linkedCameras(String devSerial, String validateCode) throws VideoGoNetSDKException;

    @Method
    void getDeviceSecretKeyInfo(String deviceSerial) throws VideoGoNetSDKException;

    /**
     * netSite and index are plain ints; the interface sets no range for them.
     */
    @Method
    TimingPlanInfoItemResp getTimePlanInfos(String deviceSerial, int netSite, int index) throws VideoGoNetSDKException;

    @Method(MethodType.WRITE)
    void getDevicesStatus(List<String> deviceSerialValidateList) throws VideoGoNetSDKException;

    @Method(MethodType.WRITE)
    void configAlarmSound(String deviceSerial, int channelNo, int type) throws VideoGoNetSDKException;

    @Method
    void getP2PInfo(String deviceId) throws VideoGoNetSDKException;

    @Method(MethodType.WRITE)
    void setNightVisionModel(String deviceSerial, int channelNum, int value) throws VideoGoNetSDKException;

    @Method
    void setCustomVoiceVolume(String deviceSerial, int channelNo, int volume) throws VideoGoNetSDKException;
}
