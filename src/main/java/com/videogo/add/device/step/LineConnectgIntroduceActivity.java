/*
 * Explains wired connection, reachable by route path. The int extra under FROM_PAGE_KEY picks the
 * text: PAGE_TYPE_ROUTER (2) shows the router text and hides the second line. Any other value,
 * including a missing extra read as 0, shows the default wired-connection text with both lines
 * visible.
 */
package com.videogo.add.device.step;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.videogo.add.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

@Route(path = "/adddevice/LineConnectgIntroduceActivity", extras = 5)
public class LineConnectgIntroduceActivity extends RootActivity {

    TextView introduceText1;
    private TextView introduceText2;

    private TitleBar titleBar;

    /**
     * Senders put one of these as an int extra under FROM_PAGE_KEY.
     */
    public static int PAGE_TYPE_DEFAULT = 1;
    public static int PAGE_TYPE_ROUTER = 2;

    public static String FROM_PAGE_KEY = "from_page";

    public LineConnectgIntroduceActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.line_connecting_introduce_activity);
        this.introduceText1 = (TextView) this.findViewById(R.id.tvIntroduce1);
        this.introduceText2 = (TextView) this.findViewById(R.id.tvIntroduce2);
        titleBar = (TitleBar) this.findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.wired_connection);

        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LineConnectgIntroduceActivity.this.finish();
            }
        });

        // Default 0 matches neither constant, so a missing extra takes the else branch.
        int pageType = getIntent().getIntExtra(LineConnectgIntroduceActivity.FROM_PAGE_KEY, 0);
        if (pageType == PAGE_TYPE_ROUTER) {
            this.introduceText1.setText(R.string.connect_device_to_router);
            // INVISIBLE keeps the line's space in the layout, so the first text does not shift.
            this.introduceText2.setVisibility(View.INVISIBLE);
        } else {
            introduceText1.setText(R.string.device_wificonfig_hasline_introduce);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
