/*
 * Fetches a server's current state as a VPSStatuses value using Params supplied by the caller,
 * whose method name it overwrites. VPSStatusPatcher reads the reply from the raw text, so no
 * decode type is passed.
 */
package com.brareren.core.api.modules.vps;

import android.app.Activity;

import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.activity.ResponseBinder;
import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.Params;

public class VPSStatus extends APIModule {
	private static final String NAMESPACE = "vps.status";
	private String	status;
	/**
	 * Only the most recent patcher is kept, so drop detaches just that request's listener before
	 * cancelling the namespace futures.
	 */
	private static VPSStatusPatcher sVPSStatusPatcher;
	public static interface OnStatusListener extends OnSuccessResponseListener {
		public void onResponse(VPSStatuses status);
	}
	public String getStatus() { return status; }
		
	public static void getStatus(Activity activity, Params params, final OnStatusListener listener) {
		params.setMethodName("vps.status");

		sVPSStatusPatcher = new VPSStatusPatcher(listener);
		ResponseBinder mResponseBinder = new ResponseBinder(activity, sVPSStatusPatcher);
		makeRequest(RequestMethod.POST, params, null, mResponseBinder);
	}
	public static void cancelPendingRequests() {
		APIModule.cancelNamespaceFuture(NAMESPACE);
	}
	public static void drop() {
		if (sVPSStatusPatcher != null)
			sVPSStatusPatcher.setListener(null);
		cancelPendingRequests();
	}
}
