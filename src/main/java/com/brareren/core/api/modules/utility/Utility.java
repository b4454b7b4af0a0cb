package com.brareren.core.api.modules.utility;

import android.app.Activity;

import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.ErrorMessage;
import com.brareren.core.api.modules.Params;

public class Utility extends APIModule {
	private final static String NAMESPACE = "utility";
	/**
	 * Listeners get echoSuccess plus the error callback inherited from ErrorMessage.ErrorCallback.
	 */
	public static interface OnEcho extends ErrorMessage.ErrorCallback {
		public void echoSuccess();
	}
	public static void echo(Activity activity, Params params, final OnEcho listener) {
		// This writes the method name into the caller's Params object.
		params.setMethodName("utility.echo");
		
	}
}
