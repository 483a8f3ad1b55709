/*
 * Connects a CalendarView to the views in its layout. It looks up the two arrow images and the
 * time text by id, stores them in the target's fields, and routes clicks on the two arrows and on
 * the time_text view to target.onClick through DebouncingOnClickListener. unbind undoes this once
 * by clearing the fields and listeners, and a second call throws.
 */
package com.oblatix.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;

public class CalendarView_ViewBinding implements Unbinder {
    private CalendarView target;

    private View playbackTimeLeftView;
    private View playbackTimeRightView;
    private View timeTextClickView;

    @UiThread
    public CalendarView_ViewBinding(CalendarView target) {
        // Uses the target itself as the view tree to search.
        this(target, target);
    }

    @UiThread
    public CalendarView_ViewBinding(final CalendarView target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the quoted description when the id is missing, so each bound
        // view must exist in the layout.
        view = Utils.findRequiredView(source, R.id.playback_time_left_iv, "field 'mPlayBackTimeLeftIv' and method 'onClick'");
        target.mPlayBackTimeLeftIv = Utils.castView(view, R.id.playback_time_left_iv, "field 'mPlayBackTimeLeftIv'", ImageView.class);
        playbackTimeLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.playback_time_right_iv, "field 'mPlayBackTimeRightIv' and method 'onClick'");
        target.mPlayBackTimeRightIv = Utils.castView(view, R.id.playback_time_right_iv, "field 'mPlayBackTimeRightIv'", ImageView.class);
        playbackTimeRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTimeTextView = Utils.findRequiredViewAsType(source, R.id.time_text_tv, "field 'mTimeTextView'", TextView.class);
        // time_text only gets a click handler. It is kept here rather than in the target so that
        // unbind can clear it.
        view = Utils.findRequiredView(source, R.id.time_text, "method 'onClick'");
        timeTextClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CalendarView target = this.target;
        // target is cleared first, so a repeated unbind hits the null check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPlayBackTimeLeftIv = null;
        target.mPlayBackTimeRightIv = null;
        target.mTimeTextView = null;

        // Removes the click handlers so the views no longer call into the target.
        playbackTimeLeftView.setOnClickListener(null);
        playbackTimeLeftView = null;
        playbackTimeRightView.setOnClickListener(null);
        playbackTimeRightView = null;
        timeTextClickView.setOnClickListener(null);
        timeTextClickView = null;
    }
}
