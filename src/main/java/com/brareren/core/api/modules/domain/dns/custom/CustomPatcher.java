/*
 * Passes a domain.dns.custom.lookup result to its listener as varargs. The listener gets the first
 * result cast to Custom[], or an empty array when no results came.
 */
package com.brareren.core.api.modules.domain.dns.custom;

import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.modules.Patcher;

public class CustomPatcher extends Patcher {
    public CustomPatcher(OnSuccessResponseListener aListener) {
        super(aListener);
    }

    @Override
    public void prepareResults(String rawResponse,
                               Object[] oResults) {
        Custom.OnDNSCustomListener listener = (Custom.OnDNSCustomListener) getListener();
        // The default is a zero-length array, so an empty result calls onResponse with no records
        // instead of null.
        Custom[] oCustom = new Custom[0];
        if (oResults.length > 0)
            oCustom = (Custom[]) oResults[0];
        // A null listener, as left by Custom.drop(), means the result is discarded.
        if (listener != null)
            listener.onResponse(oCustom);
    }
}
