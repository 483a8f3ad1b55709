/*
 * Binds LocalMgtActivity's question layout: the constructor looks up the question_layout view,
 * stores it in the activity's mQuestionLayout field and sends debounced clicks on it to
 * OnQuestionClick. unbind undoes both, so the view no longer holds a listener that references the
 * activity.
 */
package com.oblatix.localmgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;

public class LocalMgtActivity_ViewBinding implements Unbinder {
    private LocalMgtActivity target;

    /**
     * Kept so unbind can detach the click listener after the target is cleared.
     */
    private View questionLayoutView;

    @UiThread
    public LocalMgtActivity_ViewBinding(LocalMgtActivity target) {
        // Uses the window's decor view as the root in which the id is looked up.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LocalMgtActivity_ViewBinding(final LocalMgtActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method in the error raised when the layout
        // lacks this id.
        view = Utils.findRequiredView(source, R.id.question_layout, "field 'mQuestionLayout' and method 'OnQuestionClick'");
        target.mQuestionLayout = Utils.castView(view, R.id.question_layout, "field 'mQuestionLayout'", ViewGroup.class);
        questionLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnQuestionClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LocalMgtActivity target = this.target;
        // unbind may run only once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mQuestionLayout = null;

        questionLayoutView.setOnClickListener(null);
        questionLayoutView = null;
    }
}
