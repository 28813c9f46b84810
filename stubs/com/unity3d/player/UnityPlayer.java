// Stand-in for Unity's UnityPlayer: the current activity, and the message channel to the game's
// scripts, which here only logs what it is sent.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer
{
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String message)
	{
		Log.d("UnityPlayer", "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
	}
}
