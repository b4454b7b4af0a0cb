/*
 * Sends the domain.emailforwarder calls; an instance holds one email with its destination. list is
 * static and is the only call with a callback: it stores an EmailForwarderPatcher, binds it to the
 * activity, and requests EmailForwarder[]. add, delete and set are instance methods that send
 * without a listener and read none of the instance's fields. drop clears the latest list listener
 * and hands the namespace to cancelNamespaceFuture.
 */
package com.brareren.core.api.modules.domain.emailforwarder;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.activity.ResponseBinder;
import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.Params;

import java.lang.reflect.Type;

public class EmailForwarder extends APIModule {
    private static final String NAMESPACE = "domain.emailforwarder";
    private String email;
    private String destination;

    public EmailForwarder() {
    }

    public String getEmail() {
        return this.email;
    }

    public String getDestination() {
        return this.destination;
    }

    public void add(Params aParams) {
        // This produces "domain.emailforwarder.add" and writes it into the caller's Params.
        aParams.setMethodName(NAMESPACE + ".add");
        makeRequest(RequestMethod.POST, aParams);
    }

    public void delete(Params aParams) {
        aParams.setMethodName(NAMESPACE + ".delete");
        makeRequest(RequestMethod.POST, aParams);
    }

    /**
     * This Type is public and shared. EmailForwarderPatcher casts the first result to
     * EmailForwarder[], so this Type must name the same array type.
     */
    public static final Type EMAIL_FORWARDER_LIST_TYPE = new TypeToken<EmailForwarder[]>() {
    }.getType();

    /**
     * Each list call replaces this slot, so only the newest list listener can be cleared by
     * drop().
     */
    private static EmailForwarderPatcher sEmailForwarderPatcher;

    public static interface OnEmailForwarderListener extends OnSuccessResponseListener {
        public void onResponse(EmailForwarder... oForwarder);
    }

    public static void list(Activity shell, Params aParams, OnEmailForwarderListener listener) {
        aParams.setMethodName(NAMESPACE + ".list");
        sEmailForwarderPatcher = new EmailForwarderPatcher(listener);
        ResponseBinder mBinder = new ResponseBinder(shell, sEmailForwarderPatcher);
        makeRequest(RequestMethod.POST, aParams, EMAIL_FORWARDER_LIST_TYPE, mBinder);
    }

    public void set(Params aParams) {
        aParams.setMethodName(NAMESPACE + ".set");
        makeRequest(RequestMethod.POST, aParams);
    }

    public static void cancelPendingRequests() {
        cancelNamespaceFuture(NAMESPACE);
    }

    public static void drop() {

        // Nulling the listener first makes any reply that still arrives a no-op in the patcher.
        if (sEmailForwarderPatcher != null)
            sEmailForwarderPatcher.setListener(null);
        cancelPendingRequests();
    }

}
