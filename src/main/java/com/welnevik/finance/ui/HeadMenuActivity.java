/*
 * Base activity for pages with a header bar. It gives subclasses back-button, title and header
 * helpers, a shared Volley queue, a Gson instance, a Handler, toasts and a reusable loading
 * dialog. Requests sent through sendRequest carry the page's class name as a tag, and onPause
 * cancels all of them. The header helpers find their views by id, so the subclass's layout must be
 * set first.
 */
package com.welnevik.finance.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.welnevik.finance.R;
import com.welnevik.finance.base.CustomApplication;
import com.welnevik.finance.utils.ApiRequest;
import com.google.gson.Gson;

public class HeadMenuActivity extends BaseActivity {
    protected TextView titleTextView;
    protected LinearLayout backLayout;
    protected TextView backTextView;
    protected ImageView backIcon;
    protected CustomApplication app;
    protected RequestQueue requestQueue;
    protected ApiRequest apiRequest;
    private CustomProgressDialog loadingDialog;

    protected Gson gson = new Gson();
    protected Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the application-wide Volley queue; both sendRequest and onPause rely on it.
        requestQueue = CustomApplication.requestQueue;
        app = (CustomApplication) getApplication();
    }

    /**
     * Must run after setContentView with a layout that has these ids. The back text and icon are
     * looked up only if a subclass has not already set them, and setBackText, hideBackIcon,
     * hideBackText and setHeaderBackground rely on the fields filled here.
     */
    protected void initBackButton()
    {

        if(backTextView==null) {
            backTextView = findViewById(R.id.backText);
        }

        if(backIcon==null){
            backIcon = findViewById(R.id.backIcon);
        }

        backLayout=findViewById(R.id.coloback);
        findViewById(R.id.headBackBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    /**
     * Subclasses can override this to change what the back button does; by default it just
     * finishes.
     */
    protected void goBack(){
        finish();
    }

    protected void setTitleText(String title){
        ((TextView)findViewById(R.id.titleText)).setText(title);
    }

    protected void setBackText(String text)
    {
        backTextView.setText(text);
    }

    protected void hideBackIcon()
    {
        backIcon.setVisibility(View.INVISIBLE);

    }

    protected void hideBackText()
    {
        backTextView.setVisibility(View.INVISIBLE);
    }

    protected void setHeaderBackground()
    {
        backLayout.setBackgroundResource(R.color.greyishBrown3);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Cancels every queued request carrying this page's tag, so none of their responses are
        // delivered after the page is paused.
        requestQueue.cancelAll(getPageTag());
    }
    protected String getPageTag(){
        return getClass().getCanonicalName();
    }

    protected void sendRequest(ApiRequest request){
        request.setTag(getPageTag());
        requestQueue.add(request);
    }

    protected void showToast(String msg){
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The first call obtains the dialog from CustomProgressDialog.showProgress and keeps it; later
     * calls reshow that same instance.
     */
    protected void showLoading(){
        if(loadingDialog==null)
            loadingDialog = CustomProgressDialog.showProgress(this);
        else
            loadingDialog.show();
    }
    protected void hideLoading(){
        if(loadingDialog!=null)
            loadingDialog.dismiss();
    }
}
