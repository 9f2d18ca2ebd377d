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
 This class can get, insert, updates bio information
 */
public class ShealthServiceManager {

    private Context mContext = null;
    private String mAppId = null;

    /**
     * Adapts network callbacks to UpdateListener: 1 on success, 605 on cancel, the HTTP code or
     * 600 on failure.
     */
    private class UpdateResponseListener implements IOnResponseListener {

        UpdateListener listener;

        UpdateResponseListener(UpdateListener listener) {
            this.listener = listener;
        }

        @Override
        public void onExceptionReceived(long requestId, int privateId, NetException netException, Object tag, Object reRequest) {

            String subEvent = exceptionReceived(netException, tag, reRequest);
            // A null NetException is reported as 600; otherwise the HTTP response code is passed
            // through, so local and HTTP codes share the same result int.
            listener.onResponse(Util.isNull(netException) ? 600 : netException.getHttpResCode(), subEvent);
        }

        @Override
        public void onRequestCancelled(long requestId, int privateId, Object tag, Object reRequest) {
            listener.onResponse(605, null);

        }

        @Override
        public void onResponseReceived(long requestId, int privateId, Object response, Object tag) {

            // successReceived runs before the listener is told 1, so whatever it records is
            // already in place when the callback fires.
            successReceived(response, tag);
            listener.onResponse(1, null);
        }

    }

    /**
     This interface is listener updateBloodPressureInfo callback
     */
    public interface UpdateListener {
        /**
         This method is called when updateBloodPressureInfo result to be returned.
         @param result updateBloodPressureInfo result
         */
        void onResponse(int result, String subEvent);
    }

    /**
     This interface is listener requestBloodPressureInfo callback
     */
    public interface BloodPressureInfoRequestListener {
        /**
         This method is called when requestBloodPressureInfo result to be returned.
         @param bloodPressureInfoList requestBloodPressureInfo list
         */
        void onResponse(int result, String subEvent, BloodPressureInfoList bloodPressureInfoList);
    }

    /**
     This interface is listener requestBloodGlucoseInfo callback
     */
    public interface BloodGlucoseInfoRequestListener {
        /**
         This method is called when requestBloodGlucoseInfo result to be returned.
         @param result requestBloodGlucoseInfo result
         @param bloodGlucoseInfoList requestBloodGlucoseInfo list
         */
        void onResponse(int result, String subEvent, BloodGlucoseInfoList bloodGlucoseInfoList);
    }

    /**
     * Hold the last list parsed by each request method; a null or "{}" response leaves them
     * unchanged.
     */
    private BloodGlucoseInfoList mBloodGlucoseInfoList = null;
    private BloodPressureInfoList mBloodPressureInfoList = null;

