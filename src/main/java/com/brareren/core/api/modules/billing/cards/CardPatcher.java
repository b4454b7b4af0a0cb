/*
 * Delivers a parsed card reply: results[0] must be a Card[], as list asks for. An empty results
 * array, as after add, gives onResponse() with no cards. With no listener set, nothing happens.
 */
package com.brareren.core.api.modules.billing.cards;

import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.modules.Patcher;

public class CardPatcher extends Patcher {

    public CardPatcher(OnSuccessResponseListener listener) {
        super(listener);
    }

    @Override
    public void prepareResults(String rawResponse, Object[] results) {
        Card.OnCardsListener listener = (Card.OnCardsListener) getListener();
        if (listener != null) {
            if (results.length > 0) {
                listener.onResponse((Card[]) results[0]);
            } else {
                listener.onResponse();
            }
        }
    }
}
