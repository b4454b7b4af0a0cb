/*
 * Sends power off, on and cycle commands. Each public method sets its method name under
 * server.power on the Params and hands off to send, which posts the request with a fresh
 * PowerPatcher around the listener.
 */
package com.brareren.core.api.modules.server.power;

import android.app.Activity;

import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.activity.ResponseBinder;
import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.Params;

public class Power extends APIModule {

    private static final String NAMESPACE = "server.power";

    private static PowerPatcher sPowerPatcher;

    /**
     * Told, with no arguments, that the power request went through; errors reach onError.
     */
    public interface PowerListener extends OnSuccessResponseListener {
        void onResponse();
    }

    public void off(Activity activity, Params params, PowerListener listener) {
        params.setMethodName(NAMESPACE + ".off");
        send(activity, params, listener);
    }

    public void on(Activity activity, Params params, PowerListener listener) {
        params.setMethodName(NAMESPACE + ".on");
        send(activity, params, listener);
    }

    public void cycle(Activity activity, Params params, PowerListener listener) {
        params.setMethodName(NAMESPACE + ".cycle");
        send(activity, params, listener);
    }

    /**
     * No result type is passed to makeRequest here, and PowerPatcher reads nothing from the
     * answer, so the listener's onResponse takes no arguments; each call replaces sPowerPatcher.
     */
    private static void send(Activity activity, Params params, PowerListener listener) {
        sPowerPatcher = new PowerPatcher(listener);
        makeRequest(RequestMethod.POST, params, new ResponseBinder(activity, sPowerPatcher));
    }
}
