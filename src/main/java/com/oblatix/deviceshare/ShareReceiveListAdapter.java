/*
 * Binds a list of received shares to rows showing the device name, the owner, the share time and
 * accept/reject buttons. The adapter keeps its own copy of the list, which setShareReceiveInfoList
 * replaces whole. Row views are recycled through a ViewHolder stored in each row's tag. Each
 * button carries its row's NewShareInfo as a tag, and the adapter is the click listener for all of
 * them, sending each tap by view id to the registered OnShareOperationListener.
 */
package com.oblatix.deviceshare;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.restful.bean.resp.share.NewShareInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShareReceiveListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * The adapter owns this list: incoming lists are copied into it, not kept.
     */
    private List<NewShareInfo> shareReceiveInfoList = new ArrayList<>();
    private Context context;
    /**
     * Length of the yyyy-MM-dd date prefix that transformDate compares with today.
     */
    private static final int SHARETIME_MINE_LENGTH = 10;
    private OnShareOperationListener onShareOperationListener;

    public ShareReceiveListAdapter(Context context) {
        this.context = context;
    }

    public void setShareReceiveInfoList(List<NewShareInfo> shareReceiveInfoList) {
        // A null list leaves the current rows as they are rather than clearing them.
        if (shareReceiveInfoList == null) {
            return;
        }
        this.shareReceiveInfoList.clear();
        this.shareReceiveInfoList.addAll(shareReceiveInfoList);
    }

    /**
     * Must be set before any row button is clicked, because onClick calls it without a null check.
     */
    public void setOnShareOperationListener(@NonNull OnShareOperationListener listener) {
        onShareOperationListener = listener;
    }

    @Override
    public int getCount() {
        return shareReceiveInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row gets inflated and given a holder, while a recycled row reuses the holder from
        // its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.share_receive_list_item_1, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        NewShareInfo shareReceiveInfo = shareReceiveInfoList.get(position);
        viewHolder.name.setText(shareReceiveInfo.getDeviceName());
        viewHolder.from.setText(context.getResources().getString(R.string.from) + shareReceiveInfo.getOwner());
        String shareTime = shareReceiveInfo.getShareTime();
        // Only times longer than the 10-character date part are rewritten. For a time shaped like
        // yyyy-MM-dd HH:mm:ss whose date is today, the result is the 'today' string followed by "
        // HH:mm:ss". Other dates, and empty or short times, are shown unchanged.
        if (!TextUtils.isEmpty(shareTime) && shareTime.length() > SHARETIME_MINE_LENGTH) {
            String date = transformDate(shareTime.substring(0, SHARETIME_MINE_LENGTH));
            shareTime = date + shareTime.substring(SHARETIME_MINE_LENGTH);
        }
        viewHolder.time.setText(shareTime);
        // Listeners and tags are set again on every bind, so a recycled row's buttons point at the
        // share now shown, not the one the row held before.
        viewHolder.reject.setOnClickListener(this);
        viewHolder.accept.setOnClickListener(this);
        viewHolder.reject.setTag(shareReceiveInfo);
        viewHolder.accept.setTag(shareReceiveInfo);
        return convertView;
    }

    private String transformDate(String haseDate) {
        Date date = new Date();
        // Today's date is formatted with the default time zone and then compared as an exact
        // string with the yyyy-MM-dd prefix.
        String defaultDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
        String result = "";
        if (defaultDate.equals(haseDate)) {
            result = context.getResources().getString(R.string.playback_video_today);
        } else {
            result = haseDate;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // The tag was set in getView. The button's id picks accept or reject, and any other id is
        // ignored.
        NewShareInfo shareReceiveInfo = (NewShareInfo) v.getTag();
        switch (v.getId()) {
            case R.id.accept:
                onShareOperationListener.onAccept(shareReceiveInfo);
                break;
            case R.id.reject:
                onShareOperationListener.onReject(shareReceiveInfo);
                break;
            default:
                break;
        }
    }

    public interface OnShareOperationListener {
        void onAccept(NewShareInfo shareInfo);

        void onReject(NewShareInfo shareInfo);
    }

    /**
     * Caches the row's subviews. The cover is hidden in every row, so rows show no image.
     */
    static class ViewHolder {
        final View rootView;
        final ImageView cover;
        final TextView name;
        final TextView from;
        final TextView time;
        final TextView accept;
        final TextView reject;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.cover = (ImageView) rootView.findViewById(R.id.cover);
            this.name = (TextView) rootView.findViewById(R.id.name);
            this.from = (TextView) rootView.findViewById(R.id.from);
            this.time = (TextView) rootView.findViewById(R.id.time);
            this.accept = (TextView) rootView.findViewById(R.id.accept);
            this.reject = (TextView) rootView.findViewById(R.id.reject);
            cover.setVisibility(View.GONE);
        }
    }
}
