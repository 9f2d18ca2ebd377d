/*
 * Decodes one 16-byte activity record from the device into day, hour and activity counters, and
 * serializes it to JSON. The constructor runs every static decoder over the raw bytes once, so the
 * getters only return stored fields. The JSON has start and end times only if setSampleDateTime
 * was called before toJSONObject. Most counters are split across a low byte and a hundreds byte,
 * and durations are split across an hours byte and a minutes byte.
 */
package com.lanmedex.connect.data;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDataItem {

	/**
	 * Shared by the start and end fields, so both use the same slash-separated layout.
	 */
	private static final DateTimeFormatter sDateFormatter = DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss");
	
	/**
	 * One more than the highest index the decoders read, which is 15.
	 */
	public static final int BYTE_LENGHT = 16;

	private static final String JSON_DESCRIPTION = "description";
	private static final String JSON_DESCRIPTION_VALUE = "Lanmedex push data";
	private static final String JSON_STARTTIME = "starttime";
	private static final String JSON_ENDTIME = "endtime";
	private static final String JSON_DAY = "day";
	private static final String JSON_HOUR = "hour";
	private static final String JSON_TOTAL_STEPS = "totalsteps";
	private static final String JSON_TOTAL_CALORIES = "totalcalories";
	private static final String JSON_EXERCISE_TIME = "totalexcercisetime";
	private static final String JSON_TOTAL_AEROBIC_STEPS = "totalaerobicsteps";
	private static final String JSON_AEROBIC_MINUTES = "totalaerobicminutes";
	private static final String JSON_AVG_SPEED = "totalavgspeed";
	private static final String JSON_DISTANCE = "distance";
	
	private byte[] mRawData;

	// Time data
	// Recorded day
	private int mDay;
	// Recorded hour
	private int mHour;
	private DateTime mSampleDateTime;

	// Activity data
	private int mSteps;
	private int mCalories;
	private Period mExerciseTime;
	private int mAerobicSteps;
	private Period mAerobicMinutes;
	private int mAverageSpeed;
	private int mDistance;
	
	/**
	 * rawData must hold at least BYTE_LENGHT bytes because the decoders read indexes 0 to 15. The
	 * array is stored as given, not copied.
	 */
	public ActivityDataItem(byte[] rawData) {
		mRawData = rawData;

		mDay = dayFromRawData(mRawData);
		mHour = hourFromRawData(mRawData);
		mSteps = stepsFromRawData(mRawData);
		mCalories = caloriesFromRawData(mRawData);
		mExerciseTime = excerciseTimeFromRawData(mRawData);
		mAerobicSteps = aerobicStepsFromRawData(mRawData);
		mAerobicMinutes = aerobicMinutesFromRawData(mRawData);
		mAverageSpeed = averageSpeedFromRawData(mRawData);
		mDistance = distanceFromRawData(mRawData);
	}

	public byte[] getRawData() {
		return mRawData;
	}

	public int getDay() {
		return mDay;
	}

	public int getHour() {
		return mHour;
	}

	public int getSteps() {
		return mSteps;
	}

	public int getCalories() {
		return mCalories;
	}

	public void setSampleDateTime(DateTime sampleDateTime) {
		this.mSampleDateTime = sampleDateTime;
	}
	
	public JSONObject toJSONObject() {
		JSONObject item = new JSONObject();
		try {

			if (mSampleDateTime != null) {
				item.put(JSON_STARTTIME, mSampleDateTime.toString(sDateFormatter));
				// A sample at 14:00:00 gets an end of 14:59:59.999, printed as 14:59:59, so the
				// pair spans the whole hour.
				item.put(JSON_ENDTIME, mSampleDateTime.withMinuteOfHour(59).withSecondOfMinute(59).withMillisOfSecond(999).toString(sDateFormatter));
			}
			
			// Corrects step counts that are too low for the reported
			// distance and calories by adding the missing ten thousand
			
			if (mSteps < 3200 && 
				mDistance >= 500 && mDistance <= 4000 && 
				mCalories >= 200 && mCalories <= 1500) {
				// Example: steps 1500, distance 1200 and calories 600 all fall in the ranges, so
				// 11500 is reported. The field itself changes, and because it is then at least
				// 10000, a later call adds nothing more.
				mSteps += 10000;
			}
			
			item.put(JSON_DAY, mDay);
			item.put(JSON_HOUR, mHour);
			item.put(JSON_TOTAL_STEPS, mSteps);
			item.put(JSON_TOTAL_CALORIES, mCalories);
			// Periods are written as total minutes, so 1 hour 30 minutes becomes 90.
			item.put(JSON_EXERCISE_TIME, mExerciseTime.toStandardMinutes().getMinutes());
			item.put(JSON_TOTAL_AEROBIC_STEPS, mAerobicSteps);
			item.put(JSON_AEROBIC_MINUTES, mAerobicMinutes.toStandardMinutes().getMinutes());
			item.put(JSON_AVG_SPEED, mAverageSpeed);
			item.put(JSON_DISTANCE, mDistance);
			item.put(JSON_DESCRIPTION, JSON_DESCRIPTION_VALUE);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return item;
	}

	public String toJSONString() {
		String jsonString = null;

        try {
        	// Indents with two spaces, then turns the "\/" that org.json writes for slashes back
        	// into "/" so formatted dates keep plain slashes. Returns null if anything here
        	// throws.
        	jsonString = toJSONObject().toString(2).replaceAll("\\\\/", "/");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsonString;
	}

	private static int dayFromRawData(byte[] rawData) {
		return rawData[0];
	}

	private static int hourFromRawData(byte[] rawData) {
		return rawData[1];
	}

	private static int stepsFromRawData(byte[] rawData) {
		// Low byte plus hundreds: bytes 2=45 and 3=12 give 45 + 1200 = 1245.
		return rawData[2] + rawData[3] * 100;
	}

	private static int caloriesFromRawData(byte[] rawData) {
		return rawData[4] + rawData[5] * 100;
	}

	// Minutes are stored before hours, so the bytes are read
	// in reverse order
	private static Period excerciseTimeFromRawData(byte[] rawData) {
		// Period takes hours first, so byte 7 is hours and byte 6 is minutes. With 6=15 and 7=2
		// this is 2h15, written as 135 minutes.
		return new Period(rawData[7], rawData[6], 0, 0);
	}

	private static int aerobicStepsFromRawData(byte[] rawData) {
		return rawData[8] + rawData[9] * 100;
	}

	// Minutes are stored before hours, so the bytes are read
	// in reverse order
	private static Period aerobicMinutesFromRawData(byte[] rawData) {
		return new Period(rawData[11], rawData[10], 0, 0);
	}

	private static int averageSpeedFromRawData(byte[] rawData) {
		return rawData[12] + rawData[13] * 100;
	}

	private static int distanceFromRawData(byte[] rawData) {
		// Same low-plus-hundreds layout as steps, taken from the last two bytes.
		return rawData[14] + rawData[15] * 100;
	}
}
