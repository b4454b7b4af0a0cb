/*
 * Converts a parsed reverse DNS response into an RDNS array for an OnRDNSResponse listener.
 */
package com.brareren.core.api.modules.server.rnds;

import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.modules.Patcher;

public class RDNSPatcher extends Patcher {

    public RDNSPatcher(OnSuccessResponseListener listener) {
        super(listener);
    }

    @Override
    public void prepareResults(String rawJson, Object[] retrievedObjects) {
        // The cast fails unless the constructor got an OnRDNSResponse or null, and an empty
        // retrievedObjects yields a zero-length array rather than null.
        RDNS.OnRDNSResponse listener = (RDNS.OnRDNSResponse) getListener();

        RDNS[] responses;
        if (retrievedObjects.length > 0) {
            responses = (RDNS[]) retrievedObjects[0];
        } else {
            responses = new RDNS[0];
        }

        if (listener != null) {
            listener.onResponse(responses);
        }
    }
}
