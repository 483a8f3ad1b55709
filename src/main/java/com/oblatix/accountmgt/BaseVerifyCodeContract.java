/*
 * Pairs a presenter with a view. The presenter asks for a code, either by business type or by
 * service check code and phone, then checks the code entered. The view is told of each request's
 * success, or its failure with an error code and message.
 */
package com.oblatix.accountmgt;

import com.videogo.pre.http.bean.user.GetVerifyCodeV3Resp;
import com.videogo.ui.BaseContract;

/**
 * MVP contract for getting and checking an SMS code before login (terminal check).
 */
public class BaseVerifyCodeContract {

    public interface Presenter extends BaseContract.Presenter {

        void getVerifyCode(String bizType);

        void getVerifyCode(String serviceCheckCode, String phone);

        void checkVerifyCode(String serviceCheckCode, String phone, String verifyCode);
    }

    public interface View extends BaseContract.View<Presenter> {

        void getVerifyCodeSuccess(GetVerifyCodeV3Resp resp);

        void getVerifyCodeFail(int errorCode, String msg);

        void checkVerifyCodeSuccess();

        void checkVerifyCodeFail(int errorCode, String msg);
    }
}
