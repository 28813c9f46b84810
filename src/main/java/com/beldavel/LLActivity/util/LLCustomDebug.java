/*
 * Gates Android debug logging behind one static flag, enabled by default and shared by all
 * callers.
 */
package com.beldavel.LLActivity.util;

import android.util.Log;

public class LLCustomDebug
{
	private static boolean _enable = true;

	public static void logDebug(String tag, String msg)
	{
		if (_enable)
		{
			Log.d(tag, msg);
		}
	}

	public static void setEnable(boolean enable)
	{
		_enable= enable;
	}
}
