/*
 * Exercises the S Health v2 path of ServiceIntegrationPlugin under the service id shealth2. Each
 * test installs S Health of a given version, builds an AppHost and calls plug-in actions, reading
 * the replies through text and data right after execute returns, without the polling the v1 tests
 * use. S Health's own records are inserted and read back through HealthDataResolver on a store
 * connected under a chosen package name, and own narrows reads to the app's package, so the tests
 * can tell the app's records from S Health's. The Joda and java.util default zones are set to UTC
 * before each test and restored afterwards, so parsed and expected ISO times agree.
 */
package com.lanmedex.kiqplan.slimandtrim.integration.shealth2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;

import com.lanmedex.kiqplan.slimandtrim.AppHost;
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;
import com.samsung.android.sdk.healthdata.HealthData;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthDataResolver.Filter;
import com.samsung.android.sdk.healthdata.HealthDataStore;

import org.apache.cordova.PluginResult;
import org.joda.time.DateTimeZone;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

/**
 * The S Health v2 jobs run through ServiceIntegrationPlugin as Cordova calls it. S Health's own
 * records are written through the SDK stand-in under S Health's package. Each test uses its own
 * day, as the stand-in's records live as long as the process.
 */
@RunWith(RobolectricTestRunner.class)
public class SHealth2Test {

    private static final String PLUGIN = "ServiceIntegrationPlugin";
    /**
     * The package that S Health's own records are written and read under; the app's package
     * appears in own and in one write.
     */
    private static final String SHEALTH = "com.sec.android.app.shealth";

    private AppHost host;
    /**
     * The Joda default found before the test, restored in restoreZone.
     */
    private DateTimeZone zone;

    @Before
    public void start() throws Exception {
        zone = DateTimeZone.getDefault();
        DateTimeZone.setDefault(DateTimeZone.UTC);
        // Both defaults are set, so the Joda parsing in at and the app's output give the same UTC
        // times.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        startApp(4000001);
    }

    @After
    public void restoreZone() {
        DateTimeZone.setDefault(zone);
        // The java.util default is derived from the saved Joda zone, so both return to the same
        // zone.
        TimeZone.setDefault(zone.toTimeZone());
    }

    private void startApp(int sHealthVersion) throws Exception {
        // S Health is installed before the host is built; the tests show that version 4000001
        // offers shealth2 and 4000000 does not.
        AppHost.installSHealth(sHealthVersion);
        host = new AppHost();
    }

    private AppHost.Replies exec(String action, String args) throws Exception {
        // Returns the replies without waiting or idling, so tests read them as they stand when
        // execute returns.
        return host.execute(PLUGIN, action, args);
    }

    private static String text(AppHost.Replies replies) {
        // Only the latest reply is read; earlier replies of a multi-reply action are not checked
        // here.
        return replies.last().getStrMessage();
    }

    private void login() throws Exception {
        // Any successful reply is enough; loginAndLogout checks the exact text.
        assertTrue(exec("requestServiceLogin", "[\"shealth2\",\"u1\"]").lastOk());
    }

