/*
 * Passes decoded servers to OnVPSFound. results[0] is cast to a VPS array, and an empty results
 * array becomes an empty VPS array instead of null.
 */
package com.brareren.core.api.modules.vps;

import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.modules.Patcher;

public class VPSPatcher extends Patcher {
	public VPSPatcher(OnSuccessResponseListener listener) {
		super(listener);
	}

	@Override
	public void prepareResults(String raw, Object[] results) {
		VPS.OnVPSFound listener = (VPS.OnVPSFound) this.getListener();
		final VPS[] vps;
		if(results.length > 0)
			vps = (VPS[]) results[0];
		else vps = new VPS[0];
		if(listener != null) listener.onVPSFound(vps);

		
	}
}
