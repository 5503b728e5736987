/*
 * Posts form bodies over HTTP through one shared OkHttpClient, whose connections and threads serve
 * every call.
 */
package com.garsato.util;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class JsonUtils {

    private static final OkHttpClient client = new OkHttpClient();

    /** Posts requestBody to url and returns the answer's text. */
    public static String okhttpPost(String url, RequestBody requestBody) throws IOException {
        Request request = new Request.Builder().url(url).post(requestBody).build();
        // execute blocks the calling thread. A non-2xx status still returns its body text, and
        // only failures to reach the server or read the answer throw IOException.
        try (Response response = client.newCall(request).execute()) {
            return response.body().string();
        }
    }
}
