package com.videogo.pre.data.user;

import com.oblatix.ezdatasource.compiler.annotations.DataSource;
import com.oblatix.ezdatasource.compiler.annotations.Method;
import com.oblatix.ezdatasource.compiler.annotations.MethodType;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.data.user.impl.UserRealmDataSource;
import com.videogo.pre.data.user.impl.UserRemoteDataSource;
import com.videogo.restful.bean.req.LoginInfo;

/**
 * Sign-in calls of the account. Each returns what UserRepository hands on: the user name for a
 * login, the new session id for a refresh.
 */
@DataSource(local = UserRealmDataSource.class, remote = UserRemoteDataSource.class)
public interface UserDataSource {
    @Method(MethodType.WRITE)
    String loginV3(LoginInfo loginInfo) throws VideoGoNetSDKException;

    @Method(MethodType.WRITE)
    String refreshSessionV3(String refreshSessionId, String cuName, String featureCode) throws VideoGoNetSDKException;

    @Method(MethodType.WRITE)
    String loginOAuthV3(LoginInfo loginInfo) throws VideoGoNetSDKException;

    @Method(MethodType.WRITE)
    boolean saveArea(String code, int global) throws VideoGoNetSDKException;
}
