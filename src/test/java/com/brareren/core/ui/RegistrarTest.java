/*
 * Checks the DNS registrar list opened from a domain's details. The domain list loads, a row is
 * tapped, and a menu action opens RegistrarListFragment, whose domain.dns.registrar.list request
 * must carry the tapped domain's cuid. The second test opens the list for one domain, pops back
 * twice and opens it for the other domain. The fragment must then load entries for the newly
 * chosen domain rather than show the earlier ones.
 */
package com.brareren.core.ui;

import static com.brareren.core.ui.Screens.awaitRows;
import static com.brareren.core.ui.Screens.idle;
import static com.brareren.core.ui.Screens.row;
import static com.brareren.core.ui.Screens.shown;
import static com.brareren.core.ui.Screens.tapRow;
import static com.brareren.core.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import com.brareren.core.AppTestCase;
import com.brareren.core.R;
import com.brareren.core.ui.domain.DomainListFragment;
import com.brareren.core.ui.domain.dns.registrar.RegistrarListFragment;

public class RegistrarTest extends AppTestCase {

	@Test
	public void registrarEntriesOfTheDomainAreListed() {
		HomeActivity home = logIn();
		openDrawerEntry(home, CoreActivities.DOMAINS);
		DomainListFragment domains = (DomainListFragment) content(home);
		awaitRows(home, domains, 2);
		tapRow(domains, 1);
		shadowOf(home).clickMenuItem(R.id.action_dns_registrar);
		// The menu action adds the fragment through a transaction; idle runs it so that
		// content(home) returns the new list.
		idle();
		RegistrarListFragment list = (RegistrarListFragment) content(home);
		awaitRows(home, list, 2);
		assertEquals("dom-4002", api.lastCall("domain.dns.registrar.list").params.get("cuid"));
		assertEquals("@", text(row(list, 0), R.id.key));
		assertEquals("A 192.0.2.31", text(row(list, 0), R.id.value));
	}

	@Test
	public void anotherDomainsEntriesAreLoadedForIt() {
		HomeActivity home = logIn();
		openDrawerEntry(home, CoreActivities.DOMAINS);
		DomainListFragment domains = (DomainListFragment) content(home);
		awaitRows(home, domains, 2);
		tapRow(domains, 0);
		shadowOf(home).clickMenuItem(R.id.action_dns_registrar);
		idle();
		awaitRows(home, (RegistrarListFragment) content(home), 2);
		// Two pops: one leaves the registrar list and the other the domain details, returning to
		// the same domains fragment whose rows are tapped again.
		home.getSupportFragmentManager().popBackStackImmediate();
		home.getSupportFragmentManager().popBackStackImmediate();
		tapRow(domains, 1);
		shadowOf(home).clickMenuItem(R.id.action_dns_registrar);
		idle();
		RegistrarListFragment list = (RegistrarListFragment) content(home);
		// The cuid alone is not enough, since the call is recorded before the rows are shown; the
		// wait also needs the list shown with two rows.
		await("the second domain's entries", () -> "dom-4002".equals(api.lastCall("domain.dns.registrar.list").params.get("cuid"))
				&& shown(list) && list.getListAdapter().getCount() == 2);
		assertEquals("A 192.0.2.31", text(row(list, 0), R.id.value));
	}
}
