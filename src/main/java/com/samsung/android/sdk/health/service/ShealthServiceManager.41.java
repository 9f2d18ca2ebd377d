package com.samsung.android.sdk.health.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * The login receiver reads SAVersion, PREF_PARTNERID, mContext and mLoginListener from this outer
 * instance when the result arrives, not when the receiver is built.
 */
public class ShealthServiceManager {
	private int SAVersion;
	private String PREF_PARTNERID;
	private Context mContext;

	public static abstract interface LoginRequestListener {
		public abstract void onResponse(int resultCode, String message);
	}

	private class LoginResultReceiver extends ResultReceiver {
		/**
		 * The constructor keeps partnerId non-null, and a null pId leaves it as the empty string.
		 */
		private String partnerId = "";

		/**
		 * onReceiveResult runs on the given handler's thread. With a null handler it runs on
		 * whatever thread sends the result.
		 */
		LoginResultReceiver(Handler handler, String pId) {
			super(handler);
			if (pId != null) {
				this.partnerId = pId;
			}
		}

		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			// Any result code other than -1 goes straight to mLoginListener with the bundle's
			// "eventDesc" text, and nothing is written to preferences. Both resultData and
			// mLoginListener must be non-null by the time such a result arrives.
			if (resultCode != -1) {
				mLoginListener.onResponse(resultCode, resultData.getString("eventDesc"));

				return;
			}

			// The same PREF_PARTNERID string names both the preferences file and the key stored in
			// it. Mode 0 keeps the file private to this app.
			SharedPreferences pref = mContext.getSharedPreferences(PREF_PARTNERID, 0);
			if (pref == null) {
				Log.info("ShealthServiceManager", "Error has been happen during getSharedPreferences");

				return;
			}

