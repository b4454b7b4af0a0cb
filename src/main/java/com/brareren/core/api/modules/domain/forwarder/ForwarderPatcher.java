/*
 * Serves every domain.forwarder call, list and the changing ones alike. The listener gets the
 * first result cast to Forwarder[], or an empty array when nothing came back.
 */
package com.brareren.core.api.modules.domain.forwarder;

import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.modules.Patcher;

public class ForwarderPatcher extends Patcher {
    public ForwarderPatcher(OnSuccessResponseListener aListener) {
        super(aListener);
    }

    @Override
    public void prepareResults(String rawResponse, Object[] oResults) {
        Forwarder.OnForwarderListener listener = (Forwarder.OnForwarderListener) getListener();
        // The zero-length default means an empty result calls onResponse with no forwarders
        // instead of null.
        Forwarder[] oForwarders = new Forwarder[0];
        if (oResults.length > 0)
            oForwarders = (Forwarder[]) oResults[0];
        // The callback is skipped when the listener is null, which Forwarder.drop() causes for the
        // stored list patcher.
        if (listener != null)
            listener.onResponse(oForwarders);
    }
}
