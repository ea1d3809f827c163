/*
 * The default onPostExecute does nothing, so a subclass must supply only doInBackground when no
 * one needs the result.
 */
package com.telrivik.happycast.pay;

/**
 * Work handed to AppThreadQueue.postWork: doInBackground runs on the background thread and
 * onPostExecute then gets its result on the main thread.
 */
public abstract class BackgroundTask<P, R> {

    protected abstract R doInBackground(P param);

    protected void onPostExecute(R result) {
    }
}
