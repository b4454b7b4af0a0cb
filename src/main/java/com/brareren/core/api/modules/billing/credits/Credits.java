/*
 * Wraps the account-credit API and is also the shape of its reply: one page of Credit entries plus
 * two balances and paging counts. list parses the reply as a single Credits object through
 * CreditPatcher and keeps that patcher for drop(). convert skips the Activity binding and answers
 * through its own callback. Each Credit parses its timestamps anew on every getter call.
 */
package com.brareren.core.api.modules.billing.credits;

import android.app.Activity;

import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.activity.ResponseBinder;
import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.ErrorMessage;
import com.brareren.core.api.modules.Params;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Credits extends APIModule {
    private static final String NAMESPACE = "billing.credits";
    private static CreditPatcher sCreditPatcher;

    private String balancePayable;
    private String balanceBillable;
    private int maxPerPage;
    private int numberOfPages;
    private int page;
    private List<Credit> credits;

    /*
     * GETTERS AND SETTERS
     */

    public String getBalancePayable() {
        return balancePayable;
    }

    public String getBalanceBillable() {
        return balanceBillable;
    }

    public int getMaxPerPage() {
        return maxPerPage;
    }

    public int getNumberOfPages() {
        return numberOfPages;
    }

    public int getPage() {
        return page;
    }

    public List<Credit> getCredits() {
        return credits;
    }

    /**
     * Uses a bare OnApiResponseListener instead of a ResponseBinder, so no Activity is involved
     * and drop() never clears this listener. The listener must be non-null, because both callbacks
     * call it unchecked. Success always reports null, whatever the reply holds.
     */
    public static void convert(Params params, final OnCreditsListener listener) {
        params.setMethodName(NAMESPACE + ".convert");

        APIModule.makeRequest(RequestMethod.POST, params, null, new OnApiResponseListener() {
            @Override
            public void onSuccess(String rawResponse, Object[] results) {
                listener.onResponse(null);
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                listener.onError(errorMessage);
            }
        });
    }

    /*
    * STATIC METHODS
    */

    public static void list(Activity activity, Params params, OnCreditsListener listener) {
        params.setMethodName(NAMESPACE + ".list");

        sCreditPatcher = new CreditPatcher(listener);
        ResponseBinder mResponseBinder = new ResponseBinder(activity, sCreditPatcher);

        makeRequest(RequestMethod.POST, params, Credits.class, mResponseBinder);
    }

    public static void cancelPendingRequests() {
        cancelNamespaceFuture(NAMESPACE);
    }

    public static void drop() {
        if (sCreditPatcher != null)
            sCreditPatcher.setListener(null);
        cancelPendingRequests();
    }

    public interface OnCreditsListener extends OnSuccessResponseListener {
        public void onResponse(Credits credits);
    }


    public static class Credit {
        private String usedAt;
        private String amount;
        private String comment;
        private String createdAt;

        /*
         * GETTERS AND SETTERS
         */

        public String getAmount() {
            return amount;
        }

        public String getComment() {
            return comment;
        }

        /**
         * Builds a new Calendar on each call by parsing createdAt with an English-locale pattern
         * of date, 24-hour time and zone name. Single pattern letters still accept two digits when
         * parsing. Only ParseException maps to null, unlike getUsedAt.
         */
        public Calendar getCreatedAt() {
            Calendar cal = Calendar.getInstance();

            try {
                // The format is lenient by default, so an out-of-range field such as month 13
                // rolls over into the next year instead of failing.
                cal.setTime(new SimpleDateFormat("yyyy-MM-d H:m:s z", Locale.ENGLISH).parse(createdAt));
            } catch (ParseException e) {
                cal = null;
            }

            return cal;
        }

        public Calendar getUsedAt() {
            Calendar cal = Calendar.getInstance();

            try {
                cal.setTime(new SimpleDateFormat("yyyy-MM-d H:m:s z", Locale.ENGLISH).parse(usedAt));
            } catch (ParseException | NullPointerException e) {
                cal = null;
            }

            return cal;
        }

    }
}
