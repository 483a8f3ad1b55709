package com.oblatix.realplay;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.oblatix.R;
import com.oblatix.util.DeviceUtil;
import com.oblatix.widget.realplay.TalkPopupWindow;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.model.devicemgr.DeviceStatus;
import com.videogo.util.LocalInfo;
import com.videogo.util.Utils;
import com.videogo.widget.sdk.Gallery;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

/**
 * Operation panel of the live-view screen. It keeps the large portrait button grid, the compact
 * button bar and the history area in step with the playing camera.
 */
public class RealplayerOpControl implements View.OnClickListener, View.OnTouchListener, PtzControlCircle.onDirectionListener, RealPlayerControl.OnPlayStatusChangeListener {

    @BindView
    View mPlayControlLayout;

    private MultiRealPlayActivity mContext;

    @BindView
    View mRealplayOpLayout;
    @BindView
    View mVericalOperatorLayout;

    private int mTitleHeight;
    private int mPlayControlHeight;
    private int mOblatixFrameHeight;
    private int simplifyOperationBarHeight;
    private LinearLayout mSimplifyContainor;
    private View simplifyShotView;
    private View simplifySpeechView;
    private View simplifyFecView;
    private View simplifyTalkView;
    private View simplifyPtzView;
    private View simplifyVideoView;
    private View simplifyScreenShotView;
    private ImageButton simplifyLightView;
    private ImageButton simplifyAlarmView;
    private Button mVerticalFecBtn;
    private Button mVericalPtzBtn;
    private Button mVericalTalkBtn;
    private Button mVericalSpeechBtn;
    private Button mVericalPrivacyBtn;
    private Button mVericalCaptureBtn;
    private Button mVericalLightBtn;
    private FrameLayout mRealPlayAlarmContainerLy = null;
    private View mRealPlayRecordContainer = null;
    private TalkPopupWindow mTalkPopupWindow = null;
    private Timer mScreenPopupTimer = null;
    private TimerTask mScreenPopupTimerTask = null;
    private HistoryManager mHistoryManager;
    private List<CameraInfoEx> mCameraInfoList = null;
    private RealPlayerControl mRealPlayerControl;

    @BindView
    Gallery mPagesGallery;

    private boolean right = false;


    /**
     * mCameraInfoList must be set before this runs. With a single camera, or when the playing
     * camera is not found, the position stays at index 0.
     */
    private void setPageGallery() {
        int current = 0;
        // The start position is a multiple of the list size, so position % size is the playing
        // camera's index. With 4 cameras, MAX_VALUE / 2 = 1073741823 and 1073741823 % 4 = 3. For
        // camera 2 that gives 1073741820 + 2, so the user can scroll a long way in either
        // direction.
        if (mCameraInfoList.size() > 1 && mRealPlayerControl != null && mRealPlayerControl.getmCameraInfoEx() != null) {
            for (int i = 0; i < mCameraInfoList.size(); i++) {
                CameraInfoEx cameraInfo = mCameraInfoList.get(i);
                if (cameraInfo != null && cameraInfo.getCameraId().equals(mRealPlayerControl.getmCameraInfoEx().getCameraId())) {
                    current = i;
                    break;
                }
            }
            // start in the middle of the looping gallery, aligned to the current camera
            current = Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % mCameraInfoList.size() + current;
        }
        mPagesGallery.setSelectionPosition(current);
    }

    /**
     * 停止定时器
     */
    public void stopScreenPopupTimer() {
        // Both are nulled after cancel because a cancelled Timer cannot be scheduled again. The
        // next start has to create new ones, and calling this twice is harmless.
        if (null != mScreenPopupTimer) {
            mScreenPopupTimer.cancel();
            mScreenPopupTimer = null;
        }
        if (null != mScreenPopupTimerTask) {
            mScreenPopupTimerTask.cancel();
            mScreenPopupTimerTask = null;
        }
    }

