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
 * Client for food and water service requests. Each public request method reports back only through
 * the listener it is given: 1 for success, 601 when there is no Context, 607 for rejected input,
 * 605 for a cancelled request. Failures while reading the response give 603, 604, 606 or 600.
 */
public class ShealthServiceManager {

    /**
     * A result of 1 means success. subEvent is set only on the exception path and is null for
     * success and cancellation.
     */
    public interface DeleteListener {
        public void onResponse(int result, String subEvent);
    }

    private class DeleteResponseListener implements IOnResponseListener {
        DeleteResponseListener(DeleteListener l) {
            listener = l;
        }
        DeleteListener listener;

        @Override
        public void onExceptionReceived(long reqId, int host, NetException exception, Object receivedData, Object arg3) {
            String subEvent = exceptionReceived(exception, receivedData, arg3);
            // With no exception object the code is 600. Otherwise the caller receives the HTTP
            // status carried by the exception, so result values can be HTTP codes as well as the
            // fixed 6xx codes.
            listener.onResponse(Util.isNull(exception) ? 600 : exception.getHttpResCode(), subEvent);
        }

        @Override
        public void onRequestCancelled(long reqId, int host, Object receivedData, Object arg3) {
            listener.onResponse(605, null);
        }

        @Override
        public void onResponseReceived(long reqId, int host, Object response, Object arg3) {
            // successReceived runs before the listener is told, so its effects are already in
            // place when the caller sees code 1.
            successReceived(response, arg3);
            listener.onResponse(1, null);
        }

    }

    private Context mContext;

    private CategoryFoodNutrientInfoList mCategoryFoodNutrientInfoList;
    private CategoryInfoList mSubCategoryInfoList;
    private ArrayList<WaterIngestionInfoList> arrayWaterIngestionInfoList;

    public interface FoodSubCategoryInfoRequestListener {
        public void onResponse(int resultCode, String subEvent, CategoryInfoList responseInfo);
    }

