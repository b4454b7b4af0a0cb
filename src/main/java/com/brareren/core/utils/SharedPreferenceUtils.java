/*
 * Stores and removes string values in the app's default shared preferences, including a username
 * and password pair under fixed keys. saveToPrefs writes asynchronously with apply, while the
 * clear and remove methods write synchronously with commit and return whether the write succeeded.
 */
package com.brareren.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferenceUtils {

    public static final String PREFS_FIRST_TIME_LOGIN_KEY = "__FIRST_TIME__";
    public static final String PREFS_LOGIN_USERNAME_KEY = "__USERNAME__";
    public static final String PREFS_LOGIN_PASSWORD_KEY = "__PASSWORD__";

    public static void saveToPrefs(Context context, String key, String text) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(key, text);
        editor.apply();
    }

    public static String getFromPrefs(Context context, String key, String defaultValue) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

        String value = defaultValue;
        try {
            // getString throws ClassCastException when the key holds a non-string value; the catch
            // then leaves defaultValue as the result.
            value = sharedPrefs.getString(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    public static boolean clearPrefs(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.edit().clear().commit();
    }

    public static boolean removeFromPrefs(String key, Context context){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.edit().remove(key).commit();
    }

    public static boolean removeUserCreds(Context context){
        // && short-circuits: if removing the password fails, the username is kept and false is
        // returned.
        return removeFromPrefs(PREFS_LOGIN_PASSWORD_KEY,context) && removeFromPrefs(PREFS_LOGIN_USERNAME_KEY, context);
    }
}
