/*
 * Drives the ad layer through LLIronSourceManager's static calls while the stubbed ad SDKs answer
 * loads and shows as tasks posted to Robolectric's main looper, so each test advances the looper
 * with idle or idleSeconds before it checks anything. Results are read from the activity's view
 * tree, from the log lines that the stubs and the ad layer write, and from the call records of the
 * present and dismiss callbacks. Static switches on the stubs make loads fail or videos close
 * early, and two tests restart the process state to see what carries over.
 */
package com.dorrovik.flipgun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLActivity.LLTestBase;
import com.beldavel.LLIronSourceManager.LLIronSourceManager;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class AdsTest extends LLTestBase
{
	/**
	 * Depth-first search of the view tree that returns the first AdView met, or null when none is
	 * attached, which the no-ads test relies on.
	 */
	private static AdView findBanner(View view)
	{
		if (view instanceof AdView) return (AdView) view;
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				AdView found = findBanner(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	/**
	 * Counts exact log lines of the form the ad stubs write on each load request, so a load counts
	 * when it is asked for, not when it is answered.
	 */
	private static int loads(String tag, String adUnitId)
	{
		return Collections.frequency(logs(tag), "loadAd " + adUnitId);
	}

	@Test public void initLoadsTheTopBannerTheInterstitialShownOnceAndTheVideoAfterTwoSeconds()
	{
		LLActivity activity = startAds();
		idleSeconds(1);
		assertFalse(LLIronSourceManager.LLIronSourceIsVideoAvailable());
		// After one second no interstitial load has been asked for and no video is ready, so the
		// start waits longer than that.
		assertEquals(0, loads("InterstitialAd", "YOUR_INTERSTITIAL_AD_UNIT_ID"));

		idleSeconds(1);

		AdView banner = findBanner(activity.getWindow().getDecorView());
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
		assertTrue(logs("crazyAds").contains("BannerAds::onAdLoaded"));
		// Each record is one call's arguments in list form, so this is a single present call with
		// true and a single dismiss call without arguments.
		assertEquals(Arrays.asList("[true]"), interstitialPresent.calls);
		assertEquals(Arrays.asList("[]"), interstitialDismiss.calls);
		assertTrue(LLIronSourceManager.LLIronSourceIsVideoAvailable());
	}

	@Test public void interstitialReportsPresentAndDismissAndReloadsOnClose()
	{
		startAds();
		idleSeconds(2);
		interstitialPresent.calls.clear();
		interstitialDismiss.calls.clear();
		// Two loads before any show here: the first load, then the reload after the interstitial
		// shown once at start closed.
		assertEquals(2, loads("InterstitialAd", "YOUR_INTERSTITIAL_AD_UNIT_ID"));

		LLIronSourceManager.LLIronSourceShowInterstitial();
		idle();

		assertEquals(Arrays.asList("[true]"), interstitialPresent.calls);
		assertEquals(Arrays.asList("[]"), interstitialDismiss.calls);
		// Two close messages reach Unity, one from the show at start and one from this show, and
		// the reload on this close makes the third load.
		assertEquals(2, Collections.frequency(logs("UnityPlayer"), "UnitySendMessage IronSourceEvents.onInterstitialAdClosed()"));
		assertEquals(3, loads("InterstitialAd", "YOUR_INTERSTITIAL_AD_UNIT_ID"));
	}

	@Test public void interstitialNotLoadedStartsALoadInsteadOfShowing()
	{
		// Every later load fails with code 3, so the interstitial is never loaded and the single
		// load counted here comes from start.
		MobileAds.setTestLoadError(3);
		startAds();
		idleSeconds(2);
		assertEquals(1, loads("InterstitialAd", "YOUR_INTERSTITIAL_AD_UNIT_ID"));

		LLIronSourceManager.LLIronSourceShowInterstitial();
		idle();

		assertEquals(2, loads("InterstitialAd", "YOUR_INTERSTITIAL_AD_UNIT_ID"));
		assertTrue(interstitialPresent.calls.isEmpty());
	}

	@Test public void rewardedVideoShowsOnlyWhenLoadedRewardsAndReloads()
	{
		startAds();
		LLIronSourceManager.LLIronSourceShowVideoAd();
		idle();
		// Shown before the video's load is answered, the call presents nothing and reports no
		// present.
		assertTrue(videoPresent.calls.isEmpty());

		idleSeconds(2);
		LLIronSourceManager.LLIronSourceShowVideoAd();
		idle();

		assertEquals(Arrays.asList("[true]"), videoPresent.calls);
		assertEquals(Arrays.asList("[true]"), videoDismiss.calls);
		// One load at start and one more after the video closed, which is why it is available
		// again.
		assertEquals(2, loads("RewardedVideoAd", "YOUR_REWARDED_VIDEO_AD_UNIT_ID"));
		assertTrue(LLIronSourceManager.LLIronSourceIsVideoAvailable());
	}

	@Test public void aVideoClosedBeforeItsRewardIsDismissedWithFalse()
	{
		// The stubbed video now closes before its completion and reward, so dismiss reports false.
		RewardedVideoAd.setTestClosedEarly(true);
		startAds();
		idleSeconds(2);
		LLIronSourceManager.LLIronSourceShowVideoAd();
		idle();

		assertEquals(Arrays.asList("[true]"), videoPresent.calls);
		assertEquals(Arrays.asList("[false]"), videoDismiss.calls);
	}

	/**
	 * Starts the ads, runs the main looper until the given load is asked for and destroys the
	 * activity while that load is still to be answered.
	 */
	private void destroyWhileLoading(String tag, String adUnitId)
	{
		startAds();
		while (loads(tag, adUnitId) == 0) shadowOf(Looper.getMainLooper()).runOneTask();
		// Load answers are posted to the main looper, so stopping right after the request leaves
		// the answer queued; the activity is destroyed first and idle then delivers the answer to
		// it.
		controller.pause().stop().destroy();
		idle();
	}

	@Test public void loadsThatFinishAfterTheActivityIsDestroyedAreDropped() throws Exception
	{
		destroyWhileLoading("AdView", "YOUR_BANNER_AD_UNIT_ID");
		// The answer still reaches the listener and is logged; that it is then dropped shows, for
		// the interstitial, as no present report.
		assertLogged("crazyAds", "BannerAds::onAdLoaded");

		resetProcess();
		destroyWhileLoading("InterstitialAd", "YOUR_INTERSTITIAL_AD_UNIT_ID");
		assertLogged("crazyAds", "Interstitial::onAdLoaded");
		assertTrue(interstitialPresent.calls.isEmpty());
	}

	@Test public void rewardedVideoRetriesTwentySecondsAfterAFailedLoad()
	{
		MobileAds.setTestLoadError(2);
		startAds();
		idleSeconds(2);
		// Clearing the error only now lets the first video load fail while the retry fills.
		MobileAds.setTestLoadError(null);

		// The failed load is answered at about two seconds and retried twenty seconds later, so at
		// 2 + 19 = 21 seconds the video is still missing and at 22 it is loaded.
		idleSeconds(19);
		assertFalse(LLIronSourceManager.LLIronSourceIsVideoAvailable());
		idleSeconds(1);
		assertTrue(LLIronSourceManager.LLIronSourceIsVideoAvailable());
	}

	@Test public void noAdsHidesTheBannerAndTheNextStartLoadsOnlyTheVideo() throws Exception
	{
		LLActivity activity = startAds();
		idleSeconds(2);
		// Recording no-ads takes effect at once: the banner already on screen is hidden, not
		// removed.
		Ads.recordIsNoAd(true);
		assertEquals(View.GONE, findBanner(activity.getWindow().getDecorView()).getVisibility());

		resetProcess();
		activity = startAds();
		idleSeconds(2);
		LLIronSourceManager.LLIronSourceShowInterstitial();
		idle();

		// In the next start no banner view exists at all, and the interstitial counts match what a
		// first start alone reaches after two seconds in the tests above.
		assertNull(findBanner(activity.getWindow().getDecorView()));
		assertEquals(1, loads("AdView", "YOUR_BANNER_AD_UNIT_ID"));
		assertEquals(2, loads("InterstitialAd", "YOUR_INTERSTITIAL_AD_UNIT_ID"));
		assertEquals(Arrays.asList("[true]"), interstitialPresent.calls);
		assertTrue(LLIronSourceManager.LLIronSourceIsVideoAvailable());
	}
}