    public void requestBloodPressureInfo(int sortType, GregorianCalendar startTime,
                                         GregorianCalendar endTime,
                                         BloodPressureInfoRequestListener listener) {

        // A null listener makes the whole call a no-op: no validation and no request.
        if (listener != null) {
            if (mContext == null) {
                listener.onResponse(601, null, null);
                return;
            }
            if (isSortTypeInValid(sortType)) {
                listener.onResponse(607, null, null);
                return;
            }
            if (startTime == null || endTime == null) {
                listener.onResponse(607, null, null);
                return;
            }

            IOnResponseListener responselistener = new IOnResponseListener() {

                @Override
                public void onExceptionReceived(long requestId, int privateId,
                                                NetException netException,
                                                Object tag, Object reRequest) {
                    String subEvent = exceptionReceived(netException, tag, reRequest);
                    listener.onResponse(Util.isNull(netException) ? 600 : netException.getHttpResCode(), subEvent, null);
                }

                @Override
                public void onRequestCancelled(long requestId, int privateId, Object tag, Object reRequest) {
                    listener.onResponse(605, null, null);
                }

                @Override
                public void onResponseReceived(long requestId, int receiveId, Object receivedData, Object tag) {
                    // A null body or the literal "{}" counts as success with a null list. It
                    // leaves mBloodPressureInfoList holding whatever an earlier response stored.
                    if (receivedData == null || "{}".equals(receivedData)) {
                        listener.onResponse(1, null, null);
                        return;
                    }

                    try {
                        // A response that is not a String fails this cast with ClassCastException
                        // and falls through to the generic 600 branch.
                        String logString = (String) receivedData;
                        // Logs the whole response body, including every record returned.
                        Log.info("ShealthServiceManager", logString);

                        JSONObject jsonObj = new JSONObject(logString);

                        String itemCount;
                        ArrayList<BloodPressureInfo> responseInfoList = null;
                        // Without itemCount the body is treated as one bare record rather than a
                        // wrapper, so it is parsed directly and the count is forced to "1".
                        if (jsonObj.isNull("itemCount")) {
                            itemCount = "1";
                            BloodPressureInfo responseInfo = makeBloodPressureInfo(jsonObj);
                            responseInfoList = new ArrayList<>();
                            responseInfoList.add(responseInfo);

                        } else {
                            itemCount = jsonObj.getString("itemCount");
                            // Only the exact string "0" means empty; then no list is built and
                            // null is reported and cached. itemCount is never compared with the
                            // array length.
                            if (!itemCount.equals("0")) {
                                //response received parsing start
                                responseInfoList = new ArrayList<>();
                                JSONArray jsonArray = jsonObj.getJSONArray("bloodPressureList");
                                int length = jsonArray.length();
                                for (int i = 0; i < length; i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    BloodPressureInfo responseInfo = makeBloodPressureInfo(jsonObject);
                                    responseInfoList.add(responseInfo);
                                }
                                //sort
                                Comparator<BloodPressureInfo> comparator = new Comparator<BloodPressureInfo>() {
                                    private final Collator collator = Collator.getInstance();

                                    @Override
                                    public int compare(BloodPressureInfo first,
                                                       BloodPressureInfo second) {
                                        // Orders by createTime, not sampleTime. Each time is
                                        // formatted as a 17-character yyyyMMddHHmmssSSS string
                                        // (4+2+2+2+2+2+3 digits). Every field is zero-padded to a
                                        // fixed width, so comparing the strings follows the
                                        // chronological order of the timestamps.
                                        return collator
                                                .compare(Util.convertGregorianCalendarToString(
                                                                first.getCreateTime(),
                                                                "yyyyMMddHHmmssSSS"),
                                                        Util.convertGregorianCalendarToString(
                                                                second.getCreateTime(),
                                                                "yyyyMMddHHmmssSSS"));
                                    }
                                };
                                // Collections.sort is stable, so records with equal createTime
                                // keep the order the server sent them. The list stays ascending
                                // for every valid sortType except 2.
                                Collections.sort(responseInfoList, comparator);

                                if (sortType == 2) {
                                    // sortType 2 turns the ascending list into descending order,
                                    // which also flips the order of records with equal createTime.
                                    Collections.reverse(responseInfoList);
                                }
                            }
                        }

                        BloodPressureInfoList bloodPressureInfoList = null;
                        if (!itemCount.equals("0")) {
                            bloodPressureInfoList = new BloodPressureInfoList();
                            // A non-numeric itemCount throws NumberFormatException here, after
                            // every record was already parsed, and is reported as 606.
                            bloodPressureInfoList.setItemCount(Integer.valueOf(itemCount));
                            bloodPressureInfoList.setBloodPressureInfoList(responseInfoList);
                        }

                        // Overwritten on every parsed response, including with null when itemCount
                        // is "0".
                        mBloodPressureInfoList = bloodPressureInfoList;

                        listener.onResponse(1, null,
                                mBloodPressureInfoList);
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
                }
            };
            //body
            HashMap<String, String> headers = makeQueryHeader();
            ArrayList<JsonData> body = new ArrayList<>();

            // Start and end are sent as given; their order is not checked here.
            JsonData jsonData = new JsonData(0, "startDate",
                    Util.convertGregorianCalendarToString(startTime), null);
            body.add(jsonData);

            jsonData = new JsonData(0, "endDate",
                    Util.convertGregorianCalendarToString(endTime), null);
            body.add(jsonData);

            notificationOfShealth(mContext, "blood pressure");
            int result = queryRequestApi("/platform/bio/getBloodPressure", headers, body, responselistener);

            // Results 1, 2 and 3 are reported right away as 603, 602 and 607; any other result
            // reports nothing here and leaves the outcome to responselistener.
            if (result == 1)
                listener.onResponse(603, null, null);
            else if (result == 2)
                listener.onResponse(602, null, null);
            else if (result == 3)
                listener.onResponse(607, null, null);
        }
    }

    /**
     * Fields read with getString and no isNull check are required. If one is missing,
     * JSONException propagates and the caller reports 603. Optional fields that are absent or JSON
     * null leave the BloodPressureInfo defaults untouched.
     */
    private BloodPressureInfo makeBloodPressureInfo(JSONObject jsonObject)
            throws JSONException, ParseException {
        String sampleTime = jsonObject.getString("sampleTime");

        String systolic = null;
        if (!jsonObject.isNull("systolic"))
            systolic = jsonObject.getString("systolic");

        String diastolic = null;
        if (!jsonObject.isNull("diastolic"))
            diastolic = jsonObject.getString("diastolic");

        String mean = null;
        if (!jsonObject.isNull("mean"))
            mean = jsonObject.getString("mean");

        String pulse = null;
        if (!jsonObject.isNull("pulse"))
            pulse = jsonObject.getString("pulse");

        String comment = null;
        if (!jsonObject.isNull("comment"))
            comment = jsonObject.getString("comment");

        String createTime = jsonObject.getString("deviceCreateDate");
        String updateTime = jsonObject.getString("deviceModifyDate");
        String timeZone = jsonObject.getString("deviceTimeZone");
        String appId = jsonObject.getString("appId");
        String inputType = jsonObject.getString("inputType");

        String accId = null;
        if (!jsonObject.isNull("accId"))
            accId = jsonObject.getString("accId");

        String dayLightSaving = null;
        if (!jsonObject.isNull("deviceDaylightSaving"))
            dayLightSaving = jsonObject.getString("deviceDaylightSaving");

        String hdid = null;
        if (!jsonObject.isNull("hdid"))
            hdid = jsonObject.getString("hdid");

        BloodPressureInfo resultInfo = new BloodPressureInfo();
        // A ParseException from the date conversions propagates and is reported by the caller as
        // 604.
        resultInfo.setSampleTime(Util.convertStringDateToGregorianCalendar(sampleTime));
        // systolic and diastolic must be integer strings; a value such as "120.5" throws
        // NumberFormatException, reported as 606. mean accepts decimals, and pulse is parsed as a
        // long.
        if (systolic != null) resultInfo.setSystolic(Integer.valueOf(systolic));
        if (diastolic != null) resultInfo.setDiastolic(Integer.valueOf(diastolic));
        if (mean != null) resultInfo.setMean(Float.valueOf(mean));
        if (pulse != null) resultInfo.setPulse(Long.valueOf(pulse));
        if (comment != null) resultInfo.setComment(comment);
        resultInfo.setCreateTime(Util.convertStringDateToGregorianCalendar(createTime));
        resultInfo.setUpdateTime(Util.convertStringDateToGregorianCalendar(updateTime));
        resultInfo.setTimeZone(Util.convertTimeZoneToLocal(timeZone));
        resultInfo.setAppId(appId);
        resultInfo.setInputSourceType(inputType);
        // The server's accId becomes deviceId; updateBloodPressureInfo sends it back under the
        // name accId.
        if (accId != null) resultInfo.deviceId = accId;

        if (dayLightSaving != null) resultInfo.daylightSaving = dayLightSaving;

        if (hdid != null) resultInfo.hdid = hdid;

        return resultInfo;
    }

    /**
     * Every validation failure reports 607 and returns before headers or body are built. mContext
     * is checked first, so a missing context always gives 601.
     */
    public void updateBloodPressureInfo(BloodPressureInfo bloodPressureInfo, final UpdateListener listener) {

        if (listener != null) {
            if (mContext == null) {
                listener.onResponse(601, null);
                return;
            }
            if (bloodPressureInfo == null) {
                listener.onResponse(607, null);
                return;
            }

            String requestType = bloodPressureInfo.getRequestType();
            if (isRequestTypeInValid(requestType)) {
                listener.onResponse(607, null);
                return;
            }

            String inputType = bloodPressureInfo.getInputSourceType();
            if (isInputTypeInvalid(inputType)) {
                listener.onResponse(607, null);
                return;
            }

            // daylightSaving is validated only when set. A null value passes and is still sent as
            // deviceDaylightSaving below.
            if (bloodPressureInfo.daylightSaving != null && isInvalidValue(bloodPressureInfo.daylightSaving, "280001", "280002")) {
                listener.onResponse(607, null);
                return;
            }

            if (isDeviceTypeInvalid(bloodPressureInfo.getDeviceId())) {
                listener.onResponse(607, null);
                return;
            }

            //make header and body
            HashMap<String, String> headers = makeQueryHeader();

            ArrayList<JsonData> body = new ArrayList<>();
            JsonData jsonData = new JsonData(0, "requestType", requestType, "requestType", null);
            body.add(jsonData);

            // primaryKeyId is sent under the name deviceBioPKId.
            jsonData = new JsonData(0, "deviceBioPKId", bloodPressureInfo.primaryKeyId
                    ,
                    "primaryKeyId", null);
            body.add(jsonData);

            // sampleTime, createTime and updateTime all go out in the same 17-digit
            // yyyyMMddHHmmssSSS form that the request methods sort on.
            jsonData = new JsonData(0, "sampleTime", Util.convertGregorianCalendarToString(bloodPressureInfo.getSampleTime(),
                    "yyyyMMddHHmmssSSS"), null);
            body.add(jsonData);

            // Optional measurements are tested through the raw fields but sent through the
            // getters; a field left null is omitted from the body.
            if (bloodPressureInfo.systolic != null) {
                jsonData = new JsonData(0, "systolic", bloodPressureInfo.getSystolic(), null);
                body.add(jsonData);
            }

            if (bloodPressureInfo.diastolic != null) {
                jsonData = new JsonData(0, "diastolic", bloodPressureInfo.getDiastolic(), null);
                body.add(jsonData);
            }

            if (bloodPressureInfo.mean != null) {
                jsonData = new JsonData(0, "mean", bloodPressureInfo.getMean(), null);
                body.add(jsonData);
            }

            if (bloodPressureInfo.pulse != null) {
                jsonData = new JsonData(0, "pulse", bloodPressureInfo.getPulse(), null);
                body.add(jsonData);
            }

            if (bloodPressureInfo.getComment() != null) {
                jsonData = new JsonData(0, "comment", bloodPressureInfo.getComment(), null);
                body.add(jsonData);
            }

            jsonData = new JsonData(0, "deviceCreateDate", Util.convertGregorianCalendarToString(bloodPressureInfo.getCreateTime(), "yyyyMMddHHmmssSSS"), "createTime", null);
            body.add(jsonData);

            jsonData = new JsonData(0, "deviceModifyDate", Util.convertGregorianCalendarToString(bloodPressureInfo.getUpdateTime(), "yyyyMMddHHmmssSSS"), "updateTime", null);
            body.add(jsonData);

            jsonData = new JsonData(0, "deviceTimeZone", Util.convertTimeZoneToServer(bloodPressureInfo.getTimeZone()), "timeZone", null);
            body.add(jsonData);

            // use the info's own appId if set, otherwise the manager's appId
            if (bloodPressureInfo.getAppId() != null) {
                jsonData = new JsonData(0, "appId", bloodPressureInfo.getAppId(), null);
                body.add(jsonData);

            } else {
                jsonData = new JsonData(0, "appId", mAppId, null);
                body.add(jsonData);
            }
            jsonData = new JsonData(0, "inputType", inputType, null);
            body.add(jsonData);
            if (bloodPressureInfo.getDeviceId() != null) {
                jsonData = new JsonData(0, "accId", bloodPressureInfo.getDeviceId(), null);
                body.add(jsonData);
            }

            // Unlike the other optional fields, this entry is added even when daylightSaving is
            // null.
            jsonData = new JsonData(0, "deviceDaylightSaving", bloodPressureInfo.daylightSaving, "daylightSaving", null);
            body.add(jsonData);

            if (bloodPressureInfo.hdid != null) {
                jsonData = new JsonData(0, "hdid", bloodPressureInfo.hdid, null);
                body.add(jsonData);

            } else {
                // A missing hdid gets a fresh random UUID on every call and is not written back
                // into bloodPressureInfo. Two sends of the same record without an hdid therefore
                // carry different hdids.
                jsonData = new JsonData(0, "hdid", UUID.randomUUID().toString(), null);
                body.add(jsonData);
            }

            notificationOfShealth(mContext, "blood pressure");
            // The return value of queryUpdateApi is ignored; the caller's listener is passed
            // alongside the wrapper.
            queryUpdateApi("/platform/bio/setBloodPressure", headers,
                    body, new UpdateResponseListener(listener), listener);
        }

    }

    /**
     * Same flow, result codes and sorting as requestBloodPressureInfo, but with the getBloodSugar
     * endpoint and the "blood glucose" notification.
     */
    public void requestBloodGlucoseInfo(int sortType, GregorianCalendar startTime,
                                        GregorianCalendar endTime,
                                        BloodGlucoseInfoRequestListener listener) {

        if (listener != null) {
            if (mContext == null) {
                listener.onResponse(601, null, null);
                return;
            }
            if (isSortTypeInValid(sortType)) {
                listener.onResponse(607, null, null);
                return;
            }
            if (startTime == null || endTime == null) {
                listener.onResponse(607, null, null);
                return;
            }

            IOnResponseListener responselistener = new IOnResponseListener() {

                @Override
                public void onExceptionReceived(long requestId, int privateId,
                                                NetException netException,
                                                Object tag, Object reRequest) {
                    String subEvent = exceptionReceived(netException, tag, reRequest);
                    listener.onResponse(Util.isNull(netException) ? 600 : netException.getHttpResCode(), subEvent, null);
                }

                @Override
                public void onRequestCancelled(long requestId, int privateId, Object tag, Object reRequest) {
                    listener.onResponse(605, null, null);
                }

                @Override
                public void onResponseReceived(long requestId, int receiveId, Object receivedData, Object tag) {
                    // As with blood pressure, null or "{}" reports success with a null list and
                    // leaves mBloodGlucoseInfoList as it was.
                    if (receivedData == null || "{}".equals(receivedData)) {
                        listener.onResponse(1, null, null);
                        return;
                    }

                    try {

                        String logString = (String) receivedData;
                        Log.info("ShealthServiceManager", logString);

                        JSONObject jsonObj = new JSONObject(logString);

                        String itemCount;
                        ArrayList<BloodGlucoseInfo> responseInfoList = null;
                        if (jsonObj.isNull("itemCount")) {
                            itemCount = "1";
                            BloodGlucoseInfo responseInfo = makeGlucoseInfo(jsonObj);
                            responseInfoList = new ArrayList<>();
                            responseInfoList.add(responseInfo);

                        } else {
                            itemCount = jsonObj.getString("itemCount");
                            if (!itemCount.equals("0")) {
                                //response received parsing start
                                responseInfoList = new ArrayList<>();
                                // Records for this endpoint are listed under "bloodSugarList".
                                JSONArray jsonArray = jsonObj.getJSONArray("bloodSugarList");
                                int length = jsonArray.length();
                                for (int i = 0; i < length; i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    BloodGlucoseInfo responseInfo = makeGlucoseInfo(jsonObject);
                                    responseInfoList.add(responseInfo);
                                }

                                //sort
                                Comparator<BloodGlucoseInfo> comparator = new Comparator<BloodGlucoseInfo>() {
                                    private final Collator collator = Collator.getInstance();

                                    @Override
                                    public int compare(BloodGlucoseInfo first,
                                                       BloodGlucoseInfo second) {
                                        return collator.compare(Util.convertGregorianCalendarToString(
                                                        first.getCreateTime(), "yyyyMMddHHmmssSSS"),
                                                Util.convertGregorianCalendarToString(
                                                        second.getCreateTime(), "yyyyMMddHHmmssSSS"));
                                    }
                                };
                                Collections.sort(responseInfoList, comparator);

                                if (sortType == 2) {
                                    Collections.reverse(responseInfoList);
                                }
                            }
                        }

                        BloodGlucoseInfoList bloodGlucoseInfoList = null;
                        if (!itemCount.equals("0")) {
                            bloodGlucoseInfoList = new BloodGlucoseInfoList();
                            bloodGlucoseInfoList.setItemCount(Integer.valueOf(itemCount));
                            bloodGlucoseInfoList.setBloodGlucoseInfoList(responseInfoList);
                        }

                        // Overwritten on every parsed response, including with null when itemCount
                        // is "0".
                        mBloodGlucoseInfoList = bloodGlucoseInfoList;
                        listener.onResponse(1, null,
                                mBloodGlucoseInfoList);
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
                }
            };

            //body
            HashMap<String, String> headers = makeQueryHeader();
            ArrayList<JsonData> body = new ArrayList<>();

            JsonData jsonData = new JsonData(0, "startDate",
                    Util.convertGregorianCalendarToString(startTime), null);
            body.add(jsonData);

            jsonData = new JsonData(0, "endDate",
                    Util.convertGregorianCalendarToString(endTime), null);
            body.add(jsonData);

            notificationOfShealth(mContext, "blood glucose");
            int result = queryRequestApi("/platform/bio/getBloodSugar", headers, body, responselistener);
            if (result == 1)
                listener.onResponse(603, null, null);
            else if (result == 2)
                listener.onResponse(602, null, null);
            else if (result == 3)
                listener.onResponse(607, null, null);
        }
    }

}
