/*
 * Checks the level screen's menu. A chosen style is stored and the restarted screen draws in it;
 * the view entries open the cross and camera screens; help lists a block of lines for each sensor;
 * about shows the app's name and version. Native graphics mode makes the drawn pixels readable
 * from the frame's bitmap.
 */
package com.bralaren.levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** Style, view, help and about from the level screen's menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {

	@Test
	public void styleIsStoredAndTheScreenRestartsInIt() {
		main screen = Host.open(main.class).get();
		// Style item 0 is red: the screen stores it under stylecolor in the Levels preferences and
		// starts itself again.
		Host.choose(screen, R.id.changestyle, 0);
		assertEquals("red", screen.getSharedPreferences("Levels", 0).getString("stylecolor", ""));
		Intent restart = shadowOf(screen).getNextStartedActivity();
		// The restart intent is built into a fresh screen, which reads the stored style when it is
		// created.
		main restarted = Robolectric.buildActivity(main.class, restart).setup().get();
		Frame frame = Frame.of((DrawLevels) Frame.level(restarted));
		// The pixel at (5, 300), near the frame's lower left, must carry the red style's colour.
		assertEquals(Color.rgb(250, 200, 200), frame.bitmap.getPixel(5, 300));
	}

	@Test
	public void viewOpensTheCrossAndCameraScreens() {
		main screen = Host.open(main.class).get();
		// In the view list, item 1 opens the cross screen and item 2 the camera screen.
		Host.choose(screen, R.id.change, 1);
		assertEquals(CrossMain.class.getName(), MainTest.started(screen));
		Host.choose(screen, R.id.change, 2);
		assertEquals(Showcamera.class.getName(), MainTest.started(screen));
	}

	@Test
	public void helpListsEverySensor() {
		main screen = Host.open(main.class, Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_TEMPERATURE).get();
		AlertDialog help = Host.menuDialog(screen, R.id.help);
		assertEquals(screen.getString(R.string.Thelp), shadowOf(help).getTitle());
		List<String> lines = texts(help.findViewById(R.id.sensorinfo));
		// Each sensor gives six lines: name, type, vendor, range, resolution and power in mA. Two
		// sensors therefore make 12 lines, and the second sensor's type is at index 7.
		assertEquals(12, lines.size());
		// Host names each sensor "sensor " followed by its type number, and that name opens the
		// sensor's block.
		assertEquals("sensor " + Sensor.TYPE_ACCELEROMETER, lines.get(0));
		assertEquals("类型:加速度传感器", lines.get(1));
		assertTrue(lines.get(2).startsWith("厂商:"));
		assertTrue(lines.get(3).startsWith("最大量程:"));
		assertTrue(lines.get(4).startsWith("分辨率:"));
		assertTrue(lines.get(5).matches("功耗:.*mA"));
		assertEquals("类型:温度传感器", lines.get(7));
	}

	@Test
	public void aboutShowsTheNameAndVersion() {
		main screen = Host.open(main.class).get();
		AlertDialog about = Host.menuDialog(screen, R.id.about);
		assertEquals(screen.getString(R.string.Tabout), shadowOf(about).getTitle());
		List<String> lines = texts(about.findViewById(R.id.abt));
		assertEquals(2, lines.size());
		// The first line is the app's name; the second holds the version and is only checked to
		// contain 1.0.
		assertEquals("水平仪", lines.get(0));
		assertTrue(lines.get(1).contains("1.0"));
	}

	/**
	 * Collects the text of each child of the group in order; every child must be a TextView, or
	 * the cast throws.
	 */
	static List<String> texts(android.view.View view) {
		List<String> texts = new ArrayList<String>();
		ViewGroup group = (ViewGroup) view;
		for (int i = 0; i < group.getChildCount(); i++) {
			texts.add(((TextView) group.getChildAt(i)).getText().toString());
		}
		return texts;
	}
}
