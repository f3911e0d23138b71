/*
 * MR subclass whose onReceive hands every context and intent straight to MR's own handling, adding
 * none itself.
 */
package com.bralaren.tools;

import android.content.Context;
import android.content.Intent;

import com.bralaren.mutil.MR;

public class AdMR extends MR {

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		

	}

}
