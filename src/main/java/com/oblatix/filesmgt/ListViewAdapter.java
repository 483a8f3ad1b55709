/*
 * Flattens a list of ImagesManagerActivity.Item groups into ListView rows. Each group gives one
 * header row followed by one row per three of its images. getCount, getItemViewType and getView
 * all walk mList the same way to map a flat position back to a group and to the index of that
 * row's first image, so the three must stay in step. Each image row holds three cells that
 * itemRefresh fills with a Glide thumbnail and a watermark. When DownloadHelper has a task for the
 * file, the cell also shows download progress or retry controls wired to the download listener.
 */
package com.oblatix.filesmgt;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.oblatix.R;
import com.videogo.filesmgt.Image;
import com.videogo.localmgt.download.DownloadHelper;
import com.videogo.localmgt.download.TaskBean;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.widget.RoundProgressBar;

import java.util.List;

/**
 * 设备图片列表
 */

public class ListViewAdapter extends BaseAdapter {
    private static final String TAG = "ListViewAdapter";
    /**
     * Groups shown by the adapter. setList stores the caller's list itself, so addItem and clear
     * change that same list. While it is null, getCount returns 0.
     */
    private List<ImagesManagerActivity.Item> mList = null;
    /** 布局参数 */
    private LinearLayout.LayoutParams mItemLp = null;
    /**
     * Shared DownloadHelper instance, queried for every cell by the image's file path.
     */
    private DownloadHelper downloadHelper;

    /**
     * Callbacks for download cells: onClick fires on a long press of the download area or the
     * retry icon, and onRetry on a tap of the retry icon.
     */
    public interface OnDownloadItemClickListener {
        void onClick(TaskBean bean, Image mItem, ImagesManagerActivity.Item parentItem);

        void onRetry(TaskBean bean);
    }

    /**
     * Row view types reported to the ListView, with TYPE_MAX_COUNT as their number, so a recycled
     * view is only handed back for a row of the same type.
     */
    private static final int TYPE_DATE = 0;
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_MAX_COUNT = 2;

    private final Context mContext;
    private View.OnClickListener mImageViewOnClickListener;
    private OnDownloadItemClickListener onDownloadItemClickListener;
    private RequestBuilder<Drawable> mRequestBuilder;

    public ListViewAdapter(Context c) {
        mContext = c;
        // One Glide request template is reused for every thumbnail, with the same cache background
        // drawable for placeholder, error and null models.
        RequestOptions requestOptions = new RequestOptions().error(R.drawable.images_cache_bg).fallback(R.drawable.images_cache_bg).placeholder(R.drawable.images_cache_bg);
        mRequestBuilder = Glide.with(mContext).asDrawable().apply(requestOptions);
        // Each cell is a third of the screen width in a 16:9 shape: for a 1080 px wide screen w is
        // 360 and h is (int) 202.5 = 202.
        int w = LocalInfo.getInstance().screenWidth / 3;
        int h = (int) (w * 9f / 16f);
        mItemLp = new LinearLayout.LayoutParams(w, h);
        downloadHelper = DownloadHelper.getInstance();

    }

    public List<ImagesManagerActivity.Item> getList() {
        return mList;
    }

    public void setList(List<ImagesManagerActivity.Item> mList) {
        this.mList = mList;
    }

    /**
     * setList must have been called first, since mList is used as is.
     */
    public void addItem(ImagesManagerActivity.Item item) {
        mList.add(item);
    }

    /**
     * Calls clear on every group before emptying the list itself.
     */
    public void clear() {
        if (mList != null) {
            int size = mList.size();
            for (int i = 0; i < size; i++) {
                ImagesManagerActivity.Item item = mList.get(i);
                item.clear();
            }
            mList.clear();
        }
    }

