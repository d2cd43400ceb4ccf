/*
 * Sends form-encoded POST requests through one shared Volley queue, parses each JSON reply with
 * fastjson, and reports the outcome to a listener. It has two request families. The general
 * family, built by getRequest and generateRequest, can decrypt data on success, refresh the access
 * token and resend the request, or trigger a relogin. The Gmall family, built by getGamllRequest
 * and generateGmallRequest, instead keeps a session cookie taken from responses. Shared static
 * state is the context, the queue and that cookie. Failures found on the device are reported with
 * codes -1, -2 and -3; failures reported by the server pass on the server's own code.
 */
package com.zennorix.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zennorix.R;
import com.zennorix.app.AppConfig;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.bean.GResult;
import com.zennorix.ui.main.bean.GmallResult;
import com.zennorix.utils.AppUtil;
import com.zennorix.utils.DLog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class GBaseRequest {

    /**
     * Set only by init. The Gmall path uses it without a null check for the network test and for
     * string resources, so init has to run before getGamllRequest.
     */
    public static Context mContext;
    /**
     * Every request in this class is added to this one queue. It is made by init, or lazily by
     * getRequestQueue.
     */
    private static RequestQueue mQueue;

    private static final String TAG = "GRequest";
    /** network failed error code */
    private static final String CODE_NETWORD_FAILED = "-3";

    public static void init(Context context) {
        mContext = context;
        mQueue = Volley.newRequestQueue(mContext);
    }

    /**
     * If init has not run, the first caller creates the queue from the application instance. A
     * later init call replaces it with a new queue.
     */
    public static RequestQueue getRequestQueue() {
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(GBaseApplication.getInstance());
        }
        return mQueue;
    }

    /**
     * request callback interface
     */
    public static interface OnRequestListener {
        public void onSuccess(GResult result);

        /**
         * The code is -1, -2 or -3 for failures found on the device. Otherwise it is the server's
         * code from the parsed result.
         */
        public void onError(String code, String msg);
    }

    /**
     * For server-reported failures that are not token timeouts, generateRequest calls the GResult
     * overload instead of onError(code, msg). Device-side failures still use the two-string form.
     */
    public static interface OnGRequestListener extends OnRequestListener {
        public void onError(GResult result);
    }

    /**
     * Every overload funnels into the seven-argument getRequest. The defaults are no headers, no
     * decryption and TIME_OUT (20000 ms).
     */
    public static StringRequest getRequest(Context ctx, String url, Map<String, String> params, OnRequestListener listener) {
        return getRequest(ctx, url, params, null, listener);
    }

    public static StringRequest getRequest(Context ctx, String url, Map<String, String> params,
            Map<String, String> headerMap, OnRequestListener listener) {
        return getRequest(ctx, url, params, headerMap, listener, false, TIME_OUT);
    }

    public static StringRequest getRequest(final Context ctx, final String url, final Map<String, String> params,
            final Map<String, String> headerMap, final boolean isDecode, final OnRequestListener listener) {
        return getRequest(ctx, url, params, headerMap, listener, isDecode, TIME_OUT);
    }

    public static StringRequest getRequest(final Context ctx, final String url, final Map<String, String> params,
            final OnRequestListener listener, int timeOut) {
        return getRequest(ctx, url, params, null, listener, false, timeOut);
    }

    /**
     * @param isDecode
     *            need to decrypt the data
     * @param timeOut
     *            maxTimeOut
     */
    public static StringRequest getRequest(final Context ctx, final String url, final Map<String, String> params,
            final Map<String, String> headerMap, final OnRequestListener listener, final boolean isDecode,
            final int timeOut) {
        // When offline, the listener gets code -3 and the caller gets null instead of a request.
        // Callers that keep the return value must handle null.
        if (!AppUtil.isNetworkAvailable(ctx)) {
            if (listener != null) {
                listener.onError(CODE_NETWORD_FAILED, "网络未连接，请检查网络!");
            }
            return null;
        }
        // Built with resend false, so the caller's accessToken header goes out unchanged. The
        // retry policy set next uses zero retries, so there is exactly one attempt within timeOut
        // milliseconds before the error listener fires.
        StringRequest request = generateRequest(ctx, url, params, headerMap, isDecode, listener, timeOut, false);
        /** if TIME_OUT arrives, will goto onErrorResponse */
        request.setRetryPolicy(new DefaultRetryPolicy(timeOut, 0, 1.0F));
        showReuqestDetail(url, params, headerMap);
        getRequestQueue().add(request);
        return request;
    }

    /**
     * Assembles a block only when IS_DEBUG_MODE is set. It holds the URL, then each header and
     * each parameter when those maps are non-null, and goes to standard output rather than DLog.
     */
    private static void showReuqestDetail(final String url, final Map<String, String> params,
            final Map<String, String> headerMap) {
        if (AppConfig.IS_DEBUG_MODE) {
            String detail = "------------ReuqestDetail begin-------------\n";
            detail += "[API]:" + url + "\n";
            if (headerMap != null) {
                detail += "--------header----------\n";
                for (String key : headerMap.keySet()) {
                    detail += "[" + key + "]:" + headerMap.get(key) + "\n";
                }
            }
            if (params != null) {
                detail += "--------parameter----------\n";
                for (String key : params.keySet()) {
                    detail += "[" + key + "]:" + params.get(key) + "\n";
                }
            }
            detail += "------------ReuqestDetail end-------------";
            System.out.println(detail);
        }
    }

    /**
     * generate the POST request
     * 
     * @param url
     * @param params
     * @param listener
     * @param headerMap
     * @param timeOut
     */
    private static StringRequest generateRequest(final Context ctx, final String url, final Map<String, String> params,
            final Map<String, String> headerMap, final boolean isDecode, final OnRequestListener listener,
            final int timeOut, final boolean resend) {
        // The resend flag only changes getHeaders below. The copy built inside the token-timeout
        // branch passes true, so its accessToken header is refreshed when Volley sends it.
        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Everything through the listener calls sits in this try. A malformed
                            // body, a null result, or an exception thrown inside onSuccess itself
                            // all end in the catch and are reported as code -2.
                            GResult result = JSON.parseObject(response, GResult.class);
                            showResponseDetail(result);
                            // With a null listener, the reply is still parsed and logged, but no
                            // branch runs, so token refresh and relogin are not triggered either.
                            if (listener != null) {
                                // Cases are checked in this order: success, access-token timeout,
                                // flash-token timeout, then any other failure. A result matching
                                // more than one case takes the first.
                                if (result.isSuccess()) {
                                    // Decryption runs only for successful results and only when
                                    // the caller asked for it, and it happens before the listener
                                    // sees the result.
                                    if (isDecode) {
                                        result.decryptData();
                                        DLog.v("data decrypt", result.getData());
                                    }
                                    listener.onSuccess(result);
                                } else if (result.isTokenTimeOut()) {
                                    /** access token timed out, refresh it and resend the request */
                                    DLog.e(TAG, "token超时,重新请求accessToken");
                                    // A fresh request with the same arguments, listener and
                                    // timeout is handed over for resending; it goes with the access
                                    // token the refresh stored. The listener gets no callback in
                                    // this branch.
                                    GRequest.refreshAccessToken(GBaseApplication.getInstance(),
                                            generateRequest(ctx, url, params, headerMap, isDecode, listener, timeOut, true));
                                } else if (result.isFlashTokenTimeOut()) {
                                    /** flash token is time out,reLogin */
                                    DLog.e(TAG, "flashToken超时,重新请求flashToken");
                                    // The listener gets no callback for a flash-token timeout;
                                    // only the relogin happens.
                                    GBaseApplication.relogin();
                                } else {
                                    // The remaining failures carry the server's code and message.
                                    // A listener of the narrower type receives the whole result
                                    // object instead.
                                    if (listener instanceof OnGRequestListener) {
                                        ((OnGRequestListener) listener).onError(result);
                                    } else {
                                        listener.onError(result.getCode(), result.getMsg());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (listener != null) {
                                // Code -2 marks a reply that arrived but could not be turned into
                                // a usable result.
                                listener.onError(CODE_DATA_FAILED, "数据解析异常...");
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley sends timeouts, transport errors and non-2xx statuses here. All
                        // of them reach the listener as code -1 with a fixed message, and the
                        // server body is not parsed.
                        if (error != null) {
                            error.printStackTrace();
                        }
                        if (listener != null) {
                            listener.onError(CODE_REQUEST_FAILED, "请求时发生异常...");
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // When params is null, Volley's default applies and the POST is sent without form
                // fields.
                return params != null ? params : super.getParams();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Only the resend copy rewrites the token, and only if the caller's header map
                // already had an accessToken key. It writes the cached token into that same map
                // object, so the caller's map is changed too.
                if (resend && headerMap != null && headerMap.containsKey("accessToken")) {
                    headerMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
                }
                return headerMap != null ? headerMap : super.getHeaders();
            }
        };
        return request;
    }

    /**
     * print the response result information
     * 
     * @param result
     */
    private static void showResponseDetail(GResult result) {
        // The secret flag is never printed as its value. It shows as *** when true and as the text
        // null when false.
        if (AppConfig.IS_DEBUG_MODE) {
            String detail = "------------------ResponseDetail begin------------------- \n";
            detail += " code:" + result.getCode() + "\n";
            detail += "msg:" + result.getMsg() + "\n";
            detail += "sercet:" + (result.getSecret() ? "***" : null) + "\n";
            detail += "data:" + result.getData() + "\n";
            detail += "------------------ResponseDetail end--------------------";
            System.out.println(detail);
        }
    }

    /**
     * Max width and height of 0 let Volley decode the bitmap without scaling, in RGB_565. The
     * error listener is empty, so a failed image load produces no callback at all.
     */
    public static ImageRequest getRequest(Context ctx, String url, Response.Listener<Bitmap> listener) {
        ImageRequest request = new ImageRequest(url, listener, 0, 0, Bitmap.Config.RGB_565,
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        getRequestQueue().add(request);
        return request;
    }

    /******************************************* Gmall Request **********************************************/
    private static final String CODE_REQUEST_FAILED = "-1";
    /**
     * Sent for exceptions while parsing or handling a reply. Code -1 above is for failures before
     * any reply body is read.
     */
    private static final String CODE_DATA_FAILED = "-2";

    /**
     * Holds the most recent Set-Cookie value from any Gmall response, shared by every Gmall
     * request. It lives only in memory and is lost when the process ends.
     */
    private static String cookie;

    /**
     * Kept separate from OnRequestListener because Gmall replies parse into GmallResult and carry
     * no token or decryption handling.
     */
    public static interface OnGmallRequestListener {
        public void onSuccess(GmallResult result);

        public void onError(String code, String msg);
    }

    /**
     * Also used as the default timeout by the getRequest overloads that take no timeout argument.
     */
    private static final int TIME_OUT = 20000;

    /**
     * Differs from getRequest in several ways: it has no return value, no caller headers and a
     * fixed TIME_OUT. It reads the static mContext instead of a passed context, and its offline
     * message comes from a string resource.
     */
    public static void getGamllRequest(final String url, final Map<String, String> params,
            final OnGmallRequestListener listener) {
        if (!AppUtil.isNetworkAvailable(mContext)) {
            if (listener != null) {
                listener.onError(CODE_NETWORD_FAILED, mContext.getString(R.string.error_network));
            }
            return;
        }
        StringRequest request = generateGmallRequest(url, params, listener);
        /** if TIME_OUT arrives, will goto onErrorResponse */
        request.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT, 0, 1.0F));
        showReuqestDetail(url, params, null);
        getRequestQueue().add(request);
    }

    /**
     * generate the POST request
     * 
     * @param url
     * @param params
     * @param listener
     */
    private static StringRequest generateGmallRequest(final String url, final Map<String, String> params,
            final OnGmallRequestListener listener) {
        // Success is decided only by isSuccess; there is no token refresh or relogin on this path.
        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            GmallResult result = JSON.parseObject(response, GmallResult.class);
                            showGmallResponseDetail(result);
                            if (listener != null) {
                                if (result.isSuccess()) {
                                    listener.onSuccess(result);
                                } else {
                                    // The message comes from getMessage here, unlike getMsg on the
                                    // general path.
                                    listener.onError(result.getCode(), result.getMessage());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (listener != null) {
                                // The message is read from a resource through mContext, so this
                                // catch also depends on init having run.
                                listener.onError(CODE_DATA_FAILED, mContext.getString(R.string.error_resolve_data));
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null) {
                            error.printStackTrace();
                        }
                        if (listener != null) {
                            listener.onError(CODE_REQUEST_FAILED, "请求时发生异常...");
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params != null ? params : super.getParams();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                /** send back the saved session cookie */
                Map<String, String> headers = new HashMap<String, String>();
                // An empty or null cookie sends no Cookie header rather than an empty one.
                if (!TextUtils.isEmpty(cookie)) {
                    headers.put("Cookie", cookie);
                }
                return headers;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    // A response with a Set-Cookie header replaces the saved cookie. A response
                    // without one keeps the saved cookie.
                    String setCookie = response.headers.get("Set-Cookie");
                    // The whole header value is stored verbatim, attributes included, and sent
                    // back unchanged in the Cookie header.
                    if (setCookie != null) {
                        cookie = setCookie;
                    }
                    // The body is always decoded as UTF-8, whatever charset the response declares.
                    // The cache entry is built from the response headers.
                    String parsed = new String(response.data, "UTF-8");
                    return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    // A ParseError goes to the error listener above, so the caller sees code -1,
                    // not -2.
                    return Response.error(new ParseError(e));
                }
            }
        };
        return request;
    }

    /**
     * Same layout as showResponseDetail, but without the secret line, since GmallResult is read
     * only for code, message and data.
     */
    private static void showGmallResponseDetail(GmallResult result) {
        if (AppConfig.IS_DEBUG_MODE) {
            String detail = "------------------ResponseDetail begin------------------- \n";
            detail += " code:" + result.getCode() + "\n";
            detail += "msg:" + result.getMessage() + "\n";
            detail += "data:" + result.getData() + "\n";
            detail += "------------------ResponseDetail end--------------------";
            System.out.println(detail);
        }
    }
}
