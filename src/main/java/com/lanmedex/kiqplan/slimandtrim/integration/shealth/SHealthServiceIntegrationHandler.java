/*
 * Serves the plugin's S Health requests over one ShealthServiceManager: sign-in, sign-out, reading
 * activity, meal and sleep records for a date range, storing the app's own records, and deleting
 * them. initialize must run first, because the other calls use the manager and the activity it
 * sets. The signed-in user's id is kept in a private preferences file; login and logout compare
 * the caller's id with it, and a sign-out reported by the manager clears it. Reads leave out
 * records written under this app's id and collect the rest in a HealthDataAggregator for a single
 * success reply. Success and service-error replies are JSON strings that carry the service id.
 */
package com.lanmedex.kiqplan.slimandtrim.integration.shealth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lanmedex.kiqplan.slimandtrim.integration.ServiceIntegrationHandler;
import com.lanmedex.kiqplan.slimandtrim.integration.data.HealthDataAggregator;
import com.lanmedex.kiqplan.slimandtrim.integration.data.HealthDataSample;
import com.lanmedex.kiqplan.slimandtrim.integration.shealth.data.SHealthActivityDataSample;
import com.lanmedex.kiqplan.slimandtrim.integration.shealth.data.SHealthMealDataSample;
import com.lanmedex.kiqplan.slimandtrim.integration.shealth.data.SHealthSleepSessionDataSample;
import com.samsung.android.sdk.health.service.ShealthServiceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges the Cordova plugin calls to the S Health (v1) server through ShealthServiceManager. Login
 * takes an access token from the Samsung account app; every data call is an HTTPS request whose
 * answer arrives later through the manager's listeners. Records are keyed on the server by their
 * device create time, which this handler sets to the record's start (minute-trimmed), so a delete
 * finds them again from the same start.
 */
public class SHealthServiceIntegrationHandler extends ServiceIntegrationHandler {

    /**
     * Holds only the signed-in user id under PREF_USER_ID. Logout or an account sign-out removes
     * it.
     */
    private static final String PREF_FILENAME = "shealth_plugin";
    private static final String PREF_USER_ID = "com.lanmedex.kiqplan.shealth.USER_ID";

    /**
     * The partner credentials registered for this app; placeholders here, like the app id in
     * SHealthInfoReceiver.
     */
    private static final String SAMSUNG_APP_ID = "SAMSUNG_APP_ID_PLACEHOLDER";
    private static final String SAMSUNG_APP_SECRET = "SAMSUNG_APP_SECRET_PLACEHOLDER";
    private static final int SAMSUNG_CORP_ID = 0;

    /** Records are written as coming from an SDK partner app. */
    private static final String INPUT_TYPE = "sdk";
    /**
     * Sort order passed to every read request.
     */
    private static final int SORT_ASCENDING = 1;
    /**
     * The success codes differ by listener: the read, update and delete listeners report 1, while
     * the login listener reports -1.
     */
    private static final int RESULT_OK = 1;
    private static final int LOGIN_OK = -1;

    /**
     * Placed in the "error" field of every service-error reply, whatever code the manager
     * returned.
     */
    public static final int ERRC_SERVICE_FAILURE = -100;
    public static final String ERRM_SERVICE_FAILURE = "Error connecting to S Health";

    static final String TAG = SHealthServiceIntegrationHandler.class.getSimpleName();

    /**
     * Null until initialize runs. isAuthenticated and onActivityDestroy check for null; the login,
     * logout and data calls do not.
     */
    private ShealthServiceManager mServiceManager;
    /**
     * The activity from the latest initialize. It is the Context for the user-id preferences and
     * the activity the manager logs in with.
     */
    private Activity mContext;

