package com.samsung.android.sdk.health.common.connectionmanager;

/**
 * Extra parameters of a placed request; the requests of this SDK pass none.
 */
public class RequestParam {
}
