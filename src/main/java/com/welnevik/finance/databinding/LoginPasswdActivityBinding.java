/*
 * Wraps the login_passwd_activity layout: it hands out typed references to its views and holds two
 * optional strings, phone and password. The static table tells mapBindings which array slot each
 * view id fills, and the constructor casts every slot to its field. The inflate overloads either
 * inflate through DataBindingUtil or inflate directly and pass the root to bind, which checks the
 * root's tag before constructing. A rebind pass only clears the dirty flags, because no view here
 * is written from either string.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnevik.finance.R;

public class LoginPasswdActivityBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    @NonNull
    public final ImageView codeImage;
    @NonNull
    public final ImageView deleteImage;
    @NonNull
    public final TextView forgetPasswordText;
    /**
     * Starts with every bit set. The constructor's call to invalidateAll replaces it with 4, and
     * every later read or write happens under the lock on this.
     */
    private long mDirtyFlags = -1;
    @NonNull
    public final RelativeLayout imgCodeLayout;
    @NonNull
    public final EditText imgCodeEdit;
    @NonNull
    public final Button loginButton;
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private String password;
    @NonNull
    public final EditText passwordEdit;
    @Nullable
    private String phone;
    @NonNull
    public final TextView phoneText;
    @Nullable
    public final View titleLayout;

    static {
        // Each slot number must stay below 10, the size the constructor asks mapBindings for. It
        // must also match the index the constructor casts for that view's field.
        viewsWithIds.put(R.id.title_layout, 1);
        viewsWithIds.put(R.id.phone, 2);
        viewsWithIds.put(R.id.password, 3);
        viewsWithIds.put(R.id.delete_mm, 4);
        viewsWithIds.put(R.id.img_code_rl, 5);
        viewsWithIds.put(R.id.imgCodeViewEt, 6);
        viewsWithIds.put(R.id.code_img, 7);
        viewsWithIds.put(R.id.loginBtn, 8);
        viewsWithIds.put(R.id.forget_passwd_tv, 9);
    }

    public LoginPasswdActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 is the count of observed objects. Nothing is registered here, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 10, includedLayouts, viewsWithIds);
        this.codeImage = (ImageView) bindings[7];
        this.deleteImage = (ImageView) bindings[4];
        this.forgetPasswordText = (TextView) bindings[9];
        this.imgCodeLayout = (RelativeLayout) bindings[5];
        this.imgCodeEdit = (EditText) bindings[6];
        this.loginButton = (Button) bindings[8];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the plain tag removes the layout string that bind() compared, so calling bind()
        // again on this same root no longer matches and throws.
        this.mboundView0.setTag(null);
        this.passwordEdit = (EditText) bindings[3];
        this.phoneText = (TextView) bindings[2];
        this.titleLayout = (View) bindings[1];
        setRootTag(root);
        // Schedules the first pass through requestRebind, only after every field is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value makes hasPendingBindings() report pending work until executeBindings() sets the flags back to 0.
            this.mDirtyFlags = 4;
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
        boolean variableSet = true;
        // Any other id returns false, so the caller knows the value was not taken. For either
        // listed id, a value that is not a String fails the cast with ClassCastException.
        if (30 == variableId) {
            setPhone((String) variable);
        } else if (48 == variableId) {
            setPassword((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Only stores the value. No dirty bit is set, no rebind is requested, and executeBindings
     * never reads it.
     */
    public void setPhone(@Nullable String Phone) {
        this.phone = Phone;
    }

    @Nullable
    public String getPhone() {
        return this.phone;
    }

    public void setPassword(@Nullable String Password) {
        this.password = Password;
    }

    @Nullable
    public String getPassword() {
        return this.password;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The copy and the reset happen under one lock, so an invalidateAll running at the
            // same time is either cleared by this pass or left set for the next one.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static LoginPasswdActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LoginPasswdActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (LoginPasswdActivityBinding) DataBindingUtil.inflate(inflater, R.layout.login_passwd_activity, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LoginPasswdActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LoginPasswdActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then leaves the tag check to bind() rather
        // than to DataBindingUtil.
        return bind(inflater.inflate(R.layout.login_passwd_activity, null, false), bindingComponent);
    }

    @NonNull
    public static LoginPasswdActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LoginPasswdActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root whose tag is exactly this layout string is accepted. A null tag, or one from
        // another layout, ends in a RuntimeException that quotes the tag.
        if ("layout/login_passwd_activity_0".equals(view.getTag())) {
            return new LoginPasswdActivityBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
