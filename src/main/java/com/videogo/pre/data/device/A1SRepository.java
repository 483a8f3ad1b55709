/*
 * Exposes alarm-receiver operations for one device type (list, modify, add, delete) as DataRequest
 * objects tied to a lazily created singleton repository. Each static method returns a new
 * anonymous BaseDataRequest whose rawRemote builds an A1SRemoteDataSource bound to that singleton
 * and forwards the captured arguments. The blocking get and the asynchronous variants all go
 * straight to the remote source. The async ones run the call on the inherited mExecutor and pass
 * the result or VideoGoNetSDKException to the listener through runOnUiThread. Listener
 * registration goes to the same singleton.
 */
package com.videogo.pre.data.device;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.data.device.impl.A1SRemoteDataSource;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.bean.device.DeviceAlarmReceiverResp;

/**
 * 凹凸设备API仓库
 */

public class A1SRepository extends BaseRepository {
    /**
     * volatile makes the instance written inside the synchronized block visible to threads that
     * read it in the unlocked first check, which the double-checked locking in getInstance depends
     * on.
     */
    private static volatile A1SRepository mInstance;

    /**
     * Private so the only instance is the one getInstance creates.
     */
    private A1SRepository() {}

    /**
     * The first null check skips the lock once the instance exists. The second check inside the
     * lock stops two threads that both saw null from each creating an instance. Being private, the
     * singleton is reached only through this class's static methods.
     */
    private static A1SRepository getInstance() {
        if (mInstance == null) {
            synchronized (A1SRepository.class) {
                if (mInstance == null) {
                    mInstance = new A1SRepository();
                }
            }
        }
        return mInstance;
    }

    /**
     * A null listener returns before getInstance is called, so a null registration neither creates
     * the singleton nor reaches addListener.
     */
    public static <T> void registerListener(Class<T> clazz, T listener) {
        if (listener == null) {
            return;
        }
        getInstance().addListener(clazz, listener);
    }

    /**
     * Mirrors registerListener: null is dropped, otherwise removeListener on the singleton gets
     * the same class argument used when registering.
     */
    public static <T> void unregisterListener(Class<T> clazz, T listener) {
        if (listener == null) {
            return;
        }
        getInstance().removeListener(clazz, listener);
    }

