package com.allator.repository.executor.impl;

import com.allator.repository.executor.Executor;
import com.allator.repository.interactor.AbstractInteractor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide executor: every repository shares one small pool of background threads. Idle
 * threads end after KEEP_ALIVE_SECONDS, so the pool holds no thread while nothing is loading.
 */
public class ThreadExecutor implements Executor {
    private static final int POOL_SIZE = 3;
    private static final long KEEP_ALIVE_SECONDS = 60;

    private static volatile ThreadExecutor instance;

    private final ThreadPoolExecutor threadPoolExecutor;

    private ThreadExecutor() {
        final AtomicInteger counter = new AtomicInteger();
        ThreadFactory factory = runnable -> {
            Thread thread = new Thread(runnable, "interactor-" + counter.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
        threadPoolExecutor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS, new LinkedBlockingQueue<>(), factory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
    }

    public static ThreadExecutor getInstance() {
        if (instance == null) {
            synchronized (ThreadExecutor.class) {
                if (instance == null) {
                    instance = new ThreadExecutor();
                }
            }
        }
        return instance;
    }

    /**
     * Queues the interactor; a pool thread calls its run().
     */
    @Override
    public void execute(final AbstractInteractor interactor) {
        threadPoolExecutor.execute(() -> interactor.run());
    }
}
