package com.samsung.android.sdk.health.service;
import android.content.Context;
import com.samsung.android.sdk.health.common.connectionmanager.IOnResponseListener;
import com.samsung.android.sdk.health.common.connectionmanager.NetException;

import java.io.File;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request method reports through its listener and does nothing at all when the listener is
 * null. Codes used here: 1 success, 601 no context, 607 invalid input, 605 cancelled, 603 JSON or
 * request-build failure, 606 number parse failure, 600 other failure. A network exception carries
 * its HTTP response code instead.
 */
public class ShealthServiceManager {
    private String mAppId;
    private FoodInfoList mFoodInfoList;
    private FoodNutrientInfo mFoodNutrientInfo;
    private Context mContext;

    public interface FoodInfoListRequestListener {
        void onResponse(int resultCode, String subEvent, FoodInfoList foodInfoList);
    }

    public interface FoodNutrientInfoRequestListener {
        void onResponse(int resultCode, String subEvent, FoodNutrientInfo foodNutrientInfo);
    }

    public interface UpdateListener {
        void onResponse(int resultCode, String subEvent);
    }

    public interface UploadListener {
        void onProgress(long current, long total);

        void onResponse(int resultCode, String subEvent);
    }

    /**
     * Adapts network callbacks to UpdateListener. Each callback ends in exactly one onResponse
     * call, so the caller gets a single result per request.
     */
    private class UpdateResponseListener implements IOnResponseListener {
        UpdateListener listener;

        UpdateResponseListener(UpdateListener listener) {
            this.listener = listener;
        }

        public void onRequestCancelled(long requestId, int privateid, Object RequestInfo, Object ReRequest) {
            this.listener.onResponse(605, null);
        }

        public void onExceptionReceived(long requestId, int privateid, NetException ne, Object info, Object ReRequest) {
            String subEvent = exceptionReceived(ne, info, ReRequest);
            // A null NetException is reported as 600 because there is no HTTP code to pass on.
            // exceptionReceived runs first so its sub-event can go out with the code.
            this.listener.onResponse(Util.isNull(ne) ? 600 : ne.getHttpResCode(), subEvent);
        }

        public void onResponseReceived(long requestId, int privateid, Object receivedData, Object param) {
            // successReceived runs before the listener hears 1, so whatever it does is finished by
            // the time the caller sees success.
            successReceived(receivedData, param);
            this.listener.onResponse(1, null);
        }
    }

    /**
     * Checks run in a fixed order and each failure stops the upload: no context gives 601, a
     * missing path or time gives 607, a path that is not an existing regular file gives 607, and a
     * size of 3 MiB or more gives 609. The notification is posted only after every check passes.
     */
    public void uploadElectroCardioGram(GregorianCalendar createTime, String completeFilePath, UploadListener listener) {
        String API = "/platform/bio/backupECGfile";
        String[] arParam = null;
        String entityname = "ecgFile";
        if (listener != null) {
            if (this.mContext == null) {
                listener.onResponse(601, null);
            } else if (completeFilePath == null || createTime == null) {
                listener.onResponse(607, null);
            } else {
                File file = new File(completeFilePath);
                // A directory or a dangling path fails here with 607, so the size check below only
                // ever sees a real file.
                if (!file.exists() || !file.isFile()) {
                    listener.onResponse(607, null);
                    return;
                }
                String filename = file.getName();
                // 46 is '.'; the lower-cased extension is computed but not used
                int indexofDot = filename.lastIndexOf(46);
                if (indexofDot > 0 && indexofDot < filename.length() - 1) {
                    filename.substring(indexofDot + 1).toLowerCase(Locale.ENGLISH);
                }
                // files of 3 MiB or more are rejected
                if (file.length() >= 3145728L) {
                    listener.onResponse(609, null);
                    return;
                }
                HashMap<String, String> map = makeQueryHeader();
                notificationOfShealth(this.mContext, "electrocardiogram");
                // The create time goes as a query parameter with 17 digits, 4+2+2+2+2+2+3 for year
                // through milliseconds.
                arParam = new String[]{"deviceCreateDate=" + Util.convertGregorianCalendarToString(createTime, "yyyyMMddHHmmssSSS")};
                // The same listener is handed over twice, once wrapped for the final result and
                // once as it is.
                queryUploadApi(API, map, completeFilePath, arParam, entityname, new UploadResponseListener(listener), listener);
            }
        }
    }

