package com.samsung.android.sdk.health.service;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import com.samsung.android.sdk.health.common.connectionmanager.IOnResponseListener;
import com.samsung.android.sdk.health.common.connectionmanager.NetException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

public class ShealthServiceManager {

    public interface LoginRequestListener {
        public void onResponse(int status, String errorMsg);
    }

    public interface LogoutListener {
        public void onResponse(int status, String errorMsg);
    }

    public interface UserProfileInfoRequestListener {
        public void onResponse(int status, String errorMsg, UserProfileInfo data);
    }

    public interface UpdateListener {
        public void onResponse(int status, String errorMsg);
    }

    public interface DeleteListener {
        public void onResponse(int status, String errorMsg);
    }

    public interface UploadListener {
        public void onProgress(long sendLength, long totalLength);

        public void onResponse(int status, String errorMsg);
    }

    private class DeleteResponseListener implements IOnResponseListener {
        DeleteListener listener;

        DeleteResponseListener(DeleteListener listener) {
            this.listener = listener;
        }

        @Override
        public void onExceptionReceived(long requestId, int hashCode, NetException exception,
                Object uniqueObject, Object reRequestdata) {
            String errMsg = exceptionReceived(exception, uniqueObject, reRequestdata);
            // A null exception is reported as 600; otherwise the HTTP response code is passed on.
            listener.onResponse(Util.isNull(exception) ? 600 : exception.getHttpResCode(), errMsg);
        }

        @Override
        public void onRequestCancelled(long requestId, int hashCode, Object uniqueObject, Object reRequestdata) {
            // 605 marks a cancelled request.
            listener.onResponse(605, null);
        }

        @Override
        public void onResponseReceived(long requestId, int hashCode, Object strResXml,
                Object uniqueObject) {
            // successReceived runs before the listener is told 1, meaning success.
            successReceived(strResXml, uniqueObject);
            listener.onResponse(1, null);
        }
    }

    private class UpdateResponseListener implements IOnResponseListener {
        UpdateListener listener;

        UpdateResponseListener(UpdateListener listener) {
            this.listener = listener;
        }

        @Override
        public void onExceptionReceived(long requestId, int hashCode, NetException exception,
                Object uniqueObject, Object reRequestdata) {
            String errMsg = exceptionReceived(exception, uniqueObject, reRequestdata);
            listener.onResponse(Util.isNull(exception) ? 600 : exception.getHttpResCode(), errMsg);
        }

        @Override
        public void onRequestCancelled(long requestId, int hashCode, Object uniqueObject, Object reRequestdata) {
            listener.onResponse(605, null);
        }

        @Override
        public void onResponseReceived(long requestId, int hashCode, Object strResXml,
                Object uniqueObject) {
            successReceived(strResXml, uniqueObject);
            listener.onResponse(1, null);
        }
    }

    protected static boolean isSamsungAccountLogin = true;
    protected static boolean isPRD = true;
    protected static HttpConnector.EndpointAddress endpointAddress = HttpConnector.EndpointAddress.STG2;

    private static boolean isExpiredToken = false;
    private String mApplicationName;
    private String mPackageName;
    private Context mContext;
    private String mAppId;
    protected static int mCorpId;
    private String mAppSecret;
    private String mAccessToken;
    private static String mDeviceId;
    private Activity mLoginActivity;
    private Context mLoginContext;
    private LoginRequestListener mLoginListener;
    private UserProfileInfo mUserProfileInfo;
    private int SAVersion;
    private static String mPartnerId = "";
    private String PREF_PARTNERID;

    private BroadcastReceiver logoutReceiver;
    private LogoutListener mLogoutListener;

    private String notiActionKey;

