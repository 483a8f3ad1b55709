/*
 * Hosts the camera-control panel shown over a live view, with three tabs: one for steering the
 * camera head and zooming, one for saved preset positions, and one for sound-source detection and
 * motion tracking. onCreateView binds the views, reads the device and camera from the fragment
 * arguments, builds the tabs and wires the listeners. Each tab click checks that tab and unchecks
 * the other two, and onCheckedChanged then shows the panel of the checked tab. Drag, zoom, close
 * and sound-detection actions go to the operation controller of the hosting MultiRealPlayActivity.
 * Preset listing, adding, deleting and moving, and the tracking toggle, run in inner async tasks
 * that update the shared mDeviceInfo, mCameraInfo, mDevicePresetList and the preset adapter.
 */
package com.oblatix.realplay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.oblatix.localmgt.landevice.LanDeviceManage;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.common.HikAsyncTask;
import com.videogo.common.HikHandler;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.devicemgt.DeviceInfoCtrl;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.RootFragment;
import com.videogo.realplay.RealPlayerCtrl;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.req.BaseCameraInfo;
import com.videogo.restful.bean.req.PresetConfig;
import com.videogo.restful.bean.req.PresetSet;
import com.videogo.restful.bean.resp.DevicePreset;
import com.videogo.restful.model.devicemgr.DevicePresetListGetReq;
import com.videogo.restful.model.devicemgr.DevicePresetListGetResp;
import com.videogo.restful.model.devicemgr.PresetConfigResp;
import com.videogo.restful.model.devicemgr.PresetSetResp;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.BitmapUtils;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.ScreenOrientationHelper;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.CustomTouchListener;
import com.videogo.widget.WaitDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 监控画面里的ptz控制界面
 * @see MultiRealPlayActivity
 */
