/*
 * Hands a parsed department list to an OnDepartmentResponse listener as a Department array,
 * zero-length when retrievedObjects has no entries.
 */
package com.brareren.core.api.modules.ticket;

import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.modules.Patcher;

public class DepartmentPatcher extends Patcher {

    public DepartmentPatcher(OnSuccessResponseListener listener) {
        super(listener);
    }

    @Override
    public void prepareResults(String rawJson, Object[] retrievedObjects) {
        // Any other OnSuccessResponseListener type makes this cast throw, while a null listener
        // passes and is skipped below.
        Department.OnDepartmentResponse listener = (Department.OnDepartmentResponse) getListener();

        Department[] responses;
        if (retrievedObjects.length > 0) {
            responses = (Department[]) retrievedObjects[0];
        } else {
            responses = new Department[0];
        }

        if (listener != null) {
            listener.onResponse(responses);
        }
    }
}