    /**
     * A null guid selects setECG. A non-null guid selects backupECGDummy with the guid appended to
     * the path as it stands. Invalid request type or device id gives 607 and sends nothing.
     */
    public void updateElectrocardiogramInfo(ElectrocardiogramInfo electrocardiogramInfo, UpdateListener listener) {
        String API = "";
        if (listener != null) {
            if (this.mContext == null) {
                listener.onResponse(601, null);
            } else if (electrocardiogramInfo == null) {
                listener.onResponse(607, null);
            } else {
                if (electrocardiogramInfo.getGuid() == null) {
                    API = "/platform/bio/setECG";
                } else if (electrocardiogramInfo.getGuid() != null) {
                    API = "/platform/bio/backupECGDummy?guid=" + electrocardiogramInfo.guid;
                }
                // Validation happens after the API is chosen but before any body is built, so a
                // rejected call posts no notification.
                if (isRequestTypeInValid(electrocardiogramInfo.requestType)) {
                    listener.onResponse(607, null);
                } else if (isDeviceTypeInvalid(electrocardiogramInfo.getDeviceId())) {
                    listener.onResponse(607, null);
                } else {
                    HashMap<String, String> map = makeQueryHeader();
                    ArrayList<JsonData> arrayList = new ArrayList<>();
                    // Fields are added in this order and sent as listed. Some entries carry a
                    // second name after the value.
                    arrayList.add(new JsonData(0, "requestType", electrocardiogramInfo.requestType, "requestType", null));
                    arrayList.add(new JsonData(0, "deviceBioPKId", electrocardiogramInfo.primaryKeyId, "primaryKeyId", null));
                    arrayList.add(new JsonData(0, "accId", electrocardiogramInfo.deviceId, null));
                    // The record's own appId takes precedence over the manager's mAppId.
                    if (electrocardiogramInfo.getAppId() != null) {
                        arrayList.add(new JsonData(0, "appId", electrocardiogramInfo.appId, null));
                    } else {
                        arrayList.add(new JsonData(0, "appId", this.mAppId, null));
                    }
                    // Max and min heart rate and the comment are left out entirely when null. Mean
                    // heart rate, frequency and count are always sent, even when null.
                    if (electrocardiogramInfo.maxHeartRate != null) {
                        arrayList.add(new JsonData(0, "maxHeartRate", electrocardiogramInfo.maxHeartRate, null));
                    }
                    arrayList.add(new JsonData(0, "meanHeartRate", electrocardiogramInfo.meanHeartRate, null));
                    if (electrocardiogramInfo.minHeartRate != null) {
                        arrayList.add(new JsonData(0, "minHeartRate", electrocardiogramInfo.minHeartRate, null));
                    }
                    arrayList.add(new JsonData(0, "samplingFrequency", electrocardiogramInfo.frequency, null));
                    arrayList.add(new JsonData(0, "sampleCount", electrocardiogramInfo.count, null));
                    // All four times use the same 17-digit pattern as the file upload, so the
                    // values line up with the ECG file's deviceCreateDate.
                    arrayList.add(new JsonData(0, "sampleStartTime", Util.convertGregorianCalendarToString(electrocardiogramInfo.getStartTime(), "yyyyMMddHHmmssSSS"), null));
                    arrayList.add(new JsonData(0, "sampleEndTime", Util.convertGregorianCalendarToString(electrocardiogramInfo.getEndTime(), "yyyyMMddHHmmssSSS"), null));
                    arrayList.add(new JsonData(0, "deviceCreateDate", Util.convertGregorianCalendarToString(electrocardiogramInfo.getCreateTime(), "yyyyMMddHHmmssSSS"), "createTime", null));
                    arrayList.add(new JsonData(0, "deviceModifyDate", Util.convertGregorianCalendarToString(electrocardiogramInfo.getUpdateTime(), "yyyyMMddHHmmssSSS"), "updateTime", null));
                    arrayList.add(new JsonData(0, "deviceTimeZone", Util.convertTimeZoneToServer(electrocardiogramInfo.getTimeZone()), "timeZone", null));
                    if (electrocardiogramInfo.comment != null) {
                        arrayList.add(new JsonData(0, "comment", electrocardiogramInfo.comment, null));
                    }
                    arrayList.add(new JsonData(0, "deviceDaylightSaving", electrocardiogramInfo.daylightSaving, "daylightSaving", null));
                    // With no healthDataId a new random UUID is made on every call, so repeating
                    // the same record sends a different hdid each time.
                    if (electrocardiogramInfo.healthDataId != null) {
                        arrayList.add(new JsonData(0, "hdid", electrocardiogramInfo.getUUID(), null));
                    } else {
                        arrayList.add(new JsonData(0, "hdid", UUID.randomUUID().toString(), null));
                    }
                    arrayList.add(new JsonData(0, "deviceFilePath", electrocardiogramInfo.filePath, null));
                    notificationOfShealth(this.mContext, "electrocardiogram");
                    queryUpdateApi(API, map, arrayList, new UpdateResponseListener(listener), listener);
                }
            }
        }
    }

