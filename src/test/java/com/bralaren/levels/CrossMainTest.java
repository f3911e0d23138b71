/*
 * Drives the cross level screen under Robolectric. An orientation reading is drawn as one frame
 * and checked for its tilt labels and bubble position, and the menu and flings are checked for the
 * style they store and the screen they start next.
 */
package com.bralaren.levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.Sensor;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CrossMainTest {

	@Test
	public void orientationMovesTheBubbleAndSetsTheTiltLabels() {
		ActivityController<CrossMain> controller = Host.open(CrossMain.class,
				Sensor.TYPE_ORIENTATION);
		CrossMain screen = controller.get();
		DrawLevelsCross level = Frame.level(screen);
		// Child 1 of the level's parent is the banner, just after the level view.
		assertTrue(((ViewGroup) level.getParent()).getChildAt(1) instanceof AdView);
		Host.reading(screen, Sensor.TYPE_ORIENTATION, 0, 30, -45.5f);
		Frame frame = Frame.of(level);
		// The labels show whole degrees, so -45.5 shows as 45, with the side word taken from the
		// sign.
		assertEquals(Arrays.asList("右倾30°", "后倾45°"), frame.texts);
		// 300/180 px a degree on the cross.
		assertEquals(300f / 180 * 120, frame.places.get(1)[0], 0.01);
		// Here 120 is 90 + 30 and 135.5 is 90 - (-45.5), which puts the bubble at 200 px across
		// and about 225.8 - 2 = 223.8 px down.
		assertEquals(300f / 180 * 135.5f - 2, frame.places.get(1)[1], 0.01);
		// Back from another screen, the drawing loop runs again.
		controller.pause().resume();
		// Frame.of cleared loopflag after its one frame, so true here shows that resume set it
		// again.
		assertTrue(level.loopflag);
	}

	@Test
	public void menuStyleAndViewAndFlings() {
		CrossMain screen = Host.open(CrossMain.class).get();
		// Style item 1 is yellow: choosing it stores the style and restarts this same screen.
		Host.choose(screen, R.id.changestyle, 1);
		assertEquals("yellow", screen.getSharedPreferences("Levels", 0).getString("stylecolor", ""));
		assertEquals(CrossMain.class.getName(), MainTest.started(screen));
		// In the view list, item 0 opens main and item 2 the camera screen; each started() call
		// takes the next started intent in order.
		Host.choose(screen, R.id.change, 0);
		assertEquals(main.class.getName(), MainTest.started(screen));
		Host.choose(screen, R.id.change, 2);
		assertEquals(Showcamera.class.getName(), MainTest.started(screen));
		View level = Frame.level(screen);
		// A horizontal fling either way opens main.
		Host.fling(level, -150, 0);
		assertEquals(main.class.getName(), MainTest.started(screen));
		Host.fling(level, 150, 0);
		assertEquals(main.class.getName(), MainTest.started(screen));
		// An upward fling steps the style from yellow to red and restarts the cross screen; a
		// downward one from green, which counts as blue, gives red.
		Host.fling(level, 0, -150);
		assertEquals("red", screen.getSharedPreferences("Levels", 0).getString("stylecolor", ""));
		assertEquals(CrossMain.class.getName(), MainTest.started(screen));
		screen.getSharedPreferences("Levels", 0).edit().putString("stylecolor", "green").commit();
		Host.fling(level, 0, 150);
		assertEquals("red", screen.getSharedPreferences("Levels", 0).getString("stylecolor", ""));
	}
}
