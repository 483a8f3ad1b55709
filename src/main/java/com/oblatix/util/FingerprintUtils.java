/*
 * Runs fingerprint verification through FingerprintHelper and shows its progress in a dialog.
 * showFingerprintVerifyDialog hands a SimpleCallback to FingerprintHelper.authenticate. The
 * callback's methods build and show the prompt on start, change its text on failed or help events,
 * and dismiss it on error or success. Cancelling the dialog calls FingerprintHelper.cancel. When
 * no fingerprints are enrolled, the caller's flag decides whether a password login or the system
 * settings screen is offered.
 */
package com.oblatix.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.common.FingerprintHelper;
import com.videogo.util.Utils;

/**
 * 指纹验证工具类
 *
 */
public class
FingerprintUtils {

    /**
     * 指纹验证
     * @param callback 验证成功、失败的监听器
     */
    public static void showFingerprintVerifyDialog(@NonNull SimpleCallback callback) {
        FingerprintHelper.authenticate(callback);
    }

    /**
     * 取消指纹验证
     */
    public static void cancelFingerprintVerify() {
        FingerprintHelper.cancel();
    }

    /**
     * With flag 1, the positive button reads password login and opens the login screen; the
     * context is cast to Activity, so it must be one. Any other flag opens the system settings
     * screen.
     */
    private static void showNoEnrolledFingerprintsDialog(final Context context,
            final int flag) {
        new AlertDialog.Builder(context).setTitle(R.string.cannot_use_fingerprints).setMessage(
                R.string.no_enrolled_fingerprints_tip).setPositiveButton(
                flag == 1 ? R.string.password_login : R.string.to_open, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (flag == 1) {
                            ActivityUtils.goToLogin((Activity) context, 1);
                        } else {
                            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
                        }
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).show();
    }

    public static class SimpleCallback implements FingerprintHelper.Callback {

        private Context mContext;
        private Dialog mDialog;
        private TextView mDialogTextView;
        private static Vibrator vibrator;
        /**
         * Passed to showNoEnrolledFingerprintsDialog to choose its positive action.
         */
        private int mFlag;

        public SimpleCallback(Context context, int flag) {
            mContext = context;
            vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            mFlag = flag;
        }

        @Override
        public void onNoEnrolledFingerprints() {
            FingerprintUtils.showNoEnrolledFingerprintsDialog(mContext, mFlag);
        }

        @Override
        public void onAuthenticationStart() {
            // The dialog is built lazily and reused across starts. Error and success set it to
            // null, so the next start builds a fresh one.
            if (mDialog == null) {
                mDialogTextView = new TextView(mContext);
                mDialogTextView.setLayoutParams(
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                mDialogTextView.setCompoundDrawablePadding(Utils.dip2px(mContext, 11));
                mDialogTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.box_fingerprint_image, 0, 0);
                mDialogTextView.setGravity(Gravity.CENTER);
                mDialogTextView.setText(R.string.fingerprint_verify_tip);
                mDialogTextView.setTextColor(mContext.getResources().getColor(R.color.c2));
                mDialogTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        mContext.getResources().getDimension(R.dimen.f5));
                mDialogTextView.setPadding(0, Utils.dip2px(mContext, 26), 0, Utils.dip2px(mContext, 26));
                // Back and outside touches don't close the dialog, so the Cancel button is the
                // only way out. Its cancel() fires the OnCancelListener, which stops verification.
                mDialog = new AlertDialog.Builder(mContext).setView(mDialogTextView).setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        FingerprintHelper.cancel();
                    }
                }).setCancelable(false).create();
            }
            // Resets the tip text, because a reused dialog may still show an earlier failed or
            // help message.
            mDialogTextView.setText(R.string.fingerprint_verify_tip);
            mDialog.show();
        }

        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            // An error closes the prompt and shows errString as a toast.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }
            Utils.showToast(mContext, (CharSequence) errString.toString());
        }

        @Override
        public void onAuthenticationFailed() {
            // A failed match keeps the dialog open and only changes its text. The null check
            // covers a failure reported before any start.
            if (mDialogTextView != null) {
                mDialogTextView.setText(R.string.fingerprint_failed);
            }
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            if (mDialogTextView != null) {
                mDialogTextView.setText(helpString);
            }
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
        }
    }
}
