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
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result codes handed to listeners: 1 success, 600 any other failure, 601 no context, 603 JSON
 * failure, 604 date parse failure, 605 cancelled, 606 number format failure, 607 invalid argument;
 * 602 comes only from a request-api result of 2.
 */
public class ShealthServiceManager {
    /**
     * WeightInfoList field object.
     */
    private WeightInfoList mWeightInfoList;

    private Context mContext;

    private String mAppId;

    /**
     * Receives the result code and the error detail of an update request.
     */
    public interface UpdateListener {
        void onResponse(int responseType, String errorMessage);
    }

    /**
     * Forwards the network result of an update request to an {@link UpdateListener}.
     */
    private class UpdateResponseListener implements IOnResponseListener {
        UpdateListener listener;

        UpdateResponseListener(UpdateListener listener) {
            this.listener = listener;
        }

        @Override
        public void onExceptionReceived(long requestId, int privateId, NetException ex, Object tag, Object ReRequest) {
            // This runs before the listener is told, so the exception is handled first.
            String subEvent = exceptionReceived(ex, tag, ReRequest);
            // A null exception carries no HTTP code, so the generic 600 is reported instead.
            listener.onResponse(Util.isNull(ex) ? 600 : ex.getHttpResCode(), subEvent);
        }

        @Override
        public void onRequestCancelled(long requestId, int privateId, Object tag, Object ReRequest) {
            listener.onResponse(605, null);
        }

        @Override
        public void onResponseReceived(long requestId, int privateId, Object response, Object tag) {
            // Success handling runs before the listener hears code 1.
            successReceived(response, tag);
            listener.onResponse(1, null);
        }
    }

    /**
     * Receives the result code, the error detail and the weight information list of a request.
     */
    public interface WeightInfoRequestListener {
        void onResponse(int responseType, String errorMessage, WeightInfoList weightinfolist);
    }

