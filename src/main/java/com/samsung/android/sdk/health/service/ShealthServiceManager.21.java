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
 * The Class ShealthServiceManager.
 */
public class ShealthServiceManager {

    /**
     * The listener interface for receiving pulse oximeter request results.
     */
    public interface PulseOximeterInfoRequestListener {

        /**
         * On response.
         * 
         * @param result the result code
         * @param errorCode the error code
         * @param value the value
         */
        public void onResponse(int result, String errorCode, PulseOximeterInfoList value);

    }

    /**
     * The listener interface for receiving update results.
     */
    public interface UpdateListener {

        /**
         * On response.
         * 
         * @param result the result code
         * @param errorCode the error code
         */
        public void onResponse(int result, String errorCode);

    }
    /** Forwards the network result of an update request to an UpdateListener. */
    private class UpdateResponseListener implements IOnResponseListener {
        UpdateListener listener;
        UpdateResponseListener(UpdateListener listener) {
            this.listener = listener;
        }

        @Override
        public void onExceptionReceived(long transactionId, int serviceId, NetException ne, Object receivedData,
                Object tag) {
            String etc = exceptionReceived(ne, receivedData, tag);
            // A null NetException is reported as 600, otherwise its HTTP response code. The text
            // from exceptionReceived becomes errorCode.
            listener.onResponse(Util.isNull(ne) ? 600 : ne.getHttpResCode(), etc);
        }

        @Override
        public void onResponseReceived(long transactionId, int serviceId, Object resultData, Object tag) {
            // successReceived runs before the listener is told 1.
            successReceived(resultData, tag);
            listener.onResponse(1, null);
        }

        @Override
        public void onRequestCancelled(long transactionId, int serviceId, Object receivedData, Object tag) {
            // Cancellation is reported as 605 with no error text.
            listener.onResponse(605, null);
        }
    }

    /**
     * The listener interface for receiving delete results.
     */
    public interface DeleteListener {

        /**
         * On response.
         * 
         * @param result the result code
         * @param errorCode the error code
         */
        public void onResponse(int result, String errorCode);

    }
    /** Forwards the network result of a delete request to a DeleteListener. */
    private class DeleteResponseListener implements IOnResponseListener {
        DeleteListener listener;
        DeleteResponseListener(DeleteListener listener) {
            this.listener = listener;
        }

        @Override
        public void onExceptionReceived(long transactionId, int serviceId, NetException ne, Object receivedData,
                Object tag) {
            String etc = exceptionReceived(ne, receivedData, tag);
            // Same mapping as the update wrapper: 600 without a NetException, else its HTTP
            // response code.
            listener.onResponse(Util.isNull(ne) ? 600 : ne.getHttpResCode(), etc);
        }

        @Override
        public void onResponseReceived(long transactionId, int serviceId, Object resultData, Object tag) {
            // successReceived runs before the listener is told 1.
            successReceived(resultData, tag);
            listener.onResponse(1, null);
        }

        @Override
        public void onRequestCancelled(long transactionId, int serviceId, Object receivedData, Object tag) {
            // Cancellation is reported as 605 with no error text.
            listener.onResponse(605, null);
        }
    }

    /** The context. */
    private Context mContext;

    /** The app id. */
    private String mAppId;

    /** The last received pulse oximeter info list. */
    private PulseOximeterInfoList mPulseOximeterInfoList;

