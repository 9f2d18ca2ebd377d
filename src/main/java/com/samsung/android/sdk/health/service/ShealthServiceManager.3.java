package com.samsung.android.sdk.health.service;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import com.samsung.android.sdk.health.common.connectionmanager.IOnResponseListener;
import com.samsung.android.sdk.health.common.connectionmanager.MethodType;
import com.samsung.android.sdk.health.common.connectionmanager.NetException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

public class ShealthServiceManager
{
	/** Application context used for requests */
	private Context mContext;
	/** Object of interface Context, will be used for Login */
	private Context mLoginContext;
	/** Object of interface Activity, will be used for Login */
	private Activity mLoginActivity;
	/** Registered Application Identifier */
	private String mAppId;
	/** Registered Application Secret Key */
	private String mAppSecret;
	/** Application PackageName */ 
	private String mPackageName;
	/** Acquired Access Token */
	private String mAccessToken;
	/** Unique number given to device */
	private static String mDeviceId;
	/** Listener interface used when login */
	private LoginRequestListener mLoginListener;
	
	private int SAVersion;
	private String PREF_PARTNERID;
	
	/** Server Configuration data */
	protected static boolean isPRD = true;
	/** Server Configuration data */
	protected static HttpConnector.EndpointAddress endpointAddress = HttpConnector.EndpointAddress.STG2;
	
	/** For recognizing last access token */
	private static boolean isExpiredToken = false;
	/** For recognizing last access token */
	private static String mExpiredToken = "";
	/** Acquired Partner Account */ 
	private static String mPartnerId = "";
	private String mCC;
	private String mMCC;
	/** Connection to the Samsung Account service */
	private ServiceConnection _SAService;
	
	
	/**
     * Logs a failed response and extracts its error code<br>
     * <br>
     * @param netException : exception of the failed request
     * @param tag : API address of the request
     * @param reRequest : request data
     * @return "code" value of the exception message, or null
     */
	private String exceptionReceived(NetException netException, Object tag, Object reRequest)
	{
		String subEvent = null;
		
		Log.error("ShealthServiceManager", "------------ Response NetException --------------");
		if(netException != null)
		{
			Exception exception = netException.getException();
			Log.error("ShealthServiceManager", "HttpResCode : " + netException.getHttpResCode());
			Log.error("ShealthServiceManager", "errorCode : " + netException.getCode());
        	Log.error("ShealthServiceManager", "e : " + exception);
        	if(exception != null)
        	{
	        	try
	        	{
		        	JSONObject jobj = new JSONObject(exception.getMessage());
		        	subEvent = jobj.getString("code");
		        		
	        	}
	        	catch(JSONException je){}
	        	catch(Exception e){}
        	}
		}
		Log.error("ShealthServiceManager", "-------------------------------------------------");
		Log.error("ShealthServiceManager", "API Address : " + (String)tag);
		Log.error("ShealthServiceManager", "-------------------------------------------------");
		Log.error("ShealthServiceManager", ""+reRequest);
		Log.error("ShealthServiceManager", "-------------------------------------------------");
		
		return subEvent;
    }
	
