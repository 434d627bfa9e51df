/*
 * Stand-in for Google Mobile Ads' InterstitialAd, which no registry here serves. No ad network
 * exists on this machine, so no ad is ever filled: isLoaded() stays false and show() shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd
{
	private String adUnitId;

	public InterstitialAd(Context context)
	{
	}

	public void setAdUnitId(String adUnitId)
	{
		this.adUnitId = adUnitId;
	}

	/**
	 * Google's class throws here when no ad unit id is set; this does not.
	 */
	public void loadAd(AdRequest request)
	{
	}

	public boolean isLoaded()
	{
		return false;
	}

	public void show()
	{
	}
}
