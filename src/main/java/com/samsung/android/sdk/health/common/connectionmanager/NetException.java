package com.samsung.android.sdk.health.common.connectionmanager;

/**
 * Failure of a request. httpResCode is the HTTP status, or -1 when there is none; code tells the
 * kind: 0 upload answered, -1 HTTP error, -6 not placed, -7 no client, -8 not initialized, -27 SSL
 * or key store. getException() returns the cause as given; for an HTTP error its message is the
 * server's answer.
 */
public class NetException extends Exception {
    private final int httpResCode;
    private final int code;
    private final Exception exception;

    public NetException(int httpResCode, int code) {
        this(httpResCode, code, null, null);
    }

    public NetException(int httpResCode, int code, String message) {
        this(httpResCode, code, message, null);
    }

    public NetException(int httpResCode, int code, Exception exception) {
        this(httpResCode, code, exception == null ? null : exception.getMessage(), exception);
    }

    public NetException(int httpResCode, int code, String message, Exception exception) {
        super(message, exception);
        this.httpResCode = httpResCode;
        this.code = code;
        this.exception = exception;
    }

    /**
     * A status of 0 or less means no answer came; it is kept as -1.
     */
    public static NetException createNetException(int httpStatus, Exception e) {
        return new NetException(httpStatus > 0 ? httpStatus : -1, -1, e);
    }

    public int getHttpResCode() {
        return httpResCode;
    }

    public int getCode() {
        return code;
    }

    public Exception getException() {
        return exception;
    }
}
