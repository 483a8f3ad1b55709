/*
 * Lets the user edit a monthly traffic limit, a positive whole number plus a KB, MB or GB unit,
 * and hands it back to the screen that started it. initData prefills the field and the spinner
 * from the starting intent's number and unit extras, and the spinner listener keeps selectUnit in
 * step with the chosen unit. On save, both values are written into that same intent, which is
 * returned with RESULT_CODE before the screen finishes.
 */
package com.oblatix.devicemgt.operatorsetting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.R;
import com.videogo.ui.BaseActivity;
import com.videogo.widget.TitleBar;

/**
 * @desc 流量上限设置
 */
public class FlowLimitSettingActivity extends BaseActivity<OperatorSettingContract.Presenter> {

    /**
     * The save path returns this code to setResult instead of RESULT_OK.
     */
    public static final int RESULT_CODE = 1000;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.flow_limit_et)
    EditText mFlowLimitEt;
    @BindView(R.id.flow_unit)
    Spinner mFlowUnit;

    /**
     * Spinner positions index straight into this array, so position 0 is KB, 1 is MB and 2 is GB.
     */
    private String[] units = {"KB", "MB", "GB"};
    /**
     * Only the spinner's selection listener writes this value. Save sends it back as the unit.
     */
    private String selectUnit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_limit_setting);
        ButterKnife.bind(this);

        initData();
        initTitleBar();
    }

    private void initTitleBar() {
        mTitleBar.setTitle(R.string.flow_limit_every_month);
        mTitleBar.addRightTextButton(R.string.save_txt, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or non-positive entry such as "0" makes the tap do nothing, and the
                // screen stays open.
                if (TextUtils.isEmpty(mFlowLimitEt.getText().toString().trim())
                        || Integer.parseInt(mFlowLimitEt.getText().toString().trim()) <= 0) {
                    return;
                }
                int flowLimit = Integer.parseInt(mFlowLimitEt.getText().toString().trim());

                // Reuses the starting intent, so any other extras it carried go back to the caller
                // along with the new number and unit.
                Intent intent = getIntent();
                intent.putExtra("com.mculaviewoneEXTRA_FLOW_NUMBER", flowLimit);
                intent.putExtra("com.mculaviewoneEXTRA_FLOW_UNIT", selectUnit);
                setResult(FlowLimitSettingActivity.RESULT_CODE, intent);
                finish();
            }
        });
        mTitleBar.addDefaultBackButton();
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing number defaults to 0, so the field shows "0".
        int flowLimit = intent.getIntExtra("com.mculaviewoneEXTRA_FLOW_NUMBER", 0);
        String flowUnit = getIntent().getStringExtra("com.mculaviewoneEXTRA_FLOW_UNIT");

        mFlowLimitEt.setText(String.format("%d", flowLimit));

        // 流量上限单位
        int unitIndex = 0;
        // A null or unknown unit matches no entry, so unitIndex stays 0 and KB is selected.
        for (int i = 0; i < units.length; i++) {
            if (units[i].equals(flowUnit)) {
                unitIndex = i;
            }
        }

        final ArrayAdapter adapter = new ArrayAdapter(this, R.layout.bottom_spinner_item_layout, units);
        adapter.setDropDownViewResource(R.layout.bottom_spinner_item_layout);
        mFlowUnit.setAdapter(adapter);
        mFlowUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectUnit = units[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // This is set after the listener is attached, so the restored unit reaches selectUnit
        // through onItemSelected.
        mFlowUnit.setSelection(unitIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateStatus();
    }

    private void updateStatus() {
        // Moves the cursor to the end of the prefilled number.
        mFlowLimitEt.setSelection(mFlowLimitEt.getText().length());
    }
}
