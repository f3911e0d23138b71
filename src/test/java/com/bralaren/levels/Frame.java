package com.bralaren.levels;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * One frame of a level's drawing thread on a canvas that keeps what was drawn: the texts, the
 * places of the plain bitmaps and the compass's matrix. The holder stands in for the host's
 * surface, which hands out no canvas under Robolectric.
 */
class Frame extends Canvas {
	final List<String> texts = new ArrayList<String>();
	final List<float[]> places = new ArrayList<float[]>();
	final Matrix compass = new Matrix();
	final Bitmap bitmap;

	Frame(Bitmap bitmap) {
		super(bitmap);
		this.bitmap = bitmap;
	}

	Frame() {
		// The bitmap is fixed at 480x320. Drawing past it is clipped, but the lists still record
		// every call.
		this(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888));
	}

	static Frame of(DrawLevels view) {
		Frame frame = new Frame();
		frame.draw(view);
		return frame;
	}

	static Frame of(DrawLevelsCross view) {
		Frame frame = new Frame();
		// loopflag is set after the holder and cleared when the first frame is posted, so run()
		// returns here after one frame.
		view.holder = frame.surface(() -> view.loopflag = false);
		view.loopflag = true;
		view.run();
		return frame;
	}

	/**
	 * Unlike of(), this draws onto this same frame, so the level can go under views already drawn.
	 */
	void draw(DrawLevels view) {
		view.holder = surface(() -> view.loopflag = false);
		view.loopflag = true;
		view.run();
	}

	// The level view that a screen adds first to its layout.
	static <T> T level(android.app.Activity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The cast is unchecked. A wrong T throws ClassCastException at the caller's assignment.
		return (T) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	private SurfaceHolder surface(Runnable stop) {
		return new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				// Every lock returns this frame, so another frame would draw over it and append to
				// the same lists.
				return Frame.this;
			}

			@Override
			public void unlockCanvasAndPost(Canvas canvas) {
				stop.run();
			}
		};
	}

	@Override
	public void drawText(String text, float x, float y, Paint paint) {
		// Texts are kept in call order, and callers index them by position.
		texts.add(text);
		super.drawText(text, x, y, paint);
	}

	@Override
	public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
		places.add(new float[] { left, top });
		super.drawBitmap(bitmap, left, top, paint);
	}

	@Override
	public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
		// Only the last matrix drawn is kept.
		compass.set(matrix);
		super.drawBitmap(bitmap, matrix, paint);
	}
}
