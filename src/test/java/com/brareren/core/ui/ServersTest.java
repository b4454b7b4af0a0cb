/*
 * Covers the server section: the server list and details with the bandwidth graph and monitor
 * stats, null routes, and reverse DNS, each reached through the action bar's drop-down list.
 * reload is the common step: it presses refresh, then waits for a new api call, for the list
 * container to reappear and for the expected row count, so rows are never read from an earlier
 * load. rotate recreates HomeActivity through the ActivityController and is also used by
 * HostingTest, LicenseTest and TicketsTest.
 */
package com.brareren.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.brareren.core.ui.Screens.idle;
import static com.brareren.core.ui.Screens.row;
import static com.brareren.core.ui.Screens.shown;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brareren.core.AppTestCase;
import com.brareren.core.R;
import com.brareren.core.api.modules.Params;
import com.brareren.core.api.modules.server.Server;
import com.brareren.core.ui.server.ServerDetailsFragment;
import com.brareren.core.ui.server.ServerListFragment;
import com.brareren.core.ui.server.monitor.MonitorDetailsFragment;
import com.brareren.core.ui.server.nullroute.NullRouteListFragment;
import com.brareren.core.ui.server.rnds.RDNSListFragment;

import stubs.ApiStandIn.Call;

public class ServersTest extends AppTestCase {

	/** Picks an entry of the action bar's drop-down list, as the user does. */
	private static ListFragment section(HomeActivity home, int position) {
		// Selecting a navigation item replaces the content fragment; idle runs that transaction
		// before content(home) reads it.
		home.getSupportActionBar().setSelectedNavigationItem(position);
		idle();
		return (ListFragment) content(home);
	}

	/** Presses refresh and waits until the list is shown again with the given number of rows. */
	static ListView reload(HomeActivity home, ListFragment list, String method, int rows) {
		// The previous call is compared by identity: a new Call recorded after the click marks a
		// fresh request, even when its params equal those of the old one.
		Call before = api.lastCall(method);
		shadowOf(home).clickMenuItem(R.id.action_refresh);
		View shown = (View) list.getListView().getParent();
		await(method + " rows", () -> api.lastCall(method) != before && shown.getVisibility() == View.VISIBLE
				&& list.getListAdapter().getCount() == rows);
		// The last idle lets the ListView lay out its children, which text reads through
		// getChildAt.
		idle();
		return list.getListView();
	}

	static String text(ListView rows, int row, int id) {
		// Reads a laid-out child, so the row must be on screen, unlike Screens.text applied to
		// adapter-built views.
		return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
	}

	/** Recreates the activity, as a rotation does; the list shows its rows, made for the new one. */
	static HomeActivity rotate(ActivityController<HomeActivity> screen, int rows) {
		// recreate destroys the activity and builds a new one, as a configuration change does, and
		// the fragment comes back from its saved state.
		HomeActivity home = screen.recreate().get();
		ListFragment list = (ListFragment) content(home);
		await(rows + " rows after the rotation", () -> shown(list) && list.getListAdapter().getCount() == rows);
		// A row whose context is the new activity shows that the adapter was rebuilt, not kept
		// from the destroyed activity.
		assertSame(home, row(list, 0).getContext());
		return home;
	}

	@Test
	public void serverListDetailsGraphAndMonitor() {
		HomeActivity home = logIn();
		openDrawerEntry(home, CoreActivities.SERVERS);
		ListFragment list = (ListFragment) content(home);
		assertTrue(list instanceof ServerListFragment);
		ListView rows = reload(home, list, "server.list", 2);
		assertEquals("dedi1.example.com", text(rows, 0, R.id.textViewName));

		// A suspended server's row shows no icon, also in a row view that showed an active one.
		Server.suspend(home, new Params().addParams("cuid", "srv-2002"), null);
		assertCalled("server.suspend");
		rows = reload(home, list, "server.list", 2);
		// Row 0's view, an active server with an icon, is passed as convertView for row 1, so the
		// adapter must clear the icon on reuse, not just leave it unset.
		View reused = rows.getAdapter().getView(1, rows.getAdapter().getView(0, null, rows), rows);
		assertNull(((ImageView) reused.findViewById(R.id.imageView)).getDrawable());

		rows.performItemClick(null, 0, 0);
		idle();
		assertTrue(content(home) instanceof ServerDetailsFragment);
		assertEquals("dedi1.example.com", ((TextView) home.findViewById(R.id.hostname)).getText().toString());
		assertEquals("198.51.100.10", ((TextView) home.findViewById(R.id.ip_main)).getText().toString());
		// Child 1 of the details list is the bandwidth row.
		View bandwidthRow = ((LinearLayout) home.findViewById(R.id.listView)).getChildAt(1);
		assertEquals("10 TB", ((TextView) bandwidthRow.findViewById(R.id.value)).getText().toString());
		assertCalled("server.bandwidth");
		assertEquals("srv-2001", api.lastCall("server.bandwidth").params.get("cuid"));
		TextView graphTitle = (TextView) home.findViewById(R.id.graphTitle);
		// The graph loads after the details; its title signals that it is done, after which the
		// image button holds a bitmap.
		await("the bandwidth graph", () -> "Last 7 days (GB)".equals(graphTitle.getText().toString()));
		assertTrue(((ImageButton) home.findViewById(R.id.imageButton)).getDrawable() instanceof BitmapDrawable);

		shadowOf(home).clickMenuItem(R.id.action_monitor);
		idle();
		MonitorDetailsFragment monitor = (MonitorDetailsFragment) content(home);
		assertCalled("server.monitor");
		assertEquals("srv-2001", api.lastCall("server.monitor").params.get("cuid"));
		// Monitor stats arrive asynchronously; 30 is the number of rows expected for this server.
		await("the monitor stats", () -> monitor.getListAdapter().getCount() == 30);
		// Idling again lets the ListView lay out its rows for getChildAt.
		idle();
		ListView stats = monitor.getListView();
		assertEquals("arch", text(stats, 0, R.id.title));
		assertEquals("x86_64", text(stats, 0, R.id.value));
	}

