/*
 * Opens WebViewActivity with a url and a title extra and checks its behaviour through
 * Robolectric's WebView shadow. The tests cover the URL it loads, the rewriting done by its
 * WebViewClient, the script its WebChromeClient injects and the JsBridge methods reached through
 * onJsPrompt. call() builds the same prompt message a page would send and parses the JSON answer,
 * so each bridge method runs without any JavaScript. Effects are read back from the
 * CustomApplication user store, from toasts and from activities recorded by the application
 * shadow. loginAs, from AppTestBase, sets the current user whose id and token the URLs and bridge
 * answers carry.
 */
package com.welnevik.finance.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.welnevik.finance.AppTestBase;
import com.welnevik.finance.R;
import com.welnevik.finance.base.CustomApplication;
import com.welnevik.finance.capital.CapitalActivity;
import com.welnevik.finance.entity.User;
import com.welnevik.finance.product.ProductDetailNewActivity;
import com.welnevik.finance.ui.MainTabActivity;
import com.welnevik.finance.ui.WebViewActivity;
import com.welnevik.finance.wallet.currentinfo.CurrentWalletActivity;
import com.welnevik.finance.wallet.pay.WalletPayDetailActivity;
import com.welnevik.finance.wallet.product.WalletProductActivity;
import com.welnevik.library.webview.WebViewWithProgress;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** WebViewActivity: the URL the WebView is asked to load, the JsBridge object the page gets, and each bridge call. */
public class WebPageTest extends AppTestBase {
    /**
     * Page URL used both to open the screen and as the origin passed to onJsPrompt.
     */
    private static final String ABOUT = "https://203.0.113.10:8020/aboutforus";

    private WebViewActivity activity;
    private WebViewWithProgress webView;

