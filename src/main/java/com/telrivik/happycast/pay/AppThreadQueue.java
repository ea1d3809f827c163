/*
 * Gives callers one shared place to schedule work: Runnables posted to the main looper, optionally
 * delayed or later withdrawn, and BackgroundTask jobs run one at a time on a single worker thread,
 * with each result posted back to the main thread. The instance is created on the first
 * shareInstance() call and is never replaced, so its handler and executor are shared by every
 * caller.
 */
package com.telrivik.happycast.pay;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on the main thread through a main-looper Handler, and background work on one
 * worker thread whose results are handed back to the main thread.
 */
public class AppThreadQueue {
    private static AppThreadQueue sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mWorker = Executors.newSingleThreadExecutor();

    private AppThreadQueue() {
    }

    public static synchronized AppThreadQueue shareInstance() {
        if (sInstance == null) {
            sInstance = new AppThreadQueue();
        }
        return sInstance;
    }

    public void post(Runnable runnable) {
        mMainHandler.post(runnable);
    }

    public void post(Runnable runnable, long delayMillis) {
        mMainHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * removeCallbacks drops only a Runnable that is still queued, and only when it is the same
     * instance that was passed to post.
     */
    public void removeFromMain(Runnable runnable) {
        mMainHandler.removeCallbacks(runnable);
    }

    /**
     * Jobs run in submission order because the executor has one thread, and onPostExecute always
     * follows its own doInBackground; if doInBackground throws, nothing is posted to the main
     * thread.
     */
    public <P, R> void postWork(final P param, final BackgroundTask<P, R> task) {
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                final R result = task.doInBackground(param);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        task.onPostExecute(result);
                    }
                });
            }
        });
    }
}
