/*
 * Checks that the ad wall activity opens without finishing itself and that a package-added
 * broadcast is routed to the ad receiver and handled.
 */
package com.bralaren.levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.bralaren.tools.AdActivily;
import com.bralaren.tools.AdMR;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad wall and its receiver, declared in the manifest. */
@RunWith(RobolectricTestRunner.class)
public class AdTest {

	@Test
	public void adWallOpensAndReceiverTakesPackageBroadcasts() {
		assertFalse(Robolectric.buildActivity(AdActivily.class).setup().get().isFinishing());
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:a.b"));
		// The first receiver resolved for this package intent must be the ad receiver.
		assertEquals(AdMR.class, shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(added).get(0).getClass());
		RuntimeEnvironment.getApplication().sendBroadcast(added);
		// Idling the main looper delivers the broadcast, so the test fails if the receiver throws
		// on it.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
