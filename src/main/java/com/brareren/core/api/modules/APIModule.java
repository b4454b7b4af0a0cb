/*
 * Static base for API modules that runs requests in the background and delivers parsed results to
 * a listener. A request is submitted to a single-thread executor as a Future, then wrapped in a
 * FutureRequest with its tag, target type and listener, and handed to the shared FutureResolver.
 * The resolver reports back through APIModuleHelper, which parses the body as JSON. An "error"
 * object becomes an ErrorMessage passed to onError; otherwise the "response" object is
 * deserialized with GSON into the requested type and passed to onSuccess.
 */
package com.brareren.core.api.modules;

import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brareren.core.api.net.FutureRequest;
import com.brareren.core.api.net.FutureResolver;
import com.brareren.core.api.net.PostRequester;
import com.brareren.core.api.net.TestRequester;

import java.lang.reflect.Type;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base API module, which hosts common operational methods only.
 *
 */
public abstract class APIModule {

    public enum RequestMethod {
        GET, POST, PUT, DEL, TEST
    }

    public interface OnApiResponseListener<T>{
        public void onSuccess(String result, T ...results);
        public void onError(ErrorMessage errorMessage);
    }

    /**
     * Debug tag for all API modules
     */
    private static final String TAG = "APIModule";
    private static final boolean DBG = true;
    /**
     * Maps camelCase Java fields to underscored JSON keys, so a field ipAddress reads the key
     * ip_address.
     */
    public static final Gson GSON = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    /**
     * Instantiate an Executor thread for asynchronous processing of requests.
     */
    public static ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    /**
     * Responsible for accepting a FutureRequest and completing it. Maintained as a
     * static instance.
     */
    private static final FutureResolver sFutureResolver = new FutureResolver(new APIModuleHelper());


    /**
     * Resolve a test request which responds with the given JSON
     */
    public static void makeRequest(String json, Type objectType, OnApiResponseListener listener) {
        // Goes through the same executor and resolver as real requests, so listeners see the same
        // callbacks; the tag is always "TEST".
        FutureRequest request = new FutureRequest(makeTest(json), "TEST", objectType, listener);
        sFutureResolver.resolve(request);
    }

    /**
     * Request a future with no callback
     * @param method
     * @param params
     */
    protected static void makeRequest(final RequestMethod method, final Params params) {
        makeRequest(method, params, null, null);
    }

    /**
     * Make a future request
     * @param method - request method
     * @param params - params to POST
     * @param listener - callback if error or success
     */
    protected static void makeRequest(final RequestMethod method, final Params params, final OnApiResponseListener listener) {
        makeRequest(method, params, null, listener);
    }

    /**
     * Make a future request; only POST requests are dispatched
     */
    protected static void makeRequest(final RequestMethod method, final Params params, Type objectType, final OnApiResponseListener listener) {
        Future future = null;

        // The API method name doubles as the tag that cancelFuture later matches against.
        final String tag = params.getMethodName();

        // Only POST yields a future; GET, PUT, DEL and TEST leave it null, so nothing is sent and
        // the listener is never called.
        switch(method) {
            case POST:
                future = makePOST(params);
                break;
            default:
                break;
        }

        if (future != null) {
            final FutureRequest request = new FutureRequest(future, tag, objectType, listener);
            sFutureResolver.resolve(request);
        }
    }

    /**
     * Cancel a currently executing function with the given tag
     * @param tag
     * @return boolean if canceled successfully
     */
    protected static boolean cancelFuture(final String tag) {
        // Delegates to the resolver, which matches requests by the tag set in makeRequest.
        return sFutureResolver.cancelFuture(tag);
    }

    /**
     * Cancel a currently executing namespace with the given tag
     * @param tag
     * @return boolean if canceled successfully
     */
    protected static boolean cancelNamespaceFuture(final String tag) {
        return sFutureResolver.cancelNamespaceFuture(tag);
    }

    @SuppressWarnings("unchecked")
    public static <T> T castResults(final String response, Type returnType) {
        T data = null;

        // A body that is not JSON or has no "response" key throws JSONException, which is
        // swallowed, so the caller gets null.
        try {
            JSONObject json = new JSONObject(response);
            data = GSON.fromJson(json.get("response").toString(), returnType);
        } catch (JSONException ex) {
        }

        return data;
    }

    private static Future makePOST(final Params params) {
        return sExecutor.submit(new PostRequester(params));
    }

    private static Future makeTest(final String json) {
        return sExecutor.submit(new TestRequester(json));
    }

    @SuppressWarnings("unchecked")
    private static <T> T parseErrors(final String response) {
        // Every caller expects an ErrorMessage, so T is effectively ErrorMessage here.
        Class<T> errorClass = (Class<T>) ErrorMessage.class;
        T errorMessage = null;

        JSONObject json;

        try {
            // A body with no "error" key throws inside the try and yields null, which onResolved
            // reads as success.
            json = new JSONObject(response);
            errorMessage = GSON.fromJson(json.get("error").toString(), errorClass);
        } catch (JSONException ex) {
        }

        return errorMessage;
    }

    private static boolean triggerErrorCallback(ErrorMessage error, OnApiResponseListener listener) {
        boolean returnValue = false;

        if (DBG) Log.d(TAG, " > FutureResolver#triggerErrorCallback");
        // With no listener the error is dropped, and the method returns false.
        if (listener != null) {
            listener.onError(error);
            returnValue = true;
        }

        return returnValue;
    }

    private static <T> boolean triggerSuccessCallback(String response, Type returnType, OnApiResponseListener listener) {
        boolean returnValue = false;

        if (DBG) Log.d(TAG, " > FutureResolver#triggerSuccessCallback");
        if (listener != null) {

            // With no target type, onSuccess receives an empty results array; otherwise it
            // receives one deserialized object.
            if (returnType == null) {
                listener.onSuccess(response);
            } else {
                T object = castResults(response, returnType);
                // castResults may return null, so the listener can get onSuccess with a single
                // null element.
                listener.onSuccess(response, object);
            }

            returnValue = true;
        }

        return returnValue;
    }

    /**
     * Delegates to the shared resolver, which keeps track of the failed request.
     */
    public static void retryLastFailedRequest() {
        sFutureResolver.retryLastFailedRequest();
    }

    private static class APIModuleHelper implements FutureResolver.FutureResolverListener {

        @Override
        public void onResolved(FutureRequest request) {
            if (DBG) Log.d(TAG, " > APIModuleHelper#handleResponse " + (request.getResponse() != null ? request.getResponse().length() : 0));

            // A null response triggers neither callback, so the listener hears nothing.
            if (request.getResponse() != null) {
                ErrorMessage error = parseErrors(request.getResponse());
                if (error != null)
                    triggerErrorCallback(error, request.getListener());
                else
                    triggerSuccessCallback(request.getResponse(), request.getType(), request.getListener());
            }
        }

        @Override
        public void onError(FutureRequest request) {
            // If the body has no "error" object, parseErrors returns null and onError receives
            // null.
            ErrorMessage error = parseErrors(request.getResponse());
            triggerErrorCallback(error, request.getListener());
        }
    }
}
