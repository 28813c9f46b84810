/*
 * LLCustomPreferences keeps a separate store for each activity class. A plain Activity does not
 * see LLActivity's values, and remove or clear on one leaves the other untouched.
 */
package com.beldavel.LLActivity.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLActivity.LLTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

public class LLCustomPreferencesTest extends LLTestBase
{
	@Test public void eachActivityClassKeepsItsOwnValuesUntilRemovedOrCleared()
	{
		LLActivity activity = launch();
		// A second activity of another class, sharing the same application, gets its own store.
		Activity other = Robolectric.buildActivity(Activity.class).setup().get();
		LLCustomPreferences.putString(activity, "name", "Ann");
		LLCustomPreferences.putInt(activity, "level", 7);
		LLCustomPreferences.putBoolean(activity, "sound", true);
		LLCustomPreferences.putStringSet(activity, "guns", Collections.singleton("colt"));

		// The plain Activity sees the default for "name" although LLActivity wrote it.
		assertEquals("none", LLCustomPreferences.getString(other, "name", "none"));
		assertEquals("Ann", LLCustomPreferences.getString(activity, "name", "none"));
		assertEquals(7, LLCustomPreferences.getInt(activity, "level", 0));
		assertTrue(LLCustomPreferences.getBoolean(activity, "sound", false));
		assertEquals(Collections.singleton("colt"), LLCustomPreferences.getStringSet(activity, "guns", null));

		// other's level is written before clear, so the last assert shows clear empties only
		// LLActivity's store.
		LLCustomPreferences.putInt(other, "level", 2);
		LLCustomPreferences.remove(activity, "name");
		assertEquals("none", LLCustomPreferences.getString(activity, "name", "none"));
		LLCustomPreferences.clear(activity);
		assertEquals(0, LLCustomPreferences.getInt(activity, "level", 0));
		assertFalse(LLCustomPreferences.getBoolean(activity, "sound", false));
		assertEquals(2, LLCustomPreferences.getInt(other, "level", 0));
	}
}
