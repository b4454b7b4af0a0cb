/*
 * A plain email-and-destination pair with getters only and no request code, unlike EmailForwarder,
 * which has the same two fields.
 */
package com.brareren.core.api.modules.domain.emailforwarder;

public class Forwarder {

    private String email;
    private String destination;

    public Forwarder() {
    }

    public String getEmail() {
        return this.email;
    }

    public String getDestination() {
        return this.destination;
    }
}
