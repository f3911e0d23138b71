// Stand-in for the ad-wall SDK's receiver: it takes the broadcast and does nothing with it.
package com.bralaren.mutil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MR extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
