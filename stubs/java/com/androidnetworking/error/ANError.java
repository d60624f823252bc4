/* Stand-in for com.androidnetworking.error.ANError (see AndroidNetworking): why a request failed. */
package com.androidnetworking.error;

public class ANError extends Exception {

    public ANError(String message, Throwable cause) {
        super(message, cause);
    }
}
