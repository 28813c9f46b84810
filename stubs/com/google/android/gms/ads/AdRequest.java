// Stand-in for Google Mobile Ads' AdRequest: it carries the mediation networks' extras.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest
{
	final Bundle networkExtras;

	private AdRequest(Bundle networkExtras)
	{
		this.networkExtras = networkExtras;
	}

	public static class Builder
	{
		private final Bundle _networkExtras = new Bundle();

		public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras)
		{
			_networkExtras.putBundle(adapterClass.getName(), extras);
			return this;
		}

		public AdRequest build()
		{
			return new AdRequest(_networkExtras);
		}
	}
}
