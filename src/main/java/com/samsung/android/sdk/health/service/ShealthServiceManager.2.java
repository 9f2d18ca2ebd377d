package com.samsung.android.sdk.health.service;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.view.WindowManager;

import com.msc.sa.aidl.ISACallback;
import com.msc.sa.aidl.ISAService;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * S Health Service Library SDK Service Manager
 * </p>
 */
public class ShealthServiceManager {

    /**
     * Read only in the constructor; changing it affects only managers created afterwards.
     */
    protected static boolean isPRD = true;

    /**
     * These two statics are shared by all instances and read when the next account service
     * connection requests a token.
     */
    private static boolean isExpiredToken = false;

    private static String mExpiredToken = "";

    private ArrayList<DailyWalkSummaryInfo> arrayDailyWalkSummaryInfo;

    private List<ElectrocardiogramInfo> arrayElectrocardiogramInfoList;

    private ArrayList<ExerciseActivitySummaryInfo> arrayExerciseActivitySummaryInfo;

    private ArrayList<ExerciseSummaryInfo> arrayExerciseSummaryInfo;

    private ArrayList<FitnessExerciseSummaryInfo> arrayFitnessExerciseSummaryInfo;

    private ArrayList<GoalInfo> arrayGoalInfo;

    private final String RESPONSE_EMPTY_STRING = "{}";

    private final String RESPONSE_PERIODLIST_NULL_STRING = "{\"periodList\":null}";

    private final String DESCRIPTION_LOGIN_PACKAGE_NOT_INSTALLED = "Samsung Account Package is not installed";

    private final String DESCRIPTION_LOGIN_SUCCESS = "Login Success";

    private final String DESCRIPTION_LOGIN_ACCOUNT_FAIL_CALLBACKCODE = "Samsung Account Service is not available (CallbackCode)";

    private final String DESCRIPTION_LOGIN_ACCOUNT_FAIL_ACCESSTOKEN = "Samsung Account Service is not available (AccessToken)";

    private final String DESCRIPTION_LOGIN_ACCOUNT_FAIL_BINDSERVICE = "Samsung Account Service is not available (bindService)";

    private final String DESCRIPTION_LOGIN_ACCOUNT_FAIL_SIGNIN = "Signin user interface not available.";

    private final String DESCRIPTION_LOGIN_ACCOUNT_FAIL_CHECKLIST_VALIDATION = "Validation user interface not available.";

    private final String DESCRIPTION_LOGIN_PARAM_NOT_EXIST = "Requested parameter does not exist";

    private final String DESCRIPTION_LOGIN_DIFFERENT_SA = "Different Partner Account Id has been delivered";

    private final String CATEGORY_TYPE_ROOT = "0";

    private final String CATEGORY_TYPE_SUB = "1";

    private final String DEFAULT_PAGE_NUMBER = "1";

    private final String DEFAULT_PAGE_SIZE = "5";

    private final String DEFAULT_REPORT_PAGE_SIZE = "10";

    private final String BIO_TYPE_WEIGHT = "WS";

    private final String BIO_TYPE_BLOOD_PRESSURE = "BP";

    private final String BIO_TYPE_BLOOD_SUGAR = "BG";

    private final String BIO_TYPE_BODY_TEMPERATURE = "BT";

    private final String BIO_TYPE_BODY_MASS_INDEX = "BM";

    private final String BIO_TYPE_PULSE_OXIMETER = "PO";

    private final String BIO_TYPE_HEART_RATE = "HR";

    private final String BIO_TYPE_ECG = "ECG";

    private final int SEARCH_TYPE_AUTO_COMPLETE = 1;

    private final String FILE_EXTENSION_JPG = "jpg";

    private final String FILE_EXTENSION_PNG = "png";

    private final String FILE_EXTENSION_GIF = "gif";

    private final String FILE_EXTENSION_JPEG = "jpeg";

