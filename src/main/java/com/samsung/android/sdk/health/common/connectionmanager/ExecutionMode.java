package com.samsung.android.sdk.health.common.connectionmanager;

/**
 * DEMO answers requests without sending them.
 */
enum ExecutionMode {
    NORMAL, DEMO
}
