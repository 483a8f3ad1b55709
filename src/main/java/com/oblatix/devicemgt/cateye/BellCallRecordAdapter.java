/*
 * Feeds a RecyclerView with doorbell call records grouped under per-day date headers. setList
 * flattens the records into a single list in which a Calendar header comes before the first record
 * of each day. getItemViewType decides between header (0) and record (1) by the element's class,
 * and the create and bind methods switch on that type. Record rows show the message, status, time
 * and a thumbnail loaded through Glide with decryption options, cropped around a face when face
 * analysis data is present. Taps on a record row go to the optional OnItemClickListener.
 */
package com.oblatix.devicemgt.cateye;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.oblatix.R;
import com.videogo.alarm.AnalysisData;
import com.videogo.alarm.FaceRect;
import com.videogo.glide.OblatixFileLoader;
import com.videogo.glide.decrypt.DecryptFileInfo;
import com.videogo.glide.decrypt.DecryptPasswordInfo;
import com.videogo.restful.bean.resp.BellCallRecordInfo;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.Utils;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class BellCallRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mContext;
    /**
     * Mixes Calendar headers and BellCallRecordInfo records, and positions in the RecyclerView
     * index straight into this list.
     */
    private List<Object> objectList = new ArrayList<Object>();
    private final LayoutInflater mLayoutInflater;

    private String mDeviceSerial;
    /**
     * Base bitmap request; each bind clones it, so options set for one row do not build up on the
     * shared builder.
     */
    private final RequestBuilder<Bitmap> mGlide;
    /**
     * Captured once in the constructor, so a header is labelled "today" relative to when the
     * adapter was created.
     */
    private Calendar mToDayCalendar;
    /**
     * getWeekdays() returns an array indexed by Calendar.DAY_OF_WEEK values 1 to 7, with index 0
     * unused, which lets the header look up the name directly.
     */
    private String[] mWeekdayNames = DateFormatSymbols.getInstance(Locale.getDefault())
            .getWeekdays();

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(BellCallRecordInfo info);
    }

    /**
     * Picks the thumbnail box size in onBindViewHolder; changing it affects only rows bound
     * afterwards.
     */
    private boolean isDoorBellResolution = false;

    public BellCallRecordAdapter(Activity context, String mDeviceSerial) {
        this.mContext = context;
        this.mDeviceSerial = mDeviceSerial;
        mLayoutInflater = LayoutInflater.from(context);
        mToDayCalendar = Calendar.getInstance();
        mToDayCalendar.setTimeInMillis(System.currentTimeMillis());
        mGlide = Glide.with(context).asBitmap();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Entries that are not BellCallRecordInfo are skipped, and a null list leaves the adapter
     * empty. Each record is compared only with the day of the last header, so a list not sorted by
     * day gets a new header whenever the day changes.
     */
    public void setList(List<?> list) {
        objectList.clear();
        Calendar previousTime = null;
        if (list != null) {
            Calendar time = Calendar.getInstance();
            for (Object object : list) {
                if (object instanceof BellCallRecordInfo) {
                    time.setTimeInMillis(DateTimeUtil.parseDate(((BellCallRecordInfo) object).getCallingTime(), "yyyy-MM-dd HH:mm:ss"));
                    // a date header is inserted before the first record of each day
                    if (previousTime == null || !DateTimeUtil.isSameDay(previousTime, time)) {
                        // The working Calendar is reused for every record, so the header must be a
                        // copy; storing time itself would make every header show the last record's
                        // day.
                        previousTime = (Calendar) time.clone();
                        objectList.add(previousTime);
                    }
                    objectList.add(object);
                }
            }
        }
    }

    public void setResolution(boolean isDoorBellResolution) {
        this.isDoorBellResolution = isDoorBellResolution;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only returns 0 or 1, so these two cases cover every row the adapter
        // produces.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                viewHolder = new ItemTitleViewHolder(mLayoutInflater.inflate(R.layout.adapter_bell_call_item_0, parent, false));
                break;
            case 1:
                viewHolder = new ItemViewHolder(mLayoutInflater.inflate(R.layout.adapter_bell_call_item_1, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case 1:
                final ItemViewHolder viewHolder = (ItemViewHolder) holder;
                final BellCallRecordInfo bellCallRecordInfo = (BellCallRecordInfo) objectList.get(position);

                // The divider is hidden on the last record before the next day's header and shown
                // on every other record, including the very last row.
                if ((position + 1) < objectList.size() && (objectList.get(position + 1) instanceof Calendar)) {
                    viewHolder.line.setVisibility(View.GONE);
                } else {
                    viewHolder.line.setVisibility(View.VISIBLE);
                }

                viewHolder.callMsg.setText(bellCallRecordInfo.getCallingMessage());
                // Status 1 maps to missed, 2 to received and 3 to cancelled, each with its own
                // background; any other value is shown as missed.
                int history_callStatus = R.string.missed_call;
                switch (bellCallRecordInfo.getCallingStatus()) {
                    case 1:
                        history_callStatus = R.string.missed_call;
                        viewHolder.callStatus.setBackgroundResource(R.drawable.bell_call_text_bg_01);
                        break;
                    case 2:
                        history_callStatus = R.string.received_call;
                        viewHolder.callStatus.setBackgroundResource(R.drawable.bell_call_text_bg_02);
                        break;
                    case 3:
                        history_callStatus = R.string.cancel_call;
                        viewHolder.callStatus.setBackgroundResource(R.drawable.bell_call_text_bg_03);
                        break;
                    default:
                        history_callStatus = R.string.missed_call;
                        viewHolder.callStatus.setBackgroundResource(R.drawable.bell_call_text_bg_01);
                        break;
                }
                viewHolder.callStatus.setText(history_callStatus);

                // The header already gives the day, so the row shows only the time of day, e.g.
                // "2023-03-05 14:07:09" becomes "14:07:09".
                Date time = DateTimeUtil.parseStringToDate(bellCallRecordInfo.getCallingTime(), "yyyy-MM-dd HH:mm:ss");
                viewHolder.callTime.setText(DateTimeUtil.formatDate(time, "HH:mm:ss"));

                Object decryptInfo;
                // The decryption option passed to the file loader depends on the crypt mode: mode
                // 2 uses a password object built from the checksum, and any other mode uses the
                // device serial together with the checksum.
                if (bellCallRecordInfo.getCrypt() == 2) {
                    decryptInfo = new DecryptPasswordInfo(bellCallRecordInfo.getChecksum(), (byte) 0);
                } else {
                    decryptInfo = new DecryptFileInfo(mDeviceSerial, bellCallRecordInfo.getChecksum());
                }
                AnalysisData analysisData = bellCallRecordInfo.getAnalysisData();
                // The face crop applies only when analysis is switched on and a face rectangle
                // exists. The transform gets the rectangle, the picture URL and a 16:9 target
                // ratio.
                if (bellCallRecordInfo.getAnalysisType() != 0 && analysisData != null && analysisData.getFaceRect() != null) {
                    FaceRect faceRect = analysisData.getFaceRect();
                    /* 动态裁剪 */
                    mGlide.clone()
                            .apply(new RequestOptions()
                                    .set(OblatixFileLoader.EXTRA_OPTION, decryptInfo)
                                    .transform(new DynamicImagTransform(mContext, faceRect, bellCallRecordInfo.getPicUrl(), 16f / 9f))
                                    .placeholder(R.drawable.default_cover_02))
                            .load(bellCallRecordInfo.getPicUrl()).into(viewHolder.face);
                } else {
                    // Without face data the whole picture loads with the same decryption option
                    // and no fade-in animation.
                    mGlide.clone()
                            .apply(new RequestOptions().set(OblatixFileLoader.EXTRA_OPTION, decryptInfo).placeholder(R.drawable.default_cover_02)
                                    .dontAnimate())
                            .load(bellCallRecordInfo.getPicUrl())
                            .into(viewHolder.face);
                }

                // The thumbnail box is set on each bind because holders are recycled: 48x64 dp for
                // the doorbell resolution, otherwise 114x64 dp, about 16:9.
                ViewGroup.LayoutParams layoutParams = viewHolder.face.getLayoutParams();
                if (isDoorBellResolution) {
                    layoutParams.width = Utils.dip2px(mContext, 48f);
                    layoutParams.height = Utils.dip2px(mContext, 64f);
                } else {
                    layoutParams.width = Utils.dip2px(mContext, 114f);
                    layoutParams.height = Utils.dip2px(mContext, 64f);
                }
                viewHolder.face.setLayoutParams(layoutParams);

                // A new listener is attached on every bind so that it captures the record now
                // shown in this recycled holder.
                viewHolder.callLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(bellCallRecordInfo);
                        }
                    }
                });
                break;
            case 0:
                final ItemTitleViewHolder viewHolder0 = (ItemTitleViewHolder) holder;
                Calendar time0 = (Calendar) objectList.get(position);
                if (time0 != null) {
                    String text = "";
                    if (DateTimeUtil.isSameDay(time0, mToDayCalendar)) {
                        viewHolder0.date.setText(R.string.today);
                    } else {
                        // The year is added only when the header's day falls in a year other than
                        // the creation year.
                        if (time0.get(Calendar.YEAR) != mToDayCalendar.get(Calendar.YEAR)) {
                            text = text + time0.get(Calendar.YEAR);
                        }
                        // Calendar.MONTH counts from 0, hence the +1; a header for 5 March in the
                        // current year reads "3-5 " followed by that day's weekday name.
                        text = text + (time0.get(Calendar.MONTH) + 1) + "-"
                                + time0.get(Calendar.DAY_OF_MONTH) + " "
                                + mWeekdayNames[time0.get(Calendar.DAY_OF_WEEK)];
                        viewHolder0.date.setText(text);
                    }
                }
                break;
            default:

                break;
        }
    }

    @Override
    public int getItemCount() {
        return objectList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row type comes only from the element's class, so no separate type list has to be
        // kept in step with objectList.
        if (objectList.get(position) instanceof Calendar) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Holds the record-row views, bound by ButterKnife from the inflated layout when the holder is
     * constructed.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.line)
        View line;

        @BindView(R.id.call_time)
        TextView callTime;

        @BindView(R.id.face)
        ImageView face;

        @BindView(R.id.call_msg)
        TextView callMsg;

        @BindView(R.id.call_status)
        TextView callStatus;

        @BindView(R.id.call_layout)
        ConstraintLayout callLayout;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class ItemTitleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.date)
        TextView date;

        public ItemTitleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
