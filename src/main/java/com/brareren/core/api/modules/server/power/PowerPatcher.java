package com.brareren.core.api.modules.server.power;

import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.modules.Patcher;

public class PowerPatcher extends Patcher {

    public PowerPatcher(OnSuccessResponseListener listener) {
        super(listener);
    }

    /**
     * Ignores every response, so no listener is ever called from here.
     */
    @Override
    public void prepareResults(String rawJson, Object[] retrievedObjects) {
    }
}
