package com.samsung.android.sdk.health.service;
import android.content.Context;
import com.samsung.android.sdk.health.common.connectionmanager.IOnResponseListener;
import com.samsung.android.sdk.health.common.connectionmanager.NetException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-app service manager that holds the app id, the two country codes and the context used by the
 * backup requests below.
 */
public class ShealthServiceManager {
	private String mAppId;
	private String mMCC;
	private String mCC;
	private Context mContext;

	/**
	 * Field holder whose setters are private, so only code inside ShealthServiceManager can fill
	 * it; callers outside only read it.
	 */
	public static class ApplicationPermissionInfo implements Cloneable {
		protected String type;
		protected String readPermission;
		protected String writePermission;
		
		protected void clear() {
			type = null;
			readPermission = null;
			writePermission = null;
		}
		
		/**
		 * Shallow copy via Object.clone. The fields are Strings, so the copy and the original
		 * share the same values. If cloning fails, it logs and returns null.
		 */
		@Override
		protected Object clone() {
			Object object = null;
			try {
				object = super.clone();
			} catch (CloneNotSupportedException err) {
				Log.error("ShealthServiceManager","["+getClass().getSimpleName()+"] CloneNotSupportedException");
			}
			return object;
		}
		//public
		public String getType() {
			return type;
		}
		//private
		private void setType(String type) {
			this.type = type;
		}
		// public
		public String getReadPermission() {
			return readPermission;
		}
		
		// private
		private void setReadPermission(String readPermission) {
			this.readPermission = readPermission;
		}
		
		// public
		public String getWritePermission() {
			return writePermission;
		}
		
		// private
		private void setWritePermission(String writePermission) {
			this.writePermission = writePermission;
		}
	}
	
	public interface ApplicationPermissionRequestListener {
		public abstract void onResponse(int event, String appId, ApplicationPermissionSummaryInfo summaryInfo);
	}

	public interface DeleteListener {
		public abstract void onResponse(int event, String subEvent);
	}
	
	public interface UpdateListener {
		public abstract void onResponse(int event, String subEvent);
	}
	
	public interface UpdateResponseInfoListener {
		public abstract void onResponse(int event, String subEvent, List<ResponseInfo> rlist);
	}
	
	/**
	 * Adapts the network callbacks to UpdateListener. Event 1 means success, 605 means cancelled,
	 * and 600 means an exception arrived without a NetException; otherwise the event is the HTTP
	 * response code.
	 */
	private class UpdateResponseListener implements IOnResponseListener {
		ShealthServiceManager.UpdateListener listener;
		
		UpdateResponseListener(ShealthServiceManager.UpdateListener listener) {
			this.listener = listener;
		}
		
		@Override
		public void onExceptionReceived(long arg0, int appId, NetException netException, Object arg1, Object ReRequest) {
			String subEvent = exceptionReceived(netException, arg1, ReRequest);
			listener.onResponse(Util.isNull(netException) ? 600 : netException.getHttpResCode(), subEvent);
		}
		
		@Override
		public void onRequestCancelled(long arg0, int appId, Object arg1, Object ReRequest) {
			listener.onResponse(605, null);
		}
		
		@Override
		public void onResponseReceived(long arg0, int appId, Object arg1, Object tag) {
			// successReceived runs before the listener is told, so the listener sees state that
			// was already updated.
			successReceived(arg1, tag);
			listener.onResponse(1, null);
		}
	}

