package com.bralaren.tools;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * The camera's live preview, shown behind the level on the camera screen. The camera is opened
 * when the surface is created and released when it is destroyed.
 */
public class CameraTool extends SurfaceView implements SurfaceHolder.Callback {

	private Camera camera;

	public CameraTool(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The camera is held from here until surfaceDestroyed. A failed setPreviewDisplay is only
		// printed, and the preview is still started.
		camera = Camera.open();
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		camera.startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		camera.stopPreview();
		// Without release the camera stays taken, and the next Camera.open fails.
		camera.release();
	}

}
