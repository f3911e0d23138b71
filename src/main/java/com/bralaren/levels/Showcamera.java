/*
 * Stacks a CameraTool view and a DrawLevelsSi overlay full-screen in landscape, and feeds the
 * overlay orientation-sensor readings. onResume registers for the orientation sensor,
 * onSensorChanged passes pitch and roll to drawLevels.settext at most once per 100 ms, and onPause
 * and onStop unregister again, using reg to track the registration. Menu items open managed
 * dialogs by id through onCreateDialog. The overlay colour is stored under "stylecolor" in the
 * "Levels" preferences and takes effect when refresh restarts the activity. Horizontal flings
 * switch to CrossMain or main, and a double Back press calls ExitApp.
 */
package com.bralaren.levels;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralaren.tools.AdBanner;
import com.bralaren.tools.CameraTool;
import com.bralaren.tools.ExitApp;
import com.mobclick.android.MobclickAgent;

import java.util.List;

public class Showcamera extends Activity implements SensorEventListener,View.OnTouchListener,GestureDetector.OnGestureListener {
	
	private LinearLayout layout;
	/**
	 * Time in milliseconds of the last reading forwarded to the overlay; it starts at 0, so the
	 * first reading always passes the 100 ms check.
	 */
	private long lastUpdate;
	private SensorManager sensorManager;
	/**
	 * True only while the listener is registered, so the unregister in onPause and onStop runs at
	 * most once per registration.
	 */
	private boolean reg;
	private DrawLevelsSi drawLevels;
	GestureDetector gestureDetector;
	/**
	 * Minimum horizontal travel in pixels for onFling to count a swipe.
	 */
	private static final int FLING_MIN_DISTANCE = 100;
	/**
	 * Minimum absolute horizontal velocity, in pixels per second, for onFling to count a swipe.
	 */
	private static final int FLING_MIN_VELOCITY = 200;
	/**
	 * Back-press state: 1 means the next press shows the warning toast, and 2 means the next press
	 * exits; onPause and onStop reset it to 1.
	 */
	private int quitcount=1;
    /** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation and window features are set before setContentView, since
        // requestWindowFeature must run before content is added.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		WindowManager.LayoutParams.FLAG_FULLSCREEN);// 隐藏顶部通知栏
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
	            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		gestureDetector = new GestureDetector(this);
	      FrameLayout frameLayout = new FrameLayout(this);/* 帧布局 */
	      SharedPreferences settings = getSharedPreferences("Levels", MODE_PRIVATE); 
	      // The colour is read only here, with "blue" as the default, so a new choice needs a
	      // fresh instance (see refresh).
	      drawLevels = new DrawLevelsSi(this,settings.getString("stylecolor", "blue"));
	      setContentView(frameLayout); 
	      reg=false;
          sensorManager=(SensorManager) getSystemService(SENSOR_SERVICE);
          RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
          // FrameLayout draws later children on top, so adding the camera view first places the
          // level overlay above it.
          frameLayout.addView(new CameraTool(this));
          frameLayout.addView(drawLevels);
          // Because onDown returns false, the detector does not consume ACTION_DOWN. Setting the
          // frame long-clickable lets View.onTouchEvent claim the gesture, so the later MOVE and
          // UP events still arrive and onFling can fire.
          frameLayout.setOnTouchListener(this);
          frameLayout.setLongClickable(true);
          
          View adview = AdBanner.getAdBanner(Showcamera.this);
		  adview.setLayoutParams(rlp);
       
