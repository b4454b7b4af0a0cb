/*
 * Exercises the licence screens. The action bar's type list decides which license.list call is
 * made, a row opens details, and the update and cancel actions each open a dialog fragment found
 * by its tag. showType switches type and waits until both the recorded request and the shown rows
 * match, so types can be switched back and forth without reading stale rows. field and
 * Screens.press fetch the dialog under a tag anew each time, which is why no dialog reference is
 * kept across menu clicks.
 */
package com.brareren.core.ui;

import static com.brareren.core.ui.Screens.dialog;
import static com.brareren.core.ui.Screens.idle;
import static com.brareren.core.ui.Screens.press;
import static com.brareren.core.ui.Screens.row;
import static com.brareren.core.ui.Screens.shown;
import static com.brareren.core.ui.Screens.tapRow;
import static com.brareren.core.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.brareren.core.AppTestCase;
import com.brareren.core.R;
import com.brareren.core.ui.license.LicenseListFragment;

public class LicenseTest extends AppTestCase {

	private static final String UPDATE = AppConstants.Fragments.LICENSE_UPDATE_DIALOG;
	private static final String CANCEL = AppConstants.Fragments.LICENSE_CANCEL_DIALOG;

	@Test
	public void listByTypeDetailsIpUpdateAndCancelWithReason() {
		HomeActivity home = logIn();
		// Switching to type 2 and back to 0 checks that the list reloads for each type; showType
		// opens the drawer entry only when the licence list is not already the content.
		LicenseListFragment list = showType(home, 0, "cpanel", "cPanel Admin", "cPanel Pro");
		showType(home, 2, "cloudlinux", "CloudLinux");
		showType(home, 0, "cpanel", "cPanel Admin", "cPanel Pro");

		tapRow(list, 0);
		View details = content(home).getView();
		assertEquals("cPanel Admin", text(details, R.id.title));
		assertEquals("198.51.100.10", text(details, R.id.subtitle));
		assertEquals(7, ((LinearLayout) details.findViewById(R.id.listView)).getChildCount());

		shadowOf(home).clickMenuItem(R.id.action_update);
		// The update dialog opens filled with the licence's current IP, the subtitle shown above.
		assertEquals("198.51.100.10", field(home, UPDATE, R.id.ip).getText().toString());
		field(home, UPDATE, R.id.ip).setText("203.0.113.9");
		press(home, UPDATE, AlertDialog.BUTTON_POSITIVE);
		assertEquals(home.getString(R.string.license_update), ShadowToast.getTextOfLatestToast());
		assertCalled("license.update");
		Map<String, String> sent = api.lastCall("license.update").params;
		assertEquals("203.0.113.9", sent.get("new_ip"));
		assertEquals("lic-1201", sent.get("cuid"));

		shadowOf(home).clickMenuItem(R.id.action_cancel);
		field(home, CANCEL, R.id.reason).setText("Server retired");
		((Spinner) dialog(home, CANCEL).getDialog().findViewById(R.id.when)).setSelection(1);
		// Spinner position 1 is sent as endofcycle in the when parameter, as the asserts below
		// check.
		press(home, CANCEL, AlertDialog.BUTTON_POSITIVE);
		assertCalled("license.cancel");
		sent = api.lastCall("license.cancel").params;
		assertEquals("Server retired", sent.get("reason"));
		assertEquals("endofcycle", sent.get("when"));
		assertEquals("lic-1201", sent.get("cuid"));
		// The cancel result arrives asynchronously, so the toast is awaited rather than asserted
		// at once.
		await("the cancelled toast", () -> home.getString(R.string.license_cancelled).equals(ShadowToast.getTextOfLatestToast()));

		// A second cancel is refused by the stand-in; its message is shown.
		shadowOf(home).clickMenuItem(R.id.action_cancel);
		field(home, CANCEL, R.id.reason).setText("Again");
		press(home, CANCEL, AlertDialog.BUTTON_POSITIVE);
		await("the refusal", () -> "Licence is already cancelled".equals(ShadowToast.getTextOfLatestToast()));
		// The spinner was not changed this time, so its default is sent as now; the recorded call
		// is the refused second one.
		assertEquals("now", api.lastCall("license.cancel").params.get("when"));
	}

