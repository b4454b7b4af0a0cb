package com.brareren.core.api.modules;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Params builder object for API request assistant, which allows the implementation 
 * to make adding parameters simple and straight forward in the affects of making
 * the parameters list more readable.
 *
 */
public class Params {
	
	private String mMethodName;
	private List<NameValuePair> mParams;
	
	/**
	 * Construct new Params object
	 */
	public Params() {
		mParams = new ArrayList<NameValuePair>();
	}
	
	/**
	 * Set the API method to execute --> vps.list
	 * @param methodName - name of the API method
	 * @return this instance
	 */
	public Params setMethodName(final String methodName) {
		// APIModule.makeRequest also uses this as the request's tag.
		mMethodName = methodName;
		return this;
	}
	
	/**
	 * Add key/value params pairs to the binding map for POST
	 * @param key - key
	 * @param value - value
	 * @return this instance
	 */
	public Params addParams(final String key, final String value) {
		// Pairs are appended in call order; a repeated key is added again, not replaced.
		mParams.add(new BasicNameValuePair(key, value));
		return this;
	}
	
	/**
	 * Serialize parameter objects
	 * @return List<>
	 */
	public List<NameValuePair> serializeParams() {
		// Returns the live list, so changes made through it alter these params.
		return getParams();
	}
	
	public List<NameValuePair> getParams() {
		return mParams;
	}
	
	public String getMethodName() {
		return mMethodName;
	}

}
