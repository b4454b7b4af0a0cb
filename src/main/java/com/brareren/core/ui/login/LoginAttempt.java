/*
 * Runs one login request for an activity and turns LoginHelper's numeric result into calls on the
 * activity's OnLoginAttempt methods. tryLogin keeps the email and password so they are stored in
 * shared preferences only after a SUCCESS result.
 */
package com.brareren.core.ui.login;

import android.app.Activity;

import com.brareren.core.api.modules.Params;
import com.brareren.core.api.modules.user.User;
import com.brareren.core.utils.SharedPreferenceUtils;

public class LoginAttempt implements LoginHelper.UserLoginListener {

	private Activity mActivity;
	private String mEmail;
	private String mPassword;

	public LoginAttempt(Activity activity) {
		mActivity = activity;
	}

	
	public void tryLogin(String email, String password) {
		mEmail = email;
		mPassword = password;
		Params mParams = new Params()
				.addParams("email", mEmail)
				.addParams("pass", mPassword);
		// The credentials are sent as email and pass, and a fresh LoginHelper wraps this object as
		// the listener for the reply.
		User.generateKeys(mActivity, mParams, new LoginHelper(this));
	}


	@Override
	public void onAttempt(int result, User user) {
		// The constructor's activity is cast to OnLoginAttempt here, so it must implement that
		// interface or a ClassCastException is thrown; unknown codes are ignored.
		switch(result) {
			case LoginHelper.FAIL:
				((OnLoginAttempt)mActivity).onFail();
				break;
			case LoginHelper.ERROR:
				((OnLoginAttempt)mActivity).onError();
				break;
			case LoginHelper.SUCCESS:
				saveToSharedPreference(mEmail, mPassword);
				((OnLoginAttempt)mActivity).onSuccess(user);
				break;
			default:
				break;
		}
	}


	/**
	 * These are the keys LoginActivity.autoLogin reads on the next start.
	 */
	private void saveToSharedPreference(String email, String password) {
		SharedPreferenceUtils.saveToPrefs(mActivity, SharedPreferenceUtils.PREFS_LOGIN_USERNAME_KEY, email);
		SharedPreferenceUtils.saveToPrefs(mActivity, SharedPreferenceUtils.PREFS_LOGIN_PASSWORD_KEY, password);
	}


	public interface OnLoginAttempt {
		void onError();

		void onFail();

		void onSuccess(User user);
	}

}
