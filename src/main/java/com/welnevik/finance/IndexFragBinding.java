/*
 * Holds the views of the index_frag layout and keeps several of them in step with a bound Product.
 * The constructor looks each view up once into a 34-slot array: slots 0 to 8 hold the bound views,
 * whose tags are cleared after lookup, and slots 9 to 33 come from VIEW_ID_MAP. Setting the
 * product or changing one of its fields sets bits in dirtyFlags and requests a rebind.
 * executeBindings later reads and clears those bits and rewrites only the views whose bits are
 * set. Instances are made through the static inflate and bind methods, and bind rejects a view
 * whose layout tag does not match.
 */
package com.welnevik.finance;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.welnevik.finance.index.model.Product;
import com.welnevik.finance.utils.MoneyUtils;
import com.welnevik.library.customview.CircleStatisticView;
import com.welnevik.library.customview.SmartImageView;

/**
 * Binding of the home tab's layout index_frag: its views by id and the product it shows.
 */
public class IndexFragBinding extends ViewDataBinding {

    /**
     * No included layouts are mapped for this layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Maps resource ids of views the layout does not bind to their slot in the bindings array,
     * numbered 9 to 33 after the bound slots.
     */
    @Nullable
    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    static {
        VIEW_ID_MAP.put(R.id.refresh, 9);
        VIEW_ID_MAP.put(R.id.blank_banner,10);
        VIEW_ID_MAP.put(R.id.convenientBanner,11);

        VIEW_ID_MAP.put(R.id.notice,12);
        VIEW_ID_MAP.put(R.id.imageView,13);
        VIEW_ID_MAP.put(R.id.auto_text,14);
        VIEW_ID_MAP.put(R.id.about_jicai,15);
        VIEW_ID_MAP.put(R.id.insurance,16);
        VIEW_ID_MAP.put(R.id.rapessed,17);
        VIEW_ID_MAP.put(R.id.activity_img,18);
        VIEW_ID_MAP.put(R.id.data,19);
        VIEW_ID_MAP.put(R.id.tv_interest_rate,20);
        VIEW_ID_MAP.put(R.id.tv_extraInterest_rate,21);
        VIEW_ID_MAP.put(R.id.tv_days,22);
        VIEW_ID_MAP.put(R.id.tv_start_money,23);
        VIEW_ID_MAP.put(R.id.view_line,24);
        VIEW_ID_MAP.put(R.id.tv_first_exp,25);
        VIEW_ID_MAP.put(R.id.btn_next,26);
        VIEW_ID_MAP.put(R.id.circle_view,27);
        VIEW_ID_MAP.put(R.id.imageView2,28);
        VIEW_ID_MAP.put(R.id.present,29);
        VIEW_ID_MAP.put(R.id.ll_nodata,30);
        VIEW_ID_MAP.put(R.id.id_ll_indexfrg_nodata,31);
        VIEW_ID_MAP.put(R.id.ismg,32);
        VIEW_ID_MAP.put(R.id.nodata,33);
    }

    @NonNull
    public final ImageView aboutJicaiIcon;
    @NonNull
    public final ImageView activityImage;
    @NonNull
    public final TextView daysText;
    @NonNull
   public final TextSwitcher autoTextSwitcher;
    @NonNull
    public final SmartImageView blankBanner;
    @NonNull
    public final Button nextButton;
    @NonNull
    public final CircleStatisticView circleView;
    /**
     * Shows the product's collectDuration as plain text, or "0" when the duration or the product
     * is null.
     */
    @NonNull
    public final TextView collectDurationText;
    @NonNull
    public final ConvenientBanner convenientBanner;

    @NonNull
    public final LinearLayout dataLayout;
    @NonNull
    public final TextView extraInterestRateText;
    @NonNull
    public final TextView firstExpText;
    @NonNull
    public final TextView interestRateText;
    @NonNull
    public final TextView startMoneyText;
    @NonNull
    public final LinearLayout indexNoDataLayout;
    @NonNull
    public final ImageView noticeIcon;
    @NonNull
    public final ImageView imageView2;
    /**
     * Shows product.getLimitAmt() after it is passed through MoneyUtils.formatMoney.
     */
    @NonNull
    public final TextView limitAmountText;
    @NonNull
    public final ImageView insuranceIcon;
    @NonNull
    public final ImageView ismgIcon;
    @NonNull
    public final LinearLayout emptyLayout;
    /**
     * Pending-change bits: 0x1 is product replaced or all its fields changed, 0x2 is name, 0x4 is
     * isNew, 0x8 is limitAmt, 0x10 is collectDuration and 0x20 is full refresh. The field is read
     * and written only under this object's lock, and the constructor's invalidateAll replaces the
     * starting value with 0x20.
     */
    private long dirtyFlags = -1L;
    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * Set to GONE while no product is bound and to VISIBLE once one is.
     */
    @NonNull
    private final LinearLayout bottomLayout;
    /**
     * The left and right status views always receive the same string, chosen by the product's
     * isNew value.
     */
    @NonNull
    private final TextView statusTextLeft;
    @NonNull
    private final TextView statusTextRight;
    @NonNull
    public final TextView noDataText;