    /**
     * Make body temperature info.
     * 
     * @param jsonObject the json object
     * @return the body temperature info
     * @throws JSONException the jSON exception
     * @throws ParseException the parse exception
     */
    private BodyTemperatureInfo makeBodyTemperatureInfo(JSONObject jsonObject) throws JSONException, ParseException {
        // 1. Get information from Json object
        String sampleTime = jsonObject.getString("sampleTime");
        // getString throws JSONException when a required key is missing. Fields read through
        // isNull are optional and stay at the object's defaults when absent or JSON null.
        String bodyTemperature = jsonObject.getString("bodyTemperature");
        String bodyTemperatureUnit = jsonObject.getString("bodyTemperatureUnit");
        String bodyTemperatureType = jsonObject.isNull("bodyTemperatureType") ? null : jsonObject
                .getString("bodyTemperatureType");
        String comment = jsonObject.isNull("comment") ? null : jsonObject
                .getString("comment");
        String deviceCreateDate = jsonObject.getString("deviceCreateDate");
        String deviceModifyDate = jsonObject.getString("deviceModifyDate");
        String deviceTimeZone = jsonObject.getString("deviceTimeZone");
        String appId = jsonObject.getString("appId");
        String inputType = jsonObject.getString("inputType");
        String accId = jsonObject.isNull("accId") ? null : jsonObject
                .getString("accId");
        String deviceDaylightSaving = jsonObject.isNull("deviceDaylightSaving") ? null : jsonObject
                .getString("deviceDaylightSaving");
        String hdid = jsonObject.isNull("hdid") ? null : jsonObject.getString("hdid");

        // 2. make BodyTemperatureInfo
        BodyTemperatureInfo resultInfo = new BodyTemperatureInfo();
        resultInfo.setSampleTime(Util.convertStringDateToGregorianCalendar((sampleTime)));
        // A non-numeric temperature throws NumberFormatException. It is not declared and
        // propagates to the caller.
        resultInfo.setTemperature(Float.valueOf(bodyTemperature));
        resultInfo.setTemperatureUnit(bodyTemperatureUnit);
        if (bodyTemperatureType != null) {
            resultInfo.setTemperatureType(bodyTemperatureType);
        }
        if (comment != null) {
            resultInfo.setComment(comment);
        }
        resultInfo.setCreateTime(Util.convertStringDateToGregorianCalendar((deviceCreateDate)));
        resultInfo.setUpdateTime(Util.convertStringDateToGregorianCalendar((deviceModifyDate)));
        // The upload path sends this field through convertTimeZoneToServer.
        resultInfo.setTimeZone(Util.convertTimeZoneToLocal(deviceTimeZone));
        resultInfo.setAppId(appId);
        resultInfo.setInputSourceType(inputType);
        if (accId != null) {
            resultInfo.deviceId = accId;
        }
        if (deviceDaylightSaving != null) {
            resultInfo.daylightSaving = deviceDaylightSaving;
        }
        if (hdid != null) {
            resultInfo.hdid = hdid;
        }
        return resultInfo;
    }

