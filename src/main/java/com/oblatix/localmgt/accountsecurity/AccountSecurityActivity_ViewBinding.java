/*
 * Looks up each required view of the account-security screen under a root view and stores it in
 * the activity's matching field; unbind nulls them again. Construction must come after the layout
 * is set, because each lookup goes through Utils.findRequiredViewAsType, which throws when an id
 * is absent or the view has another class. The held target doubles as a one-shot flag: unbind
 * clears it first, so a second unbind throws.
 */
package com.oblatix.localmgt.accountsecurity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;

/**
 * Binds AccountSecurityActivity's views to the layout, as ButterKnife's generated bindings do. Unbind releases them.
 */
public class AccountSecurityActivity_ViewBinding implements Unbinder {
  private AccountSecurityActivity target;

  @UiThread
  public AccountSecurityActivity_ViewBinding(AccountSecurityActivity target) {
    // Without an explicit root, the window's decor view is searched, so every id below must be in
    // the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountSecurityActivity_ViewBinding(AccountSecurityActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the exception message when this view is missing or of
    // the wrong class.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.recentLoginLayout = Utils.findRequiredViewAsType(source, R.id.recent_login_layout, "field 'recentLoginLayout'", ViewGroup.class);
    target.userTerminalLayout = Utils.findRequiredViewAsType(source, R.id.user_terminal_layout, "field 'userTerminalLayout'", ViewGroup.class);
    target.terminalBindBtn = Utils.findRequiredViewAsType(source, R.id.terminal_bind_btn, "field 'terminalBindBtn'", Button.class);
    target.terminalBindRetry = Utils.findRequiredViewAsType(source, R.id.terminal_bind_retry, "field 'terminalBindRetry'", TextView.class);
    target.terminalBindPb = Utils.findRequiredViewAsType(source, R.id.terminal_bind_pb, "field 'terminalBindPb'", ProgressBar.class);
    target.mFingerprintLoginBtn = Utils.findRequiredViewAsType(source, R.id.fingerprint_login_btn, "field 'mFingerprintLoginBtn'", Button.class);
    // Bound as GroupLayout, so the view under fingerprint_login_layout must be that class or a
    // subclass, or the cast check throws.
    target.mFingerprintLoginLayout = Utils.findRequiredViewAsType(source, R.id.fingerprint_login_layout, "field 'mFingerprintLoginLayout'", GroupLayout.class);
    target.mFingerprintDesc = Utils.findRequiredViewAsType(source, R.id.fingerprint_desc, "field 'mFingerprintDesc'", TextView.class);
    target.mPermanentlyDeleteLayout = Utils.findRequiredViewAsType(source, R.id.delete_layout, "field 'mPermanentlyDeleteLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountSecurityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeat call stop at the IllegalStateException
    // above.
    this.target = null;

    // Nulling every field drops the activity's references to these views once the binding ends.
    target.titleBar = null;
    target.recentLoginLayout = null;
    target.userTerminalLayout = null;
    target.terminalBindBtn = null;
    target.terminalBindRetry = null;
    target.terminalBindPb = null;
    target.mFingerprintLoginBtn = null;
    target.mFingerprintLoginLayout = null;
    target.mFingerprintDesc = null;
    target.mPermanentlyDeleteLayout = null;
  }
}
