// Stand-in for the Domob SDK's banner: a plain grey placeholder of the size it is given, such as
// "320x50" in dp, that loads no ad.
package cn.domob.android.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class DomobAdView extends TextView {

	/**
	 * publisherId is ignored here; the real banner requests ads under it.
	 */
	public DomobAdView(Activity activity, String publisherId, String size) {
		super(activity);
		String[] dp = size.split("x");
		float density = activity.getResources().getDisplayMetrics().density;
		setWidth((int) (Integer.parseInt(dp[0]) * density));
		setHeight((int) (Integer.parseInt(dp[1]) * density));
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.GRAY);
		setTextColor(Color.WHITE);
		setText("Domob");
	}
}
