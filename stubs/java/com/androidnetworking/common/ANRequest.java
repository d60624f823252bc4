/*
 * Stand-in for com.androidnetworking.common.ANRequest (see AndroidNetworking): a built multipart request.
 * OkHttp sends it; the answer is parsed as a JSON object and handed to the listener on the main thread.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ANRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Request request;

    private ANRequest(Request request) {
        this.request = request;
    }

    /** Sends the request; the listener hears the JSON object answer, or the error, on the main thread. */
    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(listener, null, new ANError(String.valueOf(e.getMessage()), e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    if (!response.isSuccessful()) {
                        // As the library's: an error answer gives an ANError without a message.
                        deliver(listener, null, new ANError(null, null));
                    } else {
                        deliver(listener, new JSONObject(body), null);
                    }
                } catch (Exception e) {
                    deliver(listener, null, new ANError("parseError: " + e.getMessage(), e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliver(final JSONObjectRequestListener listener, final JSONObject answer, final ANError error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    listener.onResponse(answer);
                } else {
                    listener.onError(error);
                }
            }
        });
    }

    /** Collects the parts of a multipart POST. */
    public static class MultiPartBuilder {
        private final String url;
        private final MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        private Object tag;

        public MultiPartBuilder(String url) {
            this.url = url;
        }

        public MultiPartBuilder addMultipartParameter(String key, String value) {
            body.addFormDataPart(key, value == null ? "" : value);
            return this;
        }

        public MultiPartBuilder addMultipartFile(String key, File file) {
            body.addFormDataPart(key, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
            return this;
        }

        public MultiPartBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * The priority is ignored in this stub; it adds nothing to the request. In
         * Android-Networking, the priority orders requests that are waiting to be run.
         */
        public MultiPartBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(new Request.Builder().url(url).tag(tag).post(body.build()).build());
        }
    }
}
