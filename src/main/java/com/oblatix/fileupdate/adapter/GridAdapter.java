/*
 * Binds a list of FileInfo items to grid_item cells, showing either an upload state marker or a
 * selection marker plus a thumbnail for each file. setFileList copies the items into the adapter's
 * own list. getView reuses or inflates a cell, tags it with its FileInfo and calls updateView,
 * which can also be called directly to refresh one cell. Images and video frames come from
 * ThumbManager, which is given the item and a ThumbCallback so the view can be refreshed when a
 * thumbnail becomes ready.
 */
package com.oblatix.fileupdate.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.fileupdate.entity.FileInfo;
import com.oblatix.fileupdate.entity.ThumbCallback;
import com.oblatix.fileupdate.util.ThumbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地文件在Grid模式下的Adapter
 */
public class GridAdapter extends BaseAdapter {

    private ArrayList<FileInfo> list = new ArrayList<FileInfo>();
    private LayoutInflater inflater = null;
    private ThumbCallback call = null;
    private ThumbManager thumdStore = null;

    public GridAdapter(Context context, ThumbManager thumdStore, ThumbCallback call) {
        list = new ArrayList<FileInfo>();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.thumdStore = thumdStore;
        this.call = call;
    }

    /**
     * Copies the items, so later changes to the caller's list do not affect the grid; a null
     * argument leaves the grid empty.
     */
    public synchronized void setFileList(List<FileInfo> tfileList) {
        list.clear();
        if (tfileList != null) {
            list.addAll(tfileList);
        } else {
            list.clear();
        }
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
        // The bound check is position + 1 <= size: with 5 items position 4 returns the last item
        // and position 5 returns null.
        if (list != null && postion + 1 <= getCount()) {
            return list.get(postion);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public synchronized View getView(int position, View convertView,
                                     ViewGroup parent) {
        RelativeLayout newView;
        if (convertView != null) {
            // Recycled views are cast to RelativeLayout, so the root of grid_item must stay a
            // RelativeLayout.
            newView = (RelativeLayout) convertView;
        } else {
            newView = (RelativeLayout) inflater.inflate(
                    R.layout.grid_item, null);
        }
        if (list != null && position < list.size()) {
            FileInfo info = list.get(position);
            // The tag lets callers find the FileInfo for a cell, for example to call updateView on
            // it after a thumbnail or state change.
            newView.setTag(info);
            updateView(info, newView);
        }
        return newView;

    }

    public void updateView(FileInfo info, View view) {
        if (info == null || view == null) {
            return;
        }
        // Locks the FileInfo so its upload state and selection are read together while other code
        // that synchronizes on the same item is held off.
        synchronized (info) {
            view.findViewById(R.id.play_icon).setVisibility(View.INVISIBLE);
            View tag = view.findViewById(R.id.tag);
            TextView wait_tag = (TextView) view.findViewById(R.id.wait_tag);
            View uploading_bar = view.findViewById(R.id.uploading_bar);

            if (info.uploadFile != null) {
                // All three markers are hidden first, then at most one is shown by state: 1 or 2
                // shows the progress bar with the file's percent, 0 the waiting text, 3 the
                // success text, 4 the failed text, and 5 leaves everything hidden.
                tag.setVisibility(View.INVISIBLE);// 默认不显示
                wait_tag.setVisibility(View.INVISIBLE);
                uploading_bar.setVisibility(View.INVISIBLE);
                if (info.uploadFile.uploadState == 2 || info.uploadFile.uploadState == 1) {
                    uploading_bar.setVisibility(View.VISIBLE);
                    ((ProgressBar) uploading_bar)
                            .setProgress(info.uploadFile.getUploadPercent());
                }
                if (info.uploadFile.uploadState == 0) {
                    wait_tag.setVisibility(View.VISIBLE);
                    wait_tag.setText(R.string.waiting_for_updading);
                }
                if (info.uploadFile.uploadState == 3) {
                    tag.setVisibility(View.INVISIBLE);
                    wait_tag.setVisibility(View.VISIBLE);
                    wait_tag.setText(R.string.r1_upload_success);
                }
                if (info.uploadFile.uploadState == 4) {
                    wait_tag.setVisibility(View.VISIBLE);
                    wait_tag.setText(R.string.r1_upload_failed);
                }
                if (info.uploadFile.uploadState == 5) {
                    tag.setVisibility(View.INVISIBLE);
                }
            } else {
                uploading_bar.setVisibility(View.INVISIBLE);
                wait_tag.setVisibility(View.INVISIBLE);
                // Files without an upload record show the selection icon, filled when selected and
                // empty otherwise.
                if (info.isSelected()) {
                    tag.setVisibility(View.VISIBLE);
                    ((ImageView) tag).setImageResource(R.drawable.icn_select_sel);
                } else {
                    tag.setVisibility(View.VISIBLE);
                    ((ImageView) tag).setImageResource(R.drawable.icn_select);
                }
            }
            // Type 1 gets the music icon; types 2 and 3 ask ThumbManager for a thumbnail and show
            // the default image until it returns one, and type 3 also shows the play icon.
            if (info.getType() == 1) {
                ((ImageView) (view.findViewById(R.id.image)))
                        .setImageResource(R.drawable.music);
            } else if (info.getType() == 2 || info.getType() == 3) {
                Bitmap bitmap = thumdStore.getThumb(info.getPath(),
                        info.getType(), info, call);
                if (bitmap != null) {
                    ((ImageView) (view.findViewById(R.id.image)))
                            .setImageBitmap(bitmap);
                } else {
                    ((ImageView) (view.findViewById(R.id.image)))
                            .setImageResource(R.drawable.default_img);
                }

                if (info.getType() == 3) {
                    view.findViewById(R.id.play_icon).setVisibility(
                            View.VISIBLE);
                }
            } else {
                ((ImageView) (view.findViewById(R.id.image)))
                        .setImageResource(R.drawable.default_img);
            }
        }
    }

}
