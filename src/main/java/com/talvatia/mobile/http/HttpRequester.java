/*
 * Sends form-encoded POSTs to the ApiConfig base URL through one shared Apache HttpClient and
 * reports back on the main thread. sendRequest strips the optional tag entry and picks the XML
 * root name, then buildRequestParams turns the rest of the map into an XML body, encrypted with a
 * random key and sent as one form field. dispatchRequest runs executeRequest on a new one-shot
 * HandlerThread, which parses the body by response type, and notifyResult picks among the three
 * HttpCallback methods. requestType, randomKey and the encrypted values are static fields written
 * per request, so requestType must be set before buildRequestParams reads it.
 */
package com.talvatia.mobile.http;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.talvatia.mobile.bridge.PayJsBridge;
import com.talvatia.mobile.util.CodecUtil;
import com.talvatia.mobile.util.EncryptUtil;
import com.talvatia.mobile.util.KeyUtilRandom;
import com.talvatia.mobile.util.LogUtil;
import com.talvatia.mobile.util.SignUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Description: HTTP请求管理
 */
public final class HttpRequester {

    /**
     * 返回结果为字符串
     *
     */
    private static final int TYPE_STRING = 0;
    /**
     * 返回结果为JSON
     *
     */
    private static final int TYPE_JSON = 1;
    /**
     * 返回结果为XML
     *
     */
    private static final int TYPE_XML = 2;
    /**
     * 返回结果为文件流
     *
     */
    public static final int RESPONSE_STREAM = 3;
    /**
     * socket超时时间
     */
    private static final int SOCKET_TIMEOUT = 80000;
    /**
     * 建立连接超时
     */
    private static final int CONNECT_TIMEOUT = 80000;
    /**
     * 连接池超时
     */
    private static final int POOL_TIMEOUT = 10000;
    /**
     * 编码字符集合
     */
    private static final String CHARSET = "UTF-8";
    /**
     * 最大连接数
     */
    private static final int MAX_CONNECTIONS = 100;
    /**
     * 最大并发连接数
     */
    private static final int MAX_PER_ROUTE = 100;

    /**
     * Built once in the static block and shared by all requests, together with httpContext and its
     * cookie store, so cookies carry over between calls.
     */
    private static DefaultHttpClient httpClient;
    private static BasicHttpContext httpContext;
    /**
     * Per-request outputs of buildRequestParams kept in statics; each call overwrites the previous
     * values.
     */
    private static String encryptedParams;
    private byte[] dataBytes;
    private byte[] keyBytes;
    private byte[] signBytes;
    private static String encryptedKey;
    private static String encryptedBody;
    private static String randomKey;
    private static String requestType;
    /**
     * Map key callers use to attach a tag; it is removed before the body is built and copied onto
     * the HttpResponseData.
     */
    public static final String TAG_KEY = "tag";


