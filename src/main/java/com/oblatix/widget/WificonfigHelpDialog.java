/*
 * Shows a dialog inflated from a layout with close, retry and help buttons. Each tap is sent to
 * the matching OnHelpItemClickListener method, which receives this dialog so it can dismiss it. A
 * listener must be set before any button is tapped, because onClick calls it directly.
 */
package com.oblatix.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblatix.R;

public class WificonfigHelpDialog extends Dialog implements View.OnClickListener {

    private OnHelpItemClickListener onItemClickListener;
    private Context mContext;
    private View contentView;

    public OnHelpItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnHelpItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public WificonfigHelpDialog(Context context) {
        // The dialog uses the CommonDialog theme.
        super(context, R.style.CommonDialog);
        this.mContext = context;
        init();
    }

    private void init() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.wifi_config_truble_dialog, null);
        // The content spans the full screen width in pixels, and its height wraps the layout.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(getContext().getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView, layoutParams);

        contentView.findViewById(R.id.close).setOnClickListener(this);
        contentView.findViewById(R.id.retry).setOnClickListener(this);
        contentView.findViewById(R.id.help).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            // This passes the dialog, not the clicked view, so the listener decides whether to
            // dismiss it.
            onItemClickListener.onCloseClick(WificonfigHelpDialog.this);
        } else if (id == R.id.help) {
            onItemClickListener.onHelpClick(WificonfigHelpDialog.this);
        } else if (id == R.id.retry) {
            onItemClickListener.onRetryClick(WificonfigHelpDialog.this);
        }
    }

    public interface OnHelpItemClickListener {
        void onCloseClick(Dialog dlg);

        void onHelpClick(Dialog dlg);

        void onRetryClick(Dialog dlg);
    }

}
