/*
 * Splits a graphs reply into VPSGraph objects by reading the raw JSON rather than the decoded
 * results.
 */
package com.brareren.core.api.modules.vps;

import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.ErrorMessage;
import com.brareren.core.api.modules.Patcher;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class VPSGraphPatcher extends Patcher {
	public VPSGraphPatcher(OnSuccessResponseListener listener) {
		super(listener);
	}
	@Override
	public void prepareResults(String raw, Object[] results) {
		VPSGraph.OnGraphsFound listener = (VPSGraph.OnGraphsFound) this.getListener();
		try {
			// Throws JSONException if raw is not JSON or if its response entry is missing or not
			// an object; the catch reports this to the listener as an error with code 0.
			final JSONObject response = new JSONObject(raw).getJSONObject("response");
			final Iterator<String> keys  = response.keys();
			final ArrayList<VPSGraph> graphs = new ArrayList<VPSGraph>();
			// Each graph is a JSON object under its own key in the response
			while(keys.hasNext()) {
				String key = keys.next();
				// Values that are not objects are skipped: for a response of {"a":{...},"b":true},
				// only a becomes a graph, so the listener gets one element.
				if(!(response.get(key) instanceof JSONObject)) continue;
				graphs.add(APIModule.GSON.fromJson(response.get(key).toString(), VPSGraph.class));
			}
			if(listener != null) listener.found(graphs.toArray(new VPSGraph[graphs.size()]));
		} catch (JSONException e) {
			e.printStackTrace();
			if(listener != null) listener.onError(new ErrorMessage(0, e.getMessage()));
		}
		
	}

}
