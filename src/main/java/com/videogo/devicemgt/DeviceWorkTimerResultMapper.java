package com.videogo.devicemgt;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Maps the result of a delay-sleep request to a stream that completes on true and fails otherwise.
 */
class DeviceWorkTimerResultMapper implements Function<Boolean, ObservableSource<Boolean>> {
    private final DeviceWorkTimer timer;

    DeviceWorkTimerResultMapper(DeviceWorkTimer timer) {
        this.timer = timer;
    }

    @Override
    public ObservableSource<Boolean> apply(Boolean result) {
        return Observable.create(new DeviceWorkTimerResultSubscribe(this, result));
    }
}
