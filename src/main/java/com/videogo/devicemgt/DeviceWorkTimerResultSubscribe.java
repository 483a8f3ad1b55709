/*
 * Turns a Boolean outcome into an Observable: true emits true and completes, and false signals a
 * VideoIntercomException with code 0.
 */
package com.videogo.devicemgt;

import com.videogo.exception.VideoIntercomException;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class DeviceWorkTimerResultSubscribe implements ObservableOnSubscribe<Boolean> {
    private final DeviceWorkTimerResultMapper mapper;
    private final Boolean result;

    DeviceWorkTimerResultSubscribe(DeviceWorkTimerResultMapper outer, Boolean result) {
        mapper = outer;
        this.result = result;
    }

    @Override
    public void subscribe(ObservableEmitter<Boolean> e) {
        // result must be non-null, since the comparison unboxes it.
        if (result == true) {
            e.onNext(true);
            e.onComplete();
        } else {
            e.onError(new VideoIntercomException(0));
        }
    }
}
