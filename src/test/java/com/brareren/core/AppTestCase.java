/*
 * Base for tests that drive the app against one ApiStandIn per test class, started before the
 * class, stopped after it and reset before each test. await is the wait used everywhere: it idles
 * the main looper until a condition holds or ten seconds pass. logIn and submitLogin build on it
 * to get through the login form, and count and assertCalled read what the ApiStandIn recorded.
 */
package com.brareren.core;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.brareren.core.api.ApiClient;
import com.brareren.core.ui.CoreActivities;
import com.brareren.core.ui.HomeActivity;
import com.brareren.core.ui.login.LoginActivity;

import stubs.ApiStandIn;

/**
 * Runs the app against the API stand-in on a free loopback port; each test starts from the seed
 * account.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	/**
	 * The seeded account that logIn uses.
	 */
	protected static final String EMAIL = "demo@example.com";
	protected static final String PASSWORD = "secret";

	protected static ApiStandIn api;

	@BeforeClass
	public static void startApi() {
		api = ApiStandIn.start(0);
		// Every ApiClient request in the class goes to this instance.
		ApiClient.overrideApiURL(api.url());
	}

	@AfterClass
	public static void stopApi() {
		api.stop();
	}

	@Before
	public void resetApi() {
		// Runs before each test, so each test starts from the seed state.
		api.reset();
	}

	/**
	 * Answers come back on other threads and are posted to the main looper: idle it until the
	 * condition holds.
	 */
	public static void await(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// Runs everything posted to the main looper before testing the condition, so callbacks
			// count as soon as they are posted.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out waiting for " + what);
	}

	/**
	 * Types the credentials into the login form and presses the button, then waits for the
	 * activity that LoginActivity starts.
	 */
	protected static Intent submitLogin(LoginActivity login, String email, String password) {
		((EditText) login.findViewById(R.id.editTextEmail)).setText(email);
		((EditText) login.findViewById(R.id.editTextPassword)).setText(password);
		// Calls the button's handler directly, with the form view as its argument.
		login.login(login.findViewById(R.id.login_form));
		final Intent[] next = new Intent[1];
		// The one-element array lets the lambda keep the intent it polls for; the condition holds
		// once an activity was started.
		await("the next activity", () -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
		return next[0];
	}

	/**
	 * Logs in with the seeded account and starts HomeActivity as the login screen asks.
	 */
	protected static HomeActivity logIn() {
		return logInRotatable().get();
	}

	/** Logs in as logIn() does, keeping the controller so that a test can rotate the activity. */
	protected static ActivityController<HomeActivity> logInRotatable() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Intent home = submitLogin(login, EMAIL, PASSWORD);
		// The login's intent is passed on, so HomeActivity sees the extras that the login put
		// there.
		return Robolectric.buildActivity(HomeActivity.class, home).setup();
	}

	/**
	 * Clicks a drawer entry (a group of the ExpandableListView), as a tap on it does.
	 */
	protected static void openDrawerEntry(HomeActivity home, CoreActivities entry) {
		ExpandableListView list = (ExpandableListView) home.findViewById(R.id.drawer_list);
		// The flat position equals the ordinal only while no group above the entry is expanded.
		list.performItemClick(null, entry.ordinal(), entry.ordinal());
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static Fragment content(HomeActivity home) {
		return home.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	/** How many calls of the method the stand-in received. */
	protected static long count(String method) {
		// Counts every call that the ApiStandIn recorded under that method name.
		return api.calls().stream().filter(c -> c.method.equals(method)).count();
	}

	protected static void assertCalled(String method) {
		// Waits up to ten seconds for the call and then asserts it, so a timeout fails with the
		// wait's message.
		await(method + " at the stand-in", () -> api.lastCall(method) != null);
		assertTrue(api.lastCall(method) != null);
	}
}
