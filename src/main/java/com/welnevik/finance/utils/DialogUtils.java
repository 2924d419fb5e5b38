/*
 * Helpers to turn response text into a JSONObject and to show a simple titled alert. toJsonObject
 * never returns null, so callers can call opt methods on the result without checking.
 */
package com.welnevik.finance.utils;

import android.app.AlertDialog;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付结果的解析与提示框。
 */
public class DialogUtils {

    /**
     * 文本转 JSONObject；文本为空或不是 JSON 时返回空对象。
     */
    public static JSONObject toJsonObject(String text) {
        if (text == null || text.trim().isEmpty()) {
            return new JSONObject();
        }
        try {
            // Text that is valid JSON but not an object, such as "[1]", throws here and also
            // yields an empty object.
            return new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * 同 toJsonObject。
     */
    public static JSONObject parseJson(String text) {
        return toJsonObject(text);
    }

    /**
     * 带图标的提示框，一个“确定”按钮。
     */
    public static void showAlert(Context context, String title, String message, int iconId) {
        // The null listener means "确定" only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setIcon(iconId)
                .setPositiveButton("确定", null)
                .show();
    }
}
