/*
 * Shows a list of voice and video leave-messages, drawing each row from a LeaveMessageItem and
 * turning taps into Handler messages for the owning screen. The caller fills and edits the item
 * list through the add, insert, remove and clear methods, none of which notify the list, so the
 * caller must refresh it afterwards. getView uses getItemViewType to pick one of two layouts and
 * reuses their view holders. Each clickable child view carries its row position in its tag, and
 * the shared click listener maps the view id and item status to a message whose arg1 is that
 * position and whose obj is the item. The user's avatar is loaded in the background when the
 * adapter is built and appears in voice rows drawn after it arrives.
 */
package com.oblatix.leavemessage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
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
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.leavemessage.LeaveMessageItem;
import com.videogo.pre.http.bean.user.UserInfo;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LeaveMessageListViewAdapter extends BaseAdapter {
	private static final String TAG = "LeaveMessageListViewAdapter";
	/**
	 * 播放留言消息
	 */
	public static final int MSG_PLAY_LEAVE_MESSAGE = 100;
	/**
	 * 发送留言消息
	 */
	public static final int MSG_SEND_LEAVE_MESSAGE = 101;
	/**
	 * 读取留言消息
	 */
	public static final int MSG_READ_LEAVE_MESSAGE = 102;
	/**
	 * 保存并重试留言消息
	 */
	public static final int MSG_SAVE_LEAVE_MESSAGE = 103;
	/**
	 * 停止播放留言消息
	 */
	public static final int MSG_STOP_LEAVE_MESSAGE = 104;

	public static final int TYPE_VOICE_MAIL = 0;
	public static final int TYPE_VIDEO_MAIL = 1;
	/**
	 * The view types are numbered 0 and 1, so the count is the highest type plus one, as ListView
	 * requires every type to lie in [0, count).
	 */
	private static final int TYPE_MAX_COUNT = TYPE_VIDEO_MAIL + 1;
	private final Context mContext;
	private Handler mHandler = null;

	private List<LeaveMessageItem> mList = null;
	private View.OnCreateContextMenuListener mOnCreateContextMenuListener = null;
	private int mScreenWidth = 0;
	/**
	 * Stays null until the Glide load in getHeadshot completes, and voice rows skip the avatar
	 * while it is null.
	 */
	private Bitmap mUserAvater = null;

	public LeaveMessageListViewAdapter(Context context, Handler handler, int screenWidth) {
		mContext = context;
		mList = new ArrayList<LeaveMessageItem>();
		mHandler = handler;
		mScreenWidth = screenWidth;
		getHeadshot();
	}

	/**
	 * Reads the cached account info and, when an avatar path is present, loads it asynchronously
	 * into mUserAvater; with no cached user or an empty path, nothing is loaded.
	 */
	private void getHeadshot() {
		AccountMgtCtrl.getInstance();
		UserInfo userInfo = AccountMgtCtrl.getCachedUserInfo();
		if (userInfo != null) {
			String getAvaterPath = userInfo.getAvatarPath();
			if (!TextUtils.isEmpty(getAvaterPath)) {
				LogUtil.printLog(TAG, "getAvaterPath:" + getAvaterPath);
				Glide.with(mContext).asBitmap().load(getAvaterPath).into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
						mUserAvater = resource;
					}
				});
			}
		}
	}

	public List<LeaveMessageItem> getList() {
		return mList;
	}

	public void addItem(LeaveMessageItem item) {
		mList.add(item);
	}

	public void insertItem(int index, LeaveMessageItem item) {
		mList.add(index, item);
	}

	public void removeItem(LeaveMessageItem item) {
		mList.remove(item);
	}

	/**
	 * Compares message ids ignoring case and removes only the first match, stopping right after
	 * the removal because the loop bound was taken before the list shrank.
	 */
	public void removeItem(String messageId) {
		if (messageId == null || mList == null) {
			return;
		}
		int count = mList.size();
		for (int i = 0; i < count; i++) {
			LeaveMessageItem message = mList.get(i);
			if (message.getMessageId().equalsIgnoreCase(messageId)) {
				mList.remove(message);
				break;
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
		return mList != null ? mList.size() : 0;
	}

	public void setOnCreateContextMenuListener(View.OnCreateContextMenuListener l) {
		mOnCreateContextMenuListener = l;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LeaveMessageItem item = getItem(position);
		// For the first row this is null because getItem rejects -1, so the first row always shows
		// its time when it has one.
		final LeaveMessageItem lastItem = getItem(position - 1);

		if (item == null) {
			return convertView;
		}
		int type = getItemViewType(position);

		switch (type) {
			case TYPE_VIDEO_MAIL:
				VideoMailViewHolder videoMailHolder;
				if (convertView == null) {
					videoMailHolder = new VideoMailViewHolder();

					convertView = LayoutInflater.from(mContext).inflate(R.layout.video_mail_list_item, parent, false);

					videoMailHolder.createDataTv = (TextView) convertView.findViewById(R.id.create_data_tv);
					videoMailHolder.ownerNameTv = (TextView) convertView.findViewById(R.id.owner_name_tv);
					videoMailHolder.contentLy = (RelativeLayout) convertView.findViewById(R.id.video_mail_content_ly);
					videoMailHolder.playIv = (ImageView) convertView.findViewById(R.id.video_play_imageview);
					videoMailHolder.contentNewIv = (ImageView) convertView.findViewById(R.id.content_new_imageview);

					videoMailHolder.contentLy.setOnClickListener(mOnClickListener);
					// The listeners and context-menu listener are attached only when a row is
					// inflated, so setOnCreateContextMenuListener must be called before rows are
					// first created to take effect on them.
					videoMailHolder.contentLy.setTag(Integer.valueOf(position));
					videoMailHolder.contentLy.setOnCreateContextMenuListener(mOnCreateContextMenuListener);

					videoMailHolder.playIv.setOnClickListener(mOnClickListener);
					videoMailHolder.playIv.setTag(Integer.valueOf(position));

					convertView.setTag(videoMailHolder);
				} else {
					videoMailHolder = (VideoMailViewHolder) convertView.getTag();
				}

				// 留言时间
				Calendar now = Calendar.getInstance();
				now.setTimeInMillis(System.currentTimeMillis());
				String currentTimeString = (String) DateFormat.format("yyyy-MM-dd", now);

				String createTimeString = item.getCreateTime();
				// The time label is hidden when this row was created within one minute of the row
				// above, grouping close messages under one label.
				boolean showCreateTime = createTimeString != null && (lastItem == null || lastItem.getCreateTime() == null || (DateTimeUtil.convertToMillis(lastItem.getCreateTime())
						- DateTimeUtil.convertToMillis(createTimeString)) > (60 * 1000));
				if (showCreateTime) {
					// Only a full 19-character timestamp containing today's date is shortened to
					// the time. For example, "yyyy-MM-dd HH:mm:ss" is cut at its last colon to
					// "yyyy-MM-dd HH:mm", and the text from index 11 leaves "HH:mm". Older
					// timestamps keep the date and lose only the seconds.
					if (createTimeString.contains(currentTimeString) && createTimeString.length() == 19) {
						if (createTimeString.contains(":")) {
							createTimeString = TextUtils.substring(createTimeString, 0, createTimeString.lastIndexOf(":"));
						}
						videoMailHolder.createDataTv.setText(TextUtils.substring(createTimeString, 11, createTimeString.length()));
					} else {
						if (createTimeString.contains(":")) {
							createTimeString = TextUtils.substring(createTimeString, 0, createTimeString.lastIndexOf(":"));
						}
						videoMailHolder.createDataTv.setText(createTimeString);
					}
					videoMailHolder.createDataTv.setVisibility(View.VISIBLE);
				} else {
					videoMailHolder.createDataTv.setVisibility(View.GONE);
				}

				// 是否已读
				int status = item.getStatus();
				// A status of 0 marks the message as unread and shows the new-content badge.
				if (status == 0) {
					videoMailHolder.contentNewIv.setVisibility(View.VISIBLE);
				} else {
					videoMailHolder.contentNewIv.setVisibility(View.GONE);
				}

				// 留言方身份、留言所属通道、留言方名称
				CameraInfoEx cameraInfo = CameraManager.getInstance().getCameraInfoEx(item.getDeviceSerial(), item.playMode);
				if (cameraInfo != null) {
					if (cameraInfo.getCameraName() != null) {
						videoMailHolder.ownerNameTv.setText(cameraInfo.getCameraName());
					}
				}

				// A recycled view still carries the position it was created for, so the tags are
				// reset on every bind so that clicks report the current row.
				videoMailHolder.contentLy.setTag(Integer.valueOf(position));
				videoMailHolder.playIv.setTag(Integer.valueOf(position));

				convertView.setTag(videoMailHolder);
				break;
			case TYPE_VOICE_MAIL:
			default:
				VoiceMailViewHolder voiceMailHolder;
				if (convertView == null) {
					voiceMailHolder = new VoiceMailViewHolder();
					convertView = LayoutInflater.from(mContext).inflate(R.layout.voice_mail_list_item, parent, false);

					voiceMailHolder.createDataTv = (TextView) convertView.findViewById(R.id.create_data_tv);
					voiceMailHolder.tipIv = (ImageView) convertView.findViewById(R.id.tip_imageview);
					voiceMailHolder.sendingPb = (ProgressBar) convertView.findViewById(R.id.sending_pb);
					voiceMailHolder.contentLy = (RelativeLayout) convertView.findViewById(R.id.voice_mail_content_ly);
					voiceMailHolder.contentDurationTv = (TextView) convertView.findViewById(R.id.content_duration_tv);
					voiceMailHolder.playStatusIv = (ImageView) convertView.findViewById(R.id.play_status_imageview);
					voiceMailHolder.ownerIv = (ImageView) convertView.findViewById(R.id.owner_imageview);

					voiceMailHolder.contentLy.setOnClickListener(mOnClickListener);
					voiceMailHolder.contentLy.setTag(Integer.valueOf(position));
					voiceMailHolder.contentLy.setOnCreateContextMenuListener(mOnCreateContextMenuListener);

					voiceMailHolder.tipIv.setOnClickListener(mOnClickListener);
					voiceMailHolder.tipIv.setTag(Integer.valueOf(position));

					convertView.setTag(voiceMailHolder);
				} else {
					voiceMailHolder = (VoiceMailViewHolder) convertView.getTag();
				}

				if (mUserAvater != null) {
					voiceMailHolder.ownerIv.setImageBitmap(mUserAvater);
				}

				// 不带小数点
				int bgWidth = Math.max(0, mScreenWidth - Utils.dip2px(mContext, 190.0F));
				int minWidth = Utils.dip2px(mContext, 70.0F);
				int width = bgWidth * item.getDuration() / 15 + minWidth;

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, Utils.dip2px(mContext, 50.0F));
				// 设置参数
				voiceMailHolder.contentLy.setLayoutParams(params);

				// 留言时间
				now = Calendar.getInstance();
				now.setTimeInMillis(System.currentTimeMillis());
				currentTimeString = (String) DateFormat.format("yyyy-MM-dd", now);

				createTimeString = item.getCreateTime();
				// Same one-minute grouping as in the video branch, but here the gap counts in
				// either direction because of Math.abs.
				showCreateTime = createTimeString != null && (lastItem == null || lastItem.getCreateTime() == null || Math.abs(DateTimeUtil.convertToMillis(lastItem.getCreateTime())
						- DateTimeUtil.convertToMillis(createTimeString)) > (60 * 1000));
				if (showCreateTime) {
					if (createTimeString.contains(currentTimeString) && createTimeString.length() == 19) {
						if (createTimeString.contains(":")) {
							createTimeString = TextUtils.substring(createTimeString, 0, createTimeString.lastIndexOf(":"));
						}
						voiceMailHolder.createDataTv.setText(TextUtils.substring(createTimeString, 11, createTimeString.length()));
					} else {
						if (createTimeString.contains(":")) {
							createTimeString = TextUtils.substring(createTimeString, 0, createTimeString.lastIndexOf(":"));
						}
						voiceMailHolder.createDataTv.setText(createTimeString);
					}
					voiceMailHolder.createDataTv.setVisibility(View.VISIBLE);
				} else {
					voiceMailHolder.createDataTv.setVisibility(View.GONE);
				}

				// 状态
				status = item.status;
				// Both indicators are hidden first so a recycled row does not keep the spinner or
				// retry icon from its previous item.
				voiceMailHolder.tipIv.setVisibility(View.GONE);
				voiceMailHolder.sendingPb.setVisibility(View.GONE);
				// 发送中
				if (status == 1 || status == 5 || status == 9) {
					voiceMailHolder.sendingPb.setVisibility(View.VISIBLE);
					// 发送失败
				} else if (status == 2 || status == 6 || status == 10) {
					voiceMailHolder.tipIv.setVisibility(View.VISIBLE);
				}

				int playState = item.position;
				int duration = item.duration; 
				// When the item's position field is 2 or 3, the volume icon is picked by duration:
				// under 20 uses the first icon, under 60 the second, and anything else the third.
				// Every other value uses the third icon.
				switch (playState) {
					// 正在播放
					case 2:
					case 3:
						if (duration < 20) {
							voiceMailHolder.playStatusIv.setImageResource(R.drawable.voice_mail_volume1);
						} else if (duration < 60) {
							voiceMailHolder.playStatusIv.setImageResource(R.drawable.voice_mail_volume2);
						} else {
							voiceMailHolder.playStatusIv.setImageResource(R.drawable.voice_mail_volume3);
						}
						break;
					default:
						voiceMailHolder.playStatusIv.setImageResource(R.drawable.voice_mail_volume3);
						break;
				}
				
				// Shows the duration followed by a double-quote mark, for example 6 becomes 6".
				voiceMailHolder.contentDurationTv.setText(item.getDuration() + "\"");
				voiceMailHolder.contentLy.setTag(Integer.valueOf(position));
				voiceMailHolder.tipIv.setTag(Integer.valueOf(position));

				convertView.setTag(voiceMailHolder);
				break;
		}

		return convertView;
	}

	@Override
	public LeaveMessageItem getItem(int position) {
		LeaveMessageItem item = null;
		if (position >= 0 && getCount() > position) {
			item = mList.get(position);
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		// Returns the position, so an id follows the row's place in the list and changes when
		// items are inserted or removed above it.
		LogUtil.printLog(TAG, "getItemId arg0:" + position);
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Content type 2 maps to the video layout, and every other value maps to the voice layout.
		LeaveMessageItem item = getItem(position);
		// 内容类型 2 为视频留言
		if (2 == item.getContentType()) {
			return TYPE_VIDEO_MAIL;
		}
		return TYPE_VOICE_MAIL;
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is the Integer position set during the last bind of the row that owns the
			// clicked view.
			int index = (Integer) v.getTag();
			LeaveMessageItem item = getItem(index);
			switch (v.getId()) {
				case R.id.tip_imageview:
					// Each failure status leads to a different recovery message: 10 sends SAVE, 6
					// sends PLAY and 2 sends SEND. Other statuses do nothing.
					switch (item.status) {
						// 保存并重试
						case 10:
							sendMessage(MSG_SAVE_LEAVE_MESSAGE, index, item);
							break;
						// 重试
						case 6:
							sendMessage(MSG_PLAY_LEAVE_MESSAGE, index, item);
							break;
						// 重试
						case 2:
							sendMessage(MSG_SEND_LEAVE_MESSAGE, index, item);
							break;
						default:
							break;
					}
					break;
				case R.id.voice_mail_content_ly:
					// 是否播放
					if (item.position != 0) {
						sendMessage(MSG_STOP_LEAVE_MESSAGE, index, item);
						return;
					}
					// 是否已读
					if (item.getStatus() == 0) {
						int status = item.status;
						if (status == 2//
								|| status == 3//
								|| status == 4//
								|| status == 6//
								|| status == 7//
								|| status == 10) {
							sendMessage(MSG_PLAY_LEAVE_MESSAGE, index, item);
						}
					}
					break;
				case R.id.video_mail_content_ly:
					// 是否已读
					if (item.getStatus() == 0) {
						// Only unread video messages send a read request, and taps on read ones
						// are ignored.
						sendMessage(MSG_READ_LEAVE_MESSAGE, index, item);
					}
					break;
				case R.id.video_play_imageview:
					// The play button requests playback only for status 4, 6 or 7.
					switch (item.status) {
						case 4:
						case 6:
						case 7:
							sendMessage(MSG_PLAY_LEAVE_MESSAGE, index, item);
							break;
						default:
							break;
					}
				default:
					break;
			}
		}
	};

	/**
	 * Does nothing when no Handler was supplied. Otherwise it delivers the message to the
	 * Handler's looper, so the receiver processes it later, not during the click.
	 */
	private void sendMessage(int what, int arg1, Object obj) {
		if (mHandler == null) {
			return;
		}
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		msg.arg1 = arg1;
		msg.obj = obj;
		mHandler.sendMessage(msg);
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	static class VoiceMailViewHolder {
		public TextView createDataTv;
		public ImageView tipIv;
		public ProgressBar sendingPb;
		public RelativeLayout contentLy;
		public TextView contentDurationTv;
		public ImageView playStatusIv;
		public ImageView ownerIv;

	}

	static class VideoMailViewHolder {
		public TextView createDataTv;
		public TextView ownerNameTv;
		public RelativeLayout contentLy;
		public ImageView playIv;
		public ImageView contentNewIv;

	}

}
