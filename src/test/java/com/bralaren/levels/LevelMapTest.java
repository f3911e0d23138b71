/*
 * Checks that the map screen centres on the GPS last known fix when it opens, follows a later
 * simulated fix, and still opens with an empty centre when there is no fix.
 */
package com.bralaren.levels;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LevelMapTest {
	private final LocationManager locations = (LocationManager) RuntimeEnvironment
			.getApplication().getSystemService(Context.LOCATION_SERVICE);

	@Test
	public void mapIsCentredOnTheLastFixThenFollowsNewOnes() {
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(39.9, 116.4));
		LevelMap screen = Robolectric.buildActivity(LevelMap.class).setup().get();
		// The centre passed through onLocationChanged is read back from the view's text, latitude
		// first.
		TextView map = (TextView) screen.findViewById(R.id.bmapsView);
		assertEquals("39.9, 116.4", map.getText().toString());
		shadowOf(locations).simulateLocation(fix(31.2, 121.5));
		// Idling the main looper runs any delivery still queued for the listener that onResume
		// registered.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("31.2, 121.5", map.getText().toString());
	}

	@Test
	public void withoutAFixTheMapStillOpens() {
		LevelMap screen = Robolectric.buildActivity(LevelMap.class).setup().get();
		// With no last known fix, onCreate skips the centring, so the text stays empty.
		assertEquals("", ((TextView) screen.findViewById(R.id.bmapsView)).getText().toString());
	}

	/**
	 * Only the provider, latitude and longitude are set, the only parts onLocationChanged reads.
	 */
	private static Location fix(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		return location;
	}
}
