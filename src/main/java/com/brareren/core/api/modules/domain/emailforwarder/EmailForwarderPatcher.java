/*
 * Passes a domain.emailforwarder.list result to the listener as varargs. The listener gets the
 * first result cast to EmailForwarder[], or an empty array when there are no results.
 */
package com.brareren.core.api.modules.domain.emailforwarder;

import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.modules.Patcher;

public class EmailForwarderPatcher extends Patcher {
    public EmailForwarderPatcher(OnSuccessResponseListener aListener) {
        super(aListener);
    }

    @Override
    public void prepareResults(String rawResponse, Object[] oResults) {
        EmailForwarder.OnEmailForwarderListener listener = (EmailForwarder.OnEmailForwarderListener) getListener();
        // The empty default means listeners always receive an array and never null, even for an
        // empty result.
        EmailForwarder[] oForwarder = new EmailForwarder[0];
        if (oResults.length > 0)
            oForwarder = (EmailForwarder[]) oResults[0];
        // The callback is skipped when the listener is null, which is the state
        // EmailForwarder.drop() leaves.
        if (listener != null)
            listener.onResponse(oForwarder);
    }
}
