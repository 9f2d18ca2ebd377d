package com.samsung.android.sdk.health.service;
import android.content.Context;
import com.samsung.android.sdk.health.common.connectionmanager.IOnDownloadListener;
import com.samsung.android.sdk.health.common.connectionmanager.IOnResponseListener;
import com.samsung.android.sdk.health.common.connectionmanager.NetException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * This class provides methods for fitness and exercise activity backups, and for processes required for the service such as downloading files.
 *
 */
public class ShealthServiceManager {
	private Context mContext;
	private String mAppId;

	/**
	 * Validates every device entry, builds one request with all of them and posts it. A null
	 * listener makes this a no-op. A null context gives 601, and an empty or null list gives 607.
	 */
	public void updateUserDeviceInfo(String appId, List<UserDeviceInfo> userDeviceInfos, final UpdateResponseInfoListener listener) {
		if (listener == null) {
			return;
		}
		if (mContext == null) {
			listener.onResponse(601, null, null);
		} else if (userDeviceInfos == null || userDeviceInfos.size() == 0) {
			listener.onResponse(607, null, null);
		} else {

			IOnResponseListener responselistener = new IOnResponseListener() {
				@Override
				public void onExceptionReceived(long requestId, int privateId,	NetException netException, Object tag, Object extra) {
					String subEvent = exceptionReceived(netException, tag, extra);
					// A null exception is reported as 600; otherwise the HTTP status is passed on.
					listener.onResponse(Util.isNull(netException) ? 600 : netException.getHttpResCode(), subEvent, null);
				}
				@Override
				public void onRequestCancelled(long requestId, int privateId, Object tag, Object extra) {
					listener.onResponse(605, null, null);
				}

				@Override
				public void onResponseReceived(long requestId, int privateid, Object receivedData, Object extra) {
					String receivedDataStr = (String)receivedData;
					Log.info("ShealthServiceManager", receivedDataStr);
					ArrayList<ResponseInfo> errorInfoList = null;
					JSONObject jsonObjectRoot; JSONArray jsonArray; JSONObject jsonObject; ResponseInfo errorInfo;
					try {
						jsonObjectRoot = new JSONObject(receivedDataStr);
						errorInfoList = new ArrayList<ResponseInfo>();

						if (!jsonObjectRoot.isNull("userAccessaryList")) {
							jsonArray = jsonObjectRoot.getJSONArray("userAccessaryList");
							String className = ShealthServiceManager.UserDeviceInfo.class.getSimpleName();
							for(int i = 0; i < jsonArray.length(); i++) {
								jsonObject = jsonArray.getJSONObject(i);
								errorInfo = makeResponseInfo(className, jsonObject);
								if (errorInfo != null)
									errorInfoList.add(errorInfo);
							}
						}
					} catch(JSONException e) {
						Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
					} catch (Exception e) {
						Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
					}
					// The result is 1 when the server reported no per-device problems. Otherwise
					// it is 610 with the collected items.
					if (errorInfoList == null || errorInfoList.size() == 0) {
						listener.onResponse(1, null, null);
					} else {
						listener.onResponse(610, null, errorInfoList);
					}
				}
			};

			HashMap<String, String> header = makeQueryHeader();

			ArrayList<JsonData> body = new ArrayList<JsonData>();
			// A null argument falls back to the manager's own appId. Each entry falls back the
			// same way below.
			if (appId != null) {
				body.add(new JsonData(0, "appId", appId, null));
			} else {
				body.add(new JsonData(0, "appId", mAppId, null));
			}

			ArrayList<ArrayList<JsonData>> subBodyList = new ArrayList<ArrayList<JsonData>>();

			// Validation stops at the first bad entry with 607. Nothing is sent, even if earlier
			// entries were valid.
			for (UserDeviceInfo deviceInfo : userDeviceInfos) {
				if (deviceInfo == null) {
					listener.onResponse(607, null, null);
					return;
				}

				String requestType = deviceInfo.getRequestType();
				if (isRequestTypeInValid(requestType)) {
					listener.onResponse(607, null, null);
					return;
				}
				String connectivityType = deviceInfo.getConnectivityType();
				// connectivityType is optional. When present, it must be one of N, B, A, U or S.
				if (connectivityType != null && isInvalidValue(connectivityType, "N", "B", "A", "U", "S")) {
					listener.onResponse(607, null, null);
					return;
				}
				String type = String.valueOf(deviceInfo.getType());
				// device type check
				if (isInvalidValueForInt(deviceInfo.getType(), 
						10001,10002,10003,10004,10005,10006,10007,10008,10009,10010,10011,10013,10014,10015,10016,10017,10018,10019,10020,10021,10022,10023,10024,
						10012
				)) {
					listener.onResponse(607, null, null);
					return;
				}

				// daylightSaving is optional. When set, it must be one of the two codes. It is
				// sent below even when null.
				if (deviceInfo.daylightSaving != null && isInvalidValue(deviceInfo.daylightSaving, "280001", "280002")) {
					listener.onResponse(607, null, null);
					return;
				}

				ArrayList<JsonData> subBody = new ArrayList<JsonData>();

				subBody.add(new JsonData(0, "requestType", requestType, "requestType", null));
				subBody.add(new JsonData(0, "accessaryUId", deviceInfo.getUniqueDeviceId(), null));
				subBody.add(new JsonData(0, "deviceTypeCode", type, null));
				subBody.add(new JsonData(0, "serialId", deviceInfo.getSerialNumber(), null));

				if (deviceInfo.getName() != null)
					subBody.add(new JsonData(0, "accessaryName", deviceInfo.getName(), null));
				if (deviceInfo.getModelId() != null)
					subBody.add(new JsonData(0, "modelId", deviceInfo.getModelId(), null));
				if (deviceInfo.getManufactureName() != null)
					subBody.add(new JsonData(0, "manufactureName", deviceInfo.getManufactureName(), null));
				if (deviceInfo.connectivityType != null)
					subBody.add(new JsonData(0, "connectivityType", deviceInfo.connectivityType, null));
				subBody.add(new JsonData(0, "deviceCreateTime", Util.convertGregorianCalendarToString(deviceInfo.getCreateTime(), "yyyyMMddHHmmssSSS"), "createTime", null));
				subBody.add(new JsonData(0, "deviceModifyTime", Util.convertGregorianCalendarToString(deviceInfo.getUpdateTime(), "yyyyMMddHHmmssSSS"), "updateTime", null));
				subBody.add(new JsonData(0, "deviceTimeZone", Util.convertTimeZoneToServer(deviceInfo.getTimeZone()), "timeZone", null));
				subBody.add(new JsonData(0, "deviceUserAccPKId", deviceInfo.primaryKeyId, "primaryKeyId", null));
				if (deviceInfo.appId != null)
					subBody.add(new JsonData(0, "appId", deviceInfo.getAppId(), null));
				else
					subBody.add(new JsonData(0, "appId", mAppId, null));

				// A missing hdid gets a fresh random UUID each call, so repeated sends of the same
				// device carry different values.
				if (deviceInfo.hdid != null)
					subBody.add(new JsonData(0, "hdid", deviceInfo.hdid, null));
				else
					subBody.add(new JsonData(0, "hdid", UUID.randomUUID().toString(), null));

				subBody.add(new JsonData(0, "deviceDaylightSaving", deviceInfo.daylightSaving, "daylightSaving", null));

				subBodyList.add(subBody);
			}
			// The first argument is 1 where the value is the nested list of entries, and 0 for
			// single values.
			body.add(new JsonData(1, "userAccessaryList", null, subBodyList));

			// The notification is raised before the request goes out.
			notificationOfShealth(mContext, "user accessory");

			queryUpdateApiResponseInfo("/platform/common/setUserAccInfo", header, body, responselistener, listener);
		}	
	}