	private ResponseInfo makeResponseInfo(String className, JSONObject jobj)
	{
		ResponseInfo errorInfo = null;
		try
		{
			if(!jobj.isNull("responseCode"))
        	{
        		String responseCode = jobj.getString("responseCode");
        		responseCode = responseCode.trim().replaceAll(" ", ""); // Remove whitespace
        		
        		String subResponseCode = "";
        		if(responseCode.indexOf(":")>-1)
        		{
        			String[] arrResponseCode = responseCode.split(":", -1);
        			responseCode = arrResponseCode[0];
        			subResponseCode = arrResponseCode[1];
        		}
        		responseCode = responseCode.toLowerCase(Locale.ENGLISH);
        		
        		int responseCodeNumber = 0;
        		if("na".equals(responseCode))
        			responseCodeNumber = 0;
        		else if("duplicatekey".equals(responseCode))
        			responseCodeNumber = 1;
        		else if("validationfail".equals(responseCode) || "invalidvalue".equals(responseCode))
        			responseCodeNumber = 2;
        		else if("noupdatedata".equals(responseCode) || "nodata".equals(responseCode))
        			responseCodeNumber = 3;
        		else if("nologdata".equals(responseCode))
        			responseCodeNumber = 4;
        		
        		String deviceCreateTime = null;
        		if(!jobj.isNull("deviceCreateTime"))
        			deviceCreateTime = jobj.getString("deviceCreateTime");
        		else if(!jobj.isNull("deviceCreateDate"))
        			deviceCreateTime = jobj.getString("deviceCreateDate");
        		else if(!jobj.isNull("deviceCreateTimeMeal"))
        			deviceCreateTime = jobj.getString("deviceCreateTimeMeal");
        		else if(!jobj.isNull("deviceCreateTimeFoodItem"))
        			deviceCreateTime = jobj.getString("deviceCreateTimeFoodItem");
        		
        		GregorianCalendar createTime = Util.convertStringDateToGregorianCalendar(deviceCreateTime);
        		
        		errorInfo = new ResponseInfo();
        		errorInfo.setClassName(className);
        		errorInfo.setResponseCode(responseCodeNumber);
        		errorInfo.setSubResponseCode(subResponseCode);
        		errorInfo.setCreateTime(createTime);
        	}
        }
		catch(JSONException je){}
		catch(ParseException pe){}
		
        return errorInfo;
	}
	
	/**
     * Makes header of query request<br>
     * <br>
     * @return header for query request
     */
	private HashMap<String,String> makeQueryHeader()
    {
        // Header info : app id, access token, device id and encodings
        HashMap<String,String> header = new HashMap<String,String>();
        header.put("reqAppId", mAppId);
        header.put("access_token", mAccessToken);
        header.put("deviceId", mDeviceId);
        header.put("Content-Encoding", "gzip");
        header.put("Content-Type", "application/json");
        header.put("Accept-Encoding", "gzip");
        
        // Access token is left out of the log
        HashMap<String,String> loggedHeader = new HashMap<String,String>(header);
        loggedHeader.remove("access_token");
        Log.debug("requestHeader", loggedHeader.toString());
        
        return header;
    }
	
	/**
     * Sends a request to the server API<br>
     * <br>
     * @param api : API URL
     * @param header : Data about HTTP header
     * @param body : Data,will be converted to Json format
     * @param responselistener : handler for IOnResponseListener event
     * @return result code<br>
     *         <br>
     *         0: Success<br>
     *         1: JSONException<br>
     *         2: NetException<br>
     *         3: NullPointerException
     */
	private int queryRequestApi(String api, HashMap<String, String> header, ArrayList<JsonData> body, IOnResponseListener responselistener)
    {
        int result = 0;
        try
        {
        	String jsonbody = Util.makeJsonBody(body);
        	
        	Log.debug("ShealthServiceManager", "API Address : "+api);
        	Log.debug("requestBody", jsonbody);
            
            HttpConnector con = new HttpConnector(mContext, api, header, jsonbody, responselistener);
        }
        catch ( JSONException jsone )
        {
        	Log.error("ShealthServiceManager", ""+Util.convertErrString(jsone));
        	result = 1;
        }
        catch ( NetException ne )
        {
        	Log.error("ShealthServiceManager", "------------ NetException Request --------------");
            Log.error("ShealthServiceManager", "HttpResCode : " + ne.getHttpResCode());
            Log.error("ShealthServiceManager", "errorCode : " + ne.getCode());
        	Log.error("ShealthServiceManager", "e : " + ne.getException());
        	result = 2;
        }
        catch ( NullPointerException ne )
        {
        	Log.error("ShealthServiceManager", ""+Util.convertErrString(ne));
        	result = 3;
        }
        
        return result;
    }
	
