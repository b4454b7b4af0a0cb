/*
 * Delivers a domain.dns.registrar.list result to its listener as varargs: the first result cast to
 * Registrar[], or an empty array when the result array is empty.
 */
package com.brareren.core.api.modules.domain.dns.register;

import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.modules.Patcher;

public class RegistrarPatcher extends Patcher {
    public RegistrarPatcher(OnSuccessResponseListener aListener) {
        super(aListener);
    }

    @Override
    public void prepareResults(String rawResponse, Object[] oResults) {
        Registrar.OnRegistrarResponseListener listener = (Registrar.OnRegistrarResponseListener) getListener();
        // Starting from a zero-length array means an empty result still calls onResponse, with no
        // records.
        Registrar[] oRegistrar = new Registrar[0];
        if (oResults.length > 0)
            oRegistrar = (Registrar[]) oResults[0];
        // This is skipped once Registrar.drop() has set the listener to null.
        if (listener != null)
            listener.onResponse(oRegistrar);
    }
}
