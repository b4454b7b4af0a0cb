/*
 * Sends the calls of the domain namespace and also serves as the result type of a list call. list
 * stores a fresh DomainsPatcher in a static slot, wraps it with the activity in a ResponseBinder,
 * and passes Domains.class, so the listener reads the page fields and domain list from a Domains.
 * lock and unlock send with no callback at all. drop clears the listener of the latest list call,
 * then hands the namespace to cancelNamespaceFuture.
 */
package com.brareren.core.api.modules.domain;

import android.app.Activity;

import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.activity.ResponseBinder;
import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.Params;

import java.util.List;

public class Domains extends APIModule {
	private static final String NAMESPACE = "domain";
	private int maxPerPage;
	private int page;
	private int numberOfPages;

	private List<Domain> domains;

	public int getMaxPerPage() {
		return this.maxPerPage;
	}

	public int getPage() {
		return this.page;
	}

	public int getNumberOfPages() {
		return this.numberOfPages;
	}

	public List<Domain> getDomains() {
		return this.domains;
	}

	/**
	 * Every list call overwrites this slot, so drop() can only reach the listener of the most
	 * recent list.
	 */
	private static DomainsPatcher sDomainsPatcher;

	public static interface OnDomainResponseListener extends
			OnSuccessResponseListener {
		public void onResponse(Domains aDomains);
	}

	public static void list(Activity shell, Params aParams,
			OnDomainResponseListener listener) {
		// The method name is built as namespace plus suffix, so "domain" + ".list" gives
		// "domain.list". This changes the caller's Params object.
		aParams.setMethodName(NAMESPACE + ".list");
		sDomainsPatcher = new DomainsPatcher(listener);
		ResponseBinder mResponseBinder = new ResponseBinder(shell,
				sDomainsPatcher);
		// DomainsPatcher casts the first result to Domains, so the class passed here and that cast
		// must stay in step.
		makeRequest(APIModule.RequestMethod.POST, aParams, Domains.class,
				mResponseBinder);
	}

	public static void lock(Activity shell, Params aParams) {
		aParams.setMethodName(NAMESPACE + ".lock");
		// No binder is passed, so nothing reports the outcome of lock or unlock back to the
		// caller.
		makeRequest(APIModule.RequestMethod.POST, aParams);
	}

	public static void unlock(Activity shell, Params aParams) {
		aParams.setMethodName(NAMESPACE + ".unlock");
		makeRequest(APIModule.RequestMethod.POST, aParams);
	}

	public static void cancelPendingRequests() {
		cancelNamespaceFuture(NAMESPACE);
	}

	public static void drop() {
		// The listener is cleared before cancelling, so a reply that still arrives meets a null
		// listener in prepareResults and the callback is skipped.
		if (sDomainsPatcher != null)
			sDomainsPatcher.setListener(null);
		cancelPendingRequests();
	}

}
