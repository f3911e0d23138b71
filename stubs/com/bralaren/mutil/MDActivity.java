// Stand-in for the ad-wall SDK's activity: a plain screen that offers no ads.
package com.bralaren.mutil;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MDActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Ad wall");
		setContentView(text);
	}
}
