/*
 * Downloads one file from an FTP server, resuming from the length of any local copy, and reports
 * progress and outcomes to a caller-supplied Handler. startDownload stores the paths, connects if
 * needed, then runs downloadTask on a ThreadManager thread. The task lists the remote path, finds
 * the file, appends the missing bytes and posts numeric status codes to downloadHandler.
 * downloadHandler forwards those codes to callbackHandler and, for codes 3 and 7, reconnects and
 * restarts the download up to three times. A delayed message 10 cancels an attempt still running
 * after ten minutes.
 */
package com.videogo.util;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class FTPContinue {
	/**
	 * One connection is shared by the caller's thread, the worker task and the retry runnables,
	 * and is used for both listing and retrieval.
	 */
	public FTPClient ftpClient;
	private String ftpHost = "ftp.example";
	private int ftpPort = 21;
	private String ftpUserName = "YOUR_FTP_USER";
	private String ftpPassword = "YOUR_FTP_PASSWORD";
	private Handler callbackHandler = null;
	/**
	 * Set by cancel() and cleared by connectAndLogin(). The handler drops every message while it
	 * is set, and the worker loops stop on it.
	 */
	private boolean cancelled = false;
	/**
	 * Counts failures of codes 3 and 7 together. When it reaches 4 the final failure is reported
	 * and the count goes back to 0.
	 */
	private int downBreakCount = 0;
	/**
	 * True only while a retry runnable is inside startDownload, so that call keeps the failure
	 * count instead of resetting it.
	 */
	private boolean retrying = false;
	
	/**
	 * Stored by startDownload and read later by downloadTask and by the retry runnables.
	 */
	String remotePath;
	String localPath;
	
	public FTPContinue(Handler callbackHandler) {
		ftpClient = new FTPClient();
		this.callbackHandler = callbackHandler;
	}
	
	public final void setServer(String ftpHost, int ftpPort, String ftpUserName, String ftpPassword) {
		this.ftpHost = ftpHost;
		this.ftpPort = ftpPort;
		this.ftpUserName = ftpUserName;
		this.ftpPassword = ftpPassword;
		LogUtil.log("FTPContinue", "ftpHost:" + ftpHost + ", ftpPort:" + ftpPort + ", ftpUserName:" + ftpUserName);
	}
	
	/**
	 * The control encoding is set before connect so commands and listings use GBK. Returns true
	 * only if the greeting reply is a positive completion and login succeeds; otherwise it
	 * disconnects and returns false. Exceptions from connect propagate.
	 */
	public final boolean connectAndLogin() throws IOException {
		cancelled = false;
		ftpClient.setConnectTimeout(90000);
		ftpClient.setControlEncoding("GBK");
		ftpClient.connect(ftpHost, ftpPort);
		
		int reply = ftpClient.getReplyCode();
		if(FTPReply.isPositiveCompletion(reply) == true) {
			if(ftpClient.login(ftpUserName, ftpPassword) == true) {
				return true;
			}
		}
		
		disconnect();
		return false;
	}
	
	/**
	 * Returns at once, because the transfer runs on the thread pool. A failed connect is posted as
	 * code 3, so the handler's retry path takes over.
	 */
	public final void startDownload(String remotePath, String localPath) throws IOException {
		this.remotePath = remotePath;
		this.localPath = localPath;
		LogUtil.log("FTPContinue", "start download remote:" + this.remotePath);
		
		// A call from outside starts a fresh failure count; a retry keeps it.
		if(false == retrying) {
			downBreakCount = 0;
		}
		try {
			if(false == ftpClient.isConnected()) {
				if (connectAndLogin() == false) {
					downloadHandler.sendEmptyMessage(3);
					return;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			downloadHandler.sendEmptyMessage(3);
			return;
		}
		
		ThreadManager.getInstance().execute(downloadTask);
	}
	
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that created
	 * this object. Messages the worker posts are handled there.
	 */
	private Handler downloadHandler = new Handler() {
		// arg1 carries a detail code for the caller; nothing is sent when no callbackHandler was
		// given.
		private void sendCallbackMessage(int what, int arg1) {
			if(null != callbackHandler) {
				Message msg = callbackHandler.obtainMessage();
				msg.what = what;
				msg.arg1 = arg1;
				callbackHandler.sendMessage(msg);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			LogUtil.log("FTPContinue", "handleMessage:" + msg.what);
			// After a cancel, late messages from the worker are dropped and no timeout stays
			// pending.
			if(cancelled) {
				downloadHandler.removeMessages(10);
				return;
			}
			
			switch(msg.what) {
				case 1: {
						Message msgProgress = Message.obtain();
						msgProgress.what = 1;
						// Percentage computed by the worker.
						msgProgress.arg1 = (int) downloadProgress;
						
						callbackHandler.sendMessage(msgProgress);
					}
					break;
				case 2:
					callbackHandler.sendEmptyMessage(2);
					break;
				case 3:				//下载失败
					{
						// Example: on the fourth consecutive failure the count becomes 4, which is
						// greater than 3, so it resets to 0 and reports 3 with 400009 instead of
						// retrying.
						downBreakCount++;
						LogUtil.log("FTPContinue", "downBreakCount:" + downBreakCount);
						if(downBreakCount > 3) {
							downBreakCount = 0;
							sendCallbackMessage(3, 400009);
							break;
						}
						
						// The blocking reconnect runs on the thread pool, not on the handler's
						// thread.
						ThreadManager.getInstance().execute(new Runnable() {
							@Override
							public void run() {
								try {
									if(ftpClient.isConnected()) {
										ftpClient.disconnect();
									}
									
									if(connectAndLogin()) {
										// Cleared in finally, so the flag drops even if
										// startDownload throws.
										retrying = true;
										try {
											startDownload(remotePath, localPath);
										} finally {
											retrying = false;
										}
									} else {
										sendCallbackMessage(3, 400009);
									}
								} catch (IOException e1) {
									e1.printStackTrace();
									sendCallbackMessage(3, 400009);
								}
							}
						});
					}
					break;
				// Code 4 comes from an empty listing or no matching name, code 5 from a zero-size
				// remote file, and code 6 from a failed mkdirs or an uncaught IOException.
				case 4:
					sendCallbackMessage(4, 400006);
					break;
				case 5:
					sendCallbackMessage(5, 400006);
					break;
				case 6:
					sendCallbackMessage(6, 400007);
					break;
					
				// Listing or opening the stream failed. The retry works as for code 3 and shares
				// its counter, but the final report uses 400006.
				case 7:
					{
						downBreakCount++;
						LogUtil.log("FTPContinue", "downBreakCount:" + downBreakCount);
						if(downBreakCount > 3) {
							downBreakCount = 0;
							sendCallbackMessage(7, 400006);
							break;
						}
						
						ThreadManager.getInstance().execute(new Runnable() {
							@Override
							public void run() {
								try {
									if(ftpClient.isConnected()) {
										ftpClient.disconnect();
									}
									
									if(connectAndLogin()) {
										retrying = true;
										try {
											startDownload(remotePath, localPath);
										} finally {
											retrying = false;
										}
									} else {
										sendCallbackMessage(7, 400006);
									}
								} catch (IOException e1) {
									e1.printStackTrace();
									sendCallbackMessage(7, 400006);
								}
							}
						});
					}
					break;
					
				case 8:
					sendCallbackMessage(8, 400006);
					break;
				// The local file was already at least as large as the remote one.
				case 9:
					callbackHandler.sendEmptyMessage(9);
					break;
				case 10:
					// download did not finish in time
					cancel();
					sendCallbackMessage(3, 400008);
					break;
			}
			// Every handled message except progress removes any pending timeout message 10.
			if(msg.what != 1) {
				downloadHandler.removeMessages(10);
			}
		}
		
	};
	
	public final boolean connect() throws IOException {
		return connectAndLogin();
	}

	public final void download(String remotePath, String localPath) throws IOException {
		startDownload(remotePath, localPath);
	}

	public final void disconnect() {
		if(ftpClient.isConnected()) {
			try {
				ftpClient.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Sets the flag before disconnecting, so the handler ignores whatever the worker posts while
	 * it shuts down.
	 */
	public final void cancel() {
		cancelled = true;
		disconnect();
	}
	
	/**
	 * Percent value written by the worker and read by the handler for code 1.
	 */
	private long downloadProgress;
	private final Runnable downloadTask = new Runnable() {
		@Override
		public void run() {
			try {
				if(null == downloadHandler) {
					return;
				}
				
				// give up if the download has not finished within ten minutes
				downloadHandler.removeMessages(10);
				// Each attempt, including every retry, restarts the 600000 ms window and keeps one
				// timer pending.
				Message msg = downloadHandler.obtainMessage();
				msg.what = 10;
				downloadHandler.sendMessageDelayed(msg, 1000*60*10);
				
				// Timeouts of 90 s, passive mode so the client opens the data connection, and
				// binary type so the bytes arrive unchanged.
				ftpClient.setDataTimeout(90000);
				ftpClient.setSoTimeout(90000);
				ftpClient.enterLocalPassiveMode();
				ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
				
				//获取要下载的文件列表 
				FTPFile[] files = null;
				try {
					files = ftpClient.listFiles(remotePath);
				} catch (SocketException e2) {
					e2.printStackTrace();
				} catch (SocketTimeoutException e2) {
					e2.printStackTrace();
				} catch (IOException e2) {
					e2.printStackTrace();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				// Retries the listing up to three times, 3 s apart, unless cancelled. Any
				// exception leaves files null.
				if(null == files) {
					int c = 0;
					while(null == files && false == cancelled && c < 3) {
						c++;
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
						try {
							files = ftpClient.listFiles(remotePath);
						} catch (SocketException e2) {
							e2.printStackTrace();
						} catch (SocketTimeoutException e2) {
							e2.printStackTrace();
						} catch (IOException e2) {
							e2.printStackTrace();
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}
				}
				
				// A listing failure goes to the retry path (7); an empty listing is final (4).
				if(null == files) {
					LogUtil.log("FTPContinue", "get file list fail");
					downloadHandler.sendEmptyMessage(7);
					return;
				}
	
				if(files.length <= 0) {
					LogUtil.log("FTPContinue", "file no exist");
					downloadHandler.sendEmptyMessage(4);
					return;
				}
				
				// Example: "/rec/a.mp4" gives "a.mp4". A path without a slash gives the whole
				// path, since lastIndexOf returns -1.
				String remoteFileName = remotePath.substring(remotePath.lastIndexOf("/") + 1, remotePath.length());
				LogUtil.log("FTPContinue", "download filename:" + remoteFileName);
				LogUtil.log("FTPContinue", "files.length:" + files.length);
				
				FTPFile remoteFile = null;
				// Case-insensitive match, scanning from the end of the listing.
				for(int i=files.length-1; i>=0; --i) {
					LogUtil.log("FTPContinue", "files[" + i + "].getName():" + files[i].getName());
					if(remoteFileName.equalsIgnoreCase(files[i].getName())) {
						remoteFile = files[i];
						break;
					}
				}
				if(null == remoteFile) {
					downloadHandler.sendEmptyMessage(4);
					return;
				}
				
				long lRemoteSize = remoteFile.getSize();
				if(lRemoteSize == 0) {
					downloadHandler.sendEmptyMessage(5);
					return;
				}
				
				File localFile = new File(localPath);
				File parentFile = new File(localFile.getParent());
				// A failed mkdirs is reported as code 6.
				if(false == parentFile.exists()) {
					boolean rs = false;
					try {
						rs = parentFile.mkdirs();
					} catch(Exception e) {
						e.printStackTrace();
					}
					
					if(false == rs) {
						LogUtil.log("FTPContinue", "mkdirs fail");
						downloadHandler.sendEmptyMessage(6);
						return;
					}
				}
				
				// The local length becomes the resume offset. If it already covers the remote
				// size, code 9 is sent and nothing is transferred.
				boolean isFileExists = localFile.exists();
				long nStart = 0;
				if (isFileExists) {
					LogUtil.log("FTPContinue", "isFileExists");
					nStart = localFile.length();
					if (nStart >= lRemoteSize) {
						LogUtil.log("FTPContinue", "localSize >= lRemoteSize:" + lRemoteSize);
						downloadHandler.sendEmptyMessage(9);
						return;
					}
				}
	
				InputStream is = null;
				FileOutputStream fos = null;
				// last read count: 0 if the transfer never started, -1 at end of stream
				int c = 0;
				try {
					if (isFileExists) {
						// Append mode plus the REST offset make the server send only the missing
						// tail.
						fos = new FileOutputStream(localFile, true);
						// resume after the part already on disk
						ftpClient.setRestartOffset(nStart);
					} else {
						fos = new FileOutputStream(localFile);
					}
					
					try {
						is = ftpClient.retrieveFileStream(remotePath);
					} catch (SocketException e2) {
						e2.printStackTrace();
					} catch (SocketTimeoutException e2) {
						e2.printStackTrace();
					} catch (IOException e2) {
						e2.printStackTrace();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					
					// Falls back to the bare file name. The offset is set again because the failed
					// attempt may already have used it.
					if(null == is) {
						if (isFileExists) {
							ftpClient.setRestartOffset(nStart);
						}
						try {
							is = ftpClient.retrieveFileStream(remoteFile.getName());
						} catch (SocketException e1) {
							e1.printStackTrace();
						} catch (SocketTimeoutException e1) {
							e1.printStackTrace();
						} catch (IOException e1) {
							e1.printStackTrace();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
					
					if (is == null) {
						LogUtil.log("FTPContinue", "InputStream is null");
						downloadHandler.sendEmptyMessage(7);
						return;
					}
	
					byte[] bytes = new byte[4096];
					// Bytes per percent is the remote size divided by 100, at least 1. Example: a
					// 1,000,000-byte file with 250,000 bytes present starts at 250000 / 10000 =
					// 25.
					long downloadSize = 100;
					downloadProgress = nStart / Math.max(1, lRemoteSize / downloadSize);
					long curProgress = 0;
					while ((c = is.read(bytes, 0, bytes.length)) != -1) {
						// Breaking out leaves the partial file on disk, and a later start resumes
						// from it.
						if(cancelled) {
							LogUtil.log("FTPContinue", "intercept");
							break;
						}
						
						fos.write(bytes, 0, c);
						nStart += c;
						curProgress = nStart / Math.max(1, lRemoteSize / downloadSize);
						// Posts only when the whole percent rises, which bounds the number of
						// progress messages.
						if (curProgress > downloadProgress) {
							downloadProgress = curProgress;
							if(downloadProgress % 1 == 0) {
								LogUtil.log("FTPContinue", "down process:" + downloadProgress);
							}
							downloadHandler.sendEmptyMessage(1);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Streams close before completePendingCommand, which reads the server's final
					// reply for this transfer.
					if(null != is) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if(null != fos) {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				
				LogUtil.log("FTPContinue", "c" + c + ", localSize:" + nStart + ", lRemoteSize:" + lRemoteSize);
				boolean rs = false;
				try {
					rs = ftpClient.completePendingCommand();
				} catch (SocketException e) {
					e.printStackTrace();
				} catch (SocketTimeoutException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if (rs == false) {
					int count = 0;
					// Up to three more attempts to read the completion reply, 3 s apart, unless
					// cancelled.
					while (rs == false && cancelled == false && count < 3) {
						count++;
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
						try {
							rs = ftpClient.completePendingCommand();
						} catch (SocketException e) {
							e.printStackTrace();
						} catch (SocketTimeoutException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				
				// Success if the stream was read to its end (c is -1) and the local size reached
				// the remote size, or if the server confirmed completion. Otherwise code 3
				// retries, resuming from the new local length.
				if (c <= 0 && nStart >= lRemoteSize) {
					downloadHandler.sendEmptyMessage(2);
				} else if(rs == true) {
					downloadHandler.sendEmptyMessage(2);
				} else {
					downloadHandler.sendEmptyMessage(3);
				}
				
				LogUtil.log("FTPContinue", "run end");
			} catch (SocketException e) {
				e.printStackTrace();
				downloadHandler.sendEmptyMessage(3);
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				downloadHandler.sendEmptyMessage(3);
			} catch (IOException e) {
				e.printStackTrace();
				downloadHandler.sendEmptyMessage(6);
			}
		}
	};
	
}
