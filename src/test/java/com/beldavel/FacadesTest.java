/*
 * Calls the static entry points of the ad, analytics, social, saved-game and store facades once
 * each from a started activity, and pins the value each getter returns. One Recorder callback
 * fills every callback slot, and its calls are never read. The activity is launched first. The
 * main looper is drained at the end, so tasks the calls posted also run inside the test.
 */
package com.beldavel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.beldavel.LLActivity.ILLLibSetCallback;
import com.beldavel.LLActivity.LLTestBase;
import com.beldavel.LLAdmobManager.LLAdmobManager;
import com.beldavel.LLAppsflyerManager.LLAppsflyerManager;
import com.beldavel.LLFabricManager.LLFabricManager;
import com.beldavel.LLFacebookManager.LLFacebookManager;
import com.beldavel.LLFirebaseManager.LLFirebaseManager;
import com.beldavel.LLIronSourceManager.LLIronSourceManager;
import com.beldavel.LLSocialGPGS.LLLocalUserGPGS;
import com.beldavel.LLSocialGPGS.LLSavedGamesGPGS;
import com.beldavel.LLSocialGPGS.LLSocialGPGS;
import com.beldavel.LLStoreManager.LLStoreManager;
import com.beldavel.LLTapdaqManager.LLTapdaqManager;
import com.beldavel.LLTapjoyManager.LLTapjoyManager;
import com.beldavel.LLTenjinManager.LLTenjinManager;

import org.junit.Test;

/**
 * In this build the facades only log, keep their callbacks or return the values they name.
 */
