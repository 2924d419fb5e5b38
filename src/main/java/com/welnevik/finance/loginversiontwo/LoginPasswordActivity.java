/*
 * Runs the password step of login for a user name passed in by the previous screen. onCreate binds
 * the layout, then initBackButton wires the views and builds both request callbacks. onCreate then
 * asks the server whether this user must solve a captcha, and the answer shows or hides the
 * captcha row. Typing enables the login button once the trimmed password is long enough, and a tap
 * posts the name, password and captcha text. Success stores the user and routes on by intent
 * extras; failure runs the captcha check again.
 */
package com.welnevik.finance.loginversiontwo;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welnevik.finance.R;
import com.welnevik.finance.base.ActivityManagerApplication;
import com.welnevik.finance.constant.KeyValueItem;
import com.welnevik.finance.databinding.LoginPasswdActivityBinding;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.entity.User;
import com.welnevik.finance.network.HttpUtil;
import com.welnevik.finance.wallet.pay.WalletPayDetailActivity;
import com.welnevik.finance.productversiontwo.http.ProgressSubscriber;
import com.welnevik.finance.productversiontwo.http.RequestCallback;
import com.welnevik.finance.register.ForgetPasswordActivityNew;
import com.welnevik.finance.ui.HeadMenuActivity;
import com.welnevik.finance.ui.MainTabActivity;
import com.welnevik.finance.utils.RegexUtils;

import java.util.Map;

import retrofit2.Retrofit;
import rx.schedulers.Schedulers;

public class LoginPasswordActivity extends HeadMenuActivity implements View.OnClickListener {

    private static final String TAG = LoginPasswordActivity.class.getSimpleName();

    LoginPasswdActivityBinding binding;

    private static final String TITLE_TEXT = "输入密码";

    private String baseUrl = "https://203.0.113.10:8018/api/";

    Button loginButton;
    EditText passwordEdit;
    private TextView forgetPasswordText;
    private ImageView deleteButton;

    RelativeLayout captchaLayout;
    ImageView captchaImage;
    /**
     * Built during field initialization from baseUrl, so baseUrl must stay declared above it
     * because field initializers run in order.
     */
    private String captchaUrl = baseUrl + "captcha/getImage";
    private EditText captchaInput;

    String password;
    String username;
    private String validateCode;
    Context context;

    private String source;

    private boolean captchaRequired;

    /**
     * Mirrors whether the login button is enabled. login() sends nothing while this is false.
     */
    private Boolean canLogin = false;

    /**
     * Both callbacks are created in initBackButton and must exist before checkBadCount or login
     * subscribe with them.
     */
    RequestCallback<ResultData> checkCallback;
    RequestCallback<ResultData> loginCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding has to exist before initBackButton runs, because that method reads every
        // view through it.
        binding = DataBindingUtil.setContentView(this, R.layout.login_passwd_activity);
        context = this;
        username = getIntent().getStringExtra("username");
        initBackButton();

