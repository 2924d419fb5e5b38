/*
 * Shows a full-screen PopupWindow over an Activity, using an inflated layout as its content. The
 * constructor inflates the layout, finds the first NetworkImageView in it depth-first and wires a
 * click on the root view to dismiss. create shows the popup centred on the decor view and only
 * then hands that image view to the listener. The caller fills in the image after the popup is
 * already on screen.
 */
package com.welnevik.finance.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.android.volley.toolbox.NetworkImageView;
import com.welnevik.finance.image.OnInviteLoadListener;

/**
 * 全屏半透明弹窗，显示一张网络图片（如邀请二维码）。点击任意处关闭。
 */
public class ImagePopupWindow extends PopupWindow {

    /**
     * Root of the inflated layout; its click listener closes the popup.
     */
    private View contentView;
    /**
     * Null when the layout has no NetworkImageView, in which case create skips the listener.
     */
    private NetworkImageView imageView;

    public ImagePopupWindow(Activity context, int resId) {
        super(context);
        // Inflating with a null parent means the root's own layout_width and layout_height are
        // ignored; the popup's MATCH_PARENT size below governs instead.
        contentView = LayoutInflater.from(context).inflate(resId, null);
        imageView = findImageView(contentView);
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focus lets the back key close the popup. Outside touches and the background drawable let
        // taps beyond the content dismiss it too.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImagePopupWindow.this.dismiss();
            }
        });
    }

    /**
     * Inflates the layout, shows it over the activity, then hands the layout's NetworkImageView
     * to the listener so the caller can set the image URL.
     */
    public static ImagePopupWindow create(Activity context, int resId, OnInviteLoadListener listener) {
        ImagePopupWindow popupWindow = new ImagePopupWindow(context, resId);
        // The popup is attached to the decor view's window before the listener runs, so the
        // listener receives a view that is already showing.
        popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        if (listener != null && popupWindow.imageView != null) {
            listener.onImageLoaded(popupWindow.imageView);
        }
        return popupWindow;
    }

    /**
     * Depth-first pre-order search: the root is checked first, then each child subtree in index
     * order, and the first match wins. A layout with two image views therefore always yields the
     * earlier one.
     */
    private static NetworkImageView findImageView(View view) {
        if (view instanceof NetworkImageView) {
            return (NetworkImageView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                NetworkImageView found = findImageView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
