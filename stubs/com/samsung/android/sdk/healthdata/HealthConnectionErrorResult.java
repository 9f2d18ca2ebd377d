// Stand-in for the Samsung Health Data SDK's HealthConnectionErrorResult: the SDK is served by
// no registry. The only failure it knows is S Health missing; resolving it opens S Health's page
// in the app market.
package com.samsung.android.sdk.healthdata;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class HealthConnectionErrorResult {

    public void resolve(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + HealthDataStore.SHEALTH_PACKAGE)));
    }
}
