// Stand-in for Google Mobile Ads' interstitial: a load fills unless a test makes it fail (see
// MobileAds); a show of a loaded ad opens it and then closes it, and it has to be loaded again.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd
{
	private AdListener _listener;
	private String _adUnitId;
	private boolean _loaded;

	public InterstitialAd(Context context)
	{
	}

	public void setAdUnitId(String adUnitId)
	{
		_adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener)
	{
		_listener = listener;
	}

	public void loadAd(AdRequest request)
	{
		Log.d("InterstitialAd", "loadAd " + _adUnitId);
		MobileAds.answerLoad(() -> {
			_loaded = true;
			_listener.onAdLoaded();
		}, error -> _listener.onAdFailedToLoad(error));
	}

	public boolean isLoaded()
	{
		return _loaded;
	}

	public void show()
	{
		if (!_loaded) {
			return;
		}
		_loaded = false;
		new Handler(Looper.getMainLooper()).post(() -> {
			_listener.onAdOpened();
			_listener.onAdClosed();
		});
	}
}
