/*
 * Turns a domain.list result into a callback: the first parsed result is cast to Domains and
 * passed to the listener, or null is passed when oResults is empty.
 */
package com.brareren.core.api.modules.domain;

import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.modules.Patcher;

public class DomainsPatcher extends Patcher {
	public DomainsPatcher(OnSuccessResponseListener aListener) {
		super(aListener);
	}

	@Override
	public void prepareResults(String rawResponse, Object[] oResults) {
		Domains.OnDomainResponseListener listener = (Domains.OnDomainResponseListener) getListener();
		// This stays null for a zero-length oResults, so listeners must accept a null Domains.
		Domains oDomains = null;
		if (oResults.length > 0)
			oDomains = (Domains) oResults[0];
		if (listener != null)
			listener.onResponse(oDomains);
	}
}
