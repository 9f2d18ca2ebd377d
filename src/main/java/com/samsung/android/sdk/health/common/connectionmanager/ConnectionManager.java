package com.samsung.android.sdk.health.common.connectionmanager;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

/**
 * Places requests, uploads and downloads to one server, each in its own task. Every call returns
 * the request id that the listener is given, or 0 when nothing was placed.
 */
public class ConnectionManager {
    private static final AtomicLong lastRequestId = new AtomicLong();

    private HttpClientManager httpClientManager = null;
    private final HashMap<Long, UploadAsyncTask> uploadTasks = new HashMap<Long, UploadAsyncTask>();

    /**
     * @param httpsEnabled requests go over https
     * @param keyName alias of the client key, for servers that verify the client
     * @param keyStorePassword password of the client key store
     * @throws NetException (-1, -27) when SSL cannot be set up
     */
    public void initConnectionManager(boolean httpsEnabled, String keyName, String keyStorePassword)
            throws NetException {
        HttpClientManager manager = new HttpClientManager();
        manager.initHttpClientManager(httpsEnabled, keyName, keyStorePassword);
        httpClientManager = manager;
    }

    /**
     * Sets the server; the host name is resolved only when a request connects.
     */
    public void setAddressWithoutLookUp(String host, int port) {
        httpClientManager.setServerIp(host);
        httpClientManager.setPort(port);
    }

    HttpClientManager getHttpClientManager() {
        return httpClientManager;
    }

    /**
     * Sends body (its text, gzipped when the headers say Content-Encoding: gzip) to api with the
     * given method. The listener gets the answer with tag, and body as the re-request.
     */
    public long placeRequest(Context context, int privateId, MethodType methodType, String api, RequestParam param,
            Object body, IOnResponseListener listener, Object tag, HashMap<String, String[]> headers) {
        HttpEntity entity = null;
        if (methodType != MethodType.GET && body != null) {
            try {
                entity = makeEntity(String.valueOf(body), headers);
            } catch (IOException e) {
                return 0;
            }
        }
        RequestParamameters request = new RequestParamameters(lastRequestId.incrementAndGet(), privateId, methodType,
                getUrl(api), entity, headers, listener, tag, body);
        new PostAsyncTask(this, request).execute(request);
        return request.getRequestId();
    }

    /**
     * Posts the file as a multipart part named entityName. The body's type and encoding are the
     * multipart entity's own, so the callers' Content-Type and Content-Encoding are left out.
     */
    public long upload(int privateId, IOnUploadListener listener, String api, String completeFilePath, Object tag,
            String fileName, String entityName, HashMap<String, String[]> headers) {
        if (headers != null) {
            headers = new HashMap<String, String[]>(headers);
            headers.remove("Content-Type");
            headers.remove("Content-Encoding");
        }
        UploadParameters upload = new UploadParameters(lastRequestId.incrementAndGet(), privateId, listener,
                getUrl(api), completeFilePath, tag, fileName, entityName, headers);
        UploadAsyncTask task = new UploadAsyncTask(this, upload);
        synchronized (uploadTasks) {
            uploadTasks.put(upload.getRequestId(), task);
        }
        task.execute(upload);
        return upload.getRequestId();
    }

    void uploadTaskCompleted(long requestId) {
        synchronized (uploadTasks) {
            uploadTasks.remove(requestId);
        }
    }

    /**
     * Gets apiWithParams into out, and closes out when done.
     */
    public long download(int privateId, IOnDownloadListener listener, String apiWithParams, OutputStream out,
            Object tag) {
        long requestId = lastRequestId.incrementAndGet();
        new DownloadAsyncTask(this, requestId, privateId, listener, getUrl(apiWithParams), out, tag).execute();
        return requestId;
    }

    private String getUrl(String api) {
        if (httpClientManager == null) {
            return api;
        }
        return (httpClientManager.getIsHttpsEnabled() ? "https://" : "http://") + httpClientManager.getServerIp()
                + ":" + httpClientManager.getPort() + api;
    }

    private static HttpEntity makeEntity(String body, HashMap<String, String[]> headers) throws IOException {
        byte[] data = body.getBytes("UTF-8");
        String[] encoding = headers == null ? null : headers.get("Content-Encoding");
        if (encoding != null && Arrays.asList(encoding).contains("gzip")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(data);
            gzip.close();
            data = out.toByteArray();
        }
        return new ByteArrayEntity(data);
    }
}
