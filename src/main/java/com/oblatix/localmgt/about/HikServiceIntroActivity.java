/*
 * Shows a HikGuideView opened at the position from the "pos" extra, which defaults to 1, and lets
 * the user close it. initUi must run before initListener, since setting up the listeners
 * dereferences the views it binds. Choosing item area 4 hides the close button and shows a guide
 * layout offset from the view's bottom; any other area reverses that. Both buttons call finish,
 * which releases the guide view's bitmap.
 */
package com.oblatix.localmgt.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oblatix.R;
import com.oblatix.widget.HikGuideView;
import com.videogo.main.RootActivity;

public class HikServiceIntroActivity extends RootActivity {

    private HikGuideView hikGuideView;
    private int position;
    private Button completeBtn;
    private LinearLayout guideLayout;
    private Button closeBtn;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hik_service_intro);
        initUi();
        initListener();
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        hikGuideView.setOnRotationClickListener(new HikGuideView.OnRotationClickListener() {
            @Override
            public void onLeftComputerListener() {

            }

            @Override
            public void onRightComputerListener() {

            }

            @Override
            public void onItemAreaListener(int position) {
                // The bottom margin is getHikBottom truncated to int, e.g. 412.7 becomes 412; the
                // cast assumes guideLayout's parent is a RelativeLayout.
                if(position==4){
                    closeBtn.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) guideLayout.getLayoutParams();
                    params.setMargins(0,0,0,(int) hikGuideView.getHikBottom());
                    guideLayout.setLayoutParams(params);
                    guideLayout.setVisibility(View.VISIBLE);
                }else{
                    closeBtn.setVisibility(View.VISIBLE);
                    guideLayout.setVisibility(View.GONE);
                }
            }
        });
        completeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * 初始化View
     */
    private void initUi() {
        guideLayout=(LinearLayout) findViewById(R.id.guide_layout);
        // Stays hidden until item area 4 is chosen.
        guideLayout.setVisibility(View.GONE);
        hikGuideView=(HikGuideView) findViewById(R.id.hik_guide_view);
        /**接收跳转的位置position**/
        Intent intent=getIntent();
        position=intent.getIntExtra("pos",1);
        hikGuideView.setSelectPosition(position);
        completeBtn=(Button) findViewById(R.id.complete_btn);
        closeBtn=(Button) findViewById(R.id.close_btn);

    }
        /**
         * 在销毁的时候置空
         */
    @Override
    public void finish() {
        // The null check means a second finish call skips the cleanup; nulling the field drops the
        // view so its bitmap is not reused.
        if(hikGuideView!=null){
            hikGuideView.clearBitmap();
            hikGuideView=null;
        }
        super.finish();
    }

}
