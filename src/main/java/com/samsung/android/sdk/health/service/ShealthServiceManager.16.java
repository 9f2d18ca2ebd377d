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
 * The ShealthServiceManager Class
 */
public class ShealthServiceManager
{
    /**
     * Holds the most recent list returned by requestLocationInfo. It may be null.
     */
    private ArrayList<LocationSummaryInfo> arrayLocationSummaryInfo;
    private String mAppId;
    private Context mContext;

    /**
     * The interface for the acknowledgement of receiving locationInfo result
     */
    public interface LocationInfoRequestListener
    {
        /**
         * The call back for the acknowledgement of receiving locationInfo
         * result
         * 
         * @param resultCode
         *            The result code of operation.
         * @param subEventType
         *            The subEventType.
         * @param arrayLocationSummaryInfo
         *            The list of {@link LocationSummaryInfo} items.
         */
        public void onResponse(int resultCode, String subEventType, ArrayList<LocationSummaryInfo> arrayLocationSummaryInfo);
    }

    /**
     * The interface for the acknowledgement of update
     */
    public interface UpdateListener
    {
        /**
         * The callback for the acknowledgement of update Result
         * 
         * @param resultCode
         *            The result code of operation.
         * @param subEventType
         *            The subEventType.
         */
        public void onResponse(int resultCode, String subEventType);
    }

    /**
     * The interface for the acknowledgement of update result
     */
    public interface UpdateResponseInfoListener
    {
        /**
         * The callback for the acknowledgement of update result
         * 
         * @param resultCode
         *            The result code of operation.
         * @param subEventType
         *            The subEventType.
         * @param responseInfoList
         *            The HDID List.
         */
        public void onResponse(int resultCode, String subEventType, List<ResponseInfo> responseInfoList);
    }

    /*
     * Forwards the network result of an update request to an UpdateListener
     */
    private class UpdateResponseListener implements IOnResponseListener
    {
        /**
         * The listener that receives the mapped result code. Success sends 1 with no subEventType.
         */
        UpdateListener listener;

        UpdateResponseListener(UpdateListener listener)
        {
            this.listener = listener;
        }

        @Override
        public void onExceptionReceived(long requestId, int privateId, NetException ex, Object tag, Object ReRequest)
        {
            String subEvent = ShealthServiceManager.this.exceptionReceived(ex, tag, ReRequest);
            // A null exception maps to 600, and otherwise the HTTP status code is passed on.
            listener.onResponse(Util.isNull(ex) ? 600 : ex.getHttpResCode(), subEvent);
        }

        @Override
        public void onRequestCancelled(long requestId, int privateId, Object tag, Object ReRequest)
        {
            // Cancellation always reports 605.
            listener.onResponse(605, null);
        }

        @Override
        public void onResponseReceived(long requestId, int privateId, Object response, Object tag)
        {
            // The response is handled before the listener is told of success.
            ShealthServiceManager.this.successReceived(response, tag);
            listener.onResponse(1, null);
        }
    }

