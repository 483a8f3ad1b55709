/*
 * Shows a swipeable gallery of doorbell-call pictures for one device, with a panel under each
 * picture that shows the face-analysis result and the call time for the selected record. launch()
 * packs the record list, start position and device id into an intent, and initData() unpacks them.
 * ImageAdapter loads each picture through Glide with decrypt options, and a trailing footer item
 * asks the presenter for the next page, using the last record's calling time as the cursor. When a
 * load fails with an extra error, the record is marked as encrypted and a password dialog can
 * open; the password is checked off the main thread by tryDecrypt(). In landscape, the title bar
 * hides itself through a delayed handler message, and EventBus events carry member edits back into
 * the current record.
 */
package com.oblatix.devicemgt.cateye;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.oblatix.R;
import com.oblatix.login.DeviceVerifyCodeActivity;
import com.oblatix.remoteplayback.RemotePlayBackActivity;
import com.oblatix.util.ActivityUtils;
import com.facebook.react.bridge.WritableArray;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.alarm.AlarmMessage;
import com.videogo.alarm.AlarmType;
import com.videogo.alarm.AnalysisData;
import com.videogo.alarm.FaceRect;
import com.videogo.camera.CameraManager;
import com.videogo.common.HikHandler;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.devicemgt.GetDeviceOpSmsCodeTask;
import com.videogo.eventbus.UpdateBellCallRecordEvent;
import com.videogo.eventbus.reactnative.WriteParamsEvent;
import com.videogo.exception.GlideExtraException;
import com.videogo.glide.OblatixFileLoader;
import com.videogo.glide.decrypt.DecryptFileInfo;
import com.videogo.glide.decrypt.DecryptFileOpener;
import com.videogo.glide.decrypt.DecryptPasswordInfo;
import com.videogo.glide.progress.ProgressTarget;
import com.videogo.reactnative.RNActivityUtils;
import com.videogo.restful.bean.resp.BellCallRecordInfo;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.ui.BaseActivity;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.FileUtil;
import com.videogo.util.IOUtil;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;
import com.videogo.widget.AlertImageView;
import com.videogo.widget.ImageViewCircle;
import com.videogo.widget.TitleBar;
import com.videogo.widget.common.SingleEditText;
import com.videogo.widget.dialog.EZDialog;
import com.videogo.widget.loading.LoadingTextView;
import com.videogo.widget.sdk.AdapterView;
import com.videogo.widget.zoomgallery.ZoomGallery;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

