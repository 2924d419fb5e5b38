/*
 * Inflates the splash layout and exposes its background image, skip area and countdown text so
 * that a hosting screen can drive them. The three view fields stay null until onCreateView has
 * run.
 */
package com.welnevik.finance.splash;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnevik.finance.R;

public class SplashFragment extends Fragment{
    private View rootView;
    public ImageView splashImage;
    public LinearLayout skipLayout;
    public TextView timeView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.splash_layout, container, false);

        splashImage = rootView.findViewById(R.id.iv_splash_bg);
        skipLayout = rootView.findViewById(R.id.id_tv_splashacty_skip);
        timeView = rootView.findViewById(R.id.time_view);

        return rootView;
    }

    public ImageView getSplashImage() {
        return splashImage;
    }

    /**
     * The setters only swap the held reference. The replaced view stays in the layout, and the new
     * one is not added to it.
     */
    public void setSplashImage(ImageView splashImage) {
        this.splashImage = splashImage;
    }

    public LinearLayout getSkipLayout() {
        return skipLayout;
    }

    public void setSkipLayout(LinearLayout skipLayout) {
        this.skipLayout = skipLayout;
    }

    public TextView getTimeView() {
        return timeView;
    }

    public void setTimeView(TextView timeView) {
        this.timeView = timeView;
    }
}
