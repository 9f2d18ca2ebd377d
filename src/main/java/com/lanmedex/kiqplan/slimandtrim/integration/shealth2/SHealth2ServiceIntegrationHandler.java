/*
 * Connects a Cordova plugin to the health data store through its SDK. It reads step, meal and
 * sleep records into JSON, and it writes, de-duplicates and deletes exercise, meal and sleep
 * records. A user id in shared preferences marks the login. initialize and requestServiceLogin
 * call acquirePermissions, which opens a HealthDataStore connection whose listener fills
 * mGrantedPermissions and, only when nothing is granted, asks the user for the missing keys. Every
 * read, store and delete checks that shared set first, so data calls reach the store only after a
 * connection has reported grants. Reads block on the resolver; stores and deletes reply from
 * asynchronous result listeners.
 */
package com.lanmedex.kiqplan.slimandtrim.integration.shealth2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.util.Log;

import com.lanmedex.kiqplan.slimandtrim.integration.ServiceIntegrationHandler;
import com.lanmedex.kiqplan.slimandtrim.integration.data.HealthDataAggregator;
import com.lanmedex.kiqplan.slimandtrim.integration.shealth2.data.SHealth2ActivityDataSample;
import com.lanmedex.kiqplan.slimandtrim.integration.shealth2.data.SHealth2FoodInfoData;
import com.lanmedex.kiqplan.slimandtrim.integration.shealth2.data.SHealth2MealDataSample;
import com.lanmedex.kiqplan.slimandtrim.integration.shealth2.data.SHealth2SleepSessionDataSample;
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;
import com.samsung.android.sdk.healthdata.HealthData;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthDataService;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthDevice;
import com.samsung.android.sdk.healthdata.HealthDeviceManager;
import com.samsung.android.sdk.healthdata.HealthPermissionManager;
import com.samsung.android.sdk.healthdata.HealthResultHolder;

import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler registered under the id "shealth2". It owns one store connection and the permission set
 * that every request method consults.
 */
public class SHealth2ServiceIntegrationHandler extends ServiceIntegrationHandler {

    /**
     * Lower-case text looked for in Build.MANUFACTURER by isSHealth2ServiceAvailable.
     */
    private static final String MANUFACTURER = "samsung";
    /**
     * Shared-preferences file that holds only the login marker, always opened with MODE_PRIVATE.
     */
    private static final String PREF_FILENAME = "shealth_v2_plugin";
    /**
     * Key of the stored user id. Its presence alone decides whether initialize connects, and login
     * and logout compare incoming ids against it.
     */
    private static final String PREF_USER_ID = "com.lanmedex.kiqplan.shealth2.USER_ID";

    /**
     * Installed package whose version code isSHealth2ServiceAvailable checks.
     */
    private static final String SH_APP_PACKAGE = "com.sec.android.app.shealth";

    /**
     * Code placed in the "error" field by handleServiceError; ERRM_LOGIN_FAILURE is the message
     * used there when no description is given.
     */
    public static final int ERRC_LOGIN_FAILURE = -100;
    public static final String ERRM_LOGIN_FAILURE = "Error connecting to S Health";

    /**
     * Exclusive lower bound: the installed version code must be greater than this, so exactly
     * 4000000 counts as unavailable.
     */
    private static final int SH_MIN_VERSION = 4000000;

    /**
     * Null until acquirePermissions runs, which disconnects and replaces it on each call;
     * onActivityDestroy disconnects it. Request methods build resolvers on it only after the
     * permission gate passes, and that gate needs a connected store to have reported grants first.
     */
    private HealthDataStore mStore;
    /**
     * Set by initialize and used as the SDK context, for the own-package filters and for resolving
     * connection errors. initialize must therefore run before login or any data call.
     */
    private Activity mContext;

    static final String TAG = SHealth2ServiceIntegrationHandler.class.getSimpleName();

    /**
     * Keys asked for by the most recent acquirePermissions; onConnected checks exactly this set
     * against the store.
     */
    private Set<HealthPermissionManager.PermissionKey> mRequestedPermissions;
    /**
     * Granted ids in buildPermissionId form. Null means none are known, which makes every
     * hasGrantedPermission check false. Entries are only ever added, so grants from earlier
     * connections stay in the set.
     */
    private Set<String> mGrantedPermissions;

    /**
     * Called asynchronously after mStore.connectService(); this is where the permission state gets
     * filled in.
     */
    private final HealthDataStore.ConnectionListener mConnectionListener = new HealthDataStore.ConnectionListener() {
        // Asks the store which requested keys are already acquired. Granted keys are recorded at
        // once and the rest are collected as missing, then both lists are logged. A permission
        // request is opened only when nothing at all is granted.
        @Override
        public void onConnected() {
            HealthPermissionManager pmsManager = new HealthPermissionManager(mStore);
            try {
                Set<HealthPermissionManager.PermissionKey> missingPermissions = new HashSet<>();
                Map<HealthPermissionManager.PermissionKey, Boolean> resultMap = pmsManager.isPermissionAcquired(mRequestedPermissions);

                for (HealthPermissionManager.PermissionKey key: mRequestedPermissions) {
                    // A key absent from the result map yields null here and is treated as missing.
                    if (resultMap.get(key) == Boolean.TRUE) {
                        Log.i(TAG, String.format("Permission granted [%s, %s]",
                                key.getDataType(), key.getPermissionType()));
                        addGrantedPermission(key.getDataType(), key.getPermissionType());
                    } else {
                        Log.i(TAG, String.format("Permission missing [%s, %s]",
                                key.getDataType(), key.getPermissionType()));
                        missingPermissions.add(key);
                    }
                }

                Log.i(TAG, "S Health V2 - Granted permissions");
                // Still null when no key was granted during this or any earlier connection.
                if (mGrantedPermissions != null) {
                    for (String permissionId: mGrantedPermissions) {
                        Log.i(TAG, String.format("-> [%s]", permissionId));
                    }
                } else {
                    Log.i(TAG, "No permissions granted");
                }

                Log.i(TAG, "S Health V2 - Missing permissions");
                for (HealthPermissionManager.PermissionKey pk: missingPermissions) {
                    Log.i(TAG, String.format("-> [%s]", buildPermissionId(pk.getDataType(), pk.getPermissionType())));
                }

                // The user's answer arrives later in mPermissionListener. With even one grant
                // recorded, from this or an earlier connection, the missing keys are left
                // unrequested.
                if (mGrantedPermissions == null || mGrantedPermissions.size() == 0) {
                    pmsManager.requestPermissions(missingPermissions).setResultListener(mPermissionListener);
                }
            } catch (Exception e) {
                // Failures are only logged; grants added before the exception stay in the set and
                // no request is made.
                Log.e(TAG, "Error requesting S Health permissions", e);
            }
        }

        @Override
        public void onConnectionFailed(HealthConnectionErrorResult error) {
            // Passes the failure and the activity to the SDK's resolve call; no Cordova callback
            // hears about it.
            error.resolve(mContext);
        }

        @Override
        public void onDisconnected() {
            Log.d(TAG, "Disconnected from S Health service");
        }

    };

