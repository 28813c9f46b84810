// Stand-in for Google Mobile Ads' rewarded video: a load fills unless a test makes it fail (see
// MobileAds); a show of a loaded video opens it, plays it, rewards and closes it, or, when a
// test's own call says so, is closed by the user before the reward.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class RewardedVideoAd
{
	private RewardedVideoAdListener _listener;
	private boolean _loaded;
	private static boolean testClosedEarly;

	/**
	 * For tests only: later shows are closed by the user before the video ends and rewards.
	 */
	public static void setTestClosedEarly(boolean closedEarly)
	{
		testClosedEarly = closedEarly;
	}

	public void setRewardedVideoAdListener(RewardedVideoAdListener listener)
	{
		_listener = listener;
	}

	public void loadAd(String adUnitId, AdRequest request)
	{
		Log.d("RewardedVideoAd", "loadAd " + adUnitId);
		MobileAds.answerLoad(() -> {
			_loaded = true;
			_listener.onRewardedVideoAdLoaded();
		}, error -> _listener.onRewardedVideoAdFailedToLoad(error));
	}

	public void show()
	{
		if (!_loaded) {
			return;
		}
		_loaded = false;
		new Handler(Looper.getMainLooper()).post(() -> {
			_listener.onRewardedVideoAdOpened();
			_listener.onRewardedVideoStarted();
			if (!testClosedEarly) {
				_listener.onRewardedVideoCompleted();
				_listener.onRewarded(new RewardItem() {
					@Override public String getType() { return "reward"; }
					@Override public int getAmount() { return 1; }
				});
			}
			_listener.onRewardedVideoAdClosed();
		});
	}

	public void pause(Context context)
	{
		Log.d("RewardedVideoAd", "pause");
	}

	public void resume(Context context)
	{
		Log.d("RewardedVideoAd", "resume");
	}

	public void destroy(Context context)
	{
		Log.d("RewardedVideoAd", "destroy");
	}
}
