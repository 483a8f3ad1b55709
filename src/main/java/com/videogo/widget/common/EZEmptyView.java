/*
 * Instances are made only through Builder, which collects a context, an icon, a text and a
 * container and passes itself to the private constructor. The constructor lays out an optional
 * icon above a centred text, falling back to a built-in text when none was given. The builder
 * stays reachable through the public field, and its static getters hand back its context as an
 * Activity and its container.
 */
package com.videogo.widget.common;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** What a list shows when it has nothing: a picture and a text, put over a container or the screen. */
public class EZEmptyView extends LinearLayout {

    public static class Builder {

        /**
         * Must be an Activity if getActivity is used, because that method casts it.
         */
        private final Context context;
        /**
         * Stays null unless setContainer is called.
         */
        private ViewGroup container;
        /**
         * 0 means no icon and no image view at all.
         */
        private int iconRes;
        private int textRes;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIcon(int resId) {
            iconRes = resId;
            return this;
        }

        public Builder setText(int resId) {
            textRes = resId;
            return this;
        }

        public Builder setContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        public EZEmptyView build() {
            return new EZEmptyView(this);
        }

        public static Activity getActivity(Builder builder) {
            // Throws ClassCastException when the builder was made with a context that is not an
            // Activity.
            return (Activity) builder.context;
        }

        public static ViewGroup getContainer(Builder builder) {
            return builder.container;
        }
    }

    public final Builder builder;
    public boolean isAttached;

    private EZEmptyView(Builder builder) {
        super(builder.context);
        this.builder = builder;
        setOrientation(VERTICAL);
        // Items are centred horizontally but stacked from the top.
        setGravity(Gravity.CENTER_HORIZONTAL);
        if (builder.iconRes != 0) {
            ImageView icon = new ImageView(builder.context);
            icon.setImageResource(builder.iconRes);
            addView(icon);
        }
        TextView text = new TextView(builder.context);
        if (builder.textRes != 0) {
            text.setText(builder.textRes);
        } else {
            text.setText("Nothing here yet");
        }
        text.setGravity(Gravity.CENTER);
        addView(text);
    }

    /** Takes the view off the screen again. */
    public void detach() {
        // With no ViewGroup parent, nothing is removed, but isAttached is still set to false.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        isAttached = false;
    }
}