    /**
     * Sets the body temperature info.
     * 
     * @param bodyTemperatureInfo the body temperature info. It includes measure time,
     *            temperature value, temperature type, comment and so on.Please check {@link BodyTemperatureInfo}.
     * @param listener updateListener
     */
    public void updateBodyTemperatureInfo(BodyTemperatureInfo bodyTemperatureInfo, UpdateListener listener) {

        // Without a listener there is nowhere to report a result, so the call does nothing and no
        // request is made.
        if (listener == null) {
            return;
        }

        // The context check comes first, so 601 takes precedence over any 607 argument error.
        if (mContext == null) {
            listener.onResponse(601, null);
            return;
        }

        // 607 marks every rejected argument. Validation stops at the first failure and nothing is
        // sent.
        if (bodyTemperatureInfo == null) {
            listener.onResponse(607, null);
            return;
        }

        String requestType = bodyTemperatureInfo.getRequestType();
        if (isRequestTypeInValid(requestType)) {
            listener.onResponse(607, null);
            return;
        }

        String inputType = bodyTemperatureInfo.getInputSourceType();

        if (isInputTypeInvalid(inputType)) {
            listener.onResponse(607, null);
            return;
        }

        // daylightSaving is optional. Only a non-null value is checked against "280001" and
        // "280002".
        if ((bodyTemperatureInfo.daylightSaving != null)
                && isInvalidValue(bodyTemperatureInfo.daylightSaving, "280001",
                        "280002")) {
            listener.onResponse(607, null);
            return;
        }

        if (isDeviceTypeInvalid(bodyTemperatureInfo.getDeviceId())) {
            listener.onResponse(607, null);
            return;
        }

        HashMap<String, String> headerList = makeQueryHeader();
        ArrayList<JsonData> jsonDataList = new ArrayList<JsonData>();

        jsonDataList.add(new JsonData(0, "requestType", requestType,
                "requestType", null));
        jsonDataList.add(new JsonData(0, "deviceBioPKId",
                bodyTemperatureInfo.primaryKeyId, "primaryKeyId", null));

        // Every timestamp here uses the 17-digit pattern "yyyyMMddHHmmssSSS", the same pattern the
        // delete path uses for bioLogId.
        jsonDataList.add(new JsonData(0, "sampleTime", Util
                .convertGregorianCalendarToString(bodyTemperatureInfo.getSampleTime(), "yyyyMMddHHmmssSSS"),
                null));
        jsonDataList.add(new JsonData(0, "bodyTemperature", bodyTemperatureInfo
                .temperature, null));
        jsonDataList.add(new JsonData(0, "bodyTemperatureUnit", bodyTemperatureInfo
                .getTemperatureUnit(), null));
        // Optional fields are left out of the body entirely when null.
        if (bodyTemperatureInfo.getTemperatureType() != null) {
            jsonDataList.add(new JsonData(0, "bodyTemperatureType",
                    bodyTemperatureInfo.getTemperatureType(), null));
        }
        if (bodyTemperatureInfo.getComment() != null) {
            jsonDataList
                    .add(new JsonData(0, "comment", bodyTemperatureInfo.getComment(), null));
        }

        jsonDataList.add(new JsonData(0, "deviceCreateDate", Util
                .convertGregorianCalendarToString(bodyTemperatureInfo.getCreateTime(), "yyyyMMddHHmmssSSS"),
                "createTime", null));
        jsonDataList.add(new JsonData(0, "deviceModifyDate", Util
                .convertGregorianCalendarToString(bodyTemperatureInfo.getUpdateTime(), "yyyyMMddHHmmssSSS"),
                "updateTime", null));
        jsonDataList.add(new JsonData(0, "deviceTimeZone", Util
                .convertTimeZoneToServer(bodyTemperatureInfo.getTimeZone()), "timeZone", null));

        // Falls back to this manager's mAppId when the record carries none.
        if (bodyTemperatureInfo.getAppId() != null) {
            jsonDataList.add(new JsonData(0, "appId", bodyTemperatureInfo.getAppId(),
                    null));
        } else {
            jsonDataList.add(new JsonData(0, "appId", mAppId, null));
        }

        jsonDataList.add(new JsonData(0, "inputType", inputType, null));

        if (bodyTemperatureInfo.getDeviceId() != null) {
            jsonDataList.add(new JsonData(0, "accId", bodyTemperatureInfo
                    .getDeviceId(), null));
        }

        // Added even when daylightSaving is null, unlike the optional fields above.
        jsonDataList.add(new JsonData(0, "deviceDaylightSaving",
                bodyTemperatureInfo.daylightSaving, "daylightSaving", null));

        // Without an hdid a new random UUID is sent. It is not stored back into
        // bodyTemperatureInfo, so two calls with the same object send different values.
        if (bodyTemperatureInfo.hdid != null) {
            jsonDataList.add(new JsonData(0, "hdid", bodyTemperatureInfo.hdid, null));
        } else {
            jsonDataList.add(new JsonData(0, "hdid", UUID.randomUUID().toString(), null));
        }

        // The notification is issued before the request is made, so it happens whatever the
        // outcome.
        notificationOfShealth(mContext, "body temperature");
        queryUpdateApi("/platform/bio/setBodyTemperature", headerList, jsonDataList, new UpdateResponseListener(
                listener), listener);
    }