	@Test
	public void nullRoutesListedAndAdded() {
		HomeActivity home = logIn();
		openDrawerEntry(home, CoreActivities.SERVERS);
		NullRouteListFragment nullRoutes = (NullRouteListFragment) section(home, 1);
		ListView rows = reload(home, nullRoutes, "server.nullroute.listavailableips", 3);
		assertEquals("198.51.100.10", text(rows, 0, R.id.ip));
		assertEquals("dedi1.example.com", text(rows, 0, R.id.servername));

		// Each row has its own add button, so the IP of row 1 is the one sent.
		rows.getChildAt(1).findViewById(R.id.button).performClick();
		assertCalled("server.nullroute.addnull");
		assertEquals("198.51.100.11", api.lastCall("server.nullroute.addnull").params.get("ip"));

		// The action bar's spinner shows the active list, where the IP now is; refresh reloads it.
		((Spinner) home.findViewById(R.id.menuSort)).setSelection(1);
		// Changing the action bar spinner switches the same fragment to the active list and starts
		// its load.
		idle();
		assertCalled("server.nullroute.listactive");
		rows = reload(home, nullRoutes, "server.nullroute.listactive", 3);
		// The newly added IP appears as the third active route.
		assertEquals("198.51.100.11", text(rows, 2, R.id.ip));
	}

	@Test
	public void rdnsRowChangesItsPtr() {
		HomeActivity home = logIn();
		openDrawerEntry(home, CoreActivities.SERVERS);
		RDNSListFragment rdns = (RDNSListFragment) section(home, 2);
		ListView rows = reload(home, rdns, "server.rdns.list", 3);
		assertEquals("198.51.100.11", text(rows, 1, R.id.ip));
		assertEquals("shop.example.com", text(rows, 1, R.id.ptr));

		// An empty PTR reaches the stand-in, which refuses it: the row keeps its record.
		changePtr(home, rows, "");
		assertCalled("server.rdns.update");
		// The empty host is still sent; api refuses it, so the reload below shows the old record.
		assertEquals("", api.lastCall("server.rdns.update").params.get("host"));
		rows = reload(home, rdns, "server.rdns.list", 3);
		assertEquals("shop.example.com", text(rows, 1, R.id.ptr));

		// Surrounding spaces and the capital letter are removed before sending, as the awaited
		// host shows.
		changePtr(home, rows, " Store.example.com ");
		await("the new PTR", () -> "store.example.com".equals(api.lastCall("server.rdns.update").params.get("host")));
		assertEquals("198.51.100.11", api.lastCall("server.rdns.update").params.get("ip"));
		assertEquals(home.getString(R.string.ptr_record_updated), ShadowToast.getTextOfLatestToast());
		rows = reload(home, rdns, "server.rdns.list", 3);
		assertEquals("store.example.com", text(rows, 1, R.id.ptr));
	}

	@Test
	public void rotatedListsAreMadeAgain() {
		ActivityController<HomeActivity> screen = logInRotatable();
		openDrawerEntry(screen.get(), CoreActivities.SERVERS);
		reload(screen.get(), (ListFragment) content(screen.get()), "server.list", 2);
		// The null-route section is picked on the activity made by the first rotation and rotated
		// again, and the same is done for reverse DNS, so each list type is recreated once.
		section(rotate(screen, 2), 1);
		await("null routes", () -> ((ListFragment) content(screen.get())).getListAdapter().getCount() == 3);
		rotate(screen, 3);
		section(screen.get(), 2);
		await("reverse DNS", () -> ((ListFragment) content(screen.get())).getListAdapter().getCount() == 3);
		rotate(screen, 3);
	}

	/** Taps the second row and saves the given PTR in its dialog. */
	private static void changePtr(HomeActivity home, ListView rows, String ptr) {
		// Row 1 is tapped, so the dialog's field must start with that row's PTR.
		rows.performItemClick(null, 1, 1);
		idle();
		DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager()
				.findFragmentByTag(AppConstants.Fragments.RDNS_DIALOG_FRAGMENT);
		EditText field = (EditText) dialog.getDialog().findViewById(R.id.ptr_record);
		// Both uses of changePtr expect the old record here, since the first change is refused.
		assertEquals("shop.example.com", field.getText().toString());
		field.setText(ptr);
		((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}
}
