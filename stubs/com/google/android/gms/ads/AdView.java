/*
 * Stand-in for Google Mobile Ads' AdView, which no registry here serves. No ad is ever filled; it
 * shows a plain banner so that its slot can be seen.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView
{
	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.DKGRAY);
		setGravity(Gravity.CENTER);
		setText("Ad banner");
	}

	/**
	 * Google's AdView throws here when size or unit id is unset; this accepts anything.
	 */
	public void loadAd(AdRequest request)
	{
	}
}
