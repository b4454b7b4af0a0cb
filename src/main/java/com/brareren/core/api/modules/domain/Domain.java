/*
 * Holds one domain's record (an id, its name and status, three dates, lock, renewal and DNS flags,
 * and its nameservers) and offers getters only. Nothing in this class sets the fields, so they are
 * filled from outside it; Domains keeps a list of these.
 */
package com.brareren.core.api.modules.domain;

public class Domain {
    private String cuid;
    private String domain;
    private String status;
    /**
     * The three dates stay plain strings, and this class does no parsing or format checking on
     * them.
     */
    private String registeredOn;
    private String renewedOn;
    private String expiresOn;
    private boolean locked;
    private boolean autoRenews;
    private boolean usesRegistrarDns;
    /**
     * getNameservers returns this same array rather than a copy, so a caller that edits it changes
     * this record.
     */
    private String[] nameservers;

    public String getCuid() {
        return this.cuid;
    }

    public String getDomain() {
        return this.domain;
    }

    public String getStatus() {
        return this.status;
    }

    public String getRegisteredOn() {
        return this.registeredOn;
    }

    public String getRenewedOn() {
        return this.renewedOn;
    }

    public String getExpiresOn() {
        return this.expiresOn;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public boolean isAutoRenews() {
        return this.autoRenews;
    }

    public boolean isUsesRegistrarDns() {
        return this.usesRegistrarDns;
    }

    public String[] getNameservers() {
        return this.nameservers;
    }
}
