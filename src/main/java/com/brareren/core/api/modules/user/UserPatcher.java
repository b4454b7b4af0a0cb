/*
 * Turns the decoded results of a user call into one callback: the first result cast to User, or
 * null when the results array is empty. Without a listener the result is discarded.
 */
package com.brareren.core.api.modules.user;

import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.modules.Patcher;

public class UserPatcher extends Patcher {
	public UserPatcher(OnSuccessResponseListener listener) {
		super(listener);
	}
	@Override
	public void prepareResults(String raw, Object[] results) {
		User.OnUserAuthListener listener = (User.OnUserAuthListener) this.getListener();
		if(results.length == 0) {
			if(listener != null) listener.onResponse(null);
		}
		else {
			User user = (User) results[0];
			if(listener != null) listener.onResponse(user);
		}
	}
}
