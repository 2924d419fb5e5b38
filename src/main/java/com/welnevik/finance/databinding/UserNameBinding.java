/*
 * Exposes the views of the user_name layout, a LinearLayout root holding a title area, a
 * LinearLayout row with an EditText, an ImageView and a Button, as fields for the screen code.
 * There are no variables and no observed fields, so executeBindings only resets the dirty mask and
 * the views are driven entirely by the caller. Instances come from the static inflate or bind
 * helpers, and bind checks the root tag before constructing.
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

import com.welnevik.finance.R;

public class UserNameBinding extends ViewDataBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Five views with ids and no binding expressions, taking indexes 1 to 5; the root takes index
    // 0.
    sViewsWithIds.put(R.id.title_layout, 1);
    sViewsWithIds.put(R.id.user_ll, 2);
    sViewsWithIds.put(R.id.username_et, 3);
    sViewsWithIds.put(R.id.delete, 4);
    sViewsWithIds.put(R.id.next_step_btn, 5);
  }
  @NonNull
  public final ImageView backIcon;
  // views
  @NonNull
  private final LinearLayout rootLayout;
  @NonNull
  public final Button nextStepButton;
  @NonNull
  public final LinearLayout userLayout;
  @Nullable
  public final View titleLayout;
  @NonNull
  public final EditText usernameEdit;

  /**
   * -1 until the constructor's invalidateAll replaces it with 0x1.
   */
  private long mDirtyFlags = -1;

  public UserNameBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 0 observable slots: no model object is registered.
    super(bindingComponent, root, 0);
    // Six slots: the root plus the five id-mapped views.
    final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
      // Index 4 is the slot sViewsWithIds gives to R.id.delete, so backIcon refers to that view.
      this.backIcon = (ImageView) bindings[4];
    this.rootLayout = (LinearLayout) bindings[0];
    // Only the root's tag is cleared; the other views were found by id.
    this.rootLayout.setTag(null);
      this.nextStepButton = (Button) bindings[5];
      this.titleLayout = (View) bindings[1];
    this.userLayout = (LinearLayout) bindings[2];
    this.usernameEdit = (EditText) bindings[3];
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
    // The pass only resets the mask, so hasPendingBindings turns false after a rebind.
    synchronized(this) {
         long dirtyFlags = mDirtyFlags;
    mDirtyFlags = 0;
    }
  }
  @NonNull
  public static UserNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static UserNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // DataBindingUtil.inflate returns the binding registered for user_name, cast to this class.
    return (UserNameBinding) DataBindingUtil.inflate(inflater, R.layout.user_name, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static UserNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static UserNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, then checks the root tag in bind.
    return bind(inflater.inflate(R.layout.user_name, null, false), bindingComponent);
  }
  @NonNull
  public static UserNameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static UserNameBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // A user_name root carries the tag "layout/user_name_0"; any other tag, or none, throws a
    // RuntimeException before the constructor runs.
    if (!"layout/user_name_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new UserNameBinding(bindingComponent, view);
  }
}
