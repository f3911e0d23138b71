/*
 * Exercises the bubble level screen main under Robolectric. Host opens it with chosen sensors and
 * feeds it readings, and Frame draws one frame of its level. The tests cover layout and banners,
 * the tilt, heading and temperature labels with bubble and tube positions, sensor and battery
 * registration across the lifecycle, Quit, double Back and flings. They also check the auto-rotate
 * setting that the screen switches on and later restores. Static fields of main carry state
 * between tests, so the setup resets them before each test.
 */
package com.bralaren.levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.domob.android.ads.DomobAdView;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	private final ContentResolver resolver = RuntimeEnvironment.getApplication()
			.getContentResolver();

	@Before
	public void autoRotateOff() {
		// main's static flags outlive a test in the same process, so they are set back to false
		// and auto-rotate is switched off before each test.
		main.batteryflag = false;
		main.autoRotateSaved = false;
		Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0);
	}

	@Test
	public void startShowsLevelMapButtonAndBannerAndTurnsAutoRotateOn() throws Exception {
		// update starts at 0 so that the check below shows that opening the screen counts it up to
		// 1.
		main.update = 0;
		main screen = Host.open(main.class).get();
		ViewGroup layout = (ViewGroup) ((View) Frame.level(screen)).getParent();
		View map = layout.getChildAt(1);
		assertEquals(R.drawable.map, shadowOf(map.getBackground()).getCreatedFromResId());
		// The map button sits 10 px in from the layout's right edge and 10 px below its top.
		assertEquals(10, layout.getWidth() - map.getRight());
		assertEquals(10, map.getTop());
		View banner = layout.getChildAt(2);
		assertTrue(banner instanceof AdView);
		// The banner's bottom meets the layout's bottom, so it lies along the lower edge.
		assertEquals(layout.getHeight(), banner.getBottom());
		assertEquals(1, main.update);
		// autoRotate keeps the setting found at start, 0 because the setup switched it off, while
		// the system setting itself is then switched on.
		assertEquals(0, main.autoRotate);
		assertEquals(1, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION));
	}

	@Test
	public void bannerFollowsLocaleAndIfad() {
		java.util.Locale locale = java.util.Locale.getDefault();
		// Under the China locale the banner is the Domob one; the finally block restores the old
		// default so later tests keep their own locale.
		java.util.Locale.setDefault(java.util.Locale.CHINA);
		try {
			main screen = Host.open(main.class).get();
			ViewGroup layout = (ViewGroup) ((View) Frame.level(screen)).getParent();
			assertTrue(layout.getChildAt(2) instanceof DomobAdView);
			// With ifad stored as false, a newly opened screen has only the level and the map
			// button as children.
			screen.getSharedPreferences("Levels", 0).edit().putBoolean("ifad", false).commit();
			ViewGroup plain = (ViewGroup) ((View) Frame.level(Host.open(main.class).get())).getParent();
			assertEquals(2, plain.getChildCount());
		} finally {
			java.util.Locale.setDefault(locale);
		}
	}

	@Test
	public void orientationGivesTiltLabelsBubblesHeadingAndNeedle() {
		main screen = Host.open(main.class, Sensor.TYPE_ORIENTATION).get();
		// The values are azimuth followed by the two tilts: -12.5 shows as 12 with the side from
		// its sign, and azimuth 30 gives the heading text at index 3.
		Host.reading(screen, Sensor.TYPE_ORIENTATION, 30, -12.5f, 20);
		Frame frame = Frame.of((DrawLevels) Frame.level(screen));
		assertEquals(Arrays.asList("左倾12°", "前倾20°"), frame.texts.subList(0, 2));
		assertEquals("北偏东30°", frame.texts.get(3));
		// 2 px a degree on the 360 px bar, 220/180 px on the upright one.
		assertEquals(150, frame.places.get(1)[0], 0.01);
		// Place 2 is the upright bar's bubble: 70 is 90 minus the third value 20, so it sits about
		// 85.6 px below 48, at about 133.6 px.
		assertEquals(48 + 220f / 180 * 70, frame.places.get(2)[1], 0.01);
		float[] m = new float[9];
		frame.compass.getValues(m);
		// The compass matrix's rotation, read as atan2 of its skew-y and scale-x terms, must come
		// to 150° for this 30° azimuth.
		assertEquals(150, Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X])), 0.01);
	}

	@Test
	public void zeroReadingsASecondApartToastTheirNote() throws Exception {
		main level = Host.open(main.class, Sensor.TYPE_ORIENTATION).get();
		// An orientation reading with a 0 azimuth, sent again after more than a second, makes the
		// screen toast note6; the sleep uses real time, so this test takes over two seconds.
		Host.reading(level, Sensor.TYPE_ORIENTATION, 0, 5, 5);
		Thread.sleep(1001);
		Host.reading(level, Sensor.TYPE_ORIENTATION, 0, 5, 5);
		assertEquals(level.getString(R.string.note6), ShadowToast.getTextOfLatestToast());
		// A second screen that has only a temperature sensor gets a 0 reading twice in the same
		// way and toasts note7.
		main heat = Host.open(main.class, Sensor.TYPE_TEMPERATURE).get();
		Host.reading(heat, Sensor.TYPE_TEMPERATURE, 0);
		Thread.sleep(1001);
		Host.reading(heat, Sensor.TYPE_TEMPERATURE, 0);
		assertEquals(level.getString(R.string.note7), ShadowToast.getTextOfLatestToast());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void temperatureAndBatteryAreShown() {
		main screen = Host.open(main.class, Sensor.TYPE_TEMPERATURE).get();
		Host.reading(screen, Sensor.TYPE_TEMPERATURE, 25);
		// The battery broadcast carries level 57 and reaches the screen's receiver once the main
		// looper idles, giving the battery text at index 2.
		screen.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
		shadowOf(Looper.getMainLooper()).idle();
		// A reading of 25 fills 67.5 px of the tube, so place 6, the tube's top, is at 212.5 px.
		Frame frame = Frame.of((DrawLevels) Frame.level(screen));
		assertEquals("电量:57%", frame.texts.get(2));
		// The temperature text keeps one decimal, so 25 shows as 25.0.
		assertEquals("25.0℃", frame.texts.get(4));
		// 45 of the 100 degrees from -20 ℃ fill the 150 px tube from its base at 280 px.
		assertEquals(280 - 150 * 0.45, frame.places.get(6)[1], 0.01);
		// At -20 ℃ and below the tube keeps a one-pixel column at its base.
		Host.reading(screen, Sensor.TYPE_TEMPERATURE, -20);
		assertEquals(280 - 1, Frame.of((DrawLevels) Frame.level(screen)).places.get(6)[1], 0.01);
	}

	@Test
	public void sensorsAndBatteryAreTakenOnResumeAndReleasedOnPauseAndStop() {
		ActivityController<main> controller = Host.open(main.class, Sensor.TYPE_ORIENTATION,
				Sensor.TYPE_TEMPERATURE);
		main screen = controller.get();
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
		// After resume there is exactly one battery receiver, and the screen itself listens to
		// every sensor the device has.
		assertEquals(1, shadowOf(screen.getApplication()).getReceiversForIntent(battery).size());
		for (Sensor sensor : Host.sensors(screen).getSensorList(Sensor.TYPE_ALL)) {
			assertTrue(shadowOf(Host.sensors(screen)).hasListener(screen, sensor));
		}
		// Pause drops both the battery receiver and all sensor listeners.
		controller.pause();
		assertTrue(shadowOf(screen.getApplication()).getReceiversForIntent(battery).isEmpty());
		assertFalse(shadowOf(Host.sensors(screen)).hasListener(screen));
		controller.resume();
		assertTrue(shadowOf(Host.sensors(screen)).hasListener(screen));
		// Resume takes the sensors back, and stop releases them again.
		controller.stop();
		assertFalse(shadowOf(Host.sensors(screen)).hasListener(screen));
	}

	@Test
	public void headingSectorsAtBoundariesAndInside() {
		main screen = Host.open(main.class, Sensor.TYPE_ORIENTATION).get();
		float[] headings = { 0, 90, 225, 240, 100, 359 };
		// A heading on a compass point shows the point alone, as 225 does; other headings show an
		// offset, as 240 is 30° off west toward south and 359 is 1° off north toward west.
		String[] shown = { "北", "东", "西南", "西偏南30°", "东偏南10°", "北偏西1°" };
		for (int i = 0; i < headings.length; i++) {
			Host.reading(screen, Sensor.TYPE_ORIENTATION, headings[i], 0, 0);
			assertEquals(shown[i], Frame.of((DrawLevels) Frame.level(screen)).texts.get(3));
		}
	}

	@Test
	public void tiltLabelsTakeTheirSideFromTheSign() {
		main screen = Host.open(main.class, Sensor.TYPE_ORIENTATION).get();
		Host.reading(screen, Sensor.TYPE_ORIENTATION, 0, 12, -20.7f);
		// 12 and -20.7 show as 12 and 20, cut toward zero rather than rounded.
		assertEquals(Arrays.asList("右倾12°", "后倾20°"),
				Frame.of((DrawLevels) Frame.level(screen)).texts.subList(0, 2));
		// -0.9 and 0.9 both fall to 0, which shows as a bare 0° with no side word.
		Host.reading(screen, Sensor.TYPE_ORIENTATION, 0, -0.9f, 0.9f);
		assertEquals(Arrays.asList("0°", "0°"),
				Frame.of((DrawLevels) Frame.level(screen)).texts.subList(0, 2));
	}

	@Test
	public void mapButtonOpensTheMap() {
		main screen = Host.open(main.class).get();
		((ViewGroup) ((View) Frame.level(screen)).getParent()).getChildAt(1).performClick();
		assertEquals(LevelMap.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void quitOkClosesEveryScreenAndRestoresAutoRotateAndNoKeepsThem() {
		// The first opening saves auto-rotate as off and switches it on, so the second opening
		// finds it on.
		Host.open(main.class);
		// A restarted level screen, after a style change, keeps the value saved at the start.
		main screen = Host.open(main.class).get();
		CrossMain cross = Host.open(CrossMain.class).get();
		shadowOf(screen).clickMenuItem(R.id.quit);
		// Button -2 is the dialog's negative button, which leaves every screen open; button -1
		// below is the positive one, which closes them all.
		ShadowAlertDialog.getLatestAlertDialog().getButton(-2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(screen.isFinishing() || cross.isFinishing());
		shadowOf(screen).clickMenuItem(R.id.quit);
		ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing() && cross.isFinishing());
		// After exit the system setting is back at 0, the value saved by the first opening, not
		// the 1 that the second opening found.
		assertEquals(0, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION, -1));
	}

	@Test
	public void backTwiceClosesEveryScreenButAHeldKeyDoesNotCount() {
		main screen = Host.open(main.class).get();
		CrossMain cross = Host.open(CrossMain.class).get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first Back press only shows the quit hint.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(screen.getString(R.string.Tquitdb), ShadowToast.getTextOfLatestToast());
		// A repeat of the held key, with repeat count 1, is not taken as a second press.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent.changeTimeRepeat(back, 1, 1));
		assertFalse(screen.isFinishing() || cross.isFinishing());
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// A second fresh press finishes main and the cross screen together through ExitApp.
		assertTrue(screen.isFinishing() && cross.isFinishing());
		assertEquals(0, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION, -1));
	}

	@Test
	public void flingsSwapToCrossAndStepTheStyle() {
		main screen = Host.open(main.class).get();
		View level = Frame.level(screen);
		// A horizontal fling either way opens the cross screen.
		Host.fling(level, -150, 0);
		assertEquals(CrossMain.class.getName(), started(screen));
		Host.fling(level, 150, 0);
		assertEquals(CrossMain.class.getName(), started(screen));
		// An upward fling steps the style from the default to yellow and restarts main; a downward
		// one steps it back to blue.
		Host.fling(level, 0, -150);
		assertEquals("yellow", screen.getSharedPreferences("Levels", 0).getString("stylecolor", ""));
		assertEquals(main.class.getName(), started(screen));
		Host.fling(level, 0, 150);
		assertEquals("blue", screen.getSharedPreferences("Levels", 0).getString("stylecolor", ""));
		// A style that is none of the three is taken as blue.
		screen.getSharedPreferences("Levels", 0).edit().putString("stylecolor", "green").commit();
		Host.fling(level, 0, 150);
		assertEquals("red", screen.getSharedPreferences("Levels", 0).getString("stylecolor", ""));
	}

	static String started(android.app.Activity screen) {
		// getNextStartedActivity returns started intents in order, so each call checks the screen
		// after the one checked before.
		return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
	}
}
