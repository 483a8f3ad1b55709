/*
 * Wraps a set of device operations as DataRequest objects. Each static factory captures its
 * arguments in an anonymous BaseDataRequest. The request's rawRemote builds a new
 * DeviceRemoteDataSource around the one lazily created DeviceRepository and makes a single call on
 * it. The synchronous get, the two asyncGet overloads and asyncRemote all lead into either
 * rawRemote or the base class remote(). The async paths hand a Runnable to mExecutor and report
 * either the result or the VideoGoNetSDKException to the listener through runOnUiThread. Listener
 * registration uses the same singleton, so every request's data source is built around that one
 * shared repository.
 */
package com.videogo.pre.data.device;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.data.device.impl.DeviceRemoteDataSource;
import com.videogo.pre.http.bean.v3.device.TimingPlanInfoItemResp;
import com.videogo.pre.model.v3.device.DeviceInfo;
import com.videogo.pre.model.v3.device.LinkedCamera;
import com.videogo.pre.model.v3.device.SearchDeviceInfo;

import java.util.List;

/**
 * Every public member is static and the constructor is private, so callers never hold an instance.
 * The only instance is the one getInstance creates, and this class adds no instance fields to what
 * BaseRepository already has.
 */
public class DeviceRepository extends
        BaseRepository {
    /**
     * Stays null until the first getInstance call. The volatile modifier is what makes the
     * double-checked locking valid: a thread that sees a non-null reference without taking the
     * lock is also guaranteed to see the fully constructed object.
     */
    private static volatile DeviceRepository mInstance = null;

    /**
     * Private, so the instance that getInstance stores is the only one that can exist.
     */
    private DeviceRepository() {
    }

    /**
     * The outer null check lets every call after the first return without locking. The inner check
     * runs under the class lock, so two threads that both saw null cannot each construct an
     * instance. Only code in this class calls it: the listener methods below and the rawRemote of
     * each request, which pass the result to DeviceRemoteDataSource.
     */
    private static DeviceRepository getInstance() {
        if (mInstance == null) {
            synchronized (DeviceRepository.class) {
                // This second test is what catches the thread that lost the race for the lock
                // after the first test had already passed.
                if (mInstance == null) {
                    mInstance = new DeviceRepository();
                }
            }
        }
        return mInstance;
    }

    /**
     * Stores listener under the key tClass on the shared instance, creating that instance if this
     * is its first use. A null listener is dropped before addListener is reached, so registering
     * null has no effect. The generic T makes the compiler check that the listener's type matches
     * the class key.
     */
    public static <T> void registerListener(Class<T> tClass, T listener) {
        if (null != listener) {
            getInstance().addListener(tClass, listener);
        }
    }

    /**
     * The counterpart of registerListener, using the same key and listener pair. Passing null
     * skips removeListener entirely, so it neither throws nor clears anything on this path.
     */
    public static <T> void unregisterListener(Class<T> tClass, T listener) {
        if (null != listener) {
            getInstance().removeListener(tClass, listener);
        }
    }

    /**
     * Creates the request without sending anything; the delete for deviceSerial happens only when
     * a get, asyncGet or asyncRemote method is called. Each call to get or asyncGet repeats the
     * remote delete. The Boolean carries no server data: get and asyncGet yield true, asyncRemote
     * reports null, and failure shows up only as a VideoGoNetSDKException.
     */
    public static DataRequest<Boolean, VideoGoNetSDKException> deleteDevice(final String deviceSerial) {
        return new BaseDataRequest<Boolean, VideoGoNetSDKException>() {
            // The single point where the work is done. The data parameter is ignored, and every
            // call to it shown in this request passes null. A true result only means deleteDevice
            // did not throw; any return value from deleteDevice is discarded.
            @Override
            protected final Boolean rawRemote(Boolean data) throws VideoGoNetSDKException {
                // A new data source is built on every invocation, wrapped around the shared
                // repository, so nothing in this request keeps state between calls.
                DeviceRemoteDataSource rdDataSource = new DeviceRemoteDataSource(DeviceRepository.getInstance());
                rdDataSource.deleteDevice(deviceSerial);
                return true;
            }

            // Runs on the caller's own thread. The value from rawRemote is dropped and the literal
            // true is returned; an exception from the delete propagates to the caller instead.
            @Override
            public final Boolean get() throws VideoGoNetSDKException {
                rawRemote(null);
                return true;
            }

            // Only adds final; the behavior comes entirely from BaseDataRequest.remote().
            // asyncRemote goes through this method, while get and asyncGet bypass it and call
            // rawRemote directly.
            @Override
            public final Boolean remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            // Runs remote() inside the Runnable given to mExecutor and posts the outcome through
            // runOnUiThread. Whatever remote() returns is thrown away and onResult receives null
            // with From.REMOTE, so a listener has to treat the callback itself as the success
            // signal.
            @Override
            public final void asyncRemote(final AsyncListener<Boolean, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Only VideoGoNetSDKException is caught. A RuntimeException thrown by
                        // remote() ends run() without calling either listener method.
                        try {
                            remote();
                            // A null listener is accepted: the request still runs, and only the
                            // notification is skipped.
                            if (null != listener) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            // The exception variable is declared final so the nested Runnable can
                            // capture it. Errors are delivered through runOnUiThread in the same
                            // way as results.
                            if (null != listener) {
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

            // Differs from asyncRemote in two ways: it calls rawRemote directly rather than
            // remote(), so nothing the base class adds in remote() applies here, and the listener
            // receives the true that rawRemote returns instead of null.
            @Override
            public final void asyncGet(final AsyncListener<Boolean, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Runs inside mExecutor's Runnable, not in asyncGet itself; asyncGet
                            // returns once execute has accepted the work.
                            Boolean finalRemoteData = rawRemote(null);
                            if (null != listener) {
                                // A final copy is needed because the anonymous Runnable below can
                                // only capture final or effectively final locals.
                                final Boolean finalResult = finalRemoteData;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(finalResult, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (null != listener) {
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

            // Uses the same executor-then-post flow as the overload above. Success goes to
            // onRemote with the bare value and no From tag, and failure still goes to onError.
            @Override
            public final void asyncGet(final AsyncFlowListener<Boolean, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Boolean finalRemoteData = rawRemote(null);
                            if (null != listener) {
                                final Boolean finalResult = finalRemoteData;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(finalResult);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (null != listener) {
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
     * A request bound to deviceSerial and validateCode whose result is the DeviceInfo returned by
     * the data source's addDevice. get and both asyncGet overloads pass that object through wrap
     * before handing it out. asyncRemote hands out whatever remote() returns and makes no wrap
     * call itself.
     */
    public static DataRequest<DeviceInfo, VideoGoNetSDKException> addDevice(final String deviceSerial, final String validateCode) {
        return new BaseDataRequest<DeviceInfo, VideoGoNetSDKException>() {
            // Returns the data source's DeviceInfo unchanged, null included; the data argument
            // plays no part in the result.
            @Override
            protected final DeviceInfo rawRemote(DeviceInfo data) throws VideoGoNetSDKException {
                DeviceRemoteDataSource rdDataSource = new DeviceRemoteDataSource(DeviceRepository.getInstance());
                return rdDataSource.addDevice(deviceSerial, validateCode);
            }

            // The non-null and null branches both end in wrap(result), so a null DeviceInfo
            // reaches wrap exactly as a real one would; the check does not change the outcome.
            @Override
            public final DeviceInfo get() throws VideoGoNetSDKException {
                DeviceInfo result = rawRemote(null);
                if (null != result) {
                    return wrap(result);
                }
                return wrap(result);
            }

            // A final pass-through to the base class. asyncRemote below relies on it, unlike the
            // get and asyncGet paths.
            @Override
            public final DeviceInfo remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            // Delivers remote()'s value unmodified with From.REMOTE. Callers that mix this with
            // asyncGet get wrapped values from one and raw values from the other.
            @Override
            public final void asyncRemote(final AsyncListener<DeviceInfo, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Any exception from the base class remote() lands in the catch below
                            // and becomes an onError call.
                            DeviceInfo data = remote();
                            if (null != listener) {
                                final DeviceInfo finalData = data;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(finalData, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (null != listener) {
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

            // Calls rawRemote on the executor, then posts onResult(wrap(result), From.REMOTE). The
            // non-null branch and the fallback make the same call, so a null DeviceInfo is
            // reported as onResult(wrap(null), From.REMOTE), not as an error.
            @Override
            public final void asyncGet(final AsyncListener<DeviceInfo, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DeviceInfo finalRemoteData = rawRemote(null);
                            if (null != finalRemoteData) {
                                if (null != listener) {
                                    final DeviceInfo finalResult = finalRemoteData;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // wrap runs inside the posted Runnable, on whatever
                                            // thread runOnUiThread uses, rather than on the
                                            // executor's thread as it would in get.
                                            listener.onResult(wrap(finalResult), From.REMOTE);
                                        }
                                    });
                                }
                                // Without this return, a non-null result would also fall into the
                                // block below and the listener would receive onResult twice.
                                return;
                            }
                            // Reached only when rawRemote returned null.
                            if (null != listener) {
                                final DeviceInfo finalResult = finalRemoteData;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(wrap(finalResult), From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (null != listener) {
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

            // The flow variant has no null test: onRemote receives wrap(result) whether or not
            // result is null.
            @Override
            public final void asyncGet(final AsyncFlowListener<DeviceInfo, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DeviceInfo finalRemoteData = rawRemote(null);
                            if (null != listener) {
                                final DeviceInfo finalResult = finalRemoteData;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(wrap(finalResult));
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (null != listener) {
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
     * Built like addDevice: it is bound to deviceSerial and featureCode and returns the
     * SearchDeviceInfo from the data source's searchDevice. Each execution sends a fresh search,
     * and nothing in the request remembers an earlier answer.
     */
    public static DataRequest<SearchDeviceInfo, VideoGoNetSDKException> searchDevice(final String deviceSerial, final String featureCode) {
        return new BaseDataRequest<SearchDeviceInfo, VideoGoNetSDKException>() {
            // As with every factory here, the data argument is unused and the data source object
            // is discarded once the call returns.
            @Override
            protected final SearchDeviceInfo rawRemote(SearchDeviceInfo data) throws VideoGoNetSDKException {
                DeviceRemoteDataSource rdDataSource = new DeviceRemoteDataSource(DeviceRepository.getInstance());
                return rdDataSource.searchDevice(deviceSerial, featureCode);
            }

            // For example, a search that yields null still returns wrap(null) through the second
            // return; the branch only matters if the two returns are ever made to differ.
            @Override
            public final SearchDeviceInfo get() throws VideoGoNetSDKException {
                SearchDeviceInfo result = rawRemote(null);
                if (null != result) {
                    return wrap(result);
                }
                return wrap(result);
            }

            // Defers to the base class unchanged, and is used only by asyncRemote in this request.
            @Override
            public final SearchDeviceInfo remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            // Passes the search result to onResult without wrap, unlike the two asyncGet
            // overloads.
            @Override
            public final void asyncRemote(final AsyncListener<SearchDeviceInfo, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            SearchDeviceInfo data = remote();
                            if (null != listener) {
                                final SearchDeviceInfo finalData = data;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(finalData, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (null != listener) {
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

            // rawRemote runs on the executor, and wrap is applied inside the posted callback. Both
            // branches post the same call, so a null result is still a normal onResult.
            @Override
            public final void asyncGet(final AsyncListener<SearchDeviceInfo, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            SearchDeviceInfo finalRemoteData = rawRemote(null);
                            if (null != finalRemoteData) {
                                if (null != listener) {
                                    final SearchDeviceInfo finalResult = finalRemoteData;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onResult(wrap(finalResult), From.REMOTE);
                                        }
                                    });
                                }
                                // Prevents the fallback block from posting a second result for a
                                // non-null search.
                                return;
                            }
                            if (null != listener) {
                                final SearchDeviceInfo finalResult = finalRemoteData;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(wrap(finalResult), From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (null != listener) {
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

            // No branching at all: success of any kind becomes onRemote(wrap(result)), and a
            // VideoGoNetSDKException becomes onError.
            @Override
            public final void asyncGet(final AsyncFlowListener<SearchDeviceInfo, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            SearchDeviceInfo finalRemoteData = rawRemote(null);
                            if (null != listener) {
                                final SearchDeviceInfo finalResult = finalRemoteData;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(wrap(finalResult));
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (null != listener) {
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
     * Fetches the List<LinkedCamera> for deviceSerial and detectorDeviceSerial. The branch test
     * here is non-null and non-empty rather than just non-null, but every branch still ends in
     * wrap, so null, empty and filled lists all go out through wrap.
     */
    public static DataRequest<List<LinkedCamera>, VideoGoNetSDKException> linkedCameras(final String deviceSerial, final String detectorDeviceSerial) {
        return new BaseDataRequest<List<LinkedCamera>, VideoGoNetSDKException>() {
            // The list is returned exactly as the data source produced it; it is not copied or
            // filtered in this file.
            @Override
            protected final List<LinkedCamera> rawRemote(List<LinkedCamera> data) throws VideoGoNetSDKException {
                DeviceRemoteDataSource rdDataSource = new DeviceRemoteDataSource(DeviceRepository.getInstance());
                return rdDataSource.linkedCameras(deviceSerial, detectorDeviceSerial);
            }

            @Override
            public final List<LinkedCamera> get() throws VideoGoNetSDKException {
                List<LinkedCamera> result = rawRemote(null);
                // Null is tested before size() so that a null list never causes a
                // NullPointerException. For example, an empty list fails size() > 0 and takes the
                // second return, while a list of three cameras takes the first; both produce
                // wrap(result).
                if (null != result && result.size() > 0) {
                    return wrap(result);
                }
                return wrap(result);
            }

            // A plain final pass-through to BaseDataRequest.remote().
            @Override
            public final List<LinkedCamera> remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener<List<LinkedCamera>, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Whatever remote() yields, null or empty included, is given to
                            // onResult as is, with no wrap and no size check.
                            List<LinkedCamera> data = remote();
                            if (null != listener) {
                                final List<LinkedCamera> finalData = data;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(finalData, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (null != listener) {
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

            @Override
            public final void asyncGet(final AsyncListener<List<LinkedCamera>, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            List<LinkedCamera> finalRemoteData = rawRemote(null);
                            // The && short-circuits, so size() is called only on a non-null list;
                            // this mirrors the test in get.
                            if (null != finalRemoteData && finalRemoteData.size() > 0) {
                                if (null != listener) {
                                    final List<LinkedCamera> finalResult = finalRemoteData;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onResult(wrap(finalResult), From.REMOTE);
                                        }
                                    });
                                }
                                // Ends run() after the single onResult for a non-empty list.
                                return;
                            }
                            // Handles both the null and the empty case, which reach the listener
                            // the same way as a filled list.
                            if (null != listener) {
                                final List<LinkedCamera> finalResult = finalRemoteData;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(wrap(finalResult), From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (null != listener) {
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

            // No emptiness or null test here; the list goes to onRemote through wrap whatever its
            // contents.
            @Override
            public final void asyncGet(final AsyncFlowListener<List<LinkedCamera>, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            List<LinkedCamera> finalRemoteData = rawRemote(null);
                            if (null != listener) {
                                final List<LinkedCamera> finalResult = finalRemoteData;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(wrap(finalResult));
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (null != listener) {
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
     * Passes the single String deviceSerials unchanged to the data source's getP2PInfo. Anything
     * that call returns is discarded, so the caller learns only whether it threw: get and asyncGet
     * yield true, and asyncRemote reports null.
     */
    public static DataRequest<Boolean, VideoGoNetSDKException> getP2PInfo(final String deviceSerials) {
        return new BaseDataRequest<Boolean, VideoGoNetSDKException>() {
            // Returns true only when getP2PInfo completed without a VideoGoNetSDKException; a
            // throw skips the return entirely.
            @Override
            protected final Boolean rawRemote(Boolean data) throws VideoGoNetSDKException {
                DeviceRemoteDataSource rdDataSource = new DeviceRemoteDataSource(DeviceRepository.getInstance());
                rdDataSource.getP2PInfo(deviceSerials);
                return true;
            }

            // Blocks the calling thread for the remote call and returns true, never false; an
            // exception is the only other outcome.
            @Override
            public final Boolean get() throws VideoGoNetSDKException {
                rawRemote(null);
                return true;
            }

            // Marked final and otherwise left to the base class.
            @Override
            public final Boolean remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            // The listener receives null, not true, on success, so code shared with asyncGet must
            // not unbox the value without a null check.
            @Override
            public final void asyncRemote(final AsyncListener<Boolean, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            remote();
                            if (null != listener) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (null != listener) {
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

            // The executor runs rawRemote directly and posts the resulting true, bypassing
            // remote().
            @Override
            public final void asyncGet(final AsyncListener<Boolean, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Because rawRemote returns the literal true, the value delivered
                            // below is fixed and carries no data from the server.
                            Boolean finalRemoteData = rawRemote(null);
                            if (null != listener) {
                                final Boolean finalResult = finalRemoteData;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(finalResult, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (null != listener) {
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

            // Same work as the AsyncListener overload; success is reported through onRemote(true).
            @Override
            public final void asyncGet(final AsyncFlowListener<Boolean, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Boolean finalRemoteData = rawRemote(null);
                            if (null != listener) {
                                final Boolean finalResult = finalRemoteData;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(finalResult);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (null != listener) {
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
     * Sends deviceSerials, as given, to the data source's getDeviceSecretKeyInfo. No key data
     * passes back through this request: it reports only completion (true or null) or a
     * VideoGoNetSDKException.
     */
    public static DataRequest<Boolean, VideoGoNetSDKException> getDeviceSecretKeyInfo(final String deviceSerials) {
        return new BaseDataRequest<Boolean, VideoGoNetSDKException>() {
            // Any value returned by the data source call is dropped here, so callers of this
            // request cannot receive it through any of its methods.
            @Override
            protected final Boolean rawRemote(Boolean data) throws VideoGoNetSDKException {
                DeviceRemoteDataSource rdDataSource = new DeviceRemoteDataSource(DeviceRepository.getInstance());
                rdDataSource.getDeviceSecretKeyInfo(deviceSerials);
                return true;
            }

            // A caller that needs to know about failure must catch the exception, because the
            // return value is the constant true.
            @Override
            public final Boolean get() throws VideoGoNetSDKException {
                rawRemote(null);
                return true;
            }

            // The base class behavior is kept unchanged; only asyncRemote calls this.
            @Override
            public final Boolean remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            // On success onResult(null, From.REMOTE) is posted, matching the other Boolean
            // requests in this class.
            @Override
            public final void asyncRemote(final AsyncListener<Boolean, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            remote();
                            if (null != listener) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (null != listener) {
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

            // This overload posts rawRemote's true to onResult; an exception goes to onError
            // instead.
            @Override
            public final void asyncGet(final AsyncListener<Boolean, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Boolean finalRemoteData = rawRemote(null);
                            if (null != listener) {
                                final Boolean finalResult = finalRemoteData;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(finalResult, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (null != listener) {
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

            // The flow listener receives onRemote(true) on success.
            @Override
            public final void asyncGet(final AsyncFlowListener<Boolean, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Boolean finalRemoteData = rawRemote(null);
                            if (null != listener) {
                                final Boolean finalResult = finalRemoteData;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(finalResult);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (null != listener) {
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
     * Forwards deviceSerial, channelNo and value untouched. No range or sign check is made on the
     * two ints in this file, so any out-of-range value is sent as given, and a rejection can only
     * come back as a VideoGoNetSDKException.
     */
    public static DataRequest<Boolean, VideoGoNetSDKException> setCustomVoiceVolume(final String deviceSerial, final int channelNo, final int value) {
        return new BaseDataRequest<Boolean, VideoGoNetSDKException>() {
            // Every execution sends the same three captured values, so reusing one request object
            // repeats the same volume setting.
            @Override
            protected final Boolean rawRemote(Boolean data) throws VideoGoNetSDKException {
                DeviceRemoteDataSource rdDataSource = new DeviceRemoteDataSource(DeviceRepository.getInstance());
                rdDataSource.setCustomVoiceVolume(deviceSerial, channelNo, value);
                return true;
            }

            // Runs on the calling thread and returns true once the call has completed without
            // throwing.
            @Override
            public final Boolean get() throws VideoGoNetSDKException {
                rawRemote(null);
                return true;
            }

            // Final pass-through used by asyncRemote.
            @Override
            public final Boolean remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            // The setting is applied by remote() on the executor; success is reported as null.
            @Override
            public final void asyncRemote(final AsyncListener<Boolean, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            remote();
                            if (null != listener) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (null != listener) {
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

            // rawRemote is called directly on the executor, and its true is posted to onResult
            // with From.REMOTE.
            @Override
            public final void asyncGet(final AsyncListener<Boolean, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Boolean finalRemoteData = rawRemote(null);
                            if (null != listener) {
                                final Boolean finalResult = finalRemoteData;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(finalResult, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (null != listener) {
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

            // The flow version reports success as onRemote(true) and failure as onError.
            @Override
            public final void asyncGet(final AsyncFlowListener<Boolean, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Boolean finalRemoteData = rawRemote(null);
                            if (null != listener) {
                                final Boolean finalResult = finalRemoteData;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(finalResult);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (null != listener) {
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
     * Forwards deviceSerial, voiceId and soundType unchanged to the data source's
     * configAlarmSound. The ints are not checked in this file, and success carries no result
     * beyond completion.
     */
    public static DataRequest<Boolean, VideoGoNetSDKException> configAlarmSound(final String deviceSerial, final int voiceId, final int soundType) {
        return new BaseDataRequest<Boolean, VideoGoNetSDKException>() {
            // The anonymous class captures the three final parameters, so the values are fixed
            // when configAlarmSound is called on the repository, not when the request runs.
            @Override
            protected final Boolean rawRemote(Boolean data) throws VideoGoNetSDKException {
                DeviceRemoteDataSource rdDataSource = new DeviceRemoteDataSource(DeviceRepository.getInstance());
                rdDataSource.configAlarmSound(deviceSerial, voiceId, soundType);
                return true;
            }

            // Returns true unconditionally once rawRemote returns; the result of rawRemote is
            // ignored.
            @Override
            public final Boolean get() throws VideoGoNetSDKException {
                rawRemote(null);
                return true;
            }

            // Only final is added to the inherited remote().
            @Override
            public final Boolean remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            // Success reaches the listener as onResult(null, From.REMOTE).
            @Override
            public final void asyncRemote(final AsyncListener<Boolean, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            remote();
                            if (null != listener) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (null != listener) {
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

            // Posts true from rawRemote; no wrap is used for Boolean requests.
            @Override
            public final void asyncGet(final AsyncListener<Boolean, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Boolean finalRemoteData = rawRemote(null);
                            if (null != listener) {
                                final Boolean finalResult = finalRemoteData;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(finalResult, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (null != listener) {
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

            // Same as above, with onRemote in place of onResult.
            @Override
            public final void asyncGet(final AsyncFlowListener<Boolean, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Boolean finalRemoteData = rawRemote(null);
                            if (null != listener) {
                                final Boolean finalResult = finalRemoteData;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(finalResult);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (null != listener) {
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
     * Forwards deviceSerial, type and luminance unchanged to the data source's
     * setNightVisionModel. No combination of type and luminance is validated here; the outcome is
     * completion or a VideoGoNetSDKException.
     */
    public static DataRequest<Boolean, VideoGoNetSDKException> setNightVisionModel(final String deviceSerial, final int type, final int luminance) {
        return new BaseDataRequest<Boolean, VideoGoNetSDKException>() {
            // A new data source is made per call, like every rawRemote in this class.
            @Override
            protected final Boolean rawRemote(Boolean data) throws VideoGoNetSDKException {
                DeviceRemoteDataSource rdDataSource = new DeviceRemoteDataSource(DeviceRepository.getInstance());
                rdDataSource.setNightVisionModel(deviceSerial, type, luminance);
                return true;
            }

            // The caller's thread waits for the remote call; the result is true, or an exception
            // escapes.
            @Override
            public final Boolean get() throws VideoGoNetSDKException {
                rawRemote(null);
                return true;
            }

            // Inherited behavior, marked final.
            @Override
            public final Boolean remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            // Runs remote() on mExecutor; the listener sees null on success.
            @Override
            public final void asyncRemote(final AsyncListener<Boolean, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            remote();
                            if (null != listener) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (null != listener) {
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

            // Sends the setting again through rawRemote on each call and posts true.
            @Override
            public final void asyncGet(final AsyncListener<Boolean, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Boolean finalRemoteData = rawRemote(null);
                            if (null != listener) {
                                final Boolean finalResult = finalRemoteData;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(finalResult, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (null != listener) {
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

            // Success is reported as onRemote(true).
            @Override
            public final void asyncGet(final AsyncFlowListener<Boolean, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Boolean finalRemoteData = rawRemote(null);
                            if (null != listener) {
                                final Boolean finalResult = finalRemoteData;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(finalResult);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (null != listener) {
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
     * The List<String> is captured by reference and read only when rawRemote runs. If the caller
     * changes the list after building the request but before it executes, the data source sees the
     * changed contents. It is not checked for null or emptiness here.
     */
    public static DataRequest<Boolean, VideoGoNetSDKException> getDevicesStatus(final List<String> deviceSerials) {
        return new BaseDataRequest<Boolean, VideoGoNetSDKException>() {
            // The status data the call may produce is not returned; this request reports only
            // completion.
            @Override
            protected final Boolean rawRemote(Boolean data) throws VideoGoNetSDKException {
                DeviceRemoteDataSource rdDataSource = new DeviceRemoteDataSource(DeviceRepository.getInstance());
                rdDataSource.getDevicesStatus(deviceSerials);
                return true;
            }

            // Runs the status call on the caller's thread and returns the constant true.
            @Override
            public final Boolean get() throws VideoGoNetSDKException {
                rawRemote(null);
                return true;
            }

            // Final pass-through to BaseDataRequest.remote().
            @Override
            public final Boolean remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            // Posts onResult(null, From.REMOTE) once remote() finishes without a
            // VideoGoNetSDKException.
            @Override
            public final void asyncRemote(final AsyncListener<Boolean, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            remote();
                            if (null != listener) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (null != listener) {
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

            // Posts the true returned by rawRemote, or the caught exception.
            @Override
            public final void asyncGet(final AsyncListener<Boolean, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Boolean finalRemoteData = rawRemote(null);
                            if (null != listener) {
                                final Boolean finalResult = finalRemoteData;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(finalResult, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (null != listener) {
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

            // The flow listener receives onRemote(true) or onError(e).
            @Override
            public final void asyncGet(final AsyncFlowListener<Boolean, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Boolean finalRemoteData = rawRemote(null);
                            if (null != listener) {
                                final Boolean finalResult = finalRemoteData;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(finalResult);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (null != listener) {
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
     * Returns the TimingPlanInfoItemResp from the data source's getTimePlanInfos for deviceSerial,
     * channelNo and timingPlanType. It follows the addDevice pattern: get and asyncGet wrap the
     * result, while asyncRemote passes remote()'s value through without wrap.
     */
    public static DataRequest<TimingPlanInfoItemResp, VideoGoNetSDKException> getTimePlanInfos(final String deviceSerial, final int channelNo, final int timingPlanType) {
        return new BaseDataRequest<TimingPlanInfoItemResp, VideoGoNetSDKException>() {
            // The response object comes back unchanged and may be null; the data argument is
            // ignored.
            @Override
            protected final TimingPlanInfoItemResp rawRemote(TimingPlanInfoItemResp data) throws VideoGoNetSDKException {
                DeviceRemoteDataSource rdDataSource = new DeviceRemoteDataSource(DeviceRepository.getInstance());
                return rdDataSource.getTimePlanInfos(deviceSerial, channelNo, timingPlanType);
            }

            // Both returns are wrap(result), so a null plan response is returned as wrap(null)
            // rather than raising an error.
            @Override
            public final TimingPlanInfoItemResp get() throws VideoGoNetSDKException {
                TimingPlanInfoItemResp result = rawRemote(null);
                if (null != result) {
                    return wrap(result);
                }
                return wrap(result);
            }

            // Marked final; the behavior is the base class's, and only asyncRemote uses it.
            @Override
            public final TimingPlanInfoItemResp remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            // onResult receives remote()'s value with From.REMOTE and no wrap call.
            @Override
            public final void asyncRemote(final AsyncListener<TimingPlanInfoItemResp, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            TimingPlanInfoItemResp data = remote();
                            if (null != listener) {
                                final TimingPlanInfoItemResp finalData = data;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(finalData, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (null != listener) {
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

            // Runs rawRemote on the executor. The non-null branch and the fallback both post
            // onResult(wrap(result), From.REMOTE), so a null response still arrives as a result.
            @Override
            public final void asyncGet(final AsyncListener<TimingPlanInfoItemResp, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            TimingPlanInfoItemResp finalRemoteData = rawRemote(null);
                            if (null != finalRemoteData) {
                                if (null != listener) {
                                    final TimingPlanInfoItemResp finalResult = finalRemoteData;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onResult(wrap(finalResult), From.REMOTE);
                                        }
                                    });
                                }
                                // Stops the fallback block below from posting a second callback
                                // for a non-null response.
                                return;
                            }
                            if (null != listener) {
                                final TimingPlanInfoItemResp finalResult = finalRemoteData;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(wrap(finalResult), From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (null != listener) {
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

            // The flow variant skips the null test and posts onRemote(wrap(result)) for any value
            // rawRemote returns; a VideoGoNetSDKException goes to onError.
            @Override
            public final void asyncGet(final AsyncFlowListener<TimingPlanInfoItemResp, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            TimingPlanInfoItemResp finalRemoteData = rawRemote(null);
                            if (null != listener) {
                                final TimingPlanInfoItemResp finalResult = finalRemoteData;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(wrap(finalResult));
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (null != listener) {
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
