/*
 * Binds the bell-call detail screen's views into the activity's fields and routes taps on seven of
 * them to its single onClick(View) handler. The constructor looks up each required view by ID,
 * casts it to the field's declared type and assigns it to the target. For each clickable view it
 * keeps its own reference in a private field. unbind() later uses those references to detach the
 * listeners and then nulls every field it filled. Construction and unbinding are both meant for
 * the UI thread, and unbind may run only once per binding.
 */
package com.oblatix.devicemgt.cateye;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.videogo.widget.ImageViewCircle;
import com.videogo.widget.TitleBar;
import com.videogo.widget.zoomgallery.ZoomGallery;

public class BellCallDetailActivity_ViewBinding implements Unbinder {
  private BellCallDetailActivity target;

  /**
   * Each of these fields holds a view that received a click listener, so unbind() can detach it
   * without looking the view up again.
   */
  private View view2131558849;

  private View view2131558845;

  private View view2131558850;

  private View view2131558851;

  private View view2131558859;

  private View view2131558858;

  private View view2131558852;

  @UiThread
  public BellCallDetailActivity_ViewBinding(BellCallDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BellCallDetailActivity_ViewBinding(final BellCallDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming the description text when the ID is absent,
    // so a layout missing this view breaks binding instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.gallery, "field 'mGallery' and method 'onClick'");
    target.mGallery = Utils.castView(view, R.id.gallery, "field 'mGallery'", ZoomGallery.class);
    view2131558845 = view;
    // The debouncing listener drops rapid repeat taps, and onClick receives the tapped view so the
    // activity can branch on its ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound as a plain View with no cast and no listener.
    target.mExraView = Utils.findRequiredView(source, R.id.exra_view, "field 'mExraView'");
    // findRequiredViewAsType combines the lookup and the cast for views that only need a field and
    // no listener.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.cat_eye_head, "field 'mCatEyeHead' and method 'onClick'");
    target.mCatEyeHead = Utils.castView(view, R.id.cat_eye_head, "field 'mCatEyeHead'", ImageViewCircle.class);
    view2131558849 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cat_eye_title, "field 'mCatEyeTitle' and method 'onClick'");
    target.mCatEyeTitle = Utils.castView(view, R.id.cat_eye_title, "field 'mCatEyeTitle'", TextView.class);
    view2131558850 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cat_eye_who_am_i, "field 'mCatEyeWhoAmI' and method 'onClick'");
    target.mCatEyeWhoAmI = Utils.castView(view, R.id.cat_eye_who_am_i, "field 'mCatEyeWhoAmI'", TextView.class);
    view2131558851 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cat_eye_tip, "field 'mCatEyeTip' and method 'onClick'");
    target.mCatEyeTip = Utils.castView(view, R.id.cat_eye_tip, "field 'mCatEyeTip'", TextView.class);
    view2131558852 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on the layouts and the time and network labels are display-only and get no click
    // handling.
    target.mCatEyeLayout = Utils.findRequiredViewAsType(source, R.id.cat_eye_layout, "field 'mCatEyeLayout'", LinearLayout.class);
    target.mMessageTime = Utils.findRequiredViewAsType(source, R.id.message_time, "field 'mMessageTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.video_button, "field 'mVideoButton' and method 'onClick'");
    target.mVideoButton = Utils.castView(view, R.id.video_button, "field 'mVideoButton'", Button.class);
    view2131558858 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.full_video_button, "field 'mFullVideoButton' and method 'onClick'");
    target.mFullVideoButton = Utils.castView(view, R.id.full_video_button, "field 'mFullVideoButton'", Button.class);
    view2131558859 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'mBottomBar'", RelativeLayout.class);
    target.mControlLayout = Utils.findRequiredViewAsType(source, R.id.control_layout, "field 'mControlLayout'", LinearLayout.class);
    target.mNetworkWho = Utils.findRequiredViewAsType(source, R.id.network_who, "field 'mNetworkWho'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is cleared before anything else, so a second
    // unbind() call hits the null check and throws.
    BellCallDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGallery = null;
    target.mExraView = null;
    target.mTitleBar = null;
    target.mCatEyeHead = null;
    target.mCatEyeTitle = null;
    target.mCatEyeWhoAmI = null;
    target.mCatEyeTip = null;
    target.mCatEyeLayout = null;
    target.mMessageTime = null;
    target.mVideoButton = null;
    target.mFullVideoButton = null;
    target.mBottomBar = null;
    target.mControlLayout = null;
    target.mNetworkWho = null;

    // Removing the listeners drops the anonymous listener objects, which hold a reference to the
    // activity, from views that may outlive this binding.
    view2131558845.setOnClickListener(null);
    view2131558845 = null;
    view2131558849.setOnClickListener(null);
    view2131558849 = null;
    view2131558850.setOnClickListener(null);
    view2131558850 = null;
    view2131558851.setOnClickListener(null);
    view2131558851 = null;
    view2131558852.setOnClickListener(null);
    view2131558852 = null;
    view2131558858.setOnClickListener(null);
    view2131558858 = null;
    view2131558859.setOnClickListener(null);
    view2131558859 = null;
  }
}