    @NonNull
    public final LinearLayout noticeLayout;
    @NonNull
    public final TextView presentText;
    /**
     * Shows the product name, the same text as titleText.
     */
    @NonNull
    public final TextView productNameText;
    /**
     * May be null; while set, it is observed through listener slot 0.
     */
    @Nullable
    private Product product;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView rapessedIcon;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final View lineView;

    /**
     * The 1 passed to super reserves one observable slot, which is used as slot 0 for the product.
     * Each cast assumes the layout puts a view of that type at that index; a mismatch fails here
     * with ClassCastException.
     */
    public IndexFragBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root,1);
        // 34 is the slot count, one more than the highest index, 33.
        final Object[] bindings = mapBindings(bindingComponent, root, 34, INCLUDES, VIEW_ID_MAP);
        aboutJicaiIcon = (ImageView) bindings[15];
        activityImage = (ImageView) bindings[18];
        autoTextSwitcher = (TextSwitcher) bindings[14];
        blankBanner = (SmartImageView) bindings[10];
        nextButton = (Button) bindings[26];
        circleView = (CircleStatisticView) bindings[27];
        collectDurationText = (TextView) bindings[8];
        this.collectDurationText.setTag(null);
        convenientBanner= (ConvenientBanner) bindings[11];
        dataLayout = (LinearLayout) bindings[19];
        extraInterestRateText = (TextView) bindings[21];
        firstExpText = (TextView) bindings[25];
        interestRateText = (TextView) bindings[20];
        startMoneyText = (TextView) bindings[23];
        indexNoDataLayout = (LinearLayout) bindings[31];
        noticeIcon = (ImageView) bindings[13];
        imageView2 = (ImageView) bindings[28];
        limitAmountText = (TextView) bindings[7];
        this.limitAmountText.setTag(null);
        insuranceIcon = (ImageView) bindings[16];
        ismgIcon = (ImageView) bindings[32];
        emptyLayout = (LinearLayout) bindings[30];
        daysText = (TextView) bindings[22];
        lineView = (View) bindings[24];

        rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        bottomLayout = (LinearLayout) bindings[2];
        this.bottomLayout.setTag(null);
        statusTextLeft = (TextView) bindings[4];
        this.statusTextLeft.setTag(null);
        statusTextRight = (TextView) bindings[5];
        this.statusTextRight.setTag(null);
        noDataText = (TextView) bindings[33];
        noticeLayout = (LinearLayout) bindings[12];
        presentText = (TextView) bindings[29];
        productNameText = (TextView) bindings[6];
        this.productNameText.setTag(null);
        titleText = (TextView) bindings[3];
        this.titleText.setTag(null);
        rapessedIcon = (ImageView) bindings[17];
        refreshLayout = (SwipeRefreshLayout) bindings[9];

        headerLayout = (LinearLayout) bindings[1];
        headerLayout.setTag(null);
        // Stores this binding on the root view so that it can be found from the view again.
        setRootTag(root);
        // Marks everything dirty so the first pass fills every bound view before any product is
        // set; bottomLayout is then hidden because product is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 0x20 alone is enough, because every mask tested in executeBindings includes
            // it, so overwriting the other bits loses nothing.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any change bit has not yet been applied by executeBindings.
            return dirtyFlags != 0;
        }
    }

    /**
     * Only variable id 35, the product, is accepted, and the value is cast to Product, so an
     * object of another type throws ClassCastException. Any other id returns false so the caller
     * knows the value was ignored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 35: product
        if (35 == variableId) {
            setProduct((Product) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setProduct(@Nullable Product Product) {
        // Moves the change listener from the previous product to the new one, or drops it for
        // null, so that later field changes reach onFieldChange.
        updateRegistration(0, Product);
        this.product = Product;
        synchronized (this) {
            // Every product-dependent mask (0x31, 0x23, 0x25, 0x21, 0x29) includes 0x1, so
            // replacing the product recomputes all of those views.
            dirtyFlags |= 0x1L;
        }
        // Tells listeners of this binding itself that its product property changed.
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    @Nullable
    public Product getProduct() {
        return product;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the only registered slot, the product. Any other id returns false,
        // which means no rebind is scheduled.
        switch (localFieldId) {
            case 0 :
                return onProductFieldChange((Product) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a changed property id of the product to its dirty bit, and returning true asks the base
     * class to schedule a rebind. Id 0 means all properties changed. An unknown id returns false
     * and leaves the views as they are.
     */
    private boolean onProductFieldChange(Product Product, int fieldId) {
        // all fields
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        // name
        else if (fieldId == 29) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        // isNew
        else if (fieldId == 24) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        // limitAmt
        else if (fieldId == 25) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        // collectDuration
        else if (fieldId == 4) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        Integer collectDuration = null;
        String productCollectDuration = null;
        String productName = null;
        String isNew = null;
        java.math.BigDecimal productLimitAmt = null;
        String formattedLimitAmt = null;
        Product product = this.product;
        boolean productIsNew = false;
        boolean productNull = false;
        String productStatusTextRight = null;
        int productEmptyLayout = 0;
        String productStatusTextLeft = null;
        // Copies and clears the bits under the lock. A change that arrives during this pass sets
        // fresh bits and is applied by the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // 0x3f covers all six defined bits. In this compute phase the product is read only for the
        // groups whose bits are set.
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {
                if (product != null) {
                    // read Product.collectDuration
                    collectDuration = product.getCollectDuration();
                }

                // safeUnbox turns a null Integer into 0, so a missing product or duration shows
                // "0", while a duration of 30 shows "30".
                productCollectDuration = String.valueOf(safeUnbox(collectDuration));
            }
            if ((dirtyFlags & 0x23L) != 0) {
                if (product != null) {
                    // read Product.name
                    productName = product.getName();
                }
            }
            if ((dirtyFlags & 0x25L) != 0) {
                if (product != null) {
                    // read Product.isNew
                    isNew = product.getIsNew();
                }
                // Only the exact string "是" counts as new; null or any other value selects the
                // other text.
                productIsNew = isNew != null ? isNew.equals("是") : false;
                if((dirtyFlags & 0x25L) != 0){
                    if(productIsNew){
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                    }else{
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                    }
                }
                // A new product shows the noviece string in both status views, and any other
                // product shows best.
                productStatusTextRight = productIsNew ? statusTextRight.getResources().getString(R.string.noviece):statusTextRight.getResources().getString(R.string.best);
                productStatusTextLeft = productIsNew ? statusTextLeft.getResources().getString(R.string.noviece):statusTextLeft.getResources().getString(R.string.best);
            }
            if ((dirtyFlags & 0x21L) != 0) {
                productNull = product == null;
                if((dirtyFlags & 0x21L) != 0){
                    if(productNull){
                        dirtyFlags |= 0x800L;
                    }else{
                        dirtyFlags |= 0x400L;
                    }
                }
                // The whole bottom section disappears when there is no product and comes back when
                // one is set.
                productEmptyLayout = productNull ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x29L) != 0) {
                if (product != null) {
                    productLimitAmt = product.getLimitAmt();
                }
                // formatMoney is called even when productLimitAmt is null, so a null product and a
                // product without an amount both pass through it.
                formattedLimitAmt = MoneyUtils.formatMoney(productLimitAmt);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x31L) != 0) {
            // In this apply phase each view is written only if its group's bits were set, using
            // the values computed above. TextViewBindingAdapter.setText skips the write when the
            // text is unchanged.
            TextViewBindingAdapter.setText(this.collectDurationText, productCollectDuration);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            TextViewBindingAdapter.setText(this.limitAmountText, formattedLimitAmt);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            this.bottomLayout.setVisibility(productEmptyLayout);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            TextViewBindingAdapter.setText(statusTextLeft,productStatusTextLeft);
            TextViewBindingAdapter.setText(statusTextRight,productStatusTextRight);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            TextViewBindingAdapter.setText(this.productNameText, productName);
            // The title and the product name view always show the same name.
            TextViewBindingAdapter.setText(this.titleText, productName);
        }
    }

    @NonNull
    public static IndexFragBinding inflate(@NonNull LayoutInflater inflater,@Nullable ViewGroup root, boolean attachToRoot) {
        // This overload and the other inflate and bind overloads without a component use
        // DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static IndexFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot false, root only supplies layout params, and the view is not added to
        // it.
        return (IndexFragBinding)DataBindingUtil.inflate(inflater, R.layout.index_frag, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static IndexFragBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static IndexFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent, so the root element's layout params from the XML are not
        // applied.
        return bind(inflater.inflate(R.layout.index_frag, null, false), bindingComponent);
    }
    @NonNull
    public static IndexFragBinding bind(@NonNull  View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static IndexFragBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The layout's root carries this tag. Binding any other view would map the wrong slots, so
        // the call fails at once and reports the tag it found.
        if (!"layout/index_frag_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IndexFragBinding(bindingComponent, view);
    }
}
