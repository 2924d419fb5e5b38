/*
 * First step of phone-based login, where the user types a mobile number that the watcher groups as
 * 3-4-4 and that enables the next button once it reaches 13 characters. Pressing next strips the
 * spaces and asks the server, through HttpUtil.createRetrofit and LoginApi, whether the number is
 * registered, subscribing on the IO scheduler and observing on the main thread. The shared
 * existsCallback then opens the password screen or the registration screen, passing the number and
 * any product-detail extras along. Touches outside the focused text field hide the soft keyboard.
 */
package com.welnevik.finance.loginversiontwo;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.welnevik.finance.R;
import com.welnevik.finance.databinding.UserNameBinding;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.network.HttpUtil;
import com.welnevik.finance.productversiontwo.http.ProgressSubscriber;
import com.welnevik.finance.productversiontwo.http.RequestCallback;
import com.welnevik.finance.register.RegisterActivtity;
import com.welnevik.finance.ui.HeadMenuActivity;

import java.util.Map;

import rx.schedulers.Schedulers;

public class LoginActivity extends HeadMenuActivity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {

    /**
     * Used as the screen title.
     */
    private static final String INPUT_PHONE_HINT = "输入手机号码";
    private UserNameBinding binding;
    private EditText phoneInput;
    private Button nextStepButton;
    /**
     * Set on each next press to the input with spaces removed; the callback reads this field when
     * building the next screen's intent.
     */
    private String phone;
    private Bundle extras;
    private ImageView clearButton;

