/*
 * Shows locally stored images grouped by folder and keeps that listing in step with the image
 * database, the storage card and the shared download helper. On creation it builds views, wires
 * the adapter and download listener, and registers for media broadcasts. It then starts
 * LoadImagesTask, which reads folder names and image rows off the UI thread, prunes rows, files
 * and folders that no longer hold a usable image, and hands the grouped list to the adapter.
 * Download callbacks arrive as messages on handler, which updates the matching visible thumbnail.
 * Tapping a thumbnail runs SaveData, which writes the flattened image list and the tapped position
 * to a file and opens the detail screen; paths it reports deleted are removed from the list on
 * return. mAbort and mLoadingDataThread are shared between the UI thread and the loader, and
 * abortWorker, called on stop and on media changes, ends a load before it is shown.
 */
package com.oblatix.filesmgt;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.filesmgt.preview.ImageDetailActivity;
import com.videogo.common.HikAsyncTask;
import com.videogo.filesmgt.Image;
import com.videogo.localmgt.download.DownloadHelper;
import com.videogo.localmgt.download.MyDownloadListener;
import com.videogo.localmgt.download.TaskBean;
import com.videogo.main.RootActivity;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.DatabaseUtil;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.MemoryUtil;
import com.videogo.widget.RoundProgressBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class ImagesManagerActivity extends RootActivity implements View.OnClickListener {
	private static final String TAG = "ImagesManagerActivity";

	/**
	 * Column order here fixes the *_INDEX constants below: reordering either side makes
	 * loadImageItemList read the wrong column.
	 */
	private static final String[] PROJECTION = new String[] { "_id", "type", "filePath", "thumbPath",
			"downloadComplete" };
	private static final int ID_INDEX = 0;
	private static final int TYPE_INDEX = 1;
	private static final int FILE_PATH_INDEX = 2;
	private static final int THUMB_PATH_INDEX = 3;
	private static final int DOWNLOAD_COMPLETE_INDEX = 4;
	/**
	 * Root folder for image subfolders; set once in initOther and joined with each folder name as
	 * root + "/" + name.
	 */
	private String mSDcardPicturePath = "";
	private RelativeLayout mNoImagesTipLayout = null;
	private ListView mListView = null;
	private ListViewAdapter mAdapter = null;
	private ImageButton mBackBtn = null;
	/**
	 * Points at the running loader from its onPreExecute until onPostExecute or abortWorker clears
	 * it; abortWorker does nothing while it is null.
	 */
	private LoadImagesTask mLoadingDataThread = null;
	private LocalInfo mLocalInfo = null;
	private TextView tvMemory;
	private DownloadHelper mDownloadHelper;
	/**
	 * Message codes for handler, one per download callback forwarded by the listener set in
	 * initOther; STATE_ERROR is declared further down.
	 */
	private static final int STATE_START = 1001;
	private static final int STATE_PROGRESS_CHANGED = 1002;
	private static final int STATE_FINISH = 1003;

	/**
	 * sd卡被移除？
	 */
	private boolean mUnmounted;
	/**
	 * Turns storage broadcasts into rebake calls: a mount passes false and every removal-type
	 * action passes true, so several removal actions for one event collapse into a single state
	 * change.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
				rebake(false);
			} else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED) || action.equals(Intent.ACTION_MEDIA_REMOVED)
					|| action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL) || action.equals(Intent.ACTION_MEDIA_EJECT)) {
				LogUtil.infoLog(TAG, "onReceiveMediaBroadcast action:" + action);
				rebake(true);
			}
		}
	};

	/**
	 * 获取缩略图指定的图片
	 */
	private View.OnClickListener mImageViewOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The adapter tags each thumbnail view with its thumbnail path; SaveData matches that
			// path case-insensitively against Image.thumbPath.
			String thumbPath = (String) ((ImageView) view).getTag();
			SaveData sData = new SaveData();
			// The flattening and file write run in the background; the detail screen opens from
			// SaveData.onPostExecute.
			sData.execute(new String[] { thumbPath });
		}

	};
	private static final int STATE_ERROR = 1004;

	/**
	 * Runs download events on the main thread, where views may be touched. Each case walks the
	 * visible positions and looks for the cell whose view is tagged with the task's filePath; a
	 * task whose cell is scrolled off screen gets no visual update here.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case STATE_START: {
				TaskBean bean = (TaskBean) msg.obj;
				int currentIndex = mListView.getFirstVisiblePosition();
				int endIndex = mListView.getLastVisiblePosition();
				// Unlike the other cases this loop does not stop at the first match, so every
				// visible cell tagged with the path is switched to the downloading look.
				while (currentIndex <= endIndex) {
					View itemView = mListView.findViewById(currentIndex);
					if (itemView != null) {
						View thumbView = itemView.findViewWithTag(bean.filePath);
						if (thumbView != null) {
							RoundProgressBar pbProgress = (RoundProgressBar) thumbView.findViewById(R.id.pbRound1);
							TextView tvDownloadInfo = (TextView) thumbView.findViewById(R.id.tvDownloadInfo1);
							pbProgress.setVisibility(View.VISIBLE);
							tvDownloadInfo.setText(R.string.dowloading);
							pbProgress.roundProgressColor = getResources().getColor(R.color.white);
							pbProgress.invalidate();
							tvDownloadInfo.setTextColor(getResources().getColor(R.color.white));
						}
					}
					currentIndex++;
				}
				break;
			}
			case STATE_PROGRESS_CHANGED: {
				TaskBean bean = (TaskBean) msg.obj;
				int currentIndex = mListView.getFirstVisiblePosition();
				int endIndex = mListView.getLastVisiblePosition();
				while (currentIndex <= endIndex) {
					View itemView = mListView.findViewById(currentIndex);
					if (itemView != null) {
						View thumbView = itemView.findViewWithTag(bean.filePath);
						if (thumbView != null) {
							RoundProgressBar pbProgress = (RoundProgressBar) thumbView.findViewById(R.id.pbRound1);
							// Percent done from the task, guarded against a zero size: 500 of 2000
							// bytes gives 100 × 0.25 = 25. The callback's own total and downloaded
							// arguments are not used.
							int progress = (int) (bean.fileInfo.getFileSize() == 0 ? 0
									: 100.0f * (bean.downloadedSize * 1.0f / bean.fileInfo.getFileSize()));
							pbProgress.setProgress(progress);
							break;
						}
					}
					currentIndex++;
				}
				// Downloaded bytes use up storage, so the free-space label is refreshed on each
				// progress step.
				refreshMemorySize();
				break;
			}
			case STATE_FINISH: {
				refreshMemorySize();
				// The whole list is redrawn rather than one cell being located, so the adapter
				// renders the finished item.
				mAdapter.notifyDataSetChanged();
				break;
			}
			case STATE_ERROR: {
				TaskBean bean = (TaskBean) msg.obj;
				int error = msg.arg1;
				int currentIndex = mListView.getFirstVisiblePosition();
				int endIndex = mListView.getLastVisiblePosition();
				while (currentIndex <= endIndex) {
					View itemView = mListView.findViewById(currentIndex);
					if (itemView != null) {
						View thumbView = itemView.findViewWithTag(bean.filePath);
						if (thumbView != null) {
							// Switches the cell to its failed look: retry icon shown, ring hidden,
							// failure text.
							thumbView.findViewById(R.id.imgRetry1).setVisibility(View.VISIBLE);
							TextView tvDownloadInfo = (TextView) thumbView.findViewById(R.id.tvDownloadInfo1);
							RoundProgressBar pbProgress = (RoundProgressBar) thumbView.findViewById(R.id.pbRound1);
							pbProgress.setVisibility(View.GONE);
							pbProgress.roundProgressColor = getResources().getColor(R.color.white);
							pbProgress.invalidate();
							tvDownloadInfo.setText(R.string.dowload_failed);
							tvDownloadInfo.setTextColor(getResources().getColor(R.color.white));
							break;
						}
					}
					currentIndex++;
				}
				// Error codes are grouped into toasts by the string resources they select; any
				// code not listed gets the generic failure message.
				if (error == 10002) {
					showToast(R.string.download_failed_space);
				} else if (error == 10004 || error == 380355 || error == 380356 || error == 380357
						|| error == 380203 || error == 380204) {
					showToast(R.string.download_failed_net);
				} else if (error == 10003) {
					showToast(R.string.download_failed_file_not_exist);
				} else {
					showToast(R.string.download_failed_file_other);
				}
				break;
			}
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initView must run before initOther, which uses mListView and tvMemory, and initOther
		// sets mUnmounted before initData reads it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.images_manager_page);
		initView();
		initOther();
		initData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.debugLog(TAG, "onActivityResult...." + requestCode);
		// Only results from the detail screen opened by SaveData are handled; it reports deleted
		// file paths under "deletData".
		if (requestCode == REQUEST_CODE) {
			if (data == null || mAdapter == null || mAdapter.getList() == null)
				return;
			@SuppressWarnings("unchecked")
			List<String> deletData = (List<String>) data.getSerializableExtra("deletData");
			if (deletData == null || deletData.isEmpty())
				return;
			for (String deletPath : deletData) {
				if (TextUtils.isEmpty(deletPath)) {
					continue;
				}
				// Each path removes at most one image: the scan stops at the first Item holding a
				// case-insensitive match.
				List<ImagesManagerActivity.Item> list = mAdapter.getList();
				boolean find = false;
				for (int i = 0; i < list.size(); i++) {
					ImagesManagerActivity.Item item = list.get(i);
					List<Image> imageList = item.mImageList;
					for (int j = 0; j < imageList.size(); j++) {
						Image image = imageList.get(j);
						if (deletPath.equalsIgnoreCase(image.filePath)) {
							imageList.remove(image);
							find = true;
							break;
						}
					}
					// Any visited Item left without images is dropped, whether or not it held the
					// match, and i is stepped back so the next Item is not skipped.
					if (imageList.size() == 0) {
						list.remove(i--);
					}
					if (find) {
						break;
					}
				}
			}
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
				// When the last image is gone the empty-state view replaces the list.
				if (mAdapter.getCount() == 0) {
					LogUtil.infoLog(TAG, "showNoImagesView");
					showNoImagesView();
				} else {
					hideNoImagesView();
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	private void initData() {
		// Loading is skipped when storage is not mounted; a later mount broadcast reaches rebake,
		// which starts the load.
		if (!mUnmounted) {
			LoadImagesTask task = new LoadImagesTask();
			task.execute();
		} else {
			showToast(R.string.images_manager_no_SDCard);
			showNoImagesView();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A load aborted by onStop starts again; one aborted by an unmount waits for the mount.
		if (mAbort && !mUnmounted) {
			initData();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		LogUtil.infoLog(TAG, "onStop");
		// Stopping waits for any running load and clears the list, leaving mAbort set so onResume
		// reloads.
		abortWorker();
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mReceiver);
		// DownloadHelper is a shared instance, so its listener is cleared to stop callbacks into
		// this destroyed screen; pending messages are removed for the same reason.
		mDownloadHelper.listener = null;
		handler.removeMessages(STATE_START);
		handler.removeMessages(STATE_PROGRESS_CHANGED);
		handler.removeMessages(STATE_FINISH);
		handler.removeMessages(STATE_ERROR);
		mAdapter = null;
		mListView.setAdapter(null);
		super.onDestroy();
	}

	private void initView() {
		mBackBtn = (ImageButton) findViewById(R.id.imagesmgr_back_btn);
		mBackBtn.setOnClickListener(this);
		mBackBtn.setVisibility(View.VISIBLE);

		mListView = (ListView) findViewById(R.id.listView);
		mNoImagesTipLayout = (RelativeLayout) findViewById(R.id.no_Images_tip_Layout);
		tvMemory = (TextView) findViewById(R.id.tvMemory);
	}

	/**
	 * Shows available storage from MemoryUtil in the bottom label; called on create, on each
	 * progress step and when a download finishes.
	 */
	public void refreshMemorySize() {
		tvMemory.setText(getString(R.string.image_manage_botton, MemoryUtil.getAvailableSize()));
	}

	private void initOther() {
		mLocalInfo = LocalInfo.getInstance();
		mSDcardPicturePath = LocalInfo.getPicturePath();
		// Opening the manager clears the shared new-image flag.
		mLocalInfo.setHasNewImage(false);
		mDownloadHelper = DownloadHelper.getInstance();
		mAdapter = new ListViewAdapter(this);
		mAdapter.setOnImageClickListener(mImageViewOnClickListener);
		mListView.setAdapter(mAdapter);
		registerMediaChanggeReceiver();
		String state = Environment.getExternalStorageState();
		// Any state other than MEDIA_MOUNTED, including read-only mounting, counts as unmounted.
		mUnmounted = !state.equals(Environment.MEDIA_MOUNTED);
		LogUtil.infoLog(TAG, "onStart mUnmounted:" + mUnmounted);
		// Callbacks that affect the list are forwarded to handler as a Message with the TaskBean
		// in obj and, for errors, the code in arg1. The ready, paused, resumed, cover and cancel
		// callbacks do nothing.
		mDownloadHelper.listener = new MyDownloadListener() {

			@Override
			public void ready(TaskBean taskInfo) {

			}

			@Override
			public void started(TaskBean taskInfo) {
				Message msg = new Message();
				msg.what = STATE_START;
				msg.obj = taskInfo;
				handler.sendMessage(msg);
			}

			public void paused(TaskBean taskInfo) {

			}

			@Override
			public void resumed(TaskBean taskInfo) {

			}

			@Override
			public void onProgressChanged(TaskBean taskInfo, long total, long downloaded) {
				Message msg = new Message();
				msg.what = STATE_PROGRESS_CHANGED;
				msg.obj = taskInfo;
				handler.sendMessage(msg);

			}

			@Override
			public void onCoverDownloadFinished(TaskBean taskInfo) {

			}

			@Override
			public void finished(TaskBean taskInfo) {
				Message msg = new Message();
				msg.what = STATE_FINISH;
				msg.obj = taskInfo;
				handler.sendMessage(msg);

			}

			@Override
			public void error(TaskBean taskInfo, int error) {
				Message msg = new Message();
				msg.what = STATE_ERROR;
				msg.arg1 = error;
				msg.obj = taskInfo;
				handler.sendMessage(msg);

			}

			@Override
			public void canceled(TaskBean taskInfo) {

			}
		};
		mAdapter.setOnDownloadItemClickListener(new ListViewAdapter.OnDownloadItemClickListener() {

			@Override
			public void onClick(final TaskBean taskInfo, final Image image, final Item item) {
				AlertDialog dialog = new AlertDialog.Builder(ImagesManagerActivity.this).setTitle(R.string.delete)
						.setMessage(R.string.clound_file_download_tip).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Sets the task to state 4 before removing it from the helper. It
								// then deletes the database row, drops the image from its Item and
								// deletes the full file and thumbnail where they exist.
								taskInfo.setState(4);
								mDownloadHelper.removeTask(taskInfo);
								// 删除文件。
								DatabaseUtil.deleteImage(ImagesManagerActivity.this, taskInfo.filePath);
								// The Item is kept even if this empties it; the next load removes
								// a folder left with no images.
								item.mImageList.remove(image);
								File bigFile = new File(taskInfo.filePath);
								if (bigFile.exists())
									bigFile.delete();
								File small = new File(taskInfo.thumbPath);
								if (small.exists())
									small.delete();
								mAdapter.notifyDataSetChanged();
							}
						}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}

						}).create();
				dialog.show();
			}

			@Override
			public void onRetry(TaskBean taskInfo) {
				// Resets each visible cell for this task to the gray waiting look with progress
				// zero, then asks the helper to resume; later STATE_START and progress messages
				// turn it white again.
				int currentIndex = mListView.getFirstVisiblePosition();
				int endIndex = mListView.getLastVisiblePosition();
				while (currentIndex <= endIndex) {
					View itemView = mListView.findViewById(currentIndex);
					if (itemView != null) {
						View thumbView = itemView.findViewWithTag(taskInfo.filePath);
						if (thumbView != null) {
							thumbView.findViewById(R.id.imgRetry1).setVisibility(View.GONE);
							RoundProgressBar pbProgress = (RoundProgressBar) thumbView.findViewById(R.id.pbRound1);
							TextView tvDownloadInfo = (TextView) thumbView.findViewById(R.id.tvDownloadInfo1);
							pbProgress.setVisibility(View.VISIBLE);
							pbProgress.setProgress(0);
							pbProgress.roundProgressColor = getResources().getColor(R.color.upgrade_gray);
							pbProgress.invalidate();
							tvDownloadInfo.setText(R.string.wait_to_download);
							tvDownloadInfo.setTextColor(getResources().getColor(R.color.upgrade_gray));
						}
					}
					currentIndex++;
				}
				mDownloadHelper.resumeTask(taskInfo);
			}
		});
		refreshMemorySize();
	}

	/**
	 * 在媒体状态改变时重新生成阅览界面.
	 * 
	 * @param unmounted
	 *            重新生成阅览界面时，界面显示的是正常的图片界面，还是提示界面.
	 */
	private void rebake(boolean unmounted) {
		// Repeat broadcasts for the state already recorded are ignored, so a mount while mounted
		// does not reload.
		if (unmounted == mUnmounted) {
			return;
		}
		// Any running load is ended and the list cleared before the new state takes effect.
		abortWorker();

		mUnmounted = unmounted;
		LogUtil.infoLog(TAG, "rebake mUnmounted:" + mUnmounted);
		if (!mUnmounted) {
			hideNoImagesView();
			LoadImagesTask task = new LoadImagesTask();
			task.execute();
		} else {
			showToast(R.string.images_manager_no_SDCard);
			showNoImagesView();
		}

	}

	private void showNoImagesView() {
		if (mNoImagesTipLayout != null) {
			mNoImagesTipLayout.setVisibility(View.VISIBLE);
		}
		if (mListView != null) {
			mListView.setVisibility(View.INVISIBLE);
		}
		// Both views also close the wait dialog that LoadImagesTask.onPreExecute opened.
		dismissWaitDialog();
	}

	private void hideNoImagesView() {
		if (mNoImagesTipLayout != null) {
			mNoImagesTipLayout.setVisibility(View.INVISIBLE);
		}
		if (mListView != null) {
			mListView.setVisibility(View.VISIBLE);
		}
		dismissWaitDialog();
	}

	/** 终止线程 */
	private void abortWorker() {
		if (mLoadingDataThread != null) {
			LogUtil.infoLog(TAG, "abortWorker start");
			// Set before waiting so the loader's loops see it and return early, shortening the
			// wait.
			mAbort = true;
			dismissWaitDialog();
			try {
				// Blocks the caller until the loader's background work returns.
				mLoadingDataThread.get();
			} catch (InterruptedException | ExecutionException ex) {
				// an interruption, or the load threw
				LogUtil.d(TAG, "join interrupted");
			}
			// Its result is already posted; once cancelled it reaches onCancelled, not onPostExecute.
			mLoadingDataThread.cancel(false);
			mLoadingDataThread = null;
			// The aborted result is never shown, so the list is emptied here; the next load fills
			// it again.
			mAdapter.clear();
			mAdapter.notifyDataSetChanged();
			LogUtil.infoLog(TAG, "abortWorker done");
		}
	}

	/**
	 * Turns an eight-character folder name into dotted form, e.g. "12345678" becomes "1234.56.78";
	 * any other length gives null, which is stored as Image.date.
	 */
	private String transToShowString(String t_imgTime) {
		if (t_imgTime.length() != 8) {
			return null;
		}
		return t_imgTime.subSequence(0, 4) + "." + t_imgTime.substring(4, 6) + "." + t_imgTime.substring(6, 8);
	}

	/**
	 * Strips directory and extension from a path by its last slash and last dot: "/x/y/pic_01.jpg"
	 * gives "pic_01".
	 */
	private String getImagesName(String reallyPath) {
		int index = reallyPath.lastIndexOf("/");
		if (index == -1)
			index = 0;
		// index + 1为取出文件名的索引位置
		reallyPath = TextUtils.substring(reallyPath, index + 1, reallyPath.length());
		// 通过索引位置.数字、jpg...的组合取出名称。
		reallyPath = TextUtils.substring(reallyPath, 0, reallyPath.lastIndexOf("."));

		return reallyPath.trim();
	}

	/**
	 * Read by the loader thread and written from the UI thread, hence volatile; set by abortWorker
	 * and reset by each LoadImagesTask.onPreExecute.
	 */
	volatile boolean mAbort = false;

	/**
	 * One folder group in the list: its folder name and the images loaded for it.
	 */
	public static class Item {
		public String mName;
		public List<Image> mImageList;

		public Item(String mName, List<Image> mImageList) {
			this.mName = mName;
			this.mImageList = mImageList;
		}

		/**
		 * Empties and drops the image list and the name, so later access finds nulls.
		 */
		public void clear() {
			if (mImageList != null) {
				mImageList.clear();
				mImageList = null;
			}
			mName = null;
		}
	}

	/**
	 * 查询数据库所有目录。
	 * 
	 * @param totalItemList
	 *            目录列表
	 */
	private void loadFolderList(List<Item> totalItemList) {
		Cursor folderCursor = null;
		try {
			// Reads folder names in descending name order; each non-empty name becomes an Item
			// with an empty image list for loadImageItemList to fill.
			folderCursor = getContentResolver().query(Image.ImageColumns.FOLDER_CONTENT_URI,
					new String[] { "folderName" }, null, null, "folderName DESC");
			if (folderCursor == null) {
				LogUtil.debugLog(TAG, "loadImageItemList folderCursor is null");
				return;
			}
			if (folderCursor.moveToFirst()) {
				while (!folderCursor.isAfterLast()) {
					// Returning on abort leaves totalItemList partly filled; the finally block
					// still closes the cursor.
					if (mAbort) {
						return;
					}

					String folderName = folderCursor.getString(0);
					LogUtil.infoLog(TAG, "loadImageItemList folderName:" + folderName);
					if (!TextUtils.isEmpty(folderName)) {
						Item imageItem = new Item(folderName, new ArrayList<Image>());
						totalItemList.add(imageItem);
					}
					folderCursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (folderCursor != null) {
				folderCursor.close();
			}
		}
	}

	/**
	 * 查询本地文件夹照片
	 * 
	 * @param totalItemList
	 */
	private void loadImageItemList(List<Item> totalItemList) {
		// itemCount and i are adjusted by hand when an Item is removed, so the loop never reads
		// past the shrinking list: removing Item 2 of 5 leaves itemCount at 4 and revisits index
		// 2.
		int itemCount = totalItemList.size();
		LogUtil.infoLog(TAG, "loadImageItemList dateList.size:" + itemCount);
		if (itemCount == 0) {
			return;
		}
		ContentResolver cr = getContentResolver();
		Cursor cursor = null;
		for (int i = 0; i < itemCount; i++) {
			if (mAbort) {
				return;
			}
			// 遍历所有的文件夹。
			Item item = totalItemList.get(i);

			// Each Item's name is also the name of its subfolder under the picture root.
			String folderPath = mSDcardPicturePath + "/" + item.mName;

			File folder = new File(folderPath);
			// 判断是否存在此文件夹，不存在时清空数据库并跳过此次循环。
			if (folder.exists()) {

				int count = 0;
				StringBuffer buffer = new StringBuffer();
				String dateCode = item.mName;
				String dateShow = transToShowString(dateCode);
				try {

					String selection = "folderName=?";
					// Rows of this folder, newest createdTime first, which sets the order images
					// appear in the group.
					cursor = cr.query(Image.ImageColumns.CONTENT_URI, PROJECTION, selection,
							new String[] { item.mName }, "createdTime DESC");
					if (cursor != null && cursor.moveToFirst()) {
						while (!cursor.isAfterLast()) {
							// An abort here returns before the queued ids are deleted; the finally
							// block still closes the cursor.
							if (mAbort) {
								return;
							}
							String bigPath = cursor.getString(FILE_PATH_INDEX);
							String thumbPath = cursor.getString(THUMB_PATH_INDEX);
							File tempBigImage = new File(bigPath);
							File tempThumbnailImage = new File(thumbPath);
							int downIsComplete = cursor.getInt(DOWNLOAD_COMPLETE_INDEX);
							// 判断是否在sdk中存在，不存在移除数据。
							if (tempBigImage.exists() && (downIsComplete == 0 || tempBigImage.length() > 0)) {
								int type = cursor.getInt(TYPE_INDEX);
								String thumbNameShow = getImagesName(thumbPath);
								Image image = new Image();

								image.filePath = bigPath;
								image.name = thumbNameShow;
								image.thumbPath = thumbPath;
								image.type = type;
								image.date = dateShow;
								image.downloading = downIsComplete == 0;

								count++;

								item.mImageList.add(image);
							} else {
								if (tempBigImage.exists()) {
									LogUtil.infoLog(TAG, "tempBigImage delete ret:" + tempBigImage.delete());
								}
								if (tempThumbnailImage.exists()) {
									LogUtil.infoLog(TAG, "tempThumbnailImage delete ret:" + tempThumbnailImage.delete());
								}
								// Builds one delete clause for all rejected rows, e.g. ids 3 and 7
								// give "_id in(3,7", closed with ")" below.
								if (buffer.length() == 0) {
									buffer.append("_id in(");
									buffer.append(cursor.getInt(ID_INDEX));
								} else {
									buffer.append(",");
									buffer.append(cursor.getInt(ID_INDEX));
								}
							}
							cursor.moveToNext();
						}

					}
				} finally {
					if (cursor != null) {
						cursor.close();
						cursor = null;
					}
				}
				if (buffer.length() > 0) {
					int numDel = cr.delete(Image.ImageColumns.CONTENT_URI, buffer.append(")").toString(), null);
					LogUtil.infoLog(TAG, "loadImageItemList delete image:" + numDel);
				}
				// A folder with no kept image loses its directory and its Item; File.delete only
				// removes an empty directory, so the result is logged rather than relied on.
				if (count == 0) {
					boolean isSuccess = folder.delete();
					totalItemList.remove(item);
					itemCount--;
					i--;
					LogUtil.infoLog(TAG, "loadImageItemList delete empty path:" + item.mName + " " + isSuccess);
				}
			} else {
				// The folder is gone from storage, so all its rows are deleted and the Item
				// dropped.
				int numDel = cr.delete(Image.ImageColumns.CONTENT_URI, "folderName=?", new String[] { item.mName });
				totalItemList.remove(item);
				itemCount--;
				i--;
				LogUtil.infoLog(TAG, "loadImageItemList empty folder:" + numDel);
			}
		}
	}

	/**
	 * Request code shared by SaveData's startActivityForResult and the check in onActivityResult.
	 */
	private static final int REQUEST_CODE = 1000;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imagesmgr_back_btn) {
			onBackPressed();
		}
	}

	/**
	 * 向系统注册sd卡广播
	 */
	private void registerMediaChanggeReceiver() {
		IntentFilter intent = new IntentFilter();
		intent.addAction(Intent.ACTION_MEDIA_MOUNTED); // 接受媒体插入的广播
		intent.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		intent.addAction(Intent.ACTION_MEDIA_REMOVED);
		intent.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		intent.addAction(Intent.ACTION_MEDIA_EJECT);
		// Media broadcasts carry a file: URI, so without this scheme the filter would match none
		// of them.
		intent.addDataScheme("file");
		registerReceiver(mReceiver, intent);
	}

	/**
	 * Loads folders and images off the UI thread and hands the grouped result to the adapter.
	 */
	class LoadImagesTask extends HikAsyncTask<Void, Void, List<Item>> {
		List<Item> allItems;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			mAbort = false;
			// Registering itself here lets abortWorker wait for and cancel this load.
			mLoadingDataThread = this;

			showWaitDialog();
		}

		@Override
		protected List<Item> doInBackground(Void... params) {
			return workerRun();
		}

		@Override
		protected void onPostExecute(List<Item> result) {
			super.onPostExecute(result);
			mLoadingDataThread = null;
			allItems = result;
			dismissWaitDialog();
			if (mAdapter != null) {
				mAdapter.clear();
				// The whole result replaces the adapter's list; an empty result shows the
				// empty-state view instead.
				mAdapter.setList(allItems);
				if (mAdapter.getCount() == 0) {
					LogUtil.infoLog(TAG, "showNoImagesView");
					showNoImagesView();
				} else {
					hideNoImagesView();
					mAdapter.notifyDataSetChanged();
				}
			}
		}

		private List<Item> workerRun() {
			List<Item> totalItemList = new ArrayList<Item>();
			loadFolderList(totalItemList);
			// The partial list returned on abort is not displayed, since abortWorker cancels the
			// task.
			if (mAbort) {
				return totalItemList;
			}
			loadImageItemList(totalItemList);
			if (mAbort) {
				return totalItemList;
			}

			LogUtil.infoLog(TAG, "workerRun done");
			return totalItemList;
		}
	}

	/**
	 * 点击图片保存数据到file供查看。
	 * 
	 */
	class SaveData extends HikAsyncTask<String, Void, Void> {
		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			// The thumbnail path from the tapped view; null leaves selectIndex at -1 and nothing
			// is written.
			String selectThumbPath = params[0];
			int selectIndex = -1;
			List<Image> bundledImageList = new ArrayList<Image>();
			LogUtil.infoLog(TAG, "selectImage:" + selectThumbPath);
			if (selectThumbPath != null) {
				// Flattens every group, in list order, into one list; selectIndex is the flattened
				// position of the matching thumbnail, and with several matches the last one wins.
				for (int i = 0; i < mAdapter.getList().size(); i++) {
					Item itemMain = mAdapter.getList().get(i);
					List<Image> imageList = itemMain.mImageList;
					for (int j = 0; j < imageList.size(); j++) {
						Image image = imageList.get(j);
						if (selectThumbPath.equalsIgnoreCase(image.thumbPath)) {
							selectIndex = bundledImageList.size();
							LogUtil.infoLog(TAG, "selectIndex:" + selectIndex);
						}
						bundledImageList.add(image);
					}
				}
			}
			if (selectIndex >= 0) {
				// The file holds the selected index as an int followed by the list, marshalled
				// from a Parcel, so it must be unmarshalled in that order.
				Parcel parcel = Parcel.obtain();
				parcel.writeInt(selectIndex);
				parcel.writeList(bundledImageList);
				// 保存文件数据
				String bundleFile = getFilesDir() + "/" + "bundle";
				LogUtil.infoLog(TAG, "bundleFile:" + bundleFile);
				byte[] data = parcel.marshall();
				parcel.recycle();
				LogUtil.infoLog(TAG, "bundle data.length:" + data.length);
				FileOutputStream stream = null;
				try {
					File file = new File(bundleFile);
					boolean delete = false;
					// An old bundle file is deleted first; if that fails, the FileOutputStream
					// still overwrites it from the start.
					if (file.exists()) {
						try {
							delete = file.delete();
							if (!delete) {
								LogUtil.d(TAG, "file delete failed. path=" + bundleFile);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					stream = new FileOutputStream(file);
					stream.write(data);
					stream.close();
					stream = null;
					// The tap is counted only after the file has been written.
					HikStat.onEvent(HikAction.IMG_picClick);

					LogUtil.infoLog(TAG, "goto ImageDetailActivity");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();

				} finally {
					if (stream != null) {
						try {
							stream.close();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The intent carries no extras, so the selection travels only through the bundle file.
			// It is started for a result so that onActivityResult can drop deleted images.
			Intent intent = new Intent(ImagesManagerActivity.this, ImageDetailActivity.class);
			startActivityForResult(intent, REQUEST_CODE);
		}
	}

}
