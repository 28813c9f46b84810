/*
 * Static helpers read and write one private SharedPreferences file named after the passed
 * activity's class name. The file opened last is cached with its name, and a call with an activity
 * of another class opens and replaces it. Each write opens an editor, applies one change and
 * commits it with apply, which updates memory at once and writes to disk in the background.
 */
package com.beldavel.LLActivity.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

final public class LLCustomPreferences
{
	/**
	 * Starts empty, so the first call always opens a file because the cache is also null.
	 */
	private static String _activityClassName = "";
	private static SharedPreferences _sharedPreferences;

	public static void clear(Activity activity)
	{
		// Removes every key from the file of the given activity's class only.
		getEditorSharedPreferences(activity)
		.clear()
		.apply();
	}

	public static boolean getBoolean(Activity activity, String key, boolean defaultValue)
	{
		return getSharedPreferences(activity).getBoolean(key, defaultValue);
	}

	private static SharedPreferences.Editor getEditorSharedPreferences(Activity activity)
	{
		return getSharedPreferences(activity).edit();
	}

	public static int getInt(Activity activity, String key, int defaultValue)
	{
		return getSharedPreferences(activity).getInt(key, defaultValue);
	}

	private static SharedPreferences getSharedPreferences(Activity activity)
	{
		// Example: calls with class A, then B, then A open three times, since only one file is
		// cached.
		if (_sharedPreferences == null
				|| !_activityClassName.equals(activity.getClass().getName()))
		{
			_activityClassName = activity.getClass().getName();
			_sharedPreferences = activity.getSharedPreferences(_activityClassName, Context.MODE_PRIVATE);
		}

		return _sharedPreferences;
	}


	public static String getString(Activity activity, String key, String defaultValue)
	{
		return getSharedPreferences(activity).getString(key, defaultValue);
	}

	public static Set<String> getStringSet(Activity activity, String key, Set<String> defaultValues)
	{
		return getSharedPreferences(activity).getStringSet(key, defaultValues);
	}

	public static void putBoolean(Activity activity, String key, boolean value)
	{
		getEditorSharedPreferences(activity)
		.putBoolean(key, value)
		.apply();
	}

	public static void putInt(Activity activity, String key, int value)
	{
		getEditorSharedPreferences(activity)
		.putInt(key, value)
		.apply();
	}

	public static void putString(Activity activity, String key, String value)
	{
		getEditorSharedPreferences(activity)
		.putString(key, value)
		.apply();
	}

	public static void putStringSet(Activity activity, String key, Set<String> values)
	{
		getEditorSharedPreferences(activity)
		.putStringSet(key, values)
		.apply();
	}

	/**
	 * Removing a key that is absent leaves the file unchanged.
	 */
	public static void remove(Activity activity, String key)
	{
		getEditorSharedPreferences(activity)
		.remove(key)
		.apply();
	}
}
