/*
 * Wraps the billing API calls and is also the shape of one billing record, with its Payment and
 * Item list. Every call writes its method name into the caller's Params and sends it through
 * makeRequest, with a BillingPatcher in a ResponseBinder, expecting Billing[]. list and get keep
 * their patcher in a static field for drop(). charge and pdf are instance methods whose patchers
 * are not kept, so drop() cannot detach their listeners.
 */
package com.brareren.core.api.modules.billing;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.activity.ResponseBinder;
import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.Params;

import java.util.List;

public class Billing extends APIModule {
    private static final String NAMESPACE = "billing";
    /**
     * Holds the patcher of whichever list or get call ran last; drop() clears only that one's
     * listener.
     */
    private static BillingPatcher sBillingPatcher;

    /**
     * No setter writes these fields; they only hold values read back from a reply. Amounts and
     * dates stay the strings received, and nothing here converts them to numbers.
     */
    private String cuid;
    private String createdOn;
    private String dueOn;
    private String taxrate;
    private String totalSubtotal;
    private String totalTax;
    private String totalGrand;
    private Payment payment;
    private List<Item> items;

    /*
     * GETTERS AND SETTERS
     */

    public String getCuid() {
        return cuid;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getDueOn() {
        return dueOn;
    }

    public String getTaxrate() {
        return taxrate;
    }

    public String getTotalSubtotal() {
        return totalSubtotal;
    }

    public String getTotalTax() {
        return totalTax;
    }

    public String getTotalGrand() {
        return totalGrand;
    }

    public Payment getPayment() {
        return payment;
    }

    public List<Item> getItems() {
        return items;
    }

    /*
     * INSTANCE METHODS
     */

    public void charge(Activity activity, Params params, OnBillingListener listener){
        // Needs an instance only to be called, since it reads no fields. Its patcher is not
        // stored, so drop() leaves this listener attached.
        params.setMethodName(NAMESPACE + ".charge");
        ResponseBinder mResponseBinder = new ResponseBinder(activity, new BillingPatcher(listener));
        makeRequest(RequestMethod.POST, params, new TypeToken<Billing[]>() {}.getType(), mResponseBinder);
    }

    /**
     * This needs an instance to call but reads none of its fields. The response is parsed as
     * Billing[], as list() asks and BillingPatcher casts.
     */
    public void get(Activity activity, Params params, OnBillingListener listener){
        params.setMethodName(NAMESPACE + ".get");
        sBillingPatcher = new BillingPatcher(listener);
        ResponseBinder mResponseBinder = new ResponseBinder(activity, sBillingPatcher);
        makeRequest(RequestMethod.POST, params, new TypeToken<Billing[]>() {}.getType(), mResponseBinder);
    }

    /*
     * STATIC METHODS
     */

    public static void list(Activity activity, Params params, OnBillingListener listener) {
        params.setMethodName(NAMESPACE + ".list");

        sBillingPatcher = new BillingPatcher(listener);
        ResponseBinder mResponseBinder = new ResponseBinder(activity, sBillingPatcher);

        makeRequest(RequestMethod.POST, params, new TypeToken<Billing[]>() {}.getType(), mResponseBinder);
    }

    public void pdf(Activity activity, Params params, OnBillingListener listener){
        // Expects Billing[] like the other calls, so BillingPatcher can cast results[0]. The
        // listener is not stored, and drop() does not reach it.
        params.setMethodName(NAMESPACE + ".pdf");
        ResponseBinder mResponseBinder = new ResponseBinder(activity, new BillingPatcher(listener));
        makeRequest(RequestMethod.POST, params, new TypeToken<Billing[]>() {}.getType(), mResponseBinder);
    }

    public static void cancelPendingRequests() {
        // Passes billing.list as the key, where Backup and Card pass their bare namespace.
        cancelNamespaceFuture(NAMESPACE + ".list");
    }

    /**
     * Clears the stored patcher's listener before cancelling, so a reply that still arrives finds
     * no listener and BillingPatcher skips the call.
     */
    public static void drop() {
        if (sBillingPatcher != null)
            sBillingPatcher.setListener(null);
        cancelPendingRequests();
    }

    public interface OnBillingListener extends OnSuccessResponseListener {
        public void onResponse(Billing... billings);
    }

    /**
     * One line of a bill, with every value a string exactly as received.
     */
    public static class Item {
        private String product;
        private String description;
        private String cost;
        private String setupfee;
        private String subtotal;

        public String getProduct() {
            return product;
        }

        public String getDescription() {
            return description;
        }

        public String getCost() {
            return cost;
        }

        public String getSetupfee() {
            return setupfee;
        }

        public String getSubtotal() {
            return subtotal;
        }
    }

    public static class Payment {
        private String paidOn;
        private String paymentMethod;
        private String paymentId;

        public String getPaidOn() {
            return paidOn;
        }

        public String getPaymentMethod() {
            return paymentMethod;
        }

        public String getPaymentId() {
            return paymentId;
        }
    }
}
