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
 * Sends stress and ECG requests and reports every outcome through a listener code. 1 means
 * success. 600 to 607 mean local failures, and an HTTP code is passed through when the network
 * layer supplies one. arrayElectrocardiogramInfoList holds the last ECG list delivered by a
 * successful parse.
 */
public class ShealthServiceManager {
    private String mAppId;
    private List<ElectrocardiogramInfo> arrayElectrocardiogramInfoList;
    private Context mContext;

    public interface DeleteListener {
        void onResponse(int result, String error);
    }

    public interface UpdateListener {
        void onResponse(int result, String error);
    }

    public interface ElectrocardiogramInfoRequestListener {
        void onResponse(int result, String error, List<ElectrocardiogramInfo> electrocardiogramInfoList);
    }

    /**
     * Maps network outcomes for update calls: 1 after success, the HTTP code or 600 on error, and
     * 605 on cancellation.
     */
    private class UpdateResponseListener implements IOnResponseListener {
        UpdateListener listener;

        UpdateResponseListener(UpdateListener listener) {
            this.listener = listener;
        }

        public void onResponseReceived(long requestId, int privateId, Object receivedData, Object extraData) {
            // successReceived runs before the caller is told, so its effects are in place when
            // onResponse fires.
            successReceived(receivedData, extraData);
            this.listener.onResponse(1, null);
        }

        public void onExceptionReceived(long requestId, int privateId, NetException ex, Object receivedData, Object extraData) {
            String errorCode = exceptionReceived(ex, receivedData, extraData);
            // A null NetException has no HTTP code, so 600 is reported instead.
            this.listener.onResponse(Util.isNull(ex) ? 600 : ex.getHttpResCode(), errorCode);
        }

        public void onRequestCancelled(long requestId, int privateId, Object receivedData, Object extraData) {
            this.listener.onResponse(605, null);
        }
    }

    /**
     * call shealth service for device update stress info
     *
     * @param stressInfo update stressInfo (setter ready)
     * @param listener   response data
     */
    public void updateStressInfo(StressInfo stressInfo, UpdateListener listener) {
        // With a null listener nothing is validated or sent, because there would be no way to
        // report a result.
        if (listener != null) {
            // A missing context is reported as 601 before any input check runs.
            if (this.mContext == null) {
                listener.onResponse(601, null);
                return;
            }

            if (stressInfo == null) {
                listener.onResponse(607, null);
                return;
            }

            String requestTypeValue = stressInfo.getRequestType();
            if (isRequestTypeInValid(requestTypeValue)) {
                listener.onResponse(607, null);
                return;
            }

            String inputTypeValue  = stressInfo.getInputSourceType();
            if (isInputTypeInvalid(inputTypeValue)) {
                listener.onResponse(607, null);
                return;
            }

            // daylightSaving is optional, but a value that isInvalidValue rejects against the two
            // accepted codes fails with 607.
            if (stressInfo.daylightSaving != null) {
                if (isInvalidValue(stressInfo.daylightSaving,"280001", "280002")) {
                    listener.onResponse(607, null);
                    return;
                }
            }

            // The device id is checked even when null. Whether null passes depends on
            // isDeviceTypeInvalid, and accId is only sent when the id is non-null.
            if (isDeviceTypeInvalid(stressInfo.getDeviceId())) {
                listener.onResponse(607, null);
                return;
            }

            HashMap<String, String> header = makeQueryHeader();
            ArrayList<JsonData> body = new ArrayList();

            body.add(new JsonData(0, "requestType", requestTypeValue, "requestType", null));
            body.add(new JsonData(0, "startTime", Util.convertGregorianCalendarToString(stressInfo.getStartTime(), "yyyyMMddHHmmssSSS"), null));
            body.add(new JsonData(0, "endTime", Util.convertGregorianCalendarToString(stressInfo.getEndTime(), "yyyyMMddHHmmssSSS"), null));

            if (stressInfo.score != null) {
                body.add(new JsonData(0, "score", stressInfo.getScore(), null));
            }

            if (stressInfo.getDeviceId() != null) {
                body.add(new JsonData(0, "accId", stressInfo.getDeviceId(), null));
            }

            body.add(new JsonData(0, "inputType", inputTypeValue, null));
            body.add(new JsonData(0, "deviceCreateDate", Util.convertGregorianCalendarToString(stressInfo.getCreateTime(), "yyyyMMddHHmmssSSS"), "createTime", null));
            body.add(new JsonData(0, "deviceModifyDate", Util.convertGregorianCalendarToString(stressInfo.getUpdateTime(), "yyyyMMddHHmmssSSS"), "updateTime", null));
            body.add(new JsonData(0, "deviceTimeZone", Util.convertTimeZoneToServer(stressInfo.getTimeZone()), "timeZone", null));
            body.add(new JsonData(0, "deviceStressPKId", stressInfo.primaryKeyId, "primaryKeyId", null));

            // Falls back to the manager's own app id when the record carries none.
            if (stressInfo.getAppId() != null) {
                body.add(new JsonData(0, "appId", stressInfo.getAppId(), null));
            } else {
                body.add(new JsonData(0, "appId", this.mAppId, null));
            }

            // Unlike score and comment, this field is always added, even when daylightSaving is
            // null.
            body.add(new JsonData(0, "deviceDaylightSaving", stressInfo.daylightSaving, "daylightSaving", null));

            if (stressInfo.comment != null) {
                body.add(new JsonData(0, "comment", stressInfo.comment, null));
            }

            if (stressInfo.hdid != null) {
                body.add(new JsonData(0, "hdid", stressInfo.hdid, null));
            } else {
                // Without an hdid, each call sends a new random UUID, so repeated updates of the
                // same record do not share one.
                body.add(new JsonData(0, "hdid", UUID.randomUUID().toString(), null));
            }

            // The notification goes out before the request is queued, even if the request later
            // fails.
            notificationOfShealth(mContext, "stress");
            queryUpdateApi("/platform/physiology/setStressInfo", header, body, new UpdateResponseListener(listener), listener);
        }
    }

