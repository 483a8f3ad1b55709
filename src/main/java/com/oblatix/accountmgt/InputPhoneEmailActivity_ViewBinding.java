/*
 * Connects InputPhoneEmailActivity's annotated fields to their views by id. Its two click methods
 * are wired through debouncing listeners. unbind clears the fields and detaches the listeners, and
 * it may run only once.
 */
package com.oblatix.accountmgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.videogo.widget.TitleBar;

public class InputPhoneEmailActivity_ViewBinding implements Unbinder {
  private InputPhoneEmailActivity target;

  private View nextBtnView;

  private View areaCodeTextView;

  @UiThread
  public InputPhoneEmailActivity_ViewBinding(InputPhoneEmailActivity target) {
    // The window's decor view is used as the root for finding the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputPhoneEmailActivity_ViewBinding(final InputPhoneEmailActivity target, View source) {
    this.target = target;

    View view;
    // The findRequiredView methods throw when an id is missing from the layout, so a mismatch
    // fails while binding rather than later.
    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitlebar'", TitleBar.class);
    target.mInfoTipTV = Utils.findRequiredViewAsType(source, R.id.info_tip_tv, "field 'mInfoTipTV'", TextView.class);
    target.mInfoEt = Utils.findRequiredViewAsType(source, R.id.info_et, "field 'mInfoEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'mNextBtn' and method 'onNextBtnClick'");
    target.mNextBtn = Utils.castView(view, R.id.next_btn, "field 'mNextBtn'", Button.class);
    nextBtnView = view;
    // DebouncingOnClickListener drops rapid repeated clicks before passing them to the activity's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextBtnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.area_code_text, "field 'mAreaCodeTv' and method 'onAreaCodeTvClick'");
    target.mAreaCodeTv = Utils.castView(view, R.id.area_code_text, "field 'mAreaCodeTv'", TextView.class);
    areaCodeTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAreaCodeTvClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InputPhoneEmailActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlebar = null;
    target.mInfoTipTV = null;
    target.mInfoEt = null;
    target.mNextBtn = null;
    target.mAreaCodeTv = null;

    // Detaching the listeners removes the activity references held by the anonymous click
    // handlers.
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    areaCodeTextView.setOnClickListener(null);
    areaCodeTextView = null;
  }
}
