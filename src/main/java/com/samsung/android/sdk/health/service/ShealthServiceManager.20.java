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
 * SHealth Service Manager provides APIs for performing health operations such as
 * requesting body temperature and updating heart rate. Results of these operations,
 * such as result codes and response information, are delivered through listener
 * objects such as BodyTemperatureInfoRequestListener and UpdateResponseInfoListener
 * once the request is processed.
 */
public class ShealthServiceManager {
    /**
     * Holds the list from the most recent successful body temperature response.
     */
    private BodyTemperatureInfoList mBodyTemperatureInfoList;

    /**
     * Used as the appId for updates whose data carries none.
     */
    private String mAppId;
    private Context mContext;

    /**
    * Description:
    * The Listener, for notifying information from requested operation, results of an update operation.
    *
    */
    public interface UpdateResponseInfoListener {

        /**
        * notify the result of the update process.
        * @param resultCode The result code. If it succeeds, it will return a result code of 1. If it fails, the result code will tell the reason
        * for failure. Refer to the "Error code" section of this API.
        * @param subEvent    Additional information about the result code. This field may be null.
        * @param  resultList  The result list of each update returned from the server. It is null on success;
        * otherwise it contains the response information of each updated record.
        */
        void onResponse(int resultCode, String subEvent, List<ResponseInfo> resultList);
    }

    /**
    * Description:
    * The Listener, for notifying information from requested operation, results of requestBodyTemperatureInfo operation.
    *
    */
    public interface BodyTemperatureInfoRequestListener {

        /**
        * Notify the result of the requestBodyTemperatureInfo process, e.g. if the process is successful,
        * this will contain the information regarding the body temperature.
        * @param resultCode The result code. If it succeeds, it will return a result code of 1. If it fails, the result code will tell the reason for failure.
        * Refer to the "Error code" section of this API.
        * @param subEvent    Additional information about the result code. This field may be null.
        * @param bodyTemperatureList  Information about body temperature. If the result code is 1, this will contain the body temperature information
        * that matches the client request; it may be null.
        */
        void onResponse(int resultCode, String subEvent, BodyTemperatureInfoList bodyTemperatureList);
    }

    /**
     * Builds a HeartRateDataInfoList from one JSON record. Required keys throw JSONException when
     * absent, and date strings may throw ParseException. Optional keys are set only when present
     * and not JSON null. Numeric conversions can throw NumberFormatException, which is not
     * declared and reaches the caller.
     */
    private HeartRateDataInfoList makeHeartRateInfo(int sortType, JSONObject jsonObject)