    /**
     * Request pulse oximeter info list.
     * 
     * @param sortType the sort type
     * @param startDate the start date
     * @param endDate the end date
     * @param listener the listener
     */
    public void requestPulseOximeterInfo(int sortType, GregorianCalendar startDate, GregorianCalendar endDate,
            PulseOximeterInfoRequestListener listener) {

        if (listener == null) {
            return;
        }

        if (mContext == null) {
            listener.onResponse(601, null, null);
            return;
        }

        // Argument checks run in order and stop at the first failure. Each one reports 607 and
        // sends nothing.
        if (isSortTypeInValid(sortType)) {
            listener.onResponse(607, null, null);
            return;
        }

        if ((startDate == null) || (endDate == null)) {
            listener.onResponse(607, null, null);
            return;
        }

        IOnResponseListener responselistener = new IOnResponseListener() {

            @Override
            public void onExceptionReceived(long transactionId, int serviceId, NetException ne, Object receivedData,
                    Object tag) {
                String etc = exceptionReceived(ne, receivedData, tag);
                // A null NetException is reported as 600. Otherwise its HTTP response code is
                // passed on, with the text from exceptionReceived as errorCode. The list is always
                // null on failure.
                listener.onResponse(Util.isNull(ne) ? 600 : ne.getHttpResCode(), etc, null);
            }

            @Override
            public void onResponseReceived(long transactionId, int serviceId, Object receivedData, Object tag) {
                // No data or an empty JSON object is success with no list, and
                // mPulseOximeterInfoList is left unchanged.
                if ((receivedData == null) || "{}".equals(receivedData)) {
                    listener.onResponse(1, null, null);
                    return;
                }

                try {
                    // The cast sits inside the try, so a payload that is not a String ends in the
                    // generic handler as 600.
                    Log.info("ShealthServiceManager", (String) receivedData);

                    JSONObject jsonObj = new JSONObject((String) receivedData);

                    ArrayList<PulseOximeterInfo> responseInfoList = null;
                    JSONArray jsonArray = null;
                    JSONObject jsonObject = null;
                    PulseOximeterInfo responseInfo = null;
                    String itemCount = null;
                    int jsonArrayLength = 0;
                    // A response without "itemCount" (absent or JSON null) is taken as one bare
                    // record rather than a list wrapper.
                    boolean isSingleObject = jsonObj.isNull("itemCount");

                    // 1. Make request result
                    if (isSingleObject) {
                        // Set so that Integer.valueOf below yields a count of 1 for the single
                        // record.
                        itemCount = "1";

                        // 1-1-1-1. make PulseOximeterInfo
                        responseInfo = makePulseOximeterInfo(jsonObj);

                        // 1-1-1. make PulseOximeterInfoList
                        responseInfoList = new ArrayList<PulseOximeterInfo>();
                        responseInfoList.add(responseInfo);
                    } else {
                        // 1-1-1. Get sub information item
                        itemCount = jsonObj.getString("itemCount");

                        // With a count of "0" no list is built and "pulseOximeterList" is never
                        // read, so it may be absent.
                        if (!"0".equals(itemCount)) {
                            // 1-1-1. make request result
                            responseInfoList = new ArrayList<PulseOximeterInfo>();

                            // 1-1-1. Get sub json array from Json object
                            jsonArray = jsonObj.getJSONArray("pulseOximeterList");
                            jsonArrayLength = jsonArray.length();

                            for (int i = 0; i < jsonArrayLength; i++) {
                                // 1-1-1-1. make jsonArray for request result
                                jsonObject = jsonArray.getJSONObject(i);

                                // 1-1-1-1-1. make PulseOximeterInfo
                                responseInfo = makePulseOximeterInfo(jsonObject);

                                responseInfoList.add(responseInfo);
                            }

                            // 1-1-1-1-1. For sort order
                            final Comparator<PulseOximeterInfo> comparatorForOrder = new Comparator<PulseOximeterInfo>() {
                                // One Collator per comparator, reused for every comparison made by
                                // the sort below.
                                private final Collator collator = Collator.getInstance();

                                @Override
                                public int compare(PulseOximeterInfo lhs, PulseOximeterInfo rhs) {
                                    // Compares create times as "yyyyMMddHHmmssSSS" strings. Every
                                    // field is zero-padded and runs from most to least
                                    // significant, so these equal-length digit strings sort in
                                    // time order while years have four digits.
                                    return collator.compare(Util.convertGregorianCalendarToString(lhs.getCreateTime(),
                                            "yyyyMMddHHmmssSSS"), Util.convertGregorianCalendarToString(
                                            rhs.getCreateTime(), "yyyyMMddHHmmssSSS"));

                                }
                            };

                            // Only the list branch is sorted, since a single record needs no
                            // ordering. The result is ascending by create time.
                            Collections.sort(responseInfoList, comparatorForOrder);

                            // 1-1-1-1-1. make response list for order (2: descending)
                            if (sortType == 2) {
                                Collections.reverse(responseInfoList);
                            }
                        }
                    }

                    // 1-1. make PulseOximeterInfoList
                    PulseOximeterInfoList pulseOximeterInfoList = null;
                    // A count of "0" is delivered as success (1) with a null list.
                    if ("0".equals(itemCount)) {
                        pulseOximeterInfoList = null;
                    } else {
                        pulseOximeterInfoList = new PulseOximeterInfoList();

                        // The count is the server's "itemCount", not the array length. A
                        // non-numeric value throws NumberFormatException and is reported as 606.
                        pulseOximeterInfoList.setItemCount(Integer.valueOf(itemCount));
                        pulseOximeterInfoList.setPulseOximeterList(responseInfoList);
                    }

                    // Overwritten on every parsed response, including with null, so it holds the
                    // last list delivered to a listener.
                    mPulseOximeterInfoList = pulseOximeterInfoList;
                    listener.onResponse(1, null, mPulseOximeterInfoList);
                } catch (JSONException je) {
                    // Failure codes by cause: 603 for malformed JSON or a missing required field,
                    // 604 for an unparsable date, 606 for an unparsable number, 600 for anything
                    // else.
                    Log.error("ShealthServiceManager", "" + Util.convertErrString(je));
                    listener.onResponse(603, null, null);
                } catch (ParseException pe) {
                    Log.error("ShealthServiceManager", "" + Util.convertErrString(pe));
                    listener.onResponse(604, null, null);
                } catch (NumberFormatException nfe) {
                    Log.error("ShealthServiceManager", "" + Util.convertErrString(nfe));
                    listener.onResponse(606, null, null);
                } catch (Exception e) {
                    Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                    listener.onResponse(600, null, null);
                }
            }

            @Override
            public void onRequestCancelled(long transactionId, int serviceId, Object receivedData, Object tag) {
                // Cancellation is reported as 605 with no error text or list.
                listener.onResponse(605, null, null);
            }
        };

        // 1. Make query header for network
        HashMap<String, String> headerList = makeQueryHeader();

        // 2. Make query for network
        ArrayList<JsonData> jsonDataList = new ArrayList<JsonData>();

        jsonDataList.add(new JsonData(0, "startDate", Util
                .convertGregorianCalendarToString(startDate), null));
        jsonDataList.add(new JsonData(0, "endDate", Util
                .convertGregorianCalendarToString(endDate), null));

        notificationOfShealth(mContext, "pulse oximeter");
        int result = queryRequestApi("/platform/bio/getPulseOximeter", headerList, jsonDataList, responselistener);

        // Results 1, 2 and 3 are reported at once as 603, 602 and 607. Any other result leaves all
        // reporting to responselistener.
        if (result == 1) {
            listener.onResponse(603, null, null);
        } else if (result == 2) {
            listener.onResponse(602, null, null);
        } else if (result == 3) {
            listener.onResponse(607, null, null);
        }

    }

