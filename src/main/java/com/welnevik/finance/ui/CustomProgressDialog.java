/*
 * Builds a dialog entirely in code: a rounded panel with a spinning ProgressBar and an optional
 * line of text, shown on a transparent, untitled window. Subclasses pass their text through the
 * protected constructor, and they show the dialog through showSafely so that a closing Activity
 * does not crash the app. setMessage hides the text line when there is nothing to say, so the
 * panel shrinks to just the spinner.
 */
package com.welnevik.finance.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载进度框：居中的圆形进度条（可带一行提示文字），点击外部不消失。
 */
public class CustomProgressDialog extends Dialog {

    /**
     * Created in the constructor before setMessage is first called, and shared with subclasses;
     * every text change goes through setMessage so visibility stays in step with the text.
     */
    protected TextView messageView;

    /**
     * Passes a null message, so the text line starts out GONE and only the spinner shows.
     */
    public CustomProgressDialog(Context context) {
        this(context, null);
    }

    protected CustomProgressDialog(Context context, String message) {
        super(context);
        // Must run before setContentView; Android rejects window features requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // dp converts density-independent units to pixels, so on a density of 2.0 this padding is
        // 40 px on each side.
        int padding = dp(context, 20);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        // The panel draws its own rounded background because the window background is made
        // transparent below; without this the spinner would float with no panel behind it.
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(dp(context, 8));
        content.setBackground(background);
        content.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        // Called after messageView exists and before it is added, so the first layout already has
        // the right visibility.
        setMessage(message);
        content.addView(messageView);
        setContentView(content);
        // getWindow can return null, so the transparent background is applied only when a window
        // is present.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Touches outside the panel never close it; only code calling dismiss, or a back press,
        // can close it.
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        // Null and "" both give GONE, so the empty line takes no space; any other text, even a
        // single space, is VISIBLE.
        messageView.setVisibility(message == null || message.isEmpty() ? TextView.GONE : TextView.VISIBLE);
    }

    /**
     * 创建并显示进度框。
     */
    public static CustomProgressDialog showProgress(Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        showSafely(context, dialog);
        return dialog;
    }

    /**
     * A finishing Activity is skipped without calling show, and any RuntimeException thrown by
     * show is swallowed, so callers always get the dialog object back even when it never appeared.
     */
    protected static void showSafely(Context context, Dialog dialog) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        try {
            dialog.show();
        } catch (RuntimeException e) {
            // the window is gone (activity closed): nothing to show on
        }
    }

    /**
     * Swallows RuntimeException so callers may dismiss after the owning window has gone without
     * crashing.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (RuntimeException e) {
            // the window was already removed with its activity
        }
    }

    private static int dp(Context context, float value) {
        // The cast truncates, so 8 dp at density 1.5 (12.0) gives 12 px, but 8 dp at 1.33 (10.64)
        // gives 10 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
