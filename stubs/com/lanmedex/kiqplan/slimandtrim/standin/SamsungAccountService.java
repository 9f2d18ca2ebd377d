/*
 * Stand-in for the Samsung account app (package com.osp.app.signin), a sign-in service that is not
 * rebuilt here. Its bound service registers ShealthServiceManager's callbacks and answers a token
 * request for the device's account of type com.osp.app.signin with that account's access token
 * (one per account name, kept for the process) and the extra fields asked for: "cc" from the
 * device's locale, "mcc" from its network operator, "user_id" the account name.
 */
package com.lanmedex.kiqplan.slimandtrim.standin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

import com.msc.sa.aidl.ISACallback;
import com.msc.sa.aidl.ISAService;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class SamsungAccountService extends Service {

    public static final String ACCOUNT_TYPE = "com.osp.app.signin";

    private static final Map<String, String> TOKENS = new HashMap<>();

    private final Map<String, ISACallback> callbacks = new HashMap<>();

    private final ISAService.Stub binder = new ISAService.Stub() {
        @Override
        public String registerCallback(String clientId, String clientSecret, String packageName, ISACallback callback) {
            String callbackId = UUID.randomUUID().toString();
            callbacks.put(callbackId, callback);
            return callbackId;
        }

        @Override
        public boolean requestAccessToken(int requestId, String callbackId, Bundle data) throws RemoteException {
            ISACallback callback = callbacks.get(callbackId);
            Account[] accounts = AccountManager.get(SamsungAccountService.this).getAccountsByType(ACCOUNT_TYPE);
            if (callback == null || accounts.length == 0) {
                return false;
            }
            String name = accounts[0].name;
            Bundle result = new Bundle();
            result.putString("access_token", accessToken(name));
            String operator = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getNetworkOperator();
            for (String key : data.getStringArray("additional")) {
                if ("cc".equals(key)) {
                    result.putString(key, Locale.getDefault().getISO3Country());
                } else if ("mcc".equals(key) && operator != null && operator.length() >= 3) {
                    result.putString(key, operator.substring(0, 3));
                } else if ("user_id".equals(key)) {
                    result.putString(key, name);
                }
            }
            callback.onReceiveAccessToken(requestId, true, result);
            return true;
        }

        @Override
        public void unregisterCallback(String callbackId) {
            callbacks.remove(callbackId);
        }
    };

    /**
     * The access token of an account, made at its first sign-in.
     */
    public static String accessToken(String accountName) {
        synchronized (TOKENS) {
            if (!TOKENS.containsKey(accountName)) {
                TOKENS.put(accountName, UUID.randomUUID().toString());
            }
            return TOKENS.get(accountName);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
