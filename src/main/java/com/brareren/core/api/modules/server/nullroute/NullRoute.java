/*
 * Requests null-route operations on the server API and models each returned entry as an IP, a cuid
 * and a server name. Each call writes its method name under server.nullroute into the given Params
 * and then posts it. The two listing calls and checkStatus wrap their listener in a
 * NullRoutePatcher, which hands the parsed NullRoute array back through OnNullRouteListener. Only
 * the listing calls keep their patcher in the static field that drop later detaches, and addNull
 * and removeNull post without any listener.
 */
package com.brareren.core.api.modules.server.nullroute;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.activity.ResponseBinder;
import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.Params;

import java.lang.reflect.Type;

public class NullRoute extends APIModule {

    private static final String NAMESPACE = "server.nullroute";

    /**
     * Shared by listAvailableIps and listActive, and each of those calls replaces it, so drop
     * detaches only the listener from the later of the two calls.
     */
    private static NullRoutePatcher sNullRoutePatcher;

    /**
     * The anonymous TypeToken subclass lets Gson keep the array element type; NullRoutePatcher
     * casts what it receives at index 0 to NullRoute[].
     */
    private static final Type LIST_TYPE = new TypeToken<NullRoute[]>() {
    }.getType();

    public String getIp() {
        return ip;
    }

    private String ip;

    public String getCuid() {
        return cuid;
    }

    private String cuid;
    private String servername;

    public String getServername() {
        return servername;
    }

    public interface OnNullRouteListener extends OnSuccessResponseListener {
        void onResponse(NullRoute... responses);
    }

    public static void listAvailableIps(Activity activity, Params params, OnNullRouteListener listener) {
        params.setMethodName(NAMESPACE + ".listavailableips");

        sNullRoutePatcher = new NullRoutePatcher(listener);
        ResponseBinder mResponseBinder = new ResponseBinder(activity, sNullRoutePatcher);
        makeRequest(RequestMethod.POST, params, LIST_TYPE, mResponseBinder);
    }

    public static void listActive(Activity activity, Params params, OnNullRouteListener listener) {
        params.setMethodName(NAMESPACE + ".listactive");

        sNullRoutePatcher = new NullRoutePatcher(listener);
        ResponseBinder mResponseBinder = new ResponseBinder(activity, sNullRoutePatcher);
        makeRequest(RequestMethod.POST, params, LIST_TYPE, mResponseBinder);
    }

    public static void addNull(Activity activity, Params params) {
        params.setMethodName(NAMESPACE + ".addnull");
        makeRequest(RequestMethod.POST, params);
    }

    public static void removeNull(Activity activity, Params params) {
        params.setMethodName(NAMESPACE + ".removenull");
        makeRequest(RequestMethod.POST, params);
    }

    /**
     * Answers the IP's active null route, or nothing when it has none.
     */
    public void checkStatus(Activity activity, Params params, OnNullRouteListener listener) {
        params.setMethodName(NAMESPACE + ".checkstatus");
        ResponseBinder mResponseBinder = new ResponseBinder(activity, new NullRoutePatcher(listener));
        makeRequest(RequestMethod.POST, params, LIST_TYPE, mResponseBinder);
    }

    public static void drop() {
        // Clearing the listener before cancelling means a response that still reaches this patcher
        // is skipped by the null check in NullRoutePatcher.prepareResults.
        if (sNullRoutePatcher != null)
            sNullRoutePatcher.setListener(null);
        cancelPendingRequests();
    }

    public static void cancelPendingRequests() {
        cancelNamespaceFuture(NAMESPACE);
    }
}
