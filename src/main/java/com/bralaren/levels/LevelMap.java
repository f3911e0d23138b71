package com.bralaren.levels;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.bralaren.tools.ExitApp;

/**
 * Map screen opened by main's map button: the map is centred on the device's GPS position, the
 * last known fix when it opens, then each new fix while it is in front.
 */
public class LevelMap extends Activity implements LocationListener {
	private MapView mapView;
	private LocationManager locationManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapview);
		mapView = (MapView) findViewById(R.id.bmapsView);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider's cached fix is read. If there is none, the map opens uncentred
		// until the first update arrives.
		Location location = locationManager
				.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location != null) {
			onLocationChanged(location);
		}
		ExitApp.getInstance().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Updates come at most once a second, at any distance moved. onPause removes them, so GPS
		// is not kept on behind another screen.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
				1000, 0, this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		locationManager.removeUpdates(this);
	}

	// The map takes its centre in micro-degrees.
	public void onLocationChanged(Location location) {
		// For example, 31.5° becomes 31500000; the cast drops any fraction of a micro-degree.
		GeoPoint point = new GeoPoint((int) (location.getLatitude() * 1E6),
				(int) (location.getLongitude() * 1E6));
		mapView.getController().setCenter(point);
	}

}
