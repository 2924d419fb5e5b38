package com.welnevik.finance.databinding;

import android.databinding.d;
import android.databinding.e;
import android.databinding.p;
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

/**
 * Binding for product_frg with no variables. It only exposes the views held in slots 0 to 4.
 */
public class ProductFrgBinding extends p {
    @Nullable
    private static final b includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    @NonNull
    public final View blankLine;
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
        // Ids map to slots 1 to 4, and the constructor casts by these numbers. Slot 0 has no id
        // entry.
        viewsWithIds.put(R.id.fake_status_bar, 1);
        viewsWithIds.put(R.id.viewPagerTab, 2);
        viewsWithIds.put(R.id.blank_line, 3);
        viewsWithIds.put(R.id.viewPager, 4);
    }

    public ProductFrgBinding(@NonNull d bindingComponent, @NonNull View root) {
        // Passes 0. This class registers no observed object, and a(int, Object, int) always
        // returns false.
        super(bindingComponent, root, 0);
        Object[] bindings = a(bindingComponent, root, 5, includedLayouts, viewsWithIds);
        this.blankLine = (View) bindings[3];
        this.fakeStatusBar = (View) bindings[1];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.viewPager = (ViewPager) bindings[4];
        this.viewPagerTab = (TabLayout) bindings[2];
        a(root);
        e();
    }

    @Override
    public void e() {
        synchronized (this) {
            // A nonzero value makes f() report pending work until d() clears it.
            this.mDirtyFlags = 1;
        }
        i();
    }

    @Override
    public boolean f() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean a(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean a(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void d() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ProductFrgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, e.a());
    }

    @NonNull
    public static ProductFrgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable d bindingComponent) {
        return (ProductFrgBinding) e.a(inflater, R.layout.product_frg, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ProductFrgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, e.a());
    }

    @NonNull
    public static ProductFrgBinding inflate(@NonNull LayoutInflater inflater, @Nullable d bindingComponent) {
        return bind(inflater.inflate(R.layout.product_frg, null, false), bindingComponent);
    }

    @NonNull
    public static ProductFrgBinding bind(@NonNull View view) {
        return bind(view, e.a());
    }

    @NonNull
    public static ProductFrgBinding bind(@NonNull View view, @Nullable d bindingComponent) {
        // Any other tag throws, with that tag in the message. A null tag throws too.
        if ("layout/product_frg_0".equals(view.getTag())) {
            return new ProductFrgBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
