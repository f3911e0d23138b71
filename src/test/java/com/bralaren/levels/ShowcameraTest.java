/*
 * Covers the camera screen, whose layout frame holds the camera preview first and the level over
 * it second. The tests drive the preview's surface callbacks by hand to check that the camera is
 * opened, previewing and then released. They also feed an orientation reading to the level and
 * check the screen's menu, quit and flings.
 */
package com.bralaren.levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.hardware.Sensor;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.bralaren.tools.CameraTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ShowcameraTest {

	@Test
	public void levelOverTheCameraPreviewFollowsOrientation() throws Exception {
		Showcamera screen = Host.open(Showcamera.class, Sensor.TYPE_ORIENTATION).get();
		ViewGroup frame = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content))
				.getChildAt(0);
		CameraTool preview = (CameraTool) frame.getChildAt(0);
		DrawLevelsSi level = (DrawLevelsSi) frame.getChildAt(1);
		// The host creates the preview's surface.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		// Each callback on the fake holder, the preview's among them, is told that the surface now
		// exists, which opens the camera and starts its preview.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// The camera field is private, so it is fetched by reflection to reach its shadow.
		Field field = CameraTool.class.getDeclaredField("camera");
		field.setAccessible(true);
		ShadowCamera camera = shadowOf((Camera) field.get(preview));
		assertTrue(camera.isPreviewing());
		// The preview must run on this same holder.
		assertSame(holder, camera.getPreviewDisplay());

		// A -30 tilt puts the level's first plain bitmap at x = 2 × 60 = 120 px, where 60 is 90
		// plus the -30 reading.
		Host.reading(screen, Sensor.TYPE_ORIENTATION, 0, -30, 0);
		Frame drawn = new Frame();
		// This level is drawn straight onto the recording canvas with draw, with no holder or
		// drawing loop involved.
		level.draw(drawn);
		assertEquals(2 * 60, drawn.places.get(0)[0], 0.01);

		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			// surfaceDestroyed stops the preview and releases the camera, checked through the same
			// shadow.
			callback.surfaceDestroyed(holder);
		}
		assertTrue(camera.isReleased());
	}

	@Test
	public void menuStyleViewAndQuit() {
		Showcamera screen = Host.open(Showcamera.class).get();
		// After a style choice the camera screen restarts itself; in its view list, item 1 opens
		// the cross screen and item 0 opens main.
		Host.choose(screen, R.id.changestyle, 1);
		assertEquals("yellow", screen.getSharedPreferences("Levels", 0).getString("stylecolor", ""));
		assertEquals(Showcamera.class.getName(), MainTest.started(screen));
		Host.choose(screen, R.id.change, 1);
		assertEquals(CrossMain.class.getName(), MainTest.started(screen));
		Host.choose(screen, R.id.change, 0);
		assertEquals(main.class.getName(), MainTest.started(screen));
		shadowOf(screen).clickMenuItem(R.id.quit);
		// Button -1 is the positive button, which confirms quitting; the screen is finishing once
		// the main looper runs.
		ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void flingLeftOpensCrossAndRightOpensLevel() {
		Showcamera screen = Host.open(Showcamera.class).get();
		ViewGroup frame = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content))
				.getChildAt(0);
		// The flings go to the layout frame itself: left opens the cross screen and right opens
		// main.
		Host.fling(frame, -150, 0);
		assertEquals(CrossMain.class.getName(), MainTest.started(screen));
		Host.fling(frame, 150, 0);
		assertEquals(main.class.getName(), MainTest.started(screen));
	}
}
