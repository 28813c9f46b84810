// Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: every load fills,
// answered on the main looper, unless a test's own call makes loads fail.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.function.IntConsumer;

public class MobileAds
{
	private static Integer testLoadError;

	public static void initialize(Context context, String appId)
	{
		Log.d("MobileAds", "initialize " + appId);
	}

	public static RewardedVideoAd getRewardedVideoAdInstance(Context context)
	{
		return new RewardedVideoAd();
	}

	/**
	 * For tests only: later loads fail with this error code, or fill again after null.
	 */
	public static void setTestLoadError(Integer errorCode)
	{
		testLoadError = errorCode;
	}

	/**
	 * Answers a load on the main looper: filled, or failed with the error code a test set.
	 */
	public static void answerLoad(Runnable filled, IntConsumer failed)
	{
		final Integer error = testLoadError;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (error == null) {
				filled.run();
			} else {
				failed.accept(error);
			}
		});
	}
}
