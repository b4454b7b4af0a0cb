/*
 * Unpacks a parsed reboot response into a Reboot array for an OnRebootResponse listener, using a
 * zero-length array when nothing was retrieved.
 */
package com.brareren.core.api.modules.server.reboot;

import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.modules.Patcher;

public class RebootPatcher extends Patcher {

    public RebootPatcher(OnSuccessResponseListener listener) {
        super(listener);
    }

    @Override
    public void prepareResults(String rawJson, Object[] retrievedObjects) {
        Reboot.OnRebootResponse listener = (Reboot.OnRebootResponse) getListener();

        Reboot[] responses;
        // Only index 0 is read, and an empty retrievedObjects gives the listener a zero-length
        // array rather than null.
        if (retrievedObjects.length > 0) {
            responses = (Reboot[]) retrievedObjects[0];
        } else {
            responses = new Reboot[0];
        }

        if (listener != null) {
            listener.onResponse(responses);
        }
    }
}
