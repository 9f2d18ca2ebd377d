package com.samsung.android.sdk.health.service;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ServiceConnection;

import com.msc.sa.aidl.ISACallback;
import com.msc.sa.aidl.ISAService;
import java.util.ArrayList;
import java.util.List;

public class ShealthServiceManager {

    /**
     * These settings are static and shared by every instance in the process, so changing one
     * affects all managers, not only the one that set it.
     */
    protected static boolean isPRD = true;
    protected static boolean isNotification = true;
    protected static HttpConnector.EndpointAddress endpointAddress = HttpConnector.EndpointAddress.STG2;

    /**
     * The expired-token flag and its value are also static, so they outlast any single instance.
     */
    private static boolean isExpiredToken = false;
    private static String mExpiredToken = "";

    private static String mPartnerId = "";

    protected static int mCorpId;

    /*Response Code*/
    private static final int ERROR_REQUEST_PARAM_INVALID = 607;
    /**
     * The request-side errors 607-609 fall inside the response error range, so every error is in
     * 600-611.
     */
    private static final int ERROR_REQUEST_FILE_FORMAT_INVALID = 608;
    private static final int ERROR_REQUEST_FILE_SIZE_INVALID = 609;
    private static final int ERROR_RESPONSE_UNKNOWN = 600;
    private static final int ERROR_RESPONSE_LOGIN_INVALID = 601;
    private static final int ERROR_RESPONSE_NETWORK = 602;
    private static final int ERROR_RESPONSE_JSON = 603;
    private static final int ERROR_RESPONSE_PARSE = 604;
    private static final int ERROR_RESPONSE_CANCELLED = 605;
    private static final int ERROR_RESPONSE_NUMBER_FORMAT = 606;
    private static final int ERROR_RESPONSE_RECEIVED_CODE = 610;
    private static final int ERROR_RESPONSE_EXCEPTIONHANDLER = 611;
    /**
     * Success sits outside 600-611, so it never collides with an error code.
     */
    private static final int SUCCESS_RESPONSE = 1;

    /*Login result*/
    private static final int LOGIN_FAIL = 1;
    /**
     * Login results use their own codes, separate from the response codes above. 1 means success
     * there but failure here, so read a code only against the list it came from. Login success is
     * -1.
     */
    private static final int LOGIN_NETWORK_ERROR = 3;
    private static final int LOGIN_PACKAGE_NOT_INSTALLED = -2;
    private static final int LOGIN_SUCCESS = -1;

    private static final String TAG = "ShealthServiceManager";

    /*Request type*/
    public static final String REQUEST_TYPE_INSERT = "I";
    public static final String REQUEST_TYPE_UPDATE = "U";

    /*Registered input source*/
    public static final String INPUT_SOURCE_TYPE_SENSOR = "sensor";
    public static final String INPUT_SOURCE_TYPE_MANUAL_WITH_DETAIL = "manualWDetail";
    public static final String INPUT_SOURCE_TYPE_MANUAL_WITHOUT_DETAIL = "manualWoDetail";
    public static final String INPUT_SOURCE_TYPE_SERVER = "server";
    public static final String INPUT_SOURCE_TYPE_WEB = "web";
    public static final String INPUT_SOURCE_TYPE_SDK = "sdk";

    /*Weight unit*/
    public static final String UNIT_KILOGRAM = "kg";
    public static final String UNIT_POUND = "lb";

    /*Metering unit*/
    public static final String UNIT_CENTIMETER = "cm";
    /**
     * Matched as one whole string, including the comma and the space.
     */
    public static final String UNIT_FOOT_INCH = "ft, in";

    /*Other units*/
    public static final String UNIT_METER = "170001";
    /**
     * Meter, year and mile use numeric code strings where the weight units use abbreviations like
     * "kg". Compare them as strings, not numbers.
     */
    public static final String UNIT_MILE = "170003";
    public static final String UNIT_YEAR = "170002";
    public static final String UNIT_MILLILITER = "ml";
    public static final String UNIT_OUNCE = "oz";

