/*
 * A Cordova plugin that routes JavaScript commands to integration handlers, each chosen by a
 * service id. At startup, initialize sets up the handler factory with the activity, then
 * initializes every registered handler with the Cordova interface before any user is known.
 * onExecuteJavascriptAction matches the action string against eleven command names and passes the
 * raw argument array to one private method. Each method except the service listing reads a service
 * id from index 0, asks the factory for the handler and passes the callback on, so the handler
 * sends the reply. Bad arguments, unknown ids and parse failures all end in sendCallbackError.
 */
package com.lanmedex.kiqplan.slimandtrim.plugin;

import android.util.Log;

import com.lanmedex.kiqplan.slimandtrim.integration.ServiceIntegrationHandler;
import com.lanmedex.kiqplan.slimandtrim.integration.ServiceIntegrationHandlerFactory;
import com.lanmedex.kiqplan.slimandtrim.integration.ServiceIntegrationHandlerFactory.ServiceRegistration;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceIntegrationPlugin extends AbstractLanmedexPlugin{

	public static final String PLUGIN_NAME = "ServiceIntegrationPlugin";

	/**
	 * Action names sent from JavaScript; onExecuteJavascriptAction compares each with equals, so a
	 * match must be exact and case-sensitive.
	 */
	private static final String CMD_REQUEST_AVAILABLE_SERVICES = "requestAvailableServices";
	private static final String CMD_CHECK_SERVICE_AVAILABLE = "checkServiceAvailable";
	private static final String CMD_REQUEST_SERVICE_LOGIN = "requestServiceLogin";
	private static final String CMD_REQUEST_SERVICE_LOGOUT = "requestServiceLogout";
	private static final String CMD_REQUEST_ACTIVITY_DATA = "requestActivityData";
	private static final String CMD_REQUEST_MEAL_DATA = "requestMealData";
	private static final String CMD_REQUEST_SLEEP_DATA = "requestSleepData";
	private static final String CMD_DELETE_ACTIVITY_DATA = "deleteActivityData";
	private static final String CMD_DELETE_MEAL_DATA = "deleteMealData";
	private static final String CMD_DELETE_SLEEP_DATA = "deleteSleepData";
	private static final String CMD_UPLOAD_DATA_TO_SERVICE = "uploadDataToService";

	
	/**
	 * Log tag used by every Log and logError call in this class, including sendCallbackError.
	 */
	static final String TAG = ServiceIntegrationPlugin.class.getSimpleName();

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		// The factory is set up with the activity first, so the registration list and the handler
		// lookups below run against it.
		ServiceIntegrationHandlerFactory.initialize(cordova.getActivity());
		//Services will get initialized without a user
		List<ServiceRegistration> services = ServiceIntegrationHandlerFactory.getAvailableServiceHandlers();
		// A null or empty registration list leaves every handler uninitialized, and the method
		// returns after the superclass setup.
		if(services != null && services.size() > 0 ){
			for(ServiceRegistration s: services){
				Log.i(TAG, String.format("Initializing service handler [%s]", s.getName()));
				// The handler is fetched by registration id; a null result is skipped without any
				// log entry beyond the line above.
				ServiceIntegrationHandler handler = ServiceIntegrationHandlerFactory.getServiceHandler(s.getId());
				if(handler != null){
					handler.initialize(cordova);
				}
			}
		}
	}

	/**
	 * Returns true for each recognised action even when the handler later reports failure through
	 * the callback; only an unknown action returns false, telling the caller it was not handled
	 * here.
	 */
	@Override
	public boolean onExecuteJavascriptAction(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
		if(CMD_CHECK_SERVICE_AVAILABLE.equals(action)){
			handleActionCheckServiceAvailable(args, callbackContext);
			return true;
		}else if(CMD_REQUEST_AVAILABLE_SERVICES.equals(action)){
			handleActionGetAvailableServices(args, callbackContext);
			return true;
		}else if(CMD_REQUEST_SERVICE_LOGIN.equals(action)){
			handleActionRequestServiceLogin(args, callbackContext);
			return true;
		}else if(CMD_REQUEST_SERVICE_LOGOUT.equals(action)){
			handleActionRequestServiceLogout(args, callbackContext);
			return true;
		}else if(CMD_REQUEST_ACTIVITY_DATA.equals(action)){
			handleActionRequestActivityData(args, callbackContext);
			return true;
		}else if(CMD_REQUEST_MEAL_DATA.equals(action)){
			handleActionRequestMealData(args, callbackContext);
			return true;
		}else if(CMD_REQUEST_SLEEP_DATA.equals(action)){
			handleActionRequestSleepData(args, callbackContext);
			return true;
		}else if(CMD_DELETE_ACTIVITY_DATA.equals(action)){
			handleActionDeleteActivityData(args, callbackContext);
			return true;
		}else if(CMD_DELETE_MEAL_DATA.equals(action)){
			handleActionDeleteMealData(args, callbackContext);
			return true;
		}else if(CMD_DELETE_SLEEP_DATA.equals(action)){
			handleActionDeleteSleepData(args, callbackContext);
			return true;
		}else if(CMD_UPLOAD_DATA_TO_SERVICE.equals(action)){
			handleActionUploadDataToService(args, callbackContext);
			return true;
		}
		return false;
	}

	private void handleActionCheckServiceAvailable(JSONArray args, CallbackContext callbackContext){
		// An absent or empty array is rejected before anything is read, so index 0 is known to
		// exist below.
		if(args == null || args.length() == 0){
			sendCallbackError("Missing parameter: serviceId", callbackContext);
			return;
		}
		try{
			String serviceId = args.getString(0);
			// Success carries no payload; the unavailable branch calls callbackContext.error
			// directly, so unlike sendCallbackError it writes nothing to the log.
			if(ServiceIntegrationHandlerFactory.isServiceAvailable(serviceId)){
				callbackContext.success();
			}else{
				callbackContext.error("Service unavailable");
			}
		}catch(JSONException e){
			sendCallbackError((e.getMessage()), callbackContext);
			logError(TAG, String.format("Error while parsing arguments [%s()]", ServiceIntegrationPlugin.CMD_CHECK_SERVICE_AVAILABLE), e);
		}
	}

	private void handleActionGetAvailableServices(JSONArray args, CallbackContext callbackContext){
		try{
			List<ServiceRegistration> services = ServiceIntegrationHandlerFactory.getAvailableServiceHandlers();
			Log.e(TAG, "Available Services: " + services.toString());
			
			// The user id is optional: optString gives an empty string when index 0 is absent, and
			// that value is still stamped on every registration.
			String userId = args.optString(0);
			JSONArray msg = new JSONArray();
			if(services != null && services.size() > 0){
				for(ServiceRegistration s: services){
					// The registration objects returned by the factory are modified in place
					// before being serialized with the plugin's activity.
					s.setUserId(userId);
					msg.put(s.toJSONObject(this.getLanmedexActivity()));
				}
			}
			// The array is sent as a JSON string rather than a JSONArray; two registrations give
			// "[{...},{...}]" and none give "[]".
			callbackContext.success(msg.toString());
		}catch(JSONException ex){
			Log.e(TAG,"Error retrieving available services", ex);
			sendCallbackError("Error retrieving available services", callbackContext);
		}
	}

	private void handleActionRequestServiceLogin(final JSONArray args, final CallbackContext callbackContext){
		if(args == null || args.length() == 0){
			sendCallbackError("Missing parameter: serviceId", callbackContext);
			return;
		}
		try{
			// Expected arguments are [serviceId, userId, forceSignin]; only the id is read
			// strictly, and forceSignin defaults to false when absent or not boolean.
			String serviceId = args.getString(0);
			String userId = args.optString(1);
			boolean forceSignin = args.optBoolean(2, false);
			// A blank user id such as "  " fails before the handler lookup, so an invalid service
			// id combined with a blank user id reports "No userId provided".
			if(userId == null || userId.trim().length() == 0){
				sendCallbackError("No userId provided", callbackContext);
			}else{
				ServiceIntegrationHandler handler = ServiceIntegrationHandlerFactory.getServiceHandler(serviceId);
				if(handler != null){
					// On this path the method sends no reply itself; the handler owns the callback
					// and must answer it.
					handler.requestServiceLogin(cordova, userId, forceSignin, callbackContext);
				}else{
					sendCallbackError("Invalid serviceId", callbackContext);
				}
			}
		}catch(JSONException e){
			sendCallbackError((e.getMessage()), callbackContext);
			logError(TAG, String.format("Error while parsing arguments [%s()]", ServiceIntegrationPlugin.CMD_REQUEST_SERVICE_LOGIN), e);
		}
	}

	private void handleActionRequestServiceLogout(JSONArray args, CallbackContext callbackContext){
		if(args == null || args.length() == 0){
			sendCallbackError("Missing parameter: serviceId", callbackContext);
			return;
		}
		try{
			String serviceId = args.getString(0);
			// Unlike login, the user id is not checked here, so an absent one reaches the handler
			// as an empty string.
			String userId = args.optString(1);
			ServiceIntegrationHandler handler = ServiceIntegrationHandlerFactory.getServiceHandler(serviceId);
			if(handler != null){
				handler.requestServiceLogout(cordova, userId, callbackContext);
			}else{
				sendCallbackError("Invalid serviceId", callbackContext);
			}
		}catch(JSONException e){
			sendCallbackError((e.getMessage()), callbackContext);
			logError(TAG, String.format("Error while parsing arguments [%s()]", ServiceIntegrationPlugin.CMD_REQUEST_SERVICE_LOGOUT), e);
		}
	}

	private void handleActionRequestActivityData(JSONArray args, CallbackContext callbackContext){
		// Three arguments are required: [serviceId, timeFrom, timeTo].
		if(args == null || args.length() < 3){
			sendCallbackError("Invalid arguments", callbackContext);
			return;
		}
		try{
			String serviceId = args.getString(0);
			String timeFrom = args.getString(1);
			String timeTo = args.getString(2);
			// The handler is looked up before the times are parsed, so an unknown id reports
			// "Invalid serviceId" even if the times are malformed.
			ServiceIntegrationHandler handler = ServiceIntegrationHandlerFactory.getServiceHandler(serviceId);
			if(handler != null){
				// The times must be ISO-8601 strings that Joda's DateTime.parse accepts, for
				// example "2014-03-01T00:00:00Z". A parse failure is reported by its own catch
				// below.
				handler.requestActivityData(DateTime.parse(timeFrom), DateTime.parse(timeTo), cordova, callbackContext);
			}else{
				sendCallbackError("Invalid serviceId", callbackContext);
			}
		}catch(JSONException e){
			sendCallbackError((e.getMessage()), callbackContext);
			logError(TAG, String.format("Error while parsing arguments [%s()]", ServiceIntegrationPlugin.CMD_REQUEST_ACTIVITY_DATA), e);
		}catch(IllegalArgumentException e){
			sendCallbackError((e.getMessage()), callbackContext);
		}
	}

	/**
	 * Same argument shape and error handling as the activity request, but dispatched to
	 * requestMealData.
	 */
	private void handleActionRequestMealData(JSONArray args, CallbackContext callbackContext){
		if(args == null || args.length() < 3){
			sendCallbackError("Invalid arguments", callbackContext);
			return;
		}
		try{
			String serviceId = args.getString(0);
			String timeFrom = args.getString(1);
			String timeTo = args.getString(2);
			ServiceIntegrationHandler handler = ServiceIntegrationHandlerFactory.getServiceHandler(serviceId);
			if(handler != null){
				handler.requestMealData(DateTime.parse(timeFrom), DateTime.parse(timeTo), cordova, callbackContext);
			}else{
				sendCallbackError("Invalid serviceId", callbackContext);
			}
		}catch(JSONException e){
			sendCallbackError((e.getMessage()), callbackContext);
			logError(TAG, String.format("Error while parsing arguments [%s()]", ServiceIntegrationPlugin.CMD_REQUEST_MEAL_DATA), e);
		}catch(IllegalArgumentException e){
			sendCallbackError((e.getMessage()), callbackContext);
		}
	}
	
	/**
	 * Same argument shape and error handling as the activity request, but dispatched to
	 * requestSleepData.
	 */
	private void handleActionRequestSleepData(JSONArray args, CallbackContext callbackContext){
		if(args == null || args.length() < 3){
			sendCallbackError("Invalid arguments", callbackContext);
			return;
		}
		try{
			String serviceId = args.getString(0);
			String timeFrom = args.getString(1);
			String timeTo = args.getString(2);
			ServiceIntegrationHandler handler = ServiceIntegrationHandlerFactory.getServiceHandler(serviceId);
			if(handler != null){
				handler.requestSleepData(DateTime.parse(timeFrom), DateTime.parse(timeTo), cordova, callbackContext);
			}else{
				sendCallbackError("Invalid serviceId", callbackContext);
			}
		}catch(JSONException e){
			sendCallbackError((e.getMessage()), callbackContext);
			logError(TAG, String.format("Error while parsing arguments [%s()]", ServiceIntegrationPlugin.CMD_REQUEST_SLEEP_DATA), e);
		}catch(IllegalArgumentException e){
			sendCallbackError((e.getMessage()), callbackContext);
		}
	}

	/**
	 * Expects [serviceId, {activity: [...], nutrition: [...], sleep: [...]}]; any of the three
	 * keys may be left out.
	 */
	private void handleActionUploadDataToService(JSONArray args, CallbackContext callbackContext){
		if(args == null || args.length() < 2){
			sendCallbackError("Invalid arguments", callbackContext);
			return;
		}
		
		logDebug(TAG, "Uploading data to service");
		
		try{
			String serviceId = args.getString(0);
			ServiceIntegrationHandler handler = null;
			// getJSONObject throws if index 1 is not an object, and that JSONException is reported
			// by the catch below.
			JSONObject data = args.getJSONObject(1);
			handler = ServiceIntegrationHandlerFactory.getServiceHandler(serviceId);
			if(handler != null){
				// optJSONArray returns null both for a missing key and for a value that is not an
				// array, so either case skips that category without error.
				JSONArray activity = data.optJSONArray("activity");
				if(activity != null){
					// All three store calls share one callbackContext, so a payload with several
					// arrays gives the handler the same callback more than once, and a payload
					// with none leaves this method sending no reply.
					handler.storeActivityData(activity, callbackContext);
				}
				
				JSONArray nutrition = data.optJSONArray("nutrition");
				if(nutrition != null){
					handler.storeNutritionData(nutrition, callbackContext);
				}

				JSONArray sleep = data.optJSONArray("sleep");
				if(sleep != null){
					handler.storeSleepData(sleep, callbackContext);
				}
			}else{
				sendCallbackError("Invalid serviceId", callbackContext);
			}
		}catch(JSONException e){
			sendCallbackError((e.getMessage()), callbackContext);
			logError(TAG, String.format("Error while parsing arguments [%s()]", ServiceIntegrationPlugin.CMD_UPLOAD_DATA_TO_SERVICE), e);
		}
	}

	private void handleActionDeleteActivityData(JSONArray args, CallbackContext callbackContext){
		// Two arguments are required: the service id and a JSON object describing the entries,
		// which is passed to the handler unchanged.
		if(args == null || args.length() < 2){
			sendCallbackError("Invalid arguments", callbackContext);
			return;
		}
		
		try{
			String serviceId = args.getString(0);
			
			JSONObject activityData = args.getJSONObject(1);
			ServiceIntegrationHandler handler = ServiceIntegrationHandlerFactory.getServiceHandler(serviceId);
			if(handler != null){
				handler.deleteActivityData(activityData, cordova, callbackContext);
			}else{
				sendCallbackError("Invalid serviceId", callbackContext);
			}
		}catch(JSONException e){
			sendCallbackError((e.getMessage()), callbackContext);
			logError(TAG, String.format("Error while parsing arguments [%s()]", ServiceIntegrationPlugin.CMD_DELETE_ACTIVITY_DATA), e);
		}
	}

	private void handleActionDeleteMealData(JSONArray args, CallbackContext callbackContext){
		if(args == null || args.length() < 2){
			sendCallbackError("Invalid arguments", callbackContext);
			return;
		}
		
		try{
			String serviceId = args.getString(0);
			JSONObject mealData = args.getJSONObject(1);
			ServiceIntegrationHandler handler = ServiceIntegrationHandlerFactory.getServiceHandler(serviceId);
			if(handler != null){
				// The meal command is served by the handler's nutrition delete method, matching
				// the "nutrition" key used by the upload command.
				handler.deleteNutritionData(mealData, cordova, callbackContext);
			}else{
				sendCallbackError("Invalid serviceId", callbackContext);
			}
		}catch(JSONException e){
			sendCallbackError((e.getMessage()), callbackContext);
			logError(TAG, String.format("Error while parsing arguments [%s()]", ServiceIntegrationPlugin.CMD_DELETE_MEAL_DATA), e);
		}
	}
	
	private void handleActionDeleteSleepData(JSONArray args, CallbackContext callbackContext){
		// Same shape as the other delete commands: [serviceId, object], with the object passed to
		// deleteSleepData unchanged.
		if(args == null || args.length() < 2){
			sendCallbackError("Invalid arguments", callbackContext);
			return;
		}
		
		try{
			String serviceId = args.getString(0);
			JSONObject sleepData = args.getJSONObject(1);
			ServiceIntegrationHandler handler = ServiceIntegrationHandlerFactory.getServiceHandler(serviceId);
			if(handler != null){
				handler.deleteSleepData(sleepData, cordova, callbackContext);
			}else{
				sendCallbackError("Invalid serviceId", callbackContext);
			}
		}catch(JSONException e){
			sendCallbackError((e.getMessage()), callbackContext);
			logError(TAG, String.format("Error while parsing arguments [%s()]", ServiceIntegrationPlugin.CMD_DELETE_SLEEP_DATA), e);
		}
	}
	
	/**
	 * Logs the message, then fails the callback with the same text, so every error sent through
	 * here also shows up in the log under TAG.
	 */
	private void sendCallbackError(final String errorMsg, CallbackContext callbackContext){
		logError(TAG, errorMsg);
		callbackContext.error(errorMsg);
	}
}
