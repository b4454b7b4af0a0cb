package com.brareren.core.api.modules.vps;

import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.modules.ErrorMessage;
import com.brareren.core.api.modules.Patcher;

import org.json.JSONException;
import org.json.JSONObject;

public class VPSStatusPatcher extends Patcher {
	public VPSStatusPatcher(OnSuccessResponseListener listener) {
		super(listener);
	}
	@Override
	public void prepareResults(String raw, Object[] results) {
		VPSStatus.OnStatusListener listener = (VPSStatus.OnStatusListener) this.getListener();
		try {
			// The value is trimmed before lookup. A value that is not listed yields a null status.
			// If the JSON cannot be parsed, the listener gets the error instead.
			String response = new JSONObject(raw).getString("response");
			VPSStatuses status = VPSStatuses.fromString(response.trim());
			if(listener != null) listener.onResponse(status);
		} catch (JSONException e) {
			if(listener != null) listener.onError(new ErrorMessage(0, e.getMessage()));
		}
		
	}

}
