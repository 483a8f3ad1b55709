package com.videogo.ui;

import android.view.View;
import android.widget.Toast;

import com.videogo.exception.BaseException;
import com.videogo.main.RootActivity;
import com.videogo.util.Utils;
import com.videogo.widget.WaitDialog;

/**
 * 公用Activity类
 * 
 * @param <T>
 *            Presenter类型
 */
public abstract class BaseActivity<T extends BaseContract.Presenter> extends
		RootActivity implements BaseContract.View<T> {

	private T mPresenter;
	private WaitDialog mWaitDialog;

	/**
	 * 获取当前Presenter对象
	 * 
	 * @return T
	 */
	public T getPresenter() {
		return mPresenter;
	}

	/**
	 * 为当前View设置Presenter对象
	 * 
	 * @param t
	 *            T
	 */
	public void setPresenter(T t) {
		mPresenter = t;
	}

	/**
	 * 等待对话框
	 * 
	 * @param info
	 *            等待内容
	 */
	@Override
	public void showWaitingDialog(String info) {
		// Each call dismisses any previous dialog, then creates a new one and replaces the stored
		// reference.
		if (mWaitDialog != null) {
			mWaitDialog.dismiss();
		}
		mWaitDialog = new WaitDialog(this);
		mWaitDialog.setCancelable(false);
		mWaitDialog.setWaitText(info);
		mWaitDialog.show();
	}

	/**
	 * 关闭等待视图
	 */
	@Override
	public void dismissWaitingDialog() {
		// The dismiss is skipped while the activity is finishing. The reference is cleared either
		// way, so a repeated call does nothing.
		if (mWaitDialog != null && !isFinishing()) {
			mWaitDialog.dismiss();
		}
		mWaitDialog = null;
	}

	/**
	 * 显示Toast信息
	 * 
	 * @param toastStr
	 *            Toast信息
	 */
	@Override
	public void showToast(String toastStr) {
		super.showToast(toastStr);
		if (!mIsTip) {
			Utils.showToast(this, toastStr, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 显示Toast信息
	 * 
	 * @param stringId
	 *            资源ID
	 */
	@Override
	public void showToast(int stringId, int time) {
		String info = Utils.getErrorTip(this, stringId, time);
		showToast(info);
	}

	/**
	 * 显示Toast信息
	 * 
	 * @param stringId
	 *            资源ID
	 */
	@Override
	public void showToast(int stringId) {
		// The int overloads end in showToast(String), so overriding that one method changes all of
		// them.
		String info = getString(stringId);
		showToast(info);
	}

	/**
	 * 显示Toast信息
	 * 
	 * @param err
	 *            异常信息
	 */
	public void showToast(BaseException err) {
		super.showToast(err.getResultDes(), err.getErrorCode());
	}

	/**
	 * 关闭页面
	 */
	public void closePage() {
		finish();
	}

	/**
	 * 销毁View
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The presenter is released only when one was set.
		if (mPresenter != null) {
			mPresenter.release();
		}
	}

	/**
	 * These loading and retry hooks do nothing here; subclasses override the ones they need.
	 */
	public void showLoadingView() {

	}

	public void showLoadingView(int viewId, int bgColor) {

	}

	public void showRetryView(View.OnClickListener onClickListener) {

	}

	public void showRetryView(int retryImgId, int retryTextId,
			View.OnClickListener onClickListener) {

	}

	public void dismissLoadingRetryView() {

	}
}