    private void runLogin(String appId, String appSecret, int corpId, Context context,
            LoginRequestListener callback) {
        // Failures here report status 1 and success reports -1, the reverse of the request
        // listeners below, where 1 means success. A null callback gets no report at all.
        if (appId == null || appSecret == null || context == null || callback == null) {
            if (callback != null) {
                callback.onResponse(1, "Requested parameter does not exist");
            }
            return;
        }
        // corpId must lie in 0..9999 inclusive, so 0 and 9999 are accepted.
        if (corpId < 0 || corpId > 9999) {
            callback.onResponse(1, "Requested parameter does not exist");
            return;
        }

        // The preference file and the key inside it share the name PREF_PARTNERID.
        SharedPreferences pref = context.getSharedPreferences(PREF_PARTNERID, 0);
        String storedPartnerId = pref.getString(PREF_PARTNERID, null);
        if (storedPartnerId != null && Log.showLog) {
            Log.error("ShealthServiceManager", storedPartnerId);
        }
        // Rejects a partner id that differs, ignoring case, from the one stored earlier. This
        // branch is taken only while Log.showLog is true.
        if (mPartnerId != null && storedPartnerId != null && !mPartnerId.equalsIgnoreCase(storedPartnerId)
                && Log.showLog) {
            callback.onResponse(1, "Different Partner Account Id has been delivered");
            Log.error("ShealthServiceManager", "TEST#1");
            return;
        }

        // From here on the instance keeps state from this call, so a later failed sign-in still
        // leaves mContext set and the request methods will no longer answer 601.
        mAppId = appId;
        mCorpId = corpId;
        mAppSecret = appSecret;
        mDeviceId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        mPackageName = context.getPackageName();
        mLoginContext = context;
        mContext = context;
        mLoginListener = callback;

        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai = null;
        try {
            ai = pm.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // application name stays null
        }
        // Stays null when the package lookup fails.
        mApplicationName = (String) (ai != null ? pm.getApplicationLabel(ai) : null);

        // isSamsungAccountLogin and the other static fields are shared by every instance of this
        // class.
        if (isSamsungAccountLogin) {
            if (!checkSAPackage()) {
                return;
            }
            boolean bAccessToken;
            // Versions below 200000 take the older token path.
            if (SAVersion < 200000) {
                bAccessToken = getAccessTokenFromMinor();
            } else {
                bAccessToken = getAccessToken();
            }
            // The partner id is stored only the first time a token is obtained. It stays unchanged
            // afterwards, so the check above compares later logins against the first one.
            if (!bAccessToken) {
                runSignin(mPartnerId);
            } else if (bAccessToken && storedPartnerId == null) {
                SharedPreferences.Editor editor = pref.edit();
                editor.putString(PREF_PARTNERID, mPartnerId);
                editor.commit();
                if (Log.showLog) {
                    String test = pref.getString(PREF_PARTNERID, "");
                    Log.info("ShealthServiceManager", String.format("Received Partner_Id = %s", mPartnerId));
                    Log.info("ShealthServiceManager",
                            String.format("Verifying the stored Partner_id = %s", test));
                }
            }
        } else {
            // Without Samsung Account login a fixed access token is used
            mContext = context.getApplicationContext();
            // Replaces mContext with the application context set just above, so no activity is
            // held on this path.
            mAccessToken = "blMx0iNqKU";
            // A failure to initialize the connector is only printed, and login still reports
            // success.
            try {
                HttpConnector.initialize(isPRD, null, null, endpointAddress);
            } catch (NetException e) {
                e.printStackTrace();
            }
            initialize();
            callback.onResponse(-1, "Login Success");
        }

        // Set once per instance from the clock and kept across later logins.
        if (notiActionKey == null) {
            notiActionKey = String.valueOf(System.currentTimeMillis());
        }
    }

    /**
     * Does nothing unless both a receiver and a logout listener are held. The context should be
     * the one used to register the receiver, because Context.unregisterReceiver throws
     * IllegalArgumentException for a receiver it does not hold.
     */
    public void clearServiceManager(Context context) {
        if (logoutReceiver != null && mLogoutListener != null) {
            context.unregisterReceiver(logoutReceiver);
            logoutReceiver = null;
            mLogoutListener = null;
        }
    }

