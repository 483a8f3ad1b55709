/*
 * Adds itself full-size to the activity's content frame on the first showLoading or showRetry
 * call, and switches its spinner, image, text and click action between the two states.
 * setAnimAndMsg decides whether an image replaces the spinner and whether caller text overrides
 * the built-in texts. The public showing flag guards attach so that repeated show calls reuse the
 * attached view.
 */
package com.videogo.widget.common;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A page laid over a screen's content while it loads, or, after a failure, to retry: showLoading()
 * shows loading, showRetry(listener) shows retry; the field showing tells whether it is shown,
 * activity is its screen.
 */
public class CommonLoadingView extends LinearLayout {

    public boolean showing;
    public final Activity activity;
    private final ProgressBar progressBar;
    private final ImageView imageView;
    private final TextView textView;
    /**
     * Tells the show methods whether caller text exists; 0 means they set their own text.
     */
    private int msgRes;

    public CommonLoadingView(Activity activity) {
        this(activity, 0, 0);
    }

    public CommonLoadingView(Activity activity, int animRes, int msgRes) {
        super(activity);
        this.activity = activity;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        setClickable(true);
        progressBar = new ProgressBar(activity);
        imageView = new ImageView(activity);
        textView = new TextView(activity);
        addView(progressBar);
        addView(imageView);
        addView(textView);
        setAnimAndMsg(animRes, msgRes);
    }

    /** The picture and the text shown. */
    public void setAnimAndMsg(int animRes, int msgRes) {
        this.msgRes = msgRes;
        if (animRes != 0) {
            imageView.setImageResource(animRes);
        }
        // An animRes of 0 hides the image, and showLoading then shows the spinner instead.
        imageView.setVisibility(animRes != 0 ? VISIBLE : GONE);
        // A msgRes of 0 leaves the current text in place.
        if (msgRes != 0) {
            textView.setText(msgRes);
        }
    }

    private void attach() {
        // Adds the view only once and never to a finishing activity; in that case showing stays
        // false, and a later call tries again.
        if (!showing && !activity.isFinishing()) {
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            showing = true;
        }
    }

    /** Shows loading. */
    public void showLoading() {
        // The spinner shows only when no image is visible, so an animRes replaces it.
        progressBar.setVisibility(imageView.getVisibility() == VISIBLE ? GONE : VISIBLE);
        if (msgRes == 0) {
            textView.setText("");
        }
        // Drops the retry handler from an earlier showRetry; the view stays clickable so that taps
        // do not reach the screen below.
        setOnClickListener(null);
        setClickable(true);
        attach();
    }

    /** Shows the failure; a tap runs the listener. */
    public void showRetry(View.OnClickListener retry) {
        // The image keeps whatever visibility setAnimAndMsg gave it.
        progressBar.setVisibility(GONE);
        if (msgRes == 0) {
            textView.setText("Loading failed. Tap to retry.");
        }
        // Each call replaces the previous listener; with null, the page has no tap action.
        setOnClickListener(retry);
        attach();
    }

    public CommonLoadingView setRetryListener(View.OnClickListener retry) {
        // Shows the retry state at once instead of only storing the listener, and returns this for
        // chaining.
        showRetry(retry);
        return this;
    }
}
