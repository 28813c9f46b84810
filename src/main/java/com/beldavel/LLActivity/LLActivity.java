/*
 * Unity player activity that keeps a static reference to itself and fans each lifecycle event out
 * to registered listeners, then to the Ads module and TalkingData analytics. onActivityResult is
 * offered to the listeners in order, and the first one that takes it stops the chain. onStop
 * checks whether the app's package still has a foreground process and, if not, reports false
 * through a static callback proxy; the next onRestart reports true. onCreate must run before
 * handlers or the visibility callback are set, because it creates both the list and the proxy.
 */
package com.beldavel.LLActivity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dorrovik.flipgun.Ads;
import com.beldavel.LLActivity.util.LLCustomDebug;
import com.beldavel.LLActivity.util.LLInterfaces;
import com.beldavel.LLActivity.util.BeldaVelCallbackProxy;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class LLActivity extends UnityPlayerActivity
{
	// debug
	private static final String TAG = "crazyLLActivity";

	// give data access to random activities
	public static LLActivity selfInstance;

	/**
	 * Listeners kept in registration order; the order decides which one gets first claim on
	 * activity results.
	 */
	private List<LLInterfaces.ILLActivityListener> _handlers;
	/**
	 * Each onCreate replaces it with a new proxy, so the visibility callback has to be set after
	 * the activity is created.
	 */
	private static BeldaVelCallbackProxy _callbackChangeVisibleState;
	/**
	 * True from an onStop that found the app in the background until the next onRestart, which
	 * keeps false and true reports paired.
	 */
	boolean isBackground;

	/**
	 * Включение возможности отладки с помощью Log.d(...)
	 */
	public static void LLActivitySetDebugEnable(boolean enable)
	{
		LLCustomDebug.setEnable(enable);
	}

	public void AddHandler(LLInterfaces.ILLActivityListener handler)
	{
		_handlers.add(handler);
	}

	/**
	 * Сообщить что приложение вошло в режим паузы или из него вышло
	 */
	public static void LLActivitySetCallbackChangeVisibleState(ILLLibSetCallback callback)
	{
		// SaveThread builds the Handler on the calling thread, so later visibility reports are
		// posted to that thread's Looper.
		_callbackChangeVisibleState.setCallback(callback, BeldaVelCallbackProxy.HandlerMode.SaveThread);
	}

	/**
	 * Показ всплывающего сообщения
	 */
	public static void LLActivityShowToast(String text)
	{
		if (selfInstance != null) selfInstance.showToast(text);
	}

	public void RemoveHandler(LLInterfaces.ILLActivityListener handler)
	{
		// ArrayList.remove drops only the first equal entry, so a handler added twice needs two
		// removals.
		_handlers.remove(handler);
	}

	/**
	 * Получение ссылки на текущий класс
	 */
	public static LLActivity getSelfInstance()
	{
		return selfInstance;
	}

	/**
	 * true, если приложение не находится на переднем плане
	 */
	private static boolean isBackgroundRunning(Context context) {
		// Starts true, so a null context, service or process list counts as background.
		boolean isBackground = true;

		if (context != null) {
			ActivityManager activityManager = (ActivityManager) context
					.getSystemService(ACTIVITY_SERVICE);

			if (activityManager != null) {
				List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager
						.getRunningAppProcesses();

				// Any foreground process whose package list has this package makes the result
				// false. No list counts as background.
				if (processInfos != null) {
					for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
						if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
							String[] activeProcesses = processInfo.pkgList;
							for (String activeProcess : activeProcesses) {
								// The break leaves only the inner loop; the outer loop keeps
								// scanning, but the result can only stay false.
								if (activeProcess.equals(context.getPackageName())) {
									isBackground = false;
									break;
								}
							}
						}
					}
				}
			}

			LLCustomDebug.logDebug(TAG, "isBackgroundRunning: " + isBackground);
		}

		return isBackground;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		LLCustomDebug.logDebug(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data + ")");

		for (LLInterfaces.ILLActivityListener l : _handlers)
		{
			// A listener returning true consumes the result, and neither later listeners nor super
			// see it.
			if (l.onActivityResult(requestCode, resultCode, data)) {
				return;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Тут получается ссылка на текущий класс, для доступа
		// из других
		selfInstance = this;

		// листенер для пользовательских callback`ков
		_handlers = new ArrayList<LLInterfaces.ILLActivityListener>();
		_callbackChangeVisibleState = new BeldaVelCallbackProxy();

		// debug
		LLCustomDebug.logDebug(TAG, "Start LLActivity");
		setTGUserData();
	}

	@Override public void onDestroy()
	{
		for (LLInterfaces.ILLActivityListener l : _handlers)
		{
			l.onDestroy();
		}
		// Cleared after every listener has been told, so none stays registered to a destroyed
		// activity.
		_handlers.clear();

		super.onDestroy();
		Ads.onDestroy();
	}

	@Override protected void onPause()
	{
		for (LLInterfaces.ILLActivityListener l : _handlers)
		{
			l.onPause();
		}
		super.onPause();
		Ads.onPause();
		TalkingDataGA.onPause(this);
	}

	@Override protected void onRestart()
	{
		// Reports only when a prior onStop reported background. Example: stop in background sends
		// false and sets the flag; restart sends true and clears it. A restart without that stop
		// sends nothing.
		if (isBackground) {
			isBackground = false;
			_callbackChangeVisibleState.OnCallback(true);
		}

		super.onRestart();
	}

	@Override protected void onResume()
	{
		super.onResume();
		for (LLInterfaces.ILLActivityListener l : _handlers)
		{
			l.onResume();
		}

		TalkingDataGA.onResume(this);
		Ads.onResume();
	}

	@Override protected void onStop()
	{
		for (LLInterfaces.ILLActivityListener l : _handlers)
		{
			l.onStop();
		}
		// Checked after the listeners have run; if the package still has a foreground process,
		// nothing is reported.
		if (isBackgroundRunning(this))
		{
			isBackground = true;
			_callbackChangeVisibleState.OnCallback(false);
		}
		super.onStop();
		Ads.onStop();
	}

	@Override public void onStart()
	{
		super.onStart();
		Ads.onStart();
	}

	private void showToast(String text)
	{
		int duration = Toast.LENGTH_SHORT;

		Toast toast = Toast.makeText(selfInstance, text, duration);
		toast.show();
	}

	public void exitGame()
	{
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The dialog uses UnityPlayer.currentActivity as its context, not this instance.
				AlertDialog.Builder dialog = new AlertDialog.Builder(UnityPlayer.currentActivity);
				dialog.setTitle("Exit");
				dialog.setMessage("Do you want to exit the game?");
				dialog.setIcon(android.R.drawable.ic_dialog_info);
				dialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// YES finishes this activity; NO only closes the dialog.
						finish();
					}
				});

				dialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).show();
			}
		});
		// Called right after the dialog is posted, without waiting for the player's answer.
		Ads.showInterstitial();
	}

	private void setTGUserData () {
		// The analytics account id is the device id, registered as an anonymous account.
		TDGAAccount account =  TDGAAccount.setAccount(TalkingDataGA.getDeviceId(this));
		account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
	}
}
