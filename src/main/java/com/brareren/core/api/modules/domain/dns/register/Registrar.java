/*
 * Sends the domain.dns.registrar calls. The host, type and value fields are read-only, with
 * getters only. list alone takes a listener: it puts a fresh RegistrarPatcher in the static slot,
 * binds it to the activity, and requests the reply as Registrar[]. enable, add and delete send
 * with no callback. drop clears the latest list listener, then hands the namespace to
 * cancelNamespaceFuture.
 */
package com.brareren.core.api.modules.domain.dns.register;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.activity.ResponseBinder;
import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.Params;

/**
 * The static calls for the domain.dns.registrar namespace; instances are the records that list
 * answers.
 */
public class Registrar extends APIModule {
    private static final String NAMESPACE = "domain.dns.registrar";

    public static interface OnRegistrarResponseListener extends OnSuccessResponseListener {
        public void onResponse(Registrar... oRegistrars);
    }

    /**
     * Only the patcher of the most recent list call is kept here, and a new list call replaces it.
     */
    private static RegistrarPatcher sRegistrarPatcher;

    private String host;
    private String type;
    private String value;

    public String getHost() {
        return host;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public static void list(Activity shell, Params aParams, OnRegistrarResponseListener listener) {
        aParams.setMethodName(NAMESPACE + ".list");
        sRegistrarPatcher = new RegistrarPatcher(listener);
        ResponseBinder mResponseBinder = new ResponseBinder(shell,
                sRegistrarPatcher);
        // The TypeToken is created on every call, unlike Custom's shared constant.
        // RegistrarPatcher casts the first result to Registrar[], so the two must agree.
        makeRequest(RequestMethod.POST, aParams, new TypeToken<Registrar[]>(){}.getType(), mResponseBinder);
    }

    public static void enable(Params aParams) {
        // For example, this sends "domain.dns.registrar.enable". add and delete differ only in the
        // suffix.
        aParams.setMethodName(NAMESPACE + ".enable");
        makeRequest(RequestMethod.POST, aParams);
    }

    public static void add(Params aParams) {
        aParams.setMethodName(NAMESPACE + ".add");
        makeRequest(RequestMethod.POST, aParams);
    }

    public static void delete(Params aParams) {
        aParams.setMethodName(NAMESPACE + ".delete");
        makeRequest(RequestMethod.POST, aParams);
    }

    public static void cancelPendingRequests() {
        cancelNamespaceFuture(NAMESPACE);
    }

    public static void drop() {
        if (sRegistrarPatcher != null)
            sRegistrarPatcher.setListener(null);
        cancelPendingRequests();
    }
}
