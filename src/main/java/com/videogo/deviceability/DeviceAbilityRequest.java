/*
 * Builds the small XML requests sent to the device and wraps the network SDK calls for ability
 * queries and compression settings. Each build method creates an empty DOM document, adds a root
 * element and serialises it to UTF-8 text without an XML declaration; a failure anywhere is logged
 * and gives null. requestDeviceAbility sends such a request with an ability type and turns the
 * reply into a string, retrying once with a larger buffer. SDK error codes are reported with an
 * offset of 330000.
 */
package com.videogo.deviceability;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_COMPRESSIONCFG_V30;
import com.videogo.camera.CameraInfoEx;
import com.videogo.exception.HCNetSDKException;
import com.videogo.util.ByteUtil;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 设备能力请求类
 */
public class DeviceAbilityRequest {
    /**
     * Returns null when no document builder can be made. The callers then hit the null document
     * inside their own try blocks and return null.
     */
    private static Document createDocument() {
        Document document = null;
        try {
            document = DocumentBuilderFactory.newInstance()
                    .newDocumentBuilder().newDocument(); // 生成一个新文档
        } catch (Exception e) {
            e.printStackTrace();
        }
        return document;
    }

    /**
     * 构建回放分辨率能力集请求语法
     */
    public static byte[] buildRecordAbilityRequest() {
        // Produces <RecordAbility version="2.0"/> as bytes; refreshAbility sends it as ability
        // type 17 for playback resolutions.
        Document document = null;
        try {
            document = DeviceAbilityRequest.createDocument();
            Element rootElement = document.createElement("RecordAbility"); // 根节点
            rootElement.setAttribute("version", "2.0");
            document.appendChild(rootElement);
            return documentToBytes(document);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 构建云台控制能力请求语法
     *
     * @param channelNo 通道号
     */
    public static byte[] buildPTZAbilityRequest(int channelNo) {
        // For channel 1 this gives <PTZAbility
        // version="2.0"><channelNO>1</channelNO></PTZAbility>.
        Document document = null;
        try {
            document = DeviceAbilityRequest.createDocument();

            Element rootElement = document.createElement("PTZAbility"); // 根节点
            rootElement.setAttribute("version", "2.0");

            Element controlTypeElement = document.createElement("channelNO");
            controlTypeElement.setTextContent(String.valueOf(channelNo));

            rootElement.appendChild(controlTypeElement);

            document.appendChild(rootElement);
            return documentToBytes(document);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 构建视频参数能力请求语法
     *
     * @param channelNo 通道号
     */
    public static byte[] buildAudioVideoCompressRequest(int channelNo) {
        // Unlike the other requests, the root has no version attribute. Channel 2 gives
        // <AudioVideoCompressInfo><VideoChannelNumber>2</VideoChannelNumber></AudioVideoCompressInfo>.
        Document document = null;
        try {
            document = DeviceAbilityRequest.createDocument();
            Element rootElement = document.createElement("AudioVideoCompressInfo"); // 根节点

            Element elementChannelNo = document.createElement("VideoChannelNumber");
            elementChannelNo.setTextContent(String.valueOf(channelNo));
            rootElement.appendChild(elementChannelNo);

            document.appendChild(rootElement);
            return documentToBytes(document);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String documentToString(Document doc) {
        try {
            // 将Document转换为String
            TransformerFactory tf = TransformerFactory.newInstance();
            // An identity transformer with no stylesheet, used only to write the tree out as text.
            Transformer transformer = tf.newTransformer();
            transformer.setOutputProperty("encoding", "UTF-8");
            transformer.setOutputProperty("omit-xml-declaration", "yes");

            StringWriter sw = new StringWriter();
            DOMSource dsource = new DOMSource(doc);
            StreamResult result = new StreamResult(sw);
            transformer.transform(dsource, result);
            return sw.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static byte[] documentToBytes(Document doc) {
        byte[] out = null;
        try {
            // A null from serialisation is passed on as null rather than encoded.
            String str = documentToString(doc);
            if (str == null) {
                return null;
            }
            out = str.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }

    /**
     * 查询设备能力
     *
     * @param device  用户号
     * @param inbuf   输入参数（能力集表述XML语法、Json语法）
     * @param abilityType  能力集类型
     * @return 设备返回的能力集字符串，用户号为-1时返回null
     * @throws HCNetSDKException 查询失败
     */
    public static String requestDeviceAbility(int device, byte[] inbuf, int abilityType) throws HCNetSDKException {

        // User number -1 gives null without calling the SDK, and the parsers in this package turn
        // a null reply into a null or false result.
        if (device == -1) {
            return null;
        }

        int bufferSize = 64 * 1024; // 64K
        byte[] outbuf = new byte[bufferSize];
        // The first attempt uses a 64 KiB reply buffer. The SDK error gets an offset of 330000, so
        // only 331001 leads to one retry with 512 KiB. Any other error, or a failed retry, is
        // thrown with the offset code.
        if (!HCNetSDK.getInstance().NET_DVR_GetDeviceAbility(device, abilityType, inbuf, inbuf != null ? inbuf.length : 0, outbuf, bufferSize)) {
            int lastError = HCNetSDK.getInstance().NET_DVR_GetLastError() + 330000;

            // 如果是缓存太大
            if (331001 == lastError) {
                bufferSize = 8 * 64 * 1024; // 重新开辟512K
                outbuf = new byte[bufferSize];
                if (!HCNetSDK.getInstance().NET_DVR_GetDeviceAbility(device, abilityType, inbuf, inbuf != null ? inbuf.length : 0, outbuf, bufferSize)) {
                    lastError = HCNetSDK.getInstance().NET_DVR_GetLastError() + 330000;
                    throw new HCNetSDKException("requestDeviceAbility fail:" + lastError, lastError);
                }
            } else {
                throw new HCNetSDKException("requestDeviceAbility fail:" + lastError, lastError);
            }
        }

        // ByteUtil.trimBytes decides how much of the buffer is the reply, and those bytes are
        // decoded with the platform default charset.
        byte[] out = ByteUtil.trimBytes(outbuf);

        return new String(out);
    }

    /**
     * 获取视频压缩参数
     *
     * @return 0表示成功，否则为错误码
     */
    public static int getCompressionConfig(int device, CameraInfoEx currentCameraInfo,
                                           NET_DVR_COMPRESSIONCFG_V30 struCompressionCfg) {
        int errorCode = 0;
        // Reads configuration 1040 for the camera's channel into the given structure. On success
        // it marks the camera's compressionInfo as loaded, so cameraAbility and its
        // compressionInfo must be non-null then. The error uses the same 330000 offset as
        // requestDeviceAbility.
        if (!HCNetSDK.getInstance().NET_DVR_GetDVRConfig(device, 1040, currentCameraInfo.getChannelNo(), struCompressionCfg)) {
            errorCode = HCNetSDK.getInstance().NET_DVR_GetLastError() + 330000;
        } else {
            // 记录到缓存
            currentCameraInfo.cameraAbility.compressionInfo.loaded = true;
        }
        return errorCode;
    }

    /**
     * 设置视频压缩参数
     *
     * @return 0表示成功，否则为错误码
     */
    public static int setCompressionConfig(int device, CameraInfoEx currentCameraInfo,
                                           NET_DVR_COMPRESSIONCFG_V30 struCompressionCfg) {

        int errorCode = 0;

        // Writes configuration 1041 for the channel from the structure and, unlike the getter,
        // leaves the loaded flag alone.
        if (!HCNetSDK.getInstance().NET_DVR_SetDVRConfig(device, 1041, currentCameraInfo.getChannelNo(), struCompressionCfg)) {
            errorCode = HCNetSDK.getInstance().NET_DVR_GetLastError() + 330000;
        }
        return errorCode;
    }

    /**
     * Returns the request as a string rather than bytes: a Request root holding an OperationCode
     * element, then an Info element whose Channel and Type attributes carry the two arguments.
     */
    public static String buildOperationRequest(int channelNo, int type) {
        Document document = null;
        try {
            document = DeviceAbilityRequest.createDocument();
            Element rootElement = document.createElement("Request");
            Element operationCode = document.createElement("OperationCode");
            operationCode.setTextContent("");
            rootElement.appendChild(operationCode);

            Element msgInfo = document.createElement("Info");
            msgInfo.setAttribute("Channel", String.valueOf(channelNo));
            msgInfo.setAttribute("Type", String.valueOf(type));
            rootElement.appendChild(msgInfo);

            document.appendChild(rootElement);

            // 将Document转换为String
            return DeviceAbilityRequest.documentToString(document);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
