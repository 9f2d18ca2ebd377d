package com.samsung.android.sdk.health.service;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;

/**
 * Plain stand-in for the Samsung account app's sign-in and check-list screens, which
 * ShealthServiceManager starts through this activity ("LoginRunType" Singin, ChecklistValidation or
 * ChecklistValidationFromMinor). Those screens belong to the account app and are not part of this
 * program, so the activity answers the "LoginResultReceiver" extra with result 1 and an
 * "eventDesc", and finishes.
 */
public class LoginReceiver extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResultReceiver receiver = getIntent().getParcelableExtra("LoginResultReceiver");
        if (receiver != null) {
            Bundle result = new Bundle();
            result.putString("eventDesc", "Samsung account " + getIntent().getStringExtra("LoginRunType")
                    + " is not available");
            receiver.send(1, result);
        }
        finish();
    }
}
