/*
 * Binds the views of an AutoWifiNetConfigActivity layout into the activity's fields and sends
 * clicks on five of them to the activity's single onViewClicked method. The constructor looks up
 * every view in the given root and throws if one is missing or has the wrong type, so the
 * activity's fields are filled only once it returns. The five clickable views are also kept in
 * this object so that unbind can detach their listeners after the activity's fields are cleared.
 * unbind works once; a second call throws.
 */
package com.videogo.add.device.wificonfig;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.videogo.add.R;

public class AutoWifiNetConfigActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to spot a repeated call.
   */
  private AutoWifiNetConfigActivity target;

  /**
   * Only views that get a click listener are kept here, because unbind must reach them to remove
   * it.
   */
  private View checkWifiBtnView;
  private View wifiWeakTipView;
  private View changeWifiView;
  private View btnNextView;
  private View pwdStatusBtnView;

  @UiThread
  public AutoWifiNetConfigActivity_ViewBinding(final AutoWifiNetConfigActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the text names the field and method so the
    // error says which binding failed.
    view = Utils.findRequiredView(source, R.id.check_wifi_btn, "field 'mCheckWifiBtn' and method 'onViewClicked'");
    // Stored as a plain View with no cast, so any widget type under this id is accepted.
    target.mCheckWifiBtn = view;
    checkWifiBtnView = view;
    // ButterKnife's debouncing listener drops a click that comes before the previous click's
    // re-enable post has run on the main thread, so fast double taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_weak_tip, "field 'mWifiWeakTip' and method 'onViewClicked'");
    // castView throws if the view under this id is not a TextView, so a type change in the layout
    // fails here at bind time.
    target.mWifiWeakTip = Utils.castView(view, R.id.wifi_weak_tip, "field 'mWifiWeakTip'", TextView.class);
    wifiWeakTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.changeWifi, "field 'changeWifi' and method 'onViewClicked'");
    target.changeWifi = Utils.castView(view, R.id.changeWifi, "field 'changeWifi'", TextView.class);
    changeWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are found and cast in one call and are not kept locally, since
    // unbind has no listener to remove from them.
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edtPassword, "field 'edtPassword'", EditText.class);
    target.tvSSID = Utils.findRequiredViewAsType(source, R.id.tvSSID, "field 'tvSSID'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = view;
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pwd_status_btn, "field 'pwdStatusBtn' and method 'onViewClicked'");
    target.pwdStatusBtn = Utils.castView(view, R.id.pwd_status_btn, "field 'pwdStatusBtn'", Button.class);
    pwdStatusBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mWifi5gTipTv = Utils.findRequiredViewAsType(source, R.id.wifi_5g_tip, "field 'mWifi5gTipTv'", TextView.class);
    target.mImg5Gtip = Utils.findRequiredViewAsType(source, R.id.img5Gtip, "field 'mImg5Gtip'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoWifiNetConfigActivity target = this.target;
    // Guards against a second unbind; target is read into a local first so the check and clearing
    // use the same value.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields lets the views be released with the layout even if the
    // activity lives on.
    target.mCheckWifiBtn = null;
    target.mWifiWeakTip = null;
    target.changeWifi = null;
    target.edtPassword = null;
    target.tvSSID = null;
    target.btnNext = null;
    target.pwdStatusBtn = null;
    target.mWifi5gTipTv = null;
    target.mImg5Gtip = null;

    // Removing each listener drops the anonymous object that holds a reference to the old target.
    checkWifiBtnView.setOnClickListener(null);
    checkWifiBtnView = null;
    wifiWeakTipView.setOnClickListener(null);
    wifiWeakTipView = null;
    changeWifiView.setOnClickListener(null);
    changeWifiView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    pwdStatusBtnView.setOnClickListener(null);
    pwdStatusBtnView = null;
  }
}
