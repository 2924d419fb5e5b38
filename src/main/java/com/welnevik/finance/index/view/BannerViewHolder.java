/*
 * Supplies the banner carousel with one page view each: createView builds a fixed-ratio image
 * view, then UpdateUI loads that page's image address into it through Glide, falling back to a
 * local picture.
 */
package com.welnevik.finance.index.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welnevik.finance.R;
import com.welnevik.library.customview.SmartImageView;

public class BannerViewHolder implements com.bigkoo.convenientbanner.holder.Holder<String> {
    /**
     * Set only by createView, so UpdateUI works only on a holder whose createView has already run.
     */
    private SmartImageView imageView;
    //美化定义比例
    private static final float RATIO=1.66f;
    @Override
    public View createView(Context context) {
        imageView = new SmartImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setRatio(RATIO);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String imageName) {
        // Resetting to the fallback first stops a reused view from showing the previous page while
        // the new image loads; disk caching is off.
        imageView.setImageResource(R.mipmap.home_no);
        Glide.with(context)
                .load(imageName)
                .placeholder(R.mipmap.home_no)
                .error(R.mipmap.home_no)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }
}
