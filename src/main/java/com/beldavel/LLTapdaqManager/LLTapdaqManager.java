/*
 * Static entry points pass initialization, callback setup, availability checks and interstitial
 * display to one lazily created instance of this class. Each static method calls getInstance, so
 * whichever runs first builds the instance and the rest share its fields. Callbacks are stored
 * wrapped in BeldaVelCallbackProxy objects, and the availability check reads the
 * _isLoadInterstitial flag held on that same instance.
 */
package com.beldavel.LLTapdaqManager;

import android.app.Activity;

import com.beldavel.LLActivity.ILLLibSetCallback;
import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLActivity.util.LLCustomDebug;
import com.beldavel.LLActivity.util.BeldaVelCallbackProxy;

public class LLTapdaqManager{
	private static final String TAG = "crazyLLTapdaqManager";
	private static final boolean DEBUG_TAPDAQ = false;
	
	/**
	 * The parameters are accepted but not stored, and an object built here is separate from the
	 * instance the static methods use.
	 */
	public LLTapdaqManager(Activity activity, String appId, String clientKey, String placementTag, boolean isPortrait, boolean isTestMode){
	}
	
	private static LLTapdaqManager instance = null;
	private BeldaVelCallbackProxy _callbackShow;
	private BeldaVelCallbackProxy _callbackFinish;
	private String _placementTag;
	private Object _activity;
	/**
	 * Starts false, so the availability check reports no interstitial until something sets it.
	 */
	private boolean _isLoadInterstitial = false;
	private static final boolean TEST = true;
	private LLTapdaqManager() {
		LLCustomDebug.logDebug(TAG, "Start LLTapdaqManager");
	}

	public static void LLTapdaqInit(String appId, String clientKey, String placementTag, boolean isPortrait, boolean isTestMode) {
		LLTapdaqManager.getInstance().initialize(appId, clientKey, placementTag, isPortrait, isTestMode);
	}

	public static void LLTapdaqSetCallbacks(ILLLibSetCallback callbackShow, ILLLibSetCallback callbackFinish) {
		LLTapdaqManager.getInstance().setCallbacks(callbackShow, callbackFinish);
	}

	public static boolean LLTapdaqIsInterstitialAvailable() {
		LLCustomDebug.logDebug(TAG, "LLTapdaqIsInterstitialAvailable");
		return LLTapdaqManager.getInstance()._isLoadInterstitial;
	}

	public static void LLTapdaqShowInterstitial() {
		LLTapdaqManager.getInstance().showInterstitial();
	}
	
	private Activity getCurrentActivity(){
		return LLActivity.selfInstance;
	}

	/**
	 * Creates the instance on the first call and returns that same object afterwards, so state set
	 * through one static method is seen by the others.
	 */
	private static LLTapdaqManager getInstance() {
		if(instance == null){
			instance = new LLTapdaqManager();
		}
		return instance;
	}

	private void initialize(String appId, String clientKey, String placementTag, boolean isPortrait, boolean isTestMode) {
		LLCustomDebug.logDebug(TAG, "Start tapdaq initialize with\n" + "appId: " + appId + "\n"
				+ "clientKey: " + clientKey + "\n" + "placementTag: " + placementTag);
	}

	/**
	 * A second call replaces both stored proxies, so only the latest pair of callbacks is kept.
	 */
	private void setCallbacks(ILLLibSetCallback callbackShow, ILLLibSetCallback callbackFinish) {
		LLCustomDebug.logDebug(TAG, "setCallbacks");
		_callbackShow = new BeldaVelCallbackProxy(callbackShow, BeldaVelCallbackProxy.HandlerMode.SaveThread);
		_callbackFinish = new BeldaVelCallbackProxy(callbackFinish, BeldaVelCallbackProxy.HandlerMode.SaveThread);
	}

	private void showInterstitial() {
		LLCustomDebug.logDebug(TAG, "showInterstitial");
	}
}