	/**
	 * Backs up one exercise as a custom item. Every failure path first reports to the listener and
	 * then deletes the item through deleteExerciseActivityCustomInfo.
	 */
	private void updateExerciseActivityCustomInfo(final ExerciseActivitySummaryInfo summaryInfo, final UpdateResponseInfoListener listener) {
		IOnResponseListener responselistener = new IOnResponseListener() {
			@Override
			public void onExceptionReceived(long requestId, int appId, NetException netException,
					Object requestData, Object ReRequest) {
				String subEvent = exceptionReceived(netException, requestData, ReRequest);
				listener.onResponse(Util.isNull(netException) ? 600 : netException.getHttpResCode(), subEvent, null);
				/** Exercise update failed: delete the custom item */
				deleteExerciseActivityCustomInfo(summaryInfo);
			}
			
			@Override
			public void onRequestCancelled(long requestId, int appId, Object requestData, Object ReRequest) {
				listener.onResponse(605, null, null);
				/** Exercise update failed: delete the custom item */
				deleteExerciseActivityCustomInfo(summaryInfo);
			}
			
			// A response can still carry per-item errors. One ResponseInfo is collected for the
			// root and one for each itemList entry, and any entry turns the result into event 610
			// with the list attached.
			@Override
			public void onResponseReceived(long requestId, int appId, Object receivedData, Object requestData) {
				String receivedDataStr = (String) receivedData;
				Log.info("ShealthServiceManager", receivedDataStr);
				
				JSONObject jsonObjectRoot = null;
				JSONObject jsonObject = null;
				JSONArray jsonArray = null;
				
				String className = null;
				ArrayList<ResponseInfo> errorInfoList = null;
				ResponseInfo errorInfo = null;
				
				try {
					jsonObjectRoot = new JSONObject(receivedDataStr);
					errorInfoList = new ArrayList<ShealthServiceManager.ResponseInfo>();
					
					// get ResponseInfo
					className = "ExerciseActivitySummaryInfo";
					errorInfo = makeResponseInfo(className,jsonObjectRoot);
					if (errorInfo != null) {
						errorInfoList.add(errorInfo);
					}
					
					// The itemList array is optional in the response. When it is absent or null,
					// only the root is checked.
					if (jsonObjectRoot.isNull("itemList") == false) {
						jsonArray = jsonObjectRoot.getJSONArray("itemList");
						
						// get ResponseInfo
						className = "ExerciseActivityInfo";
						for (int i = 0; i < jsonArray.length(); i++) {
							jsonObject = (JSONObject) jsonArray.getJSONObject(i);
							errorInfo = makeResponseInfo(className,jsonObject);
							if (errorInfo != null) {
								errorInfoList.add(errorInfo);
							}
						}
					}
					
				} catch (JSONException err) {
					Log.error("ShealthServiceManager",""+Util.convertErrString(err));
				} catch (Exception err) {
					Log.error("ShealthServiceManager",""+Util.convertErrString(err));
				}
				
				if (errorInfoList == null || errorInfoList.size() == 0) {
					listener.onResponse(1, null, null);
				} else {
					listener.onResponse(610, null, errorInfoList);
					/** Exercise update failed: delete the custom item */
					deleteExerciseActivityCustomInfo(summaryInfo);
				}
			}
		};
		String api = "/platform/misc/backupCustomItem";
		// Defaults to the manager's app id; it is replaced below only by a non-empty appId on the
		// summary.
		String appId = mAppId;
		
		HashMap<String, String> header = makeQueryHeader();
		ArrayList<JsonData> body = new ArrayList<JsonData>();
		body.add(new JsonData(0, "itemType", "exercise", null));
		
		ArrayList<ArrayList<JsonData>> subBodyList = new ArrayList<ArrayList<JsonData>>();
		ArrayList<JsonData> subBody = new ArrayList<JsonData>();
		subBody.add(new JsonData(0, "customYN", "N", null));
		subBody.add(new JsonData(0, "itemId", summaryInfo.getExerciseId(), null));
		subBody.add(new JsonData(0, "name", summaryInfo.getExerciseName(), null));
		// deviceItemPKId reuses the exercise id.
		subBody.add(new JsonData(0, "deviceItemPKId", summaryInfo.getExerciseId(), "primaryKeyId" ,null));
		// The timestamp pattern gives a 17-digit string: 4 for the year, 2 each for month, day,
		// hour, minute and second, then 3 for milliseconds.
		subBody.add(new JsonData(0,"deviceCreateTime",Util.convertGregorianCalendarToString(summaryInfo.createTime, "yyyyMMddHHmmssSSS"),"createTime",null));
		subBody.add(new JsonData(0,"deviceModifyTime",Util.convertGregorianCalendarToString(summaryInfo.updateTime, "yyyyMMddHHmmssSSS"),"updateTime",null));
		subBody.add(new JsonData(0,"deviceTimeZone",Util.convertTimeZoneToServer(summaryInfo.timeZone),"timeZone",null));
		subBody.add(new JsonData(0,"deviceDaylightSaving",summaryInfo.daylightSaving,"daylightSaving",null));
		subBody.add(new JsonData(0, "favoriteYN", summaryInfo.favoriteYN, null));
		subBody.add(new JsonData(0, "activityType", "A",null));
		subBody.add(new JsonData(0, "repetitionNumber", summaryInfo.repetitionCount, null));
		subBody.add(new JsonData(0, "setNumber", summaryInfo.number, null));
		subBody.add(new JsonData(0, "serverSourceType", summaryInfo.serverSourceType, null));
		subBody.add(new JsonData(0, "metabolic", summaryInfo.metabolic, null));
		subBody.add(new JsonData(0, "metabolicHigh", summaryInfo.metabolicHigh, null));
		// partsOfBody is left out of the item when null instead of being sent as null.
		if(summaryInfo.partsOfBody!=null){
			subBody.add(new JsonData(0, "partsOfBody", summaryInfo.partsOfBody, null));
		}
		if(summaryInfo.appId!=null && !summaryInfo.appId.isEmpty()){
			appId = summaryInfo.appId;
		}
		// An existing hdid is reused. Otherwise a fresh random UUID is sent, so repeating the call
		// for an item without an hdid sends a different one each time.
		if(summaryInfo.hdid != null){
			subBody.add(new JsonData(0, "hdid", summaryInfo.hdid, null));
		} else {
			String UUIDForHdid = UUID.randomUUID().toString();
			subBody.add(new JsonData(0, "hdid", UUIDForHdid, null));
		}
		subBodyList.add(subBody);
		body.add(new JsonData(0, "appId", appId, null));
		// Type 1 marks the nested list entry and takes its value from subBodyList; scalar entries
		// use type 0 with a direct value.
		body.add(new JsonData(1, "itemList", null, subBodyList));
		queryUpdateApiResponseInfo(api, header, body, responselistener, listener);
	}
	