	/**
     * Sends a request to the server API<br>
     * <br>
     * @param api : API URL
     * @param header : Data about HTTP header
     * @param body : Data,will be converted to Json format
     * @param methodType : request method
     * @param responselistener : handler for IOnResponseListener event
     * @return result code<br>
     *         <br>
     *         0: Success<br>
     *         1: JSONException<br>
     *         2: NetException<br>
     *         3: NullPointerException
     */
	private int queryRequestApi(String api, HashMap<String, String> header, ArrayList<JsonData> body, MethodType methodType, IOnResponseListener responselistener)
    {
        int result = 0;
        try
        {
        	String jsonbody = Util.makeJsonBody(body);
        	
        	Log.debug("ShealthServiceManager", "API Address : "+api);
        	Log.debug("requestBody", jsonbody);
            
            HttpConnector con = new HttpConnector(mContext, api, header, jsonbody, methodType, responselistener);
        }
        catch ( JSONException jsone )
        {
        	Log.error("ShealthServiceManager", ""+Util.convertErrString(jsone));
        	result = 1;
        }
        catch ( NetException ne )
        {
        	Log.error("ShealthServiceManager", "------------ NetException Request --------------");
            Log.error("ShealthServiceManager", "HttpResCode : " + ne.getHttpResCode());
            Log.error("ShealthServiceManager", "errorCode : " + ne.getCode());
        	Log.error("ShealthServiceManager", "e : " + ne.getException());
        	result = 2;
        }catch ( NullPointerException ne )
        {
        	Log.error("ShealthServiceManager", ""+Util.convertErrString(ne));
        	result = 3;
        }
        
        return result;
    }
	
	/**
	 * Sends an update request to the server API<br>
     * <br>
     * Request errors are reported to the listener
     */
	private void queryUpdateApi(String api, HashMap<String, String> header, ArrayList<JsonData> body, UpdateResponseListener responselistener, UpdateListener listener)
    {
        try
        {
        	String jsonbody = Util.makeJsonBody(body);
        	
        	Log.debug("ShealthServiceManager", "API Address : "+api);
        	Log.debug("requestBody", jsonbody);
            HttpConnector con = new HttpConnector(mContext, api, header, jsonbody, responselistener);
        }
        catch ( JSONException jsone )
        {
        	Log.error("ShealthServiceManager", ""+Util.convertErrString(jsone));
        	listener.onResponse(603, null);
        }
        catch ( NetException ne )
        {
        	Log.error("ShealthServiceManager", "------------ NetException Update --------------");
            Log.error("ShealthServiceManager", "HttpResCode : " + ne.getHttpResCode());
            Log.error("ShealthServiceManager", "errorCode : " + ne.getCode());
        	Log.error("ShealthServiceManager", "e : " + ne.getException());
        	listener.onResponse(602, null);
        }catch ( NullPointerException ne )
        {
        	Log.error("ShealthServiceManager", ""+Util.convertErrString(ne));
        	listener.onResponse(607, null);
        }
    }
	
	/**
	 * Sends an update request to the server API<br>
     * <br>
     * Request errors are reported to the listener
     */
	private void queryUpdateApiResponseInfo(String api, HashMap<String, String> header, ArrayList<JsonData> body, IOnResponseListener responselistener, UpdateResponseInfoListener listener)
    {
        try
        {
        	String jsonbody = Util.makeJsonBody(body);
        	
        	Log.debug("ShealthServiceManager", "API Address : "+api);
        	Log.debug("requestBody", jsonbody);
            HttpConnector con = new HttpConnector(mContext, api, header, jsonbody, responselistener);
        }
        catch ( JSONException jsone )
        {
        	Log.error("ShealthServiceManager", ""+Util.convertErrString(jsone));
        	listener.onResponse(603, null, null);
        }
        catch ( NetException ne )
        {
        	Log.error("ShealthServiceManager", "------------ NetException Update Error info--------------");
            Log.error("ShealthServiceManager", "HttpResCode : " + ne.getHttpResCode());
            Log.error("ShealthServiceManager", "errorCode : " + ne.getCode());
        	Log.error("ShealthServiceManager", "e : " + ne.getException());
        	listener.onResponse(602, null, null);
        }catch ( NullPointerException ne )
        {
        	Log.error("ShealthServiceManager", ""+Util.convertErrString(ne));
        	listener.onResponse(607, null, null);
        }
    }
	
