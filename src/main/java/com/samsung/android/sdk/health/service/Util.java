/*
 * Static helpers that set endpoint and logging flags kept in static fields of other classes, fill
 * in missing request fields, turn JsonData lists into JSON text, and convert between date strings,
 * calendars, time-zone strings and durations. makeJsonBody first runs makeValidData over the list.
 * That step indexes entries by lowercased name, lets makeValidValue fill timestamps, the
 * daylight-saving code, the time zone and the primary key, and then recurses into nested
 * sub-bodies. Only after that is the list written to a JSONObject, with combineJson building
 * nested arrays. The time-zone fill depends on convertTimeZoneToServer.
 */
package com.samsung.android.sdk.health.service;

import android.annotation.SuppressLint;

import com.samsung.android.sdk.health.common.connectionmanager.NetException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @hide
 * 
 *       A class providing methods that are used internally.
 * 
 */
@SuppressLint({"DefaultLocale", "SimpleDateFormat"})
public class Util {
	// Public mirror of the connector's endpoint choices; setEndpointAddress and getEndpointAddress
	// translate between the two enums.
	public enum EndpointAddress {DEV1, STG1, STG2};
	public static final String DATE_TYPE_YMD = "yyyyMMdd";
	// Seventeen-digit pattern used for every timestamp that makeValidValue fills in, and the
	// default when parsing strings.
	public static final String DATE_TYPE_DEFAULT = "yyyyMMddHHmmssSSS";

	public static void setSamsungAccountLogin(boolean bLogin) {
		ShealthServiceManager.isSamsungAccountLogin = bLogin;
	}

	public static void setEndpointAddress(EndpointAddress server) {
		// Any call here clears the production flag, whichever endpoint is chosen.
		ShealthServiceManager.isPRD = false;

		if (server == EndpointAddress.DEV1) {
			HttpConnector.endpointAddress = HttpConnector.EndpointAddress.DEV1;
			ShealthServiceManager.endpointAddress = HttpConnector.EndpointAddress.DEV1;
		} else if (server == EndpointAddress.STG1) {
			HttpConnector.endpointAddress = HttpConnector.EndpointAddress.STG1;
			ShealthServiceManager.endpointAddress = HttpConnector.EndpointAddress.STG1;
		} else {
			HttpConnector.endpointAddress = HttpConnector.EndpointAddress.STG2;
			ShealthServiceManager.endpointAddress = HttpConnector.EndpointAddress.STG2;
		}

		// The connector is re-initialized so the new endpoint takes effect; a NetException is only
		// printed, so the caller cannot tell whether it failed.
		try {
			HttpConnector.initialize(false, null, null, ShealthServiceManager.endpointAddress);
		} catch (NetException e) {
			e.printStackTrace();
		}
	}

	public static EndpointAddress getEndpointAddress() {
		// An endpoint other than DEV1 or STG1 is always reported as STG2.
		return (HttpConnector.endpointAddress == HttpConnector.EndpointAddress.DEV1)
				? EndpointAddress.DEV1 : (HttpConnector.endpointAddress == HttpConnector.EndpointAddress.STG1) ? EndpointAddress.STG1 : EndpointAddress.STG2;
	}
	
	public static void showLog(boolean showlog) {
		Log.showLog = showlog;
	}
	
