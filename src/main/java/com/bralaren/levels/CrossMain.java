/*
 * Shows a full-screen landscape view that passes the device orientation sensor's pitch and roll to
 * a DrawLevelsCross at most once every 100 ms, and lets the user switch views or change the style
 * color from the menu, dialogs or fling gestures. The color is kept under "stylecolor" in the
 * "Levels" shared preferences and is read only in onCreate, so each color change commits it there
 * and then restarts the activity through refresh. onResume registers the sensor listener and
 * enables the view's loop; onPause and onStop unregister it and reset the back-press counter.
 * Unless "ifad" is false, a bottom ad banner is added, with its kind chosen by locale, and exits
 * go through ExitApp, which the activity joins in onCreate.
 */
package com.bralaren.levels;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
 * Touches on drawLevels reach onTouch, which hands them to gestureDetector, which in turn calls
 * the gesture callbacks below, so onFling is where swipes take effect.
 */
public class CrossMain extends Activity implements SensorEventListener,android.view.View.OnTouchListener,GestureDetector.OnGestureListener{
		/**
		 * Minimum travel in pixels between the down and up events for a fling to count.
		 */
		private static final int FLING_MIN_DISTANCE = 100;
		/**
		 * Minimum fling speed in pixels per second on the matching axis, as reported by
		 * GestureDetector.
		 */
		private static final int FLING_MIN_VELOCITY = 200; 
		/**
		 * True only while this activity is registered for sensor updates, so that onPause and
		 * onStop unregister once and the later call skips.
		 */
		private boolean reg;
		private SensorManager sensorManager;	
		private DrawLevelsCross drawLevels;
		/**
		 * Container in the help dialog that addText and addSmallText append to; it is assigned in
		 * onCreateDialog case 4 and is unrelated to the local layout in onCreate.
		 */
		private LinearLayout layout;
		GestureDetector gestureDetector;
		/**
		 * Back-press state: 1 means no pending press, and 2 means the toast has been shown and the
		 * next press exits.
		 */
		private int quitcount = 1;
		/**
		 * Time in milliseconds of the last reading forwarded to drawLevels; it starts at 0, so the
		 * first event always passes.
		 */
		private long lastUpdate;
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// This local RelativeLayout hides the field of the same name and is the activity's
			// root view.
			RelativeLayout layout = new RelativeLayout(this);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			gestureDetector = new GestureDetector(this);
			SharedPreferences settings = getSharedPreferences("Levels", MODE_PRIVATE);
			// Defaults to "blue" when no color has been saved yet.
			String coloras = settings.getString("stylecolor", "blue");
			drawLevels = new DrawLevelsCross(this,coloras);
			drawLevels.setOnTouchListener(this);  
	        drawLevels.setLongClickable(true); 
			// The same bottom-aligned params are used by whichever banner is added below.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			setContentView(layout);
			reg=false;
			sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
			layout.addView(drawLevels);
			
