/*
 * Intercom operations of a doorbell device, each returned as an RxJava Observable: a success flag
 * for unlocking, answering, refusing, hanging up and setting a volume, the call status code, the
 * caller's info, or the bell volumes.
 */
package com.videogo.pre.biz.device;

import com.videogo.pre.http.bean.device.GetBeelVoiceResp;
import com.videogo.pre.http.bean.device.transmission.GetCallerInfoResp;

import io.reactivex.Observable;

/**
 * Intercom commands of a doorbell device: answering, unlocking and the bell volume.
 */
public interface IVideoIntercomBiz {
    Observable<Boolean> unlock(int lockId, String deviceSerial, int userType);

    Observable<Boolean> answer(String deviceSerial);

    Observable<Boolean> refuse(String deviceSerial);

    Observable<Boolean> hangup(String deviceSerial);

    Observable<Integer> getCallStatus(String deviceSerial);

    Observable<GetCallerInfoResp> getCallerInfo(String deviceSerial);

    Observable<GetBeelVoiceResp> getBeelVoice(String deviceSerial);

    Observable<Boolean> setBeelVoice(String deviceSerial, int type, int value);
}
