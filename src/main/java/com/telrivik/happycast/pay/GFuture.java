/*
 * Settles one result in complete(), which under the lock moves the state out of pending, records
 * the value or error and takes the listener list, then calls each listener outside the lock. Later
 * completions return early, so the first of success, error or cancel wins. afterCompletion and
 * afterCompletionNext build chains by adding a listener that forwards the outcome to another
 * future. The isX and peek readers are synchronized, so other threads see the settled fields.
 */
package com.telrivik.happycast.pay;

import java.util.ArrayList;
import java.util.List;

/**
 * A result that arrives once: a value, an error or a cancel. Only the first of these counts.
 * Listeners run on the thread that completes the future, or at once when it already is.
 */
public class GFuture<T> {
    private static final int STATE_PENDING = 0;
    private static final int STATE_SUCCESSFUL = 1;
    private static final int STATE_ERROR = 2;
    private static final int STATE_CANCELLED = 3;

    public interface GFutureListener<T> {
        void apply(GFuture<T> future);
    }

    public interface GFutureFunction<R, T> {
        R apply(T value);
    }

    /**
     * mState leaves pending only once; mValue and mError stay null for outcomes that do not set
     * them, so peek returns null after an error or cancel.
     */
    private int mState = STATE_PENDING;
    private T mValue;
    private Throwable mError;
    /**
     * This is set to null on completion; addCompletedListener never touches it afterwards because
     * it checks the state first.
     */
    private List<GFutureListener<T>> mListeners = new ArrayList<>();

    public void setResultWithSuccessful(T value) {
        complete(STATE_SUCCESSFUL, value, null);
    }

    public void setResultWithError(Throwable error) {
        complete(STATE_ERROR, null, error);
    }

    public void setResultWithCanceled() {
        complete(STATE_CANCELLED, null, null);
    }

    public synchronized boolean isSuccessful() {
        return mState == STATE_SUCCESSFUL;
    }

    public synchronized boolean isError() {
        return mState == STATE_ERROR;
    }

    public synchronized boolean isCancelled() {
        return mState == STATE_CANCELLED;
    }

    public synchronized Throwable getError() {
        return mError;
    }

    public synchronized T peek() {
        return mValue;
    }

    /**
     * listener runs once when this future completes in any way.
     */
    public void addCompletedListener(GFutureListener<T> listener) {
        // The check and the add share the lock with complete(), so a listener is either queued
        // before completion or run here directly, never lost; the direct call runs outside the
        // lock on the caller's thread.
        synchronized (this) {
            if (mState == STATE_PENDING) {
                mListeners.add(listener);
                return;
            }
        }
        listener.apply(this);
    }

    /**
     * listener runs once when this future completes with an error, never otherwise.
     */
    public void addErrorListener(final GFutureListener<T> listener) {
        addCompletedListener(new GFutureListener<T>() {
            @Override
            public void apply(GFuture<T> future) {
                if (future.isError()) {
                    listener.apply(future);
                }
            }
        });
    }

    /**
     * Completes target like this future, with the value mapped through fn on success.
     */
    public <R> GFuture<R> afterCompletion(final GFuture<R> target, final GFutureFunction<R, T> fn) {
        addCompletedListener(new GFutureListener<T>() {
            @Override
            public void apply(GFuture<T> future) {
                if (future.isSuccessful()) {
                    target.setResultWithSuccessful(fn.apply(future.peek()));
                } else if (future.isError()) {
                    target.setResultWithError(future.getError());
                } else {
                    target.setResultWithCanceled();
                }
            }
        });
        return target;
    }

    /**
     * On success the future made by fn decides the returned future; an error or cancel of this
     * future goes to errorTarget instead.
     */
    public <R> GFuture<R> afterCompletionNext(final GFuture<?> errorTarget,
                                              final GFutureFunction<GFuture<R>, T> fn) {
        final GFuture<R> next = new GFuture<>();
        addCompletedListener(new GFutureListener<T>() {
            @Override
            public void apply(GFuture<T> future) {
                // On success, the future made by fn is forwarded into next through an identity
                // function, so next ends as that future ends, including its error or cancel.
                // Example: if the source fails with error E, fn is never called, errorTarget gets
                // E and next stays pending.
                if (future.isSuccessful()) {
                    fn.apply(future.peek()).afterCompletion(next, new GFutureFunction<R, R>() {
                        @Override
                        public R apply(R value) {
                            return value;
                        }
                    });
                } else if (future.isError()) {
                    errorTarget.setResultWithError(future.getError());
                } else {
                    errorTarget.setResultWithCanceled();
                }
            }
        });
        return next;
    }

    private void complete(int state, T value, Throwable error) {
        List<GFutureListener<T>> listeners;
        synchronized (this) {
            if (mState != STATE_PENDING) {
                return;
            }
            mState = state;
            mValue = value;
            mError = error;
            // Listeners run outside the lock, so they may read this future (peek, isError) or
            // complete other futures without holding this monitor.
            listeners = mListeners;
            mListeners = null;
        }
        for (GFutureListener<T> listener : listeners) {
            listener.apply(this);
        }
    }
}
