/*
 * Waits on a FutureRequest's Future on the calling thread and reports the outcome to a
 * ResolverListener. A non-null result is stored on the request and passed to onResolved. A null
 * result, timeout, cancellation, interruption or execution failure goes to onError, so each path
 * ends in one listener call.
 */
package com.brareren.core.api.net;

import android.util.Log;

import com.brareren.core.api.modules.ErrorMessage;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class Resolver
        implements Runnable {

    private static final String TAG = "Resolver";
    private static final boolean DBG = true;

    /**
     * The limit is in milliseconds, 30 * 1000 = 30 000, counted from when run starts waiting
     * rather than from when the request was submitted.
     */
    public static final int TIMEOUT = 30 * 1000;

    public interface ResolverListener {

        void onResolved(FutureRequest request);

        void onError(FutureRequest request);
    }

    private FutureRequest mRequest;

    private ResolverListener mListener;

    public Resolver(FutureRequest request, ResolverListener listener) {
        mRequest = request;
        mListener = listener;
    }

    @Override
    public void run() {
        try {

            // This blocks for up to TIMEOUT. The cast relies on the Future producing a String.
            String response = (String) mRequest
                    .getFuture()
                    .get(TIMEOUT, TimeUnit.MILLISECONDS);
            if (DBG) Log.d(TAG, " > received - " + response);

            if ( response == null ) {
                // A null result leaves the request's stored response as it was before this
                // attempt.
                mListener.onError(mRequest);
            } else {
                mRequest.setResponse(response);
                mListener.onResolved(mRequest);
            }
        } catch (TimeoutException e) {
            if (DBG) Log.w(TAG, " >TimeoutException");
            // Each exception type gets its own code, 1 to 4, in the ErrorMessage built below.
            handleException(1,e);
        } catch (CancellationException e) {
            if (DBG) Log.w(TAG, " > CancellationException");
            handleException(2,e);
        } catch (InterruptedException e) {
            if (DBG) Log.w(TAG, " > InterruptedException");
            handleException(3,e);
        } catch (ExecutionException e) {
            if (DBG) Log.w(TAG, " > ExecutionException");
            handleException(4,e);
        }
    }

    /**
     * The error string is stored on the request before onError is called, so the listener can read
     * it through getResponse.
     */
    private void handleException (int error, Exception e) {
        mRequest.setResponse(new ErrorMessage(error, e.getMessage()).toStringWithError());
        mListener.onError(mRequest);
    }

}
