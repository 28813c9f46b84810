// Stand-in for Vungle's extras builder: a Bundle that holds the placements.
package com.vungle.mediation;

import android.os.Bundle;

public class VungleExtrasBuilder
{
	private final String[] _placements;

	public VungleExtrasBuilder(String[] placements)
	{
		_placements = placements;
	}

	public Bundle build()
	{
		Bundle extras = new Bundle();
		extras.putStringArray("allPlacements", _placements);
		return extras;
	}
}
