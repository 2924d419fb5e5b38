/*
 * Placeholder layout that covers a page with a loading, retry or empty view and hides itself on
 * success. The constructor starts it with the loading view. Callers pass a string state ("fail",
 * "empty", "again" or "success") to setState. setState stores the state and posts a message, and
 * the internal handler then applies the stored state by swapping child views on the handler's
 * thread. A click on the retry button is forwarded to the PostPageListener.
 */
package com.welnevik.finance.productversiontwo.http;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.welnevik.finance.R;

public class PostPageRelativeLayout extends RelativeLayout implements View.OnClickListener {
    /**
     * Last requested state. The handler reads this field when its message runs, so only the newest
     * value is applied.
     */
    private String state;
    private View loadingView;
    private View retryView;
    private View emptyView;

    private Context context;
    private PostPageListener listener;
    private Handler handler;
    private AnimationDrawable animationDrawable = null;

    public interface PostPageListener {
        void onRetry();
    }

    public PostPageRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
        // Bound to the Looper of the thread running the constructor, so applyState always runs
        // there, even when setState is called from elsewhere.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                applyState(state);
            }
        };
    }

    private void init(Context context) {

        showLoadingView();
    }

    private void showLoadingView() {
        // Inflated with attachToRoot false and attached by addView. Each call inflates a new view,
        // so applyState removes the old one first.
        loadingView = LayoutInflater.from(context).inflate(R.layout.base_loading, this, false);
        this.setGravity(Gravity.CENTER);
        addView(loadingView);
    }

    private void showRetryView() {
        retryView = LayoutInflater.from(context).inflate(R.layout.base_retry, this, false);
        // Only the retry button is wired to this layout's onClick.
        retryView.findViewById(R.id.id_btn_retry).setOnClickListener(this);
        this.setGravity(Gravity.CENTER);
        addView(retryView);
    }

    private void showEmptyView() {
        emptyView = LayoutInflater.from(context).inflate(R.layout.base_empty, this, false);
        this.setGravity(Gravity.CENTER);
        addView(emptyView);
    }


    private void removeLoadingView() {
        if (loadingView != null) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
            loadingView = null;
        }
    }

    private void removeRetryView() {
        if (retryView != null) {
            ((ViewGroup) retryView.getParent()).removeView(retryView);
            retryView = null;
        }
    }

    private void removeEmptyView() {
        if (emptyView != null) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            emptyView = null;

        }
    }

    private void hideView() {
        // Hides the whole layout. Child views stay attached until a later state removes them.
        setVisibility(GONE);
    }

    private void applyState(String state) {
        this.state = state;
        // Every state but "success" shows this layout again, after an earlier "success" hid it.
        if ("fail".equals(state) || "empty".equals(state) || "again".equals(state)) {
            setVisibility(VISIBLE);
        }
        if ("fail".equals(state)) {
            //加载失败视图
            removeRetryView();
            // Removing the old retry view first means repeated failures leave a single retry view.
            showRetryView();
            //移除加载视图
            removeLoadingView();
            removeEmptyView();

        }
        if ("success".equals(state)) {
            //隐藏
            hideView();
        }
        if ("empty".equals(state)) {
            //移除加载视图
            removeLoadingView();
            removeRetryView();
            removeEmptyView();
            showEmptyView();
        }
        // "again" returns to the loading view, as at construction.
        if ("again".equals(state)) {
            removeRetryView();
            removeEmptyView();
            removeLoadingView();
            showLoadingView();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_btn_retry:
                // Clicks are dropped when no listener has been set.
                if (listener != null) {
                    listener.onRetry();
                }
                break;
        }
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        // Stored here too, so getState reports the new value before the handler runs.
        this.state = state;
        // The message code is ignored, because the handler reads the field. For example,
        // setState("fail") followed by setState("empty") before either message runs applies
        // "empty" twice.
        handler.sendEmptyMessage(0);
    }

    public void setPostPageListener(PostPageListener listener) {
        this.listener = listener;
    }
}
