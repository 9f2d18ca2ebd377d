package com.samsung.android.sdk.health.service;
import android.content.Context;
import com.samsung.android.sdk.health.common.connectionmanager.IOnResponseListener;
import com.samsung.android.sdk.health.common.connectionmanager.NetException;
import java.text.Collator;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class provides interface for starting connection between the application and Shealth service,
 * sending the data request.
 */
public class ShealthServiceManager
{
    /**
     * Holds the list delivered by the last successful device-info response.
     */
    private ArrayList<UserDeviceInfo> arrayUserDeviceInfo;
    private Context mContext;
    private String mAppId;

    /**
     * Request and receive a list of user's registered equipment.
     * <p>
     * Sends a request to Shealth Service to request a set of user registered equipment within a
     * specified range. If the request fails, an error code is returned.
     *
     * @param sortingType
     * the sorting method (1 ascending, 2 descending)
     *
     * @param appId
     * It is the value for 'appId' which Shealth Service issued for the
     * application.
     *
     * @param startDate
     * It is the start date which Shealth service will use for this request
     *
     * @param endDate
     * It is the end date which Shealth service will use for this request.
     *
     * @param responseListener
     * Registers the listener responsible for the request.
     *
     */
    public void requestUserDeviceInfo(int sortingType, String appId, GregorianCalendar startDate, GregorianCalendar endDate,
                                      UserDeviceInfoRequestListener responseListener)
    {
        // Passes a null creation-time list, so the request body carries startDate and endDate
        // instead.
        requestUserDeviceInfo(sortingType, appId, null, startDate, endDate, responseListener);
    }

    /**
     * Request and receive a set of user's registered equipment.
     * <p>
     * Sends a request to Shealth Service to request the devices with the given creation times.
     * If the request fails, an error code is returned.
     *
     * @param sortingType
     * The sorting method (1 ascending, 2 descending)
     *
     * @param appId
     * It is the value for 'appId' which Shealth Service issued for the
     * application.
     *
     * @param createTimeArray
     * An array of the creation time
     *
     * @param responseListener
     * Registers the listener responsible for the request.
     *
     */
    public void requestUserDeviceInfo(int sortingType, String appId, List<GregorianCalendar> createTimeArray, UserDeviceInfoRequestListener responseListener)
    {
        // Passes null dates, so the request body carries the creation-time list instead of a date
        // range.
        requestUserDeviceInfo(sortingType, appId, createTimeArray, null, null, responseListener);
    }

