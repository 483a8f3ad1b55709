/*
 * Describes FileInfo to the generic RealmDao. newModelHolder builds a fresh holder whose
 * initializer puts one get/set accessor per field into fields, keyed by name, and sets keyField.
 * copy produces a standalone FileInfo with both values copied.
 */
package com.videogo.pre.model.file;

import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.RealmDao;
import com.oblatix.ezdatasource.db.model.ModelField;
import com.oblatix.ezdatasource.db.model.ModelHolder;

public class FileInfoDao extends RealmDao<FileInfo, String> {

    public FileInfoDao(DbSession session) {
        super(FileInfo.class, session);
    }

    @Override
    public ModelHolder<FileInfo, String> newModelHolder() {
        return new ModelHolder<FileInfo, String>() {
            {
                // The name passed in is what getFieldName returns, and so the key this accessor is
                // stored under in fields.
                ModelField<FileInfo, String> f = new ModelField<FileInfo, String>("fileName") {
                    @Override
                    public String getFieldValue(FileInfo holder) {
                        return holder.getFileName();
                    }

                    @Override
                    public void setFieldValue(FileInfo holder, String fieldValue) {
                        holder.setFileName(fieldValue);
                    }
                };
                fields.put(f.getFieldName(), f);
                // fileName is the key field, the same field FileInfo marks with @PrimaryKey.
                keyField = f;

                ModelField<FileInfo, String> f0 = new ModelField<FileInfo, String>("fileUrl") {
                    @Override
                    public String getFieldValue(FileInfo holder) {
                        return holder.getFileUrl();
                    }

                    @Override
                    public void setFieldValue(FileInfo holder, String fieldValue) {
                        holder.setFileUrl(fieldValue);
                    }
                };
                fields.put(f0.getFieldName(), f0);
            }

            @Override
            public FileInfo copy(FileInfo original) {
                FileInfo copy = new FileInfo();
                copy.setFileName(original.getFileName());
                copy.setFileUrl(original.getFileUrl());
                return copy;
            }
        };
    }
}
