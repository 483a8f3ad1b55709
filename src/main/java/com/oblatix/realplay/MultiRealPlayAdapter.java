/*
 * Manages the cells of a multi-channel live-view list. getView inflates each new cell once, caches
 * its child views in a RealPlayHolder stored as the view's tag, and routes every clickable child
 * to the context. With more than one item, getCount reports Integer.MAX_VALUE and positions wrap
 * by modulo, so scrolling looks endless. The caller then switches a cell's state by passing its
 * view to the set, update and power-save methods, which read the holder back from the tag and
 * toggle visibilities. The holder's sleepMode flag links overTimeStop, setPlayStopCountDown,
 * dismissPowerSaveLayout and setStopLoading, so the order of those calls decides whether the play
 * button reappears.
 */
package com.oblatix.realplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.oblatix.R;
import com.videogo.util.LogUtil;
import com.videogo.widget.loading.LoadingTextView;

import java.util.List;

public class MultiRealPlayAdapter<T> extends BaseAdapter {

  /**
   * Must implement View.OnClickListener, because getView casts it to one for nine child views; any
   * other context throws ClassCastException on the first inflate.
   */
  private Context mContext = null;
  /**
   * Held by reference as passed to setItemList; null counts as empty and makes getCount return 0.
   */
  private List<T> mItemList = null;
  private LayoutInflater mInflater = null;

  public MultiRealPlayAdapter(Context context) {
    this.mContext = context;
    mInflater = LayoutInflater.from(mContext);
  }

  /**
   * Only swaps the reference; nothing here notifies observers, so the caller must refresh the list
   * for a new count to show.
   */
  public void setItemList(List<T> list) {
    mItemList = list;
  }

  /**
   * Wraps only positions at or past the size, e.g. size 3 and position 7 gives 7 % 3 = 1; smaller
   * or negative positions, a null list and an empty list return the position unchanged.
   */
  public int checkPosition(int position) {
    // 位置超出列表大小时按列表大小取余，实现循环显示
    return mItemList != null && (position >= mItemList.size()) && mItemList.size() != 0 ?  position %= mItemList.size(): position;
  }

  @Override
  public int getCount() {
    // Null gives 0 and a list of 0 or 1 items gives its real size, so a single cell never repeats;
    // two or more items report Integer.MAX_VALUE so positions keep wrapping through checkPosition.
    if (mItemList != null) {
      if(mItemList.size() <= 1) {
        return mItemList.size();
      }
      return Integer.MAX_VALUE;
    }
    return 0;
  }

  @Override
  public Object getItem(int position) {
    // After wrapping, the bounds check still rejects negative positions, returning null for them.
    position = checkPosition(position);
    if ((mItemList != null) && (position >= 0) && position < mItemList.size()) {
      return mItemList.get(position);
    }
    return null;
  }

  @Override
  public long getItemId(int position) {
    // Ids repeat every list-size positions, e.g. with 3 items positions 1, 4 and 7 all return id
    // 1.
    position = checkPosition(position);
    return position;
  }