    private void requestUserDeviceInfo(int sortingType, String appId, List<GregorianCalendar> createTimeArray, GregorianCalendar startDate, GregorianCalendar endDate,
                                       UserDeviceInfoRequestListener responseListener)
    {
        // Without a listener no status can be reported, so the call returns without sending
        // anything.
        if (responseListener == null)
        { // Listener Null
            return;
        }

        // Context is checked before any request is built, and its absence is reported as 601.
        if (mContext == null)
        { // Context Null
            responseListener.onResponse(601, null, null);
            return;
        }
        // An invalid sort type is rejected with 607 before a request is sent.
        if (isSortTypeInValid(sortingType))
        { // Sort Type
            responseListener.onResponse(607, null, null);
            return;
        }

        IOnResponseListener responselistener = new IOnResponseListener()
        {
            @Override
            public void onExceptionReceived(long requestId, int errorType,
                                            NetException error, Object expn, Object caller)
            {
                String subEvent = exceptionReceived(error, expn, caller);
                // The status is the HTTP response code from the NetException, or 600 when no error
                // object was supplied.
                responseListener.onResponse(Util.isNull(error) ? 600 : error.getHttpResCode(), subEvent, null);
            }

            @Override
            public void onRequestCancelled(long requestId, int errorType,
                                           Object expn, Object caller)
            {
                // A cancelled request is always reported as 605.
                responseListener.onResponse(605, null, null);
            }

            @Override
            public void onResponseReceived(long requestId, int privateid,
                                           Object result, Object caller)
            {
                // A null result or the literal text "{}" counts as success, with a null list and
                // no parsing.
                if(result == null || "{}".equals(result)) {
                    responseListener.onResponse(1, null, null);
                    return;
                }
                try
                {
                    String receivedDataStr = (String)result;
                    Log.info("ShealthServiceManager", receivedDataStr);

                    JSONObject jsonObj = new JSONObject(receivedDataStr);
                    JSONArray jsonArray = jsonObj.getJSONArray("userAccessaryList");

                    int jsonArrayLength = jsonArray.length();
                    // The list stays null when "userAccessaryList" is empty, so the caller gets
                    // status 1 with a null list, the same as for an empty body.
                    ArrayList<UserDeviceInfo> responseInfoList = null;
                    if (jsonArrayLength > 0)
                    {
                        responseInfoList = new ArrayList<UserDeviceInfo>();
                        for (int i = 0; i < jsonArrayLength; i++)
                        {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Unique Device Id
                            String uniqueDeviceId = jsonObject.getString("accessaryUId");
                            // device type
                            String type = jsonObject.getString("deviceTypeCode");
                            // serial number
                            String serialId = jsonObject.getString("serialId");

                            // Name
                            String name = null;
                            // Optional fields are read only when present and not JSON null. A
                            // missing required field makes getString throw, which is reported as
                            // 603.
                            if (!jsonObject.isNull("accessaryName"))
                                name = jsonObject.getString("accessaryName");

                            // model id
                            String modelId = null;
                            if (!jsonObject.isNull("modelId"))
                                modelId = jsonObject.getString("modelId");

                            // manufacturer name
                            String manufactureName = null;
                            if (!jsonObject.isNull("manufactureName"))
                                manufactureName = jsonObject.getString("manufactureName");

                            // connectivity type
                            String connectivityType = null;
                            if (!jsonObject.isNull("connectivityType"))
                                connectivityType = jsonObject.getString("connectivityType");

                            // create time
                            String createTime = jsonObject.getString("deviceCreateTime");
                            // modify time
                            String modifyTime = jsonObject.getString("deviceModifyTime");
                            // time zone
                            String timeZone = jsonObject.getString("deviceTimeZone");
                            //appId
                            String appId = jsonObject.getString("appId");
                            // deviceDaylightSaving
                            String daylightSaving = null;
                            if (!jsonObject.isNull("deviceDaylightSaving"))
                                daylightSaving = jsonObject.getString("deviceDaylightSaving");

                            UserDeviceInfo responseInfo = new UserDeviceInfo();
                            responseInfo.setUniqueDeviceId(uniqueDeviceId);
                            responseInfo.type = type;
                            responseInfo.setSerialNumber(serialId);
                            if (name != null)
                                responseInfo.setName(name);
                            if (modelId != null)
                                responseInfo.setModelId(modelId);
                            if (manufactureName != null)
                                responseInfo.setManufactureName(manufactureName);
                            if (connectivityType != null)
                                responseInfo.setConnectivityType(connectivityType);
                            responseInfo.setCreateTime(Util.convertStringDateToGregorianCalendar(createTime));
                            responseInfo.setUpdateTime(Util.convertStringDateToGregorianCalendar(modifyTime));
                            responseInfo.setTimeZone(Util.convertTimeZoneToLocal(timeZone));
                            responseInfo.setAppId(appId);
                            if (daylightSaving != null)
                                responseInfo.daylightSaving = daylightSaving;
                            responseInfoList.add(responseInfo);
                        }

                        Comparator<UserDeviceInfo> comparator = new Comparator<UserDeviceInfo>()
                        {
                            private final Collator collator = Collator.getInstance();

                            @Override
                            public int compare(UserDeviceInfo s1, UserDeviceInfo s2)
                            {
                                // Both create times are formatted as fixed-width digit strings
                                // ("yyyyMMddHHmmssSSS", 17 digits), so string order matches time
                                // order down to the millisecond.
                                return collator.compare(Util.convertGregorianCalendarToString(s1.getCreateTime(), "yyyyMMddHHmmssSSS"), Util.convertGregorianCalendarToString(s2.getCreateTime(), "yyyyMMddHHmmssSSS"));
                            }
                        };
                        // The list is always sorted ascending first. It is reversed only for sort
                        // type 2, and any other accepted type keeps ascending order.
                        Collections.sort(responseInfoList, comparator);
                        // descending order
                        if (sortingType == 2)
                            Collections.reverse(responseInfoList);
                    }
                    // Keeps the most recent delivered list. Each response overwrites it, and an
                    // empty result sets it to null.
                    arrayUserDeviceInfo = responseInfoList;
                    responseListener.onResponse(1, null, arrayUserDeviceInfo);
                }
                catch (JSONException e)
                {
                    Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                    // Error mapping: JSONException gives 603, ParseException 604,
                    // NumberFormatException 606, anything else 600. The catch order must keep the
                    // specific types ahead of Exception.
                    responseListener.onResponse(603, null, null);

                }
                catch (ParseException e)
                {
                    Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                    responseListener.onResponse(604, null, null);
                }
                catch (NumberFormatException e)
                {
                    Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                    responseListener.onResponse(606, null, null);
                }
                catch (Exception e)
                {
                    Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                    responseListener.onResponse(600, null, null);
                }
            }
        };

        HashMap<String, String> header = makeQueryHeader();
        ArrayList<JsonData> body = new ArrayList<JsonData>();
        // appId is sent exactly as given, with no fallback to mAppId, unlike the goal update.
        body.add(new JsonData(0, "appId", appId, null));
        // A non-null creation-time list takes priority, and startDate/endDate are then not sent at
        // all.
        if (createTimeArray != null)
        {
            ArrayList<String> subBodyList = new ArrayList<String>();
            for (GregorianCalendar item : createTimeArray)
                subBodyList.add(Util.convertGregorianCalendarToString(item, "yyyyMMddHHmmssSSS"));

            body.add(new JsonData(2, "deviceCreateTimeArr", subBodyList, null));
        }
        else
        {
            body.add(new JsonData(0, "startDate", Util.convertGregorianCalendarToString(startDate), null));
            body.add(new JsonData(0, "endDate", Util.convertGregorianCalendarToString(endDate), null));
        }

        // The notification is issued before the request is sent, whatever its outcome.
        notificationOfShealth(mContext, "user accessory");

        // Return values 1, 2 and 3 are mapped to 603, 602 and 607 right away. For any other value
        // nothing is reported here, and the outcome arrives only through responselistener.
        final int result = queryRequestApi("/platform/common/getUserAccInfo", header, body, responselistener);

        if (result == 1)
        {
            responseListener.onResponse(603, null, null);
        }
        else if (result == 2)
        {
            responseListener.onResponse(602, null, null);
        }
        else if (result == 3)
        {
            responseListener.onResponse(607, null, null);
        }
    }

