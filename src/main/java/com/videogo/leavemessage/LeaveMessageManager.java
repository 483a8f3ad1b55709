/*
 * Keeps one process-wide store of leave-message items. addMessages appends incoming items to the
 * full list, and also to a separate list when their sender type is 1. The lookup, removal,
 * recent-items and clear methods lock the full list while they work on both lists. Static helpers
 * build storage directory paths, turn alarm log entries into items, and set an item's status from
 * whether its downloaded file already exists in the LeaveMessage cache directory.
 */
package com.videogo.leavemessage;

import android.content.Context;

import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.util.LocalInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>文件描述：留言管理类</p>
 */ 
public class LeaveMessageManager {
	/** 全部留言列表 **/
	public List<LeaveMessageItem> messages = null;
	/** 设备发送的留言列表 **/
	private List<LeaveMessageItem> deviceMessages = null;
	
	/**
	 * Created lazily by getInstance, which is synchronized so that concurrent first calls share
	 * one instance.
	 */
	private static LeaveMessageManager instance = null;
	
	private LeaveMessageManager() {
		messages = new ArrayList<LeaveMessageItem>();
		// Wrapped as a synchronized list, while the full list is guarded instead by explicit
		// synchronized blocks on it.
		deviceMessages = Collections.synchronizedList(new ArrayList<LeaveMessageItem>());
	}
	
	public synchronized static LeaveMessageManager getInstance() {
		if (instance == null) {
			instance = new LeaveMessageManager();
		}
		return instance;
	}

	/**
	 * 返回指定设备序列号和通道的消息
	 */
	public final List<LeaveMessageItem> findMessages(final String serial, final int channelId) {
		// A null serial gives null rather than an empty list; the serial is matched
		// case-insensitively and the channel exactly.
		if (serial == null) {
			return null;
		}

		List<LeaveMessageItem> items = new ArrayList<LeaveMessageItem>();
		synchronized (messages) {
			final int s = messages.size();
			for (int i = 0; i < s; i++) {
				final LeaveMessageItem item = messages.get(i);
				if (item.getDeviceSerial().equalsIgnoreCase(serial) && item.channelNo == channelId) {
					items.add(item);
				}
			}
		}
		return items;
	}
	
	public static String getLeaveMessageDir() {
		return LocalInfo.getFilePath() + "/LeaveMessage";
	}
	
	public static String getLeaveVoiceDir() {
		return LocalInfo.getFilePath() + "/LeaveVoice";
	}

	public static String getInternalVoiceDir(Context context) {
		return context.getFilesDir().getAbsolutePath() + "/LeaveVoice";
	}
	
	public final void addMessages(List<LeaveMessageItem> newMessages) {
		if (newMessages == null)
			return;

		synchronized (messages) {
			// Walks the input from its end, so [a, b, c] is appended as c, b, a.
			for (int i = newMessages.size() - 1; i >= 0; i--) {
				final LeaveMessageItem msg = newMessages.get(i);
				messages.add(msg);
				
				// 消息来自设备
				if (1 == msg.getSenderType())
					deviceMessages.add(msg);
			}
		}
	}

	public final List<LeaveMessageItem> getDeviceMessages() {
		synchronized (deviceMessages) {
			return deviceMessages;
		}
	}
	
	public final void clear() {
		synchronized (messages) {
			messages.clear();
			deviceMessages.clear();
		}
	}
	
	public final LeaveMessageItem findMessageById(final String messageId) {
		if (messageId == null)
			return null;

		synchronized (messages) {
			final int s = messages.size();
			for (int i = 0; i < s; i++) {
				final LeaveMessageItem item = messages.get(i);
				// The first case-insensitive id match wins, so a duplicate later in the list is
				// never returned.
				if (item.getMessageId().equalsIgnoreCase(messageId)) {
					return item;
				}
			}
		}
		return null;
	}

	public final LeaveMessageItem removeMessageById(final String messageId) {
		if (messageId == null)
			return null;

		// Removes at most the first match from each list; the item is returned only when it is
		// also found in the device list, so an id held only in the full list is removed but null
		// is returned.
		synchronized (messages) {
			// remove message
			for (int i = 0; i < messages.size(); i++) {
				LeaveMessageItem item = messages.get(i);
				if (item.getMessageId().equalsIgnoreCase(messageId)) {
					messages.remove(item);
					break;
				}
			}
			// deviceMessages也删除
			for (int i = 0; i < deviceMessages.size(); i++) {
				LeaveMessageItem item = deviceMessages.get(i);
				if (item.getMessageId().equalsIgnoreCase(messageId)) {
					deviceMessages.remove(item);
					return item;
					
				}
			}
		}
		return null;
	}
	
	/**
	 * <p>方法描述：获取最近10条记录</p>
	 */
	public final List<LeaveMessageItem> getRecentMessages() {
		synchronized (messages) {
			final int s = messages.size();
			// An empty store gives null rather than an empty list.
			if (s <= 0)
				return null;

			final List<LeaveMessageItem> list = new ArrayList<LeaveMessageItem>();
			// Reads backwards from the last appended item: with 3 items it takes indices 2, 1, 0
			// and stops; with 25 it takes 24 down to 15.
			for (int i = 1; i <= 10; i++) {
				final int index = 0 + s - i;
				if (index < 0)
					break;
				list.add(messages.get(index));
			}
			return list;
		}
	}

	/**
	 * 刷新状态：本地缓存目录中已有下载好的文件时，标记状态并记录文件路径。
	 */
	public static void refreshStatus(final LeaveMessageItem item) {
		String dir = LocalInfo.getInstance().getFilePath();
		// The cached file is named by the message id after '#' inside the LeaveMessage directory.
		String localPath = dir + "/LeaveMessage/#" + item.getMessageId();
		File file = new File(localPath);
		if (file.exists()) {
			item.status = 7;
			item.localPath = localPath;
		} else {
			// With no cached file, status 8, which fromAlarmLogs sets, is kept; any other status
			// becomes 4.
			if (item.status != 8) {
				item.status = 4;
			}
		}
	}

	/**
	 * 将告警记录转换为留言实体
	 */
	public static List<LeaveMessageItem> fromAlarmLogs(String serial,
			List<AlarmLogInfoEx> alarmLogs) {
		if (serial == null || alarmLogs == null) {
			return null;
		}
		
		List<LeaveMessageItem> items = new ArrayList<LeaveMessageItem>();
		// Items come out in reverse order of the logs, and each takes the log's own device serial;
		// the serial argument is only checked for null.
		for (int i = alarmLogs.size() - 1; i >= 0; i--) {
			final AlarmLogInfoEx alarmLog = alarmLogs.get(i);
			
			LeaveMessageItem item = new LeaveMessageItem();
			item.setMessageId(alarmLog.messageId);//消息ID
			item.setDeviceSerial(alarmLog.deviceSerial);//设备序列号
			item.channelNo = alarmLog.channelNo;
			item.setContentType(alarmLog.contentType);
			item.setCreateTime(alarmLog.createTime);
			item.setDuration(alarmLog.duration);
			item.status = 8;
			item.setDeviceName(alarmLog.deviceName);
			
			items.add(item);
		}
		return items;
	}
}