        binding.phoneText.setText(username);
        // This must come after initBackButton, which creates the checkCallback that this request
        // hands to its subscriber.
        checkBadCount(username);
    }

    @Override
    protected void initBackButton() {
        super.initBackButton();
        setTitleText(TITLE_TEXT);
        // source selects the post-login route in navigateAfterLogin.
        source = getIntent().getStringExtra("source");
        binding.phoneText.setText(username);
        loginButton = binding.loginButton;
        passwordEdit = binding.passwordEdit;
        captchaLayout = binding.imgCodeLayout;
        captchaImage = binding.codeImage;
        captchaInput = binding.imgCodeEdit;
        forgetPasswordText = binding.forgetPasswordText;
        deleteButton = binding.deleteImage;
        deleteButton.setOnClickListener(this);
        captchaImage.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);

        loginButton.setOnClickListener(this);
        // Starts disabled; updateLoginButton enables it once the password passes the length
        // pattern.
        loginButton.setEnabled(false);
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Keeps the soft keyboard shown while the password field has focus.
                if (hasFocus)
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-reads the field instead of using s; both hold the same text. Trimming means
                // spaces at either end do not count toward the length.
                String result = passwordEdit.getText().toString().trim();
                updateLoginButton(result);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        loginCallback = new RequestCallback<ResultData>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }



            @Override
            public void onError(Throwable e) {
                // A network or parse failure is only logged, and the button and captcha row stay
                // as they were.
                Log.e(TAG, "登录失败 " + e.getMessage());
            }

            @Override
            public void onNext(ResultData resultData) {
                if (resultData.isSucc()) {
                    // The success payload is read as a map. Its user entry becomes a User by
                    // round-tripping through JSON with the inherited gson.
                    Map map = (Map) resultData.getData();
                    Object userObj = map.get("user");
                    User user = gson.fromJson(gson.toJson(userObj), User.class);
                    app.setUser(user);
                    navigateAfterLogin();
                }else {
                    // After a failed attempt the server is asked again, so the captcha row can
                    // appear as soon as the server says this user needs one.
                    checkBadCount(username);
                    Toast.makeText(LoginPasswordActivity.this,resultData.getErrMsg(),Toast.LENGTH_SHORT).show();
                }

            }

        };
        checkCallback = new RequestCallback<ResultData>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(ResultData resultData) {
                if (resultData.isSucc()){
                    Map map = (Map) resultData.getData();
                    // Both flags are unboxed straight to boolean, so the payload must carry them
                    // as booleans.
                    boolean check =  (boolean) map.get("check");
                    Log.w("CHECK",String.valueOf(check));
                    boolean isExist = (boolean) map.get("isexist");
                    Log.w("ISEXIST",String.valueOf(isExist));
                    // The captcha shows only when both flags are true; for example, check true
                    // with isexist false hides the row. Each time it is shown, a fresh image is
                    // loaded.
                    if(check && isExist){
                        captchaRequired = true;
                        captchaLayout.setVisibility(View.VISIBLE);
                        loadCaptcha();
                    }
                    else
                        captchaLayout.setVisibility(View.GONE);
                }
            }

            // An error leaves the captcha row with the visibility it already had.
            @Override
            public void onError(Throwable e) {

            }
        };

    }


    private void login(String username, String password) {
        if (canLogin) {
            // A new Retrofit and service proxy are built on every call rather than being kept.
            Retrofit retrofit = HttpUtil.createRetrofit(baseUrl);
            LoginApi loginApi = retrofit.create(LoginApi.class);
            // The captcha text is sent even while the row is hidden, when it is normally empty.
            validateCode = captchaInput.getText().toString();
            // Network work runs on the IO scheduler, and results arrive on the Android main
            // thread, which the callback needs because it updates views.
            loginApi.pcLogin(username, password, validateCode)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber(loginCallback, context, false));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_mm:
                passwordEdit.setText("");
                break;
            case R.id.code_img:
                loadCaptcha();
                break;
            case R.id.forget_passwd_tv:
                openForgetPassword();
                break;
            case R.id.loginBtn:

                // login still checks canLogin, so this tap sends nothing for a password that is
                // too short.
                password = passwordEdit.getText().toString().trim();
                login(username, password);
                break;
            default:
                break;
        }
    }


    private void checkBadCount(String userName) {
        Retrofit retrofit = HttpUtil.createRetrofit(baseUrl);
        LoginApi loginApi = retrofit.create(LoginApi.class);
        loginApi.checkBadCount(userName)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber(checkCallback, context, false));
    }

    private void loadCaptcha() {
        // The user name goes in as the key query so the server links the image to this user. Disk
        // and memory caching are both off, so each tap on the image fetches a new captcha instead
        // of reusing the cached one.
        Glide.with(context)
                .load(captchaUrl + "?key=" + username)
                .placeholder(R.drawable.yanzhengma_background)
                .error(R.drawable.yanzhengma_background)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(captchaImage);
    }

    private void navigateAfterLogin() {
        // Three routes are possible. Source mdofyPwd opens MainTabActivity on the 首页 tab without
        // finishing this screen. A fromProductDetail caller goes on to WalletPayDetailActivity
        // with its productId, or -1 if that extra is absent. Any other caller has every
        // LoginActivity closed along with this screen.
        if ("mdofyPwd".equals(source)) {
            Intent intent = new Intent(this, MainTabActivity.class);
            intent.putExtra("mainTab", "首页");
            startActivity(intent);
        } else {
            boolean fromProductDetail = getIntent().getBooleanExtra("fromProductDetail", false);
            if (fromProductDetail) {
                Intent intent = new Intent(this, WalletPayDetailActivity.class);
                intent.putExtra("productId", getIntent().getIntExtra("productId", -1));
                startActivity(intent);
                finish();
            } else {
                ActivityManagerApplication app = (ActivityManagerApplication) getApplication();
                app.finishActivitiesOfClass(LoginActivity.class);
                finish();
            }
        }
        // Posted after every successful login, whichever route was taken.
        org.greenrobot.eventbus.EventBus.getDefault().post(new KeyValueItem("008", null));
    }

    private void updateLoginButton(String password) {
        // The trimmed password is tested with RegexUtils.matches against (.){6,16}. A
        // five-character entry such as abc12 cannot satisfy it, so the button stays disabled and
        // canLogin stays false.
        if (RegexUtils.matches(password, "(.){6,16}")) {
            loginButton.setBackgroundResource(R.drawable.dark_blue_background);
            loginButton.setTextColor(getResources().getColor(R.color.whites));
            loginButton.setEnabled(true);
            canLogin = true;
        } else {
            // Only the background changes here; the white text color set on the enabled path
            // stays.
            loginButton.setBackgroundResource(R.drawable.light_blue_background);
            loginButton.setEnabled(false);
            canLogin = false;
        }
    }

    private void openForgetPassword() {
        Intent intent = new Intent(this, ForgetPasswordActivityNew.class);
        // The reset screen receives the user name under the telephone key.
        intent.putExtra("telephone", username);
        startActivity(intent);
    }

    //点击EditText以外区域隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is inspected. If the touch lands outside the focused EditText, the
        // keyboard is hidden, and then the event is dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Other actions go to the window's views first and fall back to this activity's
        // onTouchEvent when no view consumes them.
        return onTouchEvent(ev);

    }

    public boolean isTouchOutsideEditText(View v, MotionEvent ev) {
        boolean shouldHideInput;
        // Only a focused EditText counts; with no focus, or with another kind of view focused, the
        // keyboard is left alone.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            // The bounds are in window coordinates. For example, a field at (40, 300) sized 600 by
            // 120 spans x 40 to 640 and y 300 to 420, so a touch at (700, 350) is outside and the
            // method returns true.
            int left = l[0], //获得输入框当前的location位置
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside.
            shouldHideInput = !(ev.getX() > left && ev.getX() < right //点击的是输入框区域，保留点击EditText的事件
                    && ev.getY() > top && ev.getY() < bottom);
            if (shouldHideInput) {
                // Turning focusability off drops the focus, and the next call makes the field
                // focusable again so a later tap can focus it.
                v.setFocusable(false);//当它获得焦点时将其设置为不可获得焦点
                v.setFocusableInTouchMode(true);//恢复可焦点
            }
            return shouldHideInput;
        }

        return false;
    }
}