	/**
	 * Sends a delete request to the server API<br>
     * <br>
     * Request errors are reported to the listener
     */
	private void queryDeleteApi(String api, HashMap<String, String> header, ArrayList<JsonData> body,  DeleteResponseListener responselistener, DeleteListener listener)
    {
        try
        {
        	String jsonbody = Util.makeJsonBody(body);
        	
        	Log.debug("ShealthServiceManager", "API Address : "+api);
        	Log.debug("requestBody", jsonbody);
            HttpConnector con = new HttpConnector(mContext, api, header, jsonbody, responselistener);
        }
        catch ( JSONException jsone )
        {
        	Log.error("ShealthServiceManager", ""+Util.convertErrString(jsone));
        	listener.onResponse(603, null);
        }
        catch ( NetException ne )
        {
        	Log.error("ShealthServiceManager", "------------ NetException Delete --------------");
            Log.error("ShealthServiceManager", "HttpResCode : " + ne.getHttpResCode());
            Log.error("ShealthServiceManager", "errorCode : " + ne.getCode());
        	Log.error("ShealthServiceManager", "e : " + ne.getException());
        	listener.onResponse(602, null);
        }
        catch ( NullPointerException ne )
        {
        	Log.error("ShealthServiceManager", ""+Util.convertErrString(ne));
        	listener.onResponse(607, null);
        }
    }
	
	/**
	 * Uploads a file to the server API<br>
     * <br>
     * Request errors are reported to the listener
     */
	private void queryUploadApi(String api, HashMap<String, String> header, String completeFilePath,  UploadResponseListener responselistener, UploadListener listener)
    {
        try
        {
            HttpConnector con = new HttpConnector(api, header, completeFilePath, responselistener);
        }
        catch ( NetException ne )
        {
        	Log.error("ShealthServiceManager", "------------ NetException Upload no param --------------");
            Log.error("ShealthServiceManager", "HttpResCode : " + ne.getHttpResCode());
            Log.error("ShealthServiceManager", "errorCode : " + ne.getCode());
        	Log.error("ShealthServiceManager", "e : " + ne.getException());
        	listener.onResponse(602, null);
        }
        catch ( NullPointerException ne )
        {
        	Log.error("ShealthServiceManager", ""+Util.convertErrString(ne));
        	listener.onResponse(607, null);
        }
    }
	
	/**
	 * Uploads a file with parameters to the server API<br>
     * <br>
     * Request errors are reported to the listener
     */
	private void queryUploadApi(String api, HashMap<String, String> header, String completeFilePath, String[] arParam, String entityname, UploadResponseListener responselistener, UploadListener listener)
    {
        try
        {
            HttpConnector con = new HttpConnector(api, header, arParam, completeFilePath, entityname, responselistener);
        }
        catch ( NetException ne )
        {
        	Log.error("ShealthServiceManager", "------------ NetException Upload param --------------");
            Log.error("ShealthServiceManager", "HttpResCode : " + ne.getHttpResCode());
            Log.error("ShealthServiceManager", "errorCode : " + ne.getCode());
        	Log.error("ShealthServiceManager", "e : " + ne.getException());
        	listener.onResponse(602, null);
        }
        catch ( NullPointerException ne )
        {
        	Log.error("ShealthServiceManager", ""+Util.convertErrString(ne));
        	listener.onResponse(607, null);
        }
    }
	
