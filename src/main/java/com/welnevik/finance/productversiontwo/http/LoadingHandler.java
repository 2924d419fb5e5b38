/*
 * Shows and dismisses a ProgressDialog in response to messages, so callers drive the dialog by
 * posting MSG_SHOW or MSG_DISMISS to this handler. The messages are processed on the thread whose
 * Looper was current when the handler was constructed. Showing creates the dialog lazily and
 * reuses it. Dismissing drops the reference, so the next show builds a fresh dialog. When
 * cancelable, cancelling the dialog is forwarded to the CancelListener.
 */
package com.welnevik.finance.productversiontwo.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

public class LoadingHandler  extends Handler{
    public static final int MSG_SHOW = 0x01;

    public static final int MSG_DISMISS = 0x02;
    private Context context;
    private CancelListener listener;
    private ProgressDialog progressDialog;
    private ProgressBar progressBar;

    private boolean cancelable;
    public LoadingHandler(Context context, CancelListener listener, boolean cancelable){
        this.context = context;
        this.listener = listener;
        this.cancelable = cancelable;
    }

    private void showDialog(){
        if(progressDialog == null){
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(cancelable);
            // The cancel listener is attached only when the dialog is built, so it is registered
            // once per dialog instance.
            if(cancelable){
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancel();
                    }
                });
            }
        }
        // The isShowing check keeps a repeated MSG_SHOW from calling show on a dialog that is
        // already visible.
        if(!progressDialog.isShowing()){
            progressDialog.show();
        }
    }

    private void dismissDialog(){
        if(progressDialog != null){
            progressDialog.dismiss();
            // Clearing the field makes a second MSG_DISMISS do nothing and forces showDialog to
            // build a new dialog.
            progressDialog = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other what value are ignored.
        switch (msg.what){
            case MSG_SHOW:
                showDialog();
                break;
            case MSG_DISMISS:
                dismissDialog();
                break;
        }
    }
}
