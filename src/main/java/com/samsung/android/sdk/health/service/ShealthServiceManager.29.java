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
 * Every public request method does nothing at all when its listener is null, so no request is
 * sent. Otherwise it reports exactly one result code: 601 when there is no context, 607 when the
 * input is rejected, 605 when the request is cancelled, and 1 on success.
 */
public class ShealthServiceManager {

    private Context mContext;
    private String mAppId;

    private StatisticsWalkInfo mStatisticsWalkInfo;

    /**
     * Receives the result code, an optional sub-event string and the parsed statistics. The
     * statistics are null for every code except a successful, non-empty response.
     */
    public interface MyStatisticsWalkInfoRequestListener {
        void onResponse(int i, String s, StatisticsWalkInfo statisticsWalkInfo);
    }

    public interface UpdateListener {
        /**
         * @param result The result code of the update
         * @param event Additional information in string format
         */
        void onResponse(int result, String event);
    }

    public interface DeleteListener {
        /**
         * @param result The result code of the deletion
         * @param event Additional information in string format
         */
        void onResponse(int result, String event);
    }

    /**
     * Builds one day's water entries from a server object. Fields read with getString are
     * required: a missing one throws JSONException. A non-numeric volume throws
     * NumberFormatException, which this method does not declare.
     */
    private WaterIngestionInfoList makeWaterIntakeInfo(int number, JSONObject jSONObject) throws JSONException, ParseException {
        WaterIngestionInfoList waterIngestionInfoList = new WaterIngestionInfoList();
        String intakeDate = jSONObject.getString("intakeDate");
        String totalIntakeVolumeDay = jSONObject.getString("totalIntakeVolumeDay");
        JSONArray intakeHourArray = jSONObject.getJSONArray("intakeHourList");
        // The day is parsed with the date-only pattern, e.g. "20240131". The per-entry times below
        // use the converter's default pattern.
        waterIngestionInfoList.setIngestionDate(Util.convertStringDateToGregorianCalendar(intakeDate, "yyyyMMdd"));
        waterIngestionInfoList.setTotalIngestionVolumePerDay(Integer.valueOf(totalIntakeVolumeDay));
        ArrayList<WaterIngestionInfo> intakeHourList = new ArrayList<WaterIngestionInfo>();
        for (int i = 0; i < intakeHourArray.length(); i++) {
            JSONObject intakeHourJsonObj = intakeHourArray.getJSONObject(i);
            String intakeTime = intakeHourJsonObj.getString("intakeTime");
            String intakeVolume = intakeHourJsonObj.getString("intakeVolume");
            String intakeVolumeUnit = intakeHourJsonObj.getString("intakeVolumeUnit");
            String comment = null;
            // isNull is true both for a missing key and for a JSON null, so comment, daylight
            // saving and hdid are optional. Without this check, getString would throw on a missing
            // key.
            if(!intakeHourJsonObj.isNull("comment")) {
                comment = intakeHourJsonObj.getString("comment");
            }
            String createTime = intakeHourJsonObj.getString("deviceCreateTime");
            String modifyTime = intakeHourJsonObj.getString("deviceModifyTime");
            String timeZone = intakeHourJsonObj.getString("deviceTimeZone");
            String inputType = intakeHourJsonObj.getString("inputType");
            String appId = intakeHourJsonObj.getString("appId");
            String daylightSaving = null;
            if(!intakeHourJsonObj.isNull("deviceDaylightSaving")) {
                daylightSaving = intakeHourJsonObj.getString("deviceDaylightSaving");
            }
            String hdid = null;
            if(!intakeHourJsonObj.isNull("hdid")) {
                hdid = intakeHourJsonObj.getString("hdid");
            }
            WaterIngestionInfo intakeHourInfo = new WaterIngestionInfo();
            intakeHourInfo.setTime(Util.convertStringDateToGregorianCalendar(intakeTime));
            intakeHourInfo.setAmount(Integer.valueOf(intakeVolume));
            intakeHourInfo.setAmountUnit(intakeVolumeUnit);
            // The setters for optional fields run only when the server supplied a value, so the
            // defaults of a new WaterIngestionInfo are kept otherwise.
            if(comment != null) {
                intakeHourInfo.setComment(comment);
            }
            intakeHourInfo.setCreateTime(Util.convertStringDateToGregorianCalendar(createTime));
            intakeHourInfo.setUpdateTime(Util.convertStringDateToGregorianCalendar(modifyTime));
            intakeHourInfo.setTimeZone(Util.convertTimeZoneToLocal(timeZone));
            intakeHourInfo.setInputSourceType(inputType);
            intakeHourInfo.setAppId(appId);
            if(daylightSaving != null) {
                intakeHourInfo.daylightSaving = daylightSaving;
            }
            if(hdid != null) {
                intakeHourInfo.hdid = hdid;
            }

            intakeHourList.add(intakeHourInfo);
        }
        // Orders entries by their creation time
        Comparator<WaterIngestionInfo> comparator = new Comparator<WaterIngestionInfo>() {
            private final Collator collator = Collator.getInstance();
            public int compare(WaterIngestionInfo first, WaterIngestionInfo second) {
                return this.collator.compare(Util.convertGregorianCalendarToString(first.getCreateTime(), "yyyyMMddHHmmssSSS"), Util.convertGregorianCalendarToString(second.getCreateTime(), "yyyyMMddHHmmssSSS"));
            }
        };
        Collections.sort(intakeHourList, comparator);
        // The list is sorted oldest first. A number of 2 reverses it to newest first, and any
        // other value keeps ascending order.
        if(number == 2) {
            Collections.reverse(intakeHourList);
        }
        waterIngestionInfoList.setWaterIngestionInfoList(intakeHourList);

        return waterIngestionInfoList;
    }