	/**
	 * Clear stored Partner Account Id<br>
     * <br>
     * 
     * @param context : application context for accessing to shared preference
     * @return if successful return 0
     */
	public int clearPartnerAccount(Context context)
	{
		int errorCode = 0;
		
		if(context!=null)
		{
			SharedPreferences pref = context.getSharedPreferences(PREF_PARTNERID, Context.MODE_PRIVATE);
		    
	    	if(Log.showLog)
	    	{
	    		String tmpString = pref.getString(PREF_PARTNERID, "");
	    		Log.info("ShealthServiceManager", tmpString);
	    		
		    	Log.info("ShealthServiceManager", "The stored Partner Account has been cleared");
	    	}
	    	
	    	SharedPreferences.Editor editor = pref.edit();
	        editor.remove(PREF_PARTNERID);
	        editor.commit();
		}
		else
		{
			Log.error("ShealthServiceManager", "context should not be null.");
			errorCode = -1;
		}
        
		return errorCode;
	}
	
	/**
	 * Checks if SA Package(Samsung Account) is installed.<br>
	 * <br>
	 * @return if SA Package is installed return true (otherwise return false)
	 */
	private boolean checkSAPackage()
	{
		boolean result = false;
		
		try
		{
			String ver = mLoginContext.getPackageManager().getPackageInfo("com.osp.app.signin", PackageManager.GET_META_DATA).versionName;
			if(ver != null)
			{
				String version = ver.replaceAll("\\.","");
				SAVersion = Integer.valueOf(version);
				Log.info("ShealthServiceManager", "Samsung Account Version : "+ver+"("+SAVersion+")");
				result = true;
			}
			else
			{
				mLoginListener.onResponse(-2,"Samsung Account Package is not installed");
			}
		}
		catch(Exception e)
		{
			mLoginListener.onResponse(-2,"Samsung Account Package is not installed");
		}
		
		return result;
	}
	
	/**
	 * Run Login Activity with SingIn type.<br>
	 * <br>
	 */
	private void runSignin(String pId)
	{
		if(mLoginActivity == null)
		{
			mLoginListener.onResponse(1,"Signin user interface not available.");
			return;
		}
		
		Intent intent = new Intent(mLoginActivity, LoginReceiver.class);
        
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("LoginRunType", "Singin");
		intent.putExtra("LoginResultReceiver", new LoginResultReceiver(null,pId));
		intent.putExtra("login_client_id",mAppId);
    	intent.putExtra("login_client_secret",mAppSecret);
		mLoginActivity.startActivity(intent);
		mLoginActivity.overridePendingTransition(0,0);
	}
	
