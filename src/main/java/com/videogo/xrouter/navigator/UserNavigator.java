/*
 * The user module's routes. Login takes three booleans and a user name as extras, and the
 * hardware-signature page takes none.
 */
package com.videogo.xrouter.navigator;

import com.oblatix.xrouter.Extra;
import com.oblatix.xrouter.Path;

public interface UserNavigator {

    @Path("/user/LoginActivity")
    void toNewUserLoginActivity(@Extra("com.mculaviewone.EXTRA_LOGIN_AGAIN") boolean loginAgain,
                                @Extra("com.mculaviewone.EXTRA_SESSION_EXPIRED") boolean sessionExpired,
                                @Extra("com.mculaviewone.EXTRA_FROM_LINK") boolean fromLink,
                                @Extra("com.mculaviewone.EXTRA_USER_NAME") String userName);

    @Path("/user/VerifyHardwareSignatresActivity")
    void toVerifyHardwareSignatresActivity();
}
