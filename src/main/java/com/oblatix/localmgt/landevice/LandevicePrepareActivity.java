/*
 * Shows the preparation step before the LAN device search. The next button opens
 * LanDeviceListActivity and closes this screen, and the title bar's back button acts like the back
 * key.
 */
package com.oblatix.localmgt.landevice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

/**
 * 局域网设备: 搜索前的准备说明 (手机与设备连在同一局域网), 下一步进入设备列表.
 */
public class LandevicePrepareActivity extends RootActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landevice_prepare);
        // Must follow setContentView: ButterKnife finds titleBar and the btnNext click target in
        // the content just set, and titleBar is used on the next line.
        ButterKnife.bind(this);
        titleBar.setTitle(R.string.personal_lan_net_device);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @OnClick(R.id.btnNext)
    public void onViewClicked() {
        startActivity(new Intent(this, LanDeviceListActivity.class));
        // Finishing here keeps this step off the back stack, so going back from the list skips it.
        finish();
    }
}
