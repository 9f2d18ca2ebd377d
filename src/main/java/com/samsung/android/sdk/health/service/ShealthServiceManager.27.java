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

public class ShealthServiceManager {
    
    /**
     * Static, so every instance shares one corp id. It becomes part of each generated custom food
     * id.
     */
    protected static int mCorpId;
    
    private String mAppId;
    private CategoryInfoList mCategoryInfoList;
    private Context mContext;
    
    public interface UpdateResponseInfoListener {
        public void onResponse(int resultCode, String subEvent, List<ResponseInfo> responseList);
    }
    
    /**
     * Wraps one meal into a list for the list overload. It marks the meal as not favorite ("N"),
     * gives it a fresh UUID, and sets totalCalorie to the sum of the foods' kilocalories.
     */
    public void updateMealIngestionInfo(String requestType, GregorianCalendar createTime, String inputSourceType, String mealType, String mealCategory, GregorianCalendar ingestionTime, List<FoodIngestionInfo> foodList, UpdateResponseInfoListener listener) {
        List<MealSummaryInfo> mealSummaryInfoList = new ArrayList<MealSummaryInfo>();
        
        MealSummaryInfo mealSummaryInfo = new MealSummaryInfo();
        mealSummaryInfo.setRequestType(requestType);
        mealSummaryInfo.setCreateTime(createTime);
        
        mealSummaryInfo.setInputSourceType(inputSourceType);
        mealSummaryInfo.setType(mealType);
        mealSummaryInfo.setIngestionType(mealCategory);
        mealSummaryInfo.setIngestionTime(ingestionTime);
        mealSummaryInfo.setAppId(mAppId);
        mealSummaryInfo.setFoodList(foodList);
        mealSummaryInfo.setUUID(UUID.randomUUID().toString());
        
        // totalCalorie 계산
        double sumCalorie = 0.0;
        // foodList must not be null here. The loop reads it before the list overload can answer
        // 607 for a null or empty list.
        for(FoodIngestionInfo foodInfo:foodList) {
            sumCalorie += foodInfo.getKiloCalorie();
        }
        mealSummaryInfo.setTotalCalorie(sumCalorie);
        mealSummaryInfo.setFavoriteYN("N");

        mealSummaryInfoList.add(mealSummaryInfo);
        
        updateMealIngestionInfo(mealSummaryInfoList, listener);
    }
    
