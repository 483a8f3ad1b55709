/*
 * Builds a bottom-anchored, full-width dialog with one centred text row per ShareItem passed in,
 * kept in the given order. A tap reports the dialog and the item to the optional OnShareListener,
 * then dismisses. A tap outside cancels without a report. The window is sized in the constructor
 * and again whenever the owner calls onOrientationChanged.
 */
package com.oblatix.open;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatix.R;

/**
 * Lists the places to share to; picking one tells the listener and closes the dialog. It sits at
 * the bottom of the screen, as wide as the screen.
 */
public class ShareDialog extends Dialog {

    /**
     * Each entry holds the string resource shown as its row text.
     */
    public enum ShareItem {
        WECHAT_FRIEND(R.string.share_item_friend),
        WECHAT_TIMELINE(R.string.share_item_timeline),
        SINA_WEIBO(R.string.share_item_blog),
        TENCENT_WEIBO(R.string.share_item_microblog);

        private final int textResId;

        ShareItem(int textResId) {
            this.textResId = textResId;
        }
    }

    public interface OnShareListener {
        void onShare(DialogInterface dialog, ShareItem item);
    }

    private OnShareListener mOnShareListener;

    public ShareDialog(Context context, ShareItem[] items) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // 16dp converted to pixels for the screen density, for example 32 px at density 2.0, and
        // used on all four sides of each row.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        for (final ShareItem item : items) {
            TextView view = new TextView(context);
            view.setText(item.textResId);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            view.setGravity(Gravity.CENTER);
            view.setPadding(padding, padding, padding, padding);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so setOnShareListener may be called after
                    // construction. The dialog closes whether or not a listener is set.
                    if (mOnShareListener != null) {
                        mOnShareListener.onShare(ShareDialog.this, item);
                    }
                    dismiss();
                }
            });
            list.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(list);
        setCanceledOnTouchOutside(true);
        // Applied once here so the first show is already full width at the bottom.
        onOrientationChanged();
    }

    public void setOnShareListener(OnShareListener listener) {
        mOnShareListener = listener;
    }

    /** Fits the dialog to the screen again after the screen turned. */
    public void onOrientationChanged() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // Uses the screen width at the time of the call, so after a rotation the old width no
        // longer fits and the owner must call this again.
        params.width = getContext().getResources().getDisplayMetrics().widthPixels;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }
}