    /**
     * SortType must be 1 through 6, otherwise 607 with no request. A null page number or size
     * leaves that field out, while an empty string becomes "1" or "5".
     */
    public void requestFoodInfoList(int SortType, String country, String language, String Search_Keyword, String Page_Number, String Page_Size, FoodInfoListRequestListener listener) {
        if (listener != null) {
            if (this.mContext == null) {
                listener.onResponse(601, null, null);
                return;
            } else if (SortType == 1 || SortType == 2 || SortType == 3 || SortType == 4 || SortType == 5 || SortType == 6) {
                IOnResponseListener responselistener = new IOnResponseListener() {
                    public void onRequestCancelled(long requestId, int privateid, Object RequestInfo, Object ReRequest) {
                        listener.onResponse(605, null, null);
                    }

                    public void onExceptionReceived(long requestId, int privateid, NetException ne, Object info, Object ReRequest) {
                        int result = 0;
                        String subEvent = ShealthServiceManager.this.exceptionReceived(ne, info, ReRequest);
                        if (Util.isNull(ne)) {
                            result = 600;
                        } else {
                            result = ne.getHttpResCode();
                        }
                        listener.onResponse(result, subEvent, null);
                    }

                    public void onResponseReceived(long requestId, int privateid, Object receivedData, Object param) {
                        String foodId;
                        String foodName;
                        String calorie;
                        float metricServingAmount;
                        String metricServingUnit;
                        // A null body or the literal "{}" counts as success with a null list, the
                        // same as a search with no hits.
                        if (receivedData == null || "{}".equals(receivedData)) {
                            listener.onResponse(1, null, null);
                            return;
                        }
                        try {
                            // A non-String payload throws ClassCastException, which falls through
                            // to the generic catch and gives 600.
                            String strData = (String) receivedData;
                            Log.info("ShealthServiceManager", strData);
                            JSONObject responseObj = new JSONObject(strData);
                            // getString throws JSONException when any of these four keys is
                            // missing, which gives 603 and leaves mFoodInfoList unchanged.
                            String totalSearchCount = responseObj.getString("totalSearchCount");
                            String pageNo = responseObj.getString("pageNo");
                            String pageSize = responseObj.getString("pageSize");
                            String language = responseObj.getString("language");
                            FoodInfoList foodInfoList = null;
                            // The count is compared as text, so only exactly "0" skips parsing.
                            // Non-numeric count, page or size values throw NumberFormatException,
                            // which gives 606.
                            if (!"0".equals(totalSearchCount)) {
                                foodInfoList = new FoodInfoList();
                                foodInfoList.setTotalSearchCount(Integer.valueOf(totalSearchCount));
                                foodInfoList.setPageNo(Integer.valueOf(pageNo));
                                foodInfoList.setPageSize(Integer.valueOf(pageSize));
                                foodInfoList.setLanguage(language);
                                JSONArray foodListJsonArray = responseObj.getJSONArray("foodList");
                                ArrayList<FoodInfo> foodInfoArray = new ArrayList<>();
                                int foodInfoListLength = foodListJsonArray.length();
                                // One bad item fails the whole page: a missing required key gives
                                // 603, and an unparsable amount or calorie gives 606.
                                for (int i = 0; i < foodInfoListLength; i++) {
                                    JSONObject foodInfoJsonObj = foodListJsonArray.getJSONObject(i);
                                    foodId = foodInfoJsonObj.getString("foodId");
                                    foodName = foodInfoJsonObj.getString("foodName");
                                    calorie = foodInfoJsonObj.getString("calorie");
                                    metricServingAmount = Float.valueOf(foodInfoJsonObj.getString("metricServingAmount")).floatValue();
                                    metricServingUnit = foodInfoJsonObj.getString("metricServingUnit");
                                    // isNull is true both when the key is absent and when it holds
                                    // JSON null, so either leaves the category unset.
                                    String rootCategoryId = foodInfoJsonObj.isNull("rootCategoryId") ? null : foodInfoJsonObj.getString("rootCategoryId");
                                    String subCategoryId = foodInfoJsonObj.isNull("subCategoryId") ? null : foodInfoJsonObj.getString("subCategoryId");
                                    FoodInfo foodInfoTemp = new FoodInfo();
                                    foodInfoTemp.setId(foodId);
                                    foodInfoTemp.setName(foodName);
                                    foodInfoTemp.setKiloCalorie(Double.valueOf(calorie).doubleValue());
                                    foodInfoTemp.setMetricServingAmount(metricServingAmount);
                                    foodInfoTemp.setMetricServingUnit(metricServingUnit);
                                    if (rootCategoryId != null) {
                                        foodInfoTemp.setRootCategoryId(rootCategoryId);
                                    }
                                    if (subCategoryId != null) {
                                        foodInfoTemp.setSubCategoryId(subCategoryId);
                                    }
                                    foodInfoArray.add(foodInfoTemp);
                                }
                                foodInfoList.setFoodInfoList(foodInfoArray);
                            }
                            // Overwritten on every successful parse, including with null when the
                            // count is "0". The listener receives the same object that is stored.
                            ShealthServiceManager.this.mFoodInfoList = foodInfoList;
                            listener.onResponse(1, null, ShealthServiceManager.this.mFoodInfoList);
                        } catch (JSONException jexp) {
                            Log.error("ShealthServiceManager", "" + Util.convertErrString(jexp));
                            listener.onResponse(603, null, null);
                        } catch (NumberFormatException netext) {
                            Log.error("ShealthServiceManager", "" + Util.convertErrString(netext));
                            listener.onResponse(606, null, null);
                        } catch (Exception exp) {
                            Log.error("ShealthServiceManager", "" + Util.convertErrString(exp));
                            listener.onResponse(600, null, null);
                        }
                    }
                };
                HashMap<String, String> map = makeQueryHeader();
                ArrayList<JsonData> arrJsonData = new ArrayList<>();
                arrJsonData.add(new JsonData(0, "country", country, null));
                arrJsonData.add(new JsonData(0, "language", language, null));
                // searchType is always "1" regardless of arguments.
                arrJsonData.add(new JsonData(0, "searchType", String.valueOf(1), null));
                arrJsonData.add(new JsonData(0, "keyword", Search_Keyword, null));
                arrJsonData.add(new JsonData(0, "sortType", String.valueOf(SortType), null));
                if (Page_Number != null) {
                    String strPage_Number = "";
                    // An empty string is replaced by page 1, while null leaves the field out of
                    // the request.
                    if ("".equals(Page_Number)) {
                        strPage_Number = "1";
                    } else {
                        strPage_Number = Page_Number;
                    }
                    arrJsonData.add(new JsonData(0, "pageNo", strPage_Number, null));
                }
                if (Page_Size != null) {
                    String strPage_Size = "";
                    // Empty means a page size of 5.
                    if ("".equals(Page_Size)) {
                        strPage_Size = "5";
                    } else {
                        strPage_Size = Page_Size;
                    }
                    arrJsonData.add(new JsonData(0, "pageSize", strPage_Size, null));
                }
                // The notification is posted before queueing, so it appears even when queueing
                // fails below.
                notificationOfShealth(this.mContext, "food");
                // Only the return codes 1, 2 and 3 are reported here, as 603, 602 and 607. Any
                // other value means the result arrives later through responselistener, so the
                // listener must not be called here.
                switch (queryRequestApi("/platform/food/searchFood", map, arrJsonData, responselistener)) {
                    case 1:
                        listener.onResponse(603, null, null);
                        return;
                    case 2:
                        listener.onResponse(602, null, null);
                        return;
                    case 3:
                        listener.onResponse(607, null, null);
                        return;
                    default:
                        return;
                }
            } else {
                listener.onResponse(607, null, null);
                return;
            }
        }
    }

