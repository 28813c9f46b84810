/*
 * Covers LLSharingManager's share sheet and its profile-link opener. A share starts a chooser with
 * a text/plain send intent under request code 5200 and calls the open callback at once. Results
 * coming back then call the share or dismiss callback. A profile link opens in the app that
 * handles it when one resolves, and otherwise opens on the web.
 */
package com.beldavel.LLSharingManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLActivity.LLTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class LLSharingManagerTest extends LLTestBase
{
	private final Recorder _share = new Recorder();
	private final Recorder _open = new Recorder();
	private final Recorder _dismiss = new Recorder();

	@Test public void shareOpensTheSheetAndReportsItsResult()
	{
		LLActivity activity = launch();
		LLSharingManager.LLSharingManagerInit();
		// The text arrives as UTF-16 bytes. It comes out decoded and joined to the link by one
		// space.
		LLSharingManager.LLSharingManagerShare(_share.callback, _open.callback, _dismiss.callback,
				"My score".getBytes(StandardCharsets.UTF_16), "https://example.org/flipgun");
		idle();

		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(5200, started.requestCode);
		assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
		Intent send = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("My score https://example.org/flipgun", send.getStringExtra(Intent.EXTRA_TEXT));
		// Once the chooser has started, the open callback has fired once with no arguments.
		assertEquals(Arrays.asList("[]"), _open.calls);

		// RESULT_OK calls the share callback and RESULT_CANCELED the dismiss callback, each once
		// with no arguments.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		idle();

		assertEquals(Arrays.asList("[]"), _share.calls);
		assertEquals(Arrays.asList("[]"), _dismiss.calls);
	}

	@Test public void instagramLinkOpensTheAppWhenItResolvesElseTheWeb()
	{
		LLActivity activity = launch();
		LLSharingManager.LLSharingOpenInstagramLink("https://instagram.com/flipgun/");
		// With no app resolving, the web link turns https into http and drops the trailing slash.
		assertEquals(Uri.parse("http://instagram.com/flipgun"), shadowOf(activity).getNextStartedActivity().getData());

		ComponentName app = new ComponentName("com.instagram.android", "com.instagram.android.Main");
		// Registering an activity in that package with a VIEW filter for http makes the app intent
		// resolve.
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("http");
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, filter);
		LLSharingManager.LLSharingOpenInstagramLink("https://instagram.com/flipgun/");

		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The app form inserts _u before the user name and is addressed to that package.
		assertEquals(Uri.parse("http://instagram.com/_u/flipgun"), intent.getData());
		assertEquals("com.instagram.android", intent.getPackage());
	}
}
