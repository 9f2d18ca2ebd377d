/*
 * Base for the app's Cordova plugins. execute turns away a null or blank action by returning
 * false, which Cordova reports as an invalid action, and passes every other call to the subclass's
 * onExecuteJavascriptAction. The class also exposes the Cordova interface, the hosting activity
 * cast to KiqplanActivity, and thin wrappers over android.util.Log for subclasses and for their
 * static helpers.
 */
package com.lanmedex.kiqplan.slimandtrim.plugin;

import android.util.Log;

import com.lanmedex.kiqplan.slimandtrim.KiqplanActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Base class for Lanmedex Cordova plugins
 */
abstract public class AbstractLanmedexPlugin extends CordovaPlugin {

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
    }

    @Override
    public boolean execute(final String action, final JSONArray data, final CallbackContext callbackContext) throws JSONException {
        // A whitespace-only action such as "  " trims to length zero, so subclasses never receive
        // an empty action name.
        if (action == null || action.trim().length() == 0) {
            return false;
        }
        return onExecuteJavascriptAction(action, data, callbackContext);
    }

    public abstract boolean onExecuteJavascriptAction(final String action, final JSONArray data, final CallbackContext callbackContext) throws JSONException;

    public CordovaInterface getCordova() {
        return cordova;
    }

    /**
     * The cast assumes the hosting activity is a KiqplanActivity; any other activity makes this
     * throw ClassCastException.
     */
    public KiqplanActivity getLanmedexActivity() {
        return (KiqplanActivity) cordova.getActivity();
    }

    protected void logError(String source, String message) {
        Log.e(source, message);
    }

    protected void logError(String source, String message, Exception e) {
        Log.e(source, message, e);
    }

    protected void logVerbose(String source, String message) {
        Log.v(source, message);
    }

    protected void logDebug(String source, String message) {
        Log.d(source, message);
    }

    /**
     * Gives static code, which has no plugin instance to call the instance wrappers on, the same
     * Log helpers; they are protected, so they are reached from subclasses or from this package.
     */
    static public class AbstractLanmedexPluginCallback {
        protected static void logError(String source, String message) {
            Log.e(source, message);
        }

        protected static void logVerbose(String source, String message) {
            Log.v(source, message);
        }

        protected static void logDebug(String source, String message) {
            Log.d(source, message);
        }
    }

}
