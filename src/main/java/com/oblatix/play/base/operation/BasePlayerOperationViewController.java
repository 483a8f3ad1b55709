/*
 * View-side logic of the player page. It holds the host activity, the view holder and the
 * presenter, and it lazily builds one item-view controller per item index, caching them in a
 * SparseArray. Page events and user actions go to the presenter, and display updates go to the
 * view holder. It also owns the password, storage-format, waiting and traffic-warning dialogs,
 * which pageDestroy dismisses. The camera, traffic-warning and storage callbacks call the
 * presenter without a null check, so setOperationPresenter must be called before any of them.
 */
package com.oblatix.play.base.operation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.InputFilter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.play.base.item.OperationInfo;
import com.oblatix.play.base.item.PlayStatus;
import com.oblatix.play.base.item.PlayerItemContract;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.Utils;
import com.videogo.widget.WaitDialog;
import com.videogo.widget.common.SingleEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * view 层的逻辑业务
 */
public abstract class BasePlayerOperationViewController<
        IV extends PlayerItemContract.ItemView,
        VH extends PlayerOperationViewHolder,
        OP extends PlayerOperationContract.OperationPresenter>
        implements
        PlayerOperationContract.OperationView<IV, VH, OP>, PlayerOperationListener {

    /**
     * Host activity, used as the context for dialogs and toasts and finished by quitPlay.
     */
    private BasePlayerActivity mActivity;

    /**
     * Null until setOperationPresenter is called; the lifecycle callbacks check for null, but many
     * action callbacks do not.
     */
    private OP operationPresenter;

    private VH operationViewHolder;

    private AlertDialog mPwdDialog = null;

    private AlertDialog mSdcardFormatDialog = null;

    // 等待框
    private WaitDialog mWaitDialog = null;

    // 限制流量框
    private AlertDialog limitFlowDialog = null;

    /**
     * Keys are item indexes, already mapped through getItemViewIndex. Entries are created on first
     * request and reordered only by swapItemView.
     */
    private SparseArray<IV> itemViewArray;

    /**
     * The presenter is not set here; it arrives later through setOperationPresenter.
     */
    public BasePlayerOperationViewController(@NonNull BasePlayerActivity activity,
            @NonNull VH viewHolder) {
        this.operationViewHolder = viewHolder;
        this.mActivity = activity;
        itemViewArray = new SparseArray<>();
    }

    @Override
    public final VH getOperationViewHolder() {
        return this.operationViewHolder;
    }

    @Override
    public final OP getOperationPresenter() {
        return operationPresenter;
    }

    @Override
    public final void setOperationPresenter(OP operationPresenter) {
        this.operationPresenter = operationPresenter;
        // init runs on every non-null assignment, so setting the same presenter twice initialises
        // it twice; passing null only clears the field.
        if (operationPresenter != null) {
            operationPresenter.init();
        }
    }

    /**
     * 相应的实例 itemView
     */
    @Override
    public final IV getPlayerItemView(int viewIndex) {
        // The caller's view index is mapped first, so every view index that maps to the same item
        // index shares one cached controller.
        viewIndex = getItemViewIndex(viewIndex);
        IV itemView = itemViewArray.get(viewIndex);
        // Created once on first use and reused afterwards.
        if (itemView == null) {
            itemView = initItemViewController(viewIndex);
            itemViewArray.put(viewIndex, itemView);
        }
        return itemView;
    }

    /**
     * 相应的实例 itemView
     */
    @Override
    public final List<IV> getPlayerItemViewList() {
        // Returns a new list of only the controllers created so far, in ascending key order;
        // changing the list does not touch the cache.
        List<IV> itemViewList = new ArrayList<>();
        for (int i = 0; i < itemViewArray.size(); i++) {
            itemViewList.add(itemViewArray.valueAt(i));
        }
        return itemViewList;
    }

    /**
     * 初始化 ItemView
     */
    protected abstract IV initItemViewController(int viewIndex);

    /**
     * 通过 View 的索引 ，获取ItemView的索引
     */
    protected abstract int getItemViewIndex(int viewIndex);

    @Override
    public void swapItemView(int from, int to, int mode) {
        int firstViewIndex = getItemViewIndex(from);
        int secondViewIndex = getItemViewIndex(to);

        IV firstItemView = itemViewArray.get(firstViewIndex);
        IV secondItemView = itemViewArray.get(secondViewIndex);

        // Nothing changes when both positions map to the same item, or when either controller has
        // not been created yet.
        if (firstViewIndex == secondViewIndex || firstItemView == null
                || secondItemView == null) {
            return;
        }

        // Only the cached controllers trade slots. For example, with A at 0 and B at 1, swapping 0
        // and 1 makes a later lookup of 0 return B.
        itemViewArray.put(firstViewIndex, secondItemView);
        itemViewArray.put(secondViewIndex, firstItemView);
    }

    @Override
    public final Activity getActivity() {
        return this.mActivity;
    }

    // 事件
    @Override
    public void pageScreenChanged(int screenState) {
        if (getOperationPresenter() != null) {
            getOperationPresenter().changeScreen(screenState);
        }
    }

    @Override
    public void quitPlay() {
        // The presenter is released before the activity is finished.
        if (getOperationPresenter() != null) {
            getOperationPresenter().release();
        }
        getActivity().finish();
    }

    @CallSuper
    @Override
    public void pageDestroy() {
        if (getOperationPresenter() != null) {
            getOperationPresenter().release();
        }
        if (getOperationViewHolder() != null) {
            getOperationViewHolder().releaseView();
        }
        if (mPwdDialog != null) {
            mPwdDialog.dismiss();
        }
        if (mSdcardFormatDialog != null) {
            mSdcardFormatDialog.dismiss();
        }
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
        }
        if (limitFlowDialog != null) {
            limitFlowDialog.dismiss();
        }
    }

    /**
     * Empty hooks that subclasses override for their own start, stop and restart handling.
     */
    @Override
    public void pageStart() {

    }

    @Override
    public void pageStop() {

    }

    @Override
    public void pageRestart() {

    }

    @Override
    public boolean backPress() {
        // Returning false lets the activity perform its default back action.
        return false;
    }

    @Override
    public void showWaitingDialog(String msg) {
        // Created once and reused; it is always made non-cancelable before it is shown.
        if (mWaitDialog == null) {
            mWaitDialog = new WaitDialog(mActivity);
        }
        mWaitDialog.setCancelable(false);
        mWaitDialog.setWaitText(msg);
        mWaitDialog.show();
    }

    @Override
    public void showWaitingDialog(int msgId) {
        if (mWaitDialog == null) {
            mWaitDialog = new WaitDialog(mActivity);
        }
        mWaitDialog.setCancelable(false);
        mWaitDialog.setWaitText(getActivity().getResources().getString(msgId));
        // Showing only when hidden keeps a visible dialog in place and just updates its text.
        if (!mWaitDialog.isShowing()) {
            mWaitDialog.show();
        }
    }

    @Override
    public void dismissWaitingDialog() {
        // Dismissal is skipped once the activity is finishing, and also when the dialog was never
        // created or is hidden.
        if ((mWaitDialog != null) && (!mActivity.isFinishing()) && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
    }

    @Override
    public void showToast(@StringRes int rId) {
        Utils.showToast(mActivity, rId);
    }

    @Override
    public void showToast(String msg) {
        Utils.showToast(mActivity, msg);
    }


    @Override
    public void updatePlayStatus(PlayStatus status) {
        operationViewHolder.playStatusChanged(status);
    }

    @Override
    public void updatePtzEndView(int status) {

    }

    @Override
    public void showDecryptDialog(boolean isRedealPassword, boolean isLocalVideo,
            String pwd, boolean isSupportDecryptDeviceByText) {
        // Message choice: a retry on a live stream shows message3 and then message1; a retry on
        // local video shows message4; a first attempt on local video shows message4; a first
        // attempt on a live stream shows the encrypt message. A zero id means no message.
        int msgResId1 = 0;
        int msgResId2 = 0;
        if (isRedealPassword) {
            if (!isLocalVideo) {
                msgResId1 = R.string.realplay_password_error_message3;
                msgResId2 = R.string.realplay_password_error_message1;
            } else {
                msgResId1 = R.string.realplay_password_error_message4;
            }
        } else {
            if (isLocalVideo) {
                msgResId1 = R.string.realplay_password_error_message4;
            } else {
                msgResId1 = R.string.realplay_encrypt_password_error_message;
            }
        }

        // An open password dialog is left as it is, so repeated requests do not stack dialogs.
        if (mPwdDialog != null && mPwdDialog.isShowing()) {
            return;
        }

        LayoutInflater factory = LayoutInflater.from(mActivity);
        final View passwordEntryView = factory.inflate(R.layout.password_error_layout, null);
        final SingleEditText newPassword = (SingleEditText) passwordEntryView
                .findViewById(R.id.new_password);
        // Typed input is capped at 16 characters.
        newPassword.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(16)
        });
        TextView msgView1 = (TextView) passwordEntryView.findViewById(R.id.message1);
        TextView msgView2 = (TextView) passwordEntryView.findViewById(R.id.message2);
        TextView forgetPwd = (TextView) passwordEntryView.findViewById(R.id.forget_pwd);
        // The forgot-password link appears only when the device supports decryption by text.
        if (!isSupportDecryptDeviceByText) {
            forgetPwd.setVisibility(View.GONE);
        } else {
            forgetPwd.setVisibility(View.VISIBLE);
        }
        // Each message view is hidden when no resource was chosen for it.
        if (msgResId1 != 0) {
            msgView1.setText(msgResId1);
        } else {
            msgView1.setVisibility(View.GONE);
        }
        if (msgResId2 != 0) {
            msgView2.setText(msgResId2);
        } else {
            msgView2.setVisibility(View.GONE);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        forgetPwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is closed before the SMS decryption flow starts; the presenter is
                // called without a null check.
                if (mPwdDialog != null && mPwdDialog.isShowing() && !mActivity.isFinishing()) {
                    mPwdDialog.dismiss();
                }
                getOperationPresenter().startSmsDecrypt();
            }
        });
        builder.setTitle(R.string.realplay_encrypt_password_error_title);
        builder.setView(passwordEntryView);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // The soft keyboard is hidden before the typed password goes to the presenter for
                // another decrypt attempt.
                InputMethodManager manager = (InputMethodManager) mActivity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(newPassword.getWindowToken(), 0);
                if (operationPresenter != null) {
                    operationPresenter.decryptToPlay(newPassword.editText.getText().toString());
                }

            }

        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                InputMethodManager manager = (InputMethodManager) mActivity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Cancel and the negative button only hide the keyboard and start no decrypt
                // attempt.
                manager.hideSoftInputFromWindow(newPassword.getWindowToken(), 0);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                InputMethodManager manager = (InputMethodManager) mActivity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(newPassword.getWindowToken(), 0);
            }
        });
        // A new dialog replaces the field each time; FLAG_SHOW_WHEN_LOCKED lets it appear over the
        // lock screen.
        mPwdDialog = builder.show();
        mPwdDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }


    @Override
    public void showStorageFormatDialog(boolean remaindPasswordChecked, String password) {
        // Built once with an empty message and reused. Confirming logs a stat event and asks the
        // presenter to format storage; cancel simply closes the dialog.
        if (mSdcardFormatDialog == null) {
            mSdcardFormatDialog = new AlertDialog.Builder(mActivity).setMessage("")
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.storage_format, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        HikStat.onEvent(HikAction.ACTION_initialize);
                        getOperationPresenter().startStorageFormat();
                        dialog.dismiss();
                    }
                })
                .create();
        }
        mSdcardFormatDialog.show();
    }

    @Override
    public void updateOperationStatus(List<OperationInfo> operationInfo) {
        getOperationViewHolder().updateOperationStatus(operationInfo);
    }

    @Override
    public void updateOperationStatus(OperationInfo operationInfo) {
        getOperationViewHolder().updateOperationStatus(operationInfo);
    }

    @Override
    public void updateSoundStatus(boolean enable) {
        getOperationViewHolder().updateSoundStatus(enable);
    }

    @Override
    public void changeLayoutFecMode(int mode) {
        getOperationViewHolder().changeLayoutFecMode(mode);
    }

    @Override
    public void showCaptureContentView(boolean isSuccess, Bitmap image) {
        getOperationViewHolder().showCaptureView(isSuccess, image);
    }

    @Override
    public void updateFlow(long totalTraffic, long curKBps) {
        getOperationViewHolder().updateFlowInfo(totalTraffic, curKBps);
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void showFlowWarnDialog(int stopTime) {
        // A non-positive countdown means time is up: any visible warning is closed and playback is
        // stopped through the presenter.
        if (stopTime <= 0) {
            // 主动停止
            if (limitFlowDialog != null && limitFlowDialog.isShowing()) {
                limitFlowDialog.dismiss();
            }
            getOperationPresenter().flowWarnStop();
            return;
        }

        // While the warning is visible, each call only rewrites its text with the remaining time.
        // For example, stopTime 5 appends the stop_in_seconds text formatted with "5" to the base
        // warning.
        if (limitFlowDialog != null && limitFlowDialog.isShowing()) {
            limitFlowDialog
                    .setMessage(getActivity().getString(R.string.realplay_net_warn)
                            + getActivity().getString(R.string.stop_in_seconds, stopTime + ""));
            return;
        }

        // The first positive countdown opens a new dialog showing only the base warning. Stop and
        // continue report the user's choice to the presenter.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.realplay_net_warn);
        builder.setPositiveButton(R.string.realplay_stop,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        getOperationPresenter().flowWarnStop();
                    }
                });

        builder.setNegativeButton(R.string.realplay_continue,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        getOperationPresenter().flowWarnContinue();
                    }

                });

        limitFlowDialog = builder.show();
    }

    @Override
    public void onAllCameraRemove() {
        // The presenter drops every play item, then each item view created so far is reset to its
        // initial state.
        getOperationPresenter().removeAllPlayItem();
        for (IV playerItemView : getPlayerItemViewList()) {
            playerItemView.initView();
        }
    }

    @Override
    public void onCameraAdd(int position, boolean fromStart) {
        getOperationPresenter().addPlayItem(position, fromStart);
    }

    @Override
    public void onCameraRemove(int position) {
        // The presenter removes the item first, then the matching item view is reset;
        // getPlayerItemView creates that view if it does not exist yet.
        getOperationPresenter().removePlayItem(position);
        IV playerItemView = getPlayerItemView(getItemViewIndex(position));
        if (playerItemView != null) {
            playerItemView.initView();
        }
    }
    
    @Override
    public void updateCamera(List<Integer> positionList, int play) {
        // The positions and the play flag go to the presenter unchanged.
        getOperationPresenter().updatePlayItem(positionList,play);
    }
}
