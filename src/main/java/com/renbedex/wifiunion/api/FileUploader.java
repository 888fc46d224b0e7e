/*
 * Sends a file's raw bytes as a POST body and gives the server's reply to a listener. upload
 * queues a FileUploadTask, which calls uploadFile and posts the string to the UI thread via
 * FileUploadCallback. uploadFile never throws: every failure comes back as an empty string.
 */
package com.renbedex.wifiunion.api;

import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.async.listener.ResponseListener;
import com.renbedex.wifiunion.executor.ExecutorHelper;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public final class FileUploader {

    /* 上传任务 */
    public static void upload(final File file, final ResponseListener callback ) {
        // Returns at once; the listener, if any, later receives a String on the UI thread.
        ExecutorHelper.executeTask(new FileUploadTask(file, callback));
    }

    /* 实现上传操作 */
    static String uploadFile(final File file) {
        try {
            FileEntity httpRequestEntity = new FileEntity(file, "binary/octet-stream");
            HttpPost httpPost = new HttpPost("http://api.hotspot-service.example/screen/uploadFile.action");
            DefaultHttpClient httpClient = new DefaultHttpClient();
            httpPost.addHeader("Content-Type", "text/html;charset=UTF-8");
            // The user id is read from AppConfig.currentMember at send time; if that read throws,
            // the catch below turns it into an empty result.
            httpPost.addHeader("userid", AppConfig.currentMember.getUserid()+"");
            httpPost.setEntity(httpRequestEntity);
            // Connect and read timeouts are both 6000 ms, so a stalled server fails the upload
            // after about six seconds in either phase.
            httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 6000);
            httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 6000);
            HttpResponse response = httpClient.execute(httpPost);

            if (response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
                String str = EntityUtils.toString(response.getEntity());
                return str;
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
        // Reached on any non-200 status or any exception, so callers cannot tell an empty 200 body
        // from a failure.
        return "";
    }

}
