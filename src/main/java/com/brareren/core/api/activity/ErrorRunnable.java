package com.brareren.core.api.activity;

import com.brareren.core.api.modules.ErrorMessage;
import com.brareren.core.api.modules.Patcher;

/**
 * 
 * ErrorRunnable - In the event of a failed or unexpected API response, the runnable
 * will pass in the ErrorMessage to create a class container for delivering meaningful
 * data on error handling per module.
 *
 */
public class ErrorRunnable implements Runnable {
	
	private ErrorMessage mErrorMessage;
	private Patcher mPatcher;
	
	/**
	 * Construct new runnable
	 * @param patcher
	 * @param error
	 */
	public ErrorRunnable(Patcher patcher, ErrorMessage error) {
		mErrorMessage = error;
		mPatcher = patcher;
	}	

	/**
	 * Prepares callback if any modules or patchers appropriately disposed them for the 
	 * callback to receive a newly parsed ErrorMessage.
	 */
	@Override
	public void run() {
		// The listener is read when this runs, not at construction. If ResponseBinder.unbind
		// cleared it first, the error is dropped silently.
		ErrorMessage.ErrorCallback mErrorCallback = mPatcher.getListener();
		if (mErrorCallback != null)
        	mErrorCallback.onError(mErrorMessage);
	}

}
