/*
 * Links the full-day row and button in StorageStateActivity to their views, and sends debounced
 * button clicks to onFulldayBtnClicked. ButterKnife.bind in the activity creates it, and unbind
 * reverses every assignment.
 */
package com.oblatix.devicemgt.storage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;

public class StorageStateActivity_ViewBinding implements Unbinder {
  private StorageStateActivity target;

  private View fulldayRecordBtnView;

  @UiThread
  public StorageStateActivity_ViewBinding(StorageStateActivity target) {
    // Uses the window's decor view as the root for looking up views, so the content view must
    // already be set when binding runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StorageStateActivity_ViewBinding(final StorageStateActivity target, View source) {
    this.target = target;

    View view;
    target.mFulldayRecordLayout = Utils.findRequiredViewAsType(source, R.id.fullday_record_layout, "field 'mFulldayRecordLayout'", ViewGroup.class);
    // The lookup fails with an exception if the layout has no view with this ID. The message names
    // both the field and the click method that depend on it.
    view = Utils.findRequiredView(source, R.id.fullday_record_btn, "field 'mFulldayRecordBtn' and method 'onFulldayBtnClicked'");
    target.mFulldayRecordBtn = Utils.castView(view, R.id.fullday_record_btn, "field 'mFulldayRecordBtn'", Button.class);
    fulldayRecordBtnView = view;
    // DebouncingOnClickListener drops a second click that arrives right after the first, so one
    // tap starts at most one toggle.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFulldayBtnClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StorageStateActivity target = this.target;
    // A second call to unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFulldayRecordLayout = null;
    target.mFulldayRecordBtn = null;

    // The click listener is removed so the button no longer refers to the activity once unbound.
    fulldayRecordBtnView.setOnClickListener(null);
    fulldayRecordBtnView = null;
  }
}
