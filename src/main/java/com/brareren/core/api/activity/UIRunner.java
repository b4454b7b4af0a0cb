package com.brareren.core.api.activity;

import android.app.Activity;

/**
 * UIRunner! The name says it all. This is called within activity exclusively with a Runnable.
 * UIRunner has essentially been coined to plug a common runnable using UI operations
 * to be executed.
 *
 */
public class UIRunner {

	private Activity mActivity;
	private Runnable mUIAction;
	
	/**
	 * Construct new UI Runnable (UIRunner).
	 * @param activity
	 * @param action
	 */
	public UIRunner(final Activity activity, final Runnable action) {
		mActivity = activity;
		mUIAction = action;
	}
	
	/**
	 * Perform a runOnUiThread with the current volatile activity and perform the desired action.
	 */
	public void run() {
		// Runs the action at once if already on the UI thread, otherwise posts it. The activity is
		// held until then.
		mActivity.runOnUiThread(mUIAction);
	}
	
}
