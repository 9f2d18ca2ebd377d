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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShealthServiceManager {

    private Context mContext;

    private ArrayList<DailyWalkSummaryInfo> arrayDailyWalkSummaryInfo;
    
    /**
     * Builds FirstbeatResultInfo entries from a JSON array and sorts them by create time,
     * ascending, or descending when sortType is 2. A null array returns null rather than an empty
     * list. A missing required key throws JSONException, and a non-numeric id or value throws
     * NumberFormatException.
     */
    private ArrayList<FirstbeatResultInfo> makeLocalWorkOutfirstBeatResult(int sortType, JSONArray firstBeatJSONArray)
            throws JSONException, ParseException {

        ArrayList<FirstbeatResultInfo> firstBeatResultList = null;

        if (!Util.isNull(firstBeatJSONArray)) {
            firstBeatResultList = new ArrayList<>();

            for (int i = 0; i < firstBeatJSONArray.length(); i++) {
                JSONObject jsonObject = firstBeatJSONArray.getJSONObject(i);

                String inputType = jsonObject.getString("inputType");
                String firstBeatPKId = jsonObject.getString("deviceFirstBeatPKId");
                String pkId = jsonObject.getString("deviceLogPKId");

                // Optional fields read as null when absent or JSON null, and their setters are
                // then skipped so the object keeps its defaults.
                String endTime;
                if(jsonObject.isNull("endTime"))
                {
                    endTime = null;
                }
                else
                {
                    endTime = jsonObject.getString("endTime");
                }

                String distance;
                if(jsonObject.isNull("distance"))
                {
                    distance = null;
                }
                else
                {
                    distance = jsonObject.getString("distance");
                }

                String trainingLoadPeak;
                if(jsonObject.isNull("trainingLoadPeak"))
                {
                    trainingLoadPeak = null;
                }
                else
                {
                    trainingLoadPeak = jsonObject.getString("trainingLoadPeak");
                }

                String maximalMet;
                if(jsonObject.isNull("maximalMet"))
                {
                    maximalMet = null;
                }
                else
                {
                    maximalMet = jsonObject.getString("maximalMet");
                }

                String resourceRecovery;
                if(jsonObject.isNull("resourceRecovery"))
                {
                    resourceRecovery = null;
                }
                else
                {
                    resourceRecovery = jsonObject.getString("resourceRecovery");
                }

                // These keys are required, and any missing one aborts the whole array.
                String createTime = jsonObject.getString("deviceCreateTime");
                String modifyTime = jsonObject.getString("deviceModifyTime");
                String timeZone = jsonObject.getString("deviceTimeZone");

                String s;
                if(jsonObject.isNull("deviceDaylightSaving"))
                {
                    s = null;
                }
                else
                {
                    s = jsonObject.getString("deviceDaylightSaving");
                }


                FirstbeatResultInfo firstBeatResultInfo = new FirstbeatResultInfo();
                firstBeatResultInfo.setInputSourceType(inputType);
                firstBeatResultInfo.setFirstbeatPKId(Long.valueOf(firstBeatPKId));
                firstBeatResultInfo.setPrimaryKeyId(Long.valueOf(pkId));
                if(endTime != null)
                    firstBeatResultInfo.setEndTime(Util.convertStringDateToGregorianCalendar(endTime));
                if(distance != null)
                    firstBeatResultInfo.setDistanceMeter(Float.valueOf(distance));
                if(trainingLoadPeak != null)
                    firstBeatResultInfo.setTrainingLoadPeak(Integer.valueOf(trainingLoadPeak));
                if(maximalMet != null)
                    firstBeatResultInfo.setMaximalMetabolicEquivalent(Float.valueOf(maximalMet));
                if(resourceRecovery != null)
                    firstBeatResultInfo.setResourceRecovery(Integer.valueOf(resourceRecovery));

                firstBeatResultInfo.setCreateTime(Util.convertStringDateToGregorianCalendar(createTime));
                firstBeatResultInfo.setUpdateTime(Util.convertStringDateToGregorianCalendar(modifyTime));
                firstBeatResultInfo.setTimeZone(Util.convertTimeZoneToLocal(timeZone));
                // When the value is absent, the object keeps its own default.
                if(s != null)
                    firstBeatResultInfo.daylightSaving = s;

                firstBeatResultList.add(firstBeatResultInfo);
            }
            
            Comparator<FirstbeatResultInfo> comparatorDevice = new Comparator<FirstbeatResultInfo>() {
                private final Collator collator = Collator.getInstance();

                @Override
                public int compare(FirstbeatResultInfo arg0, FirstbeatResultInfo arg1) {
                    // The fixed-width, all-digit "yyyyMMddHHmmssSSS" form makes text order the
                    // same as time order, down to the millisecond. Collections.sort is stable, so
                    // entries with equal create times keep their input order.
                    return collator.compare(Util.convertGregorianCalendarToString(arg0.getCreateTime(), "yyyyMMddHHmmssSSS"), Util.convertGregorianCalendarToString(arg1.getCreateTime(), "yyyyMMddHHmmssSSS"));
                }
            };

            Collections.sort(firstBeatResultList, comparatorDevice);

            // sort type 2 is descending
            if (sortType == 2) {
                Collections.reverse(firstBeatResultList);
            }
        }

        return firstBeatResultList;
    }

    /**
     * Gets a status code, an optional reason from the exception handler, and the walk list. The
     * list is null on every failure and on an empty payload.
     */
    public static interface WalkInfoRequestListener {
        void onResponse(int requestId, String reason,
                        ArrayList<DailyWalkSummaryInfo> walkInfoList);
    }

    /**
     * Fetches daily walk summaries between the two dates in pages of 10 and reports them once,
     * after the last page. Results arrive through the listener, and only the failure codes below
     * 601, 607 and the queryRequestApi errors come back before the request is sent.
     */
    public void requestWalkInfo(final int sortType,
                                final GregorianCalendar startDate, final GregorianCalendar endDate,
                                final WalkInfoRequestListener listener) {

        // Without a listener there is nowhere to report, so nothing is sent.
        if (listener == null) {
            return;
        }

        if (mContext == null) {
            listener.onResponse(601, null, null);
            return;
        }

        // parameter check
        if (isSortTypeInValid(sortType)) {

            listener.onResponse(607, null, null);

            return;
        }

        IOnResponseListener responselistener = new IOnResponseListener() {

            @Override
            public void onExceptionReceived(long reqId, int responseCode, NetException exception, Object extra1, Object extra2) {
                String subEvent = null;

                subEvent = exceptionReceived(exception, extra1, extra2);

                // Without an exception object there is no HTTP status to report, so 600 stands in
                // as the generic code.
                listener.onResponse(Util.isNull(exception) ? 600 : exception.getHttpResCode(),
                        subEvent,
                        null);
            }

            @Override
            public void onRequestCancelled(long reqId, int responseCode, Object extra1, Object extra2) {
                // A cancelled request reports 605 and stops the page chain.
                listener.onResponse(605, null, null);
            }

            @Override
            public void onResponseReceived(long reqId, int responseCode, Object extra1, Object extra2) {
                // A null payload or the literal "{}" counts as success with a null list, not an
                // empty one.
                if (extra1 != null && !"{}".equals(extra1)) {
                    try {
                        String receivedData = (String) extra1;
                        Log.info("ShealthServiceManager", receivedData);

                        int totalCount;
                        int receivedCount;
                        JSONObject recceivedJsonObj= new JSONObject(receivedData);

                        ArrayList<DailyWalkSummaryInfo> responseInfoList = new ArrayList<>();
                        totalCount = recceivedJsonObj.getInt("totalCount");
                        receivedCount = recceivedJsonObj.getInt("receivedCount");
                        if(Log.showLog) Log.debug("ShealthServiceManager", "Total: " + totalCount + " Received: " + receivedCount);

                        JSONArray jsonArray;

                        if(recceivedJsonObj.isNull("walkingDailyList"))
                        {
                            jsonArray = null;
                        }
                        else
                        {
                            jsonArray = recceivedJsonObj.getJSONArray("walkingDailyList");
                        }

                        int jsonArrayLength = 0;
                        if(jsonArray != null)
                        {
                            jsonArrayLength = jsonArray.length();
                        }
                        // An empty or null walkingDailyList ends the chain with success and
                        // whatever has been gathered so far. On the first page that is an empty
                        // list.
                        if (jsonArrayLength > 0) {
                            for (int i = 0; i < jsonArrayLength; i++) {
                                JSONObject singleJsonObject = jsonArray.getJSONObject(i);
                                DailyWalkSummaryInfo responseInfo = makeWalkDailyInfo(sortType, singleJsonObject);
                                responseInfoList.add(responseInfo);
                            }

                            Comparator<DailyWalkSummaryInfo> comparator = new Comparator<DailyWalkSummaryInfo>() {
                                private final Collator collator = Collator.getInstance();

                                @Override
                                public int compare(DailyWalkSummaryInfo arg0, DailyWalkSummaryInfo arg1) {
                                    return collator.compare(Util.convertGregorianCalendarToString(arg0.getCreateTime(), "yyyyMMddHHmmssSSS"), Util.convertGregorianCalendarToString(arg1.getCreateTime(), "yyyyMMddHHmmssSSS"));
                                }
                            };

                            Collections.sort(responseInfoList, comparator);

                            if (sortType == 2) {
                                Collections.reverse(responseInfoList);
                            }

                            // The shared field gathers results across the whole page chain. Only
                            // requestWalkInfo clears it, so a second call made while pages are
                            // still arriving empties the list both chains append to.
                            arrayDailyWalkSummaryInfo.addAll(responseInfoList);

                            // more pages left: continue after the first 10 entries
                            if(totalCount > receivedCount)
                            {
                                // The first request sent no offset and a limit of 10, so the
                                // second page starts at offset 10. This value must follow the
                                // limit sent in the first body.
                                requestPagedWalkInfo(sortType, startDate, endDate, 10, listener);
                            }
                            else
                            {
                                listener.onResponse(1, null, arrayDailyWalkSummaryInfo);
                            }
                        } else {
                            listener.onResponse(1, null, arrayDailyWalkSummaryInfo);
                        }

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
                } else {
                    listener.onResponse(1, null, null);
                }
            }
        };

        // Reset the accumulator before the first page so results from an earlier call do not carry
        // over.
        if(arrayDailyWalkSummaryInfo != null)
            arrayDailyWalkSummaryInfo.clear();
        else
            arrayDailyWalkSummaryInfo = new ArrayList<>();

        HashMap<String, String> header = makeQueryHeader();

        ArrayList<JsonData> body = new ArrayList<>();
        body.add(new JsonData(0, "startDate", Util.convertGregorianCalendarToString(startDate), null));
        body.add(new JsonData(0, "endDate", Util.convertGregorianCalendarToString(endDate), null));
        body.add(new JsonData(0, "limit", 10, null));

        // Only the first page sends this notification; follow-up pages skip it.
        notificationOfShealth(mContext, "exercise");

        // Results 1, 2 and 3 mean the request was not sent and are mapped to listener codes. Any
        // other value means the answer will come through responselistener.
        int result = queryRequestApi("/platform/workout/getWalkingInfo", header, body, responselistener);

        if (result == 1) {
            listener.onResponse(603, null, null);
        } else if (result == 2) {
            listener.onResponse(602, null, null);
        } else if (result == 3) {
            listener.onResponse(607, null, null);
        }
    }

    /**
     * Fetches one later page at the given offset from inside the previous page's callback.
     * Chaining continues until the running count reaches totalCount or a page comes back empty.
     */
    private void requestPagedWalkInfo(final int sortType,
                                      final GregorianCalendar startDate, final GregorianCalendar endDate,
                                      final int offset,
                                      final WalkInfoRequestListener listener) {
        ArrayList<DailyWalkSummaryInfo> responseInfoList = new ArrayList<>();
        // The same checks as the first request run again, because each page is a separate call.
        if (listener == null) {
            return;
        }

        if (mContext == null) {
            listener.onResponse(601, null, null);
            return;
        }

        // parameter check
        if (isSortTypeInValid(sortType)) {
            listener.onResponse(607, null, null);
            return;
        }

        IOnResponseListener responselistener = new IOnResponseListener() {

            @Override
            public void onExceptionReceived(long reqId, int responseCode, NetException exception, Object extra1, Object extra2) {
                String subEvent = null;

                subEvent = exceptionReceived(exception, extra1, extra2);

                listener.onResponse(Util.isNull(exception) ? 600 : exception.getHttpResCode(),
                        subEvent,
                        null);
            }

            @Override
            public void onRequestCancelled(long reqId, int responseCode, Object extra1, Object extra2) {
                listener.onResponse(605, null, null);
            }

            @Override
            public void onResponseReceived(long reqId, int responseCode, Object extra1, Object extra2) {
                if (extra1 != null && !"{}".equals(extra1)) {
                    try {
                        String receivedData = (String) extra1;
                        Log.info("ShealthServiceManager", receivedData);

                        int totalCount;
                        int receivedCount;
                        JSONObject recceivedJsonObj= new JSONObject(receivedData);

                        ArrayList<DailyWalkSummaryInfo> responseInfoList = new ArrayList<>();
                        totalCount = recceivedJsonObj.getInt("totalCount");
                        // Adding the request offset turns the page count into a running total. For
                        // example, with totalCount 25: the first page gets 10, this page at offset
                        // 10 gets 10, giving 20, so the next offset is 20; a final page of 5 gives
                        // 25 and ends the chain.
                        receivedCount = recceivedJsonObj.getInt("receivedCount") + offset;
                        if(Log.showLog) Log.debug("ShealthServiceManager", "Total: " + totalCount + " Received: " + receivedCount);

                        JSONArray jsonArray;

                        if(recceivedJsonObj.isNull("walkingDailyList"))
                        {
                            jsonArray = null;
                        }
                        else
                        {
                            jsonArray = recceivedJsonObj.getJSONArray("walkingDailyList");
                        }

                        int jsonArrayLength = 0;
                        if(jsonArray != null)
                        {
                            jsonArrayLength = jsonArray.length();
                        }
                        if (jsonArrayLength > 0) {
                            for (int i = 0; i < jsonArrayLength; i++) {
                                JSONObject singleJsonObject = jsonArray.getJSONObject(i);
                                DailyWalkSummaryInfo responseInfo = makeWalkDailyInfo(sortType, singleJsonObject);
                                responseInfoList.add(responseInfo);
                            }

                            Comparator<DailyWalkSummaryInfo> comparator = new Comparator<DailyWalkSummaryInfo>() {
                                private final Collator collator = Collator.getInstance();

                                @Override
                                public int compare(DailyWalkSummaryInfo arg0, DailyWalkSummaryInfo arg1) {
                                    return collator.compare(Util.convertGregorianCalendarToString(arg0.getCreateTime(), "yyyyMMddHHmmssSSS"), Util.convertGregorianCalendarToString(arg1.getCreateTime(), "yyyyMMddHHmmssSSS"));
                                }
                            };

                            Collections.sort(responseInfoList, comparator);

                            if (sortType == 2) {
                                Collections.reverse(responseInfoList);
                            }

                            if(Log.showLog) Log.debug("ShealthServiceManager", "The before size = " + arrayDailyWalkSummaryInfo.size());

                            // No clearing happens here: this page is appended after the entries
                            // from all earlier pages.
                            arrayDailyWalkSummaryInfo.addAll(responseInfoList);

                            if(Log.showLog) Log.debug("ShealthServiceManager", "The incresed size = " + arrayDailyWalkSummaryInfo.size());
                            
                            // The next page starts right after everything received so far. Each
                            // page is sorted on its own before being appended, so the combined
                            // list is not re-sorted across page boundaries.
                            if(totalCount > receivedCount)
                            {
                                requestPagedWalkInfo(sortType, startDate, endDate, receivedCount, listener);
                            }
                            else
                            {
                                listener.onResponse(1, null, arrayDailyWalkSummaryInfo);
                            }

                        } else {
                            listener.onResponse(1, null, arrayDailyWalkSummaryInfo);
                        }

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
                } else {
                    listener.onResponse(1, null, null);
                }
            }
        };

        HashMap<String, String> header = makeQueryHeader();

        ArrayList<JsonData> body = new ArrayList<>();
        body.add(new JsonData(0, "startDate", Util.convertGregorianCalendarToString(startDate), null));
        body.add(new JsonData(0, "endDate", Util.convertGregorianCalendarToString(endDate), null));
        // Later pages send an offset, while the first page only sends the limit.
        body.add(new JsonData(0, "offset", offset, null));
        body.add(new JsonData(0, "limit", 10, null));

        int result = queryRequestApi("/platform/workout/getWalkingInfo", header, body, responselistener);

        if (result == 1) {
            listener.onResponse(603, null, null);
        } else if (result == 2) {
            listener.onResponse(602, null, null);
        } else if (result == 3) {
            listener.onResponse(607, null, null);
        }
    }
}
