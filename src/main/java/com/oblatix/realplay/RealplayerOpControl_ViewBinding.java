/*
 * Fills RealplayerOpControl's view fields from a source view and attaches debounced click
 * listeners to six views. Play, sound and share go to onClick; the enlarge tip layout goes to
 * enLargeTipLayoutOnClick; the narrow and amplify buttons both go to
 * VerticalHorizontalScreenOnClick. Each clickable view is also kept in a field of this class, so
 * unbind can remove its listener after the target's fields are cleared. The constructor must run
 * on the UI thread once the layout exists, and unbind may run only once.
 */
package com.oblatix.realplay;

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
import com.videogo.widget.sdk.Gallery;

public class RealplayerOpControl_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null value marks the binding as already cleared.
   */
  private RealplayerOpControl target;

  /**
   * This and the next five fields hold the clickable views, solely so unbind can remove their
   * listeners.
   */
  private View playBtnView;

  private View soundBtnView;

  private View enlargeLayoutView;

  private View shareButtonView;

  private View narrowBtnView;

  private View amplifyBtnView;

  @UiThread
  public RealplayerOpControl_ViewBinding(final RealplayerOpControl target, View source) {
    this.target = target;

    // Reused for each clickable view: find it, cast it when the field is typed, keep it, then
    // attach its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.play_btn, "field 'mPlayBtn' and method 'onClick'");
    // castView throws if the view is not a TextView, naming the field in the message.
    target.mPlayBtn = Utils.castView(view, R.id.play_btn, "field 'mPlayBtn'", TextView.class);
    playBtnView = view;
    // Debounced, so taps in quick succession reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sound_btn, "field 'mSoundBtn' and method 'onClick'");
    target.mSoundBtn = Utils.castView(view, R.id.sound_btn, "field 'mSoundBtn'", TextView.class);
    soundBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSoundBtnDivider = Utils.findRequiredView(source, R.id.sound_btn_divider, "field 'mSoundBtnDivider'");
    target.multiRealPlayPageGalleryLayout = Utils.findRequiredView(source, R.id.multi_realplay_pages_gallery_ly, "field 'multiRealPlayPageGalleryLayout'");
    view = Utils.findRequiredView(source, R.id.enlarge_tip_layout, "field 'mEnlargeLayout' and method 'enLargeTipLayoutOnClick'");
    // Stored as a plain View, so no cast is needed.
    target.mEnlargeLayout = view;
    enlargeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enLargeTipLayoutOnClick(v);
      }
    });
    target.mVericalOperatorLayout = Utils.findRequiredView(source, R.id.realplay_operate_bar, "field 'mVericalOperatorLayout'");
    target.mHistoryLayout = Utils.findRequiredView(source, R.id.history_layout, "field 'mHistoryLayout'");
    target.mRealPlayExpandLy = Utils.findRequiredView(source, R.id.multirealplay_expand_ly, "field 'mRealPlayExpandLy'");
    // The only lookup typed to the SDK Gallery widget; a different view type under this id throws
    // here.
    target.mPagesGallery = Utils.findRequiredViewAsType(source, R.id.multi_realplay_pages_gallery, "field 'mPagesGallery'", Gallery.class);
    target.mRealplayOpLayout = Utils.findRequiredView(source, R.id.realplay_operate_ly, "field 'mRealplayOpLayout'");
    target.mFullScreenHistoryLayout = Utils.findRequiredViewAsType(source, R.id.full_screen_history_layout, "field 'mFullScreenHistoryLayout'", LinearLayout.class);
    target.mTitleLayout = Utils.findRequiredView(source, R.id.title_layout, "field 'mTitleLayout'");
    target.mPlayControlLayout = Utils.findRequiredView(source, R.id.multi_play_control_layout, "field 'mPlayControlLayout'");
    target.simplifyOperationBar = Utils.findRequiredView(source, R.id.multi_simplify_operation_bar, "field 'simplifyOperationBar'");
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    target.multiPopupLayout = Utils.findRequiredView(source, R.id.multi_popup_control, "field 'multiPopupLayout'");
    // Shares onClick with play and sound, so onClick must tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.device_share, "field 'shareButton' and method 'onClick'");
    target.shareButton = view;
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Narrow and amplify share one handler, which must decide by the view it receives. The two
    // fields have different types, Button and TextView.
    view = Utils.findRequiredView(source, R.id.narrow_btn, "field 'mNarrowBtn' and method 'VerticalHorizontalScreenOnClick'");
    target.mNarrowBtn = Utils.castView(view, R.id.narrow_btn, "field 'mNarrowBtn'", Button.class);
    narrowBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.VerticalHorizontalScreenOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.amplify_btn, "field 'mAmplifyBtn' and method 'VerticalHorizontalScreenOnClick'");
    target.mAmplifyBtn = Utils.castView(view, R.id.amplify_btn, "field 'mAmplifyBtn'", TextView.class);
    amplifyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.VerticalHorizontalScreenOnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RealplayerOpControl target = this.target;
    // Blocks a second unbind; the view fields are already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field, so any target code that runs after unbind must allow for null
    // views.
    target.mPlayBtn = null;
    target.mSoundBtn = null;
    target.mSoundBtnDivider = null;
    target.multiRealPlayPageGalleryLayout = null;
    target.mEnlargeLayout = null;
    target.mVericalOperatorLayout = null;
    target.mHistoryLayout = null;
    target.mRealPlayExpandLy = null;
    target.mPagesGallery = null;
    target.mRealplayOpLayout = null;
    target.mFullScreenHistoryLayout = null;
    target.mTitleLayout = null;
    target.mPlayControlLayout = null;
    target.simplifyOperationBar = null;
    target.mainLayout = null;
    target.multiPopupLayout = null;
    target.shareButton = null;
    target.mNarrowBtn = null;
    target.mAmplifyBtn = null;

    // The listeners capture the final target, so clearing them releases the control object from
    // its views.
    playBtnView.setOnClickListener(null);
    playBtnView = null;
    soundBtnView.setOnClickListener(null);
    soundBtnView = null;
    enlargeLayoutView.setOnClickListener(null);
    enlargeLayoutView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
    narrowBtnView.setOnClickListener(null);
    narrowBtnView = null;
    amplifyBtnView.setOnClickListener(null);
    amplifyBtnView = null;
  }
}
