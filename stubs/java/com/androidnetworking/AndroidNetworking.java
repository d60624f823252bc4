/*
 * Stand-in for the Android-Networking library (com.androidnetworking), which no registry here serves.
 * Only what the app calls: a multipart POST with files and parameters whose JSON object answer
 * (or error) is delivered on the main thread. The HTTP work is handed to OkHttp.
 */
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    /** Starts a multipart POST to the given URL. */
    public static ANRequest.MultiPartBuilder upload(String url) {
        return new ANRequest.MultiPartBuilder(url);
    }
}
