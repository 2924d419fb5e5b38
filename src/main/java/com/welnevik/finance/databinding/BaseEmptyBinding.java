/*
 * Gives typed access to the empty-state layout: a root FrameLayout and a no-data image. No
 * variables are declared, so binding only toggles a dirty flag. The inflate overloads reach the
 * constructor either through DataBindingUtil or through bind's tag check. The constructor maps the
 * views, attaches itself to the root and requests a first rebind.
 */
package com.welnevik.finance.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welnevik.finance.R;

public class BaseEmptyBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The no-data image takes slot 1; slot 0 is the root frame.
        sViewsWithIds.put(R.id.no_data, 1);
    }

    @NonNull
    public final ImageView noDataImage;
    @NonNull
    public final FrameLayout rootFrame;
    private long mDirtyFlags = -1;

    public BaseEmptyBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Asks for two slots: the root frame and the image mapped above.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootFrame = (FrameLayout) bindings[0];
        // Clears the layout marker tag on the root, which is the same view bind checked, before
        // setRootTag attaches this binding to it.
        this.rootFrame.setTag(null);
        this.noDataImage = (ImageView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks the binding dirty under the same lock that executeBindings uses to clear the
            // flag.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending from construction until executeBindings runs, and again after each
            // invalidateAll.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Nothing is stored; every variable id is accepted with true.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No expressions to evaluate; resetting the flag is all a rebind does here.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static BaseEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BaseEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (BaseEmptyBinding) DataBindingUtil.inflate(inflater, R.layout.base_empty, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static BaseEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BaseEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then routes through bind, which throws if the tag
        // does not match.
        return bind(inflater.inflate(R.layout.base_empty, null, false), bindingComponent);
    }

    @NonNull
    public static BaseEmptyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BaseEmptyBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag identifies the base_empty layout; a view from any other layout is rejected with
        // a RuntimeException.
        if ("layout/base_empty_0".equals(view.getTag())) {
            return new BaseEmptyBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
