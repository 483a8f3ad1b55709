/*
 * Wires PlaybackView's fields to child views found under a source view and sends taps on the play
 * icon to the view's onClick. Butter Knife's required-view helpers throw if an id is absent or the
 * view has the wrong type. unbind clears every field and the click listener and may run only once.
 */
package com.oblatix.playback.core;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.videogo.widget.loading.RealPlayLoadingTextView;

public class PlaybackView_ViewBinding implements Unbinder {
    private PlaybackView target;

    private View viewPlayIcon;

    @UiThread
    public PlaybackView_ViewBinding(PlaybackView target) {
        // Searches within the target itself, for a view whose children come from its own layout.
        this(target, target);
    }

    @UiThread
    public PlaybackView_ViewBinding(final PlaybackView target, View source) {
        this.target = target;

        View view;
        target.mPlayView = Utils.findRequiredViewAsType(
                source, R.id.play_view, "field 'mPlayView'", TextureView.class);
        target.mCoverImageView = Utils.findRequiredViewAsType(
                source, R.id.cover, "field 'mCoverImageView'", ImageView.class);
        target.mScaleTextView = Utils.findRequiredViewAsType(
                source, R.id.scale_text, "field 'mScaleTextView'", TextView.class);
        target.mLoadingTextView = Utils.findRequiredViewAsType(
                source, R.id.loading_text, "field 'mLoadingTextView'", RealPlayLoadingTextView.class);
        target.mFailureTextView = Utils.findRequiredViewAsType(
                source, R.id.failure_text, "field 'mFailureTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.play_icon, "field 'mPlayIcon' and method 'onClick'");
        target.mPlayIcon = Utils.castView(
                view, R.id.play_icon, "field 'mPlayIcon'", ImageButton.class);
        // Kept so unbind can detach the listener after the target field is cleared.
        viewPlayIcon = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding to
        // target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mDebugInfoView = Utils.findRequiredViewAsType(
                source, R.id.debug_info, "field 'mDebugInfoView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlaybackView target = this.target;
        // A second unbind throws, since target was already set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPlayView = null;
        target.mCoverImageView = null;
        target.mScaleTextView = null;
        target.mLoadingTextView = null;
        target.mFailureTextView = null;
        target.mPlayIcon = null;
        target.mDebugInfoView = null;

        viewPlayIcon.setOnClickListener(null);
        viewPlayIcon = null;

    }
}
