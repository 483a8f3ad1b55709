package com.oblatix.realplay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.oblatix.R;
import com.oblatix.widget.realplay.HikImageView;
import com.oblatix.widget.realplay.VDHLayout;
import com.hik.dcp.CombineBitmap;
import com.videogo.common.HikHandler;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.GetDetectorsByIpcRequest;
import com.videogo.restful.PanoramicOperationRequest;
import com.videogo.restful.PtzCoordinateMarkRequest;
import com.videogo.restful.UploadPanoramicRequest;
import com.videogo.restful.model.BooleanResponse;
import com.videogo.restful.model.devicemgr.DetectorInfo;
import com.videogo.restful.model.devicemgr.DetectorInfoResp;
import com.videogo.restful.model.devicemgr.PanoramicInfo;
import com.videogo.restful.model.devicemgr.PicInfo;
import com.videogo.restful.model.devicemgr.UploadPanoramicResp;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.BitmapUtils;
import com.videogo.util.GlobalVariable;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * ptz全景图
 */

public class PtzOverViewHelper implements View.OnClickListener, View.OnTouchListener,
        HikImageView.OnStartListener, VDHLayout.OnVdhClickListener {

    private static final String TAG = "PtzOverViewHelper";
    private Context mContext;
    /**
     * Passed in by the caller rather than bound by ButterKnife, so the constructor registers the
     * click listener itself. getDetectorInfo also reads the reset button's visibility as a sign
     * that a panorama is on screen.
     */
    TextView mResetTv;
    TextView mDetectorLinkTv;
    @BindView(R.id.vdhl_image)
    ImageView mVdhlImage;
    @BindView(R.id.vdhl_layout)
    VDHLayout mVdhLayout;
    @BindView(R.id.process_image)
    HikImageView mProcessImage;
    @BindView(R.id.loading_failure_ly)
    View mLoadFailureLy;
    @BindView(R.id.reload_btn)
    Button reloadBtn;
    @BindView(R.id.reload_generate_btn)
    Button reloadGenerateBtn;
    @BindView(R.id.detector_linkage_tip)
    TextView detectorLinkageTip;
    @BindView(R.id.detector_tip_image)
    ImageView detectorTipImage;
    @BindView(R.id.panoriamic_tip)
    TextView panoriamicTip;
    @BindView(R.id.no_detector_tip)
    TextView noDetectorTip;
    @BindView(R.id.loading_tv)
    View mLoadingTv;
    @BindView(R.id.detector_link_tip)
    TextView detectorLinkTip;
    @BindView(R.id.ptz_loading_ly)
    View mPtzLoadingLy;
    @BindView(R.id.detector_tip_2)
    View mDetectorTipView;
    @BindView(R.id.detector_tip_1)
    View mDetectorTipView1;
    @BindView(R.id.detector_vdhl_layout)
    View mDetectorVdhLayout;

    /**
     * Duration in milliseconds of the centring slide in startVdhLayoutAnimation.
     */
    private static final int LAST_TIME = 500;
    private RequestBuilder<Bitmap> mImageRequestBuilder;
    private DeviceInfoEx mDeviceInfo;
    private int mScreenWidth;
    /**
     * Detector markers this helper added to mVdhLayout, kept so clearView can remove exactly those
     * before initLayoutView rebuilds them.
     */
    private List<View> mViewList = new ArrayList<>();
    /**
     * Fallback height for the guide overlay when the panorama image has not been laid out yet and
     * reports a height of 0.
     */
    private static final int DETECTOR_TIP_HEIGHT_DP = 113;
    /**
     * Height in dp of the detector list strip; getLeaveViewTop centres list markers vertically
     * inside it.
     */
    public static final int DETECTOR_LIST_HEIGHT_DP = 80;
    /**
     * Popup shown after a tap on the panorama, and the pending runnable that dismisses it 500 ms
     * later; each new tap replaces both.
     */
    private VdhPopupWindow mVdhPopupWindow;
    private VdhRunnable mVdhRunnable;
    /** 探测器列表 */
    private List<DetectorInfo> mDetectorInfos;

    /**
     * Bitmap cache keyed by device serial and level picture URL, shared by the load, combine and
     * upload paths.
     */
    private PanoriamicManager mPanoriamicManager;

    /**
     * Holds every Rx subscription made in this class so onDestory can cancel pending network work;
     * once disposed, the container also disposes anything added to it later, at once.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Binds the views, sizes them, then picks a start state. With no level picture URL it shows
     * the generate prompt; with a cached bitmap it shows it at once; otherwise it downloads the
     * image. The detector fetch starts in all three cases and runs alongside the image path.
     */
    public PtzOverViewHelper(Context context, View view, TextView resetTv, TextView detectorLinkTv, final DeviceInfoEx deviceInfoEx) {
        this.mContext = context;
        mResetTv = resetTv;
        mDetectorLinkTv = detectorLinkTv;
        this.mDeviceInfo = deviceInfoEx;
        // A null context falls back to the application-wide one, because every later resource
        // lookup, the Glide request and the dialogs need a context.
        if (mContext == null) {
            mContext = LocalInfo.getInstance().context;
        }
        // Binding must come before any bound field is touched; registering listeners above this
        // line would hit null fields.
        ButterKnife.bind(this, view);
        mResetTv.setOnClickListener(this);
        mDetectorLinkTv.setOnClickListener(this);
        mProcessImage.setOnStartListener(this);
        mVdhlImage.setOnTouchListener(this);
        mVdhLayout.setOnVdhClickListener(this);
        mScreenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        LogUtil.debugLog(TAG, "mScreenWidth:" + mScreenWidth);
        // The tips and the progress image span exactly one screen width, while the panorama strip
        // is wider and slides under them.
        mDetectorTipView.getLayoutParams().width = mScreenWidth;
        noDetectorTip.getLayoutParams().width = mScreenWidth;
        detectorLinkTip.getLayoutParams().width = mScreenWidth;
        panoriamicTip.getLayoutParams().width = mScreenWidth;
        mProcessImage.getLayoutParams().width = mScreenWidth;
        detectorLinkageTip.getLayoutParams().width = mScreenWidth;
        // Placeholder size for the panorama before any bitmap arrives; both widths are later
        // replaced with the bitmap's own width.
        mVdhlImage.getLayoutParams().width = 3360;
        mVdhlImage.getLayoutParams().height = 288;
        mVdhLayout.getLayoutParams().width = 3360;
        // Measuring with UNSPECIFIED specs makes the layout report its wanted size before the
        // first layout pass, so its measured sizes are not zero when read early.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        mVdhLayout.measure(widthMeasureSpec, heightMeasureSpec);

        mPanoriamicManager = new PanoriamicManager();
        initDetectorTip();
        // One request builder is reused for every download, so a reload from reload_btn gets the
        // same placeholder and error drawable.
        mImageRequestBuilder = Glide.with(mContext)
                .asBitmap()
                .apply(new RequestOptions()
                        .placeholder(R.drawable.chat_expression)
                        .error(R.drawable.chat_expression));

        // An empty URL means the device has no panorama yet, so the generate prompt is shown
        // instead of loading.
        if (Utils.isEmpty(deviceInfoEx.getLevelPicUrl())) {
            // 没有全景图
            failPanoriamicInfo();
        } else {
            // A cache hit skips the network and displays the image straight away.
            Bitmap bitmap = mPanoriamicManager.getBitmap(deviceInfoEx.getDeviceID(), deviceInfoEx.getLevelPicUrl());
            if (bitmap != null) {
                combineBitmap(bitmap);
            } else {
                getLevelPicUrl();
            }
        }
        // The detector fetch is not gated on the image; whichever path finishes second completes
        // the marker setup.
        getDetectorInfo(deviceInfoEx.getDeviceID());
    }

    /**
     * 设置图片
     */
    private void getLevelPicUrl() {
        // Hides the buttons and the marker area while the download runs; the failure layout is
        // hidden so a retry from reload_btn starts from a clean state.
        mResetTv.setVisibility(View.INVISIBLE);
        mDetectorLinkTv.setVisibility(View.INVISIBLE);
        mDetectorVdhLayout.setVisibility(View.GONE);
        mPtzLoadingLy.setVisibility(View.VISIBLE);
        mLoadingTv.setVisibility(View.VISIBLE);
        mLoadFailureLy.setVisibility(View.GONE);
        mImageRequestBuilder.load(mDeviceInfo.getLevelPicUrl()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap bitmap, Transition<? super Bitmap> transition) {
                // Reset always appears here, but the detector-link button only appears if the
                // detector fetch has already returned entries; otherwise getDetectorInfo shows it
                // when it arrives.
                mResetTv.setVisibility(View.VISIBLE);
                if (mDetectorInfos != null && mDetectorInfos.size() > 0) {
                    mDetectorLinkTv.setVisibility(View.VISIBLE);
                }
                mDetectorVdhLayout.setVisibility(View.VISIBLE);
                mPtzLoadingLy.setVisibility(View.GONE);
                mLoadFailureLy.setVisibility(View.GONE);

                // Caching under the current URL lets the next construction take the getBitmap
                // shortcut.
                mPanoriamicManager.saveBitmap(bitmap, mDeviceInfo.getDeviceID(), mDeviceInfo.getLevelPicUrl());
                mProcessImage.setGenerate(true);
                mVdhLayout.setDrag(true);
                // The progress image is filled to its maximum, then hidden now that a real image
                // is available.
                mProcessImage.setProgress(mProcessImage.getMax());
                mProcessImage.setVisibility(View.GONE);

                // This path reads measured sizes, because the download can finish before the image
                // view has been laid out.
                int height = mVdhlImage.getMeasuredHeight();
                int width = mVdhlImage.getMeasuredWidth();
                //宽高比scaleRatio：等于11则铺满显示，大于11则裁剪显示，小于11则按比例居中显示
                if (height != 0) {
                    // Integer division picks the scale type. A 3360 x 288 view gives 11 (11.67
                    // truncated), so FIT_XY; 3600 x 300 gives 12, so CENTER_CROP; 2000 x 288 gives
                    // 6, so FIT_CENTER. A zero height skips the choice and keeps the current scale
                    // type.
                    int scaleRatio = width / height;
                    if (scaleRatio > 11) {
                        mVdhlImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else if (scaleRatio == 11) {
                        mVdhlImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    } else {
                        mVdhlImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                }
                mVdhlImage.setImageBitmap(bitmap);
                // Both widths follow the bitmap so the centring offset in startVdhLayoutAnimation
                // is computed from the real image width.
                mVdhlImage.getLayoutParams().width = bitmap.getWidth();
                mVdhLayout.getLayoutParams().width = bitmap.getWidth();
                startVdhLayoutAnimation();
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                mDetectorVdhLayout.setVisibility(View.GONE);
                mPtzLoadingLy.setVisibility(View.VISIBLE);
                mLoadingTv.setVisibility(View.GONE);
                mLoadFailureLy.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 显示全景图
     */
    private void combineBitmap(Bitmap bitmap) {
        mProcessImage.setGenerate(true);
        mVdhLayout.setDrag(true);
        LogUtil.debugLog(TAG, "combineBitmap 宽高：" + bitmap.getWidth() + "*" + bitmap.getHeight() + "    " + mVdhlImage.getMeasuredWidth());
        // Jumps the progress to its maximum; getPanoramicInfo stops at 99, so this is where
        // generation visibly completes.
        mProcessImage.setProgress(mProcessImage.getMax());
        mProcessImage.setVisibility(View.GONE);

        int height = mVdhlImage.getHeight();
        int width = mVdhlImage.getWidth();
        //宽高比scaleRatio：等于11则铺满显示，大于11则裁剪显示，小于11则按比例居中显示
        if (height != 0) {
            // Same integer ratio rule as in the download path; for example, 3360 / 288 truncates
            // to 11 and selects FIT_XY.
            int scaleRatio = width / height;
            if (scaleRatio > 11) {
                mVdhlImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else if (scaleRatio == 11) {
                mVdhlImage.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                mVdhlImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }
        mVdhlImage.setImageBitmap(bitmap);
        mVdhlImage.getLayoutParams().width = bitmap.getWidth();
        mVdhLayout.getLayoutParams().width = bitmap.getWidth();
        startVdhLayoutAnimation();
        mResetTv.setVisibility(View.VISIBLE);
        if (mDetectorInfos != null && mDetectorInfos.size() > 0) {
            mDetectorLinkTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Slides the panorama left so its middle sits under the middle of the screen: with a width of
     * 3360 and a screen of 1080 the offset is (3360 - 1080) / 2 = 1140. Reset and marker drag stay
     * disabled until the slide ends.
     */
    private void startVdhLayoutAnimation() {
        mResetTv.setEnabled(false);
        mVdhLayout.setDrag(false);
        LogUtil.debugLog(TAG, "startVdhLayoutAnimation 宽高：" + mVdhlImage.getWidth() + "*" + mVdhlImage.getHeight());
        final int offsetValue = (mVdhLayout.getLayoutParams().width - mScreenWidth) / 2;
        LogUtil.debugLog(TAG, "startVdhLayoutAnimation width:" + mVdhLayout.getLayoutParams().width + ", offsetValue:" + offsetValue);
        // A TranslateAnimation moves only the drawing, not the view's bounds, so the end listener
        // has to apply the same shift to the real layout.
        TranslateAnimation animation = new TranslateAnimation(0, -(offsetValue), 0, 0);
        animation.setDuration(LAST_TIME);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The detector list is collapsed while the image moves, so markers are not shown
                // at stale positions.
                onDetectorLinkageClick(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the animation is cleared, the layout is shifted for real by the same
                // offset. leftMargin is set to -offset so the next layout pass keeps the shift
                // rather than snapping back to 0.
                mVdhLayout.clearAnimation();
                animation.cancel();
                mResetTv.setEnabled(true);
                mVdhLayout.setDrag(true);
                int offsetValue = (mVdhLayout.getLayoutParams().width - mScreenWidth) / 2;
                mVdhLayout.layout(mVdhLayout.getLeft() - offsetValue, mVdhLayout.getTop(), mVdhLayout.getRight() - offsetValue, mVdhLayout.getBottom());
                RelativeLayout.LayoutParams parames = (RelativeLayout.LayoutParams) mVdhLayout.getLayoutParams();
                parames.leftMargin = -offsetValue;
                mVdhLayout.invalidate();
                // The panorama guide tip is shown once per global flag, and the flag is then
                // cleared.
                if ((Boolean) GlobalVariable.VDH_CLICK.get()) {
                    panoriamicTip.setVisibility(View.VISIBLE);
                    GlobalVariable.VDH_CLICK.set(false);
                }
                // Markers are rebuilt only now, when the image has its final width, because their
                // margins are computed from that width.
                initLayoutView();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mVdhLayout.startAnimation(animation);
    }

    /**
     * 请求拍摄全景图的网络command
     */
    private void getPanoramicInfo(final String deviceSerial) {
        PanoramicInitTask initTask = new PanoramicInitTask(mDeviceInfo, new PanoramicInitTask.OnPanoramicStatusListener() {
            @Override
            public void onPanoramicInfoFailure(String deviceSerial, int errorCode) {
                Utils.showErrorToast(mContext, errorCode);
                failPanoriamicInfo();
            }

            @Override
            public void onPanoramicInfoProgress(int progress) {
                mProcessImage.setProgress(progress);
                mProcessImage.setText(mContext.getString(R.string.update_progress, String.valueOf(progress)));
            }

            @Override
            public void onPanoramicSuccess(PanoramicInfo info) {
                mProcessImage.setProgress(99);
                mProcessImage.setText(mContext.getString(R.string.update_progress, "99"));
                // The level picture bitmaps are fetched first, then combined. SDK errors show
                // their error code; any other error shows the generic generation-failed toast.
                BitmapUtils.getLevelPicBitmaps(mContext, mDeviceInfo, info.getLevelPics())
                        .subscribe(new SingleObserver<Bitmap[]>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onSuccess(Bitmap[] value) {
                        handleCombineBitmaps(deviceSerial, value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof VideoGoNetSDKException) {
                            Utils.showErrorToast(mContext, ((VideoGoNetSDKException) e).getErrorCode());
                        } else {
                            Utils.showToast(mContext, R.string.panoriamic_generate_fail);
                        }
                        failPanoriamicInfo();
                    }
                });
            }
        });
        initTask.execute();
    }

    /**
     * The one-element array lets the anonymous subscriber assign the result. Combining and saving
     * run on the io scheduler; uploading and displaying are started from the main thread.
     */
    private void handleCombineBitmaps(final String deviceSerial, final Bitmap[] bitmaps) {
        final Bitmap[] resultBitmap = new Bitmap[1];
        final Observable<Bitmap> observable = Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) {
                try {
                    resultBitmap[0] = CombineBitmap.combineBitmap(bitmaps, 0);
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                    resultBitmap[0] = null;
                }
                mPanoriamicManager.saveBitmap(resultBitmap[0], deviceSerial, mDeviceInfo.getLevelPicUrl());
                emitter.onNext(resultBitmap[0]);
                emitter.onComplete();
            }
        });
        Observer<Bitmap> observer = new Observer<Bitmap>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposables.add(d);
            }

            @Override
            public void onNext(Bitmap value) {
                // The save call in subscribe returns before this emission, so the upload reads a
                // file that has already been written.
                LogUtil.debugLog(TAG, "handleCombineBitmaps uploadPanoramicPic:" + deviceSerial);
                uploadPanoramicPic(deviceSerial);
                combineBitmap(value);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Utils.showToast(mContext, R.string.panoriamic_generate_fail);
                failPanoriamicInfo();
            }

            @Override
            public void onComplete() {
            }
        };

        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        // Fetches the detectors again if the constructor's fetch has not stored a list yet.
        if (mDetectorInfos == null) {
            getDetectorInfo(mDeviceInfo.getDeviceID());
        }
    }

    /**
     * Uploads the cached file stored under the current URL. On success the cache file is renamed
     * to the returned URL before the device's URL is replaced, because renameBitmapFile needs both
     * the old and the new URL. Failures are only logged, leaving the old URL and file in place.
     */
    private void uploadPanoramicPic(final String deviceSerial) {
        Observable<PicInfo> observable = Observable.create(new ObservableOnSubscribe<PicInfo>() {
            @Override
            public void subscribe(ObservableEmitter<PicInfo> emitter) {
                try {
                    VideoGoNetSDK sdk = VideoGoNetSDK.getInstance();
                    File file = new File(mPanoriamicManager.getFilePath(deviceSerial, mDeviceInfo.getLevelPicUrl()));
                    PicInfo result = (PicInfo) RestfulUtils.execute(new UploadPanoramicRequest(sdk, deviceSerial, file),
                            "/api/panoramic/devices/pics/upload", new UploadPanoramicResp(), true);
                    emitter.onNext(result);
                    emitter.onComplete();
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        });
        Observer<PicInfo> observer = new Observer<PicInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposables.add(d);
            }

            @Override
            public void onNext(PicInfo value) {
                LogUtil.infoLog(TAG, "uploadPanoramicPic complete:" + value.getPicUrl());
                mPanoriamicManager.renameBitmapFile(deviceSerial, mDeviceInfo.getLevelPicUrl(), value.getPicUrl());
                mDeviceInfo.setLevelPicUrl(value.getPicUrl());
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    @Override
    public void onStartListener() {
        HikStat.onEvent(HikAction.ACTION_REAL_generate_panorama);
        startPanoriamicInfo();
    }

    /**
     * 重新拍摄全景图
     */
    private void startPanoriamicInfo() {
        onDetectorLinkageClick(false);
        mResetTv.setVisibility(View.INVISIBLE);
        mDetectorLinkTv.setVisibility(View.INVISIBLE);
        mDetectorVdhLayout.setVisibility(View.VISIBLE);
        mVdhLayout.setDrag(false);
        mLoadFailureLy.setVisibility(View.GONE);

        mVdhlImage.setImageBitmap(null);
        mProcessImage.resetBackgroundColor();
        mProcessImage.setProgress(0);
        mProcessImage.setText(mContext.getString(R.string.update_progress, "0"));
        mProcessImage.setGenerate(true);
        mProcessImage.setVisibility(View.VISIBLE);

        // Moves the layout back to left 0 with leftMargin 0, keeping its width (right minus left).
        // This undoes the centring slide so the next image starts unshifted and
        // startVdhLayoutAnimation can apply a fresh offset.
        mVdhLayout.layout(0, mVdhLayout.getTop(), mVdhLayout.getRight() - mVdhLayout.getLeft(), mVdhLayout.getBottom());
        RelativeLayout.LayoutParams parames = (RelativeLayout.LayoutParams) mVdhLayout.getLayoutParams();
        parames.leftMargin = 0;
        mVdhLayout.invalidate();
        getPanoramicInfo(mDeviceInfo.getDeviceID());
    }

    /**
     * 全景图生成失败
     */
    private void failPanoriamicInfo() {
        mResetTv.setVisibility(View.INVISIBLE);
        mProcessImage.setGenerate(false);
        mProcessImage.setProgress(0);
        mProcessImage.setText(mContext.getString(R.string.over_view_tip));
    }

    @Override
    public void onVdhClickListener(float x, float y, final float x1, final float y1, boolean isPopUp) {
        if (detectorTipImage.getVisibility() == View.VISIBLE) {
            detectorTipImage.setVisibility(View.GONE);
            detectorLinkageTip.setVisibility(View.GONE);
            panoriamicTip.setVisibility(View.GONE);
            detectorLinkTip.setVisibility(View.VISIBLE);
            return;
        }
        if (isPopUp == false) {
            return;
        }
        if (mVdhPopupWindow != null) {
            mVdhPopupWindow.dismiss();
            mVdhPopupWindow = null;
        }

        if (mVdhRunnable != null) {
            vdHandler.removeCallbacks(mVdhRunnable);
        }

        int[] postions = new int[2];
        mVdhLayout.getLocationInWindow(postions);
        int offsetValue = (mVdhLayout.getLayoutParams().width - mScreenWidth) / 2;
        mVdhPopupWindow = new VdhPopupWindow(mContext, mVdhLayout, x1 - offsetValue, postions[1] + y1);
        mVdhRunnable = new VdhRunnable();
        vdHandler.postDelayed(mVdhRunnable, 500);

        // The tap is expressed as fractions of the image size: x = 1680 on a 3360-wide image gives
        // 0.500000. A zero width or height would give Infinity or NaN here.
        final float relX = x / mVdhlImage.getWidth();
        final float relY = y / mVdhlImage.getHeight();
        // A fixed locale keeps the six-decimal strings in the same format whatever the device
        // locale is.
        LogUtil.infoLog(TAG, "坐标：" + String.format(Locale.CHINA, "%.6f", relX) + "*" + String.format(Locale.CHINA, "%.6f", relY));

        Observable<Boolean> observable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                // Success is reported whenever the request does not throw; the only feedback the
                // observer gives is the error-code toast on an SDK exception.
                try {
                    VideoGoNetSDK sdk = VideoGoNetSDK.getInstance();
                    String deviceID = mDeviceInfo.getDeviceID();
                    ((Boolean) RestfulUtils.execute(new PanoramicOperationRequest(sdk, deviceID,
                            String.format(Locale.CHINA, "%.6f", relX), String.format(Locale.CHINA, "%.6f", relY)),
                            "/api/panoramic/devices/operation", new BooleanResponse(), false)).booleanValue();
                    emitter.onNext(true);
                    emitter.onComplete();
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        });
        Observer<Boolean> observer = new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposables.add(d);
            }

            @Override
            public void onNext(Boolean value) {
                // no op
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (e instanceof VideoGoNetSDKException) {
                    Utils.showErrorToast(mContext, ((VideoGoNetSDKException) e).getErrorCode());
                }
            }

            @Override
            public void onComplete() {
            }
        };
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (panoriamicTip.getVisibility() == View.VISIBLE) {
            panoriamicTip.setVisibility(View.GONE);
        }
        if (detectorTipImage.getVisibility() == View.VISIBLE) {
            detectorTipImage.setVisibility(View.GONE);
            detectorLinkageTip.setVisibility(View.GONE);
            panoriamicTip.setVisibility(View.GONE);
            detectorLinkTip.setVisibility(View.VISIBLE);
        }
        return false;
    }

    /**
     * 拖动监听
     *
     * @param x             左上角的坐标
     * @param y             左上角的坐标
     */
    @Override
    public void onVdhDragListener(View slidinglayout, float x, float y, float x1, float y1, boolean slidinglayoutUp) {
        // When slidinglayoutUp is true, list markers with a higher position than the dropped one
        // shift left by its width to close the gap. For example, with markers 0, 1 and 2 each 120
        // px wide, dropping 1 moves 2 left by 120. An empty list shows the all-linked tip.
        if (slidinglayoutUp) {
            List<View> viewList = mVdhLayout.getLeaveList();
            if (viewList.size() == 0) {
                addDetectorTip(mContext.getString(R.string.detector_link_complete));
            }
            for (int i = 0; i < viewList.size(); i++) {
                DetectorLayout detectorLayout = (DetectorLayout) viewList.get(i);
                if (((PanoriamicTag) slidinglayout.getTag()).position < ((PanoriamicTag) detectorLayout.getTag()).position) {
                    int left = detectorLayout.getLeft() - slidinglayout.getMeasuredWidth();
                    int right = detectorLayout.getRight() - slidinglayout.getMeasuredWidth();
                    LogUtil.debugLog(TAG, "onVdhDragListener 位置:" + left + "-" + detectorLayout.getTop() + "-" + right + "-" + detectorLayout.getBottom());
                    detectorLayout.layout(left, detectorLayout.getTop(), right, detectorLayout.getBottom());
                    RelativeLayout.LayoutParams parames = (RelativeLayout.LayoutParams) detectorLayout.getLayoutParams();
                    parames.leftMargin = left;
                    detectorLayout.invalidate();
                }
            }
        }
        DetectorInfo detectorInfo = ((PanoriamicTag) slidinglayout.getTag()).mDetectorInfo;
        DetectorLayout detectorLayout = (DetectorLayout) slidinglayout;
        // x and y are the marker's top-left corner, so half its size is added to locate its
        // centre. For example, x = 1000 with a half-width of 40 on a 3360 image gives 1040 / 3360
        // = 0.309524.
        final float relX = (x + detectorLayout.measureHalfWidth()) / mVdhlImage.getWidth();
        final float relY = (y + detectorLayout.measureHalfHeight()) / mVdhlImage.getHeight();
        LogUtil.debugLog(TAG, "探测器相对坐标:" + relX + "*" + relY + "         " + x + "*" + y);
        // Sends the drop as mark type 1, then stores the same strings as "x,y" in ptzPos, so
        // setDetectorLayoutMargins and later rebuilds place the marker from the value that was
        // sent.
        markCoordinate(mDeviceInfo.getDeviceID(), detectorInfo.getDetectorSubSerial(),
                String.format(Locale.CHINA, "%.6f", relX), String.format(Locale.CHINA, "%.6f", relY), 1);
        detectorInfo.setPtzPos(String.format(Locale.CHINA, "%.6f", relX) + "," + String.format(Locale.CHINA, "%.6f", relY));
        setDetectorLayoutMargins(detectorLayout);
    }

    @Override
    public void onVdhDragCancelListener(View slidinglayout) {
        addDetectorTip("");
        int offsetValue = (mVdhLayout.getLayoutParams().width - mScreenWidth) / 2;
        int left = offsetValue - mVdhLayout.getLeaveListScrollX();
        int left1, top1;
        //拖动取消回到原点
        List<View> viewList = mVdhLayout.getLeaveList();
        // When the list holds a single view, that view goes straight to the strip origin.
        if (viewList.size() == 1) {
            top1 = getLeaveViewTop(slidinglayout);
            slidinglayout.layout(left, top1, left + slidinglayout.getMeasuredWidth(), top1 + slidinglayout.getMeasuredHeight());
            RelativeLayout.LayoutParams parames = (RelativeLayout.LayoutParams) slidinglayout.getLayoutParams();
            parames.leftMargin = left;
            parames.topMargin = top1;
            slidinglayout.invalidate();
        } else {
            // Markers after this one move right by its width to reopen its slot, and the widths of
            // markers before it are summed to find that slot. For example, position 2 after
            // markers 120 and 100 px wide lands at left + 220.
            int width = 0;
            for (int i = 0; i < viewList.size(); i++) {
                DetectorLayout detectorLayout = (DetectorLayout) viewList.get(i);
                if (((PanoriamicTag) slidinglayout.getTag()).position < ((PanoriamicTag) detectorLayout.getTag()).position) {
                    int left1_ = detectorLayout.getLeft() + slidinglayout.getMeasuredWidth();
                    int right1_ = detectorLayout.getRight() + slidinglayout.getMeasuredWidth();
                    LogUtil.debugLog(TAG, "onVdhDragCancelListener 位置:" + left1_ + "-" + detectorLayout.getTop() + "-" + right1_ + "-" + detectorLayout.getBottom());
                    detectorLayout.layout(left1_, detectorLayout.getTop(), right1_, detectorLayout.getBottom());
                    RelativeLayout.LayoutParams parames = (RelativeLayout.LayoutParams) detectorLayout.getLayoutParams();
                    parames.leftMargin = left1_;
                    detectorLayout.invalidate();
                } else if (((PanoriamicTag) slidinglayout.getTag()).position > ((PanoriamicTag) detectorLayout.getTag()).position) {
                    width += detectorLayout.getMeasuredWidth();
                }
            }
            int top_ = getLeaveViewTop(slidinglayout);
            // Position 0 always sits at the strip origin; with nothing before it the summed width
            // would be 0 anyway.
            if (((PanoriamicTag) slidinglayout.getTag()).position == 0) {
                slidinglayout.layout(left, top_, left + slidinglayout.getMeasuredWidth(), top_ + slidinglayout.getMeasuredHeight());
                RelativeLayout.LayoutParams parames = (RelativeLayout.LayoutParams) slidinglayout.getLayoutParams();
                parames.leftMargin = left;
                parames.topMargin = top_;
                slidinglayout.invalidate();
            } else {
                left1 = left + width;
                top1 = top_;
                slidinglayout.layout(left1, top1, left1 + slidinglayout.getMeasuredWidth(), top1 + slidinglayout.getMeasuredHeight());
                RelativeLayout.LayoutParams parames = (RelativeLayout.LayoutParams) slidinglayout.getLayoutParams();
                parames.leftMargin = left1;
                parames.topMargin = top1;
                slidinglayout.invalidate();
            }
        }
        DetectorInfo detectorInfo = ((PanoriamicTag) slidinglayout.getTag()).mDetectorInfo;
        // Mark type 2 is sent with null coordinates, and ptzPos is cleared, so the next rebuild
        // keeps this marker in the list.
        markCoordinate(mDeviceInfo.getDeviceID(), detectorInfo.getDetectorSubSerial(), null, null, 2);
        detectorInfo.setPtzPos("");
    }

    /**
     * Sends one coordinate mark request. Callers use type 1 for a drop with coordinates, type 2
     * for a cancel, and type 3 with a null detector for a reset. Only type 1 shows a success
     * toast; SDK errors show the error-code toast.
     */
    private void markCoordinate(final String deviceSerial, final String subDeviceId, final String x, final String y, final int markType) {
        LogUtil.debugLog(TAG, "detectorDrag:" + x + "*" + y);
        Observable<Boolean> observable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                try {
                    VideoGoNetSDK sdk = VideoGoNetSDK.getInstance();
                    ((Boolean) RestfulUtils.execute(new PtzCoordinateMarkRequest(sdk, deviceSerial, subDeviceId, x, y, markType),
                            "/api/panoramic/devices/ptz/coordinate/mark", new BooleanResponse(), false)).booleanValue();
                    emitter.onNext(true);
                    emitter.onComplete();
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        });
        Observer<Boolean> observer = new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposables.add(d);
            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (markType == 1) {
                    Utils.showToast(mContext, R.string.detector_link_success);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (e instanceof VideoGoNetSDKException) {
                    Utils.showErrorToast(mContext, ((VideoGoNetSDKException) e).getErrorCode());
                }
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    @Override
    @OnClick({R.id.reset_tv, R.id.detector_linkage_tv, R.id.reload_btn, R.id.reload_generate_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reset_tv:
                if (mVdhLayout.isDrag() == false) {
                    return;
                }
                // setFirstLayout is set before the dialog opens, so it is already true even if the
                // dialog is cancelled.
                mVdhLayout.setFirstLayout(true);
                resetDialog();
                break;
            case R.id.detector_linkage_tv:
                if (mVdhLayout.isDrag() == false) {
                    return;
                }
                HikStat.onEvent(HikAction.ACTION_REAL_detector_linkage);
                detectorTipImage.setVisibility(View.GONE);
                detectorLinkageTip.setVisibility(View.GONE);
                mVdhLayout.setFirstLayout(false);
                // Toggles the list: it opens when mDetectorTipView1 is not visible and closes
                // otherwise.
                onDetectorLinkageClick(mDetectorTipView1.getVisibility() == View.VISIBLE ? false : true);
                break;
            case R.id.reload_btn:
                getLevelPicUrl();
                break;
            case R.id.reload_generate_btn:
                // Closes the list, clears every mark on the server with type 3, then generates
                // again.
                mDetectorTipView.setVisibility(View.INVISIBLE);
                mDetectorTipView1.setVisibility(View.INVISIBLE);
                setDetectorLinkTv(true);
                markCoordinate(mDeviceInfo.getDeviceID(), null, null, null, 3);
                startPanoriamicInfo();
                break;
            default:
                break;
        }
    }

    /**
     * 探测器链动
     */
    private void onDetectorLinkageClick(boolean bool) {
        if (bool == false) {
            mVdhLayout.setDetectorDrag(false);
            mDetectorTipView.setVisibility(View.INVISIBLE);
            mDetectorTipView1.setVisibility(View.INVISIBLE);
            setDetectorLinkTv(true);
            List<View> viewList = mVdhLayout.getLeaveList();
            for (View view : viewList) {
                view.setVisibility(View.INVISIBLE);
            }
            noDetectorTip.setVisibility(View.INVISIBLE);
            panoriamicTip.setVisibility(View.GONE);
            detectorLinkTip.setVisibility(View.GONE);
        } else {
            mVdhLayout.setDetectorDrag(true);
            mDetectorTipView.setVisibility(View.VISIBLE);
            mDetectorTipView1.setVisibility(View.VISIBLE);
            setDetectorLinkTv(false);
            List<View> viewList = mVdhLayout.getLeaveList();
            for (View view : viewList) {
                view.setVisibility(View.VISIBLE);
            }
            // The no-detector tip reappears only if addDetectorTip left text in it.
            if (!TextUtils.isEmpty(noDetectorTip.getText())) {
                noDetectorTip.setVisibility(View.VISIBLE);
            }
            // The drag guide appears only the first time the list opens with markers in it, and
            // the global flag is then cleared. Its height follows the image, or 113 dp if the
            // image is not laid out yet.
            if (mVdhLayout.getLeaveList().size() > 0 && (Boolean) GlobalVariable.VDH_GUIDE.get()) {
                detectorTipImage.setVisibility(View.VISIBLE);
                detectorLinkageTip.getLayoutParams().height = mVdhlImage.getHeight() > 0 ? mVdhlImage.getHeight() : Utils.dip2px(mContext, DETECTOR_TIP_HEIGHT_DP);
                detectorLinkageTip.setVisibility(View.VISIBLE);
                GlobalVariable.VDH_GUIDE.set(false);
                panoriamicTip.setVisibility(View.GONE);
                detectorLinkTip.setVisibility(View.GONE);
            } else {
                panoriamicTip.setVisibility(View.GONE);
                detectorLinkTip.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 重置提示框
     */
    private void resetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(R.string.reset_panoriamic_tip)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HikStat.onEvent(HikAction.ACTION_REAL_reset);
                        if (mDetectorInfos != null) {
                            for (DetectorInfo info : mDetectorInfos) {
                                info.setPtzPos("");
                            }
                            initLayoutView();
                        }
                        addDetectorTip("");
                        markCoordinate(mDeviceInfo.getDeviceID(), null, null, null, 3);
                        startPanoriamicInfo();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.create().show();
    }

    /**
     * Attached as each marker's tag. position is the index in mDetectorInfos and orders the list
     * slots; mDetectorInfo is that same list entry, so setPtzPos through it updates
     * mDetectorInfos.
     */
    public class PanoriamicTag {
        public int position;
        public DetectorInfo mDetectorInfo;

        public PanoriamicTag(int position, DetectorInfo mDetectorInfo) {
            this.position = position;
            this.mDetectorInfo = mDetectorInfo;
        }
    }

    /**
     * Removes only the views this helper added; the list size is read once, before the loop.
     */
    private void clearView() {
        for (int i = 0, size = mViewList.size(); i < size; i++) {
            mVdhLayout.removeView(mViewList.get(i));
        }
        mViewList.clear();
    }

    /**
     * UNSPECIFIED specs let a view report its natural size, which the margin helpers read through
     * getMeasuredWidth and getMeasuredHeight before any layout pass.
     */
    private void measure(View view) {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * true selects the down arrow, which callers use while the list is closed; false selects the
     * up arrow. setBounds is required because setCompoundDrawables draws with the drawable's
     * existing bounds.
     */
    private void setDetectorLinkTv(boolean openDetectorList) {
        Drawable drawable = mContext.getResources().getDrawable(openDetectorList ?
                R.drawable.playback_more_down : R.drawable.playback_more_up);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        mDetectorLinkTv.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Initial state: the list is closed, marker dragging is off, and both buttons and the
     * no-detector tip are hidden until data arrives.
     */
    private void initDetectorTip() {
        mDetectorTipView1.setVisibility(View.INVISIBLE);
        mDetectorTipView.setVisibility(View.INVISIBLE);
        setDetectorLinkTv(true);
        mVdhLayout.setDetectorDrag(false);

        mResetTv.setVisibility(View.INVISIBLE);
        mDetectorLinkTv.setVisibility(View.INVISIBLE);

        noDetectorTip.setVisibility(View.INVISIBLE);
    }


    /**
     * Posted 500 ms after a tap to close the popup; it does nothing if a newer tap or onDestory
     * has already cleared it.
     */
    class VdhRunnable implements Runnable {
        @Override
        public void run() {
            if (mVdhPopupWindow != null) {
                mVdhPopupWindow.dismiss();
                mVdhPopupWindow = null;
            }
        }
    }

    private void addDetectorTip(String tips) {
        // The text is stored even when it is hidden, so opening the list later can show it. An
        // empty string always hides the tip.
        noDetectorTip.setText(tips);
        noDetectorTip.setVisibility(!TextUtils.isEmpty(tips) && mDetectorTipView.getVisibility() == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * With no detectors it shows the no-detector tip and returns, leaving earlier markers in
     * place. Otherwise it rebuilds every marker, placing it on the image if ptzPos is set or in
     * the list if not.
     */
    private void initLayoutView() {
        if (mDetectorInfos == null || mDetectorInfos.size() == 0) {
            addDetectorTip(mContext.getString(R.string.no_detector_tip));
            return;
        }
        final int size = mDetectorInfos.size();
        clearView();
        mVdhLayout.clear();
        for (int i = 0; i < size; i++) {
            DetectorLayout detectorLayout = new DetectorLayout(mContext);
            detectorLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // New markers copy the list panel's visibility, so a rebuild while the list is closed
            // keeps them hidden.
            detectorLayout.setVisibility(mDetectorTipView1.getVisibility());
            detectorLayout.setTag(new PanoriamicTag(i, mDetectorInfos.get(i)));
            detectorLayout.setId(generateViewId());
            // The marker label is the location when one is set, otherwise the detector type name.
            if (Utils.isEmpty(mDetectorInfos.get(i).getLocation())) {
                detectorLayout.setDetectorName(mDetectorInfos.get(i).getDetectorTypeZh());
            } else {
                detectorLayout.setDetectorName(mDetectorInfos.get(i).getLocation());
            }

            mViewList.add(detectorLayout);
            mVdhLayout.addView(detectorLayout);
            // Markers with a stored position become drag views on the image; the others join the
            // leave list that forms the strip.
            if (!Utils.isEmpty(mDetectorInfos.get(i).getPtzPos())) {
                mVdhLayout.addDragView(detectorLayout);
            } else {
                mVdhLayout.addLeaveList(detectorLayout);
            }

            // The text is measured before the whole marker, because the margins use both sizes.
            // Markers whose type is null are added but not measured or positioned.
            if (mDetectorInfos.get(i) != null && mDetectorInfos.get(i).getEnumType() != null) {
                detectorLayout.setDetectorDrawable(mContext.getResources().getDrawable(mDetectorInfos.get(i).getEnumType().getDrawableResId()));
                //测量
                measure(detectorLayout.getDetectorTv());
                measure(detectorLayout);
                setDetectorLayoutMargins(detectorLayout);
            }
        }
        mVdhLayout.setDetectorList(mViewList);
        // An empty leave list means every detector is placed, so the all-linked tip is shown.
        if (mVdhLayout.getLeaveList().size() == 0) {
            addDetectorTip(mContext.getString(R.string.detector_link_complete));
        } else {
            addDetectorTip("");
        }
    }

    /**
     * Centres the part of the marker below its text inside the strip, then moves up by the text
     * height. For example, at 2x density the strip is 160 px; a 100 px marker with 30 px of text
     * gives (160 - 70) / 2 - 30 = 15.
     */
    private int getLeaveViewTop(View view) {
        //在探测器列表中间位置的坐标
        int top = 0;
        top = (Utils.dip2px(mContext, DETECTOR_LIST_HEIGHT_DP) -
                (view.getMeasuredHeight() - ((DetectorLayout) view).getDetectorTv().getMeasuredHeight())) / 2 - ((DetectorLayout) view).getDetectorTv().getMeasuredHeight();
        return top;
    }

    /**
     * The strip origin plus the widths of all list markers with a lower position. For example,
     * origin 940 after markers of 120 and 100 px gives 1160.
     */
    private int getLeaveViewLeft(View view) {
        //探测器列表中红左边位置的坐标
        int offsetValue = (mVdhLayout.getLayoutParams().width - mScreenWidth) / 2;
        int left = offsetValue - mVdhLayout.getLeaveListScrollX();
        List<View> viewList = mVdhLayout.getLeaveList();
        for (int i = 0; i < viewList.size(); i++) {
            if (((PanoriamicTag) view.getTag()).position > ((PanoriamicTag) viewList.get(i).getTag()).position) {
                left = left + viewList.get(i).getMeasuredWidth();
            }
        }
        return left;
    }

    /**
     * Reverses the drag calculation. With ptzPos "0.5,0.25", a 3360 x 288 image at top 0, a 40 px
     * half-width, a 30 px label and a 30 px half-height, it gives left 1680 - 40 = 1640 and top 72
     * - 30 - 30 = 12. Without ptzPos the marker takes its list slot.
     */
    private void setDetectorLayoutMargins(DetectorLayout detectorLayout) {
        int left, top;
        PanoriamicTag panoriamicTag = (PanoriamicTag) detectorLayout.getTag();
        DetectorInfo detectorInfo = panoriamicTag.mDetectorInfo;
        RelativeLayout.LayoutParams parames = (RelativeLayout.LayoutParams) detectorLayout.getLayoutParams();
        if (!Utils.isEmpty(detectorInfo.getPtzPos())) {
            // ptzPos must hold two comma-separated numbers; abs folds any negative value to
            // positive.
            String[] pointValues = detectorInfo.getPtzPos().split(",");
            left = (int) (Math.abs(Float.valueOf(pointValues[0])) * mVdhlImage.getWidth()) - detectorLayout.measureHalfWidth();
            top = (int) (Math.abs(Float.valueOf(pointValues[1])) * mVdhlImage.getHeight() + mVdhlImage.getTop() -
                    detectorLayout.getDetectorTv().getMeasuredHeight() - detectorLayout.measureHalfHeight());
            LogUtil.debugLog(TAG, panoriamicTag.position + " 初始化坐标:" + left + ":" + top);
            parames.leftMargin = left;
            parames.topMargin = top;
            detectorLayout.invalidate();
            // A placed marker is forced visible, so it stays on the image even while the list is
            // closed.
            if (detectorLayout.getVisibility() != View.VISIBLE) {
                detectorLayout.setVisibility(View.VISIBLE);
            }
        } else {
            //探测器列表位置
            left = getLeaveViewLeft(detectorLayout);
            top = getLeaveViewTop(detectorLayout);
            parames.leftMargin = left;
            parames.topMargin = top;
            LogUtil.debugLog(TAG, panoriamicTag.position + " 坐标:" + left + ":" + top);
            detectorLayout.invalidate();
        }
    }

    /**
     * Lock-free id counter: if another thread changes the value between the get and the
     * compareAndSet, the loop retries. Ids run from 1 up to 0x00FFFFFF and then wrap back to 1.
     */
    private int generateViewId() {
        int viewId;
        do {
            viewId = sNextGeneratedId.get();
            int newValue = viewId + 1;
            if (newValue > 0x00FFFFFF) newValue = 1;
            if (sNextGeneratedId.compareAndSet(viewId, newValue)) {
                return viewId;
            }
        } while (true);
    }

    /**
     * Static, so ids keep advancing across helper instances; starting at 1 means 0 is never handed
     * out.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * Fetches the detectors for this camera on the io scheduler. On the main thread it stores the
     * list and rebuilds the markers; an SDK failure shows the error-code toast and leaves
     * mDetectorInfos unchanged.
     */
    private void getDetectorInfo(final String deviceSerial) {
        Observable<List<DetectorInfo>> observable = Observable.create(new ObservableOnSubscribe<List<DetectorInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<DetectorInfo>> emitter) {
                try {
                    VideoGoNetSDK sdk = VideoGoNetSDK.getInstance();
                    List<DetectorInfo> results = (List<DetectorInfo>) RestfulUtils.execute(new GetDetectorsByIpcRequest(sdk, deviceSerial),
                            "/api/detectors/byIpc", new DetectorInfoResp(), false);
                    emitter.onNext(results);
                    emitter.onComplete();
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        });
        Observer<List<DetectorInfo>> observer = new Observer<List<DetectorInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposables.add(d);
            }

            @Override
            public void onNext(List<DetectorInfo> value) {
                mDetectorInfos = value;
                // The link button appears only when the panorama is already shown (reset is
                // visible) and the list is non-empty; otherwise the image path shows it later.
                if (mResetTv.getVisibility() == View.VISIBLE &&
                        mDetectorInfos != null && mDetectorInfos.size() > 0) {
                    mDetectorLinkTv.setVisibility(View.VISIBLE);
                }
                initLayoutView();
                LogUtil.debugLog(TAG, "getDetectorInfo mDetectorInfos:" + (mDetectorInfos != null ? mDetectorInfos.size() : 0));
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (e instanceof VideoGoNetSDKException) {
                    Utils.showErrorToast(mContext, ((VideoGoNetSDKException) e).getErrorCode());
                }
            }

            @Override
            public void onComplete() {
            }
        };
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * Carries the delayed popup dismissals; handleMessage only defers to the base class.
     */
    private HikHandler vdHandler = new HikHandler(mContext) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Must be called when the owner is destroyed. It drops pending dismissals, closes any popup
     * and disposes every Rx subscription, so no callback touches the views afterwards.
     */
    public void onDestory() {
        vdHandler.removeCallbacksAndMessages(null);
        if (mVdhPopupWindow != null) {
            mVdhPopupWindow.dismiss();
            mVdhPopupWindow = null;
        }
        mDisposables.dispose();
    }
}
