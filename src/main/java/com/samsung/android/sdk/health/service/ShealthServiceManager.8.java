package com.samsung.android.sdk.health.service;
import java.text.Collator;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShealthServiceManager {

	/**
	 * Builds one daily walk summary from a JSON record. Keys read with getString are required, so
	 * a missing one throws JSONException. Keys checked with isNull first are optional and may be
	 * absent or JSON null. sortType 2 makes the walking list newest-first.
	 */
	private DailyWalkSummaryInfo makeWalkDailyInfo(int sortType, JSONObject jsonObj) throws JSONException,
			ParseException {
		String itemCount = jsonObj.getString("itemCount");
		String inputType = jsonObj.getString("inputType");
		String exerciseId = jsonObj.getString("exerciseId");
		String exerciseName = jsonObj.getString("exerciseName");
		String exerciseTypeCode = jsonObj.getString("exerciseTypeCode");
		String dailyStartTime = jsonObj.getString("dailyStartTime");
		String dailyEndTime = jsonObj.getString("dailyEndTime");
		String dailyTotalStep = jsonObj.getString("dailyTotalStep");
		String dailyRunStep = jsonObj.getString("dailyRunStep");
		String dailyWalkStep = jsonObj.getString("dailyWalkStep");
		String dailyUpDownStep = jsonObj.getString("dailyUpDownStep");
		String dailyDuration = jsonObj.getString("dailyDuration");
		String durationMilliseconds;
		// The optional keys are collected here and applied after the required fields, so an absent
		// key leaves that field at whatever DailyWalkSummaryInfo holds by default.
		if (jsonObj.isNull("durationMilli")) {
			durationMilliseconds = null;
		} else {
			durationMilliseconds = jsonObj.getString("durationMilli");
		}
		String dailyDistance = jsonObj.getString("dailyDistance");
		String dailyCalorie = jsonObj.getString("dailyCalorie");
		String comment;
		if (jsonObj.isNull("comment")) {
			comment = null;
		} else {
			comment = jsonObj.getString("comment");
		}
		String appId = jsonObj.getString("appId");
		String createTime = jsonObj.getString("deviceCreateTime");
		String modifyTime = jsonObj.getString("deviceModifyTime");
		String timeZone = jsonObj.getString("deviceTimeZone");
		JSONArray walkJSONArray;
		if (jsonObj.isNull("walkingList")) {
			walkJSONArray = null;
		} else {
			walkJSONArray = jsonObj.getJSONArray("walkingList");
		}
		JSONArray photoJSONArray;
		if (jsonObj.isNull("photoList")) {
			photoJSONArray = null;
		} else {
			photoJSONArray = jsonObj.getJSONArray("photoList");
		}
		JSONArray deviceJSONArray;
		if (jsonObj.isNull("accessaryList")) {
			deviceJSONArray = null;
		} else {
			deviceJSONArray = jsonObj.getJSONArray("accessaryList");
		}
		String hdid;
		if (jsonObj.isNull("hdid")) {
			hdid = null;
		} else {
			hdid = jsonObj.getString("hdid");
		}
		String level;
		if (jsonObj.isNull("level")) {
			level = null;
		} else {
			level = jsonObj.getString("level");
		}
		String heartRate;
		if (jsonObj.isNull("heartRate")) {
			heartRate = null;
		} else {
			heartRate = jsonObj.getString("heartRate");
		}
		String deviceDaylightSaving;
		if (jsonObj.isNull("deviceDaylightSaving")) {
			deviceDaylightSaving = null;
		} else {
			deviceDaylightSaving = jsonObj.getString("deviceDaylightSaving");
		}
		DailyWalkSummaryInfo responseInfo = new DailyWalkSummaryInfo();
		// Numeric fields arrive as strings. A non-numeric value or an int overflow throws
		// NumberFormatException, which is not declared on this method.
		responseInfo.setItemCount(Integer.valueOf(itemCount));
		responseInfo.setInputSourceType(inputType);
		responseInfo.setExerciseId(Long.valueOf(exerciseId));
		responseInfo.setExerciseName(exerciseName);
		responseInfo.setExerciseType(exerciseTypeCode);
		responseInfo.setStartTime(Util.convertStringDateToGregorianCalendar(dailyStartTime));
		responseInfo.setEndTime(Util.convertStringDateToGregorianCalendar(dailyEndTime));
		responseInfo.setTotalStep(Integer.valueOf(dailyTotalStep));
		responseInfo.setRunStep(Integer.valueOf(dailyRunStep));
		responseInfo.setWalkStep(Integer.valueOf(dailyWalkStep));
		responseInfo.setUpDownStep(Integer.valueOf(dailyUpDownStep));
		responseInfo.setDuration(Integer.valueOf(dailyDuration));
		// fall back to the plain duration when no millisecond value was sent
		if (durationMilliseconds == null) {
			durationMilliseconds = dailyDuration;
		}
		// With the fallback, the long value can come from dailyDuration, so dailyDuration must
		// also parse as a long.
		responseInfo.setDurationMilliseconds(Long.valueOf(durationMilliseconds));
		responseInfo.setDistanceMeter(Float.valueOf(dailyDistance));
		responseInfo.setCalorie(Float.valueOf(dailyCalorie));
		responseInfo.setComment(comment);
		responseInfo.setAppId(appId);
		responseInfo.setCreateTime(Util.convertStringDateToGregorianCalendar(createTime));
		responseInfo.setUpdateTime(Util.convertStringDateToGregorianCalendar(modifyTime));
		responseInfo.setTimeZone(Util.convertTimeZoneToLocal(timeZone));
		if (level != null) {
			responseInfo.setLevel(Integer.valueOf(level));
		}
		if (heartRate != null) {
			responseInfo.heartRate = Float.valueOf(heartRate);
		}
		if (deviceDaylightSaving != null) {
			responseInfo.daylightSaving = deviceDaylightSaving;
		}
		if (hdid != null) {
			responseInfo.hdid = hdid;
		}
		// The walk list is set only when walkingList is present. Otherwise setWalkInfoList is
		// never called.
		if (walkJSONArray != null) {
			ArrayList<WalkInfo> walkingInfoList = new ArrayList<>();
			for (int i = 0; i < walkJSONArray.length(); i++) {
				JSONObject jsonObject = walkJSONArray.getJSONObject(i);
				String sStartTime = jsonObject.getString("startTime");
				String sEndTime = jsonObject.getString("endTime");
				String sDistance = jsonObject.getString("distance");
				String sCalorie = jsonObject.getString("calorie");
				String sTotalStep = jsonObject.getString("totalStep");
				String sRunStep = jsonObject.getString("runStep");
				String sWalkStep = jsonObject.getString("walkStep");
				String sUpDownStep = jsonObject.getString("upDownStep");
				String sWalkSpeed = jsonObject.getString("walkSpeed");
				String sWalkSpeedUnit = jsonObject.getString("walkSpeedUnit");
				String sSamplePosition;
				if (jsonObject.isNull("samplePosition")) {
					sSamplePosition = null;
				} else {
					sSamplePosition = jsonObject.getString("samplePosition");
				}
				String sAccessaryId;
				if (jsonObject.isNull("accessaryId")) {
					sAccessaryId = null;
				} else {
					sAccessaryId = jsonObject.getString("accessaryId");
				}
				String sPkId = jsonObject.getString("devicePKId");
				String sCreateTime = jsonObject.getString("deviceCreateTime");
				String sModifyTime = jsonObject.getString("deviceModifyTime");
				String sTimeZone = jsonObject.getString("deviceTimeZone");
				String sDeviceDaylightSaving;
				if (jsonObject.isNull("deviceDaylightSaving")) {
					sDeviceDaylightSaving = null;
				} else {
					sDeviceDaylightSaving = jsonObject.getString("deviceDaylightSaving");
				}
				// appId is optional per entry and is passed on even when null, unlike
				// samplePosition and accessaryId, which are skipped when absent.
				String sAppId = jsonObject.isNull("appId") ? null : jsonObject.getString("appId");
				WalkInfo walkingInfo = new WalkInfo();
				walkingInfo.setStartTime(Util.convertStringDateToGregorianCalendar(sStartTime));
				walkingInfo.setEndTime(Util.convertStringDateToGregorianCalendar(sEndTime));
				walkingInfo.setDistanceMeter(Float.valueOf(sDistance));
				walkingInfo.setCalorie(Float.valueOf(sCalorie));
				walkingInfo.setTotalStep(Integer.valueOf(sTotalStep));
				walkingInfo.setRunStep(Integer.valueOf(sRunStep));
				walkingInfo.setWalkStep(Integer.valueOf(sWalkStep));
				walkingInfo.setUpDownStep(Integer.valueOf(sUpDownStep));
				walkingInfo.setSpeed(Float.valueOf(sWalkSpeed));
				walkingInfo.setSpeedUnit(sWalkSpeedUnit);
				if (sSamplePosition != null) {
					walkingInfo.setSamplePosition(Integer.valueOf(sSamplePosition));
				}
				if (sAccessaryId != null) {
					walkingInfo.deviceId = sAccessaryId;
				}
				walkingInfo.setPrimaryKeyId(Long.valueOf(sPkId));
				walkingInfo.setCreateTime(Util.convertStringDateToGregorianCalendar(sCreateTime));
				walkingInfo.setUpdateTime(Util.convertStringDateToGregorianCalendar(sModifyTime));
				walkingInfo.setTimeZone(Util.convertTimeZoneToLocal(sTimeZone));
				if (sDeviceDaylightSaving != null) {
					walkingInfo.daylightSaving = sDeviceDaylightSaving;
				}
				walkingInfo.setAppId(sAppId);
				walkingInfoList.add(walkingInfo);
			}
			// order the walking entries by their creation time
			Comparator<WalkInfo> comparator = new Comparator<WalkInfo>() {
				// The collator compares fixed-width digit strings, so their order matches time
				// order.
				private final Collator collator = Collator.getInstance();

				@Override
				public int compare(WalkInfo first, WalkInfo second) {
					// With the pattern yyyyMMddHHmmssSSS, a create time such as 2:05:09.007 pm on
					// 3 Jan formats as ...0103140509007. Every field is zero-padded, so string
					// order equals chronological order to the millisecond.
					return collator.compare(Util.convertGregorianCalendarToString(first.getCreateTime(),
							"yyyyMMddHHmmssSSS"),
							Util.convertGregorianCalendarToString(second.getCreateTime(), "yyyyMMddHHmmssSSS"));
				}
			};
			// The sort is stable, so entries with equal create times keep their JSON order (before
			// any reversal).
			Collections.sort(walkingInfoList, comparator);
			// Any sortType other than 2 leaves the list oldest-first. For 2 the whole list is
			// reversed, including the order of ties.
			if (sortType == 2) {
				Collections.reverse(walkingInfoList);
			}
			responseInfo.setWalkInfoList(walkingInfoList);
		}
		// These helpers are called even when photoList or accessaryList was absent, in which case
		// they receive a null array.
		ArrayList<ImageInfo> photoInfoList = makeLocalWorkOutImageInfo(sortType, photoJSONArray);
		responseInfo.setImageInfoList(photoInfoList);
		ArrayList<DeviceInfo> deviceInfoList = makeLocalWorkOutDeviceInfo(sortType, deviceJSONArray);
		responseInfo.setDeviceInfoList(deviceInfoList);
		return responseInfo;
	}

	/**
	 * Appends an accessaryList to body. Returns false at the first entry that is null, has a
	 * non-null daylightSaving for which isInvalidValue holds, or has a device id rejected by
	 * isDeviceTypeInvalid. Returns true otherwise, including for a null or empty list.
	 */
	private boolean makeServerWorkOutDeviceInfo(String pHdid, ArrayList<JsonData> body, List<DeviceInfo> deviceInfoList) {
		boolean isValid = false;
		// body is changed only after every entry has passed the checks, so a false return leaves
		// body exactly as it was.
		if (deviceInfoList != null && deviceInfoList.size() > 0) {
			ArrayList<ArrayList<JsonData>> deviceBodyList = new ArrayList<>();
			for (DeviceInfo deviceInfo : deviceInfoList) {
				// && binds tighter than ||. The daylightSaving test applies only when the value is
				// set, and a null value passes.
				if (deviceInfo == null || deviceInfo.daylightSaving != null
						&& isInvalidValue(deviceInfo.daylightSaving, "280001", "280002")
						|| isDeviceTypeInvalid(deviceInfo.getDeviceId())) {
					return isValid;
				}
				ArrayList<JsonData> deviceBody = new ArrayList<>();
				deviceBody.add(new JsonData(0, "accessaryId", deviceInfo.getDeviceId(), null));
				deviceBody.add(new JsonData(0, "deviceAccessaryPKId", deviceInfo.primaryKeyId, "primaryKeyId", null));
				deviceBody.add(new JsonData(0, "deviceCreateTime",
						Util.convertGregorianCalendarToString(deviceInfo.getCreateTime(), "yyyyMMddHHmmssSSS"),
						"createTime", null));
				deviceBody.add(new JsonData(0, "deviceModifyTime",
						Util.convertGregorianCalendarToString(deviceInfo.getUpdateTime(), "yyyyMMddHHmmssSSS"),
						"updateTime", null));
				deviceBody.add(new JsonData(0, "deviceTimeZone", Util.convertTimeZoneToServer(deviceInfo.getTimeZone()),
						"timeZone", null));
				// daylightSaving is always sent, even when null, unlike the optional fields in the
				// sibling methods.
				deviceBody.add(new JsonData(0, "deviceDaylightSaving", deviceInfo.daylightSaving, "daylightSaving",
						null));
				// The entry's own hdid wins. The caller's pHdid is used only when the entry has
				// none.
				if (deviceInfo.hdid != null) {
					deviceBody.add(new JsonData(0, "hdid", deviceInfo.hdid, null));
				} else {
					deviceBody.add(new JsonData(0, "hdid", pHdid, null));
				}
				deviceBodyList.add(deviceBody);
			}
			// The nested list goes in as one JsonData of type 1, carrying the per-entry bodies as
			// its last argument.
			body.add(new JsonData(1, "accessaryList", null, deviceBodyList));
		}
		return true;
	}

	/**
	 * Same contract as makeServerWorkOutDeviceInfo: returns false with body unchanged at the first
	 * rejected entry, and returns true and adds nothing for a null or empty list.
	 */
	private boolean makeServerWorkOutRealTimeDataInfo(String pHdid, ArrayList<JsonData> body,
			List<RealTimeDataInfo> realTimeDataInfos) {
		boolean isValid = false;
		if (realTimeDataInfos != null && realTimeDataInfos.size() > 0) {
			ArrayList<ArrayList<JsonData>> subBodyList = new ArrayList<>();
			for (RealTimeDataInfo realTimeDataInfo : realTimeDataInfos) {
				if (realTimeDataInfo == null || realTimeDataInfo.daylightSaving != null
						&& isInvalidValue(realTimeDataInfo.daylightSaving, "280001", "280002")
						|| isDeviceTypeInvalid(realTimeDataInfo.getDeviceId())) {
					return isValid;
				}
				ArrayList<JsonData> subBody = new ArrayList<>();
				subBody.add(new JsonData(0, "dataTypeCode", realTimeDataInfo.getExerciseType(), null));
				subBody.add(new JsonData(0, "deviceRealTimeDataPKId", realTimeDataInfo.realTimeDataPKId, null));
				subBody.add(new JsonData(0, "deviceLogPKId", realTimeDataInfo.primaryKeyId, "primaryKeyId", null));
				// Optional measurements are added only when set, so an unset value is left out of
				// the entry rather than sent as null.
				if (realTimeDataInfo.getSpeedUnit() != null) {
					subBody.add(new JsonData(0, "speedUnit", realTimeDataInfo.getSpeedUnit(), null));
				}
				if (realTimeDataInfo.speedPerHour != null) {
					subBody.add(new JsonData(0, "speedPerHour", Float.valueOf(realTimeDataInfo.getSpeedPerHour()), null));
				}
				if (realTimeDataInfo.heartRate != null) {
					subBody.add(new JsonData(0, "heartRateDataPerMin", realTimeDataInfo.heartRate, null));
				}
				if (realTimeDataInfo.calorieBurnPerMin != null) {
					subBody.add(new JsonData(0, "calorieBurnPerMin",
							Float.valueOf(realTimeDataInfo.getCalorieBurnPerMin()), null));
				}
				if (realTimeDataInfo.cadenceRatePerMin != null) {
					subBody.add(new JsonData(0, "cadenceRatePerMin",
							Float.valueOf(realTimeDataInfo.getCadenceRatePerMin()), null));
				}
				if (realTimeDataInfo.incline != null) {
					subBody.add(new JsonData(0, "incline", Float.valueOf(realTimeDataInfo.getIncline()), null));
				}
				if (realTimeDataInfo.stride != null) {
					subBody.add(new JsonData(0, "stride", Float.valueOf(realTimeDataInfo.getStride()), null));
				}
				if (realTimeDataInfo.resistance != null) {
					subBody.add(new JsonData(0, "resistance", Float.valueOf(realTimeDataInfo.getResistance()), null));
				}
				if (realTimeDataInfo.powerWatt != null) {
					subBody.add(new JsonData(0, "powerWatt", Float.valueOf(realTimeDataInfo.getPowerWatt()), null));
				}
				if (realTimeDataInfo.metabolicEquivalentTask != null) {
					subBody.add(new JsonData(0, "metabolicEquivalentTask",
							Float.valueOf(realTimeDataInfo.getMetabolicEquivalentTask()), null));
				}
				if (realTimeDataInfo.getDeviceId() != null) {
					subBody.add(new JsonData(0, "accessaryId", realTimeDataInfo.getDeviceId(), null));
				}
				if (realTimeDataInfo.hdid != null) {
					subBody.add(new JsonData(0, "hdid", realTimeDataInfo.hdid, null));
				} else {
					subBody.add(new JsonData(0, "hdid", pHdid, null));
				}
				subBody.add(new JsonData(0, "deviceCreateTime",
						Util.convertGregorianCalendarToString(realTimeDataInfo.getCreateTime(), "yyyyMMddHHmmssSSS"),
						"createTime", null));
				subBody.add(new JsonData(0, "deviceTimeZone",
						Util.convertTimeZoneToServer(realTimeDataInfo.getTimeZone()), "timeZone", null));
				if (realTimeDataInfo.lastHeartBeatTime != null) {
					subBody.add(new JsonData(0, "lastHeartBeatTime",
							Util.convertGregorianCalendarToString(realTimeDataInfo.lastHeartBeatTime,
							"yyyyMMddHHmmssSSS"), null));
				}
				if (realTimeDataInfo.sampleTime != null) {
					subBody.add(new JsonData(0, "sampleTime",
							Util.convertGregorianCalendarToString(realTimeDataInfo.sampleTime, "yyyyMMddHHmmssSSS"),
							null));
				}
				// Unlike the optional fields above, daylightSaving is written even when null.
				subBody.add(new JsonData(0, "deviceDaylightSaving", realTimeDataInfo.daylightSaving, "daylightSaving",
						null));
				subBodyList.add(subBody);
			}
			body.add(new JsonData(1, "realTimeDataList", null, subBodyList));
		}
		return true;
	}

	/**
	 * Same contract as the device and real-time builders: returns false and leaves body untouched
	 * at the first rejected entry, and returns true for a null or empty list.
	 */
	private boolean makeServerWorkOutLocationDataInfo(String pHdid, ArrayList<JsonData> body,
			List<LocationInfo> locationInfos) {
		boolean isValid = false;
		if (locationInfos != null && locationInfos.size() > 0) {
			ArrayList<ArrayList<JsonData>> subBodyList = new ArrayList<>();
			for (LocationInfo locationDataInfo : locationInfos) {
				if (locationDataInfo == null || locationDataInfo.daylightSaving != null
						&& isInvalidValue(locationDataInfo.daylightSaving, "280001", "280002")
						|| isDeviceTypeInvalid(locationDataInfo.getDeviceId())) {
					return isValid;
				}
				ArrayList<JsonData> subBody = new ArrayList<>();
				// latitude and longitude are always written, without a null check.
				subBody.add(new JsonData(0, "latitude", locationDataInfo.latitude, null));
				subBody.add(new JsonData(0, "longitude", locationDataInfo.longitude, null));
				if (locationDataInfo.altitude != null) {
					subBody.add(new JsonData(0, "altitude", Float.valueOf(locationDataInfo.getAltitude()), null));
				}
				if (locationDataInfo.accuracy != null) {
					subBody.add(new JsonData(0, "accuracy", Float.valueOf(locationDataInfo.getAccuracy()), null));
				}
				if (locationDataInfo.getDeviceId() != null) {
					subBody.add(new JsonData(0, "accessaryId", locationDataInfo.getDeviceId(), null));
				}
				subBody.add(new JsonData(0, "deviceLocationDataPKId", locationDataInfo.locationDataPKId, null));
				subBody.add(new JsonData(0, "deviceLogPKId", locationDataInfo.primaryKeyId, "primaryKeyId", null));
				subBody.add(new JsonData(0, "deviceCreateTime",
						Util.convertGregorianCalendarToString(locationDataInfo.getCreateTime(), "yyyyMMddHHmmssSSS"),
						"createTime", null));
				subBody.add(new JsonData(0, "deviceTimeZone",
						Util.convertTimeZoneToServer(locationDataInfo.getTimeZone()), "timeZone", null));
				if (locationDataInfo.hdid != null) {
					subBody.add(new JsonData(0, "hdid", locationDataInfo.hdid, null));
				} else {
					subBody.add(new JsonData(0, "hdid", pHdid, null));
				}
				if (locationDataInfo.sampleTime != null) {
					subBody.add(new JsonData(0, "sampleTime",
							Util.convertGregorianCalendarToString(locationDataInfo.sampleTime, "yyyyMMddHHmmssSSS"),
							null));
				}
				subBody.add(new JsonData(0, "deviceDaylightSaving", locationDataInfo.daylightSaving, "daylightSaving",
						null));
				subBodyList.add(subBody);
			}
			body.add(new JsonData(1, "locationDataList", null, subBodyList));
		}
		return true;
	}
}
