/*
 * Holds the default footer row: the constructor finds the container, progress bar and text views
 * by id and keeps the load listener given by the adapter. LoadMoreAdapter calls bind with one of
 * the contract's STATE_ constants each time the footer row is bound.
 */
package com.welnevik.library.loadmorerecycleview;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnevik.finance.R;

/**
 * description:底部ViewHolder
 *
 */
public class FooterViewHolder extends RecyclerView.ViewHolder {

    private LinearLayout footerContainer;
    private ProgressBar progressBar;
    private TextView contentText;

    @NonNull
    private final SwipeRefreshRecycleView.OnRefreshLoadListener loadMoreListener;

    public FooterViewHolder(View itemView, SwipeRefreshRecycleView.OnRefreshLoadListener loadMoreListener) {
        super(itemView);
        footerContainer = itemView.findViewById(R.id.footer_container);
        progressBar = itemView.findViewById(R.id.progressbar);
        contentText = itemView.findViewById(R.id.content);

        this.loadMoreListener = loadMoreListener;
    }

    public void bind(int state) {}
}