    /*Glucose position*/
    public static final int GLUCOSE_POSITION_NOT_DEFINED = -1;
    public static final int GLUCOSE_POSITION_VENOUS = 17001;              // 17001 venous
    public static final int GLUCOSE_POSITION_CAPILLARY = 17002;           // 17002 capillary

    /**
     * Unlike the glucose codes, these are not final, so an assignment anywhere changes them for
     * the whole process.
     */
    public static int ECG_SOURCETYPE_NOT_DEFINED = -1;
    public static int ECG_SOURCETYPE_USER_ADDED = 110001;							// Added
    public static int ECG_SOURCETYPE_PREDEFINED = 110002;

    /*Accessory type*/
    public static final int ACCESSARY_TYPE_ALL = 10001;
    /**
     * Codes run one after another from 10001 to 10024. "All" is a plain value, not a bit mask, so
     * several types cannot be combined into one code.
     */
    public static final int ACCESSARY_TYPE_WEIGHT_SCALE = 10002;
    public static final int ACCESSARY_TYPE_BLOOD_PRESSURE = 10003;
    public static final int ACCESSARY_TYPE_BLOOD_GLUCOSE = 10004;
    public static final int ACCESSARY_TYPE_PULSE_OXIMETER = 10005;
    public static final int ACCESSARY_TYPE_BODY_TEMPERATURE = 10006;
    public static final int ACCESSARY_TYPE_ELECTROCARDIOGRAM = 10007;
    public static final int ACCESSARY_TYPE_HEART_RATE_MONITOR = 10008;
    public static final int ACCESSARY_TYPE_PEDOMETER = 10009;
    public static final int ACCESSARY_TYPE_SDM = 10010;
    public static final int ACCESSARY_TYPE_FITNESS_EQUIPMENT = 10011;
    public static final int ACCESSARY_TYPE_GPS = 10012;
    public static final int ACCESSARY_TYPE_WATCH = 10013;
    public static final int ACCESSARY_TYPE_DUMMY = 10014;
    public static final int ACCESSARY_TYPE_BIKE_SPEED_CADENCE = 10015;
    public static final int ACCESSARY_TYPE_BIKE_POWER = 10016;
    public static final int ACCESSARY_TYPE_HUMIDITY = 10017;
    public static final int ACCESSARY_TYPE_TEMPERATURE = 10018;
    public static final int ACCESSARY_TYPE_GEARFIT = 10019;
    public static final int ACCESSARY_TYPE_GEAR = 10020;
    public static final int ACCESSARY_TYPE_HEALTH_COVER = 10021;
    public static final int ACCESSARY_TYPE_GEAR2 = 10022;
    public static final int ACCESSARY_TYPE_ACTIVITY_TRACKER = 10023;
    public static final int ACCESSARY_TYPE_TIZEN_GEAR = 10024;

    /*Activity type*/
    public static final String ACTIVITY_TYPE_LITTLE_TO_NO = "0";
    /**
     * Values "0" to "4" rise with activity level.
     */
    public static final String ACTIVITY_TYPE_LIGHT = "1";
    public static final String ACTIVITY_TYPE_MODERATE = "2";
    public static final String ACTIVITY_TYPE_HEAVY = "3";
    public static final String ACTIVITY_TYPE_VERY_HEAVY = "4";

    /*Daylight saving*/
    public static final String DAYLIGHTSAVING_ON = "280001";
    public static final String DAYLIGHTSAVING_OFF = "280002";

    /*Exercise type*/
    public static final String EXERCISE_TYPE_ACTIVITY = "A";
    /**
     * Letters repeat across code groups: "F" is also a food data type and an image type, and "B"
     * is both a meal type and a before-meal time. A code only has meaning within its own group.
     */
    public static final String EXERCISE_TYPE_FITNESS = "F";
    public static final String EXERCISE_TYPE_WALKING = "W";

    /*Food data type*/
    public static final String FOOD_DATA_TYPE_FROM_CUSTOM = "C";
    public static final String FOOD_DATA_TYPE_FROM_SERVER = "S";
    public static final String FOOD_DATA_TYPE_ON_CHINA = "Z";
    public static final String FOOD_DATA_TYPE_ON_FATSECRET = "F";

