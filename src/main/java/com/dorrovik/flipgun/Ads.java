/*
 * Drives banner, interstitial and rewarded-video ads for an LLActivity through static state that
 * every method shares. init must run first: it stores the activity, initializes the ads SDK, sets
 * up the rewarded video, and then reads a persisted no-ads flag, building the banner and
 * interstitial only when that flag is false. Each setup moves to the UI thread and schedules its
 * first load two seconds later. After that, listener callbacks update the loading and loaded flags
 * and request the next ad after each close. Interstitial and video events are forwarded to
 * LLIronSourceManager callbacks and a Unity message, and the lifecycle methods pause, resume and
 * release the ad objects.
 */
package com.dorrovik.flipgun;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLIronSourceManager.LLIronSourceManager;
import com.unity3d.player.UnityPlayer;
import com.vungle.mediation.VungleAdapter;
import com.vungle.mediation.VungleExtrasBuilder;

public class Ads {

	/**
	 * The activity passed to init; nearly every method dereferences it, so nothing here may be
	 * called before init.
	 */
	private static LLActivity mContext;
	private static String TAG = "crazyAds";

	private static final String AdmobAppId = "YOUR_ADMOB_APP_ID";
	private static final String BannerPUB = "YOUR_BANNER_AD_UNIT_ID";
	private static final String InterstitialPUB = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	private static final String AdmobVideoAdPUB = "YOUR_REWARDED_VIDEO_AD_UNIT_ID";

	private static AdView mBannerAdView;
	private static InterstitialAd mInterstitialAd;
	private static RewardedVideoAd mAdmobVideoAd;

	private static final String vungleplacementID = "YOUR_VUNGLE_PLACEMENT_ID";

	/**
	 * The key and the preferences file below persist the no-ads choice across launches.
	 */
	private static final String NO_AD_KEY = "no_ad_key";
	private static final String STORE_FILE_NAME = "RecordNoAd";

	private static SharedPreferences mSharedPreferences;

	/**
	 * Mirrors the persisted flag and is checked before ads are built, before an interstitial is
	 * shown and when a banner loads.
	 */
	private static boolean isNoAds = false;
	/**
	 * Prevents overlapping interstitial requests; it is set when a request is sent and cleared on
	 * load or on failure.
	 */
	private static boolean isLoadingInterstitialAd = false;
	/**
	 * Lets only the first interstitial that loads show itself automatically; later loaded ads wait
	 * for showInterstitial.
	 */
	private static boolean isFirstIn = true;
	/**
	 * True from a successful rewarded-video load until the next load request; hasRewardedVideo and
	 * showVideoAds read it.
	 */
	private static boolean isVideoLoaded = false;
	/**
	 * Cleared when a video opens and set on reward, so the close callback knows whether to report
	 * a dismissal without a reward.
	 */
	private static boolean isVideoRewarded = false;


	public static void init(LLActivity mActivity) {
		mContext = mActivity;

		MobileAds.initialize(mContext, AdmobAppId);

		// The rewarded video is set up before the no-ads flag is read, so videos stay available
		// even when ads are turned off.
		initVideoAds();

		mSharedPreferences = mActivity.getSharedPreferences(STORE_FILE_NAME , Context.MODE_PRIVATE);
		isNoAds = mSharedPreferences.getBoolean(NO_AD_KEY, false);
		if (!isNoAds) {
			initBannerAd();
			initInterstitial();
		}
	}


	/**
	 * Stores the flag with apply(), which writes asynchronously, and hides the banner. It neither
	 * rebuilds nor destroys any ad, and passing false does not make the banner visible again by
	 * itself.
	 */
	public static void recordIsNoAd(boolean isNoAd){
		Log.d(TAG, "recordIsNoAd, " + isNoAd);
		isNoAds = isNoAd;
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean(NO_AD_KEY, isNoAd);
		editor.apply();

		if(null!=mBannerAdView){
			mBannerAdView.setVisibility(View.GONE);
		}
	}

