/*
 * Checks the Backups drawer entry. It verifies the row's label and icon, then that opening the
 * entry requests backups.list and fills a BackupListFragment with two rows. Finally it checks that
 * returning after another screen loads the list again.
 */
package com.brareren.core.ui;

import static com.brareren.core.ui.Screens.awaitRows;
import static com.brareren.core.ui.Screens.row;
import static com.brareren.core.ui.Screens.shown;
import static com.brareren.core.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.brareren.core.AppTestCase;
import com.brareren.core.R;
import com.brareren.core.ui.backups.BackupListFragment;

public class BackupsTest extends AppTestCase {

	@Test
	public void backupsEntryListsTheSeededBackups() {
		HomeActivity home = logIn();
		// The drawer's row at the entry's position reads "Backups" and has the backups icon.
		ExpandableListView drawer = (ExpandableListView) home.findViewById(R.id.drawer_list);
		// The group view is built straight from the adapter at the enum's ordinal, so this relies
		// on drawer groups following CoreActivities order.
		View entry = drawer.getExpandableListAdapter().getGroupView(CoreActivities.BACKUPS.ordinal(), false, null, drawer);
		assertEquals("Backups", text(entry, R.id.module));
		// getCreatedFromResId compares the resource the icon was created from, since drawables
		// offer no usable equality.
		assertEquals(R.drawable.ic_drawer_backups, shadowOf(((ImageView) entry.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());

		openDrawerEntry(home, CoreActivities.BACKUPS);
		BackupListFragment list = (BackupListFragment) content(home);
		awaitRows(home, list, 2);
		assertCalled("backups.list");
		assertEquals("Nightly web1", text(row(list, 0), R.id.key));
		assertEquals("2024-03-7 2:0:0 UTC", text(row(list, 0), R.id.value));
		assertEquals("Weekly dedi1", text(row(list, 1), R.id.key));

		// Opened again after another screen, the list loads again.
		long loads = count("backups.list");
		openDrawerEntry(home, CoreActivities.HOSTING);
		openDrawerEntry(home, CoreActivities.BACKUPS);
		BackupListFragment again = (BackupListFragment) content(home);
		// The count taken before leaving means this wait succeeds only on a fresh request, not on
		// the first load's rows.
		await("a new load", () -> count("backups.list") > loads && shown(again) && again.getListAdapter().getCount() == 2);
	}
}
