/*
 * Shared Robolectric base for these tests. Before each test it resets the static state of the
 * singletons, the Ads class and the test hooks to fresh-process values. It offers launch and
 * startAds to start LLActivity, plus helpers that drain the main looper, deliver activity results
 * and read debug logs. launch stores the ActivityController in controller, so one of the two must
 * run before a test touches controller. Recorder and RecordingListener turn callbacks into strings
 * the tests compare.
 */
package com.beldavel.LLActivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.beldavel.LLActivity.util.LLCustomDebug;
import com.beldavel.LLActivity.util.LLCustomPreferences;
import com.beldavel.LLActivity.util.LLInterfaces;
import com.beldavel.LLIronSourceManager.LLIronSourceManager;
import com.beldavel.LLSharingManager.LLSharingManager;
import com.beldavel.LLStoreManager.LLStoreManager;
import com.beldavel.LLVibrationManager.LLVibrationManager;
import com.dorrovik.flipgun.Ads;
import com.dorrovik.flipgun.PurchasePlugin;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.googleplay.billing.Store;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts each test as a fresh process would: the singletons and Ads' flags as the class loader
 * leaves them, then LLActivity launched from the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LLTestBase
{
	/**
	 * Each name must match a declared field exactly, or getDeclaredField throws
	 * NoSuchFieldException and every test in every subclass fails before it starts.
	 */
	@Before public void resetProcess() throws Exception
	{
		for (Class<?> c : new Class<?>[] {LLIronSourceManager.class, LLStoreManager.class, LLSharingManager.class,
				LLVibrationManager.class})
		{
			// Setting instance to null means no singleton built in an earlier test is carried into
			// this one.
			setStatic(c, "instance", null);
		}
		setStatic(PurchasePlugin.class, "s_instance", null);
		setStatic(LLCustomPreferences.class, "_sharedPreferences", null);
		for (String name : new String[] {"mContext", "mBannerAdView", "mInterstitialAd", "mAdmobVideoAd", "mSharedPreferences"})
		{
			setStatic(Ads.class, name, null);
		}
		// The Ads flags go back to first-in true and every other flag false.
		setStatic(Ads.class, "isFirstIn", true);
		setStatic(Ads.class, "isNoAds", false);
		setStatic(Ads.class, "isLoadingInterstitialAd", false);
		setStatic(Ads.class, "isVideoLoaded", false);
		setStatic(Ads.class, "isVideoRewarded", false);
		// Debugging is switched back on because a test may have turned it off, and logs() only
		// sees messages logged while it is on.
		LLCustomDebug.setEnable(true);
		// The test hooks go back to no load error, a rewarded video that is not closed early, and
		// an unpaid store, so each test opts into other outcomes itself.
		MobileAds.setTestLoadError(null);
		RewardedVideoAd.setTestClosedEarly(false);
		Store.setTestPaid(false);
	}

	/**
	 * A null target selects the static field, and setAccessible lets it reach fields that are not
	 * public. Field.set unboxes the Boolean for a primitive boolean field.
	 */
	private static void setStatic(Class<?> c, String name, Object value) throws Exception
	{
		Field field = c.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/**
	 * Null until launch runs. JUnit builds a new test instance for each test, so it never carries
	 * over.
	 */
	protected ActivityController<LLActivity> controller;

	protected LLActivity launch()
	{
		// setup() runs create, start, resume and visible, so the returned activity is fully
		// started.
		controller = Robolectric.buildActivity(LLActivity.class).setup();
		return controller.get();
	}

	/**
	 * These recorders are fresh for each test instance and catch the interstitial and video
	 * callbacks that startAds registers.
	 */
	protected final Recorder interstitialPresent = new Recorder();
	protected final Recorder interstitialDismiss = new Recorder();
	protected final Recorder videoPresent = new Recorder();
	protected final Recorder videoDismiss = new Recorder();

	/**
	 * Launches LLActivity and starts the ads as the game does: callbacks first, then the init.
	 */
	protected LLActivity startAds()
	{
		LLActivity activity = launch();
		// The callbacks are registered before LLIronSourceInit. The third interstitial slot gets a
		// throwaway recorder whose calls are never read.
		LLIronSourceManager.LLIronSourceSetInterstitialCallbacks(interstitialPresent.callback, interstitialDismiss.callback, new Recorder().callback);
		LLIronSourceManager.LLIronSourceSetVideoCallbacks(videoPresent.callback, videoDismiss.callback);
		LLIronSourceManager.LLIronSourceInit("app-key");
		return activity;
	}

	/**
	 * The request is started first so the shadow can match the returned result to it by intent.
	 * The result then reaches onActivityResult with the given codes and null data.
	 */
	protected static void deliverResult(LLActivity activity, int requestCode, int resultCode)
	{
		Intent request = new Intent("test.REQUEST");
		activity.startActivityForResult(request, requestCode);
		shadowOf(activity).receiveResult(request, resultCode, null);
	}

	protected static void idle()
	{
		// Runs only the tasks due now; delayed tasks wait for idleSeconds.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void idleSeconds(long seconds)
	{
		// Advances the main looper's clock by the given seconds, running each delayed task that
		// falls due in that window.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	protected static List<String> logs(String tag)
	{
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
		{
			// Only DEBUG-level messages are kept, in logged order. Other levels under the same tag
			// are ignored.
			if (item.type == Log.DEBUG) messages.add(item.msg);
		}
		return messages;
	}

	protected static void assertLogged(String tag, String message)
	{
		// On failure, the message lists what the tag did log.
		assertTrue(tag + " logs " + logs(tag), logs(tag).contains(message));
	}

	/**
	 * A listener as AddHandler takes it: it records each event and takes the activity results
	 * when told to.
	 */
	public static class RecordingListener implements LLInterfaces.ILLActivityListener
	{
		public final List<String> events = new ArrayList<String>();
		/**
		 * Defaults to false, so a listener declines each result unless told otherwise.
		 */
		public boolean takeResults;

		@Override public void onPause() { events.add("pause"); }
		@Override public void onResume() { events.add("resume"); }
		@Override public void onDestroy() { events.add("destroy"); }
		@Override public void onStop() { events.add("stop"); }
		@Override public boolean onActivityResult(int requestCode, int resultCode, Intent data)
		{
			events.add("result " + requestCode);
			return takeResults;
		}
	}

	/**
	 * A callback as Unity's side hands it in; it records each call's arguments, as "[a, b]".
	 */
	public static class Recorder
	{
		public final List<String> calls = new ArrayList<String>();
		public final ILLLibSetCallback callback = (ILLLibSetCallback) Proxy.newProxyInstance(
				ILLLibSetCallback.class.getClassLoader(), new Class<?>[] {ILLLibSetCallback.class},
				(proxy, method, args) -> {
					// Methods such as toString or equals are invoked on the Recorder itself.
					if (!method.getName().equals("OnCallback")) return method.invoke(this, args);
					// Every OnCallback overload lands here. A call with no arguments brings a null
					// array, which is recorded as "[]".
					calls.add(Arrays.toString(args == null ? new Object[0] : args));
					return null;
				});
	}
}
