/*
 * Keeps two strings in the app-private SharedPreferences file "visanet_storage". One is a session
 * token. The other is the general token that the REST classes send as Authorization, and in
 * security-keys mode it is read as SecurityKeysResponse JSON. Saves use commit, so they write
 * synchronously before returning, and reads return null for a key that was never saved.
 */
package lib.visanet.com.pe.visanetlib.data.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class VisaNetStorage {

    private static final String STORAGE_NAME = "visanet_storage";
    private static final String PARAM_TOKEN = "param_token";
    private static final String  PARAM_SESSION_KEY = "param_session_key";


    public static void saveSessionToken(Context context, String token){
        SharedPreferences preferences = context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PARAM_SESSION_KEY, token);
        // commit writes synchronously, so a read that follows sees the value. Its boolean result
        // is ignored.
        editor.commit();
    }

    public static String getSessionToken(Context context){
        SharedPreferences preferences = context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE);
        return preferences.getString(PARAM_SESSION_KEY, null);
    }

    public static void saveToken(Context context, String token){
        SharedPreferences preferences = context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PARAM_TOKEN, token);
        editor.commit();
    }

    public static String getToken(Context context){
        SharedPreferences preferences = context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE);
        // This returns null when saveToken was never called, and callers put that value straight
        // into headers or parse it.
        return preferences.getString(PARAM_TOKEN, null);
    }



}
