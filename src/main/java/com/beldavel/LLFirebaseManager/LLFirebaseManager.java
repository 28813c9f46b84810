/*
 * Exposes static entry points that each fetch a lazily created singleton and forward to a private
 * instance method. The analytics methods write their arguments to the Android log under TAG. The
 * remote-config getters hand back the caller's default, and the int and float wrappers pass
 * through the double getter. Initialization creates an empty default-value map and stores the
 * cache expiration. The lifecycle listener returned by getActivityListener ignores every event.
 */
package com.beldavel.LLFirebaseManager;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLActivity.util.LLCustomDebug;
import com.beldavel.LLActivity.util.LLInterfaces;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LLFirebaseManager
{	
	/**
	 * Shared by the LLCustomDebug call in the constructor and by every Log.d call below.
	 */
	private final static String TAG = "crazyLLFirebaseManager";

	/**
	 * Private, so instances come only from getInstance, and the start message is logged once per
	 * created instance.
	 */
	private LLFirebaseManager() {
		LLCustomDebug.logDebug(TAG, "Start LLFirebaseManager");
	}

	/**
	 * Every lifecycle handler is empty and onActivityResult always returns false, so nothing here
	 * reacts to the activity.
	 */
	private LLInterfaces.ILLActivityListener _activityListener = new LLInterfaces.ILLActivityListener() {
		
		@Override
		public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
			return false;
		}
		
		@Override
		public void onStop() {
			
		}
		
		@Override
		public void onResume() {
			
		}
		
		@Override
		public void onPause() {
			
		}
		
		@Override
		public void onDestroy() {
			
		}
	};

	/**
	 * Stays null until the first static entry point calls getInstance.
	 */
	private static LLFirebaseManager instance = null; 

	public LLInterfaces.ILLActivityListener getActivityListener() { return _activityListener; }

	/**
	 * Reads LLActivity.selfInstance at call time and returns whatever it holds then, including
	 * null.
	 */
	private Activity getCurrentActivity() { return LLActivity.selfInstance; }

	/**
	 * Creates the manager on the first call and returns that same object on every later call.
	 */
	private static LLFirebaseManager getInstance() { if(instance == null) instance = new LLFirebaseManager(); return instance; }
	
	private long _cacheExpiration;
	private Map _remoteSettingsDefaultValues;	

	/**
	 * Each call replaces the default map with a new empty one, so calling init twice drops
	 * anything stored in the first map.
	 */
	private void initialize(long cacheExpiration) {
		_remoteSettingsDefaultValues = new HashMap();
		 _cacheExpiration = cacheExpiration;

	}

	//start Analytics
	private void logEvent(String eventName) {
		Log.d(TAG,"logEvent, "+eventName);
	}	
	
	private void logEvent(String eventName, String eventValue) {
		Log.d(TAG,"logEvent, "+eventName+", "+eventValue);
	}
	
	/**
	 * The parameters string is logged as raw text and is not parsed.
	 */
	private void logEventParams(String eventName, String jsonEventParams)
	{
		Log.d(TAG,"logEventParams, "+eventName+", "+jsonEventParams);
	}
	
	private void logPurchase(String productSKU, double productPrice, String productCurrency)
	{
		Log.d(TAG,"logPurchase, "+productSKU+", "+productPrice+", "+productCurrency);
	}
	//end Analytics

	private static HashMap jsonToMap(String t) throws JSONException {
	    // Reads the string as one JSON object and stores each top-level key with getString's
	    // value, so {"a":"x"} yields a mapped to "x". Text that is not a JSON object makes the
	    // constructor throw JSONException.
	    HashMap map = new HashMap();
	    JSONObject jObject = new JSONObject(t);
	    Iterator keys = jObject.keys();

	    while( keys.hasNext() ){
	        String key = (String)keys.next();
	        String value = jObject.getString(key); 
	        map.put(key, value);
	    }

	    return map;
	}


	
	// start Remote Config
	// No remote backend is wired in; every getter returns the given default.
	private String getRemoteConfigString(String key, String def) {
		return def;
	}
	
	private Boolean getRemoteConfigBool(String key, Boolean def) {
		return def;
	}

	private double getRemoteConfigDouble(String key, double def) {
		return def;
	}

	private byte[] getRemoteConfigByteArray(String key, byte[] def) {
		return def;
	}
	//end Remote Config

	public static void LLFirebaseManagerLogEvent(String eventName) { getInstance().logEvent(eventName); }

	public static void LLFirebaseManagerLogEvent(String eventName, String eventValue) { getInstance().logEvent(eventName, eventValue); }

	public static void LLFirebaseManagerLogEventParams(String eventName, String jsonEventParams) { getInstance().logEventParams(eventName, jsonEventParams); }

	/**
	 * The price is concatenated using Java's double-to-string form, so 0.99 logs as "0.99".
	 */
	public static void LLFirebaseManagerLogPurchase(String productSKU, double productPrice, String productCurrency) { getInstance().logPurchase(productSKU, productPrice, productCurrency); }

	public static void LLFirebaseManagerInit(long cacheExpiration) { getInstance().initialize(cacheExpiration); }

	public static String LLFirebaseManagerFetchRemoteConfigString(String key, String def) { return getInstance().getRemoteConfigString(key, def); }

	/**
	 * The boolean default is boxed to Boolean for the getter, and the result is unboxed on return.
	 */
	public static boolean LLFirebaseManagerFetchRemoteConfigBool(String key, boolean def) { return getInstance().getRemoteConfigBool(key, def); }

	/**
	 * The float is widened to double and narrowed back, so a default such as 1.5f comes back
	 * unchanged.
	 */
	public static float LLFirebaseManagerGetRemoteConfigFloat(String key, float def) { return (float)getInstance().getRemoteConfigDouble(key, def); }

	/**
	 * Every int fits exactly in a double, so the round trip returns the same value, for example 42
	 * gives 42.
	 */
	public static int LLFirebaseManagerGetRemoteConfigInt(String key, int def) { return (int)getInstance().getRemoteConfigDouble(key, def); }
	/**
	 * Returns the very array reference the caller passed in.
	 */
	public static byte[] LLFirebaseManagerFetchRemoteByteArray(String key, byte[] def) { return getInstance().getRemoteConfigByteArray(key, def); }
}
