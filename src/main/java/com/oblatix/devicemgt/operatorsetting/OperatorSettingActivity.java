/*
 * Shows and edits one device's cellular settings: mobile data, roaming, SIM PIN lock, and a
 * traffic reminder with a monthly limit and a statistics start day. It also links to the APN and
 * alarm receive screens. The device is looked up by serial from the launching intent and cached in
 * mDevice. Each toggle asks the presenter for the flipped value (current value XOR 1), and success
 * callbacks write into that cached object and redraw through updateStatus. onResume also redraws,
 * and finish hands the current 4G status back to the caller.
 */
package com.oblatix.devicemgt.operatorsetting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.oblatix.widget.timepiker.NumericWheelAdapter;
import com.oblatix.widget.timepiker.WheelView;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.device.DeviceModel;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.model.devicemgr.DeviceStatusPINInfo;
import com.videogo.restful.model.devicemgr.DeviceStatusSimTraffic;
import com.videogo.ui.BaseActivity;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;
import com.videogo.widget.dialog.EZDialog;

/**
 * 运营商参数设置页面
 */

public class OperatorSettingActivity extends BaseActivity<OperatorSettingContract.Presenter> implements OperatorSettingContract.View {
    private static final String TAG = "OperatorSettingActivity";
    /**
     * Cached device looked up in initData. The toggles, traffic edits and success callbacks read
     * and change its fields in place, and later handlers dereference it without further lookup.
     */
    private DeviceInfoEx mDevice;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.mobile_cellular_network_btn)
    Button mMobileCellularNetWorkBtn;
    @BindView(R.id.apn_setting_layout)
    LinearLayout mApnSettingLayout;
    @BindView(R.id.data_roaming_layout)
    LinearLayout mDataRoamingLayout;
    @BindView(R.id.data_roaming_btn)
    Button mDataRoamingBtn;
    @BindView(R.id.sim_pin_lock_btn)
    Button mSIMPINLockBtn;
    @BindView(R.id.flow_remind_switch)
    Button mFlowRemindSwitch;
    @BindView(R.id.flow_month_limit_num)
    TextView mFlowMonthLimitNum;
    @BindView(R.id.month_start_date_tv)
    TextView mMonthStartDateTv;
    @BindView(R.id.flow_remind_tips)
    TextView flowRemindTips;
    @BindView(R.id.error_setting_tip_layout)
    LinearLayout mErrorSettingTipLayout;
    @BindView(R.id.month_start_date_ll)
    LinearLayout mMonthStartDateLl;
    @BindView(R.id.flow_month_limit_ll)
    LinearLayout mFlowMonthLimitLl;
    @BindView(R.id.alarm_receive_setting)
    GroupLayout mAlarmReceiveSetting;
    @BindView(R.id.flowRemindGroup)
    GroupLayout flowRemindGroup;
    @BindView(R.id.flow_remind)
    LinearLayout flowRemindSwitchLl;

    /**
     * Last reminder limit and unit, taken from the cached traffic info while the reminder is on.
     * They are passed to FlowLimitSettingActivity and replaced by its result.
     */
    private int flowNumber = 0;
    private String flowUnit = "";

    /**
     * Request code for the limit screen; onActivityResult acts only on results carrying it.
     */
    public final static int FLOW_SETTING_REQUEST_CODE = 1001;
    /**
     * Concrete presenter kept alongside setPresenter. updateStatus calls through this field, while
     * the click handlers go through getPresenter().
     */
    OperatorSettingPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initData and the first updateStatus touch them. initData may
        // finish the activity when the device is unknown.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operator_setting);
        ButterKnife.bind(this);
        presenter = new OperatorSettingPresenter(this, this);
        setPresenter(presenter);
        initData();
        initTitleBar();
    }

    private void initTitleBar() {
        mTitleBar.setTitle(R.string.carrier_network_setup);
        mTitleBar.addBackButton();
    }

    private void initData() {
        // The same extra key is used again to hand the device ID to the APN and alarm receive
        // screens.
        String deviceSerial = getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");
        mDevice = DeviceManager.getInstance().getDeviceInfoExById(deviceSerial);
        // An unknown serial shows a toast and closes the screen. The finish override then skips
        // setResult, because mDevice is still null.
        if (mDevice == null) {
            showToast(R.string.device_have_not_added);
            finish();
        }
    }

    @Override
    public void onResume() {
        // Redraws from the cached device each time the screen comes to the foreground, including
        // after a child screen closes.
        super.onResume();
        updateStatus();
    }

    private void updateStatus() {
        // True only for the A1S model. It controls both the alarm receive entry and the traffic
        // reminder group.
        boolean isNotDS1insert = mDevice.getEnumModel() == DeviceModel.A1S;

        mAlarmReceiveSetting.setVisibility(isNotDS1insert?View.VISIBLE:View.GONE);

        // A status of 1 counts as mobile data on: traffic info is requested and the roaming and
        // APN rows are shown. Any other value hides those rows and the reminder group.
        if (mDevice.getDevice4GStatus() == 1) {
            presenter.getSimTrafficInfo(mDevice.getDeviceID());
            mMobileCellularNetWorkBtn.setBackgroundResource(R.drawable.autologin_on);

            mDataRoamingLayout.setVisibility(View.VISIBLE);
            mApnSettingLayout.setVisibility(View.VISIBLE);

            flowRemindGroup.setVisibility(isNotDS1insert?View.VISIBLE:View.GONE);
            flowRemindTips.setVisibility(isNotDS1insert?View.VISIBLE:View.GONE);

            // The reminder rows are drawn only when traffic info is already cached on the device.
            if (null != mDevice.getDeviceExtStatus() && null != mDevice.getDeviceExtStatus().getDeviceStatusSimTraffic()) {
                folwRemindEnable(mDevice.getDeviceExtStatus().getDeviceStatusSimTraffic().getRemind());
            }
        } else {
            mMobileCellularNetWorkBtn.setBackgroundResource(R.drawable.autologin_off);
            mDataRoamingLayout.setVisibility(View.GONE);
            mApnSettingLayout.setVisibility(View.GONE);

            flowRemindGroup.setVisibility(View.GONE);
            flowRemindTips.setVisibility(View.GONE);
        }

        // The roaming switch state is drawn whether or not mobile data is on.
        mDataRoamingBtn.setBackgroundResource(mDevice.getRoamingStatus() == 1 ? R.drawable.autologin_on : R.drawable.autologin_off);

        // Without PIN info the PIN lock button keeps whatever background it had.
        if (null != mDevice.getDeviceExtStatus() && null != mDevice.getDeviceExtStatus().getDeviceStatusPINInfo()) {
            mSIMPINLockBtn.setBackgroundResource(mDevice.getDeviceExtStatus().getDeviceStatusPINInfo().getEnable() == 1 ? R.drawable.autologin_on
                    : R.drawable.autologin_off);
        }

        // Wired devices hide the error tip and 4G devices show it. Any other net type, or missing
        // wifi info, leaves its visibility unchanged.
        if (null != mDevice.getWifiInfo() && mDevice.getWifiInfo().getNetType().equalsIgnoreCase("wire")) {
            mErrorSettingTipLayout.setVisibility(View.GONE);
        } else if (null != mDevice.getWifiInfo() && mDevice.getWifiInfo().getNetType().equalsIgnoreCase("4G")) {
            mErrorSettingTipLayout.setVisibility(View.VISIBLE);
        }

    }

    @OnClick(R.id.apn_setting_layout)
    void onApnSettingClicked() {
        Intent i = new Intent(this, APNSettingActivity.class);
        i.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDevice.getDeviceID());
        startActivity(i);
    }

    /**
     * 开启/关闭flow流量报警
     */
    @Override
    public void folwRemindEnable(int enable) {
        boolean flag = false;

        if (null != mDevice.getDeviceExtStatus() && null != mDevice.getDeviceExtStatus().getDeviceStatusSimTraffic()) {
            DeviceStatusSimTraffic info = mDevice.getDeviceExtStatus().getDeviceStatusSimTraffic();
            flag = info.getRemind() == 1 ? true : false;
            mFlowRemindSwitch.setBackgroundResource(flag ? R.drawable.autologin_on : R.drawable.autologin_off);
            mFlowMonthLimitLl.setVisibility(flag ? View.VISIBLE : View.GONE);
            mMonthStartDateLl.setVisibility(flag ? View.VISIBLE : View.GONE);

            if (flag) {
                flowNumber = info.getData_reminder();
                flowUnit = info.getData_unit();
                mFlowMonthLimitNum.setText(flowNumber + flowUnit);
                // Stored as plain number text because onFlowStartDateClicked parses this text back
                // into the wheel position.
                mMonthStartDateTv.setText(info.getStart_date_for_data_usage_stats() + "");
            }
        } else {
            // Without traffic info, both rows are hidden and the switch background is left
            // unchanged.
            mFlowMonthLimitLl.setVisibility(View.GONE);
            mMonthStartDateLl.setVisibility(View.GONE);
        }
    }

    /**
     * 开/关移动蜂窝网络
     */
    @OnClick(R.id.mobile_cellular_network_btn)
    void onMobileCellularNetworkClicked() {
        // Asks for confirmation before switching. A status of 0 shows the turn-on message; any
        // other value shows the turn-off message.
        EZDialog.Builder builder = new EZDialog.Builder(this);
        builder.cancelable = false;
        builder
                .setMessage(mDevice.getDevice4GStatus() == 0 ? R.string.mobile_cellular_network_on_tip : R.string.mobile_cellular_network_off_tip)
                .setButton(DialogInterface.BUTTON_POSITIVE, android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The new value is computed when OK is pressed: 0 becomes 1 and 1 becomes
                        // 0.
                        getPresenter().mobileCellularNetworkEnable(mDevice.getDeviceID(), mDevice.getDevice4GStatus() ^ 1);
                    }
                }).show();
    }

    @Override
    public void mobileCellularNetworkEnableSuccess(int status) {
        // The confirmed status is stored on the cached device first, so the redraw shows the new
        // state.
        mDevice.setDevice4GStatus(status);
        updateStatus();
    }

    /**
     * 数据漫游开关
     */
    @OnClick(R.id.data_roaming_btn)
    void onDataRoamingClicked() {

        // Turning roaming on, from status 0, needs confirmation first. Turning it off sends the
        // request straight away.
        if (mDevice.getRoamingStatus() == 0) {
            EZDialog.Builder builder = new EZDialog.Builder(this);
            builder.cancelable = false;
            builder.setMessage(R.string.data_roaming_tip).setButton(DialogInterface.BUTTON_POSITIVE, android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getPresenter().dataRoamingEnable(mDevice.getDeviceID(), mDevice.getRoamingStatus() ^ 1);
                }
            }).show();
        } else {
            getPresenter().dataRoamingEnable(mDevice.getDeviceID(), mDevice.getRoamingStatus() ^ 1);
        }
    }

    @Override
    public void dataRoamingEnableSuccess(int status) {
        mDevice.setRoamingStatus(status);
        updateStatus();
    }

    /**
     * SIM卡pin码锁开/关
     */
    @OnClick(R.id.sim_pin_lock_btn)
    void onSimPinLockClicked() {
        // Does nothing without PIN info. With no unlock attempts left it shows the locked tip
        // instead of asking for a PIN.
        if (null == mDevice.getDeviceExtStatus() || null == mDevice.getDeviceExtStatus().getDeviceStatusPINInfo()) {
            return;
        }
        if (mDevice.getDeviceExtStatus().getDeviceStatusPINInfo().getLeftunlock() <= 0) {
            EZDialog.Builder builder = new EZDialog.Builder(this);
            builder.cancelable = true;
            builder.setMessage(R.string.sim_card_locked_tip).setButton(DialogInterface.BUTTON_POSITIVE, android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else {
            showPin();
        }
    }

    @Override
    public void simPINLockEnableSuccess() {
        // Only redraws; this method itself does not change mDevice.
        updateStatus();
    }

    /**
     * SIM开关失败
     */
    @Override
    public void simPINLockEnableFail(Throwable throwable, boolean isUnLockByPINError) {
        // The screen is redrawn first, then the cached remaining-attempts count is checked. When
        // no attempts are left, the locked dialog is shown and nothing else happens.
        updateStatus();

        if (mDevice.getDeviceExtStatus().getDeviceStatusPINInfo().getLeftunlock() <= 0) {
            EZDialog.Builder builder = new EZDialog.Builder(this);
            builder.setMessage(R.string.sim_card_locked_tip).setButton(DialogInterface.BUTTON_POSITIVE, android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
            return;
        }

        // A wrong PIN shows a toast that includes the remaining attempt count.
        if (isUnLockByPINError) {
            showToast(getResources().getString(R.string.input_sim_pin_error_tip,
                    mDevice.getDeviceExtStatus().getDeviceStatusPINInfo().getLeftunlock()));

        } else {
            // Only SDK exceptions produce feedback. Code 99997 goes to the session handler, 106002
            // goes to the hardware handler, and any other code shows a toast with the code. Other
            // throwables show nothing.
            if (throwable instanceof VideoGoNetSDKException) {
                VideoGoNetSDKException exception = (VideoGoNetSDKException) throwable;
                int errorCode = exception.getErrorCode();
                String sMsg = exception.getResultDes();
                int error = exception.getErrorCode();
                if (error == 99997) {
                    ActivityUtils.handleSessionException(this);
                } else if (error == 106002) {
                    ActivityUtils.handleHardwareError(this, null);
                } else {
                    showToast(R.string.operational_fail, errorCode);
                }
            }
        }
    }

    @Override
    public void finish() {
        // Returns the current 4G status under the device-info extra with RESULT_OK. When the
        // lookup failed, no result is set.
        if (mDevice != null) {
            Intent intent = new Intent();
            intent.putExtra("com.mculaviewone.EXTRA_DEVICE_INFO", mDevice.getDevice4GStatus());
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    /**
     * 流量提醒
     */
    @OnClick(R.id.flow_remind_switch)
    void onFlowRemindSwitchClicked() {
        // Without traffic info, a new record is sent with the reminder on, 500 MB and day 1.
        // Otherwise the remind flag is flipped on the cached object itself before the request goes
        // out.
        DeviceStatusSimTraffic info = null == mDevice.getDeviceExtStatus() ? null : mDevice.getDeviceExtStatus().getDeviceStatusSimTraffic();

        if (info == null) {
            info = new DeviceStatusSimTraffic();
            info.setRemind(1);// 默认下发设置开启
            info.setData_reminder(500);
            info.setData_unit("MB");
            info.setStart_date_for_data_usage_stats(1);
        } else {
            info.setRemind(info.getRemind() ^ 1);
        }
        getPresenter().flowRemindEnable(mDevice.getDeviceID(), info);
    }

    /**
     * 流量月上限设置
     */
    @OnClick(R.id.flow_month_limit_ll)
    void onFlowLimitedClicked() {
        // Passes the current limit and unit. onActivityResult reads the reply using these same two
        // keys.
        Intent i = new Intent(this, FlowLimitSettingActivity.class);
        i.putExtra("com.mculaviewoneEXTRA_FLOW_NUMBER", flowNumber);
        i.putExtra("com.mculaviewoneEXTRA_FLOW_UNIT", flowUnit);
        startActivityForResult(i, FLOW_SETTING_REQUEST_CODE);
    }

    /**
     * 流量月统计起始日
     */
    @OnClick(R.id.month_start_date_ll)
    void onFlowStartDateClicked() {

        // Builds a cyclic wheel of days 1 to 31 with three rows visible. The wheel index is the
        // day minus 1.
        final WheelView date = new WheelView(this);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(10, 10, 10, 10);
        date.setLayoutParams(lp);
        date.setAdapter(new NumericWheelAdapter(1, 31));
        date.setVisibleItems(3);
        date.setCyclic(true);
        // 设置字体颜色
        date.setValueTextColor(0xFF333333);

        int item = Integer.parseInt(mMonthStartDateTv.getText().toString());
        // The displayed day is mapped to a wheel index. For example, text "15" gives index 14, and
        // "1" or anything lower gives index 0.
        int peopleListItem = (item > 1) ? (item - 1) : 0;
        date.setCurrentItem(peopleListItem);

        new EZDialog.Builder(this).setView(date)
                .setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The index is converted back to a day, so index 14 gives day 15. The day
                        // is written into the cached traffic info and sent.
                        int time = date.getCurrentItem() + 1;
                        DeviceStatusSimTraffic info = mDevice.getDeviceExtStatus().getDeviceStatusSimTraffic();
                        info.setStart_date_for_data_usage_stats(time);
                        updateSimTrafficSetting(info);
                    }
                }).setNegativeButton(getString(R.string.cancel), null).show();
    }

    /**
     * 报警接收设置
     */
    @OnClick(R.id.alarm_receive_setting)
    void onAlarmReceiveSettingClicked() {
        // Opens the alarm receive settings for this device, passing the same device ID key.
        Intent intent = new Intent(this, AlarmReceiverSettingActivity.class);
        intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID",mDevice.getDeviceID());
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when the limit screen returns with its own RESULT_CODE. If the number extra is
        // missing, the previous value is kept; the unit has no such fallback.
        if (FLOW_SETTING_REQUEST_CODE == requestCode && resultCode == FlowLimitSettingActivity.RESULT_CODE) {
            flowNumber = data.getIntExtra("com.mculaviewoneEXTRA_FLOW_NUMBER", flowNumber);
            flowUnit = data.getStringExtra("com.mculaviewoneEXTRA_FLOW_UNIT");
            // The cached traffic info is changed in place, then the whole record is sent.
            DeviceStatusSimTraffic info = mDevice.getDeviceExtStatus().getDeviceStatusSimTraffic();
            info.setData_unit(flowUnit);
            info.setData_reminder(flowNumber);
            updateSimTrafficSetting(info);
        }

    }

    /**
     * Sends the full traffic record, including limit, unit and start day, through the same
     * presenter call the reminder switch uses.
     */
    private void updateSimTrafficSetting(DeviceStatusSimTraffic info) {
        getPresenter().flowRemindEnable(mDevice.getDeviceID(), info);
    }

    /**
     * PIN码输入数字对话框
     */
    private void showPin() {
        // Shows a PIN entry dialog in which the buttons are swapped. The positive button, labelled
        // cancel, only dismisses. The negative button, labelled confirm, submits the PIN.
        final DeviceStatusPINInfo info = new DeviceStatusPINInfo();

        info.setLeftunlock(mDevice.getDeviceExtStatus().getDeviceStatusPINInfo().getLeftunlock());
        info.setCode(mDevice.getDeviceExtStatus().getDeviceStatusPINInfo().getCode());
        info.setStatus(mDevice.getDeviceExtStatus().getDeviceStatusPINInfo().getStatus());
        info.setEnable(0);

        View view = LayoutInflater.from(this).inflate(R.layout.input_sim_pin_dialog_layout, null);
        ButterKnife.bind(view);

        final EditText codeEt = (EditText) view.findViewById(R.id.pin_text);
        // The unlock check row from the shared layout is hidden here.
        view.findViewById(R.id.layout_check_unlock).setVisibility(View.GONE);
        view.findViewById(R.id.no_need_unlock_sim_card_img);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setCancelable(false);
        builder.setTitle(R.string.input_sim_pin);
        builder.setMessage(getResources().getString(R.string.input_sim_pin_count,
                mDevice.getDeviceExtStatus().getDeviceStatusPINInfo().getLeftunlock()));

        builder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                String pin = codeEt.getText().toString().trim();

                // Builds a fresh request with the enable flag flipped from the cached one and the
                // entered code, then shows a waiting dialog before calling the presenter.
                DeviceStatusPINInfo item = mDevice.getDeviceExtStatus().getDeviceStatusPINInfo();

                DeviceStatusPINInfo pinInfo = new DeviceStatusPINInfo();
                pinInfo.setEnable(item.getEnable() ^ 1);
                pinInfo.setLeftunlock(item.getLeftunlock());
                pinInfo.setStatus(item.getStatus());
                pinInfo.setCode(pin);

                showWaitingDialog("");
                getPresenter().simPINLockEnable(mDevice.getDeviceID(), pinInfo);
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.show();
        codeEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Forces the soft keyboard open once the PIN field gains focus.
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                }

            }
        });

        // The button is fetched only after show(), because AlertDialog creates its buttons then.
        // Confirm starts disabled.
        final Button btn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        btn.setEnabled(false);
        codeEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Confirm is enabled only for 4 to 8 characters. For example, "123" keeps it off,
                // "1234" turns it on, and 9 characters turn it off again.
                if (TextUtils.isEmpty(s) || s.length() < 4 || s.length() > 8) {
                    btn.setEnabled(false);
                } else {
                    btn.setEnabled(true);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void setApnInfoSuccess() {

    }
}
