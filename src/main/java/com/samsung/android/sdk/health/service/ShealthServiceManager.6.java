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
 * Holds the context, app id and access token the requests use, and caches the last successful
 * parse of each response so a later response replaces it.
 */
public class ShealthServiceManager {
    private ArrayList<ExerciseSummaryInfo> arrayExerciseSummaryInfo;
    private String mAccessToken;
    private String mAppId;
    private ApplicationPermissionSummaryInfo mApplicationPermissionSummaryInfo;
    private Context mContext;

    // common response 정보
    public static class ApplicationPermissionInfo implements Cloneable {
        protected String type;
        protected String readPermission;
        protected String writePermission;

        /**
         * Resets all three fields to null so the instance reads as an entry with no type and no
         * permissions.
         */
        protected void clear() {
            this.type = null;
            this.readPermission = null;
            this.writePermission = null;
        }

        @Override
        protected Object clone() {
            // Shallow copy. The String fields are shared, which is harmless because String is
            // immutable.
            Object clone = null;
            try {
                clone = super.clone();
            } catch ( CloneNotSupportedException e ) {
                // The class implements Cloneable, so this branch is not expected to run. If it
                // does, the method returns null rather than throwing.
                Log.error( "ShealthServiceManager", "[" + this.getClass().getSimpleName() + "] CloneNotSupportedException" );
            }
            return clone;
        }

        public String getType() {
            return type;
        }

        private void setType( String type ) {
            this.type = type;
        }

        public String getReadPermission() {
            return readPermission;
        }

        private void setReadPermission( String readPermission ) {
            this.readPermission = readPermission;
        }

        public String getWritePermission() {
            return writePermission;
        }

        private void setWritePermission( String writePermission ) {
            this.writePermission = writePermission;
        }

    }

    /**
     * Interface used to receive a application permission response result<br>
     * after {@link ShealthServiceManager#requestApplicationPermission} is called
     */
    public static interface ApplicationPermissionRequestListener {
        /**
         * callback invoked when a application permission response result is received<br>
         * 
         * @param responseCode - response code
         * @param errMsg - server error message, if not exists, {@code null}
         * @param applicationPermissioninfo - {@link ApplicationPermissionSummaryInfo}, if not exists, {@code null}
         */
        public void onResponse( int responseCode, String errMsg,
                ApplicationPermissionSummaryInfo applicationPermissioninfo );
    }

    /**
     * Interface used to receive a exercise summary info response result<br>
     * after {@link ShealthServiceManager#requestExerciseSummaryInfo} is called
     */
    public static interface ExerciseSummaryInfoRequestListener {
        /**
         * callback invoked when a exercise summary info response result is received<br>
         * 
         * @param responseCode - response code
         * @param errMsg - server error message, if not exists, {@code null}
         * @param arrayExerciseSummaryInfo - array of {@link ExerciseSummaryInfo}, if not exists, {@code null}
         */
        public void onResponse( int responseCode, String errMsg, ArrayList<ExerciseSummaryInfo> arrayExerciseSummaryInfo );
    }

