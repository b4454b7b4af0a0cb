/*
 * Static helpers shared by the screen tests, all working on the Robolectric main looper. Most
 * helpers that start fragment transactions or clicks end with idle(), so queued work has run
 * before a test reads views. Row views are built straight from the adapter. A list counts as ready
 * when its container is visible, since a ListFragment hides that container while it loads.
 */
package com.brareren.core.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brareren.core.AppTestCase;
import com.brareren.core.R;

/**
 * Small steps the screen tests share: read a view's text, a list row, press a dialog's button.
 */
final class Screens {

	private Screens() {
	}

	static void idle() {
		// Runs every task queued on the main looper, including pending fragment transactions and
		// posted results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The view the list's adapter makes for a row, as the list shows it. */
	static View row(ListFragment list, int position) {
		ListView rows = list.getListView();
		// A null convertView makes the adapter build a fresh view, independent of the rows the
		// ListView currently holds.
		return rows.getAdapter().getView(position, null, rows);
	}

	/** Whether the list is shown, not its progress (a list hides itself while it loads). */
	static boolean shown(ListFragment list) {
		// The ListView's parent is the container that the fragment swaps with its progress view.
		return ((View) list.getListView().getParent()).getVisibility() == View.VISIBLE;
	}

	/**
	 * Waits for a list screen's rows from the stand-in. A list that kept its rows (a return from the
	 * back stack) shows them at once; it is refreshed first, so exactly one load runs.
	 */
	static void awaitRows(HomeActivity home, ListFragment list, int count) {
		// Without this refresh a list that kept its rows would pass the wait before any new load;
		// pressing refresh makes the wait cover exactly one load.
		if (shown(list))
			shadowOf(home).clickMenuItem(R.id.action_refresh);
		AppTestCase.await(count + " rows", () -> shown(list) && list.getListAdapter().getCount() == count);
	}

	/** Taps a row, as a touch on it does. */
	static void tapRow(ListFragment list, int position) {
		// The position is also passed as the id, so handlers that use the id get the row index.
		list.getListView().performItemClick(null, position, position);
		idle();
	}

	static DialogFragment dialog(HomeActivity home, String tag) {
		idle();
		// Returns null when no fragment has the tag, which LicenseTest relies on.
		return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** Presses a button (AlertDialog.BUTTON_POSITIVE, ...) of the dialog fragment shown under the tag. */
	static void press(HomeActivity home, String tag, int button) {
		((AlertDialog) dialog(home, tag).getDialog()).getButton(button).performClick();
		idle();
	}
}
