/*
 * Turns each cloud-video operation into a static factory that returns a DataRequest, so a caller
 * can either block (get, remote) or receive a callback (asyncRemote and two asyncGet overloads).
 * Each request's rawRemote builds a new CloudRemoteDataSource around the lazily created singleton
 * repository and forwards the captured arguments unchanged. The async variants run the fetch as a
 * task on mExecutor and then post onResult, onRemote or onError through runOnUiThread, skipping
 * the post when the listener is null. Listeners are kept on the shared singleton and are taken off
 * again by passing the same class and object to unregisterListener.
 */
package com.videogo.pre.data.cloud;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.data.cloud.impl.CloudRemoteDataSource;
import com.videogo.pre.http.bean.v3.cloud.CloudDetailReq;
import com.videogo.pre.http.bean.v3.cloud.CloudVideoV3;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.bean.resp.HistoryCloudFile;

import java.util.List;

public class CloudRepository extends BaseRepository {
    /**
     * Set once under the class lock and read without it. Because the field is volatile, a thread
     * that reads a non-null value also sees a fully constructed repository.
     */
    private static volatile CloudRepository mInstance;

    /**
     * Private, so getInstance is the only place an instance is ever created.
     */
    private CloudRepository() {
    }

    /**
     * Double-checked lazy creation. The outer null test skips the lock once the instance exists.
     * The inner test, run under the lock, stops two threads that both saw null from building two
     * repositories.
     */
    private static CloudRepository getInstance() {
        if (mInstance == null) {
            synchronized (CloudRepository.class) {
                if (mInstance == null) {
                    mInstance = new CloudRepository();
                }
            }
        }
        return mInstance;
    }

    /**
     * A null listener is dropped before it reaches addListener. Otherwise it is added to the
     * shared singleton under cls, so pair each call with unregisterListener using the same cls and
     * object.
     */
    public static <T> void registerListener(Class<T> cls, T t) {
        if (t != null) {
            getInstance().addListener(cls, t);
        }
    }

    /**
     * As in registerListener, a null listener never reaches removeListener.
     */
    public static <T> void unregisterListener(Class<T> cls, T t) {
        if (t != null) {
            getInstance().removeListener(cls, t);
        }
    }

