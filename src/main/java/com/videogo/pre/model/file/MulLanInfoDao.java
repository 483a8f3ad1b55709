/*
 * Describes MulLanInfo to the generic RealmDao. newModelHolder fills fields with one accessor each
 * for version, updateType, downloadUrl and fileMd5, keyed by name, and makes version the key
 * field. copy returns a separate MulLanInfo with all four values. A field added to MulLanInfo
 * needs an accessor here and a line in copy, or it is lost when copying.
 */
package com.videogo.pre.model.file;

import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.RealmDao;
import com.oblatix.ezdatasource.db.model.ModelField;
import com.oblatix.ezdatasource.db.model.ModelHolder;

public class MulLanInfoDao extends RealmDao<MulLanInfo, String> {

    public MulLanInfoDao(DbSession session) {
        super(MulLanInfo.class, session);
    }

    @Override
    public ModelHolder<MulLanInfo, String> newModelHolder() {
        return new ModelHolder<MulLanInfo, String>() {
            {
                // The name given here is the key this accessor gets in fields through
                // getFieldName.
                ModelField<MulLanInfo, String> f = new ModelField<MulLanInfo, String>("version") {
                    @Override
                    public String getFieldValue(MulLanInfo holder) {
                        return holder.getVersion();
                    }

                    @Override
                    public void setFieldValue(MulLanInfo holder, String fieldValue) {
                        holder.setVersion(fieldValue);
                    }
                };
                fields.put(f.getFieldName(), f);
                // version is the key field, matching the @PrimaryKey on MulLanInfo.
                keyField = f;

                // updateType is an int, so get boxes it into an Integer and set unboxes it.
                // Passing a null Integer to setFieldValue therefore throws NullPointerException.
                ModelField<MulLanInfo, Integer> f0 = new ModelField<MulLanInfo, Integer>("updateType") {
                    @Override
                    public Integer getFieldValue(MulLanInfo holder) {
                        return holder.getUpdateType();
                    }

                    @Override
                    public void setFieldValue(MulLanInfo holder, Integer fieldValue) {
                        holder.setUpdateType(fieldValue);
                    }
                };
                fields.put(f0.getFieldName(), f0);

                ModelField<MulLanInfo, String> f1 = new ModelField<MulLanInfo, String>("downloadUrl") {
                    @Override
                    public String getFieldValue(MulLanInfo holder) {
                        return holder.getDownloadUrl();
                    }

                    @Override
                    public void setFieldValue(MulLanInfo holder, String fieldValue) {
                        holder.setDownloadUrl(fieldValue);
                    }
                };
                fields.put(f1.getFieldName(), f1);

                ModelField<MulLanInfo, String> f2 = new ModelField<MulLanInfo, String>("fileMd5") {
                    @Override
                    public String getFieldValue(MulLanInfo holder) {
                        return holder.getFileMd5();
                    }

                    @Override
                    public void setFieldValue(MulLanInfo holder, String fieldValue) {
                        holder.setFileMd5(fieldValue);
                    }
                };
                fields.put(f2.getFieldName(), f2);
            }

            @Override
            public MulLanInfo copy(MulLanInfo original) {
                MulLanInfo copy = new MulLanInfo();
                copy.setVersion(original.getVersion());
                copy.setUpdateType(original.getUpdateType());
                copy.setDownloadUrl(original.getDownloadUrl());
                copy.setFileMd5(original.getFileMd5());
                return copy;
            }
        };
    }
}
