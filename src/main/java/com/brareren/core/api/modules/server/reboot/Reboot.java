/*
 * Creates, cancels and lists server reboots through the server.reboot methods. Every call posts
 * its Params with the Reboot array type and routes the parsed result through a RebootPatcher to an
 * OnRebootResponse listener. Only list keeps its patcher in the static field, which drop detaches
 * before cancelling the namespace's pending requests.
 */
package com.brareren.core.api.modules.server.reboot;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.activity.ResponseBinder;
import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.Params;

import java.lang.reflect.Type;

public class Reboot extends APIModule {

    private static final String NAMESPACE = "server.reboot";

    private static RebootPatcher sRebootPatcher;

    private static final Type LIST_TYPE = new TypeToken<Reboot[]>() {
    }.getType();

    public interface OnRebootResponse extends OnSuccessResponseListener {
        void onResponse(Reboot... responses);
    }

    public static void cancel(Activity activity, Params params, OnRebootResponse listener) {
        params.setMethodName(NAMESPACE + ".cancel");
        // This patcher is built fresh and not stored, so drop cannot detach this listener; the
        // same holds for create.
        ResponseBinder mResponseBinder = new ResponseBinder(activity, new RebootPatcher(listener));
        makeRequest(RequestMethod.POST, params, LIST_TYPE, mResponseBinder);
    }

    public static void create(Activity activity, Params params, OnRebootResponse listener) {
        params.setMethodName(NAMESPACE + ".create");
        ResponseBinder mResponseBinder = new ResponseBinder(activity, new RebootPatcher(listener));
        makeRequest(RequestMethod.POST, params, LIST_TYPE, mResponseBinder);
    }

    public static void list(Activity activity, Params params, OnRebootResponse listener) {
        params.setMethodName(NAMESPACE + ".list");

        sRebootPatcher = new RebootPatcher(listener);
        ResponseBinder mResponseBinder = new ResponseBinder(activity, sRebootPatcher);
        makeRequest(RequestMethod.POST, params, LIST_TYPE, mResponseBinder);
    }

    public static void cancelPendingRequests() {
        cancelNamespaceFuture(NAMESPACE);
    }

    /**
     * Clearing the listener before cancelling means a response that still arrives is discarded by
     * the null check in RebootPatcher.prepareResults.
     */
    public static void drop() {
        if (sRebootPatcher != null)
            sRebootPatcher.setListener(null);
        cancelPendingRequests();
    }
}
