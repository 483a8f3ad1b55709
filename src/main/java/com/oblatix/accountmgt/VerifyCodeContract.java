/*
 * Pairs a presenter with a view. The presenter asks for a code, either by type or for a given
 * email or phone and business type, checks it, then changes the email or phone or deletes the
 * user. The view gets a success call or a failure with an error code and message for each of the
 * presenter's five requests.
 */
package com.oblatix.accountmgt;

import com.videogo.ui.BaseContract;

/**
 * MVP contract for the logged-in verification code: check it, then change the bound phone or
 * email, or delete the account.
 */
public class VerifyCodeContract {

    public interface Presenter extends BaseContract.Presenter {

        void getVerifyCode(String type);

        void getVerifyCode(String emailOrPhone, String checkcodeBizType);

        void checkVerifyCode(String emailOrPhone, String checkcode, String bizType);

        /**
         * The email and phone changes take a business type, an old code and a new code, while
         * deleteUsers takes only a new code.
         */
        void modifyUserEmail(String email, String oldCheckcodeBizType, String oldCheckcode, String newCheckcode);

        void modifyUserPhone(String phone, String oldCheckcodeBizType, String oldCheckcode, String newCheckcode);

        void deleteUsers(String newCheckcode);
    }

    public interface View extends BaseContract.View<Presenter> {

        void getVerifyCodeSuccess();

        void getVerifyCodeFail(int errorCode, String errorMsg);

        void checkVerifyCodeSuccess();

        void checkVerifyCodeFail(int errorCode, String errorMsg);

        void modifyPhoneSuccess();

        void modifyPhoneFail(int errorCode, String errorMsg);

        void modifyEmailSuccess();

        void modifyEmailFail(int errorCode, String errorMsg);

        void deleteUserSuccess();

        void deleteUserFail(int errorCode, String errorMsg);
    }
}
