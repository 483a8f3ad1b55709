/*
 * Wires a HistoryManager to its layout. The constructor looks up each view by resource id in the
 * given source tree, casts it where a concrete type is needed and stores it in the matching
 * HistoryManager field. It also attaches a debouncing click listener to seventeen of the views,
 * and each listener forwards to the single HistoryManager.onClick. The View references for those
 * seventeen are kept here so unbind can detach the listeners, and unbind clears the target's
 * fields and the listeners and succeeds only once per binding.
 */
package com.oblatix.realplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.oblatix.widget.HistoryView;
import com.oblatix.widget.TimeShaftView;
import com.videogo.remoteplayback.RemoteFileTimeBar;
import com.videogo.widget.TimeBarHorizontalScrollView;

/**
 * Implements butterknife's Unbinder so the owner can release all bindings through one unbind call.
 */
public class HistoryManager_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the binding as already
   * released.
   */
  private HistoryManager target;

  /**
   * Each of these fields keeps the exact View that received a click listener, including those
   * whose target field holds a cast subtype, so unbind can still remove the listener after the
   * target's own fields have been cleared.
   */
  private View historyListTabView;
  private View historyTimeTabView;
  private View previewDeviceTextView;
  private View settingBtnView;
  private View pauseBtnView;
  private View fullPauseBtnView;
  private View deleteBtnView;
  private View fullDeleteBtnView;
  private View soundBtnView;
  private View fullSoundBtnView;
  private View remoteFecBtnView;
  private View fullRemoteFecBtnView;
  private View recordBtnView;
  private View downloadBtnView;
  private View fullDownloadBtnView;
  private View downLayoutView;
  private View fullCaptureBtnView;

  /**
   * Runs on the UI thread because it reads and mutates views. Every required lookup throws
   * IllegalStateException naming the field in its description string when the id is missing from
   * source, and castView throws IllegalStateException when the view has another class. A layout
   * that lacks or changes one of these ids therefore fails here, not later with a null or class
   * cast error.
   */
  @UiThread
  public HistoryManager_ViewBinding(final HistoryManager target, View source) {
    this.target = target;

    target.historyIncludeView = Utils.findRequiredViewAsType(source, R.id.history_include, "field 'historyIncludeView'", HistoryView.class);
    // Reused for every clickable view: it holds the uncast View so the same object can both be
    // cast for the target field and be remembered for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.history_list_tab, "field 'historyListTab' and method 'onClick'");
    target.historyListTab = Utils.castView(view, R.id.history_list_tab, "field 'historyListTab'", LinearLayout.class);
    historyListTabView = view;
    // Every listener forwards to the same target.onClick, so HistoryManager must tell the source
    // apart by the clicked view, for instance by its id. The debouncing base class drops clicks
    // that arrive before the main thread has re-enabled click handling, so a quick double tap is
    // delivered once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_time_tab, "field 'historyTimeTab' and method 'onClick'");
    target.historyTimeTab = Utils.castView(view, R.id.history_time_tab, "field 'historyTimeTab'", LinearLayout.class);
    historyTimeTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.expandedIv = Utils.findRequiredViewAsType(source, R.id.expanded_iv, "field 'expandedIv'", ImageView.class);
    // No type is given here, so shareButton receives the view as a plain View and no cast check
    // runs; the same holds for historyTabLayout, titleLayout, controlArea and timeExceptionLayout.
    target.shareButton = Utils.findRequiredView(source, R.id.device_share, "field 'shareButton'");
    target.expandedLayout = Utils.findRequiredViewAsType(source, R.id.expanded_layout, "field 'expandedLayout'", LinearLayout.class);
    // The preview text is one of the clickable views, so it is kept both as a typed TextView field
    // on the target and as a raw View here for unbind.
    view = Utils.findRequiredView(source, R.id.preview_device_text, "field 'previewDeviceView' and method 'onClick'");
    target.previewDeviceView = Utils.castView(view, R.id.preview_device_text, "field 'previewDeviceView'", TextView.class);
    previewDeviceTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleTv'", TextView.class);
    target.historyTitleTv = Utils.findRequiredViewAsType(source, R.id.history_title_text, "field 'historyTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_settings, "field 'settingBtn' and method 'onClick'");
    target.settingBtn = Utils.castView(view, R.id.device_settings, "field 'settingBtn'", Button.class);
    settingBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.historyTabLayout = Utils.findRequiredView(source, R.id.history_tab_layout, "field 'historyTabLayout'");
    target.titleLayout = Utils.findRequiredView(source, R.id.title_layout, "field 'titleLayout'");
    view = Utils.findRequiredView(source, R.id.remote_playback_pause_btn, "field 'pauseBtn' and method 'onClick'");
    target.pauseBtn = Utils.castView(view, R.id.remote_playback_pause_btn, "field 'pauseBtn'", ImageButton.class);
    pauseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.full_remote_playback_pause_btn, "field 'fullPauseBtn' and method 'onClick'");
    target.fullPauseBtn = Utils.castView(view, R.id.full_remote_playback_pause_btn, "field 'fullPauseBtn'", ImageButton.class);
    fullPauseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.remote_playback_delete_btn, "field 'deleteBtn' and method 'onClick'");
    target.deleteBtn = Utils.castView(view, R.id.remote_playback_delete_btn, "field 'deleteBtn'", ImageButton.class);
    deleteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.full_remote_playback_delete_btn, "field 'mFullDeleteBtn' and method 'onClick'");
    target.mFullDeleteBtn = Utils.castView(view, R.id.full_remote_playback_delete_btn, "field 'mFullDeleteBtn'", ImageButton.class);
    fullDeleteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.remote_playback_sound_btn, "field 'soundBtn' and method 'onClick'");
    target.soundBtn = Utils.castView(view, R.id.remote_playback_sound_btn, "field 'soundBtn'", ImageButton.class);
    soundBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.full_remote_playback_sound_btn, "field 'fullSoundBtn' and method 'onClick'");
    target.fullSoundBtn = Utils.castView(view, R.id.full_remote_playback_sound_btn, "field 'fullSoundBtn'", ImageButton.class);
    fullSoundBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Stored as the ViewStub itself; the views it inflates are not bound here, so anything inside
    // it has to be looked up after inflation.
    target.timePhotoStub = Utils.findRequiredViewAsType(source, R.id.time_photo_stub, "field 'timePhotoStub'", ViewStub.class);
    view = Utils.findRequiredView(source, R.id.remote_playback_fec_btn, "field 'remoteFecBtn' and method 'onClick'");
    target.remoteFecBtn = Utils.castView(view, R.id.remote_playback_fec_btn, "field 'remoteFecBtn'", ImageButton.class);
    remoteFecBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.full_remote_playback_fec_btn, "field 'fullRemoteFecBtn' and method 'onClick'");
    target.fullRemoteFecBtn = Utils.castView(view, R.id.full_remote_playback_fec_btn, "field 'fullRemoteFecBtn'", ImageButton.class);
    fullRemoteFecBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.fileSizeTv = Utils.findRequiredViewAsType(source, R.id.file_size_text, "field 'fileSizeTv'", TextView.class);
    target.fullFileSizeTv = Utils.findRequiredViewAsType(source, R.id.full_file_size_text, "field 'fullFileSizeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.full_remote_playback_video_recording_btn, "field 'recordBtn' and method 'onClick'");
    target.recordBtn = Utils.castView(view, R.id.full_remote_playback_video_recording_btn, "field 'recordBtn'", ImageButton.class);
    recordBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vertical_remote_playback_download_btn, "field 'downloadBtn' and method 'onClick'");
    // Download buttons are assigned without castView, so the target fields are plain View
    // references and any view class in the layout is accepted.
    target.downloadBtn = view;
    downloadBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.full_remote_playback_download_btn, "field 'fullDownloadBtn' and method 'onClick'");
    target.fullDownloadBtn = view;
    fullDownloadBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The download layout container is clickable as a whole and routes to onClick like the
    // buttons.
    view = Utils.findRequiredView(source, R.id.history_down_layout, "field 'downLayout' and method 'onClick'");
    target.downLayout = Utils.castView(view, R.id.history_down_layout, "field 'downLayout'", RelativeLayout.class);
    downLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.controlArea = Utils.findRequiredView(source, R.id.multi_play_control_layout, "field 'controlArea'");
    target.remoteListPage = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'remoteListPage'", RelativeLayout.class);
    target.downloadingNumber = Utils.findRequiredViewAsType(source, R.id.downloading_number, "field 'downloadingNumber'", TextView.class);
    target.downloading = Utils.findRequiredViewAsType(source, R.id.downloading, "field 'downloading'", ImageView.class);
    // The two time shaft views are optional: findOptionalViewAsType leaves the field null when the
    // id is absent from source, so HistoryManager must null-check them, while a present view of
    // the wrong class still throws.
    target.mTimeShaftView = Utils.findOptionalViewAsType(source, R.id.time_shaft_view, "field 'mTimeShaftView'", TimeShaftView.class);
    target.mFullTimeShaftView = Utils.findOptionalViewAsType(source, R.id.full_time_shaft_view, "field 'mFullTimeShaftView'", TimeShaftView.class);
    target.fullTimeBarHorizontalScrollView = Utils.findRequiredViewAsType(source, R.id.full_remoteplayback_timebar, "field 'fullTimeBarHorizontalScrollView'", TimeBarHorizontalScrollView.class);
    target.fullRemoteFileTimeBar = Utils.findRequiredViewAsType(source, R.id.full_remoteplayback_file_time_bar, "field 'fullRemoteFileTimeBar'", RemoteFileTimeBar.class);
    // captureBtn and videoBtn are only stored; this binding attaches no click listener to them, so
    // any click handling for them is set up outside it.
    target.captureBtn = Utils.findRequiredViewAsType(source, R.id.simplify_time_screenshot_iv, "field 'captureBtn'", ImageButton.class);
    target.videoBtn = Utils.findRequiredViewAsType(source, R.id.simplify_time_video_iv, "field 'videoBtn'", ImageButton.class);
    target.timeExceptionLayout = Utils.findRequiredView(source, R.id.time_exception_layout, "field 'timeExceptionLayout'");
    target.exceptionImage = Utils.findRequiredViewAsType(source, R.id.exception_btn, "field 'exceptionImage'", ImageView.class);
    target.failReasonTv = Utils.findRequiredViewAsType(source, R.id.reason_tv, "field 'failReasonTv'", TextView.class);
    target.mHistorySpeedBtn = Utils.findRequiredViewAsType(source, R.id.history_speed_btn, "field 'mHistorySpeedBtn'", TextView.class);
    target.mFullHistorySpeedBtn = Utils.findRequiredViewAsType(source, R.id.full_remote_playback_speed_btn, "field 'mFullHistorySpeedBtn'", TextView.class);
    // The full-screen capture button has no target field, only a click route, so its View lives
    // solely in fullCaptureBtnView.
    view = Utils.findRequiredView(source, R.id.full_remote_playback_capture_btn, "method 'onClick'");
    fullCaptureBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * CallSuper marks that overrides are expected to call this method, so the clearing below still
   * runs.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local before the field is cleared, since the clearing below still
    // needs it.
    HistoryManager target = this.target;
    // A second unbind finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes this binding stop referencing the HistoryManager even if a later
    // step throws.
    this.target = null;

    // Every view field set in the constructor is cleared, including the optional time shaft views
    // that may already be null, so the HistoryManager holds no references to the bound layout's
    // views after unbind.
    target.historyIncludeView = null;
    target.historyListTab = null;
    target.historyTimeTab = null;
    target.expandedIv = null;
    target.shareButton = null;
    target.expandedLayout = null;
    target.previewDeviceView = null;
    target.titleTv = null;
    target.historyTitleTv = null;
    target.settingBtn = null;
    target.historyTabLayout = null;
    target.titleLayout = null;
    target.pauseBtn = null;
    target.fullPauseBtn = null;
    target.deleteBtn = null;
    target.mFullDeleteBtn = null;
    target.soundBtn = null;
    target.fullSoundBtn = null;
    target.timePhotoStub = null;
    target.remoteFecBtn = null;
    target.fullRemoteFecBtn = null;
    target.fileSizeTv = null;
    target.fullFileSizeTv = null;
    target.recordBtn = null;
    target.downloadBtn = null;
    target.fullDownloadBtn = null;
    target.downLayout = null;
    target.controlArea = null;
    target.remoteListPage = null;
    target.downloadingNumber = null;
    target.downloading = null;
    target.mTimeShaftView = null;
    target.mFullTimeShaftView = null;
    target.fullTimeBarHorizontalScrollView = null;
    target.fullRemoteFileTimeBar = null;
    target.captureBtn = null;
    target.videoBtn = null;
    target.timeExceptionLayout = null;
    target.exceptionImage = null;
    target.failReasonTv = null;
    target.mHistorySpeedBtn = null;
    target.mFullHistorySpeedBtn = null;

    // Each anonymous listener captured the final target, so removing it stops the views from
    // keeping the HistoryManager reachable; the listener fields are then nulled so this binding
    // drops the views too.
    historyListTabView.setOnClickListener(null);
    historyListTabView = null;
    historyTimeTabView.setOnClickListener(null);
    historyTimeTabView = null;
    previewDeviceTextView.setOnClickListener(null);
    previewDeviceTextView = null;
    settingBtnView.setOnClickListener(null);
    settingBtnView = null;
    pauseBtnView.setOnClickListener(null);
    pauseBtnView = null;
    fullPauseBtnView.setOnClickListener(null);
    fullPauseBtnView = null;
    deleteBtnView.setOnClickListener(null);
    deleteBtnView = null;
    fullDeleteBtnView.setOnClickListener(null);
    fullDeleteBtnView = null;
    soundBtnView.setOnClickListener(null);
    soundBtnView = null;
    fullSoundBtnView.setOnClickListener(null);
    fullSoundBtnView = null;
    remoteFecBtnView.setOnClickListener(null);
    remoteFecBtnView = null;
    fullRemoteFecBtnView.setOnClickListener(null);
    fullRemoteFecBtnView = null;
    recordBtnView.setOnClickListener(null);
    recordBtnView = null;
    downloadBtnView.setOnClickListener(null);
    downloadBtnView = null;
    fullDownloadBtnView.setOnClickListener(null);
    fullDownloadBtnView = null;
    downLayoutView.setOnClickListener(null);
    downLayoutView = null;
    // fullCaptureBtnView has no target field, so this is the only place its listener is removed.
    fullCaptureBtnView.setOnClickListener(null);
    fullCaptureBtnView = null;
  }
}