    /**
     * request a application permission<br>
     * {@link ApplicationPermissionRequestListener} Listener must be implemented<br>
     * 
     * @param listener - {@link ApplicationPermissionRequestListener} to respond the result for application permission
     */
    public void requestApplicationPermission( final ApplicationPermissionRequestListener listener ) {
        // A null listener makes the call a no-op: nothing is validated and no request is sent.
        if ( listener != null ) {
            if ( this.mContext == null ) {
                // Without a context no request is sent and the caller gets 601 at once, on the
                // calling thread.
                listener.onResponse( 601, null, null );
            } else {
                IOnResponseListener responselistener = new IOnResponseListener() {
                    @Override
                    public void onExceptionReceived( long reqId, int sdkprivateid, NetException exception,
                            Object userParam, Object privateParam ) {
                        String errMsg = exceptionReceived( exception, userParam, privateParam );
                        // A null exception is reported as the generic 600. Otherwise the HTTP
                        // response code itself becomes the response code.
                        int statusCode = Util.isNull( exception ) ? 600 : exception
                                .getHttpResCode();
                        listener.onResponse( statusCode, errMsg, null );
                    }

                    @Override
                    public void onRequestCancelled( long reqId, int sdkprivateid, Object userParam, Object privateParam ) {
                        // Cancellation is reported as 605 with no payload.
                        listener.onResponse( 605, null, null );
                    }

                    @Override
                    public void onResponseReceived( long reqId, int sdkprivateid, Object receivedData, Object privateParam ) {
                        // A null body or the exact text "{}" counts as success (1) with no info.
                        // Any other empty form, such as "{ }", is parsed and fails on the missing
                        // keys with 603.
                        if ( receivedData == null || "{}".equals( receivedData ) ) {
                            listener.onResponse( 1, null, null );
                        } else {
                            try {
                                // A body that is not a String throws ClassCastException, which the
                                // last catch reports as 600.
                                String result = (String) receivedData;

                                Log.info( "ShealthServiceManager", result );
                                JSONObject jsonObj = new JSONObject( result );
                                // itemCount and isAccessingPRD are required. A missing key throws
                                // JSONException and the caller gets 603. getString also accepts a
                                // JSON number and returns its text.
                                String itemCount = jsonObj.getString( "itemCount" );
                                String isAccessingPRD = jsonObj.getString( "isAccessingPRD" );
                                JSONArray jsonArray = jsonObj.getJSONArray( "permissionList" );
                                int jsonArrayLength = jsonArray.length();
                                JSONObject jsonObject;
                                // permissionList
                                String type = null;
                                String readPermission = null;
                                String writePermission = null;
                                ArrayList<ApplicationPermissionInfo> arrayApplicationPermissionInfo = null;
                                // An empty permissionList leaves the list null, not empty, so
                                // callers see null from getPermissionList.
                                if ( jsonArrayLength > 0 ) {
                                    arrayApplicationPermissionInfo = new ArrayList<ApplicationPermissionInfo>();
                                    for ( int i = 0; i < jsonArrayLength; i++ ) {
                                        ApplicationPermissionInfo responseInfo = new ApplicationPermissionInfo();
                                        jsonObject = jsonArray.getJSONObject( i );
                                        // 필수 항목
                                        type = jsonObject.getString( "type" );
                                        // 선택 항목
                                        if ( jsonObject.isNull( "readPermission" ) ) {
                                            readPermission = null;
                                        } else {
                                            readPermission = jsonObject.getString( "readPermission" );
                                        }
                                        if ( jsonObject.isNull( "writePermission" ) ) {
                                            writePermission = null;
                                        } else {
                                            writePermission = jsonObject.getString( "writePermission" );
                                        }

                                        System.out.println( type );
                                        responseInfo.setType( type );

                                        responseInfo.setReadPermission( readPermission );
                                        responseInfo.setWritePermission( writePermission );
                                        arrayApplicationPermissionInfo.add( responseInfo );
                                    }
                                }

                                ApplicationPermissionSummaryInfo responseInfo = new ApplicationPermissionSummaryInfo();
                                // 필수 항목
                                responseInfo.setItemCount( Integer.parseInt( itemCount ) );
                                responseInfo.setIsAccessingPRD( isAccessingPRD );

                                // permission list
                                responseInfo.setPermissionList( arrayApplicationPermissionInfo );
                                // The cache is updated before the callback, so the listener and
                                // the field see the same object.
                                mApplicationPermissionSummaryInfo = responseInfo;

                                listener.onResponse( 1, null, mApplicationPermissionSummaryInfo );

                            } catch ( JSONException e ) {
                                Log.error( "ShealthServiceManager", "" + Util.convertErrString( e ) );
                                listener.onResponse( 603, null, null );
                            } catch ( NumberFormatException e ) {
                                Log.error( "ShealthServiceManager", "" + Util.convertErrString( e ) );
                                listener.onResponse( 606, null, null );
                            } catch ( Exception e ) {
                                Log.error( "ShealthServiceManager", "" + Util.convertErrString( e ) );
                                listener.onResponse( 600, null, null );
                            }
                        }
                    }
                };
                HashMap<String, String> header = makeQueryHeader();
                ArrayList<JsonData> body = new ArrayList<JsonData>();
                body.add( new JsonData( 0, "appId", mAppId, null ) );
                body.add( new JsonData( 0, "access_token", mAccessToken, null ) );
                // The notification is sent before the request, regardless of whether dispatch
                // succeeds.
                notificationOfShealth( mContext, "profile" );

                // The result codes map as 1 to 603, 2 to 602 and 3 to 607. Any other value
                // triggers no callback here, and the outcome can then arrive only through
                // responselistener.
                int result = queryRequestApi( "/platform/common/getAppPermission", header, body,
                        responselistener );
                if ( result == 1 ) {
                    listener.onResponse( 603, null, null );
                } else if ( result == 2 ) {
                    listener.onResponse( 602, null, null );
                } else if ( result == 3 ) {
                    listener.onResponse( 607, null, null );
                }
            }
        }
    }

