package com.samsung.android.sdk.health.common.connectionmanager;

interface UploadUpdateListener {
    /**
     * @param num bytes of the request body written so far
     */
    void transferred(long num);
}
