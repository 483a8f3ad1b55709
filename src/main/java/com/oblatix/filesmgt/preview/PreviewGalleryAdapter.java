package com.oblatix.filesmgt.preview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.oblatix.R;
import com.videogo.filesmgt.Image;
import com.videogo.util.LogUtil;
import com.videogo.widget.sdk.Gallery;
import com.videogo.widget.zoomgallery.ZoomImageView;

import java.util.List;

public class PreviewGalleryAdapter extends BaseAdapter {

    /**
     * getItemViewType reports these types so a recycled page always has the layout of its type;
     * TYPE_MAX_COUNT is their number.
     */
    private final static int TYPE_PICTURE = 0;
    private final static int TYPE_VIDEO = 1;
    private final static int TYPE_MAX_COUNT = TYPE_VIDEO + 1;

    private List<Image> mImageList = null;
    private Context mContext = null;
    private RequestBuilder<Drawable> mRequestBuilder;
    private View.OnClickListener mPlayClickListener = null;
    /** 屏幕宽度和高度 */
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    private int mStatusBarHeight = 0;

    /**
     * 参数position 不显示imageview, 否则显示
     **/
    private int mImageInvisiblePosition = -1;

    /**
     * 参数position 不显示play button , 否则显示
     **/
    private int mButtonInvisiblePosition = -1;

    public PreviewGalleryAdapter(Context context, List<Image> imageList) {
        mImageList = imageList;
        mContext = context;
        // Placeholder and error both show the cover drawable.
        RequestOptions requestOptions = new RequestOptions().error(R.drawable.my_cover620).placeholder(R.drawable.my_cover620);
        mRequestBuilder = Glide.with(mContext).asDrawable().apply(requestOptions);
    }

    public void setScreenWidthHeight(int width, int height) {
        mScreenWidth = width;
        mScreenHeight = height;
    }

    public void setStatusBarHeight(int height) {
        mStatusBarHeight = height;
    }

    public void setInvisiblePosition(int imageInvisiblePostion, int buttonInvisibilePosition) {
        // The initial -1 matches no position, so nothing is hidden until this is called.
        mImageInvisiblePosition = imageInvisiblePostion;
        mButtonInvisiblePosition = buttonInvisibilePosition;
    }

    public void setPlayClickListener(View.OnClickListener listener) {
        mPlayClickListener = listener;
    }

    @Override
    public int getCount() {
        if (mImageList != null) {
            return mImageList.size();
        }
        return 0;
    }

    @Override
    public Image getItem(int position) {
        // Positions at or past the end give null, which getItemViewType treats as a picture.
        if (mImageList != null && getCount() > position) {
            return mImageList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            // The play listener is bound only on inflation, so setPlayClickListener has to come
            // first to reach every video page.
            if (getItemViewType(position) == TYPE_VIDEO) {
                view = LayoutInflater.from(mContext).inflate(R.layout.image_detail_video_item, viewGroup, false);
                holder.imageview = (ImageView) view.findViewById(R.id.imagedetail_video_imageview);
                holder.imagebtn = (ImageButton) view.findViewById(R.id.imagedetail_playback_play_btn);
                holder.imagebtn.setOnClickListener(mPlayClickListener);
            } else {
                holder.imageview = new ZoomImageView(mContext);
                holder.imageview.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
                view = holder.imageview;
                // The zoom view is also stored under its own tag key, so it can be fetched from
                // the page without the holder.
                view.setTag(R.id.tag_key_zoom_imageview, holder.imageview);
            }
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Image image = mImageList.get(position);
        if (image != null) {
            loadDrawable(image, holder.imageview);
        }
        // Visibility is set on every bind, since a recycled page may have been hidden for another
        // position.
        holder.imageview.setVisibility(position == mImageInvisiblePosition ? View.INVISIBLE : View.VISIBLE);
        if (getItemViewType(position) == TYPE_VIDEO) {
            holder.imagebtn.setVisibility(position == mButtonInvisiblePosition ? View.INVISIBLE : View.VISIBLE);
        }
        return view;
    }

    public void loadDrawable(final Image imageItem, final ImageView mDefPreviewImageView) {
        // Does nothing when there is no view. Both callbacks return false, so Glide still puts the
        // error drawable or the loaded image into the view itself.
        if(mDefPreviewImageView != null) {
            // Cancel the request for the view's earlier item before loading this one. Type 1 loads
            // thumbPath, others filePath.
            Glide.with(mContext).clear(mDefPreviewImageView);
            mRequestBuilder.load("file://" + (imageItem.type == 1 ?  imageItem.thumbPath : imageItem.filePath)).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if(imageItem.type == 1) {
                        int bitmapWidth = resource.getIntrinsicWidth();
                        int bitmapHeight = resource.getIntrinsicHeight();
                        // The float casts keep the ratios from being truncated. A 640x360 drawable
                        // on a 1080x1920 screen with a 60 px status bar gets scale 1.6875, giving
                        // a 1080x607 view centered in its parent.
                        float scale = Math.min(mScreenWidth / (float)bitmapWidth, (mScreenHeight - mStatusBarHeight) / (float) bitmapHeight);
                        int w = (int) (bitmapWidth * scale);
                        int h = (int) (bitmapHeight * scale);
                        LogUtil.infoLog("PreviewGalleryAdapter", "onPostExecute w:" + w + ", h:" + h);
                        RelativeLayout.LayoutParams pms = new RelativeLayout.LayoutParams(w, h);
                        pms.alignWithParent = true;
                        pms.addRule(RelativeLayout.CENTER_IN_PARENT);
                        mDefPreviewImageView.setLayoutParams(pms);
                    }
                    return false;
                }
            }).into(mDefPreviewImageView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Image item = getItem(position);
        if (item != null) {
            if (item.type == 1) {
                return TYPE_VIDEO;
            } else {
                return TYPE_PICTURE;
            }
        }
        return TYPE_PICTURE;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    static class ViewHolder {
        public ImageView imageview;
        public ImageButton imagebtn;
    }
}
