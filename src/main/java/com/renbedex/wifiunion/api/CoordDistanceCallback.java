/*
 * Hands a CoordDistanceTask result to that task's listener; the task posts this to the UI thread
 * only when its listener is non-null.
 */
package com.renbedex.wifiunion.api;

final class CoordDistanceCallback implements Runnable {

    final CoordDistanceTask task;
    final Object value;

    CoordDistanceCallback(CoordDistanceTask task, Object value) {
        this.task = task;
        this.value = value;
    }

    public final void run() {
        this.task.callback.onResponse(this.value);
    }

}
