package lib.visanet.com.pe.visanetlib.util;

import android.util.Log;

/**
 * Logs the library's messages under one tag.
 */
public class VisaNetLog {

    private static final String TAG = "VisaNetLib";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }
}
