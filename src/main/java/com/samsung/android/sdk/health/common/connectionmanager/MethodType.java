/*
 * HTTP method of a placed request; GET never carries a body.
 */
package com.samsung.android.sdk.health.common.connectionmanager;

public enum MethodType {
    POST, GET
}
