// Stand-in for Vungle's AdMob mediation adapter; only its class is named, as the key of its extras.
package com.vungle.mediation;

public class VungleAdapter
{
}
