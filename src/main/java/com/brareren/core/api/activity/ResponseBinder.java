package com.brareren.core.api.activity;

import android.app.Activity;

import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.ErrorMessage;
import com.brareren.core.api.modules.Patcher;

/**
 * ResponseBinder is an activity-scoped implementation for handling API responses.
 * When a response returns to a given method, the results are dispatched and relegated
 * to the final context and/or handler, via the ResponseListener interface.
 *
 */
public class ResponseBinder implements APIModule.OnApiResponseListener {

	/**
	 * ResponseListener - simple callback for alerting a handler that a response is complete
	 * from the specified API request.
	 *
	 */
	public interface ResponseListener {
		public void onResponse(ResponseBinder responseBinder);
	}
	
	private String mTag;
	private Activity mActivity;
	private Patcher mPatcher;
	private boolean mCompleted;
	private ResponseListener mListener;
	
	/**
	 * Constructs a new response handler, which is used to bind to the executing 
	 * activity for which the thread started.
	 * @param activity - The executing activity for the running thread, and works as the UI handler
	 * @param patcher - Patcher to receive and dispatch the results from the response
	 */
	public ResponseBinder(final Activity activity, final Patcher patcher) {
		mActivity = activity;
		mPatcher = patcher;
		mCompleted = false;
	}
	
	/**
	 * Removes all references, disabling any future callbacks for the success
	 * or data manipulation callback handlers.
	 */
	public void unbind() {
		// Once a response has arrived, the listener is left in place so a callback already posted
		// to the UI thread still reaches it.
		if (!mCompleted)
			mPatcher.setListener(null);
	}
	
	/**
	 * Did the callback for the response complete? If no response has been sent, then the result of this
	 * is undefined.
	 * @return boolean
	 */
	public boolean hasCompleted() {
		return mCompleted;
	}
	
	/**
	 * The binder's tag doubles as a debug purpose and for relative identification of
	 * the object's association with an Executor future request object.
	 * @return String - The tag identifying this response binder
	 */
	public String getTag() {
		return mTag;
	}
	
	/**
	 * Helper method for setting an object's tag when using Executors
	 * @param tag
	 */
	public void setTag(final String tag) {
		mTag = tag;
	}

	/**
	 * Sets the listener to the response, which is used to alert when a response has
	 * been completed calling either onSuccess or onError.
	 * @param listener
	 */
	public void setListener(final ResponseListener listener) {
		mListener = listener;
	}
	
	/**
	 * Dispatch a Runnable to which will apply the result to the model.
	 * @see SuccessRunnable
	 */
	@Override
	public void onSuccess(final String result, Object[] data) {
		// Completion is flagged and mListener is told on the calling thread before any UI
		// dispatch. This happens even when the patcher has no listener.
		triggerResponse();
		if (mPatcher.getListener() != null) {
    		// Posted to the activity's UI thread, so prepareResults runs there and not on the
    		// thread that delivered the response.
    		new UIRunner(mActivity, new SuccessRunnable(mPatcher, result, data)).run();
        }
	}
	
	/**
	 * Dispatch a Runnable to which will apply the error to the model.
	 * @see ErrorRunnable
	 */
	@Override
	public void onError(final ErrorMessage error) {
		triggerResponse();
		// Errors follow the same order as success: completion first, then the UI dispatch, and
		// only if a listener is still attached.
		if (mPatcher.getListener() != null) {
			new UIRunner(mActivity, new ErrorRunnable(mPatcher, error)).run();
        }
	}
	
	/**
	 * Trigger the response to complete by alerting mListener to the event
	 * and signaling completion of the handler.
	 */
	private void triggerResponse() {
		// Set before notifying, so hasCompleted already returns true inside onResponse.
		mCompleted = true;
		if (mListener != null)
			mListener.onResponse(this);
	}	

}
