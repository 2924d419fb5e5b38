/*
 * Exposes a class's public static methods to page JavaScript through the prompt channel. The
 * constructor fixes the method list and the injection script once. onProgressChanged runs that
 * script once per page load, using the injected flag to track whether the current page already has
 * it. onJsPrompt accepts only messages that name this bridge and passes them to invoke. invoke
 * picks a method by name and argument count, converts the arguments with convert, and answers with
 * a JSON {code, result} string. The injected function parses that answer; on any code other than
 * 200 it logs the result to the page console.
 */
package com.welnevik.library.webviewbridge;

import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * WebChromeClient that gives the page a JavaScript object named {@code name}. Each of its
 * functions stands for a public static method of {@code cls} (a first parameter of type WebView
 * receives the calling view; the page's arguments fill the rest); a call goes through prompt() as JSON {bridge, method, args}, reaches the Java method
 * in onJsPrompt, and the method's return value comes back as the function's result.
 */
public class JsBridgeChromeClient extends WebChromeClient {
    private static final String TAG = "JsBridgeChromeClient";
    /**
     * Progress percentage a page must reach before the script is run in it; anything below it
     * counts as a new page starting.
     */
    private static final int INJECT_PROGRESS = 25;

    private final String name;
    /**
     * Filled only in the constructor and only read afterwards; overloads of the same name all stay
     * in the list.
     */
    private final List<Method> methods = new ArrayList<Method>();
    private final String injectScript;
    /**
     * True once the script has run in the current page load.
     */
    private boolean injected;

    public JsBridgeChromeClient(String name, Class cls) {
        this.name = name;
        JSONArray names = new JSONArray();
        for (Method method : cls.getMethods()) {
            // getMethods lists only public methods, inherited ones included; the declaring-class
            // check drops inherited ones, so only cls's own public static methods qualify.
            if (Modifier.isStatic(method.getModifiers()) && method.getDeclaringClass() == cls) {
                methods.add(method);
                names.put(method.getName());
            }
        }
        // The script returns early if window already has the name, so running it twice in one page
        // changes nothing. A null prompt answer becomes {}, which fails the code check and makes
        // the function return undefined. quote turns the name into a JavaScript string literal,
        // and the names array is inserted as a JSON literal.
        injectScript = "javascript:(function(b,ms){if(window[b])return;var o={};"
                + "ms.forEach(function(m){o[m]=function(){"
                + "var r=prompt(JSON.stringify({bridge:b,method:m,args:Array.prototype.slice.call(arguments)}));"
                + "var j=r?JSON.parse(r):{};"
                + "if(j.code!==200){console.log(b+'.'+m+': '+j.result);}"
                + "return j.result;};});"
                + "window[b]=o;})(" + JSONObject.quote(name) + "," + names.toString() + ");";
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // A new page starts again from low progress; the object is given to it once it is past
        // the first quarter.
        if (newProgress < INJECT_PROGRESS) {
            injected = false;
        } else if (!injected) {
            // A javascript: URL runs the script inside the page that is currently loaded.
            view.loadUrl(injectScript);
            injected = true;
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                              JsPromptResult result) {
        JSONObject call;
        try {
            // A message that is null or not JSON is an ordinary prompt; it falls through to the
            // default handling in the catch below.
            call = new JSONObject(message);
        } catch (JSONException | NullPointerException e) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        // A prompt naming another bridge, or none, also gets the default handling, so plain page
        // prompts still behave normally.
        if (!name.equals(call.optString("bridge"))) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        // Returning true tells the WebView the prompt has been answered, so no dialog is shown;
        // the confirmed text is what prompt() returns in the page.
        result.confirm(invoke(view, call.optString("method"), call.optJSONArray("args")));
        return true;
    }

    /**
     * Calls the named method with the WebView and the page's arguments and answers
     * {code, result}: 200 with the return value, or 500 with the reason.
     */
    private String invoke(WebView view, String methodName, JSONArray args) {
        // A call without an args array counts as zero arguments.
        int argCount = args == null ? 0 : args.length();
        JSONObject answer = new JSONObject();
        try {
            for (Method method : methods) {
                Class<?>[] params = method.getParameterTypes();
                // A leading WebView parameter is filled with the calling view and does not count
                // against the page's arguments. Example: f(WebView, String, int) matches a page
                // call with 2 arguments, since 3 == 2 + 1.
                int offset = params.length > 0 && params[0] == WebView.class ? 1 : 0;
                // The first method in list order with the same name and parameter count is the one
                // called; argument types play no part in the choice.
                if (!method.getName().equals(methodName) || params.length != argCount + offset) {
                    continue;
                }
                Object[] values = new Object[params.length];
                if (offset == 1) {
                    values[0] = view;
                }
                for (int i = 0; i < argCount; i++) {
                    values[i + offset] = convert(args.get(i), params[i + offset]);
                }
                // The null target is enough because every listed method is static.
                Object value = method.invoke(null, values);
                answer.put("code", 200);
                // A null return value becomes JSON null; any other value is wrapped so it can be
                // placed in the answer.
                answer.put("result", value == null ? JSONObject.NULL : JSONObject.wrap(value));
                return answer.toString();
            }
            // No method has this name and count, so the answer is code 500.
            return fail(answer, "no method " + methodName + " taking " + argCount + " arguments");
        } catch (InvocationTargetException e) {
            // The cause is the exception the called method itself threw; its text becomes the
            // reason.
            Log.e(TAG, methodName, e.getCause());
            return fail(answer, String.valueOf(e.getCause()));
        } catch (IllegalAccessException | IllegalArgumentException | JSONException
                | ClassCastException e) {
            Log.e(TAG, methodName, e);
            // A conversion that fails (a ClassCastException or IllegalArgumentException from
            // convert) is answered here with code 500 instead of escaping onJsPrompt.
            return fail(answer, e.toString());
        }
    }

    private static String fail(JSONObject answer, String reason) {
        try {
            answer.put("code", 500);
            answer.put("result", reason);
        } catch (JSONException ignored) {
        }
        return answer.toString();
    }

    private static Object convert(Object value, Class<?> type) {
        // Primitive parameters refuse null; parameters of object type receive Java null.
        if (value == null || value == JSONObject.NULL) {
            if (type.isPrimitive()) {
                throw new IllegalArgumentException("null for " + type);
            }
            return null;
        }
        if (type == String.class) {
            // Any value is turned into text: the number 5 becomes "5".
            return value.toString();
        }
        if (type == int.class || type == Integer.class) {
            // JSON numbers are narrowed to the parameter's type, so 2.7 passed to an int becomes
            // 2. A string passed where a number is expected throws ClassCastException, which
            // invoke answers with code 500.
            return ((Number) value).intValue();
        }
        if (type == long.class || type == Long.class) {
            return ((Number) value).longValue();
        }
        if (type == double.class || type == Double.class) {
            return ((Number) value).doubleValue();
        }
        if (type == float.class || type == Float.class) {
            return ((Number) value).floatValue();
        }
        if (type == boolean.class || type == Boolean.class) {
            return (Boolean) value;
        }
        // Other parameter types accept the parsed JSON value only if it is already an instance of
        // that type, for example a JSONObject parameter.
        if (type.isInstance(value)) {
            return value;
        }
        throw new IllegalArgumentException(value.getClass().getSimpleName() + " for " + type);
    }
}
