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

/**
 * Wraps the server ranking and goal APIs; results and error codes reach the caller only through
 * the listener interfaces declared here.
 */
public class ShealthServiceManager{
	
	private ArrayList<GoalInfo> arrayGoalInfo;
	private WalkRankingInfoList mWalkRankingInfoList;
	private Context mContext;

	/**
	 * eventType is 1 on success; other values are the 60x codes set below or an HTTP response
	 * code.
	 */
	public interface WalkRankingInfoListRequestListener{
		public void onResponse(int eventType, String message, WalkRankingInfoList mWalkRankingInfoList);
	}

	/**
	 * 
	 * @param type			allTime(all time), week(weekly), daily(day)
	 * @param listener		WalkRankingInfoListRequestListener
	 */
	public void requestWalkRankingInfoList(String type ,String pageNo ,String pageSize, final WalkRankingInfoListRequestListener listener){
		// With no listener nothing can be reported, so the request is not sent at all.
		if(listener==null) return;
		if(mContext == null){
			listener.onResponse(601, null, null);
			return;
		}
		// An unsupported type is rejected with 607 before any request is built.
		if(isInvalidValue(type, "allTime", "week", "daily")){
			listener.onResponse(607, null, null);
			return;
		}
		
		IOnResponseListener responselistener = new IOnResponseListener() {
			
			public void onResponseReceived(long requestId, int requestApiId, Object result, Object userData) {

				//데이터 존재하나 파싱하도록.
				if(result!=null && !"{}".equals(result)){
					try{
						// A non-String result throws ClassCastException, which falls to the
						// generic catch and reports 600.
						String strResult = (String) result;
						Log.info("ShealthServiceManager", strResult);
						
						JSONObject jsonObj = new JSONObject(strResult); //JSON 객체
						
						// Paging fields may be absent or JSON null; they are then left unset
						// rather than defaulted.
						String sPageNo = jsonObj.isNull("pageNo") ? null : jsonObj.getString("pageNo");
						String sPageSize = jsonObj.isNull("pageSize") ? null : jsonObj.getString("pageSize");
												
						JSONObject myRankingObj = jsonObj.isNull("myRanking") ? null : jsonObj.getJSONObject("myRanking");							
						
						String sRanking = null;
						String sName = null;
						String sStep = null;
						String sDistance = null;
						String sCalorie = null;
						String sImgURL = null;
						String sAge = null;
						String sGender = null;
						//myRanking 값설정.
						if(myRankingObj!=null){
							sRanking = myRankingObj.isNull("ranking") ? null : myRankingObj.getString("ranking");
							sName = myRankingObj.isNull("name") ? null : myRankingObj.getString("name");
							sStep = myRankingObj.isNull("step") ? null : myRankingObj.getString("step");
							sDistance = myRankingObj.isNull("distance") ? null : myRankingObj.getString("distance");
							sCalorie = myRankingObj.isNull("calorie") ? null : myRankingObj.getString("calorie");
							sImgURL = myRankingObj.isNull("imgURL") ? null : myRankingObj.getString("imgURL");
							sAge = myRankingObj.isNull("age") ? null : myRankingObj.getString("age");
							sGender = myRankingObj.isNull("gender") ? null : myRankingObj.getString("gender");
						}
						
						WalkRankingInfoList responseInfo = new WalkRankingInfoList(); 
					
						// A non-numeric pageNo or pageSize throws NumberFormatException, reported
						// as 606.
						if(sPageNo!=null) responseInfo.setPageNo(Integer.valueOf(sPageNo));
						if(sPageSize!=null) responseInfo.setPageSize(Integer.valueOf(sPageSize));
						
						//myRanking
						if(myRankingObj!=null){
							RankerInfo myRankingInfo = new RankerInfo();
							if(sRanking!=null) myRankingInfo.setRanking(Integer.valueOf(sRanking));
							if(sName!=null) myRankingInfo.setName(sName);
							if(sStep!=null) myRankingInfo.setStep(Integer.valueOf(sStep));
							if(sDistance!=null) myRankingInfo.setDistanceMeter(Float.valueOf(sDistance));
							if(sCalorie!=null) myRankingInfo.setCalorie(Float.valueOf(sCalorie));
							if(sImgURL!=null) myRankingInfo.setImageUrl(sImgURL);
							if(sAge!=null) myRankingInfo.setAge(Integer.valueOf(sAge));
							if(sGender!=null) myRankingInfo.setGender(sGender);
							responseInfo.setMyRanking(myRankingInfo);
						}
						
						
						ArrayList<RankerInfo> rankerList = new ArrayList<RankerInfo>();
						// Get Packet ( rankingList )
						JSONArray rankingArray = jsonObj.getJSONArray("rankingList");
						
						// rankingList is required; a missing array throws JSONException and the
						// whole response is reported as 603.
						for(int i=0; i<rankingArray.length(); i++){
							
							// For each Packet
							JSONObject rankSingleObj = (JSONObject) rankingArray.getJSONObject(i);
				
							// Unlike the other fields, ranking and step are mandatory per entry,
							// so one incomplete entry fails the whole list.
							sRanking = rankSingleObj.getString("ranking");
							sName = rankSingleObj.isNull("name") ? null : rankSingleObj.getString("name");
							sStep = rankSingleObj.getString("step");
							sDistance = rankSingleObj.isNull("distance") ? null :rankSingleObj.getString("distance");
							sCalorie = rankSingleObj.isNull("calorie") ? null :rankSingleObj.getString("calorie");
							sImgURL = rankSingleObj.isNull("imgURL") ? null :rankSingleObj.getString("imgURL");
							sAge = rankSingleObj.isNull("age") ? null :rankSingleObj.getString("age");
							sGender = rankSingleObj.isNull("gender") ? null :rankSingleObj.getString("gender");
				
							RankerInfo rankerInfo = new RankerInfo();
							rankerInfo.setRanking(Integer.valueOf(sRanking));
							if(sName!=null) rankerInfo.setName(sName);
							rankerInfo.setStep(Integer.valueOf(sStep));
							if(sDistance!=null) rankerInfo.setDistanceMeter(Float.valueOf(sDistance));
							if(sCalorie!=null) rankerInfo.setCalorie(Float.valueOf(sCalorie));
							if(sImgURL!=null) rankerInfo.setImageUrl(sImgURL);
							if(sAge!=null) rankerInfo.setAge(Integer.valueOf(sAge));
							if(sGender!=null) rankerInfo.setGender(sGender);
							rankerList.add(rankerInfo);
						}
						responseInfo.setRankerList(rankerList);
				
						// The cached list is replaced only after a complete parse; on any failure
						// the previous value is kept.
						mWalkRankingInfoList = responseInfo;
						listener.onResponse(1, null, mWalkRankingInfoList);
						return;
					}catch(JSONException e){
						Log.error("ShealthServiceManager", ""+Util.convertErrString(e));
						listener.onResponse(603, null, null);
					}catch(NumberFormatException e){
						Log.error("ShealthServiceManager", ""+Util.convertErrString(e));
						listener.onResponse(606, null, null);
					}catch(Exception e){
						Log.error("ShealthServiceManager", ""+Util.convertErrString(e));
						listener.onResponse(600, null, null);
					}
				}else{
					// An empty or "{}" response counts as success but delivers a null list, so
					// callers must handle null.
					listener.onResponse(1, null, null);
				}
				
				
			}
			
			public void onRequestCancelled(long requestId, int requestApiId, Object arg0, Object arg1) {
				listener.onResponse(605, null, null);
			}
			
			public void onExceptionReceived(long requestId, int requestApiId, NetException exception, 
					Object arg0, Object arg1) {
				String errMsg = exceptionReceived(exception, arg0, arg1);
				// The HTTP status of the failure becomes the event type; 600 is used only when no
				// exception object is given.
				int eventType = Util.isNull(exception) ? 600 : exception.getHttpResCode();
				
				listener.onResponse(eventType, errMsg, null);
			}
		};

	    	HashMap<String, String> header = makeQueryHeader();
			ArrayList<JsonData> body = new ArrayList<JsonData>();
			body.add( new JsonData(0, "type", type, null));
			// Missing paging arguments default to page "1" with "10" entries.
			body.add( new JsonData(0, "pageNo", (pageNo==null) ?"1":pageNo, null));
			body.add( new JsonData(0, "pageSize", (pageSize==null) ?"10":pageSize, null));
			
			notificationOfShealth(this.mContext, "pedometer statistics");
			int validation = queryRequestApi("/platform/reporting/getRankingList", header, body, responselistener);
			// Codes 1, 2 and 3 from queryRequestApi are mapped to 603, 602 and 607 and reported at
			// once; any other value sends nothing here.
			if(validation==1){
				listener.onResponse(603, null, null);
			}else if(validation==2){
				listener.onResponse(602, null, null);
			}else if(validation==3){
				listener.onResponse(607, null, null);
			}
		
	}

	
	