    /**
     * Nothing is fetched when this factory runs; the anonymous request only captures
     * cloudDetailReq. Every later call to get or either asyncGet goes to rawRemote and so makes
     * its own fetch.
     */
    public static DataRequest<List<CloudFile>, VideoGoNetSDKException> getCloudsVideoDetails(final CloudDetailReq cloudDetailReq) {
        return new BaseDataRequest<List<CloudFile>, VideoGoNetSDKException>() {
            @Override
            protected final List<CloudFile> rawRemote(List<CloudFile> list) throws VideoGoNetSDKException {
                // The list parameter is ignored. A new CloudRemoteDataSource wrapping the
                // singleton is built on every call, so several requests never share one data
                // source object.
                return new CloudRemoteDataSource(CloudRepository.getInstance()).getCloudsVideoDetails(cloudDetailReq);
            }

            @Override
            public final List<CloudFile> get() throws VideoGoNetSDKException {
                // null only fills rawRemote's unused parameter. A list that is null, empty or
                // filled reaches wrap as is, and no empty list is substituted here. A
                // VideoGoNetSDKException from the fetch propagates to the caller.
                List<CloudFile> rawRemote = rawRemote(null);
                return (rawRemote == null || rawRemote.size() <= 0) ? wrap(rawRemote) : wrap(rawRemote);
            }

            @Override
            public final List<CloudFile> remote() throws VideoGoNetSDKException {
                // Delegates to the base class's remote(). The raw List cast only adapts the
                // declared return type, and element types are not checked at runtime.
                return (List) super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener<List<CloudFile>, VideoGoNetSDKException> asyncListener) {
                // Submits the fetch to mExecutor and returns without a value, so the outcome
                // arrives only through the listener. The remote() result goes to onResult without
                // passing through wrap, unlike in asyncGet. Only VideoGoNetSDKException is caught,
                // so any other exception ends the task without a callback.
                this.mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final List<CloudFile> remote = remote();
                            // A null listener does not stop the fetch from running; only the
                            // callback is skipped.
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(remote, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            // The exception is captured as final so the posted runnable can pass
                            // it to onError.
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncListener<List<CloudFile>, VideoGoNetSDKException> asyncListener) {
                // Calls rawRemote directly rather than remote(), so this path bypasses whatever
                // the base class's remote() adds. Both branches below deliver wrap of the result
                // tagged From.REMOTE.
                this.mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final List<CloudFile> rawRemote = rawRemote(null);
                            // For example, a response of 0 files gives size() equal to 0, so this
                            // branch posts onResult(wrap(emptyList), REMOTE) and returns. A null
                            // list takes the same branch because the null test short-circuits
                            // before size() is called.
                            if (rawRemote == null || rawRemote.size() <= 0) {
                                if (asyncListener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            asyncListener.onResult(wrap(rawRemote), From.REMOTE);
                                        }
                                    });
                                    // Ends the task once the empty-result callback has been
                                    // queued, so the second onResult below is not posted as well.
                                    return;
                                }
                                // Reached only when the listener is null; there is no one to
                                // notify.
                                return;
                            }
                            // A non-empty list, for example 3 files, skips the branch above and is
                            // delivered here through wrap exactly once.
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(wrap(rawRemote), From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncFlowListener<List<CloudFile>, VideoGoNetSDKException> asyncFlowListener) {
                // Flow-listener variant. The result is passed once to onRemote through wrap, with
                // no null or empty branch, and errors go to onError. Exceptions other than
                // VideoGoNetSDKException end the task silently.
                this.mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final List<CloudFile> rawRemote = rawRemote(null);
                            // The fetch still runs when the flow listener is null; only the
                            // delivery is skipped.
                            if (asyncFlowListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncFlowListener.onRemote(wrap(rawRemote));
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (asyncFlowListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncFlowListener.onError(e);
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
     * Same request shape as the list queries, but the payload is the data source's boolean answer
     * to the delete, carried as Boolean.
     */
    public static DataRequest<Boolean, VideoGoNetSDKException> deleteCloudsVideo(final CloudDetailReq cloudDetailReq) {
        return new BaseDataRequest<Boolean, VideoGoNetSDKException>() {
            @Override
            protected final Boolean rawRemote(Boolean bool) throws VideoGoNetSDKException {
                // Boolean.valueOf boxes the primitive that deleteCloudsVideo returns, so rawRemote
                // itself never returns null.
                return Boolean.valueOf(new CloudRemoteDataSource(CloudRepository.getInstance()).deleteCloudsVideo(cloudDetailReq));
            }

            @Override
            public final Boolean get() throws VideoGoNetSDKException {
                // Unboxing cannot throw here, because rawRemote always returns a Boolean produced
                // by Boolean.valueOf. The primitive value is what reaches wrap.
                return wrap(rawRemote(null).booleanValue());
            }

            @Override
            public final Boolean remote() throws VideoGoNetSDKException {
                // Delegates to the base class's remote() without a cast.
                return super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener<Boolean, VideoGoNetSDKException> asyncListener) {
                // Runs on mExecutor like the list requests. A failed delete surfaces as onError
                // only when the data source throws VideoGoNetSDKException. A false return still
                // arrives through onResult.
                this.mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Assigning to a primitive unboxes the Boolean from remote(). The
                            // listener then receives it autoboxed again.
                            final boolean remote = remote();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(remote, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncListener<Boolean, VideoGoNetSDKException> asyncListener) {
                // There is no empty check here, unlike the list requests, because a single value
                // has no empty case. true and false both go through wrap to onResult, tagged
                // From.REMOTE.
                this.mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final boolean rawRemote = rawRemote(null);
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(wrap(rawRemote), From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncFlowListener<Boolean, VideoGoNetSDKException> asyncFlowListener) {
                // Flow variant for the delete. The boolean goes through wrap to onRemote once, or
                // the exception goes to onError.
                this.mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final boolean rawRemote = rawRemote(null);
                            if (asyncFlowListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncFlowListener.onRemote(wrap(rawRemote));
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (asyncFlowListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncFlowListener.onError(e);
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
     * Captures the seven query arguments for later calls. beginTime and desc are forwarded to the
     * data source's startTime and isDescending parameters, and querySize is passed through without
     * any range check here.
     */
    public static DataRequest<List<CloudVideoV3>, VideoGoNetSDKException> queryCloudsVideo(final String deviceSerial, final int channelNo, final int videoType, final String beginTime, final String endTime, final int querySize, final boolean desc) {
        return new BaseDataRequest<List<CloudVideoV3>, VideoGoNetSDKException>() {
            @Override
            protected final List<CloudVideoV3> rawRemote(List<CloudVideoV3> list) throws VideoGoNetSDKException {
                // The arguments are passed in the interface's order. Swapping beginTime and
                // endTime here would silently query the wrong window, because both are Strings.
                return new CloudRemoteDataSource(CloudRepository.getInstance()).queryCloudsVideo(deviceSerial, channelNo, videoType, beginTime, endTime, querySize, desc);
            }

            @Override
            public final List<CloudVideoV3> get() throws VideoGoNetSDKException {
                List<CloudVideoV3> rawRemote = rawRemote(null);
                // Any list the data source returns, null included, is handed to wrap; nothing is
                // filtered or sorted here, so the desc flag alone decides the order.
                return (rawRemote == null || rawRemote.size() <= 0) ? wrap(rawRemote) : wrap(rawRemote);
            }

            @Override
            public final List<CloudVideoV3> remote() throws VideoGoNetSDKException {
                // Unchecked raw cast of the base class's remote() result to the CloudVideoV3 list
                // type.
                return (List) super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener<List<CloudVideoV3>, VideoGoNetSDKException> asyncListener) {
                // The result is posted unwrapped to onResult as From.REMOTE, and a
                // VideoGoNetSDKException is posted to onError. A null listener means the query
                // runs with no callback.
                this.mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final List<CloudVideoV3> remote = remote();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(remote, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncListener<List<CloudVideoV3>, VideoGoNetSDKException> asyncListener) {
                // Runs rawRemote on mExecutor. Both the empty branch and the filled branch post
                // the same wrap(rawRemote) with From.REMOTE, so listeners see exactly one onResult
                // either way.
                this.mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final List<CloudVideoV3> rawRemote = rawRemote(null);
                            // For example, querySize 20 with no recordings in the window returns
                            // an empty list, and this branch delivers it and returns before the
                            // second post.
                            if (rawRemote == null || rawRemote.size() <= 0) {
                                if (asyncListener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            asyncListener.onResult(wrap(rawRemote), From.REMOTE);
                                        }
                                    });
                                    return;
                                }
                                return;
                            }
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(wrap(rawRemote), From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncFlowListener<List<CloudVideoV3>, VideoGoNetSDKException> asyncFlowListener) {
                // Flow variant. onRemote receives wrap of the list once, whatever its size, and
                // failures go to onError.
                this.mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final List<CloudVideoV3> rawRemote = rawRemote(null);
                            if (asyncFlowListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncFlowListener.onRemote(wrap(rawRemote));
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (asyncFlowListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncFlowListener.onError(e);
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
     * Captures deviceSerial, channelNo and userId. The request returns the HistoryCloudFile list
     * produced by the data source's hasVideoDays and does not reduce it to a yes/no answer.
     */
    public static DataRequest<List<HistoryCloudFile>, VideoGoNetSDKException> hasVideoDays(final String deviceSerial, final int channelNo, final String userId) {
        return new BaseDataRequest<List<HistoryCloudFile>, VideoGoNetSDKException>() {
            @Override
            protected final List<HistoryCloudFile> rawRemote(List<HistoryCloudFile> list) throws VideoGoNetSDKException {
                // userId is forwarded unchanged; this method does not check it for null.
                return new CloudRemoteDataSource(CloudRepository.getInstance()).hasVideoDays(deviceSerial, channelNo, userId);
            }

            @Override
            public final List<HistoryCloudFile> get() throws VideoGoNetSDKException {
                List<HistoryCloudFile> rawRemote = rawRemote(null);
                // Null, empty and filled results all go through wrap, and a data-source exception
                // propagates to the caller.
                return (rawRemote == null || rawRemote.size() <= 0) ? wrap(rawRemote) : wrap(rawRemote);
            }

            @Override
            public final List<HistoryCloudFile> remote() throws VideoGoNetSDKException {
                return (List) super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener<List<HistoryCloudFile>, VideoGoNetSDKException> asyncListener) {
                // Posts the remote() list directly to onResult as From.REMOTE. Only
                // VideoGoNetSDKException is turned into onError.
                this.mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final List<HistoryCloudFile> remote = remote();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(remote, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncListener<List<HistoryCloudFile>, VideoGoNetSDKException> asyncListener) {
                // Calls rawRemote directly. The branches below post the same wrapped list, so a
                // device with no recorded days still produces one onResult callback.
                this.mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final List<HistoryCloudFile> rawRemote = rawRemote(null);
                            // A null or empty day list is delivered and the task returns. Without
                            // the returns, the post below would also run and the listener would be
                            // called twice.
                            if (rawRemote == null || rawRemote.size() <= 0) {
                                if (asyncListener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            asyncListener.onResult(wrap(rawRemote), From.REMOTE);
                                        }
                                    });
                                    return;
                                }
                                return;
                            }
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(wrap(rawRemote), From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncFlowListener<List<HistoryCloudFile>, VideoGoNetSDKException> asyncFlowListener) {
                // Flow variant. The wrapped day list goes to onRemote once, and failures go to
                // onError.
                this.mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final List<HistoryCloudFile> rawRemote = rawRemote(null);
                            if (asyncFlowListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncFlowListener.onRemote(wrap(rawRemote));
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (asyncFlowListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncFlowListener.onError(e);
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
     * Captures the seven arguments of an incremental per-day query. searchDate, fileDetailCount,
     * maxStartTime and delListHash are forwarded exactly as given, with no defaulting here.
     */
    public static DataRequest<List<CloudFile>, VideoGoNetSDKException> videosIncrPerDay(final String deviceSerial, final int channelNo, final int videoType, final String searchDate, final int fileDetailCount, final String maxStartTime, final int delListHash) {
        return new BaseDataRequest<List<CloudFile>, VideoGoNetSDKException>() {
            @Override
            protected final List<CloudFile> rawRemote(List<CloudFile> list) throws VideoGoNetSDKException {
                // Argument order must match the data source signature. fileDetailCount and
                // delListHash are both ints, so a swap would compile and pass the wrong value.
                return new CloudRemoteDataSource(CloudRepository.getInstance()).videosIncrPerDay(deviceSerial, channelNo, videoType, searchDate, fileDetailCount, maxStartTime, delListHash);
            }

            @Override
            public final List<CloudFile> get() throws VideoGoNetSDKException {
                List<CloudFile> rawRemote = rawRemote(null);
                // The list, null included, is passed to wrap, and no merging with earlier results
                // happens in this request.
                return (rawRemote == null || rawRemote.size() <= 0) ? wrap(rawRemote) : wrap(rawRemote);
            }

            @Override
            public final List<CloudFile> remote() throws VideoGoNetSDKException {
                return (List) super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener<List<CloudFile>, VideoGoNetSDKException> asyncListener) {
                // Async remote path. The unwrapped list is posted to onResult, or the exception to
                // onError, and nothing is posted for a null listener.
                this.mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final List<CloudFile> remote = remote();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(remote, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncListener<List<CloudFile>, VideoGoNetSDKException> asyncListener) {
                // Same delivery as the other list requests. Both the empty and non-empty cases
                // yield one onResult carrying wrap(rawRemote).
                this.mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final List<CloudFile> rawRemote = rawRemote(null);
                            // For example, no new files after maxStartTime gives an empty list,
                            // which is delivered here before the early return.
                            if (rawRemote == null || rawRemote.size() <= 0) {
                                if (asyncListener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            asyncListener.onResult(wrap(rawRemote), From.REMOTE);
                                        }
                                    });
                                    return;
                                }
                                return;
                            }
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(wrap(rawRemote), From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncFlowListener<List<CloudFile>, VideoGoNetSDKException> asyncFlowListener) {
                // Flow variant. The wrapped list goes once to onRemote, and errors go to onError.
                this.mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final List<CloudFile> rawRemote = rawRemote(null);
                            if (asyncFlowListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncFlowListener.onRemote(wrap(rawRemote));
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (asyncFlowListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncFlowListener.onError(e);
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
     * Captures device, channel and a time window for the alarm video query. beginTime is forwarded
     * as the data source's startTime parameter.
     */
    public static DataRequest<List<CloudFile>, VideoGoNetSDKException> cloudVideosAlarm(final String deviceSerial, final int channelNo, final String beginTime, final String endTime) {
        return new BaseDataRequest<List<CloudFile>, VideoGoNetSDKException>() {
            @Override
            protected final List<CloudFile> rawRemote(List<CloudFile> list) throws VideoGoNetSDKException {
                // A fresh CloudRemoteDataSource wrapping the singleton performs each call, and the
                // unused list parameter is ignored.
                return new CloudRemoteDataSource(CloudRepository.getInstance()).cloudVideosAlarm(deviceSerial, channelNo, beginTime, endTime);
            }

            @Override
            public final List<CloudFile> get() throws VideoGoNetSDKException {
                List<CloudFile> rawRemote = rawRemote(null);
                // Returns wrap of whatever the data source produced, including null or an empty
                // list when the window holds no alarm videos.
                return (rawRemote == null || rawRemote.size() <= 0) ? wrap(rawRemote) : wrap(rawRemote);
            }

            @Override
            public final List<CloudFile> remote() throws VideoGoNetSDKException {
                return (List) super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener<List<CloudFile>, VideoGoNetSDKException> asyncListener) {
                // Posts the remote() result unwrapped as From.REMOTE, or the
                // VideoGoNetSDKException to onError. Any other exception ends the task with no
                // callback.
                this.mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final List<CloudFile> remote = remote();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(remote, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncListener<List<CloudFile>, VideoGoNetSDKException> asyncListener) {
                // Runs rawRemote on mExecutor and, whether the list is empty or not, posts exactly
                // one onResult with the wrapped list.
                this.mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final List<CloudFile> rawRemote = rawRemote(null);
                            // A window with 0 alarm videos takes this branch: the empty or null
                            // list is delivered and the return stops the second post.
                            if (rawRemote == null || rawRemote.size() <= 0) {
                                if (asyncListener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            asyncListener.onResult(wrap(rawRemote), From.REMOTE);
                                        }
                                    });
                                    return;
                                }
                                return;
                            }
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(wrap(rawRemote), From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncFlowListener<List<CloudFile>, VideoGoNetSDKException> asyncFlowListener) {
                // Flow variant and the last of the repository's requests. The wrapped alarm list
                // goes once to onRemote, and a VideoGoNetSDKException goes to onError.
                this.mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final List<CloudFile> rawRemote = rawRemote(null);
                            if (asyncFlowListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncFlowListener.onRemote(wrap(rawRemote));
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (asyncFlowListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncFlowListener.onError(e);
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