    /** A store of the given package, connected. */
    private static HealthDataStore store(final String packageName) {
        // The wrapper reports the given package name, so the store, and every record written
        // through it, belongs to that app.
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return packageName;
            }
        };
        // The listener ignores every event; the store is simply used once connectService and an
        // idle of the looper have run.
        HealthDataStore store = new HealthDataStore(context, new HealthDataStore.ConnectionListener() {
            public void onConnected() {
            }

            public void onConnectionFailed(HealthConnectionErrorResult error) {
            }

            public void onDisconnected() {
            }
        });
        store.connectService();
        // Runs pending looper work after connectService, before the store is handed to a resolver.
        AppHost.idle();
        return store;
    }

    /** Writes one record of com.samsung.health.<type> as the app of the given package. */
    private static void write(String packageName, String type, Object... pairs) {
        HealthData data = new HealthData();
        for (int i = 0; i < pairs.length; i += 2) {
            String key = (String) pairs[i];
            Object value = pairs[i + 1];
            // Pairs alternate column and value. Boxed Long, Float and Integer pick the matching
            // put; any other value is cast to String, so a Double would throw ClassCastException.
            // Callers therefore write 0L and 40f to choose the column type.
            if (value instanceof Long) {
                data.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                data.putFloat(key, (Float) value);
            } else if (value instanceof Integer) {
                data.putInt(key, (Integer) value);
            } else {
                data.putString(key, (String) value);
            }
        }
        // One record per call, inserted through a store under packageName, so the record's owner
        // is the writer; each call connects a new store.
        HealthDataResolver.InsertRequest request = new HealthDataResolver.InsertRequest.Builder().setDataType("com.samsung.health." + type).build();
        request.addHealthData(data);
        new HealthDataResolver(store(packageName), null).insert(request);
    }

    /** The records of com.samsung.health.<type> that match, as S Health holds them. */
    private static Cursor read(String type, Filter filter) {
        // Reads through a store under S Health's package and blocks on await. The cursor covers
        // every matching record, whichever package wrote it, unless the filter names pkg_name as
        // own does.
        return new HealthDataResolver(store(SHEALTH), null).read(new HealthDataResolver.ReadRequest.Builder()
                .setDataType("com.samsung.health." + type).setFilter(filter).build()).await().getResultCursor();
    }

    private static long at(String iso) {
        // Gives epoch milliseconds, the form the start_time and end_time columns are compared in;
        // the trailing Z makes the string UTC.
        return org.joda.time.DateTime.parse(iso).getMillis();
    }

    private static Filter own(String column, Object value) {
        // Matches only records the app wrote itself, combined with one equality on the given
        // column.
        return Filter.and(Filter.eq("pkg_name", "com.lanmedex.kiqplan.slimandtrim"), Filter.eq(column, value));
    }

    private static JSONArray data(AppHost.Replies replies) throws Exception {
        // The reply text is the failure message, so an error reply shows its reason in the failed
        // test.
        assertTrue(text(replies), replies.lastOk());
        JSONObject reply = new JSONObject(text(replies));
        assertEquals("shealth2", reply.getString("serviceId"));
        return reply.getJSONArray("data");
    }

    /**
     * %1$s is the day and %2$s the calories, shared by the activity and the meal. The activity
     * starts at 08:30:59, yet uploadStoresEachItemOnce finds it at 08:30:00. The sleep runs from
     * 22:00 to 23:30, which is 90 minutes.
     */
    private static final String UPLOAD = "[\"shealth2\",{"
            + "\"activity\":[{\"startTime\":\"%1$sT08:30:59Z\",\"endTime\":\"%1$sT09:00:00Z\",\"activity_id\":12,\"duration\":1800,\"distance\":2.5,\"calories\":%2$s}],"
            + "\"nutrition\":[{\"name\":\"Oats\",\"time\":\"%1$sT07:00:00Z\",\"type\":\"breakfast\",\"amount\":1,\"total_calories\":%2$s}],"
            + "\"sleep\":[{\"bedTime\":\"%1$sT22:00:00Z\",\"riseTime\":\"%1$sT23:30:00Z\"}]}]";

    @Test
    public void availableServices() throws Exception {
        // Before login the list holds only shealth2, not authenticated.
        assertEquals("[{\"id\":\"shealth2\",\"name\":\"S Health\",\"authenticated\":false}]",
                new JSONArray(text(exec("requestAvailableServices", "[\"u1\"]"))).toString());
        login();
        assertEquals(true, new JSONArray(text(exec("requestAvailableServices", "[\"u1\"]"))).getJSONObject(0).get("authenticated"));
        assertTrue(exec("checkServiceAvailable", "[\"shealth2\"]").lastOk());
        // An unknown service id gives the same Service unavailable text that version 4000000 gives
        // below.
        assertEquals("Service unavailable", text(exec("checkServiceAvailable", "[\"other\"]")));
    }

    @Test
    public void sHealthOfVersion4000000IsNotOffered() throws Exception {
        startApp(4000000);
        assertEquals("Service unavailable", text(exec("checkServiceAvailable", "[\"shealth2\"]")));
        // With the older S Health the service list is empty.
        assertEquals("[]", text(exec("requestAvailableServices", "[\"u1\"]")));
    }

    @Test
    public void loginAndLogout() throws Exception {
        AppHost.Replies login = exec("requestServiceLogin", "[\"shealth2\",\"u1\"]");
        assertEquals("{\"serviceId\":\"shealth2\"}", text(login));
        // While u1 is logged in, logging in as u2 fails, and so does logging out u2.
        assertEquals("Authentication error with S Health V2", text(exec("requestServiceLogin", "[\"shealth2\",\"u2\"]")));
        // A user id that is only a space counts as no user id.
        assertEquals("No userId provided", text(exec("requestServiceLogin", "[\"shealth2\",\" \"]")));
        assertEquals("Deuthentication error with S Health V2", text(exec("requestServiceLogout", "[\"shealth2\",\"u2\"]")));
        assertEquals("{\"serviceId\":\"shealth2\"}", text(exec("requestServiceLogout", "[\"shealth2\",\"u1\"]")));
        assertEquals(false, new JSONArray(text(exec("requestAvailableServices", "[\"u1\"]"))).getJSONObject(0).get("authenticated"));
        // After u1 logs out, u2 can log in.
        assertTrue(exec("requestServiceLogin", "[\"shealth2\",\"u2\"]").lastOk());
    }

    @Test
    public void uploadStoresEachItemOnce() throws Exception {
        login();
        AppHost.Replies replies = exec("uploadDataToService", String.format(UPLOAD, "2020-01-02", "120.5"));
        assertEquals(3, replies.results.size());
        for (PluginResult result : replies.results) {
            assertEquals("{\"serviceId\":\"shealth2\"}", result.getStrMessage());
        }
        Cursor exercise = read("exercise", own("start_time", at("2020-01-02T08:30:00Z")));
        assertTrue(exercise.moveToFirst());
        // The custom type ends in the activity_id 12 from UPLOAD.
        assertEquals("com.lanmedex.kiqplan.exercise.type.12", exercise.getString(exercise.getColumnIndex("exercise_custom_type")));
        // The duration of 1800 s is stored as 1800000 ms.
        assertEquals(1800000L, exercise.getLong(exercise.getColumnIndex("duration")));
        assertEquals(1, read("food_intake", own("start_time", at("2020-01-02T07:00:00Z"))).getCount());
        assertEquals(1, read("sleep", own("start_time", at("2020-01-02T22:00:00Z"))).getCount());

        // the same items again are already there, and each kind still replies once; other
        // calories make other items
        AppHost.Replies again = exec("uploadDataToService", String.format(UPLOAD, "2020-01-02", "120.5"));
        assertEquals(3, again.results.size());
        // The repeated upload still succeeds for every kind.
        assertTrue(again.lastOk());
        assertEquals(1, read("exercise", own("start_time", at("2020-01-02T08:30:00Z"))).getCount());
        assertEquals(3, exec("uploadDataToService", String.format(UPLOAD, "2020-01-02", "99")).results.size());
        // Two meals at 07:00 now exist: the 120.5-calorie one and the 99-calorie one.
        assertEquals(2, read("food_intake", own("start_time", at("2020-01-02T07:00:00Z"))).getCount());
    }

    @Test
    public void sameItemFromAnotherAppIsNoDuplicate() throws Exception {
        // S Health's own sleep has exactly the times of the sleep in UPLOAD.
        write(SHEALTH, "sleep", "start_time", at("2020-01-03T22:00:00Z"), "end_time", at("2020-01-03T23:30:00Z"), "time_offset", 0L);
        login();
        exec("uploadDataToService", String.format(UPLOAD, "2020-01-03", "10"));
        // The app still stores its own sleep, so a matching record from another package does not
        // stop the upload, and own finds exactly one.
        assertEquals(1, read("sleep", own("start_time", at("2020-01-03T22:00:00Z"))).getCount());
    }

    @Test
    public void requestActivityData() throws Exception {
        login();
        // The first two records fall in the 10:00 hour and add up to 1000 + 500 = 1500 steps, 40 +
        // 20 = 60 calories and 700 + 300 = 1000 m.
        write(SHEALTH, "step_count", "start_time", at("2020-01-04T10:05:00Z"), "end_time", at("2020-01-04T10:10:00Z"), "time_offset", 0L, "count", 1000, "calorie", 40f, "distance", 700f);
        write(SHEALTH, "step_count", "start_time", at("2020-01-04T10:40:00Z"), "end_time", at("2020-01-04T10:50:00Z"), "time_offset", 0L, "count", 500, "calorie", 20f, "distance", 300f);
        // time_offset is in milliseconds: 3600000 is one hour, which moves this 11:00 record into
        // the 12:00 hour.
        write(SHEALTH, "step_count", "start_time", at("2020-01-04T11:00:00Z"), "end_time", at("2020-01-04T11:10:00Z"), "time_offset", 3600000L, "count", 7, "calorie", 1f, "distance", 5f);
        write(SHEALTH, "step_count", "start_time", at("2020-01-04T23:50:00Z"), "end_time", at("2020-01-05T00:10:00Z"), "time_offset", 0L, "count", 9, "calorie", 1f, "distance", 5f);
        // The record crossing midnight and this record under the app's own package are both absent
        // from the two results.
        write("com.lanmedex.kiqplan.slimandtrim", "step_count", "start_time", at("2020-01-04T10:20:00Z"), "end_time", at("2020-01-04T10:30:00Z"), "time_offset", 0L, "count", 3, "calorie", 1f, "distance", 5f);

        JSONArray data = data(exec("requestActivityData", "[\"shealth2\",\"2020-01-04T00:00:00Z\",\"2020-01-04T23:59:59Z\"]"));
        assertEquals(2, data.length());
        JSONObject ten = data.getJSONObject(0);
        assertEquals("2020-01-04T10:00:00.000Z", ten.getString("startTime"));
        // An hour's sample ends one second before the next hour.
        assertEquals("2020-01-04T10:59:59.000Z", ten.getString("endTime"));
        assertEquals(1500, ten.getInt("steps"));
        assertEquals(60.0, ten.getDouble("calories"), 0.001);
        assertEquals(1000.0, ten.getDouble("distance"), 0.001);
        assertEquals("m", ten.getString("distance_unit"));
        assertFalse(ten.getBoolean("partial"));
        // the record's time_offset moves it to the next hour
        assertEquals("2020-01-04T12:00:00.000Z", data.getJSONObject(1).getString("startTime"));
        assertEquals(7, data.getJSONObject(1).getInt("steps"));

        // The error text is the date parser's own message for the start it could not parse.
        assertEquals("Invalid format: \"yesterday\"", text(exec("requestActivityData", "[\"shealth2\",\"yesterday\",\"2020-01-04T23:59:59Z\"]")));
    }

    @Test
    public void requestMealData() throws Exception {
        login();
        write(SHEALTH, "food_info", "name", "Soup 2020-01-06", "default_number_of_serving_unit", 1f, "carbohydrate", 10f, "protein", 5f, "total_fat", 2f, "saturated_fat", 1f, "calorie", 150f);
        Cursor foodInfo = read("food_info", Filter.eq("name", "Soup 2020-01-06"));
        foodInfo.moveToFirst();
        // The food_info's datauuid links the first intake to it; intakes with an empty
        // food_info_id get no foodInfo.
        String foodInfoId = foodInfo.getString(foodInfo.getColumnIndex("datauuid"));
        write(SHEALTH, "food_intake", "name", "Soup", "start_time", at("2020-01-06T12:00:00Z"), "time_offset", 0L, "meal_type", 100002, "calorie", 150f, "amount", 1f, "food_info_id", foodInfoId);
        // Same meal_type as the 12:00 intake; the test expects the two to make one item of 150 +
        // 100 = 250 calories at the earlier time.
        write(SHEALTH, "food_intake", "name", "Soup!", "start_time", at("2020-01-06T13:30:00Z"), "time_offset", 0L, "meal_type", 100002, "calorie", 100f, "amount", 2f, "food_info_id", "");
        write(SHEALTH, "food_intake", "name", "Nuts", "start_time", at("2020-01-06T16:00:00Z"), "time_offset", 0L, "meal_type", 100006, "calorie", 80f, "amount", 1f, "food_info_id", "");
        // At 00:01 on the 7th this intake lies after the requested range.
        write(SHEALTH, "food_intake", "name", "Late", "start_time", at("2020-01-07T00:01:00Z"), "time_offset", 0L, "meal_type", 100003, "calorie", 80f, "amount", 1f, "food_info_id", "");
        // The app's own uploaded breakfast for the same day is not among the two results.
        exec("uploadDataToService", String.format(UPLOAD, "2020-01-06", "300"));

        JSONArray data = data(exec("requestMealData", "[\"shealth2\",\"2020-01-06T00:00:00Z\",\"2020-01-06T23:59:59Z\"]"));
        assertEquals(2, data.length());
        JSONObject lunch = data.getJSONObject(0);
        assertEquals("L", lunch.getString("type"));
        assertEquals(250.0, lunch.getDouble("calories"), 0.001);
        assertEquals(1.0, lunch.getDouble("amount"), 0.001);
        assertEquals("2020-01-06T12:00:00.000Z", lunch.getString("time"));
        assertEquals(10.0, lunch.getJSONObject("foodInfo").getDouble("carbohydrate"), 0.001);
        assertEquals("S", data.getJSONObject(1).getString("type"));
        assertFalse(data.getJSONObject(1).has("foodInfo"));
    }

    @Test
    public void requestSleepData() throws Exception {
        login();
        write(SHEALTH, "sleep", "start_time", at("2020-01-08T23:00:00Z"), "end_time", at("2020-01-09T06:30:00Z"), "time_offset", 0L);
        // An exact copy of the night above; only one item comes back for it.
        write(SHEALTH, "sleep", "start_time", at("2020-01-08T23:00:00Z"), "end_time", at("2020-01-09T06:30:00Z"), "time_offset", 0L);
        write(SHEALTH, "sleep", "start_time", at("2020-01-09T13:00:00Z"), "end_time", at("2020-01-09T13:45:00Z"), "time_offset", 0L);
        // This session is not among the results, nor is the app's own uploaded sleep.
        write(SHEALTH, "sleep", "start_time", at("2020-01-09T23:00:00Z"), "end_time", at("2020-01-10T06:30:00Z"), "time_offset", 0L);
        exec("uploadDataToService", String.format(UPLOAD, "2020-01-09", "1"));

        JSONArray data = data(exec("requestSleepData", "[\"shealth2\",\"2020-01-08T12:00:00Z\",\"2020-01-09T23:59:00Z\"]"));
        assertEquals(2, data.length());
        JSONObject night = data.getJSONObject(0);
        assertEquals("2020-01-08T23:00:00.000Z", night.getString("bedTime"));
        assertEquals("2020-01-09T06:30:00.000Z", night.getString("riseTime"));
        // From 23:00 to 06:30 is 450 minutes in bed.
        assertEquals(450, night.getLong("timeInBed"));
        // The 13:00 to 13:45 nap gives 45 minutes of sleep.
        assertEquals(45, data.getJSONObject(1).getLong("sleepTime"));
    }

    @Test
    public void deleteData() throws Exception {
        login();
        exec("uploadDataToService", String.format(UPLOAD, "2020-01-11", "55"));
        // S Health's own sleep at the same times as the app's uploaded one, kept to check that the
        // delete below leaves it.
        write(SHEALTH, "sleep", "start_time", at("2020-01-11T22:00:00Z"), "end_time", at("2020-01-11T23:30:00Z"), "time_offset", 0L);

        String activity = "[\"shealth2\",{\"raw\":{\"start_date_time\":\"2020-01-11T08:30:00Z\",\"end_date_time\":\"2020-01-11T09:00:00Z\",\"calories_burnt\":55}}]";
        assertEquals("{\"serviceId\":\"shealth2\"}", text(exec("deleteActivityData", activity)));
        // The meal is named Breakfast here and still matches the breakfast uploaded for 07:00.
        assertEquals("{\"serviceId\":\"shealth2\"}", text(exec("deleteMealData", "[\"shealth2\",{\"data\":{\"meal\":\"Breakfast\",\"serving\":{\"item\":{\"date_consumed\":\"2020-01-11T07:00:00Z\"}},\"nutritional_values\":{\"calories\":55}}}]")));
        // The bed time 22:00:30 with 90 minutes in bed still matches the app's sleep stored from
        // 22:00 to 23:30.
        assertEquals("{\"serviceId\":\"shealth2\"}", text(exec("deleteSleepData", "[\"shealth2\",{\"raw\":{\"date\":\"2020-01-11 22:00:30\",\"in_bed_time\":90}}]")));
        // Deleting the same activity again finds nothing and replies with an error.
        assertEquals("Activity data item not found", text(exec("deleteActivityData", activity)));

        assertEquals(0, read("exercise", own("start_time", at("2020-01-11T08:30:00Z"))).getCount());
        assertEquals(0, read("food_intake", own("start_time", at("2020-01-11T07:00:00Z"))).getCount());
        assertEquals(0, read("sleep", own("start_time", at("2020-01-11T22:00:00Z"))).getCount());
        // S Health's own session at the same time stays
        assertEquals(1, read("sleep", Filter.eq("start_time", at("2020-01-11T22:00:00Z"))).getCount());
    }

    @Test
    public void nothingHappensBeforeLogin() throws Exception {
        write(SHEALTH, "sleep", "start_time", at("2020-01-12T23:00:00Z"), "end_time", at("2020-01-13T06:30:00Z"), "time_offset", 0L);
        // Before login the upload sends no reply at all and stores nothing.
        assertEquals(0, exec("uploadDataToService", String.format(UPLOAD, "2020-01-12", "1")).results.size());
        assertEquals(0, read("sleep", own("start_time", at("2020-01-12T22:00:00Z"))).getCount());
        // Reading before login fails on the missing read permission.
        assertEquals("S Health sleep read permission not granted", text(exec("requestSleepData", "[\"shealth2\",\"2020-01-12T00:00:00Z\",\"2020-01-13T23:59:00Z\"]")));
    }

    @Test
    public void storedUserConnectsOnStartAndActivityDestroyDisconnects() throws Exception {
        login();
        // Ending the activity's life cycle disconnects from S Health, so a read through the same
        // host fails with the not-connected error.
        host.controller.pause().stop().destroy();
        assertEquals("Unexpected error: Not connected to S Health",
                text(exec("requestSleepData", "[\"shealth2\",\"2020-01-14T00:00:00Z\",\"2020-01-14T23:59:00Z\"]")));

        startApp(4000001);
        // A new host connects on start for the remembered user, so the same read succeeds with an
        // empty day.
        assertEquals("[]", data(exec("requestSleepData", "[\"shealth2\",\"2020-01-14T00:00:00Z\",\"2020-01-14T23:59:00Z\"]")).toString());
    }

    @Test
    public void commonErrors() throws Exception {
        // Each row holds an action, its arguments and the exact error text expected.
        String[][] calls = {
            {"checkServiceAvailable", "[]", "Missing parameter: serviceId"},
            {"requestServiceLogin", "[]", "Missing parameter: serviceId"},
            {"requestServiceLogout", "[]", "Missing parameter: serviceId"},
            {"requestServiceLogin", "[\"other\",\"u1\"]", "Invalid serviceId"},
            {"requestServiceLogout", "[\"other\",\"u1\"]", "Invalid serviceId"},
            {"requestActivityData", "[\"shealth2\",\"2020-01-01T00:00:00Z\"]", "Invalid arguments"},
            {"requestMealData", "[\"shealth2\"]", "Invalid arguments"},
            {"requestSleepData", "[\"shealth2\"]", "Invalid arguments"},
            {"uploadDataToService", "[\"shealth2\"]", "Invalid arguments"},
            {"deleteActivityData", "[\"shealth2\"]", "Invalid arguments"},
            {"deleteMealData", "[\"shealth2\"]", "Invalid arguments"},
            {"deleteSleepData", "[\"shealth2\"]", "Invalid arguments"},
            {"requestActivityData", "[\"other\",\"a\",\"b\"]", "Invalid serviceId"},
            {"requestMealData", "[\"other\",\"a\",\"b\"]", "Invalid serviceId"},
            {"requestSleepData", "[\"other\",\"a\",\"b\"]", "Invalid serviceId"},
            {"uploadDataToService", "[\"other\",{}]", "Invalid serviceId"},
            {"deleteActivityData", "[\"other\",{}]", "Invalid serviceId"},
            {"deleteMealData", "[\"other\",{}]", "Invalid serviceId"},
            {"deleteSleepData", "[\"other\",{}]", "Invalid serviceId"},
            {"uploadDataToService", "[\"shealth2\",\"x\"]", "Value x at 1 of type java.lang.String cannot be converted to JSONObject"},
        };
        for (String[] call : calls) {
            AppHost.Replies replies = exec(call[0], call[1]);
            // Every row must reply with ERROR status; the row's action and arguments label a
            // failure.
            assertEquals(call[0] + " " + call[1], PluginResult.Status.ERROR.ordinal(), replies.last().getStatus());
            assertEquals(call[0] + " " + call[1], call[2], text(replies));
        }
        // An action the plug-in does not know is reported as not handled instead of getting an
        // error reply.
        assertFalse(exec("unknownAction", "[]").handled);
    }
}
