package com.brareren.core.api.activity;

import com.brareren.core.api.modules.ErrorMessage;

/**
 * An interface required for receiving callbacks based on API responses from patchers.
 * 
 * Requires error handling per request.
 *
 */
public interface OnSuccessResponseListener extends ErrorMessage.ErrorCallback {
}
