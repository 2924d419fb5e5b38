/*
 * RecyclerView view holder that wraps a data binding. It uses the binding's root as its item view
 * and keeps the binding for later bind calls.
 */
package com.welnevik.finance.productversiontwo.model;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

public class BindingViewHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder {
    private final T binding;
    public BindingViewHolder(T binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public T getBinding() {
        return binding;
    }
}
