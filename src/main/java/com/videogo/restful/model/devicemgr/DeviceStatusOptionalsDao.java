/*
 * Describes to the generic data layer how to read, write and duplicate DeviceStatusOptionals
 * records. The constructor binds the entity class and the given DbSession in RealmDao.
 * newModelHolder builds a ModelHolder: its initializer block registers one ModelField
 * getter/setter pair per stored property in the inherited fields map, each keyed by the name
 * string given to it, and its copy method clones a record property by property. Eighteen
 * properties are registered, nine Integer and nine String. copy covers the same eighteen, so the
 * registrations and copy must be changed together whenever a property is added or dropped.
 */
package com.videogo.restful.model.devicemgr;

import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.RealmDao;
import com.oblatix.ezdatasource.db.model.ModelField;
import com.oblatix.ezdatasource.db.model.ModelHolder;

/**
 * Binds DeviceStatusOptionals as the entity type with Void as the second type argument. The holder
 * below repeats both arguments so its accessors and copy match the DAO's generic signature.
 */
public class DeviceStatusOptionalsDao extends RealmDao<DeviceStatusOptionals, Void> {

    /**
     * Passes the caller's session, together with the entity class, straight to RealmDao. Nothing
     * else is set up here; the field accessors only exist once newModelHolder is called.
     */
    public DeviceStatusOptionalsDao(DbSession dbSession) {
        super(DeviceStatusOptionals.class, dbSession);
    }

