/*
 * Exposes the views of the product_list_frg layout, a RelativeLayout root holding a
 * SwipeRefreshLayout, a RecyclerView and a PostPageRelativeLayout, as fields for the code that
 * owns the screen. The binding has no variables and no observed fields; executeBindings only takes
 * and clears the dirty mask, so every view change comes from outside this class. Instances come
 * from the static inflate or bind helpers, and bind rejects a root view whose tag doesn't match
 * the layout.
 */
package com.welnevik.finance.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.welnevik.finance.R;
import com.welnevik.finance.productversiontwo.http.PostPageRelativeLayout;

public class ProductListFragBinding extends ViewDataBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // The three child views have ids and no binding expressions, so they take indexes 1 to 3 from
    // this map, and the root takes index 0.
    sViewsWithIds.put(R.id.swipeRefresh, 1);
    sViewsWithIds.put(R.id.recycle_view, 2);
    sViewsWithIds.put(R.id.postPage, 3);
  }
  // views
  @NonNull
  public final RecyclerView recycleView;
  @NonNull
  public final PostPageRelativeLayout postPageLayout;
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;
  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * -1 until the constructor's invalidateAll replaces it with 0x1.
   */
  private long mDirtyFlags = -1;

  public ProductListFragBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 0 observable slots: no model object is registered for change callbacks.
    super(bindingComponent, root, 0);
    // Four slots: the root plus the three id-mapped views, matching the indexes read just below.
    final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
    this.rootLayout = (RelativeLayout) bindings[0];
    // Only the root's tag is cleared; the children were found by id.
    this.rootLayout.setTag(null);
    this.postPageLayout = (PostPageRelativeLayout) bindings[3];
    this.recycleView = (RecyclerView) bindings[2];
    this.swipeRefresh = (SwipeRefreshLayout) bindings[1];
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
    // The pass only resets the mask, so hasPendingBindings returns false afterwards.
    synchronized(this) {
         long dirtyFlags = mDirtyFlags;
    mDirtyFlags = 0;
    }
  }
  @NonNull
  public static ProductListFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ProductListFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // DataBindingUtil.inflate returns the binding registered for product_list_frg, cast to this
    // class.
    return (ProductListFragBinding) DataBindingUtil.inflate(inflater, R.layout.product_list_frg, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ProductListFragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ProductListFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, then checks the root tag in bind.
    return bind(inflater.inflate(R.layout.product_list_frg, null, false), bindingComponent);
  }
  @NonNull
  public static ProductListFragBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ProductListFragBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // A product_list_frg root carries the tag "layout/product_list_frg_0"; a view with another tag
    // or none throws a RuntimeException instead of producing a binding.
    if (!"layout/product_list_frg_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ProductListFragBinding(bindingComponent, view);
  }
}
