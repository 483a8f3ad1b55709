package com.oblatix.login;

import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.common.ActivityStack;
import com.videogo.main.RootActivity;

/**
 * 用户登录界面
 */
@Route(extras = 5, path = "/user/LoginActivity")
public class LoginActivity extends RootActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityStack.getInstance();
        // The activity name is set before the push onto the stack.
        ActivityStack.activityName = getLocalClassName();
        ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);

        setContentView(R.layout.login_main);
    }

    /**
     * 监听返回键：由外部链接进入时关闭界面，否则退到后台
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this screen when the launch came from a link; otherwise it only moves the
        // task to the background, so the loading screen never reappears.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ActivityUtils.handleLG(this)) {
                this.finish();
                return true;
            } else {
                moveTaskToBack(true);
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
