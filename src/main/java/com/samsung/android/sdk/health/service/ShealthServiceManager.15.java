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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShealthServiceManager {
    private Context mContext;

    private String mAppId;

    private ArrayList<RealTimeDataSummaryInfo> arrayRealTimeDataSummaryInfo;

    /**
     * Update the real-time data of the given summary info on the server. <br>
     * <br>
     * The listener gets 1 when every item has been updated, or 610 together with the
     * ResponseInfo list that tells which items could not be updated and why. <br>
     * <br>
     * When the request fails on the network, the HTTP response status code is given.
     *
     * @param realtimedatasummaryinfo RealTimeDataSummaryInfo
     * @param listener                UpdateResponseInfoListener
     */
    public void updateRealTimeDataInfo(final RealTimeDataSummaryInfo realtimedatasummaryinfo, final UpdateResponseInfoListener listener) {
        // With no listener nothing is validated or sent, since no result could be delivered.
        if (listener != null) {
            if (mContext == null) {
                listener.onResponse(601, null, null);
            } else if (realtimedatasummaryinfo == null) {
                listener.onResponse(607, null, null);
            } else if ((realtimedatasummaryinfo.getRealTimeDataInfoList() == null) || (realtimedatasummaryinfo.getRealTimeDataInfoList().size() == 0)) {
                listener.onResponse(607, null, null);
            } else {
                IOnResponseListener responselistener = new IOnResponseListener() {

                    @Override
                    public void onResponseReceived(long transactionId, int requestType, Object receivedData, Object sentData) {
                        String receivedDataStr = (String) receivedData;
                        Log.info("ShealthServiceManager", receivedDataStr);

                        ArrayList<ResponseInfo> errorInfoList = null;

                        JSONArray jsonArray;
                        JSONObject jsonObjectRoot;
                        JSONObject jsonObject;

                        try {
                            jsonObjectRoot = new JSONObject(receivedDataStr);

                            // The list is created only after the root parses. Keep this order,
                            // because the null check below tells the two cases apart by it.
                            errorInfoList = new ArrayList<>();

                            String reqType = "RealTimeDataSummaryInfo";
                            // The root object is checked as the summary. Every element of
                            // realTimeDataList is then checked as an item, and only non-null
                            // results are collected.
                            ResponseInfo errorInfo = makeResponseInfo(reqType, jsonObjectRoot);

                            if (errorInfo != null) {
                                errorInfoList.add(errorInfo);
                            }

                            if (jsonObjectRoot.isNull("realTimeDataList") == false) {
                                jsonArray = jsonObjectRoot.getJSONArray("realTimeDataList");

                                reqType = "RealTimeDataInfo";

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jsonObject = jsonArray.getJSONObject(i);

                                    errorInfo = makeResponseInfo(reqType, jsonObject);
                                    if (errorInfo != null) {
                                        errorInfoList.add(errorInfo);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                        } catch (Exception e) {
                            Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                        }

                        // Only a non-empty errorInfoList gives 610. If the root could not be
                        // parsed, the list was never created and stays null, so the listener gets
                        // 1 exactly as for an empty list. A failure part way through the loop
                        // keeps the items collected so far, and those are reported with 610.
                        if ((errorInfoList == null) || (errorInfoList.size() == 0)) {
                            listener.onResponse(1, null, null);
                        } else {
                            listener.onResponse(610, null, errorInfoList);
                        }
                    }

                    @Override
                    public void onExceptionReceived(long transactionId, int requestType, NetException netException, Object sentData, Object caller) {
                        String subEvent = exceptionReceived(netException, sentData, caller);

                        // The listener gets 600 when there is no exception object, and otherwise
                        // the raw HTTP status. errorCode can therefore be an internal code or an
                        // HTTP code.
                        if (Util.isNull(netException) == true) {
                            listener.onResponse(600, subEvent, null);
                        } else {
                            listener.onResponse(netException.getHttpResCode(), subEvent, null);
                        }
                    }

                    @Override
                    public void onRequestCancelled(long transactionId, int requestType, Object sentData, Object caller) {
                        String subEvent = null;
                        listener.onResponse(605, subEvent, null);
                    }
                };

                HashMap<String, String> header = makeQueryHeader();

                String api = "/platform/workout/setRealTimeData";

                ArrayList<JsonData> realtimeDataArrayList = new ArrayList<>();

                // The summary's own appId takes precedence over the manager's mAppId.
                if (realtimedatasummaryinfo.getAppId() != null) {
                    realtimeDataArrayList.add(new JsonData(0, "appId", realtimedatasummaryinfo.getAppId(), null));
                } else {
                    realtimeDataArrayList.add(new JsonData(0, "appId", mAppId, null));
                }

                realtimeDataArrayList.add(new JsonData(0, "deviceCreateTime", Util.convertGregorianCalendarToString(realtimedatasummaryinfo.getCreateTime(), "yyyyMMddHHmmssSSS"), "createTime", null));

                // This fills realtimeDataArrayList in place. On false the listener gets 607, and
                // neither the notification nor the request happens.
                if (!makeServerWorkOutRealTimeDataInfo(realtimedatasummaryinfo.hdid, realtimeDataArrayList, realtimedatasummaryinfo.getRealTimeDataInfoList())) {
                    listener.onResponse(607, null, null);
                } else {
                    notificationOfShealth(mContext, "exercise");
                    queryUpdateApiResponseInfo(api, header, realtimeDataArrayList, responselistener, listener);
                }
            }
        }
    }

    /**
     * errorCode is 1 on success, 610 with per-item ResponseInfo when some items failed, another
     * 6xx code for local failures, or an HTTP status from the network.
     */
    public interface UpdateResponseInfoListener {
        /**
         * <b>Called when answer from Server is arrived.</b>
         */
        public void onResponse(int errorCode, String eventId, List<ResponseInfo> responseInfo);
    }

    /**
     * Delete exercise activity list.
     *
     * @param appId
     * @param createTimes
     * @param listener DeleteListener
     */
    public void deleteExerciseActivityInfo(String appId, List<GregorianCalendar> createTimes, final DeleteListener listener) {
        // Activity and fitness deletes share one path and differ only in the type code passed.
        deleteWorkOutInfo("A", appId, createTimes, listener);
    }

    /**
     * Delete exercise fitness list.
     *
     * @param appId
     * @param createTimes
     * @param listener DeleteListener
     */
    public void deleteFitnessInfo(String appId, List<GregorianCalendar> createTimes, final DeleteListener listener) {
        deleteWorkOutInfo("F", appId, createTimes, listener);
    }

    private void requestRealTimeDataInfo(final int sortType, String exerciseType,
                                         GregorianCalendar deviceCreateTime,
                                         GregorianCalendar startTime, GregorianCalendar endTime,
                                         final RealTimeDataInfoRequestListener listener) {
        if (listener != null) {
            // if client is not found
            if (mContext == null) {
                // Each early exit answers the listener and returns before any request is built.
                listener.onResponse(601, null, null);
                return;
            }

            // if SortType is not valid
            if (isSortTypeInValid(sortType) == true) {
                listener.onResponse(607, null, null);
                return;
            }

            IOnResponseListener responselistener = new IOnResponseListener() {
                @Override
                public void onResponseReceived(long transactionId, int requestType, Object receivedData, Object sentData) {

                    // These bodies are matched as exact text and answered as success with a null
                    // list. Without this, "{}" would throw at getJSONArray("periodList") and be
                    // reported as 603. A body that differs only in whitespace still goes on to the
                    // parser.
                    if ((receivedData == null) || ("{}".equals(receivedData)) || ("{\"periodList\":null}".equals(receivedData))) {
                        listener.onResponse(1, null, null);
                        return;
                    }

                    try {
                        String receivedDataStr = (String) receivedData;
                        Log.info("ShealthServiceManager", receivedDataStr);

                        JSONObject jsonObjectRoot = new JSONObject(receivedDataStr);
                        JSONArray periodListArray = jsonObjectRoot.getJSONArray("periodList");
                        int itemCount = periodListArray.length();
                        // When periodList is empty the list stays null, so success (1) is
                        // delivered with null rather than an empty list.
                        ArrayList<RealTimeDataSummaryInfo> responseInfoList = null;
                        if (itemCount > 0) {
                            responseInfoList = new ArrayList<>();
                            for (int i = 0; i < itemCount; i++) {
                                JSONObject singleJsonObject = periodListArray.getJSONObject(i);
                                RealTimeDataSummaryInfo responseInfo = makeRealTimeDataPeriodInfo(sortType, singleJsonObject);
                                responseInfoList.add(responseInfo);
                            }
                            // Each create time is formatted as 17 zero-padded digits
                            // (4+2+2+2+2+2+3), year first and milliseconds last. Comparing the
                            // strings therefore orders by time. Collections.sort is stable, so
                            // entries with equal times keep server order.
                            final Comparator<RealTimeDataSummaryInfo> comparator = new Comparator<RealTimeDataSummaryInfo>() {

                                private final Collator collator = Collator.getInstance();

                                @Override
                                public int compare(RealTimeDataSummaryInfo object1, RealTimeDataSummaryInfo object2) {
                                    return collator.compare(Util.convertGregorianCalendarToString(object1.getCreateTime(), "yyyyMMddHHmmssSSS"), Util.convertGregorianCalendarToString(object2.getCreateTime(), "yyyyMMddHHmmssSSS"));
                                }
                            };
                            Collections.sort(responseInfoList, comparator);
                            // sort type 2 is descending
                            if (sortType == 2) {
                                Collections.reverse(responseInfoList);
                            }

                        }

                        // This field is overwritten by every successful response, including with
                        // null. The listener receives the same list object that is stored here.
                        arrayRealTimeDataSummaryInfo = responseInfoList;

                        listener.onResponse(1, null, arrayRealTimeDataSummaryInfo);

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

                @Override
                public void onExceptionReceived(long transactionId, int requestType, NetException netException, Object sentData, Object caller) {
                    String subEvent = exceptionReceived(netException, sentData, caller);

                    if (Util.isNull(netException) == true) {
                        listener.onResponse(600, subEvent, null);
                    } else {
                        listener.onResponse(netException.getHttpResCode(), subEvent, null);
                    }
                }

                @Override
                public void onRequestCancelled(long transactionId, int requestType, Object sentData, Object caller) {
                    listener.onResponse(605, null, null);
                }
            };

            HashMap<String, String> headerMap = makeQueryHeader();
            ArrayList<JsonData> requestData = new ArrayList<>();
            requestData.add(new JsonData(0, "exerciseTypeCode", exerciseType, null));
            // A non-null deviceCreateTime selects a single record: only that time is sent and
            // startTime/endTime are ignored. Otherwise the date range is sent. The two public
            // overloads below choose between these modes.
            if (deviceCreateTime == null) {
                requestData.add(new JsonData(0, "startDate", Util.convertGregorianCalendarToString(startTime), null));
                requestData.add(new JsonData(0, "endDate", Util.convertGregorianCalendarToString(endTime), null));
            } else {
                requestData.add(new JsonData(0, "deviceCreateTime", Util.convertGregorianCalendarToString(deviceCreateTime, "yyyyMMddHHmmssSSS"), null));
            }

            notificationOfShealth(mContext, "exercise");
            // A return of 1, 2 or 3 means the request failed before it was sent and is answered
            // here. Any other value leaves the answer to responselistener.
            int errorCode = queryRequestApi("/platform/workout/getRealTimeData", headerMap, requestData, responselistener);

            if (errorCode == 1) {
                listener.onResponse(603, null, null);
            } else if (errorCode == 2) {
                listener.onResponse(602, null, null);
            } else if (errorCode == 3) {
                listener.onResponse(607, null, null);
            }
        }
    }

    /**
     * Request a RealTimeDataInfo information.
     *
     * @param listener     RealTimeDataInfoRequestListener
     */
    public void requestRealTimeDataInfo(int sortType, String exerciseType, GregorianCalendar startTime, GregorianCalendar endTime, RealTimeDataInfoRequestListener listener) {
        requestRealTimeDataInfo(sortType, exerciseType, null, startTime, endTime, listener);
    }

    /**
     * Request a RealTimeDataInfo information.
     *
     * @param listener         RealTimeDataInfoRequestListener
     */
    public void requestRealTimeDataInfo(int sortType, String exerciseType, GregorianCalendar deviceCreateTime, RealTimeDataInfoRequestListener listener) {
        requestRealTimeDataInfo(sortType, exerciseType, deviceCreateTime, null, null, listener);
    }

    /**
     * A period must have appId, deviceCreateTime and realTimeDataList. Each item must have
     * dataTypeCode, deviceRealTimeDataPKId, deviceCreateTime and deviceTimeZone. If any of these
     * is missing, getString/getJSONArray throws JSONException, which the caller reports as 603 for
     * the whole response. One bad item fails every period.
     */
    private RealTimeDataSummaryInfo makeRealTimeDataPeriodInfo(int sortType, JSONObject jsonObj) throws JSONException, ParseException {
        String sAppId = jsonObj.getString("appId");
        String sDeviceCreateTime = jsonObj.getString("deviceCreateTime");
        JSONArray jsonRealTimeInforArray = jsonObj.getJSONArray("realTimeDataList");
        RealTimeDataSummaryInfo realTimeDataSummaryInfo = new RealTimeDataSummaryInfo();
        realTimeDataSummaryInfo.setAppId(sAppId);
        realTimeDataSummaryInfo.setCreateTime(Util.convertStringDateToGregorianCalendar(sDeviceCreateTime));
        ArrayList<RealTimeDataInfo> realTimeDataInfoList = new ArrayList<>();

        for (int i = 0; i < jsonRealTimeInforArray.length(); i++) {
            JSONObject realTimeJsonObject = jsonRealTimeInforArray.getJSONObject(i);

            String sDataTypeCode = realTimeJsonObject.getString("dataTypeCode");
            String sDeviceRealTimeDataPKId = realTimeJsonObject.getString("deviceRealTimeDataPKId");

            String sSpeedUnit;
            // isNull is true both for a missing key and for a JSON null, so either one leaves the
            // matching field unset below. getString also turns a JSON number into text, which
            // Float.valueOf then parses.
            if (realTimeJsonObject.isNull("speedUnit")) {
                sSpeedUnit = null;
            } else {
                sSpeedUnit = realTimeJsonObject.getString("speedUnit");
            }

            String sSpeedPerHour;
            if (realTimeJsonObject.isNull("speedPerHour")) {
                sSpeedPerHour = null;
            } else {
                sSpeedPerHour = realTimeJsonObject.getString("speedPerHour");
            }

            String sHeartRateDataPerMin;
            if (realTimeJsonObject.isNull("heartRateDataPerMin")) {
                sHeartRateDataPerMin = null;
            } else {
                sHeartRateDataPerMin = realTimeJsonObject.getString("heartRateDataPerMin");
            }

            String sCalorieBurnPerMin;
            if (realTimeJsonObject.isNull("calorieBurnPerMin")) {
                sCalorieBurnPerMin = null;
            } else {
                sCalorieBurnPerMin = realTimeJsonObject.getString("calorieBurnPerMin");
            }

            String sCadenceRatePerMin;
            if (realTimeJsonObject.isNull("cadenceRatePerMin")) {
                sCadenceRatePerMin = null;
            } else {
                sCadenceRatePerMin = realTimeJsonObject.getString("cadenceRatePerMin");
            }

            String sIncline;
            if (realTimeJsonObject.isNull("incline")) {
                sIncline = null;
            } else {
                sIncline = realTimeJsonObject.getString("incline");
            }

            String sStride;
            if (realTimeJsonObject.isNull("stride")) {
                sStride = null;
            } else {
                sStride = realTimeJsonObject.getString("stride");
            }

            String sResistance;
            if (realTimeJsonObject.isNull("resistance")) {
                sResistance = null;
            } else {
                sResistance = realTimeJsonObject.getString("resistance");
            }

            String sPowerWatt;
            if (realTimeJsonObject.isNull("powerWatt")) {
                sPowerWatt = null;
            } else {
                sPowerWatt = realTimeJsonObject.getString("powerWatt");
            }

            String sMetabolicEquivalentTask;
            if (realTimeJsonObject.isNull("metabolicEquivalentTask")) {
                sMetabolicEquivalentTask = null;
            } else {
                sMetabolicEquivalentTask = realTimeJsonObject.getString("metabolicEquivalentTask");
            }

            String sAccessaryId;
            if (realTimeJsonObject.isNull("accessaryId")) {
                sAccessaryId = null;
            } else {
                sAccessaryId = realTimeJsonObject.getString("accessaryId");
            }

            String deviceCreateTime = realTimeJsonObject.getString("deviceCreateTime");

            String sDeviceTimeZone = realTimeJsonObject.getString("deviceTimeZone");
            String sDeviceDaylightSaving;
            if (realTimeJsonObject.isNull("deviceDaylightSaving")) {
                sDeviceDaylightSaving = null;
            } else {
                sDeviceDaylightSaving = realTimeJsonObject.getString("deviceDaylightSaving");
            }

            String sLastHeartBeatTime;
            if (realTimeJsonObject.isNull("lastHeartBeatTime")) {
                sLastHeartBeatTime = null;
            } else {
                sLastHeartBeatTime = realTimeJsonObject.getString("lastHeartBeatTime");
            }

            String sSampleTime;
            if (realTimeJsonObject.isNull("sampleTime")) {
                sSampleTime = null;
            } else {
                sSampleTime = realTimeJsonObject.getString("sampleTime");
            }

            String sHdid;
            if (realTimeJsonObject.isNull("hdid")) {
                sHdid = null;
            } else {
                sHdid = realTimeJsonObject.getString("hdid");
            }

            RealTimeDataInfo realTimeDataInfo = new RealTimeDataInfo();
            realTimeDataInfo.setExerciseType(sDataTypeCode);
            // The id must be a decimal long. Any text that is not numeric throws
            // NumberFormatException, which the caller reports as 606. The same applies to every
            // Float.valueOf below.
            realTimeDataInfo.setRealTimeDataPKId(Long.valueOf(sDeviceRealTimeDataPKId));
            if (sSpeedUnit != null) realTimeDataInfo.setSpeedUnit(sSpeedUnit);
            if (sSpeedPerHour != null)
                realTimeDataInfo.setSpeedPerHour(Float.valueOf(sSpeedPerHour));
            if (sHeartRateDataPerMin != null)
                realTimeDataInfo.heartRate = Float.valueOf(sHeartRateDataPerMin);
            if (sCalorieBurnPerMin != null)
                realTimeDataInfo.setCalorieBurnPerMin(Float.valueOf(sCalorieBurnPerMin));
            if (sCadenceRatePerMin != null)
                realTimeDataInfo.setCadenceRatePerMin(Float.valueOf(sCadenceRatePerMin));
            if (sIncline != null) realTimeDataInfo.setIncline(Float.valueOf(sIncline));
            if (sStride != null) realTimeDataInfo.setStride(Float.valueOf(sStride));
            if (sResistance != null) realTimeDataInfo.setResistance(Float.valueOf(sResistance));
            if (sPowerWatt != null) realTimeDataInfo.setPowerWatt(Float.valueOf(sPowerWatt));
            if (sMetabolicEquivalentTask != null)
                realTimeDataInfo.setMetabolicEquivalentTask(Float.valueOf(sMetabolicEquivalentTask));
            if (sAccessaryId != null) realTimeDataInfo.deviceId = sAccessaryId;
            realTimeDataInfo.setCreateTime(Util.convertStringDateToGregorianCalendar(deviceCreateTime));
            // The device time zone text is converted to a local zone value rather than stored as
            // sent.
            realTimeDataInfo.setTimeZone(Util.convertTimeZoneToLocal(sDeviceTimeZone));

            if (sDeviceDaylightSaving != null)
                realTimeDataInfo.daylightSaving = sDeviceDaylightSaving;

            if (sLastHeartBeatTime != null)
                realTimeDataInfo
                    .setLastHeartBeatTime(Util.convertStringDateToGregorianCalendar(sLastHeartBeatTime));

            if (sSampleTime != null)
                realTimeDataInfo.setSampleTime(Util.convertStringDateToGregorianCalendar(sSampleTime));

            if (sHdid != null) realTimeDataInfo.hdid = sHdid;

            realTimeDataInfoList.add(realTimeDataInfo);
        }

        final Comparator<RealTimeDataInfo> comparator = new Comparator<RealTimeDataInfo>() {

            private final Collator collator = Collator.getInstance();

            @Override
            public int compare(RealTimeDataInfo object1, RealTimeDataInfo object2) {
                return collator.compare(Util.convertGregorianCalendarToString(object1.getCreateTime(), "yyyyMMddHHmmssSSS"), Util.convertGregorianCalendarToString(object2.getCreateTime(), "yyyyMMddHHmmssSSS"));
            }
        };
        // Items inside a period are ordered with the same rule and the same sortType as the
        // periods themselves.
        Collections.sort(realTimeDataInfoList, comparator);
        // sort type 2 is descending
        if (sortType == 2) {
            Collections.reverse(realTimeDataInfoList);
        }

        realTimeDataSummaryInfo.setRealTimeDataInfoList(realTimeDataInfoList);

        return realTimeDataSummaryInfo;
    }

    public interface DeleteListener {
        void onResponse(int statusCode, String subEvent);
    }

    public interface RealTimeDataInfoRequestListener {
        void onResponse(int statusCode, String subEvent, ArrayList<RealTimeDataSummaryInfo> realTimeDataSummaryInfoArray);
    }
}