    /**
     * Upload limit in bytes: 3 * 1024 * 1024 = 3145728, i.e. 3 MiB.
     */
    private final long MAX_UPLOAD_FILE_SIZE = 3145728;

    private final String NOTI_WEIGHT = "weight";

    private final String NOTI_BLOODPRESSURE = "blood pressure";

    private final String NOTI_ELECTROCARDIOGRAM = "electrocardiogram";

    private final String NOTI_BLOODGLUCOSE = "blood glucose";

    private final String NOTI_HEARTRATE = "heart rate";

    private final String NOTI_BODYTEMPERATURE = "body temperature";

    private final String NOTI_PULSEOXIMETER = "pulse oximeter";

    private final String NOTI_EXERCISE = "exercise";

    private final String NOTI_LOCATION = "location";

    private final String NOTI_FOOD = "food";

    private final String NOTI_STATISTICSWALK = "pedometer statistics";

    private final String NOTI_DEVICE = "user accessory";

    private final String NOTI_PROFILE = "profile";

    private final String NOTI_GOAL = "goal";

    private final String NOTI_SLEEP = "sleep";

    private final String NOTI_STRESS = "stress";

    private final String NOTI_WATERINGESTION = "meal ingestion";

    private final String CONNECTIVITY_TYPE_NFC = "N";

    private final String CONNECTIVITY_TYPE_BLUETOOH = "B";

    private final String CONNECTIVITY_TYPE_ANTPLUS = "A";

    private final String CONNECTIVITY_TYPE_USB = "U";

    private final String CONNECTIVITY_TYPE_SAP = "S";

    private final String FIELD_NAME_REQUESTTYPE = "requestType";

    private final String FIELD_NAME_PRIMARYKEYID = "primaryKeyId";

    private final String FIELD_NAME_CREATETIME = "createTime";

    private final String FIELD_NAME_UPDATETIME = "updateTime";

    private final String FIELD_NAME_TIMEZONE = "timeZone";

    private final String FIELD_NAME_DAYLIGHTSAVING = "daylightSaving";

    private final int EXERCISE_CUSTOM_NUMBER = 21000;

    private final int SAMSUNG_ACCOUNT_AIDL_VERSION = 200000;

    private int SAVersion = 0;

    private Context mLoginContext;

    private String mAppId;

    private String mAppSecret;

    private String mPackageName;

    private ISAService _ISAService;

    private ISACallback _SACallback;

    private String _SACallbackCode;

    private LoginRequestListener mLoginListener;

    private BroadcastReceiver logoutReceiver = null;

    private LogoutListener mLogoutListener = null;

    private String PREF_NOTI = "ShealthNotiPref";

    private String PREF_PARTNERID = "PARTNER_ID";

    private String PREF_NOTILIST = "NOTIFICATION_MESSAGE";

    private String mMCC = null;

    private String mCC = null;

    /**
     * One constant used both as the notification id and as the pending intent request code.
     */
    private int KEY_NOTI = 101101;

    /**
     * constructor
     */
    public ShealthServiceManager() {
        /*
         * 실제 라이브러리를 사용할때 에러로그를 제외한 로그 출력을 안함.
         */
        if (isPRD) {
            Log.showLog = false;
        }
    }

    /**
     * <p>
     * The Service Connection handler Object
     * </p>
     */
    private ServiceConnection _SAService = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.info("ShealthServiceManager", "SA onServiceConnected");
            _ISAService = ISAService.Stub.asInterface(service);

