/*
 * Runs doInBackground on a pool thread and delivers progress and the result to the main thread
 * through one shared Handler. Each task wraps a WorkerRunnable in a FutureTask. executeOnExecutor
 * moves the status from PENDING to RUNNING, calls onPreExecute on the calling thread, stores the
 * params and submits the future. The worker posts its own result, and the future's done() posts
 * one only if the worker never started. Either way, finish runs on the main thread, picks
 * onCancelled or onPostExecute, and marks the task FINISHED.
 */
package com.videogo.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.videogo.util.LogUtil;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class HikAsyncTask<Params, Progress, Result> {

    private static final String LOG_TAG = "HikAsyncTask";
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Sizes scale with cores: with 4 CPUs, the pool keeps 5 core threads, grows to at most 9, and
     * drops extra idle threads after KEEP_ALIVE, 1 second.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE = 1;

    private static InternalHandler sHandler;

    private final WorkerRunnable<Params, Result> mWorker;

    private final FutureTask<Result> mFuture;

    private volatile Status mStatus = Status.PENDING;

    public enum Status {
        PENDING,
        RUNNING,
        FINISHED,
    }

    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        public final Thread newThread(Runnable r) {
            return new Thread(r, "HikAsyncTask #" + threadNumber.getAndIncrement());
        }
    };

    /**
     * ThreadPoolExecutor adds threads beyond the core size only once this 128-slot queue is full.
     * When the queue is full and all threads are busy, it rejects new work with
     * RejectedExecutionException.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue =
            new LinkedBlockingQueue(128);

    public static final Executor THREAD_POOL_EXECUTOR
            = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
            TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);

    /**
     * Runs tasks one after another in submission order on pool threads. Each command is wrapped so
     * that its completion, normal or by exception, schedules the next. active is non-null while a
     * task runs, so execute only starts the queue when it is idle.
     */
    static class SerialExecutor implements Executor {
        final ArrayDeque tasks = new ArrayDeque();
        Runnable active;

        protected final synchronized void scheduleNext() {
            if ((this.active = (Runnable) this.tasks.poll()) != null) {
                HikAsyncTask.THREAD_POOL_EXECUTOR.execute(this.active);
            }
        }

        public synchronized void execute(Runnable command) {
            this.tasks.offer(new Runnable() {
                public void run() {
                    try {
                        command.run();
                    } finally {
                        SerialExecutor.this.scheduleNext();
                    }
                }
            });
            if (this.active == null) {
                scheduleNext();
            }
        }
    }


    /**
     * A single static instance, so every serialExecute call across all tasks shares one queue.
     */
    public static final Executor SERIAL_EXECUTOR = new SerialExecutor();

    private static final int MESSAGE_POST_RESULT = 0x1;
    private static final int MESSAGE_POST_PROGRESS = 0x2;

    /**
     * Created lazily under the class lock and bound to the main Looper, so any thread may create
     * it and callbacks still run on the main thread.
     */
    private static Handler getHandler() {
        synchronized (HikAsyncTask.class) {
            if (sHandler == null) {
                sHandler = new InternalHandler();
            }
            return sHandler;
        }
    }

    /**
     * mCancelled is set by cancel() and read by publishProgress and finish. mTaskInvoked tells
     * done() whether the worker already posted a result.
     */
    private final AtomicBoolean mCancelled = new AtomicBoolean();
    private final AtomicBoolean mTaskInvoked = new AtomicBoolean();

    public HikAsyncTask() {
        mWorker = new WorkerRunnable<Params, Result>() {
            public Result call() throws Exception {
                // Set before doInBackground runs, so done() will not post a second result for a
                // task that started.
                mTaskInvoked.set(true);

                android.os.Process.setThreadPriority(
                        android.os.Process.THREAD_PRIORITY_BACKGROUND);
                return postResult(doInBackground(this.params));
            }
        };

        mFuture = new FutureTask<Result>(mWorker) {
            @Override
            protected void done() {
                try {
                    // A normal completion was already posted by the worker, so this posts nothing
                    // then. If doInBackground threw, the failure is rethrown as a RuntimeException
                    // on the worker thread. A task cancelled before it started gets a null result
                    // posted here.
                    postResultIfNotInvoked(get());
                } catch (InterruptedException e) {
                    LogUtil.printErrStackTrace(LOG_TAG, e);
                } catch (ExecutionException e) {
                    throw new RuntimeException("An error occured while executing "
                            + "doInBackground()", e.getCause());
                } catch (CancellationException e) {
                    postResultIfNotInvoked(null);
                }
            }
        };
    }

    private void postResultIfNotInvoked(Result result) {
        final boolean wasTaskInvoked = mTaskInvoked.get();
        if (!wasTaskInvoked) {
            postResult(result);
        }
    }

    /**
     * Returns the same result so that call() also yields it to FutureTask.get().
     */
    private Result postResult(Result result) {
        @SuppressWarnings("unchecked")
        Message message = getHandler().obtainMessage(MESSAGE_POST_RESULT,
                new AsyncTaskResult<Result>(this, result));
        message.sendToTarget();
        return result;
    }

    public final Status getStatus() {
        return mStatus;
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled(Result result) {
        onCancelled();
    }

    protected void onCancelled() {
    }

    public final boolean isCancelled() {
        return mCancelled.get();
    }

    /**
     * The flag is set before the future is cancelled, so finish sees isCancelled and calls
     * onCancelled even if doInBackground still completes.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        mCancelled.set(true);
        return mFuture.cancel(mayInterruptIfRunning);
    }

    public final Result get() throws InterruptedException, ExecutionException {
        return mFuture.get();
    }

    public final Result get(long timeout, TimeUnit unit) throws InterruptedException,
            ExecutionException, TimeoutException {
        return mFuture.get(timeout, unit);
    }

    public final HikAsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    }

    public final HikAsyncTask<Params, Progress, Result> serialExecute(Params... params) {
        return executeOnExecutor(SERIAL_EXECUTOR, params);
    }

    public final HikAsyncTask<Params, Progress, Result> executeOnExecutor(
            Executor exec, Params... params) {
        // Each instance can run only once: a second call throws whether the first is still running
        // or done.
        if (mStatus != Status.PENDING) {
            switch (mStatus) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
                default:
                    break;
            }
        }

        mStatus = Status.RUNNING;

        // Runs on the calling thread before submission, so setup happens before any background
        // work.
        onPreExecute();

        // Params are stored before exec.execute; handing the future to the executor publishes them
        // to the worker thread.
        mWorker.params = params;
        exec.execute(mFuture);

        return this;
    }

    /**
     * Runs a plain Runnable on THREAD_POOL_EXECUTOR with no main-thread callbacks.
     */
    public static void execute(boolean sharePool, Runnable runnable) {
        THREAD_POOL_EXECUTOR.execute(runnable);
    }

    public static void serialExecute(Runnable runnable) {
        SERIAL_EXECUTOR.execute(runnable);
    }

    /**
     * Dropped once cancelled. Otherwise the values reach onProgressUpdate on the main thread.
     */
    public final void publishProgress(Progress... values) {
        if (!isCancelled()) {
            getHandler().obtainMessage(MESSAGE_POST_PROGRESS,
                    new AsyncTaskResult(this, values)).sendToTarget();
        }
    }

    /**
     * Runs on the main thread; the status becomes FINISHED only after the callback returns.
     */
    private void finish(Result result) {
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        mStatus = Status.FINISHED;
    }

    static class InternalHandler extends Handler {
        public InternalHandler() {
            super(Looper.getMainLooper());
        }

        @SuppressWarnings({"unchecked", "RawUseOfParameterizedType"})
        @Override
        public void handleMessage(Message msg) {
            AsyncTaskResult result = (AsyncTaskResult) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    // The result was wrapped as a one-element varargs array, so data[0] is the
                    // result itself.
                    result.task.finish(result.data[0]);
                    break;
                case MESSAGE_POST_PROGRESS:
                    result.task.onProgressUpdate(result.data);
                    break;
            }
        }
    }

    abstract static class WorkerRunnable<Params, Result> implements Callable<Result> {
        Params[] params;
    }

    /**
     * Pairs a task with its payload: a single result, or the whole progress values array.
     */
    static class AsyncTaskResult<Data> {
        final HikAsyncTask task;
        final Data[] data;

        AsyncTaskResult(HikAsyncTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }
}
