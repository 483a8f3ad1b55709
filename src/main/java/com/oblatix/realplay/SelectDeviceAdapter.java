/*
 * Lists cameras, one row each, showing the camera's name and a cover image. The cover is a cached
 * capture bitmap, or a default cover when none is cached. Status badges come from DeviceManager,
 * looked up by the camera's device id: an offline label, or for online devices a sleep or privacy
 * badge. Rows are reused through a Holder stored as the view's tag.
 */
package com.oblatix.realplay;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.cameralist.CaptureManager;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;

import java.util.List;

public class SelectDeviceAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held as passed; after the caller changes it, notifyDataSetChanged is needed.
     */
    private List<CameraInfoEx> mCameraInfoList;

    public SelectDeviceAdapter(Context context, List<CameraInfoEx> list) {
        this.mContext = context;
        this.mCameraInfoList = list;
    }

    public int getCount() {
        if (mCameraInfoList == null) {
            return 0;
        }
        return mCameraInfoList.size();
    }

    public Object getItem(int position) {
        // Returns the camera at position; the row id is simply the position.
        return mCameraInfoList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            // Inflated with a null parent, so the row is built on its own and its tag is set to
            // the holder for reuse.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.select_device_adapter, null);
            holder.mCameraCover = (ImageView) convertView.findViewById(R.id.image_view);
            holder.mCameraNameTv = (TextView) convertView.findViewById(R.id.camera_name_tv);
            holder.mCameraOffLineTv = (TextView) convertView.findViewById(R.id.camera_offline_tv);
            holder.mPrivacyLly = convertView.findViewById(R.id.privacy_lly);
            holder.mDeviceSleep = convertView.findViewById(R.id.device_sleep);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        CameraInfoEx info = mCameraInfoList.get(position);
        holder.mCameraNameTv.setText(info.getCameraName());

        // Both badges are hidden before each bind, because a recycled row may still show badges
        // from another camera.
        holder.mDeviceSleep.setVisibility(View.GONE);
        holder.mPrivacyLly.setVisibility(View.GONE);

        // Falls back to the default cover when no capture bitmap is cached for this camera.
        Bitmap bitmap = CaptureManager.getInstance().getCaptureBitmap(info);
        if (bitmap != null) {
            holder.mCameraCover.setImageBitmap(bitmap);
        } else {
            holder.mCameraCover.setImageResource(R.drawable.my_cover620);
        }

        boolean isOnline = info.isOnline();
        if (isOnline) {
            holder.mCameraOffLineTv.setVisibility(View.GONE);

            /* 如果设备睡眠并且隐私打开，前端只显示睡眠icon，不显示隐私icon */
            DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceInfoExById(info.getDeviceID());
            // Each status counts as on only when it equals 1. For example, sleep 0, privacy
            // support 1 and privacy status 1 show the privacy badge.
            if (deviceInfo.getDeviceSleepStatus() == 1) {
                holder.mDeviceSleep.setVisibility(View.VISIBLE);
            } else {
                if (deviceInfo.getSupportPrivacy() == 1 && deviceInfo.getPrivacyStatus() == 1) {
                    holder.mPrivacyLly.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // For an offline camera only the offline label shows; both badges stay hidden by the
            // reset above.
            holder.mCameraOffLineTv.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches one row's views so recycled rows skip findViewById.
     */
    class Holder {
        ImageView mCameraCover;
        TextView mCameraNameTv;
        TextView mCameraOffLineTv;
        View mPrivacyLly;
        View mDeviceSleep;
    }
}
