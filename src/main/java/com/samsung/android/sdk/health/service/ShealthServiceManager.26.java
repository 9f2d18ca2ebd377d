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
 * Sends meal and food ingestion queries and delivers the parsed results to listeners. Result codes
 * used here: 1 success, 600 unexpected failure or no NetException, 601 no context, 602 and 603
 * from queryRequestApi or JSON errors, 604 date parse error, 605 cancelled, 606 number format
 * error, 607 invalid parameters.
 */
public class ShealthServiceManager {
	private Context mContext;

	/**
	 * Holds the last food list delivered to a listener, or null.
	 */
	private ArrayList<FoodIngestionInfo> arrayFoodIngestionInfo;
	/**
	 * Holds the last meal list delivered to a listener, or null.
	 */
	private ArrayList<MealInfoList> arrayMealInfoList;

	public interface MealIngestionInfoRequestListener {
		/** The listener that will be called when request of meal info is completed.
		 * @param resultCode result code of the http request, it may be one the result codes.
		 * @param subEvent a subEvent of the response.<br> 
		 *				this value will be null in case of HTTP request succession without any exception. <br>
		 *				this value will not be null in case of a exception received from a HTTP or http. <br>
		 *				this value can be used when you check exception value after request is finished.
		 * @param mealInfoList array of MealInfoList. it might be includes a meal of MealInfoList
		 * @see MealInfoList
		 */
		public void onResponse(int resultCode, String subEvent, ArrayList<MealInfoList> mealInfoList);
	}

