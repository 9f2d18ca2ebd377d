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

/**
 * S Health information provider
 */
public class ShealthServiceManager {

  private ArrayList<FitnessExerciseSummaryInfo> arrayFitnessExerciseSummaryInfo;
  private Context mContext;

	/**
	 * Callback listener for receiving exercise information.
	 */
	public interface FitnessInfoRequestListener {

		/**
		 * Notifies that the requested exercise information is available or an error occurs.
		 * 
		 * @param resultCode
		 *            The result code which indicates success/failure of the requested information.
		 * @param resultMessage
		 *            The result message if any.
		 * @param arrayFitnessInfo
		 *            The exercise information which consists of exercise summary and relevant details.
		 */
		void onResponse(int resultCode, String resultMessage, ArrayList<FitnessExerciseSummaryInfo> arrayFitnessInfo);
	}

  private void requestPagedFitnessInfo(final int sortType, final GregorianCalendar startDate, final GregorianCalendar endDate,
                                       final int offset,  final FitnessInfoRequestListener listener) {
    // With no listener there is nowhere to report, so no request is sent.
    if (null == listener) {
      return;
    }

    // Context and sort type are checked before any network call. 601 means no context and 607
    // means an invalid sort type.
    if (null == mContext) {
      listener.onResponse(601, null, null);
    } else if (isSortTypeInValid(sortType)) {
      listener.onResponse(607, null, null);
    } else {

      IOnResponseListener responselistener = new IOnResponseListener() {
        @Override
        public void onExceptionReceived(long requestID, int Readystate, NetException exception, Object obj, Object obj1) {
          String sErrorData = exceptionReceived(exception, obj, obj1);
          // 600 is reported when no NetException is supplied. Otherwise the HTTP response code is
          // passed through.
          listener.onResponse(Util.isNull(exception) ? 600 : exception.getHttpResCode(),
              sErrorData, null);
        }

        @Override
        public void onRequestCancelled(long requestID, int ResponseCode, Object object1, Object object2) {
          listener.onResponse(605, null, null);

        }

        @Override
        public void onResponseReceived(long lRequestID, int privateid, Object receivedData, Object protocol) {
          // A null body or the exact string "{}" counts as success with no data, and the listener
          // receives a null list.
          if(null != receivedData && !"{}".equals(receivedData))
          {
            try {
              // A non-String body throws ClassCastException here. The general catch reports it as
              // 600.
              String receivedDataStr = (String) receivedData;

                Log.info("ShealthServiceManager", receivedDataStr);

              JSONObject recceivedJsonObj = new JSONObject(receivedDataStr);
              JSONArray jsonArray = null;
              int totalCount = 0;
              int receivedCount = 0;
              int jsonArrayLength = 0;

              // Read non empty fitness info
              if (recceivedJsonObj.isNull("fitnessPeriodList") == false) {
                jsonArray = recceivedJsonObj.getJSONArray("fitnessPeriodList");
              }

              if (null != jsonArray) {
                jsonArrayLength = jsonArray.length();
                totalCount = recceivedJsonObj.getInt("totalCount");

                receivedCount = recceivedJsonObj.getInt("receivedCount");
                // Adding the request offset makes receivedCount a running total across pages. For
                // example, with totalCount 250 and 100 items per page, the totals go 100, 200,
                // 250, and paging stops at 250.
                receivedCount += offset;

                if (Log.showLog) {
                  Log.debug("ShealthServiceManager", "Total: " + totalCount + " Received: " + receivedCount);
                }
              }

              if (jsonArrayLength > 0) {

                ArrayList<FitnessExerciseSummaryInfo> responseInfoList = new ArrayList<>();

                for (int i = 0; i < jsonArrayLength; i++)
                {
                  JSONObject singleJsonObject = jsonArray.getJSONObject(i);
                  FitnessExerciseSummaryInfo responseInfo = makeFitnessPeriodInfo(sortType, singleJsonObject);
                  responseInfoList.add(responseInfo);
                }

                Comparator<FitnessExerciseSummaryInfo> comparator = new Comparator<FitnessExerciseSummaryInfo>() {

                  private final Collator collator = Collator.getInstance();

                  @Override
                  public int compare(FitnessExerciseSummaryInfo info1, FitnessExerciseSummaryInfo info2) {
                    // The fixed-width "yyyyMMddHHmmssSSS" form makes string order match time
                    // order. For example, "20240105..." sorts before "20240112...".
                    return collator.compare(
                        Util.convertGregorianCalendarToString(info1.getCreateTime(), "yyyyMMddHHmmssSSS"),
                        Util.convertGregorianCalendarToString(info2.getCreateTime(), "yyyyMMddHHmmssSSS"));
                  }
                };

                // Sorting covers this page only. Pages are appended in the order they arrive, so
                // the whole list is ordered page by page.
                Collections.sort(responseInfoList, comparator);
                // Sort type 2 gives newest first. Any other valid type keeps the ascending
                // creation-time order.
                if (sortType == 2) {
                    Collections.reverse(responseInfoList);
                }

                // Results from all pages collect in this field, and this method only ever appends
                // to it. The listener receives this same list object, not a copy.
                arrayFitnessExerciseSummaryInfo.addAll(responseInfoList);

                // More items remain, so the same request is sent again from the running total with
                // the same listener. The listener is answered only once, after the last page, with
                // every page accumulated.
                if (totalCount > receivedCount) {
                  requestPagedFitnessInfo(sortType, startDate, endDate, receivedCount, listener);
                } else {
                    listener.onResponse(1, null, arrayFitnessExerciseSummaryInfo);
                }
              }
            } catch (org.json.JSONException jsExc) {
              Log.error("ShealthServiceManager", "" + Util.convertErrString(jsExc));
              listener.onResponse(603, null, null);
            } catch (java.text.ParseException parsEx) {
              Log.error("ShealthServiceManager", "" + Util.convertErrString(parsEx));
              listener.onResponse(604, null, null);
            } catch (NumberFormatException numExc) {
              Log.error("ShealthServiceManager", "" + Util.convertErrString(numExc));
              listener.onResponse(606, null, null);
            } catch (Exception exc) {
              Log.error("ShealthServiceManager", "" + Util.convertErrString(exc));
              listener.onResponse(600, null, null);
            }
          }else {
            listener.onResponse(1, null, null);
          }
        }
      };

      HashMap<String, String> header = makeQueryHeader();

      ArrayList<JsonData> body = new ArrayList<>();

      // Request body
      String startDateStr = Util.convertGregorianCalendarToString(startDate);
      body.add(new JsonData(0, "startDate",
        startDateStr, null));
      String endDateStr = Util.convertGregorianCalendarToString(endDate);
      body.add(new JsonData(0, "endDate", endDateStr, null));

      body.add(new JsonData(0, "offset", offset, null));
      body.add(new JsonData(0, "limit",
          0, null));

      // Results 1 to 3 mean the request failed before dispatch and are mapped to 603, 602 and 607.
      // Any other result means the answer arrives later through responselistener.
      int result = queryRequestApi("/platform/workout/getFitnessInfo", header, body, responselistener);

      if (result == 1) {
        listener.onResponse(603, null, null);
      } else if (result == 2) {
        listener.onResponse(602, null, null);
      } else if (result == 3) {
        listener.onResponse(607, null, null);
      }
    }
  }

