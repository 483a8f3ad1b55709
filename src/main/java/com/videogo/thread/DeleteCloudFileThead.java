/*
 * Deletes cloud files on a background thread, with a wait dialog that cannot be cancelled, shown
 * from construction until the result message is handled. It works in one of two modes: it passes a
 * CloudDetailReq to CloudRepository, or it posts a comma-joined list of file IDs to the delete
 * endpoint. run reports the outcome to MyHandler as 52 for success, 53 for a non-zero result code,
 * or 54 for an SDK exception. The handler dismisses the dialog, shows a toast and, when a listener
 * has been set, calls it. No message is sent once the owning Activity is finishing.
 */
package com.videogo.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;

import com.videogo.common.HikHandler;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.data.cloud.CloudRepository;
import com.videogo.pre.http.bean.v3.cloud.CloudDetailReq;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.req.DeleteCloudFileInfo;
import com.videogo.restful.bean.resp.DeleteCloudRespInfo;
import com.videogo.restful.model.devicemgr.DeleteCloudFilesReq;
import com.videogo.restful.model.devicemgr.DeleteCloudFilesResp;
import com.videogo.util.Utils;
import com.renririx.R;

import java.util.List;
import java.util.Map;

public class DeleteCloudFileThead extends BaseThread
{
    private String            fileIds;
    private Handler           handler;
    /**
     * May be null; assign it before start so that results handled on the handler reach it.
     */
    public DeleteCloudListener listener;
    private CloudDetailReq cloudDetailReq;

    /**
     * 构造方法
     * @param context
     * @param fileList 待删除的云文件，值为文件ID
     */
    public DeleteCloudFileThead(Context context, ArrayMap<String, String> fileList)
    {
        super(context);
        handler = new MyHandler(context);

        StringBuffer stringBuffer = new StringBuffer();
        // Only the map values are used, and each one is followed by a comma, so the values "a" and
        // "b" give "a,b," with a trailing separator.
        for (Map.Entry<String, String> entry:fileList.entrySet())
        {
            stringBuffer.append(entry.getValue());
            stringBuffer.append(",");
        }

        this.fileIds = stringBuffer.toString();
        // 删除云文件提示框
        showWaitDialog();
    }

    /**
     * 构造方法
     * @param context
     * @param req 删除请求参数
     */
    public DeleteCloudFileThead(Context context, CloudDetailReq req)
    {
        super(context);
        handler = new MyHandler(context);
        this.cloudDetailReq = req;
        showWaitDialog();
    }

    @Override
    public void run()
    {
        super.run();
        try
        {
            // The request-based mode takes priority; in it fileIds stays null and the endpoint
            // below is not called.
            if (cloudDetailReq != null)
            {
                // Success is posted only if this call returns without throwing.
                CloudRepository.deleteCloudsVideo(cloudDetailReq).get();
                // If the screen is finishing, no message is sent, so the dialog is not dismissed
                // from here.
                if (!isContextFinished())
                {
                    handler.sendEmptyMessage(52);
                }

                return;
            }

            VideoGoNetSDK.getInstance();

            DeleteCloudFilesReq req = new DeleteCloudFilesReq();
            DeleteCloudFileInfo info = new DeleteCloudFileInfo();
            info.setCloudFiles(this.fileIds);
            DeleteCloudFilesResp resp = new DeleteCloudFilesResp();
            DeleteCloudRespInfo deleteCloudRespInfo = (DeleteCloudRespInfo) RestfulUtils.postData(req.buidParams(info),
                    "/api/cloud/files/delete", resp);
            if (!isContextFinished())
            {
                // A result code of 0 means success. Any other code travels in arg1, and the whole
                // response travels in obj so that the handler can read the failed IDs.
                if (deleteCloudRespInfo.getResultCode() == 0)
                {
                    handler.sendEmptyMessage(52);
                }
                else
                {
                    Message msg = handler.obtainMessage();
                    msg.what = 53;
                    msg.arg1 = deleteCloudRespInfo.getResultCode();
                    msg.obj = deleteCloudRespInfo;
                    handler.sendMessage(msg);
                }
            }
        }
        catch (VideoGoNetSDKException e)
        {
            e.printStackTrace();

            if (!isContextFinished())
            {
                // arg1 carries the SDK error code and obj carries the result description.
                Message msg = handler.obtainMessage();
                msg.what = 54;
                msg.arg1 = e.getErrorCode();
                msg.obj = e.getResultDes();
                handler.sendMessage(msg);
            }
        }

    }

    class MyHandler extends HikHandler
    {
        public MyHandler(Context context)
        {
            super(context);
        }

        @Override
        public void handleMessage(Message msg)
        {
            // Returns before any dialog or toast work when the handler reports that it is
            // finishing.
            if (isFinishing())
            {
                return;
            }
            super.handleMessage(msg);
            // The dialog is dismissed for every message kind before the switch.
            dismissWaitDialog();
            switch (msg.what)
            {
                // 删除成功
                case 52:
                    Utils.showToast(context, R.string.delete_success);
                    if (null != listener)
                    {
                        listener.onDeleteSuccessListener();
                    }
                    break;
                // 删除失败
                case 53: {
                    // This relies on run having put a DeleteCloudRespInfo in obj for code 53.
                    DeleteCloudRespInfo deleteCloudRespInfo = (DeleteCloudRespInfo) msg.obj;
                    Utils.showErrorToast(context, deleteCloudRespInfo.getErrorCode());
                    if (null != listener)
                    {
                        // The first argument is the server result code taken from arg1; the failed
                        // IDs come from the response.
                        listener.onDeleteFailureListener(msg.arg1, deleteCloudRespInfo.getFailids());
                    }
                }
                    break;
                // 删除异常
                case 54: {
                    // Only a toast is shown; the listener gets no callback for an exception.
                    int errorCode = msg.arg1;
                    Utils.showErrorToast(context, errorCode);
                }
                    break;
            }
        }
    }

    /**
     * 删除云文件监听接口
     */
    public interface DeleteCloudListener
    {
        void onDeleteSuccessListener();
        void onDeleteFailureListener(int errorCode, List<String> failIds);
    }
}
