// Stand-in for the Samsung Health Data SDK's HealthDeviceManager: the SDK is served by no
// registry. The local device gets one uuid for the life of the process.
package com.samsung.android.sdk.healthdata;

import java.util.UUID;

public class HealthDeviceManager {

    private static final HealthDevice LOCAL_DEVICE = new HealthDevice(UUID.randomUUID().toString());

    public HealthDeviceManager(HealthDataStore store) {
    }

    public HealthDevice getLocalDevice() {
        return LOCAL_DEVICE;
    }
}
