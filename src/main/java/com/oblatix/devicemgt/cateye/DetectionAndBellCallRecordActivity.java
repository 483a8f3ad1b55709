/*
 * Hosts CallRecordFragment under a title bar and passes it the device serial from the launching
 * intent. createIntent puts the serial under the detector-ID key and, for detection records, also
 * the flag, channel number and member ID. initData reads these back, and initView copies the
 * serial into the fragment's arguments under the device-id key the fragment reads.
 */
package com.oblatix.devicemgt.cateye;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

public class DetectionAndBellCallRecordActivity extends RootActivity {

    @BindView(R.id.title)
    TitleBar mTitleBar;

    private CallRecordFragment mCallRecordFragment;
    private Bundle mBundle;
    private String mDeviceSerial;
    private String mMemberId;
    private int mChannelNo;
    private boolean mIsDetectionRecord;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detection_bellcall_record);
        ButterKnife.bind(this);
        // initData must run first: it creates mBundle and reads the serial that initView puts into
        // it.
        initData();
        initView();
    }

    private void initView() {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        mTitleBar.setTitle(R.string.bell_call_record);
        if (mCallRecordFragment == null) {
            mCallRecordFragment = new CallRecordFragment();
        }

        // The fragment reads the device-id key, not the detector-ID key used in the intent, so the
        // value is copied across.
        mBundle.putString("com.mculaviewone.EXTRA_DEVICE_ID", mDeviceSerial);
        mCallRecordFragment.setArguments(mBundle);
        // replace swaps out any fragment already in content_view for this one.
        fragmentTransaction.replace(R.id.content_view, mCallRecordFragment);
        fragmentTransaction.commit();

        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initData() {
        mIsDetectionRecord = getIntent().getBooleanExtra("com.mculaviewone.EXTRA_FLAG", false);
        mDeviceSerial = getIntent().getStringExtra("com.mculaviewone.EXTRA_DETECTOR_ID");
        // The channel falls back to -1 when the extra is absent.
        mChannelNo = getIntent().getIntExtra("com.mculaviewone.EXTRA_CHANNEL_NO", -1);
        mMemberId = getIntent().getStringExtra("com.mculaviewoneEXTRA_CAT_EYE_USER_ID");
        mBundle = new Bundle();
    }

    public static Intent createIntent(Activity activity, boolean isDetectionRecord, String deviceSerial, int channelNo, String memberId) {
        Intent intent = new Intent(activity, DetectionAndBellCallRecordActivity.class);
        intent.putExtra("com.mculaviewone.EXTRA_DETECTOR_ID", deviceSerial);
        // Without the flag only the serial is set, so initData reads the flag as false and the
        // channel as -1.
        if (isDetectionRecord) {
            intent.putExtra("com.mculaviewone.EXTRA_FLAG", true).
                    putExtra("com.mculaviewone.EXTRA_CHANNEL_NO", channelNo).
                    putExtra("com.mculaviewoneEXTRA_CAT_EYE_USER_ID", memberId);
            return intent;
        }
        return intent;
    }
}
