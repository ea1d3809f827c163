/*
 * finish ignores its tag and does nothing, so a call to it has no effect.
 */
package com.telrivik.happycast.pay;

/**
 * The queue a task reports back to through Task.finish(); nothing here keeps running tasks.
 */
public class TaskQueue {

    public void finish(String tag) {
    }
}