public class FacadesTest extends LLTestBase
{
	/**
	 * Every assertion fixes a returned value: the remote-config getters give back the fallback
	 * they are passed, and the other getters give fixed literals.
	 */
	@Test public void facadesRunFromAStartedActivityAndReturnTheirDefaults()
	{
		// setup() has already run create, start and resume when launch returns, so every facade
		// call below runs against a fully started LLActivity.
		launch();
		// One recorder fills every slot. The test only checks that handing it in does not throw,
		// not what it receives.
		ILLLibSetCallback cb = new Recorder().callback;
		// The keys and values are parallel one-element arrays of equal length, used by the
		// purchase and event methods that take key and value lists.
		String[] keys = {"k"};
		String[] values = {"v"};

		LLAdmobManager.LLAdmobRegisterCallbacks(cb, cb);
		LLAdmobManager.LLAdmobInit("app", "unit", 0, 3);
		LLAdmobManager.LLAdmobSetTestDevicesIDs(true, keys);
		LLAdmobManager.LLAdmobResize(1, 2);
		LLAdmobManager.LLAdmobShowBanner();
		LLAdmobManager.LLAdmobHideBanner();
		LLAdmobManager.LLAdmobSetPosition(4);
		// Calling ShowBanner above does not make the banner report as available.
		assertFalse(LLAdmobManager.LLAdmobIsBannerAvalaible());

		LLFirebaseManager.LLFirebaseManagerInit(3600);
		LLFirebaseManager.LLFirebaseManagerLogEvent("start");
		LLFirebaseManager.LLFirebaseManagerLogEvent("level", "3");
		LLFirebaseManager.LLFirebaseManagerLogEventParams("shot", "{\"gun\":\"colt\"}");
		LLFirebaseManager.LLFirebaseManagerLogPurchase("coins", 3.99, "USD");
		// Each remote-config getter returns its own default: "d", true, 0.1f, -7 and the one-byte
		// array {1}. The float compare uses a zero delta, so 0.1f must come back exactly.
		assertEquals("d", LLFirebaseManager.LLFirebaseManagerFetchRemoteConfigString("k", "d"));
		assertTrue(LLFirebaseManager.LLFirebaseManagerFetchRemoteConfigBool("k", true));
		assertEquals(0.1f, LLFirebaseManager.LLFirebaseManagerGetRemoteConfigFloat("k", 0.1f), 0f);
		assertEquals(-7, LLFirebaseManager.LLFirebaseManagerGetRemoteConfigInt("k", -7));
		// assertArrayEquals compares contents, so a copy of the default array passes just as the
		// same array would.
		assertArrayEquals(new byte[] {1}, LLFirebaseManager.LLFirebaseManagerFetchRemoteByteArray("k", new byte[] {1}));

		LLFacebookManager.LLFacebookInit("app", "name", "token");
		LLFacebookManager.LLFacebookLogin(cb);
		LLFacebookManager.LLFacebookLoginWithGetData(cb, cb, cb, cb, cb);
		LLFacebookManager.LLFacebookLogout(cb);
		LLFacebookManager.LLFacebookGetCurrentUserProfile(cb);
		LLFacebookManager.LLFacebookGetCurrentUserToken(cb);
		LLFacebookManager.LLFacebookGetCurrentUserEmail(cb);
		LLFacebookManager.LLFacebookGetCurrentUserFriends(cb);
		LLFacebookManager.LLFacebookLogPurchase(2.99, "USD", 1, keys, values);
		LLFacebookManager.LLFacebookLogEvent("win", 1, 1, keys, values);
		// Neither login call above changes the logged-in answer, which stays false.
		assertFalse(LLFacebookManager.LLFacebookIsLogin());

		LLAppsflyerManager.LLInit("key", true);
		LLAppsflyerManager.LLLogPurchase("public", "signature", "data", "USD", "2.99");
		LLAppsflyerManager.LLLogRichEvent("win", 1, keys, values);
		// LLGetUserID answers "123" after LLInit("key", true).
		assertEquals("123", LLAppsflyerManager.LLGetUserID());

		LLFabricManager.LLFabricManagerInit(true);
		LLTenjinManager.LLTenjinManagerInit("key");
		LLTenjinManager.LLTenjinManagerLogEvent("start");
		LLTenjinManager.LLTenjinManagerLogEventWithParam("level", "3");
		LLTenjinManager.LLTenjinManagerCompleteTransaction("coins", "USD", 1, "3.99");
		// Both CompleteTransaction overloads run. The longer one adds two trailing strings, here
		// "data" and "order-1".
		LLTenjinManager.LLTenjinManagerCompleteTransaction("coins", "USD", 1, "3.99", "data", "order-1");

		LLTapjoyManager.LLTapjoyManagerInit("key", true, "offerwall");
		LLTapjoyManager.LLTapjoyManagerSetContentForPlacementCallbacks(cb, cb, cb, cb, cb);
		LLTapjoyManager.LLTapjoyManagerShowContentForPlacement();
		LLTapjoyManager.LLTapjoyManagerGetCurrencyBalance();
		LLTapjoyManager.LLTapjoyManagerSpendCurrency(5);
		LLTapjoyManager.LLTapjoyManagerLogEvent("win", "game", "a", "b");
		LLTapjoyManager.LLTapjoyManagerLogEvent("win", "game", "a", "b", 2);

		LLTapdaqManager.LLTapdaqInit("app", "client", "placement", true, true);
		LLTapdaqManager.LLTapdaqSetCallbacks(cb, cb);
		LLTapdaqManager.LLTapdaqShowInterstitial();
		assertFalse(LLTapdaqManager.LLTapdaqIsInterstitialAvailable());

		LLSocialGPGS.LLSocialGPGSInit("client");
		LLSocialGPGS.LLSocialGPGSLoadAchievements(cb);
		LLSocialGPGS.LLSocialGPGSLoadScores("board", 2, 1, 10, cb);
		LLSocialGPGS.LLSocialGPGSRequestPermission(1, cb);
		LLSocialGPGS.LLSocialGPGSIncrementAchievement("a", 1, cb);
		LLSocialGPGS.LLSocialGPGSUnlockAchievement("a", cb);
		LLSocialGPGS.LLSocialGPGSSubmitScore(100, "board", cb);
		LLSocialGPGS.LLSocialGPGSShowAchievementsUI();
		LLSocialGPGS.LLSocialGPGSShowLeaderboardUI();
		LLSocialGPGS.LLSocialGPGSSignOut();
		// The SignOut call above still leaves an empty auth code and HasPermission(1) true.
		assertEquals("", LLSocialGPGS.LLSocialGPGSGetServerAuthCode());
		assertTrue(LLSocialGPGS.LLSocialGPGSHasPermission(1));
		// With 2, 1 as the second and third arguments the call returns, but with 3, 0 it throws
		// ArrayIndexOutOfBoundsException. The test pins that outcome, so callers must keep these
		// values in range.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> LLSocialGPGS.LLSocialGPGSLoadScores("board", 3, 0, 10, cb));

		LLLocalUserGPGS.LLLocalUserGPGSAuthenticate(cb);
		LLLocalUserGPGS.LLLocalUserGPGSGetFriends();
		LLLocalUserGPGS.LLLocalUserGPGSLoadFriends(cb);
		// Authenticate above leaves the player JSON empty and both flags false.
		assertEquals("", LLLocalUserGPGS.LLLocalUserGPGSGetCurrentPlayerJSON());
		assertFalse(LLLocalUserGPGS.LLLocalUserGPGSIsAuthenticated());
		assertFalse(LLLocalUserGPGS.LLLocalUserGPGSIsUnderage());
		LLSavedGamesGPGS.LLSavedGamesGPGSInit();
		LLSavedGamesGPGS.LLSavedGamesGPGSSetCallbacks(cb, cb);
		LLSavedGamesGPGS.LLSavedGamesGPGSSaveGameProgress("{}");
		LLSavedGamesGPGS.LLSavedGamesGPGSLoadGameProgress();

		LLIronSourceManager.LLIronSourceSetOfferwallCallbacks(cb, cb, cb);
		LLIronSourceManager.LLIronSourceShowOfferwall();
		LLIronSourceManager.LLIronSourceReceiveCredits();
		LLIronSourceManager.LLIronSourceFetchInterstitial();
		// Unlike the banner and interstitial checks above, this availability check answers true.
		assertTrue(LLIronSourceManager.LLIronSourceIsInterstitialAvailable());

		LLStoreManager.LLStoreManagerRestorePurchases();
		LLStoreManager.LLStoreManagerLoadOwnedSubs();
		// The store reports that it can purchase and that "coins" exists, but not purchase history
		// or a trial for "vip".
		assertTrue(LLStoreManager.LLStoreManagerCanMakePurchase());
		assertTrue(LLStoreManager.LLStoreManagerIsAvailableProduct("coins"));
		assertFalse(LLStoreManager.LLStoreManagerIsPurchaseHistorySupported());
		assertFalse(LLStoreManager.LLStoreManagerIsSubscriptionTrial("vip"));
		// The array is filled before the loop, so all nine getters run first. Each must answer "",
		// whether it is asked by product, by date 0 or by order ID. LocalizedPriceProduct is left
		// out; LLStoreManagerTest shows it answers "BUY" for an unknown product.
		for (String answer : new String[] {LLStoreManager.LLStoreManagerGetPurchaseData("coins"),
				LLStoreManager.LLStoreManagerGetPurchaseSignature("coins"), LLStoreManager.LLStoreManagerLocalizedTitleProduct("coins"),
				LLStoreManager.LLStoreManagerLocalizedDescriptionProduct("coins"), LLStoreManager.LLStoreManagerPriceCurrencyCodeProduct("coins"),
				LLStoreManager.LLStoreManagerRealPriceProduct("coins"), LLStoreManager.LLStoreManagerLastSubscription(),
				LLStoreManager.LLStoreManagerSubscriptionForDate(0), LLStoreManager.LLStoreManagerSubscriptionForID("order-1")})
		{
			assertEquals("", answer);
		}
		// A runtime exception thrown by a posted task surfaces here and fails the test.
		idle();
	}
}