    public void deleteStressInfo(String appId, List<GregorianCalendar> createTimes, DeleteListener listener) {
        deletePhysiologyInfo("/platform/physiology/deleteStressInfo", appId, createTimes, listener);
    }

    /**
     * call shealth service for device electrocardiogram info data
     *
     * @param sortFlag   sort order
     * @param startDate  start day
     * @param endDate    end day
     * @param responseListener response data
     */
    public void requestElectrocardiogramInfo(int sortFlag, GregorianCalendar startDate, GregorianCalendar endDate, final ElectrocardiogramInfoRequestListener responseListener) {
        // With a null listener nothing is validated or sent, because there would be no way to
        // report a result.
        if (responseListener != null) {
            if (this.mContext == null) {
                responseListener.onResponse(601, null, null);
                return;
            }
            if (isSortTypeInValid(sortFlag)) {
                responseListener.onResponse(607, null, null);
                return;
            }

            if (startDate == null || endDate == null) {
                responseListener.onResponse(607, null, null);
                return;
            }
            IOnResponseListener listener = new IOnResponseListener() {
                public void onResponseReceived(long requestId, int privateId, Object receivedData, Object extraData) {
                    ArrayList<ElectrocardiogramInfo> resultArrayList = null;
                    // A null body or a bare "{}" counts as success: the listener gets code 1 with
                    // a null list, not an empty one, and arrayElectrocardiogramInfoList keeps its
                    // previous value.
                    if ((receivedData == null) || ("{}".equals(receivedData))) {
                        responseListener.onResponse(1, null, resultArrayList);
                        return;
                    }

                    try {
                        String responseStr = (String) receivedData;
                        Log.info("ShealthServiceManager", responseStr);
                        JSONObject jsonObj = new JSONObject(responseStr);

                        // a response without "itemCount" holds a single record
                        boolean singleDataResponse = false;
                        if (jsonObj.isNull("itemCount")) {
                            singleDataResponse = true;
                        }
                        ElectrocardiogramInfo ecgInfo;
                        if (singleDataResponse) {
                            ecgInfo = makeElectrocardiogramInfo(jsonObj);
                            resultArrayList = new ArrayList<ElectrocardiogramInfo>();
                            resultArrayList.add(ecgInfo);
                        } else {
                            String inCount = jsonObj.getString("itemCount");

                            // The count is compared as text. An itemCount of "0" leaves
                            // resultArrayList null, so the caller gets code 1 with a null list and
                            // the cached field is cleared to null.
                            if (!("0").equals(inCount)) {
                                resultArrayList = new ArrayList<ElectrocardiogramInfo>();
                                // A non-zero itemCount without an "ecgList" array throws
                                // JSONException and is reported as 603.
                                JSONArray ecgArray = jsonObj.getJSONArray("ecgList");

                                for (int i = 0, len = ecgArray.length(); i < len; ++i) {
                                    JSONObject ecgObject = ecgArray.getJSONObject(i);
                                    ecgInfo = makeElectrocardiogramInfo(ecgObject);
                                    resultArrayList.add(ecgInfo);
                                }

                                // Create times are compared as fixed-width digit strings, so text
                                // order matches time order. For example "...0930000" sorts before
                                // "...1015000". The list is ascending after sorting, and only the
                                // multi-record branch is sorted.
                                Comparator<ElectrocardiogramInfo> dateSort = new Comparator<ElectrocardiogramInfo>() {
                                    private final Collator collator = Collator.getInstance();

                                    public int compare(ElectrocardiogramInfo lhs, ElectrocardiogramInfo rhs) {
                                        String startDateLeft = Util.convertGregorianCalendarToString(lhs.getCreateTime(), "yyyyMMddHHmmssSSS");
                                        String startDateRight = Util.convertGregorianCalendarToString(rhs.getCreateTime(), "yyyyMMddHHmmssSSS");

                                        return this.collator.compare(startDateLeft, startDateRight);
                                    }
                                };
                                Collections.sort(resultArrayList, dateSort);
                                // Only sortFlag 2 reverses the list to newest first. Every other
                                // value that passes isSortTypeInValid stays oldest first.
                                if (sortFlag == 2) {
                                    Collections.reverse(resultArrayList);
                                }
                            }
                        }

                        // Each successful parse overwrites the cached list, possibly with null.
                        // The caller receives this same list instance.
                        ShealthServiceManager.this.arrayElectrocardiogramInfoList = resultArrayList;
                        responseListener.onResponse(1, null, ShealthServiceManager.this.arrayElectrocardiogramInfoList);
                    } catch (JSONException e) {
                        Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                        responseListener.onResponse(603, null, null);
                    } catch (ParseException e) {
                        Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                        responseListener.onResponse(604, null, null);
                    } catch (NumberFormatException e) {
                        Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                        responseListener.onResponse(606, null, null);
                    } catch (Exception e) {
                        Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                        responseListener.onResponse(600, null, null);
                    }
                }

                public void onExceptionReceived(long requestId, int privateId, NetException ex, Object receivedData, Object extraData) {
                    String errorCode = ShealthServiceManager.this.exceptionReceived(ex, receivedData, extraData);
                    // A null NetException has no HTTP code, so 600 is reported instead.
                    responseListener.onResponse(Util.isNull(ex) ? 600 : ex.getHttpResCode(), errorCode, null);
                }

                public void onRequestCancelled(long requestId, int privateId, Object receivedData, Object extraData) {
                    responseListener.onResponse(605, null, null);
                }
            };
            HashMap<String, String> header = makeQueryHeader();
            ArrayList<JsonData> body = new ArrayList();
            // Uses the one-argument formatter, unlike the yyyyMMddHHmmssSSS format used for stress
            // times.
            body.add(new JsonData(0, "startDate", Util.convertGregorianCalendarToString(startDate), null));
            body.add(new JsonData(0, "endDate", Util.convertGregorianCalendarToString(endDate), null));

            notificationOfShealth(mContext,"electrocardiogram");
            int requestApi = queryRequestApi("/platform/bio/getECG", header, body, listener);
            // Return values 1, 2 and 3 are reported at once as 603, 602 and 607. Any other value
            // sends no callback here.
            if (requestApi == 1) {
                responseListener.onResponse(603, null, null);
            } else if (requestApi == 2) {
                responseListener.onResponse(602, null, null);
            } else if (requestApi == 3) {
                responseListener.onResponse(607, null, null);
            }
        }
    }

