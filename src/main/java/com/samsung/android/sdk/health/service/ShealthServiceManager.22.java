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
    public interface SleepInfoRequestListener {
        void onResponse(int resultCode, String message, List<SleepInfo> sleepInfoList);
    }

    private Context mContext;
    private List<SleepInfo> arraySleepInfo;

	/**
	 * Delete request for BloodGlucoseInfo, BloodPressureInfo, ElectrocardiogramInfo, 
	 * BodyTemperatureInfo, HeartRateInfo, PulseOximeterInfo, WeightInfo
	 **/
    public void deleteElectrocardiogramInfo(final String appId, List<GregorianCalendar> createTime, DeleteListener deleteListener) {
        // The seven delete methods differ only in the type code passed to deleteBioInfo.
        deleteBioInfo("ECG", appId, createTime, deleteListener);
    }
    public void deleteBloodGlucoseInfo(final String appId, List<GregorianCalendar> createTime, DeleteListener deleteListener) {
        deleteBioInfo("BG", appId, createTime, deleteListener);
    }
    public void deleteBloodPressureInfo(final String appId, List<GregorianCalendar> createTime, DeleteListener deleteListener) {
        deleteBioInfo("BP", appId, createTime, deleteListener);
    }
    public void deleteBodyTemperatureInfo(final String appId, List<GregorianCalendar> createTime, DeleteListener deleteListener) {
        deleteBioInfo("BT", appId, createTime, deleteListener);
    }
    public void deleteHeartRateInfo(final String appId, List<GregorianCalendar> createTime, DeleteListener deleteListener) {
        deleteBioInfo("HR", appId, createTime, deleteListener);
    }
    public void deletePulseOximeterInfo(final String appId, List<GregorianCalendar> createTime, DeleteListener deleteListener) {
        deleteBioInfo("PO", appId, createTime, deleteListener);
    }
    public void deleteWeightInfo(final String appId, List<GregorianCalendar> createTime, DeleteListener deleteListener) {
        deleteBioInfo("WS", appId, createTime, deleteListener);
    }


	/**
	 * Request Information for the Sleep
	 * @param sortType   : Data is sorted by oldest or recent order
	 * @param startTime  : Start time to search for data
	 * @param endTime    : End time to search for data
	 * @param resListener: Return value when it is completed
	 */
    public void requestSleepInfo(final int sortType, final GregorianCalendar startTime,final GregorianCalendar endTime, final SleepInfoRequestListener resListener) {
        // With no listener there is nowhere to report a result, so the call returns without
        // sending any request.
        if (resListener == null) return;

        // Each precondition failure is reported exactly once and returns before a request is
        // built, so no network call follows a 601 or 607.
        if (mContext == null) {
        	resListener.onResponse(601, null, null);
            return;
        }

        if (isSortTypeInValid(sortType)) {
            resListener.onResponse(607, null, null);
            return;
        }

        if (startTime == null || endTime == null) {
            resListener.onResponse(607, null, null);
            return;
        }

        IOnResponseListener listener = new IOnResponseListener() {
            public void onExceptionReceived(long requestId, int type, com.samsung.android.sdk.health.common.connectionmanager.NetException e, Object reqdata, Object extra) {
            	String sError = exceptionReceived(e, reqdata, extra);
            	// The HTTP status is forwarded as the result code; 600 is used only when no
            	// exception object arrived.
            	resListener.onResponse(Util.isNull(e) ? 600 : e.getHttpResCode(), sError, null);
            }

            public void onRequestCancelled(long requestId, int type, Object reqdata, Object extra) {
            	resListener.onResponse(605, null, null);
            }

            public void onResponseReceived(long requestId, final int type, Object resdata, Object receivedData) {
                // A null body or a literal "{}" counts as success with a null list, not an empty
                // one.
                if (resdata != null && !"{}".equals(resdata)) {
                    try {
                        // A non-String body throws ClassCastException here, which reaches the
                        // final catch and yields 600.
                        String data = (String) resdata;
                        Log.info("ShealthServiceManager", data);

                        JSONObject jsonObj = new JSONObject(data);

                        ArrayList<SleepInfo> resultList = null;

                        // a response without "itemCount" holds a single sleep record
                        boolean bOneData = false;
                        // isNull is true both when "itemCount" is absent and when it is JSON null;
                        // in either case the whole object is parsed as one record.
                        if (jsonObj.isNull("itemCount")) {
                        	bOneData = true;
                        }

                        if (bOneData) {

                        	SleepInfo info = makeSleepSummaryInfo(sortType, jsonObj);

                        	resultList = new ArrayList<SleepInfo>();
                        	resultList.add(info);

						} else {
							String sItemCount = jsonObj.getString("itemCount");
							// When itemCount is "0", resultList stays null, so the listener gets
							// code 1 with a null list.
							if (!"0".equals(sItemCount)) {

								resultList = new ArrayList<SleepInfo>();

								JSONArray jsonArray = jsonObj.getJSONArray("sleepInfoList");
								final int nJArrayLength = jsonArray.length();
								for (int i = 0; i < nJArrayLength; i++) {
									JSONObject singleJsonOb = jsonArray.getJSONObject(i);
									SleepInfo info = makeSleepSummaryInfo(sortType, singleJsonOb);

									resultList.add(info);
								} // end of for loop for jArray
								
								// Create times are rendered as fixed-width 17-digit strings, so
								// string order matches time order; for example, hour 9 becomes
								// "09" and sorts before "10".
								Comparator<SleepInfo> comparator = new Comparator<SleepInfo>() {

									private final Collator collator = Collator.getInstance();

									public int compare(SleepInfo arg0, SleepInfo arg1) {
										String prev = Util.convertGregorianCalendarToString(arg0.getCreateTime(), "yyyyMMddHHmmssSSS");
										String next = Util.convertGregorianCalendarToString(arg1.getCreateTime(), "yyyyMMddHHmmssSSS");
										return collator.compare(prev, next);
									}
								};
								Collections.sort(resultList, comparator);

								// The ascending sort always runs first; sortType 2 only reverses
								// it so the latest createTime comes first.
								if (sortType == 2)
									Collections.reverse(resultList);

							}

						}
                        // Overwritten on every successful parse, including with null when there
                        // are no items.
                        arraySleepInfo = resultList;

                        resListener.onResponse(1, null, arraySleepInfo);
                    } catch (JSONException je) {
                    	Log.error("ShealthServiceManager", "" + Util.convertErrString(je));
                		resListener.onResponse(603, null, null);

                    }catch (ParseException e) {
                    	Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                        resListener.onResponse(604, null, null);

                    }catch (NumberFormatException e) {
                    	Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                		resListener.onResponse(606, null, null);

                    } catch (Exception e) {
                    	Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                    	resListener.onResponse(600, null, null);

                    }

                } else {
                	resListener.onResponse(1, null, null);

                }

            }
        };

        HashMap<String, String> mapHeader = makeQueryHeader();
        ArrayList<JsonData> mapParam = new ArrayList<JsonData>();
        mapParam.add(new JsonData(0, "startDate", Util.convertGregorianCalendarToString(startTime), null));
        mapParam.add(new JsonData(0, "endDate", Util.convertGregorianCalendarToString(endTime), null));
        
        // Called before the request is queued, so it runs even if queueing then fails.
        notificationOfShealth(mContext, "sleep");
        int errCode = queryRequestApi("/platform/physiology/getSleepInfo", mapHeader, mapParam, listener);

        // Only these three queue errors are reported from here; for any other value the listener
        // above delivers the result.
        if (errCode == 1) {
        	resListener.onResponse(603, null, null);
        } else if (errCode == 2) {
        	resListener.onResponse(602, null, null);
        } else if (errCode == 3) {
        	resListener.onResponse(607, null, null);
        }

    }

    /**
     * Parsing part of the data on Sleep
     */
    
    private SleepInfo makeSleepSummaryInfo(final int sortType, JSONObject jsonObject) throws JSONException, ParseException {
    	final String sBedTime = jsonObject.getString("bedtime");
        final String sRiseTime = jsonObject.getString("risetime");

		final String sDuration = jsonObject.isNull("duration") ? null : jsonObject.getString("duration");
		final String sAwakeCount = jsonObject.isNull("awakeCount") ? null : jsonObject.getString("awakeCount");
		final String sQuality = jsonObject.isNull("efficiency") ? null : jsonObject.getString("efficiency");
		final String sMove = jsonObject.isNull("movement") ? null : jsonObject.getString("movement");
		final String sNoise = jsonObject.isNull("noise") ? null : jsonObject.getString("noise");
		final String sComment = jsonObject.isNull("comment") ? null : jsonObject.getString("comment");
        
        final String sOwnerDate = jsonObject.getString("deviceCreateDate");
        final String sModifyDate = jsonObject.getString("deviceModifyDate");
        final String sTimezone = jsonObject.getString("deviceTimeZone");
        final String sAppId = jsonObject.getString("appId");
        final String sInputSourceType = jsonObject.getString("inputType");
        
        final String sAccId = jsonObject.isNull("accId") ? null : jsonObject.getString("accId");
		final String sDaylightSaving = jsonObject.isNull("deviceDaylightSaving") ? null : jsonObject.getString("deviceDaylightSaving");
		final String sHdid = jsonObject.isNull("hdid") ? null : jsonObject.getString("hdid");
        
        // Required even for a record without samples; an empty array gives an empty, non-null
        // sample list.
        JSONArray sleepSampleArray = jsonObject.getJSONArray("sleepDataList");

        SleepInfo info = new SleepInfo();

        // A malformed date throws ParseException, which fails the whole response, not just this
        // record.
        info.setBedTime(Util.convertStringDateToGregorianCalendar(sBedTime));
        info.setRiseTime(Util.convertStringDateToGregorianCalendar(sRiseTime));
        
		if (sDuration != null) info.setDuration(sDuration);
		if (sAwakeCount != null) info.setAwakeCount(sAwakeCount);
		if (sQuality != null) info.setQuality(sQuality);
		if (sMove != null) info.setMovement(sMove);
		if (sNoise != null) info.setNoise(sNoise);
		if (sComment != null) info.setComment(sComment);

        info.setCreateTime(Util.convertStringDateToGregorianCalendar(sOwnerDate));
        info.setUpdateTime(Util.convertStringDateToGregorianCalendar(sModifyDate));
        info.setTimeZone(Util.convertTimeZoneToLocal(sTimezone));
        info.setAppId(sAppId);
        info.setInputSourceType(sInputSourceType);
        
		if (sAccId != null) info.deviceId = sAccId;
		if (sDaylightSaving != null) info.daylightSaving = sDaylightSaving;
		if (sHdid != null) info.hdid = sHdid;
        
        ArrayList<SleepDataInfo> arraySample = new ArrayList<SleepDataInfo>();

        final int nJArrayLength = sleepSampleArray.length();
        for (int j = 0; j < nJArrayLength; j++) {
        	JSONObject singleJsonOb = sleepSampleArray.getJSONObject(j);

            final String sSampleTime = singleJsonOb.getString("sampleTime");
            final String sStatus = singleJsonOb.isNull("sleepStatusCode") ? null : singleJsonOb.getString("sleepStatusCode");
            
            final String sSleepCreateTime = singleJsonOb.getString("deviceCreateDate");
            final String sSleepModifyTime = singleJsonOb.getString("deviceModifyDate");
            final String sSleepTimezone = singleJsonOb.getString("deviceTimeZone");

			final String sSleepMove = singleJsonOb.isNull("movement") ? null : singleJsonOb.getString("movement");
			final String sSleepNoise = singleJsonOb.isNull("noise") ? null : singleJsonOb.getString("noise");
			final String sSleepQuality = singleJsonOb.isNull("quality") ? null : singleJsonOb.getString("quality");
			final String sSleepDaylightSaving = singleJsonOb.isNull("deviceDaylightSaving") ? null : singleJsonOb.getString("deviceDaylightSaving");
			final String sSleepHdid = singleJsonOb.isNull("hdid") ? null : singleJsonOb.getString("hdid");
            
            SleepDataInfo sampleInfo = new SleepDataInfo();
            sampleInfo.setSampleTime(Util.convertStringDateToGregorianCalendar(sSampleTime));
            
			if (sStatus != null) sampleInfo.setSleepStatus(sStatus);

            sampleInfo.setCreateTime(Util.convertStringDateToGregorianCalendar(sSleepCreateTime));
            sampleInfo.setUpdateTime(Util.convertStringDateToGregorianCalendar(sSleepModifyTime));
            sampleInfo.setTimeZone(Util.convertTimeZoneToLocal(sSleepTimezone));
            
			// Movement and quality must be integer strings; anything else throws
			// NumberFormatException and fails the whole response with 606.
			if (sSleepMove != null) sampleInfo.setMovement(Integer.valueOf(sSleepMove));
			if (sSleepNoise != null) sampleInfo.setNoise(sSleepNoise);
			if (sSleepQuality != null) sampleInfo.setQuality(Integer.valueOf(sSleepQuality));
			if (sSleepDaylightSaving != null) sampleInfo.daylightSaving = sSleepDaylightSaving;
			if (sSleepHdid != null) sampleInfo.hdid = sSleepHdid;

            arraySample.add(sampleInfo);
        } //end of for loop for jArray
        
        // Samples are ordered by create time and by sortType the same way as records, so both
        // levels follow one direction.
        Comparator<SleepDataInfo> comparator = new Comparator<SleepDataInfo>() {

			private final Collator collator = Collator.getInstance();

			public int compare(SleepDataInfo arg0, SleepDataInfo arg1) {
				String prev = Util.convertGregorianCalendarToString(arg0.getCreateTime(), "yyyyMMddHHmmssSSS");
				String next = Util.convertGregorianCalendarToString(arg1.getCreateTime(), "yyyyMMddHHmmssSSS");
				return collator.compare(prev, next);
			}
		};
		Collections.sort(arraySample, comparator);
		
		if (sortType == 2)
			Collections.reverse(arraySample);

        info.setSleepDataList(arraySample);

        return info;
    }

    /**
     *  Callback and listener
     */
    public interface DeleteListener {
        public void onResponse(final int ret, String message);
    }
    
}