    /*Gender*/
    public static final String GENDER_MALE = "0";
    public static final String GENDER_FEMALE = "1";

    /*Goal subtype*/
    public static final String GOAL_SUBTYPE_CALORIEBURN_CALORIE = "1";
    /**
     * Subtype values repeat across goal types ("1" appears under almost every one), so a subtype
     * only means something together with its goal type.
     */
    public static final String GOAL_SUBTYPE_CYCLING_HALF_KG_OF_1_WEEK = "1";
    /**
     * Declaration order is not value order. For each weight-loss goal, half a kg in 1 week is "1",
     * one kg in 1 week "2", half a kg in 2 weeks "3" and one kg in 2 weeks "4".
     */
    public static final String GOAL_SUBTYPE_CYCLING_HALF_KG_OF_2_WEEK = "3";
    public static final String GOAL_SUBTYPE_CYCLING_ONE_KG_OF_1_WEEK = "2";
    public static final String GOAL_SUBTYPE_CYCLING_ONE_KG_OF_2_WEEK = "4";
    public static final String GOAL_SUBTYPE_EXERCISE_KCAL = "3";
    public static final String GOAL_SUBTYPE_EXERCISE_METERS = "1";
    public static final String GOAL_SUBTYPE_EXERCISE_MINUTE = "2";
    public static final String GOAL_SUBTYPE_FOOD_KCAL = "1";
    public static final String GOAL_SUBTYPE_HIKING_HALF_KG_OF_1_WEEK = "1";
    public static final String GOAL_SUBTYPE_HIKING_HALF_KG_OF_2_WEEK = "3";
    public static final String GOAL_SUBTYPE_HIKING_ONE_KG_OF_1_WEEK = "2";
    public static final String GOAL_SUBTYPE_HIKING_ONE_KG_OF_2_WEEK = "4";
    public static final String GOAL_SUBTYPE_MEAL_CALORIE = "1";
    public static final String GOAL_SUBTYPE_PEDOMETER_STEPS = "1";
    public static final String GOAL_SUBTYPE_RUNNING_HALF_KG_OF_1_WEEK = "1";
    public static final String GOAL_SUBTYPE_RUNNING_HALF_KG_OF_2_WEEK = "3";
    public static final String GOAL_SUBTYPE_RUNNING_ONE_KG_OF_1_WEEK = "2";
    public static final String GOAL_SUBTYPE_RUNNING_ONE_KG_OF_2_WEEK = "4";
    public static final String GOAL_SUBTYPE_WALKING_HALF_KG_OF_1_WEEK = "1";
    public static final String GOAL_SUBTYPE_WALKING_HALF_KG_OF_2_WEEK = "3";
    public static final String GOAL_SUBTYPE_WALKING_ONE_KG_OF_1_WEEK = "2";
    public static final String GOAL_SUBTYPE_WALKING_ONE_KG_OF_2_WEEK = "4";
    public static final String GOAL_SUBTYPE_WATERINTAKE_VOLUME = "1";
    public static final String GOAL_SUBTYPE_WEIGHT_KG = "1";

    /*Goal type*/
    public static final String GOAL_TYPE_WEIGHT = "1";
    /**
     * Goal types are strings, so a text sort puts "10" and "11" before "2". Compare them as
     * numbers if order matters.
     */
    public static final String GOAL_TYPE_EXERCISE = "2";
    public static final String GOAL_TYPE_WATERINTAKE = "3";
    public static final String GOAL_TYPE_FOOD = "4";
    public static final String GOAL_TYPE_PEDOMETER = "5";
    public static final String GOAL_TYPE_MEAL = "6";
    public static final String GOAL_TYPE_RUNNING = "7";
    public static final String GOAL_TYPE_WALKING = "8";
    public static final String GOAL_TYPE_CYCLING = "9";
    public static final String GOAL_TYPE_HIKING = "10";
    public static final String GOAL_TYPE_CALORIEBURN = "11";

    /*Image type*/
    public static final String IMAGE_TYPE_EXERCISE = "E";
    public static final String IMAGE_TYPE_FOOD = "F";

