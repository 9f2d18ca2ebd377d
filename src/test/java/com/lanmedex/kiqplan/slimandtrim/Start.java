package com.lanmedex.kiqplan.slimandtrim;

import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs KiqplanActivity under Robolectric (the Android host), then executes one
 * plug-in action given by -Dstart.plugin, -Dstart.action and -Dstart.args (a JSON array) and
 * prints every reply. See the README for the command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        String plugin = System.getProperty("start.plugin", "BluetoothPlugin");
        String action = System.getProperty("start.action", "getPairedDevice");
        String args = System.getProperty("start.args", "[]");

        AppHost.installSHealth(4000001);
        AppHost host = new AppHost();
        AppHost.Replies replies = host.execute(plugin, action, args);
        for (int i = 0; i < 50 && replies.results.isEmpty(); i++) {
            Thread.sleep(100);
            AppHost.idle();
        }
        System.out.println(String.format("%s.%s %s handled=%s", plugin, action, args, replies.handled));
        for (PluginResult result : replies.results) {
            System.out.println(String.format("reply %s: %s", PluginResult.StatusMessages[result.getStatus()], result.getMessage()));
        }
    }
}
