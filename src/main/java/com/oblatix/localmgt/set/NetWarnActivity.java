/*
 * Edits a monthly mobile data limit. The caller's flow_value extra fills the input, or 0 when the
 * extra is absent. Save returns the new number under the same key with RESULT_OK, while back
 * closes with no result.
 */
package com.oblatix.localmgt.set;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.oblatix.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

/**
 * 流量提醒: 设置每月移动数据上限 (MB), 保存后把 "flow_value" 交回设置页.
 */
public class NetWarnActivity extends RootActivity {

    private EditText mFlowEt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.net_warn_page);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.flow_limit_every_month);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mFlowEt = (EditText) findViewById(R.id.flow_et);
        mFlowEt.setText(String.valueOf(getIntent().getIntExtra("flow_value", 0)));
        findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        String value = mFlowEt.getText().toString().trim();
        // Empty input, or more than six characters after trimming, is refused with a toast. Six
        // digits top out at 999999, well inside int range for the parseInt below.
        if (TextUtils.isEmpty(value) || value.length() > 6) {
            showToast(R.string.net_warn_flow_invalid);
            return;
        }
        Intent data = new Intent();
        data.putExtra("flow_value", Integer.parseInt(value));
        setResult(RESULT_OK, data);
        finish();
    }
}
