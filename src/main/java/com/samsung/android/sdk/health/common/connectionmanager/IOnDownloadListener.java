package com.samsung.android.sdk.health.common.connectionmanager;

import java.util.HashMap;

/**
 * Progress and result of download. size is the total at STARTED (-1 if unknown), the bytes
 * written so far at ONGOING and DONE; STOPPED carries the failure. headerValues are the response
 * headers.
 */
public interface IOnDownloadListener {
    enum Status {
        IDLE, STARTED, ONGOING, DONE, STOPPED
    }

    void onDownload(long requestId, int privateId, Status status, long size, NetException ex, Object tag,
            HashMap<String, String[]> headerValues);
}
