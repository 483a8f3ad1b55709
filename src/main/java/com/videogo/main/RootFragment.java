/*
 * Base fragment that injects routes once its view exists, saves and restores a scroll position
 * across pause and resume, and reports screen names. Its resource and startActivity helpers use
 * the host when the fragment is added. When it is not added, they fall back to the application
 * context taken at construction. Activity and permission results go to XRouter, Permissions4M and
 * one static permission listener shared by all RootFragments.
 */
package com.videogo.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ScrollView;

import com.oblatix.changeskin.base.BaseSkinFragment;
import com.oblatix.xrouter.XRouter;
import com.joker.api.Permissions4M;
import com.videogo.permission.PermissionHelper;
import com.videogo.util.LocalInfo;

public class RootFragment extends BaseSkinFragment {

    /**
     * Has no owner: any fragment's setPermissionListener replaces it, and every RootFragment's
     * onDestroy clears it, whichever fragment set it.
     */
    private static PermissionHelper.PermissionListener mPermissionListener;
    private ScrollView mScrollViewForAdapterView;
    private int mSavedScrollY;
    private Context mContext;

    public RootFragment() {
        // Taken from LocalInfo at construction, so the Ex helpers and startActivity work while the
        // fragment is detached.
        mContext = LocalInfo.getInstance().appContext;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            XRouter.getRouter().inject(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public void onPause() {
        super.onPause();
        if (mScrollViewForAdapterView != null) {
            // Saved only when a scroll view was set; onResume scrolls back to it.
            mSavedScrollY = mScrollViewForAdapterView.getScrollY();
        }
    }

    @Override public void onResume() {
        super.onResume();
        AppManager.sendScreenImageName(this.getClass().getSimpleName());
        if (mScrollViewForAdapterView != null) {
            mScrollViewForAdapterView.smoothScrollTo(0, mSavedScrollY);
        }
    }

    protected void setScrollViewForAdapterView(ScrollView scrollview) {
        mScrollViewForAdapterView = scrollview;
    }

    public final CharSequence getTextEx(int id) {
        // Fragment resource calls need a host activity; when the fragment is not added, the
        // application context's resources are used.
        if (isAdded()) {
            return super.getText(id);
        } else {
            return mContext.getText(id);
        }
    }

    public final String getStringEx(int id) {
        if (isAdded()) {
            return super.getString(id);
        } else {
            return mContext.getString(id);
        }
    }

    public final String getStringEx(int id, Object... formatArgs) {
        if (isAdded()) {
            return super.getString(id, formatArgs);
        } else {
            return mContext.getString(id, formatArgs);
        }
    }

    public final Resources getResourcesEx() {
        if (isAdded()) {
            return super.getResources();
        } else {
            return mContext.getResources();
        }
    }

    public boolean isActivityFinishing() {
        Activity act = getActivity();
        // A detached fragment counts as finishing.
        return act == null || act.isFinishing();
    }

    @Override
    public void startActivity(Intent intent) {
        if (isAdded()) {
            super.startActivity(intent);
        } else {
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so
            // the flag is added to the existing ones.
            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        if (isAdded()) {
            super.startActivity(intent, options);
        } else {
            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent, options);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (isAdded()) {
            super.startActivityForResult(intent, requestCode);
        } else {
            // When detached, NEW_TASK is added and the call still goes through the fragment's own
            // startActivityForResult.
            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (isAdded()) {
            super.startActivityForResult(intent, requestCode, options);
        } else {
            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // XRouter is given the host activity, which is null when the fragment is detached.
            XRouter.getRouter().getActivityManager().onActivityResult(getActivity(), requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (RootFragment.mPermissionListener != null) {
            RootFragment.mPermissionListener.permissionSetting(requestCode);
        }
    }

    public void intent2activity(Class<?> destActivityClass, boolean isFinish) {
        startActivity(new Intent(getActivity(), destActivityClass));
        if (isFinish) {
            // Finishes the host activity, not just the fragment.
            getActivity().finish();
        }
    }

    public void intent2activity(Class<?> destActivityClass) {
        intent2activity(destActivityClass, false);
    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            // Permissions4M sees the results before the base fragment does.
            Permissions4M.onRequestPermissionsResult(this, requestCode, grantResults);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void setPermissionListener(PermissionHelper.PermissionListener permissionListener) {
        RootFragment.mPermissionListener = permissionListener;
    }

    @Override public void onDestroy() {
        // Cleared unconditionally here, unlike the owner check in RootActivity.
        RootFragment.mPermissionListener = null;
        try {
            Permissions4M.onRequestPermissionsResult(this, -1, new int[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
