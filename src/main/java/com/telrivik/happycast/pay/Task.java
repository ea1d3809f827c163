/*
 * Abstract unit of work run by a TaskQueue: subclasses implement perform, and finish tells the
 * queue, held only weakly, to release this task's tag, doing nothing if either is missing.
 */
package com.telrivik.happycast.pay;

import java.lang.ref.WeakReference;

public abstract class Task {
    WeakReference<TaskQueue> mQueue;
    String mTag;

    public abstract boolean perform();

    public final void finish() {
        if (mQueue != null && mTag != null) {
            TaskQueue queue = mQueue.get();
            if (queue != null) {
                queue.finish(mTag);
            }
        }
    }

    public String getTag() {
        return null;
    }
}
