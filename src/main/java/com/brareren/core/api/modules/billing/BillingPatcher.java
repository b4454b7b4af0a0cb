/*
 * Delivers a parsed billing reply: results[0] must be a Billing[], and an empty results array
 * becomes a zero-length Billing[], so that path never hands over a null array. With no listener
 * set, nothing is called.
 */
package com.brareren.core.api.modules.billing;

import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.modules.Patcher;

public class BillingPatcher extends Patcher {

    public BillingPatcher(OnSuccessResponseListener listener) {
        super(listener);
    }

    @Override
    public void prepareResults(String rawResponse, Object[] results) {
        Billing[] billings;

        Billing.OnBillingListener listener = (Billing.OnBillingListener) getListener();
        if (results.length > 0) {
            billings = (Billing[]) results[0];
        } else {
            billings = new Billing[0];
        }

        if (listener != null){
            listener.onResponse(billings);
        }
    }
}
