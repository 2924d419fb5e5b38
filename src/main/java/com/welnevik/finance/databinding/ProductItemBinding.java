/*
 * Binds a Product model to the views of the product_item layout through the Android data binding
 * runtime. setProduct stores the model, observes it as field slot 0 and marks bit 0x1 dirty, and
 * each property change reported by the Product sets one dirty bit in updateProductDirty. The base
 * class later calls executeBindings, which takes and clears the dirty mask under the instance
 * lock, recomputes only the values whose bits are set, and writes them to the views under the same
 * masks. invalidateAll sets bit 0x400, which every mask test in executeBindings includes, so a
 * full pass refreshes every view. The static inflate and bind helpers create instances, and bind
 * rejects a root view whose tag does not match this layout.
 */
package com.welnevik.finance.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnevik.finance.R;
import com.welnevik.finance.productversiontwo.model.Product;
import com.welnevik.finance.productversiontwo.model.ProductUtils;
import com.welnevik.finance.utils.MoneyUtils;
import com.welnevik.library.customview.PercentageRing;

import java.math.BigDecimal;

public class ProductItemBinding extends ViewDataBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps view ids that carry no binding expression to their slot in the bindings array; only the
   * new-item icon is found this way, at index 13.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.iv_isnew, 13);
  }
  @NonNull
  public final ImageView isNewIcon;
  // views
  @NonNull
  private final LinearLayout rootLayout;
  @NonNull
  public final PercentageRing percentRing;
  @NonNull
  private final TextView percentText;
  @NonNull
  private final TextView typeNameText;
  @NonNull
  private final TextView nameText;
  @NonNull
  private final TextView extraRateText;
  @NonNull
  private final TextView durationText;
  @NonNull
  private final TextView amountText;
  @NonNull
  private final TextView remainAmtText;
  @NonNull
  private final TextView remainText;
  @NonNull
  public final TextView typeText;
  @NonNull
  public final TextView rateText;
  @NonNull
  public final ProgressBar progressBar;
  // variables
  @Nullable
  private Product product;

  /**
   * Starts at -1 (all bits set) until the constructor's invalidateAll replaces it with 0x400. Bits
   * 0x1 to 0x200 stand for the whole Product and then its status, type, typeName, name, rate,
   * extraRate, duration, remainAmt and amt properties, in that order.
   */
  private long mDirtyFlags = -1;

  public ProductItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // The 1 reserves one observable slot, which setProduct fills at index 0.
    super(bindingComponent, root, 1);
    // mapBindings walks the view tree into 14 entries: tagged views take their index from their
    // binding tag, and the icon takes index 13 from sViewsWithIds.
    final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
    this.isNewIcon = (ImageView) bindings[13];
    this.rootLayout = (LinearLayout) bindings[0];
    // The tags used to locate each view are cleared once the view is captured.
    this.rootLayout.setTag(null);
    this.percentText = (TextView) bindings[12];
    this.percentText.setTag(null);
    this.typeNameText = (TextView) bindings[2];
    this.typeNameText.setTag(null);
    this.nameText = (TextView) bindings[3];
    this.nameText.setTag(null);
    this.extraRateText = (TextView) bindings[5];
    this.extraRateText.setTag(null);
    this.durationText = (TextView) bindings[6];
    this.durationText.setTag(null);
    this.amountText = (TextView) bindings[7];
    this.amountText.setTag(null);
    this.remainAmtText = (TextView) bindings[8];
    this.remainAmtText.setTag(null);
    this.remainText = (TextView) bindings[9];
    this.remainText.setTag(null);
    this.percentRing = (PercentageRing) bindings[10];
    this.percentRing.setTag(null);
    this.typeText = (TextView) bindings[1];
    this.typeText.setTag(null);
    this.rateText = (TextView) bindings[4];
    this.rateText.setTag(null);
    this.progressBar = (ProgressBar) bindings[11];
    this.progressBar.setTag(null);
    // Stores this binding on the root view so DataBindingUtil can find it from the view later.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        // Every branch mask in executeBindings (0x403, 0x411, 0x405, 0x701 and the rest) contains
        // 0x400, so this single bit forces every value to be recomputed and every view to be
        // written.
        mDirtyFlags = 0x400L;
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
    // 35 is the id of the product variable; any other id is reported back as not set.
    if (35 == variableId) {
      setProduct((Product) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

      public void setProduct(@Nullable Product Product) {
        // Moves the slot-0 listener from the previous Product to the new one, so later property
        // changes on the new object reach onFieldChange.
        updateRegistration(0, Product);
      this.product = Product;
      synchronized(this) {
        // Bit 0x1 is part of every branch mask, so replacing the product recomputes all values,
        // just as a full invalidate does.
        mDirtyFlags |= 0x1L;
      }
      notifyPropertyChanged(35);
      // Schedules executeBindings rather than running it at once, so several setter calls before
      // the next pass share one rebind.
      super.requestRebind();
  }
      @Nullable
      public Product getProduct() {
        return product;
      }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the only registered observable, the product; changes from any other slot are
    // ignored.
    switch (localFieldId) {
      case 0 :
        return updateProductDirty((Product) object, fieldId);
    }
    return false;
  }
  /**
   * Turns a property id into its dirty bit and returns true only for ids it knows, which tells the
   * base class to schedule a rebind. Example: fieldId 39 (rate) sets 0x20, and of the branches
   * below only the 0x421 rate branch then runs and writes rateText.
   */
  private boolean updateProductDirty(Product product, int fieldId) {
    // whole object
    if (fieldId == 0) {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
    }
    // status
    else if (fieldId == 43) {
        synchronized(this) {
          mDirtyFlags |= 0x2L;
        }
        return true;
    }
    // type
    else if (fieldId == 45) {
        synchronized(this) {
          mDirtyFlags |= 0x4L;
        }
        return true;
    }
    // typeName
    else if (fieldId == 46) {
        synchronized(this) {
          mDirtyFlags |= 0x8L;
        }
        return true;
    }
    // name
    else if (fieldId == 29) {
        synchronized(this) {
          mDirtyFlags |= 0x10L;
        }
        return true;
    }
    // rate
    else if (fieldId == 39) {
        synchronized(this) {
          mDirtyFlags |= 0x20L;
        }
        return true;
    }
    // extraRate
    else if (fieldId == 16) {
        synchronized(this) {
          mDirtyFlags |= 0x40L;
        }
        return true;
    }
    // duration
    else if (fieldId == 13) {
        synchronized(this) {
          mDirtyFlags |= 0x80L;
        }
        return true;
    }
    // remainAmt
    else if (fieldId == 40) {
        synchronized(this) {
          mDirtyFlags |= 0x100L;
        }
        return true;
    }
    // amt
    else if (fieldId == 2) {
        synchronized(this) {
          mDirtyFlags |= 0x200L;
        }
        return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The mask is copied and reset in one locked step, so a change that arrives during this pass
    // sets a fresh bit and causes another rebind instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }

    // Skipped branches leave their locals at null or 0, but the same masks guard the view writes
    // below, so those defaults are never written to a view.
    String productStatus = null;
    String productName = null;
    Product product = this.product;
    Drawable statusDrawable = null;
    int typeNameTextColor = 0;
    String extraRateString = null;
    int remainTextColor = 0;
    String remainAmtMoney = null;
    int amountTextColor = 0;
    String typeString = null;
    String remainAmtShort = null;
    int durationTextColor = 0;
    int extraRateTextColor = 0;
    int rateTextColor = 0;
    String durationString = null;
    int progress = 0;
    int targetPercent = 0;
    int progressMax = 0;
    String percentString = null;
    String rateString = null;
    String productTypeName = null;

    // 0x7ff covers every tracked bit, 0x1 through 0x400.
    if ((dirtyFlags & 0x7ffL) != 0) {

        // 0x403 means invalidate-all, the whole product or its status; the status alone decides
        // the type badge drawable and all seven text colors.
        if (((dirtyFlags & 0x403L)) != 0) {

                // read product.status
                productStatus = product != null ? product.getStatus() : null;
                statusDrawable = ProductUtils.getStatusDrawable(getRoot().getContext(), productStatus);
                // The status is compared with two fixed literals; a null product or status matches
                // neither, so both flags are false.
                boolean onSale = "销售中".equals(productStatus);
                boolean soldOut = "售完".equals(productStatus);
            if((dirtyFlags & 0x403L) != 0) {
                if(onSale) {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x40000L;
                        dirtyFlags |= 0x100000L;
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x20000L;
                        dirtyFlags |= 0x80000L;
                        dirtyFlags |= 0x200000L;
                }
            }
            if((dirtyFlags & 0x403L) != 0) {
                if(soldOut) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
                // When onSale is true, type name, amount and duration use new_one_text_color, and
                // rate and extra rate use new_importent_color; otherwise all five use
                // new_two_text_color.
                typeNameTextColor = onSale ? getColorFromResource(typeNameText, R.color.new_one_text_color) : getColorFromResource(typeNameText, R.color.new_two_text_color);
                amountTextColor = onSale ? getColorFromResource(amountText, R.color.new_one_text_color) : getColorFromResource(amountText, R.color.new_two_text_color);
                durationTextColor = onSale ? getColorFromResource(durationText, R.color.new_one_text_color) : getColorFromResource(durationText, R.color.new_two_text_color);
                extraRateTextColor = onSale ? getColorFromResource(extraRateText, R.color.new_importent_color) : getColorFromResource(extraRateText, R.color.new_two_text_color);
                rateTextColor = onSale ? getColorFromResource(rateText, R.color.new_importent_color) : getColorFromResource(rateText, R.color.new_two_text_color);
                // This color depends on soldOut, not onSale: tabNormal when sold out, brightOrange
                // for any other status, including null.
                remainTextColor = soldOut ? getColorFromResource(remainText, R.color.tabNormal) : getColorFromResource(remainText, R.color.brightOrange);
        }
        if (((dirtyFlags & 0x411L)) != 0) {

                // read product.name
                productName = product != null ? product.getName() : null;
        }
        // The period label comes from ProductUtils.getPeriodText applied to the type, and is
        // recomputed when the type (0x4) changes.
        if (((dirtyFlags & 0x405L)) != 0) {

                // read ProductUtils.getPeriodText(product.type)
                typeString = ProductUtils.getPeriodText(product != null ? product.getType() : null);
        }
        // The extra rate is formatted with the add_code string as prefix and the percent string as
        // suffix, both read from resources on each pass.
        if (((dirtyFlags & 0x441L)) != 0) {

                // read MoneyUtils.formatRate(product.extraRate,extraRateText.getResources().getString(R.string.add_code),extraRateText.getResources().getString(R.string.percent))
                extraRateString = MoneyUtils.formatRate(product != null ? product.getExtraRate() : null, extraRateText.getResources().getString(R.string.add_code), extraRateText.getResources().getString(R.string.percent));
        }
        if (((dirtyFlags & 0x409L)) != 0) {

                // read product.typeName
                productTypeName = product != null ? product.getTypeName() : null;
        }
        // 0x701 means the whole product, remainAmt, amt or invalidate-all; both amounts are read
        // together because the percent text, the ring and the progress all need the pair.
        if (((dirtyFlags & 0x701L)) != 0) {

                // read product.remainAmt and product.amt
                BigDecimal productRemainAmt = product != null ? product.getRemainAmt() : null;
                BigDecimal productAmt = product != null ? product.getAmt() : null;
            // The two remaining-amount strings depend only on remainAmt, so a change to amt alone
            // (0x200) skips them.
            if (((dirtyFlags & 0x501L)) != 0) {
                remainAmtMoney = MoneyUtils.formatMoney(productRemainAmt);
                remainAmtShort = MoneyUtils.formatAmountShort(productRemainAmt);
            }
                // The percent text is MoneyUtils' percent value followed by the percent resource
                // string; the ring's target and the bar's ratio are derived from the same amt and
                // remainAmt pair.
                String percentValue = MoneyUtils.formatPercentValue(productAmt, productRemainAmt);
                targetPercent = MoneyUtils.calcPercent(productAmt, productRemainAmt);
                BigDecimal ratio = MoneyUtils.calcRatio(productAmt, productRemainAmt);
                percentString = percentValue + percentText.getResources().getString(R.string.percent);
                // Both the bar position and its maximum go through toProgressValue: the position
                // from the ratio, the maximum from amt itself.
                progress = MoneyUtils.toProgressValue(ratio);
            // The maximum depends only on amt, so a change to remainAmt alone (0x100) leaves it
            // untouched.
            if (((dirtyFlags & 0x601L)) != 0) {
                progressMax = MoneyUtils.toProgressValue(productAmt);
            }
        }
        // safeUnbox turns a null duration into 0, so the text becomes "0" rather than "null".
        if (((dirtyFlags & 0x481L)) != 0) {

                // read product.duration
                durationString = String.valueOf(safeUnbox(product != null ? product.getDuration() : null));
        }
        // The rate uses the null_str resource as its prefix, where the extra rate uses add_code.
        if (((dirtyFlags & 0x421L)) != 0) {

                // read MoneyUtils.formatRate(product.rate,rateText.getResources().getString(R.string.null_str),rateText.getResources().getString(R.string.percent))
                rateString = MoneyUtils.formatRate(product != null ? product.getRate() : null, rateText.getResources().getString(R.string.null_str), rateText.getResources().getString(R.string.percent));
        }
    }

    // Each view write repeats its branch mask above, so a view is touched only when one of its
    // inputs changed.
    if((dirtyFlags & 0x701L) != 0) {
        TextViewBindingAdapter.setText(this.percentText, percentString);
        this.percentRing.setTargetPercent(targetPercent);
        this.progressBar.setProgress(progress);
    }
            if (((dirtyFlags & 0x409L)) != 0) {
                TextViewBindingAdapter.setText(this.typeNameText, productTypeName);
            }
                    if (((dirtyFlags & 0x403L)) != 0) {
                        this.typeNameText.setTextColor(typeNameTextColor);
                        this.extraRateText.setTextColor(extraRateTextColor);
                        this.durationText.setTextColor(durationTextColor);
                        this.amountText.setTextColor(amountTextColor);
                        this.remainText.setTextColor(remainTextColor);
                        // The status drawable becomes the background of typeText, whose text comes
                        // from the type branch.
                        ViewBindingAdapter.setBackground(this.typeText, statusDrawable);
                        this.rateText.setTextColor(rateTextColor);
                    }
            if (((dirtyFlags & 0x411L)) != 0) {
                TextViewBindingAdapter.setText(this.nameText, productName);
            }
            if (((dirtyFlags & 0x441L)) != 0) {
                TextViewBindingAdapter.setText(this.extraRateText, extraRateString);
            }
            if (((dirtyFlags & 0x481L)) != 0) {
                TextViewBindingAdapter.setText(this.durationText, durationString);
            }
            // remainAmtText receives the short form and remainText the full money form of the same
            // amount.
            if (((dirtyFlags & 0x501L)) != 0) {
                TextViewBindingAdapter.setText(this.remainAmtText, remainAmtShort);
                TextViewBindingAdapter.setText(this.remainText, remainAmtMoney);
            }
            if (((dirtyFlags & 0x405L)) != 0) {
                TextViewBindingAdapter.setText(this.typeText, typeString);
            }
            if (((dirtyFlags & 0x421L)) != 0) {
                TextViewBindingAdapter.setText(this.rateText, rateString);
            }
            if (((dirtyFlags & 0x601L)) != 0) {
                this.progressBar.setMax(progressMax);
            }
  }
  @NonNull
  public static ProductItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ProductItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // DataBindingUtil.inflate returns the binding registered for product_item, which is cast to
    // this class.
    return (ProductItemBinding) DataBindingUtil.inflate(inflater, R.layout.product_item, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ProductItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, then hands the root to bind, which checks its
    // tag.
    return bind(inflater.inflate(R.layout.product_item, null, false), bindingComponent);
  }
  @NonNull
  public static ProductItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ProductItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // A product_item root carries the tag "layout/product_item_0"; a view with any other tag or
    // none is rejected with a RuntimeException before a binding is built.
    if (!"layout/product_item_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ProductItemBinding(bindingComponent, view);
  }
}