	/** Query the meals ingested between the start and end date
	 *  @param sortType sort type of the result, 2 sorts in descending order of the create time
	 *  @param queryStartTime start time of request, it depend on GregorianCalendar
	 *  @param queryEndTime end time of request, it depend on GregorianCalendar 
	 *  @param listener listener object to refer the MealIngestionInfoRequestListener
	 */
	public void requestMealIngestionInfo(int sortType, GregorianCalendar queryStartTime,
			GregorianCalendar queryEndTime, MealIngestionInfoRequestListener listener) {

		// Without a listener there is nowhere to report to, so nothing is validated and no request
		// is sent.
		if (listener == null) {
			return;
		}
		
		// The context is checked before the sort type, so a missing context reports 601 even when
		// sortType is also invalid.
		if (mContext == null) {
			listener.onResponse(601, null, null);
			return;
		}

		if (isSortTypeInValid(sortType) == true) {
			listener.onResponse(607, null, null);
			return;
		}

		IOnResponseListener responselistener = new IOnResponseListener() {
			@Override
			public void onExceptionReceived(long arg0, int arg1, NetException arg2,
					Object arg3, Object arg4) {

				String subEvent = exceptionReceived(arg2, arg3, arg4);
				// Without a NetException the code is 600. Otherwise the HTTP status carried by the
				// exception is passed on together with subEvent.
				final int responseResult = Util.isNull(arg2) ? 600 : arg2
						.getHttpResCode();
				listener.onResponse(responseResult, subEvent, null);
				return;
			}

			@Override
			public void onRequestCancelled(long arg0, int arg1, Object arg2,
					Object arg3) {
				// Cancellation is reported as 605 with no subEvent and no list.
				final int responseResult = 605;
				listener.onResponse(responseResult, null, null);
			}

			@Override
			public void onResponseReceived(long arg0, int privateid, Object receivedData,
					Object arg3) {
				// A null body or the literal "{}" counts as success with no data, so the listener
				// gets code 1 and a null list.
				if ((receivedData != null) && ("{}".equals(receivedData) == false)) {
					try {
						String receivedDataStr = (String) receivedData;
						Log.info("ShealthServiceManager", receivedDataStr);

						JSONObject recceivedJsonObj = new JSONObject(receivedDataStr);
						JSONArray mealListJsonArray = recceivedJsonObj.getJSONArray("mealList");

						int receivedDataArraySize = mealListJsonArray.length();
						ArrayList<MealInfoList> responseInfoList = null;

						// An empty mealList leaves responseInfoList null, so success is reported
						// with null rather than an empty list.
						if (0 < receivedDataArraySize) {
							 responseInfoList = new ArrayList<MealInfoList>();							
							for (int i = 0; i < receivedDataArraySize; i++) {
								 JSONObject jsonObj = mealListJsonArray.getJSONObject(i);
								 
								 String intakeDate = jsonObj.getString("intakeDate"); // YYYYMMDD
								 String dailyMealNumber = jsonObj.getString("dailyMealNumber");
								 String dailyTotalCalorie = jsonObj.getString("dailyTotalCalorie");

								 MealInfoList responseInfo = null;
								
								// Only the exact string "0" matches here. For such a day no
								// MealInfoList is built and its dailyMealList is never read.
								if(!"0".equals(dailyMealNumber)){
									responseInfo = new MealInfoList();
									// intakeDate is parsed with an explicit "yyyyMMdd" pattern,
									// while the other times use Util's default format. A malformed
									// value is reported as 604 through ParseException.
									responseInfo.setIngestionDate(Util.convertStringDateToGregorianCalendar(intakeDate , "yyyyMMdd"));
									responseInfo.setDailyMealNumber(Integer.valueOf(dailyMealNumber));
									responseInfo.setDailyTotalKiloCalorie(Double.valueOf(dailyTotalCalorie));
									
									JSONArray dailyMealArray = jsonObj.getJSONArray("dailyMealList");
									ArrayList<MealInfo> dailyMealInfoList = new ArrayList<MealInfo>();
								
									for (int j = 0; j < dailyMealArray.length(); j++) {
										JSONObject dailyMealJsonObj = dailyMealArray.getJSONObject(j);
										
										String meal = dailyMealJsonObj.getString("meal");
										String intakeTime = dailyMealJsonObj.getString("intakeTime");
										String totalCalorie = dailyMealJsonObj.getString("totalCalorie");
										
										String comment = null;
										// isNull is true both for a missing key and for JSON null,
										// so optional fields stay null instead of throwing.
										// Required fields are read with getString, which throws
										// JSONException when they are absent; that is reported as
										// 603.
										if(dailyMealJsonObj.isNull("comment") == false) {
											comment = dailyMealJsonObj.getString("comment");
										}
										
										String createTime = dailyMealJsonObj.getString("deviceCreateTimeMeal");
										String modifyTime = dailyMealJsonObj.getString("deviceModifyTimeMeal");
										String timeZone = dailyMealJsonObj.getString("deviceTimeZoneMeal");
										String inputType = null;
										if(dailyMealJsonObj.isNull("inputType") == false) {
											inputType = dailyMealJsonObj.getString("inputType");
										}
										String appId = dailyMealJsonObj.getString("appId");
										String mealName = null;
										if(dailyMealJsonObj.isNull("mealName") == false) {
											mealName = dailyMealJsonObj.getString("mealName");
										}
										String mealCategory = null;
										if(dailyMealJsonObj.isNull("mealCategory") == false) {
											mealCategory = dailyMealJsonObj.getString("mealCategory");
										}
										String favoriteYN = null;
										if(dailyMealJsonObj.isNull("favoriteYN") == false) {
											favoriteYN = dailyMealJsonObj.getString("favoriteYN");
										}
										String deviceDaylightSavingMeal = null;
										if(dailyMealJsonObj.isNull("deviceDaylightSavingMeal") == false) {
											deviceDaylightSavingMeal = dailyMealJsonObj.getString("deviceDaylightSavingMeal");
										}
										String hdid = null;
										if(dailyMealJsonObj.isNull("hdid") == false) {
											hdid = dailyMealJsonObj.getString("hdid");
										}
										
										JSONArray array = null;
										if(dailyMealJsonObj.isNull("imageList") == false) {
											array = dailyMealJsonObj.getJSONArray("imageList");
										}
			
										MealInfo dailyMealInfo = new MealInfo();
										dailyMealInfo.setType(meal);
										// Meal, create and modify times use the default format,
										// and any ParseException is reported as 604.
										dailyMealInfo.setMealTime(Util.convertStringDateToGregorianCalendar(intakeTime));
										dailyMealInfo.setTotalKiloCalorie(Double.valueOf(totalCalorie));
										if(comment != null)
											dailyMealInfo.setComment(comment);
										dailyMealInfo.setCreateTime(Util.convertStringDateToGregorianCalendar(createTime));
										dailyMealInfo.setUpdateTime(Util.convertStringDateToGregorianCalendar(modifyTime));
										// The server time zone string goes through
										// convertTimeZoneToLocal before it is stored.
										dailyMealInfo.setTimeZone(Util.convertTimeZoneToLocal(timeZone));
										dailyMealInfo.setInputSourceType(inputType);

										dailyMealInfo.setAppId(appId);
										dailyMealInfo.setName(mealName);
										dailyMealInfo.setIngestionType(mealCategory);
										dailyMealInfo.setFavoriteYN(favoriteYN);

										if (deviceDaylightSavingMeal != null) {
											dailyMealInfo.daylightSaving =deviceDaylightSavingMeal;
										}
										if (hdid != null) {
											dailyMealInfo.hdid = hdid;
										}

										List<ImageInfo> imageInfoList = null;
			
										if(array != null) {
											imageInfoList = new ArrayList<ImageInfo>();
			
											int arraySize = array.length();
											for(int k = 0 ; k < arraySize ; k++) {
												JSONObject imageListObj = array.getJSONObject(k);
			
												String sImageFileName = imageListObj.getString("imageFileName");
												String sImageDevicePath = imageListObj.getString("imageDevicePath");
												String sPkId = imageListObj.getString("deviceImagePKId");
												String sImageUrl = imageListObj.getString("imageUrl");
												String sCreateTime = imageListObj.getString("deviceCreateTime");
												String sModifyTime = imageListObj.getString("deviceModifyTime");
												String sTimeZone = imageListObj.getString("deviceTimeZone");
												String sDeviceDaylightSaving = null;
												if(imageListObj.isNull("deviceDaylightSaving") == false) {
													sDeviceDaylightSaving = imageListObj.getString("deviceDaylightSaving");
												}
												String imageHdid = null;
												if(imageListObj.isNull("hdid") == false) {
													imageHdid = imageListObj.getString("hdid");
												}
			
												ImageInfo imageInfo = new ImageInfo();
												// Every image built from this response gets type
												// "F".
												imageInfo.setType("F");
												imageInfo.setURL(sImageUrl);
												imageInfo.setFilePath(sImageDevicePath);
												imageInfo.setFileName(sImageFileName);
												// A non-numeric deviceImagePKId throws
												// NumberFormatException, which is reported as 606.
												// The same applies to every calorie and count parsed
												// with valueOf.
												imageInfo.setPrimaryKeyId(Long.valueOf(sPkId));
												imageInfo.setCreateTime(Util.convertStringDateToGregorianCalendar(sCreateTime));
												imageInfo.setUpdateTime(Util.convertStringDateToGregorianCalendar(sModifyTime));
												imageInfo.setTimeZone(Util.convertTimeZoneToLocal(sTimeZone));


												if (sDeviceDaylightSaving != null) {
													imageInfo.daylightSaving =sDeviceDaylightSaving;
												}
												if (imageHdid != null) {
													imageInfo.hdid = imageHdid;
												}

												imageInfoList.add(imageInfo);
											}
										}
										
										dailyMealInfo.setImageInfoList(imageInfoList);
										dailyMealInfoList.add(dailyMealInfo);
									}
										
									Comparator<MealInfo> comparator = new Comparator<MealInfo>() {
										private final Collator collator = Collator.getInstance();
										@Override
										public int compare(MealInfo arg0, MealInfo arg1) {
											// Create times are turned into fixed-width digit
											// strings in "yyyyMMddHHmmssSSS" form, so string order
											// matches time order. For example, 09:30 on a given
											// day gives "...093000000", which sorts before noon's
											// "...120000000".
											return collator.compare(
													Util.convertGregorianCalendarToString(arg0.getCreateTime(), "yyyyMMddHHmmssSSS"),
													Util.convertGregorianCalendarToString(arg1.getCreateTime(), "yyyyMMddHHmmssSSS"));
										}
									};
									Collections.sort(dailyMealInfoList, comparator);
			
									// sort type 2: descending order
									if (sortType == 2)
									{
										// The list is sorted ascending first, so reversing it puts
										// the newest first. Because Collections.sort is stable,
										// meals with equal create times end up in the reverse of
										// their received order.
										Collections.reverse(dailyMealInfoList);
									}
									responseInfo.setMealInfoList(dailyMealInfoList);									
								}
								
								responseInfoList.add(responseInfo);								
							}
							
							// Days are ordered by date alone, and sortType 2 reverses them just as
							// it reverses the meals.
							Comparator<MealInfoList> comparator = new Comparator<MealInfoList>() {
								private final Collator collator = Collator.getInstance();
								@Override
								public int compare(MealInfoList arg0, MealInfoList arg1) {
									return collator.compare(
											Util.convertGregorianCalendarToString(arg0.getIngestionDate(), "yyyyMMdd"),
											Util.convertGregorianCalendarToString(arg1.getIngestionDate(), "yyyyMMdd"));
								}
							};
							Collections.sort(responseInfoList, comparator);
							
							if (sortType == 2)
							{
								Collections.reverse(responseInfoList);
							}							
						}
						
						// The field keeps only the most recent result and is overwritten by each
						// response. The listener receives that same list instance.
						arrayMealInfoList = responseInfoList;
						listener.onResponse(1, null, arrayMealInfoList);
					}
					catch (JSONException e) {
						Log.error("ShealthServiceManager", "" + Util.convertErrString((e)));
						listener.onResponse(603, null, null);
					} catch (ParseException e) {
						Log.error("ShealthServiceManager", "" + Util.convertErrString((e)));
						listener.onResponse(604, null, null);
					}	catch (NumberFormatException e) {
						Log.error("ShealthServiceManager", "" + Util.convertErrString((e)));
						listener.onResponse(606, null, null);
					} catch (Exception e) {
						Log.error("ShealthServiceManager", "" + Util.convertErrString((e)));
						listener.onResponse(600, null, null);
					}
				}
				else {
					listener.onResponse(1, null, null);	
				}
			}
		};
		HashMap<String, String> header = makeQueryHeader();

		ArrayList<JsonData> body = new ArrayList<JsonData>();
		// Start and end dates use Util's default format, not the millisecond form used for meal
		// create times.
		body.add(new JsonData(0, "startDate", Util.convertGregorianCalendarToString(queryStartTime), null));
		body.add(new JsonData(0, "endDate", Util.convertGregorianCalendarToString(queryEndTime ), null));
		// The notification goes out before the request is sent, so it also happens when
		// queryRequestApi returns an error result.
		notificationOfShealth(mContext, "food");
		
		int result = queryRequestApi("/platform/food/getIngestedMeal", header, body, responselistener);
		
		// Only results 1, 2 and 3 from queryRequestApi are reported here, as 603, 602 and 607. Any
		// other value makes no callback from this method.
		if (result == 1) {
			listener.onResponse(603, null, null);
		}else if(result == 2) {
			listener.onResponse(602, null, null);
		}else if(result == 3){
			listener.onResponse(607, null, null);
		}
	}

