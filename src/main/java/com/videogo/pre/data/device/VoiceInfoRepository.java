/*
 * Builds one-off DataRequest objects for reading, saving, adding, updating and deleting VoiceInfo
 * records, each pairing a VoiceInfoRealmDataSource reached through rawLocal with, where the
 * operation has one, a VoiceInfoRemoteDataSource reached through rawRemote. Every data source is
 * created fresh for each call and handed the lazily created singleton repository, which also holds
 * the listeners registered through the static helpers. Each request offers a synchronous get, the
 * inherited remote path, and asynchronous variants that run on mExecutor and pass either the
 * result or the caught exception to the listener through runOnUiThread. Reads and deletes try the
 * local source before the remote one, add and set call the remote source first and touch the local
 * store only after it returns without throwing, and the three save overloads write locally only.
 */
package com.videogo.pre.data.device;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.data.device.impl.VoiceInfoRealmDataSource;
import com.videogo.pre.data.device.impl.VoiceInfoRemoteDataSource;
import com.videogo.pre.model.v3.device.VoiceDeleteInfo;
import com.videogo.pre.model.v3.device.VoiceInfo;

import java.util.List;

/**
 * Holds no instance fields of its own; the single instance serves as the listener registry and as
 * the argument every data source is constructed with.
 */
public class VoiceInfoRepository extends BaseRepository {
    /**
     * Volatile so that the unsynchronized read in getInstance sees a fully constructed repository
     * once another thread has published it. It stays null until the first call that needs the
     * repository.
     */
    private static volatile VoiceInfoRepository mInstance = null;

    /**
     * Private, so the instance created in getInstance is the only one.
     */
    private VoiceInfoRepository() {
    }

    /**
     * Double-checked locking: the outer null test lets every call after the first skip the lock.
     * The inner test, made while holding the class lock, stops two threads that both saw null from
     * each creating a repository. Being private, the singleton is reached only through the static
     * methods below.
     */
    private static VoiceInfoRepository getInstance() {
        if (mInstance == null) {
            synchronized (VoiceInfoRepository.class) {
                if (mInstance == null) {
                    mInstance = new VoiceInfoRepository();
                }
            }
        }
        return mInstance;
    }

    /**
     * Adds a typed listener to the shared repository. A null listener is ignored without error, so
     * callers need no null check of their own.
     */
    public static <T> void registerListener(Class<T> clazz, T listener) {
        if (listener != null) {
            getInstance().addListener(clazz, listener);
        }
    }

    /**
     * Removes a listener previously added for clazz. As with registration, null is a silent no-op.
     */
    public static <T> void unregisterListener(Class<T> clazz, T listener) {
        if (listener != null) {
            getInstance().removeListener(clazz, listener);
        }
    }

