/*
 * Serves the P2P configuration through a lazily created singleton that combines a local source
 * (ConfigurationRealmDataSource) and a remote source. Each static method returns a fresh
 * BaseDataRequest whose rawLocal and rawRemote build a new data source bound to the singleton on
 * every call. Reads try local first and fall back to remote, while saves write local and then
 * remote. The async variants run the work on the inherited mExecutor and hand every result or
 * error to the listener through runOnUiThread, never directly from the worker thread.
 */
package com.videogo.pre.data.configuration;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.data.configuration.impl.ConfigurationRealmDataSource;
import com.videogo.pre.data.configuration.impl.ConfigurationRemoteDataSource;
import com.videogo.pre.http.bean.v3.configuration.P2PConfigInfo;

/**
 * Static facade: the constructor and getInstance are private, so callers reach the shared instance
 * only through these static methods.
 */
public class ConfigurationRepository extends BaseRepository {
    private ConfigurationRepository(){
    }
    /**
     * volatile so that a thread seeing a non-null field under double-checked locking also sees the
     * fully constructed instance.
     */
    private static volatile ConfigurationRepository mInstance;
    /**
     * Double-checked locking: the unsynchronized first test skips the lock once the instance
     * exists, and the second test inside the lock stops two threads that both saw null from
     * creating two instances.
     */
    private static ConfigurationRepository getInstance(){
        if (mInstance == null) {
            synchronized (ConfigurationRepository.class){
                if (mInstance == null) {
                    mInstance = new ConfigurationRepository();
                }
            }
        }
        return mInstance;
    }

    /**
     * Null listeners are dropped silently; any other listener is passed with its class to
     * addListener on the singleton.
     */
    public static <T> void registerListener(Class<T> mClass, T mLisitenr){
        if (mLisitenr != null) {
            getInstance().addListener(mClass, mLisitenr);
        }
    }

    /**
     * Mirrors registerListener: a null listener is ignored rather than passed to removeListener.
     */
    public static <T> void unregisterListener(Class<T> mClass, T mListener){
        if (mListener != null) {
            getInstance().removeListener(mClass, mListener);
        }
    }

