// Stand-in for the ad service's banner view: the ad service is not rebuilt here. It sits in a
// layout as a plain grey bar that says "Ad", and loadAd only records the request; nothing is fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	private AdRequest lastRequest;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
	}

	public void loadAd(AdRequest request) {
		lastRequest = request;
	}

	/** The request that the last loadAd call handed in, or null before any. */
	public AdRequest getLastRequest() {
		return lastRequest;
	}
}