    /**
     * call shealth service for device electrocardiogram info data
     *
     * @param sortFlag   sort order
     * @param guid       guid sent with the request
     * @param startDate  start day
     * @param endDate    end day
     * @param responseListener response data
     */
    public void requestElectrocardiogramInfo(int sortFlag, String guid, GregorianCalendar startDate, GregorianCalendar endDate, final ElectrocardiogramInfoRequestListener responseListener) {
        // With a null listener nothing is validated or sent, because there would be no way to
        // report a result.
        if (responseListener != null) {
            if (this.mContext == null) {
                responseListener.onResponse(601, null, null);
                return;
            }

            if (isSortTypeInValid(sortFlag)) {
                responseListener.onResponse(607, null, null);
                return;
            }

            if (startDate == null || endDate == null) {
                responseListener.onResponse(607, null, null);
                return;
            }

            IOnResponseListener listener = new IOnResponseListener() {
                public void onResponseReceived(long requestId, int privateId, Object receivedData, Object extraData) {
                    ArrayList<ElectrocardiogramInfo> resultArrayList = null;
                    // A null body or a bare "{}" counts as success: the listener gets code 1 with
                    // a null list, not an empty one, and arrayElectrocardiogramInfoList keeps its
                    // previous value.
                    if ((receivedData == null) || ("{}".equals(receivedData))) {
                        responseListener.onResponse(1, null, resultArrayList);
                        return;
                    }

                    try {
                        String responseStr = (String) receivedData;
                        Log.info("ShealthServiceManager", responseStr);
                        JSONObject jsonObj = new JSONObject(responseStr);

                        // a response without "itemCount" holds a single record
                        boolean singleDataResponse = false;
                        if (jsonObj.isNull("itemCount")) {
                            singleDataResponse = true;
                        }
                        ElectrocardiogramInfo ecgInfo;
                        if (singleDataResponse) {
                            ecgInfo = makeElectrocardiogramInfo(jsonObj);
                            resultArrayList = new ArrayList<ElectrocardiogramInfo>();
                            resultArrayList.add(ecgInfo);
                        } else {
                            String inCount = jsonObj.getString("itemCount");

                            // The count is compared as text. An itemCount of "0" leaves
                            // resultArrayList null, so the caller gets code 1 with a null list and
                            // the cached field is cleared to null.
                            if (!("0").equals(inCount)) {
                                resultArrayList = new ArrayList<ElectrocardiogramInfo>();
                                JSONArray ecgArray = jsonObj.getJSONArray("ecgList");

                                for (int i = 0, len = ecgArray.length(); i < len; ++i) {
                                    JSONObject ecgObject = ecgArray.getJSONObject(i);
                                    ecgInfo = makeElectrocardiogramInfo(ecgObject);
                                    resultArrayList.add(ecgInfo);
                                }

                                // Create times are compared as fixed-width digit strings, so text
                                // order matches time order. For example "...0930000" sorts before
                                // "...1015000". The list is ascending after sorting, and only the
                                // multi-record branch is sorted.
                                Comparator<ElectrocardiogramInfo> dateSort = new Comparator<ElectrocardiogramInfo>() {
                                    private final Collator collator = Collator.getInstance();

                                    public int compare(ElectrocardiogramInfo lhs, ElectrocardiogramInfo rhs) {
                                        String startDateLeft = Util.convertGregorianCalendarToString(lhs.getCreateTime(), "yyyyMMddHHmmssSSS");
                                        String startDateRight = Util.convertGregorianCalendarToString(rhs.getCreateTime(), "yyyyMMddHHmmssSSS");

                                        return this.collator.compare(startDateLeft, startDateRight);
                                    }
                                };
                                Collections.sort(resultArrayList, dateSort);
                                // Only sortFlag 2 reverses the list to newest first. Every other
                                // value that passes isSortTypeInValid stays oldest first.
                                if (sortFlag == 2) {
                                    Collections.reverse(resultArrayList);
                                }
                            }
                        }

                        // Each successful parse overwrites the cached list, possibly with null.
                        // The caller receives this same list instance.
                        ShealthServiceManager.this.arrayElectrocardiogramInfoList = resultArrayList;
                        responseListener.onResponse(1, null, ShealthServiceManager.this.arrayElectrocardiogramInfoList);
                    } catch (JSONException e) {
                        Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                        responseListener.onResponse(603, null, null);
                    } catch (ParseException e) {
                        Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                        responseListener.onResponse(604, null, null);
                    } catch (NumberFormatException e) {
                        Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                        responseListener.onResponse(606, null, null);
                    } catch (Exception e) {
                        Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                        responseListener.onResponse(600, null, null);
                    }
                }

                public void onExceptionReceived(long requestId, int privateId, NetException ex, Object receivedData, Object extraData) {
                    String errorCode = ShealthServiceManager.this.exceptionReceived(ex, receivedData, extraData);
                    // A null NetException has no HTTP code, so 600 is reported instead.
                    responseListener.onResponse(Util.isNull(ex) ? 600 : ex.getHttpResCode(), errorCode, null);
                }

                public void onRequestCancelled(long requestId, int privateId, Object receivedData, Object extraData) {
                    responseListener.onResponse(605, null, null);
                }
            };
            HashMap<String, String> header = makeQueryHeader();
            ArrayList<JsonData> body = new ArrayList();
            body.add(new JsonData(0, "startDate", Util.convertGregorianCalendarToString(startDate), null));
            body.add(new JsonData(0, "endDate", Util.convertGregorianCalendarToString(endDate), null));
            // guid is sent as given, including null. Apart from this field and the endpoint, this
            // overload behaves like the one above.
            body.add(new JsonData(0, "guid", guid, null));

            notificationOfShealth(mContext,"electrocardiogram");
            int requestApi = queryRequestApi("/platform/bio/getECGDummy", header, body, listener);
            // Return values 1, 2 and 3 are reported at once as 603, 602 and 607. Any other value
            // sends no callback here.
            if (requestApi == 1) {
                responseListener.onResponse(603, null, null);
            } else if (requestApi == 2) {
                responseListener.onResponse(602, null, null);
            } else if (requestApi == 3) {
                responseListener.onResponse(607, null, null);
            }
        }
    }

