/*
 * Guide screen built around HikGuideView. The starting page comes from the "pos" extra, default 1,
 * and the register and login bar appears only while page 4 is selected. The bar's bottom margin
 * comes from the guide view's getHikBottom, or 70 dp once the view has been released. Register
 * opens NewRegStepOneActivity and keeps this screen. Login opens LoginActivity and finishes this
 * one. finish calls clearBitmap on the guide view and drops the reference.
 */
package com.oblatix.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oblatix.R;
import com.oblatix.register.NewRegStepOneActivity;
import com.oblatix.widget.HikGuideView;
import com.videogo.main.RootActivity;
import com.videogo.util.Utils;

public class HikGuideActivity extends RootActivity {

    private HikGuideView hikGuideView;
    private LinearLayout guideLayout;
    private Button registerBtn;
    private Button loginBtn;
    private int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hik_guide_view);
        guideLayout = (LinearLayout) findViewById(R.id.guide_layout);
        // The bar stays hidden until page 4 is selected.
        guideLayout.setVisibility(View.GONE);
        hikGuideView = (HikGuideView) findViewById(R.id.hik_guide_view);
        position = getIntent().getIntExtra("pos", 1);
        hikGuideView.setSelectPosition(position);
        hikGuideView.setOnRotationClickListener(new HikGuideView.OnRotationClickListener() {
            @Override
            public void onItemAreaListener(int pos) {
                // Page 4 shows the bar and sets its margin; any other page hides it again.
                if (pos == 4) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) guideLayout.getLayoutParams();
                    params.setMargins(0, 0, 0, hikGuideView == null ? Utils.dip2px(HikGuideActivity.this, 70) : (int) hikGuideView.getHikBottom());
                    guideLayout.setLayoutParams(params);
                    guideLayout.setVisibility(View.VISIBLE);
                } else {
                    guideLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRightComputerListener() {

            }

            @Override
            public void onLeftComputerListener() {

            }
        });
        registerBtn = (Button)findViewById(R.id.register_btn);
        loginBtn = (Button)findViewById(R.id.login_btn);
        initListener();

        // Applies the same page-4 check once for the starting position, 300 ms after onCreate, so
        // a start at page 4 shows the bar without a tap.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (position == 4) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) guideLayout.getLayoutParams();
                    // finish() may already have released the guide view
                    params.setMargins(0, 0, 0, hikGuideView == null ? Utils.dip2px(HikGuideActivity.this, 70) : (int) hikGuideView.getHikBottom());
                    guideLayout.setLayoutParams(params);
                    guideLayout.setVisibility(View.VISIBLE);
                } else {
                    guideLayout.setVisibility(View.GONE);
                }

            }
        }, 300);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initListener(){
        registerBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HikGuideActivity.this,NewRegStepOneActivity.class);
                startActivity(intent);
            }
        });
        loginBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HikGuideActivity.this,LoginActivity.class);
                startActivity(intent);
                // Calling finish runs the override below, which releases the guide view.
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // After this the reference is null, so the listener and the delayed runnable fall back to
        // the 70 dp margin.
        if (hikGuideView != null) {
            hikGuideView.clearBitmap();
            hikGuideView = null;
        }
        super.finish();
    }

}
