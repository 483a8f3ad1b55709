/*
 * Base for response parsers: subclasses implement paser and call paserCode to check the resultCode
 * member of the JSON reply before they read data. paserCode records the raw code and returns true
 * on success. It returns false for one code and otherwise throws VideoGoNetSDKException, carrying
 * a remapped code and the description from getResultDes.
 */
package com.videogo.restful.model;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 响应基类.<br>
 * 
 * 负责各个SDK接口的返回数据解析
 */
public abstract class BaseResponse {
	private static final int	RESP_SUSCCEED		= 0;

	public static final String	RESP_RESULT_CODE	= "resultCode";
	public static final String	RESP_RESULT_DES		= "resultDes";
	public static final String	NULL_STRING			= "";
	public static final String	DESC_SERVER_EXCEPTION	= "Server Exception";
    protected int               mobileStatKey       = -1;
    /**
     * Stays -100 until paserCode runs. After that it holds the raw server code, even when
     * paserCode throws with a remapped one.
     */
    protected int               resultCode          = -100;
    /**
     * 根据各自子类实现数据解析
     * @param json
     * @return 对象
     * @throws VideoGoNetSDKException
     * @throws JSONException
     */
    public abstract Object paser(String json) throws VideoGoNetSDKException, JSONException;

    public int getMobileStatKey() {
        return mobileStatKey;
    }
    public int getResultCode() {
        return resultCode;
    }

    private void showLog(String log) {
    }

    /**
     * 判断返回的code结果是不是成功.<br>
     * 如果失败则抛出异常
     * @see VideoGoNetSDKException
     * @param json json内容
     * @return true:成功, false:失败
     * @throws VideoGoNetSDKException
     * @throws JSONException
     */
    public boolean paserCode(String json) throws VideoGoNetSDKException, JSONException {
        showLog(json);
        JSONObject obj = new JSONObject(json);
        // getInt throws JSONException when resultCode is missing or not numeric, while a missing
        // resultDes falls back to the empty string.
        int code = obj.getInt(RESP_RESULT_CODE);
        final String des = obj.optString(RESP_RESULT_DES, NULL_STRING);
        int resultCode = code;
        this.resultCode = resultCode;
        String jsonToShow = Utils.formatJson(json);
        showLog(jsonToShow);

        if (resultCode == RESP_SUSCCEED)
            return true;
        // Code 1069, which is 101069 after adding 100000, is reported as false instead of an
        // exception.
        int backlinkErrorCode = resultCode + 100000;
        if (backlinkErrorCode == 101069) {
            return false;
        } else if (resultCode == 10148686) {
            // 服务器异常
            throw new VideoGoNetSDKException(DESC_SERVER_EXCEPTION, resultCode, getResultDes(resultCode, des));
        } else if (resultCode > 1324256) {
            resultCode -= 1324256;
        } else if (resultCode > 1259720) {
            resultCode -= 1259720;
        } else if (resultCode > 1064112) {
            resultCode -= 1064112;
        }
        // Any of the three offsets above has already been subtracted. Codes of 100000 or more then
        // gain 1000000 and smaller ones gain 100000: 1324300 becomes 44 and then 100044, and
        // 150000 matches no offset and becomes 1150000.
        if (resultCode >= 100000) {
            resultCode += 1000000;
        } else {
            resultCode += 100000;
        }
        throw new VideoGoNetSDKException(DESC_SERVER_EXCEPTION, resultCode, getResultDes(resultCode, des));

    }

    /**
     * Supplies the message placed in the exception. This base returns the server's description
     * unchanged; it receives the raw code for 10148686 but the remapped code otherwise.
     */
    public String getResultDes(int resultCode, String des) {
        return des;
    }
}