    /**
     * Sends a batch of water entries. Every entry is validated before anything is sent. One null
     * entry or one bad request type, input type or daylight-saving value rejects the whole batch
     * with 607, and no request is made.
     */
    public void updateWaterIngestionInfo(String appId, WaterIngestionInfoList waterIngestionList, ShealthServiceManager.UpdateListener listener) {
        if (listener != null) {
            if (this.mContext == null) {
                listener.onResponse(601, null);
            } else if (waterIngestionList == null) {
                listener.onResponse(607, null);
            } else {
                String inputType = waterIngestionList.getInputSourceType();
                if (this.isInputTypeInvalid(inputType)) {
                    listener.onResponse(607, null);
                } else {
                    HashMap<String, String> ret = this.makeQueryHeader();
                    ArrayList<JsonData> body = new ArrayList<JsonData>();
                    body.add(new JsonData(0, "inputType", inputType, null));
                    // A null appId falls back to this manager's own app id.
                    if (appId != null) {
                        body.add(new JsonData(0, "appId", appId, null));
                    } else {
                        body.add(new JsonData(0, "appId", this.mAppId, null));
                    }

                    ArrayList<ArrayList<JsonData>> tmpBodyList = new ArrayList<ArrayList<JsonData>>();

                    List<WaterIngestionInfo> waterIngestionInfos = waterIngestionList.getWaterIngestionInfoList();
                    // A null or empty entry list is treated as invalid input (607), not as a no-op
                    // success.
                    if (waterIngestionInfos != null && waterIngestionInfos.size() != 0) {

                        String requestType;
                        for (WaterIngestionInfo waterIngestionInfo : waterIngestionInfos) {
                            if (waterIngestionInfo == null) {
                                listener.onResponse(607, null);
                                return;
                            }

                            requestType = waterIngestionInfo.getRequestType();
                            if (this.isRequestTypeInValid(requestType)) {
                                listener.onResponse(607, null);
                                return;
                            }

                            // A null daylight-saving value is allowed. A non-null one must be one
                            // of the two listed codes.
                            if (waterIngestionInfo.daylightSaving != null && this.isInvalidValue(waterIngestionInfo.daylightSaving, new String[]{"280001", "280002"})) {
                                listener.onResponse(607, null);
                                return;
                            }

                            if (this.isInputTypeInvalid(waterIngestionInfo.getInputSourceType())) {
                                listener.onResponse(607, null);
                                return;
                            }

                            ArrayList<JsonData> tmpBody = new ArrayList<JsonData>();

                            // Fields built with the extra name argument are the entry fields this
                            // request sends back from the local entry object.
                            tmpBody.add(new JsonData(0, "requestType", requestType, "requestType", null));
                            tmpBody.add(new JsonData(0, "intakeTime", Util.convertGregorianCalendarToString(waterIngestionInfo.getTime(), "yyyyMMddHHmmssSSS"), null));
                            tmpBody.add(new JsonData(0, "intakeVolume", waterIngestionInfo.amount, null));
                            tmpBody.add(new JsonData(0, "intakeVolumeUnit", waterIngestionInfo.getAmountUnit(), null));
                            if (waterIngestionInfo.getComment() != null) {
                                tmpBody.add(new JsonData(0, "comment", waterIngestionInfo.getComment(), null));
                            }

                            tmpBody.add(new JsonData(0, "devicePKId", waterIngestionInfo.primaryKeyId, "primaryKeyId", null));
                            tmpBody.add(new JsonData(0, "deviceCreateTime", Util.convertGregorianCalendarToString(waterIngestionInfo.getCreateTime(), "yyyyMMddHHmmssSSS"), "createTime", null));
                            tmpBody.add(new JsonData(0, "deviceModifyTime", Util.convertGregorianCalendarToString(waterIngestionInfo.getUpdateTime(), "yyyyMMddHHmmssSSS"), "updateTime", null));
                            tmpBody.add(new JsonData(0, "deviceTimeZone", Util.convertTimeZoneToServer(waterIngestionInfo.getTimeZone()), "timeZone", null));
                            tmpBody.add(new JsonData(0, "deviceDaylightSaving", waterIngestionInfo.daylightSaving, "daylightSaving", null));
                            // Entries without an hdid get a fresh random UUID on every call.
                            // Resending the same unsaved entry therefore produces a different hdid
                            // each time.
                            if (waterIngestionInfo.hdid != null) {
                                tmpBody.add(new JsonData(0, "hdid", waterIngestionInfo.hdid, null));
                            } else {
                                tmpBody.add(new JsonData(0, "hdid", UUID.randomUUID().toString(), null));
                            }

                            tmpBodyList.add(tmpBody);
                        }

                        // Type 1 marks a field whose value is the nested per-entry list, not a
                        // plain string.
                        body.add(new JsonData(1, "waterIntakeList", null, tmpBodyList));
                        this.notificationOfShealth(this.mContext, "meal ingestion");
                        this.queryUpdateApi("/platform/food/setWaterIntakeInfo", ret, body, new ShealthServiceManager.UpdateResponseListener(listener), listener);
                    } else {
                        listener.onResponse(607, null);
                    }
                }
            }
        }
    }

