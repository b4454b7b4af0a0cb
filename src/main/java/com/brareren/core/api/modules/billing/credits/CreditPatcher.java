/*
 * Delivers a parsed credits reply as one Credits object, matching the Credits.class type that list
 * passes. An empty results array hands the listener null, and with no listener nothing is called.
 */
package com.brareren.core.api.modules.billing.credits;

import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.modules.Patcher;

public class CreditPatcher extends Patcher {

    public CreditPatcher(OnSuccessResponseListener listener) {
        super(listener);
    }

    @Override
    public void prepareResults(String rawResponse, Object[] results) {
        Credits credits = null;
        Credits.OnCreditsListener listener = (Credits.OnCreditsListener) getListener();
        if (results.length > 0) {
            credits = (Credits) results[0];
        }
        if (listener != null) {
            listener.onResponse(credits);
        }
    }
}
