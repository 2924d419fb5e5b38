/*
 * Starts card and WeChat payment flows. It posts XML requests through HttpRequester, checks the
 * response code, and then either opens a local HTML page in FyWebActivity or hands the result to a
 * caller callback. One shared instance holds the state between steps. For card orders,
 * requestCardOrder caches order values and the XML response. A verified response leads to
 * startSetupPage, which calls saveSession to copy those values into the fields that buildJson
 * later serialises, so buildJson only reflects an order whose response passed the signature check.
 */
package com.talvatia.mobile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talvatia.mobile.activity.FyBaseActivity;
import com.talvatia.mobile.activity.FyWebActivity;
import com.talvatia.mobile.http.ApiConfig;
import com.talvatia.mobile.http.HttpCallback;
import com.talvatia.mobile.http.HttpRequester;
import com.talvatia.mobile.http.HttpResponseData;
import com.talvatia.mobile.http.XmlNodeData;
import com.talvatia.mobile.model.OrderBean;
import com.talvatia.mobile.model.PayRequest;
import com.talvatia.mobile.util.AmountUtil;
import com.talvatia.mobile.util.DialogUtil;
import com.talvatia.mobile.util.Md5Util;
import com.talvatia.mobile.util.PageLauncher;
import com.talvatia.mobile.util.PathUtil;
import com.talvatia.mobile.util.SignUtil;
import com.talvatia.mobile.wxapi.WxPayCallback;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class CardPayManager {

	/**
	 * Return codes of the start and request methods; only RESULT_OK means a page was opened or a
	 * request was posted.
	 */
	public static final int RESULT_OK = 0;
	public static final int RESULT_NO_BUNDLE = 1;
	public static final int RESULT_NO_CALLBACK = 2;
	public static final int RESULT_ALREADY_BOUND = 3;

	public static final String CODE_SUCCESS = "0000";
	public static final String CODE_USER_CANCEL = "0001";

	public static final String MSG_PAY_SUCCESS = " 支付成功";
	public static final String MSG_USER_CANCEL = "用户取消支付";

	/**
	 * Creation runs under the class lock, and the second null check inside means concurrent first
	 * calls from getInstance still create one instance.
	 */
	private static synchronized void ensureInstance() {
		if (instance == null) {
			instance = new CardPayManager();
		}
	}

	/**
	 * Takes the synchronized path only while no instance exists; after that it returns the stored
	 * one directly.
	 */
	public static CardPayManager getInstance() {
		if (instance == null) {
			ensureInstance();
		}
		return instance;
	}

	private static CardPayManager instance;

	/**
	 * Static, so every caller shares it, and each new card order replaces it.
	 */
	public static PayCallback callback;
	public static WxPayCallback wxCallback;

	public static final String KEY_VERSION = "version";
	public static final String KEY_MCHNT_CD = "mchntCd";
	public static final String KEY_MCHNT_ORDER_ID = "mchntOrderId";
	public static final String KEY_USER_ID = "userId";
	public static final String KEY_PAY_TYPE = "payType";
	public static final String KEY_ORDER_NO = "orderNo";
	public static final String KEY_ID_CARD = "idcard";
	public static final String KEY_ID_CARD_TYPE = "idCardType";
	public static final String KEY_BANK_NAME = "bankname";
	public static final String KEY_CARD_TYPE = "cardType";
	public static final String KEY_CARD_NO = "cardNo";
	public static final String KEY_ACTUAL_MONEY = "actualMoney";
	public static final String KEY_ACC_NAME = "accname";
	public static final String KEY_MOBILE_BANK = "mobinbank";
	public static final String KEY_SIGN = "sign";
	public static final String KEY_MAC = "mac";
	public static final String KEY_KEY = "key";
	public static final String KEY_RSP_CODE = "rsp_key_code";
	public static final String KEY_RSP_DESC = "rsp_key_desc";
	public static final String keyMchntOrderNo = "mchntOrderNo";// 商户订单号
	public static final String keyMchntUserId = "mchnt_user_id";
	public static final String keyType = "type";
	public static final String keyBackUrl = "back_url";// 后台通知地址

	/**
	 * Set only through saveSession, which startSetupPage calls with this same field.
	 */
	private Bundle sessionBundle;
	/**
	 * Last card-order XML response; saveSession reads it, so a successful requestCardOrder must
	 * have set it first.
	 */
	private XmlNodeData response;
	/**
	 * Context of the latest request call, used by the HTTP callbacks and startSetupPage for
	 * dialogs and for launching pages; each request call overwrites it.
	 */
	private Context context;

	public static int startCardManager(final Context context,
			final OrderBean order) {
		return getInstance().startCardManagerInternal(context, order);
	}

	private int startCardManagerInternal(final Context context,
			final OrderBean order) {
		// When the launcher channel is "2", no page is opened and the caller gets
		// RESULT_ALREADY_BOUND.
		if ("2".equals(PageLauncher.getChannel())) {
			return RESULT_ALREADY_BOUND;
		}

		// Copies the order into the shared PayRequest before the page opens.
		PayRequest.getInstance().fillFromOrder(order);
		final Intent intent = new Intent();
		intent.setAction(FyBaseActivity.ACTION_PAY);
		intent.putExtra(FyWebActivity.KEY_URL, "file:///" + PathUtil.getRootPath(context)
				+ "card_manager.html");
		intent.setClass(context, FyWebActivity.class);
		context.startActivity(intent);

		return RESULT_OK;
	}

	public static int requestCardOrder(final Context context,
			final OrderBean order, final PayCallback callback) {
		return getInstance().requestCardOrderInternal(context, order, callback);
	}

	/**
	 * 微信支付
	 */
	public static int requestWechatPay(Context context, Bundle bundle,
			WxPayCallback callback) {
		return getInstance().requestWechatPayInternal(context, bundle, callback);
	}

	private int requestWechatPayInternal(final Context context,
			final Bundle bundle, final WxPayCallback callback) {
		this.context = context;

		// The callback is checked first, so when both arguments are null the result is
		// RESULT_NO_CALLBACK; in either case no request is sent, though the context is already
		// stored.
		if (callback == null) {
			return RESULT_NO_CALLBACK;
		} else {
			if (bundle == null) {
				return RESULT_NO_BUNDLE;
			}
		}
		// Maps bundle entries onto upper-case request fields; a key missing from the bundle puts
		// null into the map.
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("MCHNTCD", bundle.getString(KEY_MCHNT_CD));
		requestParams.put("VERSION", bundle.getString(KEY_VERSION));
		requestParams.put("AMT", bundle.getString(KEY_ACTUAL_MONEY));
		requestParams.put("MCHNTORDERID", bundle.getString(keyMchntOrderNo));
		requestParams.put("USERID", bundle.getString(keyMchntUserId));
		requestParams.put("TYPE", bundle.getString(keyType));
		requestParams.put("BACKURL", bundle.getString(keyBackUrl));
		requestParams.put("SIGN", bundle.getString(KEY_SIGN));
		// 八位随机数
		int rem = 0;
		// Draws until the value has eight digits. A draw of 0.0123 gives 1230000 and is rejected,
		// while 0.4567 gives 45670000 and is kept, so REM always lies between 10000000 and
		// 99999999.
		while (rem < 10000000) {
			rem = (int) (Math.random() * 100000000);
		}
		requestParams.put("REM", rem + "");
		requestParams.put("REM1", "1.5");
		requestParams.put("REM2", AmountUtil.DEFAULT_REM2);
		requestParams.put("LOGOTP", bundle.getString(KEY_PAY_TYPE));

		Log.i("pay_sdk", "微信支付请求的数据:" + requestParams.toString());
		HttpRequester.postXml("h5pay/sdkAction.pay", requestParams,
				new HttpCallback() {
					// Business errors are only logged; unlike a failed request, the user sees no
					// dialog here.
					@Override
					public void onBusinessError(HttpResponseData response) {
						android.util.Log.i("pay_sdk",
								"executeFailed" + response.getDescription());
					}

					// A transport failure shows a retry dialog in the last stored context and is
					// also logged.
					@Override
					public void onRequestFailed(HttpResponseData response) {
						DialogUtil.showMessage(CardPayManager.this.context,
								"请求发送失败，请重试！");
						android.util.Log.i("pay_sdk",
								"requestFailed =" + response.getDescription());
					}

					@Override
					public void onSuccess(HttpResponseData response) {
						final XmlNodeData xmlData = response.getXmlData();
						final String responseCode = xmlData
								.getText("RESPONSECODE").toString();
						String responseMsg = xmlData.getText("RESPONSEMSG")
								.toString();

						if ("".equals(responseCode) || responseCode == null) {
							DialogUtil.showMessage(CardPayManager.this.context,
									"返回数据异常");
							return;
						}
						// On "0000" the SDK_* nodes fill a WeChat PayReq, with SESSION_ID used as
						// the prepay id, and the request is handed to the caller's callback
						// instead of being sent from here.
						if ("0000".equals(responseCode)) {
							PayReq req = new PayReq();
							req.appId = xmlData.getText("SDK_APPID").toString();

							req.partnerId = xmlData.getText("SDK_PARTNERID")
									.toString();
							req.prepayId = xmlData.getText("SESSION_ID")
									.toString();

							req.nonceStr = xmlData.getText("SDK_NONCESTR")
									.toString();

							req.timeStamp = xmlData.getText("SDK_TIMESTAMP").toString();

							req.packageValue = xmlData.getText("SDK_PACKAGE")
									.toString();

							req.sign = xmlData.getText("SDK_PAYSIGN").toString();
							req.extData = "app data";
							android.util.Log.i("pay_sdk",
									"requestSuccess rspCode==" + responseCode);
							callback.onPayResult(responseCode, responseMsg, req);
						} else {
							// Any other code shows the server message joined to the code, for
							// example "msg|1001", or a fixed message when RESPONSEMSG is empty.
							if ("".equals(responseMsg) || responseMsg == null) {
								DialogUtil
										.showMessage(CardPayManager.this.context,
												"返回数据异常");
							} else {
								DialogUtil
										.showMessage(CardPayManager.this.context,
												responseMsg + "|" + responseCode);
							}
						}
					}
				});
		return RESULT_OK;
	}

	private int requestCardOrderInternal(final Context context,
			final OrderBean order, final PayCallback callback) {
		this.context = context;

		// Same channel gate as startCardManagerInternal, checked before the callback, so a null
		// callback is not reported on that channel.
		if ("2".equals(PageLauncher.getChannel())) {
			return RESULT_ALREADY_BOUND;
		}

		if (callback == null) {
			return RESULT_NO_CALLBACK;
		}
		// The order is copied into PayRequest before any of its fields are changed below.
		PayRequest.getInstance().fillFromOrder(order);

		this.callback = callback;

		HashMap<String, String> params = new HashMap<String, String>();

		// These values are cached for saveSession. idType takes the merchant order id, which later
		// goes out as IDTYPE and as idcardtype in buildJson.
		idType = order.getMchntOrderId();
		amount = order.getMoney();
		holderName = order.getName();
		idNo = order.getIdCard();
		bankCardNo = order.getCardNo();

		// Pipe-joined order values, ending with the remark and no trailing pipe. With an empty
		// key, the MD5 of text such as "02|2.0|M1|O1|U1|100|card|url|name|id|mo1|remark" becomes
		// the SIGN.
		StringBuilder result = new StringBuilder();
		result.append("02").append("|");
		result.append("2.0").append("|");
		result.append(order.getMchntCd()).append("|");
		result.append(order.getOrderNo()).append("|");
		result.append(order.getUserId()).append("|");
		result.append(order.getMoney()).append("|");
		result.append(order.getCardNo()).append("|");// 卡号
		result.append(order.getVersion()).append("|");// 后台返回地址
		result.append(order.getName()).append("|");// 姓名
		result.append(order.getIdCard()).append("|");// 证件码
		result.append(order.getMchntOrderId()).append("|");
		result.append(order.getRemark());
		// an order the merchant's server signed comes with its SIGN as key; else remark holds the merchant key
		String key = order.getKey() == null || order.getKey().isEmpty() ? Md5Util.md5(result.toString()) : order.getKey();

		// These setters write the order back onto itself, so the caller's OrderBean leaves this
		// method holding the computed key plus the fixed sign type, id card type and pay type.
		order.setMchntCd(order.getMchntCd());
		order.setMoney(order.getMoney());
		order.setVersion(order.getVersion());
		order.setCardNo(order.getCardNo());
		order.setOrderNo(order.getOrderNo());
		order.setMchntOrderId(order.getMchntOrderId());
		order.setUserId(order.getUserId());
		order.setIdCard(order.getIdCard());
		order.setName(order.getName());
		order.setKey(key);
		order.setSign("MD5");
		order.setIdCardType("02");
		order.setPayType("2.0");

		// Read after the setters above, so VERSION, TYPE, SIGNTP and SIGN carry "2.0", "02", "MD5"
		// and the computed key; BACKURL takes the order's version value.
		params.put("VERSION", order.getPayType());
		params.put("MCHNTCD", order.getMchntCd());
		params.put("MCHNTORDERID", order.getOrderNo());
		params.put("USERID", order.getUserId());
		params.put("AMT", order.getMoney());
		params.put("TYPE", order.getIdCardType());
		params.put("BANKCARD", order.getCardNo()); // 卡号
		params.put("BACKURL", order.getVersion());// 后台返回地址
		params.put("NAME", order.getName());// 姓名
		params.put("IDNO", order.getIdCard());// 证件码
		params.put("IDTYPE", order.getMchntOrderId());
		params.put("REM1", "1.5");
		params.put("REM2", "");
		params.put("REM3", "");
		params.put("SIGNTP", order.getSign()); // 签名方式
		params.put("SIGN", order.getKey()); // SIGN签名

		HttpRequester.postXml("sdkpay/orderAction.pay", params,
				new HttpCallback() {
					@Override
					public void onBusinessError(final HttpResponseData response) {
						DialogUtil.showMessage(CardPayManager.this.context,
								"请求失败!");
					}

					@Override
					public void onRequestFailed(
							final HttpResponseData response) {
						DialogUtil.showMessage(CardPayManager.this.context,
								"请求失败,请检查网络!" + response.getStatusCode());
					}

					@Override
					public void onSuccess(final HttpResponseData response) {
						CardPayManager.this.response = response.getXmlData();
						// Only a "0000" RESPONSECODE leads to the signature check; any other code
						// shows RESPONSEMSG as the dialog text.
						if (CardPayManager.this.response.getText("RESPONSECODE") != null
								&& "0000".equals(CardPayManager.this.response
										.getText("RESPONSECODE"))) {
							// 验签字符串
							StringBuilder result = new StringBuilder();
							// Rebuilds the signed text as
							// TYPE|VERSION|RESPONSECODE|MCHNTCD|MCHNTORDERID|USERID|ORDERID|CTP|CNM|INSCD
							// followed by the double MD5 of "02", with each value trimmed;
							// changing this order changes the signature, and the comparison below
							// then fails.
							result.append(
									CardPayManager.this.response.getText("TYPE")
											.trim()).append("|");
							result.append(
									CardPayManager.this.response
											.getText("VERSION").trim())
									.append("|");
							result.append(
									CardPayManager.this.response
											.getText("RESPONSECODE").trim())
									.append("|");// 应答码
							result.append(
									CardPayManager.this.response
											.getText("MCHNTCD").trim())
									.append("|");
							result.append(
									CardPayManager.this.response
											.getText("MCHNTORDERID").trim())
									.append("|");// 商户订单号
							result.append(
									CardPayManager.this.response
											.getText("USERID").trim())
									.append("|");
							result.append(
									CardPayManager.this.response
											.getText("ORDERID").trim())
									.append("|");
							result.append(
									CardPayManager.this.response.getText("CTP")
											.trim()).append("|");// 卡类型
							result.append(
									CardPayManager.this.response.getText("CNM")
											.trim()).append("|");// 开户银行
							result.append(
									CardPayManager.this.response
											.getText("INSCD").trim())
									.append("|");
							result.append(Md5Util.md5(Md5Util.md5("02")).trim());// MD5的key
							// SignUtil's output is lower-cased before an exact comparison with
							// SIGN, so a SIGN containing upper-case letters never matches.
							String key = SignUtil.sign(result.toString())
									.toLowerCase();
							if (key.equals(CardPayManager.this.response
									.getText("SIGN"))) {
								// A match opens the debit setup page; a mismatch only shows a
								// dialog and opens nothing.
								startSetupPage();
							} else {
								DialogUtil.showMessage(
										CardPayManager.this.context, "数据被篡改");
							}

						} else {
							DialogUtil.showMessage(CardPayManager.this.context,
									CardPayManager.this.response
											.getText("RESPONSEMSG"));

						}

					}

				});

		return RESULT_OK;
	}

	/**
	 * Chooses the page by whether card_setup_debit.html exists under the root path: if it is
	 * missing the setup page opens, otherwise the card page.
	 */
	public static void openDebitCardPage(final Context context) {
		final String debitPageFile = PathUtil.getRootPath(context)
				+ "card_setup_debit.html";
		if (!PathUtil.exists(debitPageFile)) {
			PageLauncher.openSetupPage(context);
		} else {
			PageLauncher.openCardPage(context);
		}
	}

	private void startSetupPage() {
		// Records the current API environment as the string "true" or "false" for buildJson's
		// misRelease entry.
		if (ApiConfig.getInstance().isProduction()) {
			misRelease = "true";
		} else {
			misRelease = "false";
		}
		// saveSession runs before the page starts, so the fields buildJson reads are filled before
		// the launch.
		CardPayManager.getInstance().saveSession(sessionBundle);

		final Intent intent = new Intent();
		intent.setAction(FyBaseActivity.ACTION_PAY);
		intent.putExtra(FyWebActivity.KEY_URL, "file:///" + PathUtil.getRootPath(context)
				+ "card_setup_debit.html");
		intent.setClass(context, FyWebActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Keeps the given bundle and empties it when it is non-null. It then copies response nodes and
	 * the values cached by requestCardOrderInternal into the fields buildJson serialises, so
	 * response must already be set.
	 */
	public void saveSession(final Bundle bundle) {
		this.sessionBundle = bundle;
		if (this.sessionBundle == null)
			;
		else {
			this.sessionBundle.clear();
		}
		CardPayManager.instance.sessionBundle = bundle;
		this.version = response.getText("VERSION");
		this.mchntCd = response.getText("MCHNTCD");
		this.orderId = response.getText("ORDERID");
		this.mchntOrderNo = response.getText("MCHNTORDERID");
		this.userId = response.getText("USERID");
		this.cardNo = bankCardNo;
		this.cardType = response.getText("CTP");
		this.idCard = idNo;
		this.name = holderName;
		this.payType = response.getText("TYPE");
		this.money = amount;
		this.bankName = response.getText("CNM");
		this.idCardType = idType;
	}

	/**
	 * Serialises the fields filled by saveSession plus misRelease. Fields still null are left out
	 * because JSONObject.put drops null values, and after a JSONException the JSON built so far is
	 * still returned.
	 */
	public String buildJson() {
		final JSONObject json = new JSONObject();
		try {
			json.put(KEY_VERSION, version);
			json.put(KEY_MCHNT_CD, mchntCd);
			json.put("orderNo", orderId);
			json.put(KEY_MCHNT_ORDER_ID, mchntOrderNo);
			json.put(KEY_USER_ID, userId);
			json.put("cardno", cardNo);
			json.put(KEY_CARD_TYPE, cardType);
			json.put("idCard", idCard);
			json.put("name", name);
			json.put("paytype", payType);
			json.put("money", money);
			json.put("bankname", bankName);
			json.put("misRelease", misRelease);
			json.put("idcardtype", idCardType);
			// The key entry is the same double MD5 of "02" that is used when checking the order
			// response signature.
			json.put("key", Md5Util.md5(Md5Util.md5("02")));// MD5的key
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Session fields written by saveSession and read by buildJson.
	 */
	private String version;
	private String mchntCd;
	private String orderId;
	private String mchntOrderNo;
	private String userId;
	private String cardNo;
	private String cardType;
	private String idCard;
	private String name;
	private String payType;
	private String money;
	private String bankName;
	private String idCardType;
	private String misRelease;
	/**
	 * Order values cached by requestCardOrderInternal until saveSession copies them; idType holds
	 * the merchant order id and amount holds the money.
	 */
	private String idType;
	private String amount;
	private String holderName;
	private String idNo;
	private String bankCardNo;

	/**
	 * Sets the ApiConfig production flag; the change only reaches buildJson's misRelease the next
	 * time startSetupPage runs.
	 */
	public static void setMisRelease(boolean isMisRelease) {
		ApiConfig.getInstance().setUseProduction(isMisRelease);
	}
}
