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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import cn.domob.android.ads.DomobAdView;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	private final ContentResolver resolver = RuntimeEnvironment.getApplication()
			.getContentResolver();

	@Before
	public void autoRotateOff() {
		main.batteryflag = false;
		Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0);
	}

	@Test
	public void startShowsLevelMapButtonAndBannerAndTurnsAutoRotateOn() throws Exception {
		main.update = 0;
		main screen = Host.open(main.class).get();
		ViewGroup layout = (ViewGroup) ((View) Frame.level(screen)).getParent();
		View map = layout.getChildAt(1);
		assertEquals(R.drawable.map, shadowOf(map.getBackground()).getCreatedFromResId());
		assertEquals(10, layout.getWidth() - map.getRight());
		assertEquals(10, map.getTop());
		View banner = layout.getChildAt(2);
		assertTrue(banner instanceof AdView);
		assertEquals(layout.getHeight(), banner.getBottom());
		assertEquals(1, main.update);
		assertEquals(0, main.flag);
		assertEquals(1, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION));
	}
}
