/*
 * Tests the login screen: a good login starts HomeActivity with the user as JSON in the intent and
 * keeps the public key and the password. A wrong password or an empty field shows a toast and
 * starts nothing, and an account without API keys gets the form back. Saved credentials log in
 * again when the activity is created. The tests call login(View) directly instead of clicking, and
 * they wait with await where the answer arrives later.
 */
package com.brareren.core.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;

import com.brareren.core.AppTestCase;
import com.brareren.core.R;
import com.brareren.core.api.ApiClient;
import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.user.User;
import com.brareren.core.ui.AppConstants;
import com.brareren.core.ui.HomeActivity;
import com.brareren.core.utils.SharedPreferenceUtils;

public class LoginActivityTest extends AppTestCase {

	@Test
	public void seededAccountReachesHomeWithTheUser() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

		Intent next = submitLogin(login, EMAIL, PASSWORD);

		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		// The user travels in the intent as a JSON string, read back here with the same
		// APIModule.GSON instance.
		User user = APIModule.GSON.fromJson(next.getStringExtra(AppConstants.AUTH_USER), User.class);
		assertEquals(EMAIL, user.getEmail());
		// ApiClient.publicKey is static, so the key set by this login stays visible to later code
		// in the same process.
		assertEquals("pk-demo-5f2c81a9", ApiClient.publicKey);
		assertEquals(PASSWORD, SharedPreferenceUtils.getFromPrefs(login, "__PASSWORD__", null));
		// The password typed in the form is both kept in preferences under "__PASSWORD__" and sent
		// as the "pass" parameter of user.generatekeys.
		assertEquals(PASSWORD, api.lastCall("user.generatekeys").params.get("pass"));
	}

	@Test
	public void wrongPasswordGivesInvalidEmailPass() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((android.widget.EditText) login.findViewById(R.id.editTextEmail)).setText(EMAIL);
		((android.widget.EditText) login.findViewById(R.id.editTextPassword)).setText("wrong");

		login.login(login.findViewById(R.id.login_form));

		String expected = login.getString(R.string.invalid_email_pass);
		await("the error toast", () -> expected.equals(ShadowToast.getTextOfLatestToast()));
		// A failed login must neither start an activity nor save the password.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(SharedPreferenceUtils.getFromPrefs(login, "__PASSWORD__", null));
	}

	@Test
	public void emptyFieldGivesBothFieldsRequired() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((android.widget.EditText) login.findViewById(R.id.editTextEmail)).setText(EMAIL);

		login.login(login.findViewById(R.id.login_form));

		assertEquals(login.getString(R.string.both_fields_required), ShadowToast.getTextOfLatestToast());
		assertNull(api.lastCall("user.generatekeys"));
	}

	@Test
	public void accountWithoutKeysGivesNeedApiKeys() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A parsed user whose api_keys list is empty, so the helper has no key pair to use.
		User noKeys = APIModule.GSON.fromJson("{\"email\":\"demo@example.com\",\"api_keys\":[]}", User.class);
		// As a press of the login button leaves the screen: the form hidden behind the loading view.
		login.findViewById(R.id.login_form).setVisibility(View.GONE);
		login.findViewById(R.id.loading).setVisibility(View.VISIBLE);

		// Feeding the user straight to LoginHelper.onResponse tests the no-keys branch without a
		// request.
		new LoginHelper(new LoginAttempt(login)).onResponse(noKeys);

		assertEquals(login.getString(R.string.need_api_keys), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
		// The form is back, so the user can try again.
		assertEquals(View.VISIBLE, login.findViewById(R.id.login_form).getVisibility());
		assertEquals(View.GONE, login.findViewById(R.id.loading).getVisibility());
	}

	@Test
	public void savedCredentialsLogInAgainAtStart() {
		LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
		submitLogin(first, EMAIL, PASSWORD);
		// Resetting the recorded calls means the generatekeys call checked at the end can only
		// come from the second activity.
		api.reset();

		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();

		// Nothing is typed or pressed here: the new activity must log in by itself from what the
		// first login saved.
		await("the saved login", () -> shadowOf(again).getNextStartedActivity() != null);
		assertEquals(EMAIL, api.lastCall("user.generatekeys").params.get("email"));
	}
}