    /**
     * Make pulse oximeter info.
     * 
     * @param jsonObject the json object
     * @return the pulse oximeter info
     * @throws JSONException the jSON exception
     * @throws ParseException the parse exception
     */
    private PulseOximeterInfo makePulseOximeterInfo(JSONObject jsonObject) throws JSONException, ParseException {
        // 1. Get information from Json object
        String startTime = jsonObject.getString("startTime");
        String endTime = jsonObject.getString("endTime");
        // heartRate and value must be numeric strings. A bad one throws NumberFormatException,
        // which the pulse request path reports as 606.
        String heartRate = jsonObject.getString("heartRate");
        String value = jsonObject.getString("value");
        String comment = jsonObject.isNull("comment") ? null : jsonObject
                .getString("comment");
        String deviceCreateDate = jsonObject.getString("deviceCreateDate");
        String deviceModifyDate = jsonObject.getString("deviceModifyDate");
        String deviceTimeZone = jsonObject.getString("deviceTimeZone");
        String appId = jsonObject.getString("appId");
        String inputType = jsonObject.getString("inputType");
        String accId = jsonObject.isNull("accId") ? null : jsonObject
                .getString("accId");
        String hdid = jsonObject.isNull("hdid") ? null : jsonObject.getString("hdid");

        // 2. make PulseOximeterInfo
        PulseOximeterInfo resultInfo = new PulseOximeterInfo();
        // A date string that fails to parse throws ParseException, which the pulse request path
        // reports as 604.
        resultInfo.setStartTime(Util.convertStringDateToGregorianCalendar(startTime));
        resultInfo.setEndTime((Util.convertStringDateToGregorianCalendar(endTime)));
        resultInfo.setMeanHeartRate(Float.valueOf(heartRate));
        resultInfo.setValue(Float.valueOf(value));
        if (comment != null) {
            resultInfo.setComment(comment);
        }
        resultInfo.setCreateTime(Util.convertStringDateToGregorianCalendar(deviceCreateDate));
        resultInfo.setUpdateTime(Util.convertStringDateToGregorianCalendar(deviceModifyDate));
        resultInfo.setTimeZone(Util.convertTimeZoneToLocal(deviceTimeZone));
        resultInfo.setAppId(appId);
        resultInfo.setInputSourceType(inputType);
        if (accId != null) {
            resultInfo.deviceId = accId;
        }
        if (hdid != null) {
            resultInfo.hdid = hdid;
        }
        return resultInfo;
    }