    /**
     * Request weight information of user between the given dates.
     * The result list is sorted by create time, in descending order when sortType is 2.
     */
    public void requestWeightInfo(int sortType, GregorianCalendar startDate, GregorianCalendar endDate, final WeightInfoRequestListener listener) {
        // With no listener there is nowhere to report to, so the call is dropped silently.
        if (listener == null) { // just return to pass the null parameter
            return;
        }

        if (mContext == null) {
            listener.onResponse(601, null, null);
            return;
        }

        // Checks run in this order and each failure ends the call with one callback. No request is
        // sent unless all pass.
        if (isSortTypeInValid(sortType)) {
            listener.onResponse(607, null, null);
            return;
        }

        if (startDate == null || endDate == null) {
            listener.onResponse(607, null, null);
            return;
        }

        IOnResponseListener responselistener = new IOnResponseListener() {

            @Override
            public void onResponseReceived(long arg0, int arg1, Object receivedData, Object arg3) {
                // An empty body or an empty JSON object counts as success with no data, not as an
                // error.
                if (receivedData == null || "{}".equals(receivedData)) {
                    listener.onResponse(1, null, null);
                    return;
                } else {
                    try {
                        // A non-String response fails this cast and falls through to the generic
                        // handler with code 600.
                        String receivedDataStr = (String) receivedData;
                        Log.info("ShealthServiceManager", receivedDataStr);
                        JSONObject jsonObj = new JSONObject(receivedDataStr);
                        String itemCount = null;
                        ArrayList<WeightInfo> responseInfoList = null;
                        WeightInfo responseInfo = null;
                        JSONArray jsonArray = null;
                        JSONObject jsonObject = null;
                        int jsonArrayLength = 0;
                        boolean singleObject = false;

                        // A missing or JSON-null itemCount means the body is a single weight
                        // record, not a wrapped list.
                        if (jsonObj.isNull("itemCount")) {
                            singleObject = true;
                        }

                        if (singleObject) { // response holds a single weight object
                            // This is set to "1" so the item count is parsed and the list is built
                            // below like any other non-empty result.
                            itemCount = "1";
                            responseInfo = makeWeightInfo(jsonObj);
                            responseInfoList = new ArrayList<WeightInfo>();
                            responseInfoList.add(responseInfo);

                        } else { // response holds a weight list with its item count
                            // itemCount is kept as the server sent it and is never checked against
                            // the real array length.
                            itemCount = jsonObj.getString("itemCount");

                            // For "0" the list stays null and weightList is never read, so that
                            // key may be absent.
                            if ("0".equals(itemCount) == false) {
                                responseInfoList = new ArrayList<WeightInfo>();
                                jsonArray = jsonObj.getJSONArray("weightList");
                                jsonArrayLength = jsonArray.length();

                                for (int i = 0; i < jsonArrayLength; i++) {
                                    jsonObject = jsonArray.getJSONObject(i);
                                    responseInfo = makeWeightInfo(jsonObject);
                                    responseInfoList.add(responseInfo);
                                }

                                // The pattern is fixed width with zero-padded fields, so comparing
                                // the formatted strings orders records by create time. A null
                                // create time is handled however Util formats it.
                                Comparator<WeightInfo> mComparator = new Comparator<WeightInfo>() {
                                    private final Collator collator = Collator.getInstance();

                                    @Override
                                    public int compare(WeightInfo weightinfo1, WeightInfo weightinfo2) {

                                        return collator.compare(
                                                Util.convertGregorianCalendarToString(weightinfo1.getCreateTime(), "yyyyMMddHHmmssSSS"),
                                                Util.convertGregorianCalendarToString(weightinfo2.getCreateTime(), "yyyyMMddHHmmssSSS"));
                                    }
                                };

                                // The default order is ascending by create time, and any sortType
                                // other than 2 keeps it.
                                Collections.sort(responseInfoList, mComparator);

                                // Descending order is made by reversing the ascending sort, so
                                // records with equal create times swap relative order too.
                                if (sortType == 2) {
                                    Collections.reverse(responseInfoList);
                                }

                            }
                        }

                        WeightInfoList weightInfoList = null;

                        if ("0".equals(itemCount) == false) {
                            weightInfoList = new WeightInfoList();
                            // A count that is not an integer throws NumberFormatException here and
                            // gives code 606.
                            weightInfoList.setItemCount(Integer.valueOf(itemCount));
                            weightInfoList.setWeightInfoList(responseInfoList);
                        }

                        mWeightInfoList = weightInfoList;

                        // Code 1 can come with a null list when the count is "0".
                        listener.onResponse(1, null, mWeightInfoList);
                        return;
                    } catch (JSONException e) {
                        Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                        listener.onResponse(603, null, null);
                        return;
                    } catch (ParseException e) {
                        Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                        listener.onResponse(604, null, null);
                        return;
                    } catch (NumberFormatException e) {
                        Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                        listener.onResponse(606, null, null);
                        return;
                    } catch (Exception e) {
                        Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                        listener.onResponse(600, null, null);
                        return;
                    }
                }
            }

            @Override
            public void onRequestCancelled(long arg0, int arg1, Object arg2, Object arg3) {
                listener.onResponse(605, null, null);
            }

            @Override
            public void onExceptionReceived(long arg0, int arg1, NetException arg2, Object arg3, Object arg4) {
                String subEvent = exceptionReceived(arg2, arg3, arg4);
                // Same mapping as the update path: a null exception reports 600, otherwise the
                // HTTP status code is passed on.
                listener.onResponse(Util.isNull(arg2) ? 600 : arg2.getHttpResCode(), subEvent, null);
            }
        };

        HashMap<String, String> header = makeQueryHeader();
        ArrayList<JsonData> body = new ArrayList<JsonData>();
        body.add(new JsonData(0, "startDate", Util.convertGregorianCalendarToString(startDate), null));
        body.add(new JsonData(0, "endDate", Util.convertGregorianCalendarToString(endDate), null));
        notificationOfShealth(mContext, "weight");
        // Codes 1, 2 and 3 report at once. Any other result gives no callback here and leaves the
        // answer to responselistener.
        int result = queryRequestApi("/platform/bio/getWeight", header, body, responselistener);
        if (result == 1) {
            listener.onResponse(603, null, null);
        } else if (result == 2) {
            listener.onResponse(602, null, null);
        } else if (result == 3) {
            listener.onResponse(607, null, null);
        }
    }

