/*
 * Reads and edits the alarm receivers of a device; the @DataSource annotation names
 * A1SRemoteDataSource as the remote side and gives no local side.
 */
package com.videogo.pre.data.device;

import com.oblatix.ezdatasource.compiler.annotations.DataSource;
import com.oblatix.ezdatasource.compiler.annotations.Method;
import com.oblatix.ezdatasource.compiler.annotations.MethodType;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.data.device.impl.A1SRemoteDataSource;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.bean.device.DeviceAlarmReceiverResp;

/**
 * Alarm receivers (people called or sent a message on an alarm) of an alarm hub; remote only.
 */
@DataSource(remote = A1SRemoteDataSource.class)
public interface A1SDataSource {
    @Method
    DeviceAlarmReceiverResp getReceivers(String deviceSerial) throws VideoGoNetSDKException;

    /**
     * The receiver is named by oldName while name is the value sent as its name; enableSms and
     * enablePhone are int flags.
     */
    @Method(MethodType.WRITE)
    BaseRespV3 modifyReceiver(String deviceSerial, String oldName, String areaCode, String phone, String name,
                              int enableSms, int enablePhone) throws VideoGoNetSDKException;

    @Method(MethodType.WRITE)
    BaseRespV3 addReceiver(String deviceSerial, String name, String areaCode, String phone, int enableSms,
                           int enablePhone) throws VideoGoNetSDKException;

    /**
     * A receiver is picked out by its name alone.
     */
    @Method(MethodType.WRITE)
    BaseRespV3 deleteReceiver(String deviceSerial, String name) throws VideoGoNetSDKException;
}