    /**
     * Listener for UserDeviceInfo
     *
     * An interface definition for a callback on the result of requesting user's device data from Shealth service.
     *
     */
    public interface UserDeviceInfoRequestListener
    {
        /**
         * Called when the request is complete.
         *
         * @param status
         * Status code
         *
         * @param failedInfo
         * Detailed information on the status.
         *
         * @param deviceInfoList
         * User's device data list, or <code>null</code>.
         */
        void onResponse(int status, String failedInfo, ArrayList<UserDeviceInfo> deviceInfoList);
    }

    /**
     * Listener that notifies the completion of user's goal update.
     */
    public interface UpdateResponseInfoListener
    {
        /**
         *
         * Called when the request is complete
         *
         * @param status
         * The code representing the completion status
         *
         * @param detail
         * The detailed information on the failure cause.
         *
         * @param responseInfoList
         * Response information returned by the server for the goals, or <code>null</code>.
         */
        void onResponse(int status, String detail, List<ResponseInfo> responseInfoList);
    }

    /**
     * Shared by the goal update calls. URL selects the endpoint, and all results arrive through
     * responseListener.
     */
    private void updateUserGoalInfo(String URL,String appId, List<GoalInfo> listGoal, UpdateResponseInfoListener responseListener)
    {
        if (responseListener == null)
        { // Listener Null
            return;
        }
        if (mContext == null)
        { // Context Null
            responseListener.onResponse(601, null, null);
            return;
        }
        // A null or empty goal list is rejected with 607 before any callback or body is created.
        if (listGoal == null || listGoal.size() == 0)
        { // Data Null
            responseListener.onResponse(607, null, null);
            return;
        }

        IOnResponseListener responselistener = new IOnResponseListener()
        {
            @Override
            public void onExceptionReceived(long requestId, int errorType,
                                            NetException error, Object expn, Object caller)
            {
                String subEvent = exceptionReceived(error, expn, caller);
                responseListener.onResponse(Util.isNull(error) ? 600 : error.getHttpResCode(), subEvent, null);
            }

            @Override
            public void onRequestCancelled(long requestId, int errorType,
                                           Object expn, Object caller)
            {
                responseListener.onResponse(605, null, null);
            }

            @Override
            public void onResponseReceived(long requestId, int privateid,
                                           Object result, Object caller)
            {
                // This list stays null only when parsing fails before it is created. Both null and
                // empty lead to status 1 below.
                ArrayList<ResponseInfo> errorInfoList = null;
                String receivedDataStr = (String)result;
                Log.info("ShealthServiceManager", receivedDataStr);
                try
                {
                    // Parse failures, including a null result, are only logged. The status then
                    // comes from the check below rather than from an error code.
                    JSONObject jsonObjectRoot = new JSONObject(receivedDataStr);

                    errorInfoList = new ArrayList<ResponseInfo>();
                    if (!jsonObjectRoot.isNull("goalList"))
                    {
                        JSONArray jsonArray = jsonObjectRoot.getJSONArray("goalList");
                        JSONObject jsonObject = null;
                        String className = "GoalInfo";

                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            jsonObject = jsonArray.getJSONObject(i);

                            // Entries for which makeResponseInfo returns null are skipped.
                            ResponseInfo errorInfo = makeResponseInfo(className, jsonObject);
                            if (errorInfo != null)
                            {
                                errorInfoList.add(errorInfo);
                            }
                        }
                    }
                }
                catch (JSONException e)
                {
                    Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                }
                catch (Exception e)
                {
                    Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                }
                // Status 1 means the server returned no per-goal entries, and this includes the
                // case where parsing failed above. Status 610 carries the entries built from
                // "goalList".
                if (errorInfoList == null || errorInfoList.size() == 0)
                {
                    responseListener.onResponse(1, null, null);
                }
                else
                {
                    responseListener.onResponse(610, null, errorInfoList);
                }
            }
        };

