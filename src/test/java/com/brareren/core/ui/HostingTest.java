/*
 * Walks the hosting screens: the list loaded from api, one account's details, and the
 * welcome-email action behind a confirmation dialog. awaitRows waits for the asynchronous load
 * before any row is read. Each dialog press goes through Screens.press, which idles the main
 * looper so its results are visible to the following asserts. The rotation test reuses
 * ServersTest.rotate for the recreate-and-wait step.
 */
package com.brareren.core.ui;

import static com.brareren.core.ui.Screens.awaitRows;
import static com.brareren.core.ui.Screens.press;
import static com.brareren.core.ui.Screens.row;
import static com.brareren.core.ui.Screens.tapRow;
import static com.brareren.core.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;

import com.brareren.core.AppTestCase;
import com.brareren.core.R;
import com.brareren.core.ui.hosting.HostingListFragment;

public class HostingTest extends AppTestCase {

	@Test
	public void listDetailsAndWelcomeEmailAfterConfirmation() {
		HomeActivity home = logIn();
		openDrawerEntry(home, CoreActivities.HOSTING);
		HostingListFragment list = (HostingListFragment) content(home);
		awaitRows(home, list, 2);
		assertEquals("Business", text(row(list, 0), R.id.pkg));
		assertEquals("shared3.example.net", text(row(list, 1), R.id.server));

		// Row 1 is opened, so the details must show its values (Starter, shared3) rather than
		// those of row 0.
		tapRow(list, 1);
		View details = content(home).getView();
		assertEquals("Starter", text(details, R.id.package_name));
		assertEquals("shared3.example.net", text(details, R.id.server));
		LinearLayout rows = (LinearLayout) details.findViewById(R.id.listView);
		// The details are built as child views of a LinearLayout, so getChildCount counts its rows
		// directly; 12 is the row count for this account.
		assertEquals(12, rows.getChildCount());
		assertEquals("203.0.113.3", text(rows.getChildAt(0), R.id.value));

		// Cancelled: nothing is sent.
		shadowOf(home).clickMenuItem(R.id.action_send_welcome);
		press(home, AppConstants.Fragments.CONFIRMATION_DIALOG, AlertDialog.BUTTON_NEGATIVE);
		// The cancel is checked by the absence of any toast; the hosting.sendwelcome call is
		// asserted only after the positive press.
		assertEquals(0, ShadowToast.shownToastCount());
		shadowOf(home).clickMenuItem(R.id.action_send_welcome);
		press(home, AppConstants.Fragments.CONFIRMATION_DIALOG, AlertDialog.BUTTON_POSITIVE);
		assertCalled("hosting.sendwelcome");
		// The cuid ties the request to the opened account from row 1, not to the first account in
		// the list.
		assertEquals("host-1102", api.lastCall("hosting.sendwelcome").params.get("cuid"));
		assertEquals(home.getString(R.string.welcome_email_sent), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rotatedListIsMadeAgain() {
		ActivityController<HomeActivity> screen = logInRotatable();
		openDrawerEntry(screen.get(), CoreActivities.HOSTING);
		awaitRows(screen.get(), (HostingListFragment) content(screen.get()), 2);
		// Two rows must be shown again after recreation, and rotate also checks that the row views
		// use the new activity as their context.
		ServersTest.rotate(screen, 2);
	}
}
