/*
 * Builds a Domob ad view for a given activity and returns it as a plain View, so callers can add
 * it to any layout.
 */
package com.bralaren.tools;

import android.app.Activity;
import android.view.View;

import cn.domob.android.ads.DomobAdView;

public class AdBanner {
	
	public static View getAdBanner(Activity activity){
		// Each call makes a new view using a fixed publisher ID string and 320x50 size.
		return new DomobAdView(activity, "YOUR_PUBLISHER_ID", "320x50");
	}

}
