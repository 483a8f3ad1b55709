/*
 * Shows the outcome of searching for one detector among the user's devices and lets the user link
 * it to a chosen host device. onCreate reads the detector and optional host serial from the
 * launching intent and builds a candidate device list. It then starts the SearchProbe task, which
 * asks each candidate which detectors it already holds and rebuilds the screen for zero, one or
 * several candidates. In the several-candidate case, tapping a row animates it into the single
 * selected slot. The Connect button runs ConnetProbe for that selected device. mSelectedDevice and
 * mA1DeviceList are shared by both tasks and every click handler.
 */
package com.oblatix.devicemgt;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.oblatix.R;
import com.oblatix.localmgt.WebViewActivity;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DetectorType;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.device.DeviceModel;
import com.videogo.device.PeripheralInfo;
import com.videogo.devicemgt.DeviceInfoCtrl;
import com.videogo.devicemgt.RelatedDeviceInfoCtrl;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.RootActivity;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Route(path = "/device/AddProbeActivity", extras = 5)
public class AddProbeActivity extends RootActivity implements View.OnClickListener {

    public static final String TAG = "AddProbeActivity";
    private TitleBar mTitleBar;
    /**
     * Overlay copies of a device tile, hidden except while a row and the selected slot trade
     * places; selectedDeviceAnim carries tvDeviceNameAnim and unSelectedDeviceAnim carries
     * tvUnSelectedNameAnim.
     */
    private View selectedDeviceAnim;
    private TextView tvDeviceNameAnim;
    private View unSelectedDeviceAnim;
    private TextView tvUnSelectedNameAnim;
    private TextView tvInfo;
    private LinearLayout llyA1Devices;
    private Button btnFinish;
    private ImageView imgADevice;
    private ImageView imgADeviceBg;
    private TextView tvDeviceName;
    private Button btnConnect;
    private ImageView imgProbeDevice;
    private ImageView imgLink;
    private TextView tvProbeName;
    private TextView imgA1NotOnlineBg;

    /**
     * Container of the selected-device slot (imgADevice, imgADeviceBg, tvDeviceName); its window
     * position is the fixed end point of the swap animations.
     */
    private View selectedDeviceLly;
    private View btnRetrySearch;

    /**
     * Candidate hosts still shown as rows; once a device becomes mSelectedDevice it is removed
     * from this list, so the list never holds the selected device after a selection.
     */
    private List<DeviceInfoEx> mA1DeviceList;

    /**
     * Null until SearchProbe finds exactly one candidate or the user taps a row; ConnetProbe and
     * the Connect button act on it.
     */
    private DeviceInfoEx mSelectedDevice = null;

