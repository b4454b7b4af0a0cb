/*
 * Passes a parsed Tickets page to an OnTicketResponseListener.
 */
package com.brareren.core.api.modules.ticket;

import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.modules.Patcher;

public class TicketPatcher extends Patcher {

    public TicketPatcher(OnSuccessResponseListener listener) {
        super(listener);
    }

    @Override
    public void prepareResults(String rawJson, Object[] retrievedObjects) {
        Tickets.OnTicketResponseListener listener = (Tickets.OnTicketResponseListener) getListener();

        // Unlike the array patchers, this gives the listener null, not an empty object, when
        // retrievedObjects is empty, so listeners must handle null.
        Tickets tickets = null;
        if (retrievedObjects.length > 0) {
            tickets = (Tickets) retrievedObjects[0];
        }

        if (listener != null) {
            listener.onResponse(tickets);
        }
    }
}