    /**
     * Receives the answer to requestPermissions. Only keys marked TRUE are added, and a denial
     * removes nothing already recorded.
     */
    private final HealthResultHolder.ResultListener<HealthPermissionManager.PermissionResult> mPermissionListener =
            new HealthResultHolder.ResultListener<HealthPermissionManager.PermissionResult>() {
                @Override
                public void onResult(HealthPermissionManager.PermissionResult result) {
                    Map<HealthPermissionManager.PermissionKey, Boolean> resultMap = result.getResultMap();

                    for (HealthPermissionManager.PermissionKey key: resultMap.keySet()) {
                        if (resultMap.get(key) == Boolean.TRUE) {
                            addGrantedPermission(key.getDataType(), key.getPermissionType());
                        }
                    }
                }
            };

    /**
     * Creates the set on the first grant so that null keeps meaning "nothing granted".
     */
    private void addGrantedPermission(String dataType, HealthPermissionManager.PermissionType type) {
        String permissionId = buildPermissionId(dataType, type);
        if (mGrantedPermissions == null) {
            mGrantedPermissions = new HashSet<String>();
        }
        mGrantedPermissions.add(permissionId);
    }

    /**
     * True only when the set exists and holds the id built the same way. This is the gate at the
     * top of every data method.
     */
    private boolean hasGrantedPermission(String dataType, HealthPermissionManager.PermissionType type) {
        String permissionId = buildPermissionId(dataType, type);
        return ((mGrantedPermissions != null) && mGrantedPermissions.contains(permissionId));
    }

    /**
     * Joins the data type string and the permission type's toString() text with an underscore.
     * Both adding and checking go through here, so the ids always match.
     */
    private String buildPermissionId(String dataType, HealthPermissionManager.PermissionType type) {
        return String.format("%s_%s", dataType, type.toString());
    }

    @Override
    public void initialize(CordovaInterface cordova) {
        // Runs before login, so every later use of mContext depends on this assignment.
        mContext = cordova.getActivity();

        // Connects only when an earlier login stored an id; otherwise mStore stays null until
        // requestServiceLogin.
        if (this.getUserAuthenticationIdentifier(mContext) != null) {
            Log.i(TAG, "Authenticated user" + this.getUserAuthenticationIdentifier(mContext));
            Log.i(TAG, "Acquiring user permissions for S Health v2 on initialize");
            acquirePermissions();
        }
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        // Only disconnects. Neither mStore nor mGrantedPermissions is cleared.
        if (mStore != null) {
            Log.i(TAG, "Disconnecting S Health V2 Data Service");
            mStore.disconnectService();
        }
    }

    @Override
    public String getServiceId() {
        return "shealth2";
    }

    @Override
    public String getServiceName() {
        return "S Health";
    }

    @Override
    public boolean isAvailable(Context context) {
        // Decided only by the installed package version, as computed in
        // isSHealth2ServiceAvailable.
        return isSHealth2ServiceAvailable(context);
    }

    @Override
    public boolean isAuthenticated(Context context, String identifier) {
        // True only when the stored id equals identifier; either one being null gives false.
        return verifyUserAuthentication(context, identifier);
    }

    /**
     * A stored id belonging to a different user, or a null userId while an id is stored, ends with
     * an error. Otherwise this connects, stores userId and replies success at once, before the
     * asynchronous connection and grants complete. Data calls made before the listeners record
     * grants fail their permission checks.
     */
    @Override
    public void requestServiceLogin(CordovaInterface cordova, String userId, boolean forceSignin, CallbackContext callbackContext) {
        if (getUserAuthenticationIdentifier(cordova.getActivity()) != null) {
            if (!verifyUserAuthentication(cordova.getActivity(), userId)) {
                Log.e(TAG, "Authentication error with S Health V2 Data Service");
                callbackContext.error("Authentication error with S Health V2");
                return;
            }
        }

        Log.i(TAG, "Acquiring user permissions for S Health v2 on initialize");
        // Reconnects even when the same user logs in again, because acquirePermissions always
        // replaces the store.
        acquirePermissions();

        Log.i(TAG, "Authenticated to S Health V2 Data Service");
        // storeUserAuthentication writes only when the id differs from the one already stored.
        storeUserAuthentication(cordova.getActivity(), userId);
        sendSuccessWithResult(getServiceId(), null, callbackContext);
    }

    /**
     * Uses the same id check as login. On a match, or when no id is stored, it removes the id and
     * replies success. The store connection and the granted set are left as they are.
     */
    @Override
    public void requestServiceLogout(CordovaInterface cordova, String userId, CallbackContext callbackContext) {
        if (getUserAuthenticationIdentifier(cordova.getActivity()) != null) {
            if (!verifyUserAuthentication(cordova.getActivity(), userId)) {
                Log.e(TAG, "Deauthentication error with S Health V2 Data Service");
                callbackContext.error("Deuthentication error with S Health V2");
                return;
            }
        }

        Log.i(TAG, "Deauthenticated from S Health V2 Data Service");
        clearUserAuthentication(cordova.getActivity());
        sendSuccessWithResult(getServiceId(), null, callbackContext);
    }

