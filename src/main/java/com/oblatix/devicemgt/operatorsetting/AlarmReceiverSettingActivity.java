/*
 * Lists a device's alarm receivers, one row per receiver with its name and its area code joined to
 * its phone number. The device serial is read from the launching intent. Every onResume reloads
 * the list from A1SRepository behind a non-cancelable wait dialog, then dataBinding fills a
 * SimpleAdapter and sets which controls are shown. Tapping a row opens ReceiverEditActivity with
 * that receiver, and the add button opens it with a null receiver, so returning from the editor
 * triggers a fresh load. On failure, a CommonLoadingView with a retry listener is stored in
 * mRetryView. The next load removes that view from the content view before starting.
 */
package com.oblatix.devicemgt.operatorsetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.data.device.A1SRepository;
import com.videogo.pre.http.bean.device.DeviceAlarmReceiverResp;
import com.videogo.restful.bean.resp.AlarmReceiverInfo;
import com.videogo.ui.BaseActivity;
import com.videogo.util.LogUtil;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;
import com.videogo.widget.WaitDialog;
import com.videogo.widget.common.CommonLoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmReceiverSettingActivity extends BaseActivity<OperatorSettingContract.Presenter> {

    private static final String TAG = "AlarmReceiverSettingActivity";

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.receiver_list)
    ListView receiverlist;
    @BindView(R.id.add_alarm_receiver)
    Button mAddReceiverBt;
    @BindView(R.id.add_alarm_receiver_hint)
    TextView mAddReceiverTv;
    @BindView(R.id.receiver_grouplayout)
    GroupLayout receiver_list_layout;

    /**
     * Holds the last loaded list. Row clicks index into it, so it must match the rows the adapter
     * shows.
     */
    private List<AlarmReceiverInfo> receiverInfos;
    private ListAdapter listAdapter;
    /**
     * Holds the retry page from the last failed load, if any.
     */
    private CommonLoadingView mRetryView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_receiver_setting);

        ButterKnife.bind(this);

        initTitleBar();
    }

    @OnClick(R.id.add_alarm_receiver)
    void onAddReceiverClicked(){
        startReceiverActivity(null);
    }
    private void startReceiverActivity(AlarmReceiverInfo receiverInfo) {
        Intent intent = new Intent(AlarmReceiverSettingActivity.this, ReceiverEditActivity.class);
        // The receiver goes in as an extra, null when adding, together with the device id
        // forwarded from this activity's own intent.
        intent.putExtra("com.mculaviewoneEXTRA_RECEIVER_INFO", receiverInfo);
        intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID"));
        startActivity(intent);
    }


    private void initTitleBar() {
        mTitleBar.setTitle(R.string.alarm_receive_setting);
        mTitleBar.addDefaultBackButton();
    }

    private void initData() {
        // A retry page left from the last failed load is taken off before loading again.
        if (mRetryView != null) {
            ((ViewGroup) findViewById(android.R.id.content)).removeView(mRetryView);
        }
        final WaitDialog mWaitDialog = new WaitDialog(this);
        // The dialog cannot be cancelled, which blocks the screen until the request answers.
        mWaitDialog.setCancelable(false);
        mWaitDialog.show();
        final String deviceSerial = getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");

        A1SRepository.getReceivers(deviceSerial)
                .asyncGet(new AsyncListener<DeviceAlarmReceiverResp, VideoGoNetSDKException>() {
                    @Override
                    public void onResult(DeviceAlarmReceiverResp deviceAlarmReceiverResp, From from) {
                        mWaitDialog.dismiss();

                        // The response list replaces the old one as is; a null list is handled by
                        // dataBinding.
                        receiverInfos = deviceAlarmReceiverResp.alarmReceivers;
                        dataBinding();
                    }

                    @Override
                    public void onError(VideoGoNetSDKException e) {
                        super.onError(e);
                        mWaitDialog.dismiss();
                        LogUtil.debugLog(TAG, "onError() called with: e = [" + e + "]");
                        // The retry click reruns initData, which first takes this view off the
                        // content view.
                        mRetryView = new CommonLoadingView(AlarmReceiverSettingActivity.this).setRetryListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                initData();
                            }
                        });
                    }
                });
    }

    private void dataBinding() {
        // With no receiver list only the add button and hint are shown; the list layout is hidden
        // and its rows cleared.
        if (receiverInfos == null||receiverInfos.isEmpty()) {
            receiver_list_layout.setVisibility(View.GONE);
            receiverlist.setAdapter(null);
            mAddReceiverBt.setVisibility(View.VISIBLE);
            mAddReceiverTv.setVisibility(View.VISIBLE);
            return;
        }
        receiver_list_layout.setVisibility(View.VISIBLE);
        // The add button shows only below three receivers: two receivers show it, three hide it.
        // The hint stays visible either way.
        mAddReceiverBt.setVisibility(receiverInfos.size() < 3 ? View.VISIBLE : View.GONE);
        mAddReceiverTv.setVisibility(View.VISIBLE);
        String[] from = {"name", "phone_num"};
        ArrayList<Map<String, ?>> data = new ArrayList<>();
        Map<String, Object> map = null;
        for (int i = 0; i < receiverInfos.size(); i++) {
            map = new HashMap<>(2);
            map.put(from[0], receiverInfos.get(i).getName());
            // The area code and number are joined with nothing between them.
            String phone = receiverInfos.get(i).getAreaCode() + receiverInfos.get(i).getPhone();
            map.put(from[1], phone);
            data.add(map);
        }
        // The keys in from map in order to the row ids, so name fills receiver_name and phone_num
        // fills receiver_phone_num.
        listAdapter = new SimpleAdapter(this, data, R.layout.receiver_list_item,
                from, new int[]{R.id.receiver_name, R.id.receiver_phone_num});
        receiverlist.setAdapter(listAdapter);
        receiverlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows were built in list order, so the clicked position indexes straight into
                // receiverInfos.
                startReceiverActivity(receiverInfos.get(position));
            }
        });
    }


    /**
     * Refreshing means a full reload from the repository.
     */
    private void updateStatus() {
        initData();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up receivers added or changed in ReceiverEditActivity.
        updateStatus();
    }
}
