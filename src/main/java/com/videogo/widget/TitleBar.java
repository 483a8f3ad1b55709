/*
 * Builds a screen header in code from three children of a RelativeLayout: a left and a right
 * horizontal LinearLayout pinned to the edges, and a centred title TextView between them. Screens
 * call the add and set methods to fill the two side layouts. The back button, step text and
 * progress view are created on the first call and reused after that, while the add-button methods
 * append a new view each time. The back button and the first right button are kept in fields so
 * that setTitleBarClickListener can point their clicks at one TitleBarClickListener, which reaches
 * the right button only if addRightButton ran before it.
 */
package com.videogo.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatix.R;

/**
 * The bar on top of the screens: a title in the middle, a back button and other buttons on the
 * left, buttons and views on the right.
 */
public class TitleBar extends RelativeLayout {

    /** Back handler for setOnBackClickListener. */
    public interface OnBackClickListener {
        void onBackClick();
    }

    /** A back button listener that only needs onBackClick. */
    public abstract static class SimpleTitleBar implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Any click on the view this is set on ends here, and the clicked view is not passed
            // on.
            onBackClick();
        }

        public abstract void onBackClick();
    }

    /**
     * Target of setTitleBarClickListener: the back button calls onLeftBtnClick and the first right
     * button calls onRightBtnClick.
     */
    public interface TitleBarClickListener {
        void onLeftTextClick();

        void onLeftBtnClick();

        void onRightBtnClick();

        /**
         * Has an empty default body, so implementers may leave it out.
         */
        default void onRightTextClick() {
        }
    }

    /**
     * Holds the back button at index 0, then the left buttons and views in the order they were
     * added.
     */
    private final LinearLayout leftLayout;
    /**
     * Holds the step text, right buttons, check button, right views and progress view in the order
     * of their add calls.
     */
    private final LinearLayout rightLayout;
    private final TextView titleView;
    private TextView stepView;
    private Button backButton;
    /**
     * The first button added by addRightButton; later right buttons leave it unchanged, and it is
     * the only right button that setTitleBarClickListener rewires.
     */
    public Button rightButton;
    private ImageView progressView;
    /**
     * Read on each click rather than captured, so a later setTitleBarClickListener call, even one
     * passing null, changes what the existing handlers do.
     */
    private TitleBarClickListener titleBarClickListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Serves as the minimum height and as the height of all three children, so their contents
        // are centred in the same 48dp strip.
        int height = dp(48);
        setMinimumHeight(height);
        // A background given in XML attributes is kept; white is only the fallback when none was
        // set.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        leftLayout = new LinearLayout(context);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(leftLayout, lp);

        rightLayout = new LinearLayout(context);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(rightLayout, lp);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        lp.addRule(CENTER_HORIZONTAL);
        // The 64dp margins keep the title clear of side content up to 64dp wide on each side; long
        // titles are cut with an end ellipsis.
        lp.leftMargin = dp(64);
        lp.rightMargin = dp(64);
        addView(titleView, lp);
    }

    private int dp(float v) {
        // Converts density-independent pixels to pixels and truncates the result; at density 2.0,
        // dp(48) gives 96 and dp(24) gives 48.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /**
     * Every button in the bar starts here, with a transparent background, its text left as given
     * rather than upper-cased, and a minimum width of 48dp.
     */
    private Button textButton(CharSequence text, OnClickListener listener) {
        Button button = new Button(getContext());
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setAllCaps(false);
        button.setMinWidth(dp(48));
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    /** A button showing the string or the drawable that the resource id names. */
    private Button resButton(int resId, OnClickListener listener) {
        // A resId of 0 returns a blank button that has only the listener. For any other drawable
        // resource, the word from imageWord is drawn on top of the image.
        Button button = textButton(null, listener);
        if (resId != 0) {
            if ("string".equals(getResources().getResourceTypeName(resId))) {
                button.setText(resId);
            } else {
                button.setBackgroundResource(resId);
                button.setText(imageWord(resId));
            }
        }
        return button;
    }

    /** The word shown on a button drawn with a plain image, so that it still tells what it does. */
    private CharSequence imageWord(int resId) {
        // Tests the resource entry name for substrings in a fixed order, and the first hit wins.
        // For example, a drawable named calendar_close gets the close glyph, not the calendar
        // text, because the close check comes first.
        String name = getResources().getResourceEntryName(resId);
        if (name.contains("back")) {
            return "\u2039";
        } else if (name.contains("cancel") || name.contains("close")) {
            return "\u00d7";
        } else if (name.contains("confirm")) {
            return "\u2713";
        } else if (name.contains("more")) {
            return "\u22ef";
        } else if (name.contains("setup")) {
            return getContext().getText(R.string.setting);
        } else if (name.contains("cal")) {
            return getContext().getText(R.string.title_bar_calendar);
        }
        return "\u2022";
    }

    // title

    public TextView setTitle(int resId) {
        // getText keeps any styling in the string resource, unlike getString.
        return setTitle(getContext().getText(resId));
    }

    public TextView setTitle(CharSequence title) {
        titleView.setText(title);
        return titleView;
    }

    public TextView setTitleRes(int resId) {
        return setTitle(resId);
    }

    public TextView setTitleText(int resId) {
        return setTitle(resId);
    }

    /** Puts the view in place of the title text. */
    public void setTitleView(View view) {
        // Each call adds another view and only hides the title text, so a second call leaves both
        // views in the bar, and setTitle still updates the hidden title.
        titleView.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(view, lp);
    }

    /** A step text ("1/3") on the right. */
    public TextView setStepText(int resId, OnClickListener listener) {
        // Created on the first call; later calls only change its text and listener, and it keeps
        // the position among the right views where it was first added.
        if (stepView == null) {
            stepView = textButton(null, listener);
            rightLayout.addView(stepView);
        }
        stepView.setText(resId);
        stepView.setOnClickListener(listener);
        return stepView;
    }

    // back

    public Button addBackButton(OnClickListener listener) {
        // Only the first call builds the button; later calls, including every alias below, just
        // replace its click listener.
        if (backButton == null) {
            backButton = textButton("\u2039", null);
            backButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            // Index 0 keeps the back button leftmost even when addLeftButton or addLeftView ran
            // first.
            leftLayout.addView(backButton, 0);
        }
        backButton.setOnClickListener(listener);
        return backButton;
    }

    /** A back button that finishes the screen. */
    public Button addBackButton() {
        return addBackButton(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a context that is itself an Activity is handled; with any other context the
                // tap does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
    }

    public Button addDefaultBackButton() {
        return addBackButton();
    }

    public void setBackButtonListener(OnClickListener listener) {
        addBackButton(listener);
    }

    public void setLeftClickListener(OnClickListener listener) {
        addBackButton(listener);
    }

    public void setOnBackClickListener(OnClickListener listener) {
        addBackButton(listener);
    }

    public void setOnBackClickListener(final OnBackClickListener listener) {
        addBackButton(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so it must not be null when a tap
                // comes.
                listener.onBackClick();
            }
        });
    }

    public void setBackButtonImage(int resId) {
        // Creates the default back button first when none exists, so an image set before any
        // listener still finishes the screen on tap.
        if (backButton == null) {
            addBackButton();
        }
        // The word stays as text on top of the new background image, as in resButton.
        backButton.setText(imageWord(resId));
        backButton.setBackgroundResource(resId);
    }

    public void setBackButtonResource(int resId) {
        setBackButtonImage(resId);
    }

    /** Left text, back button and right button report to the listener. */
    public void setTitleBarClickListener(TitleBarClickListener listener) {
        titleBarClickListener = listener;
        // Replaces any back listener set earlier, and this handler stays in place even if a later
        // call passes null, in which case taps do nothing.
        addBackButton(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleBarClickListener != null) {
                    titleBarClickListener.onLeftBtnClick();
                }
            }
        });
        // Only a right button that already exists is wired; buttons added later keep their own
        // listeners, so add the right button before calling this.
        if (rightButton != null) {
            rightButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (titleBarClickListener != null) {
                        titleBarClickListener.onRightBtnClick();
                    }
                }
            });
        }
    }

    // left and right

    public Button addLeftButton(int resId, OnClickListener listener) {
        // Appends at the end of the left side; a back button added later is still placed before
        // it.
        Button button = resButton(resId, listener);
        leftLayout.addView(button);
        return button;
    }

    public void addLeftView(View view) {
        leftLayout.addView(view);
    }

    public Button addRightButton(int resId, OnClickListener listener) {
        Button button = resButton(resId, listener);
        rightLayout.addView(button);
        if (rightButton == null) {
            rightButton = button;
        }
        return button;
    }

    /**
     * Like the two aliases below, this adds a new button on each call rather than replacing one.
     */
    public Button setRightButton(int resId, OnClickListener listener) {
        return addRightButton(resId, listener);
    }

    public Button setRightIcon(int resId, OnClickListener listener) {
        return addRightButton(resId, listener);
    }

    public Button addRightTextButton(int resId, OnClickListener listener) {
        return addRightButton(resId, listener);
    }

    /** A right button that toggles between two texts and reports its state. */
    public CheckBox addRightCheckButton(final int textId, final int checkedTextId,
                                        final CompoundButton.OnCheckedChangeListener listener) {
        final CheckBox box = new CheckBox(getContext());
        // With the button drawable removed, only the text shows, as on the other text buttons.
        box.setButtonDrawable(null);
        box.setText(textId);
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Swaps the text before forwarding the call, so the listener already sees the new
                // text; with a null listener the text still toggles.
                box.setText(isChecked ? checkedTextId : textId);
                if (listener != null) {
                    listener.onCheckedChanged(buttonView, isChecked);
                }
            }
        });
        rightLayout.addView(box);
        return box;
    }

    public void addRightView(View view) {
        // Both overloads pass the view through withWord, so a clickable, empty TextView or Button
        // given here shows a glyph.
        rightLayout.addView(withWord(view));
    }

    public void addRightView(View view, LinearLayout.LayoutParams params) {
        rightLayout.addView(withWord(view), params);
    }

    /** A text button drawn with its image only (a screen's "more" menu button) shows the "more" word, as image buttons do. */
    private View withWord(View view) {
        // Button is a TextView, so image-only buttons match too; views that are not TextViews, are
        // not clickable or already have text pass through unchanged.
        if (view instanceof TextView && view.isClickable() && ((TextView) view).length() == 0) {
            ((TextView) view).setText("\u22ef");
        }
        return view;
    }

    /** A busy indicator on the right, hidden until the screen shows it. */
    public ImageView addProgressView() {
        if (progressView == null) {
            progressView = new ImageView(getContext());
            // Borrows the indeterminate drawable of a ProgressBar that is never added to the
            // layout, and starts it here when it is Animatable.
            Drawable busy = new ProgressBar(getContext()).getIndeterminateDrawable();
            progressView.setImageDrawable(busy);
            if (busy instanceof Animatable) {
                ((Animatable) busy).start();
            }
            // Starts as GONE; the caller must set it to VISIBLE to show it.
            progressView.setVisibility(GONE);
            rightLayout.addView(progressView, new LinearLayout.LayoutParams(dp(24), dp(24)));
        }
        return progressView;
    }

    public ImageView getProgressView() {
        // Creates the view on first use, like addProgressView.
        return addProgressView();
    }
}