    /**
     * Reads step-count records written by other apps that lie wholly inside the trimmed window and
     * replies with the aggregator's JSON array. A null cursor still leads to a success reply built
     * from an aggregator that received no samples.
     */
    @Override
    public void requestActivityData(DateTime startDate, DateTime endDate, CordovaInterface cordova, final CallbackContext callbackContext) {

        // Without read permission the method sends an error and returns.
        if (!hasGrantedPermission("com.samsung.health.step_count", HealthPermissionManager.PermissionType.READ)) {
            callbackContext.error("S Health step count read permission not granted");
            return;
        }

        // Trim seconds and milliseconds
        long startTimeUnix = startDate.withSecondOfMinute(0).withMillisOfSecond(0).getMillis();
        // For example, 10:42:37.250 becomes 10:42:00.000. An end of 10:42:59 therefore excludes
        // records that end after 10:42:00.
        long endTimeUnix = endDate.withSecondOfMinute(0).withMillisOfSecond(0).getMillis();

        HealthDataResolver resolver = new HealthDataResolver(mStore, null);

        // (pkg_name != this_app) and (start_time >= x) and (end_time <= y)
        HealthDataResolver.Filter filter = HealthDataResolver.Filter.and(HealthDataResolver.Filter.not(HealthDataResolver.Filter.eq("pkg_name", mContext.getPackageName())), HealthDataResolver.Filter.and(HealthDataResolver.Filter.greaterThanEquals("start_time", startTimeUnix), HealthDataResolver.Filter.lessThanEquals("end_time", endTimeUnix)));

        try {
            HealthDataResolver.ReadRequest request = new HealthDataResolver.ReadRequest.Builder().setDataType("com.samsung.health.step_count").setFilter(filter).build();

            // await blocks the calling thread until the read finishes. For any status other than
            // 1, an error is sent.
            HealthDataResolver.ReadResult result = resolver.read(request).await();
            // Status 1 means the request succeeded
            if (HealthResultHolder.BaseResult.STATUS_SUCCESSFUL == result.getStatus()) {
                HealthDataAggregator<SHealth2ActivityDataSample> aggregator = new HealthDataAggregator<SHealth2ActivityDataSample>();

                Cursor cursor = result.getResultCursor();
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // Each sample is built from the cursor's current row, so it must read its
                        // fields before moveToNext advances.
                        aggregator.put(new SHealth2ActivityDataSample(cursor));
                    }
                    cursor.close();
                } else {
                    Log.w(TAG, "No meal data available");
                }

                try {
                    JSONArray json = aggregator.toJSONArray();
                    // toString(4) can throw a JSONException, which is caught below and sent as an
                    // error instead of the success reply.
                    Log.i(TAG, "ACTIVITY!!\n" + json.toString(4));
                    sendSuccessWithResult(getServiceId(), json, callbackContext);
                } catch (JSONException e) {
                    handleException(e, callbackContext);
                }
            } else {
                callbackContext.error("Error reading activity data");
            }
        } catch (Exception e) {
            // Covers failures while building the request, awaiting the read or walking the cursor;
            // handleException sends the error reply.
            Log.e(TAG, "Error reading sleep data", e);
            handleException(e, callbackContext);
        }

    }

    /**
     * Reads other apps' food-intake records whose start_time falls in the trimmed window; unlike
     * the activity and sleep reads, end_time is not bounded. Each meal can trigger a second
     * blocking read for its food info, so n meals cost up to n + 1 reads.
     */
    @Override
    public void requestMealData(DateTime startDate, DateTime endDate, CordovaInterface cordova, final CallbackContext callbackContext) {

        if (!hasGrantedPermission("com.samsung.health.food_intake", HealthPermissionManager.PermissionType.READ)) {
            callbackContext.error("S Health food intake read permission not granted");
            return;
        }

        // Trim seconds and milliseconds
        long startTimeUnix = startDate.withSecondOfMinute(0).withMillisOfSecond(0).getMillis();
        long endTimeUnix = endDate.withSecondOfMinute(0).withMillisOfSecond(0).getMillis();

        HealthDataResolver resolver = new HealthDataResolver(mStore, null);

        // (pkg_name != this_app) and (start_time >= x) and (start_time <= y)
        HealthDataResolver.Filter filter = HealthDataResolver.Filter.and(HealthDataResolver.Filter.not(HealthDataResolver.Filter.eq("pkg_name", mContext.getPackageName())), HealthDataResolver.Filter.and(HealthDataResolver.Filter.greaterThanEquals("start_time", startTimeUnix), HealthDataResolver.Filter.lessThanEquals("start_time", endTimeUnix)));

        try {
            HealthDataResolver.ReadRequest request = new HealthDataResolver.ReadRequest.Builder().setDataType("com.samsung.health.food_intake").setFilter(filter).build();

            // Blocks the calling thread the same way as the activity read.
            HealthDataResolver.ReadResult result = resolver.read(request).await();
            if (HealthResultHolder.BaseResult.STATUS_SUCCESSFUL == result.getStatus()) {
                HealthDataAggregator<SHealth2MealDataSample> aggregator = new HealthDataAggregator<SHealth2MealDataSample>();

                Cursor cursor = result.getResultCursor();
                if (cursor != null) {

                    while (cursor.moveToNext()) {

                        // Stays null when food-info read permission is missing, the id is empty,
                        // the lookup fails or it finds no row. The meal is added in every case.
                        SHealth2FoodInfoData foodInfo = null;
                        if (hasGrantedPermission("com.samsung.health.food_info", HealthPermissionManager.PermissionType.READ)) {
                            try {
                                String foodInfoId = cursor.getString(cursor.getColumnIndex("food_info_id"));
                                // Whitespace-only ids are skipped; for example " " trims to length
                                // 0 and causes no lookup.
                                if ((foodInfoId != null) && (foodInfoId.trim().length() > 0)) {
                                    // Matches the food-info row by its datauuid with no package
                                    // filter, so info written by any app is used.
                                    HealthDataResolver.ReadRequest foodInfoRequest = new HealthDataResolver.ReadRequest.Builder().setDataType("com.samsung.health.food_info").setFilter(HealthDataResolver.Filter.eq("datauuid", foodInfoId)).build();
                                    HealthDataResolver.ReadResult foodInfoResult = resolver.read(foodInfoRequest).await();
                                    if (HealthResultHolder.BaseResult.STATUS_SUCCESSFUL == foodInfoResult.getStatus()) {
                                        Cursor foodInfoCursor = foodInfoResult.getResultCursor();
                                        if (foodInfoCursor != null) {
                                            // Only the first matching food-info row is used.
                                            if (foodInfoCursor.moveToFirst()) {
                                                foodInfo = new SHealth2FoodInfoData(foodInfoCursor);
                                            }
                                            foodInfoCursor.close();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // A failed food-info lookup only drops the details for this meal;
                                // the outer loop carries on.
                                Log.e(TAG, "Error reading food info. Ignoring...", e);
                            }
                        }
                        // Built from the meal cursor's current row, before moveToNext moves on.
                        aggregator.put(new SHealth2MealDataSample(cursor, foodInfo));
                    }
                    cursor.close();
                } else {
                    Log.w(TAG, "No meal data available");
                }

                try {
                    JSONArray json = aggregator.toJSONArray();
                    Log.i(TAG, "MEAL!!\n" + json.toString(4));
                    sendSuccessWithResult(getServiceId(), json, callbackContext);
                } catch (JSONException e) {
                    handleException(e, callbackContext);
                }
            } else {
                callbackContext.error("Error reading meal data");
            }
        } catch (Exception e) {
            Log.e(TAG, "Error reading nutrition data", e);
            handleException(e, callbackContext);
        }
    }

    /**
     * Follows the same flow as the activity read. Other apps' sessions must start at or after the
     * window start and end at or before its end. For example, a window of 22:00 to 08:00 keeps a
     * session from 23:10 to 06:30 but drops one from 21:50 to 06:30.
     */
    @Override
    public void requestSleepData(DateTime startDate, DateTime endDate, CordovaInterface cordova, final CallbackContext callbackContext) {

        if (!( hasGrantedPermission("com.samsung.health.sleep", HealthPermissionManager.PermissionType.READ))){
            callbackContext.error("S Health sleep read permission not granted");
            return;
        }

        // Trim seconds and milliseconds
        long startTimeUnix = startDate.withSecondOfMinute(0).withMillisOfSecond(0).getMillis();
        long endTimeUnix = endDate.withSecondOfMinute(0).withMillisOfSecond(0).getMillis();

        HealthDataResolver resolver = new HealthDataResolver(mStore, null);

        // (pkg_name != this_app) and (start_time >= x) and (end_time <= y)
        HealthDataResolver.Filter filter = HealthDataResolver.Filter.and(HealthDataResolver.Filter.not(HealthDataResolver.Filter.eq("pkg_name", mContext.getPackageName())), HealthDataResolver.Filter.and(HealthDataResolver.Filter.greaterThanEquals("start_time", startTimeUnix), HealthDataResolver.Filter.lessThanEquals("end_time", endTimeUnix)));

        try {
            HealthDataResolver.ReadRequest request = new HealthDataResolver.ReadRequest.Builder().setDataType("com.samsung.health.sleep").setFilter(filter).build();

            HealthDataResolver.ReadResult result = resolver.read(request).await();
            if (HealthResultHolder.BaseResult.STATUS_SUCCESSFUL == result.getStatus()) {
                HealthDataAggregator<SHealth2SleepSessionDataSample> aggregator = new HealthDataAggregator<SHealth2SleepSessionDataSample>();

                Cursor cursor = result.getResultCursor();
                if (cursor != null) {
                    while (cursor.moveToNext()) {

                        // Each session is built from the current row before the cursor advances.
                        aggregator.put(new SHealth2SleepSessionDataSample(cursor));
                    }
                    cursor.close();
                } else {
                    Log.w(TAG, "No sleep data available");
                }

                try {
                    JSONArray json = aggregator.toJSONArray();
                    Log.i(TAG, "SLEEP!!\n" + json.toString(4));
                    sendSuccessWithResult(getServiceId(), json, callbackContext);
                } catch (JSONException e) {
                    handleException(e, callbackContext);
                }
            } else {
                callbackContext.error("Error reading sleep data");
            }
        } catch (Exception e) {
            Log.e(TAG, "Error reading sleep data", e);
            handleException(e, callbackContext);
        }
    }

    /**
     * Writes each item as an exercise record unless one from this app with the same trimmed start,
     * end and calorie exists. Success is replied once all new inserts report success. Without
     * exercise write permission, or with a null array, the method logs and returns without any
     * reply.
     */
    @Override
    public void storeActivityData(JSONArray data, final CallbackContext callbackContext) {

        if (!hasGrantedPermission("com.samsung.health.exercise", HealthPermissionManager.PermissionType.WRITE)) {
            Log.w(TAG, "Skipping activity data insert as permission was not granted");
            return;
        }

        HealthDataResolver resolver = new HealthDataResolver(mStore, null);

        if (data != null) {
            try {
                Log.w(TAG, "Storing ACTIVITY DATA");
                Log.i(TAG, data.toString(4));

                // Starts at 1 so that inserts finishing while the loop is still queueing cannot
                // bring the count to zero; the loop's own share is released afterwards. With 3
                // items and 1 duplicate, the count goes 1, 2, 3, drops to 2 after the loop, and
                // reaches 0 on the second success, which replies.
                final AtomicInteger pending = new AtomicInteger(1);
                int count = data.length();
                for (int i=0; i<count; i++) {
                    JSONObject item = data.getJSONObject(i);

                    // A missing or mistyped key throws and ends the batch in the outer catch;
                    // inserts already queued still run.
                    String startTime = item.getString("startTime");
                    String endTime = item.getString("endTime");
                    int activityId = item.getInt("activity_id");
                    int duration = item.getInt("duration");
                    double distance = item.getDouble("distance");
                    double calories = item.getDouble("calories");

                    // Parses ISO text and trims it to the minute, the same way the delete lookups
                    // do, so stored times match later searches.
                    long startTimeUnix = DateTime.parse(startTime).withSecondOfMinute(0).withMillisOfSecond(0).getMillis();
                    long endTimeUnix = DateTime.parse(endTime).withSecondOfMinute(0).withMillisOfSecond(0).getMillis();

                    // Get time zone offset
                    long timeZoneOffset = getTimezoneOffsetInMillis();
                    // A blocking read. Without exercise read permission it returns null and the
                    // item is inserted with no duplicate check. A read error propagates to the
                    // outer catch.
                    if (existsActivityData(startTimeUnix, endTimeUnix, (float)calories) == null) {

                        HealthData healthData = new HealthData();
                        // An activity_id of 12 gives "com.lanmedex.kiqplan.exercise.type.12".
                        healthData.putString("exercise_custom_type", "com.lanmedex.kiqplan.exercise.type." + activityId);
                        healthData.putLong("start_time", startTimeUnix);
                        healthData.putLong("end_time", endTimeUnix);
                        // The offset is for the moment of this call, not for start_time, so a
                        // record from the other side of a daylight-saving change gets the current
                        // offset.
                        healthData.putLong("time_offset", timeZoneOffset);
                        // Multiplied as an int before widening to long, so 1800 gives 1800000, and
                        // values above 2147483 wrap.
                        healthData.putLong("duration", (duration * 1000));
                        // Narrowed to float. existsActivityData compares calorie as a float too,
                        // so the same input double matches what was written.
                        healthData.putFloat("distance", (float) distance);
                        healthData.putFloat("calorie", (float) calories);

                        HealthDataResolver.InsertRequest request = new HealthDataResolver.InsertRequest.Builder()
                                .setDataType("com.samsung.health.exercise")
                                .build();

                        // The local device's uuid is set as the source device, fetched again for
                        // each item.
                        HealthDeviceManager deviceManager = new HealthDeviceManager(mStore);
                        HealthDevice localDevice = deviceManager.getLocalDevice();
                        healthData.setSourceDevice(localDevice.getUuid());
                        request.addHealthData(healthData);

                        // The success reply is sent once, when the last new item is stored, or
                        // after the loop when the batch is all duplicates.
                        HealthResultHolder.ResultListener<HealthResultHolder.BaseResult> insertListener = new HealthResultHolder.ResultListener<HealthResultHolder.BaseResult>() {
                            @Override
                            public void onResult(HealthResultHolder.BaseResult result) {
                                if (HealthResultHolder.BaseResult.STATUS_SUCCESSFUL == result.getStatus()) {
                                    Log.i(TAG, "Stored activity data item");
                                    if (pending.decrementAndGet() == 0) {
                                        sendSuccessWithResult(getServiceId(), null, callbackContext);
                                    }
                                } else {
                                    // A failed insert is only logged.
                                    Log.e(TAG, "Error storing activity data item");
                                }
                            }
                        };

                        // Incremented before the insert is issued, so a fast listener cannot see
                        // the count reach zero early.
                        pending.incrementAndGet();
                        resolver.insert(request).setResultListener(insertListener);
                    }
                }
                // Releases the loop's own share. When count is 0 or every item was a duplicate,
                // the count reaches 0 here and the reply is sent from this line.
                if (pending.decrementAndGet() == 0) {
                    sendSuccessWithResult(getServiceId(), null, callbackContext);
                }
            } catch(Exception e) {
                Log.e(TAG, "Error storing activity data", e);
                handleException(e, callbackContext);
            }
        } else {
            Log.w(TAG, "No ACTIVITY data to store");
        }
    }

    /**
     * Uses the same counted-insert scheme as storeActivityData for meals, matching duplicates on
     * start_time, meal_type and calorie. Without food-intake write permission it returns with no
     * log and no reply.
     */
    @Override
    public void storeNutritionData(JSONArray data, final CallbackContext callbackContext) {

        if (!hasGrantedPermission("com.samsung.health.food_intake", HealthPermissionManager.PermissionType.WRITE)) {
            return;
        }

        HealthDataResolver resolver = new HealthDataResolver(mStore, null);

        if (data != null) {
            try {
                Log.w(TAG, "Storing NUTRITION DATA");
                Log.i(TAG, data.toString(4));

                final AtomicInteger pending = new AtomicInteger(1);
                int count = data.length();
                for (int i=0; i<count; i++) {
                    JSONObject item = data.getJSONObject(i);

                    String name = item.getString("name");
                    String mealTime = item.getString("time");
                    String mealType = item.getString("type");
                    double amount = item.getDouble("amount");
                    double totalCalories = item.getDouble("total_calories");

                    // The meal's "time" text is parsed as ISO and trimmed to the minute, as the
                    // delete lookup does.
                    long mealTimeUnix = DateTime.parse(mealTime).withSecondOfMinute(0).withMillisOfSecond(0).getMillis();

                    // Get time zone offset
                    long timeZoneOffset = getTimezoneOffsetInMillis();

                    // S Health meal type codes
                    int type = -1;
                    // Matching ignores case, so "Dinner" gives 100003. Any other text, such as
                    // "snack", leaves -1, which is both written and used in the duplicate lookup.
                    if ("breakfast".equalsIgnoreCase(mealType)) {
                        type = 100001;
                    } else if ("lunch".equalsIgnoreCase(mealType)) {
                        type = 100002;
                    } else if ("other".equalsIgnoreCase(mealType)) {
                        type = 100005;
                    } else if ("dinner".equalsIgnoreCase(mealType)) {
                        type = 100003;
                    }

                    // Blocks on a read. Without food-intake read permission it returns null and
                    // the meal is inserted unchecked.
                    if (existsNutritionData(mealTimeUnix, type, (float)totalCalories) == null) {

                        HealthData healthData = new HealthData();
                        healthData.putLong("start_time", mealTimeUnix);
                        healthData.putLong("time_offset", timeZoneOffset);
                        healthData.putString("name", name);
                        healthData.putFloat("amount", (float) amount);
                        healthData.putFloat("calorie", (float) totalCalories);
                        // Meal types that matched no name are written as -1.
                        healthData.putInt("meal_type", type);

                        HealthDataResolver.InsertRequest request = new HealthDataResolver.InsertRequest.Builder()
                                .setDataType("com.samsung.health.food_intake")
                                .build();

                        HealthDeviceManager deviceManager = new HealthDeviceManager(mStore);
                        HealthDevice localDevice = deviceManager.getLocalDevice();
                        healthData.setSourceDevice(localDevice.getUuid());
                        request.addHealthData(healthData);

                        HealthResultHolder.ResultListener<HealthResultHolder.BaseResult> insertListener = new HealthResultHolder.ResultListener<HealthResultHolder.BaseResult>() {
                            @Override
                            public void onResult(HealthResultHolder.BaseResult result) {
                                if (HealthResultHolder.BaseResult.STATUS_SUCCESSFUL == result.getStatus()) {
                                    Log.i(TAG, "Stored nutrition data item");
                                    if (pending.decrementAndGet() == 0) {
                                        sendSuccessWithResult(getServiceId(), null, callbackContext);
                                    }
                                } else {
                                    Log.e(TAG, "Error storing nutrition data item");
                                }
                            }
                        };

                        // Counted before the insert is issued, as in storeActivityData.
                        pending.incrementAndGet();
                        resolver.insert(request).setResultListener(insertListener);
                    }
                }
                // Replies here when the batch is empty or every meal already exists.
                if (pending.decrementAndGet() == 0) {
                    sendSuccessWithResult(getServiceId(), null, callbackContext);
                }
            } catch(Exception e) {
                Log.e(TAG, "Error storing nutrition data", e);
                handleException(e, callbackContext);
            }
        } else {
            Log.w(TAG, "No nutrition data to store");
        }
    }

    /**
     * Uses the same counted-insert scheme for sleep. Each item is a bedTime and riseTime pair,
     * trimmed to the minute and compared exactly with this app's existing sessions. Without sleep
     * write permission it logs and returns with no reply.
     */
    @Override
    public void storeSleepData(JSONArray data, final CallbackContext callbackContext) {

        if (!hasGrantedPermission("com.samsung.health.sleep", HealthPermissionManager.PermissionType.WRITE)) {
            Log.w(TAG, "Skipping activity data insert as permission was not granted");
            return;
        }
        Log.i(TAG, "V2: storeSleepData()");

        HealthDataResolver resolver = new HealthDataResolver(mStore, null);

        if (data != null) {
            try {
                Log.i(TAG, "Storing SLEEP DATA ");
                Log.i(TAG, data.toString(4));

                final AtomicInteger pending = new AtomicInteger(1);
                int count = data.length();
                for (int i=0; i<count; i++) {
                    JSONObject item = data.getJSONObject(i);

                    String bedTime = item.getString("bedTime");
                    String riseTime = item.getString("riseTime");

                    // Both times are parsed as ISO and trimmed to the minute; deleteSleepData
                    // rebuilds the same values to find the record.
                    long bedTimeUnix = DateTime.parse(bedTime).withSecondOfMinute(0).withMillisOfSecond(0).getMillis();
                    long riseTimeUnix = DateTime.parse(riseTime).withSecondOfMinute(0).withMillisOfSecond(0).getMillis();

                    // Get time zone offset
                    long timeZoneOffset = getTimezoneOffsetInMillis();
                    // Covers the lookup and insert for one item. A failure sends an error through
                    // handleException, and the loop moves on to the next item.
                    try {
                        // Without sleep read permission this returns null and the session is
                        // inserted unchecked.
                        if (this.existsSleepData(bedTimeUnix, riseTimeUnix) == null) {
                            Log.w(TAG, "Bed time millis: " + bedTimeUnix);
                            Log.w(TAG, "Rise time millis: " + riseTimeUnix);
                            HealthData healthData = new HealthData();
                            healthData.putLong("start_time", bedTimeUnix);
                            healthData.putLong("end_time", riseTimeUnix);
                            healthData.putLong("time_offset", timeZoneOffset);

                            HealthDataResolver.InsertRequest request = new HealthDataResolver.InsertRequest.Builder()
                                    .setDataType("com.samsung.health.sleep")
                                    .build();

                            HealthDeviceManager deviceManager = new HealthDeviceManager(mStore);
                            HealthDevice localDevice = deviceManager.getLocalDevice();
                            healthData.setSourceDevice(localDevice.getUuid());

                            request.addHealthData(healthData);

                            HealthResultHolder.ResultListener<HealthResultHolder.BaseResult> insertListener = new HealthResultHolder.ResultListener<HealthResultHolder.BaseResult>() {
                                @Override
                                public void onResult(HealthResultHolder.BaseResult result) {
                                    if (HealthResultHolder.BaseResult.STATUS_SUCCESSFUL == result.getStatus()) {
                                        Log.i(TAG, "Stored sleep data item");
                                        if (pending.decrementAndGet() == 0) {
                                            sendSuccessWithResult(getServiceId(), null, callbackContext);
                                        }
                                    } else {
                                        Log.e(TAG, "Error storing sleep data item");
                                    }
                                }
                            };

                            // Counted before the insert so a fast listener cannot reach zero
                            // early.
                            pending.incrementAndGet();
                            resolver.insert(request).setResultListener(insertListener);
                        } else {
                            Log.d(TAG, "Sleep data already exists");
                        }
                    }catch(Exception e){
                        Log.e(TAG, "Error storing sleep data", e);
                        handleException(e, callbackContext);
                    }
                }
                // Replies here when there are no items or every session already exists.
                if (pending.decrementAndGet() == 0) {
                    sendSuccessWithResult(getServiceId(), null, callbackContext);
                }
            } catch (Exception e) {
                // Reached by JSON errors from toString(4) or from reading an item's keys, and by
                // date-parse errors.
                handleException(e, callbackContext);
            }
        } else {
            Log.w(TAG, "No SLEEP data to store");
        }

    }

    /**
     * Finds this app's exercise record by the trimmed start, end and calories under "raw", then
     * deletes it by datauuid; the reply comes from the delete listener. Without exercise write
     * permission it returns with no reply. Without read permission the lookup yields null and the
     * reply is "not found".
     */
    @Override
    public void deleteActivityData(JSONObject record, CordovaInterface cordova, final CallbackContext callbackContext) {

        if (!hasGrantedPermission("com.samsung.health.exercise", HealthPermissionManager.PermissionType.WRITE)) {
            return;
        }

        HealthDataResolver resolver = new HealthDataResolver(mStore, null);

        Log.i(TAG, "Delete activity data request");

        try {
            // These key names (start_date_time, end_date_time, calories_burnt) differ from the
            // ones storeActivityData reads.
            JSONObject item = record.getJSONObject("raw");
            Log.e(TAG, "Activity record");
            Log.e(TAG, item.toString(2));

            String startTime = item.getString("start_date_time");
            String endTime = item.getString("end_date_time");
            double calories = item.getDouble("calories_burnt");

            // Trimmed as when stored, so a time that carries seconds still finds the record
            // written for its minute.
            long startTimeUnix = DateTime.parse(startTime).withSecondOfMinute(0).withMillisOfSecond(0).getMillis();
            long endTimeUnix = DateTime.parse(endTime).withSecondOfMinute(0).withMillisOfSecond(0).getMillis();

            // A blocking read; only the first match is deleted, even when several records share
            // these values.
            String uuid = existsActivityData(startTimeUnix, endTimeUnix, (float)calories);
            if (uuid != null) {
                // Delete activity record
                HealthDataResolver.Filter filter = HealthDataResolver.Filter.eq("datauuid", uuid);
                HealthDataResolver.DeleteRequest request = new HealthDataResolver.DeleteRequest.Builder()
                        .setDataType("com.samsung.health.exercise")
                        .setFilter(filter)
                        .build();
                // Deletion runs asynchronously and its outcome is sent to the callback from the
                // listener.
                resolver.delete(request).setResultListener(new HealthResultHolder.ResultListener<HealthResultHolder.BaseResult>() {
                    @Override
                    public void onResult(HealthResultHolder.BaseResult result) {
                        if (HealthResultHolder.BaseResult.STATUS_SUCCESSFUL == result.getStatus()) {
                            Log.i(TAG, "Deleted activity data item");
                            sendSuccessWithResult(getServiceId(), null, callbackContext);
                        } else {
                            Log.e(TAG, "Error activity sleep data item");
                            callbackContext.error("Error deleting activity data item");
                        }
                    }
                });
            } else {
                Log.w(TAG, "Activity data item not found");
                callbackContext.error("Activity data item not found");
            }
        } catch (Exception e) {
            Log.e(TAG, "Error deleting activity data", e);
            handleException(e, callbackContext);
        }
    }

    /**
     * Finds this app's meal record and deletes it by datauuid. The time comes from
     * data.serving.item.date_consumed, the meal name from data.meal and calories from
     * data.nutritional_values.calories. Without food-intake write permission it returns with no
     * reply.
     */
    @Override
    public void deleteNutritionData(JSONObject record, CordovaInterface cordova, final CallbackContext callbackContext) {

        if (!hasGrantedPermission("com.samsung.health.food_intake", HealthPermissionManager.PermissionType.WRITE)) {
            return;
        }

        HealthDataResolver resolver = new HealthDataResolver(mStore, null);

        Log.i(TAG, "Delete nutrition data request");

        try {
            JSONObject item = record.getJSONObject("data");
            Log.e(TAG, "Nutrition record");
            Log.e(TAG, item.toString(2));

            String mealTime = item.getJSONObject("serving").getJSONObject("item").getString("date_consumed");
            String mealType = item.getString("meal");
            double totalCalories = item.getJSONObject("nutritional_values").getDouble("calories");

            // S Health meal type codes
            int type = -1;
            // Uses the same name-to-code mapping as storeNutritionData; the two must stay in step
            // or lookups miss records written there.
            if ("breakfast".equalsIgnoreCase(mealType)) {
                type = 100001;
            } else if ("lunch".equalsIgnoreCase(mealType)) {
                type = 100002;
            } else if ("other".equalsIgnoreCase(mealType)) {
                type = 100005;
            } else if ("dinner".equalsIgnoreCase(mealType)) {
                type = 100003;
            }

            // Parsed as ISO and trimmed to the minute, to match the start_time written at store
            // time.
            long mealTimeUnix = DateTime.parse(mealTime).withSecondOfMinute(0).withMillisOfSecond(0).getMillis();
            // Blocks on a read; a null result, including when read permission is missing, leads to
            // the "not found" error.
            String uuid = existsNutritionData(mealTimeUnix, type, (float)totalCalories);
            if (uuid != null) {
                // Delete nutrition record
                HealthDataResolver.Filter filter = HealthDataResolver.Filter.eq("datauuid", uuid);
                HealthDataResolver.DeleteRequest request = new HealthDataResolver.DeleteRequest.Builder()
                        .setDataType("com.samsung.health.food_intake")
                        .setFilter(filter)
                        .build();
                resolver.delete(request).setResultListener(new HealthResultHolder.ResultListener<HealthResultHolder.BaseResult>() {
                    @Override
                    public void onResult(HealthResultHolder.BaseResult result) {
                        if (HealthResultHolder.BaseResult.STATUS_SUCCESSFUL == result.getStatus()) {
                            Log.i(TAG, "Deleted nutrition data item");
                            sendSuccessWithResult(getServiceId(), null, callbackContext);
                        } else {
                            Log.e(TAG, "Error nutrition sleep data item");
                            callbackContext.error("Error deleting nutrition data item");
                        }
                    }
                });
            } else {
                Log.w(TAG, "Nutrition data item not found");
                callbackContext.error("Nutrition data item not found");
            }
        } catch (Exception e) {
            Log.e(TAG, "Error deleting nutrition data", e);
            handleException(e, callbackContext);
        }
    }

    /**
     * The sleep record gives a start "date" and in_bed_time in minutes instead of two times, so
     * the rise time is rebuilt before the lookup. Without sleep write permission it returns with
     * no reply.
     */
    @Override
    public void deleteSleepData(JSONObject record, CordovaInterface cordova, final CallbackContext callbackContext) {

        if (!hasGrantedPermission("com.samsung.health.sleep", HealthPermissionManager.PermissionType.WRITE)) {
            return;
        }

        HealthDataResolver resolver = new HealthDataResolver(mStore, null);

        Log.i(TAG, "Delete sleep data request");

        try {
            // Parsed in the default time zone; text that does not match this pattern throws and
            // ends in handleException.
            DateTimeFormatter dateFormat = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");

            JSONObject item = record.getJSONObject("raw");
            Log.e(TAG, "Sleep record");
            Log.e(TAG, item.toString(2));

            String bedTime = item.getString("date");
            int duration = item.getInt("in_bed_time");

            DateTime bedTimeDate = DateTime.parse(bedTime, dateFormat).withSecondOfMinute(0).withMillisOfSecond(0);
            long bedTimeUnix = bedTimeDate.getMillis();
            // For example, 23:15:40 with in_bed_time 450 trims to 23:15:00 and gives 06:45:00 the
            // next day. The record is found only when its stored rise time was exactly that
            // minute.
            long riseTimeUnix = bedTimeDate.plusMinutes(duration).getMillis();

            // Only the first session with these exact bounds is deleted.
            String uuid = existsSleepData(bedTimeUnix, riseTimeUnix);
            if (uuid != null) {
                // Delete sleep session record
                HealthDataResolver.Filter filter = HealthDataResolver.Filter.eq("datauuid", uuid);
                HealthDataResolver.DeleteRequest request = new HealthDataResolver.DeleteRequest.Builder()
                        .setDataType("com.samsung.health.sleep")
                        .setFilter(filter)
                        .build();
                resolver.delete(request).setResultListener(new HealthResultHolder.ResultListener<HealthResultHolder.BaseResult>() {
                    @Override
                    public void onResult(HealthResultHolder.BaseResult result) {
                        if (HealthResultHolder.BaseResult.STATUS_SUCCESSFUL == result.getStatus()) {
                            Log.i(TAG, "Deleted sleep data item");
                            sendSuccessWithResult(getServiceId(), null, callbackContext);
                        } else {
                            Log.e(TAG, "Error deleting sleep data item");
                            callbackContext.error("Error deleting sleep data item");
                        }
                    }
                });
            } else {
                Log.w(TAG, "Sleep data item not found");
                callbackContext.error("Sleep data item not found");
            }
        } catch (Exception e) {
            Log.e(TAG, "Error deleting sleep data", e);
            handleException(e, callbackContext);
        }
    }

    /**
     * Returns the datauuid of the first record from this app with exactly this start, end and
     * calorie. Returns null when there is no match, when the read status is not 1, or when
     * exercise read permission is missing. Read errors pass up to the caller.
     */
    private String existsActivityData(long startTime, long endTime, float calories) throws Exception {
        String uuid = null;

        if (!hasGrantedPermission("com.samsung.health.exercise", HealthPermissionManager.PermissionType.READ)) {
            return uuid;
        }

        HealthDataResolver resolver = new HealthDataResolver(mStore, null);
        // Matches only records from this app, the opposite of the read methods' filter, and every
        // field must be exactly equal.
        HealthDataResolver.Filter filter = HealthDataResolver.Filter.and(
                HealthDataResolver.Filter.eq("pkg_name", mContext.getPackageName()),
                HealthDataResolver.Filter.and(
                        HealthDataResolver.Filter.and(
                                HealthDataResolver.Filter.eq("start_time", startTime),
                                HealthDataResolver.Filter.eq("end_time", endTime)
                        ),
                        HealthDataResolver.Filter.eq("calorie", calories)
                )
        );

        try {
            HealthDataResolver.ReadRequest request = new HealthDataResolver.ReadRequest.Builder()
                    .setDataType("com.samsung.health.exercise")
                    .setFilter(filter)
                    .build();

            HealthDataResolver.ReadResult result = resolver.read(request).await();
            if (HealthResultHolder.BaseResult.STATUS_SUCCESSFUL == result.getStatus()) {
                // Checks the count first, so an empty result returns null without touching the
                // cursor.
                if (result.getCount() > 0) {
                    Cursor cursor = result.getResultCursor();
                    if (cursor != null) {
                        try {
                            cursor.moveToFirst();
                            uuid = cursor.getString(cursor.getColumnIndex("datauuid"));
                        } finally {
                            // Closes the cursor even when the column lookup throws.
                            cursor.close();
                        }
                    } else {
                        Log.w(TAG, "No activity data available");
                    }
                }
            }
        } catch (Exception e) {
            throw e;
        }

        return uuid;
    }

    /**
     * Returns the datauuid of this app's first food-intake record with equal start_time, meal_type
     * and calorie. Returns null when none matches, when the status is not success, or when
     * food-intake read permission is missing. Read errors reach the caller.
     */
    private String existsNutritionData(long mealTime, int type, float calories) throws Exception {
        String uuid = null;

        if (!hasGrantedPermission("com.samsung.health.food_intake", HealthPermissionManager.PermissionType.READ)) {
            return uuid;
        }

        HealthDataResolver resolver = new HealthDataResolver(mStore, null);
        HealthDataResolver.Filter filter = HealthDataResolver.Filter.and(
                HealthDataResolver.Filter.eq("pkg_name", mContext.getPackageName()),
                HealthDataResolver.Filter.and(
                        HealthDataResolver.Filter.and(
                                HealthDataResolver.Filter.eq("start_time", mealTime),
                                HealthDataResolver.Filter.eq("meal_type", type)
                        ),
                        HealthDataResolver.Filter.eq("calorie", calories)
                )
        );

        try {
            HealthDataResolver.ReadRequest request = new HealthDataResolver.ReadRequest.Builder()
                    .setDataType("com.samsung.health.food_intake")
                    .setFilter(filter)
                    .build();

            HealthDataResolver.ReadResult result = resolver.read(request).await();
            if (HealthResultHolder.BaseResult.STATUS_SUCCESSFUL == result.getStatus()) {
                // An empty result returns null without reading the cursor.
                if (result.getCount() > 0) {
                    Cursor cursor = result.getResultCursor();
                    if (cursor != null) {
                        try {
                            cursor.moveToFirst();
                            uuid = cursor.getString(cursor.getColumnIndex("datauuid"));
                        } finally {
                            // Closes the cursor even if the column lookup fails.
                            cursor.close();
                        }
                    } else {
                        Log.w(TAG, "No nutrition data available");
                    }
                }
            }
        } catch (Exception e) {
            throw e;
        }

        return uuid;

    }

    /**
     * Runs the same lookup for sleep sessions, keyed only on start_time and end_time, so sessions
     * with identical bounds cannot be told apart and the first is returned. Returns null without
     * sleep read permission or on a non-success status; errors reach the caller.
     */
    private String existsSleepData(long bedTime, long riseTime) throws Exception {
        String uuid = null;

        if (!hasGrantedPermission("com.samsung.health.sleep", HealthPermissionManager.PermissionType.READ)) {
            return uuid;
        }

        HealthDataResolver resolver = new HealthDataResolver(mStore, null);
        HealthDataResolver.Filter filter = HealthDataResolver.Filter.and(
                HealthDataResolver.Filter.eq("pkg_name", mContext.getPackageName()),
                HealthDataResolver.Filter.and(
                        HealthDataResolver.Filter.eq("start_time", bedTime),
                        HealthDataResolver.Filter.eq("end_time", riseTime)
                )
        );

        try {
            HealthDataResolver.ReadRequest request = new HealthDataResolver.ReadRequest.Builder()
                    .setDataType("com.samsung.health.sleep")
                    .setFilter(filter)
                    .build();

            HealthDataResolver.ReadResult result = resolver.read(request).await();
            if (HealthResultHolder.BaseResult.STATUS_SUCCESSFUL == result.getStatus()) {
                // An empty result returns null without reading the cursor.
                if (result.getCount() > 0) {
                    Cursor cursor = result.getResultCursor();
                    if (cursor != null) {
                        try {
                            cursor.moveToFirst();
                            uuid = cursor.getString(cursor.getColumnIndex("datauuid"));
                        } finally {
                            cursor.close();
                        }
                    } else {
                        Log.w(TAG, "No sleep data available");
                    }
                }
            }
        } catch (Exception e) {
            throw e;
        }

        return uuid;

    }

    /**
     * Resets the requested set to eight keys, initialises the SDK service and replaces any
     * existing store with one that reports to mConnectionListener. It returns before the
     * connection exists, and permission state changes later inside the listeners. Failures are
     * only logged.
     */
    private void acquirePermissions()
    {
        // A new set on each call, so the next onConnected checks exactly these keys.
        mRequestedPermissions = new HashSet<>();
        mRequestedPermissions.add(new HealthPermissionManager.PermissionKey("com.samsung.health.step_count", HealthPermissionManager.PermissionType.READ));
        mRequestedPermissions.add(new HealthPermissionManager.PermissionKey("com.samsung.health.exercise", HealthPermissionManager.PermissionType.READ));
        mRequestedPermissions.add(new HealthPermissionManager.PermissionKey("com.samsung.health.exercise", HealthPermissionManager.PermissionType.WRITE));
        mRequestedPermissions.add(new HealthPermissionManager.PermissionKey("com.samsung.health.food_info", HealthPermissionManager.PermissionType.READ));
        mRequestedPermissions.add(new HealthPermissionManager.PermissionKey("com.samsung.health.food_intake", HealthPermissionManager.PermissionType.READ));
        mRequestedPermissions.add(new HealthPermissionManager.PermissionKey("com.samsung.health.food_intake", HealthPermissionManager.PermissionType.WRITE));
        mRequestedPermissions.add(new HealthPermissionManager.PermissionKey("com.samsung.health.sleep", HealthPermissionManager.PermissionType.READ));
        mRequestedPermissions.add(new HealthPermissionManager.PermissionKey("com.samsung.health.sleep", HealthPermissionManager.PermissionType.WRITE));

        HealthDataService healthDataService = new HealthDataService();
        try {
            // An exception here skips creating and connecting a store entirely.
            healthDataService.initialize(mContext);
            Log.i(TAG, "=== Health Data Service ===");
            Log.i(TAG, String.format("VersionName [%s]", healthDataService.getVersionName()));
            Log.i(TAG, String.format("VersionCode [%d]", healthDataService.getVersionCode()));

            // The previous connection is closed before its reference is overwritten.
            if (mStore != null) {
                mStore.disconnectService();
            }
            mStore = new HealthDataStore(mContext, mConnectionListener);
            // Returns at once; the outcome arrives through mConnectionListener.
            mStore.connectService();
        } catch (Exception e) {
            Log.e(TAG, "Error initializing S Health data service", e);
        }
    }

    private String getUserAuthenticationIdentifier(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_FILENAME, Context.MODE_PRIVATE);
        // Null before any login and after logout.
        return prefs.getString(PREF_USER_ID, null);
    }

    private boolean verifyUserAuthentication(Context context, String identifier) {
        String storedIdentifier = getUserAuthenticationIdentifier(context);
        // Both ids must be non-null and equal; for example, a stored "u1" against "u2" or against
        // null gives false.
        return  (storedIdentifier != null) && (identifier != null) && (storedIdentifier.equals(identifier));
    }

    private void storeUserAuthentication(Context context, String identifier) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_FILENAME, Context.MODE_PRIVATE);
        // Writes only when the id differs from the stored one; commit writes synchronously.
        if (!verifyUserAuthentication(context, identifier)) {
            Log.d(TAG, String.format("Storing user authenticated identifier [%s]", identifier));
            prefs.edit().putString(PREF_USER_ID, identifier).commit();
        } else {
            Log.e(TAG, "User already authenticated");
        }
    }

    private void clearUserAuthentication(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_FILENAME, Context.MODE_PRIVATE);
        Log.d(TAG, "Clearing user authenticated identifier");
        // Removes only the id key; the store connection and permission state are untouched.
        prefs.edit().remove(PREF_USER_ID).commit();
    }

    private void handleException(Throwable t, CallbackContext callbackContext) {
        // Sends "Unexpected error: " followed by the message, so an exception without a message
        // gives "Unexpected error: null", then logs the exception.
        callbackContext.error(String.format("Unexpected error: %s", t.getMessage()));
        Log.e(TAG, t.getMessage(), t);
    }

    /**
     * Sends a string such as
     * {"serviceId":"shealth2","error":-100,"message":…,"data":{"event":…,"subEvent":…,"eventDesc":…}}.
     * The message is eventDesc, or ERRM_LOGIN_FAILURE when eventDesc is null. put with a null
     * value leaves that key out.
     */
    private void handleServiceError(int event, String subEvent, String eventDesc, final CallbackContext callbackContext) {
        try {
            JSONObject error = new JSONObject();
            error.put("event", event);
            error.put("subEvent", subEvent);
            error.put("eventDesc", eventDesc);

            JSONObject message = new JSONObject();
            message.put("serviceId", getServiceId());
            message.put("error", SHealth2ServiceIntegrationHandler.ERRC_LOGIN_FAILURE);
            message.put("message", (eventDesc==null) ? SHealth2ServiceIntegrationHandler.ERRM_LOGIN_FAILURE : eventDesc);
            message.put("data", error);

            callbackContext.error(message.toString());

        } catch (JSONException e) {
            Log.e(TAG, "Error while sending result back to javascript code", e);
        }
    }

    private void sendSuccessWithResult(String serviceId, Object result, CallbackContext callbackContext) {
        try {
            JSONObject message = new JSONObject();
            message.put("serviceId", serviceId);
            // putOpt skips a null result, so store, delete and login replies are just
            // {"serviceId":"shealth2"}, while read replies nest the array under "data".
            message.putOpt("data", result);
            // The reply is the JSON text, not a JSONObject.
            callbackContext.success(message.toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error while sending result back to javascript code", e);
        }
    }

    private long getTimezoneOffsetInMillis() {
        TimeZone tz = TimeZone.getDefault();
        Date now = new Date();
        // Includes daylight saving at this instant; for example, a zone two hours ahead of UTC
        // gives 7200000.
        int offsetFromUtc = tz.getOffset(now.getTime());
        return offsetFromUtc;
    }

    private boolean isSHealth2ServiceAvailable(Context context) {
        boolean isAvailable = true;

        String manufacturer = Build.MANUFACTURER;
        if ((manufacturer != null) && manufacturer.toLowerCase().contains(MANUFACTURER)) {
        }

        // The result rests only on the installed package: missing means false, and otherwise it
        // depends on the version test below.
        PackageManager pm = context.getPackageManager();
        PackageInfo info;
        try {
            info = pm.getPackageInfo(SH_APP_PACKAGE, PackageManager.GET_ACTIVITIES);
            Log.e(TAG, "INFO: Version code [" + info.versionCode + "]");
            Log.e(TAG, "INFO: Version name [" + info.versionName + "]");
            // For example, 4000001 gives true and 4000000 gives false.
            if (info.versionCode > SH_MIN_VERSION) {
                isAvailable = true;
            }else{
                isAvailable = false;
            }
        } catch (PackageManager.NameNotFoundException nnfe) {
            // Thrown by getPackageInfo when the package is not installed.
            isAvailable = false;
        }

        return isAvailable;
    }
}