    @Override
    public int getCount() {
        // One header row per group plus ceil(images / 3) image rows: two groups with 4 and 3
        // images give 2 + 2 + 1 = 5 rows.
        int count = 0;
        if (mList != null) {
            count = mList.size();
            for (int i = 0; i < mList.size(); i++) {
                ImagesManagerActivity.Item item = mList.get(i);
                if (item.mImageList != null) {
                    count += (item.mImageList.size() / 3) + (item.mImageList.size() % 3 > 0 ? 1 : 0);
                }
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Rows have no single backing object, so null is returned.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Splits an eight-character string into parts of 4, 2 and 2 characters joined by dots, so
     * 12345678 becomes 1234.56.78. Any other length gives null.
     */
    private String transToShowString(String dateString) {
        String result = null;
        if (dateString.length() != 8) {
            return result;
        }
        StringBuilder date = new StringBuilder();
        date.append(dateString.subSequence(0, 4));
        date.append(".");
        date.append(dateString.substring(4, 6));
        date.append(".");
        date.append(dateString.substring(6, 8));
        result = date.toString();
        return result;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // beginPosition holds the 1-based row number of the current group's header. index stays -1
        // for a header row and otherwise becomes the position in mImageList of the row's first
        // image. With a first group of 4 images, position 0 is its header, position 1 gives index
        // 0, position 2 gives index 3, and position 3 is the next group's header.
        int beginPosition = 0;
        int index = -1;
        ImagesManagerActivity.Item item = null;
        for (int i = 0; i < mList.size(); i++) {
            item = mList.get(i);
            beginPosition++;
            if (beginPosition == position + 1) {
                break;
            }
            if (item.mImageList != null) {
                // / 3  取整除 ,  % 3  取余数
                int endPosition = beginPosition + (item.mImageList.size() / 3) + (item.mImageList.size() % 3 > 0 ? 1 : 0);
                if (position + 1 <= endPosition) {
                    // (position - beginPosition) is the 0-based image row within the group, times
                    // three images per row.
                    index = (position + 1 - beginPosition - 1) * 3;
                    break;
                }
                // Moves past this group's image rows so the next group's header lands right after
                // them.
                beginPosition = endPosition;
            }

        }
        ViewHolder holder = null;
        // A recycled view already matches the row's type because getItemViewType uses the same
        // mapping, so only fresh views choose their layout by index.
        if (view == null) {
            holder = new ViewHolder();
            if (index >= 0) {
                view = LayoutInflater.from(mContext).inflate(R.layout.images_manager_infoitem, viewGroup, false);
                holder.temRl = (RelativeLayout) view.findViewById(R.id.imageview_layout1);
                holder.temRl.setLayoutParams(mItemLp);

                holder.temR2= (RelativeLayout)view.findViewById(R.id.imageview_layout2);
                holder.temR2.setLayoutParams(mItemLp);
                holder.temR3= (RelativeLayout)view.findViewById(R.id.imageview_layout3);
                holder.temR3.setLayoutParams(mItemLp);

                // The image click listener is attached only when a row is inflated, so
                // setOnImageClickListener has to be called before rows are created to reach every
                // cell.
                if (mImageViewOnClickListener != null) {
                    holder.temRl.findViewById(R.id.imageview1).setOnClickListener(mImageViewOnClickListener);
                    holder.temR2.findViewById(R.id.imageview1).setOnClickListener(mImageViewOnClickListener);
                    holder.temR3.findViewById(R.id.imageview1).setOnClickListener(mImageViewOnClickListener);
                }
            } else {

                view = LayoutInflater.from(mContext).inflate(R.layout.images_manager_dateitem, viewGroup, false);
                holder.day = (TextView) view.findViewById(R.id.day);
            }

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        view.setId(position);
        // Cells past the end of the group get a null image, which itemRefresh hides. For a group
        // of 4 images, the second row shows one cell and two gone ones.
        if (item != null && index >= 0) {
            Image temImage1 = null;
            if (item.mImageList.size() > index) {
                temImage1 = item.mImageList.get(index);
            }
            itemRefresh(temImage1, holder.temRl, item);

            Image temImage2 = null;
            if (item.mImageList.size() > index + 1) {
                temImage2 = item.mImageList.get(index + 1);
            }
            itemRefresh(temImage2, holder.temR2, item);

            Image temImage3 = null;
            if (item.mImageList.size() > index + 2) {
                temImage3 = item.mImageList.get(index + 2);
            }
            itemRefresh(temImage3, holder.temR3, item);
        } else {
            if (holder != null && item != null) {
                String dataString = transToShowString(item.mName);
                if (holder.day != null) {
                    holder.day.setText(dataString);
                }

            }
        }
        return view;
    }

    /**
     * Binds one of the three cells of a row. Cells are recycled, so each branch resets the
     * visibility, tags, colors and listeners it relies on rather than assuming a fresh layout.
     */
    private void itemRefresh(final Image mImage, View parentView, final ImagesManagerActivity.Item item) {
        final ImageView icon = (ImageView) parentView.findViewById(R.id.imageview1);
        ImageView flagView = (ImageView) parentView.findViewById(R.id.video_file_watermark1);
        final View llyDownload = parentView.findViewById(R.id.llyDownload1);
        final View imgRetry = parentView.findViewById(R.id.imgRetry1);
        final TextView tvDownloadInfo = (TextView) parentView.findViewById(R.id.tvDownloadInfo1);
        final RoundProgressBar pbRound = (RoundProgressBar) parentView.findViewById(R.id.pbRound1);

        if (mImage != null) {
            parentView.setVisibility(View.VISIBLE);
            // A null task means the cell shows no download area.
            final TaskBean bean = downloadHelper.findTaskByPath(mImage.filePath);

            icon.setTag(mImage.thumbPath);
            // Cancels any Glide request still pending for this recycled ImageView, so an older
            // thumbnail cannot land on it after the new one.
            Glide.with(mContext).clear(icon);
            mRequestBuilder.load("file://" + mImage.thumbPath).into(icon);
            icon.setVisibility(View.VISIBLE);
            // Type 1 images get the watermark; a download task found below overrides this.
            flagView.setVisibility(mImage.type == 1 ? View.VISIBLE : View.INVISIBLE);
            if (bean != null) {
                flagView.setVisibility(View.INVISIBLE);
                parentView.setTag(bean.filePath);
                LogUtil.debugLog(TAG, "bean.getFilePath()" + bean.filePath);
                // White is set first because the waiting state turns the bar and text gray, and a
                // recycled cell would otherwise keep that gray.
                pbRound.progressColor = mContext.getResources().getColor(R.color.white);
                pbRound.invalidate();
                tvDownloadInfo.setTextColor(mContext.getResources().getColor(R.color.white));
                if (bean.state == 3) {// 下载成功,更新界面 隐藏下载布局 显示视频标识
                    llyDownload.setVisibility(View.GONE);
                    flagView.setVisibility(View.VISIBLE);
                }
                // 下载中
                else if (bean.state == 1) {
                    llyDownload.setVisibility(View.VISIBLE);
                    pbRound.setVisibility(View.VISIBLE);
                    imgRetry.setVisibility(View.GONE);
                    int progress = 0;
                    if (bean.fileInfo.getFileSize() != 0) {
                        // Percent done from bytes, computed in float: 512 of 2048 bytes gives 25.
                        // A zero file size leaves the value at 0 instead of dividing by zero.
                        progress = (int) ((bean.downloadedSize * 1.f / bean.fileInfo.getFileSize()) * 100);
                    }
                    pbRound.setProgress(progress);
                    tvDownloadInfo.setText(R.string.dowloading);
                }
                //等待下载
                else if (bean.state == 5) {
                    llyDownload.setVisibility(View.VISIBLE);
                    imgRetry.setVisibility(View.GONE);
                    pbRound.setVisibility(View.VISIBLE);
                    tvDownloadInfo.setText(R.string.wait_to_download);
                    pbRound.setProgress(0);
                    pbRound.progressColor = mContext.getResources().getColor(R.color.upgrade_gray);
                    pbRound.invalidate();
                    tvDownloadInfo.setTextColor(mContext.getResources().getColor(R.color.upgrade_gray));
                } else { // 下载失败
                    llyDownload.setVisibility(View.VISIBLE);
                    imgRetry.setVisibility(View.VISIBLE);
                    pbRound.setVisibility(View.GONE);
                    tvDownloadInfo.setText(R.string.dowload_failed);

                }
                // The listeners are replaced on each bind so they capture this cell's current task
                // and image. They call onDownloadItemClickListener directly, so it has to be set
                // before a download cell can be pressed.
                llyDownload.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        onDownloadItemClickListener.onClick(bean, mImage, item);
                        return true;
                    }
                });
                imgRetry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDownloadItemClickListener.onRetry(bean);
                    }
                });
                imgRetry.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        onDownloadItemClickListener.onClick(bean, mImage, item);

                        return true;
                    }
                });
            } else {
                llyDownload.setVisibility(View.GONE);
                // The tag is reset so the cell no longer carries a previous task's path.
                parentView.setTag("");
            }
        } else {
            // Empty cell: it is hidden, and its bitmap and tag are cleared so nothing from the
            // recycled cell shows through.
            parentView.setVisibility(View.GONE);
            icon.setVisibility(View.INVISIBLE);
            flagView.setVisibility(View.INVISIBLE);
            icon.setTag(null);
            icon.setImageBitmap(null);
        }

    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Must map positions exactly as getView does, since the ListView uses this type to pick
        // recycled views. A position matching a group header gives TYPE_DATE, and one inside a
        // group's image rows gives TYPE_IMAGE.
        int beginPosition = 0;
        int index = -1;
        ImagesManagerActivity.Item item = null;
        for (int i = 0; i < mList.size(); i++) {
            item = mList.get(i);
            beginPosition++;
            if (beginPosition == position + 1) {
                break;
            }
            if (item.mImageList != null) {
                // / 3  取整除 ,  % 3  取余数
                int endPosition = beginPosition + (item.mImageList.size() / 3) + (item.mImageList.size() % 3 > 0 ? 1 : 0);
                if (position + 1 <= endPosition) {
                    index = (position + 1 - beginPosition - 1) * 3;
                    break;
                }
                beginPosition = endPosition;
            }
            index = -1;

        }
        if (index >= 0) {
            return TYPE_IMAGE;
        } else {
            return TYPE_DATE;
        }
    }


    public void setOnImageClickListener(View.OnClickListener onImageClickListener) {
        mImageViewOnClickListener = onImageClickListener;
    }

    public OnDownloadItemClickListener getOnDownloadItemClickListener() {
        return onDownloadItemClickListener;
    }

    public void setOnDownloadItemClickListener(OnDownloadItemClickListener onDownloadItemClickListener) {
        this.onDownloadItemClickListener = onDownloadItemClickListener;
    }

    /**
     * Image rows fill the three cell layouts, and header rows fill only day.
     */
    static class ViewHolder {
        public RelativeLayout temRl, temR2, temR3;
        public TextView day;
    }

}
