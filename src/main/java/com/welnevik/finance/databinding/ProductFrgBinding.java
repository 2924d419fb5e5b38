/*
 * Gives typed access to the views of the product_frg layout: a status bar placeholder, a
 * TabLayout, a divider view and a ViewPager under a RelativeLayout root. No variables or
 * expressions are bound, so the static id table and the constructor's casts are the whole mapping,
 * and a rebind pass only clears the dirty flags. Instances come from the inflate overloads or from
 * bind, which first checks the root view's tag.
 */
package com.welnevik.finance.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.welnevik.finance.R;

public class ProductFrgBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    @NonNull
    public final View blankLine;
    /**
     * Starts with all bits set. The constructor's invalidateAll replaces it with 1, and all later
     * access holds the lock on this.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final View fakeStatusBar;
    @NonNull
    public final ViewPager viewPager;
    @NonNull
    public final TabLayout viewPagerTab;

    static {
        // Slot numbers must stay below 5, the size the constructor requests from mapBindings. They
        // must also match the index cast for each field.
        viewsWithIds.put(R.id.fake_status_bar, 1);
        viewsWithIds.put(R.id.viewPagerTab, 2);
        viewsWithIds.put(R.id.blank_line, 3);
        viewsWithIds.put(R.id.viewPager, 4);
    }

    public ProductFrgBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Passes 0. This class registers no observed object, and onFieldChange always
        // returns false.
        super(bindingComponent, root, 0);
        // Five slots: the root takes slot 0, and the four ids from the static table take the rest.
        Object[] bindings = mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds);
        this.blankLine = (View) bindings[3];
        this.fakeStatusBar = (View) bindings[1];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clearing the root's plain tag removes the string that bind() checks, so a second bind()
        // on this root throws.
        this.mboundView0.setTag(null);
        this.viewPager = (ViewPager) bindings[4];
        this.viewPagerTab = (TabLayout) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A nonzero value makes hasPendingBindings() report pending work until executeBindings() clears it.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Takes no variable. The value is ignored for every id, and the result is true in every
        // case.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The copy and the reset share one lock, so an invalidateAll running at the same time
            // is either cleared here or left for the next pass.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ProductFrgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ProductFrgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ProductFrgBinding) DataBindingUtil.inflate(inflater, R.layout.product_frg, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ProductFrgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ProductFrgBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.product_frg, null, false), bindingComponent);
    }

    @NonNull
    public static ProductFrgBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ProductFrgBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a root tagged with this layout string. Otherwise it throws a
        // RuntimeException that quotes the tag.
        if ("layout/product_frg_0".equals(view.getTag())) {
            return new ProductFrgBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
