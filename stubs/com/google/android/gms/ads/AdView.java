// Stand-in for Google Mobile Ads' banner view: a plain view whose loads always fill unless a test
// makes them fail (see MobileAds).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View
{
	private AdListener _listener;
	private String _adUnitId;

	public AdView(Context context)
	{
		super(context);
	}

	public void setAdSize(AdSize size)
	{
		setMinimumWidth(size.width);
		setMinimumHeight(size.height);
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
		Log.d("AdView", "loadAd " + _adUnitId);
		MobileAds.answerLoad(() -> _listener.onAdLoaded(), error -> _listener.onAdFailedToLoad(error));
	}

	public void pause()
	{
		Log.d("AdView", "pause");
	}

	public void resume()
	{
		Log.d("AdView", "resume");
	}

	public void destroy()
	{
		Log.d("AdView", "destroy");
	}
}
