/*
 * Hosts the alarm page (MessageActivity) and the leave page (LeaveMessageListActivity) in a
 * TabHost driven by its own tab buttons, with one shared edit button. Pages report through
 * setCheckModeButtonVisibility whether they have editable items. Toggling check mode swaps the tab
 * switch for the title text, relabels the button and passes the state to the current page if it
 * implements ICheckMode. Changing tab or pressing back leaves check mode first.
 */
package com.oblatix.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.main.RootTabActivity;
import com.videogo.message.ICheckMode;

/**
 * 消息 Tab 页：警报消息（MessageActivity）与留言消息（LeaveMessageListActivity）两个子页，
 * 标题栏的编辑按钮切换当前子页的多选模式
 */
public class MessageTabActivity extends RootTabActivity implements View.OnClickListener {

    private static final String[] TAB_TAGS = {"alarm", "leave"};

    private TabHost mTabHost;
    private View[] mTabButtons;
    private View mTabSwitch;
    private TextView mTitleView;
    private Button mCheckModeButton;
    /** 每个子页是否显示编辑按钮 */
    private final boolean[] mCheckModeVisible = new boolean[TAB_TAGS.length];
    /**
     * Changed only through setCheckMode, so the views and the current page stay in step.
     */
    private boolean mCheckMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_tab);
        mTabSwitch = findViewById(R.id.message_tab_switch);
        mTitleView = (TextView) findViewById(R.id.message_tab_title);
        mCheckModeButton = (Button) findViewById(R.id.message_tab_check_mode);
        mCheckModeButton.setOnClickListener(this);
        mTabButtons = new View[] {findViewById(R.id.message_tab_alarm), findViewById(R.id.message_tab_leave)};
        Class<?>[] pages = {MessageActivity.class, LeaveMessageListActivity.class};

        mTabHost = getTabHost();
        for (int i = 0; i < TAB_TAGS.length; i++) {
            mTabHost.addTab(mTabHost.newTabSpec(TAB_TAGS[i]).setIndicator(TAB_TAGS[i])
                    .setContent(new Intent(this, pages[i])));
            mTabButtons[i].setOnClickListener(this);
        }
        // Starts on the alarm page and applies its button selection and edit-button visibility.
        showTab(0);
    }

    private void showTab(int index) {
        // Check mode ends before the switch, so the page being left still receives
        // setCheckMode(false) while it is the current activity.
        if (mCheckMode) {
            setCheckMode(false);
        }
        mTabHost.setCurrentTab(index);
        for (int i = 0; i < mTabButtons.length; i++) {
            mTabButtons[i].setSelected(i == index);
        }
        updateCheckModeButton();
    }

    private void updateCheckModeButton() {
        // The button stays shown during check mode even when the page reports nothing editable, so
        // Cancel remains reachable. For example, if a page sets its flag false mid-edit, the
        // button hides only after check mode ends.
        boolean visible = mCheckMode || mCheckModeVisible[mTabHost.getCurrentTab()];
        mCheckModeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** 子页 tab（0 警报，1 留言）有无可编辑的消息 */
    public void setCheckModeButtonVisibility(int tab, boolean visible) {
        // tab must be 0 or 1, or the array access throws. The page behind the other tab can set
        // its flag, which takes effect only when that tab becomes current.
        mCheckModeVisible[tab] = visible;
        updateCheckModeButton();
    }

    public void setCheckModeButtonEnable(boolean enable) {
        mCheckModeButton.setEnabled(enable);
    }

    public void setCheckMode(boolean checkMode) {
        mCheckMode = checkMode;
        mTabSwitch.setVisibility(checkMode ? View.GONE : View.VISIBLE);
        mTitleView.setVisibility(checkMode ? View.VISIBLE : View.GONE);
        mCheckModeButton.setText(checkMode ? R.string.cancel : R.string.edit_txt);
        updateCheckModeButton();
        // Only the page shown now is told about the change.
        Activity page = getCurrentActivity();
        if (page instanceof ICheckMode) {
            ((ICheckMode) page).setCheckMode(checkMode);
        }
    }

    public void setTitleText(String text) {
        mTitleView.setText(text);
    }

    @Override
    public void onClick(View v) {
        if (v == mCheckModeButton) {
            setCheckMode(!mCheckMode);
            return;
        }
        for (int i = 0; i < mTabButtons.length; i++) {
            if (mTabButtons[i] == v) {
                showTab(i);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves check mode instead of closing the screen.
        if (mCheckMode) {
            setCheckMode(false);
        } else {
            super.onBackPressed();
        }
    }
}
