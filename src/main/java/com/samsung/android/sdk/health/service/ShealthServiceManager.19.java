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

public class ShealthServiceManager {
    public interface HeartRateInfoRequestListener {
        public void onResponse(final int result, final String subEventCode, final ArrayList<HeartRateDataInfoList> dataInfoList);
    }

    public interface UpdateListener {
        public void onResponse(final int result, final String subEventCode);
    }

    private class UpdateResponseListener implements IOnResponseListener {
        UpdateListener listener;

        UpdateResponseListener(UpdateListener listener) {
            this.listener = listener;
        }

        @Override
        public void onResponseReceived(long transactionId, int privateId, Object responseData, Object userData) {
            // successReceived runs before the caller is told 1, so its side effects are complete
            // when onResponse fires.
            ShealthServiceManager.this.successReceived(responseData, userData);
            listener.onResponse(1, null);
        }

        @Override
        public void onExceptionReceived(long transactionId, int privateId, NetException e, Object reData1, Object reData2) {
            final String subEventCode = ShealthServiceManager.this.exceptionReceived(e, reData1, reData2);
            listener.onResponse(Util.isNull(e) ? 600 : e.getHttpResCode(), subEventCode);
        }

        @Override
        public void onRequestCancelled(long transactionId, int privateId, Object reData1, Object reData2) {
            // Cancellation always maps to 605, with no sub event code.
            listener.onResponse(605, null);
        }
    }

    /**
     * sampleTime, deviceCreateDate, deviceModifyDate, deviceTimeZone, appId and inputType are
     * required, and getString throws JSONException if one is absent. The other fields are read
     * only when present and non-null.
     */
    private BloodGlucoseInfo makeGlucoseInfo(JSONObject j)throws JSONException, ParseException{
        String sampleTime = j.getString("sampleTime");
        String sampleType = null;
        String samplePositionType = null;
        String bloodSugar = null;
        String bloodSugarUnit = null;
        String hba1c = null;
        String mealTime = null;
        String mealTimeType = null;
        String comment = null;
        String createDate = j.getString("deviceCreateDate");
        String modifyDate = j.getString("deviceModifyDate");
        String timeZone = j.getString("deviceTimeZone");
        String appId = j.getString("appId");
        String inputType = j.getString("inputType");
        String accId = null;
        String daylightSavingString = null;
        String hdid = null;
        if(!j.isNull("sampleType"))
            sampleType = j.getString("sampleType");
        if(!j.isNull("samplePositionType"))
            samplePositionType = j.getString("samplePositionType");
        if(!j.isNull("bloodSugar"))
            bloodSugar = j.getString("bloodSugar");
        if(!j.isNull("bloodSugarUnit"))
            bloodSugarUnit = j.getString("bloodSugarUnit");
        if(!j.isNull("hba1c"))
            hba1c = j.getString("hba1c");
        if(!j.isNull("mealTime"))
            mealTime = j.getString("mealTime");
        if(!j.isNull("mealTimeType"))
            mealTimeType = j.getString("mealTimeType");
        if(!j.isNull("comment"))
            comment = j.getString("comment");
        if(!j.isNull("accId"))
            accId = j.getString("accId");
        if(!j.isNull("deviceDaylightSaving"))
            daylightSavingString = j.getString("deviceDaylightSaving");
        if(!j.isNull("hdid"))
            hdid = j.getString("hdid");

        BloodGlucoseInfo info = new BloodGlucoseInfo();
        info.setSampleTime(Util.convertStringDateToGregorianCalendar(sampleTime));
        if(sampleType != null)
            info.setSampleType(sampleType);
        if(samplePositionType != null)
            info.setSamplePositionType(Long.valueOf(samplePositionType));
        if(bloodSugar!= null)
            info.setGlucose(Float.valueOf(bloodSugar));
        if(bloodSugarUnit != null)
            info.setGlucoseUnit(bloodSugarUnit);
        if(hba1c != null)
            info.setHba1c(Float.valueOf(hba1c));
        if(mealTime != null)
            info.setMealTime(Util.convertStringDateToGregorianCalendar(mealTime));
        if(mealTimeType != null)
            info.setMealTimeType(mealTimeType);
        if(comment != null)
            info.setComment(comment);
        info.setCreateTime(Util.convertStringDateToGregorianCalendar(createDate));
        info.setUpdateTime(Util.convertStringDateToGregorianCalendar(modifyDate));
        // The server time zone text is converted to the local form. The update path below converts
        // back with convertTimeZoneToServer.
        info.setTimeZone(Util.convertTimeZoneToLocal(timeZone));
        info.setAppId(appId);
        info.setInputSourceType(inputType);
        if(accId != null)
            info.deviceId = accId;
        if(daylightSavingString != null)
            info.daylightSaving = daylightSavingString;
        if(hdid != null)
            info.hdid = hdid;

        return info;
    }

