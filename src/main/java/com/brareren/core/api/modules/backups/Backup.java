/*
 * Wraps the backups API calls. Each static method writes its method name into the caller's Params,
 * wraps the listener in a BackupPatcher inside a ResponseBinder, and passes both to makeRequest
 * with Backup[] as the expected type. listBackups keeps its patcher in a static field so drop()
 * can detach that listener and cancel the namespace. The patchers built for the setting calls are
 * not kept.
 */
package com.brareren.core.api.modules.backups;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.activity.ResponseBinder;
import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.Params;

public class Backup extends APIModule {
    private static final String NAMESPACE = "backups";
    /**
     * Shared by all callers and replaced by each listBackups call, so drop() detaches only the
     * listener of the latest listing.
     */
    private static BackupPatcher sBackupPatcher;

    private String label;
    private String createdOn;

    public String getLabel() {
        return label;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    /*
     * STATIC METHODS
     */

    public static void listBackups(Activity activity, Params params, OnBackupListener listener){
        // setMethodName changes the caller's Params, so one Params object reused for two calls
        // carries the later method name.
        params.setMethodName(NAMESPACE + ".list");
        sBackupPatcher = new BackupPatcher(listener);
        ResponseBinder mResponseBinder = new ResponseBinder(activity, sBackupPatcher);

        makeRequest(RequestMethod.POST, params, new TypeToken<Backup[]>(){}.getType(), mResponseBinder);
    }

    public static void setPassword(Activity activity, Params params, OnBackupListener listener){
        params.setMethodName(NAMESPACE + ".password");
        sendSetting(activity, params, listener);
    }

    public static void setNFSIP(Activity activity, Params params, OnBackupListener listener){
        params.setMethodName(NAMESPACE + ".setnfsips");
        sendSetting(activity, params, listener);
    }

    public static void setSSHKeys(Activity activity, Params params, OnBackupListener listener){
        params.setMethodName(NAMESPACE + ".setsshkeys");
        sendSetting(activity, params, listener);
    }

    /**
     * A setting answers the changed backup; BackupPatcher casts results[0] to Backup[].
     */
    private static void sendSetting(Activity activity, Params params, OnBackupListener listener) {
        ResponseBinder mResponseBinder = new ResponseBinder(activity, new BackupPatcher(listener));
        makeRequest(RequestMethod.POST, params, new TypeToken<Backup[]>(){}.getType(), mResponseBinder);
    }

    public static void cancelPendingRequests() {
        cancelNamespaceFuture(NAMESPACE);
    }

    /**
     * The listener is cleared before pending requests are cancelled, so a listing reply that still
     * arrives finds no listener and BackupPatcher skips the call.
     */
    public static void drop(){
        if (sBackupPatcher != null)
            sBackupPatcher.setListener(null);
        cancelPendingRequests();
    }

    public interface OnBackupListener extends OnSuccessResponseListener {
        public void onResponse(Backup... backups);
    }
}