	public interface FoodIngestionInfoRequestListener {
		/** The listener that will be called when request of food info is completed.
		 * @param resultCode result code of the http request, it may be one the result codes.
		 * @param subEvent a subEvent of the response.<br> 
		 *				this value will be null in case of HTTP request succession without any exception. <br>
		 *				this value will not be null in case of a exception received from a HTTP or http. <br>
		 *				this value can be used when you check exception value after request is finished.
		 * @param foodIngestionInfoList array of FoodIngestionInfo. it might be includes a meal of FoodIngestionInfo
		 * @see FoodIngestionInfo
		 */
		public void onResponse(int resultCode, String subEvent, ArrayList<FoodIngestionInfo> foodIngestionInfoList);
	}
	
	/** Request food ingestion info of the meals with the given create times<br>
	* { Values for error subCodes, HTTP result codes ( Success: 1 / JSON error: 603 / URL decoding error: 602 / Invalid param failure: 607 ) }
	 *
	 * @param sortType sort type of the result, 2 sorts in descending order of the create time
	 * @param deviceCreateTimeMeal create times of the meals to request food info 
	 * @param listener listener object to refer to the FoodIngestionInfoRequestListener 
	 * @see MealIngestionInfoRequestListener
	 */
	public void requestFoodIngestionInfo(int sortType, List<GregorianCalendar> deviceCreateTimeMeal, FoodIngestionInfoRequestListener listener) {
		
		if (listener == null) {
			return;
		}
		
		if (mContext == null) {
			listener.onResponse(601, null, null);
			return;
		}

		if (isSortTypeInValid(sortType) == true) {
			listener.onResponse(607, null, null);
			return;
		}

		// This check runs after the context and sort type checks, so those failures take
		// precedence over 607.
		if ((deviceCreateTimeMeal == null) || (deviceCreateTimeMeal.size() == 0)) {
			// 하나의 Meal에 속한 food 요청시 해당 Meal의 deviceCreateTimeMeal값이라도 입력되어야 함.
			// null 또는 빈 목록일 경우 code 607 return 
			listener.onResponse(607, null, null);
			return;
		}		
		
		IOnResponseListener responselistener = new IOnResponseListener() {
			@Override
			public void onExceptionReceived(long arg0, int arg1, NetException arg2,
					Object arg3, Object arg4) {
				String subEvent = exceptionReceived(arg2, arg3, arg4);
				final int responseResult = Util.isNull(arg2) ? 600 : arg2
						.getHttpResCode();
				listener.onResponse(responseResult, subEvent, null);
			}

			@Override
			public void onRequestCancelled(long arg0, int arg1, Object arg2,
					Object arg3) {
				final int responseResult = 605;
				listener.onResponse(responseResult, null, null);
			}

			@Override
			public void onResponseReceived(long arg0, int privateid, Object receivedData,
					Object arg3) {
				if ((receivedData != null) && ("{}".equals(receivedData) == false)) {
					try {
						String receivedDataStr = (String) receivedData;
						Log.info("ShealthServiceManager", receivedDataStr);

						JSONObject jsonObj = new JSONObject(receivedDataStr);
						String totalFoodNumber = jsonObj.getString("totalFoodNumber");

						ArrayList<FoodIngestionInfo> responseInfoList = null;

						// A totalFoodNumber of exactly "0" yields success with a null list, and
						// foodList is not read.
						if(!"0".equals(totalFoodNumber)){
							responseInfoList = new ArrayList<FoodIngestionInfo>();
							
							JSONArray jsonArray = jsonObj.getJSONArray("foodList");
							int arraySize = jsonArray.length();
							
							for(int i = 0 ; i < arraySize ; i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
	
								String id = null;
								if(jsonObject.isNull("foodId") == false)
									id = jsonObject.getString("foodId");
								String name = jsonObject.getString("foodName");
								String calorie = jsonObject.getString("calorie");
			
								String foodItemUnit = null;
								if(jsonObject.isNull("foodItemUnit") == false)
									foodItemUnit = jsonObject.getString("foodItemUnit");
								
								String amount = jsonObject.getString("amount");
								String createTimeMeal = jsonObject.getString("deviceCreateTimeMeal");
								String createTime = jsonObject.getString("deviceCreateTimeFoodItem");
								String modifyTime = jsonObject.getString("deviceModifyTimeFoodItem");
								String timeZone = jsonObject.getString("deviceTimeZoneFoodItem");
								String carbohydrate = null;
								if(jsonObject.isNull("carbohydrate") == false)
									carbohydrate = jsonObject.getString("carbohydrate");
								String protein = null;
								if(jsonObject.isNull("protein") == false)
									protein = jsonObject.getString("protein");
								String cholesterol = null;
								if(jsonObject.isNull("cholesterol") == false)
									cholesterol = jsonObject.getString("cholesterol");
								String sodium = null;
								if(jsonObject.isNull("sodium") == false)
									sodium = jsonObject.getString("sodium");
								String fat = null;
								if(jsonObject.isNull("fat") == false)
									fat = jsonObject.getString("fat");
								String appId = jsonObject.getString("appId");
								String foodDataType = jsonObject.getString("foodDataType");
								String deviceDaylightSavingFoodItem = null;
								if(jsonObject.isNull("deviceDaylightSavingFoodItem") == false)
									deviceDaylightSavingFoodItem = jsonObject.getString("deviceDaylightSavingFoodItem");
								
								String foodHdid = null;
								if(jsonObject.isNull("hdid") == false)
									foodHdid = jsonObject.getString("hdid");
								
								FoodIngestionInfo responseInfo = new FoodIngestionInfo();
								responseInfo.setId(id);
								responseInfo.setName(name);
								responseInfo.setKiloCalorie(Double.valueOf(calorie));
								if(foodItemUnit != null)
									responseInfo.setFoodItemUnit(foodItemUnit);
								// amount is parsed as a Float, unlike the Double parsing used for
								// calories and nutrients.
								responseInfo.setAmount(Float.valueOf(amount));
								responseInfo.setMealCreateTime(Util.convertStringDateToGregorianCalendar(createTimeMeal));
								responseInfo.setCreateTime(Util.convertStringDateToGregorianCalendar(createTime));
								responseInfo.setUpdateTime(Util.convertStringDateToGregorianCalendar(modifyTime));
								responseInfo.setTimeZone(Util.convertTimeZoneToLocal(timeZone));
								// Nutrients missing or null in the response leave their setters
								// uncalled.
								if(carbohydrate != null)
									responseInfo.setCarbohydrate(Double.valueOf(carbohydrate));
								if(protein != null)
									responseInfo.setProtein(Double.valueOf(protein));
								if(cholesterol != null)
									responseInfo.setCholesterol(Double.valueOf(cholesterol));
								if(sodium != null)
									responseInfo.setSodium(Double.valueOf(sodium));
								if(fat != null)
									responseInfo.setFat(Double.valueOf(fat));
								if(foodHdid != null)
									responseInfo.setUUID(foodHdid);
								responseInfo.setAppId(appId);
								responseInfo.setFoodDataType(foodDataType);
								
								if (deviceDaylightSavingFoodItem != null) {
									responseInfo.daylightSaving =deviceDaylightSavingFoodItem;
								}								

								responseInfoList.add(responseInfo);
							}
							
							Comparator<FoodIngestionInfo> comparator = new Comparator<FoodIngestionInfo>() {
								private final Collator collator = Collator.getInstance();
								@Override
								public int compare(FoodIngestionInfo arg0, FoodIngestionInfo arg1) {
									return collator.compare(
											Util.convertGregorianCalendarToString(arg0.getCreateTime(), "yyyyMMddHHmmssSSS"),
											Util.convertGregorianCalendarToString(arg1.getCreateTime(), "yyyyMMddHHmmssSSS"));
								}
							};
							Collections.sort(responseInfoList, comparator);
							
							// sort type 2: descending order
							if (sortType == 2)
							{
								Collections.reverse(responseInfoList);
							}
						}
						
						arrayFoodIngestionInfo = responseInfoList;
						listener.onResponse(1, null, arrayFoodIngestionInfo);
					}catch (JSONException e) {
						Log.error("ShealthServiceManager", "" + Util.convertErrString((e)));
						listener.onResponse(603, null, null);
					} catch (ParseException e) {
						Log.error("ShealthServiceManager", "" + Util.convertErrString((e)));
						listener.onResponse(604, null, null);
					}	catch (NumberFormatException e) {
						Log.error("ShealthServiceManager", "" + Util.convertErrString((e)));
						listener.onResponse(606, null, null);
					} catch (Exception e) {
						Log.error("ShealthServiceManager", "" + Util.convertErrString((e)));
						listener.onResponse(600, null, null);
					}
				}
				else {
					listener.onResponse(1, null, null);
				}
			}
		};

		HashMap<String, String> header = makeQueryHeader();
		
		ArrayList<JsonData> body = new ArrayList<JsonData>();
		
		ArrayList<ArrayList<JsonData>> subBodyList = new ArrayList<ArrayList<JsonData>>();	
		
		for (GregorianCalendar calendar : deviceCreateTimeMeal) {
			ArrayList<JsonData> subBody = new ArrayList<JsonData>();
			// Each meal create time is sent as its own sub-body at millisecond precision, in the
			// same form used to sort the responses.
			subBody.add(new JsonData(0, "deviceCreateTimeMeal", Util.convertGregorianCalendarToString(calendar, "yyyyMMddHHmmssSSS"), null));
			subBodyList.add(subBody);
		}
		
		// json body 생성
		body.add(new JsonData(1, "deviceCreateTimeMealList", null, subBodyList));		
		notificationOfShealth(mContext, "food");
		
		int result = queryRequestApi("/platform/food/getIngestedFoodItem", header, body, responselistener);
		
		if (result == 1) {
			listener.onResponse(603, null, null);
		}else if(result == 2) {
			listener.onResponse(602, null, null);
		}else if(result == 3){
			listener.onResponse(607, null, null);
		}
	}

}
