/*
 * Default item animator that always lets RecyclerView reuse the same holder for a changed item, so
 * a change rebinds it in place instead of cross-fading a new one.
 */
package com.welnevik.library.loadmorerecycleview;

import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * description: a animator which will reuse item when update
 */
public class ReuseItemAnimator extends DefaultItemAnimator {

    @Override
    public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder,
                                             @NonNull List<Object> payloads) {
        return true;
    }

}