    /**
     * Deletes water entries by their device creation times. The appId is sent as given, with no
     * fallback to mAppId. Each time is formatted to millisecond precision, so it must match the
     * stored creation time down to the millisecond.
     */
    public void deleteWaterIngestionInfo(String appId, List<GregorianCalendar> deviceCreateTime, ShealthServiceManager.DeleteListener listener) {
        if (listener != null) {
            if (this.mContext == null) {
                listener.onResponse(601, null);
            } else if (deviceCreateTime != null && deviceCreateTime.size() != 0) {
                HashMap<String, String> ret = this.makeQueryHeader();
                ArrayList<JsonData> body = new ArrayList<JsonData>();
                body.add(new JsonData(0, "appId", appId, null));

                ArrayList<ArrayList<JsonData>> subBodyList = new ArrayList<ArrayList<JsonData>>();

                for (GregorianCalendar gregorianCalendar : deviceCreateTime) {
                    ArrayList<JsonData> subbody = new ArrayList<JsonData>();
                    subbody.add(new JsonData(0, "deviceCreateTime", Util.convertGregorianCalendarToString(gregorianCalendar, "yyyyMMddHHmmssSSS"), null));
                    subBodyList.add(subbody);
                }

                body.add(new JsonData(1, "waterList", null, subBodyList));
                this.notificationOfShealth(this.mContext, "food");
                this.queryDeleteApi("/platform/food/deleteWaterInfo", ret, body, new ShealthServiceManager.DeleteResponseListener(listener), listener);
            } else {
                listener.onResponse(607, null);
            }
        }
    }

