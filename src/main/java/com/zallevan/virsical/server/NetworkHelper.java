package com.zallevan.virsical.server;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.setting.LanguageSetting;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends the app's HTTP requests through Volley (RequestManager) and hands each reply body to
 * {@link #disposeResponse(String)}; failures reach the listener's onError. "token" and "lang" are
 * added to the parameters where the caller did not put them (except for the *WithoutToken and
 * *NoToken forms).
 */
public abstract class NetworkHelper {
    private static final String TOKEN = "token";
    private static final String LANG = "lang";

    protected RequestListener requestListener;

    public void setRequestListener(RequestListener requestListener) {
        this.requestListener = requestListener;
    }

    protected abstract void disposeResponse(String response);

    @SuppressWarnings("unchecked")
    protected void notifyErrorHappened(String type, String msg) {
        if (requestListener != null) {
            requestListener.onError(type, msg);
        }
    }

    protected void notifyErrorHappened(String type, int stringResId) {
        notifyErrorHappened(type, BaseApplication.getContext().getString(stringResId));
    }

    protected void onNoToken() {
        notifyErrorHappened("", R.string.token_invalid);
    }

    private final Response.Listener<String> responseListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Util.printVerbose("response: " + response);
            disposeResponse(response);
        }
    };

    private final Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            NetworkResponse response = error.networkResponse;
            Util.print("request error: " + error + (response == null ? "" : " status " + response.statusCode));
            if (response != null) {
                String type = String.valueOf(response.statusCode);
                if (response.statusCode == 404) {
                    notifyErrorHappened(type, R.string.http_error_code_404);
                } else if (response.statusCode == 504) {
                    notifyErrorHappened(type, R.string.http_error_code_504);
                } else {
                    notifyErrorHappened(type, BaseApplication.getContext()
                            .getString(R.string.http_error_code_other, response.statusCode));
                }
            } else if (error instanceof NoConnectionError) {
                notifyErrorHappened("", R.string.net_work_error);
            } else if (error instanceof TimeoutError) {
                notifyErrorHappened("", R.string.connect_server_error);
            } else {
                notifyErrorHappened("", R.string.unknow_erro);
            }
        }
    };

    private static List<NameValuePair> withTokenAndLang(List<? extends NameValuePair> params) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        boolean hasToken = false;
        boolean hasLang = false;
        if (params != null) {
            for (NameValuePair pair : params) {
                hasToken |= TOKEN.equals(pair.getName());
                hasLang |= LANG.equals(pair.getName());
                list.add(pair);
            }
        }
        if (!hasToken) {
            list.add(new BasicNameValuePair(TOKEN, PrefName.getToken()));
        }
        if (!hasLang) {
            list.add(new BasicNameValuePair(LANG, LanguageSetting.getCurrLangStr()));
        }
        return list;
    }

    private static Map<String, String> toForm(Map<String, ?> params, boolean addToken) {
        Map<String, String> form = new HashMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                Object value = entry.getValue();
                if (value == null) {
                    continue;
                }
                boolean simple = value instanceof CharSequence || value instanceof Number
                        || value instanceof Boolean;
                form.put(entry.getKey(), simple ? value.toString() : JSONUtils.toJsonString(value));
            }
        }
        if (addToken && !form.containsKey(TOKEN)) {
            form.put(TOKEN, PrefName.getToken());
        }
        if (!form.containsKey(LANG)) {
            form.put(LANG, LanguageSetting.getCurrLangStr());
        }
        return form;
    }

    private static String buildUrl(String url, List<? extends NameValuePair> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        @SuppressWarnings("unchecked")
        String query = StringUtil.formatUrlParams((List<NameValuePair>) params, "UTF-8");
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    private void addGet(String url, List<? extends NameValuePair> params, Object tag) {
        String fullUrl = buildUrl(url, params);
        Util.print("GET " + fullUrl);
        Request<String> request = new StringBodyRequest(Request.Method.GET, fullUrl, null,
                responseListener, errorListener);
        RequestManager.INSTANCE.addRequest(request, tag);
    }

    public void sendGETRequest(String url, List<? extends NameValuePair> params, Object tag) {
        addGet(url, withTokenAndLang(params), tag);
    }

    public void sendGETRequestWithoutToken(String url, List<? extends NameValuePair> params, Object tag) {
        addGet(url, params, tag);
    }

    protected Request getRequestForPost(String url, Map<String, String> form) {
        Util.print("POST " + url);
        return new StringBodyRequest(Request.Method.POST, url, form, responseListener, errorListener);
    }

    public void sendPostRequest(String url, Map<String, ?> params, Object tag) {
        RequestManager.INSTANCE.addRequest(getRequestForPost(url, toForm(params, true)), tag);
    }

    public void sendPostRequestNoToken(String url, Map<String, String> params, Object tag) {
        RequestManager.INSTANCE.addRequest(getRequestForPost(url, toForm(params, false)), tag);
    }

    public void sendPostJsonRequest(String url, List<? extends NameValuePair> urlParams, Object body, Object tag) {
        addJson(Request.Method.POST, url, withTokenAndLang(urlParams), body, tag);
    }

    public void sendPutJsonRequest(String url, Object body, Object tag) {
        addJson(Request.Method.PUT, url, withTokenAndLang(null), body, tag);
    }

    private void addJson(int method, String url, List<NameValuePair> urlParams, Object body, Object tag) {
        String json = body == null ? null : JSONUtils.toJsonString(body);
        Util.print("JSON " + url + " body: " + json);
        GsonRequest request = new GsonRequest(method, url, urlParams, json, null, responseListener,
                errorListener, true);
        RequestManager.INSTANCE.addRequest(request, tag);
    }

    /**
     * Multipart upload: the single files and the file lists go as file parts named by their map
     * keys, the form as text parts.
     */
    public void addUploadFileRequest(String url, Map<String, File> files, Map<String, List<File>> fileLists,
                                     Map<String, String> form, Map<String, String> headers, Object tag) {
        Map<String, List<File>> parts = new HashMap<String, List<File>>();
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                List<File> one = new ArrayList<File>();
                one.add(entry.getValue());
                parts.put(entry.getKey(), one);
            }
        }
        if (fileLists != null) {
            parts.putAll(fileLists);
        }
        addMultiPart(url, parts, form, headers, tag);
    }

    /**
     * Multipart upload for the approval screens: pictures and documents under their own part
     * names.
     */
    public void addOAUploadFileRequest(String url, Map<String, File> files, Map<String, List<File>> pics,
                                       Map<String, List<File>> docs, Map<String, String> form, Object tag) {
        Map<String, List<File>> lists = new HashMap<String, List<File>>();
        if (pics != null) {
            lists.putAll(pics);
        }
        if (docs != null) {
            lists.putAll(docs);
        }
        addUploadFileRequest(url, files, lists, form, null, tag);
    }

    private void addMultiPart(String url, Map<String, List<File>> parts, Map<String, String> form,
                              Map<String, String> headers, Object tag) {
        Util.print("MULTIPART " + url + " parts: " + parts.keySet());
        MultiPartRequest request = new MultiPartRequest(url, toForm(form, true), parts, headers,
                responseListener, errorListener);
        RequestManager.INSTANCE.addRequest(request, tag);
    }

    /**
     * A request whose reply body is delivered as a UTF-8 string; a non-null form is sent as
     * application/x-www-form-urlencoded.
     */
    private static class StringBodyRequest extends Request<String> {
        final Map<String, String> mForm;
        private final Response.Listener<String> mListener;

        StringBodyRequest(int method, String url, Map<String, String> form,
                          Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            mForm = form;
            mListener = listener;
            setShouldCache(false);
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            return mForm;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            String parsed;
            try {
                parsed = new String(response.data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                parsed = new String(response.data);
            }
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(String response) {
            mListener.onResponse(response);
        }
    }

    private static class MultiPartRequest extends StringBodyRequest implements MultiPartStack.MultiPart {
        private final Map<String, List<File>> mFiles;
        private final Map<String, String> mHeaders;

        MultiPartRequest(String url, Map<String, String> form, Map<String, List<File>> files,
                         Map<String, String> headers, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
            super(Method.POST, url, form, listener, errorListener);
            mFiles = files;
            mHeaders = headers;
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            return mHeaders == null ? super.getHeaders() : mHeaders;
        }

        @Override
        public Map<String, String> getStringParts() {
            return mForm;
        }

        @Override
        public Map<String, List<File>> getFileParts() {
            return mFiles;
        }
    }
}
