/*
 * Header content for pull-to-refresh lists: a spinner beside a column of the state text and a
 * last-refresh time. The loading layout's state calls set the spinner and state text, with the
 * spinner shown only while refreshing, and reset returns to the pull state. Style decides only
 * whether the time line is shown: NO_TIME and MORE hide it, and NORMAL shows it. The screen
 * supplies the time text already formatted.
 */
package com.videogo.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.videogo.widget.pulltorefresh.LoadingLayout;

/** The header of the pull-to-refresh lists: a state text, a spinner and the last refresh time. */
public class PullToRefreshHeader extends LoadingLayout {

    public enum Style {
        NORMAL, NO_TIME, MORE
    }

    private final TextView stateView;
    private final TextView timeView;
    private final ProgressBar progressBar;

    public PullToRefreshHeader(Context context) {
        this(context, Style.NORMAL);
    }

    public PullToRefreshHeader(Context context, Style style) {
        super(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        row.setPadding(pad, pad, pad, pad);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        // Hidden from the start, matching the pull state set by reset below.
        progressBar.setVisibility(GONE);
        row.addView(progressBar);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        texts.setPadding(pad, 0, 0, 0);
        stateView = new TextView(context);
        timeView = new TextView(context);
        // The time line is left out of the layout, not just blank, so the state text centres
        // alone.
        timeView.setVisibility(style == Style.NO_TIME || style == Style.MORE ? GONE : VISIBLE);
        texts.addView(stateView);
        texts.addView(timeView);
        row.addView(texts);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Called after all views exist, since pullToRefresh uses progressBar and stateView.
        reset();
    }

    public void setTimeText(String text) {
        timeView.setText(text);
    }

    /**
     * Same as setTimeText; both only replace the shown text.
     */
    public void setLastRefreshTime(String text) {
        setTimeText(text);
    }

    @Override
    public void pullToRefresh() {
        progressBar.setVisibility(GONE);
        stateView.setText("Pull down to refresh");
    }

    @Override
    public void releaseToRefresh() {
        progressBar.setVisibility(GONE);
        stateView.setText("Release to refresh");
    }

    @Override
    public void refreshing() {
        progressBar.setVisibility(View.VISIBLE);
        stateView.setText("Refreshing\u2026");
    }

    @Override
    public void reset() {
        pullToRefresh();
    }
}
