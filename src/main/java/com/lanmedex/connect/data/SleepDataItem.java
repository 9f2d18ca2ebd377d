/*
 * Decodes one sleep record from the device into a start time, durations, a wake-up count and an
 * efficiency value, and serializes it to JSON together with its wake-up events. The constructor
 * decodes the fixed header bytes 0 to 16 once. The variable-length wake-up events that start at
 * byte 17 are only parsed inside toJSONObject. Durations are stored as an hours byte followed by a
 * minutes byte and are written as total minutes.
 */
package com.lanmedex.connect.data;

import java.util.Arrays;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.Period;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SleepDataItem {

	static final String TAG = SleepDataItem.class.getSimpleName();
	
	/**
	 * Wake-up events follow the 17-byte header, five bytes each: amplitude, duration hours,
	 * duration minutes, clock hour, clock minute.
	 */
	private static final int WAKEUP_EVENT_INDEX = 17;
	private static final int WAKEUP_EVENT_LENGTH = 5;

	private static final DateTimeFormatter sDateFormatter = DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss");
	
	private byte[] mRawData;

	private DateTime mRecordDateTime;
	
	private Period mFallAsleepTime;
	private int mWakeUpTimes;
	private Period mInBedTime;
	private Period mSleepTime;
	private Period mAwakeTime;
	private int mEfficiency;

	public SleepDataItem(byte[] rawData) {
		mRawData = rawData;		
		
		mRecordDateTime = recordDateTimeFromRawData(mRawData);
		
		mFallAsleepTime = fallAsleepFromRawData(mRawData);
		mWakeUpTimes = wakeUpTimesFromRawData(mRawData);
		
		mInBedTime = inBedTimeFromRawData(mRawData);
		mSleepTime = sleepTimeFromRawData(mRawData);
		mAwakeTime = awakeFromRawData(mRawData);
		
		mEfficiency = sleepEfficiencyFromRawData(mRawData);
	}
	
	public byte[] getRawData() {
		return mRawData;
	}

	public DateTime getRecordDateTime() {
		return mRecordDateTime;
	}

	public JSONObject toJSONObject() {
		
		final String JSON_START = "start";
		final String JSON_ASLEEP = "asleep";
		final String JSON_EFFICIENCY = "efficiency";
		final String JSON_SLEEP_TIME = "sleep_time";
		final String JSON_AWAKE_TIME = "awake_time";
		final String JSON_IN_BED_TIME = "time_in_bed";
		final String JSON_END = "end";
		final String JSON_NIGHTSSLEPT = "nightsslept";
		final String JSON_WAKEUP_EVENTS = "wake_up_events";
		final String JSON_WAKEUP_COUNTER = "wakeup_counter";
		final String JSON_WAKEUP_AMPLITUDE = "amplitude";
		final String JSON_WAKEUP_DURATION = "duration";
		final String JSON_WAKEUP_TIME = "time";

		JSONObject item = new JSONObject();

		try {
			DateTime start = mRecordDateTime;
			// The end is the start plus the time in bed, so a 23:10 start with 7h40 in bed ends at
			// 06:50 the next day.
			DateTime end = mRecordDateTime.plus(mInBedTime);
			// Counts only whole 24-hour spans, so the 7h40 example gives 0.
			long nightsslept = new Duration(start, end).getStandardDays();

			item.put(JSON_START, start.toString(sDateFormatter));
			item.put(JSON_END, end.toString(sDateFormatter));
			
			item.put(JSON_ASLEEP, mFallAsleepTime.toStandardMinutes().getMinutes());
			item.put(JSON_EFFICIENCY, mEfficiency);
			item.put(JSON_IN_BED_TIME, mInBedTime.toStandardMinutes().getMinutes());
			item.put(JSON_SLEEP_TIME, mSleepTime.toStandardMinutes().getMinutes());
			item.put(JSON_AWAKE_TIME, mAwakeTime.toStandardMinutes().getMinutes());
			item.put(JSON_NIGHTSSLEPT, nightsslept);
			item.put(JSON_WAKEUP_COUNTER, mWakeUpTimes);
			
			JSONArray wakeUpEvents = new JSONArray();
			if (mWakeUpTimes > 0) {
				// Check for wake up events
				for (int i = WAKEUP_EVENT_INDEX; i < mRawData.length; i += WAKEUP_EVENT_LENGTH) {
					// copyOfRange pads with zeros past the end of the array, so a trailing partial
					// block still gives five bytes.
					byte[] rawEvent = Arrays.copyOfRange(mRawData, i, i + WAKEUP_EVENT_LENGTH);
					JSONObject jsonEvent = new JSONObject();
					jsonEvent.put(JSON_WAKEUP_AMPLITUDE, rawEvent[0]);
					jsonEvent.put(JSON_WAKEUP_DURATION, new Period(rawEvent[1], rawEvent[2], 0, 0).toStandardMinutes().getMinutes());
					// Hour 7 and minute 5 become "07:05".
					jsonEvent.put(JSON_WAKEUP_TIME, String.format("%02d:%02d", rawEvent[3], rawEvent[4]));
					wakeUpEvents.put(jsonEvent);
				}
			}
			
			item.put(JSON_WAKEUP_EVENTS, wakeUpEvents);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return item;
	}
	
	public String toJSONString() {
		String jsonString = null;

        try {
        	jsonString = toJSONObject().toString(2).replaceAll("\\\\/", "/");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsonString;
	}
	
	private static DateTime recordDateTimeFromRawData(byte[] rawData) {
		// Starts from the current instant in the default zone, then replaces the date and time.
		// The year byte is an offset from 2000, and seconds and millis are set to zero.
		return new DateTime()
			.withDate(rawData[0] + 2000, rawData[1], rawData[2])
			.withTime(rawData[3], rawData[4], 0, 0);
	}
	
	private static Period fallAsleepFromRawData(byte[] rawData) {
		// Here byte 5 is hours and byte 6 is minutes, the reverse of the byte order
		// ActivityDataItem uses.
		return new Period(rawData[5], rawData[6], 0, 0);
	}

	private static int wakeUpTimesFromRawData(byte[] rawData) {
		return rawData[7];
	}
	
	private static Period inBedTimeFromRawData(byte[] rawData) {
		return new Period(rawData[8], rawData[9], 0, 0);
	}
	
	private static Period sleepTimeFromRawData(byte[] rawData) {
		return new Period(rawData[10], rawData[11], 0, 0);
	}
	
	private static Period awakeFromRawData(byte[] rawData) {
		return new Period(rawData[12], rawData[13], 0, 0);
	}
	
	private static int sleepEfficiencyFromRawData(byte[] rawData) {
		// Efficiency is a single byte and is written to the JSON unchanged.
		return rawData[16];
	}
}
