/*
 * Shows a content view in a focusable PopupWindow. showAtLocation can first dim the hosting
 * Activity's window, and every dismissal restores it. The Builder collects the context, view and
 * dim settings, and create() builds the popup from them once. The dim only works when the context
 * is an Activity.
 */
package com.welnevik.library.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Popup built from a content view, optionally dimming the activity behind it while it shows.
 * Built through {@link Builder}; showAtLocation returns the window so callers can keep it.
 */
public class CustomPopupWindow {
    private final Context context;
    private final PopupWindow popupWindow;
    private final boolean backgroundDimEnabled;
    private final float backgroundDimAlpha;

    private CustomPopupWindow(Builder builder) {
        this.context = builder.context;
        this.backgroundDimEnabled = builder.backgroundDimEnabled;
        this.backgroundDimAlpha = builder.backgroundDimAlpha;
        // The popup wraps its content and takes focus.
        popupWindow = new PopupWindow(builder.view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background together with outside-touchable lets a touch outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The window returns to full opacity on every dismissal, whether it came from
                // dismiss(), an outside touch or the back key, and whether or not dimming was on.
                setActivityAlpha(1.0f);
            }
        });
    }

    public CustomPopupWindow showAtLocation(View parent, int gravity, int x, int y) {
        // The dim is applied before the popup is shown.
        if (backgroundDimEnabled) {
            setActivityAlpha(backgroundDimAlpha);
        }
        popupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    private void setActivityAlpha(float alpha) {
        // With a context that is not an Activity, both the dim and its undo do nothing.
        if (!(context instanceof Activity)) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

    public static class Builder {
        private final Context context;
        private View view;
        private boolean backgroundDimEnabled;
        /**
         * The default of 1.0 means that enabling the dim without setting an alpha leaves the
         * window unchanged.
         */
        private float backgroundDimAlpha = 1.0f;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setBackgroundDimEnabled(boolean enabled) {
            this.backgroundDimEnabled = enabled;
            return this;
        }

        /**
         * Alpha of the activity behind the popup, from 0 (hidden) to 1 (not dimmed).
         */
        public Builder setBackgroundDimAlpha(float alpha) {
            this.backgroundDimAlpha = alpha;
            return this;
        }

        public CustomPopupWindow create() {
            return new CustomPopupWindow(this);
        }
    }
}