    static {
        BasicHttpParams params = new BasicHttpParams();
        // 设置版本
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, CHARSET);
        HttpProtocolParams.setUseExpectContinue(params, true);
        // 设置客户端超时
        HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
        HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);

        // load(null, null) initializes an empty KeyStore, which is what HttpsSocketFactory
        // receives.
        KeyStore trustStore = null;
        try {
            trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
        } catch (KeyStoreException e1) {
            e1.printStackTrace();
        }
        try {
            trustStore.load(null, null);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        SSLSocketFactory sf = null;
        try {
            sf = new HttpsSocketFactory(trustStore);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            // Plain http goes to port 80 and https to 443 through the custom factory; the
            // ThreadSafeClientConnManager lets the client serve requests from several
            // HandlerThreads at once.
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", sf, 443));
            ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
            httpClient = new DefaultHttpClient(cm, params);
            httpClient.setCookieStore(new BasicCookieStore());
            httpContext = new BasicHttpContext();
        } catch (KeyManagementException e2) {
            e2.printStackTrace();
        } catch (UnrecoverableKeyException e3) {
            e3.printStackTrace();
        } catch (NoSuchAlgorithmException e4) {
            e4.printStackTrace();
        } catch (KeyStoreException e5) {
            e5.printStackTrace();
        }


        // Pool limits of 100 connections in total and per route, and a 10-second wait for a free
        // pooled connection, are written into the same params object the client was built with.
        ConnManagerParams.setMaxTotalConnections(params, MAX_CONNECTIONS);

        // Set the maximum connections per route in the ConnPerRouteBean object
        ConnPerRouteBean connPerRoute = new ConnPerRouteBean(MAX_PER_ROUTE);
        ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);


        ConnManagerParams.setTimeout(params, POOL_TIMEOUT);
    }

    /**
     * 标准XML格式POST方式
     *
     * @param relativePath
     *            相对路径
     * @param dataParams
     *            POST方式请求参数
     * @param httpCallback
     *            结果回调
     */
    public static void postXml(String relativePath, HashMap dataParams, HttpCallback httpCallback) {
        sendRequest(relativePath, TYPE_XML, dataParams, httpCallback);
    }

    /**
     * 标准JSON格式POST方式
     *
     * @param relativePath
     *            相对路径
     * @param dataParams
     *            POST方式请求参数
     * @param httpCallback
     *            结果回调
     */
    public static void postJson(String relativePath, HashMap dataParams, HttpCallback httpCallback) {
        sendRequest(relativePath, TYPE_JSON, dataParams, httpCallback);
    }

    /**
     * 文本文档POST请求
     *
     * @param relativePath
     *            相对路径
     * @param dataParams
     *            POST方式请求参数
     * @param httpCallback
     *            结果回调
     */
    public static void postText(String relativePath, HashMap dataParams, HttpCallback httpCallback) {
        sendRequest(relativePath, TYPE_STRING, dataParams, httpCallback);
    }

    /**
     * 文件流请求
     *
     * @param relativePath
     *            相对路径
     * @param dataParams
     *            POST方式请求参数
     * @param httpCallback
     *            结果回调
     */
    public static void postStream(String relativePath, HashMap dataParams, HttpCallback httpCallback) {
        // With RESPONSE_STREAM the callback receives the entity's stream unread; nothing here
        // reads or closes it.
        sendRequest(relativePath, RESPONSE_STREAM, dataParams, httpCallback);
    }

    /**
     * 发起请求操作流程
     *
     * @param relativePath
     *            URI相对路径
     * @param dataParams
     *            调用者组装请求参数
     */
    public static void sendRequest(String relativePath, int responseType, HashMap dataParams, HttpCallback httpCallback) {
        // The tag entry is removed from the caller's own map, so it never reaches the encrypted
        // body and the map stays changed after the call.
        String tag = null;
        if (dataParams.containsKey(TAG_KEY)) {
            tag = (String)dataParams.get(TAG_KEY);
            dataParams.remove(TAG_KEY);
        }
        // Only this path gets the ORDER root element; every other path is wrapped in REQUEST.
        if(relativePath.equals("h5pay/sdkAction.pay")){
            requestType = "ORDER";
        }else{
            requestType = "REQUEST";
        }
        LogUtil.print("", "uri = " + ApiConfig.getInstance().getBaseUrl()+ (relativePath == null ? "" : relativePath));
        HttpPost request = new HttpPost(ApiConfig.getInstance().getBaseUrl() + (relativePath == null ? "" : relativePath));
        // 转为NameValuePair类型
        List<NameValuePair> httpParams = buildRequestParams(dataParams);
        UrlEncodedFormEntity params = null;
        try {
            params = new UrlEncodedFormEntity(httpParams, "utf-8");
            request.setEntity(params);
        } catch (UnsupportedEncodingException e) {
            HttpResponseData responseData = new HttpResponseData();
            responseData.setStatusCode(0);
            notifyResult(-1, responseType, responseData, httpCallback);
            e.printStackTrace();
        }
        // flag is always empty here, and tag, possibly null, travels with the request so
        // executeRequest can set it on the response.
        dispatchRequest(relativePath == null ? "" : relativePath, request, "", responseType, httpCallback, tag);

    }

    /**
     * 转为NameValuePair类型
     *
     * @param dataParams
     *            请求参数对象
     * @return 转换后
     */
    private static List<NameValuePair> buildRequestParams(HashMap dataParams) {
        // Produces a single form field with an empty name. The body is root, then key-named
        // elements in the map's iteration order, with null values as empty elements. The & is
        // replaced first so the &lt; and &gt; added afterwards are not escaped again: a<b&c
        // becomes a&lt;b&amp;c.
        List<NameValuePair> result = new ArrayList<NameValuePair>(dataParams.size());
        if (dataParams != null) {
            Iterator<Map.Entry<String, String>> iterator = dataParams.entrySet().iterator();
            StringBuffer bodyContent = new StringBuffer();
            bodyContent.append("<"+requestType+">");
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                bodyContent.append("<"+(entry.getKey()).toString()+">");
                bodyContent.append(entry.getValue() == null ? "" : (entry.getValue()).toString().replace("&", "&amp;")
                        .replace("<", "&lt;").replace(">", "&gt;"));
                bodyContent.append("</"+(entry.getKey()).toString()+">");
            }
            bodyContent.append("</"+requestType+">");
            LogUtil.print("", "" + bodyContent.toString());

            // A new 8-character key per request encrypts the body; the key itself is
            // RSA-encrypted, and both decoded blocks are joined body first, key second, then
            // re-encoded, the same layout PayJsBridge.encry produces.
            randomKey = KeyUtilRandom.getRandomKey(8, KeyUtilRandom.TYPE.LETTER_CAPITAL_NUMBER_SIGN);

            try {
                encryptedBody = EncryptUtil.encrypt(bodyContent.toString(), randomKey);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            try {
                encryptedKey = SignUtil.rsaEncrypt(randomKey);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            byte[] bytes = PayJsBridge.concatBytes(CodecUtil.decode(encryptedBody), CodecUtil.decode(encryptedKey));
            encryptedParams = CodecUtil.encode(bytes);

            result.add(new BasicNameValuePair("", encryptedParams));
            LogUtil.print("", "" + encryptedParams);
        }
        return result;
    }

    /**
     * 分发请求到本地线程
     *
     * @param request
     *            请求对象
     * @param flag
     *            标识
     * @param responseType
     *            返回结果类型
     * @param httpCallback
     *            回调对象
     */
    private static void dispatchRequest(final String path, final HttpUriRequest request, final String flag, final int responseType,
                                        final HttpCallback httpCallback, final String tag) {
        // Each request gets its own HandlerThread that handles one message and then quits its
        // looper, so the thread ends after that single request.
        HandlerThread thread = new HandlerThread("request");
        thread.start();
        Handler handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                executeRequest(path, request, flag, responseType, httpCallback, tag);
                getLooper().quit();
            }
        };
        handler.sendEmptyMessage(0);
    }

    /**
     * 重试机制
     */
    private static void retryRequest(final String path, final HttpUriRequest request, final String flag, final int responseType,
                                     final HttpCallback httpCallback) {
        retryRequest(path, request, flag, responseType, httpCallback);

    }

    /**
     * 本地线程真正发起网络请求
     *
     * @param fullUri
     *            请求URI
     * @param flag
     *            标识
     * @param responseType
     *            返回结果类型
     * @param httpCallback
     *            回调对象
     * @param tag
     *            请求标签
     */
    private static void executeRequest(String fullUri, HttpUriRequest request, String flag, int responseType, HttpCallback httpCallback,
                                       String tag) {
        // Status code and path are set before the status check, so a failure callback still sees
        // them when the server answered. Any non-200 reply is reported as a failure without
        // reading the body, and a JSON or XML body that fails to parse throws and is also reported
        // as a failure.
        HttpResponseData responseData = new HttpResponseData();

        try {
            HttpResponse response = httpClient.execute(request, httpContext);
            responseData.setStatusCode(response.getStatusLine().getStatusCode());
            responseData.setRequestPath(fullUri);
            if (tag != null) {
                responseData.setTag(tag);
            }
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                notifyResult(-1, responseType, responseData, httpCallback);
            } else {
                // The entity's content stream is handed on unread, so it stays open for the
                // callback.
                if (RESPONSE_STREAM == responseType) {
                    responseData.setStream(response.getEntity().getContent());
                } else {
                    String responseString = EntityUtils.toString(response.getEntity());
                    LogUtil.print("", "reponseString = " + responseString);
                    switch (responseType) {
                        case TYPE_STRING:
                            // Plain text is stored as the description; responseText keeps its
                            // empty default.
                            responseData.setDescription(responseString);
                            // 字符串原样输出
                            break;
                        case TYPE_JSON:
                            // 返回正确的JSON类型
                            responseData.setJsonData(new JSONObject(responseString));
                            break;
                        case TYPE_XML:
                            // 返回正确的XML类型
                            responseData.setXmlData(parseXml(responseString));
                            break;
                        case RESPONSE_STREAM:
                            break;
                    }
                }
                notifyResult(0, responseType, responseData, httpCallback);
            }
        } catch (Exception e) {
            notifyResult(-1, responseType, responseData, httpCallback);
            e.printStackTrace();
        }
    }

    /**
     * 通知请求调用者
     *
     * @param code
     *            请求返回码
     * @param responseType
     *            返回结果类型
     * @param responseData
     *            结果
     * @param httpCallback
     *            回调对象
     */
    private static void notifyResult(final int code, final int responseType, final HttpResponseData responseData, final HttpCallback httpCallback) {
        // Each result is posted to a new Handler on the main looper, so every callback runs on the
        // UI thread. Code 0 counts as success except for XML, where the parsed RESPONSECODE must
        // equal SUCCESS_CODE; any other value, or a missing one, goes to onBusinessError. Code -1
        // always goes to onRequestFailed.
        Handler targetHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // 在UI线程回调
                if (code == 0) {
                    if (responseType == TYPE_XML) {
                        boolean success = ApiConfig.SUCCESS_CODE.equals(responseData.getXmlData().get("RESPONSECODE"));
                        if (success) {
                            httpCallback.onSuccess(responseData);
                            return;
                        }
                    } else {
                        httpCallback.onSuccess(responseData);
                        return;
                    }
                    httpCallback.onBusinessError(responseData);
                } else {
                    httpCallback.onRequestFailed(responseData);
                }
            };
        };
        targetHandler.sendMessage(new Message());
    }

    /**
     * Builds a map from the children of the document's first child node, the root element, whose
     * own name is not stored. DOCTYPE declarations are refused when the parser supports that
     * feature, and parse errors propagate to executeRequest, which reports a failed request. The
     * string is turned into bytes with the platform default charset.
     */
    public static XmlNodeData parseXml(String xmlData) throws ParserConfigurationException, IOException, SAXException {
        XmlNodeData result = new XmlNodeData();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // 禁止DOCTYPE声明，防止外部实体注入
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // 解析器不支持该特性时忽略
        }
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document document = builder.parse(new ByteArrayInputStream(xmlData.getBytes()));
        Node element = document.getFirstChild();
        NodeList parentNodes = element.getChildNodes();
        for (int i = 0; i < parentNodes.getLength(); i++) {
            Node parentNode = parentNodes.item(i);
            parseXmlNode(parentNode, result);
        }
        return result;
    }

    /**
     * An element whose only child is text becomes a string value under its name; anything else
     * becomes a nested map filled recursively. Text nodes have no children, so whitespace between
     * tags lands in that branch too, as an empty nested map under the DOM name #text, and an empty
     * element such as <A/> also becomes an empty map.
     */
    public static void parseXmlNode(Node xmlNode, XmlNodeData result) {
        NodeList childNodes = xmlNode.getChildNodes();
        if (childNodes.getLength() == 1 && childNodes.item(0).getNodeType() == Node.TEXT_NODE) {
            addXmlValue(result, xmlNode.getNodeName(), childNodes.item(0).getNodeValue());
        } else {
            XmlNodeData childResult = new XmlNodeData();
            addXmlValue(result, xmlNode.getNodeName(), childResult);
            for (int i = 0; i < childNodes.getLength(); i++) {
                parseXmlNode(childNodes.item(i), childResult);
            }
        }
    }

    /**
     * Repeated keys turn into an XmlNodeArray: <A>1</A><A>2</A><A>3</A> first stores 1, then
     * replaces it with an array holding 1 and 2, then appends 3. A stored null counts as absent
     * and is overwritten.
     */
    public static void addXmlValue(XmlNodeData result, String key, Object value) {
        if (result.get(key) == null) {
            result.put(key, value);
        } else {
            if (result.get(key) instanceof XmlNodeArray) {
                ((XmlNodeArray) result.get(key)).add(value);
            } else {
                XmlNodeArray array = new XmlNodeArray();
                array.add(result.get(key));
                array.add(value);
                result.remove(key);
                result.put(key, array);
            }
        }
    }

}
