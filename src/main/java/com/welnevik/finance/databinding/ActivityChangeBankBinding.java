/*
 * Gives typed access to the change-bank screen's views. The layout declares no binding variables,
 * so a rebind cycle only clears a dirty flag. The static inflate overloads either go through
 * DataBindingUtil or inflate the layout themselves and hand the view to bind, which checks the
 * root's tag before constructing. The constructor maps the view tree once, caches each view in a
 * field, attaches itself to the root and calls invalidateAll. That marks the binding dirty and
 * requests a rebind, and executeBindings later resets the flag to zero.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnevik.finance.R;

public class ActivityChangeBankBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root,
        // so ids start at 1 and the constructor asks for 10 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_bank, 1);
        sViewsWithIds.put(R.id.iv_bank_icon, 2);
        sViewsWithIds.put(R.id.tv_bank_name, 3);
        sViewsWithIds.put(R.id.tv_card_num, 4);
        sViewsWithIds.put(R.id.tv_limit, 5);
        sViewsWithIds.put(R.id.et_bank, 6);
        sViewsWithIds.put(R.id.ll_choose_region, 7);
        sViewsWithIds.put(R.id.tv_region, 8);
        sViewsWithIds.put(R.id.btn_sure, 9);
    }

    @NonNull
    public final Button btnSure;
    @NonNull
    public final EditText etBank;
    @NonNull
    public final ImageView ivBankIcon;
    @NonNull
    public final LinearLayout llBank;
    @NonNull
    public final LinearLayout llChooseRegion;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView tvBankName;
    @NonNull
    public final TextView tvCardNum;
    @NonNull
    public final TextView tvLimit;
    @NonNull
    public final TextView tvRegion;
    /**
     * Starts at -1, with all bits set; invalidateAll sets it to 1 and executeBindings sets it to
     * 0, and only 0 means nothing is pending.
     */
    private long mDirtyFlags = -1;

    public ActivityChangeBankBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Returns 10 entries: the root at index 0 and each mapped view at its index from
        // sViewsWithIds, so every cast below must use the matching index.
        Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.btnSure = (Button) bindings[9];
        this.etBank = (EditText) bindings[6];
        this.ivBankIcon = (ImageView) bindings[2];
        this.llBank = (LinearLayout) bindings[1];
        this.llChooseRegion = (LinearLayout) bindings[7];
        this.rootLayout = (LinearLayout) bindings[0];
        // bindings[0] is the root view, so this clears the layout marker tag that bind matched,
        // and setRootTag then attaches this binding to the root.
        this.rootLayout.setTag(null);
        this.tvBankName = (TextView) bindings[3];
        this.tvCardNum = (TextView) bindings[4];
        this.tvLimit = (TextView) bindings[5];
        this.tvRegion = (TextView) bindings[8];
        setRootTag(root);
        // Begins fully dirty so that the first rebind runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write, the read in hasPendingBindings and the reset in
        // executeBindings from interleaving across threads.
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending, both the initial -1 and the 1 from
            // invalidateAll.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable is stored; every id gets true and is otherwise ignored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no expressions to evaluate, so clearing the flag is the whole pass and makes
        // hasPendingBindings return false.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityChangeBankBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates using the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityChangeBankBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil looks up the binding class for R.layout.activity_change_bank, and the
        // cast relies on that lookup returning this class.
        return (ActivityChangeBankBinding) DataBindingUtil.inflate(inflater, R.layout.activity_change_bank, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityChangeBankBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityChangeBankBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then relies on bind to check the tag.
        return bind(inflater.inflate(R.layout.activity_change_bank, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityChangeBankBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityChangeBankBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from this layout carries this tag; any other tag, including null,
        // reaches the throw.
        if ("layout/activity_change_bank_0".equals(view.getTag())) {
            return new ActivityChangeBankBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
