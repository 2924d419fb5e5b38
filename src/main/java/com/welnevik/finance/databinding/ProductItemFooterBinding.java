/*
 * Holds references to the views of the product_item_footer layout: a LinearLayout root, a
 * ProgressBar and a footer TextView. It declares no variables and no observed fields, so
 * executeBindings only takes and clears the dirty mask and writes nothing to the views. Callers
 * get an instance from the static inflate or bind helpers and then drive the public progressBar
 * and footerText fields themselves.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnevik.finance.R;

public class ProductItemFooterBinding extends ViewDataBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.progressBar, 1);
    sViewsWithIds.put(R.id.foot_view_item_tv, 2);
  }
  // views
  @NonNull
  private final LinearLayout rootLayout;
  @NonNull
  public final ProgressBar progressBar;
    @NonNull
    public final TextView footerText;

  /**
   * Stays -1 until the constructor's invalidateAll sets it to 0x1; hasPendingBindings reports true
   * while any bit is set.
   */
  private long mDirtyFlags = -1;

  public ProductItemFooterBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 0 observable slots, so nothing ever calls back into onFieldChange with a tracked field.
    super(bindingComponent, root, 0);
    // Three slots: the root plus the two id-mapped views.
    final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
      this.footerText = (TextView) bindings[2];
    this.rootLayout = (LinearLayout) bindings[0];
    // Only the root's tag is cleared; the two child views were located by id, not by tag.
    this.rootLayout.setTag(null);
    this.progressBar = (ProgressBar) bindings[1];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }


  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clearing the mask is the whole pass, which is what turns hasPendingBindings false after a
    // rebind.
    synchronized(this) {
         long dirtyFlags = mDirtyFlags;
    mDirtyFlags = 0;
    }
  }
  @NonNull
  public static ProductItemFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ProductItemFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return (ProductItemFooterBinding) DataBindingUtil.inflate(inflater, R.layout.product_item_footer, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ProductItemFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ProductItemFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    return bind(inflater.inflate(R.layout.product_item_footer, null, false), bindingComponent);
  }
  @NonNull
  public static ProductItemFooterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ProductItemFooterBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // A product_item_footer root carries the tag "layout/product_item_footer_0"; any other tag, or
    // none, throws before the constructor runs.
    if (!"layout/product_item_footer_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ProductItemFooterBinding(bindingComponent, view);
  }
}
