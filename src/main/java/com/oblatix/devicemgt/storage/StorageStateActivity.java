/*
 * Shows one device's storage status on a single screen: its cloud storage, the device it belongs
 * to, and its local hard disk or SD card, plus a full-day recording switch. onCreate finds the
 * device named in the intent extra, then each setupXxxDisplay method draws one section from the
 * shared mDevice. mCloudDeviceInfo stays null until CloudStateHelper callbacks fill it in and
 * redraw the cloud section. Clicks open the cloud page or StorageActivity, and a result from
 * either redraws the matching section in onActivityResult. The full-day switch goes through the
 * presenter, whose success and failure callbacks update mDevice and the button, and unlinking from
 * the belonging device runs DeleteIpcStorage off the main thread.
 */
package com.oblatix.devicemgt.storage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Iterator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.oblatix.devicemgt.base.DeviceSwitchContract;
import com.oblatix.devicemgt.base.DeviceSwitchPresenter;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.cameralist.CaptureManager;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceCategory;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.device.DeviceModel;
import com.videogo.devicemgt.storage.CloudStateHelper;
import com.videogo.devicemgt.storage.StorageCtrl;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.req.AddIpc;
import com.videogo.restful.bean.resp.CloudDeviceInfo;
import com.videogo.restful.model.devicemgr.DeleteIpcReq;
import com.videogo.restful.model.devicemgr.DeleteIpcResp;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.ui.BaseActivity;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;
import com.videogo.widget.dialog.EZDialog;

public class StorageStateActivity extends BaseActivity<DeviceSwitchContract.Presenter> implements DeviceSwitchContract.View {
    /**
     * Request code for StorageActivity, started from the disk row; when that activity returns,
     * onActivityResult redraws only the disk section.
     */
    public static final int REQUEST_CODE_STORAGE = 2;
    /**
     * Matched in onActivityResult to redraw the cloud section and query its state again.
     */
    public static final int REQUEST_CODE_CLOUD = 999;

    /**
     * The device this page shows, looked up in initData. It is null only when the lookup failed;
     * the activity then finishes and every setup method skips its work.
     */
    private DeviceInfoEx mDevice;
    private StorageCtrl mStorageCtrl;
    private DeviceManager mDeviceManager;
    private TitleBar mTitleBar;
    private View.OnClickListener mOnClickListener;
    private ViewGroup mCloudLayout;
    private TextView mCloudView;
    private TextView mCloudStateView;
    private TextView mCloudNoteView;
    private ProgressBar mCloudProgressBar;
    private View mDiskArrowView;
    private TextView mDiskView;
    private TextView mDiskStateView;
    private ViewGroup mDiskLayout;
    private ImageView mDiskImageView;
    /**
     * True when the device counts as a hard-disk recorder rather than an SD-card device.
     * setupDiskLayoutDisplay sets it, and the disk click passes it to StorageActivity.
     */
    private boolean mHarddisk;
    private CloudStateHelper mCloudStateHelper;
    private ImageView mBelongImageView;
    private ViewGroup mBelongLayout;
    private TextView mBelongView;
    private TextView mBelongStateView;
    private View mBelongDeleteStorage;
    /**
     * Latest result from CloudStateHelper. While it is null, setupCloudLayoutDisplay handles it as
     * status -1 and shows empty text.
     */
    private CloudDeviceInfo mCloudDeviceInfo;

