/*
 * Shows one device's about information. launch wraps an AboutDeviceInfo with Parcels into an
 * Intent extra, and onCreate unwraps it, binds it to the layout and asks the presenter to fetch
 * capacity info for its model and version. The presenter holds the same instance as the binding,
 * so trade names it sets later show up on screen.
 */
package com.oblatix.devicemgt.aboutdevice;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.oblatix.R;
import com.oblatix.databinding.ActivityAboutDeviceInfoBinding;
import com.videogo.ui.BaseActivity;

import org.parceler.Parcels;

/**
 * 关于设备界面
 */
public class AboutDeviceInfoActivity extends BaseActivity<AboutDeviceInfoPresenter> {


    private AboutDeviceInfo mAboutDeviceInfo;

    private ActivityAboutDeviceInfoBinding mViewDataBinding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_about_device_info);
        setPresenter(new AboutDeviceInfoPresenter());
        // initView dereferences the model that initData loads, so initData must come first.
        initData();
        initView();
    }

    private void initView() {
        mViewDataBinding.setAboutDeviceInfo(mAboutDeviceInfo);
        // setData must come before getCapacityInfo, because the response callback writes into the
        // model held by the presenter.
        getPresenter().setData(mAboutDeviceInfo);
        getPresenter().getCapacityInfo(mAboutDeviceInfo.getFullModel(),mAboutDeviceInfo.getDeviceVersion());
        mViewDataBinding.titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        mAboutDeviceInfo = Parcels.unwrap(intent.getParcelableExtra("com.mculaviewoneEXTRA_ABOUT_DEVICE_INFO"));
    }

    public static void launch(Context from, AboutDeviceInfo aboutDeviceInfo) {
        Intent intent = new Intent(from, AboutDeviceInfoActivity.class);
        // Uses the same key string as initData; changing only one leaves the model unread.
        intent.putExtra("com.mculaviewoneEXTRA_ABOUT_DEVICE_INFO", Parcels.wrap(aboutDeviceInfo));
        from.startActivity(intent);
    }

}
