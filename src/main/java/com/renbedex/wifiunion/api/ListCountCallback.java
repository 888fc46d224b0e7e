/*
 * Hands a ListCountTask result to that task's listener; the task posts this to the UI thread only
 * when its listener is non-null.
 */
package com.renbedex.wifiunion.api;

final class ListCountCallback implements Runnable {

    final ListCountTask task;
    final Object value;

    ListCountCallback(ListCountTask task, Object value) {
        this.task = task;
        this.value = value;
    }

    public final void run() {
        this.task.callback.onResponse(this.value);
    }

}
