/*
 * Binds KiqplanService locally and plays its client against a fake tracker: a main-looper Handler
 * is installed as the service's activity handler and keeps a copy of every message it gets. The
 * test then calls the service in a client's order: scan, stop, connect, discover services and
 * characteristics, enable a notification, read, write. After each call, received() idles the
 * looper and picks out the messages of one type, so each step checks its own reply. Values come
 * back hex-encoded, read from the last LANMEDEX_DATA message.
 */
package com.lanmedex.kiqplan.slimandtrim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanmedex.connect.FakeLanmedexDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * KiqplanService bound by a client of its package that hands it a Handler, as the service expects;
 * the test plays that client against a device stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class KiqplanServiceTest {

    private final List<Message> messages = new ArrayList<>();
    private KiqplanService service;

    /**
     * Idles first, so replies posted by the service and the fake device have arrived before
     * filtering.
     */
    private List<Message> received(int what) {
        AppHost.idle();
        List<Message> found = new ArrayList<>();
        for (Message message : messages) {
            if (message.what == what) {
                found.add(message);
            }
        }
        return found;
    }

    private String lastData() {
        // The newest data message, so an earlier reply does not satisfy a later check.
        List<Message> data = received(KiqplanService.LANMEDEX_DATA);
        return data.get(data.size() - 1).getData().getString(KiqplanService.EXTRA_LANMEDEX_DATA);
    }

    @Test
    public void clientScansConnectsAndExchangesDataAsHex() throws Exception {
        FakeLanmedexDevice tracker = new FakeLanmedexDevice("orb-o-0123456789");
        KiqplanService.LocalBinder binder = (KiqplanService.LocalBinder) Robolectric.setupService(KiqplanService.class).onBind(new Intent());
        service = binder.getService();
        service.setActivityHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                // Copied because the looper recycles the original message once handleMessage
                // returns.
                Message copy = Message.obtain(message);
                messages.add(copy);
                if (message.what == KiqplanService.LANMEDEX_START_SCAN) {
                    // The client answers the service's scan-start request from inside the handler,
                    // as a bound client would.
                    service.scanCallback(false);
                }
            }
        });

        service.scan(Collections.singletonList(FakeLanmedexDevice.SETUP), true);
        AppHost.idle();
        BluetoothAdapter adapter = tracker.adapter;
        // Polls for up to 100 × 10 ms until the service has registered its LE scan callback.
        for (int i = 0; i < 100 && shadowOf(adapter).getLeScanCallbacks().isEmpty(); i++) {
            Thread.sleep(10);
        }
        // Delivers the tracker through the legacy LE callback, with no scan record.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(tracker.device, -50, null);
        service.scan(null, false);
        // The found device travels in the message's extras as a parcelable.
        BluetoothDevice found = received(KiqplanService.LANMEDEX_DEVICE_FOUND_MSG).get(0).getData().getParcelable(BluetoothDevice.EXTRA_DEVICE);
        assertEquals(tracker.device.getAddress(), found.getAddress());

        service.connect(found, false);
        assertEquals(1, received(KiqplanService.LANMEDEX_CONNECT).size());
        service.discoverServices(found);
        assertEquals(1, received(KiqplanService.LANMEDEX_SERVICE_DISCOVERY).size());
        service.discoverCharacteristics(found, FakeLanmedexDevice.SETUP.toString());
        assertEquals(FakeLanmedexDevice.SETUP.toString(),
                received(KiqplanService.LANMEDEX_SERVICE_DISCOVERY_SPEC).get(0).getData().getString(KiqplanService.EXTRA_SERVICE));

        // Turning on DATA writes 01 00 to its descriptor, which shows in the trace; this tracker
        // has no push stream, so nothing follows.
        service.notifyValue(found, FakeLanmedexDevice.SETUP.toString(), FakeLanmedexDevice.DATA.toString());
        assertEquals(1, received(KiqplanService.LANMEDEX_NOTIFICATION_DONE).size());
        assertTrue(tracker.trace.contains("D ff02 0100"));

        service.readValue(found, FakeLanmedexDevice.BATTERY.toString(), FakeLanmedexDevice.LEVEL.toString());
        // The battery level 80 comes back as the hex string "50".
        assertEquals("50", lastData());

        // Writing 53 01 to CMD makes the fake device send its configuration on DATA, so the last
        // data is that configuration in hex and its UUID is DATA.
        service.writeValue(found, FakeLanmedexDevice.SETUP.toString(), FakeLanmedexDevice.CMD.toString(), "5301", "false");
        assertEquals(FakeLanmedexDevice.hex(tracker.config), lastData());
        Message config = received(KiqplanService.LANMEDEX_DATA).get(received(KiqplanService.LANMEDEX_DATA).size() - 1);
        assertEquals(FakeLanmedexDevice.DATA.toString(), config.getData().getString(KiqplanService.EXTRA_LANMEDEX_UUID));
        assertTrue(tracker.trace.contains("W ff08 5301"));
    }
}
