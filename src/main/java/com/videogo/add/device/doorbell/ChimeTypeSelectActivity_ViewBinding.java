/*
 * Connects ChimeTypeSelectActivity to its layout. Six views are stored in the activity: the top
 * tip text and its layout, three checkboxes and the title bar. Seven views get listeners. Three
 * rows and their three checkboxes all call onViewClicked with the clicked view, so the activity
 * receives either a row or a checkbox and branches on its id. The introduction view calls
 * onIntroductionClicked instead. Each listener drops repeat clicks until the first has been
 * handled.
 */
package com.videogo.add.device.doorbell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.videogo.widget.TitleBar;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.videogo.add.R;

/**
 * Binds ChimeTypeSelectActivity's views and clicks to the layout, as ButterKnife's generated bindings do. Unbind releases them.
 */
public class ChimeTypeSelectActivity_ViewBinding implements Unbinder {
  private ChimeTypeSelectActivity target;
  /**
   * view1 to view7 hold the click-bound views only so that unbind can detach their listeners.
   */
  private View view1;
  private View view2;
  private View view3;
  private View view4;
  private View view5;
  private View view6;
  private View view7;

  @UiThread
  public ChimeTypeSelectActivity_ViewBinding(ChimeTypeSelectActivity target) {
    // The search starts at the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChimeTypeSelectActivity_ViewBinding(final ChimeTypeSelectActivity target, View source) {
    this.target = target;

    target.mTopTip = Utils.findRequiredViewAsType(source, R.id.top_tip, "field 'mTopTip'", TextView.class);
    target.mTopTipLly = Utils.findRequiredViewAsType(source, R.id.top_tip_lly, "field 'mTopTipLly'", LinearLayout.class);
    // The checkboxes are both stored and clickable: the same ids are looked up again for view2,
    // view4 and view6.
    target.mChimeMachineCkb = Utils.findRequiredViewAsType(source, R.id.chime_machine_ckb, "field 'mChimeMachineCkb'", CheckBox.class);
    target.mChimeElectronicCkb = Utils.findRequiredViewAsType(source, R.id.chime_electronic_ckb, "field 'mChimeElectronicCkb'", CheckBox.class);
    target.chimeNoinstallCkb = Utils.findRequiredViewAsType(source, R.id.chime_noinstall_ckb, "field 'chimeNoinstallCkb'", CheckBox.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    view1 = Utils.findRequiredView(source, R.id.chime_machine, "method 'onViewClicked'");
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A click on this checkbox passes chime_machine_ckb as p0, while view1 passes chime_machine,
    // so onViewClicked receives two different ids from this pair.
    view2 = Utils.findRequiredView(source, R.id.chime_machine_ckb, "method 'onViewClicked'");
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view3 = Utils.findRequiredView(source, R.id.chime_electronic, "method 'onViewClicked'");
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view4 = Utils.findRequiredView(source, R.id.chime_electronic_ckb, "method 'onViewClicked'");
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view5 = Utils.findRequiredView(source, R.id.chime_noinstall, "method 'onViewClicked'");
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view6 = Utils.findRequiredView(source, R.id.chime_noinstall_ckb, "method 'onViewClicked'");
    view6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The introduction view goes to a separate method that takes no view.
    view7 = Utils.findRequiredView(source, R.id.chime_introduce, "method 'onIntroductionClicked'");
    view7.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntroductionClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChimeTypeSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind throws before any view is touched.
    this.target = null;

    target.mTopTip = null;
    target.mTopTipLly = null;
    target.mChimeMachineCkb = null;
    target.mChimeElectronicCkb = null;
    target.chimeNoinstallCkb = null;
    target.mTitleBar = null;
    // Each listener is removed so that the views no longer hold the activity captured by the
    // closures.
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
    view6.setOnClickListener(null);
    view6 = null;
    view7.setOnClickListener(null);
    view7 = null;
  }
}
