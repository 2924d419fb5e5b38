/*
 * Maps data-binding layouts to their generated binding classes. DataBindingUtil first turns a root
 * view's tag into a layout id with getLayoutId, then asks getDataBinder for the binding of that
 * layout. Both methods must list the same twelve layouts: a layout named in only one of them never
 * gets a binding. convertBrIdToString turns a BR field id back into its property name through the
 * InnerBrLookup table.
 */
package android.databinding;

import android.view.View;

import com.welnevik.finance.IndexFragBinding;
import com.welnevik.finance.R;
import com.welnevik.finance.databinding.ActivityChangeBankBinding;
import com.welnevik.finance.databinding.BaseEmptyBinding;
import com.welnevik.finance.databinding.BaseLoadingBinding;
import com.welnevik.finance.databinding.BaseRetryBinding;
import com.welnevik.finance.databinding.LoginPasswdActivityBinding;
import com.welnevik.finance.databinding.PayCompleteBinding;
import com.welnevik.finance.databinding.ProductFrgBinding;
import com.welnevik.finance.databinding.ProductItemBinding;
import com.welnevik.finance.databinding.ProductItemFooterBinding;
import com.welnevik.finance.databinding.ProductListFragBinding;
import com.welnevik.finance.databinding.UserNameBinding;

/**
 * Maps each binding layout of the app to its binding class. DataBindingUtil creates one and asks it
 * for the binding of an inflated layout; ViewDataBinding reads TARGET_MIN_SDK.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    /**
     * Compares layoutId against each R.layout constant in turn and hands the inflated root view
     * and the component to that layout's static bind method; the order of the checks does not
     * matter because the ids are distinct.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.product_frg) {
            return ProductFrgBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.product_list_frg) {
            return ProductListFragBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.product_item) {
            return ProductItemBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.product_item_footer) {
            return ProductItemFooterBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.login_passwd_activity) {
            return LoginPasswdActivityBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.pay_complete) {
            return PayCompleteBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.user_name) {
            return UserNameBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.activity_change_bank) {
            return ActivityChangeBankBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.base_empty) {
            return BaseEmptyBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.base_loading) {
            return BaseLoadingBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.base_retry) {
            return BaseRetryBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.index_frag) {
            return IndexFragBinding.bind(view, bindingComponent);
        }
        // Reached for any layout id not among the twelve above, including 0 from getLayoutId, so
        // callers get null rather than an exception.
        return null;
    }

    /**
     * None of the layouts has a merge root, so a binding is never made from several root views.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * Layout id for a root tag "layout/<name>_0", or 0 when the tag is not a binding layout's.
     */
    int getLayoutId(String tag) {
        // A view with no tag is treated like an unknown tag and yields 0.
        if (tag == null) {
            return 0;
        }
        // Tags must match exactly and case-sensitively, including the "_0" suffix; for example
        // "layout/product_item_0" gives R.layout.product_item, while "layout/product_item_1" falls
        // through to 0.
        switch (tag) {
            case "layout/product_frg_0":
                return R.layout.product_frg;
            case "layout/product_list_frg_0":
                return R.layout.product_list_frg;
            case "layout/product_item_0":
                return R.layout.product_item;
            case "layout/product_item_footer_0":
                return R.layout.product_item_footer;
            case "layout/login_passwd_activity_0":
                return R.layout.login_passwd_activity;
            case "layout/pay_complete_0":
                return R.layout.pay_complete;
            case "layout/user_name_0":
                return R.layout.user_name;
            case "layout/activity_change_bank_0":
                return R.layout.activity_change_bank;
            case "layout/base_empty_0":
                return R.layout.base_empty;
            case "layout/base_loading_0":
                return R.layout.base_loading;
            case "layout/base_retry_0":
                return R.layout.base_retry;
            case "layout/index_frag_0":
                return R.layout.index_frag;
        }
        return 0;
    }

    /**
     * A negative id or one past the table's end returns null, the same as a known gap in the
     * table; for example 30 gives "phone", 3 gives null and 49 (the table holds 49 entries, 0 to
     * 48) also gives null.
     */
    String convertBrIdToString(int id) {
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    /**
     * BR ids by index, in the alphabetical order the bindings' literal ids follow (0 is "_all"),
     * except phone/password, named as LoginPasswdActivityBinding uses them. Only the ids the
     * bindings and observables use carry names.
     */
    private static class InnerBrLookup {
        /**
         * The array index is the BR id, so entries must stay in place: inserting or removing one
         * shifts every later id to the wrong name.
         */
        static String[] sKeys = new String[]{
                "_all",             // 0
                "activity",         // 1
                "amt",              // 2
                null,               // 3
                "collectDuration",  // 4
                null,               // 5
                "couponName",       // 6
                null, null, null, null, null, null, // 7-12
                "duration",         // 13
                "extraInterestRate",// 14
                null,               // 15
                "extraRate",        // 16
                "payHandler",       // 17
                "id",               // 18
                null,               // 19
                "incamt",           // 20
                "interestRate",     // 21
                "investAmt",        // 22
                null,               // 23
                "isNew",            // 24
                "limitAmt",         // 25
                null,               // 26
                "maxAmt",           // 27
                "msg",              // 28
                "name",             // 29
                "phone",            // 30 (LoginPasswdActivityBinding)
                "payChecking",      // 31
                "payResult",        // 32
                "paySuccess",       // 33
                "percent",          // 34
                "product",          // 35
                "productName",      // 36
                "profit",           // 37
                null,               // 38
                "rate",             // 39
                "remainAmt",        // 40
                "repayDate",        // 41
                null,               // 42
                "status",           // 43
                null,               // 44
                "type",             // 45
                "typeName",         // 46
                null,               // 47
                "password"          // 48 (LoginPasswdActivityBinding)
        };
    }
}