    /**
     * Returns 0 when an account of type "com.osp.app.signin" exists and either no partner id is
     * stored or the stored one equals partnerId, ignoring case. Returns -1 when an account exists
     * but the stored id differs, and -2 when no such account exists. partnerId must be non-null
     * whenever an id has been stored.
     */
    public int verifySamsungAccountLoginStatus(Context context, String partnerId) {
        int accessTokenReceived = 0;
        AccountManager accountManager = AccountManager.get(context);
        Account[] samsungAccnts = accountManager.getAccountsByType("com.osp.app.signin");

        SharedPreferences pref = context.getSharedPreferences(PREF_PARTNERID,
                context.MODE_PRIVATE);
        String tmpPartnerId = null;
        tmpPartnerId = pref.getString(PREF_PARTNERID, null);
        if (Log.showLog) {
            Log.info("ShealthServiceManager", String.format("Received partnerId is = %s", partnerId));
            Log.info("ShealthServiceManager", String.format("Stored partnerId is = %s", tmpPartnerId));
        }
        if (tmpPartnerId != null) {
            int result = partnerId.compareToIgnoreCase(tmpPartnerId);
            if (samsungAccnts.length > 0 && result == 0) {
                Log.info("ShealthServiceManager", "isHaveSA() - true");
            } else if (samsungAccnts.length > 0 && result != 0) {
                Log.info("ShealthServiceManager", "isHaveSA() - true with different user account");
                accessTokenReceived = -1;
            } else {
                Log.info("ShealthServiceManager", "isHaveSA() - false");
                accessTokenReceived = -2;
            }
        } else {
            if (tmpPartnerId == null && samsungAccnts.length > 0) {
                Log.info("ShealthServiceManager", "isHaveSA() - true");
            } else {
                accessTokenReceived = -2;
            }
        }
        return accessTokenReceived;
    }

    public void requestLogin(String appId, String appSecret, int corpId,
            Activity activityClass, LoginRequestListener callback) {
        mLoginActivity = activityClass;
        runLogin(appId, appSecret, corpId, activityClass, callback);
    }

    /**
     * "LIC_4104" is never stored as a partner id; it sets isExpiredToken instead. A null partnerId
     * leaves the static mPartnerId from an earlier call in place.
     */
    public void requestLogin(String appId, String appSecret, int corpId, String partnerId,
            Activity activityClass, LoginRequestListener callback) {
        mLoginActivity = activityClass;
        if (partnerId != null && !partnerId.equalsIgnoreCase("LIC_4104")) {
            mPartnerId = partnerId;
        } else if (partnerId != null && partnerId.equalsIgnoreCase("LIC_4104")) {
            isExpiredToken = true;
        }
        runLogin(appId, appSecret, corpId, activityClass, callback);
    }

    public void requestLogin(String appId, String appSecret, int corpId, String partnerId,
            Context context, LoginRequestListener callback) {
        mLoginActivity = null;
        if (partnerId != null && !partnerId.equalsIgnoreCase("LIC_4104")) {
            mPartnerId = partnerId;
        } else if (partnerId != null && partnerId.equalsIgnoreCase("LIC_4104")) {
            isExpiredToken = true;
        }
        runLogin(appId, appSecret, corpId, context, callback);
    }

