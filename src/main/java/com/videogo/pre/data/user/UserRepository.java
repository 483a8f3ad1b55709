/*
 * Exposes user sign-in, session refresh, OAuth sign-in and area saving as DataRequest objects tied
 * to one lazily created repository instance. Each static factory returns an anonymous
 * BaseDataRequest whose rawRemote calls a fresh UserRemoteDataSource and whose rawLocal calls a
 * fresh UserRealmDataSource, with the factory's arguments captured in the closures. get() and the
 * asyncGet variants run the remote call first and then hand back the local value. remote() and
 * asyncRemote return the remote value instead. Async variants run on mExecutor and post results
 * and VideoGoNetSDKException failures to the UI thread through runOnUiThread.
 */
package com.videogo.pre.data.user;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.data.user.impl.UserRealmDataSource;
import com.videogo.pre.data.user.impl.UserRemoteDataSource;
import com.videogo.restful.bean.req.LoginInfo;

public class UserRepository extends BaseRepository {
    /**
     * volatile makes the double-checked locking in getInstance sound: without it, another thread
     * could see a non-null reference before construction has finished.
     */
    private static volatile UserRepository mInstance;

    /**
     * Private, so getInstance is the only place an instance is created.
     */
    private UserRepository() {

    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that both passed the outer check from each creating an instance.
     */
    private static UserRepository getInstance() {
        if (mInstance == null) {
            synchronized (UserRepository.class) {
                if (mInstance == null) {
                    mInstance = new UserRepository();
                }
            }
        }
        return mInstance;
    }

    /**
     * A null listener is silently ignored. Otherwise it is added on the shared instance under the
     * given class key.
     */
    public static <T> void registerListener(Class<T> clazz, T listener) {
        if (listener != null) {
            UserRepository.getInstance().addListener(clazz, listener);
        }
    }

    /**
     * Mirrors registerListener: a null listener is ignored, and removal acts on the same shared
     * instance.
     */
    public static <T> void unregisterListener(Class<T> clazz, T listener) {
        if (listener != null) {
            UserRepository.getInstance().removeListener(clazz, listener);
        }
    }

    /**
     * Nothing runs when the request is built. loginInfo is captured and used only when get, remote
     * or an async method is called.
     */
    public static DataRequest<String, VideoGoNetSDKException> loginV3(final LoginInfo loginInfo) {
        return new BaseDataRequest<String, VideoGoNetSDKException>() {
            @Override
            protected final String rawLocal(String param) {
                // The param argument is unused, and a new realm data source is built on every
                // call, bound to the singleton repository.
                return new UserRealmDataSource(UserRepository.getInstance()).loginV3(loginInfo);
            }

            @Override
            protected final String rawRemote(String param) throws VideoGoNetSDKException {
                // Any VideoGoNetSDKException from the remote source reaches the caller unchanged.
                return new UserRemoteDataSource(UserRepository.getInstance()).loginV3(loginInfo);
            }

            // The remote result is discarded, and the caller gets the wrapped local value. If the
            // remote call throws, the local read never happens.
            public final String get() throws VideoGoNetSDKException {
                rawRemote(null);
                return wrap(rawLocal(null));
            }

            public final String remote() throws VideoGoNetSDKException {
                // Delegates to BaseDataRequest.remote, so the remote value is returned as is,
                // without the wrap step used by get.
                return super.remote();
            }

            public final void asyncRemote(final AsyncListener<String, VideoGoNetSDKException> listener) {
                // The listener is called back on the UI thread whether the call succeeds or fails.
                // With a null listener the work still runs but nothing is reported.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Held in a final local so the UI-thread Runnable can read it. It is
                            // passed to onResult unwrapped and tagged From.REMOTE.
                            final String rawRemote = remote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(rawRemote, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // The async form of get(): remote first, then local, with the wrapped local value
            // reported as From.LOCAL.
            public final void asyncGet(final AsyncListener<String, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Its return value is ignored. A throw here skips the local read and
                            // goes straight to onError.
                            rawRemote(null);
                            final String rawLocal = rawLocal(null);
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(wrap(rawLocal), From.LOCAL);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Two callbacks per run: onRemote with the wrapped remote value, then onLocal with the
            // wrapped local value, each posted to the UI thread.
            public final void asyncGet(final AsyncFlowListener<String, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final String rawRemote = rawRemote(null);
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The remote value is wrapped here, unlike asyncRemote,
                                        // which passes it unwrapped.
                                        listener.onRemote(wrap(rawRemote));
                                    }
                                });
                            }
                            // Read on the worker thread after onRemote has been posted. rawLocal
                            // declares no checked exception, so onError here only follows a remote
                            // failure, and in that case neither onRemote nor onLocal is posted.
                            final String rawLocal = rawLocal(null);
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(wrap(rawLocal));
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * Same request shape as loginV3, with refreshSessionId, featureCode and cuName captured and
     * passed unchanged to both data sources.
     */
    public static DataRequest<String, VideoGoNetSDKException> refreshSessionV3(final String refreshSessionId,
                                                                                final String featureCode, final String cuName) {
        return new BaseDataRequest<String, VideoGoNetSDKException>() {
            @Override
            protected final String rawLocal(String param) {
                // A new realm data source is built on each call. The param argument is ignored.
                return new UserRealmDataSource(UserRepository.getInstance()).refreshSessionV3(refreshSessionId, featureCode, cuName);
            }

            @Override
            protected final String rawRemote(String param) throws VideoGoNetSDKException {
                // A new remote data source is built on each call, and its exceptions propagate to
                // get, remote and the async variants.
                return new UserRemoteDataSource(UserRepository.getInstance()).refreshSessionV3(refreshSessionId, featureCode, cuName);
            }

            public final String get() throws VideoGoNetSDKException {
                // The remote return value is dropped. The caller receives the wrapped local
                // result, which is read only if this call did not throw.
                rawRemote(null);
                return wrap(rawLocal(null));
            }

            public final String remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            public final void asyncRemote(final AsyncListener<String, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Goes through remote(), so the value reaches onResult unwrapped and
                            // tagged From.REMOTE.
                            final String rawRemote = remote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(rawRemote, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // The async counterpart of get(), reporting the wrapped local value as From.LOCAL
            // after the remote call completes.
            public final void asyncGet(final AsyncListener<String, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The result is unused. An exception here skips the local read and is
                            // reported through onError.
                            rawRemote(null);
                            final String rawLocal = rawLocal(null);
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(wrap(rawLocal), From.LOCAL);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Flow variant: on success, onRemote is posted before the local read, then onLocal
            // with the local value.
            public final void asyncGet(final AsyncFlowListener<String, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final String rawRemote = rawRemote(null);
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(wrap(rawRemote));
                                    }
                                });
                            }
                            // Reached only if the remote call returned, so a failed refresh
                            // reports only onError.
                            final String rawLocal = rawLocal(null);
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(wrap(rawLocal));
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * Same request shape as loginV3, but both data sources are called through their loginOAuthV3
     * methods with the captured loginInfo.
     */
    public static DataRequest<String, VideoGoNetSDKException> loginOAuthV3(final LoginInfo loginInfo) {
        return new BaseDataRequest<String, VideoGoNetSDKException>() {
            @Override
            protected final String rawLocal(String param) {
                // A new realm data source is built on each call. The param argument is ignored.
                return new UserRealmDataSource(UserRepository.getInstance()).loginOAuthV3(loginInfo);
            }

            @Override
            protected final String rawRemote(String param) throws VideoGoNetSDKException {
                return new UserRemoteDataSource(UserRepository.getInstance()).loginOAuthV3(loginInfo);
            }

            public final String get() throws VideoGoNetSDKException {
                // The remote value is discarded, and the wrapped local value is returned. A remote
                // exception skips the local read.
                rawRemote(null);
                return wrap(rawLocal(null));
            }

            public final String remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            public final void asyncRemote(final AsyncListener<String, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Takes the remote() path, so the value is reported unwrapped and
                            // tagged From.REMOTE.
                            final String rawRemote = remote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(rawRemote, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            public final void asyncGet(final AsyncListener<String, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Called only for its effect. If it throws, the listener gets onError
                            // and no local read occurs.
                            rawRemote(null);
                            final String rawLocal = rawLocal(null);
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(wrap(rawLocal), From.LOCAL);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            public final void asyncGet(final AsyncFlowListener<String, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // On success, onRemote is posted first with the wrapped remote value,
                            // then the local value is read and posted to onLocal.
                            final String rawRemote = rawRemote(null);
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(wrap(rawRemote));
                                    }
                                });
                            }
                            final String rawLocal = rawLocal(null);
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(wrap(rawLocal));
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * Same request shape with a Boolean result. Both sources receive the captured tempToken and
     * toUpdateAreaId.
     */
    public static DataRequest<Boolean, VideoGoNetSDKException> saveArea(final String tempToken, final int toUpdateAreaId) {
        return new BaseDataRequest<Boolean, VideoGoNetSDKException>() {
            @Override
            protected final Boolean rawLocal(Boolean param) {
                return new UserRealmDataSource(UserRepository.getInstance()).saveArea(tempToken, toUpdateAreaId);
            }

            @Override
            protected final Boolean rawRemote(Boolean param) throws VideoGoNetSDKException {
                return new UserRemoteDataSource(UserRepository.getInstance()).saveArea(tempToken, toUpdateAreaId);
            }

            public final Boolean get() throws VideoGoNetSDKException {
                // The booleanValue() result is discarded, but unboxing means a null from the
                // remote source throws NullPointerException here.
                rawRemote(null).booleanValue();
                // The local Boolean is unboxed and then autoboxed again when passed to wrap, so a
                // null local result also throws NullPointerException.
                return wrap(rawLocal(null).booleanValue());
            }

            public final Boolean remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            public final void asyncRemote(final AsyncListener<Boolean, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // remote() is unboxed into a primitive, so a null remote value raises
                            // NullPointerException. That is not a VideoGoNetSDKException, so the
                            // catch below does not report it.
                            final boolean rawRemote = remote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(rawRemote, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            public final void asyncGet(final AsyncListener<Boolean, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Only unboxed to be discarded. A null remote result throws
                            // NullPointerException before the local read.
                            rawRemote(null).booleanValue();
                            // Assigning to a primitive boolean unboxes, so a null local result
                            // fails here rather than reaching the listener.
                            final boolean rawLocal = rawLocal(null);
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(wrap(rawLocal), From.LOCAL);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            public final void asyncGet(final AsyncFlowListener<Boolean, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Unboxed on the worker thread. A null here throws
                            // NullPointerException, which the catch clause below does not handle.
                            final boolean rawRemote = rawRemote(null);
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(wrap(rawRemote));
                                    }
                                });
                            }
                            // Reached only after onRemote has been posted, and a null local result
                            // throws NullPointerException at this assignment.
                            final boolean rawLocal = rawLocal(null);
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(wrap(rawLocal));
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }


        };
    }
}
