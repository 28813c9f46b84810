/*
 * Static entry points pass initialization, event logging and purchase completion to one lazily
 * created instance, which stores the key and writes each request to the debug log. Creating the
 * instance registers an activity lifecycle listener with LLActivity.selfInstance, so that activity
 * must exist before the first call.
 */
package com.beldavel.LLTenjinManager;

import android.app.Activity;
import android.content.Intent;

import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLActivity.util.LLCustomDebug;
import com.beldavel.LLActivity.util.LLInterfaces;

public class LLTenjinManager {

	private static final String TAG = "crazyLLTenjinManager";
	private static LLTenjinManager instance = null;
	/**
	 * Static, so the key stored by initialize is kept on the class rather than the instance; it is
	 * an empty string until initialize runs.
	 */
	private static String apiKey = "";


	/**
	 * Registered in the constructor and also exposed through getActivityListener; its hooks have
	 * empty bodies and onActivityResult returns false.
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

	private LLTenjinManager() {
		LLCustomDebug.logDebug(TAG, "Start LLTenjinManager");

		LLActivity.selfInstance.AddHandler(_activityListener);
	}

	public static void LLTenjinManagerCompleteTransaction(String productId, String currencyCode, int quantity, String unitPrice) {
		LLTenjinManager.getInstance().completeTransaction(productId, currencyCode, quantity, unitPrice);
	}
	
	/**
	 * The sixth argument, transactionId, reaches the private overload as its signature parameter
	 * and is logged under that label.
	 */
	public static void LLTenjinManagerCompleteTransaction(String productId, String currencyCode, int quantity, String unitPrice, String purchaseData, String transactionId) {
		LLTenjinManager.getInstance().completeTransaction(productId, currencyCode, quantity, unitPrice, purchaseData, transactionId);
	}

	public static void LLTenjinManagerInit(String key) {
		LLTenjinManager.getInstance().initialize(key);
	}

	public static void LLTenjinManagerLogEvent(String name) {
		LLTenjinManager.getInstance().logEvent(name);
	}

	public static void LLTenjinManagerLogEventWithParam(String name, String value) {
		LLTenjinManager.getInstance().logEventWithParam(name, value);
	}

	/**
	 * Returns the same listener object the constructor registered, not a new one.
	 */
	public LLInterfaces.ILLActivityListener getActivityListener() {
		return _activityListener;
	}

	private Activity getCurrentActivity(){
		return LLActivity.selfInstance;
	}

	private static LLTenjinManager getInstance() {
		if(instance == null){
			instance = new LLTenjinManager();
		}
		return instance;
	}

	private void completeTransaction(String productId, String currencyCode, int quantity, String unitPrice) {

		LLCustomDebug.logDebug(TAG, "completeTransaction " + productId + ", " + currencyCode + ", " + quantity + ", " + unitPrice);
	}
	
	/**
	 * Unlike the four-argument overload, this log line leaves out quantity and puts unitPrice
	 * before currencyCode.
	 */
	private void completeTransaction(String productId, String currencyCode, int quantity, String unitPrice, String purchaseData, String signature) {

		LLCustomDebug.logDebug(TAG, "completeTransaction " + productId + " " + unitPrice + " " + currencyCode + "\n" + "purchaseData: " + purchaseData + "\n" + "signature: " + signature);
	}

	/**
	 * A later call overwrites the stored key.
	 */
	private void initialize(String key) {
		apiKey = key;

		LLCustomDebug.logDebug(TAG, "initialize");
	}

	private void logEvent(String name) {

		LLCustomDebug.logDebug(TAG, "logEvent " + name);
	}

	private void logEventWithParam(String name, String value) {

		LLCustomDebug.logDebug(TAG, "logEvent " + name + " with param " + value);
	}
}