    /**
     * A null activity is only logged, and neither callback is invoked.
     */
    public void requestLogin(String appId, String appSecret, int corpId, String partnerId,
            Activity activityClass, LoginRequestListener loginCallback, LogoutListener logoutCallback) {
        if (activityClass == null) {
            Log.error("ShealthServiceManager", "Activity should not be null");
            return;
        }
        mLoginActivity = activityClass;
        // The receiver is registered on the activity's base context, so clearServiceManager must
        // be given that same context.
        Context context = activityClass.getBaseContext();

        if (partnerId != null && !partnerId.equalsIgnoreCase("LIC_4104")) {
            mPartnerId = partnerId;
        } else if (partnerId != null && partnerId.equalsIgnoreCase("LIC_4104")) {
            isExpiredToken = true;
        }
        runLogin(appId, appSecret, corpId, activityClass, loginCallback);

        // Any earlier receiver is dropped before a new one is made, so at most one is registered
        // per instance.
        if (logoutReceiver != null && mLogoutListener != null) {
            context.unregisterReceiver(logoutReceiver);
            logoutReceiver = null;
            mLogoutListener = null;
        }

        if (logoutReceiver == null && logoutCallback != null) {
            mLogoutListener = logoutCallback;
            logoutReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    final String action = intent.getAction();
                    if (action.equals("android.intent.action.SAMSUNGACCOUNT_SIGNOUT_COMPLETED")) {
                        Account[] samsungAccnts = AccountManager.get(context).getAccountsByType(
                                "com.osp.app.signin");
                        // A sign-out broadcast reaches the listener only when no account of that
                        // type remains.
                        if (samsungAccnts.length <= 0) {
                            Log.info("ShealthServiceManager", "Samsung Account Logout");
                            if (mLogoutListener != null) {
                                mLogoutListener.onResponse(-1, "Samsung Account Logout");
                            }
                        }
                    }
                }
            };

