/*
 * Volley request that sends a prebuilt string as a UTF-8 JSON body and delivers the raw response
 * body as a string to its listener. Query parameters are appended to the URL in the constructor.
 * Headers can be added one at a time through addHeader.
 */
package com.zallevan.virsical.server;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.zallevan.virsical.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * Description 以JSON请求体发送并返回字符串结果的请求
 *
 */
public class GsonRequest extends Request<String> {
    private Class mClass;
    private final Response.Listener<String> mListener;
    /**
     * Created on the first addHeader call and stays null otherwise.
     */
    private Map<String, String> mHeader;
    private final String mRequestBody;
    private final static String PROTOCOL_CHARSET = "utf-8";
    private final static String PROTOCOL_CONTENT_TYPE =
            String.format("application/json; charset=%s", PROTOCOL_CHARSET);
    private boolean object;

    public GsonRequest(int method, String url, List<NameValuePair> urlParams, String requestBody,
                       Class clazz, Response.Listener<String> listener,
                       Response.ErrorListener errorListener, boolean object) {
        super(method, urlBuilder(url, urlParams), errorListener);
        mClass = clazz;
        mListener = listener;
        this.mRequestBody = requestBody;
        this.object = object;
    }

    public static String urlBuilder(String url, List<NameValuePair> urlParams) {
        // The "?" is added whatever urlParams holds. The rest is whatever
        // StringUtil.formatUrlParams returns for the pairs with "UTF-8".
        return url + "?" + StringUtil.formatUrlParams(urlParams, "UTF-8");
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Decodes as UTF-8 regardless of the response headers. The fallback to the platform
            // charset runs only if UTF-8 is unsupported.
            parsed = new String(response.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        // Cache metadata is taken from the response headers through HttpHeaderParser.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // 执行正确的回调
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    public String getPostBodyContentType() {
        // Volley's older POST path asks for this method, so it returns the same JSON content type.
        return getBodyContentType();
    }

    @Override
    public String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() {
        try {
            // A null body sends no body. The string is encoded as UTF-8 to match the declared
            // charset.
            return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            uee.printStackTrace();
            return null;
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Holds only headers added through addHeader; none are set by default (an empty map, as
        // Volley copies it).
        return mHeader == null ? super.getHeaders() : mHeader;
    }

    public void addHeader(String key, String value) {
        // A later call with the same key overwrites the earlier value.
        if (mHeader == null) {
            mHeader = new HashMap<String, String>();
        }
        mHeader.put(key, value);
    }

}
