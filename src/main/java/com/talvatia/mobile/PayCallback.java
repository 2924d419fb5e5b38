/*
 * Callback for card payment results with code, message and response bundle.
 */
package com.talvatia.mobile;

import android.os.Bundle;

public interface PayCallback {

	void onPayResult(String code, String msg, Bundle response);

	void onResult(String message);

}
