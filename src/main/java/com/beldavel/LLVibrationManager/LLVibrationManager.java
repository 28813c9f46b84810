/*
 * Plays a one-shot vibration through the system Vibrator and picks the Android call by the
 * device's SDK level. The Vibrator is fetched once, from LLActivity.selfInstance, when the static
 * entry point first creates the single instance.
 */
package com.beldavel.LLVibrationManager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLActivity.util.LLCustomDebug;

public class LLVibrationManager {

	private static final String TAG = "crazyLLVibrationManager";
	private static LLVibrationManager instance;
	Vibrator vibrator;

	private LLVibrationManager() {
		LLCustomDebug.logDebug(TAG, "Start LLVibrationManager");

		// Needs LLActivity.selfInstance to be non-null on the first call; the service reference is
		// kept for later vibrations.
		vibrator = (Vibrator) getCurrentActivity().getSystemService(Context.VIBRATOR_SERVICE);
	}

	public static void LLVibrationManagerPlayVibration(long length, int amplitude, boolean onlyLowAmplitude) {
		LLVibrationManager.getInstance().playVibration(length, amplitude, onlyLowAmplitude);
	}

	private Activity getCurrentActivity() {
		return LLActivity.selfInstance;
	}

	private static LLVibrationManager getInstance() {
		if (instance == null) {
			instance = new LLVibrationManager();
		}
		return instance;
	}

	@TargetApi(Build.VERSION_CODES.O)
	VibrationEffect getVibrationEffect(long length, int amplitude) {
		LLCustomDebug.logDebug(TAG,"Start LLVibrationManager");

		// Android requires length to be positive and amplitude to be between 1 and 255 or
		// VibrationEffect.DEFAULT_AMPLITUDE, and throws IllegalArgumentException otherwise.
		return VibrationEffect.createOneShot(length, amplitude);
	}

	@TargetApi(Build.VERSION_CODES.O)
	private void playVibration(long length, int amplitude, boolean onlyLowAmplitude) {
		// On API 26 and above the amplitude is honoured; below that the older call vibrates at a
		// fixed strength, so it runs only when onlyLowAmplitude is false, and a request with
		// onlyLowAmplitude true on API 25 does nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			vibrator.vibrate(getVibrationEffect(length, amplitude));
		} else if (!onlyLowAmplitude){
			vibrator.vibrate(length);
		}
	}
}
