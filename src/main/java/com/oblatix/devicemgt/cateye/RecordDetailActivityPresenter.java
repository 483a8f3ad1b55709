package com.oblatix.devicemgt.cateye;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.oblatix.R;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.videogo.glide.OblatixFileLoader;
import com.videogo.glide.decrypt.DecryptFileInfo;
import com.videogo.glide.decrypt.DecryptPasswordInfo;
import com.videogo.pre.http.api.v3.CateyeApi;
import com.videogo.pre.http.api.v3.MessageApi;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.bean.cateye.BellCallRecordInfosResp;
import com.videogo.pre.http.bean.cateye.CorrectMemberErrorDetectionResp;
import com.videogo.pre.http.bean.cateye.DetectionRecordInfosResp;
import com.videogo.pre.http.bean.message.AlarmMessageResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.bean.resp.BellCallRecordInfo;
import com.videogo.restful.bean.resp.DetectionRecordInfo;
import com.videogo.ui.BasePresenter;
import com.videogo.util.FileUtil;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Each request runs on the io scheduler and reports to the view on the main thread. The two
 * lookups for the marking page also load their pictures on the io scheduler and report from it.
 */
public class RecordDetailActivityPresenter extends BasePresenter implements RecordDetailActivityContract.Presenter {

    /**
     * Used to read string resources and as the Glide context for the blocking picture loads.
     */
    private Context mContext;
    private RecordDetailActivityContract.View mView;

