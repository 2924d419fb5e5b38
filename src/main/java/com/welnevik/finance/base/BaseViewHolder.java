/*
 * Abstract RecyclerView holder that makes its whole row clickable. Each click is forwarded, with
 * the row's current layout position, to the listener that BaseRecyclerAdapter sets on every bind.
 */
package com.welnevik.finance.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

    private OnItemClickListener clickListener;
    public BaseViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        // Called from this constructor, so subclass field initializers have not run yet when
        // initView executes.
        initView(itemView);
    }
    public abstract void initView(View itemView);
    public abstract void bindData(T t);
    @Override
    public void onClick(View v) {
        clickListener.onItemClick(v, getLayoutPosition());
    }

    public OnItemClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
