// Stand-in for the Samsung Health Data SDK's HealthData: the SDK is served by no registry. One
// record's values by column name, as an app hands them to an insert.
package com.samsung.android.sdk.healthdata;

import java.util.LinkedHashMap;
import java.util.Map;

public class HealthData {

    final Map<String, Object> values = new LinkedHashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putFloat(String key, float value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void setSourceDevice(String deviceUuid) {
        values.put("deviceuuid", deviceUuid);
    }
}
