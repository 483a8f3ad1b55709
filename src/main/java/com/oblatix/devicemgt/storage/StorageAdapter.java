/*
 * Lists a device's storage cards, either hard disks or SD cards, showing each card's capacity,
 * health, record start time and formatting progress. getView maps each StorageInfo status code to
 * a row state. Each row's format button carries its position as a tag, so the adapter's single
 * onClick can forward the press to an OnClickListener. Callers push live formatting updates
 * through setStorage or setFormatProgress. The one progress value is drawn on every row that is
 * formatting, and format buttons are disabled while any card formats.
 */
package com.oblatix.devicemgt.storage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.widget.RingProgressBar;
import com.videogo.device.DeviceInfoEx;
import com.videogo.devicemgt.storage.Storage;
import com.videogo.restful.bean.resp.StorageInfo;

import java.util.List;

/**
 * 功能： 设备存储卡适配器<br>
 */
public class StorageAdapter extends ArrayAdapter<StorageInfo> implements View.OnClickListener {
    private DeviceInfoEx mDeviceInfoEx = null;
    /**
     * 格式化进度
     */
    private int mFormatProgress;
    /**
     * 硬盘/移动存储
     */
    private boolean mHarddisk;
    private OnClickListener mListener;

    public StorageAdapter(Context context, DeviceInfoEx deviceInfo, boolean harddisk, List<StorageInfo> list) {
        // Resource 0 is passed because getView inflates its own layout and never uses
        // ArrayAdapter's default view.
        super(context, 0, list);
        this.mDeviceInfoEx = deviceInfo;
        mHarddisk = harddisk;
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A new row inflates the layout once, caches its child views in a holder and registers
        // this adapter as the format button's listener. Recycled rows reuse the cached holder.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(getContext()).inflate(R.layout.storage_item, parent, false);
            holder.image = (ImageView) view.findViewById(R.id.storage_image);
            holder.name = (TextView) view.findViewById(R.id.storage_name);
            holder.state = (TextView) view.findViewById(R.id.storage_state);
            holder.normal = (TextView) view.findViewById(R.id.normal);
            holder.normalLayout = (ViewGroup) view.findViewById(R.id.storage_normal_layout);
            holder.lastRecordTimeTip = view.findViewById(R.id.last_record_time_tip);
            holder.lastRecordTime = (TextView) view.findViewById(R.id.last_record_time);
            holder.format = (Button) view.findViewById(R.id.format);
            holder.progress = (RingProgressBar) view.findViewById(R.id.progress);
            holder.progressText = (TextView) view.findViewById(R.id.progress_text);
            holder.progressLayout = (ViewGroup) view.findViewById(R.id.progress_layout);
            holder.format.setOnClickListener(this);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        StorageInfo storage = getItem(position);
        // The tag is reset on every bind because recycled rows move to new positions; onClick
        // reads it back.
        holder.format.setTag(R.id.tag_key_position, position);

        holder.image.setImageResource(mHarddisk ? R.drawable.hard_disk : R.drawable.sd_card);
        // Hard disks are named with their index appended to the label, while SD cards get a fixed
        // label.
        holder.name.setText(mHarddisk ? getContext().getString(R.string.storage_hdd) + storage.index : getContext().getString(R.string.sdcard));
        // Codes are 0 normal, 1 abnormal, 2 unformatted and 3 formatting. Any other code matches
        // no case, so the row keeps the state, button and progress views a recycled row already
        // had.
        switch (storage.status) {
            case 0: // 正常
                holder.state.setText(getShowCapacity(storage.capacity));
                holder.state.setTextColor(getContext().getResources().getColor(R.color.c5));
                holder.format.setText(R.string.sd_reformat);
                holder.format.setVisibility(View.VISIBLE);
                holder.normal.setVisibility(View.VISIBLE);
                holder.progressLayout.setVisibility(View.GONE);
                break;
            case 1: // 异常
                holder.state.setText(R.string.storage_abnormal);
                holder.state.setTextColor(getContext().getResources().getColor(R.color.c12));
                holder.format.setText(R.string.storage_format);
                holder.format.setVisibility(View.VISIBLE);
                holder.normal.setVisibility(View.GONE);
                holder.progressLayout.setVisibility(View.GONE);
                break;
            case 2: // 未格式化
                holder.state.setText(R.string.storage_unformatted);
                holder.state.setTextColor(getContext().getResources().getColor(R.color.c12));
                holder.format.setText(R.string.storage_format);
                holder.format.setVisibility(View.VISIBLE);
                holder.normal.setVisibility(View.GONE);
                holder.progressLayout.setVisibility(View.GONE);
                break;
            case 3: // 格式化中
                holder.state.setText(R.string.storage_fomatting_dot);
                holder.state.setTextColor(getContext().getResources().getColor(R.color.c5));
                holder.format.setText(R.string.storage_format);
                holder.format.setVisibility(View.GONE);
                holder.normal.setVisibility(View.GONE);
                // Every row in status 3 shows the same adapter-wide progress value.
                holder.progressText.setText(mFormatProgress + "%");
                holder.progress.setProgress(mFormatProgress);
                holder.progressLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // The record-time row appears only when firstRecordTime is non-empty, and its text is that
        // value.
        holder.normalLayout.setVisibility(TextUtils.isEmpty(storage.firstRecordTime) ? View.GONE : View.VISIBLE);
        holder.lastRecordTime.setText(storage.firstRecordTime);
        // While any card is formatting, the button is disabled on all rows; this is checked on
        // each bind.
        holder.format.setEnabled(!isFormatting());

        return view;
    }

    /**
     * Treats capacity as megabytes, as the 1024 steps to GB and TB show. Examples: 209,715,200
     * gives "200TB", 1,572,864 gives "1.5TB", 102,400 gives "100GB" and 30,000 gives "29.3GB".
     * Whole numbers are used from 100 units up and one decimal place below. String.format follows
     * the default locale, so the decimal mark can differ.
     */
    private String getShowCapacity(long capacity) {
        String capacityString = "";
        if (capacity >= 100 * 1024 * 1024) {
            long temp = capacity / 1024 / 1024;
            capacityString = String.format("%dTB", temp);
        } else if (capacity >= 1024 * 1024) {
            float temp = (float) capacity / 1024 / 1024;
            capacityString = String.format("%.1fTB", temp);
        } else if (capacity >= 100 * 1024) {
            capacityString = String.format("%dGB", capacity / 1024);
        } else {
            float temp = (float) capacity / 1024;
            capacityString = String.format("%.1fGB", temp);
        }
        return capacityString;
    }

    /**
     * 判断是否有在格式化的卡
     *
     * @return true/false
     */
    public boolean isFormatting() {
        // An empty list returns false.
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).status == 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否需要格式化卡
     *
     * @return true/false
     */
    public boolean needFormat() {
        for (int i = 0; i < getCount(); i++) {
            // Any status other than 0, including formatting, counts as needing a format. An empty
            // list returns false.
            if (getItem(i).status != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置卡格式化进度
     *
     * @param progress 格式化进度
     */
    public void setFormatProgress(int progress) {
        // Nothing is redrawn here; rows show the new value only after the adapter is notified of a
        // data change.
        mFormatProgress = progress;
    }

    /**
     * 设置当前卡信息
     *
     * @param storage
     */
    public void setStorage(Storage storage) {
        if (storage != null) {
            for (int i = 0; i < getCount(); i++) {
                StorageInfo s = getItem(i);
                // The card index is compared as text, so the item's numeric index is converted to
                // a string first. Only the first match is updated.
                if (storage.index.equals(String.valueOf(s.index))) {
                    // The status arrives as a digit character, and subtracting '0' turns, for
                    // example, '3' into 3, the formatting code. As with setFormatProgress, no
                    // redraw happens until the adapter is notified.
                    s.status = storage.status - '0';
                    // formatRate replaces the shared progress shown on every formatting row.
                    mFormatProgress = storage.formatRate;
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The position comes from the tag set in getView. Without a listener the press is ignored.
        int position = (Integer) v.getTag(R.id.tag_key_position);
        if (mListener != null) {
            mListener.onFormatClick(this, position);
        }
    }

    public interface OnClickListener {
        /**
         * Receives this adapter and the pressed row's position.
         */
        void onFormatClick(BaseAdapter adapter, int position);
    }

    static class ViewHolder {
        public ImageView image;
        public TextView name;
        public TextView state;
        public TextView normal;
        public ViewGroup normalLayout;
        public View lastRecordTimeTip;
        public TextView lastRecordTime;
        public Button format;
        public RingProgressBar progress;
        public TextView progressText;
        public ViewGroup progressLayout;

        private ViewHolder() {}
    }
}