    public void updateBloodGlucoseInfo(final BloodGlucoseInfo info, final UpdateListener listener) {
        // A null listener makes the call do nothing. A missing context gives 601, and every failed
        // parameter check gives 607 before any request is built.
        if(listener != null) {
            if(mContext != null) {
                // check parameter
                if (info == null) {
                    listener.onResponse(607, null);
                } else {
                    String requestType = info.getRequestType();
                    if(isRequestTypeInValid(requestType)){
                        listener.onResponse(607, null);
                    }else{
                        String inputType = info.getInputSourceType();
                        if(isInputTypeInvalid(inputType)){
                            listener.onResponse(607, null);
                        }else{
                            // Optional fields are checked only when set, and each must be one of
                            // the listed codes. Device type is checked even when the device id is
                            // null.
                            if(info.getSampleType() != null && isInvalidValue(info.getSampleType(), "W", "P", "I")){
                                listener.onResponse(607, null);
                            }else if(info.getMealTimeType() != null && isInvalidValue(info.getMealTimeType(), "B", "A")){
                                listener.onResponse(607, null);
                            }else if(info.daylightSaving != null && isInvalidValue(info.daylightSaving, "280001", "280002")){
                                listener.onResponse(607, null);
                            } else if(isDeviceTypeInvalid(info.getDeviceId())){
                                listener.onResponse(607, null);
                            } else if(info.samplePositionType != null && isInvalidValue(String.valueOf(info.getSamplePositionType()), String.valueOf(-1), String.valueOf(17001), String.valueOf(17002))){
                                listener.onResponse(607, null);
                            }else{
                                //make header
                                HashMap<String, String> headers = makeQueryHeader();

                                //make body
                                ArrayList<JsonData> body = new ArrayList<JsonData>();
                                // JsonData entries are added in this order, and optional fields
                                // are left out when null.
                                body.add(new JsonData(0, "requestType", requestType, "requestType", null));
                                body.add(new JsonData(0, "deviceBioPKId", info.primaryKeyId, "primaryKeyId", null));
                                // Timestamps go out as 17-digit text in the pattern
                                // yyyyMMddHHmmssSSS, the same format the heart rate sort relies
                                // on.
                                body.add(new JsonData(0, "sampleTime", Util.convertGregorianCalendarToString(info.getSampleTime(), "yyyyMMddHHmmssSSS"), null));
                                if(info.getSampleType() != null) {
                                    body.add(new JsonData(0, "sampleType", info.getSampleType(), null));
                                }
                                if(info.samplePositionType != null) {
                                    body.add(new JsonData(0, "samplePositionType", Long.valueOf(info.getSamplePositionType()), null));
                                }
                                if(info.glucose != null) {
                                    body.add(new JsonData(0, "bloodSugar", Float.valueOf(info.getGlucose()), null));
                                }
                                if(info.getGlucoseUnit() != null) {
                                    body.add(new JsonData(0, "bloodSugarUnit", info.getGlucoseUnit(), null));
                                }
                                if(info.Hba1c != null) {
                                    body.add(new JsonData(0, "hba1c", Float.valueOf(info.getHba1c()), null));
                                }
                                if(info.getMealTime() != null) {
                                    body.add(new JsonData(0, "mealTime", Util.convertGregorianCalendarToString(info.getMealTime(), "yyyyMMddHHmmssSSS"), null));
                                }
                                if(info.getMealTimeType() != null) {
                                    body.add(new JsonData(0, "mealTimeType", info.getMealTimeType(), null));
                                }
                                if(info.getComment() != null) {
                                    body.add(new JsonData(0, "comment", info.getComment(), null));
                                }
                                body.add(new JsonData(0, "deviceCreateDate", Util.convertGregorianCalendarToString(info.getCreateTime(), "yyyyMMddHHmmssSSS"), "createTime", null));
                                body.add(new JsonData(0, "deviceModifyDate", Util.convertGregorianCalendarToString(info.getUpdateTime(), "yyyyMMddHHmmssSSS"), "updateTime", null));
                                body.add(new JsonData(0, "deviceTimeZone", Util.convertTimeZoneToServer(info.getTimeZone()), "timeZone", null));
                                // Without a record app id, the manager's own mAppId is sent
                                // instead.
                                if(info.getAppId() != null) {
                                    body.add(new JsonData(0, "appId", info.getAppId(), null));
                                }else{
                                    body.add(new JsonData(0, "appId", mAppId, null));
                                }
                                body.add(new JsonData(0, "inputType", inputType, null));
                                if(info.getDeviceId() != null) {
                                    body.add(new JsonData(0, "accId", info.getDeviceId(), null));
                                }
                                // deviceDaylightSaving is added even when it is null, unlike the
                                // other optional fields.
                                body.add(new JsonData(0, "deviceDaylightSaving", info.daylightSaving, "daylightSaving", null));
                                if(info.hdid != null) {
                                    body.add(new JsonData(0, "hdid", info.hdid, null));
                                }else{
                                    body.add(new JsonData(0, "hdid", UUID.randomUUID().toString(), null));
                                }

                                // The notification is raised before the request is queued, so it
                                // appears even if the request later fails.
                                ShealthServiceManager.this.notificationOfShealth(mContext, "blood glucose");
                                ShealthServiceManager.this.queryUpdateApi("/platform/bio/setBloodSugar", headers, body, new UpdateResponseListener(listener), listener);
                            }
                        }
                    }
                }
            }else{
                listener.onResponse(601, null);
            }
        }
    }

