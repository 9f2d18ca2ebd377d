package com.lanmedex.kiqplan.slimandtrim;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.lanmedex.connect.service.LanmedexBleService;
import com.lanmedex.kiqplan.slimandtrim.integration.ServiceIntegrationHandlerFactory;
import com.lanmedex.kiqplan.slimandtrim.standin.SHealthServer;
import com.lanmedex.kiqplan.slimandtrim.standin.SamsungAccountService;
import com.samsung.android.sdk.health.service.Util;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * The Android host's part of a run: starts KiqplanActivity with its Bluetooth service bound and
 * calls plug-ins the way Cordova's JS bridge does.
 */
public class AppHost {

    public final ActivityController<KiqplanActivity> controller;
    public final KiqplanActivity activity;
    public final LanmedexBleService bleService;

    /**
     * A new process for the app: the static registry of ServiceIntegrationHandlerFactory starts
     * empty.
     */
    public AppHost() {
        try {
            for (String name : new String[] {"sServiceHandlers", "sAvailableHandlersList"}) {
                Field field = ServiceIntegrationHandlerFactory.class.getDeclaredField(name);
                field.setAccessible(true);
                Object registry = field.get(null);
                if (registry instanceof Map) {
                    ((Map<?, ?>) registry).clear();
                } else {
                    ((Collection<?>) registry).clear();
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Application application = RuntimeEnvironment.getApplication();
        ServiceController<LanmedexBleService> service = Robolectric.buildService(LanmedexBleService.class).create();
        bleService = service.get();
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(application, LanmedexBleService.class),
                new ComponentName(application, LanmedexBleService.class),
                bleService.onBind(new Intent(application, LanmedexBleService.class)));
        controller = Robolectric.buildActivity(KiqplanActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /**
     * Installs S Health (com.sec.android.app.shealth) in the given version; call it before the
     * host starts, as the plug-ins look for it when they load.
     */
    public static void installSHealth(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.sec.android.app.shealth";
        info.versionCode = versionCode;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Installs the Samsung account app (com.osp.app.signin, played by SamsungAccountService) at a
     * version answered through its bound service, signs the given account in, and gives the app's
     * service to the bind that ShealthServiceManager makes; call it before the host starts.
     */
    public static void installSamsungAccount(String accountName) {
        Application application = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = SamsungAccountService.ACCOUNT_TYPE;
        info.versionName = "2.0.00.00";
        shadowOf(application.getPackageManager()).installPackage(info);
        shadowOf(AccountManager.get(application)).addAccount(new Account(accountName, SamsungAccountService.ACCOUNT_TYPE));
        Intent bind = new Intent("com.msc.action.samsungaccount.REQUEST_SERVICE").setPackage(SamsungAccountService.ACCOUNT_TYPE);
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(SamsungAccountService.ACCOUNT_TYPE, SamsungAccountService.class.getName()),
                Robolectric.setupService(SamsungAccountService.class).onBind(bind));
    }

    /**
     * Starts the S Health server stand-in on a free port of this machine and points the client at
     * it: the SDK's DEV1 host, which the build's hosts file maps here, and the port in shealth.port.
     */
    public static SHealthServer startSHealthServer() throws Exception {
        SHealthServer server = SHealthServer.start(0);
        System.setProperty("shealth.port", String.valueOf(server.port()));
        Util.setEndpointAddress(Util.EndpointAddress.DEV1);
        return server;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public CordovaWebView appView() {
        try {
            Field field = CordovaActivity.class.getDeclaredField("appView");
            field.setAccessible(true);
            return (CordovaWebView) field.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public CordovaPlugin plugin(String name) {
        return appView().getPluginManager().getPlugin(name);
    }

    /**
     * Executes an action as the bridge does and returns the context that collects its replies.
     */
    public Replies execute(String pluginName, String action, String jsonArgs) throws JSONException {
        Replies replies = new Replies();
        boolean handled = plugin(pluginName).execute(action, new JSONArray(jsonArgs), replies);
        replies.handled = handled;
        idle();
        return replies;
    }

    /**
     * A callback context that keeps every reply sent to it.
     */
    public static class Replies extends CallbackContext {
        public final List<PluginResult> results = new ArrayList<>();
        public boolean handled;

        public Replies() {
            super("callback", null);
        }

        @Override
        public void sendPluginResult(PluginResult pluginResult) {
            synchronized (results) {
                results.add(pluginResult);
            }
        }

        public PluginResult last() {
            synchronized (results) {
                return results.isEmpty() ? null : results.get(results.size() - 1);
            }
        }

        public String lastMessage() {
            PluginResult result = last();
            return result == null ? null : result.getMessage();
        }

        /** The last reply's message, a string reply without its JSON quotes. */
        public String lastText() {
            PluginResult result = last();
            if (result == null) {
                return null;
            }
            return result.getMessageType() == PluginResult.MESSAGE_TYPE_STRING ? result.getStrMessage() : result.getMessage();
        }

        public boolean lastOk() {
            return last() != null && last().getStatus() == PluginResult.Status.OK.ordinal();
        }
    }
}
