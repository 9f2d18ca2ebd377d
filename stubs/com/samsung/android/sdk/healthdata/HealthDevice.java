// Stand-in for the Samsung Health Data SDK's HealthDevice: the SDK is served by no registry.
package com.samsung.android.sdk.healthdata;

public class HealthDevice {

    private final String uuid;

    HealthDevice(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }
}
