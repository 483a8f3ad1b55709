/*
 * Binds the received invitations to list rows, each showing a channel name, the description from
 * getMyDesc, a modified time, and accept and reject buttons. The invitation list is the caller's
 * own object, so this adapter's remove and the caller's edits act on the same data. Rows are
 * recycled through ViewHolder, and each bind rewrites the button tags with the current position.
 * The adapter itself is the click listener: it reads that tag and forwards the position to the
 * registered OnClickListener.
 */
package com.oblatix.share;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.oblatix.R;
import com.videogo.restful.bean.resp.InviteInfo;
import com.videogo.widget.AnimatedDismissAdapter;

import java.util.Calendar;
import java.util.List;

public class ShareReceiveListAdapter extends AnimatedDismissAdapter implements View.OnClickListener {
    private List<InviteInfo> mInviteInfos;
    private RequestBuilder<Drawable> mRequestBuilder;

    /**
     * Callback for the row buttons; position is the list index the row had when it was last bound.
     */
    public interface OnClickListener {
        void onRejectButtonClick(BaseAdapter adapter, View v, int position);

        void onAcceptButtonClick(BaseAdapter adapter, View v, int position);
    }

    private OnClickListener mListener;

    static class ViewHolder {
        ViewGroup imageLayout;
        ProgressBar imageProgress;
        ImageView image;
        TextView from;
        TextView name;
        TextView time;
        Button reject;
        Button accept;
    }

    public ShareReceiveListAdapter(Context context, ListView listView, List<InviteInfo> inviteInfos) {
        super(context, listView);

        mInviteInfos = inviteInfos;
        mRequestBuilder = Glide.with(context).asDrawable().apply(new RequestOptions().error(R.drawable.event_list_fail_pic).placeholder(R.drawable.head_shot));
    }

    public void setOnClickListener(OnClickListener l) {
        mListener = l;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        if(mInviteInfos == null) return 0;
        return mInviteInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mInviteInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift when a row is removed.
        return position;
    }

    @Override
    public Object remove(int position) {
        // Deletes from the shared list and returns the removed invitation.
        return mInviteInfos.remove(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.share_receive_list_item, parent, false);
            holder.imageLayout = (ViewGroup) view.findViewById(R.id.share_image_layout);
            holder.imageProgress = (ProgressBar) view.findViewById(R.id.share_image_progress);
            holder.image = (ImageView) view.findViewById(R.id.share_image);
            holder.name = (TextView) view.findViewById(R.id.share_name);
            holder.from = (TextView) view.findViewById(R.id.share_from);
            holder.time = (TextView) view.findViewById(R.id.share_time);
            holder.accept = (Button) view.findViewById(R.id.accept_button);
            holder.reject = (Button) view.findViewById(R.id.reject_button);
            holder.image.setDrawingCacheEnabled(false);
            holder.image.setWillNotCacheDrawing(true);
            // Listeners are attached once per inflated row; the position they act on comes from
            // the tag set on each bind.
            holder.accept.setOnClickListener(this);
            holder.reject.setOnClickListener(this);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // Tags are reset on each bind because a recycled row may now show a different position.
        holder.imageLayout.setTag(position);
        holder.accept.setTag(position);
        holder.reject.setTag(position);

        InviteInfo inviteInfo = (InviteInfo) getItem(position);

        // The image is reset to a fixed drawable on each bind, so a recycled row shows no leftover
        // picture.
        holder.image.setImageResource(R.drawable.notify_bg);

        holder.name.setText(inviteInfo.getChannelName());
        holder.from.setText(inviteInfo.getMyDesc());
        // The modified time is a string of epoch milliseconds; a non-numeric value makes
        // Long.parseLong throw NumberFormatException.
        long gmtModified = Long.parseLong(inviteInfo.getGmtModified());
        holder.time.setText(formatTime(gmtModified));
        return view;
    }

    private String formatTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        Calendar today = Calendar.getInstance();
        // The same calendar day in the default time zone gives the localized today label plus the
        // time; any other day gives the full date and time.
        if (today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) && today.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)) {
            return context.getString(R.string.today) + DateFormat.format(" kk:mm:ss", calendar).toString();
        } else {
            return DateFormat.format("yyyy-MM-dd kk:mm:ss", calendar).toString();
        }
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // Clicks are ignored until a listener is registered; the view id picks the callback
            // and the tag gives the row position.
            switch (v.getId()) {
                case R.id.reject_button:
                    int position1 = (Integer) v.getTag();
                    mListener.onRejectButtonClick(this, v, position1);
                    break;
                case R.id.accept_button:
                    int position = (Integer) v.getTag();
                    mListener.onAcceptButtonClick(this, v, position);
                    return;
            }
        }
    }
}
