/*
 * Drives a domain's URL forwarder list. It covers adding, changing and deleting entries through
 * one dialog fragment, and switching forwarding off and on with a toggle in the window. Tests open
 * a domain's details, choose the URL forwarders item and wait for rows, then fill the dialog's
 * fields and press its buttons. After each change the test presses refresh, and refreshUntil waits
 * for the third row to show the expected destination.
 */
package com.brareren.core.ui;

import static com.brareren.core.ui.Screens.awaitRows;
import static com.brareren.core.ui.Screens.dialog;
import static com.brareren.core.ui.Screens.idle;
import static com.brareren.core.ui.Screens.press;
import static com.brareren.core.ui.Screens.row;
import static com.brareren.core.ui.Screens.shown;
import static com.brareren.core.ui.Screens.tapRow;
import static com.brareren.core.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.brareren.core.AppTestCase;
import com.brareren.core.R;
import com.brareren.core.ui.domain.DomainListFragment;
import com.brareren.core.ui.domain.forwarder.ForwarderListFragment;

public class ForwardersTest extends AppTestCase {

	/**
	 * Tag under which the forwarder dialog fragment is registered; dialog and field look it up by
	 * this tag each time.
	 */
	private static final String DIALOG = AppConstants.Fragments.FORWARDER_DIALOG_FRAGMENT;

	@Test
	public void addChangeDeleteThroughTheDialogAndToggleForwarding() {
		HomeActivity home = logIn();
		openDrawerEntry(home, CoreActivities.DOMAINS);
		DomainListFragment domains = (DomainListFragment) content(home);
		awaitRows(home, domains, 2);
		tapRow(domains, 0);
		shadowOf(home).clickMenuItem(R.id.action_url_forwarders);
		idle();
		ForwarderListFragment list = (ForwarderListFragment) content(home);
		// The first domain has two forwarders, and row 1 is the shop subdomain.
		await("the forwarders", () -> shown(list) && list.getListAdapter().getCount() == 2);
		assertEquals("dom-4001", api.lastCall("domain.forwarder.list").params.get("cuid"));
		assertEquals("shop", text(row(list, 1), R.id.subdomain));

		shadowOf(home).clickMenuItem(R.id.action_add);
		field(home, R.id.subdomain).setText("docs");
		field(home, R.id.destinationUrl).setText("https://docs.example.net/");
		// The success toast is checked right after the press, without waiting.
		press(home, DIALOG, AlertDialog.BUTTON_POSITIVE);
		assertEquals(home.getString(R.string.forward_added), ShadowToast.getTextOfLatestToast());
		assertCalled("domain.forwarder.add");
		Map<String, String> sent = api.lastCall("domain.forwarder.add").params;
		assertEquals("dom-4001", sent.get("cuid"));
		assertEquals("docs", sent.get("subdomain"));
		// The new entry appears as the third row.
		refreshUntil(home, list, "https://docs.example.net/");

		// Tapping an existing row opens the same dialog filled with that forwarder, so saving
		// sends domain.forwarder.set instead of add.
		tapRow(list, 2);
		assertEquals("docs", field(home, R.id.subdomain).getText().toString());
		field(home, R.id.destinationUrl).setText("https://wiki.example.net/");
		press(home, DIALOG, AlertDialog.BUTTON_POSITIVE);
		assertCalled("domain.forwarder.set");
		refreshUntil(home, list, "https://wiki.example.net/");

		tapRow(list, 2);
		// The dialog's delete view removes the forwarder, and the remove call is sent by
		// subdomain.
		dialog(home, DIALOG).getDialog().findViewById(R.id.delete).performClick();
		assertEquals(home.getString(R.string.forward_deleted), ShadowToast.getTextOfLatestToast());
		assertCalled("domain.forwarder.remove");
		assertEquals("docs", api.lastCall("domain.forwarder.remove").params.get("subdomain"));
		shadowOf(home).clickMenuItem(R.id.action_refresh);
		// After the refresh, the two original rows remain.
		await("the forwarder gone", () -> list.getListAdapter().getCount() == 2);

		// The whole window is searched, since the toggle is not inside the list fragment's view.
		ToggleButton toggle = find(home.getWindow().getDecorView());
		assertEquals(home.getString(R.string.forwarding_on), toggle.getText().toString());
		// Each click flips forwarding: the first disables and the second enables, changing the
		// toast and the toggle's label each time.
		toggle.performClick();
		assertEquals(home.getString(R.string.forwarding_disabled), ShadowToast.getTextOfLatestToast());
		assertEquals(home.getString(R.string.forwarding_off), toggle.getText().toString());
		assertCalled("domain.forwarder.disable");
		toggle.performClick();
		assertEquals(home.getString(R.string.forwarding_enabled), ShadowToast.getTextOfLatestToast());
		assertEquals(home.getString(R.string.forwarding_on), toggle.getText().toString());
		assertCalled("domain.forwarder.enable");
		assertEquals("dom-4001", api.lastCall("domain.forwarder.enable").params.get("cuid"));
	}

	@Test
	public void refreshAfterTheLastForwarderIsDeletedShowsNone() {
		HomeActivity home = logIn();
		openDrawerEntry(home, CoreActivities.DOMAINS);
		DomainListFragment domains = (DomainListFragment) content(home);
		awaitRows(home, domains, 2);
		tapRow(domains, 1);
		shadowOf(home).clickMenuItem(R.id.action_url_forwarders);
		idle();
		ForwarderListFragment list = (ForwarderListFragment) content(home);
		awaitRows(home, list, 1);
		tapRow(list, 0);
		// This deletes the second domain's only forwarder.
		dialog(home, DIALOG).getDialog().findViewById(R.id.delete).performClick();
		assertCalled("domain.forwarder.remove");
		shadowOf(home).clickMenuItem(R.id.action_refresh);
		// A refresh with no forwarders must leave the list empty instead of keeping the deleted
		// row.
		await("no forwarders", () -> shown(list) && list.getListAdapter().getCount() == 0);
	}

	/** Presses refresh until the third row shows the destination. */
	private static void refreshUntil(HomeActivity home, ForwarderListFragment list, String destination) {
		shadowOf(home).clickMenuItem(R.id.action_refresh);
		await(destination + " in the list", () -> list.getListAdapter().getCount() == 3
				&& destination.equals(text(row(list, 2), R.id.destination_url)));
		// The subdomain stays docs through the edit, since only the destination changed.
		assertEquals("docs", text(row(list, 2), R.id.subdomain));
	}

	/** The action bar's forwarding toggle, as the window shows it. */
	private static ToggleButton find(View view) {
		// Depth-first search that returns the first ToggleButton it meets in child order.
		if (view instanceof ToggleButton)
			return (ToggleButton) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ToggleButton found = find(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		// Returns null when no toggle exists anywhere under view.
		return null;
	}

	private static EditText field(HomeActivity home, int id) {
		// The dialog is looked up on every call, so each field comes from the dialog shown at that
		// moment.
		return (EditText) dialog(home, DIALOG).getDialog().findViewById(id);
	}
}
