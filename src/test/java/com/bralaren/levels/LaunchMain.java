package com.bralaren.levels;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as its host does: the launcher activity main is created, started and resumed.
 * Prints the screen's view tree and writes the window, with one frame of the level, to
 * target/main.png. It checks nothing, so it is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class LaunchMain {

	/**
	 * The qualifiers give a 480x320 dp landscape mdpi screen, so one dp is one pixel.
	 */
	@Test
	public void start() throws Exception {
		// setup() runs create, start, postCreate, resume and visible.
		main activity = Robolectric.buildActivity(main.class).setup().get();
		View window = activity.getWindow().getDecorView();
		print(window, "");
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
				Bitmap.Config.ARGB_8888);
		Frame frame = new Frame(bitmap);
		// The level's own area comes out empty here, because a SurfaceView draws on its own
		// surface.
		window.draw(frame);
		// The level's surface lies under the window's views: its frame, then the views over it.
		DrawLevels level = Frame.level(activity);
		frame.draw(level);
		ViewGroup layout = (ViewGroup) level.getParent();
		// Index 1 skips the level. Each later child is drawn again at its offset, because the
		// level's frame covered it.
		for (int i = 1; i < layout.getChildCount(); i++) {
			View child = layout.getChildAt(i);
			frame.save();
			frame.translate(child.getLeft(), child.getTop());
			child.draw(frame);
			frame.restore();
		}
		// target/ must already exist, or FileNotFoundException is thrown.
		FileOutputStream out = new FileOutputStream("target/main.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("window: target/main.png");
	}

	private static void print(View view, String indent) {
		System.out.println(indent + view.getClass().getName() + " " + view.getWidth() + "x"
				+ view.getHeight() + " at " + view.getLeft() + "," + view.getTop());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
