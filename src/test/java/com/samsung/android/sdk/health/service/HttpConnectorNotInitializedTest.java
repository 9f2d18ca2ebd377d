package com.samsung.android.sdk.health.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.samsung.android.sdk.health.common.connectionmanager.NetException;

import java.util.HashMap;

import org.junit.Test;

/**
 * Runs without Robolectric: its class loader is then its own, so no other test's initialize has
 * registered the manager (Robolectric shares one loader between its test classes).
 */
public class HttpConnectorNotInitializedTest {
    @Test
    public void requestBeforeInitializeFailsWithCodeMinus8() {
        try {
            new HttpConnector(null, "/platform/workout/getWalkingInfo", new HashMap<String, String>(), "{}", null);
            fail("request placed without initialize");
        } catch (NetException e) {
            assertEquals(-8, e.getCode());
        }
    }
}
