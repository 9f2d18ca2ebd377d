package com.lanmedex.kiqplan.slimandtrim.integration.shealth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Answers S Health's request for partner-app information with this app's name, type, start action,
 * id and icon. Nothing else is broadcast.
 */
public class SHealthInfoReceiver extends BroadcastReceiver {

    static final String TAG = SHealthInfoReceiver.class.getSimpleName();
    private static final String KIQPLAN_SHEALTH_PACKAGE = "com.lanmedex.kiqplan.fithealthy";
    private static final String KIQPLAN_SHEALTH_ACTION = "com.lanmedex.kiqplan.fithealthy.action.START";
    private static final String KIQPLAN_SAMSUNG_APP_ID = "SAMSUNG_APP_ID_PLACEHOLDER";
    private static final int KIQPLAN_SAMSUNG_APP_TYPE = 2;
    private static final String KIQPLAN_SAMSUNG_APP_ICON = "icon";
    private static final String SHEALTH_PACKAGE = "com.sec.android.app.shealth";
    private static final String SHEALTH_REQUEST_INFO_INTENT =
            "com.sec.shealth.request.package.information";
    private static final String SHEALTH_SEND_INFO_INTENT =
            "com.sec.shealth.send.package.information";

    @Override
    public void onReceive(Context context, Intent intent) {
        PackageManager pm = context.getApplicationContext().getPackageManager();
        String packageName = context.getPackageName();

        String action = intent.getAction();
        // Only the request action is handled. Any other action is ignored without logging.
        if (SHEALTH_REQUEST_INFO_INTENT.equals(action)) {
            Log.d(TAG, "Received SHealth Info broadcast");

            // Only the build whose package id equals KIQPLAN_SHEALTH_PACKAGE replies. Other builds
            // that share this receiver log the request and send nothing.
            if (KIQPLAN_SHEALTH_PACKAGE.equals(packageName)) {

                Log.d(TAG, String.format("Responding to SHealth Info broadcast for package [%s]", packageName));

                // This default label is sent whenever the package lookup below fails.
                String appName = "Kiqplan";
                try {
                    ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
                    appName = pm.getApplicationLabel(applicationInfo).toString();
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e(TAG, "Error retrieving app name", e);
                }

                Intent sendInfo = new Intent(SHEALTH_SEND_INFO_INTENT);
                // Limits delivery to the S Health package, so other apps cannot receive this
                // broadcast.
                sendInfo.setPackage(SHEALTH_PACKAGE);
                // This is the package name of the calling (receiving) app
                sendInfo.putExtra("package_name", packageName);
                // This is the name of the calling (receiving) app
                sendInfo.putExtra("app_names", appName);
                // This is the type of the calling (receiving) app
                sendInfo.putExtra("app_type", KIQPLAN_SAMSUNG_APP_TYPE);
                // These are the actions this app provides
                sendInfo.putExtra("actions", KIQPLAN_SHEALTH_ACTION);
                // This gives the app an id in the S Health apps list
                sendInfo.putExtra("app_id", KIQPLAN_SAMSUNG_APP_ID);
                // This is the name of the icon to display in S Health apps list
                sendInfo.putExtra("icon_names", KIQPLAN_SAMSUNG_APP_ICON);

                context.sendBroadcast(sendInfo);
            } else {
                Log.d(TAG, String.format("Ignoring SHealth Info broadcast for package [%s]", packageName));
            }
        }
    }
}