    /**
     * Returns a new anonymous holder on every call. Its initializer block runs each time, so each
     * holder gets freshly built ModelField objects rather than sharing one set.
     */
    @Override
    public ModelHolder<DeviceStatusOptionals, Void> newModelHolder() {
        return new ModelHolder<DeviceStatusOptionals, Void>() {
            {
                // Each accessor pairs a name string with a getter and setter on the entity. The
                // name string becomes the map key, so it must stay exactly as written, including
                // case. Editing it changes the key this accessor is stored under, while the getter
                // and setter still point at the same property.
                ModelField<DeviceStatusOptionals, Integer> holeSensitivityField = new ModelField<DeviceStatusOptionals, Integer>("holeSensitivity") {
                    @Override
                    public Integer getFieldValue(DeviceStatusOptionals object) {
                        return object.getHoleSensitivity();
                    }

                    @Override
                    public void setFieldValue(DeviceStatusOptionals object, Integer value) {
                        object.setHoleSensitivity(value);
                    }
                };
                // Accessors are stored under their own names, so registration order plays no part
                // in lookup. Putting a second accessor under an already used name would replace
                // the earlier one in the map.
                fields.put(holeSensitivityField.getFieldName(), holeSensitivityField);

                ModelField<DeviceStatusOptionals, Integer> storyMaxVolField = new ModelField<DeviceStatusOptionals, Integer>("storyMaxVol") {
                    @Override
                    public Integer getFieldValue(DeviceStatusOptionals object) {
                        return object.getStoryMaxVol();
                    }

                    @Override
                    public void setFieldValue(DeviceStatusOptionals object, Integer value) {
                        object.setStoryMaxVol(value);
                    }
                };
                fields.put(storyMaxVolField.getFieldName(), storyMaxVolField);

                ModelField<DeviceStatusOptionals, Integer> icrStatusField = new ModelField<DeviceStatusOptionals, Integer>("icrStatus") {
                    @Override
                    public Integer getFieldValue(DeviceStatusOptionals object) {
                        return object.getIcrStatus();
                    }

                    @Override
                    public void setFieldValue(DeviceStatusOptionals object, Integer value) {
                        object.setIcrStatus(value);
                    }
                };
                fields.put(icrStatusField.getFieldName(), icrStatusField);

                // First String-typed property. The ModelField type argument switches to String so
                // getFieldValue and setFieldValue match the entity's String accessors; the
                // remaining registrations mix Integer and String.
                ModelField<DeviceStatusOptionals, String> talkModeField = new ModelField<DeviceStatusOptionals, String>("talkMode") {
                    @Override
                    public String getFieldValue(DeviceStatusOptionals object) {
                        return object.getTalkMode();
                    }

                    @Override
                    public void setFieldValue(DeviceStatusOptionals object, String value) {
                        object.setTalkMode(value);
                    }
                };
                fields.put(talkModeField.getFieldName(), talkModeField);

                ModelField<DeviceStatusOptionals, String> diskHealthField = new ModelField<DeviceStatusOptionals, String>("diskHealth") {
                    @Override
                    public String getFieldValue(DeviceStatusOptionals object) {
                        return object.getDiskHealth();
                    }

                    @Override
                    public void setFieldValue(DeviceStatusOptionals object, String value) {
                        object.setDiskHealth(value);
                    }
                };
                fields.put(diskHealthField.getFieldName(), diskHealthField);

                ModelField<DeviceStatusOptionals, Integer> storyBreLightField = new ModelField<DeviceStatusOptionals, Integer>("storyBreLight") {
                    @Override
                    public Integer getFieldValue(DeviceStatusOptionals object) {
                        return object.getStoryBreLight();
                    }

                    @Override
                    public void setFieldValue(DeviceStatusOptionals object, Integer value) {
                        object.setStoryBreLight(value);
                    }
                };
                fields.put(storyBreLightField.getFieldName(), storyBreLightField);

                ModelField<DeviceStatusOptionals, Integer> curtainTypeField = new ModelField<DeviceStatusOptionals, Integer>("curtainType") {
                    @Override
                    public Integer getFieldValue(DeviceStatusOptionals object) {
                        return object.getCurtainType();
                    }

                    @Override
                    public void setFieldValue(DeviceStatusOptionals object, Integer value) {
                        object.setCurtainType(value);
                    }
                };
                fields.put(curtainTypeField.getFieldName(), curtainTypeField);

                ModelField<DeviceStatusOptionals, Integer> doorBellToneField = new ModelField<DeviceStatusOptionals, Integer>("doorBellTone") {
                    @Override
                    public Integer getFieldValue(DeviceStatusOptionals object) {
                        return object.getDoorBellTone();
                    }

                    @Override
                    public void setFieldValue(DeviceStatusOptionals object, Integer value) {
                        object.setDoorBellTone(value);
                    }
                };
                fields.put(doorBellToneField.getFieldName(), doorBellToneField);

                ModelField<DeviceStatusOptionals, Integer> doorFingerStoreField = new ModelField<DeviceStatusOptionals, Integer>("doorFingerStore") {
                    @Override
                    public Integer getFieldValue(DeviceStatusOptionals object) {
                        return object.getDoorFingerStore();
                    }

                    @Override
                    public void setFieldValue(DeviceStatusOptionals object, Integer value) {
                        object.setDoorFingerStore(value);
                    }
                };
                fields.put(doorFingerStoreField.getFieldName(), doorFingerStoreField);

                ModelField<DeviceStatusOptionals, Integer> doorPromptToneField = new ModelField<DeviceStatusOptionals, Integer>("doorPromptTone") {
                    @Override
                    public Integer getFieldValue(DeviceStatusOptionals object) {
                        return object.getDoorPromptTone();
                    }

                    @Override
                    public void setFieldValue(DeviceStatusOptionals object, Integer value) {
                        object.setDoorPromptTone(value);
                    }
                };
                fields.put(doorPromptToneField.getFieldName(), doorPromptToneField);

                ModelField<DeviceStatusOptionals, String> osdField = new ModelField<DeviceStatusOptionals, String>("osd") {
                    @Override
                    public String getFieldValue(DeviceStatusOptionals object) {
                        return object.getOsd();
                    }

                    @Override
                    public void setFieldValue(DeviceStatusOptionals object, String value) {
                        object.setOsd(value);
                    }
                };
                fields.put(osdField.getFieldName(), osdField);

                // From here several keys start with a capital letter (IntelligencePir, ChimeMusic,
                // PRelSerial, PRelChannelNo, PRelStatus) while the Java accessors use camel case.
                // The key is the literal string, not something derived from the getter name, so
                // the two can differ in case.
                ModelField<DeviceStatusOptionals, Integer> intelligencePirField = new ModelField<DeviceStatusOptionals, Integer>("IntelligencePir") {
                    @Override
                    public Integer getFieldValue(DeviceStatusOptionals object) {
                        return object.getIntelligencePir();
                    }

                    @Override
                    public void setFieldValue(DeviceStatusOptionals object, Integer value) {
                        object.setIntelligencePir(value);
                    }
                };
                fields.put(intelligencePirField.getFieldName(), intelligencePirField);

                ModelField<DeviceStatusOptionals, String> chimeMusicField = new ModelField<DeviceStatusOptionals, String>("ChimeMusic") {
                    @Override
                    public String getFieldValue(DeviceStatusOptionals object) {
                        return object.getChimeMusic();
                    }

                    @Override
                    public void setFieldValue(DeviceStatusOptionals object, String value) {
                        object.setChimeMusic(value);
                    }
                };
                fields.put(chimeMusicField.getFieldName(), chimeMusicField);

                // The three PRel entries are separate String properties. The holder keeps no link
                // between them, so each is read, written and copied on its own.
                ModelField<DeviceStatusOptionals, String> pRelSerialField = new ModelField<DeviceStatusOptionals, String>("PRelSerial") {
                    @Override
                    public String getFieldValue(DeviceStatusOptionals object) {
                        return object.getPRelSerial();
                    }

                    @Override
                    public void setFieldValue(DeviceStatusOptionals object, String value) {
                        object.setPRelSerial(value);
                    }
                };
                fields.put(pRelSerialField.getFieldName(), pRelSerialField);

                ModelField<DeviceStatusOptionals, String> pRelChannelNoField = new ModelField<DeviceStatusOptionals, String>("PRelChannelNo") {
                    @Override
                    public String getFieldValue(DeviceStatusOptionals object) {
                        return object.getPRelChannelNo();
                    }

                    @Override
                    public void setFieldValue(DeviceStatusOptionals object, String value) {
                        object.setPRelChannelNo(value);
                    }
                };
                fields.put(pRelChannelNoField.getFieldName(), pRelChannelNoField);

                ModelField<DeviceStatusOptionals, String> pRelStatusField = new ModelField<DeviceStatusOptionals, String>("PRelStatus") {
                    @Override
                    public String getFieldValue(DeviceStatusOptionals object) {
                        return object.getPRelStatus();
                    }

                    @Override
                    public void setFieldValue(DeviceStatusOptionals object, String value) {
                        object.setPRelStatus(value);
                    }
                };
                fields.put(pRelStatusField.getFieldName(), pRelStatusField);

                // customVoiceName and operationInfo close the list. A property added after them
                // needs both a registration in this block and a matching line in copy; otherwise
                // copy silently drops it.
                ModelField<DeviceStatusOptionals, String> customVoiceNameField = new ModelField<DeviceStatusOptionals, String>("customVoiceName") {
                    @Override
                    public String getFieldValue(DeviceStatusOptionals object) {
                        return object.getCustomVoiceName();
                    }

                    @Override
                    public void setFieldValue(DeviceStatusOptionals object, String value) {
                        object.setCustomVoiceName(value);
                    }
                };
                fields.put(customVoiceNameField.getFieldName(), customVoiceNameField);

                ModelField<DeviceStatusOptionals, String> operationInfoField = new ModelField<DeviceStatusOptionals, String>("operationInfo") {
                    @Override
                    public String getFieldValue(DeviceStatusOptionals object) {
                        return object.getOperationInfo();
                    }

                    @Override
                    public void setFieldValue(DeviceStatusOptionals object, String value) {
                        object.setOperationInfo(value);
                    }
                };
                fields.put(operationInfoField.getFieldName(), operationInfoField);

            }

            // Builds a detached duplicate by calling each setter on a new instance with the value
            // from the source's getter. Integer and String are immutable, so sharing the
            // references keeps the copy independent of later changes to the source. A null
            // argument throws NullPointerException at the first getter.
            @Override
            public DeviceStatusOptionals copy(DeviceStatusOptionals object) {
                // Created with the no-argument constructor, so any property not copied below keeps
                // whatever default that constructor gives it.
                DeviceStatusOptionals copy = new DeviceStatusOptionals();
                // Copies follow the same order as the registrations above, which makes it easy to
                // check that all eighteen properties are covered. The order itself has no effect,
                // since each setter touches only one property.
                copy.setHoleSensitivity(object.getHoleSensitivity());
                copy.setStoryMaxVol(object.getStoryMaxVol());
                copy.setIcrStatus(object.getIcrStatus());
                copy.setTalkMode(object.getTalkMode());
                copy.setDiskHealth(object.getDiskHealth());
                copy.setStoryBreLight(object.getStoryBreLight());
                copy.setCurtainType(object.getCurtainType());
                copy.setDoorBellTone(object.getDoorBellTone());
                copy.setDoorFingerStore(object.getDoorFingerStore());
                copy.setDoorPromptTone(object.getDoorPromptTone());
                copy.setOsd(object.getOsd());
                copy.setIntelligencePir(object.getIntelligencePir());
                copy.setChimeMusic(object.getChimeMusic());
                copy.setPRelSerial(object.getPRelSerial());
                copy.setPRelChannelNo(object.getPRelChannelNo());
                copy.setPRelStatus(object.getPRelStatus());
                copy.setCustomVoiceName(object.getCustomVoiceName());
                copy.setOperationInfo(object.getOperationInfo());

                // Returns the new instance, never the argument, so callers can change the result
                // without affecting the object they passed in.
                return copy;
            }
        };
    }
}
