/*
 * Covers how LLActivity relays lifecycle events and activity results to listeners added with
 * AddHandler. It also covers the visibility callback on leaving and regaining the foreground,
 * toasts, the debug switch and the exit prompt. Lifecycle steps go through the controller that
 * launch or startAds leaves in LLTestBase, and the main looper is drained wherever the activity
 * posts work.
 */
package com.beldavel.LLActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.beldavel.LLActivity.util.LLCustomDebug;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

public class LLActivityTest extends LLTestBase
{
	@Test public void lifecycleReachesAddedListenersButNotRemovedOnesAndTheAds()
	{
		LLActivity activity = startAds();
		// Two seconds of main-looper time run what the ad init scheduled before any listener is
		// added or the lifecycle is driven.
		idleSeconds(2);
		RecordingListener kept = new RecordingListener();
		RecordingListener removed = new RecordingListener();
		activity.AddHandler(kept);
		activity.AddHandler(removed);
		activity.RemoveHandler(removed);
		// Clearing the log here makes the RewardedVideoAd and AdView lists below hold only what
		// the lifecycle calls produce.
		ShadowLog.clear();

		controller.pause().resume().pause().stop().destroy();

		// The listener added first and kept gets all five events in order, while the removed one
		// gets nothing.
		assertEquals(Arrays.asList("pause", "resume", "pause", "stop", "destroy"), kept.events);
		assertTrue(removed.events.isEmpty());
		// Both ad objects get pause, resume and destroy but never stop.
		assertEquals(Arrays.asList("pause", "resume", "pause", "destroy"), logs("RewardedVideoAd"));
		assertEquals(Arrays.asList("pause", "resume", "pause", "destroy"), logs("AdView"));
	}

	@Test public void activityResultStopsAtTheFirstListenerThatTakesIt()
	{
		LLActivity activity = launch();
		RecordingListener first = new RecordingListener();
		RecordingListener taker = new RecordingListener();
		RecordingListener last = new RecordingListener();
		taker.takeResults = true;
		activity.AddHandler(first);
		activity.AddHandler(taker);
		activity.AddHandler(last);

		// Request 9 returns RESULT_OK. Listeners are asked in AddHandler order: first declines,
		// taker accepts, and last is never asked.
		deliverResult(activity, 9, Activity.RESULT_OK);

		assertEquals(Arrays.asList("result 9"), first.events);
		assertEquals(Arrays.asList("result 9"), taker.events);
		assertTrue(last.events.isEmpty());
	}

	/**
	 * Makes the ActivityManager report a single process, named after this package and listing a
	 * second package, with either foreground or cached importance. The visibility test uses this
	 * to set what the activity sees on stop.
	 */
	private void setForeground(Context context, boolean foreground)
	{
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
				context.getPackageName(), 1, new String[] {"com.example.other", context.getPackageName()});
		process.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
				: ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
	}

	/**
	 * While the process reads as foreground, a full stop-and-restart cycle reports nothing. After
	 * a stop while it reads as cached, false is reported once, and the next resume reports true,
	 * each as a single boolean argument.
	 */
	@Test public void visibilityIsReportedOnlyWhenTheAppLeavesTheForegroundAndComesBack()
	{
		LLActivity activity = launch();
		Recorder visible = new Recorder();
		LLActivity.LLActivitySetCallbackChangeVisibleState(visible.callback);

		setForeground(activity, true);
		controller.pause().stop().restart().start().resume();
		idle();
		assertTrue(visible.calls.isEmpty());

		setForeground(activity, false);
		controller.pause().stop();
		idle();
		assertEquals(Arrays.asList("[false]"), visible.calls);
		controller.restart().start().resume();
		idle();
		assertEquals(Arrays.asList("[false]", "[true]"), visible.calls);
	}

	@Test public void toastShowsTheText()
	{
		launch();
		LLActivity.LLActivityShowToast("Level up");
		assertEquals("Level up", ShadowToast.getTextOfLatestToast());
	}

	@Test public void debugSwitchSilencesAndRestoresTheLog()
	{
		// The switch is static. The message logged while it is off is dropped, not held back,
		// since only "heard" appears. LLTestBase turns it back on before each test.
		LLActivity.LLActivitySetDebugEnable(false);
		LLCustomDebug.logDebug("crazyTest", "silenced");
		LLActivity.LLActivitySetDebugEnable(true);
		LLCustomDebug.logDebug("crazyTest", "heard");
		assertEquals(Arrays.asList("heard"), logs("crazyTest"));
	}

	@Test public void exitPromptAsksForAnInterstitialAndFinishesOnlyOnYes()
	{
		LLActivity activity = startAds();
		idleSeconds(2);
		// Drops whatever the init phase sent, so the list holds only what exitGame triggers.
		interstitialPresent.calls.clear();

		activity.exitGame();
		idle();
		// Before the dialog, exitGame reports true to the interstitial-present callback.
		assertEquals(Arrays.asList("[true]"), interstitialPresent.calls);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Exit", shadowOf(dialog).getTitle().toString());
		assertEquals("Do you want to exit the game?", shadowOf(dialog).getMessage().toString());
		// The negative button only dismisses the prompt and leaves the activity running.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		// A second exitGame shows a new dialog, which is why it is looked up again before the
		// positive button finishes the activity.
		activity.exitGame();
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}
}
