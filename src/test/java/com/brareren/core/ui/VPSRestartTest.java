/*
 * Logs in, opens the VPS list from the drawer, picks the second row and uses the restart menu
 * action twice. A cancelled confirmation must show no toast, and a confirmed one must show the
 * restarting toast and record a vps.restart call carrying that VPS's cuid.
 */
package com.brareren.core.ui;

import static com.brareren.core.ui.Screens.awaitRows;
import static com.brareren.core.ui.Screens.press;
import static com.brareren.core.ui.Screens.tapRow;
import static com.brareren.core.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;

import com.brareren.core.AppTestCase;
import com.brareren.core.R;
import com.brareren.core.ui.vps.VPSListFragment;

public class VPSRestartTest extends AppTestCase {

	private static final String CONFIRM = AppConstants.Fragments.CONFIRMATION_DIALOG;

	@Test
	public void restartAfterConfirmationReachesTheStandIn() {
		HomeActivity home = logIn();
		openDrawerEntry(home, CoreActivities.VPS);
		VPSListFragment list = (VPSListFragment) content(home);
		awaitRows(home, list, 3);
		tapRow(list, 1);
		assertEquals("db1.example.com", text(content(home).getView(), R.id.hostname));

		shadowOf(home).clickMenuItem(R.id.action_restart);
		// Cancelling comes first so the zero toast count proves the negative button starts
		// nothing; the same menu item is then clicked again for the confirmed run.
		press(home, CONFIRM, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(0, ShadowToast.shownToastCount());
		shadowOf(home).clickMenuItem(R.id.action_restart);
		press(home, CONFIRM, AlertDialog.BUTTON_POSITIVE);
		assertEquals(home.getString(R.string.restarting_vps), ShadowToast.getTextOfLatestToast());
		assertCalled("vps.restart");
		assertEquals("vps-1002", api.lastCall("vps.restart").params.get("cuid"));
	}
}
