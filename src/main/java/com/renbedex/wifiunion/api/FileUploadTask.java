/*
 * Runs FileUploader.uploadFile on an executor thread and posts the returned string, which is empty
 * on failure, to the UI thread through FileUploadCallback.
 */
package com.renbedex.wifiunion.api;

import com.renbedex.RenbedexApplication;
import com.renbedex.wifiunion.async.listener.ResponseListener;

import java.io.File;

final class FileUploadTask implements Runnable {

    final File file;
    final ResponseListener callback;

    FileUploadTask(File file, final ResponseListener callback) {
        this.file = file;
        this.callback = callback;
    }

    public final void run(){
        String result = FileUploader.uploadFile(this.file);
        // The upload still happens with a null listener; only the reply delivery is skipped.
        if (this.callback != null){
            RenbedexApplication.runOnUiThread(new FileUploadCallback(this, result));
        }
    }

}
