/*
 * Binds a list of FileInfo items to list_item rows that show name, size, date, thumbnail and an
 * upload status with one action button. The adapter keeps the caller's list rather than a copy, so
 * removeItem and outside changes act on the same list. getView reuses or inflates a row, tags it
 * with its FileInfo and calls updateView. Button clicks come back to the adapter, which forwards
 * them to the listener set through setListener. The button's tag holds the row's FileInfo.
 */
package com.oblatix.fileupdate.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.fileupdate.entity.FileInfo;
import com.oblatix.fileupdate.entity.ThumbCallback;
import com.oblatix.fileupdate.util.ThumbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地文件在列表模式下的适配器
 */
public class ListThumbnailAdapter extends BaseAdapter implements OnClickListener {

    private OnClickListener listener = null;
    private List<FileInfo> list = new ArrayList<FileInfo>();
    private LayoutInflater inflater = null;
    private ThumbManager thumdStore = null;
    private Context context = null;
    private ThumbCallback call = null;
    private Resources resources = null;

    public ListThumbnailAdapter(Context context, ThumbManager thumdStore, ThumbCallback call) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.thumdStore = thumdStore;
        this.call = call;
        this.context = context;
        this.resources = context.getResources();
    }

    public synchronized void setFileList(List<FileInfo> list) {
        // Keeps the reference, so removeItem changes the caller's list and outside changes show up
        // at the next refresh.
        this.list = list;
    }

    public void setListener(OnClickListener l) {
        this.listener = l;
    }

    @Override
    public synchronized int getCount() {
        if (list == null)
            return 0;
        else
            return list.size();
    }

    @Override
    public synchronized Object getItem(int postion) {
        // With 5 items position 4 passes the position + 1 <= size check, while position 5 returns
        // null.
        if (list != null && postion + 1 <= getCount())
            return list.get(postion);
        else {
            return null;
        }

    }

    public synchronized boolean removeItem(FileInfo info) {
        if (list != null) {
            // Uses List.remove, so it removes the first equal item and returns false when the item
            // is absent or the list is null.
            return list.remove(info);
        } else {
            return false;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public synchronized View getView(int position, View convertView,
                                     ViewGroup parent) {
        View view_tag = convertView;
        if (view_tag == null)
            view_tag = inflater.inflate(R.layout.list_item, null);

        if (list != null && position < list.size()) {
            view_tag.setTag(list.get(position));

            updateView(list.get(position), view_tag);
        }
        return view_tag;

    }

    public void updateView(FileInfo info, View view) {
        // Rows whose FileInfo has no uploadFile are not updated at all, since every field below
        // depends on the upload state.
        if (info == null || view == null || info.uploadFile == null) {
            return;
        }
        // Locks the FileInfo so its state and percent are read together while other code that
        // synchronizes on the same item is held off.
        synchronized (info) {
            view.findViewById(R.id.play_icon).setVisibility(View.INVISIBLE);
            ImageView image = (ImageView) view.findViewById(R.id.image);
            Button btn = (Button) view.findViewById(R.id.button);
            // The adapter is the button's click handler and the FileInfo is its tag, so the
            // external listener can get the row's file with v.getTag().
            btn.setOnClickListener(this);
            btn.setTag(info);
            ProgressBar pb_uploading = (ProgressBar) view.findViewById(R.id.list_uploading);
            TextView tv_upload_wait = (TextView) view.findViewById(R.id.list_upload_wait);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView size = (TextView) view.findViewById(R.id.fileSize);
            TextView date = (TextView) view.findViewById(R.id.fileDate);

            name.setText(info.getName());
            size.setText(info.getDisplaySize());
            date.setText(info.getDisplayDate());
            // State 0 shows the waiting text and an enabled cancel button.
            if (info.uploadFile.uploadState == 0) {
                tv_upload_wait.setText(R.string.waiting_for_updading);
                btn.setEnabled(true);
                btn.setText(R.string.cancel);
                btn.setTextColor(resources.getColor(R.color.auto_wifi_blue));
                btn.setBackgroundResource(R.drawable.btn_r1_retry_selector);
                pb_uploading.setVisibility(View.INVISIBLE);
                tv_upload_wait.setVisibility(View.VISIBLE);
            }

            // States 1 and 2 show the progress bar with the file's percent; the cancel button is
            // enabled only when the upload reports it can still be cancelled.
            if (info.uploadFile.uploadState == 2 || info.uploadFile.uploadState == 1) {
                if (info.uploadFile.isCancelAble()) {
                    btn.setEnabled(true);
                } else {
                    btn.setEnabled(false);
                }
                btn.setText(R.string.cancel);
                btn.setTextColor(resources.getColor(R.color.auto_wifi_blue));
                btn.setBackgroundResource(R.drawable.btn_r1_retry_selector);
                pb_uploading.setVisibility(View.VISIBLE);
                tv_upload_wait.setVisibility(View.INVISIBLE);
                pb_uploading.setProgress(info.uploadFile.getUploadPercent());
            }
            // State 3 shows a disabled finished label with no button background and hides both
            // status views.
            if (info.uploadFile.uploadState == 3) {
                btn.setEnabled(false);
                btn.setText(R.string.finished);
                btn.setTextColor(resources.getColor(R.color.gray_text));
                btn.setBackgroundDrawable(null);
                pb_uploading.setVisibility(View.INVISIBLE);
                tv_upload_wait.setVisibility(View.INVISIBLE);
            }

            // State 4 turns the button into an enabled refresh action and shows the failed text.
            if (info.uploadFile.uploadState == 4) {
                btn.setEnabled(true);
                btn.setText(R.string.refresh);
                btn.setTextColor(resources.getColor(R.color.white));
                btn.setBackgroundResource(R.drawable.btn_r1_upload_selector);
                pb_uploading.setVisibility(View.INVISIBLE);
                tv_upload_wait.setVisibility(View.VISIBLE);
                tv_upload_wait.setText(R.string.r1_upload_failed);
            }


            // State 5 shows a disabled cancelling label and hides both status views.
            if (info.uploadFile.uploadState == 5) {
                btn.setEnabled(false);
                btn.setBackgroundResource(R.drawable.btn_r1_upload_selector);
                btn.setText(R.string.r1_cancel_ing);
                btn.setTextColor(context.getResources().getColor(R.color.color_r1_cancel_color));
                pb_uploading.setVisibility(View.INVISIBLE);
                tv_upload_wait.setVisibility(View.INVISIBLE);
            }
            // Type 1 gets the music icon; types 2 and 3 request a thumbnail from ThumbManager and
            // fall back to the default image, and type 3 also shows the play icon.
            if (info.getType() == 1) {
                ((ImageView) (view.findViewById(R.id.image)))
                        .setImageResource(R.drawable.music);
            } else if (info.getType() == 2 || info.getType() == 3) {
                Bitmap bitmap = thumdStore.getThumb(info.getPath(),
                        info.getType(), info, call);
                if (null != bitmap) {
                    image.setImageBitmap(bitmap);
                } else {
                    image.setImageResource(R.drawable.default_img);
                }

                if (info.getType() == 3) {
                    view.findViewById(R.id.play_icon).setVisibility(
                            View.VISIBLE);
                }
            } else {
                image.setImageResource(R.drawable.default_img);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped when no listener has been set.
        if (listener != null) {
            listener.onClick(v);
        }
    }

}