            context.registerReceiver(logoutReceiver, new IntentFilter(
                    "android.intent.action.SAMSUNGACCOUNT_SIGNOUT_COMPLETED"));
        }
    }

    public void requestUserProfileInfo(UserProfileInfoRequestListener listener) {
        if (listener == null) {
            return;
        }
        // mContext is set only by a login call, so 601 means none has run.
        if (mContext == null) {
            listener.onResponse(601, null, null);
            return;
        }

        IOnResponseListener responselistener = new IOnResponseListener() {

            @Override
            public void onExceptionReceived(long requestId, int hashCode, NetException exception,
                    Object uniqueObject, Object reRequestdata) {
                String errMsg = exceptionReceived(exception, uniqueObject, reRequestdata);
                listener.onResponse(Util.isNull(exception) ? 600 : exception.getHttpResCode(), errMsg, null);
            }

            @Override
            public void onRequestCancelled(long requestId, int hashCode, Object uniqueObject,
                    Object reRequestdata) {
                listener.onResponse(605, null, null);
            }

            @Override
            public void onResponseReceived(long requestId, int hashCode, Object strResXml,
                    Object uniqueObject) {
                // A null body or this exact quoted text is a valid empty profile, reported as
                // success with null data.
                if (strResXml == null || "\"Requested user has no data\"".equals(strResXml)) {
                    listener.onResponse(1, null, null);
                    return;
                }
                try {
                    String country, name, gender, height, heightUnit, weight, weightUnit, birthDate,
                            activityType, syncYN, discloseYN, distanceUnit;
                    String deviceUpdateTime = null;
                    String appId = null;
                    String profileImageURL = null;

                    String str = (String) strResXml;
                    Log.info("ShealthServiceManager", str);

                    JSONObject jsonObj = new JSONObject(str);
                    // Required fields use getString and throw JSONException when absent, which
                    // gives 603. The optional fields below are tested with isNull first.
                    country = jsonObj.getString("country");
                    name = jsonObj.getString("name");
                    gender = jsonObj.getString("gender");
                    height = jsonObj.getString("height");
                    heightUnit = jsonObj.getString("heightUnit");
                    weight = jsonObj.getString("weight");
                    weightUnit = jsonObj.getString("weightUnit");
                    birthDate = jsonObj.getString("birthDate");
                    activityType = jsonObj.getString("activityType");
                    syncYN = jsonObj.getString("syncYN");
                    if (jsonObj.isNull("profileDiscloseYN")) {
                        discloseYN = null;
                    } else {
                        discloseYN = jsonObj.getString("profileDiscloseYN");
                    }

                    if (jsonObj.isNull("distanceUnit")) {
                        distanceUnit = null;
                    } else {
                        distanceUnit = jsonObj.getString("distanceUnit");
                    }

                    deviceUpdateTime = jsonObj.getString("deviceUpdateTime");
                    appId = jsonObj.getString("appId");
                    if (jsonObj.isNull("profileImageURL")) {
                        profileImageURL = null;
                    } else {
                        profileImageURL = jsonObj.getString("profileImageURL");
                    }

                    UserProfileInfo responseInfo = new UserProfileInfo();
                    responseInfo.setCountry(country);
                    responseInfo.setName(name);
                    responseInfo.setGender(gender);
                    // Float.valueOf throws NumberFormatException for non-numeric text, which gives
                    // 606.
                    responseInfo.setHeight(Float.valueOf(height));
                    responseInfo.setHeightUnit(heightUnit);
                    responseInfo.setWeight(Float.valueOf(weight));
                    responseInfo.setWeightUnit(weightUnit);
                    responseInfo.setBirthDate(Util.convertStringDateToGregorianCalendar(birthDate,
                            "yyyyMMdd"));
                    responseInfo.setActivityType(activityType);
                    responseInfo.setSyncYN(syncYN);

                    if (discloseYN != null) {
                        responseInfo.setDiscloseYN(discloseYN);
                    }

                    // An empty distance unit is treated the same as a missing one.
                    if (distanceUnit != null && !distanceUnit.isEmpty()) {
                        responseInfo.setDistanceUnit(distanceUnit);
                    }

                    responseInfo
                            .setUpdateTime(Util.convertStringDateToGregorianCalendar(deviceUpdateTime));
                    responseInfo.setAppId(appId);

                    if (profileImageURL != null) {
                        responseInfo.setProfileImageURL(profileImageURL);
                    }

                    mUserProfileInfo = responseInfo;
                    listener.onResponse(1, null, mUserProfileInfo);
                } catch (JSONException exception) {
                    Log.error("ShealthServiceManager", "" + Util.convertErrString(exception));
                    listener.onResponse(603, null, null);
                } catch (NumberFormatException exception) {
                    Log.error("ShealthServiceManager", "" + Util.convertErrString(exception));
                    listener.onResponse(606, null, null);
                } catch (Exception exception) {
                    Log.error("ShealthServiceManager", "" + Util.convertErrString(exception));
                    listener.onResponse(600, null, null);
                }
            }
        };

        HashMap<String, String> header = makeQueryHeader();
        ArrayList<JsonData> body = null;
        notificationOfShealth(mContext, "profile");
        // Codes 1, 2 and 3 mean the request was never sent and are reported here. Any other code
        // leaves the outcome to responselistener.
        int errorcode = queryRequestApi("/platform/profile/getUserProfile", header, body,
                responselistener);
        if (errorcode == 1) {
            listener.onResponse(603, null, null);
        } else if (errorcode == 2) {
            listener.onResponse(602, null, null);
        } else if (errorcode == 3) {
            listener.onResponse(607, null, null);
        }
    }

    public void updateUserProfileInfo(UserProfileInfo updateData, UpdateListener listener) {
        if (listener == null) {
            return;
        }
        if (mContext == null) {
            listener.onResponse(601, null);
            return;
        }
        if (updateData == null) {
            listener.onResponse(607, null);
            return;
        }
        String gender = updateData.getGender();
        // Each field must pass isInvalidValue against the listed values, otherwise 607 is returned
        // before anything is sent.
        if (isInvalidValue(gender, "1", "0")) {
            listener.onResponse(607, null);
            return;
        }
        String activityType = updateData.getActivityType();
        if (isInvalidValue(activityType, "0", "1", "2", "3", "4")) {
            listener.onResponse(607, null);
            return;
        }
        String heightUnit = updateData.getHeightUnit();
        // "ft, in" is a single allowed value, comma and space included.
        if (isInvalidValue(heightUnit, "ft, in", "cm")) {
            listener.onResponse(607, null);
            return;
        }
        String weightUnit = updateData.getWeightUnit();
        if (isInvalidValue(weightUnit, "lb", "kg")) {
            listener.onResponse(607, null);
            return;
        }
        String syncYN = updateData.getSyncYN();
        if (isInvalidValue(syncYN, "Y", "N")) {
            listener.onResponse(607, null);
            return;
        }

        HashMap<String, String> header = makeQueryHeader();
        ArrayList<JsonData> body = new ArrayList<JsonData>();
        body.add(new JsonData(0, "country", updateData.country, null));
        body.add(new JsonData(0, "name", updateData.name, null));
        body.add(new JsonData(0, "gender", gender, null));
        body.add(new JsonData(0, "height", updateData.height, null));
        body.add(new JsonData(0, "heightUnit", heightUnit, null));
        body.add(new JsonData(0, "weight", updateData.weight, null));
        body.add(new JsonData(0, "weightUnit", weightUnit, null));
        body.add(new JsonData(0, "birthDate", Util.convertGregorianCalendarToString(
                updateData.getBirthDate()), null));
        body.add(new JsonData(0, "activityType", activityType, null));
        body.add(new JsonData(0, "syncYN", syncYN, null));

        // distanceUnit is left out of the body when it is null or empty.
        if (!(updateData.getDistanceUnit() == null || updateData.getDistanceUnit().isEmpty())) {
            body.add(new JsonData(0, "distanceUnit", updateData.distanceUnit, null));
        }

        // Sent in yyyyMMddHHmmssSSS form, 17 digits down to milliseconds.
        body.add(new JsonData(0, "deviceUpdateTime", Util.convertGregorianCalendarToString(
                updateData.getUpdateTime(), "yyyyMMddHHmmssSSS"), "updateTime", null));
        // Falls back to the appId given at login.
        if (updateData.appId != null) {
            body.add(new JsonData(0, "appId", updateData.appId, null));
        } else {
            body.add(new JsonData(0, "appId", mAppId, null));
        }

        notificationOfShealth(mContext, "profile");
        queryUpdateApi("/platform/profile/setUserProfile", header, body,
                new UpdateResponseListener(listener), listener);
    }

    public void uploadUserProfileImage(String completeFilePath, UploadListener listener) {
        if (listener == null) {
            return;
        }
        if (mContext == null) {
            listener.onResponse(601, null);
            return;
        }
        if (completeFilePath == null) {
            listener.onResponse(607, null);
            return;
        }

        File file = new File(completeFilePath);
        if (!file.exists() || !file.isFile()) {
            listener.onResponse(607, null);
            return;
        }

        String sExt = file.getName();
        // 46 is the character code of '.'. The extension is taken only when the dot is neither the
        // first nor the last character: "photo.JPG" gives "jpg". ".png" or "photo." are left whole
        // and passed to the format check as they are.
        int nExt = sExt.lastIndexOf(46);
        if (nExt > 0 && nExt < sExt.length() - 1) {
            sExt = sExt.substring(nExt + 1).toLowerCase(Locale.ENGLISH);
        }
        if (isImageFormatInvalid(sExt)) {
            listener.onResponse(608, null);
            return;
        }
        // 3145728 is 3 × 1024 × 1024, so a file of exactly 3 MiB is already rejected with 609.
        if (file.length() >= 3145728) {
            listener.onResponse(609, null);
            return;
        }

        HashMap<String, String> header = makeQueryHeader();

        notificationOfShealth(mContext, "profile");
        queryUploadApi("/platform/profile/setProfileImage", header, completeFilePath,
                new UploadResponseListener(listener), listener);
    }

    public void deleteUserProfileImage(DeleteListener listener) {
        if (listener == null) {
            return;
        }

        if (mContext == null) {
            listener.onResponse(601, null);
            return;
        }

        HashMap<String, String> header = makeQueryHeader();
        // This request carries no body.
        ArrayList<JsonData> body = null;
        notificationOfShealth(mContext, "profile");
        queryDeleteApi("/platform/profile/deleteProfileImage", header, body,
                new DeleteResponseListener(listener), listener);
    }
}
