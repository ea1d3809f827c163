package com.telrivik.happycast.pay;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the running tasks by tag; a task reports back through Task.finish() and is forgotten.
 */
public class TaskQueue {
    private final Map<String, Task> mRunning = new HashMap<>();

    public synchronized void finish(String tag) {
        mRunning.remove(tag);
    }
}