    /**
     * Builds a read request; nothing is read until one of its get, remote or async methods is
     * called.
     */
    public static DataRequest<P2PConfigInfo, VideoGoNetSDKException> getP2PConfigInfo(){
        return new BaseDataRequest<P2PConfigInfo, VideoGoNetSDKException>() {
            // The argument is unused; every caller in this request passes null because neither
            // read needs input.
            @Override
            protected final P2PConfigInfo rawLocal(P2PConfigInfo p2PConfigInfo) {
                return new ConfigurationRealmDataSource(getInstance()).getP2PConfigInfo();
            }

            @Override
            protected final P2PConfigInfo rawRemote(P2PConfigInfo p2PConfigInfo) throws VideoGoNetSDKException {
                return new ConfigurationRemoteDataSource(getInstance()).getP2PConfigInfo();
            }

            // Local first: a non-null local value is returned without touching the server;
            // otherwise the remote value is returned, and when both are null wrap(null) is
            // returned rather than an exception being thrown.
            @Override
            public final P2PConfigInfo get() throws VideoGoNetSDKException {
                P2PConfigInfo t;
                t = rawLocal(null);
                if(t != null){
                    return wrap(t);
                }
                t = rawRemote(null);
                if(t != null){
                    return wrap(t);
                }
                return wrap(t);
            }

            // Delegates to BaseDataRequest.remote(); asyncRemote calls this on the executor
            // thread.
            @Override
            public final P2PConfigInfo remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            // Runs remote() on mExecutor and posts either the result tagged From.REMOTE or the
            // VideoGoNetSDKException to the listener; with a null listener the request still runs,
            // and its outcome is dropped.
            @Override
            public final void asyncRemote(final AsyncListener<P2PConfigInfo, VideoGoNetSDKException> mListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final P2PConfigInfo finalData = remote();
                            if(mListener != null){
                                final Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        mListener.onResult(finalData, From.REMOTE);
                                    }
                                };
                                // runOnUiThread is the inherited helper that moves the callback
                                // off the executor thread before onResult runs.
                                runOnUiThread(runnable);
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if(mListener != null){
                                final Runnable errorRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        mListener.onError(e);
                                    }
                                };
                                runOnUiThread(errorRunnable);
                            }
                        }
                    }
                });
            }

            // Same order as get(), but off the caller's thread: a local hit is reported with
            // From.LOCAL, otherwise the remote value is reported with From.REMOTE, and a remote
            // null still reaches the listener as a REMOTE result.
            @Override
            public final void asyncGet(final AsyncListener<P2PConfigInfo, VideoGoNetSDKException> mListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final P2PConfigInfo finalLocalData = rawLocal(null);
                            if(finalLocalData != null){
                                if (mListener != null) {
                                    final Runnable runnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            mListener.onResult(wrap(finalLocalData), From.LOCAL);
                                        }
                                    };
                                    runOnUiThread(runnable);
                                }
                                // Returning here keeps the remote request from running once local
                                // data has been found.
                                return;
                            }
                            // Only rawRemote can throw the caught VideoGoNetSDKException, since
                            // rawLocal declares no checked exception.
                            final P2PConfigInfo finalRemoteData = rawRemote(null);
                            if(finalRemoteData != null){
                                if (mListener != null) {
                                    final Runnable runnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            mListener.onResult(wrap(finalRemoteData), From.REMOTE);
                                        }
                                    };
                                    runOnUiThread(runnable);
                                }
                                return;
                            }
                            if (mListener != null) {
                                final Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        mListener.onResult(wrap(finalRemoteData), From.REMOTE);
                                    }
                                };
                                runOnUiThread(runnable);
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if(mListener != null){
                                final Runnable errorRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        mListener.onError(e);
                                    }
                                };
                                runOnUiThread(errorRunnable);
                            }
                        }
                    }
                });
            }

            // Flow variant reporting both stages: onLocal is posted with the local value even when
            // it is null, then the remote read always follows and its value, null or not, goes to
            // onRemote.
            @Override
            public final void asyncGet(final AsyncFlowListener<P2PConfigInfo, VideoGoNetSDKException> mListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final P2PConfigInfo finalLocalData = rawLocal(null);
                            if (mListener != null) {
                                final Runnable localRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        mListener.onLocal(wrap(finalLocalData));
                                    }
                                };
                                runOnUiThread(localRunnable);
                            }
                            // A failure here comes after onLocal has already been posted, so the
                            // listener can see onLocal followed by onError.
                            final P2PConfigInfo finalRemoteData = rawRemote(null);
                            if (mListener != null) {
                                final Runnable remoteRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        mListener.onRemote(wrap(finalRemoteData));
                                    }
                                };
                                runOnUiThread(remoteRunnable);
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if(mListener != null){
                                final Runnable errorRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        mListener.onError(e);
                                    }
                                };
                                runOnUiThread(errorRunnable);
                            }
                        }
                    }
                });
            }
        };
    }
    /**
     * Builds a save request for the given config; the object is captured and written only when the
     * request is executed.
     */
    public static DataRequest<Boolean, VideoGoNetSDKException> saveP2PConfigInfo(P2PConfigInfo p2PConfigInfo){
        return new BaseDataRequest<Boolean, VideoGoNetSDKException>() {
            @Override
            protected final Boolean rawLocal(Boolean aVoid) {
                // The local save returns nothing; true just means it completed without throwing.
                new ConfigurationRealmDataSource(getInstance()).saveP2PConfigInfo(p2PConfigInfo);
                return true;
            }

            @Override
            protected final Boolean rawRemote(Boolean aVoid) throws VideoGoNetSDKException {
                new ConfigurationRemoteDataSource(getInstance()).saveP2PConfigInfo(p2PConfigInfo);
                return true;
            }

            // Writes local before remote; if the remote save throws, the local copy is already
            // stored and stays there.
            @Override
            public final Boolean get() throws VideoGoNetSDKException {
                rawLocal(null);
                rawRemote(null);
                return true;
            }

            // Delegates to BaseDataRequest.remote(), which asyncRemote runs on the executor
            // thread.
            @Override
            public final Boolean remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            // Reports success as onResult(null, From.REMOTE) rather than true, unlike asyncGet, so
            // listeners should treat the value as possibly null.
            @Override
            public final void asyncRemote(final AsyncListener<Boolean, VideoGoNetSDKException> mListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            remote();
                            if(mListener != null){
                                final Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        mListener.onResult(null, From.REMOTE);
                                    }
                                };
                                runOnUiThread(runnable);
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if(mListener != null){
                                final Runnable errorRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        mListener.onError(e);
                                    }
                                };
                                runOnUiThread(errorRunnable);
                            }
                        }
                    }
                });
            }

            // Saves local then remote on mExecutor and reports a single onResult(true,
            // From.REMOTE) once both finish; a remote failure gives onError after the local save
            // has already been done.
            @Override
            public final void asyncGet(final AsyncListener<Boolean, VideoGoNetSDKException> mListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            rawLocal(null);
                            rawRemote(null);
                            if (mListener != null) {
                                final Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        mListener.onResult(true, From.REMOTE);
                                    }
                                };
                                runOnUiThread(runnable);
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if(mListener != null){
                                final Runnable errorRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        mListener.onError(e);
                                    }
                                };
                                runOnUiThread(errorRunnable);
                            }
                        }
                    }
                });
            }

            // Posts onLocal(true) right after the local save, then onRemote(true) after the remote
            // save; a remote failure yields onError after onLocal has already been delivered.
            @Override
            public final void asyncGet(final AsyncFlowListener<Boolean, VideoGoNetSDKException> mListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            rawLocal(null);
                            if (mListener != null) {
                                final Runnable localRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        mListener.onLocal(true);
                                    }
                                };
                                runOnUiThread(localRunnable);
                            }
                            rawRemote(null);
                            if (mListener != null) {
                                final Runnable remoteRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        mListener.onRemote(true);
                                    }
                                };
                                runOnUiThread(remoteRunnable);
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if(mListener != null){
                                final Runnable errorRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        mListener.onError(e);
                                    }
                                };
                                runOnUiThread(errorRunnable);
                            }
                        }
                    }
                });
            }
        };
    }
}
