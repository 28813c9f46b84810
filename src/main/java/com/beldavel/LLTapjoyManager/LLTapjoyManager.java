/*
 * Static entry points pass initialization, offerwall display, currency spend and balance requests,
 * and callback setup to one lazily created instance. The two event-logging overloads only write to
 * the debug log and never create that instance. Building the instance registers an activity
 * lifecycle listener with LLActivity.selfInstance, so that activity must exist before the first
 * forwarding call. A show request displays the offerwall when _isOfferWallLoaded is set and
 * prepares it otherwise. Stored callbacks are wrapped in BeldaVelCallbackProxy and fired through
 * the null-checked helpers sendDismissCallback and tapjoyWasInitialize.
 */
package com.beldavel.LLTapjoyManager;

import android.app.Activity;
import android.content.Intent;

import com.beldavel.LLActivity.ILLLibSetCallback;
import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLActivity.util.LLCustomDebug;
import com.beldavel.LLActivity.util.LLInterfaces;
import com.beldavel.LLActivity.util.BeldaVelCallbackProxy;

public class LLTapjoyManager {

	private static final String TAG = "crazyLLTapjoyManager";
	private static LLTapjoyManager instance = null;
	private BeldaVelCallbackProxy _callbackTapjoyIsInitialized;
	private BeldaVelCallbackProxy _callbackContentForPlacementDidPresent;
	private BeldaVelCallbackProxy _callbackContentForPlacementDidDismiss;
	private BeldaVelCallbackProxy _callbackContentForPlacementEarnCurrency;
	private BeldaVelCallbackProxy _callbackContentForPlacementSpendCurrency;
	/**
	 * Guard for sendDismissCallback; while it is false, dismiss notifications are dropped.
	 */
	boolean isNeedSendDismissCallback = false;

	private String _offerwallPlacementName = "";
	private boolean _isOfferWallLoaded = false;

