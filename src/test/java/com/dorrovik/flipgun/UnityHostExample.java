/*
 * Runs a scripted session of the game's calls against LLActivity under Robolectric with no
 * assertions; its printed lines are the result. Each step is followed by idle or idleSeconds so
 * the posted answers of the stubbed SDKs run, and their callbacks print, before the next line
 * prints.
 */
package com.dorrovik.flipgun;

import com.beldavel.LLActivity.ILLLibSetCallback;
import com.beldavel.LLActivity.LLTestBase;
import com.beldavel.LLIronSourceManager.LLIronSourceManager;
import com.beldavel.LLStoreManager.LLStoreManager;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.Arrays;

/**
 * Plays Unity's part, as the game's C# scripts would: launches LLActivity from the manifest, hands
 * in callbacks that print what they receive, starts the ads and the store, and buys removeads.
 * Run it with: mvn -q test -Dtest=UnityHostExample
 */
public class UnityHostExample extends LLTestBase
{
	private static ILLLibSetCallback printing(final String name)
	{
		// A dynamic proxy implements whatever methods ILLLibSetCallback declares, so one helper
		// fills every callback slot and prints its name with each call's arguments.
		return (ILLLibSetCallback) Proxy.newProxyInstance(ILLLibSetCallback.class.getClassLoader(),
				new Class<?>[] {ILLLibSetCallback.class}, (proxy, method, args) -> {
					// args is null for a method without parameters, and Arrays.toString would then
					// print null instead of [].
					System.out.println("Unity <- " + name + " " + Arrays.toString(args == null ? new Object[0] : args));
					// Returning null suits void methods; for a method with a primitive return type
					// the proxy would throw NullPointerException.
					return null;
				});
	}

	@Test public void playUnitysPart()
	{
		launch();
		System.out.println("Unity: LLActivity started");
		LLIronSourceManager.LLIronSourceSetInterstitialCallbacks(printing("interstitialDidPresent"),
				printing("interstitialDidDismiss"), printing("interstitialClicked"));
		LLIronSourceManager.LLIronSourceSetVideoCallbacks(printing("videoDidPresent"), printing("videoDidDismiss"));
		LLStoreManager.LLStoreManagerRegisterCallbacks(printing("productRequest"), printing("purchaseSuccess"),
				printing("purchaseFailed"), printing("restoreComplete"), printing("historyLoaded"));

		LLIronSourceManager.LLIronSourceInit("app-key");
		// Two seconds is when the video becomes available in AdsTest's first test.
		idleSeconds(2);
		System.out.println("Unity: video available " + LLIronSourceManager.LLIronSourceIsVideoAvailable());
		LLIronSourceManager.LLIronSourceShowVideoAd();
		idle();

		LLStoreManager.LLStoreManagerRequestProducts(new String[] {"com.joygame.flipgun.iap.coins.s",
				"com.joygame.flipgun.iap.removeads"}, 2);
		idle();
		System.out.println("Unity: removeads costs "
				+ LLStoreManager.LLStoreManagerLocalizedPriceProduct("com.joygame.flipgun.iap.removeads"));
		// The Store stub answers purchases unpaid until Store.setTestPaid(true) is called, which
		// this example does not do.
		LLStoreManager.LLStoreManagerPurchaseProduct("com.joygame.flipgun.iap.removeads", "no-ads");
		idle();
	}
}