    /**
     * Nothing is read when this is called; the lookup happens only when a method of the returned
     * request runs, and each such run builds new data-source objects for the captured
     * deviceSerial.
     */
    public static DataRequest<List<VoiceInfo>, VideoGoNetSDKException> getVoiceInfo(final String deviceSerial) {
        return new BaseDataRequest<List<VoiceInfo>, VideoGoNetSDKException>() {

            // The argument is unused; the local store is queried by the captured serial alone.
            @Override
            protected final List<VoiceInfo> rawLocal(List<VoiceInfo> from) {
                return new VoiceInfoRealmDataSource(getInstance()).getVoiceInfo(deviceSerial);
            }

            // Remote lookup for the same serial. Its VideoGoNetSDKException is either rethrown by
            // get or caught and handed to onError by the async variants.
            @Override
            protected final List<VoiceInfo> rawRemote(List<VoiceInfo> from) throws VideoGoNetSDKException {
                return new VoiceInfoRemoteDataSource(getInstance()).getVoiceInfo(deviceSerial);
            }

            // Cache-first read. A local list with at least one entry is returned without any
            // remote call. A null or empty local result falls through to the remote source, and
            // whatever remote returns, including null or an empty list, is passed through wrap and
            // returned rather than raising an error. Example: local yields 0 entries and remote
            // yields 3, so the 3 remote entries are returned; local yields 2, so those 2 are
            // returned and remote is never called.
            @Override
            public final List<VoiceInfo> get() throws VideoGoNetSDKException {
                List<VoiceInfo> to = rawLocal(null);
                // The null test comes first so size() is never called on null, and size() > 0
                // keeps an empty cached list from counting as a hit.
                if (to != null && to.size() > 0) {
                    return wrap(to);
                }
                // Reached only after a local miss; an exception here propagates straight to the
                // caller of get.
                to = rawRemote(null);
                if (to != null && to.size() > 0) {
                    return wrap(to);
                }
                return wrap(to);
            }

            // Adds only final to the inherited remote behaviour; this request defines rawRemote,
            // which the base request can use.
            @Override
            public final List<VoiceInfo> remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            // Runs remote() on mExecutor so the caller's thread is not blocked. The result is
            // delivered unwrapped and tagged From.REMOTE. With a null listener the remote call
            // still happens and only delivery is skipped.
            @Override
            public final void asyncRemote(final AsyncListener<List<VoiceInfo>, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Declared final so the nested Runnable can capture it.
                            final List<VoiceInfo> data = remote();
                            if (null!= listener) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(data, From.REMOTE);
                                    }
                                };
                                // The callback is handed to runOnUiThread rather than invoked on
                                // the executor thread.
                                runOnUiThread(runnable);
                            }
                        }catch (final VideoGoNetSDKException e) {
                            // Only VideoGoNetSDKException is caught here; any other exception
                            // thrown on the executor thread is not passed to the listener.
                            if (null != listener) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                };
                                runOnUiThread(runnable);
                            }
                        }
                    }
                });
            }

            // Asynchronous form of get with the same local-then-remote order. At most one callback
            // is produced: onResult tagged LOCAL when a non-empty cached list was found, onResult
            // tagged REMOTE otherwise, or onError if the remote lookup throws.
            @Override
            public final void asyncGet(final AsyncListener<List<VoiceInfo>, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // wrap is applied inside the posted Runnable, so it runs when
                            // runOnUiThread executes the callback rather than on the executor
                            // thread.
                            final List<VoiceInfo> localData = rawLocal(null);
                            if (localData != null && localData.size() > 0) {
                                if (null != listener) {
                                    Runnable runnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onResult(wrap(localData), From.LOCAL);
                                        }
                                    };
                                    runOnUiThread(runnable);
                                }
                            } else {
                                // Reached only when the cached list is null or empty.
                                final List<VoiceInfo> remoteData = rawRemote(null);
                                if (remoteData != null && remoteData.size() > 0) {
                                    if (null != listener) {
                                        Runnable runnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onResult(wrap(remoteData), From.REMOTE);
                                            }
                                        };
                                        runOnUiThread(runnable);
                                    }
                                } else {
                                    if (null != listener) {
                                        Runnable runnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onResult(wrap(remoteData), From.REMOTE);
                                            }
                                        };
                                        runOnUiThread(runnable);
                                    }
                                }
                            }
                        }catch (final VideoGoNetSDKException e) {
                            if (null != listener) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                };
                                runOnUiThread(runnable);
                            }
                        }
                    }
                });
            }

            // Flow variant reporting both sources. onLocal receives the cached list as is,
            // possibly null or empty, and the remote source is then always queried and reported
            // through onRemote. If the remote lookup throws, onLocal has already been handed to
            // runOnUiThread, so a flow listener can see a local result followed by onError.
            @Override
            public final void asyncGet(final AsyncFlowListener<List<VoiceInfo>, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // No emptiness check in this variant; the local result is reported
                            // whatever it holds.
                            final List<VoiceInfo> localData = rawLocal(null);
                            if (null != listener) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(wrap(localData));
                                    }
                                };
                                runOnUiThread(runnable);
                            }

                            // Runs even when the cache had entries, so this variant always calls
                            // the remote source.
                            final List<VoiceInfo> remoteData = rawRemote(null);
                            if (null != listener) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(wrap(remoteData));
                                    }
                                };
                                runOnUiThread(runnable);
                            }
                        }catch (final VideoGoNetSDKException e) {
                            if (null != listener) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                };
                                runOnUiThread(runnable);
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * Writes a single VoiceInfo to the local store. get and both asyncGet forms never consult a
     * remote source, and the Boolean they report is a constant true, not a status read back from
     * the store.
     */
    public static DataRequest<Boolean, Exception> saveVoiceInfo(final VoiceInfo voiceInfo) {
        return new BaseDataRequest<Boolean, Exception>() {

            // A failed realm write can surface only as an exception, not as a false return; true
            // means no more than that saveVoiceInfo returned.
            @Override
            protected final Boolean rawLocal(Boolean from) {
                new VoiceInfoRealmDataSource(getInstance()).saveVoiceInfo(voiceInfo);
                return true;
            }

            // Synchronous local save; the result is true as soon as rawLocal returns.
            @Override
            public final Boolean get() throws Exception {
                rawLocal(null);
                return true;
            }

            // Inherited remote behaviour with final added; this request does not define rawRemote.
            @Override
            public final Boolean remote() throws Exception {
                return super.remote();
            }

            // Runs the inherited remote() on mExecutor. On success the listener's onResult
            // receives null, not a Boolean, tagged From.REMOTE; because Exception is caught, any
            // failure reaches onError.
            @Override
            public final void asyncRemote(final AsyncListener<Boolean, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            remote();
                            if (null!= listener) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                };
                                runOnUiThread(runnable);
                            }
                        }catch (final Exception e) {
                            if (null != listener) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                };
                                runOnUiThread(runnable);
                            }
                        }
                    }
                });
            }

            // Saves on mExecutor and reports true tagged From.LOCAL. The catch covers Exception,
            // so both checked and runtime failures from the save are delivered to onError instead
            // of being lost on the executor thread.
            @Override
            public final void asyncGet(final AsyncListener<Boolean, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The return value is ignored; the callback below reports a literal
                            // true.
                            rawLocal(null);
                            if (null != listener) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(true, From.LOCAL);
                                    }
                                };
                                runOnUiThread(runnable);
                            }
                        }catch (final Exception e) {
                            if (null != listener) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                };
                                runOnUiThread(runnable);
                            }
                        }
                    }
                });
            }

            // Flow form of the local save: on success only onLocal(true) is called and onRemote
            // never is, so a flow listener must not wait for a remote callback from this request.
            @Override
            public final void asyncGet(final AsyncFlowListener<Boolean, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            rawLocal(null);
                            if (null != listener) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(true);
                                    }
                                };
                                runOnUiThread(runnable);
                            }
                        }catch (final Exception e) {
                            if (null != listener) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                };
                                runOnUiThread(runnable);
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * List overload: the whole list goes to the realm source in one saveVoiceInfo call, with the
     * same local-only shape and constant true result as the single-item overload.
     */
    public static DataRequest<Boolean, Exception> saveVoiceInfo(final List<VoiceInfo> voiceInfos) {
        return new BaseDataRequest<Boolean, Exception>() {

            // How an empty or null list is treated is decided by the realm source; this method
            // passes it through unchanged and reports true.
            @Override
            protected final Boolean rawLocal(Boolean from) {
                new VoiceInfoRealmDataSource(getInstance()).saveVoiceInfo(voiceInfos);
                return true;
            }

            // Blocks the caller until the list save returns, then yields true.
            @Override
            public final Boolean get() throws Exception {
                rawLocal(null);
                return true;
            }

            // Only final is added to the inherited remote behaviour; no rawRemote is defined for
            // the list save.
            @Override
            public final Boolean remote() throws Exception {
                return super.remote();
            }

            // Off-thread call of the inherited remote(); success reaches onResult with a null
            // value tagged From.REMOTE, and any Exception reaches onError.
            @Override
            public final void asyncRemote(final AsyncListener<Boolean, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            remote();
                            if (null!= listener) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                };
                                runOnUiThread(runnable);
                            }
                        }catch (final Exception e) {
                            if (null != listener) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                };
                                runOnUiThread(runnable);
                            }
                        }
                    }
                });
            }

            // Performs the list save on mExecutor and reports true tagged From.LOCAL, or the
            // caught Exception through onError.
            @Override
            public final void asyncGet(final AsyncListener<Boolean, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            rawLocal(null);
                            if (null != listener) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(true, From.LOCAL);
                                    }
                                };
                                runOnUiThread(runnable);
                            }
                        }catch (final Exception e) {
                            if (null != listener) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                };
                                runOnUiThread(runnable);
                            }
                        }
                    }
                });
            }

            // On success only onLocal(true) fires; onRemote is never called for this request.
            @Override
            public final void asyncGet(final AsyncFlowListener<Boolean, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            rawLocal(null);
                            if (null != listener) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(true);
                                    }
                                };
                                runOnUiThread(runnable);
                            }
                        }catch (final Exception e) {
                            if (null != listener) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                };
                                runOnUiThread(runnable);
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * Overload that ties the list to one device: deviceSerial and voiceInfos are captured together
     * and passed as a pair to the realm source's two-argument saveVoiceInfo, so what happens to
     * entries already stored under that serial is decided by that source.
     */
    public static DataRequest<Boolean, Exception> saveVoiceInfo(final String deviceSerial, final List<VoiceInfo> voiceInfos) {
        return new BaseDataRequest<Boolean, Exception>() {

            // Both captured values are read at call time, so changes made to the list before a
            // request method runs are what gets saved.
            @Override
            protected final Boolean rawLocal(Boolean from) {
                new VoiceInfoRealmDataSource(getInstance()).saveVoiceInfo(deviceSerial, voiceInfos);
                return true;
            }

            // Synchronous form: writes the serial's list locally and returns true.
            @Override
            public final Boolean get() throws Exception {
                rawLocal(null);
                return true;
            }

            // Inherited remote behaviour with final added; there is no rawRemote here.
            @Override
            public final Boolean remote() throws Exception {
                return super.remote();
            }

            // On mExecutor the inherited remote() runs; success yields onResult(null, From.REMOTE)
            // and any Exception yields onError.
            @Override
            public final void asyncRemote(final AsyncListener<Boolean, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            remote();
                            if (null!= listener) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                };
                                runOnUiThread(runnable);
                            }
                        }catch (final Exception e) {
                            if (null != listener) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                };
                                runOnUiThread(runnable);
                            }
                        }
                    }
                });
            }

            // Runs the per-device save on mExecutor, then reports true tagged From.LOCAL; failures
            // go to onError.
            @Override
            public final void asyncGet(final AsyncListener<Boolean, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            rawLocal(null);
                            if (null != listener) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(true, From.LOCAL);
                                    }
                                };
                                runOnUiThread(runnable);
                            }
                        }catch (final Exception e) {
                            if (null != listener) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                };
                                runOnUiThread(runnable);
                            }
                        }
                    }
                });
            }

            // Like the other save requests, the flow listener receives only onLocal(true) or
            // onError.
            @Override
            public final void asyncGet(final AsyncFlowListener<Boolean, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            rawLocal(null);
                            if (null != listener) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(true);
                                    }
                                };
                                runOnUiThread(runnable);
                            }
                        }catch (final Exception e) {
                            if (null != listener) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                };
                                runOnUiThread(runnable);
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * Adds a voice entry, returning the VoiceInfo from the data sources. Every path that writes
     * locally runs the remote add first.
     */
    public static DataRequest<VoiceInfo, VideoGoNetSDKException> addVoiceInfo(final VoiceInfo voiceInfo) {
        return new BaseDataRequest<VoiceInfo, VideoGoNetSDKException>() {

            // Local insert of the captured voiceInfo; it receives the same object given to the
            // factory, not the value rawRemote returned.
            @Override
            protected final VoiceInfo rawLocal(VoiceInfo from) {
                return new VoiceInfoRealmDataSource(getInstance()).addVoiceInfo(voiceInfo);
            }

            // Remote add; a VideoGoNetSDKException here aborts the request before any local write.
            @Override
            protected final VoiceInfo rawRemote(VoiceInfo from) throws VideoGoNetSDKException {
                return new VoiceInfoRemoteDataSource(getInstance()).addVoiceInfo(voiceInfo);
            }

            // Remote-then-local order: if rawRemote throws, rawLocal is never reached, so the
            // local store gets no record of an add the remote source did not accept. The value
            // returned is what rawLocal produced, passed through wrap.
            @Override
            public final VoiceInfo get() throws VideoGoNetSDKException {
                // Its result is reassigned on the next step; what the caller sees comes from the
                // local add.
                VoiceInfo to = rawRemote(null);
                to = rawLocal(null);
                return wrap(to);
            }

            // Adds only final to the inherited remote path, which can use the rawRemote defined
            // above.
            @Override
            public final VoiceInfo remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            // Runs remote() on mExecutor and passes its unwrapped result, tagged From.REMOTE, to
            // the listener; no local write happens on this path.
            @Override
            public final void asyncRemote(final AsyncListener<VoiceInfo, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final VoiceInfo data = remote();
                            if (null!= listener) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(data, From.REMOTE);
                                    }
                                };
                                runOnUiThread(runnable);
                            }
                        }catch (final VideoGoNetSDKException e) {
                            if (null != listener) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                };
                                runOnUiThread(runnable);
                            }
                        }
                    }
                });
            }

            // Asynchronous form of get: remote add, then local add, then onResult with the local
            // result tagged From.LOCAL. A remote failure is delivered to onError with nothing
            // written locally.
            @Override
            public final void asyncGet(final AsyncListener<VoiceInfo, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The remote step comes first for the same reason as in get; its value
                            // is replaced by the local result on the next line.
                            VoiceInfo localData = rawRemote(null);
                            localData = rawLocal(null);
                            if (null != listener) {
                                // localData is reassigned and therefore not effectively final, so
                                // this final copy is what the Runnable captures.
                                final VoiceInfo finalData = localData;
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(wrap(finalData), From.LOCAL);
                                    }
                                };
                                runOnUiThread(runnable);
                            }

                        }catch (final VideoGoNetSDKException e) {
                            if (null != listener) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                };
                                runOnUiThread(runnable);
                            }
                        }
                    }
                });
            }

            // Flow form reverses the local-first order used by the read and delete flows: onRemote
            // is handed to runOnUiThread before the local add runs, then onLocal follows. If the
            // remote add throws, neither callback fires, only onError.
            @Override
            public final void asyncGet(final AsyncFlowListener<VoiceInfo, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Must finish before the local add below; an exception here skips both
                            // the local write and both result callbacks.
                            final VoiceInfo finalRemoteData = rawRemote(null);

                            if (null != listener) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(wrap(finalRemoteData));
                                    }
                                };
                                runOnUiThread(runnable);
                            }

                            // Runs only after the remote add returned normally.
                            final VoiceInfo finalLocalData = rawLocal(null);
                            if (null != listener) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(wrap(finalLocalData));
                                    }
                                };
                                runOnUiThread(runnable);
                            }
                        }catch (final VideoGoNetSDKException e) {
                            if (null != listener) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                };
                                runOnUiThread(runnable);
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * Updates an existing voice entry remotely and then locally; every Boolean reported is a
     * constant true.
     */
    public static DataRequest<Boolean, VideoGoNetSDKException> setVoiceInfo(final VoiceInfo voiceInfo) {
        return new BaseDataRequest<Boolean, VideoGoNetSDKException>() {

            // Local update of the captured voiceInfo; true means only that setVoiceInfo returned.
            @Override
            protected final Boolean rawLocal(Boolean from) {
                new VoiceInfoRealmDataSource(getInstance()).setVoiceInfo(voiceInfo);
                return true;
            }

            // Remote update; any result from the remote source is not inspected, and true is
            // returned once it completes without throwing.
            @Override
            protected final Boolean rawRemote(Boolean from) throws VideoGoNetSDKException {
                new VoiceInfoRemoteDataSource(getInstance()).setVoiceInfo(voiceInfo);
                return true;
            }

            // Remote first, so a VideoGoNetSDKException leaves the local copy untouched and
            // propagates to the caller.
            @Override
            public final Boolean get() throws VideoGoNetSDKException {
                rawRemote(null);
                rawLocal(null);
                return true;
            }

            // Inherited remote path with final added; it can use the rawRemote defined above.
            @Override
            public final Boolean remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            // Runs the inherited remote() on mExecutor; success reaches onResult with a null value
            // tagged From.REMOTE, and only VideoGoNetSDKException is caught and sent to onError.
            @Override
            public final void asyncRemote(final AsyncListener<Boolean, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            remote();
                            if (null!= listener) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                };
                                runOnUiThread(runnable);
                            }
                        }catch (final VideoGoNetSDKException e) {
                            if (null != listener) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                };
                                runOnUiThread(runnable);
                            }
                        }
                    }
                });
            }

            // Both updates run in remote-then-local order on mExecutor; the single onResult(true)
            // is tagged From.LOCAL even though the remote source was also updated.
            @Override
            public final void asyncGet(final AsyncListener<Boolean, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            rawRemote(null);
                            rawLocal(null);
                            if (null != listener) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(true, From.LOCAL);
                                    }
                                };
                                runOnUiThread(runnable);
                            }

                        }catch (final VideoGoNetSDKException e) {
                            if (null != listener) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                };
                                runOnUiThread(runnable);
                            }
                        }
                    }
                });
            }

            // Flow form: onRemote(true) is handed to runOnUiThread right after the remote update,
            // then the local update runs and onLocal(true) follows. A remote failure produces only
            // onError.
            @Override
            public final void asyncGet(final AsyncFlowListener<Boolean, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            rawRemote(null);
                            if (null != listener) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(true);
                                    }
                                };
                                runOnUiThread(runnable);
                            }
                            // Runs only after the remote update succeeded; rawLocal declares no
                            // checked exception, so the catch below sees only remote failures.
                            rawLocal(null);
                            if (null != listener) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(true);
                                    }
                                };
                                runOnUiThread(runnable);
                            }
                        }catch (final VideoGoNetSDKException e) {
                            if (null != listener) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                };
                                runOnUiThread(runnable);
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * Deletes a voice entry and returns the VoiceDeleteInfo reported by whichever source handled
     * it.
     */
    public static DataRequest<VoiceDeleteInfo, VideoGoNetSDKException> deleteVoiceInfo(final VoiceInfo voiceInfo) {
        return new BaseDataRequest<VoiceDeleteInfo, VideoGoNetSDKException>() {

            // Local deletion of the captured voiceInfo; a null result is what makes get and
            // asyncGet fall through to the remote source.
            @Override
            protected final VoiceDeleteInfo rawLocal(VoiceDeleteInfo from) {
                return new VoiceInfoRealmDataSource(getInstance()).deleteVoiceInfo(voiceInfo);
            }

            // Remote deletion for the same entry; throws VideoGoNetSDKException on failure.
            @Override
            protected final VoiceDeleteInfo rawRemote(VoiceDeleteInfo from) throws VideoGoNetSDKException {
                return new VoiceInfoRemoteDataSource(getInstance()).deleteVoiceInfo(voiceInfo);
            }

            // Local first: a non-null result from the realm deletion is returned and the remote
            // source is not called. Unlike the list read, the test is null only, with no emptiness
            // check. Example: local returns null and remote returns a VoiceDeleteInfo, so that
            // remote object is wrapped and returned; if both return null, null is passed through
            // wrap and returned.
            @Override
            public final VoiceDeleteInfo get() throws VideoGoNetSDKException {
                VoiceDeleteInfo to = rawLocal(null);
                if (to != null) {
                    return wrap(to);
                }
                // Reached only when the local deletion returned null; a remote exception
                // propagates to the caller.
                to = rawRemote(null);
                if (to != null) {
                    return wrap(to);
                }
                return wrap(to);
            }

            // Only final is added to the inherited remote path, which can use the rawRemote above.
            @Override
            public final VoiceDeleteInfo remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            // Runs remote() on mExecutor, skipping the local store entirely, and reports the
            // unwrapped result tagged From.REMOTE.
            @Override
            public final void asyncRemote(final AsyncListener<VoiceDeleteInfo, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final VoiceDeleteInfo data = remote();
                            if (null!= listener) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(data, From.REMOTE);
                                    }
                                };
                                runOnUiThread(runnable);
                            }
                        }catch (final VideoGoNetSDKException e) {
                            if (null != listener) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                };
                                runOnUiThread(runnable);
                            }
                        }
                    }
                });
            }

            // Asynchronous form of get with the same null-driven fallback, producing at most one
            // callback: LOCAL when the realm deletion returned an object, REMOTE otherwise, or
            // onError when the remote deletion throws.
            @Override
            public final void asyncGet(final AsyncListener<VoiceDeleteInfo, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            VoiceDeleteInfo localData = rawLocal(null);
                            if (localData != null) {
                                // Final copy so the Runnable can capture the local result.
                                final VoiceDeleteInfo finalLocalData = localData;
                                if (null != listener) {
                                    Runnable runnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onResult(wrap(finalLocalData), From.LOCAL);
                                        }
                                    };
                                    runOnUiThread(runnable);
                                }
                            } else {
                                // Called only when the local deletion yielded null.
                                final VoiceDeleteInfo finalRemoteData = rawRemote(null);
                                if (finalRemoteData != null) {
                                    if (null != listener) {
                                        Runnable runnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onResult(wrap(finalRemoteData), From.REMOTE);
                                            }
                                        };
                                        runOnUiThread(runnable);
                                    }
                                } else {
                                    if (null != listener) {
                                        Runnable runnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onResult(wrap(finalRemoteData), From.REMOTE);
                                            }
                                        };
                                        runOnUiThread(runnable);
                                    }
                                }
                            }
                        }catch (final VideoGoNetSDKException e) {
                            if (null != listener) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                };
                                runOnUiThread(runnable);
                            }
                        }
                    }
                });
            }

            // Flow variant running both deletions whatever the local outcome: onLocal with the
            // local result, then the remote deletion and onRemote. If the remote deletion throws,
            // onLocal has already been handed to runOnUiThread and onError follows it.
            @Override
            public final void asyncGet(final AsyncFlowListener<VoiceDeleteInfo, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Reported as is, even when null.
                            final VoiceDeleteInfo finalLocalData = rawLocal(null);
                            if (null != listener) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(wrap(finalLocalData));
                                    }
                                };
                                runOnUiThread(runnable);
                            }

                            // Runs unconditionally in this variant, unlike get and the
                            // AsyncListener form, which stop after a non-null local result.
                            final VoiceDeleteInfo finalRemoteData = rawRemote(null);
                            if (null != listener) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(wrap(finalRemoteData));
                                    }
                                };
                                runOnUiThread(runnable);
                            }

                        }catch (final VideoGoNetSDKException e) {
                            if (null != listener) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                };
                                runOnUiThread(runnable);
                            }
                        }
                    }
                });
            }
        };
    }
}
