/*
 * Collects a title, a message or a custom view, buttons and listeners in a Builder, and turns them
 * into this AlertDialog subclass in build(). Without a custom view, build creates a padded
 * TextView with the id android.R.id.message, stores it in messageView and sets it as the dialog's
 * view, so the overridden setMessage writes to it. Buttons are queued as triples of slot or null,
 * text and listener, and receive their AlertDialog slots only at build time. The two dismiss
 * listeners run one after the other.
 */
package com.videogo.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.videogo.stat.HikStat;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's alert dialog: a title, a message or a custom view, and up to three buttons, made by
 * {@link Builder} as the screens ask for them.
 */
public class EZDialog extends AlertDialog {

    /** Shows the message; it carries android.R.id.message so screens can look it up. */
    public TextView messageView;

    protected EZDialog(Context context) {
        super(context);
    }

    @Override
    public void setMessage(CharSequence message) {
        // When no message view was made, for example because a custom view was given, the call
        // goes to AlertDialog's own message; otherwise it updates the TextView and hides it for a
        // null message.
        if (messageView != null) {
            messageView.setText(message);
            messageView.setVisibility(message == null ? View.GONE : View.VISIBLE);
        } else {
            super.setMessage(message);
        }
    }

    public static class Builder {

        private final Context context;
        /**
         * Public fields may be assigned directly; build reads them when it is called, so later
         * changes do not reach a dialog that is already built.
         */
        public CharSequence title;
        public CharSequence message;
        public View view;
        /**
         * Defaults to true, so the back key can cancel the dialog unless this is turned off.
         */
        public boolean cancelable = true;
        public DialogInterface.OnCancelListener cancelListener;
        public DialogInterface.OnDismissListener dismissListener;
        /**
         * Set only by direct assignment; it runs after dismissListener.
         */
        public DialogInterface.OnDismissListener onDismissListener;
        /**
         * Each entry is {slot or null, text, listener}, where null marks a button whose slot build
         * chooses by order.
         */
        private final List<Object[]> buttons = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        private CharSequence text(int resId) {
            // A resId of 0 gives null, so setTitle(0) leaves the title off and setMessage(0) hides
            // the message view.
            return resId == 0 ? null : context.getText(resId);
        }

        public Builder setTitle(int resId) {
            return setTitle(text(resId));
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int resId) {
            return setMessage(text(resId));
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setCustomView(View view) {
            return setView(view);
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        /** A button placed by order: one button is positive; with two the first is negative. */
        public Builder addButton(int textId, DialogInterface.OnClickListener listener) {
            return addButton(text(textId), listener);
        }

        public Builder addButton(CharSequence text, DialogInterface.OnClickListener listener) {
            // With a null slot, build picks the slot from the button count and skips the slots
            // named by other buttons.
            buttons.add(new Object[]{null, text, listener});
            return this;
        }

        public Builder addButton(int which, int textId, DialogInterface.OnClickListener listener) {
            return setButton(which, text(textId), listener);
        }

        public Builder addButtonWithType(int which, int textId, DialogInterface.OnClickListener listener) {
            return setButton(which, text(textId), listener);
        }

        public Builder setButton(int which, int textId, DialogInterface.OnClickListener listener) {
            return setButton(which, text(textId), listener);
        }

        public Builder setButton(int which, CharSequence text, DialogInterface.OnClickListener listener) {
            // which is passed to AlertDialog.setButton as given.
            buttons.add(new Object[]{which, text, listener});
            return this;
        }

        /** A button whose click is also counted in the statistics under statKey. */
        public Builder setButton(int which, int textId, final int statKey, final DialogInterface.OnClickListener listener) {
            return setButton(which, text(textId), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int w) {
                    // The stat event fires before the listener, even when the listener is null.
                    HikStat.onEvent(statKey);
                    if (listener != null) {
                        listener.onClick(dialog, w);
                    }
                }
            });
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setButton(BUTTON_POSITIVE, text(textId), listener);
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return setButton(BUTTON_POSITIVE, text, listener);
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setButton(BUTTON_NEGATIVE, text(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return setButton(BUTTON_NEGATIVE, text, listener);
        }

        public EZDialog build() {
            EZDialog dialog = new EZDialog(context);
            // A null title is skipped, leaving the dialog without a title.
            if (title != null) {
                dialog.setTitle(title);
            }
            // A custom view takes precedence over the message, so the builder's message is never
            // shown and messageView stays null.
            if (view != null) {
                dialog.setView(view);
            } else {
                TextView messageView = new TextView(context);
                messageView.setId(android.R.id.message);
                int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                        context.getResources().getDisplayMetrics());
                messageView.setPadding(pad, pad, pad, pad / 2);
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // messageView must be set before setMessage so that the override writes to this
                // view and not to AlertDialog's own.
                dialog.messageView = messageView;
                dialog.setMessage(message);
                dialog.setView(messageView);
            }
            // Slots follow the button count: one button gets positive; two get negative then
            // positive; three or more get neutral, negative, then positive.
            int[] order = buttons.size() == 1 ? new int[]{BUTTON_POSITIVE}
                    : buttons.size() == 2 ? new int[]{BUTTON_NEGATIVE, BUTTON_POSITIVE}
                    : new int[]{BUTTON_NEUTRAL, BUTTON_NEGATIVE, BUTTON_POSITIVE};
            // Collects every explicitly named slot, plus null for ordered buttons, so that ordered
            // buttons can skip slots already taken.
            java.util.Set<Object> taken = new java.util.HashSet<>();
            for (Object[] b : buttons) {
                taken.add(b[0]);
            }
            // Only the first three buttons are used. For example, setNegativeButton followed by
            // addButton gives the order {negative, positive}: the ordered button finds negative
            // taken, moves on, and is placed on positive.
            for (int i = 0, next = 0; i < buttons.size() && i < 3; i++) {
                Object[] b = buttons.get(i);
                // a button placed by order takes the next place that no other button names
                while (b[0] == null && next < order.length - 1 && taken.contains(order[next])) {
                    next++;
                }
                // next moves past each slot given to an ordered button, so two ordered buttons out
                // of two land on negative, then positive.
                int which = b[0] != null ? (Integer) b[0] : order[next++];
                dialog.setButton(which, (CharSequence) b[1], (DialogInterface.OnClickListener) b[2]);
            }
            dialog.setCancelable(cancelable);
            dialog.setOnCancelListener(cancelListener);
            final DialogInterface.OnDismissListener first = dismissListener;
            final DialogInterface.OnDismissListener second = onDismissListener;
            // build always installs this wrapper, so dismissListener runs before
            // onDismissListener, and either may be null.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (first != null) {
                        first.onDismiss(d);
                    }
                    if (second != null) {
                        second.onDismiss(d);
                    }
                }
            });
            return dialog;
        }

        public EZDialog create() {
            return build();
        }

        /**
         * Builds a new dialog on every call, so calling show twice opens two dialogs.
         */
        public EZDialog show() {
            EZDialog dialog = build();
            dialog.show();
            return dialog;
        }

        public EZDialog showDialog() {
            return show();
        }
    }
}
