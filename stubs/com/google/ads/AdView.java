// Stand-in for the AdMob SDK's banner: a plain grey placeholder of the banner's size that loads
// no ad.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Activity activity, AdSize adSize, String publisherId) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		setWidth((int) (adSize.width * density));
		setHeight((int) (adSize.height * density));
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
		setText("AdMob");
	}

	/**
	 * Empty here; AdMob's loadAd fetches an ad.
	 */
	public void loadAd(AdRequest request) {
	}
}