        HashMap<String, String> header = makeQueryHeader();
        ArrayList<JsonData> body = new ArrayList<JsonData>();
        // A null appId falls back to mAppId, both for the request and, further down, for each
        // goal.
        if(appId!=null)
        {
            body.add(new JsonData(0, "appId", appId, null));
        }
        else{
            body.add(new JsonData(0, "appId", mAppId, null));
        }

        ArrayList<ArrayList<JsonData>> subBodyList = new ArrayList<ArrayList<JsonData>>();
        // Goals are validated while the request body is built, so the first invalid goal ends the
        // call with 607 and nothing is sent; no partial goal list ever reaches the server.
        for (GoalInfo goal : listGoal)
        {
            // Validate Goal Information
            // 1.Goal Type
            String goalType = goal.getGoalType();
            // Goal type must be one of "1" to "11". The allowed sub types depend on it: type "2"
            // takes "1" to "3", types "7" to "10" take "1" to "4", and every other type takes only
            // "1".
            if (isInvalidValue(goalType, "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"))
            {
                responseListener.onResponse(607, null, null);
                return;
            }
            else
            {
                // 2.Goal Sub Type
                String goalSubType = goal.getGoalSubType();
                if ("2".equals(goalType))
                {
                    if (isInvalidValue(goalSubType, "1", "2", "3"))
                    {
                        responseListener.onResponse(607, null, null);
                        return;
                    }
                }
                else if ("7".equals(goalType) || "8".equals(goalType) || "9".equals(goalType) || "10".equals(goalType))
                {
                    if (isInvalidValue(goalSubType, "1", "2", "3", "4"))
                    {
                        responseListener.onResponse(607, null, null);
                        return;
                    }
                }
                else
                {
                    if (isInvalidValue(goalSubType, "1"))
                    {
                        responseListener.onResponse(607, null, null);
                        return;
                    }
                }
            }

            // daylightSaving is optional, but when it is set it must be one of the two accepted
            // codes.
            if (goal.daylightSaving != null
                    && isInvalidValue(goal.daylightSaving, "280001", "280002"))
            {
                responseListener.onResponse(607, null, null);
                return;
            }

            // Device Info
            if (isDeviceTypeInvalid(goal.getDeviceId()))
            {
                // One goal whose device id fails the check rejects the whole request.
                responseListener.onResponse(607, null, null);
                return;
            }

            // The sub type is read again because the earlier variable is scoped to the validation
            // block.
            String goalSubType = goal.getGoalSubType();
            ArrayList<JsonData> subBody = new ArrayList<JsonData>();
            if (goal.appId != null) {
                subBody.add(new JsonData(0, "appId", goal.appId, null));
            }else{
                subBody.add(new JsonData(0, "appId", mAppId, null));
            }
            subBody.add(new JsonData(0, "goalType", goalType, null));
            subBody.add(new JsonData(0, "goalValue", goal.getValue(), null));
            subBody.add(new JsonData(0, "period", goal.getPeriod(), null));
            subBody.add(new JsonData(0, "goalSubType", goalSubType, null));
            if (goal.getDeviceId() != null)
                subBody.add(new JsonData(0, "accId", goal.getDeviceId(), null));
            // Times use the same 17-digit pattern as the device create times parsed in the device
            // request.
            subBody.add(new JsonData(0, "deviceCreateTime", Util.convertGregorianCalendarToString(goal.getCreateTime(), "yyyyMMddHHmmssSSS"), "createTime", null));
            subBody.add(new JsonData(0, "deviceModifyTime", Util.convertGregorianCalendarToString(goal.getUpdateTime(), "yyyyMMddHHmmssSSS"), "updateTime", null));
            subBody.add(new JsonData(0, "deviceTimeZone", Util.convertTimeZoneToServer(goal.getTimeZone()), "timeZone", null));
            subBody.add(new JsonData(0, "deviceGoalPKId", goal.primaryKeyId, "primaryKeyId", null));
            // daylightSaving is added even when it is null, unlike the optional params below.
            subBody.add(new JsonData(0, "deviceDaylightSaving", goal.daylightSaving, "daylightSaving", null));

            // optional params
            if (goal.sampleTime != null)
                subBody.add(new JsonData(0, "goalSampleDate", Util.convertGregorianCalendarToString(goal.sampleTime, "yyyyMMddHHmmssSSS"), null));
            if (goal.currentValue != null)
                subBody.add(new JsonData(0, "currentValue", goal.currentValue, null));
            // A missing hdid gets a new random UUID on every call, so sending the same goal twice
            // without an hdid gives it two different ids.
            if (goal.hdid != null)
                subBody.add(new JsonData(0, "hdid", goal.hdid, null));
            else
                subBody.add(new JsonData(0, "hdid", UUID.randomUUID().toString(), null));

            subBodyList.add(subBody);

        }

        // The per-goal bodies are nested under "goalList" as a single entry.
        body.add(new JsonData(1, "goalList", null, subBodyList));

        notificationOfShealth(mContext, "goal");

        queryUpdateApiResponseInfo(URL,header, body, responselistener, responseListener);
    }
}
