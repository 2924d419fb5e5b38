/*
 * Callback through which invite screens receive the invite link and loaded image views.
 */
package com.welnevik.finance.image;

import com.android.volley.toolbox.NetworkImageView;

public interface OnInviteLoadListener {
    void onLinkReceived(String link);

    void onImageLoaded(NetworkImageView imageView);
}
