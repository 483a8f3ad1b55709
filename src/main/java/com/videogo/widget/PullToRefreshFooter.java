/*
 * Footer content for pull-to-refresh lists: a spinner and a state text in one centred row. The
 * loading layout's state calls, pullToRefresh, releaseToRefresh and refreshing, each set the
 * spinner and text, and reset returns to the pull state. Style changes only the pull-state text
 * here: EMPTY_NO_MORE shows that nothing more is left. Subclasses can rewrite stateView after the
 * base text is set.
 */
package com.videogo.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.videogo.widget.pulltorefresh.LoadingLayout;

/** The footer of the pull-to-refresh lists: pull up for more, or the end of the list. */
public class PullToRefreshFooter extends LoadingLayout {

    public enum Style {
        NORMAL, MORE, EMPTY_NO_MORE
    }

    private final Style style;
    /**
     * Protected so subclasses can change the text after calling the base state method.
     */
    protected final TextView stateView;
    private final ProgressBar progressBar;

    public PullToRefreshFooter(Context context) {
        this(context, Style.NORMAL);
    }

    public PullToRefreshFooter(Context context, Style style) {
        super(context);
        this.style = style;
        // 12dp converted to pixels for the current screen density.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        row.setPadding(pad, pad, pad, pad);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        row.addView(progressBar);
        stateView = new TextView(context);
        stateView.setPadding(pad, 0, 0, 0);
        row.addView(stateView);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Must stay last: it calls pullToRefresh, which, in subclasses too, uses progressBar and
        // stateView, and those are set just above.
        reset();
    }

    @Override
    public void pullToRefresh() {
        progressBar.setVisibility(GONE);
        // With EMPTY_NO_MORE the footer always reads as the end of the list when it is pulled or
        // reset.
        stateView.setText(style == Style.EMPTY_NO_MORE ? "No more" : "Pull up for more");
    }

    @Override
    public void releaseToRefresh() {
        progressBar.setVisibility(GONE);
        stateView.setText("Release for more");
    }

    @Override
    public void refreshing() {
        progressBar.setVisibility(VISIBLE);
        stateView.setText("Loading\u2026");
    }

    @Override
    public void reset() {
        pullToRefresh();
    }
}