    public void requestHeartRateInfo(final int sortType, final GregorianCalendar startDate, final GregorianCalendar endDate, final HeartRateInfoRequestListener listener){
        if(listener != null){
            if(mContext != null) {
                if(isSortTypeInValid(sortType)){
                    listener.onResponse(607, null, null);
                }else {
                    // Both dates are required. If either is null the request is refused with 607
                    // and no network call is made.
                    if(startDate != null && endDate != null) {
                        IOnResponseListener responselistener = new IOnResponseListener() {
                            @Override
                            public void onResponseReceived(long trasactionId, int responseCode, Object responseData, Object userData) {
                                // A null body or the literal text "{}" counts as success with a
                                // null list, so callers must handle a null list on result 1.
                                if (responseData != null && !"{}".equals(responseData)) {
                                    try {
                                        // A non-String body fails this cast and is reported
                                        // through the general Exception branch as 600.
                                        String jsonString = (String) responseData;
                                        Log.info("ShealthServiceManager", jsonString);
                                        JSONObject jsonObj = new JSONObject(jsonString);
                                        ArrayList<HeartRateDataInfoList> infoList = null;
                                        // A response without "itemCount" is treated as one heart
                                        // rate record held directly in the root object, not as a
                                        // list.
                                        boolean isSingleData = jsonObj.isNull("itemCount");

                                        if (isSingleData) {
                                            // case of single data
                                            HeartRateDataInfoList heartRateInfo = makeHeartRateInfo(sortType, jsonObj);
                                            infoList = new ArrayList<HeartRateDataInfoList>();
                                            infoList.add(heartRateInfo);
                                        } else {
                                            String itemCount = jsonObj.getString("itemCount");
                                            // When itemCount is "0", infoList stays null and
                                            // result 1 is still reported with a null list, the
                                            // same as an empty body.
                                            if (!"0".equals(itemCount)) {
                                                // case of 1+ data
                                                infoList = new ArrayList<HeartRateDataInfoList>();
                                                JSONArray jsonArray = jsonObj.getJSONArray("heartRateList");
                                                int len = jsonArray.length();
                                                for (int i = 0; i < len; i++) {
                                                    JSONObject testJson = jsonArray.getJSONObject(i);
                                                    HeartRateDataInfoList heartRateInfo = makeHeartRateInfo(sortType, testJson);
                                                    infoList.add(heartRateInfo);
                                                }
                                                // The create times are formatted to fixed-width
                                                // 17-digit text such as yyyyMMddHHmmssSSS, so
                                                // comparing the strings gives oldest-first order.
                                                Comparator<HeartRateDataInfoList> comparator = new Comparator<HeartRateDataInfoList>() {
                                                    private final Collator collator = Collator.getInstance();

                                                    @Override
                                                    public int compare(HeartRateDataInfoList o1, HeartRateDataInfoList o2) {
                                                        return collator.compare(Util.convertGregorianCalendarToString(o1.getCreateTime(), "yyyyMMddHHmmssSSS"), Util.convertGregorianCalendarToString(o2.getCreateTime(), "yyyyMMddHHmmssSSS"));
                                                    }
                                                };
                                                Collections.sort(infoList, comparator);
                                                // Sort type 2 turns the ascending order into
                                                // newest-first; every other valid sort type keeps
                                                // oldest-first. The single-record path is never
                                                // sorted.
                                                if (sortType == 2) {
                                                    Collections.reverse(infoList);
                                                }
                                            }
                                        }

                                        // This field is overwritten by every response, null
                                        // included, so it only holds the result of the latest
                                        // finished request.
                                        arrayHeartRateDataInfoList = infoList;

                                        listener.onResponse(1, null, arrayHeartRateDataInfoList);
                                    } catch (JSONException e) {
                                        Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                                        listener.onResponse(603, null, null);
                                    } catch (ParseException e) {
                                        Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                                        listener.onResponse(604, null, null);
                                    } catch (NumberFormatException e) {
                                        Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                                        listener.onResponse(606, null, null);
                                    } catch (Exception e) {
                                        Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                                        listener.onResponse(600, null, null);
                                    }
                                }else{
                                    listener.onResponse(1, null, null);
                                }
                            }

                            @Override
                            public void onExceptionReceived(long transactionId, int alarmId, NetException e, Object reData1, Object reData2) {
                                final String subEventCode = exceptionReceived(e, reData1, reData2);
                                // A null NetException is reported as 600. Otherwise the HTTP
                                // response code is passed through together with the sub event code
                                // from exceptionReceived.
                                listener.onResponse(Util.isNull(e) ? 600 : e.getHttpResCode(), subEventCode, null);
                            }

                            @Override
                            public void onRequestCancelled(long trasactionId, int responseCode, Object reData1, Object reData2) {
                                listener.onResponse(605, null, null);
                            }
                        };
                        //make header
                        HashMap<String, String> headers = makeQueryHeader();

                        //make body
                        ArrayList<JsonData> body = new ArrayList<JsonData>();
                        // These dates use the default format of convertGregorianCalendarToString,
                        // not the explicit 17-digit pattern used for glucose.
                        body.add(new JsonData(0, "startDate", Util.convertGregorianCalendarToString(startDate), null));
                        body.add(new JsonData(0, "endDate", Util.convertGregorianCalendarToString(endDate), null));

                        ShealthServiceManager.this.notificationOfShealth(mContext, "heart rate");
                        int ret = ShealthServiceManager.this.queryRequestApi("/platform/bio/getHeartRate", headers, body, responselistener);
                        // map request setup failures to status codes
                        if(ret == 1){
                            listener.onResponse(603, null, null);
                        } else if(ret == 2){
                            listener.onResponse(602, null, null);
                        } else if(ret == 3){
                            listener.onResponse(607, null, null);
                        }
                    }else{
                        listener.onResponse(607, null, null);
                    }
                }
            }else{
                listener.onResponse(601, null, null);
            }
        }
    }

    private String mAppId;
    private Context mContext;
    private ArrayList<HeartRateDataInfoList> arrayHeartRateDataInfoList;
}
