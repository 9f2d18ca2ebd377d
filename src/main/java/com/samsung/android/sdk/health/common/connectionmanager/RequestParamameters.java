/*
 * Carries one request from ConnectionManager.placeRequest into its task and back. The constructor
 * fixes its id, method, URL, body entity, headers, listener, tag and reRequest; the task later
 * stores the outcome with setResponse. AbstractASyncTask.onPostExecute reads getResponse and sends
 * a NetException to onExceptionReceived and anything else to onResponseReceived.
 */
package com.samsung.android.sdk.health.common.connectionmanager;

import java.util.HashMap;

import org.apache.http.HttpEntity;

/**
 * One placed request and, once the task has run, its response: the body String or a NetException.
 */
class RequestParamameters {
    private final long requestId;
    private final int privateId;
    private final MethodType methodType;
    private final String url;
    /**
     * Null for GET requests and for requests with no body.
     */
    private final HttpEntity httpEntity;
    private final HashMap<String, String[]> setHeadervalues;
    private final IOnResponseListener listener;
    private final Object tag;
    /**
     * The original body object, handed back to onExceptionReceived together with the tag.
     */
    private final Object reRequest;
    /**
     * Null until the task sets it; the only field that changes after construction.
     */
    private Object response;

    RequestParamameters(long requestId, int privateId, MethodType methodType, String url, HttpEntity httpEntity,
            HashMap<String, String[]> setHeadervalues, IOnResponseListener listener, Object tag, Object reRequest) {
        this.requestId = requestId;
        this.privateId = privateId;
        this.methodType = methodType;
        this.url = url;
        this.httpEntity = httpEntity;
        this.setHeadervalues = setHeadervalues;
        this.listener = listener;
        this.tag = tag;
        this.reRequest = reRequest;
    }

    long getRequestId() {
        return requestId;
    }

    int getPrivateId() {
        return privateId;
    }

    MethodType getMethodType() {
        return methodType;
    }

    String getUrl() {
        return url;
    }

    HttpEntity getHttpEntity() {
        return httpEntity;
    }

    HashMap<String, String[]> getSetHeadervalues() {
        return setHeadervalues;
    }

    IOnResponseListener getListener() {
        return listener;
    }

    Object getTag() {
        return tag;
    }

    Object getReRequest() {
        return reRequest;
    }

    /**
     * No request of this SDK asks for demo mode.
     */
    boolean isOneTimeDemoMode() {
        return false;
    }

    Object getResponse() {
        return response;
    }

    void setResponse(Object response) {
        this.response = response;
    }
}
