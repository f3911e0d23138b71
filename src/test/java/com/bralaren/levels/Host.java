package com.bralaren.levels;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

/** What the device and its user do to a screen under Robolectric. */
class Host {

	// Opens a screen on a device that has the given sensors.
	static <T extends Activity> ActivityController<T> open(Class<T> screen, int... sensorTypes) {
		// Sensors are added after create but before start and resume, when the screens register
		// their listeners.
		ActivityController<T> controller = Robolectric.buildActivity(screen).create();
		for (int type : sensorTypes) {
			Sensor sensor = ShadowSensor.newInstance(type);
			// Help dialogs show this name, for example "sensor 1".
			shadowOf(sensor).setName("sensor " + type);
			shadowOf(sensors(controller.get())).addSensor(sensor);
		}
		// postCreate gets no saved state. visible() lays the views out, so their sizes and places
		// are set.
		return controller.start().postCreate(null).resume().visible();
	}

	static SensorManager sensors(Activity screen) {
		return (SensorManager) screen.getSystemService(Context.SENSOR_SERVICE);
	}

	// One reading of the device's first sensor of that type.
	static void reading(Activity screen, int type, float... values) {
		// This throws IndexOutOfBoundsException if the screen was opened without a sensor of that
		// type.
		Sensor sensor = sensors(screen).getSensorList(type).get(0);
		shadowOf(sensors(screen)).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(sensor, values).build(), sensor);
	}

	// Picks item `item` of the list dialog that the menu entry opens.
	static void choose(Activity screen, int menuItem, int item) {
		shadowOf(menuDialog(screen, menuItem)).clickOnItem(item);
	}

	static AlertDialog menuDialog(Activity screen, int menuItem) {
		shadowOf(screen).clickMenuItem(menuItem);
		// This is the newest dialog shown. If the menu item opens none, an earlier one comes back.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	// A quick swipe by (dx, dy) px over the view, as the touch screen reports it.
	static void fling(View view, int dx, int dy) {
		long t = SystemClock.uptimeMillis();
		// Points are relative to the view. For example, 150 px in 20 ms is 7500 px/s.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE,
				200 + dx / 2, 200 + dy / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP,
				200 + dx, 200 + dy, 0));
	}
}