	/**
	 * Same payload as the activity variant, but with no hdid field. Only the exception and cancel
	 * callbacks are overridden, so success keeps the inherited path: successReceived, then event
	 * 1, and no delete.
	 */
	private void updateExerciseManualCustomInfo(final ExerciseManualInfo manualInfo,
			final UpdateListener listener) {
		String api = "/platform/misc/backupCustomItem";
		String appId = mAppId;
		
		HashMap<String, String> header = makeQueryHeader();
		ArrayList<JsonData> body = new ArrayList<JsonData>();
		body.add(new JsonData(0, "itemType", "exercise", null));
		
		ArrayList<ArrayList<JsonData>> subBodyList = new ArrayList<ArrayList<JsonData>>();
		ArrayList<JsonData> subBody = new ArrayList<JsonData>();
		
		subBody.add(new JsonData(0, "customYN", "N", null));
		subBody.add(new JsonData(0, "itemId", manualInfo.getExerciseId(), null));
		subBody.add(new JsonData(0, "name", manualInfo.getExerciseName(), null));
		subBody.add(new JsonData(0, "deviceItemPKId", manualInfo.getExerciseId(), "primaryKeyId",null));
		subBody.add(new JsonData(0,"deviceCreateTime",Util.convertGregorianCalendarToString(manualInfo.createTime, "yyyyMMddHHmmssSSS"),"createTime",null));
		subBody.add(new JsonData(0,"deviceModifyTime",Util.convertGregorianCalendarToString(manualInfo.updateTime, "yyyyMMddHHmmssSSS"),"updateTime",null));
		subBody.add(new JsonData(0,"deviceTimeZone",Util.convertTimeZoneToServer(manualInfo.timeZone),"timeZone",null));
		subBody.add(new JsonData(0,"deviceDaylightSaving",manualInfo.daylightSaving,"daylightSaving",null));
		subBody.add(new JsonData(0, "favoriteYN", manualInfo.favoriteYN, null));
		subBody.add(new JsonData(0, "activityType","A", null));
		subBody.add(new JsonData(0, "repetitionNumber", manualInfo.repetitionCount, null));
		subBody.add(new JsonData(0, "setNumber", manualInfo.number, null));
		subBody.add(new JsonData(0, "serverSourceType", manualInfo.serverSourceType, null));
		subBody.add(new JsonData(0, "metabolic", manualInfo.metabolic, null));
		subBody.add(new JsonData(0, "metabolicHigh", manualInfo.metabolicHigh, null));
		if(manualInfo.partsOfBody!=null){
			subBody.add(new JsonData(0, "partsOfBody", manualInfo.partsOfBody, null));
		}
		if(manualInfo.appId!=null && !manualInfo.appId.isEmpty()){
			appId = manualInfo.appId;
		}
		subBodyList.add(subBody);
		body.add(new JsonData(0, "appId", appId, null));
		body.add(new JsonData(1, "itemList", null, subBodyList));
		queryUpdateApi(api, header, body,
				new UpdateResponseListener(listener) {
					@Override
					public void onExceptionReceived(long arg0, int appId,
							NetException netException, Object arg1, Object ReRequest) {
						String subEvent = exceptionReceived(netException, arg1, ReRequest);
						this.listener.onResponse(Util.isNull(netException) ? 600 : netException.getHttpResCode(), subEvent);
						/** Exercise update failed: delete the custom item */
						deleteExerciseManualCustomInfo(manualInfo);
					}
					
					@Override
					public void onRequestCancelled(long arg0, int appId,
							Object arg1, Object ReRequest) {
						this.listener.onResponse(605, null);
						/** Exercise update failed: delete the custom item */
						deleteExerciseManualCustomInfo(manualInfo);
					}
				}, listener);
	}
	