  /**
   * Builds one exercise summary, with its strength sets, images and devices, from a
   * fitnessPeriodList entry. Required keys use get* and throw JSONException when absent. Optional
   * keys are read through isNull and stay null. Numeric strings that fail to parse throw
   * NumberFormatException, which the caller reports as 606.
   */
  private FitnessExerciseSummaryInfo makeFitnessPeriodInfo(int sortType, JSONObject jsonObj) throws JSONException, ParseException {

    String itemCount = jsonObj.getString("itemCount");
    String inputType = jsonObj.getString("inputType");

    String exerciseId = jsonObj.getString("exerciseId");
    String exerciseName = jsonObj.getString("exerciseName");

    String exerciseTypeCode = jsonObj.getString("exerciseTypeCode");

    String startTime = jsonObj.getString("startTime");
    String endTime = jsonObj.getString("endTime");

    String duration = jsonObj.getString("duration");

    String durationMilliseconds = jsonObj.isNull("durationMilli") ? null : jsonObj
        .getString("durationMilli");

    String totalRepetitionCount = jsonObj.isNull("totalRepetitionCount") ? null
        : jsonObj.getString("totalRepetitionCount");

    String calorie = jsonObj.getString("calorie");

    String comment = jsonObj.isNull("comment") ? null : jsonObj
        .getString("comment");

    String appId = jsonObj.getString("appId");

    String createTime = jsonObj.getString("deviceCreateTime");
    String modifyTime = jsonObj.getString("deviceModifyTime");
    String timeZone = jsonObj.getString("deviceTimeZone");

    JSONArray fitnessJSONArray = jsonObj.getJSONArray("fitnessList");

    // The key is read as "accessaryList", spelled exactly as it is in the response.
    JSONArray photoJSONArray =
        jsonObj.isNull("photoList") ? null :
            jsonObj.getJSONArray("photoList");

    JSONArray deviceJSONArray =
        jsonObj.isNull("accessaryList") ? null :
            jsonObj.getJSONArray("accessaryList");

    String level = jsonObj.isNull("level") ? null :
            jsonObj.getString("level");

    String meanHeartRate = jsonObj.isNull("heartRate") ? null :
            jsonObj.getString("heartRate");

    String daylightSaving = jsonObj.isNull("deviceDaylightSaving") ? null :
            jsonObj.getString("deviceDaylightSaving");

    String totalDistanceMeter = jsonObj.isNull("totalDistance") ? null :
            jsonObj.getString("totalDistance");

    String hdid = jsonObj.isNull("hdid") ? null : jsonObj
            .getString("hdid");

    FitnessExerciseSummaryInfo responseInfo = new FitnessExerciseSummaryInfo();

    // Integer.valueOf and Long.valueOf accept only plain integers, so "12.0" fails here.
    responseInfo.setItemCount(Integer.valueOf(itemCount));
    responseInfo.setInputSourceType(inputType);

    responseInfo.setExerciseId(Long.valueOf(exerciseId));
    responseInfo.setExerciseName(exerciseName);
    responseInfo.setExerciseType(exerciseTypeCode);

    GregorianCalendar startGrCalendar = Util.convertStringDateToGregorianCalendar(startTime);

    responseInfo.setStartTime(startGrCalendar);
    responseInfo.setEndTime(Util.convertStringDateToGregorianCalendar(endTime));

    responseInfo.setDuration(Integer.valueOf(duration));

    // Fall back to the duration when no millisecond value is given
    String duration_ms = duration;
    if (durationMilliseconds != null)
    {
      duration_ms = durationMilliseconds;
    }
    // When durationMilli is missing, the value from "duration" is stored unchanged as
    // milliseconds.
    responseInfo.setDurationMilliseconds(Long.valueOf(duration_ms));

    if (totalRepetitionCount != null)
    {
      responseInfo.setTotalRepetitionCount(Integer.valueOf(totalRepetitionCount));
    }
    responseInfo.setCalorie(Float.valueOf(calorie));

    if (comment != null)
    {
      responseInfo.setComment(comment);
    }

    responseInfo.setCreateTime(Util.convertStringDateToGregorianCalendar(createTime));
    responseInfo.setUpdateTime(Util.convertStringDateToGregorianCalendar(modifyTime));
    responseInfo.setTimeZone(Util.convertTimeZoneToLocal(timeZone));

    responseInfo.setAppId(appId);

    if (level != null) {
      responseInfo.setLevel(Integer.valueOf(level));
    }
    if (meanHeartRate != null) {
      responseInfo.heartRate = Float.valueOf(meanHeartRate);
    }
    if (daylightSaving != null) {
      responseInfo.daylightSaving = daylightSaving;
    }
    if (totalDistanceMeter != null) {
      responseInfo.setDistanceMeter(Float.valueOf(totalDistanceMeter));
    }
    if (hdid != null) {
      responseInfo.hdid = hdid;
    }

    ArrayList<StrengthFitness> fitnessList = new ArrayList<>();
    for (int i = 0; i < fitnessJSONArray.length(); i++)
    {
      JSONObject jsonObject = fitnessJSONArray.getJSONObject(i);
      String sRepetitionCount = jsonObject.getString("repetitionCount");

      String sResistance = jsonObject.isNull("resistance") ? null : jsonObject
              .getString("resistance");
      String sPosition = jsonObject.isNull("position") ? null : jsonObject
              .getString("position");
      String sLaterality = jsonObject.isNull("laterality") ? null : jsonObject
              .getString("laterality");
      String sGrip = jsonObject.isNull("grip") ? null : jsonObject
              .getString("grip");
      String sMovement = jsonObject.isNull("movement") ? null : jsonObject
              .getString("movement");

      // Retrieved fields
      String sCreateTime = jsonObject.getString("deviceCreateTime");
      String sModifyTime = jsonObject.getString("deviceModifyTime");
      String sTimeZone = jsonObject.getString("deviceTimeZone");

      String sDistance = jsonObject.isNull("distance") ? null : jsonObject
              .getString("distance");
      String sDuration = jsonObject.isNull("duration") ? null : jsonObject
              .getString("duration");
      String sDuration_milli = jsonObject.isNull("durationMilli") ? null : jsonObject
              .getString("durationMilli");
      String sDaylightSaving = jsonObject.isNull("deviceDaylightSaving") ? null
              : jsonObject.getString("deviceDaylightSaving");

      String appId2 = jsonObject.isNull("appId") ? null
              : jsonObject.getString("appId");
      String hdid2 = jsonObject.isNull("hdid") ? null
              : jsonObject.getString("hdid");

      StrengthFitness fitnessInfo = new StrengthFitness();

      fitnessInfo.setRepetitionCount(Integer.valueOf(sRepetitionCount));

      if (sResistance != null)
      {
        fitnessInfo.setResistance(Integer.valueOf(sResistance));
      }
      if (sPosition != null) {
        fitnessInfo.setPosition(sPosition);
      }
      if (sLaterality != null) {
        fitnessInfo.setLaterality(sLaterality);
      }
      if (sGrip != null) {
        fitnessInfo.setGrip(sGrip);
      }
      if (sMovement != null) {
        fitnessInfo.setMovement(sMovement);
      }

      fitnessInfo.setCreateTime(Util.convertStringDateToGregorianCalendar(sCreateTime));
      fitnessInfo.setUpdateTime(Util.convertStringDateToGregorianCalendar(sModifyTime));
      fitnessInfo.setTimeZone(Util.convertTimeZoneToLocal(sTimeZone));

      if (sDistance != null) {
        fitnessInfo.setDistanceMeter(Float.valueOf(sDistance));
      }
      if (sDuration != null) {
        fitnessInfo.setDuration(Integer.valueOf(sDuration));
      }

      // sDuration is optional, so if both durationMilli and duration are null, Long.valueOf(null)
      // throws NumberFormatException. That aborts the whole response.
      String duration_ms2 = sDuration;
      if (sDuration_milli != null) {
        duration_ms2 = sDuration_milli;
      }
      fitnessInfo.setDurationMilliseconds(Long.valueOf(duration_ms2));

      if (sDaylightSaving != null) {
        fitnessInfo.daylightSaving = sDaylightSaving;
      }

      if (hdid2 != null) {
        fitnessInfo.hdid = hdid2;
      }

      // appId is optional for a set and may be stored as null.
      fitnessInfo.setAppId(appId2);

      fitnessList.add(fitnessInfo);
    }

    Comparator<StrengthFitness> comparator = new Comparator<StrengthFitness>() {

      private final Collator collator = Collator.getInstance();

      @Override
      public int compare(StrengthFitness map1, StrengthFitness map2) {
        return collator.compare(
            Util.convertGregorianCalendarToString(map1.getCreateTime(), "yyyyMMddHHmmssSSS"),
            Util.convertGregorianCalendarToString(map2.getCreateTime(), "yyyyMMddHHmmssSSS"));
      }
    };

    // The sets inside one exercise use the same creation-time order as the summaries and are
    // reversed for sort type 2.
    Collections.sort(fitnessList, comparator);
    if (sortType == 2) {
        Collections.reverse(fitnessList);
    }
    responseInfo.setFitnessList(fitnessList);

    // photoJSONArray and deviceJSONArray are null when their lists are absent. They are passed on
    // as they are.
    ArrayList<ImageInfo> photoInfoList = makeLocalWorkOutImageInfo(sortType, photoJSONArray);
    responseInfo.setImageInfoList(photoInfoList);
    ArrayList<DeviceInfo> deviceInfoList = makeLocalWorkOutDeviceInfo(sortType, deviceJSONArray);
    responseInfo.setDeviceInfoList(deviceInfoList);
    return responseInfo;
  }
}