public class RealPlayPtzFragment extends RootFragment implements Handler.Callback, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, PtzControlCircle.onDirectionListener,
        RealPlayPresetAdapter.OnPresetClickListener {
    private static final String TAG = RealPlayPtzFragment.class.getSimpleName();

    /**
     * 关闭ptz提示
     */
    public static final int MSG_CLOSE_PTZ_PROMPT = 2000;

    /**
     * 云台控制圆圈指向左边
     */
    public static final int DRAG_LEFT_END = 6;

    /**
     * 云台控制圆圈指向右边
     */
    public static final int DRAG_RIGHT_END = 7;

    /**
     * 云台控制圆圈指向上边
     */
    public static final int DRAG_UP_END = 8;

    /**
     * 云台控制圆圈指向下边
     */
    public static final int DRAG_DOWN_END = 9;

    /**
     * Root view inflated in onCreateView. It is the anchor for the add-preset popup, and initTabUI
     * looks up divider views through it.
     */
    private View mPgaeView;
    private PtzControlCircle mPtzControlCircle;

    /**
     * The three tab buttons. Each gets a click listener, which keeps exactly one of them checked,
     * and a checked-change listener, which swaps the visible panel.
     */
    private CheckTextButton mPtzControlTab;
    private CheckTextButton mQuicklyLocateTab;
    private CheckTextButton mSourceDetectionTab;
    private LinearLayout mPtzControlLy;
    private ImageButton mCloseBtn;
    private TextView mCancelTv;
    private ImageButton mDeleteBtn;
    private ImageButton enlargeIv;
    private ImageButton narrowIv;
    private RelativeLayout mQuicklyLocateLy;
    private LinearLayout mAddLocateLy;
    private ImageView mAddLocateIv;
    private LinearLayout mSourceDetectionLy;

    @BindView(R.id.source_detection_ly_1)
    RelativeLayout mSourceDetectionly1;
    @BindView(R.id.source_translator_ly)
    RelativeLayout mSourceTranslatorLy;
    @BindView(R.id.source_translator_btn)
    Button mSourceTranslatorBtn;

    @BindView(R.id.quickly_vdhl_ly)
    LinearLayout mVDHLayout;
    @BindView(R.id.reset_tv)
    TextView mResetTv;
    @BindView(R.id.detector_linkage_tv)
    TextView mDetectorLinkTv;
    @BindView(R.id.source_line)
    View mSourceLine;

    /**
     * Set in initData from the LAN manager or the cloud camera manager, and may be null. The
     * add-preset click reads its serial and channel, so it must be set whenever the popup is used.
     */
    private CameraInfoEx mCameraInfo = null;
    private DeviceInfoEx mDeviceInfo = null;
    /**
     * Null until presets are known. In cloud mode it starts as the camera's cached list;
     * GetDevicePresetListTask replaces it, and the first successful add makes it the same list
     * object as mCameraInfo.devicePresetList.
     */
    private List<DevicePreset> mDevicePresetList = null;

    /**
     * Popup for naming a new preset. openAddQuicklyLocatePopupWindow creates it together with
     * mLocateNameEt and mAddLocateBtn, and closeAddQuickLocatePopupWindow sets all three back to
     * null.
     */
    private PopupWindow mAddQuicklyLocatePopupWindow;
    private EditText mLocateNameEt = null;
    private Button mAddLocateBtn = null;
    /**
     * Temporary snapshot file written when the popup opens and sent as the preset image. It is
     * null when the capture or the save failed, so a preset can be added without an image.
     */
    private File mLocateImageFile;

    /**
     * Created in initData with this fragment as its callback, so messages reach handleMessage. The
     * zoom buttons also use it to post the delayed zoom stop.
     */
    private HikHandler mHandler = null;

    private RealPlayPresetAdapter mRealPlayPresetAdapter = null;
    private ListView mQuicklyLocateListView;
    private Button mSourceDetectionBtn;
    private ProgressBar mSourceDetectionPb;
    /**
     * Spinner for the tracking toggle. findViews hides it, and SwitchStatusSynch shows it for the
     * length of one request.
     */
    @BindView(R.id.source_translator_progress)
    ProgressBar mSourceTranslatorPb;

    private LinearLayout mPtzPromptLy;
    /**
     * Preset edit mode. setIsEditing flips it, and a successful delete sets it back to false.
     */
    private boolean mIsEditing = false;

    private CustomTouchListener mRealPlayTouchListener;

    /**
     * Shared settings singleton. initPtzPromptUI reads and persists ptzPromptCount through it.
     */
    private LocalInfo mLocalInfo = null;

    /**
     * Injected by the host through setScreenOrientationHelper. While it is null, the screen
     * orientation is not locked when the add-preset popup opens.
     */
    private ScreenOrientationHelper mScreenOrientationHelper = null;

    @BindView(R.id.quickly_op_ly)
    LinearLayout quicklyOpLy;

    /**
     * Created lazily on a click of the preset tab, and only for devices with full-screen PTZ
     * support. onDestroy releases it.
     */
    private PtzOverViewHelper mPtzOverViewHelper;
    /**
     * Tracking toggle currently in flight. Starting a new toggle cancels the previous one, so at
     * most one is kept.
     */
    private SwitchStatusSynch mSwitchStatusSynch;
    /**
     * Read from the arguments. When true, camera and device come from LanDeviceManage, no cached
     * preset list is loaded, and the steering tab stays visible whatever the device reports.
     */
    private boolean isLan = false;

    /**
     * The call order matters. Binding comes first because findViews touches the bound
     * mSourceTranslatorPb. initData runs before initViews because the tab setup reads mDeviceInfo.
     * initViews runs before setListener because setListener registers on the adapter that
     * initViews creates.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        mPgaeView = inflater.inflate(R.layout.ptz_control_page, container, false);
        ButterKnife.bind(this, mPgaeView);
        findViews(mPgaeView);
        initData();
        initViews();
        setListener();
        return mPgaeView;
    }

    /**
     * Must be called before the add-preset popup opens for the orientation lock to apply.
     */
    public void setScreenOrientationHelper(ScreenOrientationHelper mScreenOrientationHelper){
        this.mScreenOrientationHelper = mScreenOrientationHelper;
    }

    /**
     * Tears down after the fragment: it returns the activity to sensor-driven orientation, empties
     * and detaches the preset adapter, cancels any tracking toggle and releases the overview
     * helper.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        if (mLocateImageFile != null) {
            // deleteOnExit only schedules removal for when the JVM exits; it does not delete the
            // file now.
            mLocateImageFile.deleteOnExit();
            mLocateImageFile = null;
        }

        if (mRealPlayPresetAdapter != null) {
            mRealPlayPresetAdapter.setDevicePresetList(null);
            mRealPlayPresetAdapter.notifyDataSetChanged();
        }

        if (null != mQuicklyLocateListView) {
            mQuicklyLocateListView.setAdapter(null);
        }
        if (mSwitchStatusSynch != null) {
            mSwitchStatusSynch.cancel(true);
            mSwitchStatusSynch = null;
        }
        if (null != mPtzOverViewHelper) {
            mPtzOverViewHelper.onDestory();
            mPtzOverViewHelper = null;
        }
    }

    private void findViews(View convertView) {
        mPtzControlLy = (LinearLayout) convertView.findViewById(R.id.ptz_control_ly);
        mCancelTv = (TextView) convertView.findViewById(R.id.cancel_tv);
        mDeleteBtn = (ImageButton) convertView.findViewById(R.id.delete_btn);
        mCloseBtn = (ImageButton) convertView.findViewById(R.id.close_btn);

        mPtzControlTab = (CheckTextButton) convertView.findViewById(R.id.ptz_control_tab);
        mQuicklyLocateTab = (CheckTextButton) convertView.findViewById(R.id.quickly_locate_tab);
        mSourceDetectionTab = (CheckTextButton) convertView.findViewById(R.id.source_detection_tab);
        mPtzPromptLy = (LinearLayout) convertView.findViewById(R.id.ptz_prompt_ly);
        mPtzControlCircle = (PtzControlCircle) convertView.findViewById(R.id.ptz_control_circle);
        mPtzControlCircle.setDragNone();

        enlargeIv = (ImageButton) convertView.findViewById(R.id.enlarge_button);
        narrowIv = (ImageButton) convertView.findViewById(R.id.narrow_button);

        mQuicklyLocateLy = (RelativeLayout) convertView.findViewById(R.id.quickly_locate_ly);
        mQuicklyLocateListView = (ListView) convertView.findViewById(R.id.quickly_locate_list);
        mAddLocateLy = (LinearLayout) convertView.findViewById(R.id.add_locate_ly);
        mAddLocateIv = (ImageView) convertView.findViewById(R.id.add_locate_iv);

        mSourceDetectionLy = (LinearLayout) convertView.findViewById(R.id.source_detection_ly);
        mSourceDetectionBtn = (Button) convertView.findViewById(R.id.source_detection_btn);
        mSourceDetectionPb = (ProgressBar) convertView.findViewById(R.id.source_detection_progress);

        mSourceTranslatorPb.setVisibility(View.GONE);

    }

    /**
     * getArguments must be non-null here. Example: a device id with no channel extra resolves
     * channel 1, and the LAN flag defaults to false, which takes the cloud managers' path.
     */
    private void initData() {
        Bundle bundle = getArguments();
        String deviceId = bundle.getString("com.mculaviewone.EXTRA_DEVICE_ID");
        int channelNo = bundle.getInt("com.mculaviewone.EXTRA_CHANNEL_NO", 1);
        isLan = bundle.getBoolean("com.mculaviewone.EXTRA_FLAG",false);
        // The LAN branch leaves mDevicePresetList null, so the first check of the preset tab
        // always triggers a fetch.
        if(isLan) {
            mCameraInfo = LanDeviceManage.getInstance().getLanCamera(deviceId, channelNo);
            mDeviceInfo = LanDeviceManage.getInstance().getLanDevice(deviceId);
        }else {
            mCameraInfo = CameraManager.getInstance().getCameraInfoEx(deviceId, channelNo);
            if (mCameraInfo != null) {
                mDevicePresetList = mCameraInfo.devicePresetList;
            }
            mDeviceInfo = DeviceManager.getInstance().getDeviceInfoExById(deviceId);
        }
        mHandler = new HikHandler(this);

        mLocalInfo = LocalInfo.getInstance();
    }

    /**
     * The preset tab label depends on full-screen PTZ support, and onCheckedChanged sets the same
     * label again each time the tab is toggled.
     */
    private void initViews() {
        initTabUI();
        mRealPlayPresetAdapter = new RealPlayPresetAdapter(getActivity());
        mRealPlayPresetAdapter.setDevicePresetList(mDevicePresetList);
        mQuicklyLocateListView.setAdapter(mRealPlayPresetAdapter);

        updateTranslatorStatus();

        if (isSupportFullScreenPtz()) {
            mQuicklyLocateTab.setText(R.string.quickly_locate);
        } else {
            mQuicklyLocateTab.setText(R.string.quickly_locate_1);
        }
    }

    /**
     * The tracking button is drawn as on only when getMobileTracking() returns 1. A null device is
     * drawn as off. SwitchStatusSynch calls this again after a successful toggle.
     */
    private void updateTranslatorStatus() {
        if (null != mDeviceInfo && 1 == mDeviceInfo.getMobileTracking()){
            mSourceTranslatorBtn.setBackgroundResource(R.drawable.move_track_on_2x);
        }else{
            mSourceTranslatorBtn.setBackgroundResource(R.drawable.move_track_sel_2x);
        }
    }

    private void initTabUI() {
        mPtzControlTab.toggleEnabled = false;
        mQuicklyLocateTab.toggleEnabled = false;
        mSourceDetectionTab.toggleEnabled = false;

        boolean isShowTab;

        // iShowNum starts at 3 and drops by one for each hidden tab. Example: a cloud device that
        // is not shared, has neither pan axis, supports presets and has neither SSL nor tracking
        // gives 3 - 1 - 1 = 1, so isShowTab becomes true and the whole tab strip is hidden.
        int iShowNum = 3;
        if (null != mDeviceInfo) {
            // The steering tab is hidden only when neither the left-right nor the top-bottom
            // capability equals 1, and never for LAN devices.
            if ((mDeviceInfo.getSupportPtzLeftRight() != 1 && mDeviceInfo.getSupportPtzTopBottom() != 1) && !isLan) {
                mPtzControlTab.setVisibility(View.GONE);
                mPgaeView.findViewById(R.id.quickly_locate_line).setVisibility(View.GONE);
                iShowNum -= 1;
            }

            // The preset tab is also hidden for a device that lacks preset support and lacks
            // full-screen PTZ.
            if ((mDeviceInfo.getSupportPreset() != 1 && !isSupportFullScreenPtz()) || mDeviceInfo.isShared()) {
                // 共享时不显示快速定位
                mQuicklyLocateTab.setVisibility(View.GONE);
                mPgaeView.findViewById(R.id.quickly_locate_line).setVisibility(View.GONE);
                iShowNum -= 1;
            }

            // The detection tab is also hidden when the device has neither SSL nor intelligent
            // tracking.
            if (((mDeviceInfo.getSupportSsl() != 1) && (mDeviceInfo.getSupportIntelligentTrack() != 1))
                    || mDeviceInfo.isShared()) {
                //共享时不显示声源检测
                mSourceDetectionTab.setVisibility(View.GONE);
                mPgaeView.findViewById(R.id.source_detection_line).setVisibility(View.GONE);
                iShowNum -= 1;
            }
        }

        if (iShowNum == 1){
            isShowTab = true;
        }else{
            isShowTab = false;
        }

        // Picks the starting tab in this order: the preset tab if it is visible and there are
        // presets or full-screen PTZ; else the steering tab if it is visible; else sound
        // detection. The click is posted so that it runs after onCreateView returns and
        // setListener has registered the listeners that react to it.
        if (mQuicklyLocateTab.getVisibility() == View.VISIBLE
                && ((mDevicePresetList != null && mDevicePresetList.size() > 0) || isSupportFullScreenPtz())) {
            mQuicklyLocateTab.post(new Runnable() {
                @Override
                public void run() {
                    mQuicklyLocateTab.performClick();
                }
            });
        } else if (mPtzControlTab.getVisibility() == View.VISIBLE) {
            mPtzControlTab.post(new Runnable() {
                @Override
                public void run() {
                    mPtzControlTab.performClick();
                }
            });
        } else {
            //默认声源检测
            mSourceDetectionTab.post(new Runnable() {
                @Override
                public void run() {
                    mSourceDetectionTab.performClick();
                }
            });
        }


        // Hiding happens after the selection above. The posted click still calls the listeners, so
        // the single remaining tab's panel is shown without a visible tab strip.
        if(isShowTab){
            mQuicklyLocateTab.setVisibility(View.GONE);
            mPtzControlTab.setVisibility(View.GONE);
            mSourceDetectionTab.setVisibility(View.GONE);

            mPgaeView.findViewById(R.id.ptz_tab).setVisibility(View.GONE);
            mPgaeView.findViewById(R.id.ptz_line).setVisibility(View.GONE);
        }

    }

    /**
     * Tabs get both kinds of listener: onClick enforces that one tab is checked, and the
     * setChecked calls it makes trigger onCheckedChanged, which swaps the panels.
     */
    private void setListener() {
        mCancelTv.setOnClickListener(this);
        mDeleteBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);

        enlargeIv.setOnClickListener(this);
        narrowIv.setOnClickListener(this);

        mPtzControlTab.setOnCheckedChangeListener(this);
        mQuicklyLocateTab.setOnCheckedChangeListener(this);
        mSourceDetectionTab.setOnCheckedChangeListener(this);

        mPtzControlTab.setOnClickListener(this);
        mQuicklyLocateTab.setOnClickListener(this);
        mSourceDetectionTab.setOnClickListener(this);
        mSourceDetectionBtn.setOnClickListener(this);

        mRealPlayPresetAdapter.setOnPresetClickListener(this);

        mAddLocateIv.setOnClickListener(this);

        // Of these callbacks, only onEnd and onDrag do anything: they forward to the host
        // controller's stopDrag and startDrag. canZoom returns false, so pinch zoom is refused.
        mRealPlayTouchListener = new CustomTouchListener() {

            @Override
            public void onZoomChange(float oldScale, RectF oldRect, RectF newRect) {
            }

            @Override
            public void onZoom(float scale) {
            }

            @Override
            public void onSingleClick() {
            }

            @Override
            public boolean canZoom(float scale) {
                return false;
            }

            @Override
            public void onMove(View v, MotionEvent event) {
            }

            @Override
            public void onEnd(int direction) {
                LogUtil.debugLog(TAG, "onEnd:" + direction);
                Activity activity = getActivity();
                if ((activity instanceof MultiRealPlayActivity) && mDeviceInfo != null) {
                    ((MultiRealPlayActivity) activity).getOpControl().stopDrag(true);
                }
            }

            @Override
            public void onDrag(int directionX, float moveX, float moveY) {
                LogUtil.debugLog(TAG, "onDrag:" + directionX);
                Activity activity = getActivity();
                if ((activity instanceof MultiRealPlayActivity) && mDeviceInfo != null) {
                    ((MultiRealPlayActivity) activity).getOpControl().startDrag(directionX,
                            moveX, moveY, true);
                }
            }

            @Override
            public boolean canDrag(int directionX) {
                // 只允许上下左右四个方向拖动
                return (1 == directionX || 2 == directionX
                        || 3 == directionX || 4 == directionX);
            }

            @Override
            public void onDown(View v, MotionEvent event) {
            }

            @Override
            public void onDoubleClick(MotionEvent event) {
            }
        };
        // Drags on the steering circle arrive at judgeDirection and onEnd below.
        mPtzControlCircle.setDirectionListener(this);
    }

    /**
     * Lets the host pass a direction to the circle's setEnd.
     */
    public void setControlCircleLimit(int direction){
        mPtzControlCircle.setEnd(direction);
    }

    /**
     * Circle drag callback. It starts a controller drag in the given direction with the move
     * offsets. It does nothing when the host is not a MultiRealPlayActivity or when no device was
     * resolved.
     */
    @Override
    public void judgeDirection(int directionX, float moveX, float moveY) {
        LogUtil.debugLog(TAG, "onDrag:" + directionX);
        Activity activity = getActivity();
        if ((activity instanceof MultiRealPlayActivity) && mDeviceInfo != null) {
            ((MultiRealPlayActivity) activity).getOpControl().startDrag(directionX,
                    moveX, moveY, true);
        }
    }

    /**
     * Pairs with judgeDirection: releasing the circle stops the drag under the same host and
     * device conditions.
     */
    @Override
    public void onEnd() {
        Activity activity = getActivity();
        if ((activity instanceof MultiRealPlayActivity) && mDeviceInfo != null) {
            ((MultiRealPlayActivity) activity).getOpControl().stopDrag(true);
        }
    }

    /**
     * Runs for both checking and unchecking. Each tab recolours itself, and an unchecked panel
     * becomes INVISIBLE, so it keeps its layout space. Only the tab being checked hides the zoom
     * buttons and the circle.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.ptz_control_tab:
                mPtzPromptLy.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                // The circle is made visible on both check and uncheck of this tab. Because
                // onClick checks the clicked tab before unchecking the others, unchecking this tab
                // during another tab's click does not hide the circle; the other tab's checked
                // branch hides it.
                mPtzControlCircle.setVisibility(View.VISIBLE);
                // Zoom buttons are only touched for devices that report zoom support equal to 1,
                // so on other devices they keep their layout state.
                if (null != mDeviceInfo && mDeviceInfo.getSupportPtzZoom() == 1) {
                    enlargeIv.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    narrowIv.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
                mPtzControlTab.setBackgroundColor(
                        isChecked ? getResourcesEx().getColor(R.color.c1) : getResourcesEx().getColor(R.color.ptz_tab_bg_color));
                break;
            case R.id.quickly_locate_tab:
                mQuicklyLocateTab
                        .setBackgroundColor(isChecked ? getResourcesEx().getColor(R.color.c1) : getResourcesEx().getColor(R.color.ptz_tab_bg_color));

                if (isChecked) {
                    enlargeIv.setVisibility(View.GONE);
                    narrowIv.setVisibility(View.GONE);
                    mPtzControlCircle.setVisibility(View.GONE);
                }
                // Full-screen PTZ devices get the overview layout and operation strip instead of
                // the preset list, and no delete button.
                if (isSupportFullScreenPtz()) {
                    mVDHLayout.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                    quicklyOpLy.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                    mQuicklyLocateLy.setVisibility(View.GONE);
                    mQuicklyLocateTab.setText(R.string.quickly_locate);
                    mDeleteBtn.setVisibility(View.GONE);
                } else {
                    mQuicklyLocateLy.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);

                    mVDHLayout.setVisibility(View.GONE);
                    mQuicklyLocateLy.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);

                    mQuicklyLocateTab.setText(R.string.quickly_locate_1);
                    mDeleteBtn.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                    quicklyOpLy.setVisibility(View.GONE);

                    // Refreshes the delete button, add hint and list visibility for the current
                    // list before any fetch finishes.
                    initQuicklyLocateUI();
                    //快速定位列表
                    if (isChecked
                            && (mDevicePresetList == null || (mCameraInfo != null && mCameraInfo.isPresetListExpired()))) {
                        new GetDevicePresetListTask(getActivity()).execute(mCameraInfo);
                    }

                }
                break;
            case R.id.source_detection_tab:
                mSourceDetectionLy.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                mSourceDetectionTab.setBackgroundColor(
                        isChecked ? getResourcesEx().getColor(R.color.c1) : getResourcesEx().getColor(R.color.ptz_tab_bg_color));

                if (isChecked) {
                    enlargeIv.setVisibility(View.GONE);
                    narrowIv.setVisibility(View.GONE);
                    mPtzControlCircle.setVisibility(View.GONE);
                }

                // Reloads mDeviceInfo and redraws the sound button before the sub-panels below are
                // chosen.
                initSoundLocalizationUI();

                // The SSL row and the tracking row are shown independently, and the divider
                // between them appears only when both capabilities equal 1.
                if (null != mDeviceInfo && mDeviceInfo.getSupportSsl() == 1) {
                    mSourceDetectionly1.setVisibility(View.VISIBLE);
                } else {
                    mSourceDetectionly1.setVisibility(View.GONE);
                }

                if (null != mDeviceInfo && 1 == mDeviceInfo.getSupportIntelligentTrack()) {
                    mSourceTranslatorLy.setVisibility(View.VISIBLE);
                } else {
                    mSourceTranslatorLy.setVisibility(View.GONE);
                }

                if (null != mDeviceInfo
                        && 1 == mDeviceInfo.getSupportIntelligentTrack()
                        && mDeviceInfo.getSupportSsl() == 1) {
                    mSourceLine.setVisibility(View.VISIBLE);
                } else {
                    mSourceLine.setVisibility(View.GONE);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Returns false when no device was resolved.
     */
    private boolean isSupportFullScreenPtz() {
        return mDeviceInfo != null && mDeviceInfo.getSupportFullScreenPtz() == 1;
    }

    /**
     * Toggles preset edit mode. In edit mode the delete button gives way to the cancel text, and
     * the adapter is told the new state. Reached from the delete button, the cancel text and a
     * long press on a preset.
     */
    private void setIsEditing() {
        if (mIsEditing) {
            mIsEditing = false;
            mDeleteBtn.setVisibility(View.VISIBLE);
            mCancelTv.setVisibility(View.GONE);
        } else {
            // 开始编辑
            HikStat.onEvent(HikAction.ACTION_REAL_rapid_positioning_edit);
            mIsEditing = true;
            mDeleteBtn.setVisibility(View.GONE);
            mCancelTv.setVisibility(View.VISIBLE);
        }
        mRealPlayPresetAdapter.setIsEditing(mIsEditing);
    }

    @OnClick
    @Override
    public void onClick(View v) {
        // Captured as final so the delayed zoom-stop runnables can reach the controller.
        final Activity parent = getActivity();
        switch (v.getId()) {
            case R.id.add_locate_iv:
                HikStat.onEvent(HikAction.ACTION_REAL_rapid_positioning_add);
                openAddQuicklyLocatePopupWindow();
                break;
            // Starts a zoom (2f to enlarge, 1.0f to narrow) and posts a stop 1000 ms later, so
            // each tap zooms for about one second.
            case R.id.enlarge_button:
                if (parent instanceof MultiRealPlayActivity && mDeviceInfo != null
                        && mDeviceInfo.getSupportPtzZoom() == 1) {
                    ((MultiRealPlayActivity) parent).getOpControl().onZoom(null, 2f);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((MultiRealPlayActivity) parent).getOpControl().stopPtzZoom();
                        }
                    }, 1000);
                }
                break;
            case R.id.narrow_button:
                if (parent instanceof MultiRealPlayActivity && mDeviceInfo != null
                        && mDeviceInfo.getSupportPtzZoom() == 1) {
                    ((MultiRealPlayActivity) parent).getOpControl().onZoom(null, 1.0f);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((MultiRealPlayActivity) parent).getOpControl().stopPtzZoom();
                        }
                    }, 1000);
                }
                break;
            // Asks the host controller to remove this fragment.
            case R.id.close_btn:
                if (parent instanceof MultiRealPlayActivity) {
                    ((MultiRealPlayActivity) parent).getOpControl().destoryPtzFragment();
                }
                break;
            case R.id.close_iv:
                closeAddQuickLocatePopupWindow();
                break;
            // Builds the preset from the camera's serial and channel, the typed name (an empty
            // string when the text is null) and the snapshot file, which may be null. The add
            // button is only enabled once the name is non-empty.
            case R.id.add_btn:
                PresetSet presetSet = new PresetSet();
                presetSet.setSubSerial(mCameraInfo.getDeviceSerial());
                presetSet.setChannelNo(mCameraInfo.getChannelNo());
                if (null != mLocateNameEt) {
                    Editable editable = mLocateNameEt.getText();
                    presetSet.setName((null != editable) ? editable.toString() : "");
                }
                presetSet.setFiledata(mLocateImageFile);
                
                new AddDevicePresetTask(getActivity()).execute(presetSet);
                break;
            case R.id.delete_btn:
            case R.id.cancel_tv:
                setIsEditing();
                break;
            // Each tab click checks the clicked tab in white text and unchecks the other two in
            // c3. Every setChecked call fires onCheckedChanged, so panels change as a side effect.
            case R.id.ptz_control_tab:
                HikStat.onEvent(HikAction.ACTION_REAL_pcontrol);
                if (!mPtzControlTab.isChecked()) {
                    mPtzControlTab.setChecked(true);
                    mPtzControlTab.setTextColor(getResourcesEx().getColor(R.color.white));
                }
                mQuicklyLocateTab.setChecked(false);
                mQuicklyLocateTab.setTextColor(getResourcesEx().getColor(R.color.c3));
                mSourceDetectionTab.setChecked(false);
                mSourceDetectionTab.setTextColor(getResourcesEx().getColor(R.color.c3));
                break;

            // The statistics event depends on full-screen PTZ support. The overview helper is
            // built on the first such click and then reused.
            case R.id.quickly_locate_tab:
                if (isSupportFullScreenPtz()) {
                    HikStat.onEvent(HikAction.ACTION_REAL_panorama);
                } else {
                    HikStat.onEvent(HikAction.ACTION_REAL_rapid_positioning);
                }

                if (!mQuicklyLocateTab.isChecked()) {
                    mQuicklyLocateTab.setChecked(true);
                    mQuicklyLocateTab.setTextColor(getResourcesEx().getColor(R.color.white));
                }
                mPtzControlTab.setChecked(false);
                mPtzControlTab.setTextColor(getResourcesEx().getColor(R.color.c3));
                mSourceDetectionTab.setChecked(false);
                mSourceDetectionTab.setTextColor(getResourcesEx().getColor(R.color.c3));


                if (null == mPtzOverViewHelper && isSupportFullScreenPtz()) {
                    mPtzOverViewHelper = new PtzOverViewHelper(getActivity(), mVDHLayout, mResetTv, mDetectorLinkTv, mDeviceInfo);
                }

                break;
            case R.id.source_detection_tab:
                HikStat.onEvent(HikAction.ACTION_REAL_sound_source_detection);
                if (!mSourceDetectionTab.isChecked()) {
                    mSourceDetectionTab.setChecked(true);
                    mSourceDetectionTab.setTextColor(getResourcesEx().getColor(R.color.white));
                }
                mPtzControlTab.setChecked(false);
                mPtzControlTab.setTextColor(getResourcesEx().getColor(R.color.c3));
                mQuicklyLocateTab.setChecked(false);
                mQuicklyLocateTab.setTextColor(getResourcesEx().getColor(R.color.c3));

                break;
            // Asks for the opposite of the current sound-detection status: 1 becomes 0, and any
            // other value becomes 1. The spinner shown here is hidden again by
            // initSoundLocalizationUI.
            case R.id.source_detection_btn:
                HikStat.onEvent(HikAction.ACTION_REAL_sound_source_detection_onoff);
                if ((parent instanceof MultiRealPlayActivity) && mDeviceInfo != null) {
                    mSourceDetectionPb.setVisibility(View.VISIBLE);
                    ((MultiRealPlayActivity) parent).getOpControl().setSoundLocalization(
                            (mDeviceInfo.getSoundLocalizationStatus() == 1) ? 0 : 1);
                }
                break;
            // Cancels any pending tracking toggle before starting a new one for the current
            // device.
            case R.id.source_translator_btn:
                HikStat.onEvent(HikAction.ACTION_REAL_intelligent_tracking_tracker);
                if (null != mSwitchStatusSynch) {
                    mSwitchStatusSynch.cancel(true);
                    mSwitchStatusSynch = null;
                }

                if (null != mDeviceInfo) {
                    mSwitchStatusSynch = new SwitchStatusSynch(mDeviceInfo, mSourceTranslatorPb);
                    mSwitchStatusSynch.execute();
                }
                break;
            default:
                break;
        }
    }

    /**
     * A non-empty list shows the list and hides the add hint. The delete button appears only while
     * the preset tab is visible and checked. A null or empty list shows the add hint instead. In
     * both cases the cancel text is hidden.
     */
    public void initQuicklyLocateUI() {
        if (mDevicePresetList != null && mDevicePresetList.size() > 0) {
            if (mQuicklyLocateTab.getVisibility() == View.VISIBLE && mQuicklyLocateTab.isChecked()) {
                mDeleteBtn.setVisibility(View.VISIBLE);
                mCancelTv.setVisibility(View.GONE);
            } else {
                mDeleteBtn.setVisibility(View.GONE);
                mCancelTv.setVisibility(View.GONE);
            }
            mAddLocateLy.setVisibility(View.GONE);
            mQuicklyLocateListView.setVisibility(View.VISIBLE);
        } else {
            mDeleteBtn.setVisibility(View.GONE);
            mCancelTv.setVisibility(View.GONE);
            mAddLocateLy.setVisibility(View.VISIBLE);
            mQuicklyLocateListView.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the device first, hides the detection spinner, then picks the sound button
     * drawable from whether the status equals 1. With no device, the drawable is left unchanged.
     */
    public void initSoundLocalizationUI() {
        updateDeviceInfo();
        mSourceDetectionPb.setVisibility(View.GONE);
        if (null != mDeviceInfo) {
            if (mDeviceInfo.getSoundLocalizationStatus() == 1) {
                mSourceDetectionBtn.setBackgroundResource(R.drawable.open_sound_btn);
            } else {
                mSourceDetectionBtn.setBackgroundResource(R.drawable.off_sound_btn);
            }
        }
    }

    /**
     * Re-reads the device from DeviceManager by its id, replacing the field with whatever the
     * manager returns.
     */
    public void updateDeviceInfo() {
        if (mDeviceInfo != null) {
            mDeviceInfo = DeviceManager.getInstance().getDeviceInfoExById(
                    mDeviceInfo.getDeviceID());
        }
    }

    /**
     * Cancels any pending MSG_CLOSE_PTZ_PROMPT messages on the handler.
     */
    public void setPtzPromptIv(int flalsh) {
        mHandler.removeMessages(MSG_CLOSE_PTZ_PROMPT);
    }

    /**
     * Shows the zoom buttons and circle while the stored count is below 3, and persists the
     * incremented count under PTZ_PROMPT_COUNT. Example: count 2 shows the controls and stores 3,
     * after which further calls do nothing.
     */
    private void initPtzPromptUI() {
        if (mLocalInfo.ptzPromptCount < 3) {
            if (null != mDeviceInfo && mDeviceInfo.getSupportPtzZoom() == 1) {
                enlargeIv.setVisibility(View.VISIBLE);
                narrowIv.setVisibility(View.VISIBLE);
            }
            mPtzControlCircle.setVisibility(View.VISIBLE);
            int promptCount = mLocalInfo.ptzPromptCount + 1;
            mLocalInfo.ptzPromptCount = promptCount;
            if (mLocalInfo.editor != null) {
                mLocalInfo.editor.putInt("PTZ_PROMPT_COUNT",
                        promptCount);
                mLocalInfo.editor.commit();
            }
        }
    }

    /**
     * Closes any earlier popup first, then freezes the screen orientation, captures a snapshot as
     * the preset image, and opens a full-screen popup. Dismissing the popup re-enables the
     * orientation helper.
     */
    private void openAddQuicklyLocatePopupWindow() {
        closeAddQuickLocatePopupWindow();

        if (null != mScreenOrientationHelper) {
            // 弹框期间固定当前屏幕方向
            ScreenOrientationHelper helper = mScreenOrientationHelper;
            // Only runs while the helper still holds its activity. Otherwise the popup opens
            // without an orientation lock.
            if (helper.activityRef != null && helper.activityRef.get() != null) {
                helper.enabled = false;
                if (helper.orientationMode != 1) {
                    Activity orientationActivity = helper.activityRef.get();
                    int rotation = orientationActivity.getWindowManager().getDefaultDisplay().getRotation();
                    DisplayMetrics metrics = new DisplayMetrics();
                    orientationActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int widthPixels = metrics.widthPixels;
                    int heightPixels = metrics.heightPixels;
                    // A display is naturally portrait when it is taller than wide at rotation 0 or
                    // 180, or wider than tall at rotation 90 or 270. Example: a 1080x2340 phone at
                    // ROTATION_90 reports 2340x1080, which counts as natural portrait and requests
                    // LANDSCAPE.
                    boolean naturalPortrait = ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
                            && heightPixels > widthPixels)
                            || ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
                            && widthPixels > heightPixels);
                    // Example for a naturally landscape tablet: 2560x1600 at ROTATION_0 is not
                    // natural portrait, so the first switch requests LANDSCAPE for that rotation.
                    if (!naturalPortrait) {
                        switch (rotation) {
                            case Surface.ROTATION_0:
                                orientationActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                break;
                            case Surface.ROTATION_90:
                                orientationActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                                break;
                            case Surface.ROTATION_180:
                                orientationActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                                break;
                            case Surface.ROTATION_270:
                                orientationActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                break;
                            default:
                                orientationActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                break;
                        }
                    } else {
                        switch (rotation) {
                            case Surface.ROTATION_0:
                                orientationActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                break;
                            case Surface.ROTATION_90:
                                orientationActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                break;
                            case Surface.ROTATION_180:
                                orientationActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                                break;
                            case Surface.ROTATION_270:
                                orientationActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                                break;
                            default:
                                orientationActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                break;
                        }
                    }
                } else if (helper.sensors != null && helper.sensorManager != null) {
                    try {
                        helper.sensorManager.unregisterListener(helper, helper.sensors[0]);
                        helper.sensorManager.unregisterListener(helper, helper.sensors[1]);
                        helper.sensors = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (helper.orientationListener != null) {
                    helper.orientationListener.disable();
                }
            }
        }

        final Activity act = getActivity();
        LayoutInflater inflater = (LayoutInflater) act
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.add_quickly_locate_wnd, null, true);
        LinearLayout mAddQuickLocateLy = (LinearLayout) layout
                .findViewById(R.id.add_quick_locate_ly);
        // Returning true consumes every key event that reaches this layout.
        mAddQuickLocateLy.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                LogUtil.infoLog(TAG, "Ignoring key events...");
                return true;
            }
        });
        mLocateNameEt = (EditText) layout.findViewById(R.id.name_et);
        // Enables the add button only while the name is non-empty. The null check is needed
        // because the button field is still null when this watcher is registered, and it becomes
        // null again whenever the popup is closed.
        mLocateNameEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mAddLocateBtn == null) {
                    return;
                }
                if (s.toString().length() == 0) {
                    mAddLocateBtn.setEnabled(false);
                } else {
                    mAddLocateBtn.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ImageView locateIv = (ImageView) layout.findViewById(R.id.locate_iv);
        Bitmap capture = null;
        try {
            // The snapshot comes from the host controller. When there is no snapshot, a
            // capture-failed toast is shown and the popup opens without an image.
            if (act instanceof MultiRealPlayActivity) {
                capture = ((MultiRealPlayActivity) act).getOpControl().getOpPictrue();
            }
            if (capture == null) {
                Utils.showToast(getActivity(), R.string.capture_failed);
            } else {
                // 截图成功
                String captureImagePathName = LocalInfo.getInstance().getFilePath();
                // Every popup writes to the same file under the app file path, so each new
                // snapshot overwrites the previous one.
                mLocateImageFile = new File(captureImagePathName, "/CaptureImage/temp");
                if (BitmapUtils.saveBitmap(mLocateImageFile, capture)) {
                    // When the save reports success but no regular file exists, or when the save
                    // fails, the file reference is dropped so the add request carries no image.
                    if (!mLocateImageFile.exists() ||
                            !mLocateImageFile.isFile()) {
                        if (null != mLocateImageFile) {
                            mLocateImageFile.deleteOnExit();
                            mLocateImageFile = null;
                        }
                    } else {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) locateIv
                                .getLayoutParams();
                        // The preview is decoded from the saved file at the ImageView's layout
                        // size. The full capture can be recycled afterwards because only the
                        // decoded copy is shown.
                        Bitmap scaledBit = BitmapUtils.decodeBitmap(mLocateImageFile,
                                params.width, params.height);
                        locateIv.setImageBitmap(scaledBit);
                    }
                } else {
                    if (null != mLocateImageFile) {
                        mLocateImageFile.deleteOnExit();
                        mLocateImageFile = null;
                    }
                }
                capture.recycle();
            }
        } catch (Exception e) {
            Utils.showToast(getActivity(), R.string.capture_failed);
            LogUtil.errorLog(TAG, e.getMessage(), e);
        }
        View closeIv = layout.findViewById(R.id.close_iv);
        closeIv.setOnClickListener(this);

        mAddLocateBtn = (Button) layout.findViewById(R.id.add_btn);
        mAddLocateBtn.setEnabled(false);
        mAddLocateBtn.setOnClickListener(this);

        // -1 is MATCH_PARENT for both width and height, and true makes the popup focusable so the
        // name field can take input.
        mAddQuicklyLocatePopupWindow = new PopupWindow(layout, -1, -1, true);

        /*弹出键盘时调整弹框大小*/
        mAddQuicklyLocatePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        /*7.0及以上使用showAsDropDown显示*/
        if (Build.VERSION.SDK_INT < 24) {
            mAddQuicklyLocatePopupWindow.showAtLocation(mPgaeView, Gravity.CENTER, 0, 0);
        } else {
            mAddQuicklyLocatePopupWindow.showAsDropDown(mPgaeView, 0, 0, Gravity.CENTER);
        }

        mAddQuicklyLocatePopupWindow.update();
        // The dismiss listener is set after showing. It re-enables the orientation helper that the
        // start of this method disabled.
        mAddQuicklyLocatePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (null != mScreenOrientationHelper) {
                    mScreenOrientationHelper.enable();
                }
            }
        });
    }

    /**
     * Dismisses the popup if it is showing and only prints any exception. The three popup fields
     * are cleared in every case, so the text watcher and later clicks see no popup.
     */
    private void closeAddQuickLocatePopupWindow() {
        try {
            if (mAddQuicklyLocatePopupWindow != null) {
                if (mAddQuicklyLocatePopupWindow.isShowing()) {
                    mAddQuicklyLocatePopupWindow.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mLocateNameEt = null;
        mAddLocateBtn = null;
        mAddQuicklyLocatePopupWindow = null;
    }

    /**
     * No message type is handled: every message falls through and the method returns false. When
     * the handler is finishing, it returns false before looking at the message.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (mHandler.isFinishing()) {
            return false;
        }
        switch (msg.what) {
            default:
                break;
        }
        return false;
    }

    /**
     * Preset deletion. On success, the task removes the preset from the adapter and leaves edit
     * mode.
     */
    @Override
    public void onDeleteClick(DevicePreset preset) {
        // 删除快速定位
        ConfigDevicePresetTask task = new ConfigDevicePresetTask(getActivity(), preset);
        task.mConfig = 8;
        task.execute(8);
    }

    @Override
    public void onAddClick() {
        openAddQuicklyLocatePopupWindow();
    }

    /**
     * Moves the camera to the tapped preset. The field mConfig is still 0 when onPreExecute runs,
     * so the wait dialog gets no special text.
     */
    @Override
    public void onItemClick(DevicePreset preset) {
        // 定位
        new ConfigDevicePresetTask(getActivity(), preset).execute(9);
    }

    /**
     * A long press toggles edit mode, the same as the delete and cancel controls.
     */
    @Override
    public void onLongClick() {
        setIsEditing();
    }

    /**
     * Shows a non-cancelable saving dialog as soon as it is constructed. It then posts the
     * PresetSet to /api/device/preset/set and returns the created DevicePreset. A
     * VideoGoNetSDKException is recorded as an error code and description, and the task returns
     * null.
     */
    class AddDevicePresetTask extends HikAsyncTask<PresetSet, Void, DevicePreset> {
        private WaitDialog mWaitDialog;
        private int mErrorCode = 0;
        private String mResultDes = null;
        private Context mContext;

        public AddDevicePresetTask(Context context) {
            mContext = context;
            mWaitDialog = new WaitDialog(this.mContext);
            mWaitDialog.setWaitText(mContext.getString(R.string.saving));
            mWaitDialog.setCancelable(false);
            mWaitDialog.show();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected DevicePreset doInBackground(PresetSet... param) {
            PresetSet presetSet = param[0];
            try {
                String url = "/api/device/preset/set";
                VideoGoNetSDK.getInstance();
                return (DevicePreset) RestfulUtils
                        .postData(presetSet, url, new PresetSetResp(),
                                true);
            } catch (VideoGoNetSDKException e) {
                mErrorCode = e.getErrorCode();
                mResultDes = e.getResultDes();
                return null;
            }
        }

        @Override
        protected void onPostExecute(DevicePreset result) {
            super.onPostExecute(result);
            mWaitDialog.dismiss();
            // On success the popup is closed. When the fragment had no list yet, the new preset
            // goes into a list kept on the camera, and the adapter is pointed at that list.
            // Otherwise it is added through the adapter.
            if (result != null) {
                closeAddQuickLocatePopupWindow();
                // 添加成功
                if (mDevicePresetList == null) {
                    // 刚开始时，更新UI进行适配
                    CameraInfoEx cameraInfo = mCameraInfo;
                    if (result != null) {
                        if (cameraInfo.devicePresetList == null) {
                            cameraInfo.devicePresetList = new ArrayList<>();
                        }
                        cameraInfo.devicePresetList.add(result);
                    }
                    mDevicePresetList = mCameraInfo.devicePresetList;
                    mRealPlayPresetAdapter.setDevicePresetList(mDevicePresetList);
                    mRealPlayPresetAdapter.notifyDataSetChanged();
                } else {
                    mRealPlayPresetAdapter.addDevicePreset(result);
                }
                initQuicklyLocateUI();
            } else {
                // A null result with no recorded error code shows nothing.
                if (mErrorCode != 0) {
                    onError(mErrorCode, mResultDes);
                }
            }
        }

        /**
         * Maps server error codes to specific toast messages. Codes 151009 and 151013 show
         * nothing, 99991 gets its own message, and unlisted codes get the generic add-failed text.
         * The toast shows mErrorCode, which equals errorCode on the one caller.
         */
        protected void onError(int errorCode, String msg) {
            switch (errorCode) {
                case 151001:
                    Utils.showToast(mContext, mErrorCode, R.string.ptz_control_timeout_sound_lacalization_failed);
                    break;
                case 151002:
                    Utils.showToast(mContext, mErrorCode, R.string.ptz_control_timeout_cruise_track_failed);
                    break;
                case 151003:
                    Utils.showToast(mContext, mErrorCode, R.string.ptz_preset_invalid_position_failed);
                    break;
                case 151004:
                    Utils.showToast(mContext, mErrorCode, R.string.ptz_preset_current_position_failed);
                    break;
                case 151005:
                    Utils.showToast(mContext, mErrorCode, R.string.ptz_preset_sound_localization_failed);
                    break;
                case 151010:
                    Utils.showToast(mContext, mErrorCode, R.string.ptz_preset_exceed_maxnum_failed);
                    break;
                case 151014:
                    Utils.showToast(mContext, mErrorCode, R.string.ptz_mirroring_failed);
                    break;
                case 151011:
                    Utils.showToast(mContext, mErrorCode, R.string.ptz_privacying_failed);
                    break;
                case 151000:
                case 151006:
                    Utils.showToast(mContext, mErrorCode, R.string.camera_lens_too_busy);
                    break;
                case 151007:
                case 151008:
                case 151012:
                    Utils.showToast(mContext, mErrorCode, R.string.ptz_operation_too_frequently);
                    break;
                case 151009:
                case 151013:
                    break;
                case 99991:
                    Utils.showToast(mContext, mErrorCode, R.string.add_quickly_locate_network_error);
                    break;
                default:
                    Utils.showToast(mContext, mErrorCode, R.string.add_quickly_locate_fail);
                    break;
            }
        }
    }

    /**
     * Runs one preset command, 8 or 9, for a single preset against /api/device/preset/config. The
     * wait dialog is created in onPreExecute, so on the UI thread before the request starts.
     */
    class ConfigDevicePresetTask extends HikAsyncTask<Integer, Void, Boolean> {
        private int mConfig;
        private DevicePreset mDevicePreset;
        private WaitDialog mWaitDialog;
        private PresetConfig mPresetConfig;
        private int mErrorCode = 0;
        private String mResultDes = null;
        private Context mContext;

        public ConfigDevicePresetTask(Context context, DevicePreset preset) {
            mContext = context;
            mDevicePreset = preset;
            mPresetConfig = new PresetConfig();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mWaitDialog = new WaitDialog(mContext);
            if (mConfig == 8) {
                mWaitDialog.setWaitText(mContext.getString(R.string.deleting));
            }
            mWaitDialog.setCancelable(false);
            mWaitDialog.show();
        }

        @Override
        protected Boolean doInBackground(Integer... param) {
            // The command code (8 deletes, 9 goes to the preset, as passed by onDeleteClick and
            // onItemClick) is set here. onPostExecute reads it after doInBackground, and
            // onDeleteClick also sets it before execute so that onPreExecute sees a delete.
            mConfig = param[0];
            try {
                // The command name comes from RealPlayerCtrl for the numeric code. Serial, channel
                // and index are taken from the preset itself, not from mCameraInfo.
                mPresetConfig.setConfigPreset(RealPlayerCtrl
                        .getCommandName(mConfig));
                mPresetConfig.setSubSerial(mDevicePreset.getSubSerial());
                mPresetConfig.setChannelNo(mDevicePreset.getChannelNo());
                mPresetConfig.setIndex(mDevicePreset.getIndex());
                String url = "/api/device/preset/config";
                VideoGoNetSDK.getInstance();
                Boolean result = (Boolean) RestfulUtils.postData(mPresetConfig, url,
                        new PresetConfigResp(), false);
                // A null response counts as failure, so onPostExecute can unbox the result.
                return result == null ? Boolean.FALSE : result;
            } catch (VideoGoNetSDKException e) {
                mErrorCode = e.getErrorCode();
                mResultDes = e.getResultDes();
                return Boolean.FALSE;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mWaitDialog.dismiss();
            // After a successful delete, the preset is removed from the adapter and edit mode is
            // reset along with its buttons. A successful move marks the preset as selected.
            if (result) {
                if (mConfig == 8) {
                    // 删除成功
                    Utils.showToast(mContext, R.string.delete_quickly_locate_success);
                    mRealPlayPresetAdapter.deleteDevicePreset(mDevicePreset);
                    mIsEditing = false;
                    mDeleteBtn.setVisibility(View.VISIBLE);
                    mCancelTv.setVisibility(View.GONE);
                    initQuicklyLocateUI();
                } else {
                    // 定位成功
                    mRealPlayPresetAdapter.setSelDevicePreset(mDevicePreset);
                    mRealPlayPresetAdapter.notifyDataSetChanged();
                }
            } else {
                if (mErrorCode != 0) {
                    onError(mErrorCode, mResultDes);
                }
            }
        }

        /**
         * Same mapping as the add task, except that 151001 stays silent here. The default branch
         * depends on the command: a delete shows the delete-failed text (99991 included), and a
         * move shows the generic operation-failed text.
         */
        protected void onError(int errorCode, String msg) {
            switch (errorCode) {
                case 151001:
                    break;
                case 151002:
                    Utils.showToast(mContext, mErrorCode, R.string.ptz_control_timeout_cruise_track_failed);
                    break;
                case 151003:
                    Utils.showToast(mContext, mErrorCode, R.string.ptz_preset_invalid_position_failed);
                    break;
                case 151004:
                    Utils.showToast(mContext, mErrorCode, R.string.ptz_preset_current_position_failed);
                    break;
                case 151005:
                    Utils.showToast(mContext, mErrorCode, R.string.ptz_preset_sound_localization_failed);
                    break;
                case 151010:
                    Utils.showToast(mContext, mErrorCode, R.string.ptz_preset_exceed_maxnum_failed);
                    break;
                case 151014:
                    Utils.showToast(mContext, mErrorCode, R.string.ptz_mirroring_failed);
                    break;
                case 151011:
                    Utils.showToast(mContext, mErrorCode, R.string.ptz_privacying_failed);
                    break;
                case 151000:
                case 151006:
                    Utils.showToast(mContext, mErrorCode, R.string.camera_lens_too_busy);
                    break;
                case 151007:
                case 151008:
                case 151012:
                    Utils.showToast(mContext, mErrorCode, R.string.ptz_operation_too_frequently);
                    break;
                case 151009:
                case 151013:
                    break;
                default:
                    if (mConfig == 8) {
                        if (errorCode == 99991) {
                            Utils.showToast(mContext, mErrorCode, R.string.delete_quickly_locate_fail);
                        } else {
                            Utils.showToast(mContext, mErrorCode, R.string.delete_quickly_locate_fail);
                        }
                    } else {
                        Utils.showToast(mContext, mErrorCode, R.string.operational_fail);
                    }
                    break;
            }
        }
    }

    /**
     * Toggles motion tracking on the device. The spinner is shown before the request and hidden
     * after it. Only a successful call flips the local tracking value and redraws the button; a
     * failure shows an error toast for the recorded code.
     */
    class SwitchStatusSynch extends HikAsyncTask<Void, Void, Boolean> {
        private int errorCode = -100;
        private String desc = "";

        private DeviceInfoEx mDeviceInfoEx;
        private ProgressBar mProgressBar;

        public SwitchStatusSynch(DeviceInfoEx deviceInfoEx, ProgressBar progressBar) {
            mDeviceInfoEx = deviceInfoEx;
            mProgressBar = progressBar;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void... param) {
            try {
                DeviceInfoCtrl.getInstance();
                // Sends 0 when tracking is currently 1, otherwise 1, with 25 as the last argument.
                DeviceInfoCtrl.setSwitchStatus(mDeviceInfoEx.getDeviceID(),
                        (1 == mDeviceInfoEx.getMobileTracking()) ? 0 : 1,
                        25);
                return true;
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                errorCode = e.getErrorCode();
                desc = e.getResultDes();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mProgressBar.setVisibility(View.GONE);
            if (result) {
                // Flips the local value in the same way as the request, so that it matches what
                // was sent.
                mDeviceInfoEx.setMobileTracking((1 == mDeviceInfoEx.getMobileTracking()) ? 0 : 1);
                updateTranslatorStatus();
            } else {
                Utils.showErrorToast(getActivity(), errorCode);
            }
        }

    }

    /**
     * Fetches the camera's presets from /api/device/preset/list using its serial and channel. It
     * stores the list and the current time on the camera object and returns the list. A null
     * camera returns null with no error code, so the task ends without a toast.
     */
    class GetDevicePresetListTask extends HikAsyncTask<CameraInfoEx, Void, List<DevicePreset>> {
        private WaitDialog mWaitDialog;
        private int mErrorCode = 0;
        private String mResultDes = null;
        private Context mContext;

        public GetDevicePresetListTask(Context context) {
            this.mContext = context;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mWaitDialog = new WaitDialog(mContext);
            mWaitDialog.show();
        }

        @Override
        protected List<DevicePreset> doInBackground(CameraInfoEx... param) {
            try {
                CameraInfoEx cameraInfo = param[0];
                if (cameraInfo != null) {
                    cameraInfo.isPresetListExpired();
                    VideoGoNetSDK.getInstance();
                    String deviceSerial = cameraInfo.getDeviceSerial();
                    int channelNo = cameraInfo.getChannelNo();
                    String url = "/api/device/preset/list";
                    DevicePresetListGetReq request = new DevicePresetListGetReq();
                    BaseCameraInfo baseCameraInfo = new BaseCameraInfo();
                    baseCameraInfo.setDeviceSerial(deviceSerial);
                    baseCameraInfo.setChannelNo(channelNo);
                    List<DevicePreset> devicePresetList = (List<DevicePreset>) RestfulUtils
                            .postForm(request.buidParams(baseCameraInfo), url,
                                    new DevicePresetListGetResp());
                    cameraInfo.devicePresetList = devicePresetList;
                    cameraInfo.presetListUpdateTime = System
                            .currentTimeMillis();
                    return cameraInfo.devicePresetList;
                }
            } catch (VideoGoNetSDKException e) {
                mErrorCode = e.getErrorCode();
                mResultDes = e.getResultDes();
                return null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<DevicePreset> result) {
            super.onPostExecute(result);
            mWaitDialog.dismiss();
            // The success update and the error toast are checked separately: a null result leaves
            // the current list in place, and a toast appears only when an error code was recorded.
            if (result != null) {
                // 获取成功
                mDevicePresetList = result;
                mRealPlayPresetAdapter.setDevicePresetList(mDevicePresetList);
                mRealPlayPresetAdapter.notifyDataSetChanged();
                initQuicklyLocateUI();
            }
            if (mErrorCode != 0) {
                onError(mErrorCode, mResultDes);
            }
        }

        /**
         * 99991 gets a network message. Any other code goes to showErrorToast with the list-failed
         * text as its fallback.
         */
        protected void onError(int errorCode, String msg) {
            switch (errorCode) {
                case 99991:
                    Utils.showToast(mContext, mErrorCode, R.string.get_quickly_locate_list_network_error);
                    break;
                default:
                    Utils.showErrorToast(mContext, mErrorCode, R.string.get_quickly_locate_list_fail);
                    break;
            }
        }
    }
}