    public void requestFoodSubCategoryInfo(String categoryId, String country, String language, String pageNo,
            String maxResultCount, FoodSubCategoryInfoRequestListener listener) {
        // With no listener there is nowhere to report, so no request is made.
        if (listener == null) {
            return;
        }

        // This is checked before the header and body are built, so no request leaves without a
        // Context.
        if (mContext == null) {
            listener.onResponse(601, null, null);
            return;
        }

        // Response Listener
        IOnResponseListener responselistener = new IOnResponseListener() {

            @Override
            public void onResponseReceived(long arg0, int arg1, Object receivedData, Object arg3) {
                // A success with no body, or with exactly the string "{}", is reported as code 1
                // with a null result. Callers must accept null even on success.
                if (receivedData != null && !"{}".equals(receivedData)) {
                    try {
                        CategoryInfoList responseInfo = makeCategoryInfoList((String) receivedData);
                        // The cached field is replaced before the caller is notified.
                        mSubCategoryInfoList = responseInfo;
                        listener.onResponse(1, null, mSubCategoryInfoList);
                    } catch (JSONException e) {
                        Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                        listener.onResponse(603, null, null);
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
                return;
            }

            @Override
            public void onExceptionReceived(long arg0, int arg1, NetException netEx, Object arg2, Object arg3) {
                String subEvent = exceptionReceived(netEx, arg2, arg3);
                listener.onResponse(Util.isNull(netEx) ? 600 : netEx.getHttpResCode(), subEvent,
                        null);
            }

            @Override
            public void onRequestCancelled(long arg0, int arg1, Object arg2, Object arg3) {
                listener.onResponse(605, null, null);
            }
        };

        // Request Header
        HashMap<String, String> header = makeQueryHeader();

        // Request Body
        ArrayList<JsonData> body = new ArrayList<JsonData>();
        body.add(new JsonData(0, "type", "1", null));
        body.add(new JsonData(0, "country", country, null));
        body.add(new JsonData(0, "language", language, null));
        body.add(new JsonData(0, "categoryId", categoryId, null));

        // A null pageNo or pageSize leaves the field out entirely. An empty string is sent as the
        // default, "1" for the page and "5" for the size.
        if (pageNo != null) {
            body.add(new JsonData(0, "pageNo", "".equals(pageNo) ? "1" : pageNo, null));
        }
        if (maxResultCount != null) {
            body.add(new JsonData(0, "pageSize", "".equals(maxResultCount) ? "5" : maxResultCount,
                    null));
        }

        // Request API
        notificationOfShealth(mContext, "food");
        // Only return values 1, 2 and 3 are reported here, as 603, 602 and 607. For any other
        // value the caller hears back only through the response listener callbacks.
        int result = queryRequestApi("/platform/food/getCategoryList", header, body, responselistener);

        if (result == 1) {
            listener.onResponse(603, null, null);
        } else if (result == 2) {
            listener.onResponse(602, null, null);
        } else if (result == 3) {
            listener.onResponse(607, null, null);
        }
    }

    public interface CategoryFoodNutrientInfoListRequestListener {
        public void onResponse(int resultCode, String subEvent, CategoryFoodNutrientInfoList responseInfo);
    }

    public void requestFoodList(String categoryId, String country, String language, String pageNo, String pageSize,
            CategoryFoodNutrientInfoListRequestListener listener) {

        if (listener == null) {
            return;
        }

        if (mContext == null) {
            listener.onResponse(601, null, null);
            return;
        }

        // Response Listener
        IOnResponseListener responselistener = new IOnResponseListener() {

            @Override
            public void onResponseReceived(long arg0, int arg1, Object receivedData, Object arg3) {
                if (receivedData != null && !"{}".equals(receivedData)) {
                    try {
                        String receivedDataStr = (String) receivedData;
                        Log.info("ShealthServiceManager", receivedDataStr);
                        JSONObject jsonObj = new JSONObject(receivedDataStr);

                        String categoryId = jsonObj.getString("categoryId");
                        String totalItemCount = jsonObj.getString("totalItemCount");
                        String pageNo = jsonObj.getString("pageNo");
                        String pageSize = jsonObj.getString("pageSize");

                        CategoryFoodNutrientInfoList responseInfo = null;
                        // The total is compared as text, so only the exact string "0" yields a
                        // null list with code 1. All four header fields must still be present, or
                        // getString throws and the caller gets 603.
                        if (!"0".equals(totalItemCount)) {
                            responseInfo = new CategoryFoodNutrientInfoList();

                            responseInfo.setCategoryId(categoryId);
                            // A non-numeric count, page or size throws NumberFormatException,
                            // which maps to 606.
                            responseInfo.setTotalItemCount(Integer.valueOf(totalItemCount));
                            responseInfo.setPageNo(Integer.valueOf(pageNo));
                            responseInfo.setPageSize(Integer.valueOf(pageSize));

                            JSONArray foodArray = jsonObj.getJSONArray("foodList");
                            ArrayList<FoodNutrientSummaryInfo> foodList = new ArrayList<FoodNutrientSummaryInfo>();

                            for (int i = 0; i < foodArray.length(); i++) {
                                JSONObject foodJsonObj = foodArray.getJSONObject(i);
                                String foodId = foodJsonObj.getString("foodId");
                                String foodName = foodJsonObj.getString("foodName");
                                String calorie = foodJsonObj.getString("calorie");
                                // metricServingAmount is required and must parse as a float.
                                // calorie must parse as a double.
                                float metricServingAmount = Float
                                        .valueOf(foodJsonObj.getString("metricServingAmount"));
                                String metricServingUnit = foodJsonObj.getString("metricServingUnit");

                                String carbohydrate = null;
                                // isNull is true both for a missing key and for a JSON null. In
                                // either case the nutrient setter is never called.
                                if (!foodJsonObj.isNull("carbohydrate")) {
                                    carbohydrate = foodJsonObj.getString("carbohydrate");
                                }

                                String fat = null;
                                if (!foodJsonObj.isNull("fat")) {
                                    fat = foodJsonObj.getString("fat");
                                }

                                String protein = null;
                                if (!foodJsonObj.isNull("protein")) {
                                    protein = foodJsonObj.getString("protein");
                                }

                                FoodNutrientSummaryInfo foodInfo = new FoodNutrientSummaryInfo();

                                foodInfo.setId(foodId);
                                foodInfo.setName(foodName);
                                foodInfo.setKiloCalorie(Double.valueOf(calorie));
                                foodInfo.setMetricServingAmount(metricServingAmount);
                                foodInfo.setMetricServingUnit(metricServingUnit);
                                if (carbohydrate != null) {
                                    foodInfo.setCarbohydrate(Double.valueOf(carbohydrate));
                                }
                                if (fat != null) {
                                    foodInfo.setFat(Double.valueOf(fat));
                                }
                                if (protein != null) {
                                    foodInfo.setProtein(Double.valueOf(protein));
                                }

                                foodList.add(foodInfo);
                            }

                            responseInfo.setFoodNutrientSummaryInfoList(foodList);
                        }

                        // This overwrites the cache even when the result is null.
                        mCategoryFoodNutrientInfoList = responseInfo;
                        listener.onResponse(1, null, mCategoryFoodNutrientInfoList);
                    } catch (JSONException e) {
                        Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                        listener.onResponse(603, null, null);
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
                return;
            }

            @Override
            public void onExceptionReceived(long arg0, int arg1, NetException netEx, Object arg2, Object arg3) {
                String subEvent = exceptionReceived(netEx, arg2, arg3);
                listener.onResponse(Util.isNull(netEx) ? 600 : netEx.getHttpResCode(),
                        subEvent, null);
            }

            @Override
            public void onRequestCancelled(long arg0, int arg1, Object arg2, Object arg3) {
                listener.onResponse(605, null, null);
            }
        };

        HashMap<String, String> header = makeQueryHeader();

        // Request Body
        ArrayList<JsonData> body = new ArrayList<JsonData>();

        if (pageNo != null) {
            body.add(new JsonData(0, "pageNo", "".equals(pageNo) ? "1" : pageNo, null));
        }

        if (pageSize != null) {
            body.add(new JsonData(0, "pageSize", "".equals(pageSize) ? "5" : pageSize, null));
        }

        body.add(new JsonData(0, "categoryId", categoryId, null));
        body.add(new JsonData(0, "country", country, null));
        body.add(new JsonData(0, "language", language, null));


        // Request API
        notificationOfShealth(mContext, "food");
        int result = queryRequestApi("/platform/food/getFoodListOfCategory", header, body, responselistener);

        if (result == 1) {
            listener.onResponse(603, null, null);
        } else if (result == 2) {
            listener.onResponse(602, null, null);
        } else if (result == 3) {
            listener.onResponse(607, null, null);
        }
    }

    public static class FoodIngestionDeleteInfo implements Cloneable {

        protected String appId;
        protected GregorianCalendar foodCreateTime;

        protected void clear() {
            appId = null;
            foodCreateTime = null;
        }

        @Override
        protected Object clone() {
            Object clonedObj = null;
            try {
                clonedObj = super.clone();
            } catch (CloneNotSupportedException e) {
                Log.error("ShealthServiceManager", "[" + this.getClass().getSimpleName() + "] CloneNotSupportedException");
            }
            return clonedObj;
        }

        public void setAppId(String t) {
            this.appId = t;
        }

        /**
         * This getter is private, but the enclosing class can still read it. It returns a copy, so
         * callers cannot change the stored calendar.
         */
        private GregorianCalendar getFoodCreateTime() {
            if (Util.isNull(foodCreateTime)) {
                return null;
            }
            return (GregorianCalendar) this.foodCreateTime.clone();
        }

        public void setFoodCreateTime(GregorianCalendar t) {
            // The calendar is copied on the way in, so later changes by the caller do not alter
            // this object.
            this.foodCreateTime = Util.isNull(t) ? null : (GregorianCalendar) t.clone();
        }
    }

    public void deleteMealIngestionInfo(String appId, List<GregorianCalendar> foodMealCreateTimeList, DeleteListener listener) {
        if (listener == null) {
            return;
        }

        if (mContext == null) {
            listener.onResponse(601, null);
            return;
        }

        // A null or empty list fails with 607 before any request is sent.
        if (foodMealCreateTimeList == null || foodMealCreateTimeList.size() == 0) {
            listener.onResponse(607, null);
            return;
        }

        // Request Header
        HashMap<String, String> header = makeQueryHeader();

        // Request Body
        ArrayList<JsonData> body = new ArrayList<JsonData>();
        body.add(new JsonData(0, "appId", appId, null));

        // mealList becomes an array of entries, each holding a single deviceCreateTimeMeal field.
        // Type 1 JsonData carries the nested lists, while type 0 carries a plain value.
        ArrayList<ArrayList<JsonData>> paramList = new ArrayList<ArrayList<JsonData>>();
        for (GregorianCalendar foodMealCreateTime : foodMealCreateTimeList) {
            ArrayList<JsonData> mList = new ArrayList<JsonData>();
            {
                JsonData param = null;
                // "yyyyMMddHHmmssSSS" produces 17 digits: 4 for the year, 2 each for month, day,
                // hour, minute and second, and 3 for milliseconds.
                String foodMealCreateTimeStr = Util.convertGregorianCalendarToString(foodMealCreateTime, "yyyyMMddHHmmssSSS");
                param = new JsonData(0, "deviceCreateTimeMeal", foodMealCreateTimeStr, null);
                mList.add(param);
            }
            paramList.add(mList);
        }
        JsonData paramObj = new JsonData(1, "mealList", null, paramList);
        body.add(paramObj);

        notificationOfShealth(mContext, "food");
        // The return value is not checked here. Results reach the caller through
        // DeleteResponseListener, which turns network callbacks into DeleteListener codes.
        queryDeleteApi("/platform/food/deleteMealInfo", header, body, new DeleteResponseListener(listener), listener);
        return;
    }

    public void deleteFoodIngestionInfo(List<FoodIngestionDeleteInfoList> foodIngestionDeleteInfoList,
            DeleteListener listener) {

        if (listener == null) {
            return;
        }

        if (mContext == null) {
            listener.onResponse(601, null);
            return;
        }

        // A null or empty list fails with 607 before any request is sent.
        if (foodIngestionDeleteInfoList == null || foodIngestionDeleteInfoList.size() == 0) {
            listener.onResponse(607, null);
            return;
        }

        // Request Header
        HashMap<String, String> header = makeQueryHeader();

        // Request Body
        ArrayList<JsonData> body = new ArrayList<JsonData>();
        {
            ArrayList<ArrayList<JsonData>> mealArray = new ArrayList<ArrayList<JsonData>>();
            // Each meal becomes one entry with appId, totalCalorie, create and modify times, and a
            // foodList. Each food item carries its own appId, separate from the meal's appId.
            for (FoodIngestionDeleteInfoList foodIngestionDeleteInfo : foodIngestionDeleteInfoList) {
                ArrayList<JsonData> tmpBody = new ArrayList<JsonData>();

                { // Meal Info
                    {
                        // APP ID
                        tmpBody.add(new JsonData(0, "appId", foodIngestionDeleteInfo.appId, null));
                    }

                    {
                        // Total calorie
                        tmpBody.add(new JsonData(0, "totalCalorie",
                                foodIngestionDeleteInfo.totalCalorie, null));
                    }
                    {
                        // DeviceCreateTime
                        GregorianCalendar mealDateTime = foodIngestionDeleteInfo.getMealCreateTime();
                        String mealDateTimeStr = Util.convertGregorianCalendarToString(mealDateTime, "yyyyMMddHHmmssSSS");

                        tmpBody.add(new JsonData(0, "deviceCreateTimeMeal", mealDateTimeStr, null));
                    }

                    {
                        // DeviceModifyTime
                        GregorianCalendar mealDateTime = foodIngestionDeleteInfo.getMealUpdateTime();
                        String mealDateTimeStr = Util.convertGregorianCalendarToString(mealDateTime, "yyyyMMddHHmmssSSS");

                        tmpBody.add(new JsonData(0, "deviceModifyTimeMeal", mealDateTimeStr, null));
                    }

                    { // Food array
                        List<FoodIngestionDeleteInfo> foodIngestionList = foodIngestionDeleteInfo
                                .getFoodIngestionDeleteInfoList();
                        ArrayList<ArrayList<JsonData>> foodArray = new ArrayList<ArrayList<JsonData>>();
                        for (FoodIngestionDeleteInfo foodIngestion : foodIngestionList) {
                            ArrayList<JsonData> foodInfo = new ArrayList<JsonData>();
                            {
                                // APP ID
                                foodInfo.add(new JsonData(0, "appId", foodIngestion.appId, null));
                            }
                            {
                                // DeviceCreateTime
                                foodInfo.add(new JsonData(
                                        0,
                                        "deviceCreateTimeFoodItem",
                                        Util.convertGregorianCalendarToString(foodIngestion.getFoodCreateTime(),
                                                "yyyyMMddHHmmssSSS"), null));
                            }
                            foodArray.add(foodInfo);
                        }

                        tmpBody.add(new JsonData(1, "foodList", null, foodArray));
                    }
                }
                mealArray.add(tmpBody);
            }
            body.add(new JsonData(1, "mealList", null, mealArray));
        }
        notificationOfShealth(mContext, "food");
        queryDeleteApi("/platform/food/deleteFoodItemInfo", header, body, new DeleteResponseListener(listener), listener);
        return;
    }

    public interface WaterIngestionInfoListRequestListener {
        public void onResponse(int resultCode, String subEvent, ArrayList<WaterIngestionInfoList> responseInfo);
    }

    public void requestWaterIngestionInfo(int sortType, GregorianCalendar startDate, GregorianCalendar endDate,
            WaterIngestionInfoListRequestListener listener) {
        if (listener == null) {
            return;
        }

        if (mContext == null) {
            listener.onResponse(601, null, null);
            return;
        }

        // An invalid sort type fails with 607 before any request is sent.
        if (isSortTypeInValid(sortType)) {
            listener.onResponse(607, null, null);
            return;
        }

        // Response Listener
        IOnResponseListener responselistener = new IOnResponseListener() {

            @Override
            public void onResponseReceived(long arg0, int arg1, Object receivedData, Object arg3) {
                if (receivedData != null && !"{}".equals(receivedData)) {
                    try {
                        String receivedDataStr = (String) receivedData;
                        Log.info("ShealthServiceManager", receivedDataStr);
                        JSONObject jsonObj = new JSONObject(receivedDataStr);
                        JSONArray jsonArray = jsonObj.getJSONArray("waterIntakeDayList");

                        int jsonArrayLength = jsonArray.length();
                        ArrayList<WaterIngestionInfoList> responseInfoList = null;

                        if (jsonArrayLength > 0) {
                            responseInfoList = new ArrayList<WaterIngestionInfoList>();
                            for (int i = 0; i < jsonArrayLength; i++) {

                                JSONObject singleJsonObject = jsonArray.getJSONObject(i);

                                // sortType is passed into each day's entry, and it also controls
                                // the final order below.
                                WaterIngestionInfoList responseInfo = makeWaterIntakeInfo(sortType, singleJsonObject);
                                responseInfoList.add(responseInfo);
                            }

                            // The dates are formatted as fixed-width "yyyyMMdd" digit strings,
                            // eight characters each, so string order matches calendar order.
                            // Entries on the same day compare as equal, and Collections.sort is
                            // stable, so those keep the order the server sent.
                            Comparator<WaterIngestionInfoList> comparator = new Comparator<WaterIngestionInfoList>() {
                                private final Collator collator = Collator.getInstance();

                                @Override
                                public int compare(WaterIngestionInfoList lhs, WaterIngestionInfoList rhs) {
                                    String leftDate = Util.convertGregorianCalendarToString(
                                            ((WaterIngestionInfoList) lhs).getIngestionDate(), "yyyyMMdd");
                                    String rightDate = Util.convertGregorianCalendarToString(
                                            ((WaterIngestionInfoList) rhs).getIngestionDate(), "yyyyMMdd");
                                    return collator.compare(leftDate, rightDate);
                                };
                            };

                            Collections.sort(responseInfoList, comparator);
                            // Sort type 2 is descending order
                            if (sortType == 2) {
                                Collections.reverse(responseInfoList);
                            }
                        }

                        // This overwrites the cache even when the result is null.
                        arrayWaterIngestionInfoList = responseInfoList;
                        listener.onResponse(1, null,
                                arrayWaterIngestionInfoList);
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
                return;
            }

            @Override
            public void onExceptionReceived(long arg0, int arg1, NetException netEx, Object arg2, Object arg3) {
                String subEvent = exceptionReceived(netEx, arg2, arg3);
                listener.onResponse(Util.isNull(netEx) ? 600 : netEx.getHttpResCode(),
                        subEvent, null);
            }

            @Override
            public void onRequestCancelled(long arg0, int arg1, Object arg2, Object arg3) {
                listener.onResponse(605, null, null);
            }
        };
        // Request Header
        HashMap<String, String> header = makeQueryHeader();

        // Request Body
        ArrayList<JsonData> body = new ArrayList<JsonData>();
        // The start and end dates use the one-argument format overload, not the "yyyyMMdd" pattern
        // used for sorting.
        body.add(
                new JsonData(0, "startDate", Util.convertGregorianCalendarToString(startDate), null));
        body.add(new JsonData(0, "endDate", Util.convertGregorianCalendarToString(endDate), null));

        // Request API
        notificationOfShealth(mContext, "meal ingestion");
        int result = queryRequestApi("/platform/food/getWaterIntakeInfo", header, body, responselistener);
        if (result == 1) {
            listener.onResponse(603, null, null);
        } else if (result == 2) {
            listener.onResponse(602, null, null);
        } else if (result == 3) {
            listener.onResponse(607, null, null);
        }
    }
}
