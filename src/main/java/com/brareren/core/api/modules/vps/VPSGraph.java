/*
 * Holds one graph as decoded from a graphs reply and issues the request for graphs. getGraphs sets
 * the method name on the caller's Params, stores a new patcher in a static field and posts the
 * request. VPSGraphPatcher later splits the reply into graphs. drop detaches the stored patcher's
 * listener and then cancels the namespace futures.
 */
package com.brareren.core.api.modules.vps;

import android.app.Activity;

import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.activity.ResponseBinder;
import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.Params;

public class VPSGraph extends APIModule {
	private static final String NAMESPACE = "vps.graphs";
	private String  mimeType,
					graphType,
					data;
	private String[]	dateRange;
	/**
	 * Shared across calls: each getGraphs replaces it, so drop only detaches the listener of the
	 * latest request.
	 */
	private static VPSGraphPatcher sVPSGraphPatcher;
	public static enum GraphType { CPU, MEMORY, DISK, DISK_IO, BANDWIDTH}
	public static interface OnGraphsFound extends OnSuccessResponseListener {
		public void found(VPSGraph... graphs);
	}
	public String getMimeType() { return this.mimeType; }
	public String getGraphType() { return this.graphType; }
	public String[] getDateRange() { return this.dateRange; }
	public String getData() { return this.data; }
	public static void getGraphs(Activity activity, final Params params, final OnGraphsFound listener) {

		params.setMethodName("vps.graphs");
		sVPSGraphPatcher = new VPSGraphPatcher(listener);
		ResponseBinder mResponseBinder = new ResponseBinder(activity, sVPSGraphPatcher);
		makeRequest(RequestMethod.POST, params, mResponseBinder);
	}
	
	public static void cancelPendingRequests() {
		APIModule.cancelNamespaceFuture(NAMESPACE);
	}
	public static void drop() {
		if (sVPSGraphPatcher != null)
			sVPSGraphPatcher.setListener(null);
		cancelPendingRequests();
	}
}
