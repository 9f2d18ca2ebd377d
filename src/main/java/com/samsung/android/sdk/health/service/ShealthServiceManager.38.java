package com.samsung.android.sdk.health.service;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class ShealthServiceManager
{
	/**
	 * The Interface for requesting fitness information exercise summary.
	 */
	public interface ExerciseSummaryInfoRequestListener {
		/**
		 * 	The data to response.
		 *
		 */
		void onResponse(int responseCode, String responseMsg, ArrayList<ExerciseSummaryInfo> exerciseSummaryInfoList);
	}

	/**
	 * The Interface for requesting food category information.
	 */
	public interface FoodCategoryInfoRequestListener {
		/**
		 *  The data to response
		 */
		void onResponse(int responseCode, String responseMsg, CategoryInfoList categoryInfoList);
	}

	/**
	 * The Interface for requesting fitness information
	 */
	public interface FitnessInfoRequestListener {
		/**
		 * The data to response
		 */
		void onResponse(int responseCode, String responseMsg, ArrayList<FitnessExerciseSummaryInfo> fitnessInfoList);
	}

	/**
	 * The Exercise summary information class.
	 */
	public static class ExerciseSummaryInfo implements Cloneable {
		protected GregorianCalendar startTime = null;
		protected GregorianCalendar endTime = null;
		protected GregorianCalendar createTime = null;
		protected GregorianCalendar updateTime = null;
		protected int duration = 0;
		protected String timeZone = null;
		protected long exerciseId = 0L;
		protected String exerciseType = null;
		protected String exerciseName = null;
		protected String inputSourceType = null;
		protected float distanceMeter = 0;
		protected float totalCalorie = 0;
		protected Integer level = null;
		protected String daylightSaving = null;
		protected Float heartRate = null;
		protected String appId = null;

		/**
		 * Resets every field to its declared default, including comment and cadence declared at
		 * the end of the class, so a cleared object reads like a new one.
		 */
		protected void clear()
		{
			startTime = null;
			endTime = null;
			createTime = null;
			updateTime = null;
			timeZone = null;
			duration = 0;

			totalCalorie = 0;
			comment = null;
			exerciseId = 0L;
			exerciseName = null;
			exerciseType = null;
			inputSourceType = null;
			cadence = 0;
			distanceMeter = 0;
			level = null;
			heartRate = null;
			daylightSaving = null;
			appId = null;
		}

		@Override
		protected Object clone()
		{
			Object obj = null;
			try
			{
				// Object.clone copies fields one by one, so the clone shares the calendar objects
				// with the original. This holds up only while the calendars are never changed in
				// place. Every setter stores a copy and every getter hands one out, so any change
				// has to go through a setter, which swaps the reference instead of editing the
				// object.
				obj = super.clone();
			}
			catch (final CloneNotSupportedException e)
			{
				// The class implements Cloneable, so Object.clone does not throw here. If it ever
				// did, null would be returned, and callers that cast the result must cope with
				// that.
				Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] CloneNotSupportedException");
			}

			return obj;
		}

		/**
		 * Gets the start time.
		 *
		 * @return The start time
		 */
		public GregorianCalendar getStartTime() {
			// Returns a copy, so a caller that adds days or changes the zone on the result does
			// not alter the stored start time. Returns null when unset.
			return Util.isNull(startTime) ? null : (GregorianCalendar) startTime.clone();
		}

		// private
		private void setStartTime(GregorianCalendar startTime) {
			// Stores a copy, so later changes to the caller's calendar do not reach this object.
			this.startTime = Util.isNull(startTime) ? null : (GregorianCalendar) startTime.clone();
		}

		/**
		 * Gets the end time.
		 *
		 * @return The end time
		 */
		public GregorianCalendar getEndTime() {
			// Returns a copy for the same reason as getStartTime.
			return Util.isNull(endTime) ? null : (GregorianCalendar) endTime.clone();
		}

		// private
		private void setEndTime(GregorianCalendar endTime) {
			this.endTime = Util.isNull(endTime) ? null : (GregorianCalendar) endTime.clone();
		}

		/**
		 * Gets the create time.
		 *
		 * @return The create time
		 */
		public GregorianCalendar getCreateTime() {
			// Returns a copy for the same reason as getStartTime.
			return Util.isNull(createTime) ? null : (GregorianCalendar) createTime.clone();
		}

		// private
		private void setCreateTime(GregorianCalendar createTime) {
			this.createTime = Util.isNull(createTime) ? null : (GregorianCalendar) createTime.clone();
		}

		/**
		 * Gets the time zone.
		 *
		 * @return The time zone
		 */
		public String getTimeZone() {
			return timeZone;
		}

		// private
		private void setTimeZone(String timeZone) {
			this.timeZone = timeZone;
		}

		/**
		 * Gets the exercise duration.
		 *
		 * @return The duration
		 */
		public int getDuration() {
			return duration;
		}

		// private
		private void setDuration(int duration) {
			this.duration = duration;
		}

		/**
		 * Gets the total calories of exercise.
		 *
		 * @return The calories
		 */
		public float getTotalCalorie() {
			return totalCalorie;
		}

		// private
		private void setTotalCalorie(float totalCalorie) {
			this.totalCalorie = totalCalorie;
		}

		/**
		 * Gets the memo of exercise summary.
		 *
		 * @return The memo
		 */
		public String getComment() {
			return comment;
		}

		// private
		private void setComment(String comment) {
			this.comment = comment;
		}

		/**
		 * Gets the exercise index.
		 *
		 * @return The exercise index
		 */
		public long getExerciseId() {
			return exerciseId;
		}

		// private
		private void setExerciseId(long exerciseId) {
			this.exerciseId = exerciseId;
		}

		/**
		 * Gets the exercise name.
		 *
		 * @return The exercise name
		 */
		public String getExerciseName() {
			return exerciseName;
		}

		// private
		private void setExerciseName(String exerciseName) {
			this.exerciseName = exerciseName;
		}

		/**
		 * Gets the update time.
		 *
		 * @return The update time
		 */
		public GregorianCalendar getUpdateTime() {
			// Returns a copy for the same reason as getStartTime.
			return Util.isNull(updateTime) ? null : (GregorianCalendar) updateTime.clone();
		}

		// private
		private void setUpdateTime(GregorianCalendar updateTime) {
			this.updateTime = Util.isNull(updateTime) ? null : (GregorianCalendar) updateTime.clone();
		}

		/**
		 * Gets the exercise type.
		 *
		 * @return The exercise type
		 */
		public String getExerciseType() {
			return exerciseType;
		}

		// private
		private void setExerciseType(String exerciseType) {
			this.exerciseType = exerciseType;
		}

		/**
		 * Gets the input source type.
		 *
		 * @return The input source type
		 */
		public String getInputSourceType() {
			return inputSourceType;
		}

		// private
		private void setInputSourceType(String inputSourceType) {
			this.inputSourceType = inputSourceType;
		}

		/**
		 * Gets the cadence.
		 *
		 * @return The cadence
		 */
		public float getCadence() {
			return cadence;
		}

		// private
		private void setCadence(float cadence) {
			this.cadence = cadence;
		}

		/**
		 * Gets the total distance.
		 *
		 * @return The total distance
		 */
		public float getDistanceMeter() {
			return distanceMeter;
		}

		// private
		private void setDistanceMeter(float distanceMeter) {
			this.distanceMeter = distanceMeter;
		}

		/**
		 * Gets the level.
		 *
		 * @return The level
		 */
		public int getLevel() {
			// An unset level and a level of 0 both read as 0, so callers cannot tell them apart
			// through this getter.
			return Util.isNull(level) ? 0 : level;
		}

		// private
		private void setLevel(int level) {
			// The int is boxed, so once set the field stays non-null until clear() runs.
			this.level = level;
		}

		/**
		 * Gets the heart rate.
		 *
		 * @return The heart rate
		 */
		public float getHeartRate() {
			// Null reads as 0, so a missing heart rate looks the same as a reading of 0.
			return Util.isNull(heartRate) ? 0 : heartRate;
		}

		/**
		 * Gets the day light saving time.
		 *
		 * @return The dst time
		 */
		public String getDaylightSaving() {
			return daylightSaving;
		}

		/**
		 * Gets the application id of the exercise source.
		 *
		 * @return The application id
		 */
		public String getAppId() {
			return appId;
		}

		// private
		private void setAppId(String appId) {
			this.appId = appId;
		}

		/**
		 * These are declared after the accessors but are part of the same state: clear() resets
		 * them and clone() copies them.
		 */
		protected String comment = null;
		protected float cadence = 0;
	}

	/**
	 * The Food information.
	 */
	public static class FoodInfo implements Cloneable {

		/**
		 * Gets the food record ID.
		 *
		 * @return The ID
		 */
		public String getId() {
			return id;
		}

		// private
		private void setId(String id) {
			this.id = id;
		}

		/**
		 * Gets the food name.
		 *
		 * @return The name
		 */
		public String getName() {
			return name;
		}

		// private
		private void setName(String name) {
			this.name = name;
		}

		/**
		 * Gets the calories.
		 *
		 * @return The calorie kilo
		 */
		public double getKiloCalorie() {
			return kiloCalorie;
		}

		// private
		private void setKiloCalorie(double kiloCalorie) {
			this.kiloCalorie = kiloCalorie;
		}

		/**
		 * Gets the metric serving amount.
		 *
		 * @return The metric serving amount or 0 if it is null
		 */
		public float getMetricServingAmount() {
			// Null reads as 0, so an unknown serving amount and a zero amount look the same to
			// callers.
			return Util.isNull(metricServingAmount) ? 0 : metricServingAmount;
		}

		// private
		private void setMetricServingAmount(float metricServingAmount) {
			// The value is boxed on store, and only clear() puts the field back to null.
			this.metricServingAmount = metricServingAmount;
		}

		/**
		 * Gets the metric serving unit.
		 *
		 * @return The metric serving unit
		 */
		public String getMetricServingUnit() {
			return metricServingUnit;
		}

		// private
		private void setMetricServingUnit(String metricServingUnit) {
			this.metricServingUnit = metricServingUnit;
		}

		/**
		 * Gets the root category ID.
		 *
		 * @return The root category ID
		 */
		public String getRootCategoryId() {
			return rootCategoryId;
		}

		// private
		private void setRootCategoryId(String rootCategoryId) {
			this.rootCategoryId = rootCategoryId;
		}

		/**
		 * Gets the sub category ID.
		 *
		 * @return The sub category ID
		 */
		public String getSubCategoryId() {
			return subCategoryId;
		}

		// private
		private void setSubCategoryId(String subCategoryId) {
			this.subCategoryId = subCategoryId;
		}

		// protected
		protected void clear() {
			// These match the declared defaults, so a cleared object reads like a new one.
			id = null;
			name = null;
			kiloCalorie = 0;
			metricServingAmount = null;
			metricServingUnit = null;
			rootCategoryId = null;
			subCategoryId = null;
		}

		@Override
		protected Object clone()
		{
			Object obj = null;
			try
			{
				// Every field is a String, a double or a Float, all immutable, so this shallow
				// copy is fully independent of the original.
				obj = super.clone();
			}
			catch (final CloneNotSupportedException e)
			{
				Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] CloneNotSupportedException");
			}

			return obj;
		}

		protected String id = null;
		protected String name = null;
		protected double kiloCalorie = 0;
		protected Float metricServingAmount = null;
		protected String metricServingUnit = null;
		protected String rootCategoryId = null;
		protected String subCategoryId = null;
	}

	/**
	 * The Fitness Exercise summary information class.
	 */
	public static class FitnessExerciseSummaryInfo extends ExerciseCustomItem {
		/**
		 * Values are boxed so that unset stays null. The numeric getters below map null to 0, and
		 * the calendar and list accessors copy on the way in and on the way out.
		 */
		protected Integer itemCount = null;
		protected String requestType = null;
		protected Long exerciseId = null;
		protected String exerciseName = null;
		protected String exerciseType = null;
		protected GregorianCalendar startTime = null;
		protected GregorianCalendar endTime = null;
		protected Integer duration = null;
		protected Long durationMilliseconds = null;
		protected Integer totalRepetitionCount = null;
		protected Float calorie = null;
		protected String comment = null;
		protected Long primaryKeyId = null;
		protected GregorianCalendar createTime = null;
		protected GregorianCalendar updateTime = null;
		protected String timeZone = null;
		protected String appId = null;
		protected String inputSourceType = null;
		protected List<StrengthFitness> fitnessList = null;
		protected List<ImageInfo> imageInfoList = null;

		protected List<DeviceInfo> deviceInfoList = null;
		protected List<RealTimeDataInfo> realTimeDataInfoList = null;

		protected Integer level = null;
		protected List<LocationInfo> locationInfoList = null;

		protected Float heartRate = null;
		protected String daylightSaving = null;
		protected Float distanceMeter = null;

		protected String hdid = null;

		@Override
		protected void clear()
		{
			// The base class resets its own state first. The lines below cover only fields
			// declared in this class.
			super.clear();
			itemCount = null;
			requestType = null;
			exerciseId = null;
			exerciseName = null;
			exerciseType = null;
			startTime = null;
			endTime = null;
			duration = null;
			totalRepetitionCount = null;
			calorie = null;
			comment = null;
			primaryKeyId = null;
			createTime = null;
			updateTime = null;
			timeZone = null;
			appId = null;
			inputSourceType = null;
			// Each element is cleared as well as the list. When filled through the setters, the
			// lists hold clones and the getters never hand out the stored elements, so the
			// elements belong to this object alone. Wiping them cannot touch a caller's data.
			if (fitnessList != null) {
				for (StrengthFitness info : fitnessList) {
					info.clear();
				}
				fitnessList.clear();
			}
			// The field is nulled after the list is emptied, so afterwards the getter returns null
			// rather than an empty list.
			fitnessList = null;
			if (imageInfoList != null) {
				for (ImageInfo info : imageInfoList) {
					info.clear();
				}
				imageInfoList.clear();
			}
			imageInfoList = null;
			if (deviceInfoList != null) {
				for (DeviceInfo info : deviceInfoList) {
					info.clear();
				}
				deviceInfoList.clear();
			}
			deviceInfoList = null;
			if (realTimeDataInfoList != null) {
				for (RealTimeDataInfo info : realTimeDataInfoList) {
					info.clear();
				}
				realTimeDataInfoList.clear();
			}
			realTimeDataInfoList = null;
			if (locationInfoList != null) {
				for (LocationInfo info : locationInfoList) {
					info.clear();
				}
				locationInfoList.clear();
			}
			locationInfoList = null;
			level = null;
			heartRate = null;
			daylightSaving = null;
			distanceMeter = null;
			durationMilliseconds = null;
			hdid = null;
		}

		/**
		 * Gets the total count for list.
		 *
		 * @return The total count for list
		 */
		public int getItemCount() {
			// An unset count reads as 0, so callers see 0 both before a value is stored and after
			// clear().
			return Util.isNull(itemCount) ? 0 : itemCount;
		}

		// private
		private void setItemCount(int totalCount) {
			this.itemCount = totalCount;
		}

		/**
		 * Gets the request type.
		 *
		 * @return The request_type
		 */
		private String getRequestType() {
			return requestType;
		}

		public void setRequestType(String requestType) {
			this.requestType = requestType;
		}

		/**
		 * Gets the exercise index.
		 *
		 * @return The exercise index
		 */
		public long getExerciseId() {
			// An unset ID reads as 0, the same as an ID explicitly set to 0.
			return Util.isNull(exerciseId) ? 0 : exerciseId;
		}

		public void setExerciseId(long exerciseId) {
			this.exerciseId = exerciseId;
		}

		/**
		 * Gets the exercise name.
		 *
		 * @return The exercise name
		 */
		public String getExerciseName() {
			return exerciseName;
		}

		public void setExerciseName(String exerciseName) {
			this.exerciseName = exerciseName;
		}

		/**
		 * Gets the exercise type.
		 *
		 * @return The exercise type
		 */
		public String getExerciseType() {
			return exerciseType;
		}

		// private
		private void setExerciseType(String exerciseType) {
			this.exerciseType = exerciseType;
		}

		/**
		 * Gets the start time.
		 *
		 * @return The start time
		 */
		public GregorianCalendar getStartTime() {
			// Returns a copy, so changes to the result do not reach the stored value.
			return Util.isNull(startTime) ? null : (GregorianCalendar) startTime.clone();
		}

		public void setStartTime(GregorianCalendar startTime) {
			// Stores a copy, so the caller may keep changing its own calendar afterwards.
			this.startTime = Util.isNull(startTime) ? null : (GregorianCalendar) startTime.clone();
		}

		/**
		 * Gets the end time.
		 *
		 * @return The end time
		 */
		public GregorianCalendar getEndTime() {
			return Util.isNull(endTime) ? null : (GregorianCalendar) endTime.clone();
		}

		public void setEndTime(GregorianCalendar endTime) {
			this.endTime = Util.isNull(endTime) ? null : (GregorianCalendar) endTime.clone();
		}

		// private
		private void setDuration(int duration) {
			this.duration = duration;
		}

		/**
		 * Gets exercise duration milliseconds.
		 *
		 * @return The duration milliseconds
		 */
		public long getDurationMilliseconds() {
			// This is held apart from duration. The two are set separately, and nothing here keeps
			// them in step.
			return Util.isNull(durationMilliseconds) ? 0 : durationMilliseconds;
		}

		public void setDurationMilliseconds(long durationMilliseconds) {
			this.durationMilliseconds = durationMilliseconds;
		}

		/**
		 * Gets the total repetition count.
		 *
		 * @return The total repetition count
		 */
		public int getTotalRepetitionCount() {
			return Util.isNull(totalRepetitionCount) ? 0 : totalRepetitionCount;
		}

		public void setTotalRepetitionCount(int totalRepetitionCount) {
			this.totalRepetitionCount = totalRepetitionCount;
		}

		/**
		 * Gets the total calories of exercise.
		 *
		 * @return The calories
		 */
		public float getCalorie() {
			return Util.isNull(calorie) ? 0 : calorie;
		}

		public void setCalorie(float calorie) {
			this.calorie = calorie;
		}

		/**
		 * Gets the memo of exercise summary.
		 *
		 * @return The memo
		 */
		public String getComment() {
			return comment;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}

		public void setPrimaryKeyId(long primaryKeyId) {
			this.primaryKeyId = primaryKeyId;
		}

		/**
		 * Gets the create time.
		 *
		 * @return The create time
		 */
		public GregorianCalendar getCreateTime() {
			return Util.isNull(createTime) ? null : (GregorianCalendar) createTime.clone();
		}

		public void setCreateTime(GregorianCalendar createTime) {
			this.createTime = Util.isNull(createTime) ? null : (GregorianCalendar) createTime.clone();
		}

		/**
		 * Gets the update time.
		 *
		 * @return The update time
		 */
		public GregorianCalendar getUpdateTime() {
			return Util.isNull(updateTime) ? null : (GregorianCalendar) updateTime.clone();
		}

		public void setUpdateTime(GregorianCalendar updateTime) {
			this.updateTime = Util.isNull(updateTime) ? null : (GregorianCalendar) updateTime.clone();
		}

		/**
		 * Gets the time zone.
		 *
		 * @return The time zone
		 */
		public String getTimeZone() {
			return timeZone;
		}

		public void setTimeZone(String timeZone) {
			this.timeZone = timeZone;
		}

		/**
		 * Gets the strength fitness list.
		 *
		 * @return The strength fitness list
		 */
		public List<StrengthFitness> getFitnessList() {
			// Builds a fresh list of cloned elements on every call, so callers may add, remove or
			// edit entries without changing this object. A null field gives null, an empty list
			// gives an empty list, and null entries never appear in the result.
			List<StrengthFitness> fitnessList = null;

			if (!Util.isNull(this.fitnessList))
			{
				fitnessList = new ArrayList<StrengthFitness>();

				for (StrengthFitness fitness : this.fitnessList)
				{
					if (!Util.isNull(fitness))
					{
						fitnessList.add((StrengthFitness) fitness.clone());
					}
				}
			}

			return fitnessList;
		}

		public void setFitnessList(List<StrengthFitness> fitnessList) {
			// Nothing is shared with the argument: each non-null element is cloned and null
			// elements are dropped. An input of 3 items, one of them null, is stored as 2 items,
			// and a null argument stores null.
			if (Util.isNull(fitnessList)) {
				this.fitnessList = null;
			} else {
				this.fitnessList = new ArrayList<StrengthFitness>();
				for (StrengthFitness fitness : fitnessList) {
					if (!Util.isNull(fitness)) {
						this.fitnessList.add((StrengthFitness) fitness.clone());
					}
				}
			}
		}

		/**
		 * Gets the application id of the exercise data source.
		 *
		 * @return The application id
		 */
		public String getAppId() {
			return appId;
		}

		public void setAppId(String appId) {
			this.appId = appId;
		}

		/**
		 * Gets the input source type.
		 *
		 * @return The type of input source
		 */
		public String getInputSourceType() {
			return inputSourceType;
		}

		public void setInputSourceType(String inputSourceType) {
			this.inputSourceType = inputSourceType;
		}

		/**
		 * Gets the image information list.
		 *
		 * @return The image information list
		 */
		public List<ImageInfo> getImageInfoList() {
			// Same copy rules as getFitnessList: a new list of clones, with null entries skipped.
			List<ImageInfo> imageInfoList = null;

			if (!Util.isNull(this.imageInfoList))
			{
				imageInfoList = new ArrayList<ImageInfo>();

				for (ImageInfo imageInfo : this.imageInfoList)
				{
					if (!Util.isNull(imageInfo))
					{
						imageInfoList.add((ImageInfo) imageInfo.clone());
					}
				}
			}

			return imageInfoList;
		}

		// private
		private void setImageInfoList(List<ImageInfo> imageInfoList) {
			// Same copy rules as setFitnessList: null stays null, and elements are cloned with
			// nulls dropped.
			if (Util.isNull(imageInfoList)) {
				this.imageInfoList = null;
			} else {
				this.imageInfoList = new ArrayList<ImageInfo>();
				for (ImageInfo imageInfo : imageInfoList) {
					if (!Util.isNull(imageInfo)) {
						this.imageInfoList.add((ImageInfo) imageInfo.clone());
					}
				}
			}
		}

		/**
		 * Gets the device information list.
		 *
		 * @return The device information list
		 */
		public List<DeviceInfo> getDeviceInfoList() {
			// Same copy rules as getFitnessList.
			List<DeviceInfo> deviceInfoList = null;

			if (!Util.isNull(this.deviceInfoList))
			{
				deviceInfoList = new ArrayList<DeviceInfo>();

				for (DeviceInfo deviceInfo : this.deviceInfoList)
				{
					if (!Util.isNull(deviceInfo))
					{
						deviceInfoList.add((DeviceInfo) deviceInfo.clone());
					}
				}
			}

			return deviceInfoList;
		}

		public void setDeviceInfoList(List<DeviceInfo> deviceInfoList) {
			// Same copy rules as setFitnessList.
			if (Util.isNull(deviceInfoList)) {
				this.deviceInfoList = null;
			} else {
				this.deviceInfoList = new ArrayList<DeviceInfo>();
				for (DeviceInfo deviceInfo : deviceInfoList) {
					if (!Util.isNull(deviceInfo)) {
						this.deviceInfoList.add((DeviceInfo) deviceInfo.clone());
					}
				}
			}
		}

		/**
		 * Gets the real time data information list.
		 *
		 * @return The real time data information list
		 */
		private List<RealTimeDataInfo> getRealTimeDataInfoList() {
			// Same copy rules as getFitnessList.
			List<RealTimeDataInfo> realTimeDataInfoList = null;

			if (!Util.isNull(this.realTimeDataInfoList))
			{
				realTimeDataInfoList = new ArrayList<RealTimeDataInfo>();

				for (RealTimeDataInfo realTimeDataInfo : this.realTimeDataInfoList)
				{
					if (!Util.isNull(realTimeDataInfo))
					{
						realTimeDataInfoList.add((RealTimeDataInfo) realTimeDataInfo.clone());
					}
				}
			}

			return realTimeDataInfoList;
		}

		public void setRealTimeDataInfoList(List<RealTimeDataInfo> realTimeDataInfoList) {
			// Same copy rules as setFitnessList.
			if (Util.isNull(realTimeDataInfoList)) {
				this.realTimeDataInfoList = null;
			} else {
				this.realTimeDataInfoList = new ArrayList<RealTimeDataInfo>();
				for (RealTimeDataInfo realTimeDataInfo : realTimeDataInfoList) {
					if (!Util.isNull(realTimeDataInfo)) {
						this.realTimeDataInfoList.add((RealTimeDataInfo) realTimeDataInfo.clone());
					}
				}
			}
		}

		/**
		 * Gets the location information list.
		 *
		 * @return The location information list
		 */
		private List<LocationInfo> getLocationInfoList() {
			// Same copy rules as getFitnessList.
			List<LocationInfo> locationInfoList = null;

			if (!Util.isNull(this.locationInfoList))
			{
				locationInfoList = new ArrayList<LocationInfo>();

				for (LocationInfo locationInfo : this.locationInfoList)
				{
					if (!Util.isNull(locationInfo))
					{
						locationInfoList.add((LocationInfo) locationInfo.clone());
					}
				}
			}

			return locationInfoList;
		}

		public void setLocationInfoList(List<LocationInfo> locationInfoList) {
			// Same copy rules as setFitnessList.
			if (Util.isNull(locationInfoList)) {
				this.locationInfoList = null;
			} else {
				this.locationInfoList = new ArrayList<LocationInfo>();
				for (LocationInfo locationInfo : locationInfoList) {
					if (!Util.isNull(locationInfo)) {
						this.locationInfoList.add((LocationInfo) locationInfo.clone());
					}
				}
			}
		}

		/**
		 * Gets the level.
		 *
		 * @return The level
		 */
		public int getLevel() {
			// An unset level reads as 0.
			return Util.isNull(level) ? 0 : level;
		}

		public void setLevel(int level) {
			this.level = level;
		}

		/**
		 * Gets the heart rate.
		 *
		 * @return The heart rate
		 */
		public float getHeartRate() {
			return Util.isNull(heartRate) ? 0 : heartRate;
		}

		public void setHeartRate(float heartRate) {
			this.heartRate = heartRate;
		}

		/**
		 * Gets the day light saving time.
		 *
		 * @return The dst time
		 */
		public String getDaylightSaving() {
			return daylightSaving;
		}

		public void setDaylightSaving(String daylightSaving) {
			this.daylightSaving = daylightSaving;
		}

		/**
		 * Gets the total distance.
		 *
		 * @return The total distance
		 */
		public float getDistanceMeter() {
			// An unset distance reads as 0, the same as a distance of 0 metres.
			return Util.isNull(distanceMeter) ? 0 : distanceMeter;
		}

		public void setDistanceMeter(float distanceMeter) {
			this.distanceMeter = distanceMeter;
		}

		/**
		 * Gets the hdid for the exercise source.
		 *
		 * @return The hdid
		 */
		@Override
		public String getUUID() {
			// The UUID is the stored hdid; it is null when unset and after clear().
			return hdid;
		}

	}

	/**
	 * The firstbeat information class.
	 */
	private static class FirstbeatVariableInfo implements Cloneable {
		// protected
		protected void clear() {
		}

		@Override
		protected Object clone()
		{
			Object obj = null;
			try
			{
				// There are no fields, so the copy is just a new instance of the same class.
				obj = super.clone();
			}
			catch (final CloneNotSupportedException e)
			{
				Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] CloneNotSupportedException");
			}

			return obj;
		}
	}

	/**
	 * Holds one firstbeat result. All values are boxed so that unset (null) stays distinct from a
	 * stored 0, and the calendars are copied on the way in and on the way out.
	 */
	private static class FirstbeatResultInfo implements Cloneable {
		protected String requestType = null;

		protected String inputSourceType = null;
		protected Long firstbeatPKId = null;
		protected Long primaryKeyId = null;
		protected GregorianCalendar endTime = null;
		protected Float distanceMeter = null;
		protected Integer trainingLoadPeak = null;
		protected Float maximalMetabolicEquivalent = null;
		protected Integer resourceRecovery = null;
		protected GregorianCalendar createTime = null;
		protected GregorianCalendar updateTime = null;
		protected String timeZone = null;
		protected String daylightSaving = null;

		protected String hdid = null;

		/**
		 * Puts every field back to null, its declared default, so a cleared object reads like a
		 * new one.
		 */
		protected void clear()
		{
			requestType = null;
			inputSourceType = null;
			firstbeatPKId = null;
			primaryKeyId = null;
			endTime = null;
			distanceMeter = null;
			trainingLoadPeak = null;
			maximalMetabolicEquivalent = null;
			resourceRecovery = null;
			createTime = null;
			updateTime = null;
			timeZone = null;
			daylightSaving = null;
			hdid = null;
		}

		@Override
		protected Object clone()
		{
			Object obj = null;
			try
			{
				// This is a shallow copy, so the calendar fields are shared. That stays harmless
				// while they are only replaced through the setters, which store copies.
				obj = super.clone();
			}
			catch (final CloneNotSupportedException e)
			{
				Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] CloneNotSupportedException");
			}

			return obj;
		}

		public void setInputSourceType(String inputSourceType) { this.inputSourceType = inputSourceType;}
		/**
		 * The setters take primitives and box them, so once a field is set it is never null again
		 * until clear() runs.
		 */
		public void setFirstbeatPKId(long firstbeatPKId) { this.firstbeatPKId = firstbeatPKId;}
		public void setPrimaryKeyId(long primaryKeyId) { this.primaryKeyId = primaryKeyId;}

		public GregorianCalendar getEndTime() {
			// Returns a copy, so caller changes do not reach the stored end time.
			return Util.isNull(endTime) ? null : (GregorianCalendar) endTime.clone();
		}

		public void setEndTime(GregorianCalendar endTime) {
			// Stores a copy, so the caller's calendar stays its own.
			this.endTime = Util.isNull(endTime) ? null : (GregorianCalendar) endTime.clone();
		}

		public void setDistanceMeter(float distanceMeter) { this.distanceMeter = distanceMeter;}
		public void setTrainingLoadPeak(int trainingLoadPeak) { this.trainingLoadPeak = trainingLoadPeak;}
		public void setMaximalMetabolicEquivalent(float maximalMetabolicEquivalent) { this.maximalMetabolicEquivalent = maximalMetabolicEquivalent;}
		public void setResourceRecovery(int resourceRecovery) { this.resourceRecovery = resourceRecovery;}

		public GregorianCalendar getCreateTime() {
			return Util.isNull(createTime) ? null : (GregorianCalendar) createTime.clone();
		}

		public void setCreateTime(GregorianCalendar createTime) {
			this.createTime = Util.isNull(createTime) ? null : (GregorianCalendar) createTime.clone();
		}

		public GregorianCalendar getUpdateTime() {
			return Util.isNull(updateTime) ? null : (GregorianCalendar) updateTime.clone();
		}

		public void setUpdateTime(GregorianCalendar updateTime) {
			this.updateTime = Util.isNull(updateTime) ? null : (GregorianCalendar) updateTime.clone();
		}

		public String getTimeZone() {
			return timeZone;
		}

		public void setTimeZone(String timeZone) {
			this.timeZone = timeZone;
		}

		/**
		 * The UUID is kept in hdid. setUUID and getUUID pass the string through without copying or
		 * checks.
		 */
		public String getUUID() {
			return hdid;
		}

		public void setUUID(String hdid) {
			this.hdid = hdid;
		}
	}

}

// vim: tabstop=4 shiftwidth=4 :
