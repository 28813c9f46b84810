/*
 * Covers LLStoreManager with the billing Store: which requested products it reports, the prices it
 * shows, and how purchases succeed, fail and are recorded. It also covers how it relays activity
 * results and destroy to listeners added after it. Each test starts the ads and registers five
 * callbacks, of which only product request, success and failure are read.
 */
package com.beldavel.LLStoreManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLActivity.LLTestBase;
import com.googleplay.billing.Store;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

public class LLStoreManagerTest extends LLTestBase
{
	private static final String COINS = "com.joygame.flipgun.iap.coins.s";
	private static final String REMOVE_ADS = "com.joygame.flipgun.iap.removeads";

	private final Recorder _productRequest = new Recorder();
	private final Recorder _success = new Recorder();
	private final Recorder _failed = new Recorder();
	private LLActivity _activity;

	@Before public void registerStore()
	{
		// The ads start first, as the game does. Each test instance has fresh recorders.
		_activity = startAds();
		LLStoreManager.LLStoreManagerRegisterCallbacks(_productRequest.callback, _success.callback, _failed.callback,
				new Recorder().callback, new Recorder().callback);
	}

	@Test public void catalogueReportsEachRequestedProductButSubscriptionsAndFixedPrices()
	{
		LLStoreManager.LLStoreManagerSetConsumableProducts(new String[] {COINS}, 1);
		LLStoreManager.LLStoreManagerSetSubscriptions(new String[] {"vip.month"}, 1);
		LLStoreManager.LLStoreManagerSetDeveloperPayload("payload");
		// Of four requested IDs, the subscription and "not.asked" go unreported. COINS and
		// REMOVE_ADS each report once with true, in any order, so a set compare is paired with a
		// size check.
		LLStoreManager.LLStoreManagerRequestProducts(new String[] {COINS, REMOVE_ADS, "vip.month", "not.asked"}, 3);
		idle();

		assertEquals(new HashSet<String>(Arrays.asList("[" + COINS + ", true]", "[" + REMOVE_ADS + ", true]")),
				new HashSet<String>(_productRequest.calls));
		assertEquals(2, _productRequest.calls.size());
		// Prices come back fixed: $3.99 and $2.99, and "BUY" for an ID the store does not know.
		assertEquals("$3.99", LLStoreManager.LLStoreManagerLocalizedPriceProduct(COINS));
		assertEquals("$2.99", LLStoreManager.LLStoreManagerLocalizedPriceProduct(REMOVE_ADS));
		assertEquals("BUY", LLStoreManager.LLStoreManagerLocalizedPriceProduct("unknown"));
	}

	@Test public void unpaidPurchaseFailsWithItsReward()
	{
		LLStoreManager.LLStoreManagerPurchaseProduct(COINS, "reward-1");
		idle();

		// The unpaid purchase fails: the failure callback gets the product ID and reward, a toast
		// says "Purchase failed!", and the Store logs the attempt with paid false.
		assertEquals(Arrays.asList("[" + COINS + ", reward-1]"), _failed.calls);
		assertTrue(_success.calls.isEmpty());
		assertEquals("Purchase failed!", ShadowToast.getTextOfLatestToast());
		assertLogged("Store", "purchase " + COINS + ", paid false");
	}

	@Test public void paidRemoveAdsSucceedsAndRecordsNoAds()
	{
		Store.setTestPaid(true);
		LLStoreManager.LLStoreManagerPurchaseProduct(REMOVE_ADS, null);
		idle();

		// A null reward reaches the success callback as an empty string, followed by 1. The toast
		// text ends with a space.
		assertEquals(Arrays.asList("[" + REMOVE_ADS + ", , 1]"), _success.calls);
		assertTrue(_failed.calls.isEmpty());
		assertEquals("Purchase success! ", ShadowToast.getTextOfLatestToast());
		// A remove-ads purchase writes no_ad_key true to the RecordNoAd preferences.
		assertTrue(_activity.getSharedPreferences("RecordNoAd", Context.MODE_PRIVATE).getBoolean("no_ad_key", false));
	}

	@Test public void unknownProductFailsWithoutTheStore()
	{
		Store.setTestPaid(true);
		LLStoreManager.LLStoreManagerPurchaseProduct("unknown", "reward-2");
		idle();

		// The unknown ID fails with its reward even though payment would succeed, and the Store
		// logs no purchase, so the ID is turned down before the Store is called.
		assertEquals(Arrays.asList("[unknown, reward-2]"), _failed.calls);
		assertFalse(logs("Store").toString().contains("purchase"));
	}

	@Test public void storeRelaysTheActivityResultItDoesNotTakeAndTheDestroy()
	{
		RecordingListener later = new RecordingListener();
		_activity.AddHandler(later);

		deliverResult(_activity, 77, Activity.RESULT_OK);
		controller.destroy();

		// Result 77 reaches the later listener, so the store does not take it. Destroy reaches
		// both the store, which logs onDestroy, and the listener.
		assertEquals(Arrays.asList("result 77", "destroy"), later.events);
		assertLogged("Store", "onDestroy");
	}
}