            throws JSONException, ParseException {

        String pkId = jsonObject.getString("deviceBioPKId");

        String startTime = jsonObject.getString("startTime");

        String endTime = jsonObject.getString("endTime");

        String createDate = jsonObject.getString("deviceCreateDate");
        String modifyDate = jsonObject.getString("deviceModifyDate");
        String timeZone = jsonObject.getString("deviceTimeZone");
        String sampleMethodType = null;
        String sampleConditionType = null;
        String comment = null;
        if (!jsonObject.isNull("sampleMethodType")) {
            sampleMethodType = jsonObject.getString("sampleMethodType");
        }
        if (!jsonObject.isNull("sampleConditionType")) {
            sampleConditionType = jsonObject.getString("sampleConditionType");
        }
        if (!jsonObject.isNull("comment")) {
            comment = jsonObject.getString("comment");
        }

        String appId = jsonObject.getString("appId");
        String inputType = jsonObject.getString("inputType");
        String accId = null;

        if (!jsonObject.isNull("accId")) {
            accId = jsonObject.getString("accId");
        }

        String deviceDaylightSaving = null;
        if (!jsonObject.isNull("deviceDaylightSaving")) {
            deviceDaylightSaving = jsonObject.getString("deviceDaylightSaving");
        }

        String hdid = null;
        if (!jsonObject.isNull("hdid")) {
            hdid = jsonObject.getString("hdid");
        }

        JSONArray subArray = jsonObject.getJSONArray("heartRateDataList");
        int subArraySize = subArray.length();

        HeartRateDataInfoList responseInfo = new HeartRateDataInfoList();
        // Long.valueOf throws NumberFormatException for a non-numeric key.
        responseInfo.setPrimaryKeyId(Long.valueOf(pkId));
        responseInfo.setStartTime(Util.convertStringDateToGregorianCalendar(startTime));
        responseInfo.setEndTime(Util.convertStringDateToGregorianCalendar(endTime));
        responseInfo.setCreateTime(Util.convertStringDateToGregorianCalendar(createDate));
        responseInfo.setUpdateTime(Util.convertStringDateToGregorianCalendar(modifyDate));
        responseInfo.setTimeZone(Util.convertTimeZoneToLocal(timeZone));
        if(sampleMethodType != null) {
        responseInfo.setSampleMethodType(sampleMethodType);
        }
        if(sampleConditionType !=null) {
        responseInfo.setSampleConditionType(sampleConditionType);
        }
        if(comment != null) {
        responseInfo.setComment(comment);
        }
        responseInfo.setAppId(appId);
        responseInfo.setInputSourceType(inputType);
        if(accId != null) {
        responseInfo.deviceId = accId;
        }
        if(deviceDaylightSaving != null) {
        responseInfo.daylightSaving = deviceDaylightSaving;
        }
        if(hdid != null) {
        responseInfo.hdid = hdid;
        }
        ArrayList<HeartRateDataInfo> heartRateDataList = new ArrayList<ShealthServiceManager.HeartRateDataInfo>();
        for (int i = 0; i < subArraySize; i++) {
            JSONObject subObject = subArray.getJSONObject(i);
            String sSampleTime = subObject.getString("sampleTime");
            String sDeviceHRDataPKId = subObject.getString("deviceHRDataPKId");
            String sHeartRate = subObject.getString("heartRate");
            String sHeartBeatCount = null;
            if (!subObject.isNull("heartBeatCount")) {
                sHeartBeatCount = subObject.getString("heartBeatCount");
            }

            String sCreateDate = subObject.getString("deviceCreateDate");
            String sModifyDate = subObject.getString("deviceModifyDate");
            String sTimeZone = subObject.getString("deviceTimeZone");

            String sDeviceDaylightSaving = null;
            if (!subObject.isNull("deviceDaylightSaving")) {
                sDeviceDaylightSaving = subObject.getString("deviceDaylightSaving");
            }

            String subHdid = null;
            if (!subObject.isNull("hdid")) {
                subHdid = subObject.getString("hdid");
            }

            HeartRateDataInfo heartRateDataInfo = new HeartRateDataInfo();
            heartRateDataInfo.setSampleTime(Util.convertStringDateToGregorianCalendar(sSampleTime));
            heartRateDataInfo.setHeartRateId(Long.valueOf(sDeviceHRDataPKId));
            heartRateDataInfo.setHeartRate(Float.valueOf(sHeartRate));

            if(sHeartBeatCount != null) {
            // The beat count stays unset when the key is missing or null. The update path omits it
            // again in that case.
            heartRateDataInfo.setHeartBeatCount(Integer.valueOf(sHeartBeatCount));
            }
            heartRateDataInfo.setCreateTime(Util.convertStringDateToGregorianCalendar(sCreateDate));
            heartRateDataInfo.setUpdateTime(Util.convertStringDateToGregorianCalendar(sModifyDate));
            heartRateDataInfo.setTimeZone(Util.convertTimeZoneToLocal(sTimeZone));

            if(sDeviceDaylightSaving != null) {
            heartRateDataInfo.daylightSaving = sDeviceDaylightSaving;
            }
            if(subHdid != null) {
            heartRateDataInfo.hdid = subHdid;
            }

            heartRateDataList.add(heartRateDataInfo);
        }

        // Create times are compared as "yyyyMMddHHmmssSSS" strings, which have a fixed width of 17
        // digits. Because the fields run from largest to smallest unit, string order matches time
        // order. For example, 13:05:09.250 gives the clock part "130509250", and one millisecond
        // later gives "130509251".
        Comparator<HeartRateDataInfo> comparator = new Comparator<HeartRateDataInfo>() {
            private final Collator collator = Collator.getInstance();
            @Override
            public int compare(HeartRateDataInfo arg0, HeartRateDataInfo arg1) {
                return collator
                        .compare(Util.convertGregorianCalendarToString(
                                        arg0.getCreateTime(), "yyyyMMddHHmmssSSS"),
                                Util.convertGregorianCalendarToString(
                                        arg1.getCreateTime(), "yyyyMMddHHmmssSSS"));
            }
        };
        // Samples are sorted by create time in ascending order, whatever order the server returned
        // them in. Collections.sort is stable, so samples with equal create times keep their
        // received order.
        Collections.sort(heartRateDataList, comparator);

        // sort type 2 means descending order
        if (sortType == 2) {
            // Reversing the ascending result gives descending order. Any sortType other than 2
            // leaves the list ascending.
            Collections.reverse(heartRateDataList);

        }
        responseInfo.setHeartRateDataList(heartRateDataList);
        return responseInfo;
    }