	/**	
	 * 
	 * Starts downloading a file from the server.
	 * 
	 * @param 'http://' or 'https://' protocol plus'URL' to download.
	 * @param 'Path' of the folder in which the file is to be saved.
	 * @param 'Name' of the file.
	 * @param Callback result called on download progress and completion.
	 */
	public void downloadFile(String url, String folderPath, String fileName, final DownloadListener listener) {
		if (listener == null) 
			return;

		// The URL is not checked here; a null URL fails in the try block and also yields 607.
		if (folderPath == null || fileName == null) {
			listener.onResponse(607, null);
			return;
		}

		boolean isHttps = false;
		String host;
		// This stays -1 when the URL names no port.
		int port = -1;
		String apiWithParams;
		try {			
			String tempUrl = url.trim();

			if (tempUrl.startsWith("http://")) {
				tempUrl = tempUrl.replace("http://", ""); 
			} else if (tempUrl.startsWith("https://")) {
				isHttps = true;
				tempUrl = tempUrl.replace("https://", ""); 
			}

			int indexof = tempUrl.indexOf("/", 0);
			String strHost = tempUrl.substring(0, indexof);
			apiWithParams = tempUrl.substring(indexof);
			indexof = strHost.indexOf(":", 0);

			if (indexof != -1) {
				host = strHost.substring(0, indexof);
				port = Integer.valueOf(strHost.substring(indexof+1));
			} else {
				host = strHost;
			}	

			File folder = new File(folderPath);
			if (folder.exists() && folder.isDirectory()) {
				String saveFilePath = folder.getAbsolutePath() + File.separator + fileName;
				File file = new File(saveFilePath);
				// Any existing file of that name is removed and recreated empty, so the download
				// never appends to old content.
				if (file.exists()) {
					file.delete();
				}

				file.createNewFile();

				OutputStream fileStream = new FileOutputStream(file);

				IOnDownloadListener downloadListener = new IOnDownloadListener() {
					// The size reported at IDLE or STARTED is kept and repeated as the total in
					// every later progress call.
					long totalSize;
					@Override
					public void onDownload(long requestId, int privateId, Status status, long size, NetException ex,
							Object tag, HashMap<String, String[]> headervalues) {
						if(status == Status.IDLE || status == Status.STARTED) {
							totalSize = size;
							listener.onProgress(0, totalSize);

						} else if(status == Status.ONGOING) {
							listener.onProgress(size, totalSize);

						} else if(status == Status.DONE) {
							listener.onProgress(size, totalSize);
							listener.onResponse(1, null);

						} else if(status  == Status.STOPPED) {
							String subEvent = null;
							int eventCode ;
							if (ex == null) {
								eventCode = 600;
							} else {
								// An exception without an HTTP status (-1) is reported as 602;
								// otherwise the status itself is the event.
								if (ex.getHttpResCode() == -1) {
									eventCode = 602;
								} else {
									eventCode = ex.getHttpResCode();
								}
								// The subEvent text comes from a new exception built from the
								// original status and message.
								subEvent = exceptionReceived(new NetException(ex.getHttpResCode(), -1, null, new Exception(ex.getMessage())), tag, null);
							}
							listener.onResponse(eventCode, subEvent);
						}
					}
				};
				// The connector object is not kept; results arrive only through downloadListener.
				new HttpConnector(isHttps, host, port, apiWithParams, fileStream, downloadListener);

			} else {
				listener.onResponse(607, null);
			}
		} catch (IOException | NetException ioe) {
			listener.onResponse(607, null);
		} catch (Exception e) {
			listener.onResponse(607, null);
		}
	}
	

