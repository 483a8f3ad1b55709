/*
 * Lets a list row shrink away before its item is removed. dismiss finds the row's child view in
 * the ListView, animates its height down to 1 pixel over 250 ms, and then finish removes the item
 * through the subclass's remove, refreshes the list and calls the listener. When there is no
 * ListView or the row isn't on screen, finish runs at once without animation.
 */
package com.videogo.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

/** A list adapter whose rows can be removed with the row folding away. */
public abstract class AnimatedDismissAdapter extends BaseAdapter {

    public interface OnDismissListener {
        void onDismiss(AnimatedDismissAdapter adapter);
    }

    protected final Context context;
    private final ListView listView;

    public AnimatedDismissAdapter(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
    }

    /** Takes the item out of the data. */
    public abstract Object remove(int position);

    /** Folds the row away, removes its item and tells the listener. */
    public void dismiss(final int position, final OnDismissListener listener) {
        // Converts the adapter position to a child index: first visible position minus the header
        // count is the adapter position of child 0. First visible 5 with 1 header puts position 7
        // at child 3.
        int first = listView == null ? 0 : listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
        final View row = listView == null ? null : listView.getChildAt(position - first);
        if (row == null) {
            finish(position, listener, null, 0);
            return;
        }
        final int height = row.getHeight();
        ValueAnimator animator = ValueAnimator.ofInt(height, 1).setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams lp = row.getLayoutParams();
                lp.height = (Integer) animation.getAnimatedValue();
                row.setLayoutParams(lp);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The height taken before the animation is passed along but finish doesn't use it.
                finish(position, listener, row, height);
            }
        });
        animator.start();
    }

    private void finish(int position, OnDismissListener listener, View row, int height) {
        remove(position);
        if (row != null) {
            ViewGroup.LayoutParams lp = row.getLayoutParams();
            // The shrunken view is set back to wrap-content; left at 1 pixel it would stay flat
            // when the list reuses it for another item.
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            row.setLayoutParams(lp);
        }
        // Refreshes after the remove so the list redraws without the item.
        notifyDataSetChanged();
        if (listener != null) {
            listener.onDismiss(this);
        }
    }
}