    /**
     * A new manager per initialize, since it holds the activity it logs in with. A user stored by an
     * earlier login is logged in again so the data calls have a token.
     */
    @Override
    public void initialize(CordovaInterface cordova) {
        mContext = cordova.getActivity();
        mServiceManager = new ShealthServiceManager();

        final String userId = getUserAuthenticationIdentifier(mContext);
        if (userId != null) {
            Log.i(TAG, "Logging in again to S Health for the authenticated user");
            // This login sends no reply to JavaScript, and its result is only logged. A failure
            // leaves the stored id as it was.
            login(userId, new ShealthServiceManager.LoginRequestListener() {
                @Override
                public void onResponse(int event, String eventDesc) {
                    Log.i(TAG, String.format("S Health login on initialize [%d, %s]", event, eventDesc));
                }
            });
        }
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        if (mServiceManager != null) {
            // Cleared with the destroyed activity's base context. The field keeps the manager, and
            // the next initialize creates a new one.
            mServiceManager.clearServiceManager(activity.getBaseContext());
        }
    }

    @Override
    public String getServiceId() {
        return "shealth";
    }

    @Override
    public String getServiceName() {
        return "S Health";
    }

    @Override
    public boolean isAvailable(Context context) {
        return SHealthUtil.isSamsungDevice(context);
    }

    /**
     * The stored user must match and the Samsung account that signed in must still be on the
     * device.
     */
    @Override
    public boolean isAuthenticated(Context context, String userId) {
        // Both checks must pass: a stored id equal to userId (a null id never matches), and a
        // status of 0 from the manager. If the first check fails, the manager is not asked.
        return verifyUserAuthentication(context, userId)
                && mServiceManager != null && mServiceManager.verifySamsungAccountLoginStatus(context, userId) == 0;
    }

    /**
     * The user id is the partner account id the manager keeps with the Samsung account. A stored
     * id that differs from userId fails the login, as in the v2 handler.
     */
    @Override
    public void requestServiceLogin(CordovaInterface cordova, final String userId, boolean forceSignin,
                                    final CallbackContext callbackContext) {
        // A first login, with nothing stored, always proceeds. Once an id is stored, only that
        // same id may log in again: with "a" stored, a request for "b" fails before the manager is
        // called.
        if (getUserAuthenticationIdentifier(mContext) != null && !verifyUserAuthentication(mContext, userId)) {
            Log.e(TAG, "Authentication error with S Health");
            callbackContext.error("Authentication error with S Health");
            return;
        }

        login(userId, new ShealthServiceManager.LoginRequestListener() {
            @Override
            public void onResponse(int event, String eventDesc) {
                // The id is stored only on success, so a failed first login leaves nothing stored.
                // On failure, eventDesc becomes the reply's message.
                if (event == LOGIN_OK) {
                    Log.i(TAG, "Authenticated to S Health");
                    storeUserAuthentication(mContext, userId);
                    sendSuccessWithResult(getServiceId(), null, callbackContext);
                } else {
                    handleServiceError(event, null, eventDesc, callbackContext);
                }
            }
        });
    }

    /**
     * Forgets the user and the partner account; signing out of the Samsung account on the device
     * does the same.
     */
    @Override
    public void requestServiceLogout(CordovaInterface cordova, String userId, CallbackContext callbackContext) {
        // Same rule as login: when an id is stored, a different or null id is refused and nothing
        // is cleared. When nothing is stored, logout always proceeds.
        if (getUserAuthenticationIdentifier(mContext) != null && !verifyUserAuthentication(mContext, userId)) {
            Log.e(TAG, "Deauthentication error with S Health");
            callbackContext.error("Deauthentication error with S Health");
            return;
        }

        // Clears in this order: the manager's session, the account it keeps, then the stored id.
        // Success is replied once all three calls return.
        mServiceManager.clearServiceManager(mContext.getBaseContext());
        mServiceManager.clearPartnerAccount(mContext);
        clearUserAuthentication(mContext);
        sendSuccessWithResult(getServiceId(), null, callbackContext);
    }

