/*
 * Lists and creates support tickets and posts replies under the ticket namespace. listTickets and
 * createTicket expect one Tickets page object in the response, not an array, and deliver it
 * through a TicketPatcher held in a static field. reply posts with no listener. drop clears that
 * patcher's listener and cancels the namespace's pending requests.
 */
package com.brareren.core.api.modules.ticket;

import android.app.Activity;

import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.activity.ResponseBinder;
import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.Params;

import java.io.Serializable;
import java.util.List;

public class Tickets extends APIModule implements Serializable {

    private static final String NAMESPACE = "ticket";

    private static TicketPatcher sTicketPatcher;

    private int maxPerPage;
    private int page;
    private int numberOfPages;

    private List<Ticket> tickets;

    public interface OnTicketResponseListener extends OnSuccessResponseListener {
        void onResponse(Tickets response);
    }

    public int getPage() {
        return page;
    }

    public List<Ticket> getTickets() {
        return tickets;
    }

    public static void listTickets(Activity activity, Params params, OnTicketResponseListener listener) {
        params.setMethodName(NAMESPACE + ".list");

        sTicketPatcher = new TicketPatcher(listener);
        ResponseBinder mResponseBinder = new ResponseBinder(activity, sTicketPatcher);
        // Tickets.class is enough here because the result is one object rather than a generic
        // array.
        makeRequest(RequestMethod.POST, params, Tickets.class, mResponseBinder);
    }

    public static void createTicket(Activity activity, Params params, OnTicketResponseListener listener) {
        params.setMethodName(NAMESPACE + ".create");

        // This replaces the patcher stored by any earlier listTickets or createTicket call, so a
        // later drop detaches only this listener.
        sTicketPatcher = new TicketPatcher(listener);
        ResponseBinder mResponseBinder = new ResponseBinder(activity, sTicketPatcher);
        makeRequest(RequestMethod.POST, params, Tickets.class, mResponseBinder);
    }


    public static void reply(Params params) {
        params.setMethodName(NAMESPACE + ".reply");
        makeRequest(RequestMethod.POST, params);
    }

    public static void drop() {
        if (sTicketPatcher != null)
            sTicketPatcher.setListener(null);
        cancelPendingRequests();
    }

    public static void cancelPendingRequests() {
        cancelNamespaceFuture(NAMESPACE);
    }

}
