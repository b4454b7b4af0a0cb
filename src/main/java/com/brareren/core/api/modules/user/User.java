/*
 * Models the account returned by the user endpoints and issues those calls. auth and generateKeys
 * each set the method name on the caller's Params, changing that object in place, and post it with
 * User as the decode target. UserPatcher then hands the result to the listener. Each binder is
 * tagged with its method name and, once a response arrives, asks the shared Response registry to
 * remove it.
 */
package com.brareren.core.api.modules.user;

import android.app.Activity;

import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.activity.ResponseBinder;
import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.Params;
import com.brareren.core.api.net.Response;

import java.util.List;

public class User extends APIModule {
	private final static String NAMESPACE = "user";
	private String  firstName,
					lastName,
					email;
	/**
	 * Holds the key pairs filled in from the decoded response; getApiKeys returns this same list,
	 * not a copy.
	 */
	private List<ApiKey> apiKeys;
	public static class ApiKey {
		private String  privateKey,
						publicKey;
		
		public String getPrivateKey() {
			return privateKey;
		}
		public String getPublicKey() {
			return publicKey;
		}
	}
	public String getFirstName() {
		return firstName;
	}
	public String getLastName() {
		return lastName;
	}
	public String getEmail() {
		return email;
	}
	public List<ApiKey> getApiKeys() {
		return apiKeys;
	}
	public static void auth(Activity activity, Params params, final OnUserAuthListener listener) {
		params.setMethodName("user.auth");
		UserPatcher patcher = new UserPatcher(listener);
		ResponseBinder mResponseBinder = new ResponseBinder(activity, patcher);
		mResponseBinder.setTag(params.getMethodName());
		mResponseBinder.setListener(new ResponseBinder.ResponseListener() {
			@Override
			public void onResponse(ResponseBinder binder) {
				Response.getInstance().removeResponse(binder);
			}
		});
		// The User.class argument pairs with UserPatcher, which casts results[0] to User.
		makeRequest(RequestMethod.POST, params, User.class, mResponseBinder);
	}
	/**
	 * Same flow as auth, differing only in the method name; the reply still reaches
	 * OnUserAuthListener as a User.
	 */
	public static void generateKeys(Activity activity, Params params, final OnUserAuthListener listener) {
		params.setMethodName("user.generatekeys");
		UserPatcher patcher = new UserPatcher(listener);
		ResponseBinder mResponseBinder = new ResponseBinder(activity, patcher);
		mResponseBinder.setTag(params.getMethodName());
		mResponseBinder.setListener(new ResponseBinder.ResponseListener() {
			@Override
			public void onResponse(ResponseBinder binder) {
				Response.getInstance().removeResponse(binder);
			}
		});
		makeRequest(RequestMethod.POST, params, User.class, mResponseBinder);
	}
	public static interface OnUserAuthListener extends OnSuccessResponseListener {
		void onResponse(User user);
	}
}