    /**
     * Both login paths go through here, so each login registers the sign-out listener. Without it,
     * the stored id would outlive the account sign-out.
     */
    private void login(String userId, ShealthServiceManager.LoginRequestListener listener) {
        mServiceManager.requestLogin(SAMSUNG_APP_ID, SAMSUNG_APP_SECRET, SAMSUNG_CORP_ID, userId, mContext, listener,
                new ShealthServiceManager.LogoutListener() {
                    @Override
                    public void onResponse(int event, String eventDesc) {
                        // The event code is not checked, so any call of this listener clears the
                        // account and the stored id.
                        Log.i(TAG, "Samsung account signed out");
                        mServiceManager.clearPartnerAccount(mContext);
                        clearUserAuthentication(mContext);
                    }
                });
    }

    /**
     * Each walk of the days asked for becomes a sample; the app's own records are left out.
     */
    @Override
    public void requestActivityData(DateTime startDate, DateTime endDate, CordovaInterface cordova,
                                    final CallbackContext callbackContext) {
        mServiceManager.requestWalkInfo(SORT_ASCENDING, startDate.toGregorianCalendar(), endDate.toGregorianCalendar(),
                new ShealthServiceManager.WalkInfoRequestListener() {
                    @Override
                    public void onResponse(int event, String subEvent,
                                           ArrayList<ShealthServiceManager.DailyWalkSummaryInfo> walkInfoList) {
                        // On failure nothing is collected. The code and sub-event are passed
                        // without a description, so the reply message falls back to
                        // ERRM_SERVICE_FAILURE.
                        if (event != RESULT_OK) {
                            handleServiceError(event, subEvent, null, callbackContext);
                            return;
                        }
                        HealthDataAggregator<SHealthActivityDataSample> aggregator = new HealthDataAggregator<>();
                        // The app id is checked once per daily summary, so a summary written under
                        // this app's id is skipped together with all of its walks.
                        for (ShealthServiceManager.DailyWalkSummaryInfo daily : nonNull(walkInfoList)) {
                            if (!SAMSUNG_APP_ID.equals(daily.getAppId())) {
                                for (ShealthServiceManager.WalkInfo walk : nonNull(daily.getWalkInfoList())) {
                                    aggregator.put(new SHealthActivityDataSample(walk));
                                }
                            }
                        }
                        sendAggregate(aggregator, callbackContext);
                    }
                });
    }

    @Override
    public void requestMealData(DateTime startDate, DateTime endDate, CordovaInterface cordova,
                                final CallbackContext callbackContext) {
        mServiceManager.requestMealIngestionInfo(SORT_ASCENDING, startDate.toGregorianCalendar(),
                endDate.toGregorianCalendar(), new ShealthServiceManager.MealIngestionInfoRequestListener() {
                    @Override
                    public void onResponse(int event, String subEvent,
                                           ArrayList<ShealthServiceManager.MealInfoList> mealInfoList) {
                        if (event != RESULT_OK) {
                            handleServiceError(event, subEvent, null, callbackContext);
                            return;
                        }
                        HealthDataAggregator<SHealthMealDataSample> aggregator = new HealthDataAggregator<>();
                        // A day without meals comes as a null entry.
                        for (ShealthServiceManager.MealInfoList day : nonNull(mealInfoList)) {
                            // A null day contributes nothing. Here the app id is checked per meal,
                            // unlike the per-summary check for walks.
                            for (ShealthServiceManager.MealInfo meal : nonNull(day == null ? null : day.getMealInfoList())) {
                                if (!SAMSUNG_APP_ID.equals(meal.getAppId())) {
                                    aggregator.put(new SHealthMealDataSample(meal));
                                }
                            }
                        }
                        sendAggregate(aggregator, callbackContext);
                    }
                });
    }

