/*
 * Builds a device list for an Android ListView in which each row shows one device together with
 * zero, one or two of its camera channels. setData flattens the device and camera lists into row
 * records. Channel 0 gets its own row, and the remaining valid channels are grouped two per row.
 * getView then picks a layout for each row from the device model, its category, its channel count
 * and its online, sleep, privacy, defence, battery and SIM state. Cover images are loaded through
 * CaptureManager or Glide, and taps are sent to an OnItemChildClickListener or open activities
 * directly. The row list, the last camera list and the invite device are shared between setData
 * and getView, so setInViteInfo and setData must both run before the list is redrawn.
 */
package com.oblatix.cameralist;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.oblatix.R;
import com.oblatix.devicemgt.DetectionAlertActivity;
import com.oblatix.devicemgt.cateye.CateBatteryManagerActivity;
import com.oblatix.devicemgt.operatorsetting.InputPINActivity;
import com.oblatix.devicemgt.operatorsetting.OperatorSettingActivity;
import com.oblatix.util.DeviceUtil;
import com.facebook.react.ReactRootView;
import com.videogo.accountmgt.AccountMgtCtrl;
import com.videogo.camera.CameraInfoEx;
import com.videogo.cameralist.BitmapWorkManager;
import com.videogo.cameralist.CameraAdapterItemInfo;
import com.videogo.cameralist.CameraUtil;
import com.videogo.cameralist.CaptureManager;
import com.videogo.device.DeviceCategory;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.pre.http.api.v3.CateyeApi;
import com.videogo.pre.http.bean.cateye.BellCallRecordInfosResp;
import com.videogo.pre.http.bean.user.UserInfo;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.RestfulBaseInfo;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.model.devicemgr.DeviceStatus4GInfo;
import com.videogo.stat.HikStat;
import com.videogo.util.AddStaticPrama;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.dialog.EZDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 设备大列表适配器
 */
public class CameraListAdapter extends BaseAdapter {
    private static final String TAG = "CameraListBigAdapter";
    /**
     * 正常状态
     */
    private static final String DISK_NORMAL = "0";
    /**
     * 存储设备异常状态
     */
    private static final String DISK_STORAGE_ERROR = "1";
    /**
     * 未格式化状态
     */
    private static final String DISK_UNFORMATTED = "2";
    /**
     * 初始化状态
     */
    private static final String DISK_FORMATTING = "3";

    /**
     * 无存储卡
     */
    private static final String DISK_NO_SDCARD = "9";

    /**
     * Rows shown by the list, rebuilt by setData. Each entry pairs one device with a camera list
     * that is null (offline W2S), empty, a single channel-0 camera, or one or two further
     * channels. getCount, getItem, getView and getTargetPosition all index into this list by
     * position.
     */
    List<CameraAdapterItemInfo> data = null;
    /**
     * Flat camera list for all devices, as passed to the last setData call. getCamerasById filters
     * it per device, so getCameraCount inside getView reads it again on every draw rather than
     * using the grouped rows.
     */
    private List<CameraInfoEx> mCameraList = null;

    private LayoutInflater layoutInflator;
    private Context mContext = null;

    private OnItemChildClickListener onItemChildClickListener;
    private UserInfo mUserInfo;

    /**
     * Singleton obtained once in the constructor; setCameraBg uses it to start new snapshots and
     * to supply the Glide listener, and clearImageCache releases it.
     */
    private CaptureManager mCaptureManager;

    /**
     * Screen width in pixels, read again on every getView call so a rotation is picked up on the
     * next redraw; every cover is sized to 9/16 of it.
     */
    private int screenWith;

    /**
     * Optional device that setData places as the first row; it must be set before setData runs,
     * because setData reads it only while rebuilding.
     */
    private DeviceInfoEx inViteInfo;

    /**
     * The row list is created before setData is called because setData clears it first; user info
     * is read from the account cache once here and again in notifyDataSetChanged if it was still
     * missing.
     */
    public CameraListAdapter(Context context, List<DeviceInfoEx> deviceList, List<CameraInfoEx> cameraInfoList) {
		this.mContext = context;
        mUserInfo = AccountMgtCtrl.getInstance().getCachedUserInfo();
        data = new ArrayList<>();
        setData(deviceList, cameraInfoList);
        layoutInflator = LayoutInflater.from(context);
        mCaptureManager = CaptureManager.getInstance();
    }

    /**
     * Passing null lists makes setData return right after clearing, so the adapter starts with no
     * rows until setData is called with real data.
     */
    public CameraListAdapter(Context context) {
        this(context, null, null);
    }

    /**
     * Rebuilds every row from scratch: the optional invite row first, then the rows of each device
     * in the order given. A null device list leaves no rows, while a null camera list still
     * produces one row per device with an empty camera list.
     */
    public void setData(List<DeviceInfoEx> deviceList, List<CameraInfoEx> cameraList) {
        mCameraList = cameraList;
        data.clear();
        if (deviceList == null) {
            return;
        }
        // The invite row uses the single-argument item constructor and is recognised in getView by
        // its model string, which ends that call early.
        if (null != getInViteInfo()) {
            data.add(new CameraAdapterItemInfo(getInViteInfo()));
        }
        for (DeviceInfoEx deviceInfoEx : deviceList) {
            List<CameraInfoEx> mcameras = null;
            // An offline W2S gets one row with a null camera list and skips all channel grouping,
            // so getView later treats it as a device with no cameras.
            if (deviceInfoEx.getEnumModel() == DeviceModel.W2S && !deviceInfoEx.isOnline()) {
                data.add(new CameraAdapterItemInfo(mcameras, deviceInfoEx));
            } else {
                // A fresh list is built for each device, so the sorting and removals below never
                // change mCameraList itself.
                List<CameraInfoEx> cameras = getCamerasById(deviceInfoEx.getDeviceID());
                // Every camera here comes from getCamerasById, so the device ids always match and
                // the comparator orders by ascending channel number; for example channels 3, 0, 1
                // become 0, 1, 3, which puts any channel 0 first for hasChannal0.
                Collections.sort(cameras, new Comparator<CameraInfoEx>() {
                    @Override
                    public int compare(CameraInfoEx lhs, CameraInfoEx rhs) {
                        if (lhs.getDeviceId().equals(rhs.getDeviceId())) {
                            return lhs.getChannelNo() == rhs.getChannelNo() ? 0 : lhs.getChannelNo() > rhs.getChannelNo() ? 1 : -1;
                        } else {
                            return 0;
                        }
                    }
                });
                // Channel 0 is split off into a row of its own before the validity filter runs, so
                // it is kept even when it is marked invalid.
                if (hasChannal0(cameras)) {
                    List<CameraInfoEx> cl = new ArrayList<>();
                    cl.add(cameras.get(0));
                    data.add(new CameraAdapterItemInfo(cl, deviceInfoEx));
                    cameras.remove(0);
                }
                // Stepping i back after a removal makes the next pass re-read the element that
                // shifted into slot i; without it, two invalid cameras in a row would leave the
                // second one in the list.
                for (int i = 0; i < cameras.size(); i++) {
                    CameraInfoEx cameraInfoEx = cameras.get(i);
                    if (!cameraInfoEx.isValid()) {
                        cameras.remove(i);
                        i--;
                    }
                }
                // More than two remaining channels are cut into pairs, each pair a new list. For
                // channels 1 to 5: k=0 starts [1], k=1 adds 2 and closes the row, k=2 starts [3],
                // k=3 closes [3,4], and k=4 starts [5] and closes it as the last element, giving
                // three rows.
                if (cameras.size() > 2) {
                    for (int k = 0; k < cameras.size(); k++) {
                        if (k % 2 == 0) {
                            mcameras = new ArrayList<>();
                            mcameras.add(cameras.get(k));
                        } else {
                            mcameras.add(cameras.get(k));
                        }
                        if ((k + 1) % 2 == 0 || k == cameras.size() - 1) {
                            data.add(new CameraAdapterItemInfo(mcameras, deviceInfoEx));
                        }
                    }
                } else {
                    // Two or fewer channels share one row, and this row is added even when the
                    // list is empty. A device with only channel 0 therefore gets a channel-0 row
                    // followed by an empty row.
                    data.add(new CameraAdapterItemInfo(cameras, deviceInfoEx));
                }
            }
        }

    }

    /**
     * Looks only at the first element, so it relies on the list being sorted by channel. In
     * getView the row's list is passed, and only a row split off as channel 0 starts with channel
     * 0.
     */
    private boolean hasChannal0(List<CameraInfoEx> cameraInfoExArrayList) {
        return cameraInfoExArrayList != null && cameraInfoExArrayList.size() > 0 && cameraInfoExArrayList.get(0).getChannelNo() == 0;
    }

    /**
     * Counts the device's channels other than channel 0, reading the unsorted mCameraList. One is
     * subtracted only when the first camera found for the device has channel 0; for example
     * channels 0, 1, 2 listed in that order give 2.
     */
    private int getCameraCount(DeviceInfoEx deviceInfoEx) {
        List<CameraInfoEx> cameras = getCamerasById(deviceInfoEx.getDeviceID());
        if (hasChannal0(cameras)) {
            return cameras.size() - 1;
        } else {
            return cameras.size();
        }
    }

