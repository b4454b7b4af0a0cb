/*
 * Sends the domain.dns.custom calls; instances hold a nameserver with its IPs. lookup is the only
 * call with a callback: it stores a CustomPatcher in a static slot, binds it to the activity
 * through a ResponseBinder, and asks for the reply as Custom[] through CUSTOM_LIST_TYPE. create,
 * delete and update send without a listener. drop clears the latest lookup listener before handing
 * the namespace to cancelNamespaceFuture.
 */
package com.brareren.core.api.modules.domain.dns.custom;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.activity.ResponseBinder;
import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.Params;

import java.lang.reflect.Type;

public class Custom extends APIModule {
    private static final String NAMESPACE = "domain.dns.custom";
    private String nameserver;
    private String[] ips;

    public String getNameserver() {
        return nameserver;
    }

    public String[] getIps() {
        return ips;
    }

    /**
     * Each lookup call replaces this patcher, so drop() only detaches the newest lookup's
     * listener.
     */
    private static CustomPatcher sCustomPatcher;

    public static interface OnDNSCustomListener extends OnSuccessResponseListener {
        public void onResponse(Custom... oCustoms);
    }

    public static void create(Params aParams) {
        // With the namespace prefix this sends "domain.dns.custom.create"; delete and update
        // follow the same pattern.
        aParams.setMethodName(NAMESPACE + ".create");
        makeRequest(RequestMethod.POST, aParams);
    }

    public static void delete(Params aParams) {
        aParams.setMethodName(NAMESPACE + ".delete");
        makeRequest(RequestMethod.POST, aParams);
    }

    /**
     * Built once and shared. CustomPatcher casts the first result to Custom[], so this Type has to
     * name that same array type.
     */
    public static final Type CUSTOM_LIST_TYPE = new TypeToken<Custom[]>() {
    }.getType();

    public static void lookup(Activity shell, Params aParams, OnDNSCustomListener listener) {
        aParams.setMethodName(NAMESPACE + ".lookup");
        sCustomPatcher = new CustomPatcher(listener);
        ResponseBinder mResponseBinder = new ResponseBinder(shell, sCustomPatcher);
        makeRequest(RequestMethod.POST, aParams, CUSTOM_LIST_TYPE, mResponseBinder);
    }

    public static void update(Params aParams) {
        aParams.setMethodName(NAMESPACE + ".update");
        makeRequest(RequestMethod.POST, aParams);
    }

    public static void cancelPendingRequests() {
        cancelNamespaceFuture(NAMESPACE);
    }

    public static void drop() {
        // Once the listener is nulled, a late lookup reply reaches CustomPatcher and is dropped
        // without a callback.
        if (sCustomPatcher != null)
            sCustomPatcher.setListener(null);
        cancelPendingRequests();
    }

}
