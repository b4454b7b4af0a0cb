/*
 * Covers the domain screens: the list, its details with the lock toggle, and the e-mail forwarder
 * and custom DNS lists opened from the details menu. Tests open the DOMAINS drawer entry, wait for
 * rows and tap into details. They check both what the screens show and the cuid and other params
 * each request carried. Other checks cover a list reloading when its fragment is detached and
 * reattached before the first answer, and a recycled row dropping an icon that its new domain has
 * none for.
 */
package com.brareren.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.brareren.core.ui.Screens.awaitRows;
import static com.brareren.core.ui.Screens.idle;
import static com.brareren.core.ui.Screens.shown;
import static com.brareren.core.ui.Screens.tapRow;
import static com.brareren.core.ui.Screens.text;

import org.junit.Test;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.brareren.core.AppTestCase;
import com.brareren.core.R;
import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.domain.Domain;
import com.brareren.core.ui.domain.DomainAdapter;
import com.brareren.core.ui.domain.DomainDetailsFragment;
import com.brareren.core.ui.domain.DomainListFragment;
import com.brareren.core.ui.domain.dns.custom.LookupListFragment;
import com.brareren.core.ui.domain.emailforwarder.EmailForwarderListFragment;

public class DomainsTest extends AppTestCase {

	@Test
	public void domainListDetailsLockForwardersAndCustomDns() {
		HomeActivity home = logIn();
		openDrawerEntry(home, CoreActivities.DOMAINS);
		ListFragment list = (DomainListFragment) content(home);
		shadowOf(home).clickMenuItem(R.id.action_refresh);
		await("domains", () -> api.lastCall("domain.list") != null && list.getListAdapter().getCount() == 2);
		assertEquals("example.com", text(list.getListView().getAdapter().getView(0, null, list.getListView()), R.id.textViewName));

		// Unlocking reaches the stand-in, and the reloaded domain shows it unlocked; locking again too.
		ToggleButton lock = openDetails(home, list);
		// openDetails also checks the shown fields; the toggle starts checked because the first
		// domain is locked.
		assertTrue(lock.isChecked());
		// Clicking the checked toggle unlocks, sending domain.unlock with that domain's cuid.
		lock.performClick();
		assertCalled("domain.unlock");
		assertEquals("dom-4001", api.lastCall("domain.unlock").params.get("cuid"));
		// Going back to the list and refreshing reloads the domain from the API instead of reading
		// it from the details screen.
		home.getSupportFragmentManager().popBackStackImmediate();
		shadowOf(home).clickMenuItem(R.id.action_refresh);
		await("the domain reloaded unlocked", () -> !((Domain) list.getListAdapter().getItem(0)).isLocked());
		// The reopened details show the new state, and clicking again locks the domain.
		lock = openDetails(home, list);
		assertFalse(lock.isChecked());
		lock.performClick();
		assertCalled("domain.lock");
		assertEquals("dom-4001", api.lastCall("domain.lock").params.get("cuid"));

		// The forward item opens the forwarders of the domain whose details are shown.
		shadowOf(home).clickMenuItem(R.id.action_forward);
		idle();
		ListFragment forwarders = (EmailForwarderListFragment) content(home);
		shadowOf(home).clickMenuItem(R.id.action_refresh);
		await("e-mail forwarders", () -> api.lastCall("domain.emailforwarder.list") != null && forwarders.getListAdapter().getCount() == 2);
		assertEquals("dom-4001", api.lastCall("domain.emailforwarder.list").params.get("cuid"));
		View row = forwarders.getListAdapter().getView(1, null, forwarders.getListView());
		assertEquals("sales@example.com", text(row, R.id.email));
		assertEquals("sales-team@example.net", text(row, R.id.destination));

		// Popping back to the details makes the custom DNS item in their menu available.
		home.getSupportFragmentManager().popBackStackImmediate();
		shadowOf(home).clickMenuItem(R.id.action_dns_custom);
		idle();
		ListFragment lookup = (LookupListFragment) content(home);
		shadowOf(home).clickMenuItem(R.id.action_refresh);
		await("custom DNS", () -> api.lastCall("domain.dns.custom.lookup") != null && lookup.getListAdapter().getCount() == 1);
		assertEquals("dom-4001", api.lastCall("domain.dns.custom.lookup").params.get("cuid"));
		// The lookup is sent with host ns1 alongside the domain's cuid.
		assertEquals("ns1", api.lastCall("domain.dns.custom.lookup").params.get("host"));
		View ns = lookup.getListAdapter().getView(0, null, lookup.getListView());
		assertEquals("ns1.example.com", text(ns, R.id.nameserver));
		// trim ignores any whitespace around the address text.
		assertEquals("192.0.2.53", text(ns, R.id.ips).trim());
	}

