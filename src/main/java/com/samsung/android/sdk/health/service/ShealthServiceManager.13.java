package com.samsung.android.sdk.health.service;
import java.text.Collator;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShealthServiceManager {

    /**
     * Builds one activity summary from a single JSON record. Keys read with a plain getString are
     * required, and a missing one throws JSONException before anything is returned. Keys guarded
     * by isNull are optional, whether the key is absent or holds JSON null. sortType only affects
     * the order of the nested lists.
     */
    private ExerciseActivitySummaryInfo makeActivityPeriodInfo(int sortType, JSONObject jsonObj) throws JSONException, ParseException {
        // getString also turns JSON numbers into their text, so numeric fields may arrive either
        // as numbers or as quoted strings.
        String itemCount = jsonObj.getString("itemCount");
        String inputType = jsonObj.getString("inputType");
        String exerciseId = jsonObj.getString("exerciseId");
        String exerciseName = jsonObj.getString("exerciseName");
        String exerciseTypeCode = jsonObj.getString("exerciseTypeCode");
        String startTime = jsonObj.getString("startTime");
        String endTime = jsonObj.getString("endTime");
        // The isNull guard keeps a JSON null as a Java null instead of the text "null", which
        // Float.valueOf would reject.
        String totalDistance = jsonObj.isNull("totalDistance") ? null : jsonObj.getString("totalDistance");
        String totalDuration = jsonObj.getString("totalDuration");

        // Falls back to totalDuration when durationMilli is missing
        String totalDurationMilliseconds = jsonObj.isNull("durationMilli") ? null : jsonObj.getString("durationMilli");
        // With no durationMilli, the milliseconds value copies totalDuration digit for digit. A
        // totalDuration of "3600" gives a durationMilliseconds of 3600.
        totalDurationMilliseconds = totalDurationMilliseconds == null ? totalDuration : totalDurationMilliseconds;
        String totalCadence = jsonObj.isNull("totalCadence") ? null : jsonObj.getString("totalCadence");
        String totalCalorie = jsonObj.isNull("totalCalorie") ? null : jsonObj.getString("totalCalorie");
        String comment = jsonObj.isNull("comment") ? null : jsonObj.getString("comment");
        String appId = jsonObj.getString("appId");
        String createTime = jsonObj.getString("deviceCreateTime");
        String modifyTime = jsonObj.getString("deviceModifyTime");
        String timeZone = jsonObj.getString("deviceTimeZone");
        JSONArray exerciseJSONArray = jsonObj.isNull("exerciseList") ? null : jsonObj.getJSONArray("exerciseList");
        JSONArray photoJSONArray = jsonObj.isNull("photoList") ? null : jsonObj.getJSONArray("photoList");

        JSONArray deviceJSONArray = jsonObj.isNull("accessaryList") ? null : jsonObj.getJSONArray("accessaryList");
        JSONArray firstBeatJSONArray = jsonObj.isNull("firstBeatResultList") ? null : jsonObj.getJSONArray("firstBeatResultList");

        String level = jsonObj.isNull("level") ? null : jsonObj.getString("level");

        String heartRate = jsonObj.isNull("heartRate") ? null : jsonObj.getString("heartRate");
        String deviceDaylightSaving = jsonObj.isNull("deviceDaylightSaving") ? null : jsonObj.getString("deviceDaylightSaving");
        String hdid = jsonObj.isNull("hdid") ? null : jsonObj.getString("hdid");

        ExerciseActivitySummaryInfo responseInfo = new ExerciseActivitySummaryInfo();
        // Integer and Long parsing needs plain whole-number text. A value like "3.0" throws
        // NumberFormatException, which this method does not declare.
        responseInfo.setItemCount(Integer.valueOf(itemCount));
        responseInfo.setInputSourceType(inputType);
        responseInfo.setExerciseId(Long.valueOf(exerciseId));
        responseInfo.setExerciseName(exerciseName);
        responseInfo.setExerciseType(exerciseTypeCode);
        responseInfo.setStartTime(Util.convertStringDateToGregorianCalendar(startTime));
        responseInfo.setEndTime(Util.convertStringDateToGregorianCalendar(endTime));
        if (totalDistance != null)
            responseInfo.setDistanceMeter(Float.valueOf(totalDistance));
        // totalDuration is required, unlike distance, cadence and calorie, so it is parsed without
        // a null check.
        responseInfo.setDuration(Integer.valueOf(totalDuration));
        responseInfo.setDurationMilliseconds(Long.valueOf(totalDurationMilliseconds));
        if (totalCadence != null)
            responseInfo.setCadence(Float.valueOf(totalCadence));
        if (totalCalorie != null)
            responseInfo.setCalorie(Float.valueOf(totalCalorie));
        if (comment != null)
            responseInfo.setComment(comment);
        responseInfo.setAppId(appId);
        responseInfo.setCreateTime(Util.convertStringDateToGregorianCalendar(createTime));
        responseInfo.setUpdateTime(Util.convertStringDateToGregorianCalendar(modifyTime));
        responseInfo.setTimeZone(Util.convertTimeZoneToLocal(timeZone));
        if (level != null)
            responseInfo.setLevel(Integer.valueOf(level));
        if (heartRate != null)
            responseInfo.heartRate = Float.valueOf(heartRate);
        if (deviceDaylightSaving != null)
            responseInfo.daylightSaving = deviceDaylightSaving;
        if (hdid != null)
            responseInfo.hdid = hdid;

        // If exerciseList is absent, the list setter is never called. An empty array still sets an
        // empty list.
        if (exerciseJSONArray != null) {
            ArrayList<ExerciseActivityInfo> exerciseList = new ArrayList<ExerciseActivityInfo>();
            for (int i = 0; i < exerciseJSONArray.length(); i++) {
                JSONObject jsonObject = exerciseJSONArray.getJSONObject(i);
                String sStartTime = jsonObject.getString("startTime");
                String sEndTime = jsonObject.getString("endTime");
                String sDuration = jsonObject.getString("duration");

                // Falls back to sDuration when durationMilli is missing
                String sDurationMilliseconds = jsonObject.isNull("durationMilli") ? null : jsonObject.getString("durationMilli");
                sDurationMilliseconds = sDurationMilliseconds == null ? sDuration : sDurationMilliseconds;
                String sCalorie = jsonObject.isNull("calorie") ? null : jsonObject.getString("calorie");
                String sDistance = jsonObject.isNull("distance") ? null : jsonObject.getString("distance");
                String sCadence = jsonObject.isNull("cadence") ? null : jsonObject.getString("cadence");
                String sCadenceTypeCode = jsonObject.isNull("cadenceTypeCode") ? null : jsonObject.getString("cadenceTypeCode");
                String sAltitudeGain = jsonObject.isNull("altitudeGain") ? null : jsonObject.getString("altitudeGain");
                String sAltitudeLoss = jsonObject.isNull("altitudeLoss") ? null : jsonObject.getString("altitudeLoss");
                String sMaxAltitude = jsonObject.isNull("maxAltitude") ? null : jsonObject.getString("maxAltitude");
                String sMinAltitude = jsonObject.isNull("minAltitude") ? null : jsonObject.getString("minAltitude");
                String sStrideLength = jsonObject.isNull("strideLength") ? null : jsonObject.getString("strideLength");
                String sIncline = jsonObject.isNull("incline") ? null : jsonObject.getString("incline");
                String sMaxCalorieburnRate = jsonObject.isNull("maxCalorieburnRate") ? null : jsonObject.getString("maxCalorieburnRate");
                String sMeanCalorieburnRate = jsonObject.isNull("meanCalorieburnRate") ? null : jsonObject.getString("meanCalorieburnRate");
                String sMaxCadenceRate = jsonObject.isNull("maxCadenceRate") ? null : jsonObject.getString("maxCadenceRate");
                String sMeanCadenceRate = jsonObject.isNull("meanCadenceRate") ? null : jsonObject.getString("meanCadenceRate");
                String sMaxSpeedRate = jsonObject.isNull("maxSpeedRate") ? null : jsonObject.getString("maxSpeedRate");
                String sMeanSpeedRate = jsonObject.isNull("meanSpeedRate") ? null : jsonObject.getString("meanSpeedRate");
                String sMaxHeartRate = jsonObject.isNull("maxHeartRate") ? null : jsonObject.getString("maxHeartRate");
                String sMeanHeartRate = jsonObject.isNull("meanHeartRate") ? null : jsonObject.getString("meanHeartRate");
                String sPowerWatt = jsonObject.isNull("powerWatt") ? null : jsonObject.getString("powerWatt");
                String sResistance = jsonObject.isNull("resistance") ? null : jsonObject.getString("resistance");
                String sSamplePosition = jsonObject.isNull("samplePosition") ? null : jsonObject.getString("samplePosition");
                // These three keys are required on every entry. One entry without them aborts the
                // whole summary, not just that entry.
                String sCreateTime = jsonObject.getString("deviceCreateTime");
                String sModifyTime = jsonObject.getString("deviceModifyTime");
                String sTimeZone = jsonObject.getString("deviceTimeZone");
                String sSpeedUnit = jsonObject.isNull("speedUnit") ? null : jsonObject.getString("speedUnit");
                String sInclineDistance = jsonObject.isNull("inclineDistance") ? null : jsonObject.getString("inclineDistance");
                String sDeclineDistance = jsonObject.isNull("declineDistance") ? null : jsonObject.getString("declineDistance");
                String sDeviceDaylightSaving = jsonObject.isNull("deviceDaylightSaving") ? null : jsonObject.getString("deviceDaylightSaving");
                String sMeanPaceSecPerKilometer = jsonObject.isNull("meanPace") ? null : jsonObject.getString("meanPace");
                String sMaxPaceSecPerKilometer = jsonObject.isNull("maxPace") ? null : jsonObject.getString("maxPace");
                // appId is optional per entry, but unlike the other optional fields it is passed
                // to setAppId even when null.
                String sAppId = jsonObject.isNull("appId") ? null : jsonObject.getString("appId");
                String sHdid = jsonObject.isNull("hdid") ? null : jsonObject.getString("hdid");

                ExerciseActivityInfo exerciseActivityInfo = new ExerciseActivityInfo();
                exerciseActivityInfo.setStartTime(Util.convertStringDateToGregorianCalendar(sStartTime));
                exerciseActivityInfo.setEndTime(Util.convertStringDateToGregorianCalendar(sEndTime));
                exerciseActivityInfo.setDuration(Integer.valueOf(sDuration));
                exerciseActivityInfo.setDurationMilliseconds(Long.valueOf(sDurationMilliseconds));
                if (sCalorie != null) exerciseActivityInfo.setCalorie(Float.valueOf(sCalorie));
                if (sDistance != null) exerciseActivityInfo.setDistanceMeter(Float.valueOf(sDistance));
                if (sCadence != null) exerciseActivityInfo.setCadence(Float.valueOf(sCadence));
                if (sCadenceTypeCode != null) exerciseActivityInfo.setCadenceType(sCadenceTypeCode);
                if (sAltitudeGain != null) exerciseActivityInfo.setAltitudeGain(Float.valueOf(sAltitudeGain));
                if (sAltitudeLoss != null) exerciseActivityInfo.setAltitudeLoss(Float.valueOf(sAltitudeLoss));
                if (sMaxAltitude != null) exerciseActivityInfo.setMaxAltitude(Float.valueOf(sMaxAltitude));
                if (sMinAltitude != null) exerciseActivityInfo.setMinAltitude(Float.valueOf(sMinAltitude));
                if (sStrideLength != null) exerciseActivityInfo.setStrideLength(Float.valueOf(sStrideLength));
                if (sIncline != null) exerciseActivityInfo.setIncline(Float.valueOf(sIncline));
                if (sMaxCalorieburnRate != null) exerciseActivityInfo.setMaxCalorieburnRatePerHour(Float.valueOf(sMaxCalorieburnRate));
                if (sMeanCalorieburnRate != null) exerciseActivityInfo.setMeanCalorieburnRatePerHour(Float.valueOf(sMeanCalorieburnRate));
                if (sMaxCadenceRate != null) exerciseActivityInfo.setMaxCadenceRatePerMin(Float.valueOf(sMaxCadenceRate));
                if (sMeanCadenceRate != null) exerciseActivityInfo.setMeanCadenceRatePerMin(Float.valueOf(sMeanCadenceRate));
                if (sMaxSpeedRate != null) exerciseActivityInfo.setMaxSpeedRatePerHour(Float.valueOf(sMaxSpeedRate));
                if (sMeanSpeedRate != null) exerciseActivityInfo.setMeanSpeedRatePerHour(Float.valueOf(sMeanSpeedRate));
                if (sMaxHeartRate != null) exerciseActivityInfo.setMaxHeartRatePerMin(Float.valueOf(sMaxHeartRate));
                if (sMeanHeartRate != null) exerciseActivityInfo.setMeanHeartRatePerMin(Float.valueOf(sMeanHeartRate));
                if (sPowerWatt != null) exerciseActivityInfo.setPowerWatt(Float.valueOf(sPowerWatt));
                if (sResistance != null) exerciseActivityInfo.setResistance(Integer.valueOf(sResistance));
                if (sSamplePosition != null) exerciseActivityInfo.setSamplePosition(Integer.valueOf(sSamplePosition));
                exerciseActivityInfo.setCreateTime(Util.convertStringDateToGregorianCalendar(sCreateTime));
                exerciseActivityInfo.setUpdateTime(Util.convertStringDateToGregorianCalendar(sModifyTime));
                exerciseActivityInfo.setTimeZone(Util.convertTimeZoneToLocal(sTimeZone));
                if (sSpeedUnit != null) exerciseActivityInfo.setSpeedUnit(sSpeedUnit);
                if (sInclineDistance != null) exerciseActivityInfo.setInclineDistanceMeter(Float.valueOf(sInclineDistance));
                if (sDeclineDistance != null) exerciseActivityInfo.setDeclineDistanceMeter(Float.valueOf(sDeclineDistance));
                if (sDeviceDaylightSaving != null) exerciseActivityInfo.daylightSaving = sDeviceDaylightSaving;
                if (sMeanPaceSecPerKilometer != null) exerciseActivityInfo.setMeanPaceSecPerKilometer(Float.valueOf(sMeanPaceSecPerKilometer));
                if (sMaxPaceSecPerKilometer != null) exerciseActivityInfo.setMaxPaceSecPerKilometer(Float.valueOf(sMaxPaceSecPerKilometer));
                // Each entry's hdid is stored through setUUID rather than a field named hdid.
                if (sHdid != null) exerciseActivityInfo.setUUID(sHdid);

                exerciseActivityInfo.setAppId(sAppId);
                exerciseList.add(exerciseActivityInfo);
            }

            // Sorts sub exercises by create time, ascending
            Comparator<ExerciseActivityInfo> comparator = new Comparator<ExerciseActivityInfo>() {
                // The create times are compared as text. The "yyyyMMddHHmmssSSS" pattern is
                // fixed-width and all digits, so comparing character by character gives the same
                // order as comparing the times.
                private final Collator collator = Collator.getInstance();

                @Override
                public int compare(ExerciseActivityInfo arg0, ExerciseActivityInfo arg1) {
                    return collator.compare(Util.convertGregorianCalendarToString(arg0.getCreateTime(), "yyyyMMddHHmmssSSS"),
                            Util.convertGregorianCalendarToString(arg1.getCreateTime(), "yyyyMMddHHmmssSSS"));
                }
            };
            // Collections.sort is stable, so entries with equal create times keep their JSON
            // order. For sortType 2 the whole list is then reversed, so ties come out in reverse
            // JSON order.
            Collections.sort(exerciseList, comparator);

            // create_time desc
            if (sortType == 2)
                Collections.reverse(exerciseList);
            responseInfo.setExerciseActivityInfoList(exerciseList);
        }

        // Photo, device and Firstbeat data are built and set every time. Each helper gets null
        // when its key is absent or null and also receives sortType.
        ArrayList<ImageInfo> photoInfoList = makeLocalWorkOutImageInfo(sortType, photoJSONArray);
        responseInfo.setImageInfoList(photoInfoList);

        ArrayList<DeviceInfo> deviceInfoList = makeLocalWorkOutDeviceInfo(sortType, deviceJSONArray);
        responseInfo.setDeviceInfoList(deviceInfoList);

        ArrayList<FirstbeatResultInfo> firstBeatResultInfoList = makeLocalWorkOutfirstBeatResult(sortType,
                firstBeatJSONArray);
        responseInfo.setFirstbeatResultInfoList(firstBeatResultInfoList);

        return responseInfo;
    }
}
