/*
 * Walks the VPS screens through the app's own views under Robolectric: the list's status icons,
 * then the first VPS's details, power toggle, welcome e-mail action and graph tiles. openDetails
 * is the shared setup, so each test starts on the details fragment of the first VPS. The power
 * toggle is read only after the test waits for it to be enabled, which marks the status as loaded.
 * Each toggle change is then awaited, because the new state comes from the status rather than from
 * the click.
 */
package com.brareren.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.brareren.core.ui.Screens.idle;
import static com.brareren.core.ui.Screens.press;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brareren.core.AppTestCase;
import com.brareren.core.R;
import com.brareren.core.ui.vps.VPSDetailsFragment;
import com.brareren.core.ui.vps.VPSListFragment;

public class VPSTest extends AppTestCase {

	/** Opens VPS from the drawer, refreshes the list and opens its first row. */
	private static HomeActivity openDetails() {
		HomeActivity home = logIn();
		openDrawerEntry(home, CoreActivities.VPS);
		ListView rows = ServersTest.reload(home, (VPSListFragment) content(home), "vps.list", 3);
		assertEquals("db1.example.com", ServersTest.text(rows, 1, R.id.textViewName));
		// The two active VPSes show the "on" icon; the suspended one shows none.
		for (int row = 0; row < 3; row++) {
			ImageView icon = (ImageView) rows.getChildAt(row).findViewById(R.id.imageView);
			assertEquals(row < 2 ? R.drawable.server_on : 0, icon.getDrawable() == null ? 0
					: shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		// Also in a row view that showed an active VPS before it was reused.
		View reused = rows.getAdapter().getView(2, rows.getAdapter().getView(0, null, rows), rows);
		// The view built for row 0, an active VPS with its icon set, is handed back as the convert
		// view for row 2, the suspended one. A null drawable therefore shows the adapter clears
		// the icon on reuse instead of keeping row 0's.
		assertNull(((ImageView) reused.findViewById(R.id.imageView)).getDrawable());
		// Position 0 is the first VPS, whose cuid the later power and welcome calls are checked
		// against.
		rows.performItemClick(null, 0, 0);
		idle();
		return home;
	}

	@Test
	public void listDetailsPowerWelcomeAndGraphs() {
		HomeActivity home = openDetails();
		assertTrue(content(home) instanceof VPSDetailsFragment);
		assertEquals("web1.example.com", ((TextView) home.findViewById(R.id.hostname)).getText().toString());
		assertEquals("192.0.2.11", ((TextView) home.findViewById(R.id.ip_main)).getText().toString());
		LinearLayout details = (LinearLayout) home.findViewById(R.id.listView);
		// The details list must have exactly 13 rows, and the sixth row's value holds the memory
		// size with its unit.
		assertEquals(13, details.getChildCount());
		assertEquals("2048 MB", ((TextView) details.getChildAt(5).findViewById(R.id.value)).getText().toString());

		ToggleButton power = (ToggleButton) home.findViewById(R.id.powerVPS);
		await("the status", power::isEnabled);
		assertTrue(power.isChecked());

		// Off asks first; OK stops it and the toggle follows the new status.
		power.performClick();
		// No stop call and a still-checked toggle show the click only opened the dialog; the
		// toggle is not flipped before the user confirms.
		assertNull(api.lastCall("vps.stop"));
		assertTrue(power.isChecked());
		press(home, AppConstants.Fragments.CONFIRMATION_DIALOG, DialogInterface.BUTTON_POSITIVE);
		assertCalled("vps.stop");
		assertEquals("vps-1001", api.lastCall("vps.stop").params.get("cuid"));
		// Both conditions are awaited together, because the toggle stays disabled until the status
		// arrives and only then shows it as off.
		await("the stopped status", () -> power.isEnabled() && !power.isChecked());

		// On starts it at once.
		power.performClick();
		assertCalled("vps.start");
		assertEquals("vps-1001", api.lastCall("vps.start").params.get("cuid"));
		await("the running status", () -> power.isEnabled() && power.isChecked());

		shadowOf(home).clickMenuItem(R.id.action_send_welcome);
		// As with stopping, the menu item alone sends nothing until the dialog's positive button
		// is pressed.
		assertNull(api.lastCall("vps.sendwelcome"));
		press(home, AppConstants.Fragments.CONFIRMATION_DIALOG, DialogInterface.BUTTON_POSITIVE);
		assertCalled("vps.sendwelcome");
		assertEquals(home.getString(R.string.welcome_email_sent), ShadowToast.getTextOfLatestToast());
		assertEquals("vps-1001", api.lastCall("vps.sendwelcome").params.get("cuid"));

		// Graphs come as tiles; a tap zooms one into the expanded image.
		LinearLayout tiles = (LinearLayout) home.findViewById(R.id.horizontalView);
		shadowOf(home).clickMenuItem(R.id.action_graph);
		// The tiles appear only after the graphs load, so the test waits for exactly three before
		// reading them.
		await("the graph tiles", () -> tiles.getChildCount() == 3);
		// A set, so the check holds whatever order the three tiles are laid out in.
		Set<String> titles = new HashSet<>();
		for (int t = 0; t < 3; t++)
			titles.add(((TextView) tiles.getChildAt(t).findViewById(R.id.graphTitle)).getText().toString());
		assertEquals(new HashSet<>(Arrays.asList("cpu", "memory", "traffic")), titles);
		ImageButton tile = (ImageButton) tiles.getChildAt(0).findViewById(R.id.imageButton);
		ImageView expanded = (ImageView) home.findViewById(R.id.expanded_image);
		assertEquals(View.GONE, expanded.getVisibility());
		tile.performClick();
		assertEquals(View.VISIBLE, expanded.getVisibility());
		// assertSame on the bitmaps shows the expanded view reuses the tapped tile's bitmap object
		// rather than a separately decoded copy.
		assertSame(((BitmapDrawable) tile.getDrawable()).getBitmap(),
				((BitmapDrawable) expanded.getDrawable()).getBitmap());
	}

	@Test
	public void cancelledStopKeepsTheVpsRunning() {
		HomeActivity home = openDetails();
		ToggleButton power = (ToggleButton) home.findViewById(R.id.powerVPS);
		await("the status", power::isEnabled);
		power.performClick();
		press(home, AppConstants.Fragments.CONFIRMATION_DIALOG, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(power.isChecked());
		assertTrue(power.isEnabled());
		assertNull(api.lastCall("vps.stop"));
	}
}
