/*
 * RxJava subscriber that forwards each request event to a RequestCallback. When cancelable, it
 * also shows a progress dialog from start until completion or error. The dialog is driven through
 * a LoadingHandler that takes this subscriber as its CancelListener, so cancelling the dialog
 * unsubscribes from the request. The cancelable flag therefore decides both whether a dialog
 * appears and whether the user can cancel it.
 */
package com.welnevik.finance.productversiontwo.http;

import android.content.Context;
import android.util.Log;

import rx.Subscriber;

public class ProgressSubscriber<T> extends Subscriber<T> implements CancelListener{
    private static final String TAG = ProgressSubscriber.class.getSimpleName();
    private RequestCallback callback;
    private LoadingHandler handler;
    private Context context;
    private boolean cancelable;

    public ProgressSubscriber(RequestCallback callback, Context context, boolean cancelable) {
        this.callback = callback;
        this.context = context;
        this.cancelable = cancelable;
        // Passing this as the listener ties dialog cancellation to onCancel below.
        this.handler = new LoadingHandler(this.context, this, this.cancelable);

    }

    private void showProgress() {
        if (this.handler != null) {
            // Posted as a message rather than called directly, so the dialog is only touched on
            // the handler's thread.
            this.handler.obtainMessage(LoadingHandler.MSG_SHOW).sendToTarget();
        }
    }

    private void dismissProgress() {
        if (this.handler != null) {
            this.handler.obtainMessage(LoadingHandler.MSG_DISMISS).sendToTarget();
        }
    }

    @Override
    public void onStart() {
        if (this.cancelable) {
            showProgress();
        }

        callback.onStart();
    }

    @Override
    public void onCancel() {
        // The check avoids unsubscribing a second time.
        if (!isUnsubscribed()) {
            unsubscribe();
        }
    }

    @Override
    public void onCompleted() {
        Log.d(TAG, "request complete");
        // A dismiss is sent only when onStart showed a dialog, matching the same flag.
        if (this.cancelable) {
            dismissProgress();
        }

        callback.onCompleted();
    }

    @Override
    public void onError(Throwable t) {
        if (this.cancelable) {
            dismissProgress();
        }
        callback.onError(t);
        // String.valueOf turns a null message into the text "null" for the log.
        Log.e(TAG,String.valueOf(t.getMessage()));
    }

    @Override
    public void onNext(T t) {
        callback.onNext(t);
    }

}