    /**
     * Requests the location information from the S Health server, either
     * created at a given time or between a start date and an end date.
     */
    private void requestLocationInfo(int sortCondition, String exerciseType, GregorianCalendar createTime, GregorianCalendar startDate, GregorianCalendar endDate, LocationInfoRequestListener locationlistener)
    {
        // With a null listener nothing is validated and no request is sent.
        if (locationlistener != null)
        {
            if (this.mContext == null)
            {
                // Without a context nothing is sent, and the caller gets 601.
                locationlistener.onResponse(601, null, null);
                return;
            }
            else if (isSortTypeInValid(sortCondition))
            {
                // An invalid sort type is rejected with 607 before any request is built.
                locationlistener.onResponse(607, null, null);
                return;
            }
            

            IOnResponseListener responselistener = new IOnResponseListener() {
                @Override
                public void onExceptionReceived(long requestId, int privateId, NetException netException, Object tag, Object reRequest)
                {
                    String subEvent = ShealthServiceManager.this.exceptionReceived(netException, tag, reRequest);
                    
                    locationlistener.onResponse(Util.isNull(netException) ? 600 : netException.getHttpResCode(), subEvent, null);
                }

                @Override
                public void onRequestCancelled(long requestId, int privateId, Object tag, Object reRequest)
                {
                    locationlistener.onResponse(605, null, null);
                }

                @Override
                public void onResponseReceived(long requestId, int privateid, Object receivedData, Object tag)
                {
                    if (receivedData != null)
                    {
                        String orginal = "{}";
                        String ver1   = "{\"periodList\":null}";

                        
                        // The match is an exact string comparison, so the same empty payload with
                        // extra whitespace is not caught here. A "periodList" that is null then
                        // makes getJSONArray throw, and the caller gets 603 instead of 1.
                        if (orginal.equals(receivedData) || ver1.equals(receivedData))
                        {
                            locationlistener.onResponse(1, null, null);
                            return;
                        }
                        
                    }
                    else
                    {
                        locationlistener.onResponse(1, null, null);
                        return;
                    }


                    ArrayList<LocationSummaryInfo> arrayLocationPeriodInfo = null;
                    
                
                    try
                    {    
                        // The cast throws if the response is not a String, and that case is caught
                        // below as 600.
                        String receivedDataStr = (String) receivedData;
                        Log.info("ShealthServiceManager", receivedDataStr);
                        JSONArray jsonArray = new JSONObject(receivedDataStr).getJSONArray("periodList");
                        int jsonArrayLength = jsonArray.length();
                        // When "periodList" is empty the list stays null. The caller then gets 1
                        // with a null list, the same as for the empty payloads above.
                        if (jsonArrayLength > 0)
                        {
                            arrayLocationPeriodInfo = new ArrayList<LocationSummaryInfo>();
                            for (int i = 0; i < jsonArrayLength; i++)
                            {
                                JSONObject singleJsonObject = jsonArray.getJSONObject(i);
                                LocationSummaryInfo mLocationSummaryInfo = makeLocationPeriodInfo(sortCondition, singleJsonObject);
                                arrayLocationPeriodInfo.add(mLocationSummaryInfo);
                            }

                            Comparator<LocationSummaryInfo> mComparator = new Comparator<LocationSummaryInfo>() {
                                private final Collator collator = Collator.getInstance();

                                @Override
                                public int compare(LocationSummaryInfo object1, LocationSummaryInfo object2)
                                {
                                    // The fixed-width digit pattern makes string order follow time
                                    // order. For example, "...093000000" sorts before
                                    // "...100000000".
                                    return collator.compare(Util.convertGregorianCalendarToString(object1.getCreateTime(), "yyyyMMddHHmmssSSS"), Util.convertGregorianCalendarToString(object2.getCreateTime(), "yyyyMMddHHmmssSSS"));
                                }
                            };

                            // Collections.sort is stable, and the reverse below also flips the
                            // order of entries with equal create times.
                            Collections.sort(arrayLocationPeriodInfo, mComparator);

                            // sort type 2 is descending order
                            if (sortCondition == 2)
                            {
                                Collections.reverse(arrayLocationPeriodInfo);
                            }
                            
                        }
                        
                        // Every successful response overwrites this field, including with null.
                        arrayLocationSummaryInfo = arrayLocationPeriodInfo;
                        locationlistener.onResponse(1, null, arrayLocationSummaryInfo);                     

                    }
                    catch (JSONException e)
                    {
                        Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                        locationlistener.onResponse(603, null, null);
                    }
                    catch (ParseException e)
                    {
                        Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                        locationlistener.onResponse(604, null, null);
                    }
                    catch (NumberFormatException e)
                    {
                        Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                        locationlistener.onResponse(606, null, null);
                    }
                    catch (Exception e)
                    {
                        Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                        locationlistener.onResponse(600, null, null);
                    }                                       
                    
                }
            };
            // request location info
            HashMap<String, String> header = makeQueryHeader();
            ArrayList<JsonData> body = new ArrayList<JsonData>();
            body.add(new JsonData(0, "exerciseTypeCode", exerciseType, null));
            // A non-null createTime selects a single record and ignores startDate and endDate.
            // Otherwise the range is sent, and the range dates are not null-checked here.
            if(createTime == null)
            {
                body.add(new JsonData(0, "startDate", Util.convertGregorianCalendarToString(startDate), null));
                body.add(new JsonData(0, "endDate", Util.convertGregorianCalendarToString(endDate), null));
            }
            else
            {
                // The create time uses the millisecond pattern, while the range dates use the
                // default format of the Util converter.
                body.add(new JsonData(0, "deviceCreateTime", Util.convertGregorianCalendarToString(createTime, "yyyyMMddHHmmssSSS"), null));
            }

            // The notification is sent before the request, so it happens even when queryRequestApi
            // fails synchronously.
            notificationOfShealth(this.mContext, "location");
            
            int result = queryRequestApi("/platform/workout/getLocationData", header, body, responselistener);

            // Only these synchronous return codes produce a callback here. Any other value leaves
            // the outcome to responselistener.
            switch (result)
            {
                case 1:
                    locationlistener.onResponse(603, null, null);
                    break;
                case 2:
                    locationlistener.onResponse(602, null, null);
                    break;
                case 3:
                    locationlistener.onResponse(607, null, null);
                    break;
            }            
        }
    }
    