    /**
     * Make WeightInfo class object
     */
    private WeightInfo makeWeightInfo(JSONObject jsonObject) throws JSONException,
    ParseException {
        // sampleTime is required, and getString throws when it is absent.
        String sampleTime = jsonObject.getString("sampleTime");

        // Optional keys that are absent or JSON null leave the matching setter uncalled, so the
        // WeightInfo keeps its default.
        String weight = null;
        if (jsonObject.isNull("weight") == false) {
            weight = jsonObject.getString("weight");
        }

        String weightUnit = null;
        if (jsonObject.isNull("weightUnit") == false) {
            weightUnit = jsonObject.getString("weightUnit");
        }

        String height = null;
        if (jsonObject.isNull("height") == false) {
            height = jsonObject.getString("height");
        }

        String heightUnit = null;
        if (jsonObject.isNull("heightUnit") == false) {
            heightUnit = jsonObject.getString("heightUnit");
        }

        String bmi = null;
        if (jsonObject.isNull("bmi") == false) {
            bmi = jsonObject.getString("bmi");
        }

        String bodyFat = null;
        if (jsonObject.isNull("bodyFat") == false) {
            bodyFat = jsonObject.getString("bodyFat");
        }

        String bodyFatUnit = null;
        if (jsonObject.isNull("bodyFatUnit") == false) {
            bodyFatUnit = jsonObject.getString("bodyFatUnit");
        }

        String bodyAge = null;
        if (jsonObject.isNull("bodyAge") == false) {
            bodyAge = jsonObject.getString("bodyAge");
        }

        String bodyWater = null;
        if (jsonObject.isNull("bodyWater") == false) {
            bodyWater = jsonObject.getString("bodyWater");
        }

        String bodyWaterUnit = null;
        if (jsonObject.isNull("bodyWaterUnit") == false) {
            bodyWaterUnit = jsonObject.getString("bodyWaterUnit");
        }

        String skeletalMuscle = null;
        if (jsonObject.isNull("skeletalMuscle") == false) {
            skeletalMuscle = jsonObject.getString("skeletalMuscle");
        }

        String skeletalMuscleUnit = null;
        if (jsonObject.isNull("skeletalMuscleUnit") == false) {
            skeletalMuscleUnit = jsonObject.getString("skeletalMuscleUnit");
        }

        String visceralFat = null;
        if (jsonObject.isNull("visceralFat") == false) {
            visceralFat = jsonObject.getString("visceralFat");
        }

        String visceralFatUnit = null;
        if (jsonObject.isNull("visceralFatUnit") == false) {
            visceralFatUnit = jsonObject.getString("visceralFatUnit");
        }

        String bmr = null;
        if (jsonObject.isNull("bmr") == false) {
            bmr = jsonObject.getString("bmr");
        }

        String muscleMass = null;
        if (jsonObject.isNull("muscleMass") == false) {
            muscleMass = jsonObject.getString("muscleMass");
        }

        String muscleMassUnit = null;
        if (jsonObject.isNull("muscleMassUnit") == false) {
            muscleMassUnit = jsonObject.getString("muscleMassUnit");
        }

        String boneMass = null;
        if (jsonObject.isNull("boneMass") == false) {
            boneMass = jsonObject.getString("boneMass");
        }

        String boneMassUnit = null;
        if (jsonObject.isNull("boneMassUnit") == false) {
            boneMassUnit = jsonObject.getString("boneMassUnit");
        }

        String activityMetabolicRate = null;
        if (jsonObject.isNull("activityMetabolicRate") == false) {
            activityMetabolicRate = jsonObject.getString("activityMetabolicRate");
        }

        String comment = null;
        if (jsonObject.isNull("comment") == false) {
            comment = jsonObject.getString("comment");
        }

        // These keys are required. Any one missing makes the whole response fail.
        String createDate = jsonObject.getString("deviceCreateDate");
        String modifyDate = jsonObject.getString("deviceModifyDate");
        String timeZone = jsonObject.getString("deviceTimeZone");
        String appId = jsonObject.getString("appId");
        String inputType = jsonObject.getString("inputType");
        String accId = null;
        if (jsonObject.isNull("accId") == false) {
            accId = jsonObject.getString("accId");
        }

        String deviceDaylightSaving = null;
        if (jsonObject.isNull("deviceDaylightSaving") == false) {
            deviceDaylightSaving = jsonObject.getString("deviceDaylightSaving");
        }

        String hdid = null;
        if (jsonObject.isNull("hdid") == false) {
            hdid = jsonObject.getString("hdid");
        }

        WeightInfo resultInfo = new WeightInfo();
        resultInfo.setSampleTime(Util.convertStringDateToGregorianCalendar(sampleTime));

        if (weight != null) {
            // Values arrive as strings and are parsed here, so a non-numeric value aborts the
            // whole response, not just this field.
            resultInfo.setWeight(Float.valueOf(weight));
        }

        if (weightUnit != null) {
            resultInfo.setWeightUnit(weightUnit);
        }

        if (height != null) {
            resultInfo.setHeight(Float.valueOf(height));
        }

        if (heightUnit != null) {
            resultInfo.setHeightUnit(heightUnit);
        }

        if (bmi != null) {
            resultInfo.setBodyMassIndex(Float.valueOf(bmi));
        }
        if (bodyFat != null) {
            resultInfo.setBodyFat(Float.valueOf(bodyFat));
        }

        if (bodyFatUnit != null) {
            resultInfo.setBodyFatUnit(bodyFatUnit);
        }

        if (bodyAge != null) {
            // bodyAge is parsed as a whole number. A decimal such as "30.5" throws
            // NumberFormatException.
            resultInfo.setBodyAge(Long.valueOf(bodyAge));
        }

        if (bodyWater != null) {
            resultInfo.setBodyWater(Float.valueOf(bodyWater));
        }

        if (bodyWaterUnit != null) {
            resultInfo.setBodyWaterUnit(bodyWaterUnit);
        }

        if (skeletalMuscle != null) {
            resultInfo.setSkeletalMuscle(Float.valueOf(skeletalMuscle));
        }

        if (skeletalMuscleUnit != null) {
            resultInfo.setSkeletalMuscleUnit(skeletalMuscleUnit);
        }

        if (visceralFat != null) {
            resultInfo.setVisceralFat(Float.valueOf(visceralFat));
        }

        if (visceralFatUnit != null) {
            resultInfo.setVisceralFatUnit(visceralFatUnit);
        }

        if (bmr != null) {
            resultInfo.setBasalMetabolicRate(Float.valueOf(bmr));
        }

        if (muscleMass != null) {
            resultInfo.setMuscleMass(Float.valueOf(muscleMass));
        }

        if (muscleMassUnit != null) {
            resultInfo.setMuscleMassUnit(muscleMassUnit);
        }

        if (boneMass != null) {
            resultInfo.setBoneMass(Float.valueOf(boneMass));
        }

        if (boneMassUnit != null) {
            resultInfo.setBoneMassUnit(boneMassUnit);
        }

        if (activityMetabolicRate != null) {
            resultInfo.setActivityMetabolicRate(Float.valueOf(activityMetabolicRate));
        }

        if (comment != null) {
            resultInfo.setComment(comment);
        }

        resultInfo.setCreateTime(Util.convertStringDateToGregorianCalendar(createDate));
        resultInfo.setUpdateTime(Util.convertStringDateToGregorianCalendar(modifyDate));
        resultInfo.setTimeZone(Util.convertTimeZoneToLocal(timeZone));
        resultInfo.setAppId(appId);
        resultInfo.setInputSourceType(inputType);

        if (accId != null) {
            // The server key accId maps to deviceId. The same mapping is used in reverse when
            // updating.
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
     * Update the existing WeightInfo of user.<br>
     * The result is delivered through {@link UpdateListener#onResponse(int, String)}.
     *
     * @param weightInfo 1st parameter, which is the weight information.{@link WeightInfo}
     * @param listener 2nd parameter listener
     */
    public void updateWeightInfo(WeightInfo weightInfo, final UpdateListener listener) {
        IOnResponseListener responselistener;
        HashMap<String, String> header;
        ArrayList<JsonData> body;

        if (listener == null) {
            return;
        }

        if (mContext == null) {
            listener.onResponse(601, null);
            return;
        }

        if (weightInfo == null) {
            listener.onResponse(607, null);
            return;
        }

        String requestType = weightInfo.getRequestType();

        if (isRequestTypeInValid(requestType)) {
            listener.onResponse(607, null);
            return;
        }

        String inputType = weightInfo.getInputSourceType();
        if (isInputTypeInvalid(inputType)) {
            listener.onResponse(607, null);
            return;
        }

        // A null daylightSaving skips this check, but it is still added to the body below.
        if (weightInfo.daylightSaving != null && isInvalidValue(weightInfo.daylightSaving, "280001", "280002")) {
            listener.onResponse(607, null);
            return;
        }

        // This check runs even when the device id is null.
        if (isDeviceTypeInvalid(weightInfo.getDeviceId())) {
            listener.onResponse(607, null);
            return;
        }

        header = makeQueryHeader();

        body = new ArrayList<JsonData>();

        body.add(new JsonData(0, "requestType", requestType, "requestType", null));
        body.add(new JsonData(0, "deviceBioPKId", weightInfo.primaryKeyId, "primaryKeyId", null));
        // Uses the same fixed-width pattern as the sort in requestWeightInfo.
        body.add(new JsonData(0, "sampleTime", Util.convertGregorianCalendarToString(weightInfo.getSampleTime(), "yyyyMMddHHmmssSSS"), null));

        // Presence is tested on the field, but the getter supplies the value. A null field leaves
        // the key out of the body entirely.
        if (weightInfo.weight != null) {
            body.add(new JsonData(0, "weight", Float.valueOf(weightInfo.getWeight()), null));
        }

        if (weightInfo.getWeightUnit() != null) {
            body.add(new JsonData(0, "weightUnit", weightInfo.getWeightUnit(), null));
        }

        if (weightInfo.height != null) {
            body.add(new JsonData(0, "height", Float.valueOf(weightInfo.getHeight()), null));
        }

        if (weightInfo.getHeightUnit() != null) {
            body.add(new JsonData(0, "heightUnit", weightInfo.getHeightUnit(), null));
        }

        if (weightInfo.bodyMassIndex != null) {
            body.add(new JsonData(0, "bmi", Float.valueOf(weightInfo.getBodyMassIndex()), null));
        }

        if (weightInfo.bodyFat != null) {
            body.add(new JsonData(0, "bodyFat", Float.valueOf(weightInfo.getBodyFat()), null));
        }

        if (weightInfo.getBodyFatUnit() != null) {
            body.add(new JsonData(0, "bodyFatUnit", weightInfo.getBodyFatUnit(), null));
        }

        if (weightInfo.bodyAge != null) {
            body.add(new JsonData(0, "bodyAge", Long.valueOf(weightInfo.getBodyAge()), null));
        }

        if (weightInfo.bodyWater != null) {
            body.add(new JsonData(0, "bodyWater", Float.valueOf(weightInfo.getBodyWater()), null));
        }

        if (weightInfo.getBodyWaterUnit() != null) {
            body.add(new JsonData(0, "bodyWaterUnit", weightInfo.getBodyWaterUnit(), null));
        }

        if (weightInfo.skeletalMuscle != null) {
            body.add(new JsonData(0, "skeletalMuscle", Float.valueOf(weightInfo.getSkeletalMuscle()), null));
        }

        if (weightInfo.getSkeletalMuscleUnit() != null) {
            body.add(new JsonData(0, "skeletalMuscleUnit", weightInfo.getSkeletalMuscleUnit(), null));
        }

        if (weightInfo.visceralFat != null) {
            body.add(new JsonData(0, "visceralFat", Float.valueOf(weightInfo.getVisceralFat()), null));
        }

        if (weightInfo.getVisceralFatUnit() != null) {
            body.add(new JsonData(0, "visceralFatUnit", weightInfo.getVisceralFatUnit(), null));
        }

        if (weightInfo.basalMetabolicRate != null) {
            body.add(new JsonData(0, "bmr", Float.valueOf(weightInfo.getBasalMetabolicRate()), null));
        }

        if (weightInfo.muscleMass != null) {
            body.add(new JsonData(0, "muscleMass", Float.valueOf(weightInfo.getMuscleMass()), null));
        }

        if (weightInfo.getMuscleMassUnit() != null) {
            body.add(new JsonData(0, "muscleMassUnit", weightInfo.getMuscleMassUnit(), null));
        }
        if (weightInfo.boneMass != null) {
            body.add(new JsonData(0, "boneMass", Float.valueOf(weightInfo.getBoneMass()), null));
        }

        if (weightInfo.getBoneMassUnit() != null) {
            body.add(new JsonData(0, "boneMassUnit", weightInfo.getBoneMassUnit(), null));
        }

        if (weightInfo.activityMetabolicRate != null) {
            body.add(new JsonData(0, "activityMetabolicRate", Float.valueOf(weightInfo.getActivityMetabolicRate()), null));
        }

        if (weightInfo.getComment() != null) {
            body.add(new JsonData(0, "comment", weightInfo.getComment(), null));
        }

        // Create time, update time and time zone are always sent, with no null check here.
        body.add(new JsonData(0, "deviceCreateDate", Util.convertGregorianCalendarToString(weightInfo.getCreateTime(), "yyyyMMddHHmmssSSS"),
                "createTime", null));
        body.add(new JsonData(0, "deviceModifyDate", Util.convertGregorianCalendarToString(weightInfo.getUpdateTime(), "yyyyMMddHHmmssSSS"),
                "updateTime", null));
        body.add(new JsonData(0, "deviceTimeZone", Util.convertTimeZoneToServer(weightInfo.getTimeZone()),
                "timeZone", null));

        // With no appId on the record, this manager's own mAppId is sent.
        if (weightInfo.getAppId() != null) {
            body.add(new JsonData(0, "appId", weightInfo.getAppId(), null));
        } else {
            body.add(new JsonData(0, "appId", mAppId, null));
        }

        body.add(new JsonData(0, "inputType", inputType, null));
        if (weightInfo.getDeviceId() != null) {
            body.add(new JsonData(0, "accId", weightInfo.getDeviceId(), null));
        }

        body.add(new JsonData(0, "deviceDaylightSaving", weightInfo.daylightSaving, "daylightSaving", null));

        // When hdid is set, getUUID() supplies the value sent. Otherwise a new random UUID is made
        // on every call, so repeating an update without hdid sends a different id each time.
        if (weightInfo.hdid != null) {
            body.add(new JsonData(0, "hdid", weightInfo.getUUID(), null));
        } else {
            body.add(new JsonData(0, "hdid", UUID.randomUUID().toString(), null));
        }

        notificationOfShealth(mContext, "weight");

        responselistener = new UpdateResponseListener(listener);

        // The return value is not checked here. Every outcome reaches the caller through
        // UpdateResponseListener.
        queryUpdateApi("/platform/bio/setWeight", header, body, (UpdateResponseListener) responselistener, listener);

    }

}