  @Override
  @SuppressLint("InflateParams")
  public View getView(final int position, View convertView, ViewGroup parent) {
    // Only a new view is inflated and given a holder; a recycled convertView comes back as it is,
    // with no per-position data bound here, so its state is whatever the last set method left.
    if (convertView == null) {
      final RealPlayHolder holder = new RealPlayHolder();
      convertView = mInflater.inflate(R.layout.multi_realplay_item, null);
      holder.itemLy = (RelativeLayout) convertView.findViewById(R.id.realplay_item_ly);
      holder.tipTv = (TextView) convertView.findViewById(R.id.realplay_tip_tv);
      holder.networkFix = (Button) convertView.findViewById(R.id.network_fix);
      holder.helpTv = (TextView) convertView.findViewById(R.id.realplay_help_tv);
      holder.playIv = (ImageView) convertView.findViewById(R.id.realplay_play_iv);
      holder.loading = (LoadingTextView) convertView.findViewById(R.id.realplay_loading);
      holder.privacyLy = (LinearLayout) convertView.findViewById(R.id.realplay_privacy_ly);
      holder.encryptIv = (ImageView) convertView.findViewById(R.id.realplay_encrypt_iv);
      holder.deviceSleepBigLly = (ViewGroup) convertView.findViewById(R.id.device_sleep_big_lly);
      holder.closeSleepMode = (Button) convertView.findViewById(R.id.close_sleep_mode);
      holder.batteryImage = (ImageView) convertView.findViewById(R.id.battery_image);
      holder.realplayCaptureView = convertView.findViewById(R.id.realplay_capture_rl_1);
      holder.realplayCaptureIv = (ImageView) convertView.findViewById(R.id.realplay_capture_iv);
      holder.realPlayCaptureWatermarkIv = (ImageView) convertView.findViewById(R.id.realplay_capture_watermark_iv);
      holder.powerSaveLayout = (RelativeLayout) convertView.findViewById(R.id.power_save_layout);
      holder.powerSaveHint = (TextView) convertView.findViewById(R.id.power_save_hint);
      holder.continueButton = (Button) convertView.findViewById(R.id.continue_btn);
      holder.stopButton = (Button) convertView.findViewById(R.id.stop_btn);
      holder.restartButton = (Button) convertView.findViewById(R.id.restart_btn);
      holder.alarmTextView = (TextView) convertView.findViewById(R.id.realplay_alarm_ly);
      // One listener receives clicks from all nine controls; the tags stored later on helpTv,
      // continueButton, stopButton and restartButton travel with the clicked view so the handler
      // can tell the case apart.
      holder.realplayCaptureView.setOnClickListener((View.OnClickListener) mContext);
      holder.playIv.setOnClickListener((View.OnClickListener) mContext);
      holder.helpTv.setOnClickListener((View.OnClickListener) mContext);
      holder.encryptIv.setOnClickListener((View.OnClickListener) mContext);
      holder.closeSleepMode.setOnClickListener((View.OnClickListener) mContext);
      holder.networkFix.setOnClickListener((View.OnClickListener) mContext);
      holder.continueButton.setOnClickListener((View.OnClickListener) mContext);
      holder.stopButton.setOnClickListener((View.OnClickListener) mContext);
      holder.restartButton.setOnClickListener((View.OnClickListener) mContext);
      // Every later method casts this tag back to RealPlayHolder, so they only work on views
      // returned by getView.
      convertView.setTag(holder);
    }

    return convertView;
  }

