/*
 * Binds DoorVideoOperationViewHolder's annotated fields to views found under a source view and
 * routes clicks on the silent, answer and hang-up views to its onClick. unbind undoes all of that.
 * The constructor runs on the UI thread. unbind may run only once, because it clears the target
 * reference it checks.
 */
package com.oblatix.play.doorvideo.operation;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;

public final class DoorVideoOperationViewHolder_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value marks the bindings as already
     * cleared.
     */
    private DoorVideoOperationViewHolder target;

    /**
     * The three clickable views are kept so that unbind can detach their click listeners after the
     * target's fields are nulled.
     */
    private View silentView;
    private View answerView;
    private View hangUpView;

    @UiThread
    public DoorVideoOperationViewHolder_ViewBinding(final DoorVideoOperationViewHolder target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field when the id is missing or has the wrong
        // type, so the layout must contain every bound id.
        target.status = Utils.findRequiredViewAsType(source, R.id.call_status, "field 'status'", TextView.class);
        target.desc = Utils.findRequiredViewAsType(source, R.id.call_desc, "field 'desc'", TextView.class);
        target.deviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'deviceName'", TextView.class);
        target.answerLayout = Utils.findRequiredViewAsType(source, R.id.answer_fl, "field 'answerLayout'", FrameLayout.class);
        View viewSilent = Utils.findRequiredView(source, R.id.silent, "field 'silent' and method 'onClick'");
        target.silent = Utils.castView(viewSilent, R.id.silent, "field 'silent'", ImageView.class);
        silentView = viewSilent;
        // ButterKnife's debouncing listener drops a second click that arrives before the main
        // thread has run again after the first, so such a burst reaches onClick once.
        viewSilent.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View viewAnswer = Utils.findRequiredView(source, R.id.answer, "field 'answer' and method 'onClick'");
        target.answer = Utils.castView(viewAnswer, R.id.answer, "field 'answer'", ImageView.class);
        answerView = viewAnswer;
        viewAnswer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.answerMask = Utils.findRequiredViewAsType(source, R.id.answer_mask, "field 'answerMask'", ImageView.class);
        View viewHangUp = Utils.findRequiredView(source, R.id.hang_up, "field 'hangUp' and method 'onClick'");
        target.hangUp = Utils.castView(viewHangUp, R.id.hang_up, "field 'hangUp'", ImageView.class);
        hangUpView = viewHangUp;
        viewHangUp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.answerDesc = Utils.findRequiredViewAsType(source, R.id.answer_tv, "field 'answerDesc'", TextView.class);
        target.hangUpDesc = Utils.findRequiredViewAsType(source, R.id.hang_up_tv, "field 'hangUpDesc'", TextView.class);

    }

    @Override
    public final void unbind() {
        DoorVideoOperationViewHolder target = this.target;
        // A second unbind call fails here instead of touching fields that are already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.status = null;
        target.desc = null;
        target.deviceName = null;
        target.answerLayout = null;
        target.silent = null;
        target.answer = null;
        target.answerMask = null;
        target.hangUp = null;
        target.answerDesc = null;
        target.hangUpDesc = null;

        // Listeners are removed through the saved views, not through the target, because the
        // target's fields were nulled just above.
        silentView.setOnClickListener(null);
        silentView = null;
        answerView.setOnClickListener(null);
        answerView = null;
        hangUpView.setOnClickListener(null);
        hangUpView = null;
    }
}
