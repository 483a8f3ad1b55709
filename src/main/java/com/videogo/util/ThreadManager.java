package com.videogo.util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Named thread pools. Each name gets one pool, made on first use; the many getters name the pools
 * the app's jobs run on. stopAll() stops their threads, and a stopped pool takes work again when it
 * is next used, also through a proxy that a class kept in a field.
 */
public class ThreadManager {

    private static final Map<String, ThreadPoolProxy> POOLS = new HashMap<>();

    private static synchronized ThreadPoolProxy pool(String name, int threads) {
        ThreadPoolProxy proxy = POOLS.get(name);
        if (proxy == null) {
            proxy = new ThreadPoolProxy(name, threads);
            POOLS.put(name, proxy);
        }
        return proxy;
    }

    public static ThreadPoolProxy getInstance() {
        return getDefaultPool();
    }

    public static ThreadPoolProxy getDefaultPool() {
        return pool("default", 5);
    }

    public static ThreadPoolProxy getThreadPool() {
        return getDefaultPool();
    }

    public static ThreadPoolProxy getExecutor() {
        return getDefaultPool();
    }

    public static ThreadPoolProxy getPool() {
        return getDefaultPool();
    }

    public static ThreadPoolProxy getNormalPool() {
        return getDefaultPool();
    }

    public static ThreadPoolProxy getThreadPool(String name) {
        return pool(name, 3);
    }

    public static ThreadPoolProxy getPool(String name) {
        return pool(name, 3);
    }

    public static ThreadPoolProxy getNamedPool(String name) {
        return pool(name, 3);
    }

    public static ThreadPoolProxy getSinglePool() {
        return pool("single", 1);
    }

    public static ThreadPoolProxy getSinglePool(String name) {
        return pool(name, 1);
    }

    public static ThreadPoolProxy getRecordPool() {
        return pool("record", 1);
    }

    public static ThreadPoolProxy getBackgroundPool() {
        return pool("background", 3);
    }

    public static ThreadPoolProxy getIoPool() {
        return pool("io", 3);
    }

    public static ThreadPoolProxy getCachePool() {
        return pool("cache", 2);
    }

    public static ThreadPoolProxy getLocalPool() {
        return pool("local", 2);
    }

    public static ThreadPoolProxy getFilePool() {
        return pool("file", 2);
    }

    public static ThreadPoolProxy getNetworkPool() {
        return pool("network", 5);
    }

    public static ThreadPoolProxy getUserInfoPool() {
        return pool("user", 2);
    }

    public static ThreadPoolProxy getSettingPool() {
        return pool("setting", 3);
    }

    public static ThreadPoolProxy getUploadPool() {
        return pool("upload", 2);
    }

    public static ThreadPoolProxy getDownloadPool() {
        return pool("download", 2);
    }

    public static ThreadPoolProxy getUpgradePool() {
        return pool("upgrade", 2);
    }

    public static ThreadPoolProxy getLongPool() {
        return pool("long", 3);
    }

    public static ThreadPoolProxy getPlayPool() {
        return pool("play", 5);
    }

    public static ThreadPoolProxy getPlayerPool() {
        return pool("player", 5);
    }

    public static ThreadPoolProxy getPreconnectPool() {
        return pool("preconnect", 3);
    }

    public static ThreadPoolProxy getDedicatedPool() {
        return pool("dedicated", 3);
    }

    /** Stops every pool's threads; each pool starts anew on its next use. */
    public static synchronized void stopAll() {
        for (ThreadPoolProxy proxy : POOLS.values()) {
            proxy.stop();
        }
    }

    public static class ThreadPoolProxy {

        private final String name;
        private final int threads;
        private ThreadPoolExecutor executor;
        private Scheduler scheduler;

        ThreadPoolProxy(String name, int threads) {
            this.name = name;
            this.threads = threads;
            executor = newExecutor();
        }

        private ThreadPoolExecutor newExecutor() {
            final AtomicInteger count = new AtomicInteger();
            ThreadPoolExecutor pool = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            Thread t = new Thread(r, name + "-" + count.incrementAndGet());
                            t.setDaemon(true);
                            return t;
                        }
                    });
            pool.allowCoreThreadTimeOut(true);
            return pool;
        }

        synchronized void stop() {
            executor.shutdownNow();
        }

        /** The executor in use, made anew after stopAll() or shutdown(). */
        private synchronized ThreadPoolExecutor live() {
            if (executor.isShutdown()) {
                executor = newExecutor();
            }
            return executor;
        }

        /** Synchronized with shutdown(), so a task never lands on an executor being shut. */
        public synchronized void execute(Runnable task) {
            if (task != null) {
                live().execute(task);
            }
        }

        public synchronized Future<?> submit(Runnable task) {
            return live().submit(task);
        }

        public ThreadPoolExecutor getExecutor() {
            return live();
        }

        public ThreadPoolExecutor getBackgroundExecutor() {
            return live();
        }

        /** Runs through execute(), on whichever executor is in use, so a kept scheduler outlives stopAll(). */
        public synchronized Scheduler getScheduler() {
            if (scheduler == null) {
                scheduler = Schedulers.from(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        ThreadPoolProxy.this.execute(command);
                    }
                });
            }
            return scheduler;
        }

        /** Drops the tasks that have not started yet. */
        public void cancel() {
            live().getQueue().clear();
        }

        public void cancelAll() {
            cancel();
        }

        /**
         * Lets the started tasks end and takes no more on this executor. The pool is shared by
         * name, so its next use, by this holder or another, starts a new one.
         */
        public synchronized void shutdown() {
            executor.shutdown();
        }
    }
}