	@Test
	public void emptyIpEmptyReasonAndOtherTypeAreRefused() {
		HomeActivity home = logIn();
		LicenseListFragment list = showType(home, 0, "cpanel", "cPanel Admin", "cPanel Pro");
		tapRow(list, 1);

		shadowOf(home).clickMenuItem(R.id.action_update);
		// An emptied IP is refused before any request: a toast appears and the dialog stays
		// showing, so the negative press after it still finds the dialog.
		field(home, UPDATE, R.id.ip).setText("");
		press(home, UPDATE, AlertDialog.BUTTON_POSITIVE);
		assertEquals(home.getString(R.string.ip_required), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog(home, UPDATE).getDialog().isShowing());
		press(home, UPDATE, AlertDialog.BUTTON_NEGATIVE);

		shadowOf(home).clickMenuItem(R.id.action_cancel);
		// The reason field of the freshly opened dialog is left empty.
		press(home, CANCEL, AlertDialog.BUTTON_POSITIVE);
		assertEquals(home.getString(R.string.reason_required), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog(home, CANCEL).getDialog().isShowing());
		press(home, CANCEL, AlertDialog.BUTTON_NEGATIVE);

		// Popping the back stack returns from the details to the list, and idle runs the pending
		// work before the type is switched.
		home.getSupportFragmentManager().popBackStackImmediate();
		idle();
		list = showType(home, 1, "softaculous", "Softaculous");
		tapRow(list, 0);
		shadowOf(home).clickMenuItem(R.id.action_update);
		// Only cPanel licences accept an IP update: for the Softaculous row a toast is shown and
		// no dialog is added under the update tag.
		assertEquals(home.getString(R.string.cpanel_license_only), ShadowToast.getTextOfLatestToast());
		assertNull(dialog(home, UPDATE));
		// Neither request was recorded, which shows that both refusals happened before api was
		// reached.
		assertNull(api.lastCall("license.update"));
		assertNull(api.lastCall("license.cancel"));
	}

	@Test
	public void rotatedListLoadsItsTypeAgain() {
		ActivityController<HomeActivity> screen = logInRotatable();
		showType(screen.get(), 0, "cpanel", "cPanel Admin", "cPanel Pro");
		showType(screen.get(), 2, "cloudlinux", "CloudLinux");
		ServersTest.rotate(screen, 1);
		// After recreation the list reloads with the last chosen type, which gives the single
		// CloudLinux row.
		assertEquals("cloudlinux", api.lastCall("license.list").params.get("type"));
	}

	/** Picks a licence type in the action bar's list (opening the screen from the drawer first). */
	private static LicenseListFragment showType(HomeActivity home, int position, String type, String... names) {
		if (!(content(home) instanceof LicenseListFragment))
			openDrawerEntry(home, CoreActivities.LICENSE);
		LicenseListFragment list = (LicenseListFragment) content(home);
		// Setting the navigation item starts the load for that position; in these tests positions
		// 0, 1 and 2 give cpanel, softaculous and cloudlinux.
		home.getSupportActionBar().setSelectedNavigationItem(position);
		// Waits until the answer is shown (the list container is visible again), so the next pick
		// does not race a pending answer.
		await(type + " licences", () -> api.lastCall("license.list") != null
				&& type.equals(api.lastCall("license.list").params.get("type"))
				&& shown(list)
				&& Arrays.equals(names, names(list)));
		return list;
	}

	private static String[] names(LicenseListFragment list) {
		// Each row's view is built from the adapter, so all rows are read, not only those the
		// ListView has laid out.
		String[] names = new String[list.getListAdapter().getCount()];
		for (int i = 0; i < names.length; i++)
			names[i] = text(row(list, i), R.id.textViewName);
		return names;
	}

	private static EditText field(HomeActivity home, String tag, int id) {
		return (EditText) dialog(home, tag).getDialog().findViewById(id);
	}
}
