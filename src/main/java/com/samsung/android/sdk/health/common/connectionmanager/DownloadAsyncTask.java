/*
 * Streams one HTTP GET response body into the caller's OutputStream on a background thread and
 * reports to an IOnDownloadListener on the main thread. doInBackground fills totalSize,
 * headerValues and written, which onProgressUpdate and onPostExecute read later. A progress value
 * of -1 marks the start; any other value is the byte count so far. The stream is closed whatever
 * the outcome, and the returned NetException, or null, picks STOPPED or DONE.
 */
package com.samsung.android.sdk.health.common.connectionmanager;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;

/**
 * Gets one URL into an OutputStream off the main thread, then closes the stream. The listener hears
 * STARTED with the total size, ONGOING per chunk written, then DONE, or STOPPED with the failure.
 */
class DownloadAsyncTask extends AsyncTask<Void, Long, NetException> {
    private final ConnectionManager connectionManager;
    private final long requestId;
    private final int privateId;
    private final IOnDownloadListener listener;
    private final String url;
    private final OutputStream out;
    private final Object tag;
    private HashMap<String, String[]> headerValues = null;
    /**
     * Stays -1 until a 200 response arrives; getContentLength can itself give -1 when the length
     * is unknown.
     */
    private long totalSize = -1;
    private long written = 0;

    DownloadAsyncTask(ConnectionManager connectionManager, long requestId, int privateId, IOnDownloadListener listener,
            String url, OutputStream out, Object tag) {
        this.connectionManager = connectionManager;
        this.requestId = requestId;
        this.privateId = privateId;
        this.listener = listener;
        this.url = url;
        this.out = out;
        this.tag = tag;
    }

    @Override
    protected NetException doInBackground(Void... params) {
        // Stays -1 when no response arrived, so createNetException reports -1 as the HTTP code.
        int status = -1;
        try {
            HttpClientManager httpClientManager = connectionManager.getHttpClientManager();
            if (httpClientManager == null || httpClientManager.getHttpClient() == null) {
                // Code -7: the manager was never initialized or has no client.
                return new NetException(-1, -7);
            }
            HttpResponse response = httpClientManager.getHttpClient().execute(new HttpGet(url), new BasicHttpContext());
            status = response.getStatusLine().getStatusCode();
            HttpEntity entity = response.getEntity();
            if (status != HttpURLConnection.HTTP_OK) {
                // For any status but 200, the body text, if any, becomes the message; for example,
                // a 404 gives NetException(404, -1, body).
                return new NetException(status, -1, entity == null ? null : EntityUtils.toString(entity));
            }
            headerValues = new HashMap<String, String[]>();
            for (Header header : response.getAllHeaders()) {
                String[] values = headerValues.get(header.getName());
                // Repeated header names keep all their values in arrival order, so two Set-Cookie
                // headers give a two-element array.
                values = values == null ? new String[1] : Arrays.copyOf(values, values.length + 1);
                values[values.length - 1] = header.getValue();
                headerValues.put(header.getName(), values);
            }
            totalSize = entity == null ? 0 : entity.getContentLength();
            // -1 is a marker, not a byte count; onProgressUpdate turns it into STARTED with
            // totalSize.
            publishProgress(-1L);
            if (entity != null) {
                InputStream in = entity.getContent();
                try {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        written += n;
                        // Each chunk of up to 8192 bytes reports the running total, which
                        // onProgressUpdate sends as ONGOING.
                        publishProgress(written);
                    }
                } finally {
                    in.close();
                }
            }
            return null;
        } catch (Exception e) {
            return NetException.createNetException(status, e);
        } finally {
            try {
                // Closing here releases the caller's stream on success, on HTTP error and on
                // exception alike.
                out.close();
            } catch (IOException ignored) {
                // what was written stays; the result above is reported
            }
        }
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        if (values[0] < 0) {
            listener.onDownload(requestId, privateId, IOnDownloadListener.Status.STARTED, totalSize, null, tag, headerValues);
        } else {
            listener.onDownload(requestId, privateId, IOnDownloadListener.Status.ONGOING, values[0], null, tag, headerValues);
        }
    }

    @Override
    protected void onPostExecute(NetException ex) {
        // written is the count reached so far, even when the download stopped.
        listener.onDownload(requestId, privateId, ex == null ? IOnDownloadListener.Status.DONE
                : IOnDownloadListener.Status.STOPPED, written, ex, tag, headerValues);
    }
}
