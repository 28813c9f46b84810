// Stand-in for the TalkingData game analytics SDK: it logs what it is told and reads the device id
// from the device's ANDROID_ID.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public class TalkingDataGA
{
	static final String TAG = "TalkingDataGA";

	public static void init(Context context, String appId, String channelId)
	{
		Log.d(TAG, "init " + appId + " " + channelId);
	}

	public static void onPause(Activity activity)
	{
		Log.d(TAG, "onPause " + activity.getClass().getSimpleName());
	}

	public static void onResume(Activity activity)
	{
		Log.d(TAG, "onResume " + activity.getClass().getSimpleName());
	}

	public static String getDeviceId(Context context)
	{
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
