/*
 * Fetches and edits a device's voice entries through the v3 device API. getVoiceInfo also stamps
 * each fetched entry and replaces that device's local copy through VoiceInfoRepository. add, set
 * and delete only talk to the server. The save methods are empty here because storing is done by
 * the local source.
 */
package com.videogo.pre.data.device.impl;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.compiler.annotations.Unimplemented;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.data.device.VoiceInfoDataSource;
import com.videogo.pre.data.device.VoiceInfoRepository;
import com.videogo.pre.http.api.v3.DeviceApi;
import com.videogo.pre.http.bean.v3.device.VoiceDeleteResp;
import com.videogo.pre.http.bean.v3.device.VoiceIdResp;
import com.videogo.pre.http.bean.v3.device.VoiceListResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.v3.device.VoiceDeleteInfo;
import com.videogo.pre.model.v3.device.VoiceInfo;

import java.util.List;

public class VoiceInfoRemoteDataSource extends BaseDataSource implements VoiceInfoDataSource {
    private DeviceApi mDeviceApi;

    public VoiceInfoRemoteDataSource(BaseRepository repository) {
        super(repository);
        mDeviceApi = RetrofitFactory.createV3().create(DeviceApi.class);
    }

    @Override
    public List<VoiceInfo> getVoiceInfo(String deviceSerial) throws VideoGoNetSDKException {
        VoiceListResp voiceListResp = mDeviceApi.getVoiceInfo(deviceSerial).execute();
        List<VoiceInfo> voiceInfos = voiceListResp.voiceInfos;
        if (voiceInfos != null) {
            // Walking from the last entry to the first with a rising time gives the first server
            // entry the largest time. For three entries fetched at time t, entry 2 gets t, entry 1
            // gets t+1 and entry 0 gets t+2.
            long time = System.currentTimeMillis();
            for (int i = voiceInfos.size() - 1; i >= 0; i--) {
                voiceInfos.get(i).setDeviceSerial(deviceSerial);
                voiceInfos.get(i).setTime(time++);
            }
            // Writes only to the local source, replacing every stored row for this serial. When
            // the server sends no list, nothing is stored and null is returned.
            VoiceInfoRepository.saveVoiceInfo(deviceSerial, voiceInfos).local(); //单独设备更新
        }
        return voiceInfos;
    }

    @Override
    public VoiceInfo addVoiceInfo(VoiceInfo voiceInfo) throws VideoGoNetSDKException {
        VoiceIdResp voiceIdResp = mDeviceApi.addVoiceInfo(voiceInfo.getDeviceSerial(), voiceInfo.getVoiceName(), voiceInfo.getVoiceUrl()).execute();
        // The server assigns the voice id. The id is copied into the caller's object along with
        // the current time, and that same instance is returned.
        voiceInfo.setVoiceId(voiceIdResp.voiceInfo.getVoiceId());
        voiceInfo.setTime(System.currentTimeMillis());
        return voiceInfo;
    }

    @Override
    public void setVoiceInfo(VoiceInfo voiceInfo) throws VideoGoNetSDKException {
        // Only the serial, id and name are sent, so renaming is the only edit this call carries.
        mDeviceApi.setVoiceInfo(voiceInfo.getDeviceSerial(), voiceInfo.getVoiceId(), voiceInfo.getVoiceName()).execute();
    }

    @Override
    public VoiceDeleteInfo deleteVoiceInfo(VoiceInfo voiceInfo) throws VideoGoNetSDKException {
        VoiceDeleteResp voiceDeleteResp = mDeviceApi.deleteVoiceInfo(voiceInfo.getDeviceSerial(), voiceInfo.getVoiceId(), voiceInfo.getVoiceUrl()).execute();
        // Returns the info the server sends back for the deleted entry.
        return voiceDeleteResp.voiceInfo;
    }

    /**
     * Calls to these three methods have no effect; the local source stores voice entries.
     */
    @Unimplemented
    @Override
    public void saveVoiceInfo(VoiceInfo voiceInfo) {
    }

    @Unimplemented
    @Override
    public void saveVoiceInfo(List<VoiceInfo> voiceInfos) {
    }

    @Unimplemented
    @Override
    public void saveVoiceInfo(String deviceSerial, List<VoiceInfo> voiceInfos) {
    }
}
