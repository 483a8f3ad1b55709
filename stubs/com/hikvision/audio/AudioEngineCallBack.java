// Stand-in for the audio SDK's callbacks.
package com.hikvision.audio;

public interface AudioEngineCallBack {
    interface PlayDataCallBack {
        void onPlayDataCallBack(byte[] data, int length);
    }

    interface RecordDataCallBack {
        void onRecordDataCallBack(byte[] data, int length);
    }

    interface CaptureDataCallBack {
        void onCaptureDataCallBack(byte[] data, int length);
    }

    interface ErrorInfoCallBack {
        void onErrorInfo(String module, String message);
    }
}
