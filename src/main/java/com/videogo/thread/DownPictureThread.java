/*
 * Downloads an image with an HTTP GET, decodes it to a Bitmap, and saves it again as a JPEG at
 * quality 80 under savePath plus fileName. savePath is the LocalInfo file path with the given path
 * appended. The outcome, 52 for success or 53 for failure, goes to the handler when one is set,
 * and as a broadcast whose action string is also used as the extra key, when an action is set. The
 * static helpers build the same path to check for a saved file or delete it, and they take the
 * file name as their url argument.
 */
package com.videogo.thread;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.videogo.util.LocalInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownPictureThread extends Thread
{
    private String  savePath = null;
    private String  action;
    private Handler handler;
    private String fileName;
    private String url;

    public DownPictureThread(String url, String fileName, String path)
    {
        this (url, fileName, path, (byte) 0);
    }

    private DownPictureThread(String url, String fileName, String path, byte format)
    {
        this.url = url;
        this.fileName = fileName;
        handler = null;
        LocalInfo localInfo = LocalInfo.getInstance();
        // Plain string concatenation: a file path "A/" and a path "pics/" give "A/pics/", so
        // callers supply the separators.
        savePath = localInfo.getFilePath() + path;
        action = null;
    }

    @Override
    public void run()
    {
        super.run();

        try
        {
            URL urlObject = new URL (url);
            HttpURLConnection conn = (HttpURLConnection) urlObject.openConnection();
            // Only the connect timeout is set here, at 5 seconds; no read timeout is set.
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");
            InputStream inputStream = null;
            // Any status other than 200 leaves the stream null, and the download is then reported
            // as a failure below once no bitmap results.
            if (conn.getResponseCode() == 200)
            {
                inputStream = conn.getInputStream();
            }

            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            if (inputStream != null)
            {
                inputStream.close();
            }
            conn.disconnect();
            // Failure is reported before anything touches the disk, so no empty file is left
            // behind.
            if (bitmap == null)
            {
                notifyFailure();
                return;
            }

            String url = fileName;
            File fileDir = new File (savePath);
            if (!fileDir.exists())
            {
                // mkdir creates only the last directory level, so the parent directories must
                // already exist.
                fileDir.mkdir();
            }
            // The saved path is savePath followed directly by fileName, the same path
            // isPictureExists and deletePicture build from their url argument.
            File file = new File (savePath + url);
            BufferedOutputStream bos = new BufferedOutputStream (new FileOutputStream (file));
            try
            {
                // Always written as JPEG at quality 80 whatever the source format, so any
                // transparency in the source is lost.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);

                bos.flush();
            }
            finally
            {
                // Closing in finally releases the file even if compress throws; the outer catch
                // then reports failure.
                bos.close();
            }
            if (handler != null)
            {
                Message message = handler.obtainMessage();
                message.what = 52;
                handler.sendMessage(message);
            }
            if (!TextUtils.isEmpty(action))
            {
                Intent intent = new Intent ();
                intent.setAction(action);
                intent.putExtra(action, 52);
                LocalInfo.getInstance().context.sendBroadcast(intent);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            notifyFailure();
        }
    }

    private void notifyFailure()
    {
        if (handler != null)
        {
            Message message = handler.obtainMessage();
            message.what = 53;
            handler.sendMessage(message);
        }

        // The extra key is the action string itself and its value is 53, matching 52 on the
        // success path.
        if (!TextUtils.isEmpty(action))
        {
            Intent intent = new Intent ();
            intent.setAction(action);
            intent.putExtra(action, 53);
            LocalInfo.getInstance().context.sendBroadcast(intent);
        }
    }

    public static boolean isPictureExists(String url, String path)
    {
        // A null or empty name returns false without touching the disk.
        if (url == null || url.equals(""))
        {
            return false;
        }
        LocalInfo localInfo = LocalInfo.getInstance();
        String savePath = localInfo.getFilePath() + path;
        String filePath = savePath + url;
        File file = new File (filePath);
        if (file.exists())
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public static void deletePicture(String url, String path)
    {
        if (url == null || url.equals(""))
        {
            return;
        }

        LocalInfo localInfo = LocalInfo.getInstance();
        String savePath = localInfo.getFilePath() + path;

        String filePath = savePath + url;
        File file = new File (filePath);
        if (file.exists())
        {
            file.delete();
        }
    }
}
