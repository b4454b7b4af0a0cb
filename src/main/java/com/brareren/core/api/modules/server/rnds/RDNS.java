/*
 * Lists and updates reverse DNS records, each modelled as an IP paired with its PTR value. list
 * posts server.rdns.list with the RDNS array type and delivers the parsed entries through an
 * RDNSPatcher kept in a static field. update posts server.rdns.update with no listener, so its
 * outcome is not reported back here.
 */
package com.brareren.core.api.modules.server.rnds;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.activity.ResponseBinder;
import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.Params;

import java.lang.reflect.Type;

public class RDNS extends APIModule {

    private static final String NAMESPACE = "server.rdns";

    private static RDNSPatcher sRDNSPatcher;

    private static final Type LIST_TYPE = new TypeToken<RDNS[]>() {
    }.getType();

    private String ip;
    private String ptr;

    public interface OnRDNSResponse extends OnSuccessResponseListener {
        void onResponse(RDNS... responses);
    }

    public String getIp() {
        return ip;
    }

    public String getPtr() {
        return ptr;
    }

    public static void list(Activity activity, Params params, OnRDNSResponse listener) {
        params.setMethodName(NAMESPACE + ".list");

        sRDNSPatcher = new RDNSPatcher(listener);
        ResponseBinder mResponseBinder = new ResponseBinder(activity, sRDNSPatcher);
        makeRequest(RequestMethod.POST, params, LIST_TYPE, mResponseBinder);
    }

    public static void update(Activity activity, Params params) {
        params.setMethodName(NAMESPACE + ".update");
        makeRequest(RequestMethod.POST, params);
    }

    public static void cancelPendingRequests() {
        cancelNamespaceFuture(NAMESPACE);
    }

    /**
     * Detaches only the patcher from the most recent list call, then cancels pending requests
     * under server.rdns; a late response then meets a null listener and is dropped.
     */
    public static void drop() {
        if (sRDNSPatcher != null)
            sRDNSPatcher.setListener(null);
        cancelPendingRequests();
    }

}
