// Stand-in for the Samsung Health Data SDK's HealthResultHolder: the SDK is served by no
// registry. The result is ready when the holder is made; await returns it and a listener gets it
// posted to the main looper, as an asynchronous answer from S Health.
package com.samsung.android.sdk.healthdata;

import android.os.Handler;
import android.os.Looper;

public class HealthResultHolder<T extends HealthResultHolder.BaseResult> {

    private final T result;

    HealthResultHolder(T result) {
        this.result = result;
    }

    public T await() {
        return result;
    }

    public void setResultListener(final ResultListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result);
            }
        });
    }

    public interface ResultListener<T extends BaseResult> {
        void onResult(T result);
    }

    public static class BaseResult {
        public static final int STATUS_SUCCESSFUL = 1;

        private final int status;

        BaseResult(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }
}
