/*
 * Shows short or long toasts from a string or a string resource id. The toastOnUI variants wrap
 * the call in a Runnable and pass it to the activity's runOnUiThread, so they can be called from
 * background threads.
 */
package com.brareren.core.utils;

import android.app.Activity;
import android.widget.Toast;

public class ToastUtils {

	public static void toastShort(Activity activity, String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

    public static void toastShort(Activity activity, int id) {
        // The id is resolved through the activity's resources; an unknown id throws
        // Resources.NotFoundException.
        String message = StringUtils.stringFromResource(activity, id);
        toastShort(activity, message);
    }

	public static void toastLong(Activity activity, String message) {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}

    public static void toastLong(Activity activity, int id) {
        String message = StringUtils.stringFromResource(activity, id);
        toastLong(activity, message);
    }

	public static void toastOnUILong(final Activity activity,
			final String message) {
		runOnUI(activity, new Runnable() {

			@Override
			public void run() {
				toastLong(activity, message);
			}
		});
	}

	public static void toastOnUIShort(final Activity activity,
			final int id) {
		runOnUI(activity, new Runnable() {

			@Override
			public void run() {
				toastShort(activity, id);
			}
		});
	}

    public static void toastOnUIShort(final Activity activity,
                                      final String message) {
        runOnUI(activity, new Runnable() {

            @Override
            public void run() {
                toastShort(activity, message);
            }
        });
    }

	private static void runOnUI(Activity activity, Runnable runnable) {
		// runOnUiThread runs the Runnable immediately when already on the UI thread, and otherwise
		// posts it to that thread's queue.
		activity.runOnUiThread(runnable);
	}

}