    /**
     * Each call builds a fresh activity and overwrites the activity and webView fields, so later
     * helpers act on the screen opened last.
     */
    private void open(String url) {
        activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url).putExtra("title", "关于"))
                .setup().get();
        webView = (WebViewWithProgress) activity.findViewById(R.id.wv);
    }

    private String loaded() {
        // The shadow records the last URL handed to the WebView to load, including the javascript:
        // URL used for injection.
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** What the injected object's function does: prompt() with {bridge, method, args}; answers {code, result}. */
    private JSONObject call(String method, Object... args) throws Exception {
        // args is always a JSON array, possibly empty; an empty array is how a method that needs
        // an argument is made to fail with code 500.
        String message = new JSONObject().put("bridge", "JsBridge").put("method", method)
                .put("args", new JSONArray(Arrays.asList(args))).toString();
        // The result's callback does nothing; the answer is read back from the result's string,
        // and onJsPrompt must return true to claim the prompt.
        JsPromptResult result = new JsPromptResult(r -> { });
        assertTrue(shadowOf(webView).getWebChromeClient().onJsPrompt(webView, ABOUT, message, "", result));
        return new JSONObject(result.getStringResult());
    }

    private Intent started(Class<? extends Activity> screen) {
        // Reads from the application shadow, so starts made through the application context are
        // seen too. Each call consumes one recorded intent, so calls must follow the order of the
        // starts.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static JSONObject product(int id, String category) throws Exception {
        // extraParams is empty and callbackUrl is fixed, so only the id and the category decide
        // which screen opens.
        return new JSONObject().put("params", new JSONObject().put("productId", id).put("productCategory", category)
                .put("extraParams", new JSONObject()).put("callbackUrl", "https://203.0.113.10:8020/back"));
    }

    @Test
    public void pageLoadsWithUserParamsAndGetsTheBridge() throws Exception {
        User user = loginAs(server, 2);
        open(ABOUT);
        // On the first load the user's id and access token are appended as the query.
        String params = "userId=2&accessToken=" + user.getAccessToken();
        assertEquals(ABOUT + "?" + params, loaded());

        // A link followed in the page keeps the user parameters.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, ABOUT + "?tab=2"));
        // The followed link already has a query, so the user parameters come after it, joined with
        // &.
        assertEquals(ABOUT + "?tab=2&" + params, loaded());
        // A link to another site gets none of them.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://m.shop.example/item?id=1"));
        assertEquals("https://m.shop.example/item?id=1", loaded());

        // Past the first quarter of loading the page is given the JsBridge object with JsBridge's methods.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 50);
        // The injected javascript: URL names the bridge and lists its methods; the progress bar
        // follows the reported value and becomes invisible at 100.
        assertTrue(loaded().startsWith("javascript:") && loaded().contains("\"JsBridge\"")
                && loaded().contains("openPayDetail") && loaded().contains("getPlatformInfo"));
        assertEquals(50, webView.getProgressBar().getProgress());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.INVISIBLE, webView.getProgressBar().getVisibility());
    }

    @Test
    public void bridgeMethodsDoWhatTheirCodeSays() throws Exception {
        User user = loginAs(server, 2);
        open(ABOUT);
        CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();

        // Every answer has the shape {code, result}, and result holds what the method returned.
        assertEquals("ANDROID", call("getPlatformInfo").getJSONObject("result").getString("platformName"));
        JSONObject info = call("getUserInfo").getJSONObject("result");
        assertTrue(info.getBoolean("isNativeLogin"));
        assertEquals("2", info.getJSONObject("userInfo").getString("userId"));
        assertEquals(user.getAccessToken(), info.getJSONObject("userInfo").getString("accessToken"));

        // setUserInfo replaces the stored user with the id and token found under userInfo; logout
        // clears it, after which isNativeLogin turns false.
        call("setUserInfo", new JSONObject().put("userInfo", new JSONObject().put("userId", 3).put("accessToken", "t3")));
        assertEquals(Integer.valueOf(3), app.getCurrentUserId());
        assertEquals("t3", app.getCurrentUser().getAccessToken());
        call("logout");
        assertNull(app.getCurrentUser());
        assertFalse(call("getUserInfo").getJSONObject("result").getBoolean("isNativeLogin"));

        call("showToast", "已复制邀请码");
        assertEquals("已复制邀请码", ShadowToast.getTextOfLatestToast());

        // The two tab openers start MainTabActivity and differ only in the mainTab extra.
        call("openWealthProducts");
        assertEquals("理财", started(MainTabActivity.class).getStringExtra("mainTab"));
        call("openPersonalCenter");
        assertEquals("我的", started(MainTabActivity.class).getStringExtra("mainTab"));
        call("openCapital");
        started(CapitalActivity.class);
        call("openCurrentWallet");
        started(CurrentWalletActivity.class);

        // With category 常规, openProductDetail opens the product detail with the id and
        // callbackUrl, and with 随存随取 it opens the wallet product. openPayDetail opens the pay
        // screen for both categories and passes the id as productId.
        call("openProductDetail", product(10, "常规"));
        Intent detail = started(ProductDetailNewActivity.class);
        assertEquals(10, detail.getIntExtra("id", -1));
        assertEquals("https://203.0.113.10:8020/back", detail.getStringExtra("callbackUrl"));
        call("openProductDetail", product(1, "随存随取"));
        assertEquals(1, started(WalletProductActivity.class).getIntExtra("id", -1));
        call("openPayDetail", product(10, "常规"));
        assertEquals(10, started(WalletPayDetailActivity.class).getIntExtra("productId", -1));
        call("openPayDetail", product(1, "随存随取"));
        assertEquals(1, started(WalletPayDetailActivity.class).getIntExtra("productId", -1));
    }

    @Test
    public void badCallsAndUnknownCategoriesChangeNothing() throws Exception {
        loginAs(server, 2);
        open(ABOUT);
        CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
        // An unknown method and a method called without its argument both answer code 500 rather
        // than throwing.
        assertEquals(500, call("openWallet").getInt("code"));
        assertEquals(500, call("showToast").getInt("code"));
        // User data under any key other than userInfo is ignored, so the user stays 2; an unknown
        // category starts no screen.
        call("setUserInfo", new JSONObject().put("user", new JSONObject().put("userId", 3)));
        assertEquals(Integer.valueOf(2), app.getCurrentUserId());
        call("openProductDetail", product(10, "其他"));
        call("openPayDetail", product(10, "其他"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Logged out: the parameters are joined with & when the URL has a query already.
        app.clearUser();
        open(ABOUT + "?from=app");
        // Even with no user, the parameters are still appended after the existing query.
        assertTrue(loaded().startsWith(ABOUT + "?from=app&userId="));
    }

    @Test
    public void fileChooserOfThePageGetsThePickedImage() throws Exception {
        open(ABOUT);
        AtomicReference<Uri> picked = new AtomicReference<>();
        ((WebViewActivity.BridgeChromeClient) shadowOf(webView).getWebChromeClient())
                .openFileChooser(picked::set, "image/*", "");
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        Uri image = Uri.parse("content://media/external/images/1");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image, picked.get());
    }
}
