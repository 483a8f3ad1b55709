/*
 * Shows a three-panel explanation of device association before opening
 * AssociationDeviceListActivity. onCreate binds the views with ButterKnife and looks up the device
 * from the intent's id. When the device exists, it wires the OK button and picks model-specific
 * images for the three panels. Leaving, whether by back or because the device is unknown, reports
 * RESULT_OK.
 */
package com.oblatix.devicemgt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.R;
import com.oblatix.widget.DashedLineViewRelativeLayout;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.device.DeviceModel;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

public class AssociationDescribeActivity extends RootActivity {

    private DeviceManager mDeviceManager;
    private DeviceInfoEx mDevice;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.layout1)
    DashedLineViewRelativeLayout mLayout1;
    @BindView(R.id.layout2)
    DashedLineViewRelativeLayout mLayout2;
    @BindView(R.id.layout3)
    DashedLineViewRelativeLayout mLayout3;
    @BindView(R.id.okbtn)
    Button mOKBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.associate_describe_layout);
        ButterKnife.bind(this);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initData();
        // initData has already called finish for an unknown device; returning here keeps mDevice
        // from being dereferenced below.
        if (mDevice == null) {
            return;
        }

        mOKBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent associateListIntent = new Intent(AssociationDescribeActivity.this, AssociationDeviceListActivity.class);
                associateListIntent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDevice.getDeviceID());
                // Every extra of the incoming intent is copied onto the new one after the device
                // id, so the list screen receives the same extras this screen was started with.
                associateListIntent.putExtras(getIntent());
                startActivity(associateListIntent);
            }
        });

        // Only W2D and WLB get their own images here; other models keep the images the layout
        // itself provides.
        if (mDevice.getEnumModel() == DeviceModel.W2D) {
            mLayout1.setmDescriptionImgRes(R.drawable.relate_img1);
            mLayout2.setmDescriptionImgRes(R.drawable.relate_img2);
            mLayout3.setmDescriptionImgRes(R.drawable.relate_img3);
        } else if (mDevice.getEnumModel() == DeviceModel.WLB) {
            mLayout1.setmDescriptionImgRes(R.drawable.relate_wlb_img1);
            mLayout2.setmDescriptionImgRes(R.drawable.relate_wlb_img2);
            mLayout3.setmDescriptionImgRes(R.drawable.relate_wlb_img3);
        }
    }

    private void initData() {
        String deviceId = getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");

        mDeviceManager = DeviceManager.getInstance();
        mDevice = mDeviceManager.getDeviceInfoExById(deviceId);
        if (mDevice == null) {
            showToast(R.string.device_have_not_added);
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Overridden so the caller always gets RESULT_OK, matching the result set when the device is
     * missing.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }
}