	/**
	 * Lifecycle hooks registered with the activity in the constructor; the hooks have empty bodies
	 * and onActivityResult returns false whatever request it receives.
	 */
	private LLInterfaces.ILLActivityListener _activityListener = new LLInterfaces.ILLActivityListener() {

		@Override
		public void onResume() {
		}

		@Override
		public void onPause() {
		}

		@Override
		public void onStop() {
		}

		@Override
		public void onDestroy() {
		}

		@Override
		public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
			return false;
		}
	};

	private LLTapjoyManager() {
		LLCustomDebug.logDebug(TAG, "Start LLTapjoy");

		// Registration happens once, because the constructor runs only from getInstance when no
		// instance exists yet.
		LLActivity.selfInstance.AddHandler(_activityListener);
	}

	public static void LLTapjoyManagerGetCurrencyBalance() {
		LLTapjoyManager.getInstance().getCurrencyBalance();
	}

	public static void LLTapjoyManagerInit(String key, boolean debug, String offerwallPlacementName) {
		LLTapjoyManager.getInstance().initialize(key, debug, offerwallPlacementName);
	}

	/**
	 * Only logs; no instance is created and no callback fires.
	 */
	public static void LLTapjoyManagerLogEvent(String eventName, String category, String param1, String param2) {
		LLCustomDebug.logDebug(TAG,
				"logEvent " + eventName + ", " + "category " + category + ", param1 " + param1 + ", param2 " + param2);
	}

	public static void LLTapjoyManagerLogEvent(String eventName, String category, String param1, String param2,
			int value) {
		LLCustomDebug.logDebug(TAG, "logEvent " + eventName + ", category " + category + ", param1 " + param1 + ", param2 "
				+ param2 + ", value " + value);
	}

	public static void LLTapjoyManagerSetContentForPlacementCallbacks(ILLLibSetCallback callbackInitialise,
			ILLLibSetCallback callbackOnContentShow, ILLLibSetCallback callbackOnContentDismiss,
			ILLLibSetCallback earnedCurrencyCallback, ILLLibSetCallback spendCurrencyCallBack) {

		LLTapjoyManager.getInstance().setOfferwallCallbacks(callbackInitialise, callbackOnContentShow,
				callbackOnContentDismiss, earnedCurrencyCallback, spendCurrencyCallBack);
	}

	public static void LLTapjoyManagerShowContentForPlacement() {
		LLTapjoyManager.getInstance().needShowOfferwall();
	}

	public static void LLTapjoyManagerSpendCurrency(int currency) {
		LLTapjoyManager.getInstance().spendCurrency(currency);
	}

	private Activity getCurrentActivity() {
		return LLActivity.selfInstance;
	}

	private static LLTapjoyManager getInstance() {
		if (instance == null) {
			instance = new LLTapjoyManager();
		}
		return instance;
	}

	/**
	 * debug arrives boxed from the primitive boolean of the static entry point; the method only
	 * logs.
	 */
	private void initialize(String key, Boolean debug, String offerwallPlacementName) {
		LLCustomDebug.logDebug(TAG, "LLTapjoy initialize");
	}

	/**
	 * Example: a first call with _isOfferWallLoaded false goes to prepareOfferwall; a call made
	 * once the flag is true shows the offerwall, and showOfferwall resets the flag so the next
	 * request prepares again.
	 */
	private void needShowOfferwall() {
		if (_isOfferWallLoaded) {
			this.showOfferwall();
		} else {
			this.prepareOfferwall();
		}
	}

	private void prepareOfferwall() {
	}

	private void showOfferwall() {
		this._isOfferWallLoaded = false;
	}

	/**
	 * The flag is cleared before the callback runs, so repeated dismiss events deliver at most one
	 * callback per time the flag is set; the code value is passed through unchanged.
	 */
	private void sendDismissCallback(int code){
		if (isNeedSendDismissCallback){
			isNeedSendDismissCallback = false;
			if (this._callbackContentForPlacementDidDismiss != null) {
				this._callbackContentForPlacementDidDismiss.OnCallback(code);
			}
		}
	}
	/**
	 * Each callback is wrapped in a proxy in SaveThread mode, and calling this again replaces all
	 * five; the first parameter feeds the initialization callback that tapjoyWasInitialize fires.
	 */
	private void setOfferwallCallbacks(ILLLibSetCallback callbackOnContentReady, ILLLibSetCallback callbackOnContentShow, ILLLibSetCallback callbackOnContentDismiss, ILLLibSetCallback earnCurrencyCallback, ILLLibSetCallback spendCurrencyCallBack) {
		this._callbackTapjoyIsInitialized = new BeldaVelCallbackProxy(callbackOnContentReady, BeldaVelCallbackProxy.HandlerMode.SaveThread);
		this._callbackContentForPlacementDidPresent = new BeldaVelCallbackProxy(callbackOnContentShow, BeldaVelCallbackProxy.HandlerMode.SaveThread);
		this._callbackContentForPlacementDidDismiss = new BeldaVelCallbackProxy(callbackOnContentDismiss, BeldaVelCallbackProxy.HandlerMode.SaveThread);
		this._callbackContentForPlacementEarnCurrency = new BeldaVelCallbackProxy(earnCurrencyCallback, BeldaVelCallbackProxy.HandlerMode.SaveThread);
		this._callbackContentForPlacementSpendCurrency = new BeldaVelCallbackProxy(spendCurrencyCallBack, BeldaVelCallbackProxy.HandlerMode.SaveThread);
	}

	private void spendCurrency(int amount) {
	}

	private void getCurrencyBalance() {
	}

	/**
	 * Does nothing if setOfferwallCallbacks has not run yet, since the proxy field is still null.
	 */
	private void tapjoyWasInitialize(boolean success){
		if (this._callbackTapjoyIsInitialized != null){
			this._callbackTapjoyIsInitialized.OnCallback(success);
		}
	}

}
