/*
 * Runs the login screen, which either signs in with credentials kept in shared preferences or
 * waits for the user to submit the form. Both paths go through tryLogin, which hands non-empty
 * credentials to a LoginAttempt. That object reports back through onSuccess, onFail and onError.
 * showLoading swaps the form for the loading view while a request runs and brings the form back on
 * every failure. On success the User is passed as Gson JSON to HomeActivity and this activity
 * finishes.
 */
package com.brareren.core.ui.login;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.brareren.core.R;
import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.user.User;
import com.brareren.core.ui.AppConstants;
import com.brareren.core.ui.HomeActivity;
import com.brareren.core.utils.SharedPreferenceUtils;
import com.brareren.core.utils.ToastUtils;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class LoginActivity extends RoboActivity implements LoginAttempt.OnLoginAttempt
{

	@InjectView(R.id.loading)
	private View	mLoadingView;
	@InjectView(R.id.logo)
	private View	mLogoView;
	@InjectView(R.id.login_form)
	private View	mLoginForm;

	private LoginAttempt mLoginAttempt;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login_2);
		// The LoginAttempt holds this activity and calls back into it, so it must exist before
		// autoLogin can start a request.
		mLoginAttempt = new LoginAttempt(this);
		autoLogin();
	}


	private void autoLogin() {
		String password = SharedPreferenceUtils.getFromPrefs(this, SharedPreferenceUtils.PREFS_LOGIN_PASSWORD_KEY, null);
		String email = SharedPreferenceUtils.getFromPrefs(this, SharedPreferenceUtils.PREFS_LOGIN_USERNAME_KEY, null);
		// Both stored values must be present; if either is missing the form is shown and no
		// request is made.
		if (password != null && email != null) {
			tryLogin(email, password);
		} else {
			noAnimation();
		}
	}


	public void login(View view)
	{
		showLoading(true);
		EditText emailField = (EditText) findViewById(R.id.editTextEmail);
		EditText passwordField = (EditText) findViewById(R.id.editTextPassword);

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);

		String email = emailField.getText().toString().trim();
		String password = passwordField.getText().toString().trim();

		tryLogin(email, password);
	}


	private void tryLogin(String email, String password) {
		// Empty input never starts a request; the loading view shown by login is undone and a
		// toast asks for both fields.
		if (email.length() > 0 && password.length() > 0)
		{
			mLoginAttempt.tryLogin(email, password);
		}
		else
		{
			ToastUtils.toastLong(LoginActivity.this, R.string.both_fields_required);
			showLoading(false);
		}
	}


	private void startMainActivity(User user) {
		Intent mIntent = new Intent(this, HomeActivity.class);
		// The User is passed as JSON under AppConstants.AUTH_USER, and finish takes this screen
		// off the back stack.
		mIntent.putExtra(AppConstants.AUTH_USER, APIModule.GSON.toJson(user));
		startActivity(mIntent);
		finish();
	}


	private void invalidCredentials() {
		showLoading(false);
		ToastUtils.toastShort(LoginActivity.this, R.string.invalid_email_pass);
	}


	private void noApiKeys() {
		showLoading(false);
		ToastUtils.toastShort(LoginActivity.this, R.string.need_api_keys);
	}


	/**
	 * The logo is hidden in both states; only noAnimation keeps its space, by making it INVISIBLE
	 * instead of GONE.
	 */
	private void showLoading(boolean show)
	{
		if (show)
		{
			mLoginForm.setVisibility(View.GONE);
			mLogoView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
		}
		else
		{
			mLoginForm.setVisibility(View.VISIBLE);
			mLogoView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.GONE);
		}
	}


	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void runAnimation()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
		{
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.translate_to_top);
			anim.setInterpolator(new AccelerateDecelerateInterpolator());
			anim.setFillAfter(true);
			anim.setAnimationListener(new Animation.AnimationListener()
			{

				@Override
				public void onAnimationStart(Animation animation)
				{
				}


				@Override
				public void onAnimationEnd(Animation animation)
				{
					showLoading(false);
				}


				@Override
				public void onAnimationRepeat(Animation animation)
				{
				}

			});
			fadeInAlex();
		}
		else
		{
			showLoading(false);
		}
	}


	private void fadeInAlex()
	{
		AnimationUtils.loadAnimation(this, R.anim.fade);
	}

	private void noAnimation() {
		mLogoView.setVisibility(View.INVISIBLE);
		mLoginForm.setVisibility(View.VISIBLE);
	}


	@Override
	public void onSuccess(User user) {
		startMainActivity(user);
	}


	/**
	 * FAIL from LoginHelper means the account returned no API keys, so the message asks for API
	 * keys.
	 */
	@Override
	public void onFail() {
		noApiKeys();
	}


	/**
	 * ERROR means the request itself failed, and this screen reports that as a wrong email or
	 * password.
	 */
	@Override
	public void onError() {
		invalidCredentials();
	}

}
