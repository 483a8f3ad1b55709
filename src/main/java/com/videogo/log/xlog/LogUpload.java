/*
 * Uploads one file as a multipart/form-data POST to the uploadDump path under the DCLOG_URL
 * setting and returns the outcome as text. The body holds a file part with the raw bytes and a
 * second part carrying authType, then the closing boundary. The result is the response body on
 * HTTP 200 or the status code as a string otherwise. It is "file not found" for a null file, and
 * "failed" for an empty URL or an I/O error. LogFileUtil.uploadLogFiles searches the result for
 * its success phrase.
 */
package com.videogo.log.xlog;

import android.text.TextUtils;

import com.videogo.util.GlobalVariable;
import com.videogo.util.LogUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class LogUpload {
    /**
     * Used both in the Content-Type header and between the body parts, so the two uses must match.
     */
    private static final String boundary = "com.example";

    public static String uploadFile(String fileName, String contentType, File file, String authType) {
        String url = GlobalVariable.DCLOG_URL.get(String.class);
        if(TextUtils.isEmpty(url)) return "failed";

        HttpURLConnection urlConn = null;
        try {
            URL urlGet = new URL(url + "/uploadDump?authType=" + authType);
            urlConn = (HttpURLConnection)urlGet.openConnection();
            // Both timeouts are in milliseconds: 100,000,000 ms is about 27.8 hours.
            urlConn.setReadTimeout(100000000);
            urlConn.setConnectTimeout(100000000);
            urlConn.setDoInput(true);
            urlConn.setDoOutput(true);
            urlConn.setUseCaches(false);
            urlConn.setRequestMethod("POST");
            urlConn.setRequestProperty("Charset", "utf-8");
            urlConn.setRequestProperty("Connection", "keep-alive");
            urlConn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            // With a null file, no request body is written and no response is read.
            if(file != null) {
                OutputStream out = urlConn.getOutputStream();
                DataOutputStream ds = new DataOutputStream(out);
                StringBuffer sb = new StringBuffer();
                // Part header: the boundary line, a disposition naming the file, the content type,
                // then a blank line before the bytes.
                sb.append("--").append(boundary).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"file\";" + "filename=\"" + fileName + "\"" + "\r\n")
                        .append("Content-Type: " + contentType + "\r\n")
                        .append("\r\n")
                ;
                // getBytes() encodes the header text with the platform default charset.
                ds.write(sb.toString().getBytes());

                InputStream is = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[1024];
                    int len;
                    // Copies the file in 1024-byte chunks; the finally block closes the input
                    // stream even if a write fails.
                    while((len = is.read(buffer)) != -1) {
                        ds.write(buffer, 0, len);
                    }
                } finally {
                    is.close();
                }

                sb = new StringBuffer();
                // The leading CRLF ends the file bytes, and the last boundary with a trailing "--"
                // closes the body.
                sb.append("\r\n")
                        .append("--").append(boundary).append("\r\n")
                        .append("Content-Disposition: form-data; " + "authType=\"" + authType + "\"" + "\r\n")
                        .append("\r\n")
                        .append("example").append("\r\n")
                        .append("--").append(boundary).append("--").append("\r\n")
                ;
                ds.write(sb.toString().getBytes());
                ds.flush();

                // Reading the status code completes the request and waits for the server's reply.
                int code = urlConn.getResponseCode();
                LogUtil.errorLog("LogUpload", "response code:" + code);
                if(code == 200) {
                    sb = new StringBuffer();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
                    try {
                        String line;
                        // readLine strips line breaks, so a multi-line reply is joined without
                        // separators.
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                    } finally {
                        reader.close();
                    }
                    return sb.toString();
                } else {
                    return String.valueOf(code);
                }
            } else {
                return "file not found";
            }
        } catch (MalformedURLException e) {
            // Either exception falls through to return "failed" once the finally block has
            // disconnected.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(urlConn != null) urlConn.disconnect();
        }
        return "failed";
    }
}
