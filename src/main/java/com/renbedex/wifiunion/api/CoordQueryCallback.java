/*
 * Hands a CoordQueryTask result to that task's listener; the task posts this to the UI thread only
 * when its listener is non-null.
 */
package com.renbedex.wifiunion.api;

final class CoordQueryCallback implements Runnable {

    final CoordQueryTask task;
    final Object value;

    CoordQueryCallback(CoordQueryTask task, Object value) {
        this.task = task;
        this.value = value;
    }

    public final void run() {
        this.task.callback.onResponse(this.value);
    }

}
