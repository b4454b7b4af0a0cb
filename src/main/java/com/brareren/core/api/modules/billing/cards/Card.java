/*
 * Wraps the saved-card API calls and is also the shape of one card record. Each call writes its
 * method name into the caller's Params and hands it to makeRequest. list expects Card[] and keeps
 * its CardPatcher in a static field for drop(), add expects no parsed result, and delete sends
 * with no listener at all. drop() clears the stored listener, then cancels everything under the
 * billing.cards namespace.
 */
package com.brareren.core.api.modules.billing.cards;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.activity.ResponseBinder;
import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.Params;

import java.lang.reflect.Type;

public class Card extends APIModule {
    private static final String NAMESPACE = "billing.cards";
    /**
     * Built once and reused by each list call as the Type for a Card[] reply.
     */
    private static final Type LIST_TYPE = new TypeToken<Card[]>() {}.getType();
    /**
     * Replaced by each list call; add's patcher is not stored, so drop() cannot detach it.
     */
    private static CardPatcher sCardPatcher;

    private String cuid;
    private String label;
    private String first_name;
    private String last_name;
    private String last4;
    private String expiresAt;
    /**
     * These read false when never set, since they are primitives.
     */
    private boolean verified;
    private boolean isActive;
    private String addressLine1;
    private String addressLine2;
    private String addressCity;
    private String addressState;
    private String addressCountry;
    private String addressZipcode;
    private String addedAt;

    /*
     * GETTERS AND SETTERS
     */

    public String getCuid() {
        return cuid;
    }

    public String getLabel() {
        return label;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getLast4() {
        return last4;
    }

    public String getExpiresAt() {
        return expiresAt;
    }

    public boolean isVerified() {
        return verified;
    }

    public boolean isActive() {
        return isActive;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getAddressCity() {
        return addressCity;
    }

    public String getAddressState() {
        return addressState;
    }

    public String getAddressCountry() {
        return addressCountry;
    }

    public String getAddressZipcode() {
        return addressZipcode;
    }

    public String getAddedAt() {
        return addedAt;
    }

    /*
     * STATIC METHODS
     */

    /**
     * The listener hears on the UI thread: onResponse() with no cards on success, or onError.
     */
    public static void add(Activity activity, Params params, OnCardsListener listener) {
        params.setMethodName(NAMESPACE + ".add");
        // The null Type asks for no parsed result; with results empty, CardPatcher falls through
        // to onResponse() with no cards.
        makeRequest(RequestMethod.POST, params, null, new ResponseBinder(activity, new CardPatcher(listener)));
    }

    public static void delete(Params params) {
        params.setMethodName(NAMESPACE + ".delete");
        // There is no binder or listener, so the caller learns nothing of success or failure from
        // this method.
        makeRequest(RequestMethod.POST, params);
    }

    public static void list(Activity activity, Params params, OnCardsListener listener) {
        params.setMethodName(NAMESPACE + ".list");

        sCardPatcher = new CardPatcher(listener);
        ResponseBinder mResponseBinder = new ResponseBinder(activity, sCardPatcher);

        makeRequest(RequestMethod.POST, params, LIST_TYPE, mResponseBinder);
    }

    public static void cancelPendingRequests() {
        cancelNamespaceFuture(NAMESPACE);
    }

    public static void drop() {
        if (sCardPatcher != null)
            sCardPatcher.setListener(null);
        cancelPendingRequests();
    }

    public interface OnCardsListener extends OnSuccessResponseListener {
        public void onResponse(Card... card);
    }
}