    /*Meal*/
    public static final String MEAL_CATEGORY_MY_FOOD = "0";
    public static final String MEAL_CATEGORY_PLANNED = "1";
    public static final String MEAL_CATEGORY_EATEN = "2";
    public static final String MEAL_CATEGORY_PLANNED_EATEN = "3";
    public static final String MEAL_CATEGORY_PLANED_CANCELED = "4";
    public static final String MEAL_FAVORITE_NO = "N";
    public static final String MEAL_FAVORITE_YES = "Y";
    public static final String MEAL_TIME_TYPE_AFTER_MEAL = "A";
    public static final String MEAL_TIME_TYPE_BEFORE_MEAL = "B";
    public static final String MEAL_TYPE_BREAKFAST = "B";
    public static final String MEAL_TYPE_DINNER = "D";
    public static final String MEAL_TYPE_LUNCH = "L";
    public static final String MEAL_TYPE_SNACK = "S";

    /*Sample type*/
    public static final String SAMPLE_TYPE_CODE_INSTERSTITIAL_FLUID = "I";
    public static final String SAMPLE_TYPE_CODE_PLASMA = "P";
    public static final String SAMPLE_TYPE_CODE_WHOLE_BLOOD = "W";

    /*Sort type*/
    public static final int SORT_TYPE_ALPHABETICAL_ASCENDING = 1;
    /**
     * Odd codes ascend and even codes descend. The generic ascending and descending orders reuse 1
     * and 2 from the alphabetical codes, so the code alone does not say which field is sorted.
     */
    public static final int SORT_TYPE_ALPHABETICAL_DESCENDING = 2;
    public static final int SORT_TYPE_ASCENDING_ORDER = 1;
    public static final int SORT_TYPE_CALORIE_ASCENDING = 5;
    public static final int SORT_TYPE_CALORIE_DESCENDING = 6;
    public static final int SORT_TYPE_DESCENDING_ORDER = 2;
    public static final int SORT_TYPE_FREQUENCY_ASCENDING = 3;
    public static final int SORT_TYPE_FREQUENCY_DESCENDING = 4;

    /*Step ranking*/
    public static final String STEP_RANKING_ALLTIME = "allTime";
    public static final String STEP_RANKING_DAILY = "daily";
    public static final String STEP_RANKING_WEEK = "week";
    public static final String STEP_RANK_BY_AGE_GROUP = "age";
    public static final String STEP_RANK_NO_FILTER = "world";

    /*Stress balance level*/
    public static final String STRESS_BALANCE_LEVEL_HIGHER = "1";
    /**
     * Only "1" to "4" form the scale, running from higher to lower. "5" and "6" report a condition
     * instead of a level.
     */
    public static final String STRESS_BALANCE_LEVEL_HIGH = "2";
    public static final String STRESS_BALANCE_LEVEL_LOW = "3";
    public static final String STRESS_BALANCE_LEVEL_LOWER = "4";
    public static final String STRESS_BALANCE_LEVEL_ARTIFACT_PERCENTAGE = "5";
    public static final String STRESS_BALANCE_LEVEL_NO_DATA = "6";

    /*Synchronization*/
    public static final String USE_SYNCHRONIZATION_NO = "N";
    public static final String USE_SYNCHRONIZATION_YES = "Y";

    private static class BodyMassIndexInfoList implements Cloneable {
        protected List<BodyMassIndexInfo> bodyMassIndexInfoList;

        /**
         * Can be called on an instance that was never filled or was already cleared. Afterward the
         * field is null, not an empty list, so later readers must check for null.
         */
        protected void clear() {
            if (bodyMassIndexInfoList != null) {
                for (BodyMassIndexInfo info : bodyMassIndexInfoList) {
                    info.clear();
                }
                bodyMassIndexInfoList.clear();
            }
            bodyMassIndexInfoList = null;
        }

        /**
         * Object.clone makes a shallow copy, so the clone shares the same bodyMassIndexInfoList. A
         * later clear() on either one empties that list and its entries for both, but sets only
         * its own field to null.
         */
        @Override
        protected Object clone() {
            Object object = null;
            try
            {
                object = super.clone();
            }
            catch (CloneNotSupportedException e)
            {
                // The failure is only logged and the method returns null instead of throwing, so
                // callers must handle a null clone.
                Log.error(TAG, "[" + this.getClass().getSimpleName() + "] CloneNotSupportedException");
            }

            return object;
        }
    }

