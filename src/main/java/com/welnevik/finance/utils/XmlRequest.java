/*
 * A Volley request that hands the response body to the listener as an XmlPullParser at the start
 * of the document, leaving the parsing to the listener. parseNetworkResponse runs on a Volley
 * worker thread, decodes the body with the charset from the response headers and builds the
 * parser. deliverResponse then forwards that parser through deliverParsedXml on the delivery
 * thread. The shorter constructor uses POST.
 */
package com.welnevik.finance.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlRequest extends Request {
    private final Response.Listener<XmlPullParser> xmlListener;

    @Override
    protected void deliverResponse(Object response) {
        // Because the Request type is raw, the response arrives as an Object; the cast holds
        // because parseNetworkResponse succeeds only with an XmlPullParser.
        deliverParsedXml((XmlPullParser) response);
    }

    public XmlRequest(int method, String url, Response.Listener<XmlPullParser> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.xmlListener = listener;
    }

    public XmlRequest(String url, Response.Listener<XmlPullParser> listener, Response.ErrorListener errorListener) {
        this(Method.POST, url, listener, errorListener);
    }

    @Override
    protected Response<XmlPullParser> parseNetworkResponse(NetworkResponse response) {
        try {
            // HttpHeaderParser.parseCharset falls back to ISO-8859-1 when Content-Type names no
            // charset.
            String xmlStr = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(new StringReader(xmlStr));
            return Response.success(xmlPullParser, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (XmlPullParserException e) {
            return Response.error(new ParseError(e));
        }
    }

    protected void deliverParsedXml(XmlPullParser response) {
        xmlListener.onResponse(response);
    }

    /**
     * 重写getParams()，参数为空时返回空的Map
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley's base getParams returns null, so an empty map is returned instead and callers
        // that iterate the parameters need no null check.
        if (super.getParams() == null) {
            return new HashMap<String, String>();
        } else {
            return super.getParams();
        }
    }
}
