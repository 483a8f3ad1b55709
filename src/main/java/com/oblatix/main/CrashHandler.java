/*
 * Installs itself as the process-wide handler for uncaught Java exceptions. On a crash it shows a
 * toast from a worker thread, writes device details plus the stack trace to a private
 * "crash-<millis>.cr" properties file, then kills the process after a pause. init must run first:
 * it stores the static context that the other methods and onNativeCrashed use, and it keeps the
 * previous default handler. collectCrashDeviceInfo and saveCrashInfoToFile share the
 * mDeviceCrashInfo properties: the first fills version and Build keys, and the second writes them
 * out with the trace. sendPreviousReportsToServer later scans the files directory for .cr files
 * and deletes the ones that are empty or unreadable.
 */
package com.oblatix.main;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.InflateException;
import android.view.WindowManager;

import com.oblatix.R;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.IOUtil;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Properties;
import java.util.TreeSet;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public static final String TAG = "CrashHandler";

	/**
	 * Lazily created single instance; getInstance creates it on the first call.
	 */
	private static CrashHandler INSTANCE;

	/**
	 * Static so that the static onNativeCrashed can reach it; set only by init.
	 */
	private static Context mContext;

	private static final String VERSION_NAME = "versionName";

	private static final String VERSION_CODE = "versionCode";

	private static final String STACK_TRACE = "STACK_TRACE";

	/**
	 * Shared with NativeCrashActivity so its logcat dumps are matched by the same .cr filter.
	 */
	public static final String CRASH_REPORTER_EXTENSION = ".cr";

	/**
	 * Handler that was installed before init, used only when handleException reports that it did
	 * not handle the exception.
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	/**
	 * Filled across collectCrashDeviceInfo and saveCrashInfoToFile and reused across crashes, so
	 * keys from an earlier fill stay until overwritten.
	 */
	private Properties mDeviceCrashInfo = new Properties();

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new CrashHandler();
		}
		return INSTANCE;
	}

	public void init(Context context) {
		mContext = context;
		// Read before replacing it so the earlier handler can still be reached.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public void uncaughtException(Thread thread, Throwable e) {

		try {
			// handleException returns true on its only return path, so the else branch runs: the
			// three-second sleep gives the worker-thread toast time to appear before the process
			// is killed.
			if (!handleException(e) && mDefaultHandler != null) {
				mDefaultHandler.uncaughtException(thread, e);
			} else {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException ex) {
					LogUtil.error(TAG, "error : ", ex);
				}
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		} catch (Exception ex) {
			LogUtil.error(TAG, "error : ", ex);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	private boolean handleException(Throwable ex) {

		// A toast needs a thread with a Looper; prepare followed by loop turns this pool thread
		// into one, so the message can show while the crashing thread sleeps.
		ThreadManager.getLocalPool().execute(new Runnable() {
			@Override
			public void run() {
				try {
					Looper.prepare();
				} catch (WindowManager.BadTokenException e1) {
					e1.printStackTrace();
				}
				try {
					Utils.showToast(mContext, R.string.app_crashed);
				} catch (InflateException e) {
					e.printStackTrace();
				}
				try {
					Looper.loop();
				} catch (WindowManager.BadTokenException e) {
					e.printStackTrace();
				}
			}
		});

		// Must run before saveCrashInfoToFile so the written file includes the version and Build
		// fields.
		collectCrashDeviceInfo(mContext);
		LogUtil.logToFile(TAG, "saveCrashInfoToFile:" + saveCrashInfoToFile(ex));
		return true;
	}

	public void sendPreviousReportsToServer() {
		// Skipped entirely when no network is available; otherwise the scan runs on the network
		// pool, off the caller's thread.
		if (ConnectionDetector.isNetworkAvailable(mContext)) {
			ThreadManager.getNetworkPool().execute(new Runnable() {
				@Override
				public void run() {
					sendCrashReportsToServer(mContext);
				}
			});
		}
	}

	private void sendCrashReportsToServer(Context context) {
		String[] crFiles = getCrashReportFiles(context);
		// File.list returns null when the directory cannot be read, so both null and empty mean
		// there is nothing to do.
		if (crFiles != null && crFiles.length > 0) {
			// Sorting the names orders them by timestamp when the millisecond parts have the same
			// number of digits, e.g. crash-100.cr before crash-200.cr.
			TreeSet<String> sortedFiles = new TreeSet<String>();
			sortedFiles.addAll(Arrays.asList(crFiles));

			for (String fileName : sortedFiles) {
				File cr = new File(context.getFilesDir(), fileName);

				{
					String content = null;
					FileInputStream is = null;
					try {
						is = new FileInputStream(cr);
						content = IOUtil.readString(is);
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (is != null) {
							try {
								is.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					// A read failure leaves content null, so unreadable files are deleted along
					// with empty ones; non-empty files are left in place.
					if (content == null || content.isEmpty()) {
						LogUtil.logToFile(TAG, "cr.delete ret:" + cr.delete());
					}
				}
			}
		}

	}

	private String[] getCrashReportFiles(Context context) {
		File filesDir = context.getFilesDir();
		FilenameFilter filter = new FilenameFilter() {

			@Override
			public boolean accept(File dir, String name) {
				return name.endsWith(CRASH_REPORTER_EXTENSION);
			}
		};
		return filesDir.list(filter);
	}

	private String saveCrashInfoToFile(Throwable ex) {
		if (ex == null)
			return null;

		final Writer result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);

		ex.printStackTrace(printWriter);
		// printStackTrace on the top exception already covers its causes; this loop also prints
		// each cause in turn, walking until getCause returns null.
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		final String stacktraceAsString = result.toString();

		printWriter.close();

		mDeviceCrashInfo.put(STACK_TRACE, stacktraceAsString);

		// The name embeds the current time in milliseconds, e.g. crash-123456.cr, and is what the
		// method returns on success.
		String timestamp = "crash-" + System.currentTimeMillis() + CRASH_REPORTER_EXTENSION;
		try {
			FileOutputStream outStream = mContext.openFileOutput(timestamp, Context.MODE_PRIVATE);
			// Properties.store writes key=value lines and escapes the newlines in the stack trace,
			// so the trace stays one entry.
			mDeviceCrashInfo.store(outStream, "");
			outStream.flush();
			outStream.close();
			return timestamp;
		} catch (FileNotFoundException e) {
			LogUtil.error(TAG, "an error occured while writing report file..." + timestamp, e);
		} catch (IOException e) {
			LogUtil.error(TAG, "an error occured while writing report file..." + timestamp, e);
		}
		// Null means the file could not be written; the caller only logs the result.
		return null;
	}

	public void collectCrashDeviceInfo(Context ctx) {
		LocalInfo localInfo = LocalInfo.getInstance();
		// Falls back to an empty name and code 0 when LocalInfo has no instance.
		String versionName = localInfo != null ? localInfo.versionName : "";
		Integer versionCode = localInfo != null ? localInfo.versionCode : 0;
		mDeviceCrashInfo.put(VERSION_NAME, versionName);
		mDeviceCrashInfo.put(VERSION_CODE, String.valueOf(versionCode));
		// Reflection copies each declared field of android.os.Build by name, e.g. MODEL or BRAND.
		// A field whose value is null throws NullPointerException at toString and is skipped by
		// the catch.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				mDeviceCrashInfo.put(field.getName(), field.get(null).toString());
				LogUtil.info(TAG, field.getName() + " : " + field.get(null).toString());
			} catch (SecurityException e) {
				LogUtil.error(TAG, "Error while collect crash info", e);
			} catch (IllegalAccessException e) {
				LogUtil.error(TAG, "Error while collect crash info", e);
			} catch (IllegalArgumentException e) {
				LogUtil.error(TAG, "Error while collect crash info", e);
			} catch (NullPointerException e) {
				LogUtil.error(TAG, "Error while collect crash info", e);
			}
		}
	}

	/**
	 * Requires init to have set mContext; starts NativeCrashActivity in a new task, which dumps
	 * logcat and then kills the process.
	 */
	public static void onNativeCrashed() {
		LogUtil.error(TAG, "onNativeCrashed");
		// Prints a Java stack trace here so the log shows where the native crash was reported.
		new RuntimeException("crashed here (native trace should follow after the Java trace)")
				.printStackTrace();
		Intent i = new Intent(mContext, NativeCrashActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(i);
	}
}
