package com.brareren.core.api.modules;

import com.brareren.core.api.activity.OnSuccessResponseListener;

/**
 * Patcher - Abstract superclass for offering shared utilities maintained by a 
 * base patcher type, and assists in duties required between all adapters.
 */
public abstract class Patcher {
	
	/**
	 * Null disables delivery: ResponseBinder checks it before dispatching, and unbind sets it to
	 * null.
	 */
	private OnSuccessResponseListener mListener;
	
	/**
	 * Construct a new patcher
	 */
	public Patcher(OnSuccessResponseListener listener) {
		// May be null, in which case ResponseBinder skips dispatch and prepareResults is never
		// called.
		mListener = listener;
	}
	
	/**
	 * Prepare the results by applying data to their appropriate models. Implementation
	 * is inherited by all subclasses.
	 * @param raw - raw response from the object
	 * @param objects - deserialized object which offers a typecast of 1 or n generics
	 */
	public abstract void prepareResults(final String raw, Object[] objects); 
	
	/**
	 * Patcher has an OnSuccessResponseListener which allows an object to listen for success
	 * responses from it's newly patched model.
	 * @return OnSuccessResponseListener
	 */
	public OnSuccessResponseListener getListener() {
		return mListener;
	}
	
	/**
	 * Set the listener for this patcher
	 * @param listener - callback for when the data model becomes patched with data asynchronously
	 */
	public void setListener(OnSuccessResponseListener listener) {
		mListener = listener;
	}

}