            // A new callback object is registered on every connection, and the returned callback
            // code is used for the token request.
            _SACallback = new SACallback();
            try {
                Log.info("ShealthServiceManager", mAppId + ", " + mPackageName + ", " + _SACallback);
                _SACallbackCode = _ISAService.registerCallback(mAppId, mAppSecret, mPackageName, _SACallback);
                Log.info("ShealthServiceManager", "_SACallbackCode : " + _SACallbackCode);

                // A null or empty callback code means registration failed: the service is unbound
                // and the listener gets code 1 before any token is requested.
                if (_SACallbackCode == null || _SACallbackCode.length() == 0) {
                    mLoginContext.unbindService(_SAService);
                    mLoginListener.onResponse(1, DESCRIPTION_LOGIN_ACCOUNT_FAIL_CALLBACKCODE);
                } else {
                    Bundle userDateBundle = new Bundle();
                    // Extra user fields requested with the access token.
                    String[] additioalString = {
                            "cc", "mcc", "user_id"
                    };
                    // The expired token is sent only when the expired flag is set and a token was
                    // stored, so the account service can replace that token instead of handing it
                    // back again.
                    if (isExpiredToken && !mExpiredToken.equals("")) {
                        userDateBundle.putString("expired_access_token", mExpiredToken);
                    }
                    userDateBundle.putStringArray("additional", additioalString);

                    // A false return means the token request was not accepted; the service is
                    // unbound and the listener gets code 1, the same as a failed registration.
                    if (!_ISAService.requestAccessToken(101, _SACallbackCode, userDateBundle)) {
                        mLoginContext.unbindService(_SAService);
                        mLoginListener.onResponse(1, DESCRIPTION_LOGIN_ACCOUNT_FAIL_ACCESSTOKEN);
                    }
                }
            } catch (RemoteException e) {
                // On a remote failure the listener gets code 1 with the exception text, which may
                // be null, and the service is not unbound here.
                Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                mLoginListener.onResponse(1, e.getMessage());
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            Log.error("ShealthServiceManager", "SA onServiceDisconnected");
            // The binder reference is cleared on disconnect, so any later use of the service must
            // check for null first.
            _ISAService = null;
        }
    };

    private Context mContext = null;

    /**
     * <p>
     * clears the cached result lists
     * </p>
     */
    private void initialize() {
        if (mWeightInfoList != null) {
            mWeightInfoList.clear();
        }
        if (mBloodPressureInfoList != null) {
            mBloodPressureInfoList.clear();
        }
        if (mBodyMassIndexInfoList != null) {
            mBodyMassIndexInfoList.clear();
        }
        if (mBloodGlucoseInfoList != null) {
            mBloodGlucoseInfoList.clear();
        }
        if (arrayHeartRateDataInfoList != null) {
            // Nested entries are cleared before their list. The lists stay allocated, so null
            // still means a list was never filled.
            for (HeartRateDataInfoList temp : arrayHeartRateDataInfoList) {
                temp.clear();
            }
            arrayHeartRateDataInfoList.clear();
        }
        if (mBodyTemperatureInfoList != null) {
            mBodyTemperatureInfoList.clear();
        }
        if (mPulseOximeterInfoList != null) {
            mPulseOximeterInfoList.clear();
        }
        if (arrayElectrocardiogramInfoList != null) {
            for (ElectrocardiogramInfo temp : arrayElectrocardiogramInfoList) {
                temp.clear();
            }
            arrayElectrocardiogramInfoList.clear();
        }
        if (arrayExerciseSummaryInfo != null) {
            for (ExerciseSummaryInfo temp : arrayExerciseSummaryInfo) {
                temp.clear();
            }
            arrayExerciseSummaryInfo.clear();
        }
        if (arrayDailyWalkSummaryInfo != null) {
            for (DailyWalkSummaryInfo temp : arrayDailyWalkSummaryInfo) {
                temp.clear();
            }
            arrayDailyWalkSummaryInfo.clear();
        }
        if (arrayFitnessExerciseSummaryInfo != null) {
            for (FitnessExerciseSummaryInfo temp : arrayFitnessExerciseSummaryInfo) {
                temp.clear();
            }
            arrayFitnessExerciseSummaryInfo.clear();
        }
        if (arrayExerciseActivitySummaryInfo != null) {
            for (ExerciseActivitySummaryInfo temp : arrayExerciseActivitySummaryInfo) {
                temp.clear();
            }
            arrayExerciseActivitySummaryInfo.clear();
        }
        if (arrayRealTimeDataSummaryInfo != null) {
            for (RealTimeDataSummaryInfo temp : arrayRealTimeDataSummaryInfo) {
                temp.clear();
            }
            arrayRealTimeDataSummaryInfo.clear();
        }
        if (arrayLocationSummaryInfo != null) {
            for (LocationSummaryInfo temp : arrayLocationSummaryInfo) {
                temp.clear();
            }
            arrayLocationSummaryInfo.clear();
        }
        if (mFirstbeatVariableInfo != null) {
            mFirstbeatVariableInfo.clear();
        }
        if (arrayMealInfoList != null) {
            for (MealInfoList temp : arrayMealInfoList) {
                temp.clear();
            }
            arrayMealInfoList.clear();
        }
        if (arrayFoodIngestionInfo != null) {
            for (FoodIngestionInfo temp : arrayFoodIngestionInfo) {
                temp.clear();
            }
            arrayFoodIngestionInfo.clear();
        }
        if (mFoodNutrientInfo != null) {
            mFoodNutrientInfo.clear();
        }
        if (mCategoryInfoList != null) {
            mCategoryInfoList.clear();
        }
        if (mSubCategoryInfoList != null) {
            mSubCategoryInfoList.clear();
        }
        if (mCategoryFoodNutrientInfoList != null) {
            mCategoryFoodNutrientInfoList.clear();
        }
        if (mFoodInfoList != null) {
            mFoodInfoList.clear();
        }
        if (arrayWaterIngestionInfoList != null) {
            for (WaterIngestionInfoList temp : arrayWaterIngestionInfoList) {
                temp.clear();
            }
            arrayWaterIngestionInfoList.clear();
        }
        if (mWalkRankingInfoList != null) {
            mWalkRankingInfoList.clear();
        }
        if (mStatisticsWalkInfo != null) {
            mStatisticsWalkInfo.clear();
        }
        if (mUserProfileInfo != null) {
            mUserProfileInfo.clear();
        }
        if (arrayGoalInfo != null) {
            for (GoalInfo temp : arrayGoalInfo) {
                temp.clear();
            }
            arrayGoalInfo.clear();
        }
        if (arrayUserDeviceInfo != null) {
            for (UserDeviceInfo temp : arrayUserDeviceInfo) {
                temp.clear();
            }
            arrayUserDeviceInfo.clear();
        }
        if (arraySleepInfo != null) {
            for (SleepInfo temp : arraySleepInfo) {
                temp.clear();
            }
            arraySleepInfo.clear();
        }
        if (arrayStressInfo != null) {
            for (StressInfo temp : arrayStressInfo) {
                temp.clear();
            }
            arrayStressInfo.clear();
        }
        if (arrayUserApplicationList != null) {
            arrayUserApplicationList.clear();
        }
    }

    /**
     * The state is kept in the calling application's own preferences, so turning it off affects
     * only that application.
     */
    private boolean getNotificationState(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NOTI, Activity.MODE_PRIVATE);
        // Notifications default to on until the user turns them off through the dialog.
        return pref.getBoolean("notistate", true);
    }

    private void setNotificationState(Context context, boolean state) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NOTI, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("notistate", state);
        // commit writes synchronously, so the new state is already saved when the next
        // notification check reads it.
        editor.commit();
    }

    private void notificationDialog(final Context context, String text) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // OK cancels the shown notification, saves the off state and unregisters the
                // receiver. Because the state is then false, notificationOfShealth returns early
                // and never needs the receiver again.
                nManager.cancel(KEY_NOTI);
                setNotificationState(context, false);
                context.unregisterReceiver(notiReceiver);
                Log.info("SDK", " notificationDialog.RESULT_OK");
            }
        }).setPositiveButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                Log.info("SDK", " notificationDialog.RESULT_CANCEL");
            }
        });

        dialog.setTitle("[S Health Ecosystem]");

        // The message names the application so the user knows which one the setting applies to.
        String message = "< " + mApplicationName + " >\n" + text + "\n\n";
        message += "If you press \"OK\" button,\nyou can turn off the privacy notification of S Health Ecosystem.\n\n";
        message += "Setting is only valid for this application.";

        dialog.setMessage(message);

        AlertDialog alert = dialog.create();
        // The dialog is opened from a broadcast receiver context, not an activity, so it needs a
        // system alert window type; that requires the overlay permission.
        alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        alert.show();
    }

    private void makeNotification(Context context, String title, String text) {
        // The action contains the package name, so broadcasts from other applications using this
        // SDK don't reach this receiver.
        final String notiAction = context.getPackageName() + ".notibroadcast." + notiActionKey;

        // The unprefixed text is kept for the dialog, which adds the application name in its own
        // header.
        final String popupText = text;

        if (mApplicationName != null) {
            text = "<" + mApplicationName + ">" + text;
        }

        // The receiver is registered only once per manager. It keeps the popup text and action of
        // the call that created it, so later calls don't change what the dialog shows.
        if (notiReceiver == null) {
            notiReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (action.equals(notiAction)) {
                        // Runs on the receiving context, so the dialog belongs to the application
                        // that posted the notification.
                        notificationDialog(context, popupText);
                        Log.info("SDK", "Shealth BroadcastReceiver.onReceive");
                    } else {
                        Log.info("SDK", "Bad BroadcastReceiver.onReceive");
                    }
                }
            };
            context.registerReceiver(notiReceiver, new IntentFilter(notiAction));
        }

        // KEY_NOTI is used as both the request code and the notification id. Each call therefore
        // replaces the previous pending intent and notification, so at most one is shown.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, KEY_NOTI, new Intent(notiAction), PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = new NotificationCompat.Builder(context).setSmallIcon(android.R.drawable.ic_dialog_alert).setContentTitle(title)
                .setContentText(text).setAutoCancel(true).setContentIntent(contentIntent).build();

        nManager.notify(KEY_NOTI, notification);
    }

    private void notificationOfShealth(Context context, String health) {
        Log.info("SDK", " noti state : " + getNotificationState(context));
        // Nothing is shown when notifications are off in the SDK or when the user turned them off
        // in the dialog; the user's setting defaults to on.
        if (!isNotification || !getNotificationState(context)) {
            return;
        }

        SharedPreferences pref = context.getSharedPreferences(PREF_NOTILIST, Activity.MODE_PRIVATE);
        String prevNotiList = pref.getString(PREF_NOTILIST, "");

        String currentNotiList = "";
        // The used data types build up as a comma-separated list, e.g. "weight" followed by
        // "sleep" gives "weight, sleep". The check uses contains, so it matches substrings, not
        // whole entries.
        if (!prevNotiList.equalsIgnoreCase("") && !prevNotiList.contains(health)) {
            currentNotiList = prevNotiList + ", " + health;
        } else if (prevNotiList.equalsIgnoreCase("")) {
            currentNotiList = health;
        }

        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_NOTILIST, health);
        editor.commit();

        String title = "[S Health Ecosystem]";
        String text = " used your \"" + currentNotiList + "\"\n information.";

        makeNotification(context, title, text);
    }

    /**
     * <p>
     * Method of printing "successReceive" Log
     * </p>
     */
    private void successReceived(Object response, Object apiAddress) {
        Log.debug("ShealthServiceManager", "------------ Response Success --------------");
        // apiAddress must be a String; any other type throws ClassCastException here.
        Log.debug("ShealthServiceManager", "API Address : " + (String) apiAddress);
        Log.debug("ShealthServiceManager", "" + response);
        Log.debug("ShealthServiceManager", "-------------------------------------------------");
    }
}
