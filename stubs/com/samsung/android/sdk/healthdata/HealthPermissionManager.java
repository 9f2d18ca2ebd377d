// Stand-in for the Samsung Health Data SDK's HealthPermissionManager: the SDK is served by no
// registry, and asking for permissions shows S Health's consent screen, a host program. Here the
// user grants every permission asked for; grants are kept per app for the life of the process.
package com.samsung.android.sdk.healthdata;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Grants sit in one static map keyed by the package that store.callerPackage() returns, which
 * throws IllegalStateException while the store is not connected; isPermissionAcquired reads that
 * package's set and requestPermissions adds each asked key to it, both holding the map's lock.
 */
public class HealthPermissionManager {

    private static final Map<String, Set<PermissionKey>> GRANTED = new HashMap<>();

    private final HealthDataStore store;

    public HealthPermissionManager(HealthDataStore store) {
        this.store = store;
    }

    public Map<PermissionKey, Boolean> isPermissionAcquired(Set<PermissionKey> keys) {
        Map<PermissionKey, Boolean> acquired = new HashMap<>();
        synchronized (GRANTED) {
            Set<PermissionKey> granted = granted(store.callerPackage());
            for (PermissionKey key : keys) {
                acquired.put(key, granted.contains(key));
            }
        }
        return acquired;
    }

    public HealthResultHolder<PermissionResult> requestPermissions(Set<PermissionKey> keys) {
        Map<PermissionKey, Boolean> resultMap = new HashMap<>();
        synchronized (GRANTED) {
            Set<PermissionKey> granted = granted(store.callerPackage());
            for (PermissionKey key : keys) {
                granted.add(key);
                resultMap.put(key, Boolean.TRUE);
            }
        }
        return new HealthResultHolder<>(new PermissionResult(resultMap));
    }

    private static Set<PermissionKey> granted(String packageName) {
        Set<PermissionKey> granted = GRANTED.get(packageName);
        if (granted == null) {
            granted = new HashSet<>();
            GRANTED.put(packageName, granted);
        }
        return granted;
    }

    public enum PermissionType {
        READ,
        WRITE
    }

    public static class PermissionKey {
        private final String dataType;
        private final PermissionType permissionType;

        public PermissionKey(String dataType, PermissionType permissionType) {
            this.dataType = dataType;
            this.permissionType = permissionType;
        }

        public String getDataType() {
            return dataType;
        }

        public PermissionType getPermissionType() {
            return permissionType;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof PermissionKey && dataType.equals(((PermissionKey) o).dataType)
                    && permissionType == ((PermissionKey) o).permissionType;
        }

        @Override
        public int hashCode() {
            return dataType.hashCode() * 31 + permissionType.hashCode();
        }
    }

    public static class PermissionResult extends HealthResultHolder.BaseResult {
        private final Map<PermissionKey, Boolean> resultMap;

        PermissionResult(Map<PermissionKey, Boolean> resultMap) {
            super(STATUS_SUCCESSFUL);
            this.resultMap = resultMap;
        }

        public Map<PermissionKey, Boolean> getResultMap() {
            return resultMap;
        }
    }
}