    /**
     * 打开历史记录区域
     */
    public void openHistory(final boolean isAnimation, final boolean isMeasure) {
        // Posted so that it runs after the pending layout pass, when the window frame and the bar
        // heights are known.
        mPlayControlLayout.post(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics dm = new DisplayMetrics();
                mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
                Rect outRect = new Rect();
                mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
                // outRect.top is the height taken by the status bar above the visible window
                // frame.
                int top = outRect.top;
                int showHeight;
                // Always uses the longer side of the display, whatever the current orientation.
                // For example 1920 - 72 top - 144 title - 96 frame - 120 play control - 150 bar =
                // 1338 px for history.
                if (dm.heightPixels > dm.widthPixels) {
                    showHeight = dm.heightPixels - top - mTitleHeight - mOblatixFrameHeight - mPlayControlHeight - simplifyOperationBarHeight;
                } else {
                    showHeight = dm.widthPixels - top - mTitleHeight - mOblatixFrameHeight - mPlayControlHeight - simplifyOperationBarHeight;
                }
                mHistoryManager.setShowHeight(showHeight);

                if (isAnimation) {
                    mHistoryManager.showAnimation();
                }
                if (isMeasure) {
                    mHistoryManager.updateHistoryHeight();
                }
            }
        });
    }

    /**
     * 获取电量状态
     */
    private int getBatteryStatus() {
        // Returns a battery drawable only when both device and camera info exist and both report
        // battery support. Otherwise it returns -1.
        if (mRealPlayerControl.getmDeviceInfoEx() != null && mRealPlayerControl.getmCameraInfoEx() != null) {
            if (mRealPlayerControl.getmCameraInfoEx().isBatterySupported() && mRealPlayerControl.getmDeviceInfoEx().isBatteryDevice()) {
                return DeviceUtil.getBatteryImageRes(mContext, mRealPlayerControl.getmCameraInfoEx().batteryLevel);
            } else {
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * 获取设备状态
     */
    private void getStatusInfo() {
        // Requires device info to be present when called. The serial is captured now so the reply
        // can be matched later.
        final String deviceSerial = mRealPlayerControl.getmDeviceInfoEx().getDeviceID();
        Observable.fromCallable(new Callable<DeviceStatus>() {
            @Override
            public DeviceStatus call() throws Exception {
                final DeviceStatus status = VideoGoNetSDK.getInstance().getDeviceExtStatus(deviceSerial);
                return status;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<DeviceStatus>() {
            @Override
            public void accept(DeviceStatus status) {
                // The reply is tagged with the serial it was requested for, so onNext can drop it
                // if the player has moved to another device in the meantime.
                status.setDeviceSerial(deviceSerial);
            }
        }).subscribe(new Observer<DeviceStatus>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(DeviceStatus status) {
                DeviceInfoEx deviceInfo = mRealPlayerControl.getmDeviceInfoEx();
                if (status != null && status.getDeviceSerial().equals(deviceInfo.getDeviceID())) {
                    // A missing level picture URL is stored as an empty string rather than null.
                    deviceInfo.setLevelPicUrl(status.getLevelPicUrl() == null ? "" : status.getLevelPicUrl());
                    deviceInfo.setKeepAlive(status.getKeepAlive());
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void updateGolbalLayout() {
        // Only refreshes the talk popup while it is actually on screen.
        if (mTalkPopupWindow != null && mTalkPopupWindow.getmTalkPopupWindow() != null && mTalkPopupWindow.getmTalkPopupWindow().isShowing()) {
            mTalkPopupWindow.updateTalkWindow();
        }
    }

    /**
     * UNSPECIFIED lets the child report its natural size, free of any parent constraint.
     */
    private void measure(View child) {
        child.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    public void setBigScreenOperateBtnLayout() {
        // The listener stays registered, so this runs before every draw and re-syncs both layouts
        // whenever a button's visibility changes. Returning true lets the draw go ahead.
        mVericalOperatorLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {  //计算控件宽度
            @Override
            public boolean onPreDraw() {

                mRealplayOpLayout.setLayoutParams(new FrameLayout.LayoutParams(mVericalOperatorLayout.getMeasuredWidth(),
                        mVericalOperatorLayout.getMeasuredHeight()));

                // Visible large buttons are collected in a fixed order, and that order decides
                // their grid cell. Each large button also shows or hides its counterpart in the
                // compact bar.
                View[] views = new View[7];
                int count = 0;
                if (mVerticalFecBtn.getVisibility() == View.VISIBLE) {
                    views[count] = mVerticalFecBtn;
                    count++;
                    simplifyFecView.setVisibility(View.VISIBLE);
                } else {
                    simplifyFecView.setVisibility(View.GONE);
                }
                if (mVericalPtzBtn.getVisibility() == View.VISIBLE) {
                    views[count] = mVericalPtzBtn;
                    count++;
                    simplifyPtzView.setVisibility(View.VISIBLE);
                } else {
                    simplifyPtzView.setVisibility(View.GONE);
                }
                if (mRealPlayAlarmContainerLy.getVisibility() == View.VISIBLE) {
                    views[count] = mRealPlayAlarmContainerLy;
                    count++;
                    simplifyAlarmView.setVisibility(View.VISIBLE);
                } else {
                    simplifyAlarmView.setVisibility(View.GONE);
                }
                if (mVericalTalkBtn.getVisibility() == View.VISIBLE) {
                    views[count] = mVericalTalkBtn;
                    count++;
                    simplifyTalkView.setVisibility(View.VISIBLE);
                } else {
                    simplifyTalkView.setVisibility(View.GONE);
                }
                if (mVericalSpeechBtn.getVisibility() == View.VISIBLE) {
                    views[count] = mVericalSpeechBtn;
                    count++;
                    simplifySpeechView.setVisibility(View.VISIBLE);
                } else {
                    simplifySpeechView.setVisibility(View.GONE);
                }
                if (mVericalPrivacyBtn.getVisibility() == View.VISIBLE) {
                    views[count] = mVericalPrivacyBtn;
                    count++;
                    simplifyShotView.setVisibility(View.VISIBLE);
                } else {
                    simplifyShotView.setVisibility(View.GONE);
                }
                if (mVericalCaptureBtn.getVisibility() == View.VISIBLE) {
                    views[count] = mVericalCaptureBtn;
                    count++;
                    simplifyScreenShotView.setVisibility(View.VISIBLE);
                } else {
                    simplifyScreenShotView.setVisibility(View.GONE);
                }
                if (mRealPlayRecordContainer.getVisibility() == View.VISIBLE) {
                    views[count] = mRealPlayRecordContainer;
                    count++;
                    simplifyVideoView.setVisibility(View.VISIBLE);
                } else {
                    simplifyVideoView.setVisibility(View.GONE);
                }
                if (mVericalLightBtn.getVisibility() == View.VISIBLE) {
                    views[count] = mVericalLightBtn;
                    count++;
                    simplifyLightView.setVisibility(View.VISIBLE);
                } else {
                    simplifyLightView.setVisibility(View.GONE);
                }

                int objWidth = 0;
                int margin = 0;
                int objHeight = 0;
                // With no visible buttons there is nothing to place. It returns before views[0] is
                // read.
                if (count == 0) {
                    mContext.findViewById(R.id.tool_tips_iv).setVisibility(View.GONE);
                    return true;
                } else {
                    // 设置多个竖屏操作按钮分布
                    if(mContext.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
                        // In portrait the compact bar fits 4 buttons across. With 1080 px and 120
                        // px buttons, 5 or more buttons give (1080 - 480) / 5 = 120 px gaps and
                        // the tip icon appears unless right is set. 3 buttons give (1080 - 360) /
                        // 4 = 180 px.
                        int screenWidth = LocalInfo.getInstance().screenWidth;
                        View v = mSimplifyContainor.getChildAt(0);
                        measure(v);
                        objWidth = v.getMeasuredWidth();
                        int imgWidth = count*objWidth;
                        if (count > 4) {
                            margin = (screenWidth - objWidth * 4) / 5;
                            if (!right) {
                                mContext.findViewById(R.id.tool_tips_iv).setVisibility(View.VISIBLE);
                            }
                        } else {
                            margin = (screenWidth - imgWidth) / (count + 1);
                            mContext.findViewById(R.id.tool_tips_iv).setVisibility(View.GONE);
                        }
                        int number = mSimplifyContainor.getChildCount();
                        // Every child gets a left margin and the last one also gets a right
                        // margin, which gives count + 1 equal gaps. Hidden children take no space
                        // in a LinearLayout, so their margins do not count.
                        for (int i = 0; i < number; ++i) {
                            View view = mSimplifyContainor.getChildAt(i);
                            LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                            if (i != number - 1) {
                                mLayoutParams.leftMargin = margin;
                                mLayoutParams.rightMargin = 0;
                            } else {
                                mLayoutParams.rightMargin = margin;
                                mLayoutParams.leftMargin = margin;
                            }
                        }
                    }
                }

                int margin_left;
                int margin_right;
                int margin_top;
                int margin_bottom;
                int screenWidth = mVericalOperatorLayout.getMeasuredWidth();
                int screenHeight = mVericalOperatorLayout.getMeasuredHeight();
                objWidth = views[0].getMeasuredWidth();
                objHeight = views[0].getMeasuredHeight();

                // Column count: 1 button gives 1 column, 2 or 4 give 2, and 3 or 5 and up give 3.
                // Margin is the equal horizontal gap. For 900 px width and 200 px buttons in 3
                // columns it is (900 - 600) / 4 = 75.
                if (count == 2 || count == 4) {
                    margin = (screenWidth - objWidth * 2) / 3;
                } else if (count == 1) {
                    margin = (screenWidth - objWidth) / 2;
                } else if (count == 3 || count >= 5) {
                    margin = (screenWidth - objWidth * 3) / 4;
                }
                // Up to 3 buttons use one row, 4 to 6 use two rows and 7 or more use three.
                // margin_top splits the spare height into rows + 1 gaps, and it is clamped to 0
                // when the buttons are taller than the area.
                if (count < 4) {
                    margin_top = (screenHeight - objHeight) / 2;
                } else if (count < 7) {//两排
                    int margin_height = screenHeight - objHeight * 2;
                    if (margin_height > 0)
                        margin_top = margin_height / 3;
                    else
                        margin_top = 0;
                } else { //三排
                    int margin_height = screenHeight - objHeight * 3;
                    if (margin_height > 0)
                        margin_top = margin_height / 4;
                    else
                        margin_top = 0;
                }
                margin_bottom = margin_top;

                // Neighbouring cells each take half of margin on their shared side, so the inner
                // gap equals the outer margin.
                for (int i = 0; i < count; i++) {
                    if (i == 0) {
                        margin_left = margin;
                        if (count == 1) {
                            margin_right = margin;
                        } else {
                            margin_right = margin / 2;
                        }
                        RelativeLayout.LayoutParams params0 = (RelativeLayout.LayoutParams) views[i].getLayoutParams();
                        // The -1 anchors replace any BELOW or RIGHT_OF rule left by an earlier
                        // pass with a different button count.
                        params0.addRule(RelativeLayout.BELOW, -1);
                        params0.addRule(RelativeLayout.RIGHT_OF, -1);
                        if (count < 4) {
                            params0.setMargins(margin_left, margin_top, margin_right, margin_bottom);
                        } else {
                            // In a multi-row grid the first row's bottom margin and the second
                            // row's top margin are both halved, so the gap between rows is again
                            // margin_top.
                            params0.setMargins(margin_left, margin_top, margin_right, margin_bottom / 2);
                        }
                        views[i].setLayoutParams(params0);
                    } else if (i == 1) {
                        if (count == 2 || count == 4) {
                            margin_left = margin / 2;
                            margin_right = margin;
                        } else {
                            margin_left = margin / 2;
                            margin_right = margin / 2;
                        }
                        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) views[i].getLayoutParams();
                        params1.addRule(RelativeLayout.BELOW, -1);
                        params1.addRule(RelativeLayout.RIGHT_OF, views[i - 1].getId());
                        if (count < 4) {
                            params1.setMargins(margin_left, margin_top, margin_right, margin_bottom);
                        } else {
                            params1.setMargins(margin_left, margin_top, margin_right, margin_bottom / 2);
                        }
                        views[i].setLayoutParams(params1);
                    } else if (i == 2) {
                        RelativeLayout.LayoutParams params2;
                        // With 2 or 4 buttons, index 2 starts the second row under views[0].
                        // Otherwise it is the third column of the first row.
                        if (count == 2 || count == 4) {
                            margin_left = margin / 2;
                            margin_right = margin / 2;
                            params2 = (RelativeLayout.LayoutParams) views[i].getLayoutParams();
                            params2.addRule(RelativeLayout.BELOW, views[0].getId());
                            params2.addRule(RelativeLayout.RIGHT_OF, -1);
                            if (count < 4) {
                                params2.setMargins(margin, margin_top / 2, margin_right, margin_bottom);
                            } else {
                                params2.setMargins(margin, margin_top / 2, margin_right, margin_bottom);
                            }
                        } else {
                            margin_left = margin / 2;
                            margin_right = margin;

                            params2 = (RelativeLayout.LayoutParams) views[i].getLayoutParams();
                            params2.addRule(RelativeLayout.BELOW, -1);
                            params2.addRule(RelativeLayout.RIGHT_OF, views[i - 1].getId());
                            if (count < 4) {
                                params2.setMargins(margin_left, margin_top, margin_right, margin_bottom);
                            } else {
                                params2.setMargins(margin_left, margin_top, margin_right, margin_bottom / 2);
                            }
                        }
                        views[i].setLayoutParams(params2);
                    } else if (i == 3) {
                        if (count == 2 || count == 4) {
                            margin_left = margin / 2;
                            RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) views[i].getLayoutParams();
                            params3.addRule(RelativeLayout.BELOW, views[0].getId());
                            params3.addRule(RelativeLayout.RIGHT_OF, views[i - 1].getId());
                            params3.setMargins(margin_left, margin_top / 2, margin, margin_bottom);
                            views[i].setLayoutParams(params3);
                        } else {
                            // With 5 buttons the second row holds only two cells. They are spaced
                            // as a two-column row, (width - 2 * button width) / 3.
                            if (count == 5) {
                                margin_left = (screenWidth - views[0].getWidth() * 2) / 3;
                            } else {
                                margin_left = (screenWidth - views[0].getWidth() * 3) / 4;
                            }

                            margin_right = margin_left / 2;
                            RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) views[i].getLayoutParams();
                            params3.addRule(RelativeLayout.BELOW, views[0].getId());
                            params3.addRule(RelativeLayout.RIGHT_OF, -1);
                            params3.setMargins(margin_left, margin_top / 2, margin_right, margin_bottom);
                            views[i].setLayoutParams(params3);
                        }
                    } else if (i == 4) {
                        if (count == 5) {
                            margin_left = (screenWidth - views[0].getWidth() * 2) / 3;
                            margin_right = margin_left / 2;
                        } else {
                            margin_right = (screenWidth - views[0].getWidth() * 3) / 4 / 2;
                            margin_left = margin_right;
                        }
                        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) views[i].getLayoutParams();
                        params4.addRule(RelativeLayout.BELOW, views[0].getId());
                        params4.addRule(RelativeLayout.RIGHT_OF, views[i - 1].getId());
                        // Left and right are passed swapped relative to their names. For count 5
                        // this puts the half gap on the left, next to views[3], and the full gap
                        // on the right edge.
                        params4.setMargins(margin_right, margin_top / 2, margin_left, margin_bottom);
                        views[i].setLayoutParams(params4);
                    } else if (i == 5) {
                        margin_left = margin / 2;
                        RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) views[i].getLayoutParams();
                        params5.addRule(RelativeLayout.BELOW, views[0].getId());
                        params5.addRule(RelativeLayout.RIGHT_OF, views[i - 1].getId());
                        params5.setMargins(margin_left, margin_top / 2, margin, margin_bottom);
                        views[i].setLayoutParams(params5);
                    } else if (i == 6) {
                        RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) views[i].getLayoutParams();
                        // Third row: it is anchored below views[3] and uses fixed 10 dp vertical
                        // margins instead of the computed spacing.
                        params6.addRule(RelativeLayout.BELOW, views[3].getId());
                        params6.addRule(RelativeLayout.RIGHT_OF, -1);
                        params6.setMargins(0, Utils.dip2px(mContext, 10.0F), 0, Utils.dip2px(mContext, 10.0F));
                        views[i].setLayoutParams(params6);
                    } else if (i == 7) {
                        RelativeLayout.LayoutParams params7 = (RelativeLayout.LayoutParams) views[i].getLayoutParams();
                        params7.addRule(RelativeLayout.BELOW, views[3].getId());
                        params7.addRule(RelativeLayout.RIGHT_OF, views[i - 1].getId());
                        params7.setMargins(Utils.dip2px(mContext, 40.0F), Utils.dip2px(mContext, 10.0F), 0, Utils.dip2px(mContext, 10.0F));
                        views[i].setLayoutParams(params7);
                    }
                }

                return true;
            }
        });
    }

}