    private static class FirstbeatVariableInfo implements Cloneable {
        /**
         * Holds no state, so clearing does nothing and a clone carries no data.
         */
        protected void clear() {
        }

        @Override
        protected Object clone() {
            Object object = null;
            try
            {
                object = super.clone();
            }
            catch (CloneNotSupportedException e)
            {
                Log.error(TAG, "[" + this.getClass().getSimpleName() + "] CloneNotSupportedException");
            }

            return object;
        }
    }

    public interface LoginRequestListener {
        void onResponse(int resultCode, String description);
    }

    public interface LogoutListener {
        void onResponse(int resultCode, String description);
    }

    private static String mVersion = "1.0.1";

    private ISAService _ISAService;
    private ISACallback _SACallback;
    protected static boolean isSamsungAccountLogin = true;

    private static String mDeviceId;

    private String mCC;
    private String mMCC;
    private Context mContext;

    private String mApplicationName;
    private String mAccessToken;
    private String mPackageName;
    private int SAVersion;

    private Context mLoginContext;
    private Activity mLoginActivity;
    private LoginRequestListener mLoginListener;
    private String _SACallbackCode;
    private String mAppId;
    private String mAppSecret;

    private ArrayList<DailyWalkSummaryInfo> arrayDailyWalkSummaryInfo;
    private List<ElectrocardiogramInfo> arrayElectrocardiogramInfoList;
    private ArrayList<ExerciseActivitySummaryInfo> arrayExerciseActivitySummaryInfo;
    private ArrayList<ExerciseSummaryInfo> arrayExerciseSummaryInfo;
    private ArrayList<FitnessExerciseSummaryInfo> arrayFitnessExerciseSummaryInfo;
    private ArrayList<FoodIngestionInfo> arrayFoodIngestionInfo;
    private ArrayList<GoalInfo> arrayGoalInfo;
    private ArrayList<HeartRateDataInfoList> arrayHeartRateDataInfoList;
    private ArrayList<LocationSummaryInfo> arrayLocationSummaryInfo;
    private ArrayList<MealInfoList> arrayMealInfoList;
    private ArrayList<RealTimeDataSummaryInfo> arrayRealTimeDataSummaryInfo;
    private List<SleepInfo> arraySleepInfo;
    private ArrayList<StressInfo> arrayStressInfo;
    private ArrayList<String> arrayUserApplicationList;
    private ArrayList<UserDeviceInfo> arrayUserDeviceInfo;
    private ArrayList<WaterIngestionInfoList> arrayWaterIngestionInfoList;
    private ApplicationPermissionSummaryInfo mApplicationPermissionSummaryInfo;
    private BloodGlucoseInfoList mBloodGlucoseInfoList;
    private BloodPressureInfoList mBloodPressureInfoList;
    private BodyMassIndexInfoList mBodyMassIndexInfoList;
    private BodyTemperatureInfoList mBodyTemperatureInfoList;
    private CategoryFoodNutrientInfoList mCategoryFoodNutrientInfoList;
    private CategoryInfoList mCategoryInfoList;
    private FirstbeatVariableInfo mFirstbeatVariableInfo;
    private FoodInfoList mFoodInfoList;
    private FoodNutrientInfo mFoodNutrientInfo;
    private PulseOximeterInfoList mPulseOximeterInfoList;
    private StatisticsWalkInfo mStatisticsWalkInfo;
    private CategoryInfoList mSubCategoryInfoList;
    private UserProfileInfo mUserProfileInfo;
    private WalkRankingInfoList mWalkRankingInfoList;
    private WeightInfoList mWeightInfoList;
    private String notiActionKey;
    private BroadcastReceiver notiReceiver;
    private BroadcastReceiver validationReceiver;
    /**
     * These blank finals must each be assigned exactly once on every constructor path. The
     * compiler rejects any path that leaves one unset.
     */
    private final String RESPONSE_EMPTY_STRING;
    private final String RESPONSE_PERIODLIST_NULL_STRING;
    private final String DESCRIPTION_LOGIN_PACKAGE_NOT_INSTALLED;
    private final String DESCRIPTION_LOGIN_SUCCESS;
    private final String DESCRIPTION_LOGIN_ACCOUNT_FAIL_CALLBACKCODE;
    private final String DESCRIPTION_LOGIN_ACCOUNT_FAIL_ACCESSTOKEN;
    private final String DESCRIPTION_LOGIN_ACCOUNT_FAIL_BINDSERVICE;
    private final String DESCRIPTION_LOGIN_ACCOUNT_FAIL_SIGNIN;
    private final String DESCRIPTION_LOGIN_ACCOUNT_FAIL_CHECKLIST_VALIDATION;
    private final String DESCRIPTION_LOGIN_PARAM_NOT_EXIST;
    private final String DESCRIPTION_LOGIN_DIFFERENT_SA;
    private final String CATEGORY_TYPE_ROOT;
    private final String CATEGORY_TYPE_SUB;
    private final String DEFAULT_PAGE_NUMBER;
    private final String DEFAULT_PAGE_SIZE;
    private final String DEFAULT_REPORT_PAGE_SIZE;
    private final String BIO_TYPE_WEIGHT;
    private final String BIO_TYPE_BLOOD_PRESSURE;
    private final String BIO_TYPE_BLOOD_SUGAR;
    private final String BIO_TYPE_BODY_TEMPERATURE;
    private final String BIO_TYPE_BODY_MASS_INDEX;
    private final String BIO_TYPE_PULSE_OXIMETER;
    private final String BIO_TYPE_HEART_RATE;
    private final String BIO_TYPE_ECG;
    private final int SEARCH_TYPE_AUTO_COMPLETE;
    private final String FILE_EXTENSION_JPG;
    private final String FILE_EXTENSION_PNG;
    private final String FILE_EXTENSION_GIF;
    private final String FILE_EXTENSION_JPEG;
    private final long MAX_UPLOAD_FILE_SIZE;
    private final String NOTI_WEIGHT;
    private final String NOTI_BLOODPRESSURE;
    private final String NOTI_ELECTROCARDIOGRAM;
    private final String NOTI_BLOODGLUCOSE;
    private final String NOTI_HEARTRATE;
    private final String NOTI_BODYTEMPERATURE;
    private final String NOTI_PULSEOXIMETER;
    private final String NOTI_EXERCISE;
    private final String NOTI_LOCATION;
    private final String NOTI_FOOD;
    private final String NOTI_STATISTICSWALK;
    private final String NOTI_DEVICE;
    private final String NOTI_PROFILE;
    private final String NOTI_GOAL;
    private final String NOTI_SLEEP;
    private final String NOTI_STRESS;
    private final String NOTI_WATERINGESTION;
    private final String CONNECTIVITY_TYPE_NFC;
    private final String CONNECTIVITY_TYPE_BLUETOOH;
    private final String CONNECTIVITY_TYPE_ANTPLUS;
    private final String CONNECTIVITY_TYPE_USB;
    private final String CONNECTIVITY_TYPE_SAP;
    private final String FIELD_NAME_REQUESTTYPE;
    private final String FIELD_NAME_PRIMARYKEYID;
    private final String FIELD_NAME_CREATETIME;
    private final String FIELD_NAME_UPDATETIME;
    private final String FIELD_NAME_TIMEZONE;
    private final String FIELD_NAME_DAYLIGHTSAVING;
    private final int EXERCISE_CUSTOM_NUMBER;
    private final int SAMSUNG_ACCOUNT_AIDL_VERSION;
    private BroadcastReceiver logoutReceiver;
    private LogoutListener mLogoutListener;
    private String PREF_NOTI;
    private String PREF_PARTNERID;
    private String PREF_NOTILIST;
    private int KEY_NOTI;
    private ServiceConnection _SAService;

    /**
     * Reads only static state, so it works without an instance or a login.
     */
    public static String getVersion() {
        return mVersion;
    }

}
