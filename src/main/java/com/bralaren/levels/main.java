/*
 * Runs a full-screen landscape level screen: orientation and temperature sensor events and battery
 * broadcasts are passed into a DrawLevels view, which is rebuilt in onCreate from the saved style
 * color. Menu items, a map button and swipe gestures open other activities or dialogs, or change
 * the style. A style change commits a new "stylecolor" to the "Levels" preferences and restarts
 * the activity through refresh, so the new instance reads it. Listeners are registered in onResume
 * and released in onPause, with flags recording what is registered. Static fields keep auto-rotate
 * and update state across those restarts within one process.
 */
package com.bralaren.levels;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralaren.tools.AdBanner;
import com.bralaren.tools.ExitApp;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.mobclick.android.MobclickAgent;

import java.util.List;
import java.util.Locale;

/**
 * The activity is its own sensor, touch and gesture listener, so each registration below passes
 * this.
 */
public class main extends Activity implements
		SensorEventListener, OnTouchListener, OnGestureListener {
	public static int autoRotate = 0;
	public static boolean autoRotateSaved = false;
	public static int update = 0;
	/**
	 * True while batteryReceiver is registered: set in onResume after registering and cleared in
	 * onPause after unregistering, so the receiver is never registered twice or unregistered when
	 * absent.
	 */
	public static boolean batteryflag = false;
	private SensorManager sensorManager;
	/**
	 * Results of registerListener for the orientation and temperature sensors; onPause and onStop
	 * unregister when either is true.
	 */
	private boolean reg;
	private boolean reg1;
	/**
	 * Time of the last push of orientation values to drawLevels, used to limit redraw updates to
	 * about one per 100 ms.
	 */
	private long lastUpdate;

	private DrawLevels drawLevels;

	/**
	 * Back-key counter: 1 means the next back press only shows a hint, 2 means it exits; onPause
	 * and onStop reset it to 1 so leaving the screen cancels a pending exit.
	 */
	private int quitcount = 1;
	private String msgaddress = "";

	private boolean locationFlag = true;
	private long lastUpdateLocation = 0;

	/**
	 * Sensor values seen at the previous once-per-second check; starting at -1 means the first
	 * zero reading cannot trigger a toast on its own.
	 */
	private float lastx = -1;
	private float lastxT = -1;

	/**
	 * Shared by both sensor branches of onSensorChanged, so a check in one branch also delays the
	 * next check in the other.
	 */
	private long lastUpdateTime = 0;

	private boolean lev = false;

	private LinearLayout layout;

	/**
	 * Fling thresholds compared against MotionEvent pixel distances and GestureDetector velocities
	 * in pixels per second.
	 */
	private static final int FLING_MIN_DISTANCE = 100;
	private static final int FLING_MIN_VELOCITY = 200;
	GestureDetector gestureDetector;

	private int advID = 1;

	private Button gpsOpen;
	/**
	 * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current level at
	 * once; the raw "level" extra (0 if absent) is passed on without dividing by the "scale"
	 * extra.
	 */
	private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			int level = intent.getIntExtra("level", 0);

			drawLevels.setPowers(level);

		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		RelativeLayout linear = new RelativeLayout(this);
		// requestWindowFeature must run before setContentView, otherwise Android throws; here it
		// runs before the content view is set below.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Built with this as the OnGestureListener; onTouch feeds it the view's touch events.
		gestureDetector = new GestureDetector(this);
		// 获取屏幕像素
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		SharedPreferences settings = getSharedPreferences("Levels", MODE_PRIVATE);
		// Falls back to "blue" when no style has been saved yet.
		String setstyle = settings.getString("stylecolor", "blue");
		drawLevels = new DrawLevels(main.this, setstyle);

		drawLevels.setOnTouchListener(this);
		// onDown returns false, so the listener does not take ACTION_DOWN; being long-clickable
		// makes the view's own touch handling take it, so later move and up events still reach
		// onTouch and a fling can be recognised.
		drawLevels.setLongClickable(true);

		setContentView(linear);
		reg = false;
		reg1 = false;

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

		// Ads are shown unless "ifad" has been stored as false.
		boolean ifad = settings.getBoolean("ifad", true);
		ImageView img = new ImageView(this);
		img.setImageDrawable(getResources().getDrawable(R.drawable.tell));
		img.setScaleType(ScaleType.FIT_XY);

		// drawLevels is added first, so the button and the ad added later are drawn on top of it.
		linear.addView(drawLevels);

		// A 50x50 pixel button pinned to the top-right corner, 10 pixels from the top and right
		// edges.
		RelativeLayout.LayoutParams ly = new RelativeLayout.LayoutParams(50, 50);
		ly.setMargins(0, 10, 10, 0);
		ly.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		ly.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		gpsOpen = new Button(this);
		gpsOpen.setLayoutParams(ly);

		linear.addView(gpsOpen);
		gpsOpen.setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.map));

		gpsOpen.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(main.this, LevelMap.class);
				startActivity(intent);
			}
		});

		SharedPreferences settings2 = getSharedPreferences("Levels", MODE_PRIVATE);
		Editor editor2 = settings2.edit();

		boolean firstflag = settings2.getBoolean("iff", true);

		// Hands this activity to ExitApp.getInstance(), whose exit() the back-key and quit paths
		// call.
		ExitApp.getInstance().addActivity(this);
		// update is static, so the update check runs only once per process even though refresh
		// starts new instances of this activity.
		if (update == 0) {
			MobclickAgent.setUpdateOnlyWifi(false);
			MobclickAgent.update(this);
			update = 1;
		}

		// The banner goes at the bottom: zh-CN devices get AdBanner's view, all others an AdView
		// loaded with an empty AdRequest.
		if (ifad) {
			RelativeLayout.LayoutParams ly4 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			ly4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			if (isChineseLocale()) {
				View adBanner = AdBanner.getAdBanner(this);
				adBanner.setLayoutParams(ly4);
				linear.addView(adBanner);
			} else {
				AdView adView = new AdView(this, AdSize.BANNER,
						"YOUR_ADMOB_PUBLISHER_ID");
				adView.setLayoutParams(ly4);
				linear.addView(adView);
				AdRequest request = new AdRequest();
				adView.loadAd(request);
			}
		}

		// Saves the user's auto-rotate setting in autoRotate so both exit paths can write it
		// back; when it was off, it is forced on below while the app runs. A later instance, such
		// as a restart for a new style, keeps the saved value instead of reading the forced one.
		if (!autoRotateSaved) {
			autoRotate = Settings.System.getInt(getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION, 0);
			autoRotateSaved = true;
		}

		// Writing to Settings.System needs the WRITE_SETTINGS permission.
		if (autoRotate == 0) {
			Settings.System.putInt(getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION, 1);
		}
	}

	/**
	 * Joins language and country with a dash, so "zh" and "CN" give "zh-CN" (true), while "zh"
	 * with "TW" gives "zh-TW" and an empty country gives "zh-" (both false).
	 */
	public boolean isChineseLocale() {
		String keyword = new StringBuilder(Locale.getDefault().getLanguage())
				.append("-").append(Locale.getDefault().getCountry()).toString();
		if (keyword.equals("zh-CN"))
			return true;
		else
			return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts the drawing loop that onPause stopped.
		drawLevels.setLoopflag(true);
		List<Sensor> accelerometerSensors = sensorManager
				.getSensorList(Sensor.TYPE_ORIENTATION);
		// An empty list means the device has no such sensor; reg then stays false and nothing is
		// registered.
		if (accelerometerSensors.size() > 0) {
			Sensor sensor = accelerometerSensors.get(0);
			reg = sensorManager.registerListener(this, sensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		}
		List<Sensor> temperatureSensors = sensorManager
				.getSensorList(Sensor.TYPE_TEMPERATURE);
		if (temperatureSensors.size() > 0) {
			Sensor sensor = temperatureSensors.get(0);
			reg1 = sensorManager.registerListener(this, sensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		}
		Log.i("____________________________________________________________________________",
				String.valueOf(batteryflag));

		// Guards against a second registration while the flag is still set.
		if (!batteryflag) {
			registerReceiver(batteryReceiver, new IntentFilter(
					Intent.ACTION_BATTERY_CHANGED));
			batteryflag = true;

		}

		// 友盟
		MobclickAgent.onResume(this);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * Orientation values are azimuth, pitch and roll; settext receives them as (pitch, roll,
	 * azimuth). With a push at t=1000 ms, an event at 1060 is skipped (60 is not over 100) and one
	 * at 1120 is pushed.
	 */
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
			float xA = event.values[0];
			float yA = event.values[1];
			float zA = event.values[2];

			long curTime = System.currentTimeMillis();
			if (curTime - lastUpdate > 100) {
				lastUpdate = curTime;
				drawLevels.settext(yA, zA, xA, msgaddress);
			}
			// Once a second the azimuth is sampled; if it is exactly 0 both now and at the
			// previous sample, the note6 toast is shown.
			if (curTime - lastUpdateTime > 1000) {
				if (xA == 0 && lastx == 0) {
					Toast.makeText(this, getString(R.string.note6),
							Toast.LENGTH_LONG).show();
				}
				lastx = xA;
				lastUpdateTime = curTime;
			}
		} else if (event.sensor.getType() == Sensor.TYPE_TEMPERATURE) {
			// Temperature goes to drawLevels on every event, without the 100 ms throttle, and gets
			// its own zero check with note7.
			float xE = event.values[0];
			drawLevels.setTmpde(xE);
			long curTime = System.currentTimeMillis();
			if (curTime - lastUpdateTime > 1000) {
				if (xE == 0 && lastxT == 0) {
					Toast.makeText(this, getString(R.string.note7),
							Toast.LENGTH_LONG).show();
				}
				lastxT = xE;
				lastUpdateTime = curTime;
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		quitcount = 1;
		// After onPause has run, reg and reg1 are already false, so this does nothing on a normal
		// pause-then-stop.
		if (reg || reg1) {
			sensorManager.unregisterListener(this);
			reg = false;
			reg1 = false;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.mainmenu, menu);
		return true;
	}

	/**
	 * Maps menu ids to the dialog ids handled in onCreateDialog: 1 style, 2 view type, 3 about, 4
	 * help; quit opens its own confirmation.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		switch (item.getItemId()) {

		case R.id.quit:
			quit();
			break;
		case R.id.about:
			showDialog(3);
			break;
		case R.id.changestyle:
			showDialog(1);
			break;
		case R.id.change:
			showDialog(2);
			break;
		case R.id.help:
			showDialog(4);
			break;
		default:
			flag = super.onOptionsItemSelected(item);
			break;
		}
		return flag;
	}

	/**
	 * showDialog builds each id's dialog once and reuses it, so the help dialog's sensor list is
	 * gathered only on its first showing.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;
		switch (id) {

		case 1:
			final CharSequence[] items = getResources().getStringArray(
					R.array.colorArray);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.Tchangestyle)).setIcon(
					getResources().getDrawable(R.drawable.menucs));
			// Matches the chosen label against option1 to option3; if none match, nothing is put,
			// yet the commit and refresh still run.
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					SharedPreferences settings = getSharedPreferences("Levels",
							MODE_PRIVATE);
					Editor editor = settings.edit();

					if (items[item].equals(getString(R.string.option1))) {
						editor.putString("stylecolor", "red");
					} else if (items[item].equals(getString(R.string.option2))) {
						editor.putString("stylecolor", "yellow");
					} else if (items[item].equals(getString(R.string.option3))) {
						editor.putString("stylecolor", "blue");
					}
					editor.commit();
					refresh();
				}
			});

			dialog = builder.create();

			break;
		case 2:
			final CharSequence[] typeItems = getResources().getStringArray(
					R.array.typeArray);
			AlertDialog.Builder typeBuilder = new AlertDialog.Builder(this);
			typeBuilder.setTitle(getString(R.string.Tchange)).setIcon(
					getResources().getDrawable(R.drawable.menucc));
			typeBuilder
					.setItems(typeItems, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {

							// option4 does nothing, option5 opens CrossMain and option6 opens
							// Showcamera.
							if (typeItems[item]
									.equals(getString(R.string.option4))) {
								// already showing this view
							} else if (typeItems[item]
									.equals(getString(R.string.option5))) {
								showCross();
							} else if (typeItems[item]
									.equals(getString(R.string.option6))) {
								showCamera();
							}
						}

					});

			dialog = typeBuilder.create();

			break;
		case 3:

			LayoutInflater inflater2 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View view2 = inflater2.inflate(R.layout.about, (ViewGroup)
					findViewById(R.id.abt));

			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			builder2.setNegativeButton(getString(R.string.close),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			builder2.setTitle(getString(R.string.Tabout)).setIcon(
					getResources().getDrawable(R.drawable.menuabout));
			builder2.setView(view2);
			dialog = builder2.create();

			break;

		case 4:
			LayoutInflater inflater1 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View view1 = inflater1.inflate(R.layout.help, (ViewGroup)
					findViewById(R.id.help));

			// Sets the container that addText and addSmallText append to; it must be assigned
			// before they are called.
			layout = (LinearLayout) view1.findViewById(R.id.sensorinfo);

			// For each sensor: its name in large text, then type, vendor, maximum range,
			// resolution and power in small text.
			List<Sensor> sensorlist = getSensorInfo();
			for (int ii = 0; ii < sensorlist.size(); ii++) {
				Sensor sensor = sensorlist.get(ii);
				addText(sensor.getName());

				String sensorname;
				if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
					sensorname = getString(R.string.sensorname1);
				} else if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
					sensorname = getString(R.string.sensorname2);
				} else if (sensor.getType() == Sensor.TYPE_ORIENTATION) {
					sensorname = getString(R.string.sensorname3);
				} else if (sensor.getType() == Sensor.TYPE_GYROSCOPE) {
					sensorname = getString(R.string.sensorname4);
				} else if (sensor.getType() == Sensor.TYPE_LIGHT) {
					sensorname = getString(R.string.sensorname5);
				} else if (sensor.getType() == Sensor.TYPE_PRESSURE) {
					sensorname = getString(R.string.sensorname6);
				} else if (sensor.getType() == Sensor.TYPE_TEMPERATURE) {
					sensorname = getString(R.string.sensorname7);
				} else if (sensor.getType() == Sensor.TYPE_PROXIMITY) {
					sensorname = getString(R.string.sensorname8);
				} else {
					// Any sensor type not among the eight above is labelled with sensorname9.
					sensorname = getString(R.string.sensorname9);
				}
				addSmallText(getString(R.string.sensortitle1) + ":"
						+ sensorname + getString(R.string.sensortitleend));
				addSmallText(getString(R.string.sensortitle2) + ":"
						+ sensor.getVendor());
				addSmallText(getString(R.string.sensortitle3) + ":"
						+ sensor.getMaximumRange());
				addSmallText(getString(R.string.sensortitle4) + ":"
						+ sensor.getResolution());
				// Sensor.getPower reports current draw in milliamps.
				addSmallText(getString(R.string.sensortitle5) + ":"
						+ sensor.getPower() + "mA");

			}

			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);

			builder1.setNegativeButton(getString(R.string.close),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			builder1.setTitle(getString(R.string.Thelp)).setIcon(
					getResources().getDrawable(R.drawable.menuhelp));
			builder1.setView(view1);
			dialog = builder1.create();

			break;
		// A spinner dialog at 0.7 window alpha; the handler dismisses it when it gets a message
		// with what == 1.
		case 5:
			ProgressDialog mypDialog = new ProgressDialog(this);

			mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mypDialog.setMessage("Loading...");
			WindowManager.LayoutParams lp = mypDialog.getWindow().getAttributes();
			lp.alpha = 0.7f;
			mypDialog.getWindow().setAttributes(lp);
			mypDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
			dialog = mypDialog;

			break;
		default:
			dialog = super.onCreateDialog(id);

			break;

		}

		return dialog;
	}

	/**
	 * Appends a 16sp line to layout, which case 4 of onCreateDialog must already have set.
	 */
	private void addText(String adds) {
		TextView addText = new TextView(this);
		addText.setText(adds);
		addText.setTextSize(16);
		layout.addView(addText);
	}

	/**
	 * Same as addText but at 14sp, for the detail lines under each sensor name.
	 */
	private void addSmallText(String adds) {
		TextView addText = new TextView(this);
		addText.setText(adds);
		addText.setTextSize(14);
		layout.addView(addText);
	}

	/**
	 * Looks up the SensorManager again and returns every sensor via TYPE_ALL.
	 */
	private List<Sensor> getSensorInfo() {
		SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
		return sm.getSensorList(Sensor.TYPE_ALL);
	}

	private void showCross() {
		Intent intent = new Intent();
		intent.setClass(main.this, CrossMain.class);
		startActivity(intent);
	}

	private void showCamera() {
		Intent intent = new Intent();
		intent.setClass(main.this, Showcamera.class);
		startActivity(intent);
	}

	/**
	 * First back press (quitcount 1) shows Tquitdb and moves quitcount to 2; a second press
	 * restores the saved auto-rotate value, clears autoRotateSaved so a later launch reads the
	 * setting again, and exits. Repeats from a held key are ignored and other keys go to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			if (quitcount == 1) {
				Toast.makeText(this, getString(R.string.Tquitdb),
						Toast.LENGTH_SHORT).show();
				quitcount = quitcount + 1;
			} else if (quitcount == 2) {
				Settings.System.putInt(getContentResolver(),
						Settings.System.ACCELEROMETER_ROTATION, autoRotate);
				autoRotateSaved = false;
				ExitApp.getInstance().exit();
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Starts a new instance before finishing this one; the new onCreate reads the just-committed
	 * style.
	 */
	private void refresh() {
		Intent intent = new Intent(this, main.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Confirmation dialog: OK restores auto-rotate and exits the same way the second back press
	 * does, while No leaves everything unchanged.
	 */
	private void quit() {
		new AlertDialog.Builder(this).setTitle(getString(R.string.title))
				.setMessage(getString(R.string.msg))
				.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Settings.System
										.putInt(getContentResolver(),
												Settings.System.ACCELEROMETER_ROTATION,
												autoRotate);
								autoRotateSaved = false;
								ExitApp.getInstance().exit();
							}
						})
				.setNegativeButton(getString(R.string.no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).show();

	}

	@Override
	protected void onPause() {
		// Releases sensors and the battery receiver, stops the drawing loop and ends the analytics
		// session that onResume started.
		super.onPause();

		quitcount = 1;
		if (reg || reg1) {
			sensorManager.unregisterListener(this);
			reg = false;
			reg1 = false;
		}
		if (batteryflag) {
			unregisterReceiver(batteryReceiver);
			batteryflag = false;
		}
		drawLevels.setLoopflag(false);
		// 友盟
		MobclickAgent.onPause(this);
	}

	public boolean onTouch(View v, MotionEvent event) {

		return gestureDetector.onTouchEvent(event);
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Horizontal checks come first, so a diagonal swipe past both thresholds opens CrossMain. For
	 * example, x from 400 to 250 is 150 > 100, and |-800| > 200. An upward swipe cycles
	 * blue→yellow→red→blue, a downward one blue→red→yellow→blue, each committing and refreshing.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		SharedPreferences settings = getSharedPreferences("Levels", MODE_PRIVATE);
		// The Editor works on the same "Levels" file that settings reads.
		Editor editor = getSharedPreferences("Levels", MODE_PRIVATE).edit();
		String nowcolor = settings.getString("stylecolor", "blue");

		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			showCross();
		} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			showCross();
		} else if (e1.getY() - e2.getY() > FLING_MIN_DISTANCE
				&& Math.abs(velocityY) > FLING_MIN_VELOCITY) {

			if (nowcolor.equals("red")) {
				nowcolor = "blue";
			} else if (nowcolor.equals("yellow")) {
				nowcolor = "red";
			} else {
				nowcolor = "yellow";
			}
			editor.putString("stylecolor", nowcolor);
			editor.commit();
			refresh();
		} else if (e2.getY() - e1.getY() > FLING_MIN_DISTANCE
				&& Math.abs(velocityY) > FLING_MIN_VELOCITY) {
			if (nowcolor.equals("red")) {
				nowcolor = "yellow";
			} else if (nowcolor.equals("yellow")) {
				nowcolor = "blue";
			} else {
				nowcolor = "red";
			}
			editor.putString("stylecolor", nowcolor);
			editor.commit();
			refresh();
		}

		// Always returns false, even after a swipe has been handled.
		return false;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	/**
	 * Created with the activity, so its messages are handled on the main thread, where dismissing
	 * dialog 5 is allowed.
	 */
	Handler handler = new Handler() {
		// 覆盖handleMessage方法
		@Override
		public void handleMessage(Message msg) {
			// 根据msg.what处理
			switch (msg.what) {
			case 1:
				dismissDialog(5);
				break;
			}
		}
	};

	/**
	 * Sleeps two seconds on whatever thread runs it, then sends what == 1 to close the loading
	 * dialog.
	 */
	class Wait implements Runnable {
		public void run() {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				// Even if interrupted, it still goes on to send the dismiss message.
				e.printStackTrace();

			}
			Message ms = new Message();
			ms.what = 1;
			handler.sendMessage(ms);
		}
	}
}