    /*
     * Requests the location information between a start date and an end date
     */
    public void requestLocationInfo(int sortType, String exerciseType, GregorianCalendar startDate, GregorianCalendar endDate, LocationInfoRequestListener locationlistener)
    {
        requestLocationInfo(sortType, exerciseType, null, startDate, endDate, locationlistener);
    }
    
    /*
     * Requests the location information created at the given time
     */
    public void requestLocationInfo(int sortType, String exerciseType, GregorianCalendar createTime, LocationInfoRequestListener locationlistener)
    {
        requestLocationInfo(sortType, exerciseType, createTime, null, null, locationlistener);
    }

    /**
     * Builds one summary from a "periodList" entry, sorting its points the same way the periods
     * are sorted. Missing required keys throw JSONException, and non-numeric coordinates or IDs
     * throw NumberFormatException.
     */
    private LocationSummaryInfo makeLocationPeriodInfo(int sortType, JSONObject jsonObj) throws JSONException, ParseException
    {

        String appId = jsonObj.getString("appId");
        String createTime = jsonObj.getString("deviceCreateTime");
        JSONArray jsonArray = jsonObj.getJSONArray("locationDataList");

        LocationSummaryInfo mAdapterSummary = new LocationSummaryInfo();
        mAdapterSummary.setAppId(appId);
        mAdapterSummary.setCreateTime(Util.convertStringDateToGregorianCalendar(createTime));

        LocationInfo dataInfo;
        ArrayList<LocationInfo> arrayDataInfo = new ArrayList<LocationInfo>();

        for (int i = 0; i < jsonArray.length(); i++)
        {
            String sLatitude;
            String sLongitude;
            String sAltitude;
            String sAccuracy;
            String sAccessaryId;
            String sCreateTime;
            String sDeviceTimeZone;
            String sDeviceDaylightSaving;
            String sSampleTime;
            String sHdid;
            String iLocationDataPKId;

            JSONObject subObject = jsonArray.getJSONObject(i);
            sLatitude = subObject.getString("latitude");
            sLongitude = subObject.getString("longitude");

            // isNull is true both for an absent key and for JSON null, and either one leaves the
            // field unset.
            if(subObject.isNull("altitude"))
            {
                sAltitude = null;
            }
            else
            {
                sAltitude = subObject.getString("altitude");    // float
            }
                
            if(subObject.isNull("accuracy"))
            {
                sAccuracy = null;
            }
            else
            {
                sAccuracy = subObject.getString("accuracy");  // float
            }
                
            if(subObject.isNull("accessaryId"))
            {
                sAccessaryId = null;
            }
            else
            {
                sAccessaryId = subObject.getString("accessaryId");    // string
            }
            
            // deviceLocationDataPKId, deviceCreateTime and deviceTimeZone are required. getString
            // throws if any of them is absent.
            iLocationDataPKId = subObject.getString("deviceLocationDataPKId"); // string
            sCreateTime = subObject.getString("deviceCreateTime"); // date
            sDeviceTimeZone = subObject.getString("deviceTimeZone"); // timezone

            if (subObject.isNull("sampleTime"))
            {
                sSampleTime = null;
            }
            else
            {
                sSampleTime = subObject.getString("sampleTime");
            }
            
            if (subObject.isNull("deviceDaylightSaving"))
            {
                sDeviceDaylightSaving = null;
            }
            else
            {
                sDeviceDaylightSaving = subObject.getString("deviceDaylightSaving");
            }

            if (subObject.isNull("hdid"))
            {
                sHdid = null;
            }
            else
            {
                sHdid = subObject.getString("hdid");
            }

            dataInfo = new LocationInfo();
            // getString turns a JSON number into its text, e.g. 37.5 becomes "37.5", so
            // Float.valueOf parses it back.
            dataInfo.setLatitude(Float.valueOf(sLatitude));
            dataInfo.setLongitude(Float.valueOf(sLongitude));
            if (sAltitude != null)
            {
                dataInfo.setAltitude(Float.valueOf(sAltitude));
            }
            if (sAccuracy != null)
            {
                dataInfo.setAccuracy(Float.valueOf(sAccuracy));
            }
            if (sAccessaryId != null)
            {
                dataInfo.deviceId = sAccessaryId;
            }

            dataInfo.setLocationDataPKId(Long.valueOf(iLocationDataPKId));
            dataInfo.setCreateTime(Util.convertStringDateToGregorianCalendar(sCreateTime));
            // The server time zone is converted to the local form. Uploads go the other way
            // through convertTimeZoneToServer.
            dataInfo.setTimeZone(Util.convertTimeZoneToLocal(sDeviceTimeZone));
            if (sSampleTime != null)
            {
                dataInfo.setSampleTime(Util.convertStringDateToGregorianCalendar(sSampleTime));
            }
            if (sDeviceDaylightSaving != null)
            {
                dataInfo.daylightSaving = sDeviceDaylightSaving;
            }

            if (sHdid != null)
            {
                dataInfo.hdid = sHdid;
            }

            arrayDataInfo.add(dataInfo);
        }

        Comparator<LocationInfo> mComparator = new Comparator<LocationInfo>() {
            private final Collator collator = Collator.getInstance();

            @Override
            public int compare(LocationInfo object1, LocationInfo object2)
            {
                return collator.compare(Util.convertGregorianCalendarToString(object1.getCreateTime(), "yyyyMMddHHmmssSSS"), Util.convertGregorianCalendarToString(object2.getCreateTime(), "yyyyMMddHHmmssSSS"));
            }
        };

        Collections.sort(arrayDataInfo, mComparator);

        // sort type 2 is descending order
        if (sortType == 2)
        {
            Collections.reverse(arrayDataInfo);
        }

        mAdapterSummary.setLocationDataList(arrayDataInfo);

        return mAdapterSummary;
    }

