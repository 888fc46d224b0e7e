/*
 * Hands a CoordRangeTask result to that task's listener; the task posts this to the UI thread only
 * when its listener is non-null.
 */
package com.renbedex.wifiunion.api;

final class CoordRangeCallback implements Runnable {

    final CoordRangeTask task;
    final Object value;

    CoordRangeCallback(CoordRangeTask task, Object value) {
        this.task = task;
        this.value = value;
    }

    public final void run() {
        this.task.callback.onResponse(this.value);
    }

}
