/*
 * Holds one pending asynchronous API call: its Future, the tag it is registered under, the result
 * Type and listener, plus a response string and try counter that the resolving code fills in and
 * advances between attempts.
 */
package com.brareren.core.api.net;

import com.brareren.core.api.modules.APIModule;

import java.lang.reflect.Type;
import java.util.concurrent.Future;

public class FutureRequest {

    private Future mFuture;

    private String mTag;

    private APIModule.OnApiResponseListener mListener;

    /**
     * Null until setResponse; the Resolver stores either the received body or an error-message
     * string here.
     */
    private String mResponse;

    private Type mType;

    private int mTries;

    public FutureRequest(Future future, String tag, Type type, APIModule.OnApiResponseListener listener) {
        mFuture = future;
        mTag = tag;
        mType = type;
        mListener = listener;
        // Counting starts at 1, so the first attempt already counts as one try.
        mTries = 1;
    }

    public Future getFuture() {
        return mFuture;
    }

    public String getTag() {
        return mTag;
    }

    public APIModule.OnApiResponseListener getListener() {
        return mListener;
    }

    public String getResponse() {
        return mResponse;
    }

    public Type getType() {
        return mType;
    }

    public int getTries() {
    	return mTries;
    }

    public void incrementTry() {
    	mTries++;
    }

    public void setResponse(String response) {
        mResponse = response;
    }
}
