/*
 * Inflates and drives the download button for one orientation: it picks the landscape or control
 * layout, binds its views with ButterKnife and loads a shake animation. displayVideoDownload
 * switches the count label and the icon's frame animation from the pending count.
 * displayStartDownloadingVideo plays the shake, and clicks on the download layout are passed to
 * DownloadPlugin.onClick.
 */
package com.oblatix.playback.download;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;

class ViewHolder implements View.OnClickListener {

    View mRootView;

    @BindView(R.id.download_layout)
    ViewGroup mDownloadLayout;

    @BindView(R.id.download_icon)
    ImageView mDownloadIconView;

    @BindView(R.id.download_count)
    TextView mDownloadCountView;

    private Animation mDownloadShake;

    private DownloadPlugin mDownloadPlugin;

    ViewHolder(DownloadPlugin downloadPlugin, boolean landscape, LayoutInflater inflater, ViewGroup container) {
        mDownloadPlugin = downloadPlugin;

        int layoutId;
        if (landscape) {
            layoutId = R.layout.playback_download_landscape_layout;
        } else {
            layoutId = R.layout.playback_download_control_layout;

        }
        mRootView = inflater.inflate(layoutId, container, false);
        // Binding must follow inflation because it fills the @BindView fields from mRootView;
        // every display method depends on those fields.
        ButterKnife.bind(this, mRootView);


        // 下载的抖动动画
        mDownloadShake = AnimationUtils.loadAnimation(mDownloadPlugin.getContext(), R.anim.button_shake);

    }

    public void displayVideoDownload(int downloadCount) {
        // At zero or less the label hides, the shake is cleared and the icon resets to its first
        // frame, but the layout's own visibility is left for the plugin to change; the icon's
        // drawable must be an AnimationDrawable or the casts throw.
        if (downloadCount <= 0) {
            mDownloadCountView.setVisibility(View.GONE);
            mDownloadLayout.clearAnimation();
            ((AnimationDrawable) mDownloadIconView.getDrawable()).selectDrawable(0);
            ((AnimationDrawable) mDownloadIconView.getDrawable()).stop();
        } else {
            mDownloadCountView.setText(Integer.toString(downloadCount));
            mDownloadCountView.setVisibility(View.VISIBLE);
            mDownloadLayout.setVisibility(View.VISIBLE);
            ((AnimationDrawable) mDownloadIconView.getDrawable()).start();
            // Restarts the animation attached to the layout, such as the shake from
            // displayStartDownloadingVideo, only when one is attached and has not yet started.
            if (mDownloadLayout.getAnimation() != null && !mDownloadLayout.getAnimation().hasStarted()) {
                mDownloadLayout.getAnimation().start();
            }
        }
    }

    public void displayStartDownloadingVideo() {
        mDownloadLayout.startAnimation(mDownloadShake);
    }

    @Override
    @OnClick
    public void onClick(View view) {
        // The binding attaches this listener only to download_layout, so the plugin receives that
        // view.
        mDownloadPlugin.onClick(view);
    }
}