    public RecordDetailActivityPresenter(Context context, RecordDetailActivityContract.View view) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void getBellCallRecordInfos(String deviceSerial, String alarmId, int needFace, int type) {

        RetrofitFactory.createV3().create(CateyeApi.class)
                .getBellCallRecords(deviceSerial, alarmId, needFace, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BellCallRecordInfosResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BellCallRecordInfosResp bellCallRecordInfosResp) {
                        // A null response produces no view callback at all, neither success nor
                        // failure.
                        if (null != bellCallRecordInfosResp) {
                            mView.getBellCallRecordInfosSuccess(bellCallRecordInfosResp.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.getBellCallRecordInfosFail(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void updateAllMsgStatus(String deviceSerial ) {
        // The response and any error are both dropped, so the view is never told the outcome.
        RetrofitFactory.createV3().create(CateyeApi.class)
                .updateAllMsgStatus(deviceSerial,1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseRespV3>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseRespV3 baseRespV3) {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void correctMemberErrorDetection(String memberRecordId) {
        // The dialog is dismissed in both onNext and onError, so it closes whether the call
        // succeeds or fails.
        mView.showWaitingDialog(mContext.getString(R.string.setting));
        RetrofitFactory.createV3().create(CateyeApi.class)
                .correctMemberErrorDetection(memberRecordId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CorrectMemberErrorDetectionResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CorrectMemberErrorDetectionResp resp) {
                        mView.dismissWaitingDialog();
                        mView.onCorrectMemberErrorDetectionSuccess(resp.alarmTransparent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissWaitingDialog();
                        mView.onCorrectMemberErrorDetectionFailed(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getAlarmMessage(String alarmId) {
        // Shown with an empty message; closed again on both success and error below.
        mView.showWaitingDialog("");
        RetrofitFactory.createV3().create(MessageApi.class)
                .getAlarmById(alarmId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AlarmMessageResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AlarmMessageResp resp) {
                        mView.dismissWaitingDialog();
                        mView.onGetAlarmMessageSuccess(resp.alarm);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissWaitingDialog();
                        mView.onGetAlarmMessageFailed(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getRecordInfosForRn(final String memberId, final String deviceId) {
        mView.showWaitingDialog("");
        // One-element array so the anonymous consumer can store the token, since captured locals
        // must be effectively final.
        final String[] faceToken = new String[1];
        try {
            RetrofitFactory.createV3().create(CateyeApi.class)
                    .getFaceDetectRecords(5, 0, deviceId, 1, memberId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .map(new Function<DetectionRecordInfosResp, List<DetectionRecordInfo>>() {
                        @Override
                        public List<DetectionRecordInfo> apply(DetectionRecordInfosResp detectionRecordInfosResp) throws Exception {
                            return detectionRecordInfosResp.detectionRecordInfos;
                        }
                    }).subscribe(new Consumer<List<DetectionRecordInfo>>() {
                @Override
                public void accept(List<DetectionRecordInfo> detectionRecordInfos) throws Exception {
                    // An empty or missing list ends in failure before any picture is loaded.
                    if (null == detectionRecordInfos || detectionRecordInfos.size() <= 0) {
                        mView.onGetRecordInfosForRnFailed();
                        return;
                    }

                    // The first record's face token is passed to the view separately from the full
                    // token list.
                    faceToken[0]=detectionRecordInfos.get(0).getFaceToken();
                    WritableArray picList = Arguments.createArray();
                    WritableArray faceTokenList = Arguments.createArray();

                    for (DetectionRecordInfo detectionRecordInfo : detectionRecordInfos) {
                        Object decryptInfo;
                        // Crypt value 2 selects password-based decrypt info built from the
                        // checksum; any other value uses the device serial plus checksum. The info
                        // reaches the loader through OblatixFileLoader.EXTRA_OPTION.
                        if (detectionRecordInfo.getCrypt() == 2) {
                            decryptInfo = new DecryptPasswordInfo(detectionRecordInfo.getCheckSum(), (byte) 0);
                        } else {
                            decryptInfo = new DecryptFileInfo(deviceId, detectionRecordInfo.getCheckSum());
                        }
                        RequestOptions options = new RequestOptions().set(OblatixFileLoader.EXTRA_OPTION, decryptInfo);
                        Bitmap faceBitmap = null;

                        try {
                            // submit().get() blocks until the picture is loaded; any failure
                            // leaves faceBitmap null and the record is skipped.
                            faceBitmap = Glide.with(mContext)
                                    .asBitmap().apply(options)
                                    .load(detectionRecordInfo.getFaceUrl())
                                    .submit().get();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (null != faceBitmap) {
                            try {
                                // Saved under external storage plus LocalInfo's path plus
                                // "temprn", named by the current time in milliseconds.
                                String path = FileUtil.saveBitmap(faceBitmap, Environment.getExternalStorageDirectory().getPath() + LocalInfo.getFilePath() + File.separator + "temprn", System.currentTimeMillis() + ".jpg");
                                LogUtil.infoLog("pserondetectactivity", "file://" + path);
                                picList.pushString("file://" + path);
                                // The token is pushed only after a save succeeds, so picList and
                                // faceTokenList stay aligned index by index.
                                faceTokenList.pushString(detectionRecordInfo.getFaceToken());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Success needs at least one saved picture; if every load or save failed, the
                    // view gets the failure callback.
                    if (picList.size() > 0 && faceTokenList.size() > 0) {
                        mView.onGetRecordInfosForRnSuccess(picList,deviceId,1,faceTokenList,faceToken[0],memberId);
                    } else {
                        mView.onGetRecordInfosForRnFailed();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    mView.onGetRecordInfosForRnFailed();
                }
            });

        } catch (Exception ex) {
            LogUtil.d("recodeDetailPresenter", "", ex);
            mView.onGetRecordInfosForRnFailed();
        }
    }

    /**
     * Works like getRecordInfosForRn but looks records up by alarm id. If no face picture is saved
     * it falls back to the doorbell call snapshot, and it reports success whenever the stream
     * itself does not fail.
     */
    @Override
    public void getRecordInfosByAlarmIdForRn(final String alarmId, final String deviceId ,final String faceToken,final BellCallRecordInfo bellCallRecordInfo) {
        mView.showWaitingDialog("");

        // Array holder for the member id found inside the consumer; empty if no records come back.
        final String[] memberId = new String[1];
        RetrofitFactory.createV3().create(CateyeApi.class)
                .faceDetectRecordsForAlarm(5, 0, deviceId, 1, alarmId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<DetectionRecordInfosResp, List<DetectionRecordInfo>>() {
                    @Override
                    public List<DetectionRecordInfo> apply(DetectionRecordInfosResp detectionRecordInfosResp) throws Exception {
                        return detectionRecordInfosResp.detectionRecordInfos;
                    }
                }).subscribe(new Consumer<List<DetectionRecordInfo>>() {
            @Override
            public void accept(List<DetectionRecordInfo> detectionRecordInfos) throws Exception {
                WritableArray picList = Arguments.createArray();
                WritableArray faceTokenList = Arguments.createArray();
                if (null != detectionRecordInfos && detectionRecordInfos.size() > 0) {
                    // The member id comes from the first record's member data.
                    memberId[0]=detectionRecordInfos.get(0).getMemberData().getMemberId();
                    for (DetectionRecordInfo detectionRecordInfo : detectionRecordInfos) {
                        Object decryptInfo;
                        if (detectionRecordInfo.getCrypt() == 2) {
                            decryptInfo = new DecryptPasswordInfo(detectionRecordInfo.getCheckSum(), (byte) 0);
                        } else {
                            decryptInfo = new DecryptFileInfo(deviceId, detectionRecordInfo.getCheckSum());
                        }
                        RequestOptions options = new RequestOptions().set(OblatixFileLoader.EXTRA_OPTION, decryptInfo);
                        Bitmap faceBitmap = null;
                        try {
                            faceBitmap = Glide.with(mContext)
                                    .asBitmap().apply(options)
                                    .load(detectionRecordInfo.getFaceUrl())
                                    .submit().get();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (null != faceBitmap) {
                            try {
                                String path = FileUtil.saveBitmap(faceBitmap, Environment.getExternalStorageDirectory().getPath() + LocalInfo.getFilePath() + File.separator + "temprn", System.currentTimeMillis() + ".jpg");
                                LogUtil.infoLog("pserondetectactivity", "file://" + path);
                                picList.pushString("file://" + path);
                                faceTokenList.pushString(detectionRecordInfo.getFaceToken());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // No face pictures: fall back to the doorbell call snapshot
                if(picList.size()<=0){
                    Object decryptInfo;
                    // The snapshot is decrypted with the same crypt-value rule as the face
                    // records, using the call record's checksum.
                    if(bellCallRecordInfo.getCrypt() == 2){
                        decryptInfo = new DecryptPasswordInfo(bellCallRecordInfo.getChecksum(), (byte) 0);
                    }else{
                        decryptInfo = new DecryptFileInfo(deviceId, bellCallRecordInfo.getChecksum());
                    }
                    RequestOptions options = new RequestOptions().set(OblatixFileLoader.EXTRA_OPTION, decryptInfo);
                    Bitmap faceBitmap = null;
                    try{
                        faceBitmap = Glide.with(mContext)
                                .asBitmap().apply(options)
                                .load(bellCallRecordInfo.getPicUrl())
                                .submit().get();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                    if(faceBitmap!=null){
                        try {
                            String path = FileUtil.saveBitmap(faceBitmap, Environment.getExternalStorageDirectory().getPath() + LocalInfo.getFilePath() + File.separator + "temprn", System.currentTimeMillis() + ".jpg");
                            LogUtil.infoLog("pserondetectactivity", "file://" + path);
                            picList.pushString("file://" + path);
                            // The snapshot is paired with the caller's faceToken, as it has no
                            // token of its own.
                            faceTokenList.pushString(faceToken);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // With no member id found, the alarm id is passed in its place.
                if (TextUtils.isEmpty(memberId[0])) {
                    memberId[0] = alarmId;
                }
                // Called even when picList is still empty, because both the records and the
                // snapshot failed.
                mView.onGetRecordInfosForRnSuccess(picList,deviceId,1,faceTokenList,faceToken,memberId[0]);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                mView.onGetRecordInfosForRnFailed();
            }
        });
    }
}
