// Stand-in for the Samsung Health Data SDK's HealthDataService: the SDK is served by no
// registry. It names this stand-in's version.
package com.samsung.android.sdk.healthdata;

import android.content.Context;

public class HealthDataService {

    /**
     * Nothing to set up: the stores of this process hold the records themselves.
     */
    public void initialize(Context context) {
    }

    public String getVersionName() {
        return "1.0.0";
    }

    public int getVersionCode() {
        return 1000000;
    }
}