	/**
	 * Rollback for a failed manual exercise backup, keyed by that item's create time and its own
	 * app id. The delete result is ignored.
	 */
	private void deleteExerciseManualCustomInfo(ExerciseManualInfo manualInfo) {
		List<GregorianCalendar> createTimes = new ArrayList<GregorianCalendar>();
		createTimes.add(manualInfo.getCreateTime());
		DeleteListener listener = new DeleteListener() {
			@Override
			public void onResponse(int event, String subEvent) {
			}
		};
		deleteWorkOutInfo("A", manualInfo.getAppId(), createTimes, listener);
	}
	
	/**
	 * Backs up food items under the endpoint, list name and server source type chosen from
	 * foodDataType, country and language. On the early returns below, the listener is never
	 * called.
	 */
	private void updateFoodSupplementInfo(final String foodDataType, final List<GregorianCalendar> createTimeList,
			final List<FoodIngestionInfo> detailInfoList, final UpdateResponseInfoListener listener) {
		String API;
		int dataType;
		String paramName;
		String pkIdName;
		String nutrientPKIdName;
		
		// Only createTimeList is checked here; detailInfoList is iterated later and must be
		// non-null.
		if (createTimeList == null || createTimeList.size() == 0) {
			Log.error("ShealthServiceManager","The List <FoodIngestionInfo> is null");
			return;
		}
		// At least one of mCC and mMCC must be set. Either one alone is enough for the checks that
		// follow.
		if(this.mCC == null && this.mMCC == null){
			Log.error("ShealthServiceManager","Failed to fetch Country Code");
			return;
		}

		String countryCode;
		String languageCode;
		// Korea is detected from mCC "KOR" first and from mMCC "450" second; anything else counts
		// as "others".
		if (this.mCC != null && this.mCC.equalsIgnoreCase("KOR")) {
			countryCode = "KOR";
		} else if (this.mMCC != null && this.mMCC.equalsIgnoreCase("450")) {
			countryCode = "KOR";
		} else {
			countryCode = "others";
		}

		// Two-letter language from the current locale, compared below against "ko".
		languageCode = mContext.getResources().getConfiguration().locale.getLanguage();
		Log.info("ShealthServiceManager", "CountryCode" + this.mCC); 
		Log.info("ShealthServiceManager", "LanguageCode" + languageCode); 

		/* Deciding API based on FoodDataType, Country and Language */
		if (foodDataType.equalsIgnoreCase("S")) {
			/**
			 * Welstory database, both in Korea and in non-Korea API has to be
			 * called
			 */
			API = "/platform/food/backupWelstoryFoodInfo";
			paramName = "welstoryFoodList";
			pkIdName = "deviceWelstoryPKId";
			nutrientPKIdName = "deviceWelstoryNutrientPKId";
			dataType = 290003 ;
		} else if (foodDataType.equalsIgnoreCase("C") && countryCode.equalsIgnoreCase("KOR")
				&& languageCode.equalsIgnoreCase("ko")) {
			/**
			 * For Korea and Korean users.
			 */
			API = "/platform/food/backupWelstoryFoodInfo";
			paramName = "welstoryFoodList";
			pkIdName = "deviceWelstoryPKId";
			nutrientPKIdName ="deviceWelstoryNutrientPKId";
			dataType = 290001;
		} else if (foodDataType.equalsIgnoreCase("C") && !countryCode.equalsIgnoreCase("KOR")) {
			/**
			 * Non-Korea
			 */
			API = "/platform/food/backupFatSecretFoodInfo";
			paramName = "fatsecretFoodList";
			pkIdName = "deviceFatsecretPKId";
			nutrientPKIdName = "deviceFatsecretNutrientPKId";
			dataType = 290001;
		} else {
			Log.error("ShealthServiceManager","FoodDataType " + foodDataType + " is not allowed at this time");
			return;
		}
		
		IOnResponseListener responselistener = new IOnResponseListener() {
			@Override
			public void onExceptionReceived(long requestId, int appId, NetException netException,
					Object requestData, Object ReRequest) {
				String subEvent = exceptionReceived(netException, requestData, ReRequest);
				listener.onResponse(Util.isNull(netException) ? 600 : netException.getHttpResCode(), subEvent, null);
				/** Food supplement update failed: delete the meal ingestion info */
				deleteFoodSupplementInfo(createTimeList);
			}
			
			@Override
			public void onRequestCancelled(long requestId, int appId, Object requestData, Object ReRequest) {
				listener.onResponse(605, null, null);
				/** Food supplement update failed: delete the meal ingestion info */
				deleteFoodSupplementInfo(createTimeList);
			}
			
			@Override
			public void onResponseReceived(long requestId, int appId, Object receivedData, Object requestData) {

				String receivedDataStr = (String) receivedData;

				if (Log.showLog) {
					Log.info("ShealthServiceManager","Received message after calling updateFoodSupplementInfo  " + receivedDataStr);
				}
				/** Pick the food list name by foodType:
				 * for 'C' the Foodlist name is 'fatsecretFoodList',
				 * for 'S' the Foodlist name is 'welstoryFoodList' */
				String paramListName = null;
				// The list read back from the response depends on foodDataType alone, not on the
				// paramName chosen for the request.
				if (foodDataType.equalsIgnoreCase("C")) {
					paramListName = "fatsecretFoodList";
				} else if(foodDataType.equalsIgnoreCase("S")) {
					paramListName = "welstoryFoodList";
				}

				JSONObject jsonObjectRoot = null;
				JSONObject jsonObject = null;
				JSONArray jsonArray = null;

				String className = null;
				ArrayList<ResponseInfo> errorInfoList = null;
				ResponseInfo errorInfo = null;

				try {
					jsonObjectRoot = new JSONObject(receivedDataStr);
					errorInfoList = new ArrayList<ShealthServiceManager.ResponseInfo>();

					// get ResponseInfo
					className = "MealSummaryInfo";
					errorInfo = makeResponseInfo(className,	jsonObjectRoot);
					if (errorInfo != null) {
						errorInfoList.add(errorInfo);
					}

					if(jsonObjectRoot.isNull(paramListName) == false) {
						jsonArray = jsonObjectRoot.getJSONArray(paramListName);

						//get ResponseInfo
						className = "FoodIngestionInfo";
						for (int i = 0; i < jsonArray.length(); i++) {
							jsonObject = (JSONObject) jsonArray.getJSONObject(i);
							errorInfo = makeResponseInfo(className, jsonObject);
							if (errorInfo != null) {
								errorInfoList.add(errorInfo);
							}
						}
					}

				} catch (JSONException err) {
					Log.error("ShealthServiceManager","" + Util.convertErrString(err));
				} catch (Exception err) {
					Log.error("ShealthServiceManager","" + Util.convertErrString(err));
				}

				if (errorInfoList == null || errorInfoList.size() == 0) {
					listener.onResponse(1, null, null);
				} else {
					listener.onResponse(610, null, errorInfoList);
					/** Food supplement update failed: delete the meal ingestion info */
					deleteFoodSupplementInfo(createTimeList);
				}
			}
		};

		// The header comes from makeQueryHeader; this body has no top-level appId, and each item
		// carries mAppId instead.
		HashMap<String, String> header = makeQueryHeader();
		ArrayList<JsonData> body = new ArrayList<JsonData>();

		ArrayList<ArrayList<JsonData>> subBodyList = new ArrayList<ArrayList<JsonData>>();

		for (FoodIngestionInfo finfo : detailInfoList) {
			ArrayList<JsonData> subBody = new ArrayList<JsonData>();
			subBody.add(new JsonData(0, "appId",mAppId, null));
			subBody.add(new JsonData(0, "foodName", finfo.getName(), null));
			subBody.add(new JsonData(0, "calorie", (double) finfo.getKiloCalorie(), null));
			subBody.add(new JsonData(0, "favoriteYN", "N", null));
			subBody.add(new JsonData(0, "serverSourceType", dataType, null));
			// Nutrients with value 0 are left out of the item, so a real zero and an unset value
			// look the same to the server.
			if (finfo.protein != 0) {
				subBody.add(new JsonData(0, "protein", (double) finfo.getProtein(), null));
			}

			if (finfo.fat != 0) {
				subBody.add(new JsonData(0, "totalFat", (double) finfo.getFat(), null));
			}

			if (finfo.carbohydrate != 0) {
				subBody.add(new JsonData(0, "carbohydrate",
						(double) finfo.getCarbohydrate(), null));
			}

			if (finfo.sodium != 0) {
				subBody.add(new JsonData(0, "sodium", (double)	finfo.getSodium(), null));
			}

			if (finfo.cholesterol != 0) {
				subBody.add(new JsonData(0, "cholesterol",
						(double) finfo.getCholesterol(), null));
			}

			/**
			 * Some internal parameters hdid, primaryKey, createTime and appId
			 * are added for Meal Information (both Fatsecret and Welstory)
			 * creation
			 */
			String foodUUID = UUID.randomUUID().toString();
			String nutriUUID = UUID.randomUUID().toString();
			subBody.add(new JsonData(0, "hdid", foodUUID,
					null));
			subBody.add(new JsonData(0, "nutrientHdid",
					nutriUUID, null));
			// The primary key entries send no direct value. They carry only the "primaryKeyId"
			// name after the field name.
			subBody.add(new JsonData(0, pkIdName, null,
					"primaryKeyId", null));
			subBody.add(new JsonData(0, nutrientPKIdName,
					null, "primaryKeyId", null));
			subBody.add(new JsonData(0, "deviceCreateTime", Util.convertGregorianCalendarToString(finfo.getCreateTime(), "yyyyMMddHHmmssSSS"), "createTime",null));
			subBody.add(new JsonData(0, "deviceTimeZone",
					finfo.getTimeZone(), "timeZone", null));
			subBody.add(new JsonData(0,
					"deviceDaylightSaving", finfo.daylightSaving,
					"daylightSaving", null));
			subBody.add(new JsonData(0, "deviceModifyTime",
					Util.convertGregorianCalendarToString(finfo.updateTime,
							"yyyyMMddHHmmssSSS"), "updateTime", null));
			subBodyList.add(subBody);
		}
		body.add(new JsonData(1, paramName, null,
				subBodyList));
		if (Log.showLog) {
			Log.info("ShealthServiceManager","FoodDataType is " + foodDataType);
		}
		queryUpdateApiResponseInfo(API, header, body, responselistener, listener);
	}

	/**
	 * Rollback for a failed food backup. It deletes by create time under mAppId, and the listener
	 * only logs the result.
	 */
	private void deleteFoodSupplementInfo(List<GregorianCalendar> createTimeList) {
		Log.info("ShealthServiceManager", "deleteMealIngestionInfo API has been called");
		DeleteListener listener = new DeleteListener() {
			@Override
			public void onResponse(int event, String subEvent) {
				if (Log.showLog) {
					Log.info("ShealthServiceManager",
							"deleteFoodSupplementInfo API has been successfully called for deleting Food Supplement information");
					Log.info("ShealthServiceManager", "The CALL result event = " + event + " , subEvent = " + subEvent);
				}
			}
		};
		deleteMealIngestionInfo(mAppId, createTimeList, listener);
	}
}
