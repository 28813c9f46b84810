// Stand-in for Google Mobile Ads' RewardedVideoAdListener: the events of a rewarded video.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener
{
	void onRewarded(RewardItem reward);

	void onRewardedVideoAdClosed();

	void onRewardedVideoAdFailedToLoad(int errorCode);

	void onRewardedVideoAdLeftApplication();

	void onRewardedVideoAdLoaded();

	void onRewardedVideoAdOpened();

	void onRewardedVideoCompleted();

	void onRewardedVideoStarted();
}
