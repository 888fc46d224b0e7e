/*
 * Hands the upload reply string to the FileUploadTask listener; FileUploadTask posts this only
 * when that listener is non-null.
 */
package com.renbedex.wifiunion.api;

final class FileUploadCallback implements Runnable {

    final FileUploadTask task;
    final Object result;

    FileUploadCallback(FileUploadTask task, Object result) {
        this.task = task;
        this.result = result;
    }

    public final void run() {
        this.task.callback.onResponse(this.result);
    }

}
