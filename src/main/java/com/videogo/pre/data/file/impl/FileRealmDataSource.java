/*
 * Local database side of the file data source: it reads and writes file and language records
 * through sessions opened on the realm that RealmManager.getRealmName(false) names. Each read
 * wraps a DAO query in a DbProcess run by execute, and the one write goes through
 * executeTransaction. Both File-based upload methods only look up a stored FileInfo by the file's
 * name. The byte-array overload returns null.
 */
package com.videogo.pre.data.file.impl;

import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DbDataSource;
import com.oblatix.ezdatasource.compiler.annotations.Unimplemented;
import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.Query;
import com.oblatix.ezdatasource.db.RealmSession;
import com.videogo.pre.data.db.RealmManager;
import com.videogo.pre.data.file.FileDataSource;
import com.videogo.pre.model.file.FileInfo;
import com.videogo.pre.model.file.FileInfoDao;
import com.videogo.pre.model.file.MulLanInfo;
import com.videogo.pre.model.file.MulLanInfoDao;

import java.io.File;

public class FileRealmDataSource extends DbDataSource implements FileDataSource {
    public FileRealmDataSource(BaseRepository repository) {
        super(repository);
    }

    @Override
    public DbSession newSession() {
        // Every DbProcess run by this source gets a session built here, so all queries and writes
        // target the same realm name.
        return new RealmSession(RealmManager.getRealmName(false));
    }

    @Override
    @Unimplemented
    public FileInfo uploadFile(final byte[] file) {
        return null;
    }

    @Override
    public FileInfo uploadFile(final File file) {
        // The match is on file.getName() alone, which drops the directory, so /a/x.jpg and
        // /b/x.jpg both look up the record named "x.jpg".
        return execute(new DbProcess<FileInfo>() {
            @Override
            public FileInfo process(DbSession session) {
                FileInfoDao dao = new FileInfoDao(session);
                return dao.selectOne(new Query().equalTo("fileName", file.getName()));
            }
        });
    }

    @Override
    public FileInfo uploadNewClientFile(final File file, int new_client_type) {
        // new_client_type plays no part in the lookup, so this gives the same result as
        // uploadFile(File) for the same file.
        return execute(new DbProcess<FileInfo>() {
            @Override
            public FileInfo process(DbSession session) {
                FileInfoDao dao = new FileInfoDao(session);
                return dao.selectOne(new Query().equalTo("fileName", file.getName()));
            }
        });
    }

    @Override
    public MulLanInfo getAppMulLan(final String packageVersion) {
        return execute(new DbProcess<MulLanInfo>() {
            @Override
            public MulLanInfo process(DbSession session) {
                MulLanInfoDao dao = new MulLanInfoDao(session);
                // Records are matched by their "version" field against packageVersion exactly as
                // passed.
                return dao.selectOne(new Query().equalTo("version", packageVersion));
            }
        });
    }

    @Override
    public void saveAppMulLan(final MulLanInfo mulLanInfo) {
        // The write runs through executeTransaction rather than execute, so the insert-or-update
        // happens inside a transaction on the session.
        executeTransaction(new DbProcess<Void>() {
            @Override
            public Void process(DbSession session) {
                MulLanInfoDao dao = new MulLanInfoDao(session);
                dao.insertOrUpdate(mulLanInfo);
                return null;
            }
        });
    }
}
