/*
 * Gives MVP views a presenter slot plus shared feedback helpers: a blocking wait dialog, toasts
 * and a loading or retry overlay. The presenter is injected through setPresenter and released when
 * the fragment's view is destroyed. Most helpers return early while the fragment has no activity.
 * The overlay is created lazily on first show and then reused, and dismissLoadingRetryView takes
 * it out of the activity's content view only when its showing flag is set.
 */
package com.videogo.main;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.videogo.exception.BaseException;
import com.videogo.ui.BaseContract;
import com.videogo.util.Utils;
import com.videogo.widget.WaitDialog;
import com.videogo.widget.common.CommonLoadingView;

public class BaseFragment<T extends BaseContract.Presenter> extends RootFragment implements BaseContract.View<T> {
    /**
     * Stays null until setPresenter is called; onDestroyView skips release in that case.
     */
    private T mPresenter;

    private WaitDialog mWaitDialog;
    private CommonLoadingView mLoadingView;

    public T getPresenter() {
        return mPresenter;
    }

    public void setPresenter(T presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showWaitingDialog(String message) {
        if (null == getActivity()) {
            return;
        }
        // Each call dismisses any previous dialog, then builds a fresh one and overwrites the stored reference.
        if (null != mWaitDialog) mWaitDialog.dismiss();
        mWaitDialog = new WaitDialog(getActivity());
        // Back presses cannot close it, so it stays up until dismissWaitingDialog or the next
        // showWaitingDialog removes it.
        mWaitDialog.setCancelable(false);
        mWaitDialog.setWaitText(message);
        mWaitDialog.show();
    }

    @Override
    public void dismissWaitingDialog() {
        Activity activity = getActivity();
        if (null == activity) {
            return;
        }
        // The reference is still cleared below even when dismiss is skipped because the activity
        // is finishing.
        if (null != mWaitDialog && !activity.isFinishing())
            mWaitDialog.dismiss();
        mWaitDialog = null;
    }

    @Override
    public void showToast(String text) {
        Utils.showToast(getActivity(), text);
        Utils.showToast(getActivity(), text, 0);
    }

    @Override
    public void showToast(int resId) {
        Utils.showToast(getActivity(), resId);
    }

    public void showToast(BaseException exception) {
        Activity activity = getActivity();
        exception.getResultDes();
        Utils.showErrorToast(activity, exception.getErrorCode());
    }

    public void closePage() {
        Activity activity = getActivity();
        if (null == activity) {
            return;
        }
        // The transaction is committed asynchronously, so the fragment is removed on a later
        // main-thread pass rather than on return.
        activity.getFragmentManager().beginTransaction().remove(this).commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // A presenter that was never set is skipped.
        if (null != mPresenter) mPresenter.release();
    }

    public void showLoadingView() {
        Activity activity = getActivity();
        if (null == activity) {
            return;
        }
        if (null == mLoadingView) {
            mLoadingView = new CommonLoadingView(activity);
        }
        mLoadingView.showLoading();
    }

    public void showLoadingView(int animRes, int msgRes) {
        Activity activity = getActivity();
        if (null == activity) {
            return;
        }
        // The animation and message ids reach the constructor only on first creation; later calls
        // apply them to the existing view through setAnimAndMsg.
        if (null == mLoadingView) {
            mLoadingView = new CommonLoadingView(activity, animRes, msgRes);
        } else {
            mLoadingView.setAnimAndMsg(animRes, msgRes);
        }
        mLoadingView.showLoading();
    }

    public void showRetryView(final View.OnClickListener clk) {
        Activity activity = getActivity();
        if (null == activity) {
            return;
        }
        // Reuses the same overlay instance as the loading methods, so both states live in one
        // view.
        if (null == mLoadingView) {
            mLoadingView = new CommonLoadingView(activity);
        }
        mLoadingView.showRetry(clk);
    }

    public void showRetryView(int animRes, int msgRes, final View.OnClickListener clk) {
        Activity activity = getActivity();
        if (null == activity) {
            return;
        }
        if (null == mLoadingView) {
            mLoadingView = new CommonLoadingView(activity, animRes, msgRes);
        } else {
            mLoadingView.setAnimAndMsg(animRes, msgRes);
        }
        mLoadingView.showRetry(clk);
    }

    public void dismissLoadingRetryView() {
        if (null != mLoadingView) {
            // The cast holds because every creation path above builds the view with an Activity.
            Activity context = (Activity) mLoadingView.getContext();
            // Remove the loading view from the activity content if it is currently shown
            if (mLoadingView.showing && !mLoadingView.activity.isFinishing()) {
                ((ViewGroup) context.findViewById(android.R.id.content)).removeView(mLoadingView);
                // Clearing the flag turns a repeated dismiss into a no-op.
                mLoadingView.showing = false;
            }
        }
    }
}
