/*
 * Gives VoiceInfo a data-access object keyed by its String primary key, built on the library's
 * RealmDao. newModelHolder returns a holder whose initializer registers one named ModelField per
 * column. Each field reads and writes through the model's realmGet$/realmSet$ accessors, and "key"
 * is marked as the key field. The holder's copy method builds a standalone VoiceInfo holding all
 * eight values. Each field name given here matches the model's own field name.
 */
package com.videogo.pre.model.v3.device;

import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.RealmDao;
import com.oblatix.ezdatasource.db.model.ModelField;
import com.oblatix.ezdatasource.db.model.ModelHolder;

/**
 * The second type argument is the primary key type and matches the String field VoiceInfo.key.
 */
public class VoiceInfoDao extends RealmDao<VoiceInfo, String> {

    public VoiceInfoDao(DbSession manager) {
        // Passes the model class and the session to the base class.
        super(VoiceInfo.class, manager);
    }

    @Override
    public ModelHolder<VoiceInfo, String> newModelHolder() {
        return new ModelHolder<VoiceInfo, String>() {
            {//primaryField
                // Runs while the holder is built. It registers the key field first and sets it as
                // keyField, then registers the seven other columns.
                ModelField<VoiceInfo, String> f =
                        new ModelField<VoiceInfo, String>("key") {
                            @Override
                            public String getFieldValue(VoiceInfo holder) {
                                return holder.realmGet$key();
                            }

                            @Override
                            public void setFieldValue(VoiceInfo holder, String fieldValue) {
                                // Writes the given key as it is, without checking it against
                                // deviceSerial and voiceId.
                                holder.realmSet$key(fieldValue);
                            }
                        };
                // The map key comes from getFieldName, so it is the same string passed to this
                // ModelField's constructor.
                fields.put(f.getFieldName(), f);
                keyField = f;

                ModelField<VoiceInfo, Integer> f0 =
                        new ModelField<VoiceInfo, Integer>("voiceId") {
                            @Override
                            public Integer getFieldValue(VoiceInfo holder) {
                                return holder.realmGet$voiceId();
                            }

                            @Override
                            public void setFieldValue(VoiceInfo holder, Integer fieldValue) {
                                // Auto-unboxing throws NullPointerException here if the value is
                                // null, as it does in the other Integer, Long and Boolean setters
                                // of this holder. Setting voiceId through this field does not call
                                // generateKey, so key keeps its old value.
                                holder.realmSet$voiceId(fieldValue);
                            }
                        };
                fields.put(f0.getFieldName(), f0);

                ModelField<VoiceInfo, String> f1 =
                        new ModelField<VoiceInfo, String>("deviceSerial") {
                            @Override
                            public String getFieldValue(VoiceInfo holder) {
                                return holder.realmGet$deviceSerial();
                            }

                            @Override
                            public void setFieldValue(VoiceInfo holder, String fieldValue) {
                                // Like voiceId, writing deviceSerial here leaves key as it was.
                                holder.realmSet$deviceSerial(fieldValue);
                            }
                        };
                fields.put(f1.getFieldName(), f1);

                ModelField<VoiceInfo, String> f2 =
                        new ModelField<VoiceInfo, String>("voiceName") {
                            @Override
                            public String getFieldValue(VoiceInfo holder) {
                                return holder.realmGet$voiceName();
                            }

                            @Override
                            public void setFieldValue(VoiceInfo holder, String fieldValue) {
                                holder.realmSet$voiceName(fieldValue);
                            }
                        };
                fields.put(f2.getFieldName(), f2);

                ModelField<VoiceInfo, String> f3 =
                        new ModelField<VoiceInfo, String>("voiceUrl") {
                            @Override
                            public String getFieldValue(VoiceInfo holder) {
                                return holder.realmGet$voiceUrl();
                            }

                            @Override
                            public void setFieldValue(VoiceInfo holder, String fieldValue) {
                                holder.realmSet$voiceUrl(fieldValue);
                            }
                        };
                fields.put(f3.getFieldName(), f3);

                ModelField<VoiceInfo, Integer> f4 =
                        new ModelField<VoiceInfo, Integer>("status") {
                            @Override
                            public Integer getFieldValue(VoiceInfo holder) {
                                return holder.realmGet$status();
                            }

                            @Override
                            public void setFieldValue(VoiceInfo holder, Integer fieldValue) {
                                holder.realmSet$status(fieldValue);
                            }
                        };
                fields.put(f4.getFieldName(), f4);

                ModelField<VoiceInfo, Long> f5 =
                        new ModelField<VoiceInfo, Long>("time") {
                            @Override
                            public Long getFieldValue(VoiceInfo holder) {
                                return holder.realmGet$time();
                            }

                            @Override
                            public void setFieldValue(VoiceInfo holder, Long fieldValue) {
                                holder.realmSet$time(fieldValue);
                            }
                        };
                fields.put(f5.getFieldName(), f5);

                ModelField<VoiceInfo, Boolean> f6 =
                        new ModelField<VoiceInfo, Boolean>("isChecked") {
                            @Override
                            public Boolean getFieldValue(VoiceInfo holder) {
                                return holder.realmGet$isChecked();
                            }

                            @Override
                            public void setFieldValue(VoiceInfo holder, Boolean fieldValue) {
                                // isChecked is registered like the persisted columns, so it is
                                // read and written through the holder as well.
                                holder.realmSet$isChecked(fieldValue);
                            }
                        };
                fields.put(f6.getFieldName(), f6);
            }

            @Override
            public VoiceInfo copy(VoiceInfo original) {
                // The no-argument constructor makes a plain instance rather than a Realm proxy, so
                // the copy is not tied to any Realm.
                VoiceInfo copy = new VoiceInfo();
                copy.realmSet$key(original.realmGet$key());
                copy.realmSet$voiceId(original.realmGet$voiceId());
                copy.realmSet$deviceSerial(original.realmGet$deviceSerial());
                copy.realmSet$voiceName(original.realmGet$voiceName());
                copy.realmSet$voiceUrl(original.realmGet$voiceUrl());
                copy.realmSet$status(original.realmGet$status());
                copy.realmSet$time(original.realmGet$time());
                copy.realmSet$isChecked(original.realmGet$isChecked());
                return copy;
            }
        };
    }

}