	/**
	 * arrayGoalInfo may be null on success when the server returns no goals.
	 */
	public interface UserGoalInfoRequestListener{
		public void onResponse(int eventType, String message, ArrayList<GoalInfo> arrayGoalInfo);
	}
	/**
	 * 
	 * @param sortType			sort type; 2 sorts descending
	 * @param appId
	 * @param createTime
	 * @param startDate
	 * @param endDate
	 * @param listener			UserGoalInfoRequestListener
	 */
	private void requestUserGoalInfo(final int sortType ,String appId ,GregorianCalendar createTime,
			final GregorianCalendar startDate ,final GregorianCalendar endDate, final UserGoalInfoRequestListener listener){
		if(listener==null) return;
		if(mContext == null){
			listener.onResponse(601, null, null);
			return;
		}
		// An invalid sortType is rejected with 607 before the request is sent.
		if(isSortTypeInValid(sortType)){
			listener.onResponse(607, null, null);
			return;
		}
		
		IOnResponseListener responselistener = new IOnResponseListener() {
			
			public void onResponseReceived(long requestId, int requestApiId, Object result, Object userData) {

				//데이터 존재하나 파싱하도록.
				if(result!=null && !"{}".equals(result)){
					try{
						String strResult = (String) result;
						Log.info("ShealthServiceManager", strResult);
						
						JSONObject jsonObj = new JSONObject(strResult); //JSON 객체
											
						JSONArray jsonArray = jsonObj.getJSONArray("goalList");
						
						int nLength = jsonArray.length();
						ArrayList<GoalInfo> responseInfoList = null;
						// An empty goalList yields null rather than an empty list, and the null is
						// still reported as success.
						if(nLength>0){
							responseInfoList = new ArrayList<GoalInfo>();
		
							for(int i=0; i<nLength; i++){
								JSONObject singleJsonObject = jsonArray.getJSONObject(i);
								GoalInfo responseInfo = makeUserGoalInfo(sortType, singleJsonObject);
								responseInfoList.add(responseInfo);
							}
							
							// Sort by create time
							Comparator<GoalInfo> comparator = new Comparator<GoalInfo>() {
								private final Collator collator = Collator.getInstance();
								@Override
								public int compare(GoalInfo object1, GoalInfo object2) {
									// Both times are formatted as fixed-width digit strings, so
									// text order equals time order, e.g. "...0930..." sorts before
									// "...1015...".
									return collator.compare(Util.convertGregorianCalendarToString(object1.getCreateTime(), "yyyyMMddHHmmssSSS"), 
											Util.convertGregorianCalendarToString(object2.getCreateTime(), "yyyyMMddHHmmssSSS"));
								}
						    };
							Collections.sort(responseInfoList, comparator);
							// Ascending by create time for every valid sortType except 2, which
							// reverses to newest first.
							if(sortType==2) Collections.reverse(responseInfoList);
							
						}
						// Overwritten even with null, so an empty result clears any earlier goals.
						arrayGoalInfo = responseInfoList;
						
						listener.onResponse(1, null, arrayGoalInfo);
					}catch(JSONException e){
						Log.error("ShealthServiceManager", ""+Util.convertErrString(e));
						listener.onResponse(603, null, null);
					}catch(ParseException e){
						Log.error("ShealthServiceManager", ""+Util.convertErrString(e));
						listener.onResponse(604, null, null);
					}catch(NumberFormatException e){
						Log.error("ShealthServiceManager", ""+Util.convertErrString(e));
						listener.onResponse(606, null, null);
					}catch(Exception e){
						Log.error("ShealthServiceManager", ""+Util.convertErrString(e));
						listener.onResponse(600, null, null);
					}
				}else{
					listener.onResponse(1, null, null);
				}
				
				
			}
			
			public void onRequestCancelled(long requestId, int requestApiId, Object arg0, Object arg1) {
				listener.onResponse(605, null, null);
			}
			
			public void onExceptionReceived(long requestId, int requestApiId, NetException exception, 
					Object arg0, Object arg1) {
				String errMsg = exceptionReceived(exception, arg0, arg1);
				int eventType = Util.isNull(exception) ? 600 : exception.getHttpResCode();
				
				listener.onResponse(eventType, errMsg, null);
			}
		};
		
	    	HashMap<String, String> header = makeQueryHeader();
			ArrayList<JsonData> body = new ArrayList<JsonData>();
			body.add( new JsonData(0, "appId", appId, null));
			// The two query modes are exclusive: with createTime set, startDate and endDate are
			// not sent.
			if(createTime==null ){
				body.add( new JsonData(0, "startDate", Util.convertGregorianCalendarToString(startDate), null));
				body.add( new JsonData(0, "endDate", Util.convertGregorianCalendarToString(endDate), null));
			}else{
				body.add( new JsonData(0, "deviceCreateTime", 
						Util.convertGregorianCalendarToString(createTime ,"yyyyMMddHHmmssSSS"), null));
			}
			notificationOfShealth(this.mContext, "goal");
			int validation = queryRequestApi("/platform/common/getUserGoal", header, body, responselistener);
			if(validation==1){
				listener.onResponse(603, null, null);
			}else if(validation==2){
				listener.onResponse(602, null, null);
			}else if(validation==3){
				listener.onResponse(607, null, null);
			}
		
	}
	