	private boolean isSortTypeInValid(int sortType) {
		return !(1 == sortType || 2 == sortType); 
	}

	private boolean isRequestTypeInValid(String requestType) {
		return !("I".equals(requestType) || "U".equals(requestType)); 
	}

	private boolean isInputTypeInvalid(String inputType) {
		return !("manualWoDetail".equals(inputType) || "sensor".equals(inputType) || "web".equals(inputType) || "server".equals(inputType) || "manualWDetail".equals(inputType) || "sdk".equals(inputType));
	}

	private boolean isImageFormatInvalid(String fileExtension) {
		return !("jpg".equals(fileExtension) || "png".equals(fileExtension) || "gif".equals(fileExtension) || "jpeg".equals(fileExtension));
	}

	/**
	 * Expects "<type>_<id>", e.g. "10003_abc" gives 10003, which is accepted. A null argument
	 * counts as valid. Without an underscore, substring throws.
	 */
	private boolean isDeviceTypeInvalid(String deviceTypeWithUniqueId) {
		boolean invalid = false;
		if (deviceTypeWithUniqueId != null) {
			int indexof = deviceTypeWithUniqueId.indexOf("_", 0);
			String strDeviceType = deviceTypeWithUniqueId.substring(0, indexof);
			int deviceType = Integer.valueOf(strDeviceType);
			if (!(		10001 == deviceType || 10002 == deviceType || 10003 == deviceType || 10004 == deviceType || 10005 == deviceType 
					|| 10006 == deviceType || 10007 == deviceType || 10008 == deviceType || 10009 == deviceType || 10010 == deviceType
					|| 10011 == deviceType || 10012 == deviceType || 10013 == deviceType || 10014 == deviceType || 10015 == deviceType
					|| 10016 == deviceType || 10017 == deviceType || 10018 == deviceType || 10019 == deviceType || 10020 == deviceType
					|| 10021 == deviceType || 10022 == deviceType || 10023 == deviceType || 10024 == deviceType
					)) {
				invalid = true;
			}
		}

		return invalid;
	}
	
	
	/**
	 * A null value is never in the list, so it counts as invalid; callers check optional fields
	 * for null first so an absent value is accepted.
	 */
	private boolean isInvalidValue(String value, String... constantArray) {
		return !(Arrays.asList(constantArray).contains(value));
	}
	