  /**
   * Applies the given visibility to the capture overlay and always hides the power-save layout
   * first; position plays no part in the result.
   */
  public void updateRealplayCapture(View convertView, int visibility, String captureImage, boolean isEncrypt, int position) {
    if (null == convertView) {
      return;
    }

    RealPlayHolder holder = (RealPlayHolder) convertView.getTag();
    holder.realplayCaptureView.setVisibility(visibility);
    holder.powerSaveLayout.setVisibility(View.GONE);
    if (captureImage != null && !captureImage.equals("")) {
      Glide.with(mContext).load("file://" + captureImage).into(holder.realplayCaptureIv);
      if (isEncrypt) {
        holder.realPlayCaptureWatermarkIv.setVisibility(View.VISIBLE);
      } else {
        holder.realPlayCaptureWatermarkIv.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Stores the raw value as the loading view's tag and shows it as text, e.g. 45 becomes "45%";
   * the value is not clamped.
   */
  public void updateLoadingProgress(View convertView, int loadingProgress, int position) {
    if (null == convertView) {
      return;
    }

    RealPlayHolder holder = (RealPlayHolder) convertView.getTag();

    holder.loading.setTag(loadingProgress);
    holder.loading.setLoadingText(loadingProgress + "%");
  }

  /**
   * Puts the cell in the loading state: black background with only the loading indicator and, when
   * given, the battery icon visible; every other overlay, including the power-save layout, is
   * hidden.
   */
  public void setStartloading(View convertView, int batteryImageRes) {
    if (null == convertView) {
      return;
    }

    RealPlayHolder holder = (RealPlayHolder) convertView.getTag();
    holder.itemLy.setVisibility(View.VISIBLE);
    holder.tipTv.setVisibility(View.GONE);
    holder.networkFix.setVisibility(View.GONE);
    holder.helpTv.setVisibility(View.GONE);
    holder.loading.setVisibility(View.VISIBLE);
    holder.playIv.setVisibility(View.GONE);
    holder.privacyLy.setVisibility(View.GONE);
    holder.encryptIv.setVisibility(View.GONE);
    holder.deviceSleepBigLly.setVisibility(View.GONE);
    holder.itemLy.setBackgroundColor(mContext.getResources().getColor(R.color.black_bg));
    // A resource id above 0 counts as a battery icon to show; 0 or less hides it.
    if (batteryImageRes > 0) {
      holder.batteryImage.setImageResource(batteryImageRes);
      holder.batteryImage.setVisibility(View.VISIBLE);
    } else {
      holder.batteryImage.setVisibility(View.GONE);
    }
    holder.powerSaveLayout.setVisibility(View.GONE);
  }

  /**
   * Shows the idle state with the play button, except when sleepMode was set by overTimeStop.
   */
  public void setStopLoading(View convertView, int batteryImageRes) {
    if (null == convertView) {
      return;
    }
    RealPlayHolder holder = (RealPlayHolder) convertView.getTag();

    holder.itemLy.setVisibility(View.VISIBLE);
    holder.tipTv.setVisibility(View.GONE);
    holder.networkFix.setVisibility(View.GONE);
    holder.helpTv.setVisibility(View.GONE);
    holder.loading.setVisibility(View.GONE);
    // In sleep mode the play button stays hidden and the power-save layout is left as it is, so
    // the restart button shown by overTimeStop remains the way back.
    if (!holder.sleepMode) {
      holder.playIv.setVisibility(View.VISIBLE);
      holder.powerSaveLayout.setVisibility(View.GONE);
    } else {
      holder.playIv.setVisibility(View.GONE);
    }
    holder.privacyLy.setVisibility(View.GONE);
    holder.encryptIv.setVisibility(View.GONE);
    holder.deviceSleepBigLly.setVisibility(View.GONE);
    holder.itemLy.setBackgroundColor(mContext.getResources().getColor(R.color.black_bg));
    if (batteryImageRes > 0) {
      holder.batteryImage.setImageResource(batteryImageRes);
      holder.batteryImage.setVisibility(View.VISIBLE);
    } else {
      holder.batteryImage.setVisibility(View.GONE);
    }
  }

  /**
   * Shows the failure tip in white, with the network-fix button only when isShowNetworkFix is
   * true.
   */
  public void setLoadingFail(View convertView, String tip, int helpTipIndex, int batteryImageRes, boolean isShowNetworkFix) {
    if (null == convertView) {
      return;
    }

    RealPlayHolder holder = (RealPlayHolder) convertView.getTag();

    holder.powerSaveLayout.setVisibility(View.GONE);
    holder.itemLy.setVisibility(View.VISIBLE);
    holder.tipTv.setVisibility(View.VISIBLE);
    holder.tipTv.setText(tip);
    holder.tipTv.setTextColor(mContext.getResources().getColor(R.color.white));
    if (isShowNetworkFix) {
      holder.networkFix.setVisibility(View.VISIBLE);
    } else {
      holder.networkFix.setVisibility(View.GONE);
    }
    // A positive index shows the help link and stores the index as its tag for the click handler;
    // 0 or less hides it.
    if (helpTipIndex > 0) {
      holder.helpTv.setVisibility(View.VISIBLE);
      holder.helpTv.setTag(helpTipIndex);
    } else {
      holder.helpTv.setVisibility(View.GONE);
    }
    holder.loading.setVisibility(View.GONE);
    holder.playIv.setVisibility(View.GONE);
    holder.privacyLy.setVisibility(View.GONE);
    holder.encryptIv.setVisibility(View.GONE);
    holder.deviceSleepBigLly.setVisibility(View.GONE);
    holder.itemLy.setBackgroundColor(mContext.getResources().getColor(R.color.black_bg));
    if (batteryImageRes > 0) {
      holder.batteryImage.setImageResource(batteryImageRes);
      holder.batteryImage.setVisibility(View.VISIBLE);
    } else {
      holder.batteryImage.setVisibility(View.GONE);
    }
  }

  /**
   * Shows only the privacy overlay on the black background, plus the battery icon when given.
   */
  public void setPrivacy(View convertView, int batteryImageRes) {
    if (null == convertView) {
      return;
    }

    RealPlayHolder holder = (RealPlayHolder) convertView.getTag();

    holder.itemLy.setVisibility(View.VISIBLE);
    holder.tipTv.setVisibility(View.GONE);
    holder.networkFix.setVisibility(View.GONE);
    holder.helpTv.setVisibility(View.GONE);
    holder.loading.setVisibility(View.GONE);
    holder.playIv.setVisibility(View.GONE);
    holder.privacyLy.setVisibility(View.VISIBLE);
    holder.encryptIv.setVisibility(View.GONE);
    holder.deviceSleepBigLly.setVisibility(View.GONE);
    holder.itemLy.setBackgroundColor(mContext.getResources().getColor(R.color.black_bg));
    if (batteryImageRes > 0) {
      holder.batteryImage.setImageResource(batteryImageRes);
      holder.batteryImage.setVisibility(View.VISIBLE);
    } else {
      holder.batteryImage.setVisibility(View.GONE);
    }
  }

  /**
   * Shows only the encryption icon, which is wired to the context's click listener, so a tap can
   * start the unlock flow there.
   */
  public void setEncrypt(View convertView, int batteryImageRes) {
    if (null == convertView) {
      return;
    }

    RealPlayHolder holder = (RealPlayHolder) convertView.getTag();

    holder.itemLy.setVisibility(View.VISIBLE);
    holder.tipTv.setVisibility(View.GONE);
    holder.networkFix.setVisibility(View.GONE);
    holder.helpTv.setVisibility(View.GONE);
    holder.loading.setVisibility(View.GONE);
    holder.playIv.setVisibility(View.GONE);
    holder.privacyLy.setVisibility(View.GONE);
    holder.encryptIv.setVisibility(View.VISIBLE);
    holder.deviceSleepBigLly.setVisibility(View.GONE);
    holder.itemLy.setBackgroundColor(mContext.getResources().getColor(R.color.black_bg));
    if (batteryImageRes > 0) {
      holder.batteryImage.setImageResource(batteryImageRes);
      holder.batteryImage.setVisibility(View.VISIBLE);
    } else {
      holder.batteryImage.setVisibility(View.GONE);
    }
  }

  /**
   * Hides every overlay control and the battery icon, but leaves privacyLy, deviceSleepBigLly, the
   * background and the power-save layout as they were.
   */
  public void setLoadingSuccess(View convertView) {
    if (null == convertView) {
      return;
    }
    LogUtil.debugLog("MultiAdapter", "success");
    RealPlayHolder holder = (RealPlayHolder) convertView.getTag();

    // INVISIBLE hides the overlay yet keeps its space in the layout, unlike GONE.
    holder.itemLy.setVisibility(View.INVISIBLE);
    holder.tipTv.setVisibility(View.GONE);
    holder.networkFix.setVisibility(View.GONE);
    holder.helpTv.setVisibility(View.GONE);
    holder.loading.setVisibility(View.GONE);
    holder.playIv.setVisibility(View.GONE);
    holder.encryptIv.setVisibility(View.GONE);
    holder.batteryImage.setVisibility(View.GONE);
  }

  /**
   * Same as the one-argument overload, but also hides the sleep layout, resets the black
   * background and sets the battery icon; privacyLy is left untouched by both overloads.
   */
  public void setLoadingSuccess(View convertView, int batteryImageRes) {
    if (null == convertView) {
      return;
    }

    RealPlayHolder holder = (RealPlayHolder) convertView.getTag();

    holder.itemLy.setVisibility(View.INVISIBLE);
    holder.tipTv.setVisibility(View.GONE);
    holder.networkFix.setVisibility(View.GONE);
    holder.helpTv.setVisibility(View.GONE);
    holder.loading.setVisibility(View.GONE);
    holder.playIv.setVisibility(View.GONE);
    holder.encryptIv.setVisibility(View.GONE);
    holder.deviceSleepBigLly.setVisibility(View.GONE);
    holder.itemLy.setBackgroundColor(mContext.getResources().getColor(R.color.black_bg));
    if (batteryImageRes > 0) {
      holder.batteryImage.setImageResource(batteryImageRes);
      holder.batteryImage.setVisibility(View.VISIBLE);
    } else {
      holder.batteryImage.setVisibility(View.GONE);
    }
  }

  /**
   * 设备休眠模式<br>
   * 这里要全部重新设置一遍
   * @param convertView
   */
  public void setDeviceSleepMode(View convertView, int batteryImageRes) {
    if (null == convertView) {
      return;
    }

    RealPlayHolder holder = (RealPlayHolder) convertView.getTag();

    holder.itemLy.setVisibility(View.VISIBLE);
    holder.tipTv.setVisibility(View.GONE);
    holder.networkFix.setVisibility(View.GONE);
    holder.helpTv.setVisibility(View.GONE);
    holder.loading.setVisibility(View.GONE);
    holder.playIv.setVisibility(View.GONE);
    holder.privacyLy.setVisibility(View.GONE);
    holder.encryptIv.setVisibility(View.GONE);
    holder.itemLy.setBackgroundColor(mContext.getResources().getColor(R.color.black_bg));

    // The sleep layout holds closeSleepMode, whose clicks go to the context listener.
    holder.deviceSleepBigLly.setVisibility(View.VISIBLE);
    if (batteryImageRes > 0) {
      holder.batteryImage.setImageResource(batteryImageRes);
      holder.batteryImage.setVisibility(View.VISIBLE);
    } else {
      holder.batteryImage.setVisibility(View.GONE);
    }
  }

  /**
   * Any non-zero count, negative included, shows the label as a leading space, the localized text
   * and the number, e.g. 3 gives " " + text + "3"; 0 hides it.
   */
  public void setAlarmCount(View convertView, long unReadAlarmCount) {
    if (null == convertView) {
      return;
    }

    RealPlayHolder holder = (RealPlayHolder) convertView.getTag();
    if (unReadAlarmCount != 0) {
      holder.alarmTextView.setVisibility(View.VISIBLE);
      holder.alarmTextView.setText(" " + mContext.getString(R.string.device_alarming) + unReadAlarmCount);
    } else {
      holder.alarmTextView.setVisibility(View.GONE);
    }
  }

  /**
   * 节能模式，播放中
   * @param convertView
   * @param type
   * @param countDownTime
   */
  public void setPlayStopCountDown(View convertView, int type, int countDownTime) {
    if (null == convertView) {
      return;
    }

    RealPlayHolder holder = (RealPlayHolder) convertView.getTag();

    // Shows the countdown prompt with continue and stop instead of restart, and clears sleepMode.
    holder.powerSaveLayout.setVisibility(View.VISIBLE);
    holder.restartButton.setVisibility(View.GONE);
    // Type 1 formats the play hint and type 4 the talk hint with the seconds left, e.g. 30; any
    // other type keeps the hint and button text from the last call.
    if (type == 1) {
      holder.powerSaveHint.setText(String.format(mContext.getResources().getString(R.string.power_save_play_hint), countDownTime));
      holder.continueButton.setText(R.string.play_continue);
    } else if (type == 4) {
      holder.powerSaveHint.setText(String.format(mContext.getResources().getString(R.string.power_save_talk_hint), countDownTime));
      holder.continueButton.setText(R.string.talk_continue);
    }
    // Both buttons carry the type so the click handler knows whether play or talk is being
    // continued or stopped.
    holder.continueButton.setTag(type);
    holder.stopButton.setTag(type);
    holder.continueButton.setVisibility(View.VISIBLE);
    holder.stopButton.setVisibility(View.VISIBLE);
    holder.sleepMode = false;
  }

  /**
   * Type 0 hides the play button; any other type shows it again only if overTimeStop had set
   * sleepMode. The layout closes and sleepMode is cleared in every case.
   */
  public void dismissPowerSaveLayout(View convertView, int type) {
    if (null == convertView) {
      return;
    }

    RealPlayHolder holder = (RealPlayHolder) convertView.getTag();

    if (type == 0) {
      holder.playIv.setVisibility(View.GONE);
    } else {
      if (holder.sleepMode) {
        holder.playIv.setVisibility(View.VISIBLE);
      }
    }
    holder.sleepMode = false;
    holder.powerSaveLayout.setVisibility(View.GONE);
  }

  /**
   * Swaps the countdown buttons for a single restart button; type 4 reads as restart talk, any
   * other type as restart play.
   */
  public void overTimeStop(View convertView, int type) {
    if (null == convertView) {
      return;
    }

    RealPlayHolder holder = (RealPlayHolder) convertView.getTag();

    holder.powerSaveLayout.setVisibility(View.VISIBLE);
    holder.stopButton.setVisibility(View.GONE);
    holder.continueButton.setVisibility(View.GONE);
    holder.restartButton.setVisibility(View.VISIBLE);
    if (type == 4) {
      holder.restartButton.setText(R.string.restart_talk);
    } else {
      holder.restartButton.setText(R.string.restart_play);
    }
    // Marks the cell as sleeping so setStopLoading keeps play hidden and dismissPowerSaveLayout
    // later brings it back.
    holder.sleepMode = true;
    holder.restartButton.setTag(type);
    holder.powerSaveHint.setText(R.string.device_on_sleep);
  }

  public void initView(View convertView) {
    if (null == convertView) {
      return;
    }
  }

  /**
   * Caches one cell's child views so the state methods skip repeated findViewById calls; one
   * instance belongs to each inflated view, through its tag.
   */
  static class RealPlayHolder {
    public RelativeLayout itemLy;

    public TextView tipTv;
    public Button networkFix;

    public TextView helpTv;

    public ImageView playIv;

    public LoadingTextView loading;

    public LinearLayout privacyLy;

    public ImageView encryptIv;

    /**
     * 设备休眠布局
     */
    public ViewGroup deviceSleepBigLly;
    /**
     * 关闭休眠模式
     */
    public Button closeSleepMode;

    /**
     * 电量图标
     */
    public ImageView batteryImage;
    /**
     * 告警标志
     */
    public TextView alarmTextView;

    public View realplayCaptureView;

    public ImageView realplayCaptureIv;

    public ImageView realPlayCaptureWatermarkIv;

    public RelativeLayout powerSaveLayout;

    public TextView powerSaveHint;

    public Button continueButton;

    public Button stopButton;

    public Button restartButton;

    /**
     * True from overTimeStop until the next setPlayStopCountDown or dismissPowerSaveLayout.
     */
    public boolean sleepMode = false;

    /**
     * Private, but the enclosing adapter can still construct it; no other class can.
     */
    private RealPlayHolder() {
    }
  }
}
