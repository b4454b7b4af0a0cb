package com.brareren.core.utils;

import android.content.Context;

import com.brareren.core.api.ApiClient;

public class ApiUtils {

    /**
     * Returns false when either key is empty. A non-empty file is rewritten only when it does not
     * already hold the current key pair; a missing or empty file is always written.
     */
    public static boolean saveKeysToFile(Context context){
        boolean flag = true;
        if(ApiClient.publicKey.equals("") || ApiClient.privateKey.equals("")){
            flag = false;
        } else {
            String file_contents = FileUtils.readFromFile(context);
            if(file_contents != null && file_contents.length() > 0){
                if(!areKeysInSerializedString(file_contents)){
                    String array[] = new String[]{ApiClient.publicKey,ApiClient.privateKey};
                    String serilize_string = StringUtils.serializeArray(array,":");
                    flag = FileUtils.writeToFile(context, serilize_string);
                }
            } else {
                String array[] = new String[]{ApiClient.publicKey,ApiClient.privateKey};
                String serilize_string = StringUtils.serializeArray(array,":");
                flag = FileUtils.writeToFile(context, serilize_string);
            }
        }
        return flag;
    }

    /**
     * Loads keys from the file only when one of them is null; fields after the second are ignored.
     */
    public static void setKeysFromFile(Context context){
        if(ApiClient.privateKey == null || ApiClient.publicKey == null){
            String file_contents = FileUtils.readFromFile(context);
            String array[] = StringUtils.deserializeString(file_contents,":");
            if(array.length > 1){
                ApiClient.publicKey = array[0];
                ApiClient.privateKey = array[1];
            }
        }
    }

    /**
     * Clears stored credentials, the in-memory keys and the key file.
     */
    public static void destroyClient(Context context){
        SharedPreferenceUtils.removeUserCreds(context);
        ApiClient.publicKey = "";
        ApiClient.privateKey = "";
        FileUtils.deleteFile(context);
    }

    /**
     * True only when the first two ":"-separated fields equal the public and private key, in that
     * order.
     */
    public static boolean areKeysInSerializedString(String file_contents){

        boolean flag = false;
        String array[] = StringUtils.deserializeString(file_contents,":");

        if(array.length >=2){
            if(array[0].equals(ApiClient.publicKey) && array[1].equals(ApiClient.privateKey)){
                flag = true;
            }
        }
        return flag;
    }
}
