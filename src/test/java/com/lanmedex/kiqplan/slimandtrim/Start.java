package com.lanmedex.kiqplan.slimandtrim;

import com.lanmedex.kiqplan.slimandtrim.standin.SHealthServer;

import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/**
 * The start: runs KiqplanActivity under Robolectric (the Android host), then executes one
 * plug-in action given by -Dstart.plugin, -Dstart.action and -Dstart.args (a JSON array) and
 * prints every reply. -Dstart.manufacturer sets Build.MANUFACTURER; -Dstart.login=<user> first
 * logs the user in to S Health v1 ("shealth"). See the README for the commands.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        String plugin = System.getProperty("start.plugin", "BluetoothPlugin");
        String action = System.getProperty("start.action", "getPairedDevice");
        String args = System.getProperty("start.args", "[]");
        String login = System.getProperty("start.login");
        if (System.getProperty("start.manufacturer") != null) {
            ShadowBuild.setManufacturer(System.getProperty("start.manufacturer"));
        }

        AppHost.installSHealth(4000001);
        AppHost.installSamsungAccount("user@example.com");
        SHealthServer server = AppHost.startSHealthServer();
        AppHost host = new AppHost();
        if (login != null) {
            run(host, "ServiceIntegrationPlugin", "requestServiceLogin", "[\"shealth\",\"" + login + "\"]");
        }
        run(host, plugin, action, args);
        server.stop();
    }

    /** Executes an action and prints its replies once they have stopped coming. */
    private static void run(AppHost host, String plugin, String action, String args) throws Exception {
        AppHost.Replies replies = host.execute(plugin, action, args);
        int seen = -1;
        for (int i = 0; i < 50 && (replies.results.isEmpty() || replies.results.size() != seen); i++) {
            seen = replies.results.size();
            Thread.sleep(100);
            AppHost.idle();
        }
        System.out.println(String.format("%s.%s %s handled=%s", plugin, action, args, replies.handled));
        for (PluginResult result : replies.results) {
            System.out.println(String.format("reply %s: %s", PluginResult.StatusMessages[result.getStatus()], result.getMessage()));
        }
    }
}
