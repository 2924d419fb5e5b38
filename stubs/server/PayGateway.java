// Stands in for the pay SDK's payment gateway (ApiConfig: https://api.paygate.example:16128/, a billing service):
// it answers the SDK's card order and WeChat pay order on the API server replacement's port, which the setting
// "finance.server" points to.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;
import java.util.function.UnaryOperator;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * POST /sdkpay/orderAction.pay: one unnamed form field, Base64 of (DES of the &lt;REQUEST&gt; XML under a random 8-character
 * key) followed by (that key RSA-encrypted with the public key in the SDK's SignUtil). The request's SIGN must be
 * md5(TYPE|VERSION|MCHNTCD|MCHNTORDERID|USERID|AMT|BANKCARD|BACKURL|NAME|IDNO|IDTYPE|merchant key). It answers unpaid
 * (the order is declined) unless a test called {@link #setPaying}; a paid order is settled with the API server at once.
 * Replies are &lt;RESPONSE&gt; XML signed as CardPayManager checks.
 * <p>POST /h5pay/sdkAction.pay (CardPayManager.requestWechatPay): the same envelope around an &lt;ORDER&gt; XML, whose
 * SIGN (made by the merchant app) must be md5(TYPE|VERSION|MCHNTCD|MCHNTORDERID|USERID|AMT|BACKURL|merchant key).
 * Declined unless a test called {@link #setPaying}; then 0000 with a WeChat prepay session and its PayReq fields.
 */
public final class PayGateway {
    /** The private half of the gateway public key embedded in com.talvatia.mobile.util.SignUtil (PKCS#8, Base64). */
    private static final String PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAOUdVkjqIAEAIRpXyYuq7B8zqKQB0HwT/xO6mvaBkbkRZ5pb53XtzQpA398DYoqn01czVUAmIuBjYXJ0KLo30qLYS5oABoiUHbhx/ehDBHWIXGcRhNRYPub7M9vBAAhN9oPVIQz5HS0XYM2gzEiOTQNKVHbi8VaAGEDKhuwMHT2BAgMBAAECgYEAnT2/JBeak1U1YtDw/6v0lY1spfKg1SccHrwo8hkGm874HZYJioQD/o97laDLFoILp4MRdQ83TGyoSlayROte4RumFSTshcAHqfmkYKiWXtPGJ+IwAaciAiSXHZ8lcLAteyvdVYEWZgcXqfMtTRAa2aFNOqso1qykkJoEo7pWT2kCQQD5E+Ct3EQqJacRADVs3Xe7F8JOqDu9HcGp6dBGQhfOe0E6m9m12Rm95X+yKryjWZjg2lDO6v0tubJATrDepBzTAkEA63ttcfvDL+UAMag1PRYFraO981gPjjBEWFnjpcyRZ1kLqPCsidrF9+2cKkLhnW5HEN1DgH/d9qKlFkXzFNP32wJABOYgMCs55/5Pl+UCJ/7/IN3pw3RJoIGaUoY3w3n/T99avBVepdX8TKDb7xwqE6hqelmw5zD2A9U4LU2e6vIdYwJBALJb14bZIXsaYa468LAnCP//IPW7AnU5O9sLorDHJG759CnuuVDlAsOKFpmv9MFQcMVmQiWHNDEF+jLHoplo/7cCQG7GhajThi13YN77OH/cdh+i9WiEaVEpgdqbl3qeJcQpBvKULR0nfWWZvVU00Pt95lxCq64tMVf6BAeIXd33CCk=";
    /** merchant number → the merchant's MD5 key (the API server signs the app's card orders with it; the app holds none) */
    static final Map<String, String> MERCHANT_KEYS =
            Collections.singletonMap(RechargeEndpoints.MCHNTCD, "YOUR_TALVATIA_MCHNT_KEY");
    private static final Map<ApiServer, PayGateway> GATEWAYS = Collections.synchronizedMap(new WeakHashMap<>());

    /** Each order as decrypted, in arrival order. */
    public final List<Map<String, String>> orders = Collections.synchronizedList(new ArrayList<>());
    /** What happens to a reply on its way to the app (tests may alter it); unchanged by default. */
    public volatile UnaryOperator<String> wire = UnaryOperator.identity();
    private volatile boolean paying;
    private final ApiServer server;

    private PayGateway(ApiServer server) {
        this.server = server;
    }

    static void install(ApiServer server) {
        PayGateway gateway = new PayGateway(server);
        GATEWAYS.put(server, gateway);
        server.http.createContext("/sdkpay/orderAction.pay", gateway::serve);
        server.http.createContext("/h5pay/sdkAction.pay", gateway::serve);
    }

    /** The gateway on this server's port. */
    public static PayGateway of(ApiServer server) {
        return GATEWAYS.get(server);
    }

    /** true: the card holder pays the orders that follow; false (the default): they are declined. */
    public void setPaying(boolean paying) {
        this.paying = paying;
    }

    private void serve(HttpExchange exchange) throws IOException {
        boolean wechat = exchange.getRequestURI().getPath().startsWith("/h5pay/");
        try {
            Map<String, String> order;
            try {
                order = decrypt(readForm(exchange.getRequestBody()));
            } catch (Exception e) {
                send(exchange, reply(null, "5001", "报文解析失败"));
                return;
            }
            orders.add(order);
            String key = MERCHANT_KEYS.get(order.get("MCHNTCD"));
            if (key == null) {
                send(exchange, reply(order, "5002", "商户不存在"));
            } else if (!md5(String.join("|", wechat ? get(order, "TYPE", "VERSION", "MCHNTCD", "MCHNTORDERID", "USERID",
                    "AMT", "BACKURL") : get(order, "TYPE", "VERSION", "MCHNTCD", "MCHNTORDERID", "USERID", "AMT",
                    "BANKCARD", "BACKURL", "NAME", "IDNO", "IDTYPE")) + "|" + key).equals(order.get("SIGN"))) {
                send(exchange, reply(order, "5003", "签名错误"));
            } else if (wechat) {
                send(exchange, paying ? wechatReply(order, key) : reply(order, "5185", "交易被拒绝，订单未支付"));
            } else {
                boolean known;
                synchronized (server.state) {
                    known = RechargeEndpoints.settle(server.state, order.get("MCHNTORDERID"), order.get("USERID"),
                            order.get("AMT"), paying);
                    for (State.User u : server.state.users) {
                        if (u.acno != null && u.acno.equals(order.get("BANKCARD"))) {
                            order.put("CNM", u.bankName);
                        }
                    }
                }
                send(exchange, !known ? reply(order, "5004", "订单无效")
                        : paying ? reply(order, "0000", "支付成功") : reply(order, "5185", "交易被拒绝，订单未支付"));
            }
        } finally {
            exchange.close();
        }
    }

    private static String readForm(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        String form = new String(buf.toByteArray(), StandardCharsets.UTF_8);
        return URLDecoder.decode(form.substring(form.indexOf('=') + 1), "UTF-8");
    }

    private static Map<String, String> decrypt(String body) throws Exception {
        byte[] all = Base64.getDecoder().decode(body);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        PrivateKey privateKey = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        rsa.init(Cipher.DECRYPT_MODE, privateKey);
        int keyLength = 128;
        byte[] desKey = rsa.doFinal(Arrays.copyOfRange(all, all.length - keyLength, all.length));
        Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
        des.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(desKey)));
        byte[] xml = des.doFinal(Arrays.copyOfRange(all, 0, all.length - keyLength));
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        NodeList nodes = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getDocumentElement()
                .getChildNodes();
        Map<String, String> order = new LinkedHashMap<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                order.put(nodes.item(i).getNodeName(), nodes.item(i).getTextContent());
            }
        }
        return order;
    }

    /** The reply the SDK reads; a 0000 reply carries the SIGN it recomputes. */
    private String reply(Map<String, String> order, String code, String msg) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("TYPE", "02");
        r.put("VERSION", "2.0");
        r.put("RESPONSECODE", code);
        r.put("RESPONSEMSG", msg);
        if (order != null) {
            r.put("MCHNTCD", order.get("MCHNTCD"));
            r.put("MCHNTORDERID", order.get("MCHNTORDERID"));
            r.put("USERID", order.get("USERID"));
            r.put("ORDERID", "GW" + Math.abs(order.get("MCHNTORDERID").hashCode()));
            r.put("CTP", "1");
            r.put("CNM", order.get("CNM"));
            r.put("INSCD", "0803050000");
            r.put("SIGN", md5(String.join("|", get(r, "TYPE", "VERSION", "RESPONSECODE", "MCHNTCD", "MCHNTORDERID",
                    "USERID", "ORDERID", "CTP", "CNM", "INSCD")) + "|" + md5(md5("02"))));
        }
        return xml(r);
    }

    /**
     * WeChat's APP pay request for the order: a prepay session, an app and partner id of the merchant, a nonce and the
     * time, signed as WeChat signs them (md5 of the sorted key=value pairs and the merchant key, upper case).
     */
    private String wechatReply(Map<String, String> order, String key) {
        String id = md5(String.join("|", get(order, "MCHNTCD", "MCHNTORDERID", "AMT", "REM")));
        Map<String, String> pay = new TreeMap<>();
        pay.put("appid", "wx" + md5(order.get("MCHNTCD")).substring(0, 16));
        pay.put("noncestr", md5(id + key));
        pay.put("package", "Sign=WXPay");
        pay.put("partnerid", String.valueOf(Long.parseLong(md5(key).substring(0, 7), 16)));
        pay.put("prepayid", "wx" + id.substring(0, 30));
        pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : pay.entrySet()) {
            signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        Map<String, String> r = new LinkedHashMap<>();
        r.put("RESPONSECODE", "0000");
        r.put("RESPONSEMSG", "下单成功");
        r.put("MCHNTCD", order.get("MCHNTCD"));
        r.put("MCHNTORDERID", order.get("MCHNTORDERID"));
        r.put("SESSION_ID", pay.get("prepayid"));
        r.put("SDK_APPID", pay.get("appid"));
        r.put("SDK_PARTNERID", pay.get("partnerid"));
        r.put("SDK_NONCESTR", pay.get("noncestr"));
        r.put("SDK_TIMESTAMP", pay.get("timestamp"));
        r.put("SDK_PACKAGE", pay.get("package"));
        r.put("SDK_PAYSIGN", md5(signed + "key=" + key).toUpperCase());
        return xml(r);
    }

    private String xml(Map<String, String> r) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><RESPONSE>");
        for (Map.Entry<String, String> e : r.entrySet()) {
            xml.append('<').append(e.getKey()).append('>').append(escape(e.getValue())).append("</")
                    .append(e.getKey()).append('>');
        }
        return wire.apply(xml.append("</RESPONSE>").toString());
    }

    private static String[] get(Map<String, String> m, String... names) {
        String[] out = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            out[i] = m.get(names[i]) == null ? "" : m.get(names[i]).trim();
        }
        return out;
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, String xml) throws IOException {
        byte[] body = xml.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
