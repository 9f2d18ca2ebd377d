package com.samsung.android.sdk.health.common.connectionmanager;

/**
 * Result of placeRequest, on the main thread. response is the body text; tag is what the caller
 * passed (the API path), reRequest the request body.
 */
public interface IOnResponseListener {
    void onResponseReceived(long requestId, int privateId, Object response, Object tag);

    void onExceptionReceived(long requestId, int privateId, NetException ex, Object tag, Object reRequest);

    void onRequestCancelled(long requestId, int privateId, Object tag, Object reRequest);
}
