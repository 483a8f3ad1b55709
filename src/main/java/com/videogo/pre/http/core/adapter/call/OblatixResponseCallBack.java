/*
 * Inspects each Retrofit result, decides success or failure, and turns every failure into a
 * VideoGoNetSDKException with a numeric code. Transport errors go through onFailure. HTTP results
 * go through onResponse, which checks the result code carried in BaseResp or BaseRespV3 bodies and
 * remaps it. The outcome goes to a Retrofit Callback if one was given, else to an Observer; with
 * neither, failures are thrown and successes dropped, which is how the blocking path in
 * OblatixCall surfaces errors. The Call-taking overrides record the call so the callback receives
 * it.
 */
package com.videogo.pre.http.core.adapter.call;

import com.google.gson.JsonParseException;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.BaseRespV3;

import io.reactivex.Observer;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OblatixResponseCallBack<T> implements Callback<T> {
    private static final String TAG = "OblatixResponseCallBack";
    private static final String DESC_SERVER_EXCEPTION = "Server Exception";

    /**
     * At most one of observer and callback is used; callback takes precedence.
     */
    private final Observer<? super Response<T>> observer;
    private final Callback<T> callback;
    private Call<T> call;

    public OblatixResponseCallBack() {
        this(null, null);
    }

    public OblatixResponseCallBack(Callback<T> callback, Observer<? super Response<T>> observer) {
        this.callback = callback;
        this.observer = observer;
    }

    /**
     * Maps the throwable's class to a local code: I/O 99991, illegal state 99992, JSON parsing
     * 99993, illegal argument 99994 (the same code an HTTP 400 gets), anything else 99996.
     */
    public void onFailure(Throwable t) throws VideoGoNetSDKException {
        t.printStackTrace();

        // 1.网络连接异常
        // 2.网络请求状态异常
        // 3.参数异常
        // 4.解析异常
        // 5.自定义异常
        // 6.未知异常
        VideoGoNetSDKException exception;
        if (t instanceof IOException) {
            exception = new VideoGoNetSDKException(t.getMessage(), 99991);
        } else if (t instanceof IllegalStateException) {
            exception = new VideoGoNetSDKException(t.getMessage(), 99992);
        } else if (t instanceof IllegalArgumentException) {
            exception = new VideoGoNetSDKException(t.getMessage(), 99994);
        } else if (t instanceof JsonParseException) {
            exception = new VideoGoNetSDKException(t.getMessage(), 99993);
        } else {
            // An exception already mapped, for instance one thrown by onResponse during a blocking
            // call, keeps its code instead of being rewrapped.
            if (t instanceof VideoGoNetSDKException) {
                exception = (VideoGoNetSDKException) t;
            } else {
                exception = new VideoGoNetSDKException(t.getMessage(), 99996);
            }
        }
        callFailure(exception);
    }

    public void onResponse(Response<T> response) throws VideoGoNetSDKException {
        // A null response is neither success nor failure; no listener is called.
        if (response == null) {
            return;
        }

        int code;
        if (response.isSuccessful()) {
            if (response.body() instanceof BaseResp) {
                BaseResp baseResp = (BaseResp) response.body();
                if (baseResp.resultCode != 0) { // 0 成功
                    code = baseResp.resultCode;
                    String msg = baseResp.resultDes;
                    // This code is passed through unmapped and, unlike the remapped case below,
                    // without the response body attached.
                    if (code == 10148686) { // 10148686
                        callFailure(new VideoGoNetSDKException(
                                DESC_SERVER_EXCEPTION,
                                code,
                                getResultDes(code, msg)));
                        return;
                    }
                    // strip the server module offset before mapping into the local error range
                    if (code > 1324256) {
                        code -= 1324256;
                    } else if (code > 1259720) {
                        code -= 1259720;
                    } else if (code > 1064112) {
                        code -= 1064112;
                    }
                    // Example: resultCode 1324300 is above 1324256, leaves 44, and becomes 100044;
                    // a code of 150000 matches no offset and becomes 1150000, keeping the two
                    // ranges apart.
                    final int finalCode = code >= 100000 ? code + 1000000 : code + 100000;
                    callFailure(new VideoGoNetSDKException(
                            DESC_SERVER_EXCEPTION,
                            finalCode,
                            getResultDes(finalCode, msg),
                            1,
                            baseResp));
                    return;
                }
            } else if (response.body() instanceof BaseRespV3) {
                BaseRespV3 baseVRespV3 = (BaseRespV3) response.body();
                // Stores the HTTP status on the body so later handlers can read it.
                baseVRespV3.httpCode = response.code();
                // A V3 body without meta counts as a failure with code -1, even on a 2xx status.
                if (baseVRespV3.meta == null) {
                    callFailure(new VideoGoNetSDKException(
                            DESC_SERVER_EXCEPTION,
                            -1));
                    return;
                }
                if (baseVRespV3.meta.code != 200) { // 200 成功
                    code = baseVRespV3.meta.code;
                    String msg = baseVRespV3.meta.message;
                    if (code == 10148686) { // 10148686
                        callFailure(new VideoGoNetSDKException(
                                DESC_SERVER_EXCEPTION,
                                code,
                                getResultDes(code, msg),
                                1,
                                baseVRespV3));
                        return;
                    } else if (code == 20000001 // 20000001
                            || code == 20000002) { // 20000002
                        callFailure(new VideoGoNetSDKException(
                                DESC_SERVER_EXCEPTION,
                                code,
                                getResultDes(code, msg),
                                1,
                                baseVRespV3));
                        return;
                    }
                    // Same offsets and ranges as the BaseResp path above.
                    if (code > 1324256) {
                        code -= 1324256;
                    } else if (code > 1259720) {
                        code -= 1259720;
                    } else if (code > 1064112) {
                        code -= 1064112;
                    }
                    final int finalCode = code >= 100000 ? code + 1000000 : code + 100000;
                    callFailure(new VideoGoNetSDKException(
                            DESC_SERVER_EXCEPTION,
                            finalCode,
                            getResultDes(finalCode, msg),
                            1,
                            baseVRespV3));
                    return;
                }
            }
            // Bodies of any other type, and error-free BaseResp or V3 bodies, succeed.
            callSuccess(response);
        } else {
            // For non-2xx statuses the HTTP code alone picks the local code; any status other than
            // 400, 401 or 403 becomes 99995.
            switch (response.code()) {
                case 403:
                    code = 99990; // 无权
                    break;
                case 401:
                    code = 99997; // token异常
                    break;
                case 400:
                    code = 99994; // 参数异常
                    break;
                default:
                    code = 99995; // 未知错误
            }

            VideoGoNetSDKException exception;
            if (response.body() instanceof BaseResp) {
                BaseResp baseResp = (BaseResp) response.body();
                exception = new VideoGoNetSDKException(
                        DESC_SERVER_EXCEPTION,
                        code,
                        baseResp.resultDes,
                        1,
                        baseResp
                );
            } else if (response.body() instanceof BaseRespV3) {
                BaseRespV3 baseRespV3 = (BaseRespV3) response.body();
                baseRespV3.httpCode = response.code();
                exception = new VideoGoNetSDKException(
                        DESC_SERVER_EXCEPTION,
                        code,
                        baseRespV3.meta.message,
                        1,
                        baseRespV3
                );
            } else {
                exception = new VideoGoNetSDKException(
                        DESC_SERVER_EXCEPTION,
                        code
                );
            }
            callFailure(exception);
        }
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Kept so callSuccess and callFailure can hand the call to the wrapped callback.
        this.call = call;
        try {
            onResponse(response);
        } catch (VideoGoNetSDKException e) {
            // Only reached when there is neither callback nor observer, since only then does
            // callFailure throw.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        this.call = call;
        try {
            onFailure(t);
        } catch (VideoGoNetSDKException e) {
            e.printStackTrace();
        }
    }

    /**
     * With neither callback nor observer a success is not delivered anywhere; the blocking path
     * reads the response it returned itself.
     */
    private void callSuccess(Response<T> response) {
        if (callback != null) {
            callback.onResponse(call, response);
        } else if (observer != null) {
            observer.onNext(response);
        }
    }

    /**
     * With no listener the exception is thrown, which lets rawExecute in OblatixCall propagate it
     * to the caller.
     */
    private void callFailure(VideoGoNetSDKException e) throws VideoGoNetSDKException {
        if (callback != null) {
            callback.onFailure(call, e);
        } else if (observer != null) {
            observer.onError(e);
        } else {
            throw e;
        }
    }

    /**
     * Returns the server's description as given.
     */
    private String getResultDes(int code, String desc) {
        return desc;
    }

}