	protected static void makeValidValue(HashMap<String, JsonData> mapData) {

		if (mapData != null && !mapData.isEmpty()) {

			// One calendar is taken per call, so every time filled in below shares the same
			// instant.
			GregorianCalendar gTime = new GregorianCalendar();

			String sCreateTime = null;
			Object oTemp = null;

			boolean insert = true;
			JsonData data = mapData.get("requesttype");
			// With no requesttype entry the record counts as an insert; any value other than "I"
			// counts as an update.
			if (data != null) {
				insert = ("I".equals(data.paramValue)) ? true : false;
			}

			// Create time
			data = mapData.get("createtime");
			if (data != null) {
				sCreateTime = (String) data.paramValue;

				// A creation time is only made up for inserts; on an update an empty value stays
				// empty.
				if ((sCreateTime == null || sCreateTime.isEmpty()) && insert) {
					sCreateTime = convertGregorianCalendarToString(gTime, DATE_TYPE_DEFAULT);
					data.paramValue = sCreateTime;
				}
			}

			// Update time.
			data = mapData.get("updatetime");
			if (data != null) {
				oTemp = (String) data.paramValue;

				if (oTemp == null || ((String) oTemp).isEmpty()) {
					if (insert) {
						// On an insert the update time copies the creation time, whether it was
						// supplied or just filled, so the two match.
						data.paramValue = (sCreateTime != null) ? sCreateTime : convertGregorianCalendarToString(gTime, DATE_TYPE_DEFAULT);
					} else {
                        data.paramValue = convertGregorianCalendarToString(gTime, DATE_TYPE_DEFAULT);
					}
				}
			}

			// Day light saving
			data = mapData.get("daylightsaving");
			if (data != null) {
				oTemp = (String) data.paramValue;

				boolean daylightSaving;
				// When no value is given, the flag is read from the device zone at this call's
				// instant; a supplied value other than "280001" is rewritten as "280002".
				if (oTemp == null || ((String) oTemp).isEmpty()) {
					daylightSaving = gTime.getTimeZone().inDaylightTime(gTime.getTime());
				} else {
					daylightSaving = "280001".equals((String) oTemp);
				}

				if (daylightSaving) {
					data.paramValue = "280001";
				} else {
					data.paramValue = "280002";
				}
			}

			// Timezone
			data = mapData.get("timezone");
			if (data != null) {
				oTemp = (String) data.paramValue;

				if (oTemp == null || ((String) oTemp).isEmpty()) {
					String sTimeZoneOffSet = null;
					int gmtOffset = gTime.getTimeZone().getRawOffset();
					long hours = TimeUnit.HOURS.convert(gmtOffset, TimeUnit.MILLISECONDS);
					// Minutes are taken as an absolute remainder so the sign sits only on the
					// hours; an offset of 5 h 30 min gives hours 5 and min 30, so "GMT+5:30".
					long min = Math.abs(TimeUnit.MINUTES.convert(gmtOffset, TimeUnit.MILLISECONDS) % 60);

					String strTime = String.format("%d:%02d", hours, min);

					sTimeZoneOffSet = "GMT";
					if (hours > 0) {
						sTimeZoneOffSet += "+" + strTime;
					} else if (hours < 0) {
						sTimeZoneOffSet += strTime;
					}
					// Example: "GMT+5:30" becomes "19800" (seconds); a zero offset leaves plain
					// "GMT", which becomes "0".
					data.paramValue = convertTimeZoneToServer(sTimeZoneOffSet);
				}
			}

			// Primary key
			data = mapData.get("primarykeyid");
			if (data != null) {
				oTemp = (Long) data.paramValue;

				if (oTemp == null) {
					// Milliseconds times one million leave six low digits for mCorpId times 100
					// plus a random 0 to 99; at 1,000 ms with mCorpId 7 this gives 1,000,000,700
					// to 1,000,000,799.
					oTemp = (gTime.getTimeInMillis() * 1000000) + (ShealthServiceManager.mCorpId * 100) + (int) (Math.random() * 100);
					data.paramValue = oTemp;
				}
			}

		}

	}

	private static void makeValidSubData(ArrayList<ArrayList<JsonData>> arrayData) {

		if (arrayData != null) {
			for (ArrayList<JsonData> list : arrayData) {
				// Each element of a sub-body is an independent record, so each is validated on its
				// own with its own name map.
				makeValidData(list);
			}
		}
	}

	protected static void makeValidData(List<JsonData> arrayData) {

		if (arrayData != null) {
			HashMap<String, JsonData> mapData = new HashMap<String, JsonData>();
			List<ArrayList<ArrayList<JsonData>>> listSubData = new ArrayList<ArrayList<ArrayList<JsonData>>>();
			for (JsonData data : arrayData) {
				if (data.valueName != null) {
					// Keys are lowercased with a fixed locale so lookups match regardless of case
					// or device language. An earlier entry of the same name is filled on its own.
					JsonData same = mapData.put(data.valueName.toLowerCase(Locale.ENGLISH), data);
					if (same != null) {
						makeValidData(Collections.singletonList(same));
					}
				}

				// Nested bodies are gathered and handled only after this level's values are
				// filled.
				if (data.bodyType == 1) {
					listSubData.add(data.subBody);
				}
			}

			makeValidValue(mapData);

			for (ArrayList<ArrayList<JsonData>> subdata : listSubData) {
				makeValidSubData(subdata);
			}
		}
	}