    public void updateMealIngestionInfo(final List<MealSummaryInfo> mealSummaryInfoList, final UpdateResponseInfoListener listener) {
        
        // Without a listener nothing is validated or sent, since results can only be delivered
        // through it.
        if(listener!=null) {
            if(mContext==null) {
                // 601: no Context. The checks below answer 607 for any invalid or missing input.
                listener.onResponse(601, null, null);
            } else {
                if( (mealSummaryInfoList==null || mealSummaryInfoList.size()==0) ) {
                    listener.onResponse(607, null, null);
                    return;
                }
                
                IOnResponseListener responselistener = new IOnResponseListener() {
                    
                    @Override
                    public void onResponseReceived(long requestid, int privateid, Object receivedData, Object receivedLevel) {
                        String receivedDataStr = (String) receivedData;
                        // The raw response text is logged in full.
                        Log.info("ShealthServiceManager", receivedDataStr);
                        JSONObject json;
                        List<ResponseInfo> errorInfoList = null;
                        try {
                            json = new JSONObject(receivedDataStr);
                            errorInfoList = new ArrayList<ResponseInfo>();
                            // A missing or null "mealList" leaves the result list empty, which
                            // counts as success below.
                            if(json.isNull("mealList")==false) {
                                JSONArray jsonArray = json.getJSONArray("mealList");
                                String className = "MealSummaryInfo";
                                for(int i = 0 ; i < jsonArray.length() ; i++) {
                                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                                    ResponseInfo errorInfo = makeResponseInfo(className, jsonObj);
                                    // Only non-null results are collected. Any one of them, for a
                                    // meal or a nested food, makes the whole call report 610
                                    // instead of continuing.
                                    if(errorInfo!=null) {
                                        errorInfoList.add(errorInfo);
                                    }
                                    
                                    // Foods nested under each returned meal are checked the same
                                    // way as the meals.
                                    if(jsonObj.isNull("foodList")==false) {
                                        JSONArray subjsonArray = jsonObj.getJSONArray("foodList");
                                        className = "FoodIngestionInfo";
                                        for(int j = 0 ; j < subjsonArray.length() ; j++) {
                                            JSONObject subjsonObj = subjsonArray.getJSONObject(j);
                                            errorInfo = makeResponseInfo(className, subjsonObj);
                                            if(errorInfo!=null) {
                                                errorInfoList.add(errorInfo);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                        } catch(Exception e) {
                            Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                        }
                        // Supplement updates run only when the response parsed to no per-item
                        // results. Foods are split by data type. "F" and "Z" foods go to neither
                        // list, so they get no supplement call.
                        if(errorInfoList==null || errorInfoList.size()==0) {
                            for(MealSummaryInfo msinfo : mealSummaryInfoList) {
                                List<FoodIngestionInfo> fInfoList = msinfo.getFoodList();
                                List<FoodIngestionInfo> fCustomInfoList = new ArrayList<FoodIngestionInfo>();
                                List<FoodIngestionInfo> fWelstoryInfoList = new ArrayList<FoodIngestionInfo>();
                                // Each create-time list is filled in step with its food list, so
                                // index i of one matches index i of the other.
                                List<GregorianCalendar> customCreateTimeList = new ArrayList<GregorianCalendar>();
                                List<GregorianCalendar> welstoryCreateTimeList = new ArrayList<GregorianCalendar>();
                                for(FoodIngestionInfo fInfo: fInfoList) {
                                    if(fInfo.getFoodDataType().equalsIgnoreCase("C")) {
                                        customCreateTimeList.add(fInfo.getCreateTime());
                                        fCustomInfoList.add(fInfo);
                                    } else if(fInfo.getFoodDataType().equalsIgnoreCase("S")) {
                                        welstoryCreateTimeList.add(fInfo.getCreateTime());
                                        fWelstoryInfoList.add(fInfo);
                                    }
                                }

                                if (fCustomInfoList.size() > 0) {
                                    updateFoodSupplementInfo("C", customCreateTimeList, fCustomInfoList, listener);
                                }

                                if (fWelstoryInfoList.size() > 0) {
                                    updateFoodSupplementInfo("S", welstoryCreateTimeList, fWelstoryInfoList, listener);
                                }
                            }
                        } else {
                            listener.onResponse(610, null, errorInfoList);
                        }
                        
                    }
                    
                    @Override
                    public void onRequestCancelled(long requestid, int privateid, Object requestData, Object receivedLevel) {
                        // Cancellation is reported as 605 with no sub-event.
                        listener.onResponse(605, null, null);
                        return;
                    }
                    
                    @Override
                    public void onExceptionReceived(long requestid, int privateid, NetException netException, Object requestData, Object receivedLevel) {
                        String subEvent = exceptionReceived(netException, requestData, receivedLevel);
                        // With no NetException the code is 600. Otherwise the HTTP response code
                        // is passed through.
                        listener.onResponse(Util.isNull(netException)?600:netException.getHttpResCode(), subEvent, null);
                        return;
                    }
                    
                };
                // Header Setting (Same Account, Same URL)  - /platform/food/setIngestedFood
                HashMap<String, String> header = makeQueryHeader();
                // Body Setting - /platform/food/setIngestedFood
                ArrayList<JsonData> body = new ArrayList<JsonData>();
                
                ArrayList<ArrayList<JsonData>> subBodyList = new ArrayList<ArrayList<JsonData>>();
                // Validation and body building share one pass. A 607 on a later meal or food stops
                // before any request is sent. UUIDs, appIds and custom ids already set on earlier
                // items stay set.
                for(MealSummaryInfo info : mealSummaryInfoList) {
                    if(info==null) {
                        listener.onResponse(607, null, null);
                        return;
                    }
                    String inputSourceType = null;
                    // Input source type is optional. When present it must pass isInputTypeInvalid.
                    if(info.getInputSourceType()!=null) {
                        inputSourceType = info.getInputSourceType();
                        if(isInputTypeInvalid(inputSourceType)) {
                            listener.onResponse(607, null, null);
                            return;
                        }
                    }
                    String type = info.getType();
                    // Meal type is required and must be one of "B", "L", "D" or "S".
                    if(isInvalidValue(type, "B", "L", "D", "S")) {
                        listener.onResponse(607, null, null);
                        return;
                    }
                    String requestType = info.getRequestType();
                    if(isRequestTypeInValid(requestType)) {
                        listener.onResponse(607, null, null);
                        return;
                    }
                    String category = info.getIngestionType();
                    if(category!=null) {
                        // Category is optional. When given it must be "0" to "4".
                        if( isInvalidValue(category, "0", "1", "2", "3", "4" ) ) {
                            listener.onResponse(607, null, null);
                            return;
                        }
                    }
                    
                    String favoriteYN = info.getFavoriteYN();
                    if(favoriteYN!=null) {
                        if(isInvalidValue(favoriteYN, "Y", "N")) {
                            listener.onResponse(607, null, null);
                            return;
                        }
                    }
                    
                    // Only these two codes pass. A null value skips the check and is still added
                    // to the body below.
                    if(info.daylightSaving!=null) {
                        if(isInvalidValue(info.daylightSaving, "280001", "280002")) {
                            listener.onResponse(607, null, null);
                            return;
                        }
                    }
                    
                    // Keeps an existing hdid and assigns a UUID only when none is set. The
                    // convenience overload always sets one beforehand.
                    if(info.hdid==null) {
                        info.setUUID(UUID.randomUUID().toString());
                    }
                    
                    String hdid = info.getUUID();
                    
                    ArrayList<JsonData> subBody = new ArrayList<JsonData>();
                    
                    subBody.add( new JsonData( 0, "requestType", requestType, "requestType", null ) );
                    // The meal's own appId wins. The manager's mAppId is the fallback.
                    if(info.appId!=null) {
                        subBody.add( new JsonData( 0, "appId", info.appId, null ) );
                    } else {
                        subBody.add( new JsonData( 0, "appId", mAppId, null ) );
                    }
                    subBody.add( new JsonData( 0, "intakeTime", Util.convertGregorianCalendarToString(info.getIngestionTime(), "yyyyMMddHHmmssSSS"), null ) );
                    subBody.add( new JsonData( 0, "meal", type, null ) );
                    subBody.add( new JsonData( 0, "totalCalorie", info.totalCalorie, null ) );
                    if(info.getComment()!=null) {
                        subBody.add( new JsonData( 0, "comment", info.getComment(), null ) );
                    }
                    if(inputSourceType!=null) {
                        subBody.add( new JsonData( 0, "inputType", inputSourceType, null ) );
                    }
                    subBody.add( new JsonData( 0, "deviceCreateTimeMeal", Util.convertGregorianCalendarToString(info.getCreateTime(), "yyyyMMddHHmmssSSS"), "createTime", null ) );
                    subBody.add( new JsonData( 0, "deviceModifyTimeMeal", Util.convertGregorianCalendarToString(info.getUpdateTime(), "yyyyMMddHHmmssSSS"), "updateTime", null ) );
                    subBody.add( new JsonData( 0, "deviceTimeZoneMeal", Util.convertTimeZoneToServer(info.getTimeZone()), "timeZone", null ) );
                    subBody.add( new JsonData( 0, "deviceMealPKId", info.primaryKeyId, "primaryKeyId", null ) );

                    if(info.getName()!=null) {
                        subBody.add( new JsonData( 0, "mealName", info.name, null ) );
                    }
                    if(category!=null) {
                        subBody.add( new JsonData( 0, "mealCategory", category, null ) );
                    }
                    if(favoriteYN!=null) {
                        subBody.add( new JsonData( 0, "favoriteYN", favoriteYN, null ) );
                    }
                    subBody.add( new JsonData( 0, "deviceDaylightSavingMeal", info.daylightSaving, "daylightSaving", null ) );
                    if(hdid!=null) {
                        subBody.add( new JsonData( 0, "hdid", info.hdid, null ) );
                    }
                    
                    List<FoodIngestionInfo> foodList = info.getFoodList();
                    // A meal with no foods is rejected, even though its own fields were already
                    // built.
                    if(foodList==null || foodList.size()==0) {
                        listener.onResponse(607, null, null);
                        return;
                    }
                    ArrayList<ArrayList<JsonData>> tmpBodyList = new ArrayList<ArrayList<JsonData>>();
                    for(FoodIngestionInfo foodInfo: foodList) {
                        if(foodInfo==null) {
                            listener.onResponse(607, null, null);
                            return;
                        }
                        String sRequestType = foodInfo.getRequestType();
                        if(isRequestTypeInValid(sRequestType)) {
                            listener.onResponse(607, null, null);
                            return;
                        }
                        String sFoodDataType = foodInfo.getFoodDataType();
                        if(isInvalidValue(sFoodDataType, "S", "C", "F", "Z")) {
                            listener.onResponse(607, null, null);
                            return;
                        }
                        
                        boolean dataTypeServer = false;
                        // Server foods ("S") must carry a server id. "C", "F" and "Z" foods must
                        // carry a name and kilocalories instead.
                        if("S".equals(sFoodDataType)) {
                            dataTypeServer = true;
                        }
                        
                        if(dataTypeServer && foodInfo.getId()==null) {
                            listener.onResponse(607, null, null);
                            return;
                        }

                        boolean dataTypeValidation = false;
                        if("C".equals(sFoodDataType) || "F".equals(sFoodDataType) || "Z".equals(sFoodDataType)) {
                            dataTypeValidation = true;
                        }
                        if(dataTypeValidation && (foodInfo.getName()==null || foodInfo.kiloCalorie==null)) {
                            listener.onResponse(607, null, null);
                            return;
                        }
                        
                        // Amounts below 0.1 are rejected. This includes zero and negatives.
                        if(foodInfo.getAmount() < 0.1f) {
                            listener.onResponse(607, null, null);
                            return;
                        }
                        
                        if(foodInfo.daylightSaving!=null) {
                            if(isInvalidValue(foodInfo.daylightSaving, "280001", "280002")) {
                                listener.onResponse(607, null, null);
                                return;
                            }
                        } 
                        
                        // A food without an appId inherits the meal's. If both are null, mAppId is
                        // sent for it below.
                        if(foodInfo.appId==null) {
                            foodInfo.setAppId(info.appId);
                        }
                        
                        if(foodInfo.hdid==null) {
                            foodInfo.setUUID(UUID.randomUUID().toString());
                        }
                        
                        ArrayList<JsonData> tmpBody = new ArrayList<JsonData>();
                        
                        tmpBody.add( new JsonData( 0, "requestType", sRequestType, "requestType", null ) );
                        if(foodInfo.appId!=null) {
                            tmpBody.add( new JsonData( 0, "appId", foodInfo.appId, null ) );
                        } else {
                            tmpBody.add( new JsonData( 0, "appId", mAppId, null ) );
                        }
                        
                        // Only "S" and "C" foods send a foodId. "F" and "Z" foods send none.
                        if(dataTypeServer) {
                            tmpBody.add( new JsonData( 0, "foodId", foodInfo.getId(), null ) );
                        } else if("C".equals(sFoodDataType)){
                            // Custom food id: current time, corp id and a random suffix
                            GregorianCalendar now = new GregorianCalendar();
                            // The id packs three parts into one long: milliseconds times
                            // 1,000,000, plus mCorpId times 100, plus a random 0 to 99. For
                            // example, 1,000 ms, corp 5 and random 42 give 1,000,000,000 + 500 +
                            // 42 = 1,000,000,542. The parts stay in separate digits only while
                            // mCorpId is between 0 and 9999.
                            long mFoodId = now.getTimeInMillis()*1000000L + mCorpId*100 + (int)(Math.random()*100) ;
                            // The generated id is written back onto the item, so the caller's
                            // FoodIngestionInfo carries the same foodId that is sent.
                            foodInfo.setId(String.valueOf(mFoodId));
                            tmpBody.add( new JsonData( 0, "foodId", mFoodId, "primaryKeyId", null ) );
                        }
                        
                        tmpBody.add( new JsonData( 0, "amount", foodInfo.amount, null) );
                        // Name and calorie are sent only for the types that were required to have
                        // them.
                        if(dataTypeValidation) {
                            tmpBody.add( new JsonData( 0, "foodName", foodInfo.getName(), null) );
                            tmpBody.add( new JsonData( 0, "calorie", foodInfo.kiloCalorie, null) );
                        }
                        if(foodInfo.foodItemUnit!=null) {
                            tmpBody.add( new JsonData( 0, "foodItemUnit", foodInfo.getFoodItemUnit(), null) );
                        }
                        tmpBody.add( new JsonData( 0, "deviceFoodItemPKId", foodInfo.primaryKeyId, "primaryKeyId", null) );
                        tmpBody.add( new JsonData( 0, "deviceCreateTimeFoodItem", Util.convertGregorianCalendarToString(foodInfo.getCreateTime(), "yyyyMMddHHmmssSSS"), "createTime", null ) );
                        tmpBody.add( new JsonData( 0, "deviceModifyTimeFoodItem", Util.convertGregorianCalendarToString(foodInfo.getUpdateTime(), "yyyyMMddHHmmssSSS"), "updateTime", null ) );
                        tmpBody.add( new JsonData( 0, "deviceTimeZoneFoodItem", Util.convertTimeZoneToServer(foodInfo.getTimeZone()), "timeZone", null ) );
                        tmpBody.add( new JsonData( 0, "foodDataType", sFoodDataType, null) );
                        tmpBody.add( new JsonData( 0, "deviceDaylightSavingFoodItem", foodInfo.daylightSaving, "daylightSaving", null) );
                        tmpBody.add( new JsonData( 0, "hdid", foodInfo.hdid, null) );
                        
                        tmpBodyList.add(tmpBody);
                    }
                    // Type 1 carries a list of field lists and becomes a nested array. The same
                    // form is used for "mealList" below.
                    subBody.add(new JsonData( 1, "foodList", null, tmpBodyList));
                    subBodyList.add(subBody);
                }
                // mealList 아래(최초 Obj 를 List 로 변환 후 JsonData type array 로 보냄 => 여러개 meal 처리 ex) mealList
                body.add(new JsonData( 1, "mealList", null, subBodyList));

                // The notification is raised before the request goes out, whatever the outcome.
                notificationOfShealth(mContext, "food");
                
        		queryUpdateApiResponseInfo("/platform/food/setIngestedFood", header, body, responselistener, listener);
            }
        }
    }
    
    public static class CategoryInfo implements Cloneable {
        protected String categoryId;
        protected String categoryName;
        
        protected void clear() {
            categoryId = null;
            categoryName = null;
        }
        
        /**
         * The class implements Cloneable, so super.clone() does not throw here and the null return
         * is not reached. The copy is shallow and shares both strings.
         */
        protected Object clone() {
            Object o = null;
            try {
                o = super.clone();
            } catch (CloneNotSupportedException e) {
                Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] CloneNotSupportedException");
            }
            return o;
        }
        
        public String getCategoryId() {
            return categoryId;
        }

        /**
         * Setters are private. Only ShealthServiceManager, as the enclosing class, fills these
         * fields, in makeCategoryInfoList.
         */
        private void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        private void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }
    }
    
    public interface FoodCategoryInfoRequestListener {
        public void onResponse(int resultCode, String subEvent, CategoryInfoList categoryInfoList);
    }
    
    public void requestFoodCategoryInfo(final String country, final String language, final String pageNo, final String pageSize, final FoodCategoryInfoRequestListener listener) {
        
        if(listener!=null) {
            if(mContext==null) {
                listener.onResponse(601, null, null);
            } else {
                IOnResponseListener responselistener = new IOnResponseListener() {
                    
                    @Override
                    public void onResponseReceived(long requestid, int privateid, Object receivedData, Object receivedLevel) {
                        // A null or "{}" body counts as success (1) with no list. The cached
                        // mCategoryInfoList is left as it was in that case.
                        if( (receivedData==null || "{}".equals(receivedData)) ) {
                            listener.onResponse(1, null, null);
                            return;
                        }
                        String receivedDataStr = (String) receivedData;
                        CategoryInfoList responseInfo = null;
                        try {
                            responseInfo = makeCategoryInfoList(receivedDataStr);
                            // The cache is replaced even when the parser returns null, which it
                            // does when totalCategoryCount is "0".
                            mCategoryInfoList = responseInfo;
                            listener.onResponse(1, null, mCategoryInfoList);
                            return;
                        } catch (JSONException e) {
                            Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                            listener.onResponse(603, null, null);
                            return;
                        } catch (NumberFormatException e) {
                            Log.error("ShealthServiceManager", "" +  Util.convertErrString(e));
                            listener.onResponse(606, null, null);
                            return;
                        } catch(Exception e) {
                            Log.error("ShealthServiceManager", "" +  Util.convertErrString(e));
                            listener.onResponse(600, null, null);
                            return;
                        }
                    }
                    
                    @Override
                    public void onRequestCancelled(long requestid, int privateid, Object requestData, Object receivedLevel) {
                        listener.onResponse(605, null, null);
                        return;
                    }
                    
                    @Override
                    public void onExceptionReceived(long requestid, int privateid, NetException netException, Object requestData, Object receivedLevel) {
                        String subEvent = exceptionReceived(netException, requestData, receivedLevel);
                        listener.onResponse(Util.isNull(netException)?600:netException.getHttpResCode(), subEvent, null);
                        return;
                    }
                };
                
                // Header Setting (Same Account, Same URL)  - /getCategoryList
                HashMap<String, String> header = makeQueryHeader();
                // Body Setting - /getCategoryList
                ArrayList<JsonData> body = new ArrayList<JsonData>();
                
                // The category type is always "0". Country and language are sent even when null.
                body.add(new JsonData(0, "type", "0", null));
                body.add(new JsonData(0, "country", country, null));
                body.add(new JsonData(0, "language", language, null));
                
                if(pageNo!=null) {
                    // A null page argument leaves the field out of the body. An empty string sends
                    // the default: page "1", size "5".
                    body.add(new JsonData(0, "pageNo", "".equals(pageNo)?"1":pageNo, null));
                }
                if(pageSize!=null) {
                    body.add(new JsonData(0, "pageSize", "".equals(pageSize)?"5":pageSize, null));
                }
                
                notificationOfShealth(mContext, "food");
                int result = queryRequestApi("/platform/food/getCategoryList", header, body, responselistener);
                // Only these three results call the listener right away. Any other value waits for
                // responselistener to report.
                if(result==1) {
                    listener.onResponse(603, null, null);
                } else if(result==2) {
                    listener.onResponse(602, null, null);
                } else if(result==3) {
                    listener.onResponse(607, null, null);
                }
                
            }
        }
        
    }
    
    private CategoryInfoList makeCategoryInfoList(String receivedDataStr) throws JSONException, NumberFormatException, Exception {
        JSONObject jsonObj = new JSONObject(receivedDataStr);
        String totalCategoryCount = jsonObj.getString("totalCategoryCount");
        String language = jsonObj.getString("language");
        String pageNo = jsonObj.getString("pageNo");
        String pageSize = jsonObj.getString("pageSize");
        CategoryInfoList responseInfo = null;
        // Only the exact string "0" yields null. Any other count must parse as an int, and
        // "categoryList" must be present, or the caller gets 606 or 603.
        if(!"0".equals(totalCategoryCount)) {
            responseInfo = new CategoryInfoList();
            responseInfo.setTotalCategoryCount(Integer.valueOf(totalCategoryCount));
            responseInfo.setLanguage(language);
            responseInfo.setPageNo(Integer.valueOf(pageNo));
            responseInfo.setPageSize(Integer.valueOf(pageSize));
            
            JSONArray catrgoryArray = jsonObj.getJSONArray("categoryList");
            ArrayList<CategoryInfo> categoryInfoList = new ArrayList<CategoryInfo>();
            for(int i=0; i<catrgoryArray.length(); i++) {
                JSONObject categoryJsonObj = catrgoryArray.getJSONObject(i);
                String categoryId = categoryJsonObj.getString("categoryId");
                String categoryName = categoryJsonObj.getString("categoryName");
                CategoryInfo baseInfo = new CategoryInfo();
                baseInfo.setCategoryId(categoryId);
                baseInfo.setCategoryName(categoryName);
                categoryInfoList.add(baseInfo);
            }
            responseInfo.setCategoryInfoList(categoryInfoList);
        }
        return responseInfo;
    }

}
