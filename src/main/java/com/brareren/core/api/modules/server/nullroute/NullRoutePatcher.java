/*
 * Turns a parsed null-route response into a NullRoute array for an OnNullRouteListener,
 * substituting a zero-length array when retrievedObjects is empty.
 */
package com.brareren.core.api.modules.server.nullroute;

import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.modules.Patcher;

public class NullRoutePatcher extends Patcher {

    public NullRoutePatcher(OnSuccessResponseListener listener) {
        super(listener);
    }

    @Override
    public void prepareResults(String rawJson, Object[] retrievedObjects) {
        // The constructor's listener must be an OnNullRouteListener or null, or this cast throws.
        NullRoute.OnNullRouteListener listener = (NullRoute.OnNullRouteListener) getListener();

        NullRoute[] responses;
        if (retrievedObjects.length > 0) {
            responses = (NullRoute[]) retrievedObjects[0];
        } else {
            responses = new NullRoute[0];
        }

        if (listener != null) {
            listener.onResponse(responses);
        }
    }
}
