/*
 * Adapts a list of cameras into grid cells that show each camera's name, and reports taps to a
 * registered listener. The adapter keeps a reference to the caller's list rather than a copy.
 * setData only swaps that reference without notifying the RecyclerView, so the grid shows the new
 * items only after a separate notify call. A null list counts as empty.
 */
package com.oblatix.localmgt.landevice;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.R;
import com.videogo.camera.CameraInfoEx;

import java.util.List;

public class LanMultiDeviceAdapter extends RecyclerView.Adapter<LanMultiDeviceAdapter.ItemViewHolder> {

    private Context mContext;
    private List<CameraInfoEx> mCameraInfoList;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public LanMultiDeviceAdapter(@NonNull Context context, @NonNull List<CameraInfoEx> camList) {
        mContext = context;
        mCameraInfoList = camList;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * No notify call is made here, so already bound cells keep their old contents until the
     * RecyclerView is told the data changed.
     */
    public void setData (List<CameraInfoEx> camList) {
        mCameraInfoList = camList;
    }

    @Override
    public LanMultiDeviceAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mLayoutInflater.inflate(R.layout.lan_device_camera_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final LanMultiDeviceAdapter.ItemViewHolder holder, final int position) {
        // Only the name is bound; the thumbnail and offline views of the holder are left as
        // inflated.
        holder.titleName.setText(mCameraInfoList.get(position).getCameraName());
        // The listener is replaced on each bind because a recycled cell's previous closure
        // captured another position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // The listener field is read at click time, so a listener set after binding
                    // still receives the tap; the position is the one captured at bind time.
                    mOnItemClickListener.onItemClick(mCameraInfoList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards against a null list passed to setData; with zero items onBindViewHolder is never
        // called, so it needs no null check of its own.
        if (mCameraInfoList == null ) {
            return 0;
        } else {
            return mCameraInfoList.size();
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.iv_camera_thum)
        ImageView myContent;

        @BindView(R.id.tv_camera_name)
        TextView titleName;

        @BindView(R.id.tv_offline)
        TextView offLineBg;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    //View的点击事件
    interface OnItemClickListener {
        /**
         * Receives the CameraInfoEx at the tapped position.
         */
        void onItemClick(CameraInfoEx cameraInfo);
    }

}
