package com.brareren.core.api.net;

import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

public class FutureResolver
implements Resolver.ResolverListener {

    public interface FutureResolverListener {
        void onResolved(FutureRequest request);
        void onError(FutureRequest request);
    }

    private static final String TAG = "FutureResolver";
    private static final boolean DBG = true;

    /**
     * Tries start at 1, so with a limit of 1 the first error goes straight to the failure branch
     * and no automatic retry happens.
     */
    private static final int MAX_TRY_TIMES = 1;

    /**
     * Static, so it is shared by every FutureResolver, and concurrent, as the caller's thread and
     * the resolver threads change it at once. A new request with an existing tag replaces the
     * earlier entry.
     */
    private static ConcurrentHashMap<String, FutureRequest> sFutureRequests =
        new ConcurrentHashMap<String, FutureRequest>();

    private static FutureRequest sLastFailedFutureRequest;

    private FutureResolverListener mListener;

    public FutureResolver(FutureResolverListener listener) {
        mListener = listener;
    }

    /**
     * Each call starts its own thread, so listener callbacks arrive on that background thread.
     */
    public void resolve(FutureRequest request) {
    	sFutureRequests.put(request.getTag(), request);
        new Thread(new Resolver(request, this)).start();
    }

    private static boolean removeFuture(String tag) {
        if (DBG) Log.d(TAG, "removeFuture() " + tag);
        return sFutureRequests.remove(tag) != null;
    }

    public boolean cancelFuture(String tag) {
        if (DBG) Log.d(TAG, " > cancelFuture() " + tag);
        // Cancels with interruption, then removes the tag. The removal means a later result for
        // this tag is not passed to the listener. A tag no longer registered cancels nothing.
        FutureRequest request = sFutureRequests.get(tag);
        boolean cancelled = request != null && request.getFuture().cancel(true);
        removeFuture(tag);
        return cancelled;
    }

    /**
     * Cancels every pending request whose tag contains the given (lower-cased) namespace.
     */
    public boolean cancelNamespaceFuture(String tag) {
    	// Only the argument is lower-cased, so a tag is matched only if its own matching part is
    	// lower-case.
    	tag = tag.toLowerCase();
    	// The keys are copied first because cancelFuture removes entries while the loop runs.
    	String[] mKeys = sFutureRequests.keySet().toArray(new String[sFutureRequests.size()]);
    	boolean cancelled = false;
    	for (String key : mKeys) {
    		if (key.contains(tag)) {
    			cancelFuture(key);
    			cancelled = true;
    		}
    	}
    	return cancelled;
    }

    /**
     * Registers the stored request again and waits on the same Future. Its try count is not reset.
     */
    public void retryLastFailedRequest() {
        if (sLastFailedFutureRequest != null) {
            resolve(sLastFailedFutureRequest);
        }
    }

    @Override
    public void onResolved(FutureRequest request) {

        if (DBG) Log.d(TAG, " > onResolved() " + request.getTag());

        if (sLastFailedFutureRequest != null &&
            TextUtils.equals(sLastFailedFutureRequest.getTag(), request.getTag())) {
            sLastFailedFutureRequest = null;
        }
        // The listener is told only if this request is still the one registered under its tag,
        // so cancelled or replaced requests get no callback.
        if (sFutureRequests.remove(request.getTag(), request))
        	mListener.onResolved(request);
    }

    @Override
    public void onError(FutureRequest request) {

        if (DBG) Log.d(TAG, " > onError() " + request.getTag());

        if (request.getTries() < MAX_TRY_TIMES) {
            if (DBG) Log.d(TAG, " > retrying " + request.getTag());
            if (sFutureRequests.get(request.getTag()) != null) {
                request.incrementTry();
                resolve(request);
            } else {
                removeFuture(request.getTag());
            }
        } else {
            // Kept even when the tag was already removed, so retryLastFailedRequest can still
            // resubmit it.
            sLastFailedFutureRequest = request;
            if (sFutureRequests.remove(request.getTag(), request))
            	mListener.onError(request);
        }
    }
}
