/*
 * Wraps an ad helper behind static entry points that each obtain a lazily created singleton and
 * forward to a private method. The first creation builds an empty lifecycle listener and registers
 * it through LLActivity.selfInstance.AddHandler, so that activity must exist before any entry
 * point runs. Initialization, interstitial display, video display and video availability delegate
 * to the Ads class. Interstitial availability is a fixed true and offerwall availability a fixed
 * false. The callback setters wrap each ILLLibSetCallback in a BeldaVelCallbackProxy in SaveThread
 * mode and replace any proxies set before.
 */
package com.beldavel.LLIronSourceManager;

import android.app.Activity;
import android.content.Intent;

import com.dorrovik.flipgun.Ads;
import com.beldavel.LLActivity.ILLLibSetCallback;
import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLActivity.util.LLCustomDebug;
import com.beldavel.LLActivity.util.LLInterfaces;
import com.beldavel.LLActivity.util.BeldaVelCallbackProxy;

public class LLIronSourceManager
{
	private final static String TAG = "crazyLLIronSourceManager";

	/**
	 * Reported by getVersion as a fixed constant.
	 */
	private static final String IRON_SOURCE_SDK_VERSION = "6.7.8";

	/**
	 * Builds the no-op listener and registers it with the activity, so every singleton is hooked
	 * into the activity's handler list.
	 */
	private LLIronSourceManager() {
		LLCustomDebug.logDebug(TAG, "Start LLIronSourceManager");

		_activityListener = new LLInterfaces.ILLActivityListener() {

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

			@Override
			public boolean onActivityResult(int requestCode, int resultCode,
					Intent data) {
				return false;
			}
		};		
		// If LLActivity.selfInstance is still null here, this throws NullPointerException, and
		// instance stays null because the assignment in getInstance never completes.
		LLActivity.selfInstance.AddHandler(_activityListener);
	}

	private static LLIronSourceManager instance = null; 
	
	/**
	 * Returns the listener that the constructor used to create this object built.
	 */
	public LLInterfaces.ILLActivityListener getActivityListener() {
		return _activityListener;
	}

	private LLInterfaces.ILLActivityListener _activityListener;
	
	/**
	 * Public and lazy: the first call runs the registering private constructor, and later calls
	 * reuse that object.
	 */
	public static LLIronSourceManager getInstance() { if(instance == null) instance = new LLIronSourceManager(); return instance; }
	