    /**
     * Request body temperature.
     *
     * @param sortType the sort type 1-> Ascending 2 -> Descending
     * @param startDate Request body temperature Information from start date
     * @param endDate Request body temperature Information up to end date
     * @param listener the BodyTemperatureInfoRequestListener
     * @see com.samsung.android.sdk.health.service.ShealthServiceManager.BodyTemperatureInfoRequestListener#onResponse(int resultCode, String subEvent, BodyTemperatureInfoList bodyTemperatureList)
     */
    public void requestBodyTemperatureInfo(int sortType, GregorianCalendar startDate, GregorianCalendar endDate,BodyTemperatureInfoRequestListener listener) {

        // With a null listener nothing happens at all: no validation and no request.
        if (listener != null) {
            if (mContext == null) {
                // Without a Context no request can be made, and every public call reports 601.
                listener.onResponse(601, null, null);
                return;
            }
            if (isSortTypeInValid(sortType)) {
                listener.onResponse(607, null, null);
                return;
            }

            // Either date missing is a parameter error (607), the same code used for an invalid
            // sort type.
            if (startDate == null || endDate == null) {
                listener.onResponse(607, null, null);
                return;
            }

            IOnResponseListener responselistener = new IOnResponseListener() {

                @Override
                public void onResponseReceived(long requestId,
                        int privateid, Object receivedData, Object extraData) {

                   // A null payload or the literal "{}" counts as success with no data, so the
                   // listener gets code 1 and a null list.
                   if (receivedData == null || "{}".equals(receivedData)) {
                        listener.onResponse(1, null, null);
                        return;
                    }
                     try {
                        // A payload that is not a String fails this cast. The general Exception
                        // handler catches that and reports 600.
                        String receivedDataStr = (String) receivedData;
                        Log.info("ShealthServiceManager",receivedDataStr);
                        JSONObject jsonObj = new JSONObject(receivedDataStr);

                        ArrayList<BodyTemperatureInfo> responseInfoList = null;

                        // without an item count the response holds a single record
                        boolean singleObject = false;
                        // When "itemCount" is absent or JSON null, the whole payload is parsed as
                        // one body temperature record, not as a list.
                        if (jsonObj.isNull("itemCount")) {
                            singleObject = true;
                        }

                        String itemCount = "0";
                        BodyTemperatureInfo responseInfo = null;

                        if (singleObject) {
                            itemCount = "1";
                            responseInfo = makeBodyTemperatureInfo(jsonObj);
                            responseInfoList = new ArrayList<ShealthServiceManager.BodyTemperatureInfo>();
                            responseInfoList.add(responseInfo);
                        } else {
                            // "itemCount" is read as a string and compared with "0". When it is
                            // "0", the list stays null and code 1 is reported with no data.
                            itemCount = jsonObj.getString("itemCount");
                            if (!"0".equals(itemCount)) {

                                responseInfoList = new ArrayList<ShealthServiceManager.BodyTemperatureInfo>();

                                JSONArray jsonArray = jsonObj.getJSONArray("bodyTemperatureList");
                                int jsonArrayLength = jsonArray.length();
                                for (int i = 0; i < jsonArrayLength; i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    responseInfo = makeBodyTemperatureInfo(jsonObject);
                                    responseInfoList.add(responseInfo);
                                }

                                Comparator<BodyTemperatureInfo> comparator = new Comparator<BodyTemperatureInfo>() {
                                    private final Collator collator = Collator.getInstance();
                                    @Override
                                    public int compare(BodyTemperatureInfo arg0, BodyTemperatureInfo arg1) {
                                        return collator.compare(Util.convertGregorianCalendarToString(arg0.getCreateTime(), "yyyyMMddHHmmssSSS"),Util.convertGregorianCalendarToString(arg1.getCreateTime(), "yyyyMMddHHmmssSSS"));
                                    }
                                };
                                Collections.sort(responseInfoList,comparator);

                                // Sorting only happens in the list branch. A single-record
                                // response has nothing to order.
                                if (sortType == 2) {
                                    Collections.reverse(responseInfoList);
                                }
                            }
                        }

                        BodyTemperatureInfoList bodyTemperatureInfoList = null;
                        if (!"0".equals(itemCount)) {
                            bodyTemperatureInfoList = new BodyTemperatureInfoList();
                            // The stored count is the server's "itemCount" value, not the number
                            // of parsed entries. A non-numeric value throws NumberFormatException
                            // and is reported as 606.
                            bodyTemperatureInfoList.setItemCount(Integer.valueOf(itemCount));
                            bodyTemperatureInfoList.setBodyTemperatureInfoList(responseInfoList);
                        }

                        // This field keeps the latest successful result, which may be null when
                        // the count was "0". It is left unchanged when a response fails.
                        mBodyTemperatureInfoList = bodyTemperatureInfoList;
                        listener.onResponse(1, null, mBodyTemperatureInfoList);

                    } catch (JSONException exception) {
                        Log.error("ShealthServiceManager",""+Util.convertErrString(exception));
                        listener.onResponse(603, null, null);
                    } catch (ParseException exception) {
                        Log.error("ShealthServiceManager",""+Util.convertErrString(exception));
                        listener.onResponse(604, null, null);
                    } catch(NumberFormatException e) {
                        Log.error("ShealthServiceManager",""+Util.convertErrString(e));
                        listener.onResponse(606, null, null);
                    } catch (Exception exception) {
                        Log.error("ShealthServiceManager",""+Util.convertErrString(exception));
                        listener.onResponse(600, null, null);
                    }
                }


                @Override
                public void onExceptionReceived(long requestId,
                        int requestCode, NetException netException,
                        Object requestData, Object extraData) {

                    String subEvent = exceptionReceived(netException,requestData, extraData);

                    // When a NetException is present, its HTTP response code is passed through as
                    // the result code. Otherwise 600 is used.
                    listener.onResponse(Util.isNull(netException) ? 600
                            : netException.getHttpResCode(), subEvent, null);
                }


                @Override
                public void onRequestCancelled(long requestId, int requestCode,
                        Object requestData, Object extraData) {
                    // A cancelled request always reports 605 with no sub-event or data.
                    listener.onResponse(605, null, null);
                }
            };

            HashMap<String, String> header = makeQueryHeader();

            ArrayList<JsonData> body = new ArrayList<JsonData>();
            // These dates use the single-argument conversion, not the explicit "yyyyMMddHHmmssSSS"
            // pattern used by the heart rate update.
            body.add(new JsonData(0, "startDate", Util.convertGregorianCalendarToString(startDate), null));
            body.add(new JsonData(0, "endDate", Util.convertGregorianCalendarToString(endDate), null));

            notificationOfShealth(mContext, "body temperature");

            // A result of 1, 2 or 3 is mapped at once to 603, 602 or 607. Any other value leaves
            // the outcome to the callbacks in responselistener.
            int result = queryRequestApi("/platform/bio/getBodyTemperature", header, body, responselistener);

            if (result == 1) {
                listener.onResponse(603, null, null);
                return;
            } else if (result == 2) {
                listener.onResponse(602, null, null);
                return;
            } else if (result == 3) {
                listener.onResponse(607, null, null);
                return;
            }
        }
    }


