/*
 * Carries one error's code and message to an ErrorCallback, and can turn itself back into an API
 * error body by wrapping its Gson JSON in an outer error object.
 */
package com.brareren.core.api.modules;

/**
 * An error the API answers as {"error":{"code":…,"message":…}}, or one the request layer makes
 * itself from a failed request.
 */
public class ErrorMessage {

	/**
	 * Receives the error of a request.
	 */
	public interface ErrorCallback {
		public void onError(ErrorMessage errorMessage);
	}

	private int code;
	private String message;

	public ErrorMessage(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * The error as a response body, in the form APIModule.parseErrors reads back.
	 */
	public String toStringWithError() {
		// The outer error key is what makes the string read back as a failed answer.
		return "{\"error\":" + APIModule.GSON.toJson(this) + "}";
	}
}