    /**
     * food_Id is not checked and goes into the body as given. Only a missing context is rejected
     * up front, with 601.
     */
    public void requestFoodNutrientInfo(String food_Id, FoodNutrientInfoRequestListener listener) {
        if (listener != null) {
            if (this.mContext == null) {
                listener.onResponse(601, null, null);
            } else {
                IOnResponseListener responselistener = new IOnResponseListener() {
                    // Cancellation gives 605 with no data.
                    public void onRequestCancelled(long requestId, int privateid, Object RequestInfo, Object ReRequest) {
                        listener.onResponse(605, null, null);
                    }

                    // Same mapping as the other callbacks: 600 without a NetException, otherwise
                    // the HTTP code.
                    public void onExceptionReceived(long requestId, int privateid, NetException ne, Object info, Object ReRequest) {
                        int result = 0;
                        String subEvent = ShealthServiceManager.this.exceptionReceived(ne, info, ReRequest);
                        if (Util.isNull(ne)) {
                            result = 600;
                        } else {
                            result = ne.getHttpResCode();
                        }
                        listener.onResponse(result, subEvent, null);
                    }

                    public void onResponseReceived(long requestId, int privateid, Object receivedData, Object param) {
                        // A null body or "{}" is success with null info, and mFoodNutrientInfo is
                        // left as it was.
                        if (receivedData == null || "{}".equals(receivedData)) {
                            listener.onResponse(1, null, null);
                            return;
                        }
                        try {
                            // Id, name, calorie, amount and unit are required, and a missing one
                            // gives 603. Every other field is optional: absent or JSON null leaves
                            // it unset, but a present non-numeric nutrient value gives 606 for the
                            // whole response.
                            FoodNutrientInfo foodNutrientInfoTemp = new FoodNutrientInfo();
                            String strData = (String) receivedData;
                            Log.info("ShealthServiceManager", strData);
                            JSONObject temp = new JSONObject(strData);
                            String foodId = temp.getString("foodId");
                            String foodName = temp.getString("foodName");
                            String calorie = temp.getString("calorie");
                            float metricServingAmount = Float.valueOf(temp.getString("metricServingAmount")).floatValue();
                            String metricServingUnit = temp.getString("metricServingUnit");
                            String rootCategoryId = temp.isNull("rootCategoryId") ? null : temp.getString("rootCategoryId");
                            String subCategoryId = temp.isNull("subCategoryId") ? null : temp.getString("subCategoryId");
                            String rootCategoryName = temp.isNull("rootCategoryName") ? null : temp.getString("rootCategoryName");
                            String subCategoryName = temp.isNull("subCategoryName") ? null : temp.getString("subCategoryName");
                            String totalFat = temp.isNull("totalFat") ? null : temp.getString("totalFat");
                            String saturatedFat = temp.isNull("saturatedFat") ? null : temp.getString("saturatedFat");
                            String polyunsaturatedFat = temp.isNull("polyunsaturatedFat") ? null : temp.getString("polyunsaturatedFat");
                            String monounsaturatedFat = temp.isNull("monounsaturatedFat") ? null : temp.getString("monounsaturatedFat");
                            String transFat = temp.isNull("transFat") ? null : temp.getString("transFat");
                            String carbohydrate = temp.isNull("carbohydrate") ? null : temp.getString("carbohydrate");
                            String fiber = temp.isNull("fiber") ? null : temp.getString("fiber");
                            String sugar = temp.isNull("sugar") ? null : temp.getString("sugar");
                            String protein = temp.isNull("protein") ? null : temp.getString("protein");
                            String cholesterol = temp.isNull("cholesterol") ? null : temp.getString("cholesterol");
                            String sodium = temp.isNull("sodium") ? null : temp.getString("sodium");
                            String potassium = temp.isNull("potassium") ? null : temp.getString("potassium");
                            String vitaminA = temp.isNull("vitaminA") ? null : temp.getString("vitaminA");
                            String vitaminC = temp.isNull("vitaminC") ? null : temp.getString("vitaminC");
                            String calcium = temp.isNull("calcium") ? null : temp.getString("calcium");
                            String iron = temp.isNull("iron") ? null : temp.getString("iron");
                            foodNutrientInfoTemp.setId(foodId);
                            foodNutrientInfoTemp.setName(foodName);
                            // Calorie arrives as text and must parse as a double, for example
                            // "52.5", or the result is 606.
                            foodNutrientInfoTemp.setKiloCalorie(Double.valueOf(calorie).doubleValue());
                            foodNutrientInfoTemp.setMetricServingAmount(metricServingAmount);
                            foodNutrientInfoTemp.setMetricServingUnit(metricServingUnit);
                            if (rootCategoryId != null) {
                                foodNutrientInfoTemp.setRootCategoryId(rootCategoryId);
                            }
                            if (subCategoryId != null) {
                                foodNutrientInfoTemp.setSubCategoryId(subCategoryId);
                            }
                            if (rootCategoryName != null) {
                                foodNutrientInfoTemp.setRootCategoryName(rootCategoryName);
                            }
                            if (subCategoryName != null) {
                                foodNutrientInfoTemp.setSubCategoryName(subCategoryName);
                            }
                            if (totalFat != null) {
                                foodNutrientInfoTemp.setTotalFat(Double.valueOf(totalFat).doubleValue());
                            }
                            if (saturatedFat != null) {
                                foodNutrientInfoTemp.setSaturatedFat(Double.valueOf(saturatedFat).doubleValue());
                            }
                            if (polyunsaturatedFat != null) {
                                foodNutrientInfoTemp.setPolyUnSaturatedFat(Double.valueOf(polyunsaturatedFat).doubleValue());
                            }
                            if (monounsaturatedFat != null) {
                                foodNutrientInfoTemp.setMonoSaturatedFat(Double.valueOf(monounsaturatedFat).doubleValue());
                            }
                            if (transFat != null) {
                                foodNutrientInfoTemp.setTransFat(Double.valueOf(transFat).doubleValue());
                            }
                            if (carbohydrate != null) {
                                foodNutrientInfoTemp.setCarbohydrate(Double.valueOf(carbohydrate).doubleValue());
                            }
                            if (fiber != null) {
                                foodNutrientInfoTemp.setDietaryFiber(Double.valueOf(fiber).doubleValue());
                            }
                            if (sugar != null) {
                                foodNutrientInfoTemp.setSugar(Double.valueOf(sugar).doubleValue());
                            }
                            if (protein != null) {
                                foodNutrientInfoTemp.setProtein(Double.valueOf(protein).doubleValue());
                            }
                            if (cholesterol != null) {
                                foodNutrientInfoTemp.setCholesterol(Double.valueOf(cholesterol).doubleValue());
                            }
                            if (sodium != null) {
                                foodNutrientInfoTemp.setSodium(Double.valueOf(sodium).doubleValue());
                            }
                            if (potassium != null) {
                                foodNutrientInfoTemp.setPotassium(Double.valueOf(potassium).doubleValue());
                            }
                            if (vitaminA != null) {
                                foodNutrientInfoTemp.setVitaminA(Double.valueOf(vitaminA).doubleValue());
                            }
                            if (vitaminC != null) {
                                foodNutrientInfoTemp.setVitaminC(Double.valueOf(vitaminC).doubleValue());
                            }
                            if (calcium != null) {
                                foodNutrientInfoTemp.setCalcium(Double.valueOf(calcium).doubleValue());
                            }
                            if (iron != null) {
                                foodNutrientInfoTemp.setIron(Double.valueOf(iron).doubleValue());
                            }
                            // Stored before the listener runs, so a listener reading the manager's
                            // state sees this result.
                            ShealthServiceManager.this.mFoodNutrientInfo = foodNutrientInfoTemp;
                            listener.onResponse(1, null, ShealthServiceManager.this.mFoodNutrientInfo);
                        } catch (JSONException jexp) {
                            Log.error("ShealthServiceManager", "" + Util.convertErrString(jexp));
                            listener.onResponse(603, null, null);
                        } catch (NumberFormatException netexp) {
                            Log.error("ShealthServiceManager", "" + Util.convertErrString(netexp));
                            listener.onResponse(606, null, null);
                        } catch (Exception exp) {
                            Log.error("ShealthServiceManager", "" + Util.convertErrString(exp));
                            listener.onResponse(600, null, null);
                        }
                    }
                };
                HashMap<String, String> map = makeQueryHeader();
                ArrayList<JsonData> arrJsonData = new ArrayList<>();
                arrJsonData.add(new JsonData(0, "foodId", food_Id, null));
                notificationOfShealth(this.mContext, "food");
                // Same queueing codes as the food search: 1 gives 603, 2 gives 602 and 3 gives
                // 607. Any other value defers the result to responselistener.
                switch (queryRequestApi("/platform/food/getFoodInfo", map, arrJsonData, responselistener)) {
                    case 1:
                        listener.onResponse(603, null, null);
                        return;
                    case 2:
                        listener.onResponse(602, null, null);
                        return;
                    case 3:
                        listener.onResponse(607, null, null);
                        return;
                    default:
                        return;
                }
            }
        }
    }
}
