package com.lanmedex.kiqplan.slimandtrim.integration.shealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lanmedex.kiqplan.slimandtrim.AppHost;
import com.lanmedex.kiqplan.slimandtrim.integration.shealth.data.SHealthActivityDataSample;
import com.lanmedex.kiqplan.slimandtrim.standin.SHealthServer;
import com.lanmedex.kiqplan.slimandtrim.standin.SamsungAccountService;
import com.samsung.android.sdk.health.service.ShealthServiceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;

/**
 * The S Health v1 jobs, run through ServiceIntegrationPlugin as Cordova calls it on a Samsung
 * device, with the Samsung account app and the S Health server played by their stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class SHealthTest {

    private static final String PLUGIN = "ServiceIntegrationPlugin";
    private static final String ACCOUNT = "u1@example.com";

    private AppHost host;
    private SHealthServer server;
    /**
     * The default zone found before the test, kept so that stop can restore it for later tests in
     * the same JVM.
     */
    private TimeZone zone;

    @Before
    public void start() throws Exception {
        zone = TimeZone.getDefault();
        // Both the java.util and the Joda defaults go to UTC, so either library formats the
        // asserted timestamps the same way whatever zone the machine is in.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        org.joda.time.DateTimeZone.setDefault(org.joda.time.DateTimeZone.UTC);
        // Kept in a field so that records, post and stop all use the same server instance.
        server = AppHost.startSHealthServer();
        // Each test begins on a Samsung device with the account app installed; tests that need
        // other conditions call startApp again, which replaces host.
        startApp("samsung", true);
    }

    @After
    public void stop() {
        server.stop();
        TimeZone.setDefault(zone);
        // Joda's default is rebuilt from the same saved java.util zone, so the two libraries agree
        // again after the test.
        org.joda.time.DateTimeZone.setDefault(org.joda.time.DateTimeZone.forTimeZone(zone));
    }

    /**
     * The manufacturer is set before the new AppHost is built, so the new host sees it. With
     * accountApp false nothing is installed, but an earlier install is not removed either, so a
     * test that needs the app gone must remove the package itself.
     */
    private void startApp(String manufacturer, boolean accountApp) throws Exception {
        ShadowBuild.setManufacturer(manufacturer);
        if (accountApp) {
            AppHost.installSamsungAccount(ACCOUNT);
        }
        host = new AppHost();
    }

    /** Executes an action and waits until it has sent the given number of replies. */
    private AppHost.Replies exec(String action, String args, int replies) throws Exception {
        AppHost.Replies r = host.execute(PLUGIN, action, args);
        // Polls up to 500 times, sleeping 10 ms and idling the looper each time, so it waits at
        // most about five seconds and stops as soon as enough replies have arrived. With replies 0
        // the loop never runs.
        for (int i = 0; i < 500 && r.results.size() < replies; i++) {
            Thread.sleep(10);
            AppHost.idle();
        }
        // Fails on too few replies and also on too many, so a call expected to send nothing must
        // not have replied by the time execute returns.
        assertEquals(replies, r.results.size());
        return r;
    }

    private String services() throws Exception {
        // Callers test the listing with contains because the full list of services is not fixed
        // here.
        return exec("requestAvailableServices", "[\"u1\"]", 1).lastText();
    }

    private void login() throws Exception {
        // A successful login replies with the service id only; asserting it here makes any test
        // that logs in stop at once if login failed.
        assertEquals("{\"serviceId\":\"shealth\"}", exec("requestServiceLogin", "[\"shealth\",\"u1\"]", 1).lastText());
    }

    @Test
    public void shealthIsOfferedOnSamsungDevicesOnly() throws Exception {
        // On a Samsung device S Health is listed as not yet authenticated, and the availability
        // check succeeds.
        assertTrue(services().contains("{\"id\":\"shealth\",\"name\":\"S Health\",\"authenticated\":false}"));
        assertTrue(exec("checkServiceAvailable", "[\"shealth\"]", 1).lastOk());

        // The host is rebuilt with another manufacturer while the account app stays installed, so
        // the manufacturer alone removes shealth from both answers.
        startApp("other", true);
        assertFalse(services().contains("\"shealth\""));
        assertFalse(exec("checkServiceAvailable", "[\"shealth\"]", 1).lastOk());
    }

    @Test
    public void loginTakesTheTokenFromTheAccountAppAndRemembersTheUser() throws Exception {
        login();
        // The same listing entry now reports authenticated true.
        assertTrue(services().contains("{\"id\":\"shealth\",\"name\":\"S Health\",\"authenticated\":true}"));
    }

    @Test
    public void loginWithoutTheAccountAppGivesTheManagersError() throws Exception {
        // The account package is removed before a fresh host is built without reinstalling it, so
        // the login finds no account app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(SamsungAccountService.ACCOUNT_TYPE);
        startApp("samsung", false);
        AppHost.Replies replies = exec("requestServiceLogin", "[\"shealth\",\"u1\"]", 1);
        assertFalse(replies.lastOk());
        JSONObject error = new JSONObject(replies.lastText());
        // The error reply nests the event code under data, next to a top-level message; both are
        // compared exactly.
        assertEquals(-2, error.getJSONObject("data").getInt("event"));
        assertEquals("Samsung Account Package is not installed", error.getString("message"));
    }

    @Test
    public void aRememberedUserIsLoggedInAgainWhenTheAppStarts() throws Exception {
        login();
        // The new host does no login of its own, yet the sleep request succeeds with an empty
        // list, so the remembered user must have been logged in when the host started.
        startApp("samsung", false);
        assertEquals("{\"serviceId\":\"shealth\",\"data\":[]}", exec("requestSleepData", DAY, 1).lastText());
    }

    @Test
    public void logoutForgetsTheUser() throws Exception {
        login();
        assertEquals("{\"serviceId\":\"shealth\"}", exec("requestServiceLogout", "[\"shealth\",\"u1\"]", 1).lastText());
        // After logout the same entry reports authenticated false again.
        assertTrue(services().contains("\"id\":\"shealth\",\"name\":\"S Health\",\"authenticated\":false"));
    }

    /**
     * Holds one activity, one meal and one sleep item; uploadDataToService replies once per kind,
     * which is why three replies are awaited. The server stores times as 17-digit
     * yyyyMMddHHmmssSSS strings, so 2024-03-01T08:30:00Z becomes 20240301083000000.
     */
    private static final String UPLOAD = "[\"shealth\",{"
            + "\"activity\":[{\"startTime\":\"2024-03-01T08:30:00Z\",\"endTime\":\"2024-03-01T09:00:00Z\",\"activity_id\":12,"
            + "\"duration\":1800,\"distance\":2500.5,\"calories\":150}],"
            + "\"nutrition\":[{\"name\":\"Oats\",\"time\":\"2024-03-01T07:30:00Z\",\"type\":\"breakfast\",\"amount\":1,"
            + "\"total_calories\":300}],"
            + "\"sleep\":[{\"bedTime\":\"2024-03-01T23:00:00Z\",\"riseTime\":\"2024-03-02T07:00:00Z\"}]}]";
    /**
     * The whole of 2024-03-01 in UTC, from midnight to 23:59:59, after the service id.
     */
    private static final String DAY = "[\"shealth\",\"2024-03-01T00:00:00Z\",\"2024-03-01T23:59:59Z\"]";

    private List<JSONObject> records(String kind) {
        // Returns the server's records of one kind (walk, meal, food or sleep) for the test
        // account's token.
        return server.records(SamsungAccountService.accessToken(ACCOUNT), kind);
    }

    /** A JSON object of the given keys and values, scalars as strings as the server sends them. */
    private static JSONObject json(Object... pairs) throws JSONException {
        JSONObject object = new JSONObject();
        // Pairs alternate key and value, so an odd count leaves the last key without a value and
        // throws on pairs[i + 1].
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            // A JSONArray stays nested, and every other value becomes its string form, so 1 is
            // sent as "1".
            object.put((String) pairs[i], value instanceof JSONArray ? value : String.valueOf(value));
        }
        return object;
    }

    private static JSONArray list(JSONObject... items) {
        // With no items this gives an empty array, as used for a sleep without samples.
        return new JSONArray(Arrays.asList(items));
    }

    /** Posts a record to the server as S Health would, under the user's token. */
    private void post(String api, JSONObject body) throws Exception {
        // Only the port comes from the server; the API path picks which kind of record is stored.
        HttpsURLConnection connection = (HttpsURLConnection) new URL(
                "https://alpha-host.example:" + server.port() + api).openConnection();
        connection.setRequestMethod("POST");
        // The same token that records reads by, so whatever is posted lands under the test user.
        connection.setRequestProperty("access_token", SamsungAccountService.accessToken(ACCOUNT));
        // Needed before getOutputStream, because the JSON body is written as the request's
        // content.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code completes the exchange; any status other than 200 fails the
        // test.
        assertEquals(200, connection.getResponseCode());
    }

    /** S Health's walks of one day, with the day's summary. */
    private void postWalks(String created, String zone, JSONObject... walks) throws Exception {
        // The day's summary is all zeros apart from its times, zone and walkingList; created
        // stands for the start, end, create and modify times at once.
        post("/platform/workout/setWalkingInfo", json("requestType", "I", "inputType", "sensor", "exerciseId", 1,
                "exerciseName", "walk", "dailyStartTime", created, "dailyEndTime", created, "dailyTotalStep", 0,
                "dailyRunStep", 0, "dailyWalkStep", 0, "dailyUpDownStep", 0, "durationMilli", 0, "dailyDuration", 0,
                "dailyDistance", 0, "dailyCalorie", 0, "devicePKId", 1, "appId", "shealth", "deviceCreateTime", created,
                "deviceModifyTime", created, "deviceTimeZone", zone, "walkingList", list(walks)));
    }

    private static JSONObject walk(String start, String end, int steps, String zone) throws JSONException {
        // distance and totalStep both equal steps, and calorie is steps / 20 in integer division,
        // so 1500 steps give 75.
        return json("startTime", start, "endTime", end, "distance", steps, "calorie", steps / 20, "totalStep", steps,
                "runStep", 0, "walkStep", steps, "upDownStep", 0, "walkSpeed", 1, "walkSpeedUnit", "m/s",
                "accessaryId", "10019_a1", "devicePKId", 2, "deviceCreateTime", start, "deviceModifyTime", start,
                "deviceTimeZone", zone);
    }

    private static JSONObject meal(String type, String time, int calories, String zone) throws JSONException {
        // One meal entry of a mealList; type is a single letter and zone is the offset used for
        // the meal's own times.
        return json("requestType", "I", "appId", "shealth", "intakeTime", time, "meal", type, "totalCalorie", calories,
                "deviceCreateTimeMeal", time, "deviceModifyTimeMeal", time, "deviceTimeZoneMeal", zone);
    }

    private static JSONObject sleepData(String time, int status, String zone) throws JSONException {
        // One sleep sample; status is passed through unchanged as sleepStatusCode.
        return json("sampleTime", time, "sleepStatusCode", status, "deviceCreateDate", time, "deviceModifyDate", time,
                "deviceTimeZone", zone);
    }

    /** The data of a success reply, by the items' "id". */
    private Map<String, JSONObject> data(String action, String args) throws Exception {
        // Waits for exactly one reply and requires it to name shealth.
        JSONObject reply = new JSONObject(exec(action, args, 1).lastText());
        assertEquals("shealth", reply.getString("serviceId"));
        Map<String, JSONObject> items = new HashMap<>();
        for (int i = 0; i < reply.getJSONArray("data").length(); i++) {
            JSONObject item = reply.getJSONArray("data").getJSONObject(i);
            // Items with the same id overwrite each other, so the map's size counts distinct ids,
            // not items.
            items.put(item.getString("id"), item);
        }
        return items;
    }

    @Test
    public void uploadStoresEachRecordOnTheServer() throws Exception {
        login();
        // One reply per kind in UPLOAD, each carrying just the service id.
        AppHost.Replies replies = exec("uploadDataToService", UPLOAD, 3);
        for (int i = 0; i < 3; i++) {
            assertEquals("{\"serviceId\":\"shealth\"}", replies.results.get(i).getStrMessage());
        }
        JSONObject walk = records("walk").get(0);
        // The activity is stored as a walk whose start is the 17-digit form of 08:30:00Z.
        assertEquals("20240301083000000", walk.getString("dailyStartTime"));
        // The duration of 1800 s is stored in milliseconds: 1800 × 1000 = 1800000.
        assertEquals("1800000", walk.getString("durationMilli"));
        // The integer calories 150 are stored as the decimal 150.0.
        assertEquals("150.0", walk.getString("dailyCalorie"));
        JSONObject meal = records("meal").get(0);
        // The meal type breakfast is stored as the letter B.
        assertEquals("B", meal.getString("meal"));
        // The food appears both inside the meal's foodList and as a separate food record.
        assertEquals("Oats", meal.getJSONArray("foodList").getJSONObject(0).getString("foodName"));
        assertEquals("Oats", records("food").get(0).getString("foodName"));
        // riseTime 2024-03-02T07:00:00Z is kept in the same 17-digit form.
        assertEquals("20240302070000000", records("sleep").get(0).getString("risetime"));
    }

    /**
     * S Health's records of the day come back as samples in the device's zone (UTC here); the
     * app's own records are left out.
     */
    @Test
    public void requestedDataIsAggregatedFromTheServersRecordsOfTheRange() throws Exception {
        login();
        // The app's own items for the same day are uploaded first, so the counts below show them
        // left out.
        exec("uploadDataToService", UPLOAD, 3);
        // Zone strings are offsets in seconds, as the expected times show: 10:00 local at 32400
        // (nine hours) becomes 01:00Z.
        postWalks("20240301100000000", "32400", walk("20240301100000000", "20240301101000000", 1000, "32400"),
                walk("20240301102000000", "20240301103000000", 1500, "32400"));
        // The breakfast at 08:00 with offset -12600 (minus three and a half hours) should come
        // back at 11:30Z; the other three meals use offset 0.
        post("/platform/food/setIngestedFood", json("mealList", list(meal("B", "20240301080000000", 300, "-12600"),
                meal("L", "20240301120000000", 500, "0"), meal("D", "20240301190000000", 600, "0"),
                meal("S", "20240301150000000", 150, "0"))));
        // A night from 23:00 to 07:00 local at nine hours ahead, with three samples during it.
        post("/platform/physiology/setSleepInfo", json("bedtime", "20240301230000000", "risetime", "20240302070000000",
                "deviceCreateDate", "20240301230000000", "deviceModifyDate", "20240301230000000",
                "deviceTimeZone", "32400", "appId", "shealth", "inputType", "sensor", "accId", "10013_w1",
                "sleepDataList", list(sleepData("20240302010000000", 100, "32400"),
                        sleepData("20240302030000000", 75, "32400"), sleepData("20240302050000000", 20, "32400"))));

        // Both walks, 10:00–10:10 and 10:20–10:30 local, fall in the 01:00Z hour, so they make one
        // sample of 1000 + 1500 = 2500 steps.
        JSONObject activity = data("requestActivityData", DAY).get("shealth:GearFit:20240301:01");
        assertEquals("2024-03-01T01:00:00.000Z", activity.getString("startTime"));
        assertEquals(2500, activity.getInt("steps"));
        assertEquals("Gear Fit", activity.getString("sourceId"));

        Map<String, JSONObject> meals = data("requestMealData", DAY);
        // One meal per type letter gives four distinct ids; the uploaded Oats breakfast is not
        // among them.
        assertEquals(4, meals.size());
        JSONObject breakfast = meals.get("shealth:20240301:B");
        assertEquals("2024-03-01T11:30:00.000Z", breakfast.getString("time"));
        assertEquals(300, breakfast.getInt("calories"));
        assertEquals("S", meals.get("shealth:20240301:S").getString("type"));

        Map<String, JSONObject> sleeps = data("requestSleepData", DAY);
        assertEquals(1, sleeps.size());
        JSONObject sleep = sleeps.values().iterator().next();
        // 23:00 local at nine hours ahead is 14:00Z, and 23:00 to 07:00 is 480 minutes in bed.
        assertEquals("2024-03-01T14:00:00.000Z", sleep.getString("bedTime"));
        assertEquals(480, sleep.getInt("timeInBed"));
        // Efficiency is sleep time over time in bed: 312 / 480 = 0.65, that is 65.
        assertEquals(65, sleep.getInt("efficiency"));
        assertEquals(312, sleep.getInt("sleepTime"));
        assertEquals("Watch", sleep.getString("sourceId"));
        JSONArray events = sleep.getJSONArray("awakeEvents");
        assertEquals(2, events.length());
        // 17:40Z is 02:40 local, between the 01:00 and 03:00 samples.
        assertEquals("2024-03-01T17:40:00.000Z", events.getJSONObject(0).getString("eventTime"));
        assertEquals(5, events.getJSONObject(0).getInt("duration"));
        assertEquals(1, events.getJSONObject(0).getInt("amplitude"));
        assertEquals(16, events.getJSONObject(1).getInt("duration"));
        assertEquals(3, events.getJSONObject(1).getInt("amplitude"));
    }

    @Test
    public void aSleepWithoutSamplesCountsAsSleptThrough() throws Exception {
        login();
        post("/platform/physiology/setSleepInfo", json("bedtime", "20240301230000000", "risetime", "20240302070000000",
                "deviceCreateDate", "20240301230000000", "deviceModifyDate", "20240301230000000",
                "deviceTimeZone", "0", "appId", "shealth", "inputType", "manual", "accId", "10013_w1",
                "sleepDataList", list()));

        JSONObject sleep = data("requestSleepData", DAY).values().iterator().next();
        // With no samples nothing marks the user awake, so all 480 minutes in bed count as sleep
        // and efficiency is 480 / 480 = 100.
        assertEquals(480, sleep.getInt("sleepTime"));
        assertEquals(100, sleep.getInt("efficiency"));
    }

    @Test
    public void deleteRemovesTheRecordFromTheServer() throws Exception {
        login();
        // The items to delete are first uploaded, so each delete below has a matching record.
        exec("uploadDataToService", UPLOAD, 3);
        // A delete that succeeds sends no reply, so exec asserts that none has arrived. The
        // activity is named by its start, end and calories as uploaded.
        exec("deleteActivityData", "[\"shealth\",{\"raw\":{\"start_date_time\":\"2024-03-01T08:30:00Z\","
                + "\"end_date_time\":\"2024-03-01T09:00:00Z\",\"calories_burnt\":150}}]", 0);
        exec("deleteMealData", "[\"shealth\",{\"data\":{\"meal\":\"breakfast\",\"serving\":{\"item\":"
                + "{\"date_consumed\":\"2024-03-01T07:30:00Z\"}},\"nutritional_values\":{\"calories\":300}}}]", 0);
        // The sleep is named by its bed time and 480 minutes in bed, matching the uploaded 23:00
        // to 07:00.
        exec("deleteSleepData", "[\"shealth\",{\"raw\":{\"date\":\"2024-03-01 23:00:00\",\"in_bed_time\":480}}]", 0);
        // The deletes reach the server after the calls return, so the loop polls the three stores
        // for up to about five seconds until all are empty.
        for (int i = 0; i < 500 && records("walk").size() + records("meal").size() + records("sleep").size() > 0; i++) {
            Thread.sleep(10);
            AppHost.idle();
        }
        assertEquals(0, records("walk").size() + records("meal").size() + records("sleep").size());
    }

    @Test
    public void aServerErrorIsRepliedWithItsCode() throws Exception {
        login();
        // Nothing was uploaded, so the server has no matching record and answers with an error,
        // which is sent as one failing reply.
        AppHost.Replies replies = exec("deleteActivityData", "[\"shealth\",{\"raw\":{\"start_date_time\":"
                + "\"2024-03-01T08:30:00Z\",\"end_date_time\":\"2024-03-01T09:00:00Z\",\"calories_burnt\":150}}]", 1);
        assertFalse(replies.lastOk());
        JSONObject error = new JSONObject(replies.lastText()).getJSONObject("data");
        // The server's code comes back as event, with the server's reason as subEvent.
        assertEquals(400, error.getInt("event"));
        assertEquals("noData", error.getString("subEvent"));
    }

    /** The manager fetches walks in pages of 10. */
    @Test
    public void walksOfManyDaysComeInPages() throws Exception {
        login();
        // Twelve days with one walk each at 10:00 UTC, day n having n steps, so every sample is
        // distinct.
        for (int day = 1; day <= 12; day++) {
            String time = String.format("202403%02d100000000", day);
            postWalks(time, "0", walk(time, time, day, "0"));
        }
        // Getting all twelve back shows that fetching continued past the first page.
        assertEquals(12, data("requestActivityData",
                "[\"shealth\",\"2024-03-01T00:00:00Z\",\"2024-03-12T23:59:59Z\"]").size());
    }

    @Test
    public void aRangeWithoutRecordsGivesNoData() throws Exception {
        login();
        for (String action : new String[] {"requestActivityData", "requestMealData", "requestSleepData"}) {
            // Each of the three kinds answers an empty day with an empty data array rather than an
            // error.
            assertEquals("{\"serviceId\":\"shealth\",\"data\":[]}", exec(action, DAY, 1).lastText());
        }
    }

    /** The sample ends one second before the walk, both ends moved from the walk's zone. */
    @Test
    public void aWalkSampleEndsASecondEarlierAndNamesItsAccessory() {
        ShealthServiceManager.WalkInfo walk = new ShealthServiceManager.WalkInfo();
        // The walk's zone is set separately from the calendars, whose 10:00 is taken as local time
        // in GMT+9:00.
        walk.setTimeZone("GMT+9:00");
        // GregorianCalendar months count from zero, so 2 is March.
        walk.setStartTime(new GregorianCalendar(2024, 2, 1, 10, 0, 0));
        walk.setEndTime(new GregorianCalendar(2024, 2, 1, 10, 10, 0));
        SHealthActivityDataSample sample = new SHealthActivityDataSample(walk);
        assertEquals("2024-03-01T01:00:00.000Z", sample.formatToLocalDateTime(sample.getSampleStartTime()));
        // 10:10 local is 01:10Z, and the sample ends one second before it.
        assertEquals("2024-03-01T01:09:59.000Z", sample.formatToLocalDateTime(sample.getSampleEndTime()));
        // With no device id set, the fixed invalid_accessory_id is used.
        assertEquals("invalid_accessory_id", sample.getSourceId());
        walk.setDeviceId(10030, "x");
        // After setDeviceId(10030, "x") the number appears in the source id.
        assertEquals("unknown_accessory_id_10030", new SHealthActivityDataSample(walk).getSourceId());
    }
}