    /**
     * Update heart rate information.
     *
     * @param dataListInfo the heart rate data to be updated
     * @param listener the listener for getting the update result
     * @see HeartRateDataInfoList
     * @see UpdateResponseInfoListener
     *
     */
    public void updateHeartRateInfo(HeartRateDataInfoList dataListInfo,
            UpdateResponseInfoListener listener) {

        // As with the body temperature request, a null listener means nothing is validated or
        // sent.
        if (listener != null) {
            if (mContext == null) {
                listener.onResponse(601, null, null);
                return;
            }

            if (dataListInfo == null) {
                listener.onResponse(607, null, null);
                return;
            }

            IOnResponseListener responselistener = new IOnResponseListener() {

                @Override
                public void onExceptionReceived(long requestId,
                        int requestCode, NetException netException,
                        Object requestData, Object extraData) {

                    String subEvent = exceptionReceived(netException,requestData, extraData);

                    listener.onResponse(Util.isNull(netException) ? 600
                            : netException.getHttpResCode(), subEvent, null);
                }

                @Override
                public void onRequestCancelled(long requestId, int requestCode,
                        Object requestData, Object extraData) {
                    listener.onResponse(605, null, null);
                }

                @Override
                public void onResponseReceived(long requestId, int privateid,
                        Object receivedData, Object extraData) {

                    ArrayList<ResponseInfo> errorInfoList = null;
                    String receivedDataStr = (String) receivedData;
                    Log.info("ShealthServiceManager",receivedDataStr);

                    try {

                        JSONObject jsonObjectRoot = new JSONObject(receivedDataStr);
                        errorInfoList = new ArrayList<ShealthServiceManager.ResponseInfo>();
                        // The class name tells makeResponseInfo which level each entry came from:
                        // the record itself or one of its samples.
                        String className = "HeartRateDataInfoList";
                        ResponseInfo errorInfo = makeResponseInfo(className,
                                jsonObjectRoot);
                        // Only non-null results are collected, so a record or sample with no entry
                        // adds nothing to the list.
                        if(errorInfo !=null) {
                        errorInfoList.add(errorInfo);
                        }

                        if (!jsonObjectRoot.isNull("heartRateDataList")) {
                            JSONArray jsonArray = jsonObjectRoot.getJSONArray("heartRateDataList");
                            className = "HeartRateDataInfo";
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                errorInfo = makeResponseInfo(className,jsonObject);
                                if(errorInfo != null) {
                                    errorInfoList.add(errorInfo);
                                }
                            }
                        }

                    } catch (JSONException e) {
                        Log.error("ShealthServiceManager",""+Util.convertErrString(e));

                    } catch (Exception e) {
                        Log.error("ShealthServiceManager",""+Util.convertErrString(e));
                    }

                    // An empty list means code 1 with no result list. Otherwise code 610 carries
                    // the collected response entries.
                    if (errorInfoList == null || errorInfoList.size() == 0) {
                        listener.onResponse(1, null, null);
                    } else {
                        listener.onResponse(610, null, errorInfoList);
                    }

                }
            };

            // All checks below run before anything is sent. Any failure reports 607 and leaves the
            // request unsent.
            String requestType = dataListInfo.getRequestType();
            if (isRequestTypeInValid(requestType)) {
                listener.onResponse(607, null, null);
                return;
            }

            String inputType = dataListInfo.getInputSourceType();
            if (isInputTypeInvalid(inputType)) {
                listener.onResponse(607, null, null);
                return;
            }

            // Daylight saving is optional. When present, it is checked against the two accepted
            // codes "280001" and "280002".
            if(dataListInfo.daylightSaving != null) {
            if (isInvalidValue(dataListInfo.daylightSaving, "280001",
                    "280002")) {
                listener.onResponse(607, null, null);
                return;
            }
            }

            String deviceIdTemp = dataListInfo.getDeviceId();
            if (isDeviceTypeInvalid(deviceIdTemp)) {
                listener.onResponse(607, null, null);
                return;
            }

            HashMap<String, String> header = makeQueryHeader();
            // body
            ArrayList<JsonData> body = new ArrayList<JsonData>();
            //requestType
            body.add(new JsonData(0, "requestType",requestType,"requestType", null));
            // primaryKeyId
            body.add(new JsonData(0, "deviceBioPKId", dataListInfo.primaryKeyId, "primaryKeyId",null));
            // startTime
            body.add(new JsonData(0, "startTime", Util.convertGregorianCalendarToString(dataListInfo.getStartTime(),"yyyyMMddHHmmssSSS"),null));
           // endTime
            body.add(new JsonData(0, "endTime", Util.convertGregorianCalendarToString(dataListInfo.getEndTime(),"yyyyMMddHHmmssSSS"),null));
            //sampleMethodType
            if(dataListInfo.getSampleMethodType() !=null) {
            body.add(new JsonData(0, "sampleMethodType", dataListInfo.getSampleMethodType(),null));
            }
            //sampleConditionType
            if(dataListInfo.getSampleConditionType() !=null) {
            body.add(new JsonData(0, "sampleConditionType", dataListInfo.getSampleConditionType(),null));
            }
            //createTime
            body.add(new JsonData(0, "deviceCreateDate", Util.convertGregorianCalendarToString(dataListInfo.getCreateTime(),"yyyyMMddHHmmssSSS"),"createTime", null));
            //updateTime
            body.add(new JsonData(0, "deviceModifyDate", Util.convertGregorianCalendarToString(dataListInfo.getUpdateTime(),"yyyyMMddHHmmssSSS"),"updateTime", null));

            //timeZone
            body.add(new JsonData(0, "deviceTimeZone", Util.convertTimeZoneToServer(dataListInfo.getTimeZone()),"timeZone", null));


            if(dataListInfo.getComment() != null) {
            body.add(new JsonData(0, "comment", dataListInfo.getComment(),null));
            }
            // appId
            if(dataListInfo.appId != null) {
               body.add(new JsonData(0, "appId", dataListInfo.getAppId(),null));
            } else {
               // Without a record-level appId, the manager's own mAppId is sent.
               body.add(new JsonData(0, "appId", mAppId, null));
            }

            body.add(new JsonData(0, "inputType", inputType,null));

            if (dataListInfo.getDeviceId() != null) {
               body.add(new JsonData(0, "accId", dataListInfo.getDeviceId(),null));
            }

           // Unlike the other optional fields, this entry is always added, even when
           // daylightSaving is null.
           body.add(new JsonData(0, "deviceDaylightSaving", dataListInfo.daylightSaving,"daylightSaving",null));

            if(dataListInfo.hdid != null) {
            body.add(new JsonData(0, "hdid",dataListInfo.hdid,null));
            } else {
            // The generated hdid is not stored back on dataListInfo. Sending the same object again
            // produces a different hdid each time.
            body.add(new JsonData(0, "hdid",UUID.randomUUID().toString(),null));
            }

            List<HeartRateDataInfo> heartRateDataList = dataListInfo.getHeartRateDataList();

            // A null or empty sample list is rejected with 607 before any request is made, even
            // though the header and body are already built.
            if (heartRateDataList == null || heartRateDataList.size() == 0) {
                listener.onResponse(607, null, null);
                return;
            }

            ArrayList<ArrayList<JsonData>> subBodyList = new ArrayList<ArrayList<JsonData>>();
            ArrayList<JsonData> subBody = null;
            for (HeartRateDataInfo heartRateDataInfo : heartRateDataList) {

                // One null sample rejects the whole update, so samples are never partly sent.
                if (heartRateDataInfo == null) {
                    listener.onResponse(607, null, null);
                    return;
                }

                if(heartRateDataInfo.daylightSaving != null) {
                // Each sample's daylight saving value follows the same rule as the record's.
                if (isInvalidValue(heartRateDataInfo.daylightSaving,"280001", "280002")) {
                    listener.onResponse(607, null, null);
                    return;
                }
                }
                subBody = new ArrayList<JsonData>();

                subBody.add(new JsonData(0, "sampleTime", Util.convertGregorianCalendarToString(heartRateDataInfo.getSampleTime(),"yyyyMMddHHmmssSSS"), null));
                subBody.add(new JsonData(0, "deviceHRDataPKId", heartRateDataInfo.heartRateId,null));
                subBody.add(new JsonData(0, "heartRate", heartRateDataInfo.heartRate,null));

                if(heartRateDataInfo.heartBeatCount != null) {
                subBody.add(new JsonData(0, "heartBeatCount", Integer.valueOf(heartRateDataInfo.getHeartBeatCount()),null));
                }
                // createTime
                subBody.add(new JsonData(0, "deviceCreateDate", Util.convertGregorianCalendarToString(heartRateDataInfo.getCreateTime(),"yyyyMMddHHmmssSSS"),"createTime", null));
                // updateTime
                subBody.add(new JsonData(0, "deviceModifyDate", Util.convertGregorianCalendarToString(heartRateDataInfo.getUpdateTime(),"yyyyMMddHHmmssSSS"),"updateTime",null));
                // timeZone
                subBody.add(new JsonData(0, "deviceTimeZone", Util.convertTimeZoneToServer(heartRateDataInfo.getTimeZone()),"timeZone", null));


                // daylightSaving
                subBody.add(new JsonData(0, "deviceDaylightSaving", heartRateDataInfo.daylightSaving,"daylightSaving",null));

                // hdid
                if(heartRateDataInfo.hdid != null) {
                subBody.add(new JsonData(0, "hdid", heartRateDataInfo.hdid,null));
                } else {
                // As at the record level, a missing sample hdid gets a fresh random UUID that is
                // not written back.
                subBody.add(new JsonData(0, "hdid", UUID.randomUUID().toString(),null));
                }
                subBodyList.add(subBody);
            }


            // The nested samples are added with type 1 and a list of sub-bodies, where single
            // values use type 0.
            body.add(new JsonData(1,"heartRateDataList",null, subBodyList));

            notificationOfShealth(mContext, "heart rate");
            // The outcome arrives through responselistener. No synchronous result code is checked
            // here, unlike the body temperature request.
            queryUpdateApiResponseInfo("/platform/bio/setHeartRate", header, body,
                    responselistener,listener);
        }

    }

}