    /**
     * Builds one ECG record. Keys read with getString are required, and a missing one throws
     * JSONException. Keys read behind isNull are optional and become null. Numeric fields throw
     * NumberFormatException when unparsable.
     */
    private ElectrocardiogramInfo makeElectrocardiogramInfo(JSONObject jsonObject) throws JSONException, ParseException {
        String primaryKeyId = jsonObject.getString("deviceBioPKId");
        String accId = jsonObject.getString("accId");

        String maxHeartRate = jsonObject.isNull("maxHeartRate") ? null : jsonObject.getString("maxHeartRate");
        String meanHeartRate = jsonObject.getString("meanHeartRate");
        String minHeartRate = jsonObject.isNull("minHeartRate") ? null : jsonObject.getString("minHeartRate");
        String frequency = jsonObject.getString("samplingFrequency");
        String count = jsonObject.getString("sampleCount");
        String startTime = jsonObject.getString("sampleStartTime");
        String endTime = jsonObject.getString("sampleEndTime");
        String url = jsonObject.isNull("fileURL") ? null : jsonObject.getString("fileURL");
        String createDate = jsonObject.getString("deviceCreateDate");
        String updateDate = jsonObject.getString("deviceModifyDate");
        String timeZone = jsonObject.getString("deviceTimeZone");
        String daylightSaving = jsonObject.isNull("deviceDaylightSaving") ? null : jsonObject.getString("deviceDaylightSaving");
        String uuid = jsonObject.isNull("hdid") ? null : jsonObject.getString("hdid");

        String deviceFilePath = jsonObject.getString("deviceFilePath");
        String mComment = jsonObject.isNull("comment") ? null : jsonObject.getString("comment");
        String guid = jsonObject.isNull("guid") ? null : jsonObject.getString("guid");

        ElectrocardiogramInfo resultInfo = new ElectrocardiogramInfo();
        // deviceBioPKId is required and must fit in a long.
        resultInfo.setPrimaryKeyId(Long.valueOf(Long.parseLong(primaryKeyId)));
        resultInfo.deviceId = accId;

        if (maxHeartRate != null) {
            resultInfo.setMaxHeartRate(Float.valueOf(Float.parseFloat(maxHeartRate)));
        }

        resultInfo.setMeanHeartRate(Float.valueOf(Float.parseFloat(meanHeartRate)));

        if (minHeartRate != null) {
            resultInfo.setMinHeartRate(Float.valueOf(Float.parseFloat(minHeartRate)));
        }

        resultInfo.setFrequency(Integer.valueOf(Integer.parseInt(frequency)));
        resultInfo.setCount(Integer.valueOf(Integer.parseInt(count)));
        resultInfo.setStartTime(Util.convertStringDateToGregorianCalendar(startTime));
        resultInfo.setEndTime(Util.convertStringDateToGregorianCalendar(endTime));
        resultInfo.setURL(url);
        resultInfo.setCreateTime(Util.convertStringDateToGregorianCalendar(createDate));
        resultInfo.setUpdateTime(Util.convertStringDateToGregorianCalendar(updateDate));
        resultInfo.setTimeZone(Util.convertTimeZoneToLocal(timeZone));
        resultInfo.setDaylightSaving(daylightSaving);
        // Without an "hdid", a fresh random UUID is assigned, so parsing the same record twice
        // yields different UUIDs.
        if (uuid != null) {
            resultInfo.setUUID(uuid);
        } else {
            resultInfo.setUUID(UUID.randomUUID().toString());
        }

        resultInfo.setFilePath(deviceFilePath);
        resultInfo.setComment(mComment);

        if (guid != null) {
            resultInfo.setGuid(guid);
        }
        /* analysis parse */

        JSONArray subArray = jsonObject.isNull("analysisList") ? null : jsonObject.getJSONArray("analysisList");
        // A missing or null "analysisList" leaves the analysis list unset rather than empty.
        if (subArray != null) {
            int subArraySize = subArray.length();
            ArrayList<ElectrocardiogramAnalysisInfo> ecgAnalysisInfoList = new ArrayList();

            for (int index2 = 0; index2 < subArraySize; index2++) {
                JSONObject subObject = subArray.getJSONObject(index2);
                String analysisPKId = subObject.isNull("devicePKId") ? null : subObject.getString("devicePKId");
                String resultType = subObject.isNull("resultType") ? null : subObject.getString("resultType");
                String resultId = subObject.getString("resultId");
                // Reusing uuid and the date variables is harmless because the outer record's
                // values were already stored above.
                uuid = subObject.isNull("hdid") ? null : subObject.getString("hdid");
                String appId = subObject.isNull("appId") ? null : subObject.getString("appId");
                String sourceType = subObject.isNull("sourceType") ? null : subObject.getString("sourceType");
                createDate = subObject.getString("deviceCreateDate");
                updateDate = subObject.getString("deviceModifyDate");
                timeZone = subObject.getString("deviceTimeZone");
                daylightSaving = subObject.isNull("deviceDaylightSaving") ? null : subObject.getString("deviceDaylightSaving");

                ElectrocardiogramAnalysisInfo analysisInfo = new ElectrocardiogramAnalysisInfo();

                // The analysis primary key and sourceType are optional. When present, they must
                // parse as numbers or the whole response fails with 606.
                if (analysisPKId != null) {
                    analysisInfo.setPrimaryKeyId(Long.valueOf(Long.parseLong(analysisPKId)));
                }

                analysisInfo.setResultType(resultType);
                analysisInfo.setResultId(resultId);
                if (uuid != null) {
                    analysisInfo.setUUID(uuid);
                } else {
                    analysisInfo.setUUID(UUID.randomUUID().toString());
                }

                analysisInfo.setAppId(appId);
                if (sourceType != null) {
                    analysisInfo.setSourceType(Integer.valueOf(Integer.parseInt(sourceType)));
                }

                analysisInfo.setCreateTime(Util.convertStringDateToGregorianCalendar(createDate));
                analysisInfo.setUpdateTime(Util.convertStringDateToGregorianCalendar(updateDate));
                analysisInfo.setTimeZone(Util.convertTimeZoneToLocal(timeZone));
                analysisInfo.setDaylightSaving(daylightSaving);
                ecgAnalysisInfoList.add(analysisInfo);
            }

            resultInfo.setElectroCardioGramAnalysisInfoList(ecgAnalysisInfoList);
        }

        return resultInfo;
    }

}
