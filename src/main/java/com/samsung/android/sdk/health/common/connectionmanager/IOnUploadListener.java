package com.samsung.android.sdk.health.common.connectionmanager;

/**
 * Progress and result of upload. size is the file size at STARTED and DONE, the bytes sent so far
 * at ONGOING and STOPPED.
 */
public interface IOnUploadListener {
    enum Status {
        IDLE, STARTED, ONGOING, DONE, STOPPED
    }

    class UploadProgressStatus {
        public Status status;
        public long sizeUploaded;
    }

    void onUpload(long requestId, int privateId, Status status, long size, NetException ex, Object tag,
            Object response);
}
