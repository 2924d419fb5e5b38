/*
 * Wraps the retry layout: a RelativeLayout root, an error message text and a retry button. The
 * field names differ from the layout ids, and sViewsWithIds links each id to the slot its field is
 * read from. No variables are declared, so a rebind only clears the dirty flag. Views come in
 * through DataBindingUtil.inflate or through bind after a tag check.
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnevik.finance.R;

public class BaseRetryBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // errorStateContentTextView fills slot 1, read into errorContentText, and id_btn_retry
        // fills slot 2, read into retryButton.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.errorStateContentTextView, 1);
        sViewsWithIds.put(R.id.id_btn_retry, 2);
    }

    @NonNull
    public final TextView errorContentText;
    @NonNull
    public final RelativeLayout errorRoot;
    @NonNull
    public final Button retryButton;
    private long mDirtyFlags = -1;

    public BaseRetryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root at 0 plus the two ids mapped above.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.errorContentText = (TextView) bindings[1];
        this.errorRoot = (RelativeLayout) bindings[0];
        // Clears the root's layout marker tag that bind matched, before setRootTag attaches this
        // binding to the root.
        this.errorRoot.setTag(null);
        this.retryButton = (Button) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Dirty is 1 here; executeBindings resets it to 0 under the same lock.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag, including the initial -1, reports that a rebind is still owed.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id returns true, and nothing is kept.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are tracked, so this never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With no expressions in the layout, clearing the flag completes the rebind.
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static BaseRetryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BaseRetryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (BaseRetryBinding) DataBindingUtil.inflate(inflater, R.layout.base_retry, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static BaseRetryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BaseRetryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then goes through bind, so a wrong tag throws here
        // too.
        return bind(inflater.inflate(R.layout.base_retry, null, false), bindingComponent);
    }

    @NonNull
    public static BaseRetryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BaseRetryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the base_retry marker tag passes; every other value, null included, throws with
        // that tag in the message.
        if ("layout/base_retry_0".equals(view.getTag())) {
            return new BaseRetryBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
