/*
 * Draws a two-axis spirit level on a SurfaceView. One bubble is placed over a cross-shaped image
 * by the left-right and front-back tilts, with both tilt texts beside it. settext stores the
 * readings and builds the texts. A thread started by surfaceCreated redraws from these fields
 * about every 200 ms until surfaceDestroyed clears loopflag.
 */
package com.bralaren.levels;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class DrawLevelsCross extends SurfaceView implements SurfaceHolder.Callback ,Runnable{

	private Paint paint = new Paint();					//画笔数据
	private String msg = "。";							//左右倾斜角度
	private String msg1 = "。";							//前后倾斜角度
	private float degreey = 0;							//左右倾斜角度
	private float degreez = 0;							//前后倾斜角度
	private float last = 0,last1 = 0;
	SurfaceHolder holder = null;
	boolean loopflag = false;							//线程循环标志
	private Context context;
	private Bitmap center,bg,centercross;				//图片数据
	
	/**
	 * stylecolor selects centercross and bg; only the three named styles set them, and drawCompass
	 * reads both on every frame.
	 */
	public DrawLevelsCross(Context context1,String stylecolor) {			//构造函数
		super(context1);
		context=context1;
		
		holder = getHolder();
		holder.addCallback(this);
		setFocusable(true);
		loopflag = true;
		
		if(stylecolor.equals("blue")){
			centercross=BitmapFactory.decodeResource(getResources(),R.drawable.bgcrossblue);
			bg=BitmapFactory.decodeResource(getResources(),R.drawable.bgblue);
		} else if(stylecolor.equals("red")){
			centercross=BitmapFactory.decodeResource(getResources(),R.drawable.bgcrossred);
			bg=BitmapFactory.decodeResource(getResources(),R.drawable.bgred);
		} else if(stylecolor.equals("yellow")){
			centercross=BitmapFactory.decodeResource(getResources(),R.drawable.bgcrossyellow);
			bg=BitmapFactory.decodeResource(getResources(),R.drawable.bgyellow);
		}
		center=BitmapFactory.decodeResource(getResources(),R.drawable.center);
		
	}

	
	
	public boolean isLoopflag() {
		return loopflag;
	}


	public void setLoopflag(boolean loopflag) {
		this.loopflag = loopflag;
	}


	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		new Thread(this).start();
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}
	
	private void setloopflag(boolean loopflag) {
		this.loopflag = loopflag;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		loopflag = false;
	}


	@Override
	public void run() {
		// A 200 ms pause, then one frame drawn while holding the holder's monitor; an interrupted
		// sleep is ignored.
		while (loopflag) {
			try {
				Thread.sleep(200);
			} catch (Exception e) {
			}

			synchronized (holder) {
				drawCompass();
			}
		}
	}

	private void drawCompass() {
		Canvas canvas = holder.lockCanvas(); 
		if (canvas == null) {
			return;
		}
		canvas.drawColor(Color.BLACK);
		paint.setColor(Color.BLACK);
		paint.setTextSize(30);
		paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
		
	

		// Pixels per degree along each axis of the cross image; a 360×360 image gives 2 for both.
		float kd = (float)centercross.getWidth() / 180;
		float kd1 = (float)centercross.getHeight() / 180;
		// Copies of the readings that settext stores, so a frame without a new reading shows
		// the same.
		float degreey = this.degreey, degreez = this.degreez;
	
		if (degreey > 90){
			degreey = 90;
		}
		if (degreey < -90){
			degreey = -90;
		}
		if (degreez > 90){
			degreez = 90;
		}
		if (degreez < -90){
			degreez = -90;
		}
		// Negates degreez, then shifts both angles to 0..180.
		degreez = -degreez;
		degreey = degreey + 90;
		degreez = degreez + 90;
		// Bubble position in pixels: a left-right tilt of -90 becomes 0 and then 0 px, which the
		// check below raises to 15. A tilt of 90 gives the full width, which is allowed up to the
		// width plus 5.
		float wth1 = kd * degreey;
		float wth2 = kd1 * degreez;
		if (wth1 > centercross.getWidth() + 5){
			wth1 = centercross.getWidth() + 5;
		}
		if (wth1 < 15){
			wth1 = 15;
		}
		if (wth2 > centercross.getHeight() + 5){
			wth2 = centercross.getHeight() + 5;
		}
		if (wth2 < 15){
			wth2 =15;
		}
		canvas.drawBitmap(bg, 0, 0, null);
		// Draws the bubble before the cross image, so the cross covers it; the texts go at fixed
		// positions.
		canvas.drawBitmap(center,wth1, wth2-2, paint);
		
		canvas.drawBitmap(centercross, 10, 10, null);
		
		canvas.drawText(msg, 330,70,paint);
		canvas.drawText(msg1, 85,150,paint);

		holder.unlockCanvasAndPost(canvas);
	}
	
	
	public void settext(float degry,float degrz){
		degreey=degry;
		degreez=degrz;
		if((int)degreey<0){
			msg=context.getString(R.string.zy1)+(int)-degreey+"°";
		}else if((int)degreey>0){
			msg=context.getString(R.string.zy2)+(int)degreey+"°";
		}else{
			msg=(int)degreey+"°";
		}
		if((int)degreez<0){
			msg1=context.getString(R.string.zy4)+(int)-degreez+"°";
		}else if((int)degreez>0){
			msg1=context.getString(R.string.zy3)+(int)degreez+"°";
		}else{
			msg1=(int)degreez+"°";
		}
		// The drawing thread reads the new values on its next pass, within about 200 ms.
		postInvalidate();
	}
	

}
