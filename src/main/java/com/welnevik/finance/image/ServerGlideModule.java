/*
 * Plugs a custom loader into Glide so that every GlideUrl image request is fetched from the
 * address produced by CustomApplication.rewriteServerUrl. Glide calls registerComponents while
 * building its instance. The factory's build then supplies a loader, and that loader hands each
 * request to a standard HttpUrlFetcher aimed at the rewritten address.
 */
package com.welnevik.finance.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.module.GlideModule;
import com.welnevik.finance.base.CustomApplication;

import java.io.InputStream;

/**
 * Glide 的网络地址：接口服务器的图片（如登录验证码）按 CustomApplication.rewriteServerUrl 换成本机设置的服务器。
 */
public class ServerGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // Registering for the GlideUrl-to-InputStream pair replaces the default network loader for
        // that pair. All URL loads pass through the rewrite, not only images from the API server.
        glide.register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
                return new ModelLoader<GlideUrl, InputStream>() {
                    @Override
                    public DataFetcher<InputStream> getResourceFetcher(GlideUrl url, int width, int height) {
                        // Only the URL string carries over: any headers on the incoming GlideUrl
                        // are not copied to the new one. The requested width and height are
                        // ignored.
                        return new HttpUrlFetcher(new GlideUrl(CustomApplication.rewriteServerUrl(url.toStringUrl())));
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
    }
}
