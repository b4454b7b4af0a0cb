/*
 * Turns the callbacks of User.generateKeys into a single onAttempt(code, user) call, with FAIL,
 * ERROR and SUCCESS as the codes.
 */
package com.brareren.core.ui.login;

import com.brareren.core.api.ApiClient;
import com.brareren.core.api.modules.ErrorMessage;
import com.brareren.core.api.modules.user.User;

public class LoginHelper implements User.OnUserAuthListener
{

	public static final int		FAIL		= 0;
	public static final int		ERROR		= 1;
	public static final int		SUCCESS		= 2;

	private UserLoginListener mUserLoginListener;

	public LoginHelper(UserLoginListener listener) {
		mUserLoginListener = listener;
	}


	@Override
	public void onError(ErrorMessage error)
	{
		// Any request error gives ERROR and a null user; the ErrorMessage itself is not passed on.
		mUserLoginListener.onAttempt(ERROR, null);
	}


	@Override
	public void onResponse(User user)
	{
		// The first API key's public and private parts go into ApiClient's static fields before
		// SUCCESS is reported; a user with no keys gives FAIL and a null user.
		if (user.getApiKeys().size() > 0)
		{
			User.ApiKey apiKey = user.getApiKeys().get(0);
			ApiClient.publicKey = apiKey.getPublicKey();
			ApiClient.privateKey = apiKey.getPrivateKey();
			mUserLoginListener.onAttempt(SUCCESS, user);
		}
		else
		{
			mUserLoginListener.onAttempt(FAIL, null);
		}
	}


	public interface UserLoginListener {
		void onAttempt(int result, User user);
	}

}
