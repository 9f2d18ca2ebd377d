/*
 * Defines the contract each health-service integration implements: availability and login checks,
 * login and logout requests, reading activity, sleep and meal data for a time range, storing
 * entries, and deleting by filter. Each request method returns void and takes a Cordova
 * CallbackContext, so results reach the caller through that callback rather than as return values.
 * The only state held here is the device id, which ServiceIntegrationHandlerFactory sets on a
 * handler just before registering it.
 */
package com.lanmedex.kiqplan.slimandtrim.integration;

import android.app.Activity;
import android.content.Context;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ServiceIntegrationHandler
{
    /**
     * Null until setDeviceId is called; the factory sets it only for handlers whose isAvailable
     * returns true.
     */
    private String deviceId;

    public String getDeviceId()
    {
        return deviceId;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public abstract void initialize(CordovaInterface cordova);

    public abstract String getServiceId();

    public abstract String getServiceName();

    public abstract boolean isAvailable(Context context);

    /**
     * The factory's registration passes its stored user id here, and that id stays null until
     * setUserId has been called on the registration.
     */
    public abstract boolean isAuthenticated(Context context, String userId);

    public abstract void onActivityDestroy(Activity activity);

    public abstract void requestServiceLogin(CordovaInterface cordova, String userId, boolean forceSignin,
                                             CallbackContext callbackContext);

    public abstract void requestServiceLogout(CordovaInterface cordova, String userId, CallbackContext callbackContext);

    public abstract void requestActivityData(DateTime startTime, DateTime endTime, CordovaInterface cordova,
                                             CallbackContext callbackContext);

    public abstract void requestSleepData(DateTime startTime, DateTime endTime, CordovaInterface cordova,
                                          CallbackContext callbackContext);

    public abstract void requestMealData(DateTime startTime, DateTime endTime, CordovaInterface cordova,
                                         CallbackContext callbackContext);

    public abstract void storeActivityData(JSONArray entries, CallbackContext callbackContext);

    public abstract void storeSleepData(JSONArray entries, CallbackContext callbackContext);

    public abstract void storeNutritionData(JSONArray entries, CallbackContext callbackContext);

    public abstract void deleteActivityData(JSONObject filter, CordovaInterface cordova,
                                            CallbackContext callbackContext);

    public abstract void deleteSleepData(JSONObject filter, CordovaInterface cordova, CallbackContext callbackContext);

    public abstract void deleteNutritionData(JSONObject filter, CordovaInterface cordova,
                                             CallbackContext callbackContext);
}
