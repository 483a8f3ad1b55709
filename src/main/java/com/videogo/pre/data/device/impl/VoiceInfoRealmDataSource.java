/*
 * Stores voice entries in a local Realm database, keyed by device serial. Reads run through
 * execute and every write through executeTransaction, each on a session opened by newSession. The
 * remote source passes whole per-device lists to the replacing saveVoiceInfo. add and set only
 * insert or update one entry.
 */
package com.videogo.pre.data.device.impl;

import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DbDataSource;
import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.Query;
import com.oblatix.ezdatasource.db.RealmSession;
import com.videogo.pre.data.db.RealmManager;
import com.videogo.pre.data.device.VoiceInfoDataSource;
import com.videogo.pre.model.v3.device.VoiceDeleteInfo;
import com.videogo.pre.model.v3.device.VoiceInfo;
import com.videogo.pre.model.v3.device.VoiceInfoDao;

import java.util.List;

public class VoiceInfoRealmDataSource extends DbDataSource implements VoiceInfoDataSource {

    public VoiceInfoRealmDataSource(BaseRepository repository) {
        super(repository);
    }

    @Override
    public DbSession newSession() {
        // Each session opens the Realm named by RealmManager.getRealmName(false).
        return new RealmSession(RealmManager.getRealmName(false));
    }

    @Override
    public List<VoiceInfo> getVoiceInfo(final String deviceSerial) {
        return execute(new DbDataSource.DbProcess<List<VoiceInfo>>() {
            @Override
            public List<VoiceInfo> process(DbSession dbRealm) {
                VoiceInfoDao voiceInfoDao = new VoiceInfoDao(dbRealm);
                // Rows are filtered to one device and ordered on time. The remote source stamps
                // that field when it fetches, so the stored order follows the server's list.
                Query query = new Query().equalTo("deviceSerial", deviceSerial).sort("time", false);
                return voiceInfoDao.select(query);
            }
        });
    }

    @Override
    public void saveVoiceInfo(final VoiceInfo voiceInfo) {
        executeTransaction(new DbProcess<Void>() {
            @Override
            public Void process(DbSession dbRealm) {
                new VoiceInfoDao(dbRealm).insertOrUpdate(voiceInfo);
                return null;
            }
        });
    }

    @Override
    public void saveVoiceInfo(final List<VoiceInfo> voiceInfos) {
        executeTransaction(new DbProcess<Void>() {
            @Override
            public Void process(DbSession dbRealm) {
                new VoiceInfoDao(dbRealm).insertOrUpdate(voiceInfos);
                return null;
            }
        });
    }

    @Override
    public void saveVoiceInfo(final String deviceSerial, final List<VoiceInfo> voiceInfos) {
        executeTransaction(new DbProcess<Void>() {
            @Override
            public Void process(DbSession dbRealm) {
                VoiceInfoDao voiceInfoDao = new VoiceInfoDao(dbRealm);
                // All of the device's rows are deleted before the insert, which drops entries the
                // new list no longer has. Both steps share one transaction.
                voiceInfoDao.delete(voiceInfoDao.select(new Query().equalTo("deviceSerial", deviceSerial)));

                voiceInfoDao.insertOrUpdate(voiceInfos);
                return null;
            }
        });
    }

    @Override
    public VoiceInfo addVoiceInfo(VoiceInfo voiceInfo) {
        // Works the same as saveVoiceInfo. The passed object is returned unchanged, so its id must
        // already be set by the caller.
        saveVoiceInfo(voiceInfo);
        return voiceInfo;
    }

    @Override
    public void setVoiceInfo(VoiceInfo voiceInfo) {
        saveVoiceInfo(voiceInfo);
    }

    @Override
    public VoiceDeleteInfo deleteVoiceInfo(final VoiceInfo voiceInfo) {
        executeTransaction(new DbProcess<Void>() {
            @Override
            public Void process(DbSession dbRealm) {
                new VoiceInfoDao(dbRealm).delete(voiceInfo);
                return null;
            }
        });
        // Always returns null after the delete, since the local store has no server result to
        // report.
        return null;
    }
}
