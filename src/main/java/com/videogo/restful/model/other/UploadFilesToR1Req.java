/*
 * Builds the form parameters for the shared-file notify call at URL from an UploadFilesToR1 bean.
 * buidParams has addPublicParams fill the inherited nvps first, then appends the file fields in a
 * fixed order and returns that same inherited list.
 */
package com.videogo.restful.model.other;

import android.os.Build;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.UploadFilesToR1;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

/**
* @ClassName: UploadFilesToR1Req
* @Description: 上传分享文件
*
*/
public class UploadFilesToR1Req extends BaseRequest{
    private UploadFilesToR1 uploadFilesToR1;
    
    public static final String URL = "/api/message/sharedFile/notify";
    public static final String DEVICESERIAL = "deviceSerial";
    public static final String FILEID = "fileId";
    public static final String FILETYPE = "fileType";
    public static final String FILENAME = "fileName";
    public static final String CREATETIME = "createTime";
    public static final String LENGTH = "length";
    public static final String SENDERTYPE = "senderType";
    public static final String CLIENTID = "clientId";



    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        this.addPublicParams(baseInfo);
        // For any other BaseInfo, null is returned, though addPublicParams has already run on
        // nvps.
        if (baseInfo instanceof UploadFilesToR1) {
            uploadFilesToR1 =  (UploadFilesToR1) baseInfo;
            nvps.add(new NameValuePair(DEVICESERIAL, uploadFilesToR1.getDeviceSerial()));
            nvps.add(new NameValuePair(FILEID, uploadFilesToR1.getFileId()));
            // Appending "" turns each value into text. A null object would become the word null,
            // so fileType, fileName and length never reach NameValuePair as null.
            nvps.add(new NameValuePair(FILETYPE, uploadFilesToR1.getFileType()+""));
            nvps.add(new NameValuePair(FILENAME, uploadFilesToR1.getFileName()+""));
            nvps.add(new NameValuePair(CREATETIME, uploadFilesToR1.getCreateTime()));
            nvps.add(new NameValuePair(LENGTH, uploadFilesToR1.getLength()+""));
            nvps.add(new NameValuePair(SENDERTYPE, uploadFilesToR1.getSenderType()));
            // clientId is the device model from android.os.Build, not a value taken from the bean.
            nvps.add(new NameValuePair(CLIENTID, Build.MODEL));
            return nvps;
        }
        
        return null;
    }

}
