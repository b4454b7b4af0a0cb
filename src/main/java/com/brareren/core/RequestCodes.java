/*
 * Holds integer request codes, one per confirmation action on a VPS, card or hosting item;
 * instantiation throws AssertionError.
 */
package com.brareren.core;

public final class RequestCodes {

    public static final int CONFIRMATION_VPS_STOP = 1;
    public static final int CONFIRMATION_VPS_EMAIL = 2;
    public static final int CONFIRMATION_VPS_RESTART = 3;
    public static final int CONFIRMATION_CARD_DELETE = 4;
    public static final int CONFIRMATION_HOSTING_EMAIL = 5;

    //Disallow instantiation
    private RequestCodes() {
        throw new AssertionError();
    }

}
