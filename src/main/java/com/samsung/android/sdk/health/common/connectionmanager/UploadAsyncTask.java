/*
 * Runs one multipart file upload over HTTP POST in the background and reports its progress and
 * outcome to the request's IOnUploadListener. doInBackground builds the request from the
 * UploadParameters given at construction and sends it through the ConnectionManager's HTTP client,
 * storing a NetException as the response. While the body is written, the UploadMultipartEntity
 * calls back into transferred, which publishes progress and sets the uploadComplete flag.
 * onPostExecute or onCancelled then tells the ConnectionManager the task is finished and sends a
 * final DONE or STOPPED to the listener. pauseUpload, resumeUpload and stopUpload act on the live
 * entity and request from other threads.
 */
package com.samsung.android.sdk.health.common.connectionmanager;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.protocol.BasicHttpContext;
import org.json.JSONException;
import org.json.JSONObject;

class UploadAsyncTask extends AsyncTask<UploadParameters, IOnUploadListener.UploadProgressStatus, UploadParameters> implements
        UploadUpdateListener {

    /**
     * The request and entity are kept in fields so stopUpload, pauseUpload and resumeUpload can
     * reach them from other threads; both stay null until doInBackground builds them.
     */
    private HttpPost httppost = null;
    private UploadMultipartEntity entity = null;
    private BasicHttpContext context = null;
    private HttpResponse httpresponse = null;
    private UploadParameters uploadparameters = null;
    private ConnectionManager connectionmanager = null;
    private HttpClientManager httpClientManager = null;

    /**
     * Last byte count below the file size seen by transferred; it is not raised to the total when
     * the upload completes, so STOPPED reports the partial count.
     */
    private long uploadedBytes = 0;
    private long totalSize = 0;
    /**
     * Set by transferred once the sent count reaches totalSize; it decides between DONE and
     * STOPPED in both completion callbacks.
     */
    private boolean uploadComplete = false;
    /**
     * Set by the stopUpload thread just before cancel, so onCancelled can report the reason the
     * caller gave.
     */
    private NetException cancelledException = null;
    /**
     * Server reply after key removal and reformatting; it is passed to every listener call and
     * stays null until a reply body is read.
     */
    private String responseBody = null;

    protected UploadAsyncTask(ConnectionManager connectionmanager, UploadParameters uploadparameters) {
        this.connectionmanager = connectionmanager;
        this.uploadparameters = uploadparameters;

        httpClientManager = this.connectionmanager.getHttpClientManager();
        context = new BasicHttpContext();
    }

    @Override
    protected UploadParameters doInBackground(UploadParameters... params) {
        int responseCode = -1;
        StringBuffer response = new StringBuffer();
        // A missing path returns null before any request is built, and onPostExecute then uses the
        // stored parameters instead.
        if (uploadparameters.getCompleteFilePath() == null) {
            return null;
        }
        HashMap<String, String[]> hdSetHeaderValues = params[0].getSetHeadervalues();
        if (httpClientManager == null) {
            params[0].setResponse(new NetException(-1, -7));
            return params[0];
        }
        File f = new File(params[0].getCompleteFilePath());
        // File.length() gives 0 for a missing file, and with totalSize 0 the first transferred
        // call marks the upload complete.
        totalSize = f.length();
        try {
            if (uploadparameters.getCompleteFilePath() == null || uploadparameters.getCompleteFilePath().length() == 0) {
                return null;
            }
            httppost = new HttpPost(uploadparameters.getUrl());
            // A key may carry several values, each added as its own header; a null array adds the
            // key once with a null value, and null keys are skipped.
            if (hdSetHeaderValues != null) {
                for (Map.Entry<String, String[]> me : hdSetHeaderValues.entrySet()) {
                    String key = me.getKey();
                    if (key != null) {
                        String[] values = me.getValue();
                        if (values == null) {
                            httppost.addHeader(key, null);
                        } else {
                            for (int k = 0; k < values.length; k++) {
                                httppost.addHeader(key, values[k]);
                            }
                        }
                    }
                }
            }

            // The entity reports sent bytes back through this task's transferred method.
            entity = new UploadMultipartEntity(this);
            FileBody fileBody;
            // Without a file name the FileBody takes its defaults from the File itself.
            if (uploadparameters.getFileName() != null) {
                fileBody = new FileBody(f, uploadparameters.getFileName(), "application/octet-stream", null);
            } else {
                fileBody = new FileBody(f);
            }

            // Part name of the file; "file" when none is given
            if (uploadparameters.getEntityName() != null) {
                entity.addPart(uploadparameters.getEntityName(), fileBody);
            } else {
                entity.addPart("file", fileBody);
            }
            httppost.setEntity(entity);

            // STARTED is published before the request is sent, so the listener hears of it even if
            // execute later fails.
            IOnUploadListener.UploadProgressStatus progressstatus = new IOnUploadListener.UploadProgressStatus();
            progressstatus.status = IOnUploadListener.Status.STARTED;
            progressstatus.sizeUploaded = totalSize;
            publishProgress(progressstatus);

            if (httpClientManager.getHttpClient() == null) {
                uploadparameters.setResponse(new NetException(-1, -7));
                return uploadparameters;
            }
            // Execute blocks while the body is written and the reply status is read; after
            // cancel(true) from stopUpload, onCancelled reports instead of onPostExecute.
            httpresponse = httpClientManager.getHttpClient().execute(httppost, context);
            responseCode = httpresponse.getStatusLine().getStatusCode();
            HttpEntity httpEntity = httpresponse.getEntity();
            // The body is read as UTF-8 line by line and joined without line breaks.
            if (httpEntity != null) {
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(httpEntity.getContent(), "utf-8"));
                try {
                    String strLine = null;
                    while ((strLine = in.readLine()) != null) {
                        response.append(strLine);
                    }
                } finally {
                    in.close();
                }
                responseBody = response.toString();

                // A JSON reply loses three keys and then gets line breaks around braces and after
                // commas: {"a":1,"b":2} becomes a newline, {, a newline, "a":1, a comma and
                // newline, "b":2, a newline and }. A non-JSON body throws JSONException and keeps
                // its raw text.
                try {
                    JSONObject json = new JSONObject(responseBody);
                    json.remove("httpStatus");
                    json.remove("resource");
                    json.remove("requestId");
                    responseBody = json.toString();
                    responseBody = responseBody.replaceAll("\\{", "\n\\{\n").replaceAll("\\,", "\\,\n")
                            .replaceAll("\\}", "\n\\}");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Any status other than 200, even another 2xx status, is stored as an error carrying
            // the status, -1 and the body.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                uploadparameters.setResponse(new NetException(responseCode, -1, responseBody));
                return uploadparameters;
            }
        } catch (ClientProtocolException e) {
            // responseCode is still -1 when the failure comes before a status line is read.
            uploadparameters.setResponse(NetException.createNetException(responseCode, e));
            return uploadparameters;

        } catch (IOException e) {
            uploadparameters.setResponse(NetException.createNetException(responseCode, e));
            return uploadparameters;
        }

        // Reached only on HTTP 200; the 0 passed here is the code onPostExecute tests for DONE.
        uploadparameters.setResponse(new NetException(httpresponse.getStatusLine().getStatusCode(),
                0, responseBody));
        return uploadparameters;
    }

    @Override
    protected void onProgressUpdate(IOnUploadListener.UploadProgressStatus... uploadprogressstatus) {
        // Runs on the UI thread; STARTED reports totalSize, and every other status is reported as
        // ONGOING with the published byte count.
        if (uploadparameters.getListener() != null) {
            if (uploadprogressstatus[0].status == IOnUploadListener.Status.STARTED) {
                uploadparameters.getListener().onUpload(uploadparameters.getRequestId(),
                        uploadparameters.getPrivateId(), IOnUploadListener.Status.STARTED, totalSize, null, uploadparameters.getTag(), responseBody);
            } else {
                uploadparameters.getListener().onUpload(uploadparameters.getRequestId(),
                        uploadparameters.getPrivateId(), IOnUploadListener.Status.ONGOING,
                        uploadprogressstatus[0].sizeUploaded, null, uploadparameters.getTag(), responseBody);
            }
        }
    }

    @Override
    protected void onPostExecute(UploadParameters result) {
        // null comes back only when the file path is missing.
        if (result == null) {
            result = uploadparameters;
        }
        // The manager is notified before the listener, whatever the outcome.
        connectionmanager.uploadTaskCompleted(result.getRequestId());
        // A response that is not a NetException produces no listener call at all.
        Object obj = result.getResponse();
        if (obj instanceof NetException) {
            NetException NE = (NetException) obj;
            // DONE needs both code 0 and the full size seen by transferred; for example, HTTP 200
            // with transferred having reached only 400 of 1000 bytes gives STOPPED with 400.
            if (NE.getCode() == 0 && uploadComplete) {
                result.getListener().onUpload(result.getRequestId(), result.getPrivateId(), IOnUploadListener.Status.DONE, totalSize, NE, result.getTag(), responseBody);
            } else {
                result.getListener().onUpload(result.getRequestId(), result.getPrivateId(), IOnUploadListener.Status.STOPPED,
                        uploadedBytes, NE, result.getTag(), responseBody);
            }
        }
    }

    @Override
    protected void onCancelled(UploadParameters result) {
        // AsyncTask calls this instead of onPostExecute after cancel; a cancel that lands after
        // every byte was sent still reports DONE, then the stopUpload reason is preferred over the
        // stored response.
        connectionmanager.uploadTaskCompleted(uploadparameters.getRequestId());
        if (uploadComplete) {
            uploadparameters.getListener().onUpload(uploadparameters.getRequestId(), uploadparameters.getPrivateId(),
                    IOnUploadListener.Status.DONE, totalSize, (NetException) uploadparameters.getResponse(), uploadparameters.getTag(), responseBody);
        } else if (cancelledException != null) {
            uploadparameters.getListener().onUpload(uploadparameters.getRequestId(), uploadparameters.getPrivateId(),
                    IOnUploadListener.Status.STOPPED, uploadedBytes, cancelledException, uploadparameters.getTag(), responseBody);
        } else {
            uploadparameters.getListener().onUpload(uploadparameters.getRequestId(), uploadparameters.getPrivateId(),
                    IOnUploadListener.Status.STOPPED, uploadedBytes, (NetException) uploadparameters.getResponse(), uploadparameters.getTag(), responseBody);
        }
    }

    protected UploadParameters getUploadparameters() {
        return uploadparameters;
    }

    @Override
    public void transferred(long num) {
        // With totalSize 1000, a call with 400 publishes ONGOING 400, while 1000 only sets
        // uploadComplete and publishes nothing. It runs on the uploading thread, so progress
        // reaches the listener through publishProgress.
        if (num >= totalSize) {
            uploadComplete = true;
        } else {
            uploadedBytes = num;
            IOnUploadListener.UploadProgressStatus progressstatus = new IOnUploadListener.UploadProgressStatus();
            progressstatus.status = IOnUploadListener.Status.ONGOING;
            progressstatus.sizeUploaded = num;
            publishProgress(progressstatus);
        }
    }

    /**
     * Not raised to the total on completion, so after a finished upload it holds the last partial
     * count.
     */
    protected long getUploadedSize() {
        return uploadedBytes;
    }

    /**
     * Both pause and resume lock on the task and do nothing before doInBackground has built the
     * entity.
     */
    protected synchronized void pauseUpload() {
        if (entity != null) {
            entity.pauseUpload();
        }
    }

    protected synchronized void resumeUpload() {
        if (entity != null) {
            entity.resumeUpload();
        }
    }

    /**
     * The abort and cancel run on a new thread so the caller does not wait on them;
     * cancelledException is set before cancel so onCancelled can read it.
     */
    protected void stopUpload(NetException ex) {
        final NetException temp = ex;
        // Abort the request on a separate thread, then cancel the task
        new Thread() {
            @Override
            public void run() {
                if (httppost != null) {
                    httppost.abort();
                }
                cancelledException = temp;
                cancel(true);
            }
        }.start();
    }
}