public class BellCallDetailActivity extends BaseActivity<RecordDetailActivityContract.Presenter>
        implements RecordDetailActivityContract.View {
    /**
     * Milliseconds the title bar stays up in landscape before MSG_HIDE_BAR fires; hideBarDelay()
     * schedules it and setBarVisibility(false) cancels it.
     */
    private static final long HIDE_BAR_DELAY = 2000;
    private static final int MSG_HIDE_BAR = 1;
    private static final String TAG = BellCallDetailActivity.class.getName();
    /**
     * Static, so every instance shares it; initData() replaces it with a handler bound to the
     * newest activity, and MyHandler reaches that activity through its context.
     */
    private static Handler mHandler;
    @BindView(R.id.bottom_bar)
    RelativeLayout mBottomBar;
    /**
     * Records backing the gallery: seeded from the intent and extended by each successful page
     * load. mCurrentIndex indexes into it, and the adapter reports one extra footer slot past its
     * end until mNoMoreData is set.
     */
    List<BellCallRecordInfo> mBellRecordInfoList;
    @BindView(R.id.cat_eye_tip)
    TextView mCatEyeTip;
    @BindView(R.id.cat_eye_title)
    TextView mCatEyeTitle;
    @BindView(R.id.cat_eye_who_am_i)
    TextView mCatEyeWhoAmI;
    @BindView(R.id.control_layout)
    LinearLayout mControlLayout;
    @BindView(R.id.exra_view)
    View mExraView;
    @BindView(R.id.gallery)
    ZoomGallery mGallery;
    @BindView(R.id.message_time)
    TextView mMessageTime;
    @BindView(R.id.network_who)
    TextView mNetworkWho;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    private ImageAdapter mAdapter;
    private String mDeviceId;
    private DeviceManager mDeviceManager;
    private DecryptFileOpener mFileOpener;
    /**
     * Holds the last visibility applied by toggleBarVisibility() or by the end of the hide
     * animation.
     */
    private boolean mCurrentBarVisibility = true;
    private SingleEditText passwordInput;
    /**
     * Selected gallery position. It starts at the launch position and is updated by the selection
     * listener, and the click, correction and event handlers all read the record at this index.
     */
    private int mCurrentIndex = 0;
    @BindView(R.id.full_video_button)
    Button mFullVideoButton;
    private LocalInfo mLocalInfo;
    /**
     * mMsgStatus and mPageSize are passed unchanged on every page request made from the footer
     * item.
     */
    private int mMsgStatus = -1;
    private int mPageSize = 30;
    private Dialog mSafePasswordDialog;
    /**
     * Calling time of the last loaded record; it serves as the paging cursor for the next
     * presenter request.
     */
    private String mLeastTime = "";
    /**
     * Starts as portrait and changes only in onConfigurationChanged(); any other value keeps the
     * face panel hidden.
     */
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Once true, getCount() drops the footer slot, so no further page requests are made from the
     * gallery.
     */
    private boolean mNoMoreData = false;
    /**
     * Set by the forget-password link. It switches the password tip to the SMS-failure text, and a
     * later encrypted-load failure calls unlock() and clears it.
     */
    private boolean mIsDecrypt = false;
    /**
     * Set the first time a failed encrypted load opens the password dialog on its own and never
     * reset here, so that automatic prompt appears at most once per activity.
     */
    private boolean hasShowDialog = false;
    @BindView(R.id.cat_eye_head)
    ImageViewCircle mCatEyeHead;
    @BindView(R.id.cat_eye_layout)
    LinearLayout mCatEyeLayout;
    @BindView(R.id.video_button)
    Button mVideoButton;

    /**
     * Extra keys must match the ones initData() reads. The list is wrapped with Parceler so it can
     * travel in the intent, and pos picks the first record shown.
     */
    public static void launch(Context context, int pos, List<BellCallRecordInfo> bellcallinfos, String deviceId) {
        Intent intent = new Intent(context, BellCallDetailActivity.class);
        intent.putExtra("com.mculaviewoneEXTRA_BELLCALL_INFOS", Parcels.wrap(bellcallinfos));
        intent.putExtra("com.mculaviewoneEXTRA_BELLCALL_POS", pos);
        intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", deviceId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are bound before the init steps because each of them touches bound views.
        // initData() must run before initView(), since setSelection() uses mCurrentIndex and the
        // adapter reads the record list.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_eye_record_detail);
        ButterKnife.bind(this);
        iniTitle();
        initData();
        initView();

        setPresenter(new RecordDetailActivityPresenter(this, this));
        // The isRegistered guard avoids EventBus's error on registering the same subscriber twice;
        // onDestroy() removes it with the matching check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The back button in the title bar behaves like the system back key.
     */
    private void iniTitle() {
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The selection listener keeps mCurrentIndex in step with the gallery and redraws the panel
     * for the chosen record.
     */
    private void initView() {
        mAdapter = new ImageAdapter(this);
        mGallery.setAdapter(mAdapter);
        mGallery.onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mCurrentIndex = position;
                // The footer slot has no record. With 30 records and more to load the count is 31,
                // so selecting position 30 passes null and the bars are hidden.
                if (mBellRecordInfoList.size() <= position) {
                    updateRecodeUI(null);
                } else {
                    updateRecodeUI(mBellRecordInfoList.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        mGallery.callbackDuringFling = false;
        mGallery.setSelection(mCurrentIndex);
        // The bottom bar starts invisible; only the hide animation in MyHandler touches it
        // afterwards.
        mBottomBar.setVisibility(View.INVISIBLE);
        // Gives the two tappable labels an underline.
        mCatEyeTip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mCatEyeWhoAmI.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Redraws the info panel for one record: the head image, which label set shows (a non-empty
     * avatar means a recognised member), the possible-match hint, the call time and the visibility
     * of the face panel.
     */
    private void updateRecodeUI(BellCallRecordInfo bellCallRecordInfo) {
        // A null record comes from the footer slot, and it only hides the bars.
        if (bellCallRecordInfo == null) {
            setBarVisibility(false);
            return;
        }
        if (bellCallRecordInfo.getAnalysisData() != null) {
            loadHeadPic(mDeviceId, bellCallRecordInfo.getCrypt(), bellCallRecordInfo.getPicUrl(), bellCallRecordInfo.getAnalysisData().getFaceRect(), bellCallRecordInfo.getChecksum(), mCatEyeHead, bellCallRecordInfo.getAnalysisData().getAvatar());
        } else {
            Glide.with(this)
                    .load(R.drawable.head_normal_bg)
                    .into(mCatEyeHead);
        }
        if (bellCallRecordInfo.getAnalysisData() != null && !TextUtils.isEmpty(bellCallRecordInfo.getAnalysisData().getAvatar())) {
            mCatEyeTitle.setVisibility(View.VISIBLE);
            mCatEyeWhoAmI.setVisibility(View.GONE);
            mCatEyeTip.setVisibility(View.VISIBLE);
            // An empty member name leaves whatever text the title already holds.
            if (!TextUtils.isEmpty(bellCallRecordInfo.getAnalysisData().getMemberName())) {
                mCatEyeTitle.setText(bellCallRecordInfo.getAnalysisData().getMemberName());
            }
        } else {
            mCatEyeTitle.setVisibility(View.GONE);
            mCatEyeWhoAmI.setVisibility(View.VISIBLE);
            mCatEyeTip.setVisibility(View.GONE);
        }
        // The hint shows only when the analysis data carries a non-empty blName, and that name is
        // formatted into the string.
        if (bellCallRecordInfo.getAnalysisData() != null && !TextUtils.isEmpty(bellCallRecordInfo.getAnalysisData().getBlName())) {
            mNetworkWho.setVisibility(View.VISIBLE);
            mNetworkWho.setText(getString(R.string.probably_someone2, bellCallRecordInfo.getAnalysisData().getBlName()));
        } else {
            mNetworkWho.setVisibility(View.GONE);
        }
        String time = bellCallRecordInfo.getCallingTime();
        // Values longer than 11 characters are split into a date part and a time part. For a value
        // of the form yyyy-MM-dd HH:mm:ss dated today, characters 0–9 equal getDate(), so the
        // display becomes the today string, a space, then HH:mm:ss from index 11 on. Any other
        // value is shown as is.
        if (!TextUtils.isEmpty(time) && time.length() > 11) {
            String curDate = time.substring(0, 10).trim();
            if (curDate.equals(getDate())) {
                mMessageTime.setText(getString(R.string.today) + " " + time.substring(11));
            } else {
                mMessageTime.setText(time);
            }
        } else {
            mMessageTime.setText(time);
        }
        // The face panel appears only in portrait and only when the record has analysis data.
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (bellCallRecordInfo.getAnalysisData() == null) {
                mCatEyeLayout.setVisibility(View.GONE);
            } else {
                mCatEyeLayout.setVisibility(View.VISIBLE);
            }
        } else {
            mCatEyeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Today's device-local date in the same yyyy-MM-dd shape used for the prefix comparison in
     * updateRecodeUI().
     */
    public String getDate() {
        final CharSequence strFormat = "yyyy-MM-dd";
        return DateFormat.format(strFormat, new Date()).toString();
    }

    /**
     * Reads the launch extras and prepares the shared helpers. It expects at least one record,
     * because the cursor is taken from the list's last element and an empty list would index -1.
     */
    private void initData() {
        mDeviceId = getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");
        mBellRecordInfoList = Parcels.unwrap(getIntent().getParcelableExtra("com.mculaviewoneEXTRA_BELLCALL_INFOS"));
        mCurrentIndex = getIntent().getIntExtra("com.mculaviewoneEXTRA_BELLCALL_POS", 0);
        mHandler = new MyHandler(this);
        mLeastTime = mBellRecordInfoList.get(mBellRecordInfoList.size() - 1).getCallingTime();
        mLocalInfo = LocalInfo.getInstance();
        mFileOpener = new DecryptFileOpener();
        mDeviceManager = DeviceManager.getInstance();
    }

    /**
     * Tapping the gallery toggles the bars only while a real record is selected. Tapping "who am
     * I" asks the presenter for data for the React Native marking screen, and tapping the tip
     * opens a confirmation before a wrong-member correction is sent.
     */
    @OnClick
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.gallery) {
            if (mBellRecordInfoList == null || mCurrentIndex >= mBellRecordInfoList.size()) {
                return;
            }
            toggleBarVisibility();
        } else if (viewId == R.id.cat_eye_head || viewId == R.id.cat_eye_title) {
        } else if (viewId == R.id.cat_eye_who_am_i) {
            // Sends the calling id, device serial and face token of the current record, together
            // with the record itself. The answer arrives in onGetRecordInfosForRnSuccess or
            // onGetRecordInfosForRnFailed.
            getPresenter().getRecordInfosByAlarmIdForRn(mBellRecordInfoList.get(mCurrentIndex).getCallingId(),
                    mBellRecordInfoList.get(mCurrentIndex).getDeviceSerial(), mBellRecordInfoList.get(mCurrentIndex).getAnalysisData().getFaceToken(), mBellRecordInfoList.get(mCurrentIndex));
        } else if (viewId == R.id.cat_eye_tip) {
            EZDialog.Builder builder = new EZDialog.Builder(this);
            builder.message = getString(R.string.not_this_person_tips, mBellRecordInfoList.get(mCurrentIndex).getAnalysisData().getMemberName());
            // On confirm, the current record's face token is sent for correction. The outcome
            // comes back through onCorrectMemberErrorDetectionSuccess or
            // onCorrectMemberErrorDetectionFailed.
            builder.addButton(AlertDialog.BUTTON_POSITIVE, R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getPresenter().correctMemberErrorDetection(mBellRecordInfoList.get(mCurrentIndex).getAnalysisData().getFaceToken());
                        }
                    })
                    .addButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .showDialog();
        }
    }

    /**
     * An empty or null page ends paging. Otherwise the cursor moves to the new last record and the
     * page is appended: with 30 shown and 30 more loaded, the list holds 60 and getCount() returns
     * 61. Either way the adapter refresh removes or moves the footer.
     */
    @Override
    public void getBellCallRecordInfosSuccess(List<BellCallRecordInfo> bellCallRecordInfos) {
        if (bellCallRecordInfos == null || bellCallRecordInfos.size() <= 0) {
            mNoMoreData = true;
            showToast(R.string.xlistview_footer_no_more);
            mAdapter.notifyDataSetChanged();
        } else {
            mLeastTime = bellCallRecordInfos.get(bellCallRecordInfos.size() - 1).getCallingTime();
            mBellRecordInfoList.addAll(bellCallRecordInfos);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A failed page request is treated like the end of the data, so the footer disappears and the
     * gallery does not retry.
     */
    @Override
    public void getBellCallRecordInfosFail(Throwable e) {
        mNoMoreData = true;
        showToast(R.string.xlistview_footer_no_more);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * On success, non-null data replaces the current record's analysis. The panel is redrawn, and
     * UpdateBellCallRecordEvent is posted so other subscribers see the change; null data only
     * shows the toast.
     */
    @Override
    public void onCorrectMemberErrorDetectionSuccess(AnalysisData data) {
        showToast(getString(R.string.setup_succeed));
        if (data != null) {
            mBellRecordInfoList.get(mCurrentIndex).setAnalysisData(data);
            updateRecodeUI(mBellRecordInfoList.get(mCurrentIndex));
            EventBus.getDefault().post(new UpdateBellCallRecordEvent(mBellRecordInfoList.get(mCurrentIndex)));
        }
    }

    @Override
    public void onCorrectMemberErrorDetectionFailed(Throwable e) {
        showToast(getString(R.string.setup_failed));
    }

    @Override
    public void onGetAlarmMessageFailed(Throwable e) {
    }

    /**
     * Opens remote playback for the alarm, or shows a failure toast when playback is not allowed.
     */
    @Override
    public void onGetAlarmMessageSuccess(AlarmMessage alarmMessage) {
        if (null == alarmMessage) {
            showToast(getString(R.string.operational_fail));
        } else {
            DeviceInfoEx device = mDeviceManager.getDeviceInfoExById(alarmMessage.getDeviceSerial());
            CameraManager.getInstance().getCamera(alarmMessage.getDeviceSerial(), alarmMessage.getChannelNo());
            DeviceInfoEx d = null;
            if (device != null) {
                d = mDeviceManager.getDeviceInfoExById(device.getBelongSerial());
            }
            // Playback is allowed when any one of these holds: the device has a nonzero cloud
            // service status and bit 0 of the record state is set; the device's belong serial
            // resolves to a known device; or bit 2 (0x4) of the record state is set. For example,
            // a state of 5 has bits 0 and 2 set, so it passes through the last test alone.
            if ((device != null && device.getCloudServiceStatus() != 0 && (alarmMessage.getRecState() & 1) != 0) || d != null || (alarmMessage.getRecState() & 0x4) != 0) {
                AlarmLogInfoEx hlai = new AlarmLogInfoEx(alarmMessage);
                // If the alarm carries a relation alarm, that alarm is wrapped too. A linked
                // detector alarm of type DETECTOR_IPC_LINK then becomes the focus, so playback
                // uses its serial, channel and times.
                if (hlai.relationLogInfo == null && hlai.alarmMessage.getRelationAlarm() != null) {
                    hlai.relationLogInfo = new AlarmLogInfoEx(hlai.alarmMessage.getRelationAlarm());
                }
                AlarmLogInfoEx focusAlarmInfo = (hlai.relationLogInfo != null && hlai.relationLogInfo.getAlarmType() == AlarmType.DETECTOR_IPC_LINK) ? hlai.relationLogInfo : hlai;
                HikStat.onEvent(HikAction.EM_remotePlay);
                DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(focusAlarmInfo.alarmMessage.getDeviceSerial());
                // Devices found without V17 support get an upgrade prompt instead of playback; an
                // unknown device still proceeds.
                if (deviceInfoEx != null && !deviceInfoEx.isSupportV17()) {
                    ActivityUtils.promptDeviceUpgrade(this);
                    return;
                }
                Intent pIntent = new Intent(this, RemotePlayBackActivity.class);
                pIntent.putExtra("com.mculaviewone.EXTRA_ALARM_TIME", focusAlarmInfo.alarmMessage.getAlarmStartTime());
                pIntent.putExtra("com.mculaviewone.EXTRA_ALARM_ID", focusAlarmInfo.alarmMessage.getAlarmId());
                pIntent.putExtra("com.mculaviewone.EXTRA_ALARM_PRE_TIME", focusAlarmInfo.alarmMessage.getPreTime());
                pIntent.putExtra("com.mculaviewone.EXTRA_ALARM_DELAY_TIME", focusAlarmInfo.alarmMessage.getDelayTime());
                pIntent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", focusAlarmInfo.alarmMessage.getDeviceSerial());
                pIntent.putExtra("com.mculaviewone.EXTRA_CHANNEL_NO", focusAlarmInfo.alarmMessage.getChannelNo());
                pIntent.putExtra("com.mculaviewone.EXTRA_ACTIVITY_NAME", getClass().getName());
                pIntent.putExtra("com.mculaviewone.EXTRA_NETWORK_TIP", true);
                startActivity(pIntent);
            } else {
                showToast(getString(R.string.operational_fail));
            }
        }
    }

    /**
     * Both RN callbacks post their work to the UI thread, so closing the waiting dialog and
     * starting the next screen happen on the main thread whatever thread calls them.
     */
    @Override
    public void onGetRecordInfosForRnSuccess(WritableArray memberImgList, String deviceId, int chanelNo, WritableArray imgFaceTokenList, String faceToken, String memberId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissWaitingDialog();
                RNActivityUtils.startCatEyeMarkList(BellCallDetailActivity.this, deviceId, chanelNo, imgFaceTokenList, memberImgList, faceToken, memberId);
            }
        });
    }

    @Override
    public void onGetRecordInfosForRnFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(R.string.operational_fail);
                dismissWaitingDialog();
            }
        });
    }

    /**
     * Chooses the head image. A non-empty avatar URL is loaded directly. Otherwise, when a face
     * rectangle exists, the event picture is decrypted and cropped to the face. With neither,
     * nothing is loaded and the view keeps its current image.
     */
    private void loadHeadPic(final String deviceId, int crypt, final String url, final FaceRect faceRect, final String checksum, ImageView view, String avatar) {
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(this)
                    .load(avatar)
                    .into(mCatEyeHead);
            return;
        }
        if (faceRect != null) {
            Object decryptInfo;
            // A crypt value of 2 builds DecryptPasswordInfo from the checksum alone; any other
            // value builds DecryptFileInfo from the device id and checksum.
            if (crypt == 2) {
                decryptInfo = new DecryptPasswordInfo(checksum);
            } else {
                decryptInfo = new DecryptFileInfo(deviceId, checksum);
            }
            Glide.with(this)
                    .asBitmap()
                    .apply(new RequestOptions().set(OblatixFileLoader.DECRYPT_INFO_OPTION, decryptInfo))
                    .load(url)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        // Returning false lets Glide place the bitmap into the view itself. The
                        // face-crop matrix for a 62dp square is then applied to the head view on
                        // the UI thread.
                        @Override
                        public boolean onResourceReady(final Bitmap bitmap, Object model, Target<Bitmap> target, DataSource
                                dataSource, boolean isFirstResource) {
                            // the face crop matrix is computed off the main thread
                            ThreadManager.getBackgroundPool()
                                    .execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            final Matrix matrix = Utils.getFaceMatrix(bitmap, faceRect, Utils.dip2px(BellCallDetailActivity.this, 62), Utils.dip2px(BellCallDetailActivity.this, 62));
                                            BellCallDetailActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mCatEyeHead.setImageMatrix(matrix);
                                                }
                                            });
                                        }
                                    });
                            return false;
                        }
                    })
                    .into(view);
        }
    }

    /**
     * Builds and shows the device-password dialog for one record. Confirming stores the password
     * on the device info, then tests it with tryDecrypt() on the io scheduler and either refreshes
     * the adapter or offers a retry.
     */
    private void showInputSafePassword(final BellCallRecordInfo bellcall) {
        if (isFinishing()) {
            return;
        }
        // Any earlier dialog is dismissed first, so only one password dialog exists at a time.
        closeSafePasswordDialog();
        final DeviceInfoEx finalDevice = mDeviceManager.getDeviceInfoExById(bellcall.getDeviceSerial());
        View view = getLayoutInflater().inflate(R.layout.password_error_layout, null);
        passwordInput = (SingleEditText) view.findViewById(R.id.new_password);
        // Input is capped at 16 characters.
        passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        view.findViewById(R.id.message2).setVisibility(View.GONE);
        TextView tip = (TextView) view.findViewById(R.id.message1);
        int i = R.string.message_encrypt_inputpsw_tip_title;
        // Unless an SMS-code decryption attempt is in progress for a device flagged as
        // decrypt-password, the plain tip shows.
        if (!mIsDecrypt || finalDevice == null || !finalDevice.isDecryptPassword()) {
            tip.setText(R.string.message_encrypt_inputpsw_tip_title);
            // The forget-password link appears only when the device reports remote auth randcode
            // support equal to 1 and is not shared. It marks mIsDecrypt, clears the device's
            // decrypt flag and starts the SMS code request.
            if (finalDevice != null && finalDevice.getSupportRemoteAuthRandcode() == 1 && !finalDevice.isShared()) {
                TextView forget = (TextView) view.findViewById(R.id.decrypt);
                forget.setText(R.string.forget_password);
                forget.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeSafePasswordDialog();
                        mIsDecrypt = true;
                        DeviceInfoEx deviceInfo = mDeviceManager.getDeviceInfoExById(bellcall.getDeviceSerial());
                        if (deviceInfo != null) {
                            deviceInfo.setDecryptPassword(false);
                        }
                        getDeviceOpsmsCode(bellcall.getDeviceSerial());
                    }
                });
                forget.setVisibility(View.VISIBLE);
            }
        } else if (mIsDecrypt && finalDevice.isDecryptPassword()) {
            if (mIsDecrypt && finalDevice.isDecryptPassword()) {
                i = R.string.decrypt_cloud_picture_via_sms_verification_code_fail;
            }
            tip.setText(i);
        } else {
            tip.setText(R.string.message_encrypt_inputpsw_tip_title);
        }
        // On confirm, the typed text is stored as the device password. If the device has an
        // encrypt password, this happens only when its MD5 matches; with none stored, it always
        // happens. The cloud safe-mode and image passwords are set whenever the device is known,
        // whether or not the MD5 matched.
        EZDialog.Builder builder = new EZDialog.Builder(this)
                .setCustomView(view)
                .addButton(R.string.cancel, null)
                .addButton(AlertDialog.BUTTON_POSITIVE, R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        final String newPassword = passwordInput.editText.getText().toString();
                        if (finalDevice != null) {
                            if (!TextUtils.isEmpty(finalDevice.getEncryptPwd())) {
                                if (TextUtils.equals(finalDevice.getEncryptPwd(), MD5Util.md5(newPassword))) {
                                    finalDevice.setPassword(newPassword);
                                    DevPwdUtil.savePassword(BellCallDetailActivity.this, finalDevice.getDeviceID(), newPassword, mLocalInfo.getUserName(), finalDevice.getSupportChangeSafePasswd());
                                }
                            } else {
                                finalDevice.setPassword(newPassword);
                                DevPwdUtil.savePassword(BellCallDetailActivity.this, finalDevice.getDeviceID(), newPassword, mLocalInfo.getUserName(), finalDevice.getSupportChangeSafePasswd());
                            }
                            finalDevice.setCloudSafeModePasswd(newPassword);
                            finalDevice.setImagePwd(newPassword);
                        }
                        // tryDecrypt() blocks on a download, so it runs on the io scheduler and
                        // its answer is handled on the main thread.
                        Observable.defer(new Callable<Observable<Boolean>>() {
                            @Override
                            public Observable<Boolean> call() {
                                return Observable.just(tryDecrypt(bellcall, newPassword));
                            }
                        })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean aBoolean) {
                                        // On success, the adapter rebinds every item, which
                                        // reloads the pictures with the new password. On failure,
                                        // while the activity is alive, the retry button reopens
                                        // this dialog for the same record.
                                        if (aBoolean) {
                                            mAdapter.notifyDataSetChanged();
                                        } else if (!isFinishing()) {
                                            new AlertDialog.Builder(BellCallDetailActivity.this)
                                                    .setMessage(R.string.common_passwd_error)
                                                    .setPositiveButton(R.string.cancel, null)
                                                    .setNegativeButton(R.string.retry, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            showInputSafePassword(bellcall);
                                                        }
                                                    })
                                                    .show();
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                    }
                                });
                    }
                });
        // Only the SMS-failure case skips the title; every other case gets the password-error
        // title.
        if (mIsDecrypt && finalDevice != null && finalDevice.isDecryptPassword()) {
        } else {
            builder.setTitle(R.string.realplay_encrypt_password_error_title);
        }
        mSafePasswordDialog = builder.build();
        // Asks for the keyboard to be visible with the dialog. showSoftInput() below requests it
        // again once the dialog is shown.
        mSafePasswordDialog.getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        if (isFinishing()) {
            return;
        }
        mSafePasswordDialog.show();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(passwordInput, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Requests an SMS code for device operations. On success, the verification screen opens for a
     * result under GET_DEVICE_PASSWORD. Three specific error codes map to their own toasts, and
     * any other code is shown through the generic message with the code as its format argument.
     */
    private void getDeviceOpsmsCode(final String deviceSerise) {
        GetDeviceOpSmsCodeTask task = new GetDeviceOpSmsCodeTask(this, new GetDeviceOpSmsCodeTask.GetDeviceOpSmsCodeListener() {
            @Override
            public void onGetDeviceOpSmsCodeSuccess(SmsRespInfo smsRespInfo) {
                startActivityForResult(new Intent(BellCallDetailActivity.this, DeviceVerifyCodeActivity.class)
                                .putExtra("com.mculaviewone.EXTRA_DEVICE_ID",
                                        deviceSerise)
                                .putExtra("smsinfo",
                                        smsRespInfo),
                        DeviceVerifyCodeActivity.GET_DEVICE_PASSWORD);
                overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
            }

            @Override
            public void onGetDeviceOpSmsCodeFail(int errorCode, String desc) {
                switch (errorCode) {
                    case 101014:
                        showToast(R.string.password_error);
                        break;
                    case 101013:
                        showToast(R.string.login_user_name_error);
                        break;
                    case 101010:
                        showToast(R.string.obtain_verify_code_fail);
                        break;
                    default:
                        showToast(R.string.register_get_verify_code_fail, errorCode);
                        break;
                }
            }
        });
        task.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Tests a password by downloading the picture file through Glide and opening it with
     * DecryptFileOpener. A non-null stream counts as success and is closed at once; a null stream
     * or any exception returns false. It blocks on get(), so it is only called from the io
     * scheduler.
     */
    private boolean tryDecrypt(BellCallRecordInfo record, String password) {
        try {
            File temp = Glide.with(this)
                    .downloadOnly()
                    .load(record.getPicUrl())
                    .submit()
                    .get();
            InputStream stream = DecryptFileOpener.openStream(temp, new DecryptFileInfo(record.getDeviceSerial(), record.getChecksum()));
            if (stream != null) {
                IOUtil.closeQuietly(stream);
                return true;
            }
        } catch (Exception e) {
            LogUtil.logError(TAG, e.getMessage(), e);
        }
        return false;
    }

    /**
     * Hides the soft keyboard mode, dismisses the dialog only if it is showing and the activity is
     * not finishing, and always clears the reference so the next prompt starts afresh.
     */
    private void closeSafePasswordDialog() {
        getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (mSafePasswordDialog != null && mSafePasswordDialog.isShowing() && !isFinishing()) {
            mSafePasswordDialog.dismiss();
        }
        mSafePasswordDialog = null;
    }

    /**
     * The title bar's current visibility is the source of truth for the toggle.
     */
    private void toggleBarVisibility() {
        boolean visible = mTitleBar.getVisibility() == View.VISIBLE;
        setBarVisibility(!visible);
        mCurrentBarVisibility = !visible;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the stored orientation changes here; the panel layout follows it at the next
        // updateRecodeUI() or setBarVisibility() call.
        mOrientation = newConfig.orientation;
    }

    /**
     * Shows or hides the title and time, and sets the face panel with the same portrait and
     * analysis-data rule as updateRecodeUI(). Showing requires mCurrentIndex to point at a real
     * record; callers meet this because the footer path only ever passes false.
     */
    private void setBarVisibility(boolean visible) {
        mTitleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        mMessageTime.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible || mOrientation != Configuration.ORIENTATION_PORTRAIT) {
            mCatEyeLayout.setVisibility(View.GONE);
        } else {
            if (mBellRecordInfoList.get(mCurrentIndex).getAnalysisData() == null) {
                mCatEyeLayout.setVisibility(View.GONE);
            } else {
                mCatEyeLayout.setVisibility(View.VISIBLE);
            }
        }
        // Showing arms the auto-hide, while hiding cancels any pending hide message.
        if (visible) {
            hideBarDelay();
        } else {
            mHandler.removeMessages(MSG_HIDE_BAR);
        }
    }

    /**
     * Removing first keeps at most one pending hide message. The check uses the live resource
     * configuration, so the auto-hide is armed only in landscape.
     */
    private void hideBarDelay() {
        mHandler.removeMessages(MSG_HIDE_BAR);
        if (mTitleBar.getVisibility() == View.VISIBLE && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_BAR, HIDE_BAR_DELAY);
        }
    }

    /**
     * Two view types: 0 for a record picture and 1 for the trailing footer, which shows loading
     * text and triggers the next page request.
     */
    class ImageAdapter extends BaseAdapter {

        /**
         * Positions whose load failed with an extra error, keyed by gallery position.
         */
        private SparseBooleanArray mEncryptedArray = new SparseBooleanArray();
        private final Context mContext;
        /**
         * Shared bitmap request carrying the placeholder and error images; each bind adds its own
         * decrypt option before loading.
         */
        private final RequestBuilder<Bitmap> mGlide;
        private final int mImageWidth;
        private final int mImageHeight;

        ImageAdapter(Context context) {
            mContext = context;
            mGlide = Glide.with(mContext).asBitmap().apply(new RequestOptions()
                    .placeholder(R.drawable.default_cover_02)
                    .error(R.drawable.event_list_fail_pic));
            // Full screen width, with a 16:9 height: 1080 px wide gives round(1080 × 9 / 16.0) =
            // round(607.5) = 608.
            mImageWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            mImageHeight = Math.round(mImageWidth * 9 / 16.0f);
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the footer slot yields a null item, so it alone has type 1.
            return getItem(position) == null ? 1 : 0;
        }

        @Override
        public int getCount() {
            // With 30 records, 31 slots while more may exist, and 30 once mNoMoreData is set.
            if (mNoMoreData) {
                return mBellRecordInfoList.size();
            }
            return mBellRecordInfoList.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            if (position < mBellRecordInfoList.size()) {
                return mBellRecordInfoList.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            int type = getItemViewType(position);
            // Visibility is set by type only when a view is first inflated. Recycled views keep
            // the right setup because the gallery reuses views within the same type.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.message_image_item, parent, false);
                holder = new ViewHolder();
                holder.layout = (ViewGroup) convertView;
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.progress = (LoadingTextView) convertView.findViewById(R.id.progress);
                holder.unlock = (ImageButton) convertView.findViewById(R.id.unlock_button);
                holder.videoImage = (AlertImageView) convertView.findViewById(R.id.video_image);
                holder.image.setDrawingCacheEnabled(false);
                holder.image.setWillNotCacheDrawing(true);
                if (type == 1) {
                    holder.image.setVisibility(View.GONE);
                    holder.progress.setVisibility(View.VISIBLE);
                } else {
                    holder.image.setVisibility(View.VISIBLE);
                }
                // The image view is stored under tag_key_zoom_imageview, and the holder under the
                // default tag for reuse.
                convertView.setTag(R.id.tag_key_zoom_imageview, holder.image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every bind of the footer sends a request with the current cursor, status and page
            // size, as long as the list has records.
            if (type == 1) {
                // trailing "load more" item: request the next page
                if (mBellRecordInfoList != null && mBellRecordInfoList.size() > 0) {
                    holder.progress.setLoadingText(R.string.loading_more);
                    getPresenter().getBellCallRecordInfos(mDeviceId, mLeastTime, mMsgStatus, mPageSize);
                }
            } else {
                // Resets the per-view state left by a recycled item, and tags the children with
                // the new position so the failure listener can find the record.
                convertView.setTag(R.id.tag_key_bitmap, null);
                holder.unlock.setTag(R.id.tag_key_position, position);
                holder.unlock.setVisibility(View.GONE);
                holder.image.setTag(R.id.tag_key_position, position);
                holder.videoImage.setTag(R.id.tag_key_position, position);
                holder.progress.setLoadingText("");
                final ViewHolder viewHolder = holder;
                final BellCallRecordInfo info = (BellCallRecordInfo) getItem(position);
                Object decryptInfo;
                // Same crypt rule as the head image, except that the device id comes from the
                // launch extras.
                if (info.getCrypt() == 2) {
                    decryptInfo = new DecryptPasswordInfo(info.getChecksum());
                } else {
                    decryptInfo = new DecryptFileInfo(mDeviceId, info.getChecksum());
                }
                mGlide.apply(new RequestOptions().set(OblatixFileLoader.DECRYPT_INFO_OPTION, decryptInfo))
                        .load(info.getPicUrl())
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                // An extra error shows the lock image. Returning true then tells
                                // Glide the failure is handled, so the error drawable does not
                                // replace the lock.
                                boolean hasError = GlideExtraException.hasExtraError(e);
                                if (hasError) {
                                    viewHolder.image.setImageResource(R.drawable.lock_bg);
                                }
                                if (target instanceof ProgressTarget) {
                                    if (isFinishing() || !hasError) {
                                        return hasError;
                                    }
                                    ProgressTarget<Bitmap> ProgressTarget = (ProgressTarget<Bitmap>) target;
                                    // The position is read from the target view's tag set during
                                    // bind, not from the captured position.
                                    int pos = (int) ProgressTarget.getView().getTag(R.id.tag_key_position);
                                    mEncryptedArray.append(pos, true);
                                    // The password dialog opens on its own only once, and only for
                                    // the item the gallery has selected.
                                    if (!hasShowDialog && pos == mGallery.selectedPosition) {
                                        showInputSafePassword(mBellRecordInfoList.get(pos));
                                        hasShowDialog = true;
                                    }
                                    // After the forget-password flow, the next encrypted failure
                                    // prompts again through unlock() and clears mIsDecrypt.
                                    if (!mIsDecrypt) {
                                        return hasError;
                                    }
                                    unlock(pos);
                                    mIsDecrypt = false;
                                }
                                return hasError;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource
                                    dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(new ProgressTarget<Bitmap>(info.getPicUrl(), holder.image) {

                            @Override
                            public void onLoadStarted(Drawable placeholder) {
                                super.onLoadStarted(placeholder);
                            }

                            @Override
                            public void onProgress(String url, long bytesRead, long totalBytes, boolean isDone,
                                                   View view) {
                                // Multiplying before dividing keeps integer precision: 512 of 2048
                                // bytes gives 100 × 512 / 2048 = 25, shown as "25%".
                                viewHolder.progress.setLoadingText(100L * bytesRead / totalBytes + "%");
                            }
                        });
            }
            return convertView;
        }

        /**
         * Prompts for the password only when the record has a picture URL.
         */
        private void unlock(int position) {
            if (!TextUtils.isEmpty(mBellRecordInfoList.get(position).getPicUrl())) {
                showInputSafePassword(mBellRecordInfoList.get(position));
            }
        }

        class ViewHolder {
            ImageView image;
            ViewGroup layout;
            LoadingTextView progress;
            ImageButton unlock;
            AlertImageView videoImage;
        }
    }

    /**
     * Applies a member edit sent back as JSON params to the current record's analysis data. It
     * sets avatar, memberNickName and memberId (optString gives empty strings for missing keys)
     * and clears blName so the hint hides. It then redraws, broadcasts the update and deletes the
     * temprn folder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WriteParamsEvent alarmMessage) {
        LogUtil.logInfo(TAG, alarmMessage.params);
        // The outer catch logs runtime errors, such as a current record without analysis data,
        // instead of letting them escape the event handler.
        try {
            if (TextUtils.isEmpty(alarmMessage.params)) {
            } else {
                LogUtil.logDebug("TEST", alarmMessage.params);
                JSONObject json = null;
                try {
                    json = new JSONObject(alarmMessage.params);
                    mBellRecordInfoList.get(mCurrentIndex).getAnalysisData().setAvatar(json.optString("avatar"));
                    mBellRecordInfoList.get(mCurrentIndex).getAnalysisData().setMemberName(json.optString("memberNickName"));
                    mBellRecordInfoList.get(mCurrentIndex).getAnalysisData().setMemberId(json.optString("memberId"));
                    mBellRecordInfoList.get(mCurrentIndex).getAnalysisData().setBlName("");
                    updateRecodeUI(mBellRecordInfoList.get(mCurrentIndex));
                    EventBus.getDefault().post(new UpdateBellCallRecordEvent(mBellRecordInfoList.get(mCurrentIndex)));
                    FileUtil.deleteFile(LocalInfo.getFilePath() + "/temprn/");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            LogUtil.logError("alarmMessage", e.toString());
        }
    }

    /**
     * Static handler that reaches the activity through its context. It returns early when
     * isFinishing() reports true.
     */
    static class MyHandler extends HikHandler {

        public MyHandler(Context context) {
            super(context);
        }

        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) {
                return;
            }
            final BellCallDetailActivity activity = (BellCallDetailActivity) getContext();
            switch (msg.what) {
                // Both bars slide out over 800 ms at a constant rate. The hidden state is applied
                // only when the top animation ends, and that also clears the stored bar
                // visibility.
                case MSG_HIDE_BAR:
                    Animation topAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_out_top);
                    topAnim.setDuration(800);
                    topAnim.setInterpolator(new LinearInterpolator());
                    Animation bottomAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_out_bottom);
                    bottomAnim.setDuration(800);
                    bottomAnim.setInterpolator(new LinearInterpolator());
                    topAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            activity.setBarVisibility(false);
                            activity.mCurrentBarVisibility = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });

                    activity.mTitleBar.startAnimation(topAnim);
                    activity.mBottomBar.startAnimation(bottomAnim);
                    break;
            }
        }
    }

}