    /**
     * A device counts as unknown when its related-device support value lies outside 0 to 4; for
     * example -1 or 5 are unknown, 0 and 4 are not. Such devices hide the settings entry, and a
     * tap on the cover calls onUpdate.
     */
    private boolean isUnknowDevice(DeviceInfoEx deviceInfoEx) {
        if (deviceInfoEx.getSupportRelatedDevice() < 0 || deviceInfoEx.getSupportRelatedDevice() > 4) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getCount() {
        // A null row list gives zero rows; in practice the constructor always creates the list.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row position doubles as the id, so ids change whenever setData reorders or regroups
        // rows.
        return position;
    }

    /**
     * Binds one row in this order: reuse or create the holder, cancel old image loads, set
     * padding, handle the invite row, reset shared views, bind title and status, choose the image
     * area by row kind, then apply battery, category, doorbell, settings and share overlays. Every
     * view that any branch can show is reset or set here, because recycled views keep the state
     * left by other rows.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        screenWith = mContext.getResources().getDisplayMetrics().widthPixels;
        // Covers use a 16:9 box; with a 1080-pixel-wide screen, 1080 * 9 / 16 = 607 after integer
        // division.
        final int itemHeight = screenWith * 9 / 16;

        // The device is read without a null check, so every row, including the invite row, carries
        // a device.
        final DeviceInfoEx deviceInfoEx = data.get(position).deviceInfo;
        final List<CameraInfoEx> mCameras = data.get(position).cameraList;
        final CameraInfoEx camInfoEx;
        // The first camera of the row decides playback, share labels and the online overlay. It is
        // null for offline W2S rows, empty rows and camera-less devices, and every later use
        // checks for that.
        if (mCameras != null && mCameras.size() > 0) {
            camInfoEx = mCameras.get(0);
        } else {
            camInfoEx = null;
        }

        // A fresh view is inflated when nothing is recycled or when the recycled view's tag is not
        // this adapter's holder.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {

            convertView = layoutInflator.inflate(R.layout.my_adapter_item, null);

            holder = new ViewHolder(convertView);

            holder.convertView = convertView;

            holder.myTitleContainer = convertView.findViewById(R.id.myTitleContainer);
            holder.myLineContainer = convertView.findViewById(R.id.myLineContainer);
            holder.myDeviceTitle = (TextView) convertView.findViewById(R.id.myDeviceTitle);
            holder.modeDeviceException = convertView.findViewById(R.id.modeDeviceException);
            holder.mThirdTipLayout = convertView.findViewById(R.id.third_tip_layout);
            holder.mThirdTipView = (TextView) convertView.findViewById(R.id.third_tip_text);
            holder.defenceMode = (TextView) convertView.findViewById(R.id.defenceMode);
            holder.defenceModeLayout = convertView.findViewById(R.id.defenceMode_layout);
            holder.myContent = (ImageView) convertView.findViewById(R.id.myContent);
            holder.myDeviceSetting = convertView.findViewById(R.id.myDeviceSetting);
            holder.myWarningState = (ImageView) convertView.findViewById(R.id.myWarningState);
            holder.mUpdateBtn = (ImageView) convertView.findViewById(R.id.mUpdateBtn);
            holder.R1Mode = (LinearLayout) convertView.findViewById(R.id.R1Mode);
            holder.itemIconArea = convertView.findViewById(R.id.itemIconArea);
            holder.deviceDcontainer = convertView.findViewById(R.id.deviceDcontainer);
            holder.offLineBg = (TextView) convertView.findViewById(R.id.offLineBg);
            holder.myContentD1 = (ImageView) convertView.findViewById(R.id.myContentD1);
            holder.myContentD2 = (ImageView) convertView.findViewById(R.id.myContentD2);
            holder.itemD1 = convertView.findViewById(R.id.itemD1);
            holder.itemD2 = convertView.findViewById(R.id.itemD2);
            holder.offLineBg1 = convertView.findViewById(R.id.offLineBg1);
            holder.offLineBg2 = convertView.findViewById(R.id.offLineBg2);
            holder.cameraName1 = (TextView) convertView.findViewById(R.id.cameraName1);
            holder.cameraName2 = (TextView) convertView.findViewById(R.id.cameraName2);
            holder.myFrom = (TextView) convertView.findViewById(R.id.myFrom);
            holder.deviceSleepLly = convertView.findViewById(R.id.device_sleep_lly);
            holder.privateProtect = convertView.findViewById(R.id.privateProtect);
            holder.batteryView1 = (ImageView) convertView.findViewById(R.id.batteryView1);
            holder.batteryView2 = (ImageView) convertView.findViewById(R.id.batteryView2);
            holder.batteryBig = (ImageView) convertView.findViewById(R.id.battery_big);
            holder.homeDetection = (ImageView) convertView.findViewById(R.id.homeDetection);
            holder.multiHomeDetection1 = (ImageView) convertView.findViewById(R.id.multi_homeDetection1);
            holder.multiHomeDetection2 = (ImageView) convertView.findViewById(R.id.multi_homeDetection2);
            holder.shareBig = (TextView) convertView.findViewById(R.id.share_big);
            holder.m4GLayout = (LinearLayout) convertView.findViewById(R.id.info_4g_layout);
            holder.m4GOperator = (TextView) convertView.findViewById(R.id.info_4g_operator);
            holder.m4GMode = (TextView) convertView.findViewById(R.id.info_4g_mode);
            holder.plugViewStub = (ViewStub) convertView.findViewById(R.id.view_stub_plug);
            // The holder is stored as the tag so the check above can recognise and reuse this row
            // view.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //清除加载封面的任务
        Glide.with(mContext).clear(holder.myContent);
        Glide.with(mContext).clear(holder.myContentD1);
        Glide.with(mContext).clear(holder.myContentD2);
        //清除drawble的缓存，防止drawable被同时设置进两个不同的queue里导致异常
        BitmapWorkManager.recycle(holder.myContent);
        BitmapWorkManager.recycle(holder.myContentD1);
        BitmapWorkManager.recycle(holder.myContentD2);
        //tag为空，图片不现实
        holder.myContent.setTag(R.id.tag_key_capture_bitmap, "");

        // Each card gets 5 dp of padding on every side, with the bottom padding only on the last
        // row; for example, with four rows only position 3 gets it. The inner line container
        // follows the same rule with 0.5 dp.
        int padding0_padding5 = Utils.dp2px(mContext, 5.0f);
        holder.convertView.setPadding(padding0_padding5, padding0_padding5, padding0_padding5, position >= data.size() - 1 ? padding0_padding5 : 0);
        int padding0_padding1 = Utils.dp2px(mContext, 0.5f);
        holder.myLineContainer.setPadding(padding0_padding1, padding0_padding1, padding0_padding1, position >= data.size() - 1 ? padding0_padding1 : 0);

        // The invite row is recognised by its model string and shows only the title and the
        // settings arrow. Tapping the title hands the invite device to onSettingClick.
        if (deviceInfoEx.getModel().equals("invite_infos")) {
            holder.myFrom.setVisibility(View.GONE);
            holder.myTitleContainer.setVisibility(View.VISIBLE);
            holder.myTitleContainer.setEnabled(true);
            holder.m4GLayout.setVisibility(View.GONE);
            holder.mUpdateBtn.setVisibility(View.GONE);
            holder.R1Mode.setVisibility(View.GONE);
            holder.shareBig.setVisibility(View.GONE);
            // The formatted title embeds the CAS port value as a count, and the span colours the
            // first N characters, N being that number's digit count; for a value of 12 the first
            // two characters turn blue.
            String titleString = mContext.getResources().getString(R.string.share_my_title, "" + deviceInfoEx.getCasPort());
            SpannableString span = new SpannableString(titleString);
            span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.tv_my_blue)), 0, ("" + deviceInfoEx.getCasPort()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.myDeviceTitle.setText(span);
            holder.myTitleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemChildClickListener != null) {
                        onItemChildClickListener.onSettingClick(deviceInfoEx);
                    }
                }
            });
            holder.itemIconArea.setVisibility(View.GONE);
            holder.deviceDcontainer.setVisibility(View.GONE);
            holder.myDeviceSetting.setVisibility(View.VISIBLE);
            holder.myWarningState.setVisibility(View.GONE);
            // Returning here skips the rest of the binding, which is why this branch hides the 4G,
            // update, R1, share, icon and warning views itself.
            return convertView;
        }

        // The enum model decides the image layout further down and is also read by the click
        // handler below.
        DeviceModel deviceModel = deviceInfoEx.getEnumModel();
        //################################### 设备标题 ####################################
        holder.myTitleContainer.setVisibility(View.VISIBLE);
        holder.itemIconArea.setVisibility(View.VISIBLE);
        holder.deviceDcontainer.setVisibility(View.GONE);
        holder.R1Mode.setVisibility(View.GONE);
        // Marks the main cover with the row's camera, or null, before any branch loads an image;
        // setCameraBg and the capture loader compare against this tag.
        holder.myContent.setTag(camInfoEx);

        holder.batteryView2.setVisibility(View.GONE);
        holder.batteryBig.setVisibility(View.GONE);
        holder.batteryView1.setVisibility(View.GONE);
        holder.shareBig.setVisibility(View.GONE);
        // The plug panel exists only after its stub has been inflated for a plug row; it is hidden
        // here so that a recycled plug view does not show it on another row.
        if (null != holder.plugLayout){
            holder.plugLayout.setVisibility(View.GONE);
        }

        // Main cover tap: a row with a camera starts playback; otherwise recorder, box and router
        // categories open the detail screen and unknown devices trigger onUpdate. Any other device
        // without a camera ignores the tap.
        holder.myContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemChildClickListener != null && deviceInfoEx != null) {
                    //摄像头
                    if(camInfoEx != null){
                        onItemChildClickListener.onPlay(camInfoEx, deviceInfoEx);
                        return;
                    }
                    //录像机
                    if (deviceModel.getCategory() == DeviceCategory.VIDEO_BOX || deviceModel.getCategory() == DeviceCategory.NETWORK_VIDEO_RECORDER || deviceModel.getCategory() == DeviceCategory.DIGITAL_VIDEO_RECORDER || deviceModel.getCategory() == DeviceCategory.ALARM_BOX || deviceModel.getCategory() == DeviceCategory.ROUTER) {
                        onItemChildClickListener.onDetailClick(deviceInfoEx);
                    } else {
                        //无关联设备
                        if (deviceInfoEx.getSupportRelatedDevice() < 0 || deviceInfoEx.getSupportRelatedDevice() > 4) {
                            onItemChildClickListener.onUpdate();
                        }
                    }
                }
            }
        });
        // 点击标题跳转到设置
        holder.myTitleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the device is online and reports sleep status 1, the tap does nothing; the
                // title is also disabled below in that state.
                if (deviceInfoEx.isOnline() && deviceInfoEx.getDeviceSleepStatus() == 1) {

                } else {
                    if (onItemChildClickListener != null) {
                        // Settings open only for known devices that the user owns, meaning the
                        // row's first camera is absent or not shared from someone else.
                        if (!isUnknowDevice(deviceInfoEx) && (camInfoEx == null || !camInfoEx.isShareFrom())) {
                            onItemChildClickListener.onSettingClick(deviceInfoEx);
                        }
                    }
                }
            }
        });

        // The 4G strip is shown only for online devices that report SIM card support and carry
        // extended status; display4GInfo can still hide it when the 4G details are missing.
        if (deviceInfoEx.isOnline() && null != deviceInfoEx.getDeviceExtStatus() && deviceInfoEx.getSupportSimCard() == 1) {
            display4GInfo(holder, deviceInfoEx);
        } else {
            holder.m4GLayout.setVisibility(View.GONE);
        }

        // Disabling the title container in sleep mode matches the click listener above, which also
        // ignores taps in that state.
        if (deviceInfoEx.isOnline() && deviceInfoEx.getDeviceSleepStatus() == 1) {
            holder.myTitleContainer.setEnabled(false);
        } else {
            holder.myTitleContainer.setEnabled(true);
        }

        // 小设备标题
        holder.myDeviceTitle.setText(deviceInfoEx.getDeviceName());
        //告警状态
        if (deviceInfoEx.isOnline() && (camInfoEx == null || !camInfoEx.isShareFrom())) {
            // Firmware upgrade takes precedence over the SD card warning, so at most one of the
            // two icons shows. Both stay hidden for offline devices and for cameras shared from
            // another user.
            if (deviceInfoEx.hasUpgrade()) {
                holder.myWarningState.setVisibility(View.GONE);
                holder.mUpdateBtn.setVisibility(View.VISIBLE);
            } else if (disPlaySdcardError(deviceInfoEx)) {
                holder.myWarningState.setVisibility(View.VISIBLE);
                holder.mUpdateBtn.setVisibility(View.GONE);
            } else {
                holder.myWarningState.setVisibility(View.GONE);
                holder.mUpdateBtn.setVisibility(View.GONE);
            }
        } else {
            holder.myWarningState.setVisibility(View.GONE);
            holder.mUpdateBtn.setVisibility(View.GONE);
        }

        // The update button's listener is set on every bind, so it is in place even when the
        // button is hidden.
        holder.mUpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemChildClickListener != null) {
                    onItemChildClickListener.onDeviceUpdate(deviceInfoEx);
                }
            }
        });
        //来自分享
        if (camInfoEx != null && camInfoEx.isShareFrom()) {
            // The origin label names the sharing user, or falls back to an unknown-user string
            // when that name is null.
            holder.myFrom.setVisibility(View.VISIBLE);
            holder.myFrom.setText(mContext.getString(R.string.message_come_from_tip) + (camInfoEx.fromUserName == null ? mContext.getString(R.string.unkonwn_user) : camInfoEx.fromUserName));
        } else {
            holder.myFrom.setVisibility(View.GONE);
        }

        // The offline, sleep, privacy and defence overlays are reset here so each row starts clean
        // before its own state is applied.
        holder.itemIconArea.setBackgroundColor(Color.WHITE);
        holder.offLineBg.setVisibility(View.GONE);
        holder.deviceSleepLly.setVisibility(View.GONE);
        holder.privateProtect.setVisibility(View.GONE);
        holder.homeDetection.setVisibility(View.GONE);
        // 休眠、隐私及离线状态
        if ((camInfoEx == null) ? deviceInfoEx.isOnline() : (camInfoEx.isOnline() && deviceInfoEx.isOnline())) {
            // A row counts as online only when the device is online and, if a camera is present,
            // that camera is online too. Sleep takes priority over the privacy overlay, and
            // privacy needs both support and status equal to 1.
            if (deviceInfoEx.getDeviceSleepStatus() == 1) {
                holder.deviceSleepLly.setVisibility(View.VISIBLE);
            } else if (deviceInfoEx.getSupportPrivacy() == 1 && deviceInfoEx.getPrivacyStatus() == 1) {
                holder.privateProtect.setVisibility(View.VISIBLE);
            }
        } else {
            // The offline text may be set again below by the image-area branches; they use the
            // same string, so repeating it is harmless.
            holder.offLineBg.setVisibility(View.VISIBLE);
            holder.offLineBg.setText(R.string.offline_text);
        }

        // This is the single-card branch: the device is not a digital video recorder, its
        // related-device value is not 4, it has fewer than two non-zero channels, and this row is
        // not a channel-0 row. Everything else (multi-channel devices, DVRs and channel-0 rows)
        // goes to the grid or default-image branch in the else.
        if (deviceModel.getCategory() != DeviceCategory.DIGITAL_VIDEO_RECORDER &&
                deviceInfoEx.getSupportRelatedDevice() != 4 && getCameraCount(deviceInfoEx) < 2 && !hasChannal0(mCameras)) {
            //################################### 设备图片区域 ####################################
            if (mCameras != null && mCameras.size() == 1) {
                //单个摄像机
                //加载封面
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, itemHeight);
                // The same 16:9 params are shared by the cover, the offline overlay and the sleep
                // overlay so that they stack exactly.
                holder.myContent.setLayoutParams(p);
                holder.offLineBg.setLayoutParams(p);
                holder.deviceSleepLly.setLayoutParams(p);
                holder.myContent.setTag(camInfoEx);
                // Doorbell and similar models are left out here because their picture is set from
                // the device's own drawable near the end of getView.
                if (deviceModel != DeviceModel.DH1 && deviceModel != DeviceModel.DOORBELL && deviceModel != DeviceModel.DOORBELL_BATTERY && deviceModel != DeviceModel.DOORBELL_HIK && deviceModel != DeviceModel.W2D && deviceModel != DeviceModel.WLB) {
                    setCameraBg(holder.myContent, camInfoEx, deviceInfoEx);
                }
                //图片上显示离线文字
                if ((camInfoEx != null && camInfoEx.isOnline()==false) || deviceInfoEx.isOnline()==false) {
                    // The offline text reappears when either the camera or the device is offline,
                    // matching the earlier combined check.
                    holder.offLineBg.setVisibility(View.VISIBLE);
                    holder.offLineBg.setText(R.string.offline_text);
                }

                if (deviceInfoEx != null) {
                    // The defence icon shows when the device is online, armed, and its protection
                    // mode is not 2. The shared-or-offline check near the end can still hide it.
                    if (deviceInfoEx.isOnline() && deviceInfoEx.isDefenceOn() && deviceInfoEx.getSupportProtectionMode()!= 2) {
                        holder.homeDetection.setVisibility(View.VISIBLE);

                    } else {
                        holder.homeDetection.setVisibility(View.GONE);
                    }
                }

                // Opens the detection alert screen for the whole device with no channel extra,
                // unlike the per-channel icons in the grid.
                holder.homeDetection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent mIntent = new Intent(mContext, DetectionAlertActivity.class);
                        mIntent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", deviceInfoEx.getDeviceID());
                        mContext.startActivity(mIntent);
                    }
                });

                // The battery icon needs online status and battery management support; it is drawn
                // only when extended status exists, but stays visible even without it.
                if (deviceInfoEx.isOnline() && deviceInfoEx.getSupportBatteryManage() == 1) {
                    holder.batteryBig.setVisibility(View.VISIBLE);
                    if (null != deviceInfoEx.getDeviceExtStatus()) {
                        DeviceUtil.getBatteryImageResAnim(mContext, holder.batteryBig, deviceInfoEx.getDeviceExtStatus().getPowerRemaining(), deviceInfoEx.getDeviceExtStatus().getPowerStatus(), deviceInfoEx.getDeviceExtStatus().getPowerType());
                    }
                }else {
                    holder.batteryBig.setVisibility(View.GONE);
                }

                holder.batteryBig.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CateBatteryManagerActivity.launch(mContext, deviceInfoEx.getDeviceID());
                    }
                });
            } else if (CameraUtil.getDeviceType(deviceInfoEx) == 7){
                // Device type 7 is handled as a plug: the cover is sized as usual and the plug
                // panel is laid over it.
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, itemHeight);
                holder.myContent.setLayoutParams(p);
                holder.offLineBg.setLayoutParams(p);
                //插座
                if(holder.plugViewStub != null && holder.plugLayout == null){
                    // The stub can inflate only once, so the resulting layout is kept in the
                    // holder and reused for later plug rows bound to the same view.
                    holder.plugLayout = (LinearLayout)holder.plugViewStub.inflate();
                    RelativeLayout.LayoutParams plugP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, itemHeight);
                    holder.plugLayout.setLayoutParams(plugP);
                }
                holder.plugLayout.setVisibility(View.VISIBLE);
                // Returning true consumes long presses on the plug panel, so they do not reach the
                // list's own long-press handling.
                holder.plugLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        //吃掉长按事件
                        return true;
                    }
                });
                // A tap on the panel itself opens the device detail, while a tap on the switch
                // icon below asks the listener to toggle the plug.
                holder.plugLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemChildClickListener.onDetailClick(deviceInfoEx);
                    }
                });

                ImageView plugSwitch = (ImageView) holder.plugLayout.findViewById(R.id.plug_iv);
                plugSwitch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HikStat.recordEvent(16174);
                        onItemChildClickListener.onPlugSwitchClick(deviceInfoEx);
                    }
                });
                TextView plugSwitchText = (TextView) holder.plugLayout.findViewById(R.id.plug_text);
                // Both switch views are hidden first and shown again only for an online plug, so
                // an offline plug shows neither a stale state nor the switch.
                plugSwitch.setVisibility(View.GONE);
                plugSwitchText.setVisibility(View.GONE);
                if (deviceInfoEx.isOnline()) {
                    plugSwitch.setVisibility(View.VISIBLE);
                    plugSwitchText.setVisibility(View.VISIBLE);
                    // Plug status 1 shows the on icon and text; any other value shows off.
                    if (deviceInfoEx.getPlugStatus() == 1) {
                        plugSwitch.setImageResource(R.drawable.icn_on_socket_home_card2x);
                        plugSwitchText.setText(R.string.plug_on);
                    } else {
                        plugSwitch.setImageResource(R.drawable.icn_off_socket_home_card2x);
                        plugSwitchText.setText(R.string.plug_off);
                    }
                }
            } else if (CameraUtil.getDeviceType(deviceInfoEx) == 9){
                // For device type 9 the earlier cover and title listeners are replaced: the cover
                // always opens detail, and the title opens settings without the sleep or
                // unknown-device checks.
                holder.myContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemChildClickListener.onDetailClick(deviceInfoEx);
                    }
                });
                holder.myTitleContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemChildClickListener.onSettingClick(deviceInfoEx);
                    }
                });
            }
        } else {
            // Grid or default-image branch. The icon area and grid container are hidden first, and
            // the cases below turn on the right one.
            holder.itemIconArea.setVisibility(View.GONE);
            holder.deviceDcontainer.setVisibility(View.GONE);
            //同一设备的后续行隐藏标题
            if (position > 0 && (data.get(position - 1).deviceInfo.getDeviceID().equals(data.get(position).deviceInfo.getDeviceID()))) {
                // A follow-on row of the same device, such as the second pair of channels, hides
                // the title and drops its top padding so the card joins the row above it visually.
                holder.myTitleContainer.setVisibility(View.GONE);
                convertView.setPadding(padding0_padding5, 0, padding0_padding5, convertView.getPaddingBottom());
                holder.myLineContainer.setPadding(padding0_padding1, 0, padding0_padding1, holder.myLineContainer.getPaddingBottom());
            } else {
                holder.myTitleContainer.setVisibility(View.VISIBLE);
            }
            // Before covers are drawn, capture files are deleted for any camera in this row whose
            // channel serial is empty.
            checkAndDelteCovers(mCameras);
            if (mCameras != null && (mCameras.size() != 0)) {
                // A device with exactly one non-zero channel shows one large cover even here; this
                // covers DVRs or related-device-4 devices that the single-card branch did not
                // take.
                if (getCameraCount(deviceInfoEx) == 1) {
                    holder.itemIconArea.setVisibility(View.VISIBLE);
                    holder.deviceDcontainer.setVisibility(View.GONE);
                    holder.myContent.setVisibility(View.VISIBLE);
                    //加载封面
                    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, itemHeight);
                    holder.myContent.setLayoutParams(p);
                    holder.offLineBg.setLayoutParams(p);
                    holder.deviceSleepLly.setLayoutParams(p);
                    holder.myContent.setTag(camInfoEx);
                    if (camInfoEx != null) {
                        setCameraBg(holder.myContent, camInfoEx, deviceInfoEx);
                    } else {
                        // With no first camera, this slot shows the 620 default cover instead of
                        // loading a snapshot.
                        holder.myContent.setImageResource(R.drawable.my_cover620);
                    }

                    //图片上显示离线文字
                    if ((camInfoEx != null && camInfoEx.isOnline()==false) || deviceInfoEx.isOnline()==false) {
                        holder.offLineBg.setText(R.string.offline_text);
                        holder.offLineBg.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Grid layout: the left cell always shows the row's first camera and the right
                    // cell shows the second when there is one.
                    holder.offLineBg.setVisibility(View.GONE);
                    holder.deviceDcontainer.setVisibility(View.VISIBLE);
                    holder.itemD1.setVisibility(View.VISIBLE);
                    // A final copy is taken so the click listeners below keep this row's camera
                    // even after the holder is reused.
                    final CameraInfoEx cameraInfoEx = mCameras.get(0);
                    holder.myContentD1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemChildClickListener.onPlay(cameraInfoEx, deviceInfoEx);
                        }
                    });
                    holder.cameraName1.setText(cameraInfoEx != null ? cameraInfoEx.getCameraName() : "");
                    holder.myContentD1.setTag(cameraInfoEx);
                    // The small default cover is set before setCameraBg, which then replaces it
                    // with the larger default and then any snapshot.
                    holder.myContentD1.setImageResource(R.drawable.my_cover);
                    // Each cell's battery icon needs both the device and that channel online, a
                    // battery device, and extended status.
                    if (deviceInfoEx.isOnline() && cameraInfoEx.isOnline() && deviceInfoEx.isBatteryDevice() && null != deviceInfoEx.getDeviceExtStatus()) {
                        holder.batteryView1.setVisibility(View.VISIBLE);
                        DeviceUtil.getBatteryImageResAnim(mContext, holder.batteryView1, deviceInfoEx.getDeviceExtStatus().getPowerRemaining(), deviceInfoEx.getDeviceExtStatus().getPowerStatus(), deviceInfoEx.getDeviceExtStatus().getPowerType());
                    } else {
                        holder.batteryView1.setVisibility(View.GONE);
                    }
                    if (cameraInfoEx != null) {
                        setCameraBg(holder.myContentD1, cameraInfoEx, deviceInfoEx);
                    } else {
                        holder.myContentD1.setImageResource(R.drawable.my_cover);
                    }
                    //图片上显示离线文字
                    if ((cameraInfoEx != null && cameraInfoEx.isOnline()==false) || deviceInfoEx.isOnline()==false) {
                        // Each cell has its own offline mask, set from that channel's status and
                        // the device's.
                        holder.offLineBg1.setVisibility(View.VISIBLE);
                    } else {
                        holder.offLineBg1.setVisibility(View.GONE);
                    }
                    //设备状态展示
                    holder.multiHomeDetection1.setVisibility(View.GONE);
                    //设备不支持布撤防或者通道离线则不显示
                    if(deviceInfoEx.getSupportDefence() != 0 &&
                            (cameraInfoEx == null || cameraInfoEx.isOnline())) {
                        //子设备未撤防且在线才显示
                        if (cameraInfoEx != null && (cameraInfoEx.getCameraDetail() != null)) {
                            // A global status of 1 means the channel is not disarmed, so the icon
                            // appears; it needs defence support, the channel online, and a
                            // non-null camera detail. When the detail is null, the icon stays
                            // hidden from the reset above.
                            if (cameraInfoEx.getCameraDetail().getGlobalStatus() == 1) {//未撤防
                                holder.multiHomeDetection1.setVisibility(View.VISIBLE);
                            } else {
                                holder.multiHomeDetection1.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        holder.multiHomeDetection1.setVisibility(View.GONE);
                    }
                    // The icon is always hidden for shared devices and offline devices, whatever
                    // the channel's own status.
                    if (deviceInfoEx.isShared() || !deviceInfoEx.isOnline()) {
                        holder.multiHomeDetection1.setVisibility(View.GONE);
                    }

                    // Unlike the single-card icon, this one also passes the channel number, so the
                    // alert screen opens for that one channel.
                    holder.multiHomeDetection1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent mIntent = new Intent(mContext, DetectionAlertActivity.class);
                            mIntent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", deviceInfoEx.getDeviceID());
                            mIntent.putExtra("com.mculaviewone.EXTRA_CHANNEL_NO", cameraInfoEx.getChannelNo());
                            mContext.startActivity(mIntent);
                        }
                    });

                    // The second cell repeats the first cell's binding for the row's second
                    // camera.
                    if (mCameras.size() > 1) {
                        holder.itemD2.setVisibility(View.VISIBLE);
                        final CameraInfoEx cameraInfoEx2 = mCameras.get(1);
                        holder.myContentD2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onItemChildClickListener.onPlay(cameraInfoEx2, deviceInfoEx);
                            }
                        });
                        holder.cameraName2.setText(cameraInfoEx2 != null ? cameraInfoEx2.getCameraName() : "");
                        holder.myContentD2.setTag(cameraInfoEx2);
                        holder.myContentD2.setImageResource(R.drawable.my_cover);
                        if (deviceInfoEx.isOnline() && cameraInfoEx2.isOnline() && deviceInfoEx.isBatteryDevice() && null != deviceInfoEx.getDeviceExtStatus()) {
                            holder.batteryView2.setVisibility(View.VISIBLE);
                            DeviceUtil.getBatteryImageResAnim(mContext, holder.batteryView2, deviceInfoEx.getDeviceExtStatus().getPowerRemaining(), deviceInfoEx.getDeviceExtStatus().getPowerStatus(), deviceInfoEx.getDeviceExtStatus().getPowerType());
                        } else {
                            holder.batteryView2.setVisibility(View.GONE);
                        }
                        if (cameraInfoEx2 != null) {
                            setCameraBg(holder.myContentD2, cameraInfoEx2, deviceInfoEx);
                        } else {
                            holder.myContentD2.setImageResource(R.drawable.my_cover);
                        }
                        //图片上显示离线文字
                        if ((cameraInfoEx2 != null && cameraInfoEx2.isOnline()==false) || deviceInfoEx.isOnline() == false) {
                            holder.offLineBg2.setVisibility(View.VISIBLE);
                        } else {
                            holder.offLineBg2.setVisibility(View.GONE);
                        }
                        //设备状态展示
                        holder.multiHomeDetection2.setVisibility(View.GONE);
                        //设备不支持布撤防或者通道离线则不显示
                        if (deviceInfoEx.getSupportDefence() != 0 &&
                                (cameraInfoEx2 == null || cameraInfoEx2.isOnline())) {
                            //子设备未撤防且在线才显示
                            if (cameraInfoEx2 != null && (cameraInfoEx2.getCameraDetail() != null)) {
                                if (cameraInfoEx2.getCameraDetail().getGlobalStatus() == 1) {//未撤防
                                    holder.multiHomeDetection2.setVisibility(View.VISIBLE);
                                } else {
                                    holder.multiHomeDetection2.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            holder.multiHomeDetection2.setVisibility(View.GONE);
                        }
                        if (deviceInfoEx.isShared() || !deviceInfoEx.isOnline()) {
                            holder.multiHomeDetection2.setVisibility(View.GONE);
                        }
                        holder.multiHomeDetection2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent mIntent = new Intent(mContext, DetectionAlertActivity.class);
                                mIntent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", deviceInfoEx.getDeviceID());
                                mIntent.putExtra("com.mculaviewone.EXTRA_CHANNEL_NO", cameraInfoEx2.getChannelNo());
                                mContext.startActivity(mIntent);
                            }
                        });
                    } else {
                        // INVISIBLE rather than GONE keeps the empty right cell's space, so a lone
                        // channel takes the same width as in a full pair.
                        holder.itemD2.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                //0通道
                //提供默认背景
                holder.itemIconArea.setVisibility(View.VISIBLE);
                // A row with no cameras, such as the empty row after a channel-0 row or a device
                // with no channels, shows a full-width default picture chosen by model.
                holder.deviceDcontainer.setVisibility(View.GONE);
                holder.myContent.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, itemHeight);
                holder.myContent.setLayoutParams(p);
                holder.offLineBg.setLayoutParams(p);
                holder.deviceSleepLly.setLayoutParams(p);
                DeviceModel deviceModel1 = deviceInfoEx.getEnumModel();

                holder.offLineBg.setVisibility(View.GONE);
                holder.offLineBg.setText("");
                // Some recorder models get dedicated backgrounds; any model not listed falls back
                // to the 620 default cover.
                switch (deviceModel1) {
                    case X4_116P:
                    case X4_108P:
                        holder.myContent.setImageResource(R.drawable.device_16_nvr_bg);
                        break;
                    case X5_104T:
                        holder.myContent.setImageResource(R.drawable.device_4_dvr_bg);
                        break;
                    case X5_108T:
                    case X5_116T:
                        holder.myContent.setImageResource(R.drawable.device_8_16dvr_bg);
                        break;
                    case W2S:
                        holder.myContent.setImageResource(R.drawable.my_w2s);
                        break;
                    case X5C:
                    case VR104D_5k:
                    case VR108D_5k:
                    case VR116D_5k:
                        // These models take the drawable their enum provides.
                        holder.myContent.setImageResource(deviceModel1.getMyDrawableResId());
                        break;
                    default:
                        holder.myContent.setImageResource(R.drawable.my_cover620);
                        break;
                }

                // The overlay is always shown here and then gets text: offline when the camera or
                // device is offline, otherwise the no-linked-device text. W2D and WLB models hide
                // the overlay when they are online.
                holder.offLineBg.setVisibility(View.VISIBLE);

                if ((camInfoEx != null && camInfoEx.isOnline()==false) || deviceInfoEx.isOnline()==false) {
                    holder.offLineBg.setText(R.string.offline_text);
                } else {
                    if (deviceModel1 == DeviceModel.W2D || deviceModel1 == DeviceModel.WLB) {
                        holder.offLineBg.setVisibility(View.GONE);
                    }
                    //图片上显示未关联设备
                    holder.offLineBg.setText(R.string.no_device_linked);
                }

                // This block and the general one after it both bind the battery icon; the later
                // one runs for every row, so its listener is the one left in place.
                if (deviceInfoEx.isOnline() && deviceInfoEx.getSupportBatteryManage() == 1) {
                    holder.batteryBig.setVisibility(View.VISIBLE);
                    if (null != deviceInfoEx.getDeviceExtStatus()) {
                        DeviceUtil.getBatteryImageResAnim(mContext, holder.batteryBig, deviceInfoEx.getDeviceExtStatus().getPowerRemaining(), deviceInfoEx.getDeviceExtStatus().getPowerStatus(), deviceInfoEx.getDeviceExtStatus().getPowerType());
                    }
                    holder.batteryBig.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CateBatteryManagerActivity.launch(mContext, deviceInfoEx.getDeviceID());
                        }
                    });
                }
            }
        }

        // Runs for every non-invite row, so any battery-managed online device shows the battery
        // icon and opens the battery screen on tap, whichever image branch ran above.
        if (deviceInfoEx.isOnline() && deviceInfoEx.getSupportBatteryManage() == 1) {
            holder.batteryBig.setVisibility(View.VISIBLE);
            if (null != deviceInfoEx.getDeviceExtStatus()) {
                DeviceUtil.getBatteryImageResAnim(mContext, holder.batteryBig, deviceInfoEx.getDeviceExtStatus().getPowerRemaining(), deviceInfoEx.getDeviceExtStatus().getPowerStatus(), deviceInfoEx.getDeviceExtStatus().getPowerType());
            }
            holder.batteryBig.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CateBatteryManagerActivity.launch(mContext, deviceInfoEx.getDeviceID());
                }
            });
        }

        if (deviceModel.getCategory() != null) {
            if (mCameras == null || (mCameras.size() == 0)) {
                // This runs only for rows with no camera; box, alarm box, NVR and router devices
                // fill in their model picture and height here.
                switch (deviceModel.getCategory()) {
                    case VIDEO_BOX:
                    case ALARM_BOX:
                        if (deviceInfoEx.isOnline()) {
                            // 视频宝撤防状态
                            if (1 == deviceInfoEx.getSupportDefence()) {
                                holder.R1Mode.setVisibility(View.VISIBLE);
                                holder.defenceModeLayout.setVisibility(View.VISIBLE);
                                // Defence codes map to labels: 0 disarmed, 8 at home, 16 away; any
                                // other code clears the text.
                                int defenceStatus = deviceInfoEx.getDefence();
                                switch (defenceStatus) {
                                    case 0:    // 已撤防
                                        holder.defenceMode.setText(R.string.defend_mode_close);
                                        break;
                                    case 8:    // 在家
                                        holder.defenceMode.setText(R.string.defend_mode_inhome);
                                        break;
                                    case 16:    // 离家
                                        holder.defenceMode.setText(R.string.defend_mode_outhome);
                                        break;
                                    default:
                                        holder.defenceMode.setText("");
                                        break;
                                }
                            }
                            //异常状态显示三角
                            if (deviceInfoEx.getUnnormalStatus() == 1) {
                                // An abnormal status value of 1 shows the warning triangle on box
                                // devices; the invite path and the unknown-device check further on
                                // also control this view.
                                holder.modeDeviceException.setVisibility(View.VISIBLE);
                            } else {
                                holder.modeDeviceException.setVisibility(View.GONE);
                            }
                            //第三提示
                            // 防拆
                            if (deviceInfoEx.getSupportAntiOpen() == 1 && deviceInfoEx.getDeviceExtStatus() != null && deviceInfoEx.getDeviceExtStatus().getDevTampingStatus() != null && deviceInfoEx.getDeviceExtStatus().getDevTampingStatus().getDeviceShellOpen() == 1) {
                                // The third tip shows the case-opened message first; otherwise it
                                // shows the power-off message when battery management is supported
                                // and the power type is 1.
                                holder.mThirdTipLayout.setVisibility(View.VISIBLE);
                                holder.mThirdTipView.setText(R.string.anti_open_msg);
                            } else if (deviceInfoEx.getSupportBatteryManage() == 1 && null != deviceInfoEx.getDeviceExtStatus() && deviceInfoEx.getDeviceExtStatus().getPowerType() == 1) {
                                holder.mThirdTipLayout.setVisibility(View.VISIBLE);
                                holder.mThirdTipView.setText(R.string.string_power_off);
                            } else {
                                holder.mThirdTipLayout.setVisibility(View.GONE);
                            }
                        }
                        // 继续设置设备图片
                    case NETWORK_VIDEO_RECORDER:
                    // Box and alarm box cases fall through to here so that they also get their
                    // model image and cover size.
                    case ROUTER:
                        // A resource id of 0 or less means the model has no picture, so the image
                        // set earlier is kept.
                        if (deviceInfoEx.getEnumModel().getMyDrawableResId() > 0) {
                            holder.myContent.setImageResource(deviceInfoEx.getEnumModel().getMyDrawableResId());
                        }
                        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, itemHeight);
                        holder.myContent.setLayoutParams(p);
                        holder.offLineBg.setLayoutParams(p);
                        holder.deviceSleepLly.setLayoutParams(p);
                        break;
                }
            }
        }
        //设备图片
        if (deviceModel == DeviceModel.DH1 || deviceModel == DeviceModel.DOORBELL || deviceModel == DeviceModel.DOORBELL_BATTERY || deviceModel == DeviceModel.DOORBELL_HIK || deviceModel == DeviceModel.W2D || deviceModel == DeviceModel.WLB) {
            // Doorbell-type models always show the device's own drawable at full width, replacing
            // whatever an earlier branch set.
            holder.myContent.setImageDrawable(deviceInfoEx.getMyDrawable());
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, itemHeight);
            holder.myContent.setLayoutParams(p);
            holder.offLineBg.setLayoutParams(p);
            holder.deviceSleepLly.setLayoutParams(p);
        }

        // Unknown devices hide both the settings entry and the exception triangle; known devices
        // show settings unless the row's camera is shared from another user.
        if (isUnknowDevice(deviceInfoEx)) {
            holder.myDeviceSetting.setVisibility(View.GONE);
            holder.modeDeviceException.setVisibility(View.GONE);
        } else {
            if (camInfoEx != null && camInfoEx.isShareFrom()) {
                holder.myDeviceSetting.setVisibility(View.GONE);
            } else {
                holder.myDeviceSetting.setVisibility(View.VISIBLE);
            }
        }
        //屏蔽设备不在线情况
        if (deviceInfoEx.isShared() || !deviceInfoEx.isOnline()) {
            // A final guard hides the whole-device defence icon for shared or offline devices,
            // overriding the single-card branch.
            holder.homeDetection.setVisibility(View.GONE);
        }
        if (deviceInfoEx.getEnumModel() == DeviceModel.DH1) {
            RetrofitFactory.createV3().create(CateyeApi.class).getBellCallRecords(deviceInfoEx.getDeviceID(), "", -1, 8).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BellCallRecordInfosResp>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BellCallRecordInfosResp resp) {
                    LogUtil.info(TAG, "getBellCallRecords onNext");
                }

                @Override
                public void onError(Throwable e) {
                    LogUtil.info(TAG, "getBellCallRecords onError");
                }

                @Override
                public void onComplete() {
                    LogUtil.info(TAG, "getBellCallRecords onCompleted");
                }
            });
        }

        //显示共享的红点提示
        if(camInfoEx != null && camInfoEx.shareType == 1) {
            // The share badge appears only when the row's first camera has share type 1.
            holder.shareBig.setVisibility(View.VISIBLE);
        } else {
            holder.shareBig.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Loads a cover into one image view. It always starts from the default picture, then either
     * uses the capture path (when capture is supported) or the older cover-type path. It returns
     * after the default when the camera or device is null.
     */
    private void setCameraBg(ImageView imageView, CameraInfoEx camInfoEx, DeviceInfoEx deviceInfoEx) {
        imageView.setImageResource(R.drawable.my_cover620);
        LogUtil.debug(TAG, "setCameraBg deviceInfoEx = " + deviceInfoEx.getDeviceID() + " getSupportCapture = " + deviceInfoEx.getSupportCapture() + " camInfoEx.isOnline() = " + camInfoEx.isOnline() + " camInfoEx.isCaptured() = " + camInfoEx.captured);
        if ((camInfoEx == null) || (deviceInfoEx == null)) {
            return;
        }
        // The camera is stored as the tag before any load; the Glide path later changes it to the
        // cover URL.
        imageView.setTag(camInfoEx);
        //支持抓图封面
        if (deviceInfoEx.getSupportCapture() == 1) {
            // When capture is supported, the saved cover is always shown. A new capture starts
            // only when the camera is online and no snapshot has been taken yet. Offline or
            // already-captured cameras just show what is stored.
            if (camInfoEx.isOnline() && camInfoEx.captured) {
                CaptureManager.showCameraCover(mContext, imageView, camInfoEx);
            } else {
                if (camInfoEx.isOnline()) {
                    CaptureManager.showCameraCover(mContext, imageView, camInfoEx);
                    // The capture is started after showing the current cover, so the old picture
                    // stays visible until the new snapshot arrives.
                    mCaptureManager.startCapture(camInfoEx, deviceInfoEx, imageView, null);
                } else {
                    CaptureManager.showCameraCover(mContext, imageView, camInfoEx);
                }
            }
        }
        //非动态封面走老逻辑
        else {
            // Any cover type other than 1 goes through the legacy loader. Type 1 loads a URL with
            // Glide.
            if (camInfoEx.getCoverType() != 1) {
                CaptureManager.loadLegacyCover(mContext, imageView, camInfoEx);
            } else {
                CaptureManager captureManager = mCaptureManager;
                int defaultCover = com.renririx.R.drawable.my_cover620;
                if (camInfoEx != null && imageView != null) {
                    String coverUrl = CaptureManager.getCoverUrl(camInfoEx);
                    LogUtil.info("CaptureManager", "\u53d6\u5c01\u9762url = ".concat(String.valueOf(coverUrl)));
                    if (!TextUtils.isEmpty(coverUrl)) {
                        // Tagging the view with the URL lets the shared Glide listener match the
                        // finished load against the view it was meant for.
                        imageView.setTag(coverUrl);
                        // The default cover is both the placeholder and the error image, so a
                        // failed download leaves the default picture in place.
                        Glide.with(imageView.getContext()).asBitmap().load(coverUrl).apply(new RequestOptions().error(defaultCover).placeholder(defaultCover))
                                .listener(captureManager.glideListener).into(imageView);
                    } else {
                        LogUtil.info("CaptureManager", "\u56fe\u7247\u5927\u5c0f w:" + imageView.getWidth() + ",h:" + imageView.getHeight());
                        // With no URL, the default cover is set directly and no request is made.
                        imageView.setImageResource(defaultCover);
                    }
                }
            }
        }
    }

    /**
     * Returns true for the storage-error, unformatted and formatting states, and false for normal,
     * no card, an empty status, or any device without disk support. Each constant is one
     * character, so a non-empty status matches only when it equals that character; for example "1"
     * is an error, while "12" matches nothing and gives false.
     */
    private boolean disPlaySdcardError(DeviceInfoEx deviceInfo) {
        boolean hasStorageError = false;
        int supportDisk = deviceInfo.getSupportDisk();
        if (supportDisk == 1 && deviceInfo.getDiskStatus().length() != 0) {
            if (DISK_STORAGE_ERROR.indexOf(deviceInfo.getDiskStatus()) >= 0) {
                hasStorageError = true;
            } else if (DISK_UNFORMATTED.indexOf(deviceInfo.getDiskStatus()) >= 0) {
                hasStorageError = true;
            } else if (DISK_FORMATTING.indexOf(deviceInfo.getDiskStatus()) >= 0) {
                hasStorageError = true;
            } else if (DISK_NO_SDCARD.indexOf(deviceInfo.getDiskStatus()) >= 0) {
                hasStorageError = false;
            } else if (DISK_NORMAL.indexOf(deviceInfo.getDiskStatus()) >= 0) {
                hasStorageError = false;
            }
        }
        return hasStorageError;
    }

    /**
     * Always returns a new list, empty when no camera list has been set or no camera matches, so
     * callers may sort and remove items freely.
     */
    private List<CameraInfoEx> getCamerasById(String deviceId) {
        List<CameraInfoEx> cameras = new ArrayList<>();
        if (mCameraList == null) {
            return cameras;
        }
        for (CameraInfoEx info : mCameraList) {
            if (info.getDeviceId().equals(deviceId)) {
                cameras.add(info);
            }
        }
        return cameras;
    }

    @Override
    public void notifyDataSetChanged() {
        // If user info was not cached when the adapter was built, it is read again on each refresh
        // until it becomes available, then the list is redrawn.
        if (mUserInfo == null) {
            mUserInfo = AccountMgtCtrl.getInstance().getCachedUserInfo();
        }
        super.notifyDataSetChanged();
        LogUtil.info(TAG, "notifyDataSetChanged");
    }

    /**
     * The listener is read when a click happens, not when the row is bound, so setting or changing
     * it takes effect on rows already on screen.
     */
    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    /**
     * Callbacks that row views send back to the host screen. onPlay gets the tapped camera and its
     * device, onUpdate is sent from unknown devices, onSettingClick comes from titles,
     * onDeviceUpdate from the upgrade button, onDetailClick from recorder-type or plug covers, and
     * onPlugSwitchClick from the plug switch.
     */
    interface OnItemChildClickListener {
        void onPlay(CameraInfoEx cameraInfo, DeviceInfoEx deviceInfo);

        void onUpdate();

        void onSettingClick(DeviceInfoEx deviceInfoEx);

        void onDeviceUpdate(DeviceInfoEx deviceInfoEx);

        void onDetailClick(DeviceInfoEx deviceInfoEx);

        //插座相关

        void onPlugSwitchClick(DeviceInfoEx deviceInfoEx);
    }

    /**
     * Delegates to the capture manager's release; call it when the list goes away.
     */
    public void clearImageCache(){
        mCaptureManager.release();
    }

    /**
     * Holds one row's views. The constructor binds them through ButterKnife, and getView then
     * assigns every field by id, so the findViewById calls decide what each field holds.
     */
    public class ViewHolder {
        public View myTitleContainer;
        public View myLineContainer;
        public TextView myDeviceTitle;
        public View modeDeviceException;
        public View mThirdTipLayout;
        public TextView mThirdTipView;
        public TextView defenceMode;
        public View defenceModeLayout;
        public ImageView myContent;
        public View myDeviceSetting;
        public ImageView myWarningState;
        public ImageView mUpdateBtn;
        public LinearLayout R1Mode;
        public View itemIconArea;
        public View deviceDcontainer;
        public TextView offLineBg;
        public ImageView myContentD1;
        public ImageView myContentD2;
        public View itemD1;
        public View itemD2;
        public View offLineBg1;
        public View offLineBg2;
        public TextView cameraName1;
        public TextView cameraName2;
        public TextView myFrom;
        public View deviceSleepLly;
        public View privateProtect;
        public ImageView batteryView1;
        public ImageView batteryView2;
        public ImageView batteryBig;
        public ImageView multiHomeDetection1;
        public ImageView multiHomeDetection2;
        public TextView shareBig;
        public LinearLayout m4GLayout;
        public TextView m4GOperator;
        public TextView m4GMode;
        /**
         * The stub is found once per holder, and the layout it inflates is kept in plugLayout for
         * the life of that row view.
         */
        public ViewStub plugViewStub;
        public LinearLayout plugLayout;
        public ImageView homeDetection;
        /**
         * Kept so that padding can be set on the row's root view from the holder alone.
         */
        public View convertView;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Fills the 4G strip from the device's 4G info. Status 1 (card present and PIN unlocked) shows
     * signal, network name and mode; status 2 shows no SIM; status 3 shows PIN needed or SIM
     * locked; status 4 shows connection failure. Any other status, or missing info, hides the
     * strip.
     */
    private void display4GInfo(final ViewHolder holder, final DeviceInfoEx deviceInfoEx) {
        if (null != deviceInfoEx && null != deviceInfoEx.getDeviceExtStatus() && null != deviceInfoEx.getDeviceExtStatus().getDeviceStatus4GInfo()) {
            DeviceStatus4GInfo info = deviceInfoEx.getDeviceExtStatus().getDeviceStatus4GInfo();
            holder.m4GLayout.setVisibility(View.VISIBLE);
            int status4G = info.getStatus();
            // Tapping the strip passes the device to onCarrierNetWordClicked, which reads the 4G
            // status again at the moment of the tap.
            holder.m4GLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCarrierNetWordClicked(deviceInfoEx);
                }
            });
            if (status4G == 1) { // 卡存在，pin码已解锁
                holder.m4GOperator.setVisibility(View.VISIBLE);
                holder.m4GMode.setVisibility(View.VISIBLE);

                int signal = info.getSigal();
                Drawable drawable;
                // Signal maps to one of four icons: 1 to 24 uses signal_1, 25 to 49 signal_2, 50
                // to 74 signal_3, 75 and above signal_4. For example 60 gives signal_3, while 0 or
                // a negative value removes the icon.
                if (signal <= 0) {
                    holder.m4GOperator.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else if (signal > 0 && signal < 25) {
                    drawable = mContext.getResources().getDrawable(R.drawable.signal_1);
                    holder.m4GOperator.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                } else if (signal >= 25 && signal < 50) {
                    drawable = mContext.getResources().getDrawable(R.drawable.signal_2);
                    holder.m4GOperator.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                } else if (signal >= 50 && signal < 75) {
                    drawable = mContext.getResources().getDrawable(R.drawable.signal_3);
                    holder.m4GOperator.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                } else if (signal >= 75) {
                    drawable = mContext.getResources().getDrawable(R.drawable.signal_4);
                    holder.m4GOperator.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }

                // A device 4G status of 0 means 4G is switched off, and the mode shows OFF
                // whatever the network type. Otherwise types 1, 2 and 3 show 2G, 3G and 4G, and
                // type 4 clears the text.
                if (deviceInfoEx.getDevice4GStatus() == 0) {//关闭
                    holder.m4GMode.setText("OFF");
                } else {
                    int type = info.getType();
                    if (type == 1) {
                        holder.m4GMode.setText("2G");
                    } else if (type == 2) {
                        holder.m4GMode.setText("3G");
                    } else if (type == 3) {
                        holder.m4GMode.setText("4G");
                    } else if (type == 4) {
                        holder.m4GMode.setText("");
                    }

                    if (deviceInfoEx.getDevice4GStatus() == 0) {//关闭
                        holder.m4GMode.setText("OFF");
                    }
                }

                String network = info.getNetwork();
                // With no signal, the operator text becomes the no-service message and the mode is
                // made invisible, keeping its space in the strip.
                if (signal <= 0) {
                    holder.m4GOperator.setText(R.string.no_telecommunications_services);
                    holder.m4GMode.setVisibility(View.INVISIBLE);
                } else {
                    String temString = new String(TextUtils.isEmpty(network) ? "" : network);
                    // Long network names are cut to 10 characters plus an ellipsis; a 13-character
                    // name shows its first 10 followed by "...".
                    if (temString.length() > 10) {
                        temString = temString.substring(0, 10) + "...";
                    }
                    holder.m4GOperator.setText(temString);
                }
            } else if (status4G == 2) {// 没有SIM卡
                // Statuses 2 to 4 hide the operator text and use only the mode text for the
                // message.
                holder.m4GOperator.setVisibility(View.GONE);
                holder.m4GMode.setVisibility(View.VISIBLE);
                holder.m4GMode.setText(R.string.sim_card_not_inserted);
            } else if (status4G == 3) {// pin 码还未输入
                holder.m4GOperator.setVisibility(View.GONE);
                holder.m4GMode.setVisibility(View.VISIBLE);
                // A PIN info with zero or fewer unlock attempts left shows the locked message; a
                // missing PIN info counts as PIN not yet entered.
                if (deviceInfoEx.getDeviceExtStatus() != null &&
                        deviceInfoEx.getDeviceExtStatus().getDeviceStatusPINInfo() != null &&
                        deviceInfoEx.getDeviceExtStatus().getDeviceStatusPINInfo().getLeftunlock() <= 0) {
                    holder.m4GMode.setText(R.string.sim_locked);
                } else {
                    holder.m4GMode.setText(R.string.pin_code_not_input);
                }
            } else if (status4G == 4) {// 网络未连接
                holder.m4GOperator.setVisibility(View.GONE);
                holder.m4GMode.setVisibility(View.VISIBLE);
                holder.m4GMode.setText(R.string.info_4g_connect_fail);
            } else {
                // Status values outside 1 to 4 hide the whole strip.
                holder.m4GLayout.setVisibility(View.GONE);
            }
        } else {
            holder.m4GLayout.setVisibility(View.GONE);
        }
    }