	@Test
	public void anotherScreenLoadsItsOwnDomainsAndRecycledRowsKeepTheirIcon() {
		HomeActivity first = logIn();
		openDrawerEntry(first, CoreActivities.DOMAINS);
		awaitRows(first, (DomainListFragment) content(first), 2);
		// A second login gives a new HomeActivity, and loads counted from here mean the wait below
		// needs this screen's own request.
		HomeActivity home = logIn();
		long loads = count("domain.list");
		ExpandableListView drawer = (ExpandableListView) home.findViewById(R.id.drawer_list);
		// Clicking the group row directly opens the entry; its flat position equals its ordinal
		// while no group above it is expanded.
		drawer.performItemClick(null, CoreActivities.DOMAINS.ordinal(), CoreActivities.DOMAINS.ordinal());
		FragmentManager fm = home.getSupportFragmentManager();
		// Runs the click's fragment transaction now, so the list fragment is in place.
		fm.executePendingTransactions();
		ListFragment list = (DomainListFragment) content(home);
		// Leaving and coming back before the first answer drops that load: the list loads again.
		fm.beginTransaction().detach(list).commit();
		// Each executePendingTransactions makes its step run before the next, so the detach and
		// attach happen as two separate steps.
		fm.executePendingTransactions();
		fm.beginTransaction().attach(list).commit();
		fm.executePendingTransactions();
		await("this screen's domains", () -> count("domain.list") > loads && list.getListAdapter().getCount() == 2);

		DomainAdapter rows = (DomainAdapter) list.getListAdapter();
		// An extra domain with status expired is added to the adapter directly, parsed with the
		// module's shared GSON.
		rows.addItem(APIModule.GSON.fromJson("{\"domain\":\"example.net\",\"status\":\"expired\"}", Domain.class));
		// Row 0's view is passed as convertView for position 2, so any icon it set for the active
		// domain must be cleared on rebinding.
		View recycled = rows.getView(2, rows.getView(0, null, list.getListView()), list.getListView());
		// A null drawable means the expired domain's row shows no icon, rather than the one left
		// from row 0.
		assertNull(((ImageView) recycled.findViewById(R.id.imageView)).getDrawable());
	}

	@Test
	public void eachDomainsForwardersAndCustomDnsAreLoadedForIt() {
		HomeActivity home = logIn();
		openDrawerEntry(home, CoreActivities.DOMAINS);
		ListFragment domains = (DomainListFragment) content(home);
		awaitRows(home, domains, 2);
		String[] cuids = {"dom-4001", "dom-4002"};
		// Expected counts by domain index: the first has two forwarders and one nameserver, the
		// second has one forwarder and none.
		int[] forwarders = {2, 1}, nameservers = {1, 0};
		for (int i = 0; i < 2; i++) {
			tapRow(domains, i);
			// awaitList pops back to the details after each list, so the next menu item acts on
			// the same domain.
			awaitList(home, R.id.action_forward, "domain.emailforwarder.list", cuids[i], forwarders[i]);
			awaitList(home, R.id.action_dns_custom, "domain.dns.custom.lookup", cuids[i], nameservers[i]);
			// Popping the details returns to the domain list before the next row is tapped.
			home.getSupportFragmentManager().popBackStackImmediate();
		}
	}

	/** Opens a list from the domain's menu, waits for its rows from the domain's own request, goes back. */
	private static void awaitList(HomeActivity home, int item, String method, String cuid, int rows) {
		shadowOf(home).clickMenuItem(item);
		idle();
		ListFragment list = (ListFragment) content(home);
		// Also matching the cuid keeps a request made for the previous domain from passing the
		// wait.
		await(rows + " rows of " + cuid, () -> api.lastCall(method) != null && cuid.equals(api.lastCall(method).params.get("cuid"))
				&& shown(list) && list.getListAdapter().getCount() == rows);
		home.getSupportFragmentManager().popBackStackImmediate();
	}

	/** Opens the first domain's details, checks what they show and returns the lock toggle. */
	private static ToggleButton openDetails(HomeActivity home, ListFragment list) {
		list.getListView().performItemClick(null, 0, 0);
		idle();
		View view = ((DomainDetailsFragment) content(home)).getView();
		assertEquals("example.com", text(view, R.id.domain));
		assertEquals("active", text(view, R.id.status));
		LinearLayout rows = (LinearLayout) view.findViewById(R.id.listView);
		assertEquals("2025-04-02", text(rows.getChildAt(0), R.id.value));
		// The toggle is looked up inside the details rows container, which holds the lock control.
		return (ToggleButton) rows.findViewById(R.id.toggleButton);
	}
}
