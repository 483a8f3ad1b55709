/*
 * Connects SeriesNumSearchActivity to its layout: the constructor looks up views in the source
 * view, fills three fields of the activity and attaches click listeners to eleven views, and each
 * listener forwards to one of the activity's handler methods. The view of each listener is kept in
 * a field of this class so that unbind can detach it later. unbind clears the activity's fields
 * and all eleven listeners, and it may be called only once per binding.
 */
package com.videogo.add.device.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.videogo.add.R;

public class SeriesNumSearchActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it is set to null in unbind, and that null marks the binding as already
   * cleared.
   */
  private SeriesNumSearchActivity target;

  /**
   * Each view field below holds a view with a click listener so unbind can remove it;
   * llyElectricOnTip is the only one also stored on the activity.
   */
  private View viewLlyCkbElectricOnTip;

  private View viewManualNextBtn;

  private View viewBtnNext;

  private View viewAddBtn;

  private View viewBackBtn;

  private View viewMyRetry;

  private View viewBtnWifiSet;

  private View viewShareDevice;

  private View viewUnbindDevice;

  private View viewActivateHint;

  private View viewAddByOthersTip;

  /**
   * Must run on the main thread; each findRequired call throws if the id is missing from source,
   * and the quoted description names the field or method in that error.
   */
  @UiThread
  public SeriesNumSearchActivity_ViewBinding(final SeriesNumSearchActivity target, View source) {
    this.target = target;

    View view;
    target.mCkbElectricOn = Utils.findRequiredViewAsType(source, R.id.ckb_electric_on, "field 'mCkbElectricOn'", CheckBox.class);
    target.mTvElectricOn = Utils.findRequiredViewAsType(source, R.id.tv_ckb_electric_on, "field 'mTvElectricOn'", TextView.class);
    // Looked up once and used twice: castView checks that it is a LinearLayout for the field, and
    // the same view gets the click handler.
    view = Utils.findRequiredView(source, R.id.lly_ckb_electric_on_tip, "field 'llyElectricOnTip' and method 'onLlyCkbElectricOnClicked'");
    target.llyElectricOnTip = Utils.castView(view, R.id.lly_ckb_electric_on_tip, "field 'llyElectricOnTip'", LinearLayout.class);
    viewLlyCkbElectricOnTip = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLlyCkbElectricOnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.manual_next_btn, "method 'onManualNextBtnClicked'");
    viewManualNextBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onManualNextBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNext, "method 'onBtnNextClicked'");
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnNextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.addBtn, "method 'onAddBtnClicked'");
    viewAddBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClicked'");
    viewBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.myRetry, "method 'onMyRetryClicked'");
    viewMyRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyRetryClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnWifiSet, "method 'onBtnWifiSetClicked'");
    viewBtnWifiSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnWifiSetClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_device, "method 'onShareDeviceClicked'");
    viewShareDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareDeviceClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.unbind_device, "method 'onUnbindDeviceClicked'");
    viewUnbindDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUnbindDeviceClicked();
      }
    });
    // This hint view forwards to the activity's general onViewClicked handler.
    view = Utils.findRequiredView(source, R.id.activateHint, "method 'onViewClicked'");
    viewActivateHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    // Id and method names are spelled exactly as they appear in the layout and activity; renaming
    // either side breaks this lookup.
    view = Utils.findRequiredView(source, R.id.tb_add_by_ohers_tip, "method 'onAddByOhterClicked'");
    viewAddByOthersTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddByOhterClicked();
      }
    });
  }

  /**
   * A second call throws IllegalStateException, because target is already null by then.
   */
  @Override
  @CallSuper
  public void unbind() {
    SeriesNumSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a call that fails part way still counts as unbound.
    this.target = null;

    target.mCkbElectricOn = null;
    target.mTvElectricOn = null;
    target.llyElectricOnTip = null;

    // Removing each listener drops the anonymous listener's reference to the activity, so these
    // views no longer keep it reachable.
    viewLlyCkbElectricOnTip.setOnClickListener(null);
    viewLlyCkbElectricOnTip = null;
    viewManualNextBtn.setOnClickListener(null);
    viewManualNextBtn = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewAddBtn.setOnClickListener(null);
    viewAddBtn = null;
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
    viewMyRetry.setOnClickListener(null);
    viewMyRetry = null;
    viewBtnWifiSet.setOnClickListener(null);
    viewBtnWifiSet = null;
    viewShareDevice.setOnClickListener(null);
    viewShareDevice = null;
    viewUnbindDevice.setOnClickListener(null);
    viewUnbindDevice = null;
    viewActivateHint.setOnClickListener(null);
    viewActivateHint = null;
    viewAddByOthersTip.setOnClickListener(null);
    viewAddByOthersTip = null;
  }
}