	protected static String makeJsonBody(List<JsonData> arrayBody) throws JSONException, NullPointerException {

		// Validation runs first and changes the entries in place, so generated times and keys
		// appear in the JSON.
		makeValidData(arrayBody);

		String postParam = "";
		JSONObject obj = null;
		JSONArray arrayobj = null;

		if (arrayBody != null) {
			obj = new JSONObject();
			JsonData bodyData;

			for (int i = 0; i < arrayBody.size(); i++) {
				bodyData = arrayBody.get(i);

				switch (bodyData.bodyType) {
				case 0:
					// Scalars must carry a value; a null or empty string is logged and turned into
					// a NullPointerException that aborts the whole body.
					if (bodyData.paramValue == null || "".equals(bodyData.paramValue)) {
						Log.error("ShealthServiceManager", "NulPointerExeption due to no value of " + bodyData.paramName);
						throw new NullPointerException();
					}

					obj.put(bodyData.paramName, String.valueOf(bodyData.paramValue));

					break;

				case 1:
					arrayobj = combineJson(bodyData.subBody);
					obj.put(bodyData.paramName, arrayobj);
					break;

				// Type 2 expects paramValue to be a List of String and writes it as a JSON array;
				// body types other than 0, 1 and 2 are skipped.
				case 2:
					JSONArray list = new JSONArray();
					for (String idata : (List<String>) bodyData.paramValue) {
						list.put(idata);
					}
					obj.put(bodyData.paramName, list);
					break;

				}
			}
			postParam = obj.toString();

		}

		return postParam;
	}

	// Builds one JSONObject per inner list, using the same three body types as makeJsonBody and
	// recursing for type 1; it does not run validation itself.
	private static JSONArray combineJson(ArrayList<ArrayList<JsonData>> arrayBody) throws JSONException, NullPointerException {

		JSONArray arrayobj = new JSONArray();

		JSONObject obj;
		JsonData dobj;

		for (ArrayList<JsonData> adobj : arrayBody) {
			obj = new JSONObject();

			Iterator<JsonData> iter = adobj.iterator();
			while (iter.hasNext()) {
				dobj = iter.next();

				if (dobj.bodyType == 0) {
					if (dobj.paramValue == null || "".equals(dobj.paramValue)) {
						Log.error("ShealthServiceManager", "NulPointerExeption due to no value of " + dobj.paramName);
						throw new NullPointerException();
					}

					obj.put(dobj.paramName, String.valueOf(dobj.paramValue));
				} else if (dobj.bodyType == 1) {
					obj.put(dobj.paramName, combineJson(dobj.subBody));
				} else if (dobj.bodyType == 2) {
					JSONArray list = new JSONArray();
					for (String idata : (List<String>) dobj.paramValue) {
						list.put(idata);
					}
					obj.put(dobj.paramName, list);
				}
			}

			arrayobj.put(obj);
		}

		return arrayobj;

	}

	public static GregorianCalendar convertStringDateToGregorianCalendar(
			String stringDate) throws ParseException {
		return convertStringDateToGregorianCalendar(stringDate, DATE_TYPE_DEFAULT);
	}
	
	public static GregorianCalendar convertStringDateToGregorianCalendar(
			String stringDate, String dateFormat) throws ParseException {

		GregorianCalendar calendar;
		if (stringDate == null) { 
			calendar = null;
		} else {
			// A null pattern falls back to the seventeen-digit default, while formatting falls
			// back to the eight-digit YMD pattern instead.
			String s = (dateFormat == null) ? DATE_TYPE_DEFAULT : dateFormat;
			// A new formatter is made on each call, so no formatter state is shared between
			// threads; parsing uses the device's default time zone.
			DateFormat format = new SimpleDateFormat(s);
			Date date = format.parse(stringDate);
			calendar = new GregorianCalendar();
			calendar.setTime(date);
		}
		return calendar;
	}

