// Stand-in for the map view of Baidu's maps SDK, which cannot run here: a plain placeholder that
// shows the coordinates of the map's centre.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class MapView extends TextView {
	private final MapController controller = new MapController(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.rgb(200, 230, 200));
		setTextColor(Color.BLACK);
	}

	public MapController getController() {
		return controller;
	}
}