    //获取告警接收人列表
    public static DataRequest<DeviceAlarmReceiverResp, VideoGoNetSDKException>
    getReceivers(final String deviceSerial) {
        // A new request object is returned on every call and nothing is sent until one of its get
        // or async methods runs; deviceSerial is final because the anonymous class captures it and
        // may use it later on the executor thread.
        return new BaseDataRequest<DeviceAlarmReceiverResp, VideoGoNetSDKException>() {
            // The resp argument is ignored; each call builds a fresh A1SRemoteDataSource bound to
            // the singleton and asks it for the receivers of deviceSerial.
            @Override
            protected final DeviceAlarmReceiverResp rawRemote(DeviceAlarmReceiverResp resp) throws VideoGoNetSDKException {
                A1SRemoteDataSource tempA1SRemoteDataSource = new A1SRemoteDataSource(getInstance());
                return tempA1SRemoteDataSource.getReceivers(deviceSerial);
            }

            // Blocking read: runs rawRemote on the calling thread, so it must not be used where
            // waiting for the remote source is not allowed.
            @Override
            public final DeviceAlarmReceiverResp get() throws VideoGoNetSDKException {
                // The result goes through wrap whether it is null or not, so callers receive
                // whatever wrap makes of a null response.
                DeviceAlarmReceiverResp remoteData = rawRemote(null);
                if (remoteData != null) {
                    return wrap(remoteData);
                }
                return wrap(remoteData);
            }

            // Only passes through to the inherited remote(); asyncRemote below calls this, so its
            // result comes from the base class's remote() rather than from a direct rawRemote
            // call.
            @Override
            public final DeviceAlarmReceiverResp remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener<DeviceAlarmReceiverResp, VideoGoNetSDKException> listener) {
                // The work is queued on the shared mExecutor. The request is made even when
                // listener is null; the null checks only skip the callback.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // This value is handed to onResult unwrapped, unlike asyncGet, which
                            // passes its result through wrap.
                            final DeviceAlarmReceiverResp data = remote();
                            if (listener != null) {
                                Runnable task = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(data, From.REMOTE);
                                    }
                                };
                                // The callback is given to runOnUiThread instead of being called
                                // on the executor thread.
                                runOnUiThread(task);
                            }
                        } catch (final VideoGoNetSDKException error) {
                            // Only VideoGoNetSDKException is routed to onError. It is declared
                            // final in the catch so the posted Runnable can capture it; other
                            // exceptions are not caught in this Runnable.
                            if (listener != null) {
                                Runnable task = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(error);
                                    }
                                };
                                runOnUiThread(task);
                            }
                        }
                    }
                });
            }

            // Unlike asyncRemote, this calls rawRemote directly on the executor and reports the
            // result as From.REMOTE.
            @Override
            public final void asyncGet(final AsyncListener<DeviceAlarmReceiverResp, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final DeviceAlarmReceiverResp finalRemoteData = rawRemote(null);
                            // Both branches post the same onResult call, so a null remote result
                            // still reaches the listener, with wrap applied to null.
                            if (finalRemoteData != null) {
                                if (listener != null) {
                                    Runnable task = new Runnable() {
                                        @Override
                                        public void run() {
                                            // wrap is called inside the posted task, so it runs
                                            // wherever runOnUiThread executes the task, not on the
                                            // executor thread.
                                            listener.onResult(wrap(finalRemoteData), From.REMOTE);
                                        }
                                    };
                                    runOnUiThread(task);
                                }
                            } else {
                                if (listener != null) {
                                    Runnable task = new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onResult(wrap(finalRemoteData), From.REMOTE);
                                        }
                                    };
                                    runOnUiThread(task);
                                }

                            }
                        } catch (final VideoGoNetSDKException error) {
                            if (listener != null) {
                                Runnable task = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(error);
                                    }
                                };
                                runOnUiThread(task);
                            }
                        }
                    }
                });
            }

            // The flow-listener variant reports only through onRemote or onError; rawRemote is the
            // only source used, so no other step is reported.
            @Override
            public final void asyncGet(final AsyncFlowListener<DeviceAlarmReceiverResp, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final DeviceAlarmReceiverResp finalRemoteData = rawRemote(null);
                            if (listener != null) {
                                Runnable task = new Runnable() {
                                    @Override
                                    public void run() {
                                        // onRemote receives the wrapped result even when rawRemote
                                        // returned null.
                                        listener.onRemote(wrap(finalRemoteData));
                                    }
                                };
                                runOnUiThread(task);
                            }
                        } catch (final VideoGoNetSDKException error) {
                            if (listener != null) {
                                Runnable task = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(error);
                                    }
                                };
                                runOnUiThread(task);
                            }
                        }
                    }
                });
            }
        };
    }

    // 修改告警接收人
    public static DataRequest<BaseRespV3, VideoGoNetSDKException>
    modifyReceiver(final String deviceSerial, final String oldName, final String areaCode
            , final String phone, final String name, final int enableSms, final int enablePhone) {
        // Builds the modify request; all seven arguments are captured and later forwarded
        // unchanged and in the same order to A1SRemoteDataSource.modifyReceiver, including both
        // oldName and name and the enableSms and enablePhone ints.
        return new BaseDataRequest<BaseRespV3, VideoGoNetSDKException>() {
            // As in getReceivers, the resp argument is unused and a new remote source bound to the
            // singleton is created on every call.
            @Override
            protected final BaseRespV3 rawRemote(BaseRespV3 resp) throws VideoGoNetSDKException {
                A1SRemoteDataSource tempA1SRemoteDataSource = new A1SRemoteDataSource(getInstance());
                return tempA1SRemoteDataSource.modifyReceiver(deviceSerial, oldName, areaCode, phone, name, enableSms, enablePhone);
            }

            // Runs the modify call on the calling thread and wraps the BaseRespV3 result, null
            // included.
            @Override
            public final BaseRespV3 get() throws VideoGoNetSDKException {
                BaseRespV3 remoteData = rawRemote(null);
                if (remoteData != null) {
                    return wrap(remoteData);
                }
                return wrap(remoteData);
            }

            // Pass-through to the inherited remote(), which asyncRemote below relies on.
            @Override
            public final BaseRespV3 remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener<BaseRespV3, VideoGoNetSDKException> listener) {
                // Runs on mExecutor even without a listener, so the change is still sent when
                // listener is null.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The response from remote() reaches onResult without wrap.
                            final BaseRespV3 data = remote();
                            if (listener != null) {
                                Runnable task = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(data, From.REMOTE);
                                    }
                                };
                                runOnUiThread(task);
                            }
                        } catch (final VideoGoNetSDKException error) {
                            if (listener != null) {
                                Runnable task = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(error);
                                    }
                                };
                                runOnUiThread(task);
                            }
                        }
                    }
                });
            }

            // Calls rawRemote on the executor; the response or the VideoGoNetSDKException is then
            // given to runOnUiThread for delivery.
            @Override
            public final void asyncGet(final AsyncListener<BaseRespV3, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final BaseRespV3 finalRemoteData = rawRemote(null);
                            // The null and non-null branches post the same callback, so the
                            // listener hears From.REMOTE either way.
                            if (finalRemoteData != null) {
                                if (listener != null) {
                                    Runnable task = new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onResult(wrap(finalRemoteData), From.REMOTE);
                                        }
                                    };
                                    runOnUiThread(task);
                                }
                            } else {
                                // A null response still produces an onResult call carrying
                                // wrap(null).
                                if (listener != null) {
                                    Runnable task = new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onResult(wrap(finalRemoteData), From.REMOTE);
                                        }
                                    };
                                    runOnUiThread(task);
                                }
                            }
                        } catch (final VideoGoNetSDKException error) {
                            if (listener != null) {
                                Runnable task = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(error);
                                    }
                                };
                                runOnUiThread(task);
                            }
                        }
                    }
                });
            }

            // Flow variant: a success becomes onRemote with the wrapped response, and a
            // VideoGoNetSDKException becomes onError.
            @Override
            public final void asyncGet(final AsyncFlowListener<BaseRespV3, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final BaseRespV3 finalRemoteData = rawRemote(null);
                            if (listener != null) {
                                Runnable task = new Runnable() {
                                    @Override
                                    public void run() {
                                        // wrap runs inside the posted task rather than on the
                                        // executor thread.
                                        listener.onRemote(wrap(finalRemoteData));
                                    }
                                };
                                runOnUiThread(task);
                            }
                        } catch (final VideoGoNetSDKException error) {
                            // Failure path: the caught exception is posted to onError when a
                            // listener exists and dropped otherwise.
                            if (listener != null) {
                                Runnable task = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(error);
                                    }
                                };
                                runOnUiThread(task);
                            }
                        }
                    }
                });
            }
        };
    }

    //增加告警接收人
    public static DataRequest<BaseRespV3, VideoGoNetSDKException>
    addReceiver(final String deviceSerial, final String name, final String areaCode
            , final String phone, final int enableSms, final int enablePhone) {
        // Builds the add request; arguments are forwarded in this order: deviceSerial, name,
        // areaCode, phone, enableSms, enablePhone. Unlike modifyReceiver there is no oldName, and
        // name comes before areaCode.
        return new BaseDataRequest<BaseRespV3, VideoGoNetSDKException>() {
            @Override
            protected final BaseRespV3 rawRemote(BaseRespV3 resp) throws VideoGoNetSDKException {
                // A new A1SRemoteDataSource is created for each add call, with the singleton as
                // its repository.
                A1SRemoteDataSource tempA1SRemoteDataSource = new A1SRemoteDataSource(getInstance());
                return tempA1SRemoteDataSource.addReceiver(deviceSerial, name, areaCode, phone, enableSms, enablePhone);
            }

            // Blocking add: waits for rawRemote on the calling thread and returns the wrapped
            // result, null included.
            @Override
            public final BaseRespV3 get() throws VideoGoNetSDKException {
                BaseRespV3 remoteData = rawRemote(null);
                if (remoteData != null) {
                    return wrap(remoteData);
                }
                return wrap(remoteData);
            }

            @Override
            public final BaseRespV3 remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            // Asynchronous add through the inherited remote(), with both outcomes handed to
            // runOnUiThread.
            @Override
            public final void asyncRemote(final AsyncListener<BaseRespV3, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Unwrapped here, while the asyncGet variants below pass results
                            // through wrap.
                            final BaseRespV3 data = remote();
                            if (listener != null) {
                                Runnable task = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(data, From.REMOTE);
                                    }
                                };
                                runOnUiThread(task);
                            }
                        } catch (final VideoGoNetSDKException error) {
                            if (listener != null) {
                                Runnable task = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(error);
                                    }
                                };
                                runOnUiThread(task);
                            }
                        }
                    }
                });
            }

            // Calls rawRemote directly on the executor and tags the result From.REMOTE.
            @Override
            public final void asyncGet(final AsyncListener<BaseRespV3, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final BaseRespV3 finalRemoteData = rawRemote(null);
                            // Null and non-null responses take separate branches that post the
                            // same onResult call.
                            if (finalRemoteData != null) {
                                if (listener != null) {
                                    Runnable task = new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onResult(wrap(finalRemoteData), From.REMOTE);
                                        }
                                    };
                                    runOnUiThread(task);
                                }
                            } else {
                                // A null add response reaches the listener as wrap(null), not as
                                // an error.
                                if (listener != null) {
                                    Runnable task = new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onResult(wrap(finalRemoteData), From.REMOTE);
                                        }
                                    };
                                    runOnUiThread(task);
                                }
                            }
                        } catch (final VideoGoNetSDKException error) {
                            if (listener != null) {
                                Runnable task = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(error);
                                    }
                                };
                                runOnUiThread(task);
                            }
                        }
                    }
                });
            }

            // Flow variant of the add: onRemote on success, onError on VideoGoNetSDKException,
            // both through runOnUiThread.
            @Override
            public final void asyncGet(final AsyncFlowListener<BaseRespV3, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // rawRemote runs on the executor thread; only the callback is handed
                            // to runOnUiThread.
                            final BaseRespV3 finalRemoteData = rawRemote(null);
                            if (listener != null) {
                                Runnable task = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(wrap(finalRemoteData));
                                    }
                                };
                                runOnUiThread(task);
                            }
                        } catch (final VideoGoNetSDKException error) {
                            // With no listener, a failed add is caught and ignored.
                            if (listener != null) {
                                Runnable task = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(error);
                                    }
                                };
                                runOnUiThread(task);
                            }
                        }
                    }
                });
            }
        };
    }

    //删除告警接收人
    public static DataRequest<BaseRespV3, VideoGoNetSDKException>
    deleteReceiver(final String deviceSerial, final String name) {
        // Builds the delete request for deviceSerial and name; both are final so the anonymous
        // request can use them when it runs later.
        return new BaseDataRequest<BaseRespV3, VideoGoNetSDKException>() {
            @Override
            protected final BaseRespV3 rawRemote(BaseRespV3 resp) throws VideoGoNetSDKException {
                // Each delete call builds its own remote source tied to the singleton and forwards
                // the two captured values.
                A1SRemoteDataSource tempA1SRemoteDataSource = new A1SRemoteDataSource(getInstance());
                return tempA1SRemoteDataSource.deleteReceiver(deviceSerial, name);
            }

            // Blocking delete that returns the wrapped BaseRespV3 from rawRemote, whether null or
            // not.
            @Override
            public final BaseRespV3 get() throws VideoGoNetSDKException {
                BaseRespV3 remoteData = rawRemote(null);
                if (remoteData != null) {
                    return wrap(remoteData);
                }
                return wrap(remoteData);
            }

            @Override
            public final BaseRespV3 remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            // Asynchronous delete that goes through the inherited remote() instead of calling
            // rawRemote directly.
            @Override
            public final void asyncRemote(final AsyncListener<BaseRespV3, VideoGoNetSDKException> listener) {
                // The delete is sent even when listener is null; only the callback posting is
                // skipped.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final BaseRespV3 data = remote();
                            if (listener != null) {
                                Runnable task = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(data, From.REMOTE);
                                    }
                                };
                                runOnUiThread(task);
                            }
                        } catch (final VideoGoNetSDKException error) {
                            if (listener != null) {
                                Runnable task = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(error);
                                    }
                                };
                                runOnUiThread(task);
                            }
                        }
                    }
                });
            }

            // Calls rawRemote directly on mExecutor and reports the wrapped result as From.REMOTE.
            @Override
            public final void asyncGet(final AsyncListener<BaseRespV3, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final BaseRespV3 finalRemoteData = rawRemote(null);
                            // Both branches deliver onResult, so a null delete response is
                            // reported as a result, not an error.
                            if (finalRemoteData != null) {
                                if (listener != null) {
                                    Runnable task = new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onResult(wrap(finalRemoteData), From.REMOTE);
                                        }
                                    };
                                    runOnUiThread(task);
                                }
                            } else {
                                if (listener != null) {
                                    Runnable task = new Runnable() {
                                        @Override
                                        public void run() {
                                            // wrap(null) is what the listener receives when
                                            // rawRemote returned null.
                                            listener.onResult(wrap(finalRemoteData), From.REMOTE);
                                        }
                                    };
                                    runOnUiThread(task);
                                }
                            }
                        } catch (final VideoGoNetSDKException error) {
                            if (listener != null) {
                                Runnable task = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(error);
                                    }
                                };
                                runOnUiThread(task);
                            }
                        }
                    }
                });
            }

            // Flow variant of the delete: success is reported only through onRemote and failure
            // through onError.
            @Override
            public final void asyncGet(final AsyncFlowListener<BaseRespV3, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The delete call runs on the executor thread before any callback is
                            // posted.
                            final BaseRespV3 finalRemoteData = rawRemote(null);
                            if (listener != null) {
                                Runnable task = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(wrap(finalRemoteData));
                                    }
                                };
                                runOnUiThread(task);
                            }
                        } catch (final VideoGoNetSDKException error) {
                            if (listener != null) {
                                Runnable task = new Runnable() {
                                    @Override
                                    public void run() {
                                        // onError receives the same exception caught from
                                        // rawRemote, delivered through runOnUiThread.
                                        listener.onError(error);
                                    }
                                };
                                runOnUiThread(task);
                            }
                        }
                    }
                });
            }
        };
    }

}