	/**
	 * With no constants, every value is invalid.
	 */
	private boolean isInvalidValueForInt(int value, int... constantArray) { 
		boolean invalid = true;
		for (int constantValue : constantArray) {
			if (constantValue == value) {
				invalid = false;
				break;
			}
		}
		return invalid;
	}
	
		
	/**
	 * Sends a delete of type "F" for this one create time and ignores the result.
	 */
	private void deleteFitnessCustomInfo(FitnessExerciseSummaryInfo summaryInfo) {
		List<GregorianCalendar> createTimes = new ArrayList<GregorianCalendar>();
		createTimes.add(summaryInfo.getCreateTime());

		DeleteListener listener = new DeleteListener() {
			@Override
			public void onResponse(int event, String subEvent) {
				// do nothing
			}
		};

		deleteWorkOutInfo("F", summaryInfo.getAppId(), createTimes, listener);
	}

	/**
	 * If the request fails, is cancelled or reports item errors, the caller is told first. Then
	 * the same entry is deleted by its create time. Only a clean response leaves the backup in
	 * place.
	 */
	private void updateFitnessCustomInfo(final FitnessExerciseSummaryInfo summaryInfo, final UpdateResponseInfoListener listener) {
		IOnResponseListener responselistener = new IOnResponseListener() {

			@Override
			public void onExceptionReceived(long requestId, int privateId,	NetException netException, Object tag, Object extra) {
				String subEvent = exceptionReceived(netException, tag, extra);
				listener.onResponse(Util.isNull(netException) ? 600 : netException.getHttpResCode(), subEvent, null);

				deleteFitnessCustomInfo(summaryInfo);
			}

			@Override
			public void onRequestCancelled(long requestId, int privateId, Object tag, Object extra) {
				listener.onResponse(605, null, null);

				deleteFitnessCustomInfo(summaryInfo);
			}

			@Override
			public void onResponseReceived(long requestId, int privateid, Object receivedData, Object extra) {
				String receivedDataStr = (String)receivedData;
				Log.info("ShealthServiceManager", receivedDataStr);
				ArrayList<ResponseInfo> errorInfoList = null;
				ResponseInfo errorInfo;
				String className;
				JSONObject jsonObjectRoot; JSONArray jsonArray; JSONObject jsonObject;
				try {
					jsonObjectRoot = new JSONObject(receivedDataStr);
					errorInfoList = new ArrayList<ResponseInfo>();
					// The root object is checked as the summary itself. Each itemList entry is
					// then checked under the name "StrengthFitness". All problems are collected
					// into one list.
					className = ShealthServiceManager.FitnessExerciseSummaryInfo.class.getSimpleName();
					errorInfo = makeResponseInfo(className, jsonObjectRoot);
					if (errorInfo != null)
						errorInfoList.add(errorInfo);

					if (!jsonObjectRoot.isNull("itemList")) {
						jsonArray = jsonObjectRoot.getJSONArray("itemList");
						className = "StrengthFitness";
						for(int i = 0; i < jsonArray.length(); i++) {
							jsonObject = jsonArray.getJSONObject(i);
							errorInfo = makeResponseInfo(className, jsonObject);
							if (errorInfo != null)
								errorInfoList.add(errorInfo);
						}
					}
				} catch(JSONException e) {
					Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
				} catch (Exception e) {
					Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
				}
				if (errorInfoList == null || errorInfoList.size() == 0) {
					listener.onResponse(1, null, null);

				} else {
					listener.onResponse(610, null, errorInfoList);

					deleteFitnessCustomInfo(summaryInfo);
				}
			}
		};


		String appId = mAppId;
		HashMap<String, String> header = makeQueryHeader();
		ArrayList<JsonData> body = new ArrayList<JsonData>();
		body.add(new JsonData(0, "itemType", "exercise", null));
		ArrayList<ArrayList<JsonData>> subBodyList = new ArrayList<ArrayList<JsonData>>();
		ArrayList<JsonData> subBody = new ArrayList<JsonData>();

		subBody.add(new JsonData(0, "customYN", "N", null));
		// The same exercise id is sent as both the item id and the device primary key.
		subBody.add(new JsonData(0, "itemId", Long.valueOf(summaryInfo.getExerciseId()), null));
		subBody.add(new JsonData(0, "name", summaryInfo.getExerciseName(), null));

		subBody.add(new JsonData(0, "deviceItemPKId", Long.valueOf(summaryInfo.getExerciseId()), "primaryKeyId", null));
		subBody.add(new JsonData(0, "deviceCreateTime", Util.convertGregorianCalendarToString(summaryInfo.createTime, "yyyyMMddHHmmssSSS"), "createTime", null));
		subBody.add(new JsonData(0, "deviceModifyTime", Util.convertGregorianCalendarToString(summaryInfo.updateTime, "yyyyMMddHHmmssSSS"), "updateTime", null));
		subBody.add(new JsonData(0, "deviceTimeZone", Util.convertTimeZoneToServer(summaryInfo.timeZone), "timeZone", null));
		subBody.add(new JsonData(0, "deviceDaylightSaving", summaryInfo.daylightSaving, "daylightSaving", null));

		subBody.add(new JsonData(0, "favoriteYN", summaryInfo.favoriteYN, null));
		subBody.add(new JsonData(0, "activityType", "M", null));
		subBody.add(new JsonData(0, "repetitionNumber", Integer.valueOf(summaryInfo.repetitionCount), null));
		subBody.add(new JsonData(0, "setNumber", Integer.valueOf(summaryInfo.number), null));
		subBody.add(new JsonData(0, "serverSourceType", Integer.valueOf(summaryInfo.serverSourceType), null));
		subBody.add(new JsonData(0, "metabolic", Double.valueOf(summaryInfo.metabolic), null));
		subBody.add(new JsonData(0, "metabolicHigh", Double.valueOf(summaryInfo.metabolicHigh), null));

		if (summaryInfo.partsOfBody != null)
			subBody.add(new JsonData(0, "partsOfBody", summaryInfo.partsOfBody, null));

		// The summary's appId replaces mAppId only when it is non-empty. The device update further
		// up accepts any non-null appId.
		if (summaryInfo.appId != null && !summaryInfo.appId.isEmpty()) {
			appId = summaryInfo.appId;
		}

		subBodyList.add(subBody);
		body.add(new JsonData(0, "appId", appId, null));
		body.add(new JsonData(1, "itemList", null, subBodyList));

		queryUpdateApiResponseInfo("/platform/misc/backupCustomItem", header, body, responselistener, listener);
	}


