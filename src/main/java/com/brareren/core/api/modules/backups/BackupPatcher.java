/*
 * Delivers a parsed backups reply: results[0] must be a Backup[], and an empty results array gives
 * onResponse() with no backups. With no listener set, nothing happens.
 */
package com.brareren.core.api.modules.backups;

import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.modules.Patcher;

public class BackupPatcher extends Patcher {

    public BackupPatcher(OnSuccessResponseListener listener) {
        super(listener);
    }

    @Override
    public void prepareResults(String rawResponse, Object[] results) {
        Backup.OnBackupListener listener = (Backup.OnBackupListener) getListener();
        if (listener != null) {
            if (results.length > 0) {
                listener.onResponse((Backup[]) results[0]);
            } else {
                listener.onResponse();
            }
        }
    }
}