    /**
     * Detector fields filled from intent extras in initData; mProbeSeries is also matched against
     * each device's related channel serials.
     */
    private String mProbeSeries;
    private String mProbeVeryCode;
    private String mProbeType;
    private String mProbeSubType;
    private String mA1DeviceSeries;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // findViews must run before initData, because initData starts SearchProbe, whose
        // onPreExecute writes to imgADeviceBg, imgADevice and tvDeviceName.
        setContentView(R.layout.add_probe_activity);
        findViews();
        initTitleBar();
        initData();
        initView();

    }

    private void findViews() {
        imgProbeDevice = (ImageView)findViewById(R.id.imgProbeDevice);
        imgLink = (ImageView)findViewById(R.id.imgLink);
        imgADeviceBg = (ImageView)findViewById(R.id.imgADeviceBg);
        imgADevice = (ImageView)findViewById(R.id.imgADevice);

        tvProbeName = (TextView)findViewById(R.id.tvProbeName);
        tvDeviceName = (TextView)findViewById(R.id.tvDeviceName);
        tvInfo = (TextView)findViewById(R.id.tvInfo);
        llyA1Devices = (LinearLayout)findViewById(R.id.llyA1Devices);
        btnConnect = (Button)findViewById(R.id.btnConnect);
        btnFinish = (Button)findViewById(R.id.btnFinish);
        imgA1NotOnlineBg = (TextView)findViewById(R.id.imgA1NotOnlineBg);

        selectedDeviceLly = findViewById(R.id.selectedDeviceLly);
        btnRetrySearch = findViewById(R.id.btnRetrySearch);

        selectedDeviceAnim = findViewById(R.id.selectedDeviceAnim);
        tvDeviceNameAnim = (TextView)findViewById(R.id.tvDeviceNameAnim);
        unSelectedDeviceAnim = findViewById(R.id.unSelectedDeviceAnim);
        tvUnSelectedNameAnim = (TextView)findViewById(R.id.tvUnSelectedNameAnim);
    }

    private void initData() {
        // The extras "probe_ex" and "probe_type" land in mProbeType and mProbeSubType, and they
        // are passed to connectProbe in that order.
        mProbeSeries = getIntent().getStringExtra("probe_series");
        mProbeVeryCode = getIntent().getStringExtra("probe_very_code");
        mProbeType = getIntent().getStringExtra("probe_ex");
        mProbeSubType = getIntent().getStringExtra("probe_type");
        mA1DeviceSeries = getIntent().getStringExtra("a1_device_series");

        // The device list may be null, in which case no candidates are added and the search ends
        // in the "no available" state.
        List<DeviceInfoEx> devices = DeviceManager.getInstance().getDeviceList();
        mA1DeviceList = new ArrayList<DeviceInfoEx>();

        // 固定一个设备
        if (!TextUtils.isEmpty(mA1DeviceSeries)) {
            // A non-empty a1_device_series limits the candidates to that one device, whatever its
            // model or support flag.
            mA1DeviceList.add(DeviceManager.getInstance().getDeviceInfoExById(mA1DeviceSeries));
            // 将已经关联探测器的设备排序到第一个
            Collections.sort(mA1DeviceList, new Comparator<DeviceInfoEx>() {
                @Override
                public int compare(DeviceInfoEx lhs, DeviceInfoEx rhs) {
                    // Returns -1 only when lhs is linked and rhs is not, and 0 otherwise.
                    if (lhs.isProbeConnected() && !rhs.isProbeConnected()) {
                        return -1;
                    }
                    return 0;
                }
            });
        }

        // 添加所有支持添加探测器的设备
        else if (devices != null) {
            // Without a fixed serial, any device of model A1 or A1C, or any device reporting
            // support flag 1, becomes a candidate; A1/A1C devices without the flag still appear
            // but are refused later by the Connect handler.
            for (DeviceInfoEx device : devices) {
                if ((device.getEnumModel() == DeviceModel.A1
                        || device.getEnumModel() == DeviceModel.A1C
                        || device.getSupportAddDelDetector() == 1)) {
                    mA1DeviceList.add(device);
                }
            }
        }


        (new SearchProbe()).execute();
    }

    private void initView() {
        // Keeps the first character of the subtype and parses the rest as an integer to drop
        // leading zeros, e.g. subtype "T05" with series "123" gives "T5(123)"; the subtype must be
        // non-null, at least two characters, with a numeric tail, or this throws.
        String text = mProbeSubType.substring(0, 1) + Integer.valueOf(mProbeSubType.substring(1)) + "("
                + mProbeSeries + ")";

        tvProbeName.setText(text);
        // The drawable comes from looking up the detector type by the same subtype string.
        imgProbeDevice.setImageResource(DetectorType.getDetectorTypeByType(mProbeSubType).getDrawableResId());
    }

    private void initTitleBar() {
        mTitleBar = (TitleBar)findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.result_txt);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnConnect:
                HikStat.onEvent(HikAction.ACTION_DETECTOR_relate);
                // Only a device with support flag 1 is linked; this handler assumes a device has
                // already been selected.
                if (mSelectedDevice.getSupportAddDelDetector() == 1) {
                    (new ConnetProbe()).execute();
                } else {
                    showToast(R.string.probe_device_not_support2);
                }

                break;
            case R.id.btnFinish:
                HikStat.onEvent(HikAction.ACTION_DETECTOR_relate_complete);
                clickOnFinish();
                break;
            // Reruns the whole search, resetting every candidate's linked flag first.
            case R.id.btnRetrySearch:
                (new SearchProbe()).execute();
                break;
            default:
                break;
        }
    }

    private void clickOnAdvertisement() {

        Intent intent = new Intent(AddProbeActivity.this, WebViewActivity.class);
        // Opens the web view activity with view type 4 and a return-URL extra.
        intent.putExtra("com.mculaviewone.EXTRA_WEBVIEW_TYPE", 4);
        intent.putExtra("com.mculaviewone.EXTRA_URL", "?return_url=http://www.shop.example/mobile/product-44.html");
        startActivity(intent);
    }

    private void clickOnFinish() {
        // RESULT_OK with an empty intent tells the caller the linking step finished.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    private boolean isAllDeviceConnected() {
        // Vacuously true for an empty list, so when the only candidate has been moved to
        // mSelectedDevice, a successful link immediately counts as all connected.
        boolean isAllConnected = true;
        for (DeviceInfoEx device : mA1DeviceList) {
            if (!device.isProbeConnected()) {
                isAllConnected = false;
                break;
            }
        }

        return isAllConnected;
    }

    /**
     * Links mProbeSeries to mSelectedDevice in the background and maps the returned code to a UI
     * state or a toast.
     */
    class ConnetProbe extends HikAsyncTask<Void, Void, Integer> {

        @Override
        public void onPreExecute() {
            showWaitDialog(R.string.probe_connecting);
        };

        @Override
        protected Integer doInBackground(Void... params) {

            // Returns 0 on success or an error code; mSelectedDevice is read here on the
            // background thread, so it should not change while the task runs.
            return DeviceInfoCtrl.getInstance().connectProbe(mSelectedDevice, mProbeSeries, mProbeType, mProbeSubType, mProbeVeryCode);
        }

        @Override
        protected void onPostExecute(Integer errCode) {
            dismissWaitDialog();
            // On success the device is marked linked locally, so later isAllDeviceConnected checks
            // and row rebuilds see it without a new search.
            if (errCode == 0) {
                mSelectedDevice.setProbeConnected(true);
                imgLink.setImageResource(R.drawable.link);
                if (isAllDeviceConnected()) {
                    btnFinish.setVisibility(View.VISIBLE);
                    btnConnect.setVisibility(View.GONE);
                    tvInfo.setText(R.string.probe_all_device_connected);
                } else {
                    // Connect is disabled so the same selected device is not linked twice; tapping
                    // another online row re-enables it once the swap animation ends.
                    btnConnect.setEnabled(false);
                }
            } else {
                String errString = getString(R.string.probe_connect_failed);
                // Three specific codes get their own messages; any other non-zero code falls back
                // to the generic failure text.
                if (errCode == 380006) {
                    errString = getString(R.string.probe_device_not_support2);
                }
                else if (errCode == 380116) {
                    errString = getString(R.string.probe_verycode_error);
                }
                else if (errCode == 380123) {
                    errString = getString(R.string.probe_connect_max);
                }
                else {
                    errString = getString(R.string.probe_connect_failed);
                }
                LogUtil.d(TAG,"关联失败原因  errorCode = " + errCode);
                showToast(errString);
            }
        };
    }

    /**
     * Refreshes each candidate's linked flag from the server, then lays out the screen for zero,
     * one or several candidates.
     */
    class SearchProbe extends HikAsyncTask<Void, Void, Boolean> {

        /**
         * Duration in milliseconds for every swap animation.
         */
        private static final int ANIMATION_DURING_TIME = 500;

        @Override
        public void onPreExecute() {
            // Starts the frame-by-frame loading animation on the selected-slot background while
            // the slot's image and name are blanked.
            imgADeviceBg.setBackgroundResource(R.drawable.probe_load);
            ((AnimationDrawable)imgADeviceBg.getBackground()).start();
            imgADevice.setImageBitmap(null);
            tvDeviceName.setVisibility(View.GONE);
        };

        @Override
        protected Boolean doInBackground(Void... params) {

            for (DeviceInfoEx device : mA1DeviceList) {
                // The flag is cleared first, so a device counts as linked only if this search
                // finds the detector on it.
                device.setProbeConnected(false);
                try {
                    List<PeripheralInfo> periperals = RelatedDeviceInfoCtrl.getRelatedDetectors(device.getDeviceID());
                    for (PeripheralInfo peripheral : periperals) {
                        // A device is linked when any of its related detectors has a channel
                        // serial equal to mProbeSeries.
                        if (peripheral.getChannelSerial().equals(mProbeSeries)) {
                            device.setProbeConnected(true);
                        }
                    }
                } catch (VideoGoNetSDKException e) {
                    // 99998 is tolerated; any other error aborts the search
                    if (e.getErrorCode() != 99998) {
                        LogUtil.errorLog(TAG, "获取探测器信息失败" + " errorCode=" + e.getErrorCode());
                        // Returning null, not FALSE, is how failure reaches onPostExecute; flags
                        // already set on earlier devices in this pass are kept.
                        return null;
                    } else {
                        LogUtil.errorLog(TAG, "获取探测器信息失败" + " errorCode=" + e.getErrorCode());
                    }
                }
            }
            // The list may still be empty here; onPostExecute tells that case apart by the list
            // size.
            return Boolean.TRUE;
        }

        @Override
        protected void onPostExecute(Boolean successed) {
            // Stops the loading animation, then swaps in the static background; the invalidate
            // makes the slot redraw with it.
            imgADeviceBg.setBackgroundResource(R.drawable.probe_load);
            ((AnimationDrawable)imgADeviceBg.getBackground()).stop();
            imgADeviceBg.setBackgroundResource(R.drawable.link_account_bg);
            imgADeviceBg.postInvalidate();
            tvDeviceName.setVisibility(View.VISIBLE);
            btnRetrySearch.setVisibility(View.GONE);

            // Cases: null means the search failed and a retry button is shown; an empty list means
            // no candidates; one candidate is selected automatically; two or more are listed as
            // rows for the user to pick from.
            if (successed == null) {
                imgADeviceBg.setVisibility(View.INVISIBLE);
                imgADevice.setImageResource(R.drawable.no_a1);
                tvInfo.setText(R.string.probe_loading_failed);
                btnRetrySearch.setVisibility(View.VISIBLE);
            } else if (mA1DeviceList == null || mA1DeviceList.size() == 0) {
                // 没有可用的
                tvInfo.setText(R.string.probe_no_available);
                imgADevice.setImageResource(R.drawable.no_a1);
                imgADeviceBg.setVisibility(View.INVISIBLE);
            } else if (mA1DeviceList.size() == 1) {
                // 只有一个
                tvInfo.setText("");
                // Moving the sole candidate out of the list keeps the list limited to unselected
                // devices, as addDevicesToContainer and isAllDeviceConnected expect.
                mSelectedDevice = mA1DeviceList.remove(0);
                refreshSelectedA1();

                // An already-linked device skips Connect and offers Finish directly.
                if (mSelectedDevice.isProbeConnected()) {
                    imgLink.setImageResource(R.drawable.link);
                    tvInfo.setText(R.string.probe_connected_already);
                    btnFinish.setVisibility(View.VISIBLE);
                } else {
                    btnConnect.setVisibility(View.VISIBLE);
                    // An offline device gets the not-online badge and a disabled Connect button,
                    // so it cannot be linked.
                    if (mSelectedDevice.isOnline()) {
                        imgA1NotOnlineBg.setVisibility(View.GONE);
                        btnConnect.setEnabled(true);
                    }else{
                    	imgA1NotOnlineBg.setVisibility(View.VISIBLE);
                        btnConnect.setEnabled(false);
                    }
                }
            } else {
                // The selected slot starts empty with the placeholder image; it fills in when the
                // user taps a row.
                llyA1Devices.setVisibility(View.VISIBLE);
                imgADevice.setImageResource(R.drawable.no_a1);
                imgADeviceBg.setVisibility(View.INVISIBLE);

                if (isAllDeviceConnected()) {
                    btnConnect.setVisibility(View.GONE);
                    btnFinish.setVisibility(View.VISIBLE);
                    tvInfo.setText(R.string.probe_all_device_connected);
                } else {
                    tvInfo.setText(R.string.probe_choose_a1);
                    btnConnect.setVisibility(View.VISIBLE);
                    // On the first search nothing is selected yet, so Connect stays disabled until
                    // a row is chosen.
                    if (mSelectedDevice == null) {
                        btnConnect.setEnabled(false);
                    } else {
                        btnConnect.setEnabled(true);
                    }
                }

                addDevicesToContainer();
            }

        };

        /**
         * Copies the selected device's model image and name into the fixed slot.
         */
        private void refreshSelectedA1() {
            imgADevice.setImageResource(mSelectedDevice.getEnumModel().getDrawable1ResId());
            tvDeviceName.setText(mSelectedDevice.getDeviceName());
        }

        @SuppressLint("NewApi")
		private void addDevicesToContainer() {
            // Rows are rebuilt from scratch each time, so this can run again after every swap
            // without leaving stale rows.
            llyA1Devices.removeAllViews();
            for (int i = 0; i < mA1DeviceList.size(); i++) {
                final DeviceInfoEx temp = mA1DeviceList.get(i);
                View view = LayoutInflater.from(AddProbeActivity.this).inflate(R.layout.add_probe_a1_item, null);
                llyA1Devices.addView(view);

                // A 5dp by 1px spacer goes between rows, with none after the last row; with three
                // candidates the container holds row, spacer, row, spacer, row.
                if (i < mA1DeviceList.size() - 1) {
                    View divider = new View(AddProbeActivity.this);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(Utils.dip2px(AddProbeActivity.this, 5), 1);
                    divider.setLayoutParams(layoutParams);
                    llyA1Devices.addView(divider);
                }

                ((TextView)view.findViewById(R.id.tvDeviceName)).setText(mA1DeviceList.get(i).getDeviceName());
                ((ImageView)view.findViewById(R.id.imgDevice)).setImageResource(mA1DeviceList
                    .get(i).getEnumModel().getDrawable1ResId());
                // The badge of each row follows that device's online flag.
                if (mA1DeviceList.get(i).isOnline()) {
                    view.findViewById(R.id.imgA1NotOnlineBg).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.imgA1NotOnlineBg).setVisibility(View.VISIBLE);
                }

                // Linked rows show the link mask and get no click listener, so they cannot be
                // selected.
                if (mA1DeviceList.get(i).isProbeConnected()) {
                    view.findViewById(R.id.linkMarsk).setVisibility(View.VISIBLE);
                } else {
                    // Only online, unlinked rows are tappable; offline unlinked rows get no
                    // listener at all.
                    if (mA1DeviceList.get(i).isOnline()) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                // Resets the link icon to the unlinked image, since the newly
                                // chosen device has not been linked in this step.
                                imgLink.setImageResource(R.drawable.link_account);
                                // 新的替换之
                                if (mSelectedDevice != null) {
                                    // Swap: the previously selected device takes the tapped row's
                                    // index, and the tapped device becomes selected, so the list
                                    // size stays the same.
                                    int position = mA1DeviceList.indexOf(temp);
                                    mA1DeviceList.remove(temp);
                                    mA1DeviceList.add(position, mSelectedDevice);

                                    tvDeviceNameAnim.setText(mSelectedDevice.getDeviceName());
                                    mSelectedDevice = temp;

                                    // rectgle.top is the top of the visible display frame;
                                    // subtracting it from both window positions gives coordinates
                                    // measured below that edge.
                                    Rect rectgle = new Rect();
                                    Window window = getWindow();
                                    window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
                                    int statusBarHeight = rectgle.top;
                                    int location[] = new int[2];
                                    selectedDeviceLly.getLocationInWindow(location);

                                    int location2[] = new int[2];
                                    v.getLocationInWindow(location2);

                                    // From is the selected slot and To is the tapped row; e.g. a
                                    // slot at window y 300 and a row at y 700 with top 50 give y
                                    // values 250 and 650.
                                    int translateFromX = location[0];
                                    int translateFromY = location[1] - statusBarHeight;
                                    int translateToX = location2[0];
                                    int translateToY = location2[1] - statusBarHeight;

                                    // 设置动画效果
                                    selectedDeviceAnim.setVisibility(View.VISIBLE);
                                    unSelectedDeviceAnim.setVisibility(View.VISIBLE);
                                    tvUnSelectedNameAnim.setText(temp.getDeviceName());
                                    // The real row is hidden so that only the moving overlay is
                                    // seen while the animation runs.
                                    v.setVisibility(View.INVISIBLE);

                                    // The old selected device's overlay travels from the slot to
                                    // the row, while the second animation below moves the new
                                    // device's overlay the opposite way.
                                    TranslateAnimation mTranslateAnimation =
                                        new TranslateAnimation(translateFromX, translateToX, translateFromY, translateToY);
                                    mTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                            // Connect is disabled and the real slot hidden during
                                            // the move, so a connect cannot start against the slot
                                            // while it changes.
                                            btnConnect.setEnabled(false);
                                            selectedDeviceLly.setVisibility(View.INVISIBLE);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            // The UI is rebuilt only while the activity is not
                                            // finishing, so its views are not updated after it
                                            // starts closing.
                                            if (isFinishing() == false) {
                                                btnConnect.setEnabled(true);
                                                // 更新界面
                                                refreshSelectedA1();
                                                selectedDeviceLly.setVisibility(View.VISIBLE);
                                                selectedDeviceAnim.setVisibility(View.GONE);
                                                unSelectedDeviceAnim.setVisibility(View.GONE);
                                                // 添加新的
                                                addDevicesToContainer();
                                            }
                                        }
                                    });

                                    // Both animations share ANIMATION_DURING_TIME; only the first
                                    // has a listener, so its end triggers the rebuild.
                                    mTranslateAnimation.setDuration(ANIMATION_DURING_TIME);
                                    selectedDeviceAnim.startAnimation(mTranslateAnimation);

                                    // Reversed coordinates: the tapped device's overlay moves from
                                    // the row to the slot.
                                    TranslateAnimation mTranslateAnimation2 =
                                        new TranslateAnimation(translateToX, translateFromX, translateToY, translateFromY);
                                    mTranslateAnimation2.setDuration(ANIMATION_DURING_TIME);
                                    unSelectedDeviceAnim.startAnimation(mTranslateAnimation2);

                                } else {
                                    // 已连接的为空
                                    mSelectedDevice = temp;
                                    // With no previous selection the tapped device simply leaves
                                    // the list, so the list shrinks by one.
                                    mA1DeviceList.remove(temp);

                                    tvDeviceNameAnim.setText(mSelectedDevice.getDeviceName());

                                    Rect rectgle = new Rect();
                                    Window window = getWindow();
                                    window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
                                    int statusBarHeight = rectgle.top;
                                    int location[] = new int[2];
                                    selectedDeviceLly.getLocationInWindow(location);

                                    int location2[] = new int[2];
                                    v.getLocationInWindow(location2);

                                    int translateFromX = location[0];
                                    int translateFromY = location[1] - statusBarHeight;
                                    int translateToX = location2[0];
                                    int translateToY = location2[1] - statusBarHeight;

                                    // 设置动画效果
                                    selectedDeviceAnim.setVisibility(View.VISIBLE);
                                    // Here only selectedDeviceAnim is used; it carries the tapped
                                    // device's name.
                                    v.setVisibility(View.INVISIBLE);

                                    // The From and To values are reversed relative to the swap
                                    // case, so the overlay starts at the row and ends at the slot.
                                    TranslateAnimation mTranslateAnimation =
                                        new TranslateAnimation(translateToX, translateFromX, translateToY, translateFromY);
                                    mTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                            btnConnect.setEnabled(false);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            if (isFinishing() == false) {
                                                btnConnect.setEnabled(true);
                                                // 更新界面
                                                imgADevice.setImageResource(mSelectedDevice.getEnumModel().getDrawable1ResId());
                                                // The multi-candidate layout had hidden the slot
                                                // background and shown a placeholder image; both are
                                                // restored for the first selection.
                                                imgADeviceBg.setVisibility(View.VISIBLE);
                                                tvDeviceName.setVisibility(View.VISIBLE);

                                                selectedDeviceLly.setVisibility(View.VISIBLE);
                                                tvDeviceName.setText(mSelectedDevice.getDeviceName());
                                                selectedDeviceAnim.setVisibility(View.GONE);
                                                // 添加新的
                                                addDevicesToContainer();
                                            }
                                        }
                                    });

                                    mTranslateAnimation.setDuration(ANIMATION_DURING_TIME);
                                    selectedDeviceAnim.startAnimation(mTranslateAnimation);
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops any running swap animations on the overlays before the activity is torn down.
        selectedDeviceAnim.clearAnimation();
        unSelectedDeviceAnim.clearAnimation();
        selectedDeviceLly.clearAnimation();
        super.onDestroy();
    }
}