    @Override
    public void requestSleepData(DateTime startDate, DateTime endDate, CordovaInterface cordova,
                                 final CallbackContext callbackContext) {
        mServiceManager.requestSleepInfo(SORT_ASCENDING, startDate.toGregorianCalendar(), endDate.toGregorianCalendar(),
                new ShealthServiceManager.SleepInfoRequestListener() {
                    @Override
                    public void onResponse(int event, String subEvent, List<ShealthServiceManager.SleepInfo> sleepInfoList) {
                        if (event != RESULT_OK) {
                            handleServiceError(event, subEvent, null, callbackContext);
                            return;
                        }
                        HealthDataAggregator<SHealthSleepSessionDataSample> aggregator = new HealthDataAggregator<>();
                        for (ShealthServiceManager.SleepInfo sleep : nonNull(sleepInfoList)) {
                            // Sleep sessions are filtered one at a time by their own app id.
                            if (!SAMSUNG_APP_ID.equals(sleep.getAppId())) {
                                aggregator.put(new SHealthSleepSessionDataSample(sleep));
                            }
                        }
                        sendAggregate(aggregator, callbackContext);
                    }
                });
    }

    /**
     * Each item becomes one daily walk summary without walk details; success is replied per stored
     * item, as in the v2 handler.
     */
    @Override
    public void storeActivityData(JSONArray data, CallbackContext callbackContext) {
        try {
            // A failing item stops the loop. Requests for earlier items have already been sent and
            // will still reply, while the exception is replied as an error.
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                // The fields activity_id, startTime, endTime, duration, distance and calories are
                // required; a missing one throws JSONException, which is caught below.
                int activityId = item.getInt("activity_id");
                GregorianCalendar startTime = toCalendar(item.getString("startTime"));

                ShealthServiceManager.DailyWalkSummaryInfo walk = new ShealthServiceManager.DailyWalkSummaryInfo();
                walk.setRequestType("I");
                walk.setInputSourceType(INPUT_TYPE);
                walk.setExerciseId(activityId);
                walk.setExerciseName("com.lanmedex.kiqplan.exercise.type." + activityId);
                walk.setStartTime(startTime);
                walk.setEndTime(toCalendar(item.getString("endTime")));
                // The item carries no step counts, so all four are written as 0. The duration is
                // multiplied by 1000L, so 90 seconds becomes 90000 ms without int overflow.
                walk.setTotalStep(0);
                walk.setRunStep(0);
                walk.setWalkStep(0);
                walk.setUpDownStep(0);
                // The duration is given in seconds.
                walk.setDurationMilliseconds(item.getInt("duration") * 1000L);
                walk.setDistanceMeter((float) item.getDouble("distance"));
                walk.setCalorie((float) item.getDouble("calories"));
                walk.setCreateTime(startTime);
                mServiceManager.updateWalkInfo(walk, updateListener(callbackContext));
            }
        } catch (Exception e) {
            handleException(e, callbackContext);
        }
    }

    /**
     * Each item becomes one meal of one custom food with the item's name, amount and calories.
     */
    @Override
    public void storeNutritionData(JSONArray data, CallbackContext callbackContext) {
        try {
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                // The item needs time, name, amount, total_calories and type; a missing one throws
                // and ends the loop like a bad activity item.
                GregorianCalendar mealTime = toCalendar(item.getString("time"));

                ShealthServiceManager.FoodIngestionInfo food = new ShealthServiceManager.FoodIngestionInfo();
                food.setRequestType("I");
                food.setFoodDataType("C");
                food.setName(item.getString("name"));
                food.setAmount(item.getDouble("amount"));
                food.setKiloCalorie(item.getDouble("total_calories"));

                List<ShealthServiceManager.FoodIngestionInfo> foods = new ArrayList<>();
                foods.add(food);
                mServiceManager.updateMealIngestionInfo("I", mealTime, INPUT_TYPE, toMealType(item.getString("type")),
                        null, mealTime, foods, updateListener(callbackContext));
            }
        } catch (Exception e) {
            handleException(e, callbackContext);
        }
    }

    @Override
    public void storeSleepData(JSONArray data, CallbackContext callbackContext) {
        try {
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                // Only bed time and rise time are sent, both trimmed to the minute, and the bed
                // time also serves as the create time.
                GregorianCalendar bedTime = toCalendar(item.getString("bedTime"));

                ShealthServiceManager.SleepInfo sleep = new ShealthServiceManager.SleepInfo();
                sleep.setRequestType("I");
                sleep.setInputSourceType(INPUT_TYPE);
                sleep.setBedTime(bedTime);
                sleep.setRiseTime(toCalendar(item.getString("riseTime")));
                sleep.setCreateTime(bedTime);
                mServiceManager.updateSleepInfo(sleep, updateListener(callbackContext));
            }
        } catch (Exception e) {
            handleException(e, callbackContext);
        }
    }

    /**
     * The record is found by its start in "raw", as in the v2 handler. As there, only errors are
     * replied.
     */
    @Override
    public void deleteActivityData(JSONObject record, CordovaInterface cordova, CallbackContext callbackContext) {
        try {
            // The trim in toCalendar must match the one used when storing, or the lookup misses.
            // For example, 07:30:45 and 07:30:12 both become 07:30:00. The delete is scoped to
            // this app's id.
            GregorianCalendar createTime = toCalendar(record.getJSONObject("raw").getString("start_date_time"));
            mServiceManager.deleteWalkInfo(SAMSUNG_APP_ID, Collections.singletonList(createTime),
                    deleteListener(callbackContext));
        } catch (Exception e) {
            handleException(e, callbackContext);
        }
    }

    @Override
    public void deleteNutritionData(JSONObject record, CordovaInterface cordova, CallbackContext callbackContext) {
        try {
            // The time comes from data.serving.item.date_consumed, not from "raw" as for activity
            // and sleep. A missing level throws JSONException.
            JSONObject item = record.getJSONObject("data");
            GregorianCalendar createTime = toCalendar(
                    item.getJSONObject("serving").getJSONObject("item").getString("date_consumed"));
            mServiceManager.deleteMealIngestionInfo(SAMSUNG_APP_ID, Collections.singletonList(createTime),
                    deleteListener(callbackContext));
        } catch (Exception e) {
            handleException(e, callbackContext);
        }
    }

    /**
     * "date" has no zone and is read in the device's zone, as in the v2 handler.
     */
    @Override
    public void deleteSleepData(JSONObject record, CordovaInterface cordova, CallbackContext callbackContext) {
        try {
            // The text must match the pattern exactly. A "T" separator or a zone suffix makes
            // parse throw, which is replied through handleException.
            DateTime bedTime = DateTime.parse(record.getJSONObject("raw").getString("date"),
                    DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
            mServiceManager.deleteSleepInfo(SAMSUNG_APP_ID, Collections.singletonList(toCalendar(bedTime)),
                    deleteListener(callbackContext));
        } catch (Exception e) {
            handleException(e, callbackContext);
        }
    }

    /**
     * A new listener is created for each request and bound to that request's callback. Each
     * successful response replies with no data.
     */
    private ShealthServiceManager.UpdateResponseInfoListener updateListener(final CallbackContext callbackContext) {
        return new ShealthServiceManager.UpdateResponseInfoListener() {
            @Override
            public void onResponse(int event, String subEvent, List<ShealthServiceManager.ResponseInfo> responseInfoList) {
                if (event == RESULT_OK) {
                    Log.i(TAG, "Stored data item");
                    sendSuccessWithResult(getServiceId(), null, callbackContext);
                } else {
                    handleServiceError(event, subEvent, null, callbackContext);
                }
            }
        };
    }

    private ShealthServiceManager.DeleteListener deleteListener(final CallbackContext callbackContext) {
        return new ShealthServiceManager.DeleteListener() {
            @Override
            public void onResponse(int event, String subEvent) {
                if (event == RESULT_OK) {
                    Log.i(TAG, "Deleted data item");
                } else {
                    handleServiceError(event, subEvent, null, callbackContext);
                }
            }
        };
    }

    /**
     * Lets the loops above treat a null list from the manager as empty instead of failing.
     */
    private static <T> List<T> nonNull(List<T> list) {
        return list != null ? list : Collections.<T>emptyList();
    }

    /**
     * Trimmed to the minute, as the v2 handler stores and finds its records.
     */
    private static GregorianCalendar toCalendar(String isoTime) {
        return toCalendar(DateTime.parse(isoTime));
    }

    private static GregorianCalendar toCalendar(DateTime time) {
        // Seconds and milliseconds are zeroed, so 10:05:59.999 becomes 10:05:00.000. Storing and
        // deleting both pass through here, which keeps their keys equal.
        return time.withSecondOfMinute(0).withMillisOfSecond(0).toGregorianCalendar();
    }

    /**
     * The app's "other" meal is a snack; unknown types are refused by the manager.
     */
    private static String toMealType(String mealType) {
        // Matching ignores case, so "Lunch" gives "L". Anything else, including null, gives null.
        if ("breakfast".equalsIgnoreCase(mealType)) {
            return "B";
        } else if ("lunch".equalsIgnoreCase(mealType)) {
            return "L";
        } else if ("dinner".equalsIgnoreCase(mealType)) {
            return "D";
        } else if ("other".equalsIgnoreCase(mealType)) {
            return "S";
        }
        return null;
    }

    private <S extends HealthDataSample<S, ?>> void sendAggregate(HealthDataAggregator<S> aggregator,
                                                                 CallbackContext callbackContext) {
        // Converting the aggregate to JSON is the only step that can fail here, and a failure is
        // replied as an unexpected error instead of a success.
        try {
            sendSuccessWithResult(getServiceId(), aggregator.toJSONArray(), callbackContext);
        } catch (JSONException e) {
            handleException(e, callbackContext);
        }
    }

    private String getUserAuthenticationIdentifier(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_FILENAME, Context.MODE_PRIVATE);
        return prefs.getString(PREF_USER_ID, null);
    }

    private boolean verifyUserAuthentication(Context context, String identifier) {
        String stored = getUserAuthenticationIdentifier(context);
        // A null on either side never matches, so a missing stored id and a null caller id both
        // count as unverified.
        return (stored != null) && (identifier != null) && stored.equals(identifier);
    }

    private void storeUserAuthentication(Context context, String identifier) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_FILENAME, Context.MODE_PRIVATE);
        // commit writes synchronously, so the id is on disk before the login's success reply is
        // sent.
        prefs.edit().putString(PREF_USER_ID, identifier).commit();
    }

    private void clearUserAuthentication(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_FILENAME, Context.MODE_PRIVATE);
        // Also synchronous, so a verify that follows finds no stored id.
        prefs.edit().remove(PREF_USER_ID).commit();
    }

    private void handleException(Throwable t, CallbackContext callbackContext) {
        // Replied as plain text, not in the JSON shape of handleServiceError. A null exception
        // message prints as "null".
        callbackContext.error(String.format("Unexpected error: %s", t.getMessage()));
        Log.e(TAG, t.getMessage(), t);
    }

    /**
     * The manager's result code and sub-event (the server's error code) go back in "data".
     */
    private void handleServiceError(int event, String subEvent, String eventDesc, CallbackContext callbackContext) {
        try {
            JSONObject error = new JSONObject();
            error.put("event", event);
            // org.json removes the key when the value is null, so a null sub-event or description
            // leaves that field out.
            error.put("subEvent", subEvent);
            error.put("eventDesc", eventDesc);

            JSONObject message = new JSONObject();
            message.put("serviceId", getServiceId());
            message.put("error", ERRC_SERVICE_FAILURE);
            // Only login failures carry a description. Read, store and delete failures use
            // ERRM_SERVICE_FAILURE.
            message.put("message", (eventDesc == null) ? ERRM_SERVICE_FAILURE : eventDesc);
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
            // putOpt skips a null result, so login, logout and store successes carry only
            // serviceId.
            message.putOpt("data", result);
            callbackContext.success(message.toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error while sending result back to javascript code", e);
        }
    }
}
