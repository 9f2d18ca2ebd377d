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
    private ArrayList<ExerciseActivitySummaryInfo> arrayExerciseActivitySummaryInfo;

    public interface ExerciseActivityInfoRequestListener {
        void onResponse(int resultCode, String subEvent, ArrayList<ExerciseActivitySummaryInfo> infoList);
    }

    /**
     * Fetches exercise activity in pages of 10 and calls itself for each further page. Each page
     * is appended to arrayExerciseActivitySummaryInfo, and the final callback passes that same
     * list. A null listener makes the call do nothing.
     */
    public void requestPagedExerciseActivityInfo(final int sortType, final GregorianCalendar startDate, final GregorianCalendar endDate, final int offset, final ExerciseActivityInfoRequestListener listener) {
        if (listener != null) {
            if (mContext == null) {
                listener.onResponse(601, null, null);
            } else if (isSortTypeInValid(sortType)) {
                listener.onResponse(607, null, null);
            } else {
                IOnResponseListener responselistener = new IOnResponseListener() {
                    @Override
                    public void onResponseReceived(long requestId, int code, Object receivedData, Object arg1) {
                        // A null or "{}" reply counts as success with no data, so the listener
                        // gets code 1 and a null list.
                        if (receivedData != null && !"{}".equals(receivedData)) {
                            try {
                                String receivedDataStr = (String) receivedData;
                                Log.info("ShealthServiceManager", receivedDataStr);
                                JSONObject recceivedJsonObj = new JSONObject(receivedDataStr);
                                int totalCount = 0;
                                int receivedCount = 0;
                                int jsonArrayLength = 0;
                                // isNull covers both a missing key and a JSON null, so
                                // getJSONArray never throws for them here.
                                JSONArray jsonArray = (recceivedJsonObj.isNull("activityPeriodList")) ? null : recceivedJsonObj.getJSONArray("activityPeriodList");
                                if (jsonArray != null) {
                                    totalCount = recceivedJsonObj.getInt("totalCount");
                                    // The server count is relative to this page, so adding the
                                    // offset gives the absolute position. With offset 10,
                                    // receivedCount 10 and totalCount 25, the next request starts
                                    // at 20.
                                    receivedCount = recceivedJsonObj.getInt("receivedCount") + offset;
                                    jsonArrayLength = jsonArray.length();
                                    if (Log.showLog) {
                                        Log.debug("ShealthServiceManager", "Total: " + totalCount + " Received: " + receivedCount);
                                    }
                                }
                                if (jsonArrayLength > 0) {
                                    ArrayList<ExerciseActivitySummaryInfo> responseInfoList = new ArrayList<>();
                                    ExerciseActivitySummaryInfo responseInfo;
                                    for (int i = 0; i < jsonArrayLength; i++) {
                                        JSONObject singleJsonObject = jsonArray.getJSONObject(i);
                                        responseInfo = makeActivityPeriodInfo(sortType, singleJsonObject);
                                        responseInfoList.add(responseInfo);
                                    }

                                    Comparator<ExerciseActivitySummaryInfo> comparator = new Comparator<ExerciseActivitySummaryInfo>() {
                                        private final Collator collator = Collator.getInstance();

                                        @Override
                                        public int compare(ExerciseActivitySummaryInfo first, ExerciseActivitySummaryInfo second) {
                                            // The zero-padded fixed-width digits make string order
                                            // match time order. Only this page is sorted; pages
                                            // are not merged or re-sorted together.
                                            return collator.compare(Util.convertGregorianCalendarToString(first.getCreateTime(), "yyyyMMddHHmmssSSS"),
                                                    Util.convertGregorianCalendarToString(second.getCreateTime(), "yyyyMMddHHmmssSSS"));
                                        }
                                    };

                                    Collections.sort(responseInfoList, comparator);
                                    // Sorted ascending by creation time; sort type 2 wants the reverse order
                                    if (sortType == 2) {
                                        Collections.reverse(responseInfoList);
                                    }

                                    arrayExerciseActivitySummaryInfo.addAll(responseInfoList);
                                    // The recursive request reuses this same listener, so only the
                                    // last page reports success.
                                    if (totalCount > receivedCount) { // Request thru recursive call
                                        requestPagedExerciseActivityInfo(sortType, startDate, endDate, receivedCount, listener);
                                    } else {
                                        listener.onResponse(1, null, arrayExerciseActivitySummaryInfo);
                                    }
                                }
                            } catch (JSONException e) {
                                // The specific exceptions must be caught before Exception, or they
                                // would be unreachable. Each maps to its own code: 603 for JSON,
                                // 604 for parse, 606 for number format, and 600 for anything else.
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

                    @Override
                    public void onExceptionReceived(long transactionID, int code, NetException exception, Object arg2, Object arg3) {
                        String subEvent = exceptionReceived(exception, arg2, arg3);
                        // With no exception object, the fallback code is 600; otherwise the HTTP
                        // status is passed on.
                        listener.onResponse(Util.isNull(exception) ? 600 : exception.getHttpResCode(), subEvent, null);
                    }

                    @Override
                    public void onRequestCancelled(long requestID, int code, Object arg1, Object arg2) {
                        listener.onResponse(605, null, null);
                    }
                };

                HashMap<String, String> header = makeQueryHeader();
                ArrayList<JsonData> body = new ArrayList<>();
                body.add(new JsonData(0, "startDate", Util.convertGregorianCalendarToString(startDate), null));
                body.add(new JsonData(0, "endDate", Util.convertGregorianCalendarToString(endDate), null));
                body.add(new JsonData(0, "offset", offset, null));
                // This page size of 10 sets the step by which offset advances through the
                // recursion.
                body.add(new JsonData(0, "limit", 10, null));
                int res = queryRequestApi("/platform/workout/getExerciseActivity", header, body, responselistener);
                // Failures from queryRequestApi are reported at once and no callback follows. Code
                // 1 maps to 603, 2 to 602 and 3 to 607; any other value means the request was
                // sent.
                if (res == 1) {
                    listener.onResponse(603, null, null);
                } else if (res == 2) {
                    listener.onResponse(602, null, null);
                } else if (res == 3) {
                    listener.onResponse(607, null, null);
                }
            }
        }
    }
}
