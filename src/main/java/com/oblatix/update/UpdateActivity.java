/*
 * Shows an update dialog built from a RemoteVersion passed in the launching intent, then either
 * downloads the APK into the app's files folder or installs a copy already there. The download
 * button starts UpdateAsyncTask, which streams the file to Oblatix.apk and posts progress to the
 * dialog at most every 200 ms, then hands the finished file to installApk. installApk checks
 * storage and install permission and launches the package installer. The volatile mDownLoadStatus
 * is shared between the worker thread and the button handlers to decide whether to cancel, install
 * or report failure. In forced mode the second button logs out and ends the process; otherwise it
 * just closes this screen.
 */
package com.oblatix.update;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.main.CustomApplication;
import com.videogo.common.ActivityStack;
import com.videogo.common.HikAsyncTask;
import com.videogo.main.RootActivity;
import com.videogo.permission.PermissionHelper;
import com.videogo.restful.bean.resp.RemoteVersion;
import com.videogo.util.FileProvider7;
import com.videogo.util.LogUtil;
import com.videogo.util.MemoryUtil;
import com.videogo.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateActivity extends RootActivity{

	private static final String TAG = "UpdateActivity";
	private TextView content;
	private ProgressBar progressBar;
	private TextView ratio;
	// 下载状态：3 停止，4 下载中，5 完成，6 失败
	private volatile int mDownLoadStatus = 3;
	private AlertDialog mDialog;
	private View contentView;
	/**
	 * Expected APK size in bytes; it is the denominator of the progress percentage, and a value of
	 * 0 skips the percentage update.
	 */
	private long mPackageSize;
	private UpdateAsyncTask updateTask;

	private boolean mIsApkExist = false;
	private boolean isForce = false;
	private RemoteVersion version = null;
	private CustomApplication appObj;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appObj = (CustomApplication)getApplication();
		// Registering by name lets ForceLogOutAsyncTask's finishAllNamedActivities close this
		// screen too.
		ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);
		// Must run before showUpdateDialog, which reads version, mIsApkExist and isForce; missing
		// boolean extras read as false.
		getData();
		createDialog();

		showUpdateDialog();
	}

	private void getData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			version = bundle.getParcelable("client_version_info");
			mIsApkExist = bundle.getBoolean("update_is_exist");
			isForce = bundle.getBoolean("update_force");
		}
	}

	private void createDialog() {
		mDialog = new AlertDialog.Builder(UpdateActivity.this).create();
		contentView = LayoutInflater.from(this)
				.inflate(R.layout.update_notify, null);
		mDialog.setTitle(getString(R.string.update_dialog_title));
		mDialog.setView(contentView);
		mDialog.setCanceledOnTouchOutside(false);
		// Consuming every key, including Back, means the dialog can only be left through its two
		// buttons.
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				return true;
			}
		});
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				LogUtil.debugLog(TAG, "onDismiss");
				// The null checks in handleDownLoadProgress and the dismiss paths rely on this to
				// tell that the dialog is gone.
				mDialog = null;
			}
		});

		content = (TextView) contentView.findViewById(R.id.content);
		progressBar = (ProgressBar) contentView.findViewById(R.id.progress);
		ratio = (TextView) contentView.findViewById(R.id.ratio);
	}

	/**
	 * Writes the private mShowing flag of the dialog's superclass by reflection; false makes the
	 * automatic dismiss after a button press do nothing, so the dialog stays up, and true lets a
	 * later dismiss close it.
	 */
	private void setDialogShowing(boolean showing) {
		try {
			Field field = mDialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(mDialog, showing);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showUpdateDialog() {
		// The progress views stay hidden until the first progress callback reveals them.
		ratio.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);

		final RemoteVersion remoteVer = version;
		mPackageSize = remoteVer.getApkSize();
		// The changelog arrives with literal backslash-n pairs, which are turned into real line
		// breaks.
		String updateLog = remoteVer.getChangLog().replace("\\n", "\n");
		content.setText(getString(R.string.update_content_version) + "\n"
				+ getString(R.string.update_packagesize)
				+ Utils.formatSize((float) mPackageSize) + "\n"
				+ getString(R.string.update_changelog) + "\n" + updateLog);
		if (!mIsApkExist) {
			mDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
					getText(R.string.update_download_now),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Keeps the dialog on screen so download progress can be shown in it.
							setDialogShowing(false);

							startDownloads(version.getApkUrl());

							// Disabled so a second press cannot start another download task.
							mDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
									.setEnabled(false);
						}
					});
		} else {
			mDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
					getText(R.string.update_intstall_now),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							setDialogShowing(false);
							// Same fixed name in getFilesDir() that the download task writes.
							installApk(new File(getFilesDir(), "Oblatix.apk"));
						}
					});
		}

		if (isForce) {
			mDialog.setButton(AlertDialog.BUTTON_POSITIVE,
					getText(R.string.update_exit),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Restores the flag so the dismiss below actually closes the dialog.
							setDialogShowing(true);
							// Only a running download is cancelled; resetting to 3 makes
							// onPostExecute delete the partial file without showing the error
							// toast.
							if (mDownLoadStatus == 4) {
								cancelUpdateTask();// 取消升级任务

								mDownLoadStatus = 3;
							}

							LogUtil.debugLog("update", "exit");

							if (isFinishing() == false && mDialog != null) {
								mDialog.dismiss();
							}

							ForceLogOutAsyncTask task = new ForceLogOutAsyncTask(
									appObj, UpdateActivity.this);
							task.execute();
						}
					});
		} else {
			mDialog.setButton(AlertDialog.BUTTON_POSITIVE,
					getText(R.string.cancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							setDialogShowing(true);
							if (mDownLoadStatus == 4) {
								cancelUpdateTask();// 取消升级任务

								mDownLoadStatus = 3;
							}

							if (isFinishing() == false && mDialog != null) {
								mDialog.dismiss();
							}

							// Non-forced mode just closes the screen and leaves the app running.
							finish();
						}
					});
		}
		mDialog.show();
	}

	// 利用AsyncTask做文件下载的异步任务
	class UpdateAsyncTask extends HikAsyncTask<String, Long, File> {

		/**
		 * Volatile because cancelUpdateTask sets it on the UI thread while the loop reads it on
		 * the worker; it is checked once per chunk, so a cancel takes effect after the current
		 * read returns.
		 */
		private volatile boolean isInterceptDownload = false;

		public UpdateAsyncTask() {
		}

		public void setInterceptDownload(boolean isInterceptDownload) {
			this.isInterceptDownload = isInterceptDownload;
		}

		@Override
		protected void onProgressUpdate(Long... result) {
			handleDownLoadProgress(result[0]);
		}

		@Override
		protected void onPostExecute(File result) {
			// 如果文件下载完成了，就安装
			if (result != null && result.exists()
					&& mDownLoadStatus == 5) {
				installApk(result);
			} else {
				delHistoryFile();// 删除下载失败的文件

				if (mDownLoadStatus == 6) {
					dealDownloadException();
				}
			}
		}

		@Override
		protected File doInBackground(String... params) {
			FileOutputStream fos = null;
			InputStream is = null;
			File file = null;
			try {
				// Also set in startDownloads; set again here on the worker thread.
				mDownLoadStatus = 4;
				final URL url_Str = new URL(version.getApkUrl());
				HttpURLConnection con = (HttpURLConnection) url_Str
						.openConnection();
				con.connect();
				is = con.getInputStream();
				// Kept in the app's own folder, where no other app can replace it before the install
				String filePath = getFilesDir() + "/Oblatix.apk";
				file = new File(filePath);
				fos = new FileOutputStream(file);

				long count = 0;
				byte[] buffer = new byte[1024];
				long startTime = System.currentTimeMillis(), progressTime;
				// 每200ms更新一次UI
				final long updateInterval = 200;
				// Reads 1 KB chunks until read returns a non-positive length, which marks
				// completion with status 5 and a final progress post, or until the intercept flag
				// is set.
				do {
					int len = is.read(buffer);
					count = count + len;
					progressTime = System.currentTimeMillis();
					// Throttles UI updates: progress is posted only after more than 200 ms since
					// the last post, so reads at 0, 150, 210 and 420 ms post at 210 and 420.
					if ((progressTime - startTime) > updateInterval) {
						startTime = progressTime;
						publishProgress(count);
					}
					if (len > 0) {
						fos.write(buffer, 0, len);
					} else {
						mDownLoadStatus = 5;
						// 设置下载状态

						publishProgress(count);
						break;
					}

				} while (!isInterceptDownload);
			} catch (MalformedURLException e) {
				e.printStackTrace();

				mDownLoadStatus = 6;
			} catch (IOException e) {
				e.printStackTrace();

				mDownLoadStatus = 6;
			} finally {  // close the steam and fos
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// Returned even after a failure or cancel; it is null if the error came before the
			// file was created, and onPostExecute decides what to do from the status.
			return file;
		}
	}

	protected void installApk(final File file) {
		// The dialog is dismissed first, so it never stays over the installer or a permission
		// screen.
		if (isFinishing() == false && mDialog != null) {
			mDialog.dismiss();
		}
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			// Without install permission the install starts only from permissionGranted; the other
			// callbacks leave this activity open with no dialog.
			if (!PermissionHelper.canInstallPackages(this)){
				PermissionHelper.requestInstallPermission(this, new PermissionHelper.PermissionListener() {
					@Override
					public void permissionGranted(int requestCode) {
						startInstall(file);
						finish();
					}

					@Override
					public void permissionDenied(int requestCode) {
					}

					@Override
					public void permissionCancel(int requestCode) {
					}

					@Override
					public void permissionRationale(int requestCode) {
					}

					@Override
					public void permissionSetting(int requestCode) {
					}
				});
			} else {
				startInstall(file);
				finish();
			}

		} else {
			Utils.showToast(this, R.string.images_manager_no_SDCard);
			finish();
		}
	}

	private void startInstall(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// FileProvider7 fills the intent's data and the APK MIME type for the file.
		FileProvider7.setIntentDataAndType(intent,
				"application/vnd.android.package-archive", file);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * 下载时UI回调处理方法
	 * 
	 * @param count
	 *            已经下载的数据量
	 */
	private void handleDownLoadProgress(long count) {
		// Progress posted after the dialog was dismissed is ignored.
		if (mDialog != null) {
			ratio.setVisibility(View.VISIBLE);
			if (progressBar.getVisibility() != View.VISIBLE) {
				progressBar.setVisibility(View.VISIBLE);
			}
			String prog = Utils.getProgressText(count, mPackageSize);
			if (mPackageSize != 0) {
				// Example: 500,000 of 2,000,000 bytes gives 500,000 × 100 / 2,000,000 = 25; counts
				// past the stated size show 100%.
				int progress = (int) (count * 100 / mPackageSize);
				if (progress > 100) {
					progressBar.setProgress(100);
					ratio.setText("100%");
				} else {
					progressBar.setProgress(progress);
					ratio.setText(prog);
				}
			}
		}
	}

	private void dealDownloadException() {
		Utils.showToast(UpdateActivity.this, R.string.download_error);
		if (isFinishing() == false && mDialog != null) {
			mDialog.dismiss();
		}

		finish();
	}

	/**
	 * 删除下载失败的文件
	 */
	private void delHistoryFile() {
		File file = new File(getFilesDir(), "Oblatix.apk");
		// Deletes only if present; a failed delete is logged, not thrown.
		if (file.exists() && !file.delete()) {
			LogUtil.errorLog(TAG, "delete failed");
		}
	}

	// 取消升级任务
	public void cancelUpdateTask() {
		Utils.showToast(this, R.string.download_canceled);
		// Stops the loop in updateTask; callers check status 4 first, which is only set once
		// startDownloads has gone on to create the task.
		updateTask.setInterceptDownload(true);
	}

	@Override
	public void finish() {
		// Every exit path, whether installing, cancelling or failing, reports RESULT_OK to the
		// caller.
		setResult(RESULT_OK);
		super.finish();
	}

	private void startDownloads(String urlPath)
			throws IllegalArgumentException {
		// Removes any leftover APK so an old or partial file is never installed.
		delHistoryFile();// 先删除history文件

		// mkdirs also returns false when the folder already exists, so the result is only logged.
		if (!Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs()) {
			LogUtil.errorLog(TAG, "DIRECTORY_DOWNLOADS not created");
		}
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED) == false) {
			Utils.showToast(this, R.string.images_manager_no_SDCard);
			if (isFinishing() == false && mDialog != null) {
				mDialog.dismiss();
			}

			finish();
		} else {
			// Requires 100 × 1024 × 1024 = 104,857,600 bytes free; below that the screen closes
			// without a message.
			if (MemoryUtil.getAvailableSdCardSize() < 100 * 1024 * 1024) {
				if (isFinishing() == false && mDialog != null) {
					mDialog.dismiss();
				}
				finish();
				return;
			} else {
				// 创建AsyncTask并执行

				mDownLoadStatus = 4;

				updateTask = new UpdateAsyncTask();
				updateTask.execute();
			}

		}
	}
}
