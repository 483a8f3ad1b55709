/*
 * Shows a success screen after an offline Wi-Fi configuration. Its only way out is the finish
 * button, which opens the main tab, because back presses are ignored. It registers itself in
 * ActivityStack by class name before the superclass onCreate runs.
 */
package com.videogo.add.device.center;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.videogo.add.ActivityUtil;
import com.videogo.add.R;
import com.videogo.common.ActivityStack;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

public class AutoWifiOfflineConfigSuccessActivity extends RootActivity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityStack.getInstance().putNamedActivity(AutoWifiOfflineConfigSuccessActivity.class.getName(), this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_wifi_offline_config_success_activity);
        ButterKnife.bind(this);
        TitleBar mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.config_success);
    }

    @Override
    @OnClick({R.id.btnFinish})
    public void onClick(View v) {
        // The id check means only btnFinish triggers navigation, even if this listener is attached
        // elsewhere.
        if (v.getId() == R.id.btnFinish) {
            ActivityUtil.openMainTab();
        }
    }

    /**
     * The empty body swallows back presses, leaving the finish button as the only exit.
     */
    @Override
    public void onBackPressed() {
        /// 不响应返回键
    }
}
