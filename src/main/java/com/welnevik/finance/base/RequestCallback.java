/*
 * Callback handed a Volley Request to act on.
 */
package com.welnevik.finance.base;

import com.android.volley.Request;

public interface RequestCallback
{
    void handleRequest(Request request);
}
