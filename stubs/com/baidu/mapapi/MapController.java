// Stand-in for the controller of Baidu's map view: centring the map shows the centre's
// coordinates on the placeholder.
package com.baidu.mapapi;

public class MapController {
	private final MapView view;

	MapController(MapView view) {
		this.view = view;
	}

	public void setCenter(GeoPoint point) {
		// Only shows text; Baidu's setCenter moves the map there.
		view.setText(point.getLatitudeE6() / 1E6 + ", " + point.getLongitudeE6() / 1E6);
	}
}
