/*
 * Wires FingerprintLoginActivity's views. The constructor fills the avatar and user name fields
 * and gives three views debounced click listeners that all forward to target.onClick. unbind
 * undoes both. The findRequired lookups fail at bind time if the layout lacks one of these ids.
 * unbind may run only once; a second call throws IllegalStateException.
 */
package com.oblatix.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;

public class FingerprintLoginActivity_ViewBinding implements Unbinder {
    private FingerprintLoginActivity target;

    /**
     * Kept only so that unbind can detach their click listeners.
     */
    private View fingerprintImageView;
    private View fingerprintsLoginTipView;
    private View loginByPasswordView;

    @UiThread
    public FingerprintLoginActivity_ViewBinding(FingerprintLoginActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FingerprintLoginActivity_ViewBinding(final FingerprintLoginActivity target, View source) {
        this.target = target;

        View view;
        target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatarView'", ImageView.class);
        target.mUserNameView = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserNameView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fingerprint_image, "method 'onClick'");
        fingerprintImageView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession before
        // passing a click on.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.fingerprints_login_tip, "method 'onClick'");
        fingerprintsLoginTipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_by_password, "method 'onClick'");
        loginByPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target before anything else makes any later call take the else branch and
        // throw.
        FingerprintLoginActivity target = this.target;
        if (target != null) {
            this.target = null;

            target.mAvatarView = null;
            target.mUserNameView = null;

            fingerprintImageView.setOnClickListener(null);
            fingerprintImageView = null;
            fingerprintsLoginTipView.setOnClickListener(null);
            fingerprintsLoginTipView = null;
            loginByPasswordView.setOnClickListener(null);
            loginByPasswordView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