		// Registers this activity with the shared ExitApp instance, whose exit() is reached from
		// both the Back handler and the quit dialog.
		ExitApp.getInstance().addActivity(this);
    }

	@Override
	protected void onResume() {
		super.onResume();
        // If the device has no orientation sensor, the list is empty, reg stays false and the
        // overlay never gets readings.
        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
        if (sensors.size() > 0) {
            Sensor s = sensors.get(0);
            //regist the sensor
             reg = sensorManager.registerListener(this, s,SensorManager.SENSOR_DELAY_NORMAL);
        }

        MobclickAgent.onResume(this);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		 if (event.sensor.getType() == Sensor.TYPE_ORIENTATION){
			  // For TYPE_ORIENTATION, values[1] is pitch and values[2] is roll, in degrees; the
			  // azimuth in values[0] is not used.
			  float y = event.values[1];
			  float z = event.values[2];
			  long curTime = System.currentTimeMillis();
	            // only allow one update every 100ms.
	            if ((curTime - lastUpdate) > 100) {
	                lastUpdate = curTime;
	                drawLevels.settext(y,z);
	            }
		 }
		
      }

	@Override
	protected void onStop() {
		
		quitcount=1;
		super.onStop();
		// Repeats onPause's cleanup, guarded by reg, so this does nothing if onPause already
		// unregistered.
		if (reg) {
            sensorManager.unregisterListener(this);
            reg = false;
        }
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.mainmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// showDialog ids 1 to 4 match the cases in onCreateDialog; managed dialogs are built once
		// per id and reused on later calls.
		switch (item.getItemId()) {
		case R.id.changestyle:// 风格设置
			showDialog(1);
			break;
		case R.id.change:// 切换
			showDialog(2);
			break;
		case R.id.about:// 关于
			showDialog(3);
			break;
		case R.id.help:// 帮助
			showDialog(4);
			break;
		case R.id.quit:
			quit();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		// Returns true only for the items handled above; other items go to the superclass.
		return true;
	}

	 @Override
	    protected Dialog onCreateDialog(int id) 
	    {
	        Dialog dialog = null;
	        AlertDialog.Builder builder = null;
	        switch (id) 
	        {
	        case 1:// 风格设置
	        	final CharSequence[] items = getResources().getStringArray(R.array.colorArray);
	        	AlertDialog.Builder builder1 = new AlertDialog.Builder(this);

	        	builder1.setTitle(getString(R.string.Tchangestyle)).setIcon(getResources().getDrawable(R.drawable.menucs));
	        	builder1.setItems(items, new DialogInterface.OnClickListener() {

	        	public void onClick(DialogInterface dialog, int item) {
	        		  SharedPreferences settings = getSharedPreferences("Levels", MODE_PRIVATE); 
	           		  SharedPreferences.Editor editor = settings.edit(); 
	           		  // Matches the chosen entry by its text against the option strings. An entry
	           		  // matching none still commits and refreshes, with the stored colour
	           		  // unchanged.
	           		  if(items[item].equals(getString(R.string.option1))){
	           		   editor.putString("stylecolor", "red");
	           		  }else if(items[item].equals(getString(R.string.option2))){
	           		   editor.putString("stylecolor", "yellow");
	           		  }else if(items[item].equals(getString(R.string.option3))){
	           		   editor.putString("stylecolor", "blue");
	           		  }
	           		  editor.commit();
	           		 // Restarts the activity so onCreate reads the new colour.
	           		 refresh();
	        	}
	        	});

	        	 dialog = builder1.create();
	        	 
	             break;
	        case 2:// 切换
	        	final CharSequence[] types = getResources().getStringArray(R.array.typeArray);
	        	builder = new AlertDialog.Builder(this);
	        	builder.setTitle(getString(R.string.Tchange)).setIcon(getResources().getDrawable(R.drawable.menucc));
		        builder.setItems(types, new DialogInterface.OnClickListener()
		        {
		            public void onClick(DialogInterface dialog, int item)
		            {
		            	if(types[item].equals(getString(R.string.option4))){
		            		showMain();
		            	}else if(types[item].equals(getString(R.string.option5))){
		            		showCross();
		            	}else if(types[item].equals(getString(R.string.option6))){
		            	}
		            }
		        });
		        
		         dialog = builder.create();
		         
	             break;
	        case 3: //关于
        		LayoutInflater inflater = (LayoutInflater)getSystemService (Context.LAYOUT_INFLATER_SERVICE);
    			View view = inflater.inflate(R.layout.about,(ViewGroup) findViewById(R.id.abt));
    			
    			builder = new AlertDialog.Builder(this);
    			builder.setNegativeButton(getString(R.string.close),new DialogInterface.OnClickListener() {

    			public void onClick(DialogInterface dialog, int which) {
    				dialog.cancel();
    			}
    			});
    			builder.setTitle(getString(R.string.Tabout)).setIcon(getResources().getDrawable(R.drawable.menuabout));
    			builder.setView(view);
    			dialog = builder.create();
    			break;
	        case 4: //帮助
	        	LayoutInflater inflater1 = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        	View view1= inflater1.inflate(R.layout.help,(ViewGroup) findViewById(R.id.help));
	        	 
	        	 // layout must be set before the loop, because addText and addSmallText append
	        	 // into this field.
	        	 layout = (LinearLayout)view1.findViewById(R.id.sensorinfo);  
	        	  List<Sensor> list = getSensorInfo();  
	        	  String sensorName,sensorTitle;
	        	  // Lists every sensor from TYPE_ALL: one 16sp name line, then five 14sp lines for
	        	  // type, vendor, maximum range, resolution and power. The list is gathered only
	        	  // when the dialog is first built.
	        	  for (int i = 0; i < list.size(); i++) {  
	        	   Sensor sensor = list.get(i);  
	        	   addText(sensor.getName());  
	        	   // The eight types below get their own label. Any other type falls back to
	        	   // sensorname9.
	        	   if(sensor.getType()==Sensor.TYPE_ACCELEROMETER){
	        		   sensorName=getString(R.string.sensorname1);
	        	   }else if(sensor.getType()==Sensor.TYPE_MAGNETIC_FIELD){
	        		   sensorName=getString(R.string.sensorname2);
	        	   }else if(sensor.getType()==Sensor.TYPE_ORIENTATION){
	        		   sensorName=getString(R.string.sensorname3); 
	        	   }else if(sensor.getType()==Sensor.TYPE_GYROSCOPE){
	        		   sensorName=getString(R.string.sensorname4);
	        	   }else if(sensor.getType()==Sensor.TYPE_LIGHT){
	        		   sensorName=getString(R.string.sensorname5);
	        	   }else if(sensor.getType()==Sensor.TYPE_PRESSURE){
	        		   sensorName=getString(R.string.sensorname6);
	        	   }else if(sensor.getType()==Sensor.TYPE_TEMPERATURE){
	        		   sensorName=getString(R.string.sensorname7);
	        	   }else if(sensor.getType()==Sensor.TYPE_PROXIMITY){
	        		   sensorName=getString(R.string.sensorname8);
	        	   }else{
	        		   sensorName=getString(R.string.sensorname9);
	        	   }
	        	   sensorTitle=getString(R.string.sensortitle1)+":"+sensorName+getString(R.string.sensortitleend);
	        	   addSmallText(sensorTitle);//传感器类型
	        	   sensorTitle=getString(R.string.sensortitle2)+":"+sensor.getVendor();
	        	   addSmallText(sensorTitle);//生产厂商
	        	   sensorTitle=getString(R.string.sensortitle3)+":"+sensor.getMaximumRange();
	        	   addSmallText(sensorTitle);//最大测量范围
	        	   sensorTitle=getString(R.string.sensortitle4)+":"+sensor.getResolution(); 
	        	   addSmallText(sensorTitle);//分辨率
	        	   // getPower reports current draw in milliamperes, hence the suffix.
	        	   sensorTitle=getString(R.string.sensortitle5)+":"+sensor.getPower()+"mA"; 
	        	   addSmallText(sensorTitle);//功耗
	        	  }
	        	 builder = new AlertDialog.Builder(this);
	        	builder.setNegativeButton(getString(R.string.close),new DialogInterface.OnClickListener() {
	        	public void onClick(DialogInterface dialog, int which) {
	        		dialog.cancel();
	        	}
	        	});
	        	builder.setTitle(getString(R.string.Thelp)).setIcon(getResources().getDrawable(R.drawable.menuhelp));
	        	builder.setView(view1);
	        	dialog = builder.create();
	            break;
	        default:
	            dialog = super.onCreateDialog(id);
	            break;
	        }
	        return dialog;
	    }
	  
	   
	  /**
	   * Appends a 16sp line to the current help layout and depends on layout having been set in
	   * onCreateDialog case 4.
	   */
	  private void addText(String adds) {  
		    TextView tv = new TextView(this);  
		    tv.setText(adds);  
		    tv.setTextSize(16f);
		    layout.addView(tv);  
	}
	  /**
	   * Same as addText, but at 14sp for the detail lines under each sensor name.
	   */
	  private void addSmallText(String adds) {  
		    TextView tv = new TextView(this);  
		    tv.setText(adds);  
		    tv.setTextSize(14f);
		    layout.addView(tv);  
	}
	 /**
	  * Queries the SensorManager afresh rather than using the field; TYPE_ALL returns sensors of
	  * every type.
	  */
	 private List<Sensor> getSensorInfo() {  
		  SensorManager manager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);  
		  return manager.getSensorList(Sensor.TYPE_ALL);  
		 }  
	 //切换到米字型
	 private void showCross(){
		 Intent intent = new Intent();
		 intent.setClass(Showcamera.this, CrossMain.class);
		 startActivity(intent);
	 }
	 /**
	  * Starts the main activity without finishing this one, as showCross does.
	  */
	 private void showMain(){
		 Intent intent = new Intent();
		 intent.setClass(Showcamera.this, main.class);
		 startActivity(intent);
	 }
	 
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 返回
			// A repeat count of 0 marks a fresh press. Auto-repeats from a held key go to the
			// superclass, so holding Back does not step through the counter.
			if (event.getRepeatCount() == 0) {
				
				// The first press shows the toast and arms the exit, and the second press exits.
				// Returning true consumes Back, so the activity is not finished by default.
				if(quitcount==1){
					Toast.makeText(Showcamera.this, getString(R.string.Tquitdb), Toast.LENGTH_SHORT).show();
					quitcount++;
				}else if(quitcount==2){
					ExitApp.getInstance().exit();
				}
			} else {
				returnValue = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			returnValue = super.onKeyDown(keyCode, event);
			break;
		}
		return returnValue;
	}
	 
	 /**
	  * Starts a new instance first and then finishes this one, so only the instance with the new
	  * colour remains.
	  */
	 private void refresh(){
		 Intent i = new Intent(Showcamera.this, Showcamera.class);
		 startActivity(i);
		 finish();
	 }
	 
	 private void quit(){
		 // Asks for confirmation before calling ExitApp's exit. The negative button does nothing
		 // beyond closing the dialog.
		 new AlertDialog.Builder(this)
         .setTitle(getString(R.string.title))
         .setMessage(getString(R.string.msg))
         .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

             @Override
             public void onClick(DialogInterface dialog, int which) {
            	 ExitApp.getInstance().exit();
             }
         })
         .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {

             @Override
             public void onClick(DialogInterface dialog, int which) {
            	 
             }
         })
         
     .show();
	 }

		@Override
		protected void onPause() {
			super.onPause();
			quitcount=1;
			// Unregisters here so readings stop while the activity is not in the foreground, and
			// clears reg so onStop skips its own cleanup.
			if (reg) {
	            sensorManager.unregisterListener(this);
	            reg = false;
	        }
			// Pairs with the MobclickAgent.onResume call in onResume.
			MobclickAgent.onPause(this); 
		}
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Every touch on the frame goes to the gesture detector, which calls the
			// OnGestureListener methods below.
			return gestureDetector.onTouchEvent(event);
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Not consuming the down event leaves the gesture to the frame's long-clickable
			// handling set in onCreate.
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			
			SharedPreferences settings = getSharedPreferences("Levels", MODE_PRIVATE); 
			SharedPreferences.Editor editor = getSharedPreferences("Levels", MODE_PRIVATE).edit(); 
			settings.getString("stylecolor", "blue");
	        
			// A leftward swipe, for example from x=500 to x=350 at velocityX -800, travels 150 >
			// 100 at speed 800 > 200, so it opens CrossMain.
			if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE//向左滑动
					&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
				  showCross();
			}else if(e2.getX() - e1.getX() > FLING_MIN_DISTANCE
					 && Math.abs(velocityX) > FLING_MIN_VELOCITY){
				  showMain();
			}
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {

			return false;
		}
}
