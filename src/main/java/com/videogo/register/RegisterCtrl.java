/*
 * Asks for registration verify codes by phone or email, and submits a filled-in RegistInfo. Each
 * call goes straight to VideoGoNetSDK on the caller's thread, and failures surface as
 * VideoGoNetSDKException. The client type and version are read from LocalInfo once, when the
 * singleton is built, and are then sent with every registration.
 */
package com.videogo.register;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.SDKRegistInfo;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.util.LocalInfo;

/**
 * 注册: 获取验证码, 提交注册信息
 */
public class RegisterCtrl {

    private static RegisterCtrl instance;

    public String clientType;

    public String clientVersion;

    /**
     * LocalInfo is read only here, so a change to it after the first getInstance call is not seen
     * by this instance.
     */
    private RegisterCtrl() {
        LocalInfo localInfo = LocalInfo.getInstance();
        clientType = localInfo.getClientType();
        clientVersion = localInfo.clientVersion;
    }

    public static synchronized RegisterCtrl getInstance() {
        if (instance == null) {
            instance = new RegisterCtrl();
        }
        return instance;
    }

    /**
     * 获取注册短信验证码
     */
    public boolean getVerifyCode(String identyCode, String phone, String imageCode, SmsRespInfo info)
            throws VideoGoNetSDKException {
        // Only the phone number and info are passed on; identyCode and imageCode are not used by
        // this call.
        return VideoGoNetSDK.getRegisterSmsCode(phone, info);
    }

    /**
     * 获取注册邮箱验证码
     */
    public boolean requestVerifyCode(String identyCode, String email, String imageCode, SmsRespInfo info)
            throws VideoGoNetSDKException {
        return VideoGoNetSDK.getRegisterEmailCode(identyCode, email, imageCode, info);
    }

    /**
     * 提交注册, 失败时抛出错误码
     */
    public boolean register(RegistInfo info) throws VideoGoNetSDKException {
        // The password is passed in two argument positions, and the stored client type and version
        // are added to the form's values.
        VideoGoNetSDK.registerUser(new SDKRegistInfo(info.getUserName(), info.getPassword(), info.getPassword(),
                info.getUserType(), info.getContact(), info.getFamilyAreaId(), info.getPhoneNum(), info.getVcode(),
                info.getCompanyAddress(), info.getmFixedPhone(), info.getEmail(), clientType, clientVersion,
                info.getReferrals(), info.getmAreaId(), info.getRegType()));
        // A failed registration throws, so reaching this line means the SDK call returned
        // normally, which is why the result is always true.
        return true;
    }
}