    /*
     * Updates the location info on the S Health server
     */    
    public void updateLocationInfo(LocationSummaryInfo summaryLocationInfo, UpdateResponseInfoListener updateLocationInfolistener)
    {
        // With a null listener nothing is validated and no request is sent.
        if (updateLocationInfolistener != null)
        {
            if (this.mContext == null)
            {
                updateLocationInfolistener.onResponse(601, null, null);
                return;
            }
            else if (summaryLocationInfo == null)
            {
                updateLocationInfolistener.onResponse(607, null, null);
                return;           
            }
            else if((summaryLocationInfo.getLocationDataList() == null) || (summaryLocationInfo.getLocationDataList().size() == 0))
            {
                updateLocationInfolistener.onResponse(607, null, null);
                return;                
            }

            IOnResponseListener responselistener = new IOnResponseListener() {
                @Override
                public void onExceptionReceived(long requestId, int privateId, NetException netException, Object tag, Object reRequest)
                {
                    String subEvent = ShealthServiceManager.this.exceptionReceived(netException, tag, reRequest);
                    
                    updateLocationInfolistener.onResponse(Util.isNull(netException) ? 600 : netException.getHttpResCode(), subEvent, null);
                }

                @Override
                public void onRequestCancelled(long requestId, int privateId, Object tag, Object reRequest)
                {
                    updateLocationInfolistener.onResponse(605, null, null);
                }

                @Override
                public void onResponseReceived(long requestId, int privateid, Object receivedData, Object tag)
                {
                    String receivedDataStr = (String) receivedData;
                    Log.info("ShealthServiceManager", receivedDataStr);

                    ArrayList<ResponseInfo> arrayResponseInfo = null;
                    
                    try
                    {
                        JSONObject jsonObjectRoot = null;
                        jsonObjectRoot = new JSONObject(receivedDataStr);
                        
                        String className;
                        // The list is created before any field is read, so a parse failure partway
                        // through keeps the entries already added. A failure on the root object
                        // leaves it empty, and the caller then gets 1.
                        arrayResponseInfo = new ArrayList<ResponseInfo>();;
                        
                        className = "LocationSummaryInfo";
                        // The root object yields the summary-level entry. makeResponseInfo may
                        // return null, and such entries are skipped.
                        ResponseInfo mResponseInfo = makeResponseInfo(className, jsonObjectRoot);
                        
                        if (mResponseInfo != null)
                        {
                            arrayResponseInfo.add(mResponseInfo);
                        }

                        
                        if (!jsonObjectRoot.isNull("locationDataList"))
                        {
                            JSONArray jsonArray = null;
                            jsonArray = jsonObjectRoot.getJSONArray("locationDataList");
                            className = "LocationInfo";
                            
                            for (int i = 0; i < jsonArray.length(); i++)
                            {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                mResponseInfo = makeResponseInfo(className, jsonObject);
                                if (mResponseInfo != null)
                                {
                                    arrayResponseInfo.add(mResponseInfo);
                                }
                            }
                        }
                    }
                    catch (JSONException e1)
                    {
                        Log.error("ShealthServiceManager", "" + Util.convertErrString(e1));
                    }
                    catch (Exception e)
                    {
                        Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                    }


                    // An empty result counts as plain success (1). Any collected ResponseInfo
                    // makes the call report 610 and carry that list.
                    if((arrayResponseInfo == null) || (arrayResponseInfo.size() == 0))
                    {
                        updateLocationInfolistener.onResponse(1, null, null);
                    }
                    else
                    {  
                        updateLocationInfolistener.onResponse(610, null, arrayResponseInfo);
                    }                      
                }
            };

            HashMap<String, String> header = makeQueryHeader();
            ArrayList<JsonData> body = new ArrayList<JsonData>();


            // A summary without its own appId falls back to this manager's mAppId.
            if (summaryLocationInfo.getAppId() != null)
            {
                body.add(new JsonData(0, "appId", summaryLocationInfo.getAppId(), null));
            }
            else
            {
                body.add(new JsonData(0, "appId", this.mAppId, null));
            }


            body.add(new JsonData(0, "deviceCreateTime", Util.convertGregorianCalendarToString(summaryLocationInfo.getCreateTime(), "yyyyMMddHHmmssSSS"), "createTime", null));
            
            // This call appends the location points to the body. A false return is reported as 607
            // before any notification or request.
            boolean makeServerReulstValue = makeServerWorkOutLocationDataInfo(summaryLocationInfo.hdid, body, summaryLocationInfo.getLocationDataList());

            if (!makeServerReulstValue)
            {
                updateLocationInfolistener.onResponse(607, null, null);
                return;
            }

            notificationOfShealth(this.mContext, "location");
            
            // No return code is checked here. The listener is passed along with responselistener.
            queryUpdateApiResponseInfo("/platform/workout/setLocationData", header, body, responselistener, updateLocationInfolistener);
        }        
    }