    /**
     * ButterKnife.bind in onCreate fills these two fields, so they must stay non-private.
     * setupDiskLayoutDisplay and the full-day callbacks read them.
     */
    @BindView(R.id.fullday_record_layout)
    ViewGroup mFulldayRecordLayout;
    @BindView(R.id.fullday_record_btn)
    Button mFulldayRecordBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.storage_state_page);
        // The binding must run before initViews, because setupDiskLayoutDisplay reads
        // mFulldayRecordLayout and mFulldayRecordBtn.
        ButterKnife.bind(this);
        StorageStateActivity activity = this;
        DeviceSwitchContract.Presenter presenter = new DeviceSwitchPresenter(activity, this);
        // The presenter is set before any view can be clicked, so getPresenter() in the full-day
        // handler always finds it.
        setPresenter(presenter);
        findViews();
        // initData has to come before initViews, which needs mDevice. finish() does not stop the
        // rest of onCreate, so initViews checks mDevice for null again.
        initData();
        initTitleBar();
        initViews();
    }

    private void findViews() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mCloudLayout = (ViewGroup) this.findViewById(R.id.cloud_layout);
        mCloudView = (TextView) this.findViewById(R.id.cloud);
        mCloudStateView = (TextView) this.findViewById(R.id.cloud_state);
        mCloudNoteView = (TextView) this.findViewById(R.id.cloud_note);
        mCloudProgressBar = (ProgressBar) this.findViewById(R.id.cloud_progress);
        mDiskView = (TextView) this.findViewById(R.id.disk);
        mDiskStateView = (TextView) this.findViewById(R.id.disk_state);
        mDiskLayout = (ViewGroup) this.findViewById(R.id.disk_layout);
        mDiskImageView = (ImageView) this.findViewById(R.id.disk_image);
        mDiskArrowView = this.findViewById(R.id.disk_arrow);

        mBelongLayout = (ViewGroup) this.findViewById(R.id.belong_layout);
        mBelongImageView = (ImageView) this.findViewById(R.id.belong_image);
        mBelongView = (TextView) this.findViewById(R.id.belong);
        mBelongStateView = (TextView) this.findViewById(R.id.belong_state);
        mBelongDeleteStorage = this.findViewById(R.id.deleteBlongStorage);
    }

    private void initData() {
        mDeviceManager = DeviceManager.getInstance();
        mStorageCtrl = StorageCtrl.getInstance();

        // A missing extra or an unknown serial leaves mDevice null, which ends the activity just
        // below.
        String mDeviceSerial = this.getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");
        this.mDevice = this.mDeviceManager.getDeviceInfoExById(mDeviceSerial);
        if (this.mDevice == null) {
            this.finish();
        } else {
            // When the device supports cloud but its cloud service status is 0, the cached flag
            // stored under "cloud_" plus the serial is reset to false. String.valueOf turns a null
            // ID into "null" inside the key.
            if (this.mDevice.getSupportCloud() == 1 && this.mDevice.getCloudServiceStatus() == 0) {
                LocalInfo info = LocalInfo.getInstance();
                String serialNo = this.mDevice.getDeviceID();
                // The write is skipped when LocalInfo has no editor, so the flag then keeps its
                // old value.
                if (info.editor != null) {
                    info.editor.putBoolean("cloud_".concat(String.valueOf(serialNo)), false);
                    info.editor.commit();
                }
            }
        }
    }

    private void initTitleBar() {
        this.mTitleBar.setTitle(R.string.storage_status);
        this.mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        if (this.mDevice != null) {
            // One listener serves both the cloud row and the disk row and chooses what to do from
            // the clicked view's ID. A click on any other view does nothing.
            this.mOnClickListener = new View.OnClickListener() {
                public void onClick(View v) {
                    int id = v.getId();
                    if (R.id.cloud_layout == id) {
                        // When the cloud version is 0, a click only shows a toast and does not
                        // open the cloud page.
                        if (mDevice.getSupportCloudVersion() == 0) {
                            showToast(R.string.need_update_to_open_cloud);
                            return;
                        }
                        HikStat.onEvent(HikAction.ACTION_SETTING_webcloud);
                        CloudStateHelperUtls.openCloudPage(StorageStateActivity.this, mDevice);
                        return;

                    }
                    if (R.id.disk_layout == id) {
                        HikStat.onEvent(HikAction.DD_storageInit);
                        Intent intent = new Intent(StorageStateActivity.this, StorageActivity.class);
                        intent.putExtra("serialno", mDevice.getDeviceID());
                        // Carries mHarddisk, which setupDiskLayoutDisplay computed before the disk
                        // row got this listener.
                        intent.putExtra("com.mculaviewone.EXTRA_FLAG", mHarddisk);
                        StorageStateActivity.this.startActivityForResult(intent, REQUEST_CODE_STORAGE);
                        return;
                    }

                }
            };
            // The cloud section is drawn once with mCloudDeviceInfo still null. refreshCloudState
            // then loads the real info, and its onResult draws the section again.
            this.setupCloudLayoutDisplay();
            this.setupBelongLayoutDisplay();
            this.setupDiskLayoutDisplay();
            this.refreshCloudState();
        }
    }

    /**
     * Only devices with cloud version 1 query their cloud state. For other versions the cloud
     * section keeps its static intro text.
     */
    private void refreshCloudState() {
        if (this.mDevice.getSupportCloudVersion() == 1) {
            // The helper is created once and reused when onActivityResult calls this method again.
            if (this.mCloudStateHelper == null) {
                this.mCloudStateHelper = new CloudStateHelper(this);
            }

            // The listener drives the cloud row. onLoading shows the spinner in place of the note,
            // onResult stores the info and redraws the row, and onUnsupport hides the whole row.
            this.mCloudStateHelper.addListener(this.mDevice.getDeviceID(), new CloudStateHelper.CloudStateListener() {
                public void onUnsupport() {
                    StorageStateActivity.this.mCloudLayout.setVisibility(View.GONE);
                }

                public void onResult(CloudDeviceInfo cloudInfo) {
                    StorageStateActivity.this.mCloudProgressBar.setVisibility(View.GONE);
                    StorageStateActivity.this.mCloudNoteView.setVisibility(View.VISIBLE);
                    mCloudDeviceInfo = cloudInfo;
                    StorageStateActivity.this.setupCloudLayoutDisplay();
                }

                public void onLoading() {
                    StorageStateActivity.this.mCloudProgressBar.setVisibility(View.VISIBLE);
                    StorageStateActivity.this.mCloudNoteView.setVisibility(View.GONE);
                }
            });
            // The listener is added and registered before the request below is made, so a result
            // can reach it.
            this.mCloudStateHelper.registerListeners();
            this.mCloudStateHelper.refreshCloudState(this.mDevice.getDeviceID());
        }
    }

    /**
     * Turns full-day recording on or off through the presenter, using switch type 29.
     */
    @OnClick(R.id.fullday_record_btn)
    void onFulldayBtnClicked() {
        // The XOR test is true only when the current status is 0. So only turning recording on
        // asks for confirmation first; for example, status 0 gives 0^1 = 1, and the dialog
        // appears.
        if ((mDevice.getFulldayRecordStatus() ^ 1) == 1) {
            new EZDialog.Builder(this)
                .setMessage(R.string.full_day_record_alert)
                .addButton(getString(R.string.cancel), (dialogInterface, i) -> {})
                .setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.string_open),
                    (dialogInterface, i) -> {
                        showWaitingDialog("");
                        // The new value is the current status flipped: 0 becomes 1 and 1 becomes
                        // 0. The presenter reports the outcome through deviceSwitchEnableSuccess
                        // or deviceSwitchEnableFail, which close the waiting dialog.
                        getPresenter().deviceSwitchEnable(mDevice.getDeviceID(), 1,
                            mDevice.getFulldayRecordStatus() ^ 1, 29);
                    })
                .showDialog();
        } else {
            showWaitingDialog("");
            getPresenter().deviceSwitchEnable(mDevice.getDeviceID(), 1,
                mDevice.getFulldayRecordStatus() ^ 1, 29);
        }
    }

    /**
     * The cloud row appears only when cloud is supported, privacy mode is off and the device has
     * at most one channel. In every other case it is hidden at the end. onResult calls this method
     * again, so every branch sets both text views.
     */
    private void setupCloudLayoutDisplay() {
        if (this.mDevice != null) {
            if (this.mDevice.getSupportCloud() != 0) {
                LocalInfo.getInstance();
                if (!LocalInfo.isPrivacyMode() && this.mDevice.getSupportChannelNum() <= 1) {
                    this.mCloudLayout.setOnClickListener(this.mOnClickListener);
                    this.mCloudLayout.setVisibility(View.VISIBLE);
                    if (mDevice.getSupportCloudVersion() == 1) {
                    // A null mCloudDeviceInfo maps to -1, so a missing result and a reported
                    // status of -1 share one branch. Status values other than -1, 0, 1 and 2 leave
                    // the previous texts in place.
                    switch (mCloudDeviceInfo == null ? -1 : mCloudDeviceInfo.getStatus()) {
                        case 0:
                            mCloudStateView.setText(R.string.inactive);
                            mCloudStateView.setTextColor(getResources().getColor(R.color.state_abnormal_text));
                            mCloudNoteView.setText(getString(R.string.need_activation));
                            break;
                        case -1:
                            // The -1 branch has three outcomes: a free or trial offer shows the
                            // free-trial note; no info yet shows empty texts; otherwise the row
                            // shows "not opened".
                            if (mCloudDeviceInfo != null && (mCloudDeviceInfo.getFreeCloud() == 1
                                || mCloudDeviceInfo.getTryCloud() == 1)) {
                                this.mCloudStateView.setText("");
                                this.mCloudStateView.setTextColor(this.getResources().getColor(R.color.state_abnormal_text));
                                this.mCloudNoteView.setText(R.string.cloud_storage_can_free_trial);
                            } else if (this.mCloudDeviceInfo == null) {
                                this.mCloudStateView.setText("");
                                this.mCloudNoteView.setText("");
                            } else {
                                this.mCloudStateView.setText(R.string.not_opened);
                                this.mCloudStateView.setTextColor(this.getResources().getColor(R.color.state_abnormal_text));
                                this.mCloudNoteView.setText("");
                            }
                            break;
                        case 1:
                            // Status 1 shows "in service" only when both the cloud type and the
                            // cloud service status are 1. Any other combination shows the
                            // activation prompt.
                            if (mDevice.getCloudType() == 1) {
                                if (mDevice.getCloudServiceStatus() == 1) {
                                    this.mCloudStateView.setText("");
                                    this.mCloudStateView.setTextColor(this.getResources().getColor(R.color.state_normal_text));
                                    this.mCloudNoteView.setText(R.string.cloud_storage_in_service);
                                } else {
                                    this.mCloudStateView.setText(R.string.inactive);
                                    this.mCloudStateView.setTextColor(this.getResources().getColor(R.color.state_abnormal_text));
                                    this.mCloudNoteView.setText(this.getString(R.string.need_activation));
                                }
                            } else {
                                mCloudStateView.setText(R.string.inactive);
                                mCloudStateView.setTextColor(getResources().getColor(R.color.state_abnormal_text));
                                mCloudNoteView.setText(getString(R.string.need_activation));
                            }
                            break;
                        case 2:
                            this.mCloudStateView.setText(R.string.cloud_expire);
                            this.mCloudStateView.setTextColor(this.getResources().getColor(R.color.state_abnormal_text));
                            this.mCloudNoteView.setText(this.getString(R.string.cloud_storage_expired_buy));
                            break;
                        }
                    } else {
                        // Devices whose cloud version is not 1 never get cloud info, so they only
                        // show the intro text.
                        this.mCloudStateView.setText(null);
                        this.mCloudNoteView.setText(this.getString(R.string.cloud_intro_1));
                    }

                    return;
                }
            }

            // Reached when cloud is unsupported, privacy mode is on, or the device has more than
            // one channel.
            this.mCloudLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the row for the device this one belongs to. It also wires up the unlink button, which
     * starts DeleteIpcStorage after the user confirms.
     */
    private void setupBelongLayoutDisplay() {
        if (this.mDevice != null) {
            LogUtil.debugLog("StorageStateActivity", "setupBelongLayoutDisplay mDevice.getBelongSerial() = " + this.mDevice.getBelongSerial());
            // The row is shown only when getN1orR1 finds an entry for the belong serial. The row's
            // details, though, come from the separate getDeviceInfoExById lookup below.
            if(DeviceManager.getInstance().getN1orR1(this.mDevice.getBelongSerial()) == null) {
                this.mBelongLayout.setVisibility(View.GONE);
                mBelongDeleteStorage.setVisibility(View.GONE);
            } else {
                DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(this.mDevice.getBelongSerial());
                mBelongLayout.setVisibility(View.VISIBLE);
                if (deviceInfoEx != null) {
                    DeviceModel deviceModel = deviceInfoEx.getEnumModel();
                    mBelongImageView.setImageResource(deviceModel.getDrawable1ResId());
                    // This method only ever hides the unlink button and never makes it visible
                    // again. The button is hidden when the parent does not support related storage
                    // or cannot be looked up.
                    if (deviceInfoEx.getSupportRelatedStorage() != 1) {
                        mBelongDeleteStorage.setVisibility(View.GONE);
                    }
                    mBelongStateView.setText(deviceInfoEx.getDeviceName());

                } else {
                    // With no device info for the parent, the row falls back to showing the raw
                    // belong serial.
                    mBelongStateView.setText(mDevice.getBelongSerial());
                    mBelongDeleteStorage.setVisibility(View.GONE);
                }

                // The click listener is attached even when the button is hidden. The negative
                // button has a null listener, so it just closes the dialog.
                this.mBelongDeleteStorage.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        (new AlertDialog.Builder(StorageStateActivity.this)).setMessage(
                            StorageStateActivity.this.getString(R.string.device_unassociate_confirm)).setNegativeButton(
                            R.string.cancel_next_time, null).setPositiveButton(R.string.cancel_bind,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    (new StorageStateActivity.DeleteIpcStorage()).execute(new Void[0]);
                                }
                            }).show();
                    }
                });
            }

        }
    }

    /**
     * Chooses hard-disk or SD-card wording, then fills the status text, the clickability and the
     * full-day switch from mDevice. It runs from initViews and again after StorageActivity
     * returns.
     */
    private void setupDiskLayoutDisplay() {
        if (this.mDevice != null) {
            DeviceModel deviceModel = this.mDevice.getEnumModel();
            boolean isNvr;
            if (deviceModel.getCategory() == null) {
                isNvr = false;
            } else {
                // The device counts as a recorder when its category is NVR, video box, DVR or
                // router. A null category counts as not a recorder.
                isNvr = deviceModel.getCategory() == DeviceCategory.NETWORK_VIDEO_RECORDER || deviceModel.getCategory() == DeviceCategory.VIDEO_BOX || deviceModel.getCategory() == DeviceCategory.DIGITAL_VIDEO_RECORDER || deviceModel.getCategory() == DeviceCategory.ROUTER;
            }

            // W2S and WLB models are excluded, so they show SD-card wording even though their
            // category qualifies.
            if (isNvr && deviceModel != DeviceModel.W2S && deviceModel != DeviceModel.WLB) {
                this.mHarddisk = true;
            } else {
                this.mHarddisk = false;
            }

            if (this.mHarddisk) {
                this.mDiskImageView.setImageResource(R.drawable.hard_disk);
                this.mDiskView.setText(R.string.harddisk);
            } else {
                this.mDiskImageView.setImageResource(R.drawable.sd_card);
                this.mDiskView.setText(R.string.sdcard);
            }

            // When the device has no disk support, both the disk row and the full-day row are
            // hidden. The early return skips making the disk row visible at the end.
            if (mDevice.getSupportDisk() == 0) {
                this.mDiskLayout.setVisibility(View.GONE);
                this.mFulldayRecordLayout.setVisibility(View.GONE);
                return;
            }

            String diskStatusStr = this.mDevice.getDiskStatus();
            // An empty or null status string is shown like code 9: "no card" text, no click
            // handler, no arrow.
            if (TextUtils.isEmpty(diskStatusStr)) {
                this.mDiskStateView.setText(this.mHarddisk ? R.string.storage_no_sdcard : R.string.storage_sdcard_unmounted);
                this.mDiskLayout.setOnClickListener(null);
                this.mDiskArrowView.setVisibility(View.GONE);
            } else {
                char[] statusChars = diskStatusStr.toCharArray();
                int diskStatus = 0;

                // Combine the per-disk status digits; a running value of 0 is replaced by the next digit
                for (char statusChar : statusChars) {
                    if (diskStatus == 0) {
                        // Each character must be a single digit, or Integer.parseInt throws
                        // NumberFormatException.
                        diskStatus = Integer.parseInt(String.valueOf(statusChar));
                    } else {
                        diskStatus = Math.min(Integer.parseInt(String.valueOf(statusChar)), diskStatus);
                    }
                }

                // Worked examples: "21" gives 2, then min(1,2) = 1, which shows the error text.
                // "02" gives 0, which is then replaced by 2, so it shows "unformatted". "90" gives
                // 9, then min(0,9) = 0, so it shows normal.
                diskStatusStr = String.valueOf(diskStatus);
                // Clicking is enabled here for every parsed status. Only the "9" branch below
                // turns it off again.
                this.mDiskLayout.setOnClickListener(this.mOnClickListener);
                this.mDiskArrowView.setVisibility(View.VISIBLE);
                // Codes 4 to 8 match no branch, so the status text keeps whatever was shown
                // before, while the row stays clickable.
                if ("1".equals(diskStatusStr)) {
                    this.mDiskStateView.setText(R.string.storage_error);
                } else if ("2".equals(diskStatusStr)) {
                    this.mDiskStateView.setText(R.string.storage_unformatted);
                } else if ("3".equals(diskStatusStr)) {
                    this.mDiskStateView.setText(R.string.storage_fomatting_dot);
                } else if ("9".equals(diskStatusStr)) {
                    this.mDiskStateView.setText(this.mHarddisk ? R.string.storage_no_sdcard : R.string.storage_sdcard_unmounted);
                    this.mDiskLayout.setOnClickListener(null);
                    this.mDiskArrowView.setVisibility(View.GONE);
                } else if ("0".equals(diskStatusStr)) {
                    if (mDevice.getSupportFulldayRecord() == 1) {
                        if (mDevice.getFulldayRecordStatus() == 1) {
                            this.mDiskStateView.setText(R.string.sdcard_normal_save_all_record);
                        } else {
                            this.mDiskStateView.setText(R.string.sdcard_normal_save_activity_record);
                        }
                    } else {
                        this.mDiskStateView.setText(R.string.status_normal);
                    }
                    // The full-day row is updated only in the normal ("0") case. In other states
                    // it keeps its earlier visibility.
                    mFulldayRecordLayout.setVisibility(mDevice.getSupportFulldayRecord() == 1 ? View.VISIBLE : View.GONE);
                    mFulldayRecordBtn.setBackgroundResource(mDevice.getFulldayRecordStatus() == 1 ?
                        R.drawable.autologin_on : R.drawable.autologin_off);
                }
            }

            this.mDiskLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code redraws only its own section from mDevice, whatever the result code
        // is.
        switch (requestCode) {
            case REQUEST_CODE_STORAGE:
                this.setupDiskLayoutDisplay();
                break;
            case REQUEST_CODE_CLOUD:
                data.getIntExtra("com.mculaviewone.EXTRA_CLOUD_TYPE", 1);
                this.setupCloudLayoutDisplay();
                // The cloud state is queried again so that the row reflects changes made on the
                // cloud page once the new result arrives.
                this.refreshCloudState();
                break;
            default:
        }
    }

    @Override
    public void deviceSwitchEnableSuccess(String deviceId, int channelId, int switchType, int type) {
        dismissWaitingDialog();
        if (type == 29) {
            mDevice.setFulldayRecordStatus(switchType);
            mFulldayRecordBtn.setBackgroundResource(switchType == 0 ? R.drawable.autologin_off : R.drawable.autologin_on);
            if (mDevice.getFulldayRecordStatus() == 1) {
                mDiskStateView.setText(R.string.sdcard_normal_save_all_record);
            } else {
                mDiskStateView.setText(R.string.sdcard_normal_save_activity_record);
            }
        }
    }

    @Override
    public void deviceSwitchEnableFail(VideoGoNetSDKException e, String deviceId, int channelId, int switchType, int type) {
        // The waiting dialog always closes. A toast appears only when turning full-day recording
        // on failed; a failed attempt to turn it off shows nothing.
        dismissWaitingDialog();
        if (type == 29 && switchType == 1) {
            showToast(R.string.full_day_record_open_fail);
        }
    }

    /**
     * Unlinks this device from the device it belongs to on the server. A wait dialog is shown for
     * the duration, and local state is updated on success.
     */
    class DeleteIpcStorage extends HikAsyncTask<Void, Void, Boolean> {

        public DeleteIpcStorage() {
        }

        public void onPreExecute() {
            super.onPreExecute();
            StorageStateActivity.this.showWaitDialog(R.string.cancel_bind_wait);
        }

        /**
         * Runs off the main thread. It fails early when no camera is registered under the device
         * ID, because the request needs that camera's channel number.
         */
        protected Boolean doInBackground(Void... params) {
            CameraInfoEx cameraInfoEx = CameraManager.getInstance().getCameraByDeviceId(
                StorageStateActivity.this.mDevice.getDeviceID());
            if (cameraInfoEx == null) {
                LogUtil.errorLog("DeleteIpcStorage", "DeviceAddIpc camera 为空");
                return false;
            }

            // The request names the parent's serial, this device's ID and the camera channel.
            AddIpc addIpc = new AddIpc(StorageStateActivity.this.mDevice.getBelongSerial(), StorageStateActivity.this
                .mDevice.getDeviceID(), cameraInfoEx.getChannelNo());

            try {
                VideoGoNetSDK.getInstance();
                DeleteIpcReq deleteIpcReq = new DeleteIpcReq();
                // The response value is not checked: success means postForm returned without
                // throwing VideoGoNetSDKException.
                Boolean re = (Boolean) RestfulUtils.postForm(deleteIpcReq.buidParams(addIpc), "/api/device/deleteIpc", new DeleteIpcResp());
                if (re != null) {
                    re.booleanValue();
                }

                return true;
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                LogUtil.errorLog("deleteIpcStorage", "e = " + e.toString() + "," + e.getErrorCode());
                return false;
            }
        }

        /**
         * Runs on the main thread. It closes the wait dialog, then updates local state or shows
         * the failure toast.
         */
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            StorageStateActivity.this.dismissWaitDialog();
            if (result) {
                StorageStateActivity.this.showToast(R.string.cancel_bind_success);
                LocalInfo.getInstance().needRefresh = true;
                // The old belong serial is saved before it is cleared, because it is still needed
                // to find the cameras whose captures must be removed.
                String belongSerial = StorageStateActivity.this.mDevice.getBelongSerial();
                StorageStateActivity.this.mDevice.setBelongSerial((String) null);
                // The belong section is redrawn with the serial cleared on mDevice.
                StorageStateActivity.this.setupBelongLayoutDisplay();
                if (!TextUtils.isEmpty(belongSerial)) {
                    Iterator items = CameraManager.getInstance().getCamerasByBelongSerial(
                        belongSerial).iterator();

                    while (items.hasNext()) {
                        CameraInfoEx camera = (CameraInfoEx) items.next();
                        // Only cameras under the old parent whose channel serial equals this
                        // device's ID have their capture files deleted. Cameras without channel
                        // info are skipped.
                        if (camera.getChannelInfo() != null && StorageStateActivity.this.mDevice.getDeviceID().equals(
                            camera.getChannelInfo().getChannelSerial())) {
                            CaptureManager.getInstance();
                            CaptureManager.deleteCaptureFiles(camera);
                        }
                    }
                }
            } else {
                StorageStateActivity.this.showToast(R.string.cancel_bind_fail);
            }
        }
    }
}