    /**
     * request a exercise summary information<br>
     * {@link ExerciseSummaryInfoRequestListener} Listener must be implemented<br>
     * 
     * @param sortType - sort type of the result list, 2 for descending order
     * @param startDate - search start time of ActivityList
     * @param endDate - search end time of ActivityList
     * @param listener - {@link ExerciseSummaryInfoRequestListener} to respond the result for exercise summary information
     */
    public void requestExerciseSummaryInfo( final int sortType, final GregorianCalendar startDate,
            final GregorianCalendar endDate, final ExerciseSummaryInfoRequestListener listener ) {
        // A null listener makes the call a no-op. The context check runs before sortType
        // validation, so a missing context wins with 601 even when sortType is also invalid.
        if ( listener != null ) {
            if ( this.mContext == null ) {
                listener.onResponse( 601, null, null );
            } else if ( isSortTypeInValid( sortType ) ) {
                listener.onResponse( 607, null, null );
            } else {
                IOnResponseListener responselistener = new IOnResponseListener() {
                    @Override
                    public void onExceptionReceived( long reqId, int sdkprivateid, NetException exception,
                            Object userParam, Object privateParam ) {
                        String errMsg = exceptionReceived( exception, userParam, privateParam );
                        int statusCode = Util.isNull( exception ) ? 600 : exception
                                .getHttpResCode();
                        listener.onResponse( statusCode, errMsg, null );
                    }

                    @Override
                    public void onRequestCancelled( long reqId, int sdkprivateid, Object userParam, Object privateParam ) {
                        listener.onResponse( 605, null, null );
                    }

                    @Override
                    public void onResponseReceived( long reqId, int sdkprivateid, Object receivedData, Object privateParam ) {
                        // Same rule as for permissions: null or exactly "{}" yields success (1)
                        // with a null list.
                        if ( receivedData == null || "{}".equals( receivedData ) ) {
                            listener.onResponse( 1, null, null );
                        } else {
                            try {
                                String result = (String) receivedData;

                                Log.info( "ShealthServiceManager", result );
                                JSONObject jsonObj = new JSONObject( result );
                                // activityList is required. If it is absent, the whole response
                                // fails with 603 even when other keys are present.
                                JSONArray jsonArray = jsonObj.getJSONArray( "activityList" );
                                int jsonArrayLength = jsonArray.length();
                                JSONObject jsonObject;
                                // activityList
                                String inputType = null;
                                String exerciseId = null;
                                String exerciseName = null;
                                String exerciseTypeCode = null;
                                String startTime;
                                String endTime;
                                String duration;
                                String calorie = null;
                                String cadence = null;
                                String distance = null;
                                String comment = null;
                                String createTime;
                                String updateTime;
                                String timeZone;
                                String level = null;
                                String heartRate = null;
                                String daylightSaving = null;
                                String appId;
                                // This local shadows the field of the same name. The field is
                                // written only at the end of a fully successful parse.
                                ArrayList<ExerciseSummaryInfo> arrayExerciseSummaryInfo = null;
                                // An empty activityList leaves the list null, and null is also
                                // what the cache and the listener receive.
                                if ( jsonArrayLength > 0 ) {
                                    arrayExerciseSummaryInfo = new ArrayList<ExerciseSummaryInfo>();
                                    for ( int i = 0; i < jsonArrayLength; i++ ) {
                                        ExerciseSummaryInfo responseInfo = new ExerciseSummaryInfo();
                                        jsonObject = jsonArray.getJSONObject( i );

                                        // 필수 항목
                                        inputType = jsonObject.getString( "inputType" );
                                        exerciseId = jsonObject.getString( "exerciseId" );
                                        exerciseName = jsonObject.getString( "exerciseName" );
                                        exerciseTypeCode = jsonObject.getString( "exerciseTypeCode" );
                                        startTime = jsonObject.getString( "startTime" );
                                        endTime = jsonObject.getString( "endTime" );
                                        duration = jsonObject.getString( "duration" );
                                        // 선택 항목
                                        if ( jsonObject.isNull( "calorie" ) ) {
                                            calorie = null;
                                        } else {
                                            calorie = jsonObject.getString( "calorie" );
                                        }
                                        if ( jsonObject.isNull( "cadence" ) ) {
                                            cadence = null;
                                        } else {
                                            cadence = jsonObject.getString( "cadence" );
                                        }
                                        if ( jsonObject.isNull( "distance" ) ) {
                                            distance = null;
                                        } else {
                                            distance = jsonObject.getString( "distance" );
                                        }
                                        if ( jsonObject.isNull( "comment" ) ) {
                                            comment = null;
                                        } else {
                                            comment = jsonObject.getString( "comment" );
                                        }
                                        // 필수 항목(정렬기준)
                                        createTime = jsonObject.getString( "deviceCreateTime" );
                                        updateTime = jsonObject.getString( "deviceModifyTime" );
                                        timeZone = jsonObject.getString( "deviceTimeZone" );

                                        // 선택 항목(private 정보)
                                        if ( jsonObject.isNull( "level" ) ) {
                                            level = null;
                                        } else {
                                            level = jsonObject.getString( "level" );
                                        }
                                        if ( jsonObject.isNull( "heartRate" ) ) {
                                            heartRate = null;
                                        } else {
                                            heartRate = jsonObject.getString( "heartRate" );
                                        }

                                        if ( jsonObject.isNull( "deviceDaylightSaving" ) ) {
                                            daylightSaving = null;
                                        } else {
                                            daylightSaving = jsonObject.getString( "deviceDaylightSaving" );
                                        }

                                        // 필수 항목
                                        appId = jsonObject.getString( "appId" );
                                        
                                        responseInfo.setInputSourceType( inputType );
                                        // exerciseId, duration and the optional numbers are parsed
                                        // after all keys are read. Bad number text such as "12a"
                                        // ends the whole response as 606.
                                        responseInfo.setExerciseId( Long.valueOf( exerciseId ) );
                                        responseInfo.setExerciseName( exerciseName );
                                        responseInfo.setExerciseType( exerciseTypeCode );
                                        // A date string that fails conversion is reported through
                                        // the ParseException handler as 604.
                                        responseInfo.setStartTime( Util.convertStringDateToGregorianCalendar( startTime ) );
                                        responseInfo.setEndTime( Util.convertStringDateToGregorianCalendar( endTime ) );
                                        responseInfo.setDuration( Integer.valueOf( duration ) );
                                        // Optional numeric fields are set only when present, so an
                                        // absent value leaves whatever default ExerciseSummaryInfo
                                        // holds rather than 0.
                                        if ( calorie != null ) {
                                            responseInfo.setTotalCalorie( Float.valueOf( calorie ) );
                                        }
                                        if ( cadence != null ) {
                                            responseInfo.setCadence( Float.valueOf( cadence ) );
                                        }
                                        if ( distance != null ) {
                                            responseInfo.setDistanceMeter( Float.valueOf( distance ) );
                                        }
                                        if ( comment != null ) {
                                            responseInfo.setComment( comment );
                                        }
                                        responseInfo.setCreateTime( Util.convertStringDateToGregorianCalendar( createTime ) );
                                        responseInfo.setUpdateTime( Util.convertStringDateToGregorianCalendar( updateTime ) );
                                        responseInfo.setTimeZone( Util.convertTimeZoneToLocal( timeZone ) );
                                        
                                        if ( level != null ) {
                                            responseInfo.setLevel( Integer.valueOf( level ) );
                                        }
                                        if ( heartRate != null ) {
                                            // heartRate and daylightSaving are assigned to the
                                            // fields directly rather than through setters.
                                            responseInfo.heartRate = Float.valueOf( heartRate );
                                        }
                                        if ( daylightSaving != null ) {
                                            responseInfo.daylightSaving = daylightSaving;
                                        }
                                        responseInfo.setAppId( appId );
                                        // add to response
                                        arrayExerciseSummaryInfo.add( responseInfo );
                                    }

                                    // comparator를 통해서 정렬이 유효한 datetype으로 정렬
                                    Comparator<ExerciseSummaryInfo> comparator = new Comparator<ExerciseSummaryInfo>() {
                                        // The collator uses the default locale and is created once
                                        // per comparator, not once per comparison.
                                        private final Collator collator = Collator.getInstance();

                                        @Override
                                        public int compare( ExerciseSummaryInfo obj1, ExerciseSummaryInfo obj2 ) {
                                            // Entries with equal create times compare as 0.
                                            // Collections.sort is stable, so such entries keep
                                            // their server order.
                                            return collator.compare( Util.convertGregorianCalendarToString(
                                                    obj1.getCreateTime(), "yyyyMMddHHmmssSSS" ),
                                                    Util.convertGregorianCalendarToString( obj2.getCreateTime(),
                                                            "yyyyMMddHHmmssSSS" ) );
                                        }
                                    };

                                    // The list is always sorted ascending first. Only sortType 2
                                    // reverses it, and every other accepted value stays ascending.
                                    Collections.sort( arrayExerciseSummaryInfo, comparator );
                                    // reverse for descending order
                                    if ( sortType == 2 )
                                        Collections.reverse( arrayExerciseSummaryInfo );

                                }
                                // The cache is written only on success. A successful empty
                                // response stores null, replacing any earlier list.
                                ShealthServiceManager.this.arrayExerciseSummaryInfo = arrayExerciseSummaryInfo;

                                // The listener gets the cached list itself, so changes the caller
                                // makes to it are visible through the field.
                                listener.onResponse( 1, null, ShealthServiceManager.this.arrayExerciseSummaryInfo );
                            } catch ( JSONException e ) {
                                Log.error( "ShealthServiceManager", "" + Util.convertErrString( e ) );
                                listener.onResponse( 603, null, null );
                            } catch ( ParseException e ) {
                                Log.error( "ShealthServiceManager", "" + Util.convertErrString( e ) );
                                listener.onResponse( 604, null, null );
                            } catch ( NumberFormatException e ) {
                                Log.error( "ShealthServiceManager", "" + Util.convertErrString( e ) );
                                listener.onResponse( 606, null, null );
                            } catch ( Exception e ) {
                                Log.error( "ShealthServiceManager", "" + Util.convertErrString( e ) );
                                listener.onResponse( 600, null, null );
                            }
                        }
                    }
                };
                HashMap<String, String> header = makeQueryHeader();
                ArrayList<JsonData> body = new ArrayList<JsonData>();
                // The date range goes in the request body. Unlike the permission request, appId
                // and access_token are not added to this body.
                body.add( new JsonData( 0, "startDate", Util.convertGregorianCalendarToString( startDate ), null ) );
                body.add( new JsonData( 0, "endDate", Util.convertGregorianCalendarToString( endDate ), null ) );
                notificationOfShealth( mContext, "exercise" );

                // Same result-code mapping as the permission request: 1 to 603, 2 to 602 and 3 to
                // 607, and no callback here for any other value.
                int result = queryRequestApi( "/platform/workout/getActivityInfo", header, body, responselistener );
                if ( result == 1 ) {
                    listener.onResponse( 603, null, null );
                } else if ( result == 2 ) {
                    listener.onResponse( 602, null, null );
                } else if ( result == 3 ) {
                    listener.onResponse( 607, null, null );
                }
            }
        }
    }

    
    /**
     * Builds the photo entries for a workout, sorted by create time and reversed when sortType is
     * 2. If Util.isNull reports the array, it returns null. An array with no elements gives an
     * empty list, not null. JSONException, ParseException and NumberFormatException are not
     * handled here and reach the caller.
     */
    private ArrayList<ImageInfo> makeLocalWorkOutImageInfo( int sortType, JSONArray photoJSONArray ) throws JSONException,
            ParseException {
        ArrayList<ImageInfo> photoInfoList = null;
        if ( !Util.isNull( photoJSONArray ) ) {
            photoInfoList = new ArrayList<ImageInfo>();
            // photo,private, 필수 항목(정렬기준)
            String sCreateTime;
            String sModifyTime;
            String sTimeZone;
            // daylightSaving is reassigned in every iteration, so a null in one entry does not
            // inherit the previous entry's value.
            String daylightSaving = null;
            for ( int i = 0; i < photoJSONArray.length(); i++ ) {
                JSONObject jsonObject = photoJSONArray.getJSONObject( i );
                // 필수 항목
                String sExercisePhotoURL = jsonObject.getString( "exercisePhotoURL" );
                String sImageFileName = jsonObject.getString( "imageFileName" );
                String sLatitude;
                String sLongitude;
                String sPkId;
                String sDevicePhotoPKId;
                String sFilePath;
                String sAppId;

                // 선택 항목

                if ( jsonObject.isNull( "latitude" ) ) {
                    sLatitude = null;
                } else {
                    sLatitude = jsonObject.getString( "latitude" );
                }
                if ( jsonObject.isNull( "longitude" ) ) {
                    sLongitude = null;
                } else {
                    sLongitude = jsonObject.getString( "longitude" );
                }

                // deviceLogPKId, devicePhotoPKId, deviceFilePath and appId are all required here,
                // even though they sit below the optional fields.
                sPkId = jsonObject.getString( "deviceLogPKId" );
                sDevicePhotoPKId = jsonObject.getString( "devicePhotoPKId" );
                sFilePath = jsonObject.getString( "deviceFilePath" );
                sAppId = jsonObject.getString( "appId" );

                // 필수 항목(정렬기준)
                sCreateTime = jsonObject.getString( "deviceCreateTime" );
                sModifyTime = jsonObject.getString( "deviceModifyTime" );
                sTimeZone = jsonObject.getString( "deviceTimeZone" );

                // 선택 항목(private 정보)
                if ( jsonObject.isNull( "deviceDaylightSaving" ) ) {
                    daylightSaving = null;
                } else {
                    daylightSaving = jsonObject.getString( "deviceDaylightSaving" );
                }
                
                ImageInfo photoInfo = new ImageInfo();

                // Every photo built here gets type "E".
                photoInfo.setType( "E" );

                photoInfo.setURL( sExercisePhotoURL );

                photoInfo.setFilePath( sFilePath );

                photoInfo.setFileName( sImageFileName );

                // The foreign key comes from devicePhotoPKId, while the primary key (below) comes
                // from deviceLogPKId.
                photoInfo.setForeignKeyId( Long.valueOf( sDevicePhotoPKId ) );

                if ( sLatitude != null ) {
                    // Float holds about 7 significant digits, so a coordinate such as 127.1234567
                    // keeps only about four decimals.
                    photoInfo.setLatitude( Float.valueOf( sLatitude ) );
                }
                if ( sLongitude != null ) {
                    photoInfo.setLongitude( Float.valueOf( sLongitude ) );
                }
                photoInfo.setAppId( sAppId );
                // A non-numeric key throws NumberFormatException, which propagates out of this
                // method.
                photoInfo.setPrimaryKeyId( Long.valueOf( sPkId ) );
                photoInfo.setCreateTime( Util.convertStringDateToGregorianCalendar( sCreateTime ) );
                photoInfo.setUpdateTime( Util.convertStringDateToGregorianCalendar( sModifyTime ) );
                photoInfo.setTimeZone( Util.convertTimeZoneToLocal( sTimeZone ) );
                if ( daylightSaving != null ) {
                    photoInfo.daylightSaving = daylightSaving ;
                }

                // photo add to response
                photoInfoList.add( photoInfo );
            }
            // comparator를 통해서 정렬이 유효한 datetype으로 정렬
            Comparator<ImageInfo> comparatorPhoto = new Comparator<ImageInfo>() {
                private final Collator collator = Collator.getInstance();

                @Override
                public int compare( ImageInfo obj1, ImageInfo obj2 ) {
                    return collator.compare( Util.convertGregorianCalendarToString( obj1.getCreateTime(),
                            "yyyyMMddHHmmssSSS" ),
                            Util.convertGregorianCalendarToString( obj2.getCreateTime(),
                                    "yyyyMMddHHmmssSSS" ) );
                }
            };
            // reverse for descending order
            Collections.sort( photoInfoList, comparatorPhoto );
            if ( sortType == 2 ) {
                Collections.reverse( photoInfoList );
            }
        }
        return photoInfoList;
    }

    
    /**
     * Builds the accessory entries for a workout, with the same null and empty rules and the same
     * ordering as the photo list.
     */
    private ArrayList<DeviceInfo> makeLocalWorkOutDeviceInfo( int sortType, JSONArray deviceJSONArray ) throws JSONException,
            ParseException {
        ArrayList<DeviceInfo> deviceInfoList = null;
        if ( !Util.isNull( deviceJSONArray ) ) {
            deviceInfoList = new ArrayList<DeviceInfo>();
            // device,private, 필수 항목(정렬기준)
            String sCreateTime;
            String sModifyTime;
            String sTimeZone;
            // These are declared outside the loop, but each iteration assigns them before use, so
            // no value carries over between entries.
            String sDeviceDaylightSaving = null;
            String sPkId;
            for ( int i = 0; i < deviceJSONArray.length(); i++ ) {
                JSONObject jsonObject = deviceJSONArray.getJSONObject( i );
                // 필수 항목
                String sAccessaryId = jsonObject.getString( "accessaryId" );
                sPkId = jsonObject.getString( "deviceAccessaryPKId" );

                // 필수 항목(정렬기준)
                sCreateTime = jsonObject.getString( "deviceCreateTime" );
                sModifyTime = jsonObject.getString( "deviceModifyTime" );
                sTimeZone = jsonObject.getString( "deviceTimeZone" );

                // 선택 항목(private 정보)
                if ( jsonObject.isNull( "deviceDaylightSaving" ) ) {
                    sDeviceDaylightSaving = null;
                } else {
                    sDeviceDaylightSaving = jsonObject.getString( "deviceDaylightSaving" );
                }
                String hdid;
                // hdid is optional. It is set only when present, so an absent hdid leaves the
                // DeviceInfo default.
                if ( jsonObject.isNull( "hdid" ) ) {
                    hdid = null;
                } else {
                    hdid = jsonObject.getString( "hdid" );
                }
                DeviceInfo deviceInfo = new DeviceInfo();
                // deviceId is filled from accessaryId and assigned directly rather than through a
                // setter.
                deviceInfo.deviceId = sAccessaryId;
                deviceInfo.setPrimaryKeyId( Long.valueOf( sPkId ) );
                deviceInfo.setCreateTime( Util.convertStringDateToGregorianCalendar( sCreateTime ) );
                deviceInfo.setUpdateTime( Util.convertStringDateToGregorianCalendar( sModifyTime ) );
                deviceInfo.setTimeZone( Util.convertTimeZoneToLocal( sTimeZone ) );
                if ( sDeviceDaylightSaving != null ) {
                    deviceInfo.daylightSaving = sDeviceDaylightSaving ;
                }
                if ( hdid != null ) {
                    deviceInfo.hdid = hdid;
                }
                deviceInfoList.add( deviceInfo );
            }
            // comparator를 통해서 정렬이 유효한 datetype으로 정렬
            Comparator<DeviceInfo> comparatorDevice = new Comparator<DeviceInfo>() {
                private final Collator collator = Collator.getInstance();

                @Override
                public int compare( DeviceInfo obj1, DeviceInfo obj2 ) {
                    return collator.compare( Util.convertGregorianCalendarToString( obj1.getCreateTime(),
                            "yyyyMMddHHmmssSSS" ),
                            Util.convertGregorianCalendarToString( obj2.getCreateTime(),
                                    "yyyyMMddHHmmssSSS" ) );
                }
            };
            // Equal create times keep their input order because the sort is stable, and a later
            // reverse flips them along with everything else.
            Collections.sort( deviceInfoList, comparatorDevice );
            // reverse for descending order
            if ( sortType == 2 ) {
                Collections.reverse( deviceInfoList );
            }
        }
        return deviceInfoList;
    }

  
}
