/*
 * Sends the domain.forwarder calls. An instance describes forwarding from a subdomain to a
 * destination URL, with masking and a title, keywords and description, all as strings with
 * setters. Every call takes a listener and is answered with the forwarders as a Forwarder[]
 * through a ForwarderPatcher. list keeps its patcher in the static slot, while add, disable,
 * enable, remove and set go through send, which builds a new patcher each time. drop clears the
 * stored listener and hands the namespace to cancelNamespaceFuture.
 */
package com.brareren.core.api.modules.domain.forwarder;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.activity.ResponseBinder;
import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.Params;

import java.lang.reflect.Type;

public class Forwarder extends APIModule {
    private static final String NAMESPACE = "domain.forwarder";
    /**
     * enabled and masked are held as strings, unlike Domain's boolean flags, and no value is
     * checked here.
     */
    private String enabled;
    private String subdomain;
    private String destinationUrl;
    private String masked;
    private String title;
    private String keywords;
    private String description;

    public String getEnabled() {
        return this.enabled;
    }

    public String getSubdomain() {
        return this.subdomain;
    }

    public String getDestinationUrl() {
        return this.destinationUrl;
    }

    public String getMasked() {
        return this.masked;
    }

    public String getTitle() {
        return this.title;
    }

    public String getKeywords() {
        return this.keywords;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * Of these models, only this one has setters, so a caller can fill a Forwarder field by field.
     */
    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public void setSubdomain(String subdomain) {
        this.subdomain = subdomain;
    }

    public void setDestinationUrl(String destinationUrl) {
        this.destinationUrl = destinationUrl;
    }

    public void setMasked(String masked) {
        this.masked = masked;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * This Type is private, unlike the public constants in Custom and EmailForwarder. Both list
     * and send use it, and ForwarderPatcher casts the first result to Forwarder[] to match.
     */
    private static final Type FORWARDER_LIST_TYPE = new TypeToken<Forwarder[]>() {
    }.getType();
    /**
     * Only list() writes this slot, and a later list call replaces it.
     */
    private static ForwarderPatcher sForwarderPatcher;

    public static interface OnForwarderListener extends OnSuccessResponseListener {
        public void onResponse(Forwarder... oForwarders);
    }

    /**
     * Like disable, enable, remove and set, this answers the domain's forwarders as they now are.
     * These hand them to their listener through a patcher of their own, so drop() still reaches
     * only the list() one.
     */
    public static void add(Activity shell, Params aParams, OnForwarderListener listener) {
        aParams.setMethodName(NAMESPACE + ".add");
        send(shell, aParams, listener);
    }

    public static void disable(Activity shell, Params aParams, OnForwarderListener listener) {
        // The name becomes "domain.forwarder.disable", and send supplies the binder and result
        // type.
        aParams.setMethodName(NAMESPACE + ".disable");
        send(shell, aParams, listener);
    }

    public static void enable(Activity shell, Params aParams, OnForwarderListener listener) {
        aParams.setMethodName(NAMESPACE + ".enable");
        send(shell, aParams, listener);
    }

    public static void list(Activity shell, Params aParams, OnForwarderListener listener) {
        aParams.setMethodName(NAMESPACE + ".list");
        // The patcher is stored before the request goes out, so a drop() after this point can
        // clear this listener.
        sForwarderPatcher = new ForwarderPatcher(listener);
        ResponseBinder mResponseBinder = new ResponseBinder(shell,
                sForwarderPatcher);
        makeRequest(RequestMethod.POST, aParams, FORWARDER_LIST_TYPE,
                mResponseBinder);
    }

    public static void remove(Activity shell, Params aParams,
                              OnForwarderListener listener) {
        aParams.setMethodName(NAMESPACE + ".remove");
        send(shell, aParams, listener);
    }

    public static void set(Activity shell, Params aParams,
                           OnForwarderListener listener) {
        aParams.setMethodName(NAMESPACE + ".set");
        send(shell, aParams, listener);
    }

    private static void send(Activity shell, Params aParams, OnForwarderListener listener) {
        // Each call gets its own patcher, so two overlapping send calls each report to their own
        // listener rather than sharing one.
        ResponseBinder mResponseBinder = new ResponseBinder(shell, new ForwarderPatcher(listener));
        makeRequest(RequestMethod.POST, aParams, FORWARDER_LIST_TYPE, mResponseBinder);
    }

    public static void cancelPendingRequests() {
        cancelNamespaceFuture(NAMESPACE);
    }

    public static void drop() {
        // A null listener makes ForwarderPatcher skip the callback for a list reply that arrives
        // late.
        if (sForwarderPatcher != null)
            sForwarderPatcher.setListener(null);
        cancelPendingRequests();
    }
}
