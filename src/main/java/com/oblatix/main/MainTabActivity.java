package com.oblatix.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TabHost;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.oblatix.R;
import com.videogo.main.RootTabActivity;

/**
 * Main screen: a tab host of child activities. Tab "myvstone" is the device list, "message" the
 * message tab and "me" the local management page. The bottom bar marks the clicked tab; tab index
 * 4 is "Me". The children are named by class name, so the host starts whichever of them is built.
 */
@Route(path = "/main/MainTabActivity")
public class MainTabActivity extends RootTabActivity implements View.OnClickListener {

    private static final String[] TAB_TAGS = {"myvstone", "message", "me"};
    private static final String[] TAB_CLASSES = {"com.oblatix.cameralist.CameraListActivity",
            "com.oblatix.message.MessageTabActivity", "com.oblatix.localmgt.LocalMgtActivity"};
    /** Index of each tab as the child pages name it. */
    private static final int[] TAB_INDEXES = {0, 1, 4};
    private static final int[] TAB_BUTTONS = {R.id.main_tab_device, R.id.main_tab_message, R.id.main_tab_me};

    private TabHost mTabHost;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab);
        ((CustomApplication) getApplication()).setMainTabActivity(this);

        mTabHost = getTabHost();
        for (int i = 0; i < TAB_TAGS.length; i++) {
            Intent intent = new Intent().setClassName(this, TAB_CLASSES[i]);
            mTabHost.addTab(mTabHost.newTabSpec(TAB_TAGS[i]).setIndicator(TAB_TAGS[i]).setContent(intent));
            findViewById(TAB_BUTTONS[i]).setOnClickListener(this);
        }
        showTab(getIntent().getStringExtra("com.mculaviewoneEXTRA_MAIN_TAB"));
        // Once signed in: the one-time prompt to bind this phone as a trusted terminal.
        new LoginTask(this).startTerminalTask();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showTab(intent.getStringExtra("com.mculaviewoneEXTRA_MAIN_TAB"));
    }

    /** Shows the tab of this tag; an unknown or empty tag keeps the current tab. */
    private void showTab(String tabTag) {
        for (int i = 0; i < TAB_TAGS.length; i++) {
            if (TAB_TAGS[i].equals(tabTag)) {
                setTabClicked(TAB_INDEXES[i]);
                return;
            }
        }
        if (TextUtils.isEmpty(tabTag)) {
            setTabClicked(TAB_INDEXES[mTabHost.getCurrentTab()]);
        }
    }

    /** Switches to the tab of this index and marks its button in the bottom bar. */
    public void setTabClicked(int index) {
        for (int i = 0; i < TAB_INDEXES.length; i++) {
            boolean clicked = TAB_INDEXES[i] == index;
            findViewById(TAB_BUTTONS[i]).setSelected(clicked);
            if (clicked && mTabHost.getCurrentTab() != i) {
                mTabHost.setCurrentTab(i);
            }
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_BUTTONS.length; i++) {
            if (TAB_BUTTONS[i] == v.getId()) {
                setTabClicked(TAB_INDEXES[i]);
            }
        }
    }

    @Override
    public void onDestroy() {
        CustomApplication application = (CustomApplication) getApplication();
        if (application.getMainTabActivity() == this) {
            application.setMainTabActivity(null);
        }
        super.onDestroy();
    }
}