    /*
     * Updates the manual exercise information on the S Health server
     */
    public void updateExerciseManualInfo(ExerciseManualInfo exerciseManualInfo, UpdateListener updateListener)
    {
        if (updateListener != null)
        {
            if (this.mContext == null)
            {
                updateListener.onResponse(601, null);
                return;
            }
            else if (exerciseManualInfo == null)
            {
                updateListener.onResponse(607, null);
                return;
            }
            else if(Util.isNull(exerciseManualInfo.inputSourceType))
            {
                updateListener.onResponse(607, null);
                return;
            }      
            else if(isInvalidValue(exerciseManualInfo.exerciseType, "A"))
            {
                updateListener.onResponse(607, null);
                return;
            }

            // A null daylightSaving skips this check but is still sent as null in
            // deviceDaylightSaving.
            if(exerciseManualInfo.daylightSaving != null)
            {
               if(isInvalidValue(exerciseManualInfo.daylightSaving, "280001", "280002"))
               {
                   updateListener.onResponse(607, null);
                   return;
               }
            }

            
            HashMap<String, String> header = makeQueryHeader();
            ArrayList<JsonData> body = new ArrayList<JsonData>();
            body.add(new JsonData(0, "requestType", exerciseManualInfo.requestType, "requestType", null));
            body.add(new JsonData(0, "inputType", exerciseManualInfo.inputSourceType, null));
            body.add(new JsonData(0, "exerciseId", exerciseManualInfo.exerciseId, null));
            body.add(new JsonData(0, "exerciseName", exerciseManualInfo.exerciseName, null));
            body.add(new JsonData(0, "exerciseTypeCode", exerciseManualInfo.exerciseType, null));
            body.add(new JsonData(0, "startTime", Util.convertGregorianCalendarToString(exerciseManualInfo.getStartTime(), "yyyyMMddHHmmssSSS"), null));
            body.add(new JsonData(0, "endTime", Util.convertGregorianCalendarToString(exerciseManualInfo.getEndTime(), "yyyyMMddHHmmssSSS"), null));
            // durationMilli is always sent, even when null.
            body.add(new JsonData(0, "durationMilli", exerciseManualInfo.totalDurationMilliseconds, null));

            // The derived totalDuration is also written back into the caller's exerciseManualInfo.
            if(exerciseManualInfo.totalDurationMilliseconds != null)
            {
                int durationTime = Util.getDuration(exerciseManualInfo.totalDurationMilliseconds);

                body.add(new JsonData(0, "totalDuration", Integer.valueOf(durationTime), null));
                exerciseManualInfo.setTotalDuration(durationTime);
            }
            
            if(exerciseManualInfo.distanceMeter != null)
            {
                body.add(new JsonData(0, "totalDistance", exerciseManualInfo.distanceMeter, null));
            }
            
            if(exerciseManualInfo.totalCadence != null)
            {
                body.add(new JsonData(0, "totalCadence", exerciseManualInfo.totalCadence, null));
            }
            
            if(exerciseManualInfo.totalCalorie != null)
            {
                body.add(new JsonData(0, "totalCalorie", exerciseManualInfo.totalCalorie, null));
            }
            
            if(exerciseManualInfo.totalRunStep != null)
            {
                body.add(new JsonData(0, "totalRunStep", exerciseManualInfo.totalRunStep, null));
            }
            
            if(exerciseManualInfo.totalWalkStep != null)
            {
                body.add(new JsonData(0, "totalWalkStep", exerciseManualInfo.totalWalkStep, null));
            }

            if(exerciseManualInfo.totalUpDownStep != null)
            {
                body.add(new JsonData(0, "totalUpDownStep", exerciseManualInfo.totalUpDownStep, null));
            }

            if (exerciseManualInfo.comment != null)
            {
                body.add(new JsonData(0, "comment", exerciseManualInfo.comment, null));
            }
            
            // devicePKId is always sent, even when primaryKeyId is null.
            body.add(new JsonData(0, "devicePKId", exerciseManualInfo.primaryKeyId, "primaryKeyId", null));

            if (exerciseManualInfo.appId != null)
            {
                body.add(new JsonData(0, "appId", exerciseManualInfo.appId, null));
            }
            else
            {
                body.add(new JsonData(0, "appId", this.mAppId, null));
            }
            
            body.add(new JsonData(0, "deviceCreateTime", Util.convertGregorianCalendarToString(exerciseManualInfo.getCreateTime(), "yyyyMMddHHmmssSSS"), "createTime", null));
            body.add(new JsonData(0, "deviceModifyTime", Util.convertGregorianCalendarToString(exerciseManualInfo.getUpdateTime(), "yyyyMMddHHmmssSSS"), "updateTime", null));
            body.add(new JsonData(0, "deviceTimeZone", Util.convertTimeZoneToServer(exerciseManualInfo.getTimeZone()), "timeZone", null));
            if(exerciseManualInfo.level != null)
            {
                body.add(new JsonData(0, "level", exerciseManualInfo.level, null));
            }  
            if(exerciseManualInfo.heartRate != null)
            {
                body.add(new JsonData(0, "heartRate", exerciseManualInfo.heartRate, null));
            }  
                        
            body.add(new JsonData(0, "deviceDaylightSaving", exerciseManualInfo.daylightSaving, "daylightSaving", null));

            if (exerciseManualInfo.hdid != null)
            {
                body.add(new JsonData(0, "hdid", exerciseManualInfo.hdid, null));
            }
            else
            {
                // A fresh random hdid is made on every call without a stored hdid. It is not
                // written back to exerciseManualInfo, so repeated calls send different values.
                String randomID = UUID.randomUUID().toString();
                body.add(new JsonData(0, "hdid", randomID, null));
            }

            // The notification is sent before the request is queued.
            notificationOfShealth(this.mContext, "exercise");
            
            // Exceptions and cancellation use the UpdateResponseListener handlers. Only success
            // handling is replaced here.
            queryUpdateApi("/platform/workout/setExManualData", header, body, new UpdateResponseListener(updateListener) {
                @Override
                public void onResponseReceived(long requestId, int privateId, Object response, Object tag)
                {
                    ShealthServiceManager.this.successReceived(response, tag);  
                    
                    // check the custom information
                    if(exerciseManualInfo.getExerciseId() >= 21000L)
                    {
                        updateExerciseManualCustomInfo(exerciseManualInfo, this.listener);
                    }
                    else
                    {
                        this.listener.onResponse(1, null);
                    }
                    
                }
            }, updateListener);
        }
    }

 }
