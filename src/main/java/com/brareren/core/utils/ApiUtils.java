/*
 * Keeps the static key pair held on ApiClient in step with one private file, stored as a single
 * delimiter-joined string. saveKeysToFile compares the file against the current keys through
 * areKeysInSerializedString before writing. setKeysFromFile fills the fields from the first two
 * pieces of the file only while a key is null. destroyClient clears stored credentials, blanks
 * both keys and deletes the file.
 */
package com.brareren.core.utils;

import android.content.Context;

import com.brareren.core.api.ApiClient;

public class ApiUtils {

    /**
     * Returns false when either key is empty. A non-empty file is rewritten only when it does not
     * already hold the current key pair; a missing or empty file is always written.
     */
    public static boolean saveKeysToFile(Context context){
        boolean saved = true;
        if(ApiClient.publicKey.equals("") || ApiClient.privateKey.equals("")){
            saved = false;
        } else {
            String file_contents = FileUtils.readFromFile(context);
            // Only a non-empty read is compared; null (no file) and "" (read error) both take the
            // write branch below.
            if(file_contents != null && file_contents.length() > 0){
                if(!areKeysInSerializedString(file_contents)){
                    String keys[] = new String[]{ApiClient.publicKey,ApiClient.privateKey};
                    saved = FileUtils.writeToFile(context, StringUtils.serializeArray(keys,StringUtils.DELIMITER));
                }
            } else {
                String keys[] = new String[]{ApiClient.publicKey,ApiClient.privateKey};
                saved = FileUtils.writeToFile(context, StringUtils.serializeArray(keys,StringUtils.DELIMITER));
            }
        }
        return saved;
    }

    public static void setKeysFromFile(Context context){
        if(ApiClient.privateKey == null || ApiClient.publicKey == null){
            String file_contents = FileUtils.readFromFile(context);
            String keys[] = StringUtils.deserializeString(file_contents,StringUtils.DELIMITER);
            // A file that splits into fewer than two pieces leaves the fields unchanged, and
            // pieces after the second are ignored.
            if(keys.length > 1){
                ApiClient.publicKey = keys[0];
                ApiClient.privateKey = keys[1];
            }
        }
    }

    public static void destroyClient(Context context){
        SharedPreferenceUtils.removeUserCreds(context);
        // Keys become "" rather than null, so a later setKeysFromFile does not reload them,
        // because it acts only when a key is null.
        ApiClient.publicKey = "";
        ApiClient.privateKey = "";
        FileUtils.deleteFile(context);
    }

    public static boolean areKeysInSerializedString(String file_contents){

        boolean keysMatch = false;
        String keys[] = StringUtils.deserializeString(file_contents,StringUtils.DELIMITER);

        // Example: "pub:priv" splits into {"pub","priv"} and matches only if both pieces equal the
        // current keys in that order.
        if(keys.length >=2){
            if(keys[0].equals(ApiClient.publicKey) && keys[1].equals(ApiClient.privateKey)){
                keysMatch = true;
            }
        }
        return keysMatch;
    }
}
