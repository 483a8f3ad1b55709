/*
 * Tab-host activity that pushes itself onto ActivityStack when created and removes itself when
 * destroyed. It reports each tab change and each resume to AppManager as a screen name, and
 * forwards activity and permission results to XRouter and Permissions4M. It works with
 * PermissionHelper: the listener set just before a settings page is started for result gets
 * permissionSetting with the request code once onActivityResult runs.
 */
package com.videogo.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TabHost;

import com.oblatix.changeskin.base.BaseSkinTabActivity;
import com.oblatix.xrouter.XRouter;
import com.google.android.gms.analytics.Tracker;
import com.joker.api.Permissions4M;
import com.videogo.common.ActivityStack;
import com.videogo.permission.PermissionHelper;

public class RootTabActivity extends BaseSkinTabActivity {

    /**
     * This is static, so all instances share it. PermissionHelper sets it before opening a
     * settings page, and the onDestroy of the instance that set it clears it.
     */
    private static PermissionHelper.PermissionListener mPermissionListener;
    /**
     * Instance that last set the shared listener; only its onDestroy clears the pair, so
     * destroying an older tab activity leaves a newer one's listener in place.
     */
    private static RootTabActivity mPermissionListenerOwner;

    private Tracker mTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            XRouter.getRouter().inject(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActivityStack.getInstance().push(this);
        TabHost tabHost = getTabHost();
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                AppManager.sendScreenImageName(s);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppManager.sendScreenImageName(getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        if (mPermissionListenerOwner == this) {
            mPermissionListener = null;
            mPermissionListenerOwner = null;
        }
        try {
            // Exceptions here are printed and swallowed so super.onDestroy and the stack cleanup
            // below still run.
            Permissions4M.onRequestPermissionsResult(this, -1, new int[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        ActivityStack.getInstance().removeNamedActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            XRouter.getRouter().getActivityManager().onActivityResult(RootTabActivity.this, requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every result from any instance is forwarded while a listener is set; it is not cleared
        // here, so later results reach it too until its owner is destroyed.
        if (null != mPermissionListener) {
            mPermissionListener.permissionSetting(requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            Permissions4M.onRequestPermissionsResult(this, requestCode, grantResults);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Overwrites any earlier listener and makes this instance its owner.
     */
    public void setPermissionListener(final PermissionHelper.PermissionListener listener) {
        mPermissionListener = listener;
        mPermissionListenerOwner = this;
    }

}
