/*
 * Wraps each file-upload and multi-language operation in a DataRequest whose synchronous and
 * asynchronous entry points decide whether the local source, the remote source or both run, and in
 * what order. Each rawLocal and rawRemote builds a fresh FileRealmDataSource or
 * FileRemoteDataSource around the one lazily created repository instance, which also receives
 * listeners passed to the static register methods. Async variants run on mExecutor and post
 * results or errors back through runOnUiThread, skipping only the notification when the listener
 * is null. File uploads run remote before local, byte uploads only remote, and language data reads
 * local first with remote as a fallback.
 */
package com.videogo.pre.data.file;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.data.file.impl.FileRealmDataSource;
import com.videogo.pre.data.file.impl.FileRemoteDataSource;
import com.videogo.pre.model.file.FileInfo;
import com.videogo.pre.model.file.MulLanInfo;

import java.io.File;

/**
 * 文件上传
 */
public class FileRepository extends BaseRepository {

    /**
     * Single shared instance, volatile so the double-checked locking in getInstance publishes a
     * fully constructed object to other threads.
     */
    private static volatile FileRepository mInstance;

    /**
     * Private, so getInstance is the only place an instance is created.
     */
    private FileRepository() {}

    /**
     * Private: outside code reaches the instance only through the static register methods and the
     * data sources built by the request factories.
     */
    private static FileRepository getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two racing threads from each constructing one.
        if (mInstance == null) {
            synchronized (FileRepository.class) {
                if (mInstance == null) {
                    mInstance = new FileRepository();
                }
            }
        }
        return mInstance;
    }

    /**
     * Null listeners are dropped here, so addListener is only called with a real listener.
     */
    public static <T> void registerListener(Class<T> key, final T listener) {
        if (listener != null) {
            getInstance().addListener(key, listener);
        }
    }

    /**
     * Unregistering null is a no-op, so removeListener is only called with a real listener.
     */
    public static <T> void unregisterListener(Class<T> key, final T listener) {
        if (listener != null) {
            getInstance().removeListener(key, listener);
        }
    }

    /**
     * 上传文件
     * @param file 文件
     */
    public static DataRequest<FileInfo, VideoGoNetSDKException> uploadFile(final File file) {
        // The returned request captures file; none of the overridden methods below runs until the
        // caller invokes get, remote, asyncRemote or asyncGet.
        return new BaseDataRequest<FileInfo, VideoGoNetSDKException>() {
            // Local step: passes the same file to a new FileRealmDataSource bound to the shared
            // repository; cacheData is ignored.
            @Override
            protected final FileInfo rawLocal(final FileInfo cacheData) {
                return new FileRealmDataSource(FileRepository.getInstance()).uploadFile(file);
            }

            // Remote step: sends file through a new FileRemoteDataSource, and its
            // VideoGoNetSDKException propagates unchanged.
            @Override
            protected final FileInfo rawRemote(final FileInfo cacheData) throws VideoGoNetSDKException {
                return new FileRemoteDataSource(FileRepository.getInstance()).uploadFile(file);
            }

            // Runs remote, then local, and returns the wrapped local result; if the remote call
            // throws, the local step never runs.
            @Override
            public final FileInfo get() throws VideoGoNetSDKException {
                // The remote return value is discarded; only a throw from it changes the outcome.
                rawRemote(null);
                return wrap(rawLocal(null));
            }

            // Plain delegation to the base remote(); asyncRemote below calls this, so whatever the
            // base does is what runs in the background.
            @Override
            public final FileInfo remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener<FileInfo, VideoGoNetSDKException> asyncListener) {
                // The call runs on the executor so the caller is not blocked; each callback is
                // posted back through runOnUiThread.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The result is handed over without wrap and tagged From.REMOTE,
                            // unlike the asyncGet variants, which pass results through wrap.
                            final FileInfo data = remote();
                            // A null listener still lets the upload run; only the notification is
                            // skipped.
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(data, From.REMOTE);
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
                            // Failures take the same posting path, so a listener sees exactly one
                            // of onResult or onError from this run.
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

            // Same remote-then-local order as get(), on the executor; a remote failure goes to
            // onError and the local step is skipped.
            @Override
            public final void asyncGet(final AsyncListener<FileInfo, VideoGoNetSDKException> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Remote result is discarded; it only gates whether the local step
                            // runs.
                            rawRemote(null);
                            final FileInfo finalData = rawLocal(null);
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Tagged From.LOCAL because the value passed on is the
                                        // local step's result, even though remote ran first.
                                        asyncListener.onResult(wrap(finalData), From.LOCAL);
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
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

            // Two-stage notification: posts onRemote after the remote step and onLocal after the
            // local step, so a listener can get two callbacks; if remote throws, only onError
            // fires.
            @Override
            public final void asyncGet(final AsyncFlowListener<FileInfo, VideoGoNetSDKException> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final FileInfo finalRemoteData = rawRemote(null);
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // wrap is applied to each stage's value separately before
                                        // the listener sees it.
                                        asyncListener.onRemote(wrap(finalRemoteData));
                                    }
                                });
                            }
                            // Local runs as soon as the remote callback has been posted, not after
                            // the listener has handled it.
                            final FileInfo finalLocalData = rawLocal(null);
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onLocal(wrap(finalLocalData));
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
                            // rawLocal declares no checked exception, so only a remote failure
                            // lands in this catch.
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
        };
    }
    /**
     * Same shape as uploadFile(File), with bizType forwarded unchanged to both sources alongside
     * the file.
     */
    public static DataRequest<FileInfo, VideoGoNetSDKException> uploadNewClientFile(final File file, final int bizType) {
        return new BaseDataRequest<FileInfo, VideoGoNetSDKException>() {
            // Local step forwards file and bizType to a new FileRealmDataSource.
            @Override
            protected final FileInfo rawLocal(final FileInfo cacheData) {
                return new FileRealmDataSource(FileRepository.getInstance()).uploadNewClientFile(file, bizType);
            }

            // Remote step; its exception is the only checked failure this request can raise.
            @Override
            protected final FileInfo rawRemote(final FileInfo cacheData) throws VideoGoNetSDKException {
                return new FileRemoteDataSource(FileRepository.getInstance()).uploadNewClientFile(file, bizType);
            }

            // Remote first, local second, returning the wrapped local result; a remote failure
            // means the local step is skipped entirely.
            @Override
            public final FileInfo get() throws VideoGoNetSDKException {
                rawRemote(null);
                return wrap(rawLocal(null));
            }

            // Plain delegation to the base remote(), which asyncRemote below runs in the
            // background.
            @Override
            public final FileInfo remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener<FileInfo, VideoGoNetSDKException> asyncListener) {
                // Background remote-only run; the result reaches the listener without wrap, tagged
                // From.REMOTE.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final FileInfo data = remote();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(data, From.REMOTE);
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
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

            // Mirrors get() on the executor: the remote result is dropped and the local value is
            // reported as From.LOCAL.
            @Override
            public final void asyncGet(final AsyncListener<FileInfo, VideoGoNetSDKException> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            rawRemote(null);
                            final FileInfo finalData = rawLocal(null);
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(wrap(finalData), From.LOCAL);
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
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

            // Posts onRemote with the wrapped remote result, then onLocal with the wrapped local
            // result.
            @Override
            public final void asyncGet(final AsyncFlowListener<FileInfo, VideoGoNetSDKException> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final FileInfo finalRemoteData = rawRemote(null);
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onRemote(wrap(finalRemoteData));
                                    }
                                });
                            }
                            // Reached only if the remote step returned without throwing.
                            final FileInfo finalLocalData = rawLocal(null);
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onLocal(wrap(finalLocalData));
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
                            // A remote failure ends the run here with one onError and no onLocal.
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
        };
    }

    /**
     * 上传文件数据
     * @param fileBuf 文件数据
     */
    public static DataRequest<FileInfo, VideoGoNetSDKException> uploadFile(final byte... fileBuf) {
        // Byte-array upload overrides only rawRemote; none of the methods below call rawLocal, so
        // no local source is involved.
        return new BaseDataRequest<FileInfo, VideoGoNetSDKException>() {
            @Override
            protected final FileInfo rawRemote(final FileInfo cacheData) throws VideoGoNetSDKException {
                // fileBuf is the array the caller passed, or an empty array when called with no
                // arguments, since the parameter is varargs.
                return new FileRemoteDataSource(FileRepository.getInstance()).uploadFile(fileBuf);
            }

            // A single remote call with its result wrapped; there is no local step to fall back
            // on.
            @Override
            public final FileInfo get() throws VideoGoNetSDKException {
                final FileInfo result = rawRemote(null);
                return wrap(result);
            }

            // Plain delegation to the base remote(), used by asyncRemote.
            @Override
            public final FileInfo remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener<FileInfo, VideoGoNetSDKException> asyncListener) {
                // Background remote-only run; the listener gets the unwrapped result tagged
                // From.REMOTE.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final FileInfo data = remote();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(data, From.REMOTE);
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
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

            // Unlike the File uploads, this asyncGet reports From.REMOTE, because the only step is
            // remote.
            @Override
            public final void asyncGet(final AsyncListener<FileInfo, VideoGoNetSDKException> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The remote result is kept and passed on here, not discarded as in
                            // the File uploads.
                            final FileInfo finalRemoteData = rawRemote(null);
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(wrap(finalRemoteData), From.REMOTE);
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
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

            // The flow variant fires onRemote only; onLocal is never called for byte uploads.
            @Override
            public final void asyncGet(final AsyncFlowListener<FileInfo, VideoGoNetSDKException> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final FileInfo finalRemoteData = rawRemote(null);
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onRemote(wrap(finalRemoteData));
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
                            // A remote failure produces onError and no onRemote.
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
        };
    }

    /**
     * 获取多语言数据
     */
    public static DataRequest<MulLanInfo, VideoGoNetSDKException> getAppMulLan(final String packageVersion) {
        // Language data is read local-first: the stored MulLanInfo for packageVersion is
        // preferred, and the remote source is queried only when nothing is stored.
        return new BaseDataRequest<MulLanInfo, VideoGoNetSDKException>() {
            // Local lookup by packageVersion; a null return is what triggers the remote fallback
            // in get and the single-listener asyncGet.
            @Override
            protected final MulLanInfo rawLocal(final MulLanInfo cacheData) {
                return new FileRealmDataSource(FileRepository.getInstance()).getAppMulLan(packageVersion);
            }

            // Remote lookup by the same packageVersion, run through a new FileRemoteDataSource.
            @Override
            protected final MulLanInfo rawRemote(final MulLanInfo cacheData) throws VideoGoNetSDKException {
                return new FileRemoteDataSource(FileRepository.getInstance()).getAppMulLan(packageVersion);
            }

            // Returns the wrapped local data if it is non-null, otherwise the wrapped remote data,
            // and wrap(null) when both are null. Example: local null and remote non-null gives the
            // remote value.
            @Override
            public final MulLanInfo get() throws VideoGoNetSDKException {
                MulLanInfo result = rawLocal(null);
                if(null != result) {
                    return wrap(result);
                }
                // Reached only when the local result was null; a remote exception propagates from
                // here.
                result = rawRemote(null);
                if(null != result) {
                    return wrap(result);
                }
                return wrap(result);
            }

            // Plain delegation to the base remote(); asyncRemote runs it on the executor.
            @Override
            public final MulLanInfo remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            // Remote-only background fetch, delivered unwrapped and tagged From.REMOTE.
            @Override
            public final void asyncRemote(final AsyncListener<MulLanInfo, VideoGoNetSDKException> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final MulLanInfo data = remote();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(data, From.REMOTE);
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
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

            // Background version of get(): exactly one onResult, tagged From.LOCAL for stored data
            // and From.REMOTE otherwise, including when both sources return null.
            @Override
            public final void asyncGet(final AsyncListener<MulLanInfo, VideoGoNetSDKException> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final MulLanInfo finalLocalData = rawLocal(null);
                            if (null != finalLocalData) {
                                if (asyncListener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            asyncListener.onResult(wrap(finalLocalData), From.LOCAL);
                                        }
                                    });
                                }
                                // Returning here keeps the remote source from being queried once
                                // stored data has been delivered.
                                return;
                            } else {
                                // This is the only path in this method that calls the remote
                                // source.
                                final MulLanInfo finalRemoteData = rawRemote(null);
                                if(null != finalRemoteData) {
                                    if (asyncListener != null) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                asyncListener.onResult(wrap(finalRemoteData), From.REMOTE);
                                            }
                                        });
                                    }
                                    return;
                                } else {
                                    // With both sources empty, the listener still gets onResult
                                    // with wrap(null), tagged From.REMOTE, rather than no
                                    // callback.
                                    if (asyncListener != null) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                asyncListener.onResult(wrap(finalRemoteData), From.REMOTE);
                                            }
                                        });
                                    }
                                }
                            }
                        } catch (VideoGoNetSDKException e) {
                            // Only the remote call can throw the checked exception, so errors here
                            // come from the fallback path.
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

            // This flow variant does not fall back: it always posts onLocal with the local result,
            // even null, then queries remote regardless and posts onRemote unless that call
            // throws.
            @Override
            public final void asyncGet(final AsyncFlowListener<MulLanInfo, VideoGoNetSDKException> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The local value is delivered even when null, unlike the
                            // single-listener asyncGet, which skips null and goes to remote.
                            final MulLanInfo finalLocalData = rawLocal(null);
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onLocal(wrap(finalLocalData));
                                    }
                                });
                            }

                            final MulLanInfo finalRemoteData = rawRemote(null);
                            if (null != asyncListener) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onRemote(wrap(finalRemoteData));
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
                            // A remote failure comes after onLocal has already been posted, so a
                            // listener may see onLocal followed by onError.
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
        };
    }

    /**
     * 保存多语言数据
     */
    public static DataRequest<Boolean, Exception> saveAppMulLan(final MulLanInfo mulLanInfo) {

        // Save is local-only and typed with plain Exception; each success reports a fixed
        // Boolean.TRUE rather than anything the store returns.
        return new BaseDataRequest<Boolean, Exception>() {

            // Writes mulLanInfo through a new FileRealmDataSource and reports TRUE once that call
            // returns without throwing.
            @Override
            protected final Boolean rawLocal(final Boolean cacheData) {
                new FileRealmDataSource(FileRepository.getInstance()).saveAppMulLan(mulLanInfo);
                return Boolean.TRUE;
            }

            // Synchronous save: a runtime exception from the store propagates; otherwise the
            // result is TRUE.
            @Override
            public final Boolean get() throws Exception {
                rawLocal(null);
                return Boolean.TRUE;
            }

            // Delegates to the base remote(); this request overrides no rawRemote.
            @Override
            public final Boolean remote() throws Exception {
                return super.remote();
            }

            // Runs remote() on the executor and, on success, reports null rather than TRUE, tagged
            // From.REMOTE.
            @Override
            public final void asyncRemote(final AsyncListener<Boolean, Exception> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            remote();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (Exception e) {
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

            // Background save that reports Boolean.TRUE, tagged From.LOCAL, after the write
            // returns.
            @Override
            public final void asyncGet(final AsyncListener<Boolean, Exception> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            rawLocal(null);
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(Boolean.TRUE, From.LOCAL);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // Catching Exception lets any failure from the write, checked or
                            // unchecked, reach onError.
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

            // The flow variant posts only onLocal with TRUE; onRemote is never called.
            @Override
            public final void asyncGet(final AsyncFlowListener<Boolean, Exception> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            rawLocal(null);
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onLocal(Boolean.TRUE);
                                    }
                                });
                            }
                        } catch (Exception e) {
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
        };
    }

}
