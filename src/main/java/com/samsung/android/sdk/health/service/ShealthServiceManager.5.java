package com.samsung.android.sdk.health.service;
import android.content.Context;
import com.samsung.android.sdk.health.common.connectionmanager.IOnResponseListener;
import com.samsung.android.sdk.health.common.connectionmanager.MethodType;
import com.samsung.android.sdk.health.common.connectionmanager.NetException;

import java.io.File;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShealthServiceManager {

    public interface DeleteListener {
        void onResponse(int code, String message);
    }

    /**
     * syncYN is null on every failure code and also on success when the reply is empty.
     */
    public interface SyncYNRequestListener {
        void onResponse(int code, String message, String syncYN);
    }

    public interface UpdateListener {
        void onResponse(int code, String message);
    }

    /**
     * Besides the shared codes, onResponse reports 608 for an unsupported extension and 609 for a
     * file that is too large.
     */
    public interface UploadListener {
        public void onProgress(long sentBytes, long totalBytes);

        void onResponse(int code, String message);
    }

    public interface UserPrivacyPolicyRequestListener {
        void onResponse(int code, String message, String privacyPolicy);
    }

    /**
     * On success the list is the instance cached in the manager. It is null when the server sends
     * an empty reply.
     */
    public interface UserApplicationListRequestListener {
        void onResponse(int code, String message, ArrayList<String> arrayApplicationInfo);
    }

    /**
     * Adapts the network callbacks to DeleteListener. Success gives 1 and a cancel gives 605. A
     * failure gives the HTTP code from the exception, or 600 when there is no exception object.
     */
    private class DeleteResponseListener implements IOnResponseListener {
        DeleteListener listener;

        DeleteResponseListener(DeleteListener listener) {
            this.listener = listener;
        }

        @Override
        public void onExceptionReceived(long requestId, int privateId, NetException ex, Object tag, Object ReRequest) {
            // exceptionReceived runs first so its returned text can be passed on as the caller's
            // message.
            String subEvent = ShealthServiceManager.this.exceptionReceived(ex, tag, ReRequest);
            listener.onResponse(Util.isNull(ex) ? 600
                    : ex.getHttpResCode(), subEvent);
        }

        @Override
        public void onRequestCancelled(long requestId, int privateId, Object tag, Object ReRequest) {
            listener.onResponse(605, null);
        }

        @Override
        public void onResponseReceived(long requestId, int privateId, Object response, Object tag) {
            // successReceived runs before the caller is notified, so its work is done by the time
            // onResponse(1) arrives.
            ShealthServiceManager.this.successReceived(response, tag);
            listener.onResponse(1, null);

        }
    }

    /**
     * Same code mapping as DeleteResponseListener, for UpdateListener.
     */
    private class UpdateResponseListener implements IOnResponseListener {
        UpdateListener listener;

        UpdateResponseListener(UpdateListener listener) {
            this.listener = listener;
        }

        @Override
        public void onExceptionReceived(long requestId, int privateId, NetException ex, Object tag, Object ReRequest) {
            String subEvent = ShealthServiceManager.this.exceptionReceived(ex, tag, ReRequest);
            listener.onResponse(Util.isNull(ex) ? 600
                    : ex.getHttpResCode(), subEvent);
        }

        @Override
        public void onRequestCancelled(long requestId, int privateId, Object tag, Object ReRequest) {
            listener.onResponse(605, null);
        }

        @Override
        public void onResponseReceived(long requestId, int privateId, Object response, Object tag) {
            ShealthServiceManager.this.successReceived(response, tag);
            listener.onResponse(1, null);

        }
    }

    /**
     * While this is null, every public call answers 601 and sends nothing.
     */
    private Context mContext = null;

    /**
     * Sent as appId by the image update when the ImageInfo carries none.
     */
    private String mAppId;
    /**
     * Holds the last list parsed by requestUserApplicationList.
     */
    private ArrayList<String> arrayUserApplicationList;

    /**
     * Shared by the exercise and food update calls, which differ only in endpoint, data type
     * letter and category. Callers must already have checked listener, mContext and userImageInfo
     * for null.
     */
    private void updateUserImageInfo(String API, String type, String health, ImageInfo userImageInfo,
            UpdateListener listener) {
        String requestType = userImageInfo.getRequestType();
        if (isRequestTypeInValid(requestType)) {
            listener.onResponse(607, null);
            return;
        }

        // daylightSaving is optional. When present it is checked against the two codes, and a
        // failure returns 607 before anything is sent. A null value skips the check and is still
        // put in the body.
        if ((userImageInfo.daylightSaving != null)
                && isInvalidValue(userImageInfo.daylightSaving,
                        "280001",
                        "280002")) {
            listener.onResponse(607, null);
            return;
        }

        String fileName = null;

        if (userImageInfo.filePath != null) {
            // The file name is the text after the last separator, so "/sdcard/DCIM/run.jpg" gives
            // "run.jpg". A path with no separator, such as "run.jpg", leaves fileName null.
            int index = userImageInfo.filePath.lastIndexOf(File.separator);
            if (index != -1)
                fileName = userImageInfo.filePath.substring(index + 1);
        }

        // This overwrites any fileName already set on the caller's ImageInfo, even with null, so
        // the passed object is changed by the call.
        userImageInfo.fileName = fileName;

        HashMap<String, String> header = makeQueryHeader();

        ArrayList<JsonData> body = new ArrayList<JsonData>();
        body.add(new JsonData(0, "requestType", userImageInfo.requestType,
                "requestType", null));
        body.add(new JsonData(0, "dataType", type, null));
        body.add(new JsonData(0, "deviceFilePath", userImageInfo.filePath, null));
        body.add(new JsonData(0, "fileName", userImageInfo.fileName, null));
        body.add(new JsonData(0, "deviceLogPKId", userImageInfo.foreignKeyId, null));
        body.add(new JsonData(0, "deviceLogCreateTime",
                Util.convertGregorianCalendarToString(userImageInfo.activityCreateTime, "yyyyMMddHHmmssSSS"), null));
        if (userImageInfo.latitude != null)
            body.add(new JsonData(0, "latitude", userImageInfo.latitude, null));
        if (userImageInfo.longitude != null)
            body.add(new JsonData(0, "longitude", userImageInfo.longitude, null));
        // An appId on the image takes precedence. Otherwise the manager's own mAppId is sent.
        if (userImageInfo.appId != null)
            body.add(new JsonData(0, "appId", userImageInfo.appId, null));
        else {

            body.add(new JsonData(0, "appId", mAppId, null));
        }
        body.add(new JsonData(0, "deviceLogIMGPKId", userImageInfo.primaryKeyId,
                "primaryKeyId", null));
        body.add(new JsonData(0, "deviceCreateTime",
                Util.convertGregorianCalendarToString(userImageInfo.getCreateTime(), "yyyyMMddHHmmssSSS"),
                "createTime", null));
        body.add(new JsonData(0, "deviceModifyTime",
                Util.convertGregorianCalendarToString(userImageInfo.getUpdateTime(), "yyyyMMddHHmmssSSS"),
                "updateTime", null));
        body.add(new JsonData(0, "deviceTimeZone",
                Util.convertTimeZoneToServer(userImageInfo.getTimeZone()), "timeZone", null));
        body.add(new JsonData(0, "deviceDaylightSaving", userImageInfo.daylightSaving,
                "daylightSaving", null));

        // Each request in this class first calls notificationOfShealth with its data category,
        // then queries.
        notificationOfShealth(mContext, health);
        queryUpdateApi(API, header, body, new UpdateResponseListener(listener), listener);
    }

    /**
     * <p>
     * Send the information of exercise image at server.
     * </p>
     *
     * @param exerciseImageInfo
     *            image information to update at the server.
     * @param listener
     *            updateUserExerciseImageInfo() listener of .
     * @see ImageInfo
     * @see UpdateListener
     */
    public void updateUserExerciseImageInfo(ImageInfo exerciseImageInfo, UpdateListener listener) {
        // A null listener makes the call a silent no-op, since there is nowhere to report a
        // result.
        if (listener == null) {
            return;
        }
        if (mContext == null) {
            listener.onResponse(601, null);
            return;
        }
        // A null ImageInfo is reported as 607, the same code as an invalid field.
        if (exerciseImageInfo == null) {
            listener.onResponse(607, null);
            return;
        }

        final String API = "/platform/common/setUserExerciseImageInfo";
        final String type = "E";
        final String health = "exercise";

        updateUserImageInfo(API, type, health, exerciseImageInfo, listener);
    }

    /**
     * <p>
     * Send the information of food image at server.
     * </p>
     *
     * @param foodImageInfo
     *            image information to update at the server.
     * @param listener
     *            updateUserFoodImageInfo() listener of .
     * @see ImageInfo
     * @see UpdateListener
     */
    public void updateUserFoodImageInfo(ImageInfo foodImageInfo, UpdateListener listener) {
        if (listener == null) {
            return;
        }
        if (mContext == null) {
            listener.onResponse(601, null);
            return;
        }
        if (foodImageInfo == null) {
            listener.onResponse(607, null);
            return;
        }

        final String API = "/platform/common/setUserFoodImageInfo";
        final String type = "F";
        final String health = "food";

        updateUserImageInfo(API, type, health, foodImageInfo, listener);
    }

    /**
     * Checks run in a fixed order and stop at the first failure. The request type, createTime,
     * path and a regular existing file each give 607, the extension gives 608 and the size gives
     * 609. No request is made unless all of them pass.
     */
    private void uploadUserImage(String API, String type, String health, String requestType,
            GregorianCalendar createTime, String completeFilePath, UploadListener listener) {
        if (isRequestTypeInValid(requestType)) {
            listener.onResponse(607, null);
            return;
        }

        if (createTime == null) {
            listener.onResponse(607, null);
            return;
        }

        if (completeFilePath == null) {
            listener.onResponse(607, null);
            return;
        }

        File file = new File(completeFilePath);
        // A directory or a missing path fails here, so file.length() below is always the size of
        // an existing regular file.
        if (!(file.exists() && file.isFile())) {
            listener.onResponse(607, null);
            return;
        }

        String sExt = file.getName();

        // The extension is taken only when the dot is neither the first nor the last character.
        // "Meal.JPG" gives "jpg", while "photo", ".jpg" and "photo." keep the whole file name, and
        // that whole name is what isImageFormatInvalid checks.
        int nExt = sExt.lastIndexOf('.');
        if (nExt > 0 && nExt < sExt.length() - 1) {
            sExt = sExt.substring(nExt + 1).toLowerCase(Locale.ENGLISH);
        }

        if (isImageFormatInvalid(sExt)) {
            // 608 is separate from 607, so callers can tell an unsupported format from a missing
            // or bad argument.
            listener.onResponse(608, null);
            return;
        }

        // images of 3 MB or more are rejected
        if (file.length() >= 3145728L) {
            listener.onResponse(609, null);
            return;
        }

        HashMap<String, String> header = makeQueryHeader();

        notificationOfShealth(mContext, health);

        // The upload carries its metadata as "name=value" strings alongside the file. The time
        // uses the same yyyyMMddHHmmssSSS pattern as the JSON bodies: 4 digits of year, 2 each of
        // month, day, hour, minute and second, then 3 of milliseconds, 17 digits in all.
        String[] arParam = {
                "requestType=" + requestType,
                "dataType=" + type,
                "deviceCreateTime="
                        + Util.convertGregorianCalendarToString(createTime, "yyyyMMddHHmmssSSS") };

        queryUploadApi(API, header, completeFilePath, arParam, "userImage",
                new UploadResponseListener(listener), listener);
    }

    /**
     * <p>
     * Files upload of exercise image at server.
     * </p>
     *
     * @param requestType
     *            request type of the delivery.
     * @param createTime
     *            time stamp of creation of data.
     * @param completeFilePath
     *            file paths that you want to set images.
     * @param listener
     *            uploadUserExerciseImage() listener of . If the result is not successful when you
     *            see the error message through the listener.
     * @see UploadListener
     */
    public void uploadUserExerciseImage(String requestType, GregorianCalendar createTime,
            String completeFilePath, UploadListener listener) {
        // Argument and file checks happen in uploadUserImage. Only the listener and context are
        // checked here.
        if (listener == null) {
            return;
        }
        if (mContext == null) {
            listener.onResponse(601, null);
            return;
        }

        final String API = "/platform/common/setUserExerciseImage";
        final String type = "E";
        final String health = "exercise";

        uploadUserImage(API, type, health, requestType, createTime, completeFilePath, listener);
    }

    /**
     * <p>
     * Files upload of food image at server.
     * </p>
     *
     * @param requestType
     *            request type of the delivery.
     * @param createTime
     *            time stamp of creation of data.
     * @param completeFilePath
     *            file paths that you want to set images.
     * @param listener
     *            uploadUserFoodImage() listener of . If the result is not successful when you see
     *            the error message through the listener.
     * @see UploadListener
     */
    public void uploadUserFoodImage(String requestType, GregorianCalendar createTime,
            String completeFilePath, UploadListener listener) {
        if (listener == null) {
            return;
        }
        if (mContext == null) {
            listener.onResponse(601, null);
            return;
        }

        final String API = "/platform/common/setUserFoodImage";
        final String type = "F";
        final String health = "food";

        uploadUserImage(API, type, health, requestType, createTime, completeFilePath, listener);
    }

    /**
     * Unlike the update and upload paths, this does not validate appId or createTime. Both go into
     * the body as given.
     */
    private void deleteUserImage(String API, String type, String health, String appId,
            GregorianCalendar createTime, DeleteListener listener) {

        HashMap<String, String> header = makeQueryHeader();

        ArrayList<JsonData> body = new ArrayList<JsonData>();
        body.add(new JsonData(0, "appId", appId, null));
        body.add(new JsonData(0, "dataType", type, null));
        body.add(new JsonData(0, "deviceCreateTime",
                Util.convertGregorianCalendarToString(createTime, "yyyyMMddHHmmssSSS"), null));

        notificationOfShealth(mContext, health);
        queryDeleteApi(API, header, body, new DeleteResponseListener(listener), listener);
    }

    /**
     * Delete the exercise image information of the server.
     *
     * @param appId
     *            ID of the app.
     * @param createTime
     *            creation time of the image.
     * @param listener
     *            deleteUserExerciseImage() listener of .
     * @see DeleteListener
     */
    public void deleteUserExerciseImage(String appId, GregorianCalendar createTime,
            DeleteListener listener) {
        // appId and createTime reach the server without any check.
        if (listener == null) {
            return;
        }
        if (mContext == null) {
            listener.onResponse(601, null);
            return;
        }

        final String API = "/platform/common/deleteUserExerciseImage";
        final String type = "E";
        final String health = "exercise";

        deleteUserImage(API, type, health, appId, createTime, listener);
    }

    /**
     * Delete the food image information of the server.
     *
     * @param appId
     *            ID of the app.
     * @param createTime
     *            creation time of the image.
     * @param listener
     *            deleteUserFoodImage() listener of .
     * @see DeleteListener
     */
    public void deleteUserFoodImage(String appId, GregorianCalendar createTime,
            DeleteListener listener) {
        if (listener == null) {
            return;
        }
        if (mContext == null) {
            listener.onResponse(601, null);
            return;
        }

        final String API = "/platform/common/deleteUserFoodImage";
        final String type = "F";
        final String health = "food";

        deleteUserImage(API, type, health, appId, createTime, listener);
    }

    /**
     * <p>
     * Request the user's syncYN value from the server.
     * </p>
     *
     * @param listener
     *            requestSyncYN() listener of .
     * @see SyncYNRequestListener
     */
    public void requestSyncYN(SyncYNRequestListener listener) {
        if (listener == null) {
            return;
        }
        if (mContext == null) {
            listener.onResponse(601, null, null);
            return;
        }

        IOnResponseListener responselistener = new IOnResponseListener() {

            @Override
            public void onExceptionReceived(long requestId, int privateId, NetException ex,
                    Object tag, Object ReRequest) {
                String subEvent = ShealthServiceManager.this.exceptionReceived(ex, tag, ReRequest);
                listener.onResponse(Util.isNull(ex) ? 600
                        : ex.getHttpResCode(), subEvent, null);
            }

            @Override
            public void onRequestCancelled(long requestId, int privateId, Object tag,
                    Object ReRequest) {
                listener
                        .onResponse(605, null, null);
            }

            @Override
            public void onResponseReceived(long requestId, int privateid, Object receivedData,
                    Object tag) {
                // A null reply or an empty JSON object counts as success with a null syncYN, so
                // code 1 does not guarantee a value.
                if (receivedData == null || "{}".equals(receivedData)) {
                    listener.onResponse(1, null, null);
                    return;
                }

                try {
                    // A reply that is not a String fails this cast. The ClassCastException falls
                    // to the generic catch and is reported as 600.
                    String receivedDataStr = (String) receivedData;
                    Log.info("ShealthServiceManager", receivedDataStr);

                    JSONObject jsonObj = new JSONObject(receivedDataStr);

                    // A missing "syncYN" key throws JSONException and is reported as 603, the same
                    // code as text that cannot be parsed.
                    String syncYN = jsonObj.getString("syncYN");

                    listener.onResponse(1, null, syncYN);
                } catch (JSONException e) {
                    Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                    listener.onResponse(603, null,
                            null);
                } catch (NumberFormatException e) {
                    Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                    listener.onResponse(606,
                            null, null);
                } catch (Exception e) {
                    Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                    listener.onResponse(600, null,
                            null);
                }
            }
        };

        HashMap<String, String> header = makeQueryHeader();
        // The request calls pass a null body, while the update calls always build a list.
        ArrayList<JsonData> body = null;

        notificationOfShealth(mContext, "profile");

        int result = queryRequestApi("/platform/profile/getSyncYN", header, body, responselistener);

        // A result of 1, 2 or 3 means the caller is answered here with 603, 602 or 607. Any other
        // result leaves the answer to responselistener.
        if (result == 1) {
            listener.onResponse(603, null, null);
        } else if (result == 2) {
            listener.onResponse(602, null, null);
        } else if (result == 3) {
            listener.onResponse(607, null, null);
        }
    }

    /**
     * <p>
     * Send the user's syncYN value to the server.
     * </p>
     *
     * @param syncYN
     *            value sent as "Y" or "N".
     * @param listener
     *            updateSyncYN() listener of
     * @see UpdateListener
     */
    public void updateSyncYN(boolean syncYN, UpdateListener listener) {
        if (listener == null) {
            return;
        }
        if (mContext == null) {
            listener.onResponse(601, null);
            return;
        }

        HashMap<String, String> header = makeQueryHeader();

        ArrayList<JsonData> body = new ArrayList<JsonData>();
        // The flag is sent as the text "Y" or "N".
        body.add(new JsonData(0, "syncYN", syncYN ? "Y" : "N", null));

        notificationOfShealth(mContext, "profile");
        queryUpdateApi("/platform/profile/setSyncYN", header, body, new UpdateResponseListener(
                listener), listener);
    }

    /**
     * <p>
     * Request the user's privacy policy agreement from the server.
     * </p>
     *
     * @param listener
     *            requestUserPrivacyPolicy() listener of .
     * @see UserPrivacyPolicyRequestListener
     */
    public void requestUserPrivacyPolicy(UserPrivacyPolicyRequestListener listener) {
        if (listener == null) {
            return;
        }
        if (mContext == null) {
            listener.onResponse(601, null, null);
            return;
        }

        IOnResponseListener responselistener = new IOnResponseListener() {

            @Override
            public void onExceptionReceived(long requestId, int privateId, NetException ex,
                    Object tag, Object ReRequest) {
                String subEvent = ShealthServiceManager.this.exceptionReceived(ex, tag, ReRequest);
                listener.onResponse(Util.isNull(ex) ? 600
                        : ex.getHttpResCode(), subEvent, null);
            }

            @Override
            public void onRequestCancelled(long requestId, int privateId, Object tag,
                    Object ReRequest) {
                listener
                        .onResponse(605, null, null);
            }

            @Override
            public void onResponseReceived(long requestId, int privateid, Object receivedData,
                    Object tag) {
                // An empty reply is success with a null privacyPolicyAgreement.
                if (receivedData == null || "{}".equals(receivedData)) {
                    listener.onResponse(1, null, null);
                    return;
                }

                try {
                    String receivedDataStr = (String) receivedData;
                    Log.info("ShealthServiceManager", receivedDataStr);

                    JSONObject jsonObj = new JSONObject(receivedDataStr);

                    String privacyPolicyAgreement = jsonObj.getString("privacyPolicyAgreement");

                    listener.onResponse(1, null,
                            privacyPolicyAgreement);
                } catch (JSONException e) {
                    Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                    listener.onResponse(603, null,
                            null);
                } catch (NumberFormatException e) {
                    Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                    listener.onResponse(606,
                            null, null);
                } catch (Exception e) {
                    Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                    listener.onResponse(600, null,
                            null);
                }
            }
        };
        HashMap<String, String> header = makeQueryHeader();
        ArrayList<JsonData> body = null;

        notificationOfShealth(mContext, "profile");

        // This call names MethodType.GET. requestSyncYN uses the overload without a method type.
        int result = queryRequestApi("/platform/profile/getUserPrivacyPolicy", header, body,
                MethodType.GET, responselistener);

        if (result == 1) {
            listener.onResponse(603, null, null);
        } else if (result == 2) {
            listener.onResponse(602, null, null);
        } else if (result == 3) {
            listener.onResponse(607, null, null);
        }
    }

    /**
     * <p>
     * Permit the user's personal information privacy policy.
     * </p>
     *
     * @param listener
     *            updateUserPrivacyPolicy() listener of .
     * @see UpdateListener
     */
    public void updateUserPrivacyPolicy(UpdateListener listener) {
        if (listener == null) {
            return;
        }
        if (mContext == null) {
            listener.onResponse(601, null);
            return;
        }

        HashMap<String, String> header = makeQueryHeader();

        // The body is an empty list, not null, so the request carries no fields.
        ArrayList<JsonData> body = new ArrayList<JsonData>();

        notificationOfShealth(mContext, "profile");
        queryUpdateApi("/platform/profile/setUserPrivacyPolicy", header, body,
                new UpdateResponseListener(listener), listener);
    }

    /**
     * <p>
     * Request the user's application list from the server.
     * </p>
     *
     * @param listener
     *            requestUserApplicationList() listener of .
     * @see UserApplicationListRequestListener
     */
    public void requestUserApplicationList(UserApplicationListRequestListener listener) {

        if (listener == null) {
            return;
        }
        if (mContext == null) {
            listener.onResponse(601, null, null);
            return;
        }

        IOnResponseListener responselistener = new IOnResponseListener() {

            @Override
            public void onExceptionReceived(long requestId, int privateId, NetException ex,
                    Object tag, Object ReRequest) {
                String subEvent = ShealthServiceManager.this.exceptionReceived(ex, tag, ReRequest);
                listener.onResponse(Util.isNull(ex) ? 600
                        : ex.getHttpResCode(), subEvent, null);
            }

            @Override
            public void onRequestCancelled(long requestId, int privateId, Object tag,
                    Object ReRequest) {
                listener
                        .onResponse(605, null, null);
            }

            @Override
            public void onResponseReceived(long requestId, int privateid, Object receivedData,
                    Object tag) {
                // As in the other request calls, an empty reply is success with a null list.
                if (receivedData == null || "{}".equals(receivedData)) {
                    listener.onResponse(1, null, null);
                    return;
                }

                try {
                    String receivedDataStr = (String) receivedData;
                    Log.info("ShealthServiceManager", receivedDataStr);

                    JSONObject jsonObj = new JSONObject(receivedDataStr);
                    ArrayList<String> responseInfoList = new ArrayList<String>();
                    // A missing "userApplicationList" key, or a value that is not an array, throws
                    // JSONException and gives 603.
                    JSONArray jsonArray = jsonObj.getJSONArray("userApplicationList");
                    int jsonArrayLength = jsonArray.length();
                    for (int i = 0; i < jsonArrayLength; i++) {
                        String item = jsonArray.getString(i);
                        responseInfoList.add(item);
                    }
                    // The cached list is replaced only after every element is read, so a parse
                    // failure keeps the previous list. The listener gets the same instance the
                    // field holds, so changes the caller makes to it show up in the cache.
                    ShealthServiceManager.this.arrayUserApplicationList = responseInfoList;
                    listener.onResponse(1, null,
                            ShealthServiceManager.this.arrayUserApplicationList);
                } catch (JSONException e) {
                    Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                    listener.onResponse(603, null,
                            null);
                } catch (NumberFormatException e) {
                    Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                    listener.onResponse(606,
                            null, null);
                } catch (Exception e) {
                    Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                    listener.onResponse(600, null,
                            null);
                }
            }
        };
        HashMap<String, String> header = makeQueryHeader();
        ArrayList<JsonData> body = null;

        notificationOfShealth(mContext, "profile");

        int result = queryRequestApi("/platform/profile/getUserApplicationList", header, body,
                MethodType.GET, responselistener);

        if (result == 1) {
            listener.onResponse(603, null, null);
        } else if (result == 2) {
            listener.onResponse(602, null, null);
        } else if (result == 3) {
            listener.onResponse(607, null, null);
        }
    }

}
