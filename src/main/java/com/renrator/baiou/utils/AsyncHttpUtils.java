/*
 * Shares one asynchronous HTTP client for the app's API calls. get and post add the API base URL
 * in front of the given path; rpost sends to the URL exactly as given.
 */
package com.renrator.baiou.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class AsyncHttpUtils {
    public static final String BASE_URL = "http://app.shop.example/api/";
    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void get(String url, AsyncHttpResponseHandler handler) {
        client.get(BASE_URL + url, handler);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client.post(BASE_URL + url, params, handler);
    }

    public static void rpost(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client.post(url, params, handler);
    }
}
