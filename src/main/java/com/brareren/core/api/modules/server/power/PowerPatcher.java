package com.brareren.core.api.modules.server.power;

import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.modules.Patcher;

public class PowerPatcher extends Patcher {

    public PowerPatcher(OnSuccessResponseListener listener) {
        super(listener);
    }

    /**
     * The answer carries nothing to read; the listener is only told the request went through.
     */
    @Override
    public void prepareResults(String rawJson, Object[] retrievedObjects) {
        Power.PowerListener listener = (Power.PowerListener) getListener();
        if (listener != null) {
            listener.onResponse();
        }
    }
}
