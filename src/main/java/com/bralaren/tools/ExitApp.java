package com.bralaren.tools;

import android.app.Activity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps every screen that registers in onCreate, so that Quit and the second Back press can close
 * them all together.
 */
public class ExitApp {

	private static ExitApp instance;
	private List<Activity> activities = new LinkedList<Activity>();

	private ExitApp() {
	}

	/**
	 * Synchronized so that first calls from two threads still share one instance.
	 */
	public static synchronized ExitApp getInstance() {
		if (instance == null) {
			instance = new ExitApp();
		}
		return instance;
	}

	// Adds the screen after dropping those that have finished, such as one restarted in a new
	// style.
	public void addActivity(Activity activity) {
		// Finished screens stay referenced until the next add or exit(), so the list can briefly
		// hold closed screens.
		for (Iterator<Activity> it = activities.iterator(); it.hasNext();) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
		activities.add(activity);
	}

	// Finishes every registered screen and forgets them.
	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}

}