			SharedPreferences.Editor editor = pref.edit();
			boolean bAccessToken;
			// The access-token call is chosen by SAVersion. Values below 200000 take
			// getAccessTokenFromMinor, and 200000 or above take getAccessToken.
			if (SAVersion < 200000) {
				bAccessToken = getAccessTokenFromMinor();
			} else {
				bAccessToken = getAccessToken();
			}
			// When no token is obtained, sign-in is started again with the same partner id and
			// nothing is stored. This receiver takes no part in that retry.
			if (!bAccessToken) { // no access token could be obtained
				runSignin(partnerId);
			} else if (bAccessToken && partnerId != null) {
				// store the partner id only if none is saved yet
				if (pref.getString(PREF_PARTNERID, null) == null) {
					editor.putString(PREF_PARTNERID, partnerId);
					// commit writes before it returns, so the id is on disk by the time this
					// callback finishes.
					editor.commit();
					if (Log.showLog)
						Log.info("ShealthServiceManager", "is this called #1");
				}
			} else if (partnerId == null) {
				Log.error("ShealthServiceManager", "Error case #1");
			}
		}
	}

	public static abstract interface LogoutListener {
		public abstract void onResponse(int resultCode, String message);
	}

	public static abstract interface MealIngestionInfoRequestListener {
		public abstract void onResponse(int resultCode, String message, ArrayList<ShealthServiceManager.MealInfoList> data);
	}

	public static abstract interface MyStatisticsWalkInfoRequestListener {
		public abstract void onResponse(int resultCode, String message, ShealthServiceManager.StatisticsWalkInfo data);
	}

	public static abstract interface LocationInfoRequestListener {
		public abstract void onResponse(int resultCode, String message,
				ArrayList<ShealthServiceManager.LocationSummaryInfo> data);
	}

	private LoginRequestListener mLoginListener;

	/**
	 * This is a value holder where a null boxed field means unset. The numeric getters turn unset
	 * into 0, and the calendar getters return null.
	 */
	public static class LocationInfo implements Cloneable {
		protected Float accuracy;
		protected Float altitude;
		protected GregorianCalendar createTime;
		protected String daylightSaving;
		protected String deviceId;
		protected String hdid;
		protected Float latitude;
		protected Long locationDataPKId;
		protected Float longitude;
		protected Long primaryKeyId;
		protected GregorianCalendar sampleTime;
		protected String timeZone;

		protected void clear() {
			this.latitude = null;
			this.longitude = null;
			this.altitude = null;
			this.accuracy = null;
			this.deviceId = null;
			this.locationDataPKId = null;
			this.primaryKeyId = null;
			this.createTime = null;
			this.timeZone = null;
			this.daylightSaving = null;
			this.sampleTime = null;
			this.hdid = null;
		}

		@Override
		protected Object clone() {
			Object ret = null;
			try {
				ret = super.clone();
			} catch (CloneNotSupportedException e) {
				Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] "
						+ "CloneNotSupportedException");
			}
			return ret;
		}

		/**
		 * Unset returns 0.0F, so callers cannot tell a missing latitude from a real zero. The same
		 * holds for longitude, altitude, accuracy and locationDataPKId.
		 */
		public float getLatitude() {
			return Util.isNull(this.latitude) ? 0.0F : this.latitude.floatValue();
		}

		public void setLatitude(float latitude) {
			this.latitude = Float.valueOf(latitude);
		}

		public float getLongitude() {
			return Util.isNull(this.longitude) ? 0.0F : this.longitude.floatValue();
		}

		public void setLongitude(float longitude) {
			this.longitude = Float.valueOf(longitude);
		}

		public float getAltitude() {
			return Util.isNull(this.altitude) ? 0.0F : this.altitude.floatValue();
		}

		public void setAltitude(float altitude) {
			this.altitude = Float.valueOf(altitude);
		}

		public float getAccuracy() {
			return Util.isNull(this.accuracy) ? 0.0F : this.accuracy.floatValue();
		}

		public void setAccuracy(float accuracy) {
			this.accuracy = Float.valueOf(accuracy);
		}

		public String getDeviceId() {
			return this.deviceId;
		}

		/**
		 * The id is the device type and the serial joined by an underscore. For example, 3 and
		 * "AB12" give "3_AB12", and a null serial gives "3_null".
		 */
		public void setDeviceId(int deviceType, String serial) {
			this.deviceId = new StringBuilder(String.valueOf(String.valueOf(deviceType)))
					.append("_").append(serial).toString();
		}

		public long getLocationDataPKId() {
			return Util.isNull(this.locationDataPKId) ? 0L : this.locationDataPKId.longValue();
		}

		public void setLocationDataPKId(long locationDataPKId) {
			this.locationDataPKId = Long.valueOf(locationDataPKId);
		}

		public void setPrimaryKeyId(long primaryKeyId) {
			this.primaryKeyId = Long.valueOf(primaryKeyId);
		}

		/**
		 * A copy is returned so that callers cannot change the stored time.
		 */
		public GregorianCalendar getCreateTime() {
			return Util.isNull(this.createTime) ? null : (GregorianCalendar) this.createTime
					.clone();
		}

		/**
		 * The argument is copied, so later changes to the caller's calendar do not reach this
		 * object.
		 */
		public void setCreateTime(GregorianCalendar createTime) {
			this.createTime = (Util.isNull(createTime) ? null : (GregorianCalendar) createTime
					.clone());
		}

		public String getTimeZone() {
			return this.timeZone;
		}

		public void setTimeZone(String timeZone) {
			this.timeZone = timeZone;
		}

		public GregorianCalendar getSampleTime() {
			return Util.isNull(this.sampleTime) ? null : (GregorianCalendar) this.sampleTime
					.clone();
		}

		public void setSampleTime(GregorianCalendar sampleTime) {
			this.sampleTime = (Util.isNull(sampleTime) ? null : (GregorianCalendar) sampleTime
					.clone());
		}

		public String getDaylightSaving() {
			return this.daylightSaving;
		}

		public void setDaylightSaving(String daylightSaving) {
			this.daylightSaving = daylightSaving;
		}

		/**
		 * setUUID and getUUID read and write the hdid field.
		 */
		public void setUUID(String s) {
			this.hdid = s;
		}

		public String getUUID() {
			return this.hdid;
		}
	}

	public static class LocationSummaryInfo implements Cloneable {
		protected String appId;
		protected GregorianCalendar createTime;
		protected String hdid;
		protected List<ShealthServiceManager.LocationInfo> locationDataList;

		/**
		 * Every contained LocationInfo is cleared before the list is emptied and dropped. The
		 * setter stores clones, so the caller's own objects are not touched.
		 */
		protected void clear() {
			this.appId = null;
			this.createTime = null;
			if (this.locationDataList != null) {
				for (ShealthServiceManager.LocationInfo locationDataInfo : this.locationDataList) {
					locationDataInfo.clear();
				}
				this.locationDataList.clear();
			}
			this.locationDataList = null;
			this.hdid = null;
		}

		@Override
		protected Object clone() {
			Object ret = null;
			try {
				ret = super.clone();
			} catch (CloneNotSupportedException e) {
				Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] "
						+ "CloneNotSupportedException");
			}
			return ret;
		}

		public String getAppId() {
			return this.appId;
		}

		public void setAppId(String appId) {
			this.appId = appId;
		}

		public GregorianCalendar getCreateTime() {
			return Util.isNull(this.createTime) ? null : (GregorianCalendar) this.createTime
					.clone();
		}

		public void setCreateTime(GregorianCalendar createTime) {
			this.createTime = (Util.isNull(createTime) ? null : (GregorianCalendar) createTime
					.clone());
		}

		/**
		 * The result is a fresh list of element clones, so changes to it never reach this object.
		 * It is null when no list was set.
		 */
		public List<ShealthServiceManager.LocationInfo> getLocationDataList() {
			List<ShealthServiceManager.LocationInfo> ret = null;
			if (!Util.isNull(this.locationDataList)) {
				ret = new ArrayList<ShealthServiceManager.LocationInfo>();
				for (ShealthServiceManager.LocationInfo tmp : this.locationDataList) {
					if (!Util.isNull(tmp)) {
						ret.add((ShealthServiceManager.LocationInfo) tmp.clone());
					}
				}
			}
			return ret;
		}

		/**
		 * The list and each element are copied, and null elements are dropped. For example, three
		 * entries with one null store two clones. A null list stores null, and an empty list stays
		 * empty.
		 */
		public void setLocationDataList(List<ShealthServiceManager.LocationInfo> list) {
			if (Util.isNull(list)) {
				this.locationDataList = null;
			} else {
				this.locationDataList = new ArrayList<ShealthServiceManager.LocationInfo>();
				for (ShealthServiceManager.LocationInfo tmp : list) {
					if (!Util.isNull(tmp)) {
						this.locationDataList.add((ShealthServiceManager.LocationInfo) tmp.clone());
					}
				}
			}
		}

		public void setUUID(String s) {
			this.hdid = s;
		}

		public String getUUID() {
			return this.hdid;
		}
	}

	/**
	 * The setters are private, so only code inside ShealthServiceManager can fill a MealInfo. To
	 * outside callers it is read-only.
	 */
	public static class MealInfo implements Cloneable {
		protected String appId;
		protected String comment;
		protected GregorianCalendar createTime;
		protected String daylightSaving;
		protected String favoriteYN;
		protected String hdid;
		protected List<ShealthServiceManager.ImageInfo> imageInfoList;
		protected String ingestionType;
		protected String inputSourceType;
		protected GregorianCalendar mealTime;
		protected String name;
		protected String timeZone;
		/**
		 * This field is a primitive double, so there is no unset state; clear sets it to 0.0.
		 */
		protected double totalKiloCalorie;
		protected String type;
		protected GregorianCalendar updateTime;

		/**
		 * Each ImageInfo is cleared and the list is emptied before the reference is dropped.
		 */
		protected void clear() {
			this.comment = null;
			this.createTime = null;
			this.updateTime = null;
			this.timeZone = null;
			this.mealTime = null;
			this.type = null;
			this.totalKiloCalorie = 0.0D;
			this.appId = null;
			this.inputSourceType = null;
			if (this.imageInfoList != null) {
				for (ShealthServiceManager.ImageInfo imageInfo : this.imageInfoList) {
					imageInfo.clear();
				}
				this.imageInfoList.clear();
			}
			this.imageInfoList = null;
			this.name = null;
			this.ingestionType = null;
			this.favoriteYN = null;
			this.daylightSaving = null;
			this.hdid = null;
		}

		@Override
		protected Object clone() {
			Object ret = null;
			try {
				ret = super.clone();
			} catch (CloneNotSupportedException e) {
				Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] "
						+ "CloneNotSupportedException");
			}
			return ret;
		}

		public String getComment() {
			return this.comment;
		}

		private void setComment(String comment) {
			this.comment = comment;
		}

		public GregorianCalendar getCreateTime() {
			return Util.isNull(this.createTime) ? null : (GregorianCalendar) this.createTime
					.clone();
		}

		private void setCreateTime(GregorianCalendar createTime) {
			this.createTime = (Util.isNull(createTime) ? null : (GregorianCalendar) createTime
					.clone());
		}

		public GregorianCalendar getUpdateTime() {
			return Util.isNull(this.updateTime) ? null : (GregorianCalendar) this.updateTime
					.clone();
		}

		private void setUpdateTime(GregorianCalendar updateTime) {
			this.updateTime = (Util.isNull(updateTime) ? null : (GregorianCalendar) updateTime
					.clone());
		}

		public String getTimeZone() {
			return this.timeZone;
		}

		private void setTimeZone(String timeZone) {
			this.timeZone = timeZone;
		}

		public GregorianCalendar getMealTime() {
			return Util.isNull(this.mealTime) ? null : (GregorianCalendar) this.mealTime.clone();
		}

		private void setMealTime(GregorianCalendar mealTime) {
			this.mealTime = (Util.isNull(mealTime) ? null : (GregorianCalendar) mealTime.clone());
		}

		public String getType() {
			return this.type;
		}

		private void setType(String type) {
			this.type = type;
		}

		public double getTotalKiloCalorie() {
			return this.totalKiloCalorie;
		}

		private void setTotalKiloCalorie(double totalKiloCalorie) {
			this.totalKiloCalorie = totalKiloCalorie;
		}

		public String getAppId() {
			return this.appId;
		}

		private void setAppId(String appId) {
			this.appId = appId;
		}

		public String getInputSourceType() {
			return this.inputSourceType;
		}

		private void setInputSourceType(String inputSourceType) {
			this.inputSourceType = inputSourceType;
		}

		/**
		 * Like the other list getters, this returns clones, skips null elements, and returns null
		 * when no list was set.
		 */
		public List<ShealthServiceManager.ImageInfo> getImageInfoList() {
			List<ShealthServiceManager.ImageInfo> ret = null;
			if (!Util.isNull(this.imageInfoList)) {
				ret = new ArrayList<ShealthServiceManager.ImageInfo>();
				for (ShealthServiceManager.ImageInfo tmp : this.imageInfoList) {
					if (!Util.isNull(tmp)) {
						ret.add((ShealthServiceManager.ImageInfo) tmp.clone());
					}
				}
			}
			return ret;
		}

		private void setImageInfoList(List<ShealthServiceManager.ImageInfo> list) {
			if (Util.isNull(list)) {
				this.imageInfoList = null;
			} else {
				this.imageInfoList = new ArrayList<ShealthServiceManager.ImageInfo>();
				for (ShealthServiceManager.ImageInfo tmp : list) {
					if (!Util.isNull(tmp)) {
						this.imageInfoList.add((ShealthServiceManager.ImageInfo) tmp.clone());
					}
				}
			}
		}

		public String getName() {
			return this.name;
		}

		private void setName(String name) {
			this.name = name;
		}

		public String getIngestionType() {
			return this.ingestionType;
		}

		private void setIngestionType(String ingestionType) {
			this.ingestionType = ingestionType;
		}

		public String getFavoriteYN() {
			return this.favoriteYN;
		}

		private void setFavoriteYN(String favoriteYN) {
			this.favoriteYN = favoriteYN;
		}

		public String getDaylightSaving() {
			return this.daylightSaving;
		}

		public void setUUID(String s) {
			this.hdid = s;
		}

		public String getUUID() {
			return this.hdid;
		}
	}

	/**
	 * dailyMealNumber and dailyTotalKiloCalorie are stored separately from mealInfoList. Setting
	 * the list does not recompute them, so all three must be set together to agree.
	 */
	public static class MealInfoList implements Cloneable {
		protected int dailyMealNumber;
		protected double dailyTotalKiloCalorie;
		protected GregorianCalendar ingestionDate;
		protected List<ShealthServiceManager.MealInfo> mealInfoList;

		protected void clear() {
			this.dailyMealNumber = 0;
			this.dailyTotalKiloCalorie = 0.0D;
			this.ingestionDate = null;
			if (this.mealInfoList != null) {
				for (ShealthServiceManager.MealInfo mealDataInfo : this.mealInfoList) {
					mealDataInfo.clear();
				}
				this.mealInfoList.clear();
			}
			this.mealInfoList = null;
		}

		@Override
		protected Object clone() {
			Object ret = null;
			try {
				ret = super.clone();
			} catch (CloneNotSupportedException e) {
				Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] "
						+ "CloneNotSupportedException");
			}
			return ret;
		}

		public int getDailyMealNumber() {
			return this.dailyMealNumber;
		}

		private void setDailyMealNumber(int dailyMealNumber) {
			this.dailyMealNumber = dailyMealNumber;
		}

		public double getDailyTotalKiloCalorie() {
			return this.dailyTotalKiloCalorie;
		}

		private void setDailyTotalKiloCalorie(double dailyTotalKiloCalorie) {
			this.dailyTotalKiloCalorie = dailyTotalKiloCalorie;
		}

		public GregorianCalendar getIngestionDate() {
			return Util.isNull(this.ingestionDate) ? null : (GregorianCalendar) this.ingestionDate
					.clone();
		}

		private void setIngestionDate(GregorianCalendar ingestionDate) {
			this.ingestionDate = (Util.isNull(ingestionDate) ? null
					: (GregorianCalendar) ingestionDate.clone());
		}

		public List<ShealthServiceManager.MealInfo> getMealInfoList() {
			List<ShealthServiceManager.MealInfo> ret = null;
			if (!Util.isNull(this.mealInfoList)) {
				ret = new ArrayList<ShealthServiceManager.MealInfo>();
				for (ShealthServiceManager.MealInfo tmp : this.mealInfoList) {
					if (!Util.isNull(tmp)) {
						ret.add((ShealthServiceManager.MealInfo) tmp.clone());
					}
				}
			}
			return ret;
		}

		/**
		 * The list and its elements are copied, and null entries are skipped. The stored size can
		 * therefore be smaller than the input and can differ from dailyMealNumber.
		 */
		private void setMealInfoList(List<ShealthServiceManager.MealInfo> list) {
			if (Util.isNull(list)) {
				this.mealInfoList = null;
			} else {
				this.mealInfoList = new ArrayList<ShealthServiceManager.MealInfo>();
				for (ShealthServiceManager.MealInfo tmp : list) {
					if (!Util.isNull(tmp)) {
						this.mealInfoList.add((ShealthServiceManager.MealInfo) tmp.clone());
					}
				}
			}
		}
	}

	/**
	 * The getters are private and most setters are public, so outside callers can write these
	 * fields but not read them back. totalCalorie and primaryKeyId have setters only.
	 */
	public static class MealSummaryInfo implements Cloneable {
		protected String appId;
		protected String category;
		protected String comment;
		protected GregorianCalendar createTime;
		protected String daylightSaving;
		protected String favoriteYN;
		protected List<ShealthServiceManager.FoodIngestionInfo> foodList;
		protected String hdid;
		protected GregorianCalendar ingestionTime;
		protected String ingestionType;
		protected String inputSourceType;
		protected String name;
		protected Long primaryKeyId;
		protected String requestType;
		protected String timeZone;
		protected Double totalCalorie;
		protected String type;
		protected GregorianCalendar updateTime;

		/**
		 * Each FoodIngestionInfo is cleared before the list is emptied and dropped.
		 */
		protected void clear() {
			this.ingestionTime = null;
			this.type = null;
			this.totalCalorie = null;
			this.comment = null;
			this.requestType = null;
			this.inputSourceType = null;
			this.createTime = null;
			this.updateTime = null;
			this.timeZone = null;
			this.primaryKeyId = null;
			if (this.foodList != null) {
				for (ShealthServiceManager.FoodIngestionInfo foodInfo : this.foodList) {
					foodInfo.clear();
				}
				this.foodList.clear();
			}
			this.foodList = null;
			this.name = null;
			this.ingestionType = null;
			this.favoriteYN = null;
			this.daylightSaving = null;
			this.appId = null;
			this.hdid = null;
		}

		@Override
		protected Object clone() {
			Object ret = null;
			try {
				ret = super.clone();
			} catch (CloneNotSupportedException e) {
				Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] "
						+ "CloneNotSupportedException");
			}
			return ret;
		}

		private GregorianCalendar getIngestionTime() {
			return Util.isNull(this.ingestionTime) ? null : (GregorianCalendar) this.ingestionTime
					.clone();
		}

		public void setIngestionTime(GregorianCalendar ingestionTime) {
			this.ingestionTime = (Util.isNull(ingestionTime) ? null
					: (GregorianCalendar) ingestionTime.clone());
		}

		private String getType() {
			return this.type;
		}

		public void setType(String type) {
			this.type = type;
		}

		/**
		 * The value is boxed, so after clear the field is null, which is distinct from a set 0.0.
		 */
		public void setTotalCalorie(double totalCalorie) {
			this.totalCalorie = Double.valueOf(totalCalorie);
		}

		private String getComment() {
			return this.comment;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}

		private String getRequestType() {
			return this.requestType;
		}

		public void setRequestType(String requestType) {
			this.requestType = requestType;
		}

		private String getInputSourceType() {
			return this.inputSourceType;
		}

		public void setInputSourceType(String inputSourceType) {
			this.inputSourceType = inputSourceType;
		}

		private GregorianCalendar getCreateTime() {
			return Util.isNull(this.createTime) ? null : (GregorianCalendar) this.createTime
					.clone();
		}

		public void setCreateTime(GregorianCalendar createTime) {
			this.createTime = (Util.isNull(createTime) ? null : (GregorianCalendar) createTime
					.clone());
		}

		private GregorianCalendar getUpdateTime() {
			return Util.isNull(this.updateTime) ? null : (GregorianCalendar) this.updateTime
					.clone();
		}

		public void setUpdateTime(GregorianCalendar updateTime) {
			this.updateTime = (Util.isNull(updateTime) ? null : (GregorianCalendar) updateTime
					.clone());
		}

		private String getTimeZone() {
			return this.timeZone;
		}

		public void setTimeZone(String timeZone) {
			this.timeZone = timeZone;
		}

		public void setPrimaryKeyId(long primaryKeyId) {
			this.primaryKeyId = Long.valueOf(primaryKeyId);
		}

		private List<ShealthServiceManager.FoodIngestionInfo> getFoodList() {
			List<ShealthServiceManager.FoodIngestionInfo> ret = null;
			if (!Util.isNull(this.foodList)) {
				ret = new ArrayList<ShealthServiceManager.FoodIngestionInfo>();
				for (ShealthServiceManager.FoodIngestionInfo tmp : this.foodList) {
					if (!Util.isNull(tmp)) {
						ret.add((ShealthServiceManager.FoodIngestionInfo) tmp.clone());
					}
				}
			}
			return ret;
		}

		/**
		 * The list and its elements are copied, and null entries are skipped. A null argument
		 * clears the stored list.
		 */
		public void setFoodList(List<ShealthServiceManager.FoodIngestionInfo> foodList) {
			if (Util.isNull(foodList)) {
				this.foodList = null;
			} else {
				this.foodList = new ArrayList<ShealthServiceManager.FoodIngestionInfo>();
				for (ShealthServiceManager.FoodIngestionInfo tmp : foodList) {
					if (!Util.isNull(tmp)) {
						this.foodList.add((ShealthServiceManager.FoodIngestionInfo) tmp.clone());
					}
				}
			}
		}

		private String getName() {
			return this.name;
		}

		public void setName(String name) {
			this.name = name;
		}

		private String getIngestionType() {
			return this.ingestionType;
		}

		public void setIngestionType(String ingestionType) {
			this.ingestionType = ingestionType;
		}

		private String getFavoriteYN() {
			return this.favoriteYN;
		}

		public void setFavoriteYN(String favoriteYN) {
			this.favoriteYN = favoriteYN;
		}

		public void setAppId(String appId) {
			this.appId = appId;
		}

		public void setDaylightSaving(String daylightSaving) {
			this.daylightSaving = daylightSaving;
		}

		public void setUUID(String s) {
			this.hdid = s;
		}

		public String getUUID() {
			return this.hdid;
		}
	}

	/**
	 * The reading's value and mean heart rate fall back to 0 when unset. No order between
	 * startTime and endTime is enforced.
	 */
	public static class PulseOximeterInfo extends ShealthServiceManager.BaseBioInfo {
		protected GregorianCalendar endTime;
		protected String hdid;
		protected Float meanHeartRate;
		protected GregorianCalendar startTime;
		protected Float value;

		@Override
		protected void clear() {
			// The base class is reset first, so its fields are cleared along with the ones here.
			super.clear();
			this.meanHeartRate = null;
			this.startTime = null;
			this.endTime = null;
			this.value = null;
			this.hdid = null;
		}

		public float getMeanHeartRate() {
			return Util.isNull(this.meanHeartRate) ? 0.0F : this.meanHeartRate.floatValue();
		}

		public void setMeanHeartRate(float meanHeartRate) {
			this.meanHeartRate = Float.valueOf(meanHeartRate);
		}

		public float getValue() {
			return Util.isNull(this.value) ? 0.0F : this.value.floatValue();
		}

		public void setValue(float value) {
			this.value = Float.valueOf(value);
		}

		public GregorianCalendar getStartTime() {
			return Util.isNull(this.startTime) ? null : (GregorianCalendar) this.startTime
					.clone();
		}

		/**
		 * A copy is stored, so the caller may keep changing its own calendar safely.
		 */
		public void setStartTime(GregorianCalendar startTime) {
			this.startTime = (Util.isNull(startTime) ? null : (GregorianCalendar) startTime
					.clone());
		}

		public GregorianCalendar getEndTime() {
			return Util.isNull(this.endTime) ? null : (GregorianCalendar) this.endTime.clone();
		}

		public void setEndTime(GregorianCalendar endTime) {
			this.endTime = (Util.isNull(endTime) ? null : (GregorianCalendar) endTime.clone());
		}

		public void setUUID(String s) {
			this.hdid = s;
		}

		public String getUUID() {
			return this.hdid;
		}
	}
}
