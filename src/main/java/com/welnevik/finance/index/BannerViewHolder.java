/*
 * Builds per-row holders for banner rows and loads each banner's image into the row's
 * NetworkImageView through the shared image loader.
 */
package com.welnevik.finance.index;

import android.view.View;

import com.android.volley.toolbox.NetworkImageView;
import com.welnevik.finance.R;
import com.welnevik.finance.base.CustomApplication;
import com.welnevik.finance.base.ViewHolderFactory;
import com.welnevik.finance.image.ImageLoaderManager;

public class BannerViewHolder implements ViewHolderFactory<BannerItem> {

    NetworkImageView imageView;

    public BannerViewHolder() {
    }

    private BannerViewHolder(View view) {
        this.imageView = view.findViewById(R.id.indexItem);
    }

    /**
     * The no-arg instance acts only as a factory and its imageView stays null, so bindData must
     * run on holders returned here.
     */
    @Override
    public ViewHolderFactory createViewHolder(View view) {
        return new BannerViewHolder(view);
    }

    @Override
    public void bindData(BannerItem item) {
        ImageLoaderManager.getInstance(CustomApplication.requestQueue).displayImage(imageView, item.getImageUrl());
    }


}
