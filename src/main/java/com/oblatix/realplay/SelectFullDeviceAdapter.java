/*
 * List adapter that draws each camera as a row with its name, a cover image and an offline label.
 * Rows are recycled through a Holder stored in the view tag, so view lookups happen only when a
 * new row is inflated.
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

import java.util.List;

public class SelectFullDeviceAdapter extends BaseAdapter {

    /**
     * Backing list held by reference; a null list reports zero rows.
     */
    private List<CameraInfoEx> mCameraInfoList;

    private Context mContext;

    public SelectFullDeviceAdapter(Context context, List<CameraInfoEx> mCameraInfoList) {
        super();
        this.mContext = context;
        this.mCameraInfoList = mCameraInfoList;
    }

    @Override
    public int getCount() {
        return (null == mCameraInfoList ? 0 : mCameraInfoList.size());
    }

    @Override
    public Object getItem(int position) {
        return mCameraInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item ID.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            // Inflated without a parent; the Holder is attached as the tag so a recycled view can
            // skip findViewById.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.select_full_device_adapter, null);
            holder.mCameraCover = (ImageView) convertView.findViewById(R.id.image_view);
            holder.mCameraNameTv = (TextView) convertView.findViewById(R.id.camera_name_tv);
            holder.mCameraOffLineTv = (TextView) convertView.findViewById(R.id.camera_offline_tv);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        CameraInfoEx camera = mCameraInfoList.get(position);
        holder.mCameraNameTv.setText(camera.getCameraName());
        // Uses the capture bitmap CaptureManager has for this camera, or else the default cover.
        // Both branches set an image because a recycled row may still show an earlier camera's
        // picture.
        Bitmap bitmap = CaptureManager.getInstance().getCaptureBitmap(camera);
        if (bitmap != null) {
            holder.mCameraCover.setImageBitmap(bitmap);
        } else {
            holder.mCameraCover.setImageResource(R.drawable.my_cover620);
        }
        // Visibility is set in both branches for the same recycling reason.
        if (camera.isOnline()) {
            holder.mCameraOffLineTv.setVisibility(View.GONE);
        } else {
            holder.mCameraOffLineTv.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class Holder {

        ImageView mCameraCover;

        TextView mCameraNameTv;

        TextView mCameraOffLineTv;

    }

}
