package com.samsung.android.sdk.health.common.connectionmanager;

import android.os.AsyncTask;

import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Runs one request off the main thread (doInBackground2) and hands its response to the request's
 * listener on the main thread: a NetException to onExceptionReceived, anything else to
 * onResponseReceived.
 */
abstract class AbstractASyncTask extends AsyncTask<RequestParamameters, Void, RequestParamameters> {
    protected HttpClientManager httpClientManager;
    /** Decides demo mode; none is set, so requests are sent. */
    protected CacheManager cacheManager;

    protected AbstractASyncTask(ConnectionManager connectionManager, RequestParamameters netParams) {
        this.httpClientManager = connectionManager.getHttpClientManager();
    }

    protected abstract RequestParamameters doInBackground2(RequestParamameters... params);

    @Override
    protected RequestParamameters doInBackground(RequestParamameters... params) {
        return doInBackground2(params);
    }

    protected HttpContext getHttpContext() {
        return new BasicHttpContext();
    }

    @Override
    protected void onPostExecute(RequestParamameters result) {
        IOnResponseListener listener = result.getListener();
        Object response = result.getResponse();
        if (response instanceof NetException) {
            listener.onExceptionReceived(result.getRequestId(), result.getPrivateId(), (NetException) response,
                    result.getTag(), result.getReRequest());
        } else {
            listener.onResponseReceived(result.getRequestId(), result.getPrivateId(), response, result.getTag());
        }
    }
}