	/**
     * Requests an access token from Samsung Account by broadcast<br>
     * <br>
     * @return false if no Samsung Account exists (otherwise return true)
     */
	private boolean getAccessTokenFromMinor()
	{
		try
		{
			AccountManager am = AccountManager.get(mLoginContext);
			Account[] accounts = am.getAccountsByType("com.osp.app.signin");
			String[] additionalData = {"cc","mcc","user_id"};
			
			if (accounts.length > 0)
			{
				Intent intent = new Intent("com.msc.action.ACCESSTOKEN_V02_REQUEST");
				intent.putExtra("client_id",mAppId);
				intent.putExtra("client_secret",mAppSecret);
				intent.putExtra("mypackage",mPackageName);
				intent.putExtra("OSP_VER","OSP_02");
				intent.putExtra("MODE","HIDE_NOTIFICATION_WITH_RESULT");
				intent.putExtra("additional",additionalData);
				
				if(isExpiredToken == true && !mExpiredToken.equals(""))
				{
					intent.putExtra("expired_access_token",mExpiredToken);
				}
				
				mLoginContext.sendBroadcast(intent);
				
				validationReceiver = new BroadcastReceiver()
				{
					@Override
					public void onReceive(Context context, Intent intent)
					{
						try
						{
							int result = intent.getIntExtra("result_code", -999);
							if (result == -1)
							{
								mAccessToken = intent.getStringExtra("access_token");
								mExpiredToken = mAccessToken;
								Log.debug("ShealthServiceManager", "Access Token(old) received");
								
								mCC = intent.getStringExtra("cc");
								mMCC = intent.getStringExtra("mcc");
								Log.debug("ShealthServiceManager", "country : " + mCC+" | "+mMCC);
								mContext = mLoginContext.getApplicationContext();
								
								// Reinitialize connector with the account's country codes
								try{
									HttpConnector.initialize(isPRD, mCC, mMCC, endpointAddress);
								}catch(NetException ne){}
								
								initialize();

								mLoginListener.onResponse(-1,"Login Success");
			    			}
							else if(result == 3)
							{
								String errorMessage = intent.getStringExtra("error_message");
								mLoginListener.onResponse(3,errorMessage);
							}
							else
							{
								int check_list = intent.getIntExtra("check_list", 0);
								if(check_list > 0)
									runChecklistValidationFromMinor(intent);
								else
								{
									String errorMessage = intent.getStringExtra("error_message");
									mLoginListener.onResponse(1,errorMessage);
								}
							}
							
							context.unregisterReceiver(validationReceiver);
						}
						catch (IllegalArgumentException e){}
					}
				};
				
				IntentFilter filter = new IntentFilter("com.msc.action.ACCESSTOKEN_V02_RESPONSE");
				mLoginContext.registerReceiver(validationReceiver, filter);
			}
			else
			{
				return false;
			}
		}
		catch(Exception e)
		{
			mLoginListener.onResponse(1,e.getMessage());
		}
        
        return true;
	}
	
	/**
	 * Run the license validation with Samsung Account Intent data<br>
	 * <br>
	 */
	private void runChecklistValidationFromMinor(Intent certifyIntent)
	{
		if(mLoginActivity == null)
		{
			mLoginListener.onResponse(1,"Validation user interface not available.");
			return;
		}
		
		Intent intent = new Intent(mLoginActivity, LoginReceiver.class);
		
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("LoginRunType", "ChecklistValidationFromMinor");
		intent.putExtra("LoginResultReceiver", new LoginResultReceiver(null,mPartnerId));
		intent.putExtras(certifyIntent);
		mLoginActivity.startActivity(intent);
		mLoginActivity.overridePendingTransition(0,0);
	}
	
	/**
     * Binds to the Samsung Account Service to get an access token<br>
     * <br>
     * @return false if no Samsung Account exists (otherwise return true)
     */
	private boolean getAccessToken()
	{
		boolean result = true;
	    try
		{
	    	AccountManager am = AccountManager.get(mLoginContext);
			Account[] accounts = am.getAccountsByType("com.osp.app.signin");
			
			if (accounts.length > 0)
			{
				if(!mLoginContext.bindService(new Intent("com.msc.action.samsungaccount.REQUEST_SERVICE"),_SAService,Context.BIND_AUTO_CREATE))
					mLoginListener.onResponse(1,"Samsung Account Service is not available (bindService)");
			}
			else
			{
				result = false;
			}
		}
		catch(Exception e)
		{
			mLoginListener.onResponse(1,e.getMessage());
		}
	    
	    return result;
	}
	
	/**
	 * Run the license validation with Samsung Account<br>
	 * <br>
	 */
	private void runChecklistValidation()
	{
		if(mLoginActivity == null)
		{
			mLoginListener.onResponse(1,"Validation user interface not available.");
			return;
		}
		
		Intent intent = new Intent(mLoginActivity, LoginReceiver.class);
        
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("LoginRunType", "ChecklistValidation");
		intent.putExtra("LoginResultReceiver", new LoginResultReceiver(null,mPartnerId));
		intent.putExtra("login_client_id",mAppId);
    	intent.putExtra("login_client_secret",mAppSecret);
		mLoginActivity.startActivity(intent);
		mLoginActivity.overridePendingTransition(0,0);
	}
	
