/*
 * Binds the views of the alarm detection area screen into the fields of an
 * AlarmDetectAreaSettingActivity and routes eight clickable views to its single operationClick
 * method. The constructor looks up every view from one root, assigns the target's fields, and
 * keeps each clickable view in a private field. It attaches a debouncing listener to each of those
 * views. unbind reverses this in two steps: it nulls the target's view fields, then detaches the
 * listeners and drops the kept views. The binding can be cleared only once.
 */
package com.oblatix.devicemgt.area;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.TitleBar;
import com.videogo.widget.loading.LoadingTextView;

/**
 * Holds the bound activity until unbind clears it; a null target marks the binding as already
 * cleared.
 */
public class AlarmDetectAreaSettingActivity_ViewBinding implements Unbinder {
  private AlarmDetectAreaSettingActivity target;

  private View viewHorizontalBackBtn;

  private View viewHorizontalCleanBtn;

  private View viewHorizontalRubberBtn;

  private View viewCleanBtn;

  private View viewRubberBtn;

  private View viewAlarmAreaRetry;

  private View viewFullBtn;

  private View viewStartPlay;

  @UiThread
  public AlarmDetectAreaSettingActivity_ViewBinding(AlarmDetectAreaSettingActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmDetectAreaSettingActivity_ViewBinding(final AlarmDetectAreaSettingActivity target,
      View source) {
    // Each findRequiredView call throws when its id is absent from the layout, so a layout missing
    // any of these ids fails here rather than leaving a null field.
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.areaSelectView = Utils.findRequiredViewAsType(source, R.id.alarm_area_select, "field 'areaSelectView'", AlarmAreaSelectView.class);
    target.operateLayout = Utils.findRequiredViewAsType(source, R.id.operate_layout, "field 'operateLayout'", LinearLayout.class);
    // Clickable views are found once as a plain View, cast for the field, and kept so that unbind
    // can later remove the listener. ButterKnife's DebouncingOnClickListener drops rapid repeat
    // taps, so operationClick runs once for a burst.
    view = Utils.findRequiredView(source, R.id.horizontal_back_btn, "field 'backButton' and method 'operationClick'");
    target.backButton = Utils.castView(view, R.id.horizontal_back_btn, "field 'backButton'", CheckTextButton.class);
    viewHorizontalBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.horizontal_clean_btn, "field 'horizontalCleanButton' and method 'operationClick'");
    target.horizontalCleanButton = Utils.castView(view, R.id.horizontal_clean_btn, "field 'horizontalCleanButton'", CheckTextButton.class);
    viewHorizontalCleanBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operationClick(v);
      }
    });
    // The save button gets a field but no listener, so its clicks are handled elsewhere and unbind
    // has nothing to detach for it.
    target.horizontalSaveButton = Utils.findRequiredViewAsType(source, R.id.horizontal_save_btn, "field 'horizontalSaveButton'", Button.class);
    view = Utils.findRequiredView(source, R.id.horizontal_rubber_btn, "field 'horizontalRubberButton' and method 'operationClick'");
    // No cast here: the view is stored exactly as found, so the target field accepts any View.
    target.horizontalRubberButton = view;
    viewHorizontalRubberBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clean_btn, "field 'cleanButton' and method 'operationClick'");
    target.cleanButton = view;
    viewCleanBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rubber_btn, "field 'rubberButton' and method 'operationClick'");
    target.rubberButton = view;
    viewRubberBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operationClick(v);
      }
    });
    target.loadCoverFail = Utils.findRequiredView(source, R.id.load_cover_fail, "field 'loadCoverFail'");
    target.loading = Utils.findRequiredViewAsType(source, R.id.alarm_area_loading, "field 'loading'", LoadingTextView.class);
    view = Utils.findRequiredView(source, R.id.alarm_area_retry, "field 'retry' and method 'operationClick'");
    target.retry = Utils.castView(view, R.id.alarm_area_retry, "field 'retry'", TextView.class);
    viewAlarmAreaRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operationClick(v);
      }
    });
    // full_btn and start_play are bound only for clicks; the activity has no field for them, so
    // only the kept view is stored.
    view = Utils.findRequiredView(source, R.id.full_btn, "method 'operationClick'");
    viewFullBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_play, "method 'operationClick'");
    viewStartPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operationClick(v);
      }
    });
  }

  /**
   * Must run before the activity is discarded; afterwards every bound field on the activity is
   * null.
   */
  @Override
  @CallSuper
  public void unbind() {
    AlarmDetectAreaSettingActivity target = this.target;
    // A second unbind call throws instead of silently repeating work on already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.areaSelectView = null;
    target.operateLayout = null;
    target.backButton = null;
    target.horizontalCleanButton = null;
    target.horizontalSaveButton = null;
    target.horizontalRubberButton = null;
    target.cleanButton = null;
    target.rubberButton = null;
    target.loadCoverFail = null;
    target.loading = null;
    target.retry = null;

    // Each anonymous listener captures the final target parameter, so removing the listeners also
    // releases the activity reference that the views hold.
    viewHorizontalBackBtn.setOnClickListener(null);
    viewHorizontalBackBtn = null;
    viewHorizontalCleanBtn.setOnClickListener(null);
    viewHorizontalCleanBtn = null;
    viewHorizontalRubberBtn.setOnClickListener(null);
    viewHorizontalRubberBtn = null;
    viewCleanBtn.setOnClickListener(null);
    viewCleanBtn = null;
    viewRubberBtn.setOnClickListener(null);
    viewRubberBtn = null;
    viewAlarmAreaRetry.setOnClickListener(null);
    viewAlarmAreaRetry = null;
    viewFullBtn.setOnClickListener(null);
    viewFullBtn = null;
    viewStartPlay.setOnClickListener(null);
    viewStartPlay = null;
  }
}