			// Ads are shown unless "ifad" has been stored as false.
			boolean ifad=settings.getBoolean("ifad", true);
			if(ifad)
			{	
				// Devices set to zh-CN get AdBanner, and any other locale gets an AdMob banner.
				if(isChineseLocale())
				{
					View ad=AdBanner.getAdBanner(this);
					ad.setLayoutParams(lp);
					layout.addView(ad);
				}
				else
				{
					AdView ad = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
					ad.setLayoutParams(lp);
					layout.addView(ad);
					ad.loadAd(new AdRequest());
				}
			}
			ExitApp.getInstance().addActivity(this);
		}
		
		public boolean isChineseLocale() {
			// Builds language-country, so a device set to zh with country TW gives "zh-TW" and the
			// method returns false.
			String name =  Locale.getDefault().getLanguage() +"-"+Locale.getDefault().getCountry();
			if(name.equals("zh-CN"))
				return true;
			else
				return false;
			}
		@Override
		protected void onResume() {
			super.onResume();
			drawLevels.setLoopflag(true);
			// Uses the first orientation sensor found; if there is none, reg stays false and the
			// view receives no readings.
			List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
			if (sensors.size() > 0) {
				Sensor s = sensors.get(0);
				// registerListener reports whether it succeeded, and that result decides whether
				// later unregistering happens.
				reg = sensorManager.registerListener(this, s,SensorManager.SENSOR_DELAY_NORMAL);
			}
			MobclickAgent.onResume(this);
		}

		
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			
		}

		
		/**
		 * Readings closer than 100 ms to the last forwarded one are dropped: with lastUpdate 950,
		 * an event at 1000 (gap 50) is skipped and one at 1051 (gap 101) is sent. values[1] is
		 * passed first and values[2] second.
		 */
		public void onSensorChanged(SensorEvent event) {
			if(event.sensor.getType() == Sensor.TYPE_ORIENTATION)
			{
				float ay=event.values[1];
				float ax=event.values[2];
				long curTime = System.currentTimeMillis(); 		
				if ((curTime - lastUpdate) > 100) {   
					lastUpdate = curTime;  
					drawLevels.settext(ay,ax);
				}	
			}
		}
			
		/**
		 * Repeats the unregistration from onPause; reg is already false by then, so nothing is
		 * unregistered twice.
		 */
		protected void onStop() {
			super.onStop();
			quitcount = 1;
			if (reg) {
				sensorManager.unregisterListener(this);
				reg = false;
			}
		
		}
		
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.mainmenu, menu);
			return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			boolean result = true;
			// Menu items map to dialog ids: help 4, change 2, changestyle 1, about 3; quit asks
			// for confirmation instead of showing a numbered dialog.
			switch(item.getItemId())
			{
				case R.id.help:
					showDialog(4);
				break;
				case R.id.change:
					showDialog(2);
				break;
				case R.id.changestyle:
					showDialog(1);
				break;
				case R.id.about:
					showDialog(3);
				break;
				case R.id.quit:
					quit();
				break;
				default:
					result = super.onOptionsItemSelected(item);
			}
			return result;
		}
	
		@Override
		protected Dialog onCreateDialog(int id) {
			Dialog dialog=null;
			switch (id) {
	        case 1:
	            final String[] items =    
	                this.getResources().getStringArray(R.array.colorArray);
	            AlertDialog.Builder builder = new AlertDialog.Builder(this); 
	            builder.setTitle(getString(R.string.Tchangestyle))
	            	   .setIcon(getResources().getDrawable(R.drawable.menucs))
	                    .setItems(items,new DialogInterface.OnClickListener() { 
	                        public void onClick(DialogInterface dialog,int which) {
	                        	SharedPreferences settings = getSharedPreferences("Levels", MODE_PRIVATE);
					    		SharedPreferences.Editor editor = settings.edit();
	                        	// The chosen item is matched by its displayed text; if it matches
	                        	// none of the three options, the editor still commits and the
	                        	// activity restarts with the old color.
	                        	if (items[which].equals(getString(R.string.option1))){
				            		editor.putString("stylecolor","red");
				            	} else if (items[which].equals(getString(R.string.option2))){
				            		editor.putString("stylecolor","yellow");
				            	} else if (items[which].equals(getString(R.string.option3))){
				            		editor.putString("stylecolor","blue");
				            	}
				                editor.commit();
	                        	refresh();
	                        }
	                    });
	             dialog=builder.create();
	            break;
	        case 2:
	            final String[] items1 =    
	                this.getResources().getStringArray(R.array.typeArray);
	            AlertDialog.Builder builder1 = new AlertDialog.Builder(this); 
	            builder1.setTitle(getString(R.string.Tchange))
	            	   .setIcon(getResources().getDrawable(R.drawable.menucc))
	                    .setItems(items1,new DialogInterface.OnClickListener() { 
	                        public void onClick(DialogInterface dialog,int which) { 
	                        	// option4 opens main and option6 opens the camera view, both
	                        	// without finishing this activity.
	                        	if (items1[which].equals(getString(R.string.option4))){
				            		showMain();
				            	} else if (items1[which].equals(getString(R.string.option5))){
				            		// already on this view
				            	} else if (items1[which].equals(getString(R.string.option6))){
				            		showCamera();
				            	}
	                        }
	                    });
	             dialog=builder1.create();
	            break;
	        case 3:
	        	 LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
	             final View view = inflater.inflate(R.layout.about,(ViewGroup)findViewById(R.id.abt));
	             final AlertDialog.Builder tDialog = new AlertDialog.Builder(this);
	             tDialog.setNegativeButton(getString(R.string.close),
	            	new DialogInterface.OnClickListener() {
            		public void onClick(DialogInterface dialog, int id) {
            			dialog.cancel();		
            		}
            	});
	             tDialog.setTitle(getString(R.string.Tabout))
	             		.setIcon(getResources().getDrawable(R.drawable.menuabout));
	             tDialog.setView(view);
	             dialog=tDialog.create();
	            break;
	        case 4:
	        	LayoutInflater inflater1 = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
	        	final View view1 = inflater1.inflate(R.layout.help,(ViewGroup)findViewById(R.id.help));
	        	// The field must point at the help container before the loop, because addText and
	        	// addSmallText append to it.
	        	layout=(LinearLayout)view1.findViewById(R.id.sensorinfo);
	        	List<Sensor> list = getSensorInfo();
	        		// Each sensor gets its name in 16sp text and then five 14sp lines: type,
	        		// vendor, maximum range, resolution and power; any type not listed falls back
	        		// to sensorname9.
	        		for(int i=0;i<list.size();i++){
	        			Sensor sensor=list.get(i);
	            		addText(sensor.getName());
	            		String type;
	            		if(sensor.getType()==Sensor.TYPE_ACCELEROMETER){
	            			type=getString(R.string.sensorname1);
	            		}else if(sensor.getType()==Sensor.TYPE_MAGNETIC_FIELD){
	            			type=getString(R.string.sensorname2);
	            		}else if(sensor.getType()==Sensor.TYPE_ORIENTATION){
	            			type=getString(R.string.sensorname3);
	            		}else if(sensor.getType()==Sensor.TYPE_GYROSCOPE){
	            			type=getString(R.string.sensorname4);
	            		}else if(sensor.getType()==Sensor.TYPE_LIGHT){
	            			type=getString(R.string.sensorname5);
	            		}else if(sensor.getType()==Sensor.TYPE_PRESSURE){
	            			type=getString(R.string.sensorname6);
	            		}else if(sensor.getType()==Sensor.TYPE_TEMPERATURE){
	            			type=getString(R.string.sensorname7);
	            		}else if(sensor.getType()==Sensor.TYPE_PROXIMITY){
	            			type=getString(R.string.sensorname8);
	            		}else{
	            			type=getString(R.string.sensorname9);
	            		}
	            			addSmallText(getString(R.string.sensortitle1)+":"+type+getString(R.string.sensortitleend));
	            			addSmallText(getString(R.string.sensortitle2)+":"+sensor.getVendor());
	            			addSmallText(getString(R.string.sensortitle3)+":"+sensor.getMaximumRange());
	            			addSmallText(getString(R.string.sensortitle4)+":"+sensor.getResolution());
	            			addSmallText(getString(R.string.sensortitle5)+":"+sensor.getPower()+"mA");
	        		}
	        		AlertDialog.Builder tDialog1 = new AlertDialog.Builder(this);
	            	tDialog1.setNegativeButton(getString(R.string.close),
	                		new DialogInterface.OnClickListener() {
	                		public void onClick(DialogInterface dialog, int id) {
	                			dialog.cancel();		
	                		}
	                	});
	            	tDialog1.setTitle(getString(R.string.Thelp))
	                		.setIcon(getResources().getDrawable(R.drawable.menuhelp));
	            	tDialog1.setView(view1);
	            	dialog=tDialog1.create();
	            break;
	        default:
	        	dialog=super.onCreateDialog(id);
			}
			return dialog;
		}
		private void addText(String adds){
			TextView text = new TextView(this);
	    	text.setText(adds);
	    	text.setTextSize(16);
	    	layout.addView(text);
		}
		private void addSmallText(String adds){
			TextView text = new TextView(this);
			text.setText(adds);
			text.setTextSize(14);
			layout.addView(text);
		}
		private List<Sensor> getSensorInfo(){
			SensorManager sensorManager=(SensorManager)getSystemService(Activity.SENSOR_SERVICE);
			// TYPE_ALL asks for every sensor on the device, not only orientation sensors.
			return sensorManager.getSensorList(Sensor.TYPE_ALL);
		}
		/**
		 * Starts a fresh CrossMain so the new style color takes effect, and finishes this one.
		 */
		private void refresh(){
			Intent intent = new Intent(this, CrossMain.class);
			startActivity(intent);
			finish();
			
		}
		private void showMain(){
			// This activity is not finished here, so it stays underneath the one that is started.
			Intent intent = new Intent(this, main.class);
			startActivity(intent);
		
		}
		private void showCamera(){    
			
			Intent intent = new Intent(this, Showcamera.class);
			startActivity(intent);
		
		}
		
		// Back must be pressed twice to exit.
		public boolean onKeyDown(int keyCode, KeyEvent event) 
		{		
			boolean result = true;
			// Only the first key-down of a press counts; held-key repeats and all other keys go to
			// the default handler.
			if (keyCode == KeyEvent.KEYCODE_BACK 
					&& event.getRepeatCount() == 0) 
			{
				// The first press shows the toast and sets the counter to 2, and a second press
				// exits through ExitApp; onPause and onStop set it back to 1, so a press left over
				// from before the activity was hidden does not count.
				if (quitcount == 1) {
					Toast.makeText(this, getString(R.string.Tquitdb),Toast.LENGTH_SHORT).show();
					quitcount++;
				} else if (quitcount == 2) {
					ExitApp.getInstance().exit();
				}
			} else {
				result = super.onKeyDown(keyCode, event);
			}
			return result;
		}
		
		private void quit() {     
			// Confirmation dialog where the positive button exits through ExitApp and the negative
			// button only closes the dialog.
			new AlertDialog.Builder(this)     
				.setTitle(getString(R.string.title))    
				.setMessage(getString(R.string.msg))     
				.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener(){         
						public void onClick(DialogInterface dialog,int which) {           
							ExitApp.getInstance().exit();         
						}    
						})    
				.setNegativeButton(getString(R.string.no),new DialogInterface.OnClickListener(){         
						public void onClick(DialogInterface dialog,int which) {       
							}    
						})     
				.show();}
		
		protected void onPause() {
			quitcount = 1;
			super.onPause();
			if (reg) {
				sensorManager.unregisterListener(this);
				reg = false;
			}
			// Stops the drawing loop of DrawLevelsCross while the activity is not visible; onResume
			// turns it back on.
			drawLevels.setLoopflag(false);
			MobclickAgent.onPause(this);
		}

		
		public boolean onTouch(View v, MotionEvent event) {
			 // The detector's result is returned as the touch result, so what the view does with
			 // the rest of the touch depends on it.
			 return gestureDetector.onTouchEvent(event); 
		}

		
		public boolean onDown(MotionEvent e) {
			return false;
		}

		
		// Horizontal fling switches to the main view, vertical fling cycles the style color.
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			SharedPreferences mysetting = getSharedPreferences("Levels", MODE_PRIVATE);
			SharedPreferences.Editor editor = getSharedPreferences("Levels", MODE_PRIVATE).edit();
			String nextcolor=mysetting.getString("stylecolor", "blue");
			// Horizontal tests are checked first, so a diagonal fling that passes both a
			// horizontal and a vertical test opens main. For example, a fling from x=500 to x=350
			// at velocityX -300 travels 150 > 100 at speed 300 > 200 and calls showMain.
			if(e1.getX()- e2.getX()>FLING_MIN_DISTANCE&& Math.abs(velocityX)>FLING_MIN_VELOCITY){
				showMain();
			}else if (e2.getX()-e1.getX()>FLING_MIN_DISTANCE&& Math.abs(velocityX)>FLING_MIN_VELOCITY){
				showMain();
			}else if (e1.getY()-e2.getY()>FLING_MIN_DISTANCE&& Math.abs(velocityY)>FLING_MIN_VELOCITY){
				// An upward fling cycles red to blue, yellow to red, and blue or any other value
				// to yellow.
				if (nextcolor.equals("red")){
					nextcolor="blue";
				} else if(nextcolor.equals("yellow")){
					nextcolor="red";
				} else{
					nextcolor="yellow";
				}
				// The color is committed before refresh() so the new activity reads it in
				// onCreate when building DrawLevelsCross.
				editor.putString("stylecolor", nextcolor);
				editor.commit();
				refresh();
			}else if (e2.getY()-e1.getY()>FLING_MIN_DISTANCE&& Math.abs(velocityY)>FLING_MIN_VELOCITY){
				// A downward fling cycles the other way: red to yellow, yellow to blue, and blue
				// or any other value to red.
				if (nextcolor.equals("red")){
					nextcolor="yellow";
				} else if(nextcolor.equals("yellow")){
					nextcolor="blue";
				} else {
					nextcolor="red";
				}
				// As in the upward case, the color is committed before the restart so that the new
				// activity's onCreate reads it.
				editor.putString("stylecolor", nextcolor);
				editor.commit();
				refresh();
			}
			// Always reports the fling as not consumed, whether or not it caused an action.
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
	}