	/**
	 * 
	 * @param sortType			sort type; 2 sorts descending
	 * @param appId
	 * @param startDate
	 * @param endDate
	 * @param listener			UserGoalInfoRequestListener
	 */
	public void requestUserGoalInfo(int sortType ,String appId ,GregorianCalendar startDate ,GregorianCalendar endDate,
			UserGoalInfoRequestListener listener){
		// Date-range query; createTime is passed as null to pick that mode.
		requestUserGoalInfo(sortType, appId, null, startDate, endDate, listener);
	}
	
	/**
	 * 
	 * @param sortType			sort type; 2 sorts descending
	 * @param appId
	 * @param createTime
	 * @param listener			UserGoalInfoRequestListener
	 */
	public void requestUserGoalInfo(int sortType ,String appId ,GregorianCalendar createTime, UserGoalInfoRequestListener listener){
		// Create-time query; the date range is passed as null and not sent.
		requestUserGoalInfo(sortType, appId, createTime, null, null, listener);
	}
	/**
	 * goalType, goalValue, period, goalSubType, the device times, time zone and appId are
	 * required; a missing one throws JSONException and fails the whole list.
	 */
	private GoalInfo makeUserGoalInfo(int sortType ,JSONObject jsonObj) throws JSONException, ParseException{
				String sGoalType = jsonObj.getString("goalType");
				String sValue = jsonObj.getString("goalValue");
				String sPeriod =  jsonObj.getString("period");
				String sGoalSubType = jsonObj.getString("goalSubType");
				String sDeviceId = jsonObj.isNull("accId") ? null : jsonObj.getString("accId");
				String sCreateTime = jsonObj.getString("deviceCreateTime");
				String sUpdateTime = jsonObj.getString("deviceModifyTime");
				String sTimeZone = jsonObj.getString("deviceTimeZone");
				String sAppId = jsonObj.getString("appId");
				String sDaylightSaving = jsonObj.isNull("deviceDaylightSaving")? null : jsonObj.getString("deviceDaylightSaving");
				String sSampleTime = jsonObj.isNull("goalSampleDate")? null : jsonObj.getString("goalSampleDate");
				String sCurrentValue = jsonObj.isNull("currentValue")? null : jsonObj.getString("currentValue");
				String sHdid = jsonObj.isNull("hdid")? null : jsonObj.getString("hdid");
				
				GoalInfo responseInfo = new GoalInfo(); //할당
				responseInfo.setGoalType(sGoalType);
				responseInfo.setValue(sValue);
				responseInfo.setPeriod(sPeriod);
				responseInfo.setGoalSubType(sGoalSubType);
				if(sDeviceId!=null) responseInfo.deviceId = sDeviceId;
				// An unparsable date throws ParseException, reported to the caller as 604.
				responseInfo.setCreateTime(Util.convertStringDateToGregorianCalendar(sCreateTime));
				responseInfo.setUpdateTime(Util.convertStringDateToGregorianCalendar(sUpdateTime));
				responseInfo.setTimeZone(Util.convertTimeZoneToLocal(sTimeZone));
				responseInfo.setAppId(sAppId);
				if(sDaylightSaving!=null) responseInfo.daylightSaving = sDaylightSaving;
				if(sSampleTime!=null) responseInfo.setSampleTime(Util.convertStringDateToGregorianCalendar(sSampleTime));
				// A non-numeric currentValue throws NumberFormatException, reported as 606.
				if(sCurrentValue!=null) responseInfo.setCurrentValue(Float.valueOf(sCurrentValue));
				if(sHdid!=null) responseInfo.hdid = sHdid;
				
				return responseInfo;
	}
	public interface UpdateResponseInfoListener{
		public void onResponse(int eventType, String message, List<ResponseInfo> responseInfoList);
	}
	/**
	 * 
	 * @param appId
	 * @param goalInfoList
	 * @param listener
	 */
	public void updateUserGoalInfo(String appId ,List<GoalInfo> goalInfoList ,UpdateResponseInfoListener listener){
		// Sends the goals to the backup endpoint through the overload that takes the path.
		updateUserGoalInfo("/platform/common/backupUserGoal", appId, goalInfoList, listener);
	}
	
}
