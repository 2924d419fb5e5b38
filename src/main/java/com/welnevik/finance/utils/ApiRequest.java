/*
 * Volley request that form-encodes parameters, merges headers and parses the response body with
 * Gson into ResultData. Callers build it, add params and headers, then queue it. Headers are
 * merged at send time: Volley's defaults first, then CustomApplication.headerParams, then
 * per-request headers, each layer overriding the one before. Parsed results go to either a
 * BaseListAdapter or a Response.Listener, never both. With the adapter constructor, failures also
 * reach the adapter as a ResultData with errCode "-1".
 */
package com.welnevik.finance.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.welnevik.finance.base.BaseListAdapter;
import com.welnevik.finance.base.CustomApplication;
import com.welnevik.finance.entity.ResultData;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 接口请求：表单 POST，返回体用 Gson 解析为 ResultData（data 为 Map/List，数字为 Double）。
 * 公共参数 CustomApplication.headerParams 放在请求头中。
 */
public class ApiRequest extends Request<ResultData> {

    /**
     * Shared by all requests; the Date adapter lets date fields be either timestamps or text.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, new DateJsonAdapter())
            .create();

    /**
     * LinkedHashMap keeps insertion order, so parameters are encoded in the order they were added.
     */
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    /**
     * Per-request headers; merged last in getHeaders, so they win over common headers with the
     * same key.
     */
    private final Map<String, String> headers = new HashMap<String, String>();
    /**
     * Set to null by cancel, so a cancelled request never reaches this listener.
     */
    private Response.Listener<ResultData> listener;
    /**
     * Non-null only with the adapter constructor; deliverResponse checks it first.
     */
    private BaseListAdapter adapter;

    /**
     * No error listener, so network and parse failures reach no callback from this request.
     */
    public ApiRequest(String url, Response.Listener<ResultData> listener) {
        this(Method.POST, url, listener, null);
    }

    public ApiRequest(String url, Response.Listener<ResultData> listener, Response.ErrorListener errorListener) {
        this(Method.POST, url, listener, errorListener);
    }

    public ApiRequest(int method, String url, Response.Listener<ResultData> listener,
                      Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        // Caching is off, so each queue add goes to the network even though cache headers are
        // parsed.
        setShouldCache(false);
    }

    /**
     * 结果交给列表适配器处理；请求失败时也交给它一个无数据的结果，以便关闭进度框。
     */
    public ApiRequest(String url, final BaseListAdapter adapter) {
        // The anonymous listener cannot use the field, since super must run first; it captures the
        // final parameter instead.
        super(Method.POST, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ResultData result = new ResultData();
                result.setErrCode("-1");
                result.setErrMsg(String.valueOf(error));
                // String.valueOf gives "null" rather than throwing if the error is null.
                adapter.handleResult(result);
            }
        });
        this.adapter = adapter;
        setShouldCache(false);
    }

    /**
     * 添加请求参数；值为 null 的参数不发送。
     */
    public ApiRequest addParam(String key, String value) {
        // Null keys are ignored. A null value removes any earlier value, so addParam("a","1") then
        // addParam("a",null) sends no "a" at all.
        if (key != null && value != null) {
            params.put(key, value);
        } else if (key != null) {
            params.remove(key);
        }
        return this;
    }

    public ApiRequest putParam(String key, String value) {
        return addParam(key, value);
    }

    /**
     * Each entry goes through addParam, so null values remove keys here too.
     */
    public ApiRequest addParams(Map<String, String> values) {
        if (values != null) {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                addParam(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    /**
     * Entries with a null key or value are skipped, not removed; an earlier header with that key
     * stays.
     */
    public ApiRequest setHeaders(Map<String, String> values) {
        if (values != null) {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    headers.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return this;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Copied into a new map, so adding entries never changes the map returned by super.
        Map<String, String> all = new HashMap<String, String>(super.getHeaders());
        // Read on every call, so changes to the common map made before sending are picked up.
        Map<String, String> common = CustomApplication.headerParams;
        if (common != null) {
            for (Map.Entry<String, String> entry : common.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    all.put(entry.getKey(), entry.getValue());
                }
            }
        }
        // Example: common {token: A} and own {token: B} send token B.
        all.putAll(headers);
        return all;
    }

    @Override
    protected Response<ResultData> parseNetworkResponse(NetworkResponse response) {
        try {
            // Charset comes from the Content-Type header and falls back to UTF-8 when none is
            // given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            ResultData result = GSON.fromJson(json, ResultData.class);
            // Gson yields null for an empty body, which is treated as a parse error instead of
            // success.
            if (result == null) {
                return Response.error(new ParseError(response));
            }
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonParseException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(ResultData response) {
        // When an adapter is set, the listener is never called.
        if (adapter != null) {
            adapter.handleResult(response);
        } else if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public void cancel() {
        // The adapter field is not cleared here.
        super.cancel();
        listener = null;
    }
}
