/*
 * Static methods, each given a WebView, that read or change the native sign-in state and open
 * native screens. Each one takes either the WebView's context or the application behind it, which
 * must be a CustomApplication. User data goes through getCurrentUser, setUser and clearUser, so
 * the page and the native screens share one signed-in user. JSON arguments arrive as org.json
 * objects keyed by "userInfo" or "params".
 */
package com.welnevik.finance.base;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.welnevik.finance.capital.CapitalActivity;
import com.welnevik.finance.entity.User;
import com.welnevik.finance.wallet.pay.WalletPayDetailActivity;
import com.welnevik.finance.product.ProductDetailNewActivity;
import com.welnevik.finance.ui.MainTabActivity;
import com.welnevik.finance.wallet.currentinfo.CurrentWalletActivity;
import com.welnevik.finance.wallet.product.WalletProductActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {
	private static final String TAG ="HostJsScope";

	public static JSONObject getPlatformInfo() {
		JSONObject result = null;
		Map<String, Object> paramMap = new HashMap<String, Object>();/* 包含返回值的json对象组装 */

		/*返回平台信息*/
		paramMap.put("platformName", "ANDROID");//客户端提供服务类别
		Gson gson = new Gson();
		String str = gson.toJson(paramMap);//json对象转换成jsonStr

		Type type = new TypeToken<Map<String, Object>>() {}.getType();//json对象类型
		// The result holds only platformName, built directly from the map.
		result = new JSONObject(paramMap);
		return result;
	}

	public static Object getUserInfo(WebView webview) {
		Object result = null;
		CustomApplication application = (CustomApplication) webview.getContext().getApplicationContext();
		Map<String, Object> paramMap = new HashMap<String, Object>();/* 包含返回值的json对象组装 */
		Map<String, Object> userInfoMap = new HashMap<String, Object>();//需要传递的userInfo对象
		User userInfo = application.getCurrentUser();
		Gson gson = new Gson();
		/*原生登录状态及用户信息*/
		if(userInfo != null){
			String userId  = String.valueOf(userInfo.getId());
			String accessToken = userInfo.getAccessToken();
			paramMap.put("isNativeLogin", true);
			userInfoMap.put("userId", userId);
			userInfoMap.put("accessToken", accessToken);
			paramMap.put("userInfo", userInfoMap);

		}else{
			paramMap.put("isNativeLogin", false);
			userInfoMap.put("userId", null);
			userInfoMap.put("accessToken", null);
			paramMap.put("userInfo", userInfoMap);
		}

		String str = gson.toJson(paramMap);//json对象转换成jsonStr
		Type type = new TypeToken<Map<String, Object>>() {}.getType();//json对象类型
		// The Gson round trip returns a fresh Map<String, Object> built from the JSON text, not
		// the maps assembled above.
		result = gson.fromJson(str, type);
		return result;
	}

	public static void setUserInfo(WebView webview, JSONObject resultJson) {
		CustomApplication application = (CustomApplication) webview.getContext().getApplicationContext();
		try {
			/* 解析jsonParam */
			JSONObject userInfoJson = (JSONObject) resultJson.get("userInfo");
			User user = new User();
			int userId = userInfoJson.getInt("userId");
			String accessToken = userInfoJson.getString("accessToken");
			user.setId(userId);
			user.setAccessToken(accessToken);
			// Only the id and token are set on the new User, and setUser also stores it in
			// preferences.
			application.setUser(user);
		} catch (JSONException e) {
			Log.d(TAG, "JSONException："+ (e == null ? "" : e.toString()));
		}
	}

	public static void logout(WebView webview) {
		CustomApplication application = (CustomApplication) webview.getContext().getApplicationContext();
		application.clearUser();
	}

	public static void openWealthProducts(WebView webview) {
		Context context = webview.getContext();
		Intent intent = new Intent(context, MainTabActivity.class);
		// The "mainTab" extra selects the tab that MainTabActivity shows.
		intent.putExtra("mainTab", "理财");
		context.startActivity(intent);
	}


	public static void openProductDetail(WebView webview, JSONObject resultJson) {
		// A null argument opens nothing.
		if(resultJson != null){
			CustomApplication application = (CustomApplication) webview.getContext().getApplicationContext();
			Intent intent = null;
			int productId = 0;
			String productCategory = null;
			JSONObject extraParams = null;
			String callbackUrl = null;
			try {
				/* 解析jsonParam */
				JSONObject paramsJson = (JSONObject) resultJson.get("params");
				// Keys are read in order, and the first missing one stops parsing. Example: params
				// without extraParams keeps productId and productCategory but leaves callbackUrl
				// null. productId must hold an Integer for the int cast.
				productId = (int) paramsJson.get("productId");
				productCategory = (String) paramsJson.get("productCategory");
				extraParams = (JSONObject) paramsJson.get("extraParams");
				callbackUrl = (String) paramsJson.get("callbackUrl");

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Any other category leaves intent null, so nothing opens.
			if ("随存随取".equals(productCategory)) {	//	 WalletProductActivity
				intent = new Intent(application, WalletProductActivity.class);
			} else if ("常规".equals(productCategory)) {
				intent = new Intent(application, ProductDetailNewActivity.class);
			}
			if (intent != null) {
				// Starting from the application context rather than an activity requires
				// FLAG_ACTIVITY_NEW_TASK.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// This screen receives the id under "id", while openPayDetail uses "productId".
				intent.putExtra("id", productId);
				intent.putExtra("callbackUrl", callbackUrl);
				application.startActivity(intent);
			}
		}

	}

	/**
	 * Parses the same way as openProductDetail but does not check resultJson for null. Both
	 * categories open WalletPayDetailActivity.
	 */
	public static void openPayDetail(WebView webview, JSONObject resultJson) {
		CustomApplication application = (CustomApplication) webview.getContext().getApplicationContext();
		Intent intent = null;
		int productId = 0;
		String productCategory = null;
		JSONObject extraParams = null;
		String callbackUrl = null;
		try {
			/* 解析jsonParam */
			JSONObject paramsJson = (JSONObject) resultJson.get("params");
			productId = (int) paramsJson.get("productId");
			productCategory = (String) paramsJson.get("productCategory");
			extraParams = (JSONObject) paramsJson.get("extraParams");
			callbackUrl = (String) paramsJson.get("callbackUrl");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		if ("随存随取".equals(productCategory)) {	//	 WalletPayDetailActivity
			intent = new Intent(application, WalletPayDetailActivity.class);
		} else if ("常规".equals(productCategory)) {
			intent = new Intent(application, WalletPayDetailActivity.class);
		}
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("productId", productId);
			intent.putExtra("callbackUrl", callbackUrl);
			application.startActivity(intent);
		}
	}

	public static void openPersonalCenter(WebView webview) {
		Context context = webview.getContext();
		// Started from the WebView's own context, so no new-task flag is added.
		Intent intent = new Intent(context, MainTabActivity.class);
		intent.putExtra("mainTab", "我的");
		context.startActivity(intent);
	}

	public static void openCapital(WebView webview) {
		Context context = webview.getContext();
		Intent intent = new Intent(context, CapitalActivity.class);
		context.startActivity(intent);
	}

	public static void openCurrentWallet(WebView webview) {
		Context context = webview.getContext();
		Intent intent = new Intent(context, CurrentWalletActivity.class);
		context.startActivity(intent);
	}

	public static void showToast(WebView webview, String message) {
		Toast.makeText(webview.getContext(), message, Toast.LENGTH_SHORT).show();
	}
}
