/*
 * Shows a single horizontal bubble bar as an ordinary View, sized to its bar image. settext stores
 * the tilt readings, builds texts from them and requests a redraw. onDraw then places the bubble
 * along the bar from the left-right tilt alone.
 */
package com.bralaren.levels;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class DrawLevelsSi extends View {
	private Paint paint = new Paint();						//柱状仪绘图画笔
	private String msg = "。";								//左右倾斜角度
	private String msg1 = "。";								//前后倾斜角度
	private float degreey = 0;								//左右倾斜角度
	private float degreez = 0;								//前后倾斜角度
	private float last = 0,last1 = 0;
	private Context context;

	private Bitmap center,center1,bgbar,bg,bgbar1;			//图片数据
	/**
	 * stylecolor selects bgbar, bgbar1 and bg; only the three named styles set them, and both
	 * onMeasure and onDraw read bgbar.
	 */
	public DrawLevelsSi(Context context,String stylecolor) {
		super(context);
		this.context=context;
		if(stylecolor.equals("blue")){
			//获取图片数据
			bgbar=BitmapFactory.decodeResource(getResources(),R.drawable.bgbarblue);
			bgbar1=BitmapFactory.decodeResource(getResources(),R.drawable.bgbar1blue);
			bg=BitmapFactory.decodeResource(getResources(),R.drawable.bgblue);
		} else if(stylecolor.equals("red")){
			//获取图片数据
			bgbar=BitmapFactory.decodeResource(getResources(),R.drawable.bgbarred);
			bgbar1=BitmapFactory.decodeResource(getResources(),R.drawable.bgbar1red);
			bg=BitmapFactory.decodeResource(getResources(),R.drawable.bgred);
		} else if(stylecolor.equals("yellow")){
			//获取图片数据
			bgbar=BitmapFactory.decodeResource(getResources(),R.drawable.bgbaryellow);
			bgbar1=BitmapFactory.decodeResource(getResources(),R.drawable.bgbar1yellow);
			bg=BitmapFactory.decodeResource(getResources(),R.drawable.bgyellow);
		}
		//获取图片数据
		center=BitmapFactory.decodeResource(getResources(),R.drawable.center);
		center1=BitmapFactory.decodeResource(getResources(),R.drawable.center1);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.BLACK);
		paint.setColor(Color.BLACK);
		paint.setTextSize(20);
		paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);

		// Pixels per degree along the bar. With a 360 px bar, a tilt of -45 becomes 45 after the
		// shift, which gives 90 px.
		float kd = (float)bgbar.getWidth() / 180;
		// Copies of the readings that settext stores, so a redraw without a new reading shows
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
		// Shifts the angles to 0..180.
		degreez = -degreez;
		degreey = degreey + 90;
		degreez = degreez + 90;
		float wth1 = kd * degreey;
		if (wth1 > bgbar.getWidth() + 5){
			wth1 = bgbar.getWidth() + 5;
		}
		if (wth1 < 15){
			wth1 = 15;
		}
		// Draws the bubble first, then the bar image over it at x 10; the bubble's x stays between
		// 15 and the bar width plus 5.
		canvas.drawBitmap(center,wth1, 5, paint);
		canvas.drawBitmap(bgbar, 10, 0, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Replaces whatever size the parent offered: the view always measures the bar's width plus
		// 10 px by the bar's height.
		setMeasuredDimension(bgbar.getWidth()+10, bgbar.getHeight());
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
		// Unlike invalidate, postInvalidate may be called off the UI thread; the new readings show
		// on the next onDraw.
		postInvalidate();
	}
}
