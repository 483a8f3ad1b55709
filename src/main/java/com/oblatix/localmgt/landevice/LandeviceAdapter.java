/*
 * Feeds a ListView with discovered LAN devices; each row shows the serial and the address joined
 * with the port. Rows are reused through a holder stored in the view tag. Taps are forwarded with
 * the row's LanDeviceInfo to a listener. As with the grid adapter, the list is held by reference,
 * and setData swaps it without notifying the list view.
 */
package com.oblatix.localmgt.landevice;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.R;
import com.videogo.device.LanDeviceInfo;

import java.util.List;

public class LandeviceAdapter extends BaseAdapter {

    private Context mContext;
    private List<LanDeviceInfo> mLanDeviceInfoList;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public LandeviceAdapter(@NonNull Context context, @NonNull List<LanDeviceInfo> lanDeviceList) {
        mContext = context;
        mLanDeviceInfoList = lanDeviceList;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * The list view is not notified here, so the rows refresh only when the data change is
     * signalled separately.
     */
    public void setData (List<LanDeviceInfo> lanDeviceInfoList) {
        mLanDeviceInfoList = lanDeviceInfoList;
    }

    @Override
    public int getCount() {
        // A null list from setData counts as empty instead of failing.
        if (mLanDeviceInfoList == null) {
            return 0;
        } else {
            return mLanDeviceInfoList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return mLanDeviceInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so the same device gets a different id when the list changes order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewHolder itemViewHolder = null;
        // A fresh row is inflated and gets a holder stored in its tag; a recycled row reuses that
        // holder, so the view lookups run once per row.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.lan_device_adapter_item, parent, false);
            itemViewHolder = new ItemViewHolder(convertView);
            convertView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder)convertView.getTag();
        }
        LanDeviceInfo lanDeviceInfo = mLanDeviceInfoList.get(position);
        itemViewHolder.deviceName.setText(lanDeviceInfo.getSzSerialNO());
        // For example, an IPv4 string A and port 8000 produce "A:8000".
        itemViewHolder.ipInfo.setText(lanDeviceInfo.getSzIPv4Address()+":"+lanDeviceInfo.getDwPort());
        // The listener is reset on every call because a recycled row's old closure captured a
        // different position.
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mLanDeviceInfoList.get(position));
                }
            }
        });

        return convertView;
    }


    class ItemViewHolder {

        /**
         * Holds the row root so the click listener covers the whole row; the cover image is not
         * set by getView.
         */
        View itemView = null;

        @BindView(R.id.iv_cover)
        ImageView cover;

        @BindView(R.id.tv_device_name)
        TextView deviceName;

        @BindView(R.id.tv_ip_info)
        TextView ipInfo;

        public ItemViewHolder(View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    //View的点击事件
    interface OnItemClickListener {
        /**
         * Receives the LanDeviceInfo at the tapped row's position.
         */
        void onItemClick(LanDeviceInfo deviceInfo);
    }
}
