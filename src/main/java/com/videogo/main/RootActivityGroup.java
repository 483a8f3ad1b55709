/*
 * Base activity group that registers with ActivityStack, injects routes, reports screen names on
 * resume, and forwards activity and permission results to XRouter, Permissions4M and a static
 * permission listener. The listener and its owner are separate from RootActivity's, so a group and
 * a plain activity can each hold one.
 */
package com.videogo.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.oblatix.changeskin.base.BaseSkinActivityGroup;
import com.oblatix.xrouter.XRouter;
import com.joker.api.Permissions4M;
import com.videogo.common.ActivityStack;
import com.videogo.permission.PermissionHelper;

public class RootActivityGroup extends BaseSkinActivityGroup {

    /**
     * Kept separate from RootActivity's listener. It is still static; only the group that set it
     * clears it in onDestroy.
     */
    private static PermissionHelper.PermissionListener mPermissionListener;
    private static RootActivityGroup mPermissionListenerOwner;

    public RootActivityGroup(boolean singleActivityMode) {
        super(singleActivityMode);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // An injection failure is printed, and the group is still pushed onto ActivityStack.
            XRouter.getRouter().inject(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppManager.sendScreenImageName(this.getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        if (RootActivityGroup.mPermissionListenerOwner == this) {
            RootActivityGroup.mPermissionListener = null;
            RootActivityGroup.mPermissionListenerOwner = null;
        }
        try {
            // Runs before super.onDestroy; any exception from the permission library is printed
            // and teardown continues.
            Permissions4M.onRequestPermissionsResult(this, -1, new int[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        // Undoes the push made in onCreate, removing the group from both ActivityStack lists.
        ActivityStack.getInstance().removeActivity(this);
        ActivityStack.getInstance().removeNamedActivity(this);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            XRouter.getRouter().getActivityManager().onActivityResult(this, requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Receives the request code of every result, not only permission ones; the listener
        // decides what to do with it.
        if (RootActivityGroup.mPermissionListener != null) {
            RootActivityGroup.mPermissionListener.permissionSetting(requestCode);
        }
    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            // Permissions4M sees the results before the base class does.
            Permissions4M.onRequestPermissionsResult(this, requestCode, grantResults);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void setPermissionListener(PermissionHelper.PermissionListener permissionListener) {
        // Replaces whatever listener any other group set and makes this group its owner.
        RootActivityGroup.mPermissionListener = permissionListener;
        RootActivityGroup.mPermissionListenerOwner = this;
    }
}
