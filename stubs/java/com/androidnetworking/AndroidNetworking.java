/*
 * Stand-in for a networking library that no registry serves: the calls the payment library makes,
 * written over OkHttp and Gson. Requests run off the main thread through the client given to
 * initialize, and their listeners are called on the main looper.
 */
package com.androidnetworking;

import android.content.Context;

import okhttp3.OkHttpClient;

public class AndroidNetworking {

    static OkHttpClient client;

    public static void initialize(Context context, OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static ANRequest.Builder get(String url) {
        return new ANRequest.Builder("GET", url);
    }

    public static ANRequest.Builder post(String url) {
        return new ANRequest.Builder("POST", url);
    }

    public static ANRequest.Builder delete(String url) {
        return new ANRequest.Builder("DELETE", url);
    }

    /**
     * Cancels the calls sent with this tag; none of their listeners is called afterwards.
     */
    public static void cancel(Object tag) {
        ANRequest.cancel(tag);
    }
}
