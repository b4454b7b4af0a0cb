/*
 * Represents one server as decoded from a list reply and wraps the calls made for it. Instance
 * methods build Params carrying this server's cuid and post a named method. stop, start, restart
 * and sendWelcome pass no listener, while getStatus and getGraphs send replies to listeners
 * through patchers. The static list and get decode the reply as a VPS array and pass it through
 * VPSPatcher, and dropPendingRequests abandons pending work for the vps namespace.
 */
package com.brareren.core.api.modules.vps;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.activity.ResponseBinder;
import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.DNS;
import com.brareren.core.api.modules.Params;
import com.brareren.core.api.net.Response;

import java.lang.reflect.Type;
import java.util.List;

public class VPS extends APIModule {
	/**
	 * This is an array type rather than VPS.class, so VPSPatcher can treat results[0] as a VPS[];
	 * list and get both use it.
	 */
	public final static Type VPS_LIST_TYPE = new TypeToken<VPS[]>(){}.getType();
	/**
	 * All server details are kept as the decoded strings, with no conversion to numbers or dates,
	 * so callers must parse them; for example, getSSHPort returns text.
	 */
	private String  cuid,
					status,
					hostname,
					ip_main,
					renews_on,
					ordered_on,
					cancelled_on,
					bill_cycle,
					bill_amount,
					bandwidth,
					ssh_port,
					control_panel,
					managed,
					os,
					memory,
					data_center,
					disk_quota,
					disk_usage;
	private List<DNS>	dns;
	private final static String NAMESPACE = "vps";
	public String getCUID() { return this.cuid; }
	public String getStatus() { return this.status; }
	public String getHostname() { return this.hostname; }
	public String getIpMain() { return this.ip_main; }
	public String getRenewsOn() { return this.renews_on; }
	public String getOrderedOn() { return this.ordered_on; }
	public String getCancelledOn() { return this.cancelled_on; }
	public String getBillCycle() { return this.bill_cycle; }
	public String getBillAmount() { return this.bill_amount; }
	public String getBandwidth() { return this.bandwidth; }
	public String getSSHPort() { return this.ssh_port; }
	public String getControlPanel() { return this.control_panel; }
	public String getManaged() { return this.managed; }
	public String getOs() { return this.os; }
	public String getMemory() { return this.memory; }
	public String getDataCenter() { return this.data_center; }
	public String getDiskQuota() { return this.disk_quota; }
	public String getDiskUsage() { return this.disk_usage; }
	/**
	 * No binder or listener is passed, so nothing in this class sees the outcome; start, restart
	 * and sendWelcome work the same way.
	 */
	public void stop() {
		Params params = new Params();
		params.addParams("cuid", getCUID());
		params.setMethodName("vps.stop");
		makeRequest(RequestMethod.POST, params);
	}
	public void start() {
		Params params = new Params();
		params.addParams("cuid", getCUID());
		params.setMethodName("vps.start");
		makeRequest(RequestMethod.POST, params);
	}
	public void restart() {
		Params params = new Params();
		params.addParams("cuid", getCUID());
		params.setMethodName("vps.restart");
		makeRequest(RequestMethod.POST, params);
	}
	/**
	 * Overloads the plain status getter: this one asks for the live state. VPSStatusPatcher reads
	 * the raw reply text itself and produces a VPSStatuses value, so the decode type is null. The
	 * binder removes itself from the Response registry once the response arrives.
	 */
	public void getStatus(Activity activity, final VPSStatus.OnStatusListener listener) {
		Params params = new Params();
		params.addParams("cuid", getCUID());
		params.setMethodName("vps.status");
		VPSStatusPatcher patcher = new VPSStatusPatcher(listener);
		ResponseBinder mResponseBinder = new ResponseBinder(activity, patcher);
		mResponseBinder.setTag(params.getMethodName());
		mResponseBinder.setListener(new ResponseBinder.ResponseListener() {
			@Override
			public void onResponse(ResponseBinder binder) {
				Response.getInstance().removeResponse(binder);
			}
		});
		makeRequest(RequestMethod.POST, params, null, mResponseBinder);
	}
	public void sendWelcome() {
		Params params = new Params();
		params.addParams("cuid", getCUID());
		params.setMethodName("vps.sendwelcome");
		makeRequest(RequestMethod.POST, params);
	}
	/**
	 * Only the cuid is set here; VPSGraph.getGraphs sets the method name and keeps its patcher in
	 * a static field.
	 */
	public void getGraphs(Activity activity, final VPSGraph.OnGraphsFound listener) {
		final Params params = new Params();
		params.addParams("cuid", getCUID());
		VPSGraph.getGraphs(activity, params, listener);
	}
	public void dropRequests() {
		dropPendingRequests();
	}
	/**
	 * Drops the registered binders and cancels the futures for the vps namespace. VPSGraph and
	 * VPSStatus declare their own namespace strings and have their own drop methods.
	 */
	public static void dropPendingRequests() {
		Response.getInstance().dropResponses(NAMESPACE);
		cancelNamespaceFuture(NAMESPACE);
	}
	public static void list(Activity activity, final OnVPSFound listener) {
		Params params = new Params();
		params.setMethodName("vps.list");
		VPSPatcher patcher = new VPSPatcher(listener);
		ResponseBinder mResponseBinder = new ResponseBinder(activity, patcher);
		mResponseBinder.setTag(params.getMethodName());
		mResponseBinder.setListener(new ResponseBinder.ResponseListener() {
			@Override
			public void onResponse(ResponseBinder binder) {
				Response.getInstance().removeResponse(binder);
			}
		});
		// Unlike the user calls, the binder is registered before the request is sent, and it stays
		// registered until its response listener removes it.
		Response.getInstance().addResponse(mResponseBinder);
		makeRequest(RequestMethod.POST, params, VPS_LIST_TYPE, mResponseBinder);
	}
	
	/**
	 * Fetches one server using the same method name and decode type as list, with the cuid added,
	 * so the listener still receives a VPS array.
	 */
	public static void get(Activity activity, String cuid, final OnVPSFound listener) {
		Params params = new Params();
		params.addParams("cuid", cuid);
		params.setMethodName("vps.list");
		VPSPatcher patcher = new VPSPatcher(listener);
		ResponseBinder mResponseBinder = new ResponseBinder(activity, patcher);
		mResponseBinder.setTag(params.getMethodName());
		mResponseBinder.setListener(new ResponseBinder.ResponseListener() {
			@Override
			public void onResponse(ResponseBinder binder) {
				Response.getInstance().removeResponse(binder);
			}
		});
		Response.getInstance().addResponse(mResponseBinder);
		makeRequest(RequestMethod.POST, params, VPS_LIST_TYPE, mResponseBinder);
	}
	public static interface OnVPSFound extends OnSuccessResponseListener {
		public void onVPSFound(VPS... vps);
	}
}
