package com.brareren.core.api.activity;

import com.brareren.core.api.modules.Patcher;

/**
 * SuccessRunnable - In the event of a successful API response, the runnable applies
 * the data results to their appropriate corresponding models within a patcher.
 *
 */
public class SuccessRunnable implements Runnable {
	
	private String mRaw;
	/**
	 * Deserialized results as passed in. The array is empty when no return type was given, and
	 * holds one null entry when parsing failed.
	 */
	private Object[] mObjects;
	private Patcher mPatcher;
	
	/**
	 * Construct new runnable
	 * @param patcher
	 * @param raw
	 * @param objects
	 */
	public SuccessRunnable(Patcher patcher, String raw, Object[] objects) {
		mPatcher = patcher;
		mRaw = raw;
		mObjects = objects;
	}

	/**
	 * Pass off the results by the patcher and it's used by deserialized model object.
	 */
	@Override
	public void run() {
		//Perform patching of data models and any shadow models necessary...
		mPatcher.prepareResults(mRaw, mObjects);
	}

}
