/*
 * Exposes native payment helpers to a WebView page. Each method marked JavascriptInterface posts
 * its work to a Handler on the context's main looper. It answers through the PayCallback set by
 * setCallback, either by handing back a value with onCallbackResult or by running a javascript:
 * URL through executeJs. Values placed into those scripts go through quoteJs, and a function name
 * supplied by the page is checked with isJsFunctionName first. encry and getCmtInfo call the
 * callback with no null check, so setCallback must come before the page uses them.
 */
package com.talvatia.mobile.bridge;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.talvatia.mobile.CardPayManager;
import com.talvatia.mobile.DeviceUtil;
import com.talvatia.mobile.activity.FyWebActivity;
import com.talvatia.mobile.model.DeviceBean;
import com.talvatia.mobile.util.CodecUtil;
import com.talvatia.mobile.util.EncryptUtil;
import com.talvatia.mobile.util.FileContentUtil;
import com.talvatia.mobile.util.KeyUtilRandom;
import com.talvatia.mobile.util.PathUtil;
import com.talvatia.mobile.util.SignUtil;
import com.talvatia.mobile.view.KeyBoardView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class PayJsBridge {

    public static final String appName = "fypay";
    /**
     * Raw list of File objects filled by collectCacheFiles; readPackageZip clears it first so each
     * signature covers one fresh walk of the cache directory.
     */
    private List fileList = new ArrayList ();
    private String fileContent;
    /**
     * Grown per file by readPackageZip and reset to null at the start of each run, so the first +=
     * yields the text null followed by the first file's content.
     */
    private String accumulatedContent;
    /**
     * The accumulated text with every occurrence of null removed and then trimmed; this is the
     * value that gets signed.
     */
    private String packageContent;
    private Context context;
    private Handler handler;
    private PayCallback callback;

    public PayJsBridge(Context context){
        this.context = context;
        // Methods marked JavascriptInterface are invoked on a WebView background thread, so work
        // is posted to this main-looper handler before touching views or the callback.
        handler = new Handler(this.context.getMainLooper());
    }

    /**
     * Joins two arrays, treating null as empty: lengths 3 and 2 give a 5-byte array with bArr
     * starting at index 3. When both are null or empty the result is null rather than a
     * zero-length array.
     */
    public static byte[] concatBytes(byte[] aArr, byte[] bArr) {
        int len1 = aArr == null ? 0 : aArr.length;
        int len2 = bArr == null ? 0 : bArr.length;
        byte[] result = null;
        if (len1 + len2 > 0) {
            result = new byte[len1 + len2];
        }
        if (len1 > 0) {
            System.arraycopy(aArr, 0, result, 0, len1);
        }
        if (len2 > 0) {
            System.arraycopy(bArr, 0, result, len1, len2);
        }
        return result;
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    /**
     * Encrypts key with a fresh 8-character random key, RSA-encrypts that random key, then joins
     * the two decoded byte blocks in that order and re-encodes them. The page receives params
     * unchanged plus this blob through payOrder.sendPost, the same layout HttpRequester uses for
     * request bodies. Any failure is only printed, so the page gets no reply.
     */
    @JavascriptInterface
    public void encry(final String params, final String key) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    String randomKey = KeyUtilRandom.getRandomKey(8, KeyUtilRandom.TYPE.LETTER_CAPITAL_NUMBER_SIGN);
                    String encrypt = EncryptUtil.encrypt(key, randomKey);
                    String rsaKey = SignUtil.rsaEncrypt(randomKey);
                    byte[] bytes = PayJsBridge.concatBytes(CodecUtil.decode(encrypt), CodecUtil.decode(rsaKey));
                    String quotedParams = quoteJs(params);
                    String encryptedText = quoteJs(CodecUtil.encode(bytes));
                    callback.executeJs("javascript:payOrder.sendPost(" + quotedParams + "," + encryptedText + ")");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Replies to payOrder.payWithBankCard with three quoted arguments in fixed order: the
     * DeviceBean text, the signature over the cached package files, and the signature of tag.
     */
    @JavascriptInterface
    public void getCmtInfo(final String tag) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DeviceBean d = new DeviceBean();
                d.setDevMac(DeviceUtil.getDevMac(context));
                d.setDevModel(android.os.Build.MANUFACTURER + android.os.Build.MODEL);
                d.setDevSn(DeviceUtil.getDevSn(context));
                d.setSysVersion(android.os.Build.VERSION.RELEASE);
                String str = quoteJs(d.toString());
                str += "," + quoteJs(readPackageZip());
                str += "," + quoteJs(signText(tag));
                callback.executeJs("javascript:payOrder.payWithBankCard(" + str + ")");
            }
        });

    }

    protected String signText(String key) {
        return SignUtil.sign(key);
    }

    public static String quoteJs(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 2);
        sb.append('\'');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                default:
                    if (c < 0x20 || c == '<' || c == '>' || c == '%' || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    /**
     * Accepts only dot-separated parts that each start with a Java identifier start character and
     * continue with identifier characters, so payOrder.done passes while alert(1) fails. The -1
     * split limit keeps empty parts, so a. and a..b are rejected, as are null and the empty
     * string.
     */
    public static boolean isJsFunctionName(String name) {
        if (name == null || name.length() == 0) {
            return false;
        }
        for (String part : name.split("\\.", -1)) {
            if (part.length() == 0 || !Character.isJavaIdentifierStart(part.charAt(0))) {
                return false;
            }
            for (int i = 1; i < part.length(); i++) {
                if (!Character.isJavaIdentifierPart(part.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Signs the concatenated text of every collected file, read in the order collectCacheFiles
     * added them. Because accumulatedContent starts as null, the first append produces a leading
     * null, and replaceAll then strips every occurrence of null from the whole text, including any
     * inside file contents, before trimming.
     */
    protected String readPackageZip() {
        fileList.clear();
        accumulatedContent = packageContent = null;
        List files = collectCacheFiles(new File(PathUtil.getCachePath(context),"mobilepaysdk.zip"));
        for(int i=0; i<files.size(); i++){
            fileContent = FileContentUtil.readContent((File)files.get(i));
            accumulatedContent += fileContent;
            packageContent = accumulatedContent.replaceAll("null", "").trim();
        }
        return SignUtil.sign(packageContent);
    }

    /**
     * Walks the cache directory up to three levels deep and appends each entry, directories
     * included, to fileList. Children are added before the directory that holds them, and nothing
     * below the third level is visited. The list keeps growing across calls unless readPackageZip
     * clears it first.
     */
    public List collectCacheFiles(File dirFile){
        File parent = new File(PathUtil.getCachePath(context));
        for(File child : parent.listFiles()){
            if(child.isDirectory()){
                for(File cc : child.listFiles()){
                    if(cc.isDirectory()){
                        for(File leaf : cc.listFiles()){
                            fileList.add(leaf);
                        }
                    }
                    fileList.add(cc);
                }
            }
            fileList.add(child);
        }
        return fileList;
    }

    /**
     * Hands the order JSON from CardPayManager back through onCallbackResult under the page's
     * callbackName; like the other relays below, it does nothing when no callback is set.
     */
    @JavascriptInterface
    public void getOrderBaseInfo(final String callbackName) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCallbackResult(callbackName, CardPayManager.getInstance().buildJson());
                }
            }
        });

    }

    @JavascriptInterface
    public void giveUpPay() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.showCancelDialog();
                }
            }
        });
    }

    @JavascriptInterface
    public void paySuccess(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onPaySuccess(msg);
                }
            }
        });

    }

    /**
     * Shows a plaintext KeyBoardView over the decor view of the hosting window, so context must be
     * a FyWebActivity or the cast fails. When input finishes, only plainText goes back, quoted, to
     * the page function named by callbackName; a name failing isJsFunctionName sends nothing.
     */
    @JavascriptInterface
    public void showKeyBoard(final String callbackName) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {

                    KeyBoardView keyBoardView = new KeyBoardView(context);
                    View parentView = ((FyWebActivity)context).getWindow().getDecorView();

                    keyBoardView.show(parentView, KeyBoardView.KEYBOARD_TYPE.PLAINTEXT);
                    keyBoardView.setOnResultCallback(new KeyBoardView.OnResultCallback() {

                        @Override
                        public void onResult(String encryptText, String plainText) {
                            if (!isJsFunctionName(callbackName)) {
                                return;
                            }
                            callback.executeJs("javascript:" + callbackName + "(" + quoteJs(plainText) + ")");
                        }

                    });

                }
            }
        });

    }

    @JavascriptInterface
    public void exit(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onExit(msg);
                }
            }
        });

    }

    /**
     * Returns the RSA-encrypted keyParam to callbackName, or an empty string if encryption throws,
     * so the page gets exactly one reply whenever a callback is set.
     */
    @JavascriptInterface
    public void getRSA(final String callbackName, final String keyParam) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    try {
                        callback.onCallbackResult(callbackName, SignUtil.rsaEncrypt(keyParam));
                    } catch (Exception e) {
                        callback.onCallbackResult(callbackName, "");
                    }
                }

            }
        });
    }

    /**
     * Host side of the bridge; every call this class makes on it comes from the main-looper
     * handler.
     */
    public interface PayCallback {

        void onStatusChanged(String tag, boolean enabled);

        void showTimeoutDialog();

        void onExit(String msg);

        void executeJs(String js);

        void onCallbackResult(String callback, String result);

        void onTagReady(String tag);

        void showCancelDialog();

        void onPaySuccess(String msg);

        void onPayComplete();

    }
}
