/*
 * Backs a pinned-section list of what is linked to one hub device: related devices, then
 * detectors, then cameras, optionally preceded by a single header row at position 0. getItem maps
 * each position onto the three lists by offset. getView, guided by getItemViewType, builds either
 * a header holder or a row holder and fills it from whatever object type getItem returns. The
 * header's add button is routed through onClick to the registered OnClickListener. setDefenceMode
 * stores the mode that decides each detector's protecting label and redraws the list when it
 * changes.
 */
package com.oblatix.devicemgt;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.util.DeviceUtil;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DetectorType;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.device.PeripheralInfo;
import com.videogo.pre.model.device.RelatedIpcInfo;
import com.videogo.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class AssociatedDeviceListAdapter extends BaseAdapter implements
        View.OnClickListener, PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * The three lists share the adapter's position space in the order devices, detectors, cameras;
     * null constructor arguments leave these empty defaults in place.
     */
    private List<PeripheralInfo> mDetectors = new ArrayList<>();
    private List<DeviceInfoEx> mDevices = new ArrayList<>();
    private List<CameraInfoEx> mCameras = new ArrayList<>();
    private List<RelatedIpcInfo> relatedIpcInfos = new ArrayList<>();
    private boolean showNextImg;
    private DeviceInfoEx mDevice;
    private Context mContext;
    private OnClickListener mOnClickListener;
    /**
     * Selects which rule drives each detector's protecting label in getView; the starting value 16
     * reads the outdoor flag when the hub supports per-detector guard settings.
     */
    private int mDefenceMode = 16;
    private boolean isShowTitle = true;
    private String mTitle;

    /**
     * Non-null lists are kept by reference, not copied, so getRelatedDevices hands back the
     * caller's own device list.
     */
    public AssociatedDeviceListAdapter(Context context, DeviceInfoEx deviceInfoEx, List<CameraInfoEx> cameraInfoExs, List<DeviceInfoEx> relatedDevices, List<PeripheralInfo> mDetectorList) {
        mContext = context;
        mDevice = deviceInfoEx;
        if (cameraInfoExs != null) {
            mCameras = cameraInfoExs;
        }
        if (relatedDevices != null) {
            mDevices = relatedDevices;
        }
        if (mDetectorList != null) {
            mDetectors = mDetectorList;
        }
    }

    public void setShowTitle(boolean showTitle) {
        isShowTitle = showTitle;
    }

    public void setShowNextImg(boolean showNextImg) {
        this.showNextImg = showNextImg;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowTitle) {
            if (position == 0) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        if (position == 0) {
            return true;
        }
        return false;
    }

    /**
     * One extra slot is added for the header; e.g. 2 devices, 1 detector and 3 cameras give 7 rows
     * with the title and 6 without.
     */
    @Override
    public int getCount() {
        if (isShowTitle) {
            return mDevices.size() + mDetectors.size() + mCameras.size() + 1;
        } else {
            return mDevices.size() + mDetectors.size() + mCameras.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Example with the title and 2 devices, 1 detector, 3 cameras: position 0 is the header
        // (null), 1 and 2 are devices 0 and 1, 3 is detector 0 since 3 < 2+1+1, and 4 to 6 are
        // cameras 0 to 2.
        if (isShowTitle) {
            if (position == 0) {
                return null;
            } else if (position < mDevices.size() + 1) {
                return mDevices.get(position - 1);
            } else if (mDevices.size() <= position && position < mDevices.size() + mDetectors.size() + 1) {
                return mDetectors.get(position - mDevices.size() - 1);
            } else {
                return mCameras.get(position - mDevices.size() - mDetectors.size() - 1);
            }
        } else {
            // Without the title the offsets drop by one: with the same lists, 0 and 1 are devices,
            // 2 is the detector and 3 to 5 are cameras.
            if (position < mDevices.size()) {
                return mDevices.get(position);
            } else if (mDevices.size() <= position && position < mDevices.size() + mDetectors.size()) {
                return mDetectors.get(position - mDevices.size());
            } else {
                return mCameras.get(position - mDevices.size() - mDetectors.size());
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        Object obj;
        // With getViewTypeCount at 2, a recycled convertView has the same type as this position,
        // so its tag can be cast straight to the matching holder.
        if (convertView == null) {
            if (type == 0) {
                obj = new CategoryViewHolder();
                CategoryViewHolder holder = (CategoryViewHolder) obj;
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.associated_device_list_section, parent, false);
                holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.ass_item_layout);
                holder.category = (TextView) convertView.findViewById(R.id.device_category);
                holder.add = (ImageView) convertView.findViewById(R.id.device_add);
                holder.add.setOnClickListener(this);
            } else {
                obj = new DeviceViewHolder();
                DeviceViewHolder holder = (DeviceViewHolder) obj;
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.associated_device_list_item, parent, false);
                holder.icon = (ImageView) convertView.findViewById(R.id.device_icon);
                holder.batteryView = (ImageView) convertView.findViewById(R.id.batteryView);
                holder.name = (TextView) convertView.findViewById(R.id.device_name);
                holder.state = (TextView) convertView.findViewById(R.id.device_state);
                holder.protect = (TextView) convertView.findViewById(R.id.device_protect_state);
            }
            convertView.setTag(obj);
        } else {
            obj = convertView.getTag();
        }

        if (type == 0) {
            CategoryViewHolder holder = (CategoryViewHolder) obj;

            if (position == 0) {
                holder.category.setCompoundDrawablesWithIntrinsicBounds(R.drawable.device_binding_icon, 0, 0, 0);
                // A hub that supports camera relation shows the associated-device title only for
                // the W2D and WLB models and the relate-camera title otherwise; a hub without that
                // support always uses the associated-device title.
                if (mDevice.getSupportRelationCamera() == 1) {
                    if (mDevice.getEnumModel() == DeviceModel.W2D || mDevice.getEnumModel() == DeviceModel.WLB) {
                        holder.category.setText(R.string.associated_device);
                    } else {
                        holder.category.setText(R.string.relate_camera);
                    }
                } else {
                    holder.category.setText(R.string.associated_device);
                }
                // The add button is enabled only while the hub is online. It is shown only when
                // the hub reports one of the support flags or is a W2S, W2D or WLB model.
                holder.add.setEnabled(mDevice.isOnline());
                if (mDevice.getSupportRelatedStorage() == 1 || mDevice.getSupportAddDelDetector() == 1 || mDevice.getEnumModel() == DeviceModel.W2S || mDevice.getEnumModel() == DeviceModel.W2D || mDevice.getEnumModel() == DeviceModel.WLB || mDevice.getSupportRelationCamera() == 1) {
                    holder.add.setVisibility(View.VISIBLE);
                } else {
                    holder.add.setVisibility(View.GONE);
                }
            } else if (position == mDevices.size() + mDetectors.size() + 1) {
                holder.category.setCompoundDrawablesWithIntrinsicBounds(R.drawable.device_channel_icon, 0, 0, 0);
                holder.category.setText(R.string.channel);
                holder.add.setVisibility(View.GONE);
            }
        } else {
            Object tmpObj = getItem(position);
            DeviceViewHolder holder = (DeviceViewHolder) obj;
            if (tmpObj instanceof DeviceInfoEx) {
                DeviceInfoEx relatedDevice = (DeviceInfoEx) tmpObj;

                holder.icon.setImageDrawable(relatedDevice.getDrawable1());
                holder.name.setText(relatedDevice.getDeviceName());

                // Related devices show only an offline label; the protect text is cleared because
                // a recycled holder can still carry a detector's label.
                StringBuilder sb = new StringBuilder();
                if (!relatedDevice.isOnline()) {
                    sb.append(mContext.getText(R.string.offline_text));
                    holder.state.setText(sb);
                    holder.state.setVisibility(View.VISIBLE);
                } else {
                    holder.state.setVisibility(View.INVISIBLE);
                }

                holder.protect.setText(null);

                // The battery icon appears only for an online device that supports battery
                // management; without extended status the view is made visible but its image is
                // not updated.
                if (relatedDevice.isOnline() && relatedDevice.getSupportBatteryManage() == 1) {
                    holder.batteryView.setVisibility(View.VISIBLE);
                    if (relatedDevice.getDeviceExtStatus() != null) {
                        DeviceUtil.getBatteryImageResAnim(mContext, holder.batteryView, relatedDevice.getDeviceExtStatus().getPowerRemaining(), relatedDevice.getDeviceExtStatus().getPowerStatus(), relatedDevice.getDeviceExtStatus().getPowerType());
                    }
                } else {
                    holder.batteryView.setVisibility(View.GONE);
                }

            } else if (tmpObj instanceof CameraInfoEx) {
                CameraInfoEx bindCamera = (CameraInfoEx) tmpObj;
                holder.icon.setImageResource(R.drawable.device_other);
                holder.name.setText(bindCamera.getCameraName());
                StringBuilder sb = new StringBuilder();
                // A camera counts as offline when either the hub or the camera itself is offline.
                if (!mDevice.isOnline() || !bindCamera.isCameraOnline()) {
                    sb.append('\u3001').append(mContext.getText(R.string.offline_text));
                }

                if (!bindCamera.isShown()) {
                    sb.append('\u3001').append(mContext.getText(R.string.hide));
                }

                // Each status piece is prefixed with a separator character and substring(1) drops
                // the leading one. An offline hidden camera therefore reads offline text,
                // separator, hidden text, and a camera with neither gets no state line.
                if (sb.length() > 0) {
                    holder.state.setText(sb.substring(1));
                    holder.state.setVisibility(View.VISIBLE);
                } else {
                    holder.state.setVisibility(View.INVISIBLE);
                }

                holder.protect.setText(null);

                // Camera battery level
                if (mDevice.isOnline() && bindCamera.isCameraOnline() && ((mDevice.getEnumModel() == DeviceModel.W2S || mDevice.getEnumModel() == DeviceModel.W2D || mDevice.getEnumModel() == DeviceModel.WLB))) {
                    holder.batteryView.setVisibility(View.VISIBLE);
                    holder.batteryView.setImageResource(DeviceUtil.getBatteryImageRes(mContext, bindCamera.batteryLevel));
                } else {
                    holder.batteryView.setVisibility(View.GONE);
                }

            } else {
                PeripheralInfo detector = (PeripheralInfo) tmpObj;
                DetectorType type1 = DetectorType.getDetectorType(detector.getChannelType());
                holder.icon.setImageResource(type1.getDrawableResId());
                // A detector with no location falls back to its channel type text as its name.
                if (android.text.TextUtils.isEmpty(detector.getLocation())) {
                    holder.name.setText(detector.getChannelTypeStr());
                } else {
                    holder.name.setText(detector.getLocation());
                }

                boolean protecting;
                // Without per-detector guard support the label follows the detector type: mode 0
                // excludes PIR, mode 8 excludes PIR and magnetometer, and any other mode marks
                // every detector as protecting. With support, modes 0, 8 and 16 read the sleep,
                // at-home and outdoor flags, and any other mode gives false.
                if (android.text.TextUtils.isEmpty(mDevice.getSupportModifyDetectorguard())) {  // Not supported in the firmware
                    if (mDefenceMode == 0) {
                        protecting = type1 != DetectorType.PIR;
                    } else if (mDefenceMode == 8) {
                        protecting = type1 != DetectorType.PIR && type1 != DetectorType.MAGNETOMETER;
                    } else {
                        protecting = true;
                    }
                } else {
                    if (mDefenceMode == 0) {
                        protecting = detector.isSleepEnable();
                    } else if (mDefenceMode == 8) {
                        protecting = detector.isAtHomeEnable();
                    } else if (mDefenceMode == 16) {
                        protecting = detector.isOutDoorEnable();
                    } else {
                        protecting = false;
                    }
                }
                StringBuilder sb = new StringBuilder();
                // Offline takes priority and also forces the paused label. Otherwise an abnormal
                // state is worded by detector type and may be followed by low battery; e.g. an
                // abnormal magnetometer with low battery reads the opened text, a separator, then
                // the low-battery text.
                if (detector.getOlStatus() == 1) {  // Offline
                    sb.append('\u3001').append(mContext.getText(R.string.offline_text));
                    protecting = false;
                } else if (detector.getZfStatus() == 1) {  // Abnormal
                    sb.append('\u3001');
                    switch (type1) {
                        case MAGNETOMETER:
                        case MOVE_MAGNETOMETER:
                            sb.append(mContext.getText(R.string.opened));
                            break;
                        case WATERLOGGING:
                            sb.append(mContext.getText(R.string.ponding));
                            break;
                        case GAS:
                            sb.append(mContext.getText(R.string.abnormal));
                            break;
                        default:
                            sb.append(mContext.getText(R.string.abnormal));
                            break;
                    }

                    if (detector.getUvStatus() == 1) {  // Low battery
                        sb.append('\u3001').append(mContext.getText(R.string.battery_is_low));
                    }
                } else if (detector.getUvStatus() == 1) {  // Low battery
                    sb.append('\u3001').append(mContext.getText(R.string.battery_is_low));
                }

                if (sb.length() > 0) {
                    holder.state.setText(sb.substring(1));
                    holder.state.setVisibility(View.VISIBLE);
                } else {
                    holder.state.setVisibility(View.INVISIBLE);
                }

                if (protecting) {
                    holder.protect.setText(R.string.protecting);
                    holder.protect.setEnabled(true);
                } else {
                    holder.protect.setText(R.string.pause_protection);
                    holder.protect.setEnabled(false);
                }
            }
            // With showNextImg false the protect label is hidden on every row type, device and
            // camera rows included.
            if (!showNextImg) {
                holder.protect.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Redraws only on an actual change, so setting the same mode twice does no work.
     */
    public void setDefenceMode(int defenceMode) {
        if (mDefenceMode != defenceMode) {
            mDefenceMode = defenceMode;
            notifyDataSetChanged();
        }
    }

    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    public interface OnClickListener {
        void onDeviceAddClick(BaseAdapter adapter, View view);
    }

    /**
     * Only the header's add button is routed here, and the click is ignored when no listener is
     * registered.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.device_add:
                if (mOnClickListener != null) {
                    mOnClickListener.onDeviceAddClick(this, v);
                }
                break;
            default:
                break;
        }
    }

    public List<DeviceInfoEx> getRelatedDevices() {
        return mDevices;
    }

    class CategoryViewHolder {
        RelativeLayout itemLayout;
        TextView category;
        ImageView add;
    }

    class DeviceViewHolder {
        ImageView icon;
        ImageView batteryView;
        TextView name;
        TextView state;
        TextView protect;
    }
}