	public static String convertGregorianCalendarToString(GregorianCalendar date) {
		return convertGregorianCalendarToString(date, DATE_TYPE_YMD);
	}
	
	public static String convertGregorianCalendarToString(GregorianCalendar date, String dateFormat) {

		String strdate;
		if (date == null) {
			strdate = null;
		} else {
			String s = (dateFormat == null) ? DATE_TYPE_YMD : dateFormat;
			SimpleDateFormat sdf = new SimpleDateFormat(s);
			strdate = sdf.format(date.getTime());
		}
		return strdate;
	}

	public static String convertErrString(Exception e) {
		// Output is the message (the text "null" if there is none) and then one stack frame per
		// line, each tagged with its index from 0.
		StringBuffer sb = new StringBuffer();
		sb.append(e.getMessage()).append("\n");
		StackTraceElement[] st = e.getStackTrace();
		int i = 0;
		for (StackTraceElement element : st) {
			sb.append(element.toString()).append(" ==> " + String.valueOf(i) + "\n");
			i++;
		}
		return sb.toString();
	}

	public static boolean isNull(Object obj) {
		return !(obj != null);
	}

	public static String convertTimeZoneToLocal(String serverTimeZone) {

		Integer rawTimeZone;
		try {
			// Input is an offset in seconds; a null or non-numeric value is caught and treated as
			// 0, giving "GMT+0:00".
			rawTimeZone = Integer.valueOf(serverTimeZone);
		} catch (Exception e) {
			rawTimeZone = 0;
		}

		long hours = TimeUnit.SECONDS.toHours(rawTimeZone);
		// Whole hours are removed from total minutes to leave the remainder; "19800" gives 5 hours
		// and 330 − 300 = 30 minutes, so "GMT+5:30".
		long minutes = Math.abs(TimeUnit.SECONDS.toMinutes(rawTimeZone) - TimeUnit.HOURS.toMinutes(hours));

		StringBuilder localTimeZone = new StringBuilder();
		localTimeZone.append("GMT");
		if (hours >= 0) {
			localTimeZone.append("+");
		}
		localTimeZone.append(hours).append(":").append(String.format("%02d", minutes));

		return localTimeZone.toString();
	}

	public static String convertTimeZoneToServer(String localTimeZone) {

		String serverTimeZone = localTimeZone;
		if (localTimeZone != null) {
			// Spaces are removed before matching, so "GMT +9:00" is accepted the same as
			// "GMT+9:00".
			localTimeZone = localTimeZone.trim().replaceAll(" ", "");
			if (!localTimeZone.isEmpty()) {
				Pattern pattern = Pattern.compile("GMT([+|-][0-9]{0,1}[0-9]\\:[0-9][0-9]){0,1}");
				Matcher match = pattern.matcher(localTimeZone);
				if (match.matches()) {
					// A matching string becomes its raw offset in seconds, such as "GMT+9:00" to
					// "32400"; a bare "GMT" matches and gives "0".
					serverTimeZone = String.valueOf(TimeZone.getTimeZone(localTimeZone).getRawOffset() / 1000);
				} else {
					// Text that does not match the pattern returns null, while a null or blank
					// input is returned unchanged.
					serverTimeZone = null;
				}
			}
		}

		return serverTimeZone;
	}

	/**
	 * Transfers duration in millisecond to minute.
	 *
	 * @param durationMilliseconds duration in millisecond
	 * @return duration in minute
	 */
	public static int getDuration(long durationMilliseconds) {

		float fduration = ((float) durationMilliseconds) / 1000.0f / 60.0f;

		int duration;

		if (fduration < 1.0f) {
			// Durations under a minute round up, so 30,000 ms (0.5) gives 1 and 0 ms gives 0;
			// longer ones round down, so 90,000 ms (1.5) gives 1.
			duration = (int) Math.ceil(fduration);
		} else {
			duration = (int) Math.floor(fduration);
		}

		return duration;
	}

}
