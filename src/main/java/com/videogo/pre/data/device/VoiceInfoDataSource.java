/*
 * Declares voice-info operations backed by VoiceInfoRealmDataSource as the local source and
 * VoiceInfoRemoteDataSource as the remote one, as named in @DataSource. Get, add, delete and set
 * declare VideoGoNetSDKException; the three saveVoiceInfo overloads declare no checked exception.
 */
package com.videogo.pre.data.device;

import com.oblatix.ezdatasource.compiler.annotations.DataSource;
import com.oblatix.ezdatasource.compiler.annotations.Method;
import com.oblatix.ezdatasource.compiler.annotations.MethodType;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.data.device.impl.VoiceInfoRealmDataSource;
import com.videogo.pre.data.device.impl.VoiceInfoRemoteDataSource;
import com.videogo.pre.model.v3.device.VoiceDeleteInfo;
import com.videogo.pre.model.v3.device.VoiceInfo;

import java.util.List;

@DataSource(local = VoiceInfoRealmDataSource.class, remote = VoiceInfoRemoteDataSource.class)
public interface VoiceInfoDataSource {
    /**
     * This overload takes a device serial with a list; the others take only a list or a single
     * VoiceInfo. All three are WRITE methods.
     */
    @Method(MethodType.WRITE)
    void saveVoiceInfo(String deviceSerialNo, List<VoiceInfo> data);

    @Method
    List<VoiceInfo> getVoiceInfo(String deviceSerialNo) throws VideoGoNetSDKException;

    @Method(MethodType.WRITE)
    VoiceInfo addVoiceInfo(VoiceInfo voiceInfo) throws VideoGoNetSDKException;

    @Method
    VoiceDeleteInfo deleteVoiceInfo(VoiceInfo voiceInfo) throws VideoGoNetSDKException;

    @Method(MethodType.WRITE)
    void setVoiceInfo(VoiceInfo voiceInfo) throws VideoGoNetSDKException;

    @Method(MethodType.WRITE)
    void saveVoiceInfo(List<VoiceInfo> data);

    @Method(MethodType.WRITE)
    void saveVoiceInfo(VoiceInfo data);
}
