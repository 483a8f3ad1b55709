/*
 * Backs a list of leave-message items and builds one of two row layouts per item: a video row with
 * a SurfaceView for playback, and a voice row whose bubble widens with duration. The adapter owns
 * the item list, which changes through the add, insert, remove and clear methods or directly
 * through the live list that getList returns. Clicks on row parts become Handler messages carrying
 * the row position and the item. Playback, sending, saving and read marking are left to whoever
 * handles those messages; the adapter only reads each item's status and position fields to choose
 * what to show and which message to send. For video rows, each inflated view gets a surface
 * callback that passes its SurfaceHolder to LeaveMessageHelper under the row's message id, and
 * withdraws it when the view is reused for another row or the surface is destroyed.
 */
package com.oblatix.leavemessage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.oblatix.R;
import com.videogo.accountmgt.AccountMgtCtrl;
import com.videogo.leavemessage.LeaveMessageHelper;
import com.videogo.leavemessage.LeaveMessageItem;
import com.videogo.pre.http.bean.user.UserInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LeaveMessageAdapter extends BaseAdapter {
    private static final String TAG = "LeaveMessageAdapter";

    /**
     * View type ids returned by getItemViewType; they must stay below TYPE_MAX_COUNT because
     * getViewTypeCount reports that value.
     */
    public static final int TYPE_LEAVE_VOICE = 0;
    public static final int TYPE_LEAVE_VIDEO = 1;
    /**
     * 播放留言
     */
    public static final int MSG_PLAY_LEAVE_MESSAGE = 100;
    /**
     * 上传留言
     */
    public static final int MSG_SEND_LEAVE_MESSAGE = 101;
    /**
     * 标记视频留言已读
     */
    public static final int MSG_READ_LEAVE_MESSAGE = 102;
    /**
     * 保存留言
     */
    public static final int MSG_SAVE_LEAVE_MESSAGE = 103;
    /**
     * 停止播放
     */
    public static final int MSG_STOP_LEAVE_MESSAGE = 104;

    /**
     * 列表项类型数量
     */
    private static final int TYPE_MAX_COUNT = TYPE_LEAVE_VIDEO + 1;

    /**
     * Also cast to View.OnCreateContextMenuListener in getView, so the Activity passed to the
     * constructor must implement that interface, or binding the first row throws
     * ClassCastException.
     */
    private final Context mContext;

    /**
     * 数据处理回调
     */
    private Handler mHandler = null;
    /**
     * 留言列表
     */
    private List<LeaveMessageItem> mList = null;
    /**
     * 屏幕宽度
     */
    private int mScreenWidth = 0;
    /**
     * 视频留言布局参数
     */
    private LinearLayout.LayoutParams mVideoContentLyLp = null;
    /**
     * 当前用户头像
     */
    private Bitmap mUserAvater = null;

    /**
     * Used only by the surface callbacks, to attach or detach a play surface by message id.
     */
    private LeaveMessageHelper mLeaveMessageHelper = null;

    /**
     * screenWidth sets the width of every video row and, in getView, the range over which voice
     * bubbles grow.
     */
    public LeaveMessageAdapter(Activity ctx, Handler handler, int screenWidth) {
        mContext = ctx;
        mLeaveMessageHelper = LeaveMessageHelper.getInstance(ctx.getApplication());

        mList = new ArrayList<LeaveMessageItem>();
        mHandler = handler;
        mScreenWidth = screenWidth;

        // One LayoutParams object is shared by every video row, with a 16:9 height taken from the
        // width less 72dp; for example, if the screen width is 1080 and dip2px gives 216 for 72dp,
        // the height is (1080 - 216) * 9 / 16 = 486.
        mVideoContentLyLp = new LinearLayout.LayoutParams(
                mScreenWidth, (int) ((mScreenWidth - Utils.dip2px(mContext, 72))
                * 9f / 16f));
        mVideoContentLyLp.weight = 1;

        // Starts the avatar load here, so the bitmap may arrive only after some voice rows are
        // already bound.
        getHeadshot();
    }

    /**
     * Does nothing when no cached user info exists or its avatar path is empty, which leaves
     * mUserAvater null.
     */
    private void getHeadshot() {
        AccountMgtCtrl.getInstance();
        UserInfo userInfo = AccountMgtCtrl.getCachedUserInfo();
        if (null == userInfo) {
            return;
        }
        String avaterPath = userInfo.getAvatarPath();
        if (TextUtils.isEmpty(avaterPath)) {
            return;
        }
        LogUtil.debugLog(TAG, "getAvaterPath:" + avaterPath);
        // Glide loads the bitmap asynchronously, and the callback only stores it. Nothing here
        // refreshes the list, so rows show the avatar from their next bind onward.
        Glide.with(mContext).asBitmap().load(avaterPath)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource,
                                                Transition<? super Bitmap> transition) {
                        mUserAvater = resource;
                    }
                });
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made through it show up at the
     * next refresh.
     */
    public List<LeaveMessageItem> getList() {
        return mList;
    }

    public void addItem(LeaveMessageItem item) {
        mList.add(item);
    }

    /**
     * idx must lie between 0 and the current size inclusive, or ArrayList.add throws
     * IndexOutOfBoundsException.
     */
    public void insertItem(int idx, LeaveMessageItem item) {
        mList.add(idx, item);
    }

    public void removeItem(LeaveMessageItem item) {
        mList.remove(item);
    }

    /**
     * Removes only the first item whose id matches ignoring case; a null id leaves the list
     * unchanged.
     */
    public void removeItem(String messageId) {
        if (null == messageId || null == mList) {
            return;
        }
        int count = mList.size();

        for (int i = 0; i < count; i++) {
            LeaveMessageItem item = mList.get(i);
            if (item.getMessageId().equalsIgnoreCase(messageId)) {
                mList.remove(item);
                return;
            }
        }
    }

    /**
     * Sets every item's play state field back to 0, so after a refresh getView shows the idle
     * layouts and clicks send play rather than stop.
     */
    public void clearPlayStatus() {
        if (mList != null) {
            int count = mList.size();

            for (int i = 0; i < count; i++) {
                LeaveMessageItem item = mList.get(i);
                item.position = 0;
            }
        }
    }

    public void clear() {
        if (mList != null) {
            mList.clear();
        }
    }

    @Override
    public int getCount() {
        return (null != mList) ? mList.size() : 0;
    }

    /**
     * Returns null for a negative or past-the-end position; the surface callbacks rely on this
     * when their position is still -1.
     */
    @Override
    public LeaveMessageItem getItem(int position) {
        LeaveMessageItem item = null;
        if (position >= 0 && getCount() > position) {
            item = mList.get(position);
        }
        return item;
    }

    /**
     * Returns 0 both for a match in the first row and when there is no match or the id is null, so
     * the result alone does not show whether the item exists.
     */
    public int getItemPosition(String messageId) {
        int position = 0;
        if (null == messageId || null == mList) {
            return position;
        }
        int count = mList.size();

        for (int i = 0; i < count; i++) {
            LeaveMessageItem item = mList.get(i);
            if (item.getMessageId().equalsIgnoreCase(messageId)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * The id is the position itself, so a given item's id changes when rows are inserted or
     * removed above it.
     */
    @Override
    public long getItemId(int arg0) {
        LogUtil.debugLog(TAG, "getItemId arg0:" + arg0);
        return arg0;
    }

    /**
     * 返回值须小于{@link #getViewTypeCount}，请保持一致
     */
    @Override
    public int getItemViewType(int position) {
        // contentType 2 selects the video type and any other value selects voice; getView uses the
        // same test, so the two must stay in step for recycled views to carry the right holder.
        LeaveMessageItem item = getItem(position);

        if (2 == item.getContentType()) {
            return TYPE_LEAVE_VIDEO;
        } else {
            return TYPE_LEAVE_VOICE;
        }
    }

    /**
     * Because getItemViewType separates the two kinds, a non-null convertView always comes from a
     * row of the same kind, and its tag holds the matching holder type.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LeaveVideoViewHolder videoHolder = null;
        LeaveVoiceViewHolder voiceHolder = null;

        LeaveMessageItem item = getItem(position);
        if (null == item) {
            return convertView;
        }
        boolean isVideo = 2 == item.getContentType() ? true
                : false;

        if (isVideo) {
            LeaveMessageSurfaceHolderCallback shCallBack = null;
            // Listeners are attached only when a view is inflated; the position tags they read are
            // set again on every bind further down.
            if (null == convertView) {
                videoHolder = new LeaveVideoViewHolder();

                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.leavemessage_video_item, parent, false);

                videoHolder.createTimeTv = (TextView) convertView
                        .findViewById(R.id.create_time_tv);
                videoHolder.contentLy = (RelativeLayout) convertView
                        .findViewById(R.id.video_content_ly);
                videoHolder.playSv = (SurfaceView) convertView
                        .findViewById(R.id.play_sv);

                videoHolder.waitingPb = (ProgressBar) convertView
                        .findViewById(R.id.watting_pb);

                videoHolder.playIv = (ImageView) convertView
                        .findViewById(R.id.play_iv);
                videoHolder.newIv = (ImageView) convertView
                        .findViewById(R.id.new_iv);
                videoHolder.durationTv = (TextView) convertView
                        .findViewById(R.id.duration_tv);

                // Each inflated video view gets its own callback, kept in the SurfaceView's tag so
                // that a recycled view reuses it instead of adding another.
                shCallBack = new LeaveMessageSurfaceHolderCallback();
                shCallBack.setPosition(position);
                videoHolder.playSv.getHolder().addCallback(shCallBack);
                videoHolder.playSv.setTag(shCallBack);

                videoHolder.contentLy.setLayoutParams(mVideoContentLyLp);
                videoHolder.contentLy.setOnClickListener(mOnClickListener);
                videoHolder.contentLy.setTag(position);
                videoHolder.contentLy
                        .setOnCreateContextMenuListener((View.OnCreateContextMenuListener) mContext);

                videoHolder.playIv.setOnClickListener(mOnClickListener);
                videoHolder.playIv.setTag(position);

                convertView.setTag(videoHolder);
            } else {
                videoHolder = (LeaveVideoViewHolder) convertView.getTag();

                shCallBack = (LeaveMessageSurfaceHolderCallback) videoHolder.playSv
                        .getTag();
            }

            // Today's date is formatted with DATA_FORMAT to match the date part of createTime.
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(System.currentTimeMillis());
            String curDate = (String) DateFormat.format(DATA_FORMAT, instance);
            // yyyy-MM-dd HH:mm:ss，当天的留言只显示时分
            String dateText = item.getCreateTime();
            // A 19-character createTime that contains today's date shows only hours and minutes:
            // "<today> 09:05:33" is cut at the last colon to "<today> 09:05", then taken from
            // index 11, giving "09:05". Other values only lose their seconds, for example
            // "yyyy-MM-dd 09:05".
            if (dateText.contains(curDate)
                    && 19 == dateText.length()) {
                if (dateText.contains(":")) {
                    dateText = TextUtils.substring(dateText, 0,
                            dateText.lastIndexOf(":"));
                }
                videoHolder.createTimeTv.setText(TextUtils.substring(dateText,
                        11, dateText.length()));
            } else {
                if (dateText.contains(":")) {
                    dateText = TextUtils.substring(dateText, 0,
                            dateText.lastIndexOf(":"));
                }
                videoHolder.createTimeTv.setText(dateText);
            }
            videoHolder.createTimeTv.setVisibility(View.VISIBLE);

            // A status of 0 shows the new badge; clicking the video area in that state sends the
            // read message.
            if (item.getStatus() == 0) {
                videoHolder.newIv.setVisibility(View.VISIBLE);
            } else {
                videoHolder.newIv.setVisibility(View.GONE);
            }

            videoHolder.durationTv.setText(item.getDuration() + "\"");

            // Recycled views still hold tags from their earlier position, so they are reset here
            // for onClick to look up the right item.
            videoHolder.contentLy.setTag(position);
            videoHolder.playIv.setTag(position);

            videoHolder.playSv.setTag(shCallBack);
            // If this view was showing another position, setPosition first detaches that item's
            // play surface.
            shCallBack.setPosition(position);

            // The play state in item.position chooses what shows: 1 shows the surface and progress
            // bar, 2 the surface alone, 3 the surface and play icon, and any other value hides the
            // surface and shows the play icon.
            switch (item.position) {
                case 1:
                    videoHolder.playSv.setVisibility(View.VISIBLE);
                    videoHolder.waitingPb.setVisibility(View.VISIBLE);
                    videoHolder.playIv.setVisibility(View.GONE);
                    break;
                case 2:
                    videoHolder.playSv.setVisibility(View.VISIBLE);
                    videoHolder.waitingPb.setVisibility(View.GONE);
                    videoHolder.playIv.setVisibility(View.GONE);
                    break;
                case 3:
                    videoHolder.playSv.setVisibility(View.VISIBLE);
                    videoHolder.waitingPb.setVisibility(View.GONE);
                    videoHolder.playIv.setVisibility(View.VISIBLE);
                    break;

                default:
                    videoHolder.playSv.setVisibility(View.GONE);
                    videoHolder.waitingPb.setVisibility(View.GONE);
                    videoHolder.playIv.setVisibility(View.VISIBLE);
                    break;
            }

            convertView.setTag(videoHolder);
        } else {
            if (null == convertView) {
                voiceHolder = new LeaveVoiceViewHolder();

                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.leavemessage_voice_item, parent, false);

                voiceHolder.createTimeTv = (TextView) convertView
                        .findViewById(R.id.create_time_tv);

                voiceHolder.sendTipIv = (ImageView) convertView
                        .findViewById(R.id.send_tip_iv);
                voiceHolder.sendingPb = (ProgressBar) convertView
                        .findViewById(R.id.sending_pb);
                voiceHolder.contentLy = (RelativeLayout) convertView
                        .findViewById(R.id.voice_content_ly);
                voiceHolder.durationTv = (TextView) convertView
                        .findViewById(R.id.duration_tv);

                voiceHolder.statusIv = (ImageView) convertView
                        .findViewById(R.id.status_iv);
                voiceHolder.ownerIv = (ImageView) convertView
                        .findViewById(R.id.owner_iv);

                voiceHolder.contentLy.setOnClickListener(mOnClickListener);
                voiceHolder.contentLy.setTag(position);
                voiceHolder.contentLy
                        .setOnCreateContextMenuListener((View.OnCreateContextMenuListener) mContext);

                voiceHolder.sendTipIv.setOnClickListener(mOnClickListener);
                voiceHolder.sendTipIv.setTag(position);

                convertView.setTag(voiceHolder);
            } else {
                voiceHolder = (LeaveVoiceViewHolder) convertView.getTag();
            }

            // Until the avatar has loaded, the owner image keeps whatever the layout or an earlier
            // bind put there.
            if (mUserAvater != null) {
                voiceHolder.ownerIv.setImageBitmap(mUserAvater);
            }

            // 语音气泡宽度随时长增加
            int width = Math.max(0, mScreenWidth
                    - Utils.dip2px(mContext, 208));
            // The bubble grows from a 70dp minimum by duration/20 of the spare width, with integer
            // arithmetic. For example, if the screen is 1080 and 208dp gives 624, the spare width
            // is 456, so a 10-second message gets 10 * 456 / 20 = 228 plus the 70dp amount.
            // Durations above 20 extend past the spare width.
            width = item.getDuration() * width / 20
                    + Utils.dip2px(mContext, 70);

            // A new LayoutParams is made on every bind because each row's width depends on its own
            // duration.
            LinearLayout.LayoutParams voiceContentLyLp = new LinearLayout.LayoutParams(
                    width, Utils.dip2px(mContext, 50));
            voiceHolder.contentLy.setLayoutParams(voiceContentLyLp);

            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(System.currentTimeMillis());
            String curDate = (String) DateFormat.format(DATA_FORMAT, instance);
            // yyyy-MM-dd HH:mm:ss，当天的留言只显示时分
            String dateText = item.getCreateTime();
            // Uses the same time formatting as the video branch above.
            if (dateText.contains(curDate)
                    && 19 == dateText.length()) {
                if (dateText.contains(":")) {
                    dateText = TextUtils.substring(dateText, 0,
                            dateText.lastIndexOf(":"));
                }
                voiceHolder.createTimeTv.setText(TextUtils.substring(dateText,
                        11, dateText.length()));
            } else {
                if (dateText.contains(":")) {
                    dateText = TextUtils.substring(dateText, 0,
                            dateText.lastIndexOf(":"));
                }
                voiceHolder.createTimeTv.setText(dateText);
            }
            voiceHolder.createTimeTv.setVisibility(View.VISIBLE);

            int status = item.status;

            // Both indicators are hidden first so that a recycled row does not keep one from its
            // earlier item.
            voiceHolder.sendTipIv.setVisibility(View.GONE);
            voiceHolder.sendingPb.setVisibility(View.GONE);

            // Status 1, 5 or 9 shows the progress bar, and 2, 6 or 10 shows the tip icon that
            // onClick handles; any other status shows neither.
            switch (status) {
                case 1:
                case 5:
                case 9:
                    voiceHolder.sendingPb.setVisibility(View.VISIBLE);
                    break;
                case 2:
                case 6:
                case 10:
                    voiceHolder.sendTipIv.setVisibility(View.VISIBLE);
                    break;
            }

            AnimationDrawable recordDrawable;
            // Play states 2 and 3 show the animated background; every other state shows the static
            // image.
            switch (item.position) {
                case 2:
                case 3:
                    voiceHolder.statusIv
                            .setBackgroundResource(R.anim.leavemessage_dialog_anim);
                    recordDrawable = (AnimationDrawable) voiceHolder.statusIv
                            .getBackground();
                    // start is posted to the view's queue, so it runs after this bind returns and
                    // the new background is in place.
                    if (null != recordDrawable) {
                        voiceHolder.statusIv
                                .post(new Runnable() {
                                    @Override
                                    public void run() {
                                        recordDrawable.start();
                                    }
                                });
                    }
                    break;
                default:
                    voiceHolder.statusIv
                            .setBackgroundResource(R.drawable.leave_message_dialog3);
                    break;
            }

            voiceHolder.durationTv.setText(item.getDuration() + "\"");

            voiceHolder.contentLy.setTag(position);
            voiceHolder.sendTipIv.setTag(position);

            convertView.setTag(voiceHolder);
        }
        return convertView;
    }

    /**
     * 列表项点击处理，tag 为列表位置
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        // Each clickable view carries its row position as an Integer tag, set when the row is
        // bound.
        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            LeaveMessageItem item = getItem(position);

            int status = item.status;
            int viewId = v.getId();
            // When this item's play state is not 0, a tap on the video area sends stop; otherwise
            // it sends read only for an unread item, with status 0.
            if (viewId == R.id.video_content_ly) {
                if (item.position != 0) {
                    sendMessage(MSG_STOP_LEAVE_MESSAGE, position, item);
                } else {
                    if (item.getStatus() == 0) {
                        sendMessage(MSG_READ_LEAVE_MESSAGE, position, item);
                    }
                }
            } else if (viewId == R.id.play_iv) {
                // The play icon sends play only for statuses 4 through 8; any other status does
                // nothing.
                switch (status) {
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        sendMessage(MSG_PLAY_LEAVE_MESSAGE, position, item);
                        break;
                }
            } else if (viewId == R.id.send_tip_iv) {
                // The tip icon that getView shows for status 2, 6 or 10 sends a different message
                // for each: send for 2, play for 6, save for 10.
                switch (status) {
                    case 2:
                        sendMessage(MSG_SEND_LEAVE_MESSAGE, position, item);
                        break;
                    case 6:
                        sendMessage(MSG_PLAY_LEAVE_MESSAGE, position, item);
                        break;
                    case 10:
                        sendMessage(MSG_SAVE_LEAVE_MESSAGE, position, item);
                        break;
                }
            } else if (viewId == R.id.voice_content_ly) {
                // Same stop rule as the video area; otherwise play is sent only for the listed
                // statuses, so a row with status 1, 5 or 9 and no play state ignores the tap.
                if (item.position != 0) {
                    sendMessage(MSG_STOP_LEAVE_MESSAGE, position, item);
                } else {
                    switch (status) {
                        case 2:
                        case 3:
                        case 4:
                        case 6:
                        case 7:
                        case 8:
                        case 10:
                            sendMessage(MSG_PLAY_LEAVE_MESSAGE, position, item);
                            break;
                    }
                }
            }
        }
    };

    /**
     * Each message carries a MSG_ code in what, the row position in arg1 and the item in obj; with
     * no handler, the click is dropped.
     */
    private void sendMessage(int what, int arg1, Object obj) {
        if (null == mHandler) {
            return;
        }
        Message message = mHandler.obtainMessage();
        message.what = what;
        message.arg1 = arg1;
        message.obj = obj;
        this.mHandler.sendMessage(message);
    }

    /**
     * Must stay greater than every value getItemViewType returns.
     */
    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    /**
     * Caches the voice row's child views, looked up once when the view is inflated and reused when
     * it is recycled.
     */
    static class LeaveVoiceViewHolder {
        public TextView createTimeTv;
        public ImageView sendTipIv;
        public ProgressBar sendingPb;
        public RelativeLayout contentLy;
        public ImageView ownerIv;
        public TextView durationTv;
        public ImageView statusIv;
    }

    /**
     * Caches the video row's child views, including the SurfaceView whose tag holds the row's
     * surface callback.
     */
    static class LeaveVideoViewHolder {
        public TextView createTimeTv;
        public RelativeLayout contentLy;
        public SurfaceView playSv;
        public ImageView newIv;
        public ProgressBar waitingPb;
        public ImageView playIv;
        public TextView durationTv;
    }

    /**
     * Matches the date part of createTime so that getView's contains test can spot today's
     * messages.
     */
    private static final String DATA_FORMAT = "yyyy-MM-dd";

    /**
     * Ties a recycled video view's surface to whichever row the view currently shows, keyed by
     * that row's message id in LeaveMessageHelper.
     */
    class LeaveMessageSurfaceHolderCallback implements SurfaceHolder.Callback {
        /**
         * Starts at -1 so that the first setPosition finds no item and detaches nothing.
         */
        private int position = -1;

        private LeaveMessageSurfaceHolderCallback() {
        }

        public void setPosition(int position) {
            if (this.position != position) {
                LeaveMessageItem item = getItem(this.position);
                // The lookup uses the previous position, so the item this surface was showing is
                // detached. surfaceCreated binds the new item once this view's surface exists.
                if (null != item) {// 位置发生改变时解除播放画面
                    mLeaveMessageHelper
                            .setPlaySurface(item.getMessageId(), null);
                }
            }
            this.position = position;
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Binds the new surface to the row this view shows now; if the position is out of
            // range, nothing is bound.
            LeaveMessageItem item = getItem(position);
            if (null != item) {
                mLeaveMessageHelper
                        .setPlaySurface(item.getMessageId(), holder);
            }
        }

        /**
         * Size or format changes are not passed to LeaveMessageHelper; only creation and
         * destruction are.
         */
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Detaches by the current position's message id, so the helper is not left holding a
            // destroyed surface.
            LeaveMessageItem item = getItem(position);
            if (null != item) {
                mLeaveMessageHelper.setPlaySurface(item.getMessageId(), null);
            }
        }
    }
}
