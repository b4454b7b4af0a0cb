package com.brareren.core.api.modules.server.power;

import android.app.Activity;

import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.Params;

public class Power extends APIModule {

    /**
     * Method names are this prefix plus a suffix, e.g. "server.power" + ".cycle" gives
     * "server.power.cycle".
     */
    private static final String NAMESPACE = "server.power";

    private static PowerPatcher sPowerPatcher;

    /**
     * Takes no arguments and does not extend OnSuccessResponseListener, so by itself it is not a
     * PowerPatcher listener.
     */
    public interface PowerListener {
        void onResponse();
    }

    // Only sets the method name; no request is sent.
    public void off(Activity activity, Params params, PowerListener listener) {
        params.setMethodName(NAMESPACE + ".off");
    }

    // Only sets the method name; no request is sent.
    public void on(Activity activity, Params params, PowerListener listener) {
        params.setMethodName(NAMESPACE + ".on");
    }

    // Only sets the method name; no request is sent.
    public void cycle(Activity activity, Params params, PowerListener listener) {
        params.setMethodName(NAMESPACE + ".cycle");
    }
}
