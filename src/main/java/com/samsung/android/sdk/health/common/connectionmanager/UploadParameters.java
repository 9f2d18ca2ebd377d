/*
 * Holds one file upload as ConnectionManager.upload builds it: target URL, file path, names,
 * headers and the listener with its tag. All fields but response are fixed at construction; the
 * upload task records its outcome later through setResponse.
 */
package com.samsung.android.sdk.health.common.connectionmanager;

import java.util.HashMap;

/**
 * One upload and, once the task has run, its result NetException.
 */
class UploadParameters {
    private final long requestId;
    private final int privateId;
    private final IOnUploadListener listener;
    private final String url;
    private final String completeFilePath;
    private final Object tag;
    private final String fileName;
    private final String entityName;
    /**
     * A copy without Content-Type and Content-Encoding, or null when the caller gave no headers.
     */
    private final HashMap<String, String[]> setHeadervalues;
    /**
     * Null until the upload task records its outcome; the only field that changes after
     * construction.
     */
    private Object response;

    UploadParameters(long requestId, int privateId, IOnUploadListener listener, String url, String completeFilePath,
            Object tag, String fileName, String entityName, HashMap<String, String[]> setHeadervalues) {
        this.requestId = requestId;
        this.privateId = privateId;
        this.listener = listener;
        this.url = url;
        this.completeFilePath = completeFilePath;
        this.tag = tag;
        this.fileName = fileName;
        this.entityName = entityName;
        this.setHeadervalues = setHeadervalues;
    }

    long getRequestId() {
        return requestId;
    }

    int getPrivateId() {
        return privateId;
    }

    IOnUploadListener getListener() {
        return listener;
    }

    String getUrl() {
        return url;
    }

    String getCompleteFilePath() {
        return completeFilePath;
    }

    Object getTag() {
        return tag;
    }

    String getFileName() {
        return fileName;
    }

    String getEntityName() {
        return entityName;
    }

    HashMap<String, String[]> getSetHeadervalues() {
        return setHeadervalues;
    }

    Object getResponse() {
        return response;
    }

    void setResponse(Object response) {
        this.response = response;
    }
}