    /**
     * Sets the pulse oximeter info.
     * 
     * @param pulseOximeterInfo the pulse oximeter info. It includes start and end time,
     *            heart rate, value, comment and so on.Please check {@link PulseOximeterInfo}.
     * @param listener the listener
     */
    public void updatePulseOximeterInfo(PulseOximeterInfo pulseOximeterInfo, UpdateListener listener) {

        if (listener == null) {
            return;
        }

        if (mContext == null) {
            listener.onResponse(601, null);
            return;
        }

        if (pulseOximeterInfo == null) {
            listener.onResponse(607, null);
            return;
        }

        String requestType = pulseOximeterInfo.getRequestType();

        if (isRequestTypeInValid(requestType)) {
            listener.onResponse(607, null);
            return;
        }

        String inputType = pulseOximeterInfo.getInputSourceType();

        if (isInputTypeInvalid(inputType)) {
            listener.onResponse(607, null);
            return;
        }

        // The device check runs before the daylight saving check here, the reverse of the body
        // temperature path. Both report 607, so the result is the same.
        if (isDeviceTypeInvalid(pulseOximeterInfo.getDeviceId())) {
            listener.onResponse(607, null);
            return;
        }

        if ((pulseOximeterInfo.daylightSaving != null)
                && isInvalidValue(pulseOximeterInfo.daylightSaving, "280001", "280002")) {
            listener.onResponse(607, null);
            return;
        }

        HashMap<String, String> headerList = makeQueryHeader();
        ArrayList<JsonData> jsonDataList = new ArrayList<JsonData>();

        jsonDataList.add(new JsonData(0, "requestType", requestType,
                "requestType", null));
        jsonDataList.add(new JsonData(0, "deviceBioPKId",
                pulseOximeterInfo.primaryKeyId, "primaryKeyId", null));
        jsonDataList.add(new JsonData(0, "startTime", Util
                .convertGregorianCalendarToString(pulseOximeterInfo.getStartTime(), "yyyyMMddHHmmssSSS"),
                null));
        jsonDataList.add(new JsonData(0, "endTime", Util
                .convertGregorianCalendarToString(pulseOximeterInfo.getEndTime(), "yyyyMMddHHmmssSSS"), null));

        jsonDataList.add(new JsonData(0, "heartRate",
                pulseOximeterInfo.meanHeartRate, null));
        jsonDataList.add(new JsonData(0, "value", Float.valueOf(pulseOximeterInfo.getValue()), null));

        if (pulseOximeterInfo.getComment() != null) {
            jsonDataList
                    .add(new JsonData(0, "comment", pulseOximeterInfo.getComment(), null));
        }

        jsonDataList.add(new JsonData(0, "deviceCreateDate", Util
                .convertGregorianCalendarToString(pulseOximeterInfo.getCreateTime(), "yyyyMMddHHmmssSSS"),
                "createTime", null));
        jsonDataList.add(new JsonData(0, "deviceModifyDate", Util
                .convertGregorianCalendarToString(pulseOximeterInfo.getUpdateTime(), "yyyyMMddHHmmssSSS"),
                "updateTime", null));
        jsonDataList.add(new JsonData(0, "deviceTimeZone", Util
                .convertTimeZoneToServer(pulseOximeterInfo.getTimeZone()), "timeZone", null));

        if (pulseOximeterInfo.getAppId() != null) {
            jsonDataList
                    .add(new JsonData(0, "appId", pulseOximeterInfo.getAppId(), null));
        } else {
            jsonDataList.add(new JsonData(0, "appId", mAppId, null));
        }

        jsonDataList.add(new JsonData(0, "inputType", inputType, null));
        if (pulseOximeterInfo.getDeviceId() != null) {
            jsonDataList.add(new JsonData(0, "accId", pulseOximeterInfo
                    .getDeviceId(), null));
        }

        // Same hdid rule as for body temperature: a fresh UUID on each call when none is set,
        // never written back.
        if (pulseOximeterInfo.hdid != null) {
            jsonDataList
                    .add(new JsonData(0, "hdid", pulseOximeterInfo.hdid, null));
        } else {
            jsonDataList.add(new JsonData(0, "hdid", UUID.randomUUID().toString(), null));
        }

        notificationOfShealth(mContext, "pulse oximeter");
        queryUpdateApi("/platform/bio/setPulseOximeter", headerList, jsonDataList, new UpdateResponseListener(
                listener), listener);
    }

