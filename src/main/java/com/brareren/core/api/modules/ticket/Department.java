/*
 * Fetches the list of ticket departments, each a name and a slug, and returns it through an
 * OnDepartmentResponse listener. retrieveDepartments posts the Params with the Department array
 * type and a DepartmentPatcher. That patcher is kept in a static field, and drop later clears its
 * listener and cancels what is pending.
 */
package com.brareren.core.api.modules.ticket;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.activity.ResponseBinder;
import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.Params;

import java.io.Serializable;
import java.lang.reflect.Type;

public class Department extends APIModule implements Serializable {

    private static final String NAMESPACE = "ticket.departments";

    private static DepartmentPatcher sDepartmentPatcher;

    public static final Type DEPARTMENT_LIST_TYPE = new TypeToken<Department[]>() {
    }.getType();

    private String name;
    private String slug;

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    public interface OnDepartmentResponse extends OnSuccessResponseListener {
        void onResponse(Department... responses);
    }

    public static void retrieveDepartments(Activity activity, Params params, OnDepartmentResponse onDepartmentResponse) {
        // Here the namespace string is itself the full method name with no suffix, so the same
        // string also keys cancelNamespaceFuture.
        params.setMethodName(NAMESPACE);

        sDepartmentPatcher = new DepartmentPatcher(onDepartmentResponse);
        ResponseBinder binder = new ResponseBinder(activity, sDepartmentPatcher);
        makeRequest(RequestMethod.POST, params, DEPARTMENT_LIST_TYPE, binder);
    }

    public static void cancelPendingRequests() {
        cancelNamespaceFuture(NAMESPACE);
    }

    public static void drop() {
        if (sDepartmentPatcher != null)
            sDepartmentPatcher.setListener(null);
        cancelPendingRequests();
    }
}