	/**
	 * Builds its own no-op listener but, unlike the private constructor, does not register it with
	 * LLActivity and is not the object getInstance returns.
	 */
	public LLIronSourceManager(Activity mainActivity, String supersonicAppId) 
	{
		_activityListener = new LLInterfaces.ILLActivityListener() {
			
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
	}

	private void initialize(Activity mainActivity, String supersonicAppId) {

		LLCustomDebug.logDebug(TAG,  "Initialize");
		// Ads.init receives the activity read from LLActivity.selfInstance.
		Ads.init(LLActivity.selfInstance);
	}

	/**
	 * On a first call this also constructs the singleton, which registers its listener before
	 * Ads.init runs.
	 */
	public static void LLIronSourceInit(String supersonicAppId) {
		getInstance().initialize(LLActivity.selfInstance, supersonicAppId);
	}

	private boolean isVideoAvailable() {

		LLCustomDebug.logDebug(TAG, "isVideoAvailable");
		
		// The answer comes straight from Ads.hasRewardedVideo after the log line.
		return Ads.hasRewardedVideo();
	}

	private void fetchInterstitial() {

		// Only logs; nothing is requested from Ads.
		LLCustomDebug.logDebug(TAG, "fetchInterstitial");
	}

	private boolean isInterstitialAvailable() {


		LLCustomDebug.logDebug(TAG,  "isInterstitialAvailable");
		
		// Returns true without asking Ads.
		return true;
	}	

	//start Interstitial
	
	public BeldaVelCallbackProxy _callbackInterstitialDidPresent;
	/**
	 * These proxy fields are public, so code outside this class can read and fire them directly.
	 */
	public BeldaVelCallbackProxy _callbackInterstitialDidDismiss;
	private BeldaVelCallbackProxy _callbackInterstitialClicked;
	
	private void setInterstitialCallbacks(ILLLibSetCallback callbackInterstitialDidPresent,
										  ILLLibSetCallback callbackInterstitialDidDismiss,
										  ILLLibSetCallback callbackInterstitialClicked)
	{
		
		// Each call replaces all three proxies, so only the most recently supplied callbacks
		// remain.
		_callbackInterstitialDidPresent = new BeldaVelCallbackProxy(callbackInterstitialDidPresent,  BeldaVelCallbackProxy.HandlerMode.SaveThread);
		_callbackInterstitialDidDismiss = new BeldaVelCallbackProxy(callbackInterstitialDidDismiss,  BeldaVelCallbackProxy.HandlerMode.SaveThread);
		_callbackInterstitialClicked = new BeldaVelCallbackProxy(callbackInterstitialClicked, BeldaVelCallbackProxy.HandlerMode.SaveThread);

	}

	private void showInterstitial() {
		
		LLCustomDebug.logDebug(TAG,  "showInterstitial");
		Ads.showInterstitial();
	}	
		
	public static boolean LLIronSourceIsInterstitialAvailable() { return getInstance().isInterstitialAvailable(); }	
	
	public static boolean LLIronSourceIsVideoAvailable() { return getInstance().isVideoAvailable(); }
	
	public static void LLIronSourceFetchInterstitial() { getInstance().fetchInterstitial(); }
	
	public static void LLIronSourceSetInterstitialCallbacks(ILLLibSetCallback callbackInterstitialDidPresent,
															ILLLibSetCallback callbackInterstitialDidDismiss,
															ILLLibSetCallback callbackInterstitialClicked) {
		
		getInstance().setInterstitialCallbacks(callbackInterstitialDidPresent, callbackInterstitialDidDismiss, callbackInterstitialClicked);
	}
	
	public static void LLIronSourceShowInterstitial()
	{
		getInstance().showInterstitial();
	}
	
	//end Interstitial

	//start Video
	
	public BeldaVelCallbackProxy _callbackVideoDidPresent;
	public BeldaVelCallbackProxy _callbackVideoDidDismiss;
	
	private void setVideoCallbacks(ILLLibSetCallback callbackVideoDidPresent,
								   ILLLibSetCallback callbackVideoDidDismiss)
	{
		// As with interstitials, a new call replaces both earlier proxies.
		_callbackVideoDidPresent = new BeldaVelCallbackProxy(callbackVideoDidPresent,  BeldaVelCallbackProxy.HandlerMode.SaveThread);
		_callbackVideoDidDismiss = new BeldaVelCallbackProxy(callbackVideoDidDismiss,  BeldaVelCallbackProxy.HandlerMode.SaveThread);
	}

	private void showVideoAd() {
		
		LLCustomDebug.logDebug(TAG,  "showVideoAd");
		Ads.showVideoAds();
	}

	public static void LLIronSourceSetVideoCallbacks(ILLLibSetCallback callbackVideoDidPresent,
													 ILLLibSetCallback callbackVideoDidDismiss) {
		getInstance().setVideoCallbacks(callbackVideoDidPresent, callbackVideoDidDismiss);
	}	
		
	public static void LLIronSourceShowVideoAd()
	{
		getInstance().showVideoAd();
	}
	
	//end Video
	
	//start Offerwall
	
	private BeldaVelCallbackProxy _callbackOfferwallIsInitialized;
	private BeldaVelCallbackProxy _callbackOfferwallDidPresent;
	private BeldaVelCallbackProxy _callbackOfferwallCreditsReceived;
	
	private void setOfferwallCallbacks(ILLLibSetCallback initCallback,
									   ILLLibSetCallback dismissCallback,
									   ILLLibSetCallback presentCallback) 
	{
		// The proxies are stored in argument order as initialized, credits-received and
		// did-present.
		_callbackOfferwallIsInitialized = new BeldaVelCallbackProxy(initCallback, BeldaVelCallbackProxy.HandlerMode.SaveThread);
		_callbackOfferwallCreditsReceived = new BeldaVelCallbackProxy(dismissCallback, BeldaVelCallbackProxy.HandlerMode.SaveThread);
		_callbackOfferwallDidPresent = new BeldaVelCallbackProxy(presentCallback, BeldaVelCallbackProxy.HandlerMode.SaveThread);
	}
	
	private boolean isOfferwallAvailable() {
		LLCustomDebug.logDebug(TAG,  "isOfferwallAvailable");
		// Offerwall availability is fixed at false.
		return false;
	}

	private void showOfferwall() {
		// Only logs; Ads is not called.
		LLCustomDebug.logDebug(TAG,  "showOfferwall");
	}

	private void sendOfferwallPresentCallback(boolean isShown) 
	{

		// The proxy is concatenated via its toString, so the log shows null until callbacks are
		// set.
		LLCustomDebug.logDebug(TAG,  "Send _callbackOfferwallDidPresent: " + isShown + " " + _callbackOfferwallDidPresent);
		
		// The present proxy exists only after setOfferwallCallbacks has run, so without it the
		// flag is just logged.
		if (_callbackOfferwallDidPresent != null)
			_callbackOfferwallDidPresent.OnCallback(isShown);
	}

	public static void LLIronSourceSetOfferwallCallbacks(ILLLibSetCallback initCallback,
														 ILLLibSetCallback dismissCallback,
														 ILLLibSetCallback presentCallback) {
		getInstance().setOfferwallCallbacks(initCallback, dismissCallback, presentCallback);
	}
	
	public static void LLIronSourceShowOfferwall()
	{
		getInstance().showOfferwall();
	}
	
	/**
	 * Does nothing when called.
	 */
	public static void LLIronSourceReceiveCredits()
	{
	}	
	
	//end Offerwall
	

	private String getVersion()
	{
		// Returns the class constant rather than asking Ads.
		return IRON_SOURCE_SDK_VERSION;
	}
	
	private void validateIntegration()
	{
		// Only writes a log line.
		LLCustomDebug.logDebug(TAG,  "validateIntegration");
	}
}