    private String baseUrl = "https://203.0.113.10:8018/api/";
    private boolean isSubmitting;
    /**
     * Built once in initBackButton and reused for every existence check.
     */
    private RequestCallback existsCallback;
    private InputMethodManager inputMethodManager;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding must be assigned before initBackButton runs, because the override below reads
        // all its views from it.
        binding = DataBindingUtil.setContentView(this, R.layout.user_name);
        context = this;
        initBackButton();
    }

    /**
     * Overridden to do all view setup after the base back-button setup, so it depends on onCreate
     * having set binding first.
     */
    @Override
    protected void initBackButton() {
        super.initBackButton();
        setTitleText(INPUT_PHONE_HINT);
        phoneInput = binding.usernameEdit;
        nextStepButton = binding.nextStepButton;
        // Stays disabled until the formatted number reaches 13 characters.
        nextStepButton.setEnabled(false);
        nextStepButton.setOnClickListener(this);
        clearButton = binding.backIcon;

        phoneInput.setFocusable(true);
        phoneInput.setFocusableInTouchMode(true);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Forces the keyboard to stay visible while the field has focus.
                if (b) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (phoneInput != null) {
                    phoneInput.setText("");
                }
            }
        });

        phoneInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count ) {
                // Typing the third digit gives "138" (length 3, before 0 < count 1), so a space is
                // appended to make "138 "; deleting that space leaves "138" with before 1 > count
                // 0, so the 8 is dropped too, giving "13". Each setText re-enters this watcher
                // with the new text.
                String phoneNumber = s.toString();

                // 自动插入/删除手机号分隔空格（3-4-4 格式）
                if ((phoneNumber.length() == 3 || phoneNumber.length() == 8)
                        && phoneNumber.charAt(phoneNumber.length() - 1) != ' '
                        && before < count) {
                    phoneNumber = phoneNumber + " ";
                    phoneInput.setText(phoneNumber);
                    phoneInput.setSelection(phoneNumber.length());
                } else if ((phoneNumber.length() == 3 || phoneNumber.length() == 8)
                        && phoneNumber.charAt(phoneNumber.length() - 1) != ' '
                        && before > count) {
                    String temp = phoneNumber.substring(0, phoneNumber.length() - 1);
                    phoneInput.setText(temp);
                    phoneInput.setSelection(temp.length());
                } else if (13 == phoneNumber.trim().length()) {
                    phoneNumber.trim().replaceAll(" ", "");
                    nextStepButton.setBackgroundResource(R.drawable.dark_blue_background);
                    nextStepButton.setEnabled(true);
                } else {
                    nextStepButton.setEnabled(false);
                    nextStepButton.setBackgroundResource(R.drawable.light_blue_background);
                }
            }

            @Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after ) {

            }

            @Override
            public void afterTextChanged( Editable s ) {

            }
        });

        existsCallback = new RequestCallback<ResultData>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError( Throwable e ) {

            }

            @Override
            public void onNext( ResultData data ) {
                // A server-side failure shows its message; null data is ignored.
                if (data != null && !data.isSucc()) {
                    showToast(data.getErrMsg());
                } else if (data != null) {
                    Map dataMap = (Map) data.getData();
                    Boolean isExist = (Boolean) dataMap.get("isExist");
                    // A missing isExist is treated as registered, so only an explicit false leads
                    // to registration.
                    if (isExist == null || isExist) {
                        Intent intent = new Intent(LoginActivity.this, LoginPasswordActivity.class);
                        intent.putExtra("username", phone);
                        intent.putExtra("fromProductDetail", getIntent().getBooleanExtra("fromProductDetail", false));
                        intent.putExtra("productId", getIntent().getIntExtra("productId", -1));
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(LoginActivity.this, RegisterActivtity.class);
                        intent.putExtra("username", phone);
                        intent.putExtra("fromProductDetail", getIntent().getBooleanExtra("fromProductDetail", false));
                        intent.putExtra("productId", getIntent().getIntExtra("productId", -1));
                        startActivity(intent);
                    }
                }
            }
        };
    }

    @Override
    public void onClick( View view ) {
        switch (view.getId()) {
            case R.id.next_step_btn:
                // Strips the display separators so the server receives eleven digits, e.g.
                // "13800138000".
                phone = phoneInput.getText().toString().replace(" ", "");
                extras = new Bundle();
                extras.putString("username", phone);
                checkUserExists(phone);
                break;
        }
    }


    private void checkUserExists( String phone ) {
        // Skips the request for an empty number; the call passes the phone field, which onClick
        // has just set to the same value.
        if (!TextUtils.isEmpty(phone)) {
            HttpUtil.createRetrofit(this.baseUrl).create(LoginApi.class).
                    validateTelephone(this.phone).
                    subscribeOn(Schedulers.io()).
                    unsubscribeOn(Schedulers.io()).
                    observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).
                    subscribe(new ProgressSubscriber(this.existsCallback, this.context, false));
        }
    }

    @Override
    public boolean dispatchTouchEvent( MotionEvent motionEvent ) {
        // On ACTION_DOWN it hides the keyboard when the touch lands outside the focused EditText,
        // then dispatches normally; for other actions it offers the event to the window first and
        // falls back to onTouchEvent.
        boolean ret = true;
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isOutsideEditText(view, motionEvent)) {
                // Fetched again so the service is looked up at the moment it is needed.
                inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            ret = super.dispatchTouchEvent(motionEvent);
        } else {
            if (getWindow().superDispatchTouchEvent(motionEvent)) {
                return true;
            }
            ret = onTouchEvent(motionEvent);
        }
        return ret;
    }

    /**
     * Returns false when nothing or a non-EditText has focus. The comparisons are strict, so a
     * touch exactly on an edge counts as outside; e.g. a field at left 40 with width 600 spans 40
     * to 640, and a touch at x 700 is outside.
     */
    public boolean isOutsideEditText( View view, MotionEvent motionEvent ) {
        boolean ret = false;
        if (view != null && view instanceof EditText) {
            int[] locations = {0, 0};
            view.getLocationInWindow(locations);
            int left = locations[0];
            int top = locations[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (motionEvent.getX() > left && motionEvent.getX() < right
                    && motionEvent.getY() > top && motionEvent.getY() < bottom) {

            } else {
                ret = true;
                // Dropping and restoring focusability makes the field lose focus while it can
                // still be tapped to edit again.
                view.setFocusable(false);
                view.setFocusableInTouchMode(true);
            }
        }
        return ret;
    }
}
