/*
 * Shows the devices associated with one device, found by the serial in the launching intent, and
 * lets the user refresh the list or leave through a complete button. onCreate binds the views and
 * resolves the device in initData. Only if the device is found does it attach the adapter and ask
 * the presenter for the associated devices. The presenter calls back preGetIps before each load,
 * then getIpcsSuccess or getIpcsFail. On success this activity refills mDevices, the list the
 * adapter was built with, and notifies the adapter.
 */
package com.oblatix.devicemgt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.R;
import com.oblatix.devicemgt.setting.DeviceSettingActivity;
import com.oblatix.util.ActivityUtils;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.ui.BaseActivity;
import com.videogo.widget.PinnedSectionListView;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class AssociationDeviceListActivity extends BaseActivity<AssociationDeviceListContract.Presenter> implements View.OnClickListener, AssociationDeviceListContract.View {
    @BindView(R.id.list)
    PinnedSectionListView mList;
    @BindView(R.id.complete_btn)
    Button mCompleteBtn;
    @BindView(R.id.no_associated_device_tip)
    View mNoAssociatedDeviceTip;
    @BindView(R.id.refresh_bar)
    ImageView mRefreshBar;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    /**
     * Filled in place rather than replaced, so the reference passed to the adapter constructor in
     * onCreate keeps pointing at the current data.
     */
    private List<DeviceInfoEx> mDevices = new ArrayList<DeviceInfoEx>();

    private AssociatedDeviceListAdapter mAdapter;
    /**
     * Read from the intent's setting-flow flag; it decides which screen the complete button opens.
     */
    private boolean isFromSetting;
    private DeviceManager mDeviceManager;
    private DeviceInfoEx mDevice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.associate_device_list_layout);
        // The presenter only stores this activity as context and view, so setting it before
        // ButterKnife.bind touches no view field yet.
        setPresenter(new AssociationDeviceListPresenter(this,this));
        ButterKnife.bind(this);
        mTitleBar.addBackButton();
        this.initData();
        // When the device is unknown, initData has already called finish; returning here skips the
        // adapter setup and the load, so mAdapter stays null.
        if (mDevice == null) {
            return;
        }

        mAdapter = new AssociatedDeviceListAdapter(this, mDevice, null, mDevices, null);
        mAdapter.setShowTitle(false);
        mList.setAdapter(mAdapter);
        // The add-device callback is an empty listener, so taps on it do nothing on this screen.
        mAdapter.setOnClickListener(new AssociatedDeviceListAdapter.OnClickListener() {
            @Override
            public void onDeviceAddClick(BaseAdapter adapter, View v) {
            }
        });
        // Starts the presenter's repeating load; results come back through preGetIps,
        // getIpcsSuccess and getIpcsFail.
        getPresenter().getIpcs(mDevice.getDeviceID());
    }

    /**
     * Reads the device serial and the setting-flow flag from the intent and looks the device up in
     * the DeviceManager singleton. An unknown serial shows a toast and finishes, leaving mDevice
     * null for onCreate to check.
     */
    private void initData() {
        String mDeviceSerial = getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");
        isFromSetting = getIntent().getBooleanExtra("com.mculaviewoneEXTRA_FROM_DEVICE_SETTING_WIFI", false);

        mDeviceManager = DeviceManager.getInstance();
        mDevice = mDeviceManager.getDeviceInfoExById(mDeviceSerial);
        if (mDevice == null) {
            showToast(R.string.device_have_not_added);
            finish();
            return;
        }
    }

    @Override
    public void getIpcsSuccess(List<DeviceInfoEx> list) {
        mRefreshBar.clearAnimation();
        mDevices.clear();
        if (list != null && list.size() > 0) {
            mNoAssociatedDeviceTip.setVisibility(View.GONE);
            mDevices.addAll(list);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.notifyDataSetChanged();
            mNoAssociatedDeviceTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getIpcsFail(final Throwable e) {
        mRefreshBar.clearAnimation();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int errorCode = 0;
                if (e instanceof VideoGoNetSDKException) {
                    VideoGoNetSDKException ex = (VideoGoNetSDKException) e;
                    errorCode = ex.getErrorCode();
                } else {
                    errorCode = 100000;
                }
                // Code 99997 goes to the session handler and 106002 to the hardware error handler.
                // Every other code, including the 100000 fallback, produces a toast that shows the
                // code.
                switch (errorCode) {
                    case 99997:
                        ActivityUtils.handleSessionException(AssociationDeviceListActivity.this);
                        break;
                    case 106002:
                        ActivityUtils.handleHardwareError(AssociationDeviceListActivity.this, null);
                        break;
                    default:
                        showToast(R.string.query_related_device_fail, errorCode);
                        break;
                }
            }
        });

    }

    @Override
    public void preGetIps() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRefreshBar.startAnimation(AnimationUtils.loadAnimation(AssociationDeviceListActivity.this, R.anim.rotate_clockwise));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mRefreshBar) {
            mRefreshBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_clockwise));
            getPresenter().getIpcs(mDevice.getDeviceID());
        } else if (v == mCompleteBtn) {
            // From the setting flow, returns to DeviceSettingActivity with the serial from a
            // separate extra; otherwise opens NonVideoDeviceInfoActivity for this device.
            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of the target in the task and
            // removes the activities above it.
            if (isFromSetting) {
                Intent intent = new Intent(this, DeviceSettingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", getIntent().getStringExtra("com.mculaviewoneEXTRA_FROM_DEVICE_SETTING_DEVICE_ID"));
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, NonVideoDeviceInfoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDevice.getDeviceID());
                startActivity(intent);
            }
        }
    }
}
