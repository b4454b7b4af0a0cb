/*
 * Drives the home screen after logIn(): the sliding menu, its two hint views, a drawer pick that
 * swaps the content fragment, and log-out. Both tests read the current fragment through
 * content(home) and open entries through openDrawerEntry, so those helpers must act on the same
 * HomeActivity. The log-out test then builds a LoginActivity from the exact intent HomeActivity
 * started. What that screen shows therefore follows from the preferences and ApiClient keys
 * cleared just before it.
 */
package com.brareren.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brareren.core.AppTestCase;
import com.brareren.core.R;
import com.brareren.core.api.ApiClient;
import com.brareren.core.robosherlockslidingmenu.robosherlockslidingmenu.SlidingMenu;
import com.brareren.core.ui.login.LoginActivity;
import com.brareren.core.ui.user.UserDetailsFragment;
import com.brareren.core.utils.SharedPreferenceUtils;

public class HomeTest extends AppTestCase {

	@Test
	public void drawerHintsUserDetailsAndLogOut() {
		HomeActivity home = logIn();
		SlidingMenu menu = home.getSlidingMenu();
		View first = home.findViewById(R.id.firstMessage);
		View second = home.findViewById(R.id.secondMessage);
		assertTrue(content(home) instanceof HomeFragment);
		assertFalse(menu.isMenuShowing());
		assertEquals(View.VISIBLE, first.getVisibility());
		// At rest the first hint is visible and the second is gone; each toggle of the menu swaps
		// them, and the clicks below check this in both directions.
		assertEquals(View.GONE, second.getVisibility());

		// The action bar's home button (the clickable wrapper of android.R.id.home) opens the
		// menu, and the hints follow it.
		View up = (View) home.findViewById(android.R.id.home).getParent().getParent();
		up.performClick();
		assertTrue(menu.isMenuShowing());
		assertEquals(View.GONE, first.getVisibility());
		assertEquals(View.VISIBLE, second.getVisibility());
		up.performClick();
		assertFalse(menu.isMenuShowing());
		assertEquals(View.VISIBLE, first.getVisibility());

		// A pick closes the menu and shows the user.
		up.performClick();
		// The menu is reopened first so the pick can be shown to close it; this HOME entry leads
		// to the user details fragment, not HomeFragment.
		openDrawerEntry(home, CoreActivities.HOME);
		assertFalse(menu.isMenuShowing());
		assertTrue(content(home) instanceof UserDetailsFragment);
		assertEquals("Dana Demo", ((TextView) home.findViewById(R.id.fullName)).getText().toString());
		assertEquals(EMAIL, ((TextView) home.findViewById(R.id.email)).getText().toString());

		// Log out: back to the login screen, credentials and keys gone.
		assertEquals(EMAIL, SharedPreferenceUtils.getFromPrefs(home, SharedPreferenceUtils.PREFS_LOGIN_USERNAME_KEY, null));
		// The username is checked as present just before this, so the null afterwards shows that
		// log-out removed it, rather than that it was never saved.
		shadowOf(home).clickMenuItem(R.id.action_logout);
		// getNextStartedActivity consumes the recorded intent, so it is kept in next, because the
		// login screen below is built from it.
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(home.isFinishing());
		assertNull(SharedPreferenceUtils.getFromPrefs(home, SharedPreferenceUtils.PREFS_LOGIN_USERNAME_KEY, null));
		assertNull(SharedPreferenceUtils.getFromPrefs(home, SharedPreferenceUtils.PREFS_LOGIN_PASSWORD_KEY, null));
		assertEquals("", ApiClient.publicKey);
		assertEquals("", ApiClient.privateKey);
		// With nothing saved, the login screen waits for the form (its logo hidden) instead of
		// logging in again.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		assertEquals(View.INVISIBLE, login.findViewById(R.id.logo).getVisibility());
	}

	@Test
	public void pickingTheShownEntryAgainOnlyClosesTheMenu() {
		HomeActivity home = logIn();
		// The menu is toggled open before each pick; the second pick of the same entry must leave
		// the very same fragment instance, which assertSame checks rather than a type check.
		home.getSlidingMenu().toggle();
		openDrawerEntry(home, CoreActivities.HOME);
		UserDetailsFragment shown = (UserDetailsFragment) content(home);
		home.getSlidingMenu().toggle();
		openDrawerEntry(home, CoreActivities.HOME);
		assertFalse(home.getSlidingMenu().isMenuShowing());
		assertSame(shown, content(home));
	}
}
