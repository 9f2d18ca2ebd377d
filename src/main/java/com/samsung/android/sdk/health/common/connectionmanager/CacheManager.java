package com.samsung.android.sdk.health.common.connectionmanager;

/**
 * Source of the execution mode of a request task; without one, requests are sent.
 */
interface CacheManager {
    ExecutionMode getExecutionMode();
}
