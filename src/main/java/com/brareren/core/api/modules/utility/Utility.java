/*
 * Sends an echo call whose reply carries no data to the caller. The inline patcher ignores both
 * raw and results and only calls echoSuccess, so the listener learns only that a reply came back.
 */
package com.brareren.core.api.modules.utility;

import android.app.Activity;

import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.activity.ResponseBinder;
import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.Params;
import com.brareren.core.api.modules.Patcher;

public class Utility extends APIModule {
	private final static String NAMESPACE = "utility";
	public static interface OnEcho extends OnSuccessResponseListener {
		public void echoSuccess();
	}
	public static void echo(Activity activity, Params params, final OnEcho listener) {
		params.setMethodName("utility.echo");
		ResponseBinder mResponseBinder = new ResponseBinder(activity, new Patcher(listener) {
			@Override
			public void prepareResults(String raw, Object[] results) {
				OnEcho echoListener = (OnEcho) getListener();
				if (echoListener != null)
					echoListener.echoSuccess();
			}
		});
		// Unlike the user and VPS calls, this binder gets no tag, no removal listener and no
		// decode type.
		makeRequest(RequestMethod.POST, params, mResponseBinder);
	}
}