    private void displayDOORLOCK(final ViewHolder holder, final DeviceInfoEx deviceInfoEx) {
        if (null != deviceInfoEx && null != deviceInfoEx.getDeviceExtStatus()  && null !=deviceInfoEx.getDeviceExtStatus().getOptionals()  ) {
            DeviceStatus4GInfo info = deviceInfoEx.getDeviceExtStatus().getDeviceStatus4GInfo();
            holder.m4GLayout.setVisibility(View.VISIBLE);
            int status4G = info.getStatus();
            holder.m4GLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCarrierNetWordClicked(deviceInfoEx);
                }
            });
            if (status4G == 1) { // 卡存在，pin码已解锁
                holder.m4GOperator.setVisibility(View.VISIBLE);
                holder.m4GMode.setVisibility(View.VISIBLE);

                int signal = info.getSigal();
                Drawable drawable;
                if (signal <= 0) {
                    holder.m4GOperator.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else if (signal > 0 && signal < 25) {
                    drawable = mContext.getResources().getDrawable(R.drawable.signal_1);
                    holder.m4GOperator.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                } else if (signal >= 25 && signal < 50) {
                    drawable = mContext.getResources().getDrawable(R.drawable.signal_2);
                    holder.m4GOperator.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                } else if (signal >= 50 && signal < 75) {
                    drawable = mContext.getResources().getDrawable(R.drawable.signal_3);
                    holder.m4GOperator.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                } else if (signal >= 75) {
                    drawable = mContext.getResources().getDrawable(R.drawable.signal_4);
                    holder.m4GOperator.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }

                if (deviceInfoEx.getDevice4GStatus() == 0) {//关闭
                    holder.m4GMode.setText("OFF");
                } else {
                    int type = info.getType();
                    if (type == 1) {
                        holder.m4GMode.setText("2G");
                    } else if (type == 2) {
                        holder.m4GMode.setText("3G");
                    } else if (type == 3) {
                        holder.m4GMode.setText("4G");
                    } else if (type == 4) {
                        holder.m4GMode.setText("");
                    }

                    if (deviceInfoEx.getDevice4GStatus() == 0) {//关闭
                        holder.m4GMode.setText("OFF");
                    }
                }

                String network = info.getNetwork();
                if (signal <= 0) {
                    holder.m4GOperator.setText(R.string.no_telecommunications_services);
                    holder.m4GMode.setVisibility(View.INVISIBLE);
                } else {
                    String temString = new String(TextUtils.isEmpty(network) ? "" : network);
                    if (temString.length() > 10) {
                        temString = temString.substring(0, 10) + "...";
                    }
                    holder.m4GOperator.setText(temString);
                }
            } else if (status4G == 2) {// 没有SIM卡
                holder.m4GOperator.setVisibility(View.GONE);
                holder.m4GMode.setVisibility(View.VISIBLE);
                holder.m4GMode.setText(R.string.sim_card_not_inserted);
            } else if (status4G == 3) {// pin 码还未输入
                holder.m4GOperator.setVisibility(View.GONE);
                holder.m4GMode.setVisibility(View.VISIBLE);
                if (deviceInfoEx.getDeviceExtStatus() != null &&
                        deviceInfoEx.getDeviceExtStatus().getDeviceStatusPINInfo() != null &&
                        deviceInfoEx.getDeviceExtStatus().getDeviceStatusPINInfo().getLeftunlock() <= 0) {
                    holder.m4GMode.setText(R.string.sim_locked);
                } else {
                    holder.m4GMode.setText(R.string.pin_code_not_input);
                }
            } else if (status4G == 4) {// 网络未连接
                holder.m4GOperator.setVisibility(View.GONE);
                holder.m4GMode.setVisibility(View.VISIBLE);
                holder.m4GMode.setText(R.string.info_4g_connect_fail);
            } else {
                holder.m4GLayout.setVisibility(View.GONE);
            }
        } else {
            holder.m4GLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Handles a tap on the 4G strip from the current 4G status. Status 1 or 4 opens operator
     * settings for the device, status 2 asks the user to insert a SIM card, and status 3 opens PIN
     * entry or shows a locked dialog. Missing 4G info, or any other status, does nothing.
     */
    private void onCarrierNetWordClicked(DeviceInfoEx deviceInfoEx) {
        if (null != deviceInfoEx.getDeviceExtStatus() && null != deviceInfoEx.getDeviceExtStatus().getDeviceStatus4GInfo()) {
            int status4G = deviceInfoEx.getDeviceExtStatus().getDeviceStatus4GInfo().getStatus();
            // The device id is passed to operator settings under the same extra key used for the
            // detection alert screen.
            if (status4G == 1) {
                Intent intent = new Intent(mContext, OperatorSettingActivity.class);
                intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", deviceInfoEx.getDeviceID());
                mContext.startActivity(intent);
            } else if (status4G == 2) {
                // A toast is enough here because there is no screen to open without a SIM card.
                Utils.showToast(mContext, R.string.insert_sim_card);
            } else if (status4G == 3) {
                // PIN entry opens when PIN info is missing or unlock attempts remain; with zero
                // attempts left, only a dialog with an OK button that dismisses it is shown.
                if (null == deviceInfoEx.getDeviceExtStatus().getDeviceStatusPINInfo()
                        || deviceInfoEx.getDeviceExtStatus().getDeviceStatusPINInfo().getLeftunlock() > 0) {
                    InputPINActivity.LauncherActivity(mContext, deviceInfoEx.getDeviceID());
                } else {
                    EZDialog.Builder b = new EZDialog.Builder(mContext).setMessage(R.string.sim_card_locked_tip).addButton(DialogInterface.BUTTON_POSITIVE, android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    b.showDialog();
                }
            } else if (status4G == 4) {//未连接
                Intent intent = new Intent(mContext, OperatorSettingActivity.class);
                intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", deviceInfoEx.getDeviceID());
                mContext.startActivity(intent);
            }

        }
    }

    /**
     * Deletes stored capture files for every camera in the row whose detail has an empty or null
     * channel serial. Null lists, null cameras and cameras without details are skipped.
     */
    private void checkAndDelteCovers(List<CameraInfoEx> cameraInfoEx) {
        if (cameraInfoEx != null) {
            for (CameraInfoEx camera : cameraInfoEx) {
                if (camera != null && camera.getCameraDetail() != null && TextUtils.isEmpty(camera.getCameraDetail().getChannelSerial())) {
                    CaptureManager.getInstance().deleteCaptureFiles(camera);
                }
            }
        }
    }

    /**
     * Returns the index of the first row whose device id matches, such as the channel-0 row or
     * first pair for a multi-row device. It returns 0 both for a match at the first row and when
     * there is no match or either input is null.
     */
    public int getTargetPosition(DeviceInfoEx deviceInfoEx) {
        if ((data == null) || (deviceInfoEx == null)) {
            return 0;
        }
        for (int i = 0; i < data.size(); i++) {
            if ((data.get(i).deviceInfo != null) && data.get(i).deviceInfo.getDeviceID().equals(deviceInfoEx.getDeviceID())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Read by setData on every rebuild, so changing it takes effect only at the next setData call.
     */
    public DeviceInfoEx getInViteInfo() {
        return inViteInfo;
    }

    /**
     * Passing null removes the invite row at the next setData call.
     */
    public void setInViteInfo(DeviceInfoEx inViteInfo) {
        this.inViteInfo = inViteInfo;
    }

    private void addRNCardView(Context context, ReactRootView reactRootView, DeviceInfoEx deviceInfoEx) {
        //reactNative图片容器
        Bundle b = new Bundle();
        RestfulBaseInfo info = RestfulBaseInfo.getInstance();
        b.putString("host", LocalInfo.getInstance().getServerHost(false));
        b.putString("sessionId", VideoGoNetSDK.getInstance().getLocalSetting());
        b.putString("clientType", info.clientType);
        b.putString("clientVersion", info.clientVersion);
        b.putString("netType", info.netType);
        b.putString("biz", "DeviceChime");
        b.putString("entry", "AntProtocol");
        b.putString("subSerial", AddStaticPrama.subSerial);
        b.putString("deviceName", deviceInfoEx.getDeviceName());
        reactRootView.setAppProperties(b);
    }
}