	private class DeleteResponseListener implements IOnResponseListener
	{
		DeleteListener listener;
		DeleteResponseListener(DeleteListener listener)
		{
			this.listener = listener;
		}
		@Override
		public void onExceptionReceived(long requestId, int privateId, NetException exception, Object tag, Object reRequest)
		{
			String subEvent = exceptionReceived(exception, tag, reRequest);
			listener.onResponse(Util.isNull(exception)?600:exception.getHttpResCode(), subEvent);
		}

		@Override
		public void onRequestCancelled(long requestId, int privateId, Object tag, Object reRequest)
		{
			listener.onResponse(605, null);
		}

		@Override
		public void onResponseReceived(long requestId, int privateId, Object response, Object tag)
		{
			successReceived(response, tag);
			listener.onResponse(1, null);
		}
	}
	private class UpdateResponseListener implements IOnResponseListener
	{
		UpdateListener listener;
		UpdateResponseListener(UpdateListener listener)
		{
			this.listener = listener;
		}
		@Override
		public void onExceptionReceived(long requestId, int privateId, NetException exception, Object tag, Object reRequest)
		{
			String subEvent = exceptionReceived(exception, tag, reRequest);
			listener.onResponse(Util.isNull(exception)?600:exception.getHttpResCode(), subEvent);
		}

		@Override
		public void onRequestCancelled(long requestId, int privateId, Object tag, Object reRequest)
		{
			listener.onResponse(605, null);
		}

		@Override
		public void onResponseReceived(long requestId, int privateId, Object response, Object tag)
		{
			successReceived(response, tag);
			listener.onResponse(1, null);
		}
	}
	
	/**
	* Interface listener of SDK request method<br>
	* <br>
	* Creates an interface for SDK request method<br>
	* Used as a listener to leave data(only for Update)<br>
	* <br>
	*/	
	public interface UpdateListener
	{
		/**
		 * Called when the request is completed<br>
		 * <br>
		 * 1 Request Success<br>
		 * @param siap : int value<br>
		 *               result code will be received through this parameter<br>
		 * @param data : String value<br>
		 *               error code will be received through this parameter
		 */
		void onResponse(int siap, String data);
	}
	
	public interface UpdateResponseInfoListener
	{
		void onResponse(int siap, String data, List<ResponseInfo> info);
	}
	
	/**
	* Interface listener of SDK request method<br>
	* <br>
	* Creates an interface for SDK request method<br>
	* Used as a listener to leave data(only for Delete)<br>
	* <br>
	*/
	public interface DeleteListener
	{
		/**
		 * Called when the request is completed<br>
		 * <br>
		 * 1 Request Success<br>
		 * @param siap : int value<br>
		 *               result code will be received through this parameter<br>
		 * @param data : String value<br>
		 *               error code will be received through this parameter
		 */
		void onResponse(int siap, String data);
	}
	
	/**
	* Interface listener of SDK request method<br>
	* <br>
	* Creates an interface for SDK request method<br>
	* Used as a listener to leave data(only for Upload)<br>
	* <br>
	*/
	public interface UploadListener
	{
		/**
		 * Called when the request is completed<br>
		 * <br>
		 * 1 Request Success<br>
		 * @param siap : int value<br>
		 *               result code will be received through this parameter<br>
		 * @param data : String value<br>
		 *               error code will be received through this parameter
		 */
		void onResponse(int siap, String data);
		/**
		 * Report about progress of upload<br>
		 * <br>
		 * @param totalBytes: long value<br>
		 *               total bytes of data<br>
		 * @param sentBytes: long value<br>
		 *               sent bytes of data
		 */
		void onProgress(long totalBytes, long sentBytes);
	}
	
	private BroadcastReceiver validationReceiver;
}