    /**
     * The type must be "world" or "age", otherwise the result is 607. Parse failures are reported
     * as 603 for JSON, 604 for dates, 606 for numbers and 600 for anything else.
     */
    public void requestStatisticsWalkInfo(String type, ShealthServiceManager.MyStatisticsWalkInfoRequestListener listener) {
        if (listener != null) {
            if (this.mContext == null) {
                listener.onResponse(601, null, null);
            } else if (this.isInvalidValue(type, new String[]{"world", "age"})) {
                listener.onResponse(607, null, null);
            } else {
                IOnResponseListener responselistener = new IOnResponseListener() {
                    public void onExceptionReceived(long requestId, int privateId, NetException ex, Object tag, Object ReRequest) {
                        String subEvent = ShealthServiceManager.this.exceptionReceived(ex, tag, ReRequest);
                        // A missing exception object is reported as the generic 600. Otherwise the
                        // HTTP status code from the exception is passed through.
                        listener.onResponse(Util.isNull(ex) ? 600 : ex.getHttpResCode(), subEvent, null);
                    }

                    public void onRequestCancelled(long requestId, int privateId, Object tag, Object ReRequest) {
                        listener.onResponse(605, null, null);
                    }

                    public void onResponseReceived(long requestId, int privateid, Object receivedData, Object tag) {
                        // A null response or an empty JSON object still counts as success (1), but
                        // with null statistics. Callers must handle a null info object together
                        // with code 1.
                        if (receivedData != null && !"{}".equals(receivedData)) {
                            try {
                                // A response that is not a String fails this cast. That failure is
                                // caught by the last handler and reported as 600.
                                String receivedDataStr = (String) receivedData;

                                Log.info("ShealthServiceManager", receivedDataStr);
                                JSONObject jsonObj = new JSONObject(receivedDataStr);
                                String createTime = jsonObj.getString("createTime");
                                String ageRange = jsonObj.getString("ageRange");
                                String step = jsonObj.getString("step");
                                String distance = jsonObj.getString("distance");
                                String calorie = jsonObj.getString("calorie");
                                String ranking = jsonObj.getString("ranking");
                                String percentile = jsonObj.getString("percentile");
                                String totalUserNum = jsonObj.getString("totalUserNum");
                                String avgStep = jsonObj.getString("avgStep");
                                String bestStep = jsonObj.getString("bestStep");
                                StatisticsWalkInfo responseInfo = new StatisticsWalkInfo();
                                responseInfo.setCreateTime(Util.convertStringDateToGregorianCalendar(createTime));
                                responseInfo.setAgeRange(ageRange);
                                responseInfo.setStep(Integer.valueOf(step));
                                responseInfo.setDistanceMeter(Float.valueOf(distance));
                                responseInfo.setCalorie(Float.valueOf(calorie));
                                responseInfo.setRanking(Integer.valueOf(ranking));
                                responseInfo.setPercentile(Float.valueOf(percentile));
                                responseInfo.setTotalUserCount(Integer.valueOf(totalUserNum));
                                responseInfo.setMeanStep(Float.valueOf(avgStep));
                                responseInfo.setMaximumStep(Integer.valueOf(bestStep));
                                // The parsed result is kept on the manager as well as being passed
                                // to the listener.
                                ShealthServiceManager.this.mStatisticsWalkInfo = responseInfo;
                                listener.onResponse(1, null, mStatisticsWalkInfo);
                            } catch (JSONException e1) {
                                Log.error("ShealthServiceManager", "" + Util.convertErrString(e1));
                                listener.onResponse(603, null, null);
                            } catch (ParseException e2) {
                                Log.error("ShealthServiceManager", "" + Util.convertErrString(e2));
                                listener.onResponse(604, null, null);
                            } catch (NumberFormatException e3) {
                                Log.error("ShealthServiceManager", "" + Util.convertErrString(e3));
                                listener.onResponse(606, null, null);
                            } catch (Exception e4) {
                                Log.error("ShealthServiceManager", "" + Util.convertErrString(e4));
                                listener.onResponse(600, null, null);
                            }
                        } else {
                            listener.onResponse(1, null, null);
                        }
                    }
                };
                HashMap<String, String> ret = this.makeQueryHeader();
                ArrayList<JsonData> body = new ArrayList<JsonData>();
                body.add(new JsonData(0, "type", type, null));
                this.notificationOfShealth(this.mContext, "pedometer statistics");
                // A non-zero return means the request was not sent. In that case the listener is
                // called here and not through responselistener. A return of 0, or any value other
                // than 1, 2 or 3, gets no callback here, so only responselistener reports it.
                int result = this.queryRequestApi("/platform/reporting/getPersonalPedometerStats", ret, body, responselistener);
                if (result == 1) {
                    listener.onResponse(603, null, null);
                } else if (result == 2) {
                    listener.onResponse(602, null, null);
                } else if (result == 3) {
                    listener.onResponse(607, null, null);
                }

            }
        }
    }