	/**
	 * Banner
	 */
	private static void initBannerAd(){
		// The view is built inside a UI-thread runnable, and its first load is delayed by two
		// seconds.
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mBannerAdView = new AdView(mContext);
				mBannerAdView.setAdSize(AdSize.BANNER);
				mBannerAdView.setAdUnitId(BannerPUB);
				mBannerAdView.setAdListener(mAdListener);

				// The Handler is created inside the UI-thread runnable, so it binds to the main
				// looper and the delayed load runs there after the view below is attached.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						loadBanner();
					}
				}, 2000);

				// The banner gets its own RelativeLayout overlaid on the activity content, pinned
				// top-left and stretched to the container's width.
				RelativeLayout bannerShowArea = new RelativeLayout(mContext.getApplicationContext());
				mContext.addContentView(bannerShowArea, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				bannerShowArea.addView(mBannerAdView, lp);
				mBannerAdView.setVisibility(View.VISIBLE);
			}
		});
	}


    /**
     * Does nothing once onDestroy has cleared the view; otherwise it sends a fresh request on the
     * UI thread.
     */
    private static void loadBanner() {
        if(null!=mBannerAdView) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mBannerAdView.loadAd(adRequest);
                }
            });
        }
    }

	/**
	 * Listener shared by the banner; only a successful load changes visibility, the other
	 * callbacks just log.
	 */
	private static final AdListener mAdListener = new AdListener() {
		@Override
		public void onAdLoaded() {
			Log.d(TAG, "BannerAds::onAdLoaded");
			// Re-checks the flag in case no-ads was recorded while a request was in flight, and the
			// banner in case onDestroy cleared it.
			if(!isNoAds && null != mBannerAdView) {
                mBannerAdView.setVisibility(View.VISIBLE);
                mBannerAdView.resume();
			}
		}
		@Override
		public void onAdFailedToLoad(int error) {
			// No retry is scheduled after a failure.
			Log.d(TAG, "BannerAds::onAdFailedToLoad: " + error);
		}
		@Override
		public void onAdOpened() {
			Log.d(TAG, "BannerAds::onAdOpened");

		}
		@Override
		public void onAdClosed() {
			Log.d(TAG, "BannerAds::onAdClosed");
		}
		@Override
		public void onAdLeftApplication() {
			Log.d(TAG, "BannerAds::onAdLeftApplication");
		}
	};

	/**
	 * Interstitial
	 */
	private static void initInterstitial(){
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				mInterstitialAd = new InterstitialAd(mContext);
				mInterstitialAd.setAdUnitId(InterstitialPUB);
				mInterstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						Log.d(TAG, "Interstitial::onAdLoaded");
						// Cleared before the first-show check so a later loadInterstitial can send
						// a new request.
						isLoadingInterstitialAd = false;
						// Shows at most one interstitial automatically, the first to load after
						// init; any later loaded ad stays cached until showInterstitial.
						if(isFirstIn && null != mInterstitialAd){
							isFirstIn = false;
							mInterstitialAd.show();
						}
					}
					@Override
					public void onAdFailedToLoad(int error) {
						Log.d(TAG, "Interstitial::onAdFailedToLoad, " + error);
						isLoadingInterstitialAd = false;
					}
					@Override
					public void onAdOpened() {
						Log.d(TAG, "Interstitial::onAdOpened");
						LLIronSourceManager.getInstance()._callbackInterstitialDidPresent.OnCallback(true);
					}
					@Override
					public void onAdClosed() {
						Log.d(TAG, "Interstitial::onAdClosed");
						// Unity is notified, then the next interstitial is requested before the
						// dismiss callback, so an ad is preloading for the following
						// showInterstitial.
						UnityPlayer.UnitySendMessage("IronSourceEvents", "onInterstitialAdClosed", "");
						loadInterstitial();
						LLIronSourceManager.getInstance()._callbackInterstitialDidDismiss.OnCallback();
					}
					@Override
					public void onAdLeftApplication() {
						Log.d(TAG, "Interstitial::onAdLeftApplication");
					}
				});

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						loadInterstitial();
					}
				}, 2000);
			}
		});

	}

	/**
	 * The in-flight flag is tested and set only on the UI thread, so a call made while a request
	 * is pending adds no second request.
	 */
	private static void loadInterstitial(){
		if(null!=mInterstitialAd) {
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!isLoadingInterstitialAd) {
						isLoadingInterstitialAd = true;
						AdRequest interstitialRequest = new AdRequest.Builder().build();
						mInterstitialAd.loadAd(interstitialRequest);
					}
				}
			});
		}
	}

	/**
	 * Skipped entirely when no-ads is on. Otherwise it shows a ready ad; if none is loaded it only
	 * requests one, and the caller gets no ad this time.
	 */
	public static void showInterstitial(){
		if(!isNoAds){
			Log.d(TAG, "showInterstitial()");
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mInterstitialAd.isLoaded()) {
						mInterstitialAd.show();
					}
					else {
						loadInterstitial();
					}
				}
			});
		}
	}

	/**
	 * Admob rewarded video ad
	 */
	private static void initVideoAds(){
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Uses the SDK's shared rewarded-video instance, with the listener attached before
				// the first load is scheduled.
				mAdmobVideoAd = MobileAds.getRewardedVideoAdInstance(mContext);
				mAdmobVideoAd.setRewardedVideoAdListener(mRewardedVideoAdListener);

				AppLovinSdk.initializeSdk(mContext);

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						loadRewardedVideoAd();
					}
				}, 2000);
			}
		});

	}

	/**
	 * Clears isVideoLoaded before each request, so hasRewardedVideo reports false until the new
	 * video's load callback. The placement ID list is attached as network extras for the Vungle
	 * adapter.
	 */
	private static void loadRewardedVideoAd(){
		if(null != mAdmobVideoAd) {
			isVideoLoaded = false;
			String[] placementIDs = new String[]{vungleplacementID};
			Bundle extras = new VungleExtrasBuilder(placementIDs).build();
			AdRequest mVideoAdRequest = new AdRequest.Builder().addNetworkExtrasBundle(VungleAdapter.class, extras).build();
			mAdmobVideoAd.loadAd(AdmobVideoAdPUB, mVideoAdRequest);
		}
	}

	/**
	 * Returns the cached flag without querying the SDK, so it reflects the last load callback.
	 */
	public static boolean hasRewardedVideo() {
		return isVideoLoaded;
	}

	/**
	 * Does nothing when no video is loaded and requests no load in that case.
	 */
	public static void showVideoAds(){
		Log.d(TAG, "showVideoAds()");
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(isVideoLoaded) {
					mAdmobVideoAd.show();
				}
			}
		});
	}

	private static final RewardedVideoAdListener mRewardedVideoAdListener = new RewardedVideoAdListener() {
		@Override
		public void onRewardedVideoAdLoaded() {
			Log.d(TAG, "onRewardedVideoAdLoaded");
			isVideoLoaded = true;
		}

		@Override
		public void onRewardedVideoAdOpened() {
			Log.d(TAG, "onRewardedVideoAdOpened");
			// Reset on open so a reward flag left over from the previous video cannot suppress
			// this video's false report.
			isVideoRewarded = false;
			LLIronSourceManager.getInstance()._callbackVideoDidPresent.OnCallback(true);
		}

		@Override
		public void onRewardedVideoStarted() {
			Log.d(TAG, "onRewardedVideoStarted");
		}

		@Override
		public void onRewarded(RewardItem reward) {
			Log.d(TAG, "AdmobVideo: onRewarded, currency: " + reward.getType() + "  amount: " + reward.getAmount());
			// The reward is reported through the dismiss callback with true. A close without a
			// reward reports it with false; each close triggers a reload.
			isVideoRewarded = true;
			LLIronSourceManager.getInstance()._callbackVideoDidDismiss.OnCallback(true);
		}

		@Override
		public void onRewardedVideoAdClosed() {
			Log.d(TAG, "AdmobVideo: onRewardedVideoAdClosed");
			if(!isVideoRewarded) {
				LLIronSourceManager.getInstance()._callbackVideoDidDismiss.OnCallback(false);
			}
			loadRewardedVideoAd();
		}

		@Override
		public void onRewardedVideoAdLeftApplication() {
			Log.d(TAG, "onRewardedVideoAdLeftApplication");
		}

			@Override
			public void onRewardedVideoAdFailedToLoad(int errorCode) {
				Log.d(TAG, "AdmobVideo: onRewardedVideoAdFailedToLoad, " + errorCode);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						loadRewardedVideoAd();
					}
				}, 20000);
			}

		@Override
		public void onRewardedVideoCompleted() {
			Log.d(TAG, "onRewardedVideoCompleted");
		}
	};


	/**
	 * Activity lifecycle hooks for the ads
	 */
	public static void onStart() {

	}

	public static void onStop() {

	}

	/**
	 * Only the banner and the rewarded video are paused; the interstitial gets no pause call here.
	 */
	public static void onPause() {
		if(null != mBannerAdView) {
			mBannerAdView.pause();
		}
		if(null != mAdmobVideoAd){
			mAdmobVideoAd.pause(mContext);
		}
	}

	public static void onResume() {
		if(null != mBannerAdView) {
			mBannerAdView.resume();
		}
		if(null != mAdmobVideoAd){
			mAdmobVideoAd.resume(mContext);
		}
	}

	/**
	 * The banner is destroyed. Clearing the banner and interstitial references makes later
	 * loadBanner and loadInterstitial calls do nothing.
	 */
	public static void onDestroy() {
		if(null != mBannerAdView) {
			mBannerAdView.destroy();
			mBannerAdView = null;
		}
		if(null != mInterstitialAd) {
			mInterstitialAd = null;
		}
		if(null != mAdmobVideoAd){
			mAdmobVideoAd.destroy(mContext);
		}
	}

}
