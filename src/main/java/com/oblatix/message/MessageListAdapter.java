/*
 * Backs a pinned-section message list that mixes alarm log entries and leave-message items,
 * grouped under date headers. setList parses each item's creation time and inserts a Calendar
 * header whenever the day differs from the previous item's day. Calendar entries become pinned
 * view type 0, and messages become view type 1. Check state lives in one map keyed by logId or
 * message id. The checkbox listener, checkAll and uncheckAll write to it, and setList keeps only
 * entries that were true. Row clicks, long-press menus and checkbox taps find their item through a
 * position tag and are forwarded to OnClickListener. Alarm pictures load through Glide, carrying
 * decryption info as a request option.
 */
package com.oblatix.message;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.oblatix.R;
import com.videogo.alarm.AlarmLogInfo;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.alarm.AlarmType;
import com.videogo.exception.GlideExtraException;
import com.videogo.glide.OblatixFileLoader;
import com.videogo.glide.decrypt.DecryptFileInfo;
import com.videogo.glide.progress.ProgressTarget;
import com.videogo.leavemessage.LeaveMessageItem;
import com.videogo.widget.PinnedSectionListView;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 消息中心adapter
 */
public class MessageListAdapter extends BaseAdapter implements View.OnClickListener, View.OnCreateContextMenuListener,
        CompoundButton.OnCheckedChangeListener, PinnedSectionListView.PinnedSectionListAdapter {
    /**
     * 删除的menuId
     */
    public static final int MENU_DEL_ID = 2;
    /**
     * 管理的menuId
     */
    public static final int MENU_MORE_ID = 3;
    /**
     * 日期格式化
     */
    private final DateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * context
     */
    private Context mContext;
    /**
     * 最近一个的日期
     */
    private Calendar mLastDate;
    /**
     * 数据源
     */
    private List<Object> mObjects;
    /**
     * 监听器
     */
    private OnClickListener mOnClickListener;
    /**
     * check状态
     */
    private Map<String, Boolean> mCheckStates;
    /**
     * 是否处于check模式
     */
    private boolean mCheckMode;
    /**
     * 数据集是否发生了改变
     */
    private boolean mDataSetChanged;
    /**
     * 提取星期名称，如"星期一" "星期二" ...
     */
    private final String[] mWeekdayNames = DateFormatSymbols.getInstance(Locale.getDefault()).getWeekdays();
    /**
     * 未读小红点
     */
    private Drawable unReadDot;
    /**
     * glide请求构造器
     */
    private RequestBuilder<Drawable> mRequestBuilder;

    /**
     * When true, onCreateContextMenu adds no items and does not notify the listener.
     */
    private boolean mNoMenu;

    private MessageListAdapter(Context context) {
        mCheckStates = new HashMap<String, Boolean>();
        mContext = context;

        // Holds the placeholder and error drawables for every picture that loadImage requests
        // through this builder.
        mRequestBuilder = Glide.with(context).asDrawable().apply(new RequestOptions()
                .placeholder(R.drawable.default_cover_02)
                .error(R.drawable.event_list_fail_pic));

        unReadDot = mContext.getResources().getDrawable(R.drawable.message_item_unread_dot);
    }

    /**
     * 构造方法
     *
     * @param list 数据源
     */
    public MessageListAdapter(Context context, List<? extends Object> list) {
        this(context);
        setList(list);
        unReadDot = mContext.getResources().getDrawable(R.drawable.message_item_unread_dot);
    }

    /**
     * 设置list
     *
     * @param list 数据源
     */
    public void setList(List<? extends Object> list) {
        // A null list leaves the current rows and check states unchanged.
        if (null == list) {
            return;
        }
        List<Object> objects = new ArrayList<Object>();
        String stamp;
        // The previous check map is kept aside so selections can survive a refresh. Only ids that
        // appear in the new list and were checked are copied into the fresh map.
        Map<String, Boolean> stampCheckStates = mCheckStates;
        mCheckStates = new HashMap<String, Boolean>();
        mLastDate = null;
        // One Calendar is reused for every parse, so each header added to the list must be a
        // clone, or later items would move it.
        Calendar current = Calendar.getInstance();
        for (Object vo : list) {
            try {
                // Any item that is not a LeaveMessageItem is cast to AlarmLogInfoEx, so the list
                // may hold only these two types.
                if (vo instanceof LeaveMessageItem) {
                    stamp = ((LeaveMessageItem) vo).getMessageId();
                } else {
                    stamp = ((AlarmLogInfoEx) vo).logId;
                }
                String createTimeStr;
                if (vo instanceof LeaveMessageItem) {
                    createTimeStr = ((LeaveMessageItem) vo).getCreateTime();
                } else {
                    createTimeStr = ((AlarmLogInfoEx) vo).createTime;
                }
                current.setTime(mDateFormat.parse(createTimeStr));
                // Each item is compared only with the last header. Items on days A, A, B give
                // [header A, item, item, header B, item], so the list must be ordered by day; days
                // A, B, A would add a second A header.
                if (null == mLastDate || !isSameDate(mLastDate, current)) {
                    mLastDate = (Calendar) current.clone();
                    objects.add(mLastDate);
                }
                objects.add(vo);
                Boolean checkState = stampCheckStates.get(stamp);
                if (null != checkState && checkState) {
                    mCheckStates.put(stamp, true);
                }
            } catch (ParseException e) {
            }
        }
        // An item whose time does not parse is left out; the items before and after it are kept.
        mObjects = objects;
    }

    /**
     * Same calendar day in the same year, compared in each Calendar's own time zone; the time of
     * day is ignored.
     */
    private boolean isSameDate(Calendar date1, Calendar date2) {
        return date1.get(Calendar.DAY_OF_YEAR) == date2.get(Calendar.DAY_OF_YEAR)
                && date1.get(Calendar.YEAR) == date2.get(Calendar.YEAR);
    }

    /**
     * 设置list item 点击监听器
     *
     * @param onClickListener 监听器
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public void setNoMenu(boolean noMenu) {
        this.mNoMenu = noMenu;
    }

    /**
     * 设置check模式，默认false
     *
     * @param mode check模式
     */
    public void setCheckMode(boolean mode) {
        // Turning check mode off clears every selection and redraws; turning it on keeps any
        // existing entries.
        if (mCheckMode != mode) {
            mCheckMode = mode;
            if (!mode) {
                uncheckAll();
            }
        }
    }

    /**
     * 判断是否全部选中
     */
    public boolean isCheckAll() {
        // Headers and items without an id are skipped, so an empty or header-only list counts as
        // all checked.
        for (Object object : mObjects) {
            String id = null;
            if (object instanceof AlarmLogInfoEx) {
                id = ((AlarmLogInfoEx) object).logId;
            } else if (object instanceof LeaveMessageItem) {
                id = ((LeaveMessageItem) object).getMessageId();
            }
            if (null == id) {
                continue;
            }
            Boolean check = mCheckStates.get(id);
            if (null == check || !check) {
                return false;
            }
        }

        return true;
    }

    /**
     * 全部选中
     */
    public void checkAll() {
        // Marks every message id true, then redraws so the visible checkboxes show it.
        for (Object object : mObjects) {
            String id = null;
            if (object instanceof AlarmLogInfoEx) {
                id = ((AlarmLogInfoEx) object).logId;
            } else if (object instanceof LeaveMessageItem) {
                id = ((LeaveMessageItem) object).getMessageId();
            }
            if (null == id) {
                continue;
            }
            mCheckStates.put(id, true);
        }
        notifyDataSetChanged();
    }

    /**
     * 全部不选中
     */
    public void uncheckAll() {
        mCheckStates.clear();
        notifyDataSetChanged();
    }

    /**
     * 取得选中的id
     *
     * @return id列表
     */
    public List<String> getCheckedIds() {
        List<String> checkIds = new ArrayList<String>();

        // The map can hold false entries written by onCheckedChanged, so only true values are
        // returned. The order follows HashMap iteration, not list order.
        for (Map.Entry<String, Boolean> checkState : mCheckStates.entrySet()) {
            if (null != checkState.getValue() && checkState.getValue()) {
                checkIds.add(checkState.getKey());
            }
        }

        return checkIds;
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public int getViewTypeCount() {
        // Two types let ListView recycle header rows and message rows separately, so a reused view
        // always matches the layout in its holder.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return mObjects.get(position) instanceof Calendar ? 0 : 1;
    }

    @Override
    public Object getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change whenever setList inserts or removes
        // headers.
        return position;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder holder;
        if (null == contentView) {
            holder = new ViewHolder();
            if (type == 0) {
                contentView = LayoutInflater.from(mContext).inflate(R.layout.message_list_section, parent, false);

                holder.timeText = (TextView) contentView.findViewById(R.id.message_time);
            } else {
                contentView = LayoutInflater.from(mContext).inflate(R.layout.message_list_item, parent, false);

                holder.check = (CheckBox) contentView.findViewById(R.id.message_check);
                holder.timeText = (TextView) contentView.findViewById(R.id.message_time);
                holder.layout = (ViewGroup) contentView.findViewById(R.id.message_layout);
                holder.image = (ImageView) contentView.findViewById(R.id.message_image);
                holder.fromTip = (TextView) contentView.findViewById(R.id.message_from_tip);
                holder.from = (TextView) contentView.findViewById(R.id.message_from);
                holder.type = (TextView) contentView.findViewById(R.id.message_type);
                holder.imageProgress = (ProgressBar) contentView.findViewById(R.id.message_image_progress);
                holder.unreadDot = (ImageView) contentView.findViewById(R.id.message_unread);

                holder.image.setDrawingCacheEnabled(false);
                holder.image.setWillNotCacheDrawing(true);
                // Listeners are attached once, when the row is created; each handler finds its
                // item through the position tag that is set on every bind.
                holder.layout.setOnCreateContextMenuListener(this);
                holder.layout.setOnClickListener(this);
                holder.check.setOnClickListener(this);
                holder.check.setOnCheckedChangeListener(this);
            }
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        if (type == 0) {
            Calendar calendar = (Calendar) getItem(position);
            String date;
            // A header for today shows the today string. Any other day is built by hand:
            // Calendar.MONTH is zero-based, so month index 0 prints as 1. DAY_OF_WEEK runs from 1
            // to 7, which matches getWeekdays, whose index 0 is empty.
            if (isSameDate(calendar, Calendar.getInstance())) {
                date = mContext.getString(R.string.today);
            } else {
                date = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-"
                        + calendar.get(Calendar.DAY_OF_MONTH) + " (" + mWeekdayNames[calendar.get(Calendar.DAY_OF_WEEK)] + ")";
            }
            holder.timeText.setText(date);
        } else {
            // Tags are set on every bind because a recycled row may now show another position.
            holder.layout.setTag(R.id.tag_key_position, position);
            holder.check.setTag(R.id.tag_key_position, position);
            holder.check.setVisibility(mCheckMode ? View.VISIBLE : View.GONE);
            Object object = getItem(position);
            if (object instanceof AlarmLogInfoEx) {
                AlarmLogInfoEx data = (AlarmLogInfoEx) object;
                // The position tag was set just before this, so when setChecked fires
                // onCheckedChanged, the value is written back under this row's own id.
                if (mCheckMode) {
                    Boolean check = mCheckStates.get(data.logId);
                    holder.check.setChecked(null == check ? false : check);
                }
                AlarmType alarmType = data.getAlarmType();
                // Doorbell alarms show the text carried in the alarm, and flow alarms format the
                // flow text into the type's string. Keyboard-lock alarms parse the lock type as a
                // decimal int for the format. Every other type shows its plain string.
                switch (alarmType) {
                    case DOORBELL_ALARM:
                        holder.type.setText(data.alarmText);
                        break;
                    case FLOW_EXCEED_ALARM:
                        String flow = data.getFlowText();
                        holder.type.setText(String.format(mContext.getString(alarmType.getTextResId()), flow));
                        break;
                    case KEYBOARD_LOCK_ALARM:
                        String lockType = data.getLockType();
                        holder.type.setText(String.format(mContext.getString(alarmType.getTextResId()), Integer.parseInt(lockType)));
                        break;
                    default:
                        holder.type.setText(mContext.getString(alarmType.getTextResId()));
                        break;
                }
                // A readStatus of 0 shows the unread dot; INVISIBLE keeps the dot's space, so the
                // row layout does not shift.
                holder.unreadDot.setVisibility(data.readStatus == 0 ? View.VISIBLE : View.INVISIBLE);
                holder.from.setText(data.deviceName);
                // Shows only the part after the first space, so "yyyy-MM-dd 08:15:00" displays as
                // "08:15:00". Without a space, no time is shown.
                if (!TextUtils.isEmpty(data.alarmTime) && data.alarmTime.split(" ").length > 1) {
                    holder.timeText.setText(data.alarmTime.split(" ")[1]);
                } else {
                    holder.timeText.setText(null);
                }
                // Progress is reset and shown before the picture source is chosen; the branches
                // below hide it when nothing is loading.
                holder.imageProgress.setProgress(0);
                holder.imageProgress.setVisibility(View.VISIBLE);
                AlarmLogInfo alarmLogInfo = data.linkedAlarmInfo;
                // A linked detector-camera alarm shows the linked entry's picture in place of this
                // entry's own picUrl.
                if (alarmLogInfo != null && alarmLogInfo.getAlarmType() == AlarmType.DETECTOR_IPC_LINK) {
                    if (!mDataSetChanged) {
                        loadImage(holder, alarmLogInfo);
                    }
                }
                //有image id时，从网络加载图片
                else if (!TextUtils.isEmpty(data.picUrl)) {
                    if (!mDataSetChanged) {
                        loadImage(holder, data);
                    }
                } else {
                    // Clearing cancels any Glide request still pending on this recycled ImageView,
                    // so a late result cannot replace the type icon.
                    Glide.with(mContext).clear(holder.image);
                    holder.image.setBackgroundResource(R.drawable.message_a1_bg);
                    holder.image.setImageResource(alarmType.getDrawableResId());
                    holder.imageProgress.setVisibility(View.GONE);
                }
            } else if (object instanceof LeaveMessageItem) {
                LeaveMessageItem data = (LeaveMessageItem) object;
                if (mCheckMode) {
                    Boolean check = mCheckStates.get(data.getMessageId());
                    holder.check.setChecked(null == check ? false : check);
                }
                holder.type.setText(R.string.receice_leave_msg_video);

                holder.unreadDot.setVisibility(data.getStatus() == 0 ? View.VISIBLE : View.INVISIBLE);
                holder.from.setText(data.getDeviceName());
                if (data.getCreateTime() != null) {
                    // As with alarms, only the part after the first space is shown.
                    holder.timeText.setText(data.getCreateTime().split(" ")[1]);
                } else {
                    holder.timeText.setText(null);
                }

                // Leave messages always show a fixed icon; any earlier Glide request on the
                // recycled view is cleared first.
                Glide.with(mContext).clear(holder.image);
                holder.image.setImageResource(R.drawable.message_f1);
                holder.imageProgress.setVisibility(View.GONE);
            }
        }

        return contentView;
    }

    /**
     * Loads an alarm picture. The encrypt serial and checksum travel to OblatixFileLoader as a
     * request option so the file can be decrypted.
     */
    private void loadImage(final ViewHolder viewHolder, AlarmLogInfo data) {
        // The background set by the no-picture branch is removed, and notify_bg fills the view
        // until Glide sets its placeholder.
        viewHolder.image.setBackgroundDrawable(null);
        viewHolder.image.setImageResource(R.drawable.notify_bg);

        DecryptFileInfo decryptFileInfo = new DecryptFileInfo(data.encryptSerial, data.encryptCheckSum);
        // The encrypt serial and checksum are passed only as a request option; nothing here
        // decrypts them.
        RequestOptions requestOptions = new RequestOptions().set(OblatixFileLoader.EXTRA_OPTION, decryptFileInfo);
        mRequestBuilder.apply(requestOptions)
                .load(data.picUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // A failure that carries the extra error shows the encrypted-picture icon
                        // and returns true, so Glide skips its own error drawable. Any other
                        // failure returns false, and the builder's error drawable appears.
                        boolean hasExtraError = GlideExtraException.hasExtraError(e);
                        if (hasExtraError) {
                            viewHolder.image.setImageResource(R.drawable.alarm_encrypt_image_mid);
                        }
                        viewHolder.imageProgress.setVisibility(View.GONE);
                        return hasExtraError;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        viewHolder.imageProgress.setVisibility(View.GONE);
                        // Returning false lets the target set the loaded drawable as usual.
                        return false;
                    }
                })
                .into(new ProgressTarget<Drawable>(data.picUrl, viewHolder.image) {
                    // Shows the progress bar again, starting from zero, each time a load starts on
                    // this target.
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        viewHolder.imageProgress.setProgress(0);
                        viewHolder.imageProgress.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onProgress(String imageUrl, long bytesRead, long totalBytes, boolean isDone, View view) {

                    }
                });

    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only date headers stay pinned at the top while scrolling.
        return viewType == 0;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.message_layout:
                int layoutPos = (Integer) view.getTag(R.id.tag_key_position);
                if (mCheckMode) {
                    // In check mode a row tap toggles the row's checkbox. The toggle fires
                    // onCheckedChanged, so the map is updated before the listener receives the new
                    // state.
                    CheckBox check = (CheckBox) view.findViewById(R.id.message_check);
                    check.toggle();
                    if (null != mOnClickListener) {
                        mOnClickListener.onCheckClick(this, check, layoutPos, check.isChecked());
                    }
                } else if (null != mOnClickListener) {
                    mOnClickListener.onItemClick(this, view, layoutPos);
                }
                break;
            case R.id.message_check:
                int checkPos = (Integer) view.getTag(R.id.tag_key_position);
                // A tapped checkbox has already toggled before onClick runs, so isChecked is the
                // new state.
                boolean check = ((CheckBox) view).isChecked();
                if (null != mOnClickListener) {
                    mOnClickListener.onCheckClick(this, view, checkPos, check);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The menu appears only outside check mode and when menus are enabled. The listener then
        // receives the long-pressed position so it can act on the chosen item.
        if (!mCheckMode && !mNoMenu) {
            menu.add(0, MENU_DEL_ID, 0, mContext.getString(R.string.delete));
            int menuPos = (Integer) v.getTag(R.id.tag_key_position);
            menu.add(0, MENU_MORE_ID, 0, mContext.getString(R.string.localmgt_management_txt));

            if (null != mOnClickListener) {
                mOnClickListener.onItemLongClick(this, v, menuPos);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This runs both for user taps and for setChecked in getView, and it records false as well
        // as true; getCheckedIds filters out the false entries.
        int pos = (Integer) buttonView.getTag(R.id.tag_key_position);
        Object object = getItem(pos);
        if (object instanceof AlarmLogInfoEx) {
            mCheckStates.put(((AlarmLogInfoEx) object).logId, isChecked);
        } else if (object instanceof LeaveMessageItem) {
            mCheckStates.put(((LeaveMessageItem) object).getMessageId(), isChecked);
        }
    }

    /**
     * 内部各view结构
     *
     */
    class ViewHolder {
        /**
         * 时间
         */
        TextView timeText;
        /**
         * 来自
         */
        TextView fromTip;
        TextView from;
        /**
         * 消息类型
         */
        TextView type;
        /**
         * 消息条目
         */
        ViewGroup layout;
        /**
         * 消息配图
         */
        ImageView image;
        /**
         * 图片加载进度条
         */
        ProgressBar imageProgress;
        /**
         * check
         */
        CheckBox check;
        /**
         * 未读图标
         */
        ImageView unreadDot;
    }

    /**
     * 点击接口
     *
     *
     */
    public interface OnClickListener {
        /**
         * 条目点击
         *
         * @param adapter  adapter
         * @param view     view
         * @param position 位置
         */
        void onItemClick(BaseAdapter adapter, View view, int position);

        /**
         * 条目长按
         *
         * @param adapter  adapter
         * @param view     view
         * @param position 位置
         */
        void onItemLongClick(BaseAdapter adapter, View view, int position);

        /**
         * check点击
         *
         * @param adapter  adapter
         * @param view     view
         * @param position 位置
         * @param checked  是否check了
         */
        void onCheckClick(BaseAdapter adapter, View view, int position, boolean checked);
    }
}