    /**
     * Adapts network callbacks to DeleteListener. A received response always reports 1 after
     * successReceived, whatever its content.
     */
    private class DeleteResponseListener implements IOnResponseListener {

        ShealthServiceManager.DeleteListener listener;

        DeleteResponseListener(ShealthServiceManager.DeleteListener listener) {
            this.listener = listener;
        }

        @Override
        public void onExceptionReceived(long requestId, int privateId, NetException ex, Object tag, Object reRequest) {
            String subEvent = ShealthServiceManager.this.exceptionReceived(ex, tag, reRequest);
            listener.onResponse(Util.isNull(ex) ? 600 : ex.getHttpResCode(), subEvent);
        }

        @Override
        public void onRequestCancelled(long requestId, int privateId, Object tag, Object reRequest) {
            listener.onResponse(605, null);
        }

        @Override
        public void onResponseReceived(long requestId, int privateId, Object response, Object tag) {
            ShealthServiceManager.this.successReceived(response, tag);
            listener.onResponse(1, null);
        }
    }

    /**
     * Adapts network callbacks to UpdateListener, using the same code mapping as the delete
     * adapter: 600 or the HTTP code on error, 605 on cancel, 1 on any response.
     */
    private class UpdateResponseListener implements IOnResponseListener {

        ShealthServiceManager.UpdateListener listener;

        UpdateResponseListener(ShealthServiceManager.UpdateListener listener) {
            this.listener = listener;
        }

        @Override
        public void onExceptionReceived(long requestId, int privateId, NetException ex, Object tag, Object reRequest) {
            String subEvent = ShealthServiceManager.this.exceptionReceived(ex, tag, reRequest);
            listener.onResponse(Util.isNull(ex) ? 600 : ex.getHttpResCode(), subEvent);
        }

        @Override
        public void onRequestCancelled(long requestId, int privateId, Object tag, Object reRequest) {
            listener.onResponse(605, null);
        }

        @Override
        public void onResponseReceived(long requestId, int privateId, Object response, Object tag) {
            ShealthServiceManager.this.successReceived(response, tag);
            listener.onResponse(1, null);
        }
    }

}
