/*
 * Draws a spirit-level screen onto a SurfaceView from a background thread. It shows a horizontal
 * bubble for the left-right tilt, a vertical bubble for the front-back tilt, a rotated compass
 * dial with a heading text, a battery percentage, a temperature column and an address line.
 * settext stores the latest readings and builds the two tilt texts, while setPowers and setTmpde
 * set battery and temperature. surfaceCreated starts a thread that redraws from these shared
 * fields every 200 ms until surfaceDestroyed clears loopflag.
 */
package com.bralaren.levels;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class DrawLevels extends SurfaceView implements SurfaceHolder.Callback,Runnable {
	private Paint paint = new Paint();									//柱状仪绘图画笔
	private String msg = "。";											//左右倾斜角度
	private String msg1 = "。";											//前后倾斜角度
	private String msg2 = "。";											//方位角度
	private String msgaddress = "";										//地址信息
	private float degreey = 0;											//左右倾斜角度
	private float degreez = 0;											//前后倾斜角度
	private float degreex = 0;											//方位角度
	private float last = 0,last1 = 0;
	private float tmpde = 0;											//温度
	private int powers = 0;												//电量
	SurfaceHolder holder = null;										//定义SurfaceHolder
	boolean loopflag = false;											//线程标志
	private Context context;

	private Bitmap center,tembar,center1,bgbar,bg,tem,compass,bgbar1;	//图片数据
	
	/**
	 * stylecolor picks the bar, background and compass bitmaps; only "blue", "red" and "yellow"
	 * set bgbar, bgbar1, bg and compass, which drawCompass reads on every frame. loopflag is set
	 * true here so that the loop in run runs once surfaceCreated starts it.
	 */
	public DrawLevels(Context context,String stylecolor) {
		super(context);
		this.context=context;
		holder = getHolder(); // 获得surfaceHolder引用
		holder.addCallback(this);
		setFocusable(true);
		loopflag = true;
		if(stylecolor.equals("blue")){
			//获取图片数据
			bgbar=BitmapFactory.decodeResource(context.getResources(),R.drawable.bgbarblue);
			bgbar1=BitmapFactory.decodeResource(context.getResources(),R.drawable.bgbar1blue);
			bg=BitmapFactory.decodeResource(context.getResources(),R.drawable.bgblue);
			compass=BitmapFactory.decodeResource(context.getResources(),R.drawable.compassblue);
		} else if(stylecolor.equals("red")){
			//获取图片数据
			bgbar=BitmapFactory.decodeResource(context.getResources(),R.drawable.bgbarred);
			bgbar1=BitmapFactory.decodeResource(context.getResources(),R.drawable.bgbar1red);
			bg=BitmapFactory.decodeResource(context.getResources(),R.drawable.bgred);
			compass=BitmapFactory.decodeResource(context.getResources(),R.drawable.compassred);
		} else if(stylecolor.equals("yellow")){
			//获取图片数据
			bgbar=BitmapFactory.decodeResource(context.getResources(),R.drawable.bgbaryellow);
			bgbar1=BitmapFactory.decodeResource(context.getResources(),R.drawable.bgbar1yellow);
			bg=BitmapFactory.decodeResource(context.getResources(),R.drawable.bgyellow);
			compass=BitmapFactory.decodeResource(context.getResources(),R.drawable.compassyellow);
		}
		//获取图片数据
		center=BitmapFactory.decodeResource(context.getResources(),R.drawable.center);
		center1=BitmapFactory.decodeResource(context.getResources(),R.drawable.center1);
		tembar=BitmapFactory.decodeResource(context.getResources(),R.drawable.tembar);
		tem=BitmapFactory.decodeResource(context.getResources(),R.drawable.tem);
	}
	public boolean isLoopflag() {
		return loopflag;
	}
	public void setLoopflag(boolean loopflag) {
		this.loopflag = loopflag;
	}
	public int getPowers() {
		return powers;
	}
	public void setPowers(int powers) {
		this.powers = powers;
	}
	public float getTmpde() {
		return tmpde;
	}
	public void setTmpde(float tmpde) {
		this.tmpde = tmpde;
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Each surface creation starts one drawing thread, which ends once surfaceDestroyed sets
		// loopflag to false.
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
		// About five frames a second: a 200 ms pause, then one frame drawn while holding the
		// holder's monitor. An interrupted sleep is ignored and the frame is still drawn.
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
		// Works on copies of the readings that settext stores, so the steps below leave them as
		// they came, for the next frame too.
		float degreey = this.degreey, degreez = this.degreez, degreex = this.degreex;
		paint.setColor(Color.BLACK);
		paint.setTextSize(20);
		paint.setTypeface(Typeface.MONOSPACE);
		paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
		
	

		// Pixels per degree along each bar, as the 180 degrees from -90 to 90 span the bar's width
		// or height; a bar 360 px wide gives kd 2.
		float kd = (float)bgbar.getWidth() / 180;
		float kd1 = (float)bgbar1.getHeight() / 180;
	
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
		// Negating degreez makes the vertical bubble move the opposite way along its bar.
		degreez = -degreez;
		// Shifts both angles to 0..180.
		degreey = degreey + 90;
		degreez = degreez + 90;
		// Bubble offsets in pixels: with kd 2 and a left-right tilt of 30, degreey becomes 120 and
		// wth1 becomes 240. Each offset is then held between 15 and the bar length plus 5.
		float wth1 = kd * degreey;
		float wth2 = kd1 * degreez;
		if (wth1 > bgbar.getWidth() + 5){
			wth1 = bgbar.getWidth() + 5;
		}
		if (wth1 < 15){
			wth1 = 15;
		}
		if (wth2 > bgbar1.getHeight() + 5){
			wth2 = bgbar1.getHeight() + 5;
		}
		if (wth2 < 15){
			wth2 =15;
		}
		// Draws the background, then the bubbles, then the bar images over them, then the texts,
		// so that later draws cover earlier ones. The horizontal bubble sits 5 px left of its
		// offset, and the vertical one starts 48 px below its offset.
		canvas.drawBitmap(bg, 0, 0, null);
		canvas.drawBitmap(center,wth1-5, 15, paint);
		canvas.drawBitmap(center1,15, 40+wth2+8, paint);
		canvas.drawBitmap(bgbar, 10, 10, null);
		canvas.drawBitmap(bgbar1, 10, 10+bgbar.getHeight()+10, null);
		canvas.drawText(msg, bgbar.getWidth()/2,bgbar.getHeight()+30,paint);
		canvas.drawText(msg1, bgbar1.getWidth()+10,bgbar1.getHeight()/2+bgbar.getHeight(),paint);
		canvas.drawText("电量:"+powers+"%", bgbar1.getWidth()+10,320,paint);
		// Turns the heading by 180: 30 becomes 210, and 200 becomes 20.
		if(degreex>=180){
			degreex=degreex-180;
		}else{
			degreex=degreex+180;
		}
		// Picks a heading text by 45° sector. Exact multiples of 45 get their own string. Values
		// in between get a string plus the distance to the nearest multiple of 90: for 60 that is
		// 45-(60-45) = 30, and for 100 it is 100-90 = 10. A turned heading below 0 or at 360 and
		// above matches no branch and leaves msg2 as the last frame set it.
		if(degreex==0){
			msg2=context.getString(R.string.fw5);
		}else if(degreex>0&&degreex<45){
			msg2=context.getString(R.string.fw6)+(int)degreex+"°";
		}else if(degreex==45){
			msg2=context.getString(R.string.fw7);
		}else if(degreex>45&&degreex<90){
			msg2=context.getString(R.string.fw8)+(int)(45-(degreex-45))+"°";
		}else if(degreex==90){
			msg2=context.getString(R.string.fw9);
		}else if(degreex>90&&degreex<135){
			msg2=context.getString(R.string.fw10)+(int)(degreex-90)+"°";
		}else if(degreex==135){
			msg2=context.getString(R.string.fw11);
		}else if(degreex>135&&degreex<180){
			msg2=context.getString(R.string.fw12)+(int)(45-((degreex-90)-45))+"°";
		}else if(degreex==180){
			msg2=context.getString(R.string.fw13);
		}else if(degreex>180&&degreex<225){
			msg2=context.getString(R.string.fw14)+(int)(degreex-180)+"°";
		}else if(degreex==225){
			msg2=context.getString(R.string.fw15);
		}else if(degreex>225&&degreex<270){
			msg2=context.getString(R.string.fw16)+(int)(45-((degreex-180)-45))+"°";
		}else if(degreex==270){
			msg2=context.getString(R.string.fw1);
		}else if(degreex>270&&degreex<315){
			msg2=context.getString(R.string.fw2)+(int)(degreex-270)+"°";
		}else if(degreex==315){
			msg2=context.getString(R.string.fw3);
		}else if(degreex>315&&degreex<360){
			msg2=context.getString(R.string.fw4)+(int)(45-((degreex-270)-45))+"°";
		}
		canvas.drawText(msg2, 400,100,paint);
		canvas.drawText(tmpde+"℃", 435,320,paint);
		
		canvas.drawBitmap(tembar,450,130, paint);
		Matrix matrix2 = new Matrix();
    	// Vertical scale grows with temperature, with -20 ℃ mapped to zero. For example, at 30 ℃
    	// the factor is height·50/100. It is kept at one pixel or more, as createBitmap throws for
    	// a column of no height, so readings at or under -20 ℃ show one pixel at the base.
    	float temh = Math.max(1.0f, tembar.getHeight()*(tmpde+20)/100.0f);
    	matrix2.postScale(1.0f, temh);
    	// Stretches a one-pixel-high row of tem into a column whose height follows the
    	// temperature.
    	Bitmap retem=Bitmap.createBitmap(tem,0,0,tem.getWidth(),1,matrix2,true);
		// Centres the column on the tube, shifted 2 px right, and puts its top at the tube's
		// bottom edge minus temh, so the column rises upward from that edge.
		canvas.drawBitmap(retem,450+tembar.getWidth()/2-tem.getWidth()/2+2,130+tembar.getHeight()-temh,paint);
        canvas.drawText(msgaddress, 400,30+bgbar.getHeight(),paint);
		Matrix matrix = new Matrix();
		// Rotates the dial by the negated turned heading about (h/2, h/2), using the height for
		// both coordinates. postTranslate is applied after that rotation and moves the dial beside
		// the vertical bar and below the horizontal one.
		matrix.preRotate(-degreex, compass.getHeight()/2, compass.getHeight()/2);
		matrix.postTranslate(bgbar1.getWidth()+100,bgbar.getHeight()+50);
		canvas.drawBitmap(compass, matrix, paint);
		holder.unlockCanvasAndPost(canvas);
	}
	
	
	/**
	 * Stores the readings for the drawing thread and builds the tilt texts, choosing the direction
	 * string from the sign of the integer part. (int) truncates toward zero, so -0.7 shows as 0°
	 * with no direction string, and -12.9 shows as the zy1 string plus 12°.
	 */
	public void settext(float degry,float degrz,float degrx,String address){
		degreey=degry;
		degreez=degrz;
		degreex=degrx;
		msgaddress=address;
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
	}
	
	
}
