/*
 * Database-side user data source whose one piece of real logic opens a Realm session for the base
 * class; the login, session-refresh and area methods return constant results and touch no storage.
 */
package com.videogo.pre.data.user.impl;

import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DbDataSource;
import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.RealmSession;
import com.videogo.pre.data.db.RealmManager;
import com.videogo.pre.data.user.UserDataSource;
import com.videogo.restful.bean.req.LoginInfo;

public class UserRealmDataSource extends DbDataSource implements UserDataSource {

    public UserRealmDataSource(BaseRepository baseRepository) {
        super(baseRepository);
    }

    @Override
    public DbSession newSession() {
        // The false argument selects which Realm name RealmManager hands back, and each call
        // builds a new session instead of reusing one.
        return new RealmSession(RealmManager.getRealmName(false));
    }


    @Override
    public String loginV3(LoginInfo loginInfo) {
        return "";
    }

    @Override
    public String refreshSessionV3(String refreshSesssionId, String cuName, String photoUrl) {
        return null;
    }

    @Override
    public String loginOAuthV3(LoginInfo loginInfo) {
        return "";
    }

    @Override
    public boolean saveArea(String code, int global) {
        return false;
    }
}
