/*
 * Talks to the v3 device API, and for several calls stores the answers in the process-wide
 * DeviceManager cache instead of returning them. Delete, search, linked cameras and alarm sound
 * just run the request. addDevice also reloads the camera list and then reads the new device back
 * from the cache. The P2P, secret-key and status calls walk the server's per-device maps and
 * update each cached DeviceInfoEx they find, so those devices must already be in DeviceManager for
 * the updates to land. Device settings go through one key/value endpoint, with a JSON string built
 * here.
 */
package com.videogo.pre.data.device.impl;

import android.text.TextUtils;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.exception.ExtraException;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.data.device.DeviceDataSource;
import com.videogo.pre.http.api.v3.DeviceApi;
import com.videogo.pre.http.bean.v3.device.DeviceP2PInfoResp;
import com.videogo.pre.http.bean.v3.device.DeviceSecretKeyInfoResp;
import com.videogo.pre.http.bean.v3.device.DevicesStatusResp;
import com.videogo.pre.http.bean.v3.device.SearchDeviceResp;
import com.videogo.pre.http.bean.v3.device.TimingPlanInfoItemResp;
import com.videogo.pre.http.bean.v3.device.TimingPlanInfosResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.v3.device.DeviceInfo;
import com.videogo.pre.model.v3.device.DeviceSecretKeyInfo;
import com.videogo.pre.model.v3.device.DeviceStatusInfo;
import com.videogo.pre.model.v3.device.LinkedCamera;
import com.videogo.pre.model.v3.device.LinkedCameraResp;
import com.videogo.pre.model.v3.device.P2PServerInfo;
import com.videogo.pre.model.v3.device.SearchDeviceInfo;
import com.videogo.util.LocalInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceRemoteDataSource extends BaseDataSource implements DeviceDataSource {
    private static final String TAG = "DeviceRemoteDataSource";
    private static final int DEVICE_PAGE_SIZE = 8;
    /**
     * This field is static, so each new instance overwrites the value shared by all instances with
     * the feature code LocalInfo holds at that moment.
     */
    private static String mFeatureCode;
    private DeviceApi mDeviceApi;
    private LocalInfo mLocalInfo;

    public DeviceRemoteDataSource(BaseRepository repository) {
        super(repository);
        mDeviceApi = RetrofitFactory.createV3().create(DeviceApi.class);
        mLocalInfo = LocalInfo.getInstance();
        mFeatureCode = mLocalInfo.getFeatureCode();
    }

    @Override
    public void deleteDevice(String deviceSerial) throws VideoGoNetSDKException {
        mDeviceApi.deleteDevice(deviceSerial).execute();
    }

    @Override
    public DeviceInfo addDevice(String serial, String verifyCode) throws VideoGoNetSDKException {
        // The add request must succeed first. If it throws, nothing below runs and no reload
        // happens.
        mDeviceApi.addDevice(serial, verifyCode).execute();
        try {
            // The camera reload runs before the lookup so that DeviceManager can hold the new
            // device. An ExtraException is only logged, so the lookup below still runs.
            CameraMgtCtrl.loadCamerasByGroup(serial);
        } catch (ExtraException e) {
            e.printStackTrace();
        }
        DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(serial);

        if (deviceInfoEx == null) {
            // Returns null when DeviceManager has no entry for the serial, for example after the
            // reload above failed.
            return null;
        }
        return new DeviceInfo(deviceInfoEx);
    }

    @Override
    public SearchDeviceInfo searchDevice(String deviceSerial, String verifyCode) throws VideoGoNetSDKException {
        return mDeviceApi.searchDevice(deviceSerial, verifyCode).execute().searchDeviceInfo;
    }

    @Override
    public List<LinkedCamera> linkedCameras(String deviceSerial, String verifyCode) throws VideoGoNetSDKException {
        return mDeviceApi.linkedCameras(deviceSerial, verifyCode).execute().linkedIPCameras;
    }

    @Override
    public void getP2PInfo(String deviceId) throws VideoGoNetSDKException {
        DeviceP2PInfoResp deviceP2PInfoResp = mDeviceApi.getP2PServerInfo(deviceId).execute();

        // Keys are device ids. Each value list replaces that cached device's P2P server list, and
        // ids not present in DeviceManager are skipped silently.
        Map<String, ArrayList<P2PServerInfo>> map = deviceP2PInfoResp.p2pInfos;
        for (Map.Entry<String, ArrayList<P2PServerInfo>> entry : map.entrySet()) {
            DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(entry.getKey());
            if (deviceInfoEx != null) {
                deviceInfoEx.setP2PServerInfos(entry.getValue());
            }
        }
    }


    @Override
    public void getDeviceSecretKeyInfo(String deviceId) throws VideoGoNetSDKException {
        DeviceSecretKeyInfoResp deviceSecretKeyInfoResp = mDeviceApi.getDeviceSecretKeyInfo(deviceId).execute();
        Map<String, DeviceSecretKeyInfo> map = deviceSecretKeyInfoResp.kmsInfos;
        for (Map.Entry<String, DeviceSecretKeyInfo> entry : map.entrySet()) {
            DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(entry.getKey());
            if (deviceInfoEx != null) {
                deviceInfoEx.setDeviceSecretKeyInfo(entry.getValue());
                // The serial is copied from the cached device onto the stored key info, so the key
                // info names the device it belongs to whatever the response carried.
                deviceInfoEx.getDeviceSecretKeyInfo().setDeviceSerial(deviceInfoEx.getDeviceID());
            }
        }
    }

    @Override
    public TimingPlanInfoItemResp getTimePlanInfos(String deviceId, int channelNo, int planType) throws VideoGoNetSDKException {
        TimingPlanInfosResp timingPlanInfosResp = mDeviceApi.getTimePlanInfos(deviceId, channelNo, planType).execute();
        // Only the first plan item is returned, so the response list is expected to hold at least
        // one entry.
        return timingPlanInfosResp.timingPlanInfos.get(0);
    }

    @Override
    public void setCustomVoiceVolume(String deviceId, int customVoiceId, int volume) throws VideoGoNetSDKException {
        // For volume 60 the value sent is {"volume":60} under the key CustomVoice_Volume.
        // customVoiceId goes in the second argument slot, which setNightVisionModel fixes at 1.
        JSONObject value = new JSONObject();
        try {
            value.put("volume", volume);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mDeviceApi.setDeviceKeyValue(deviceId, customVoiceId, "CustomVoice_Volume", value.toString()).execute();
    }

    @Override
    public void setNightVisionModel(String deviceId, int graphicType, int luminance) throws VideoGoNetSDKException {
        // For graphicType 2 and luminance 50 the value is {"graphicType":2,"luminance":50},
        // written under NightVision_Model with 1 in the second argument slot.
        JSONObject value = new JSONObject();
        try {
            value.put("graphicType", graphicType);
            value.put("luminance", luminance);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mDeviceApi.setDeviceKeyValue(deviceId, 1, "NightVision_Model", value.toString()).execute();
    }

    @Override
    public void getDevicesStatus(List<String> deviceIds) throws VideoGoNetSDKException {
        // Ids are sent as one comma-joined string, so [A, B] becomes "A,B". A null status map
        // leaves the cache untouched. For each cached device found, only the alarm sound mode and
        // voice id are copied.
        DevicesStatusResp devicesStatusResp = mDeviceApi.getDevicesStatus(TextUtils.join(",", deviceIds)).execute();
        if (devicesStatusResp.statusInfos != null) {
            for (String deviceId : devicesStatusResp.statusInfos.keySet()) {
                DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(deviceId);
                if (deviceInfoEx != null) {
                    DeviceStatusInfo deviceStatusInfo = devicesStatusResp.statusInfos.get(deviceId);
                    deviceInfoEx.setAlarmSoundMode(deviceStatusInfo.getAlarmSoundMode());
                    deviceInfoEx.setVoiceId(deviceStatusInfo.getVoiceId());
                }
            }
        }
    }

    @Override
    public void configAlarmSound(String deviceId, int channel, int mode) throws VideoGoNetSDKException {
        // The 1 between channel and mode is a fixed argument of the request; callers choose only
        // the channel and the mode.
        mDeviceApi.configAlarmSound(deviceId, channel, 1, mode).execute();
    }
}