	/**
	 * Sends a delete of type "A" for this one create time and ignores the result.
	 */
	private void deleteExerciseActivityCustomInfo(ExerciseActivitySummaryInfo summaryInfo) {
		List<GregorianCalendar> createTimes = new ArrayList<GregorianCalendar>();
		createTimes.add(summaryInfo.getCreateTime());

		DeleteListener listener = new DeleteListener() {
			@Override
			public void onResponse(int event, String subEvent) {
				// do nothing
			}
		};

		deleteWorkOutInfo("A", summaryInfo.getAppId(), createTimes, listener);
	}

	
	/**
	 * 
	 * This interface is called on every download progress income.
	 * 
	 */
	public interface DownloadListener{
		/**
		 * 
		 * Called on every download progress income.
		 * 
		 * @param Current download progress.
		 * @param Total file size. 
		 */
		public abstract void onProgress(long progress, long totalSize);

		/**
		 * 
		 * Called when download is complete or has failed.
		 * 
		 * @param Result value. Possible values: 1 (success), 600 (connection failed), 602 (HTTP handler error), 607 (invalid input), or the HTTP response code.
		 * @param Message. Possible values: null (none), error description (error).
		 */
		public abstract void onResponse(int event, String subEvent);
	}


	/**
	 * event is 1 on success or 610 with per-item errors. Otherwise it is 600, 601, 605, 607 or the
	 * HTTP status, with responseInfos null.
	 */
	public interface UpdateResponseInfoListener{
		public abstract void onResponse(int event, String subEvent, List<ResponseInfo> responseInfos);
	}

	public interface DeleteListener{
		public abstract void onResponse(int event, String subEvent);
	}
}