    /**
     * Delete bio info.
     * 
     * @param bioCode the bio code
     * @param appId the app id
     * @param diviceCreateTimeList the device create time list
     * @param listener the listener
     */
    private void deleteBioInfo( String bioCode, String appId, List<GregorianCalendar> diviceCreateTimeList,
            DeleteListener listener) {

        if (listener == null) {
            return;
        }

        if (mContext == null) {
            listener.onResponse(601, null);
            return;
        }

        // A null or empty list is rejected with 607 before any request is built.
        if ((diviceCreateTimeList == null) || (diviceCreateTimeList.size() == 0)) {
            listener.onResponse(607, null);
            return;
        }

        HashMap<String, String> headerList = makeQueryHeader();
        ArrayList<JsonData> jsonDataList = new ArrayList<JsonData>();

        // appId is sent as given, without the mAppId fallback the update paths use.
        jsonDataList.add(new JsonData(0, "appId", appId, null));

        ArrayList<JsonData> tempList = null;
        ArrayList<ArrayList<JsonData>> elementList = new ArrayList<ArrayList<JsonData>>();
        for (GregorianCalendar diviceCreateTime : diviceCreateTimeList) {
            // A null entry aborts the whole delete with 607. The request is only sent after the
            // loop, so no partial list goes out.
            if (diviceCreateTime == null) {
                listener.onResponse(607, null);
                return;
            }
            tempList = new ArrayList<JsonData>();

            // Each record is identified by its device create time in "yyyyMMddHHmmssSSS" form,
            // paired with the shared bioCode.
            tempList.add(new JsonData(0, "bioLogId", Util
                    .convertGregorianCalendarToString(diviceCreateTime, "yyyyMMddHHmmssSSS"), null));
            tempList.add(new JsonData(0, "bioCode", bioCode, null));

            elementList.add(tempList);

        }
        // Unlike the other entries, this one is built with 1 and carries elementList in place of a
        // plain value.
        jsonDataList.add(new JsonData(1, "bioItemIdList", null, elementList));

        // "BM" shares the "weight" notification with "WS". An unrecognised code gets no
        // notification, but the request is still sent.
        if ("WS".equals(bioCode)) {
            notificationOfShealth(mContext, "weight");
        } else if ("BP".equals(bioCode)) {
            notificationOfShealth(mContext, "blood pressure");
        } else if ("BG".equals(bioCode)) {
            notificationOfShealth(mContext, "blood glucose");
        } else if ("HR".equals(bioCode)) {
            notificationOfShealth(mContext, "heart rate");
        } else if ("BT".equals(bioCode)) {
            notificationOfShealth(mContext, "body temperature");
        } else if ("BM".equals(bioCode)) {
            notificationOfShealth(mContext, "weight");
        } else if ("PO".equals(bioCode)) {
            notificationOfShealth(mContext, "pulse oximeter");
        }
        queryDeleteApi("/platform/bio/deleteBioInfo", headerList, jsonDataList, new DeleteResponseListener(
                listener), listener);
    }

}
