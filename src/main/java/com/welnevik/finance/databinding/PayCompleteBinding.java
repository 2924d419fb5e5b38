/*
 * Shows the outcome of a payment on the pay_complete layout, driven by an observed PayResult.
 * setPayResult registers the result in observed slot 0, marks bit 0x1 and asks for a rebind. Later
 * property changes of that object arrive through onFieldChange, where onChangePayResult turns each
 * known property id into one dirty bit. executeBindings takes and clears the flags under the lock
 * and computes texts and visibilities only for the groups whose masks hit. It then writes those
 * same groups to the views. Static inflate and bind methods build the binding, and bind checks the
 * root's tag first.
 */
package com.welnevik.finance.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnevik.finance.R;
import com.welnevik.finance.entity.PayResult;
import com.welnevik.finance.pay.PayHandler;
import com.welnevik.finance.utils.DateFormatUtil;
import com.welnevik.finance.utils.MoneyUtils;

public class PayCompleteBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    @NonNull
    public final LinearLayout backButton;
    @NonNull
    public final TextView couponNameText;
    /**
     * Bits 0x1 to 0x400 are the persistent dirty bits. The higher bits set in executeBindings
     * exist only in its local copy and are dropped when the pass ends. The starting value -1 is
     * replaced by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private PayHandler payHandler;
    @Nullable
    private PayResult payResult;
    @NonNull
    public final LinearLayout successLayout;
    @NonNull
    public final ImageView resultImage;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final ImageView successIcon;
    @NonNull
    private final LinearLayout couponLayout;
    @NonNull
    private final LinearLayout failureLayout;
    @NonNull
    private final TextView messageText;
    @NonNull
    private final LinearLayout checkingLayout;
    @NonNull
    private final TextView successTipText;
    @NonNull
    private final TextView retryText;
    @NonNull
    private final TextView succeedText;
    @NonNull
    private final TextView statusText;
    @NonNull
    private final TextView resultText;
    @NonNull
    public final TextView investAmountText;
    @NonNull
    public final TextView productNameText;
    @NonNull
    public final TextView profitText;
    @NonNull
    public final TextView repayDateText;
    @Nullable
    public final View titleLayout;

    static {
        // Only three views are looked up by id, in slots 17 to 19. The constructor clears the tags
        // of the views in slots 0 to 16 after mapping.
        viewsWithIds.put(R.id.title_layout, 17);
        viewsWithIds.put(R.id.ivBuyesult, 18);
        viewsWithIds.put(R.id.backButton, 19);
    }

    public PayCompleteBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observed slot. Slot 0 is the one that updateRegistration and
        // onFieldChange use for the PayResult.
        super(bindingComponent, root, 1);
        // Twenty slots: the root and sixteen tagged views fill 0 to 16, and the three ids from the
        // static table fill the rest.
        Object[] bindings = mapBindings(bindingComponent, root, 20, includedLayouts, viewsWithIds);
        this.backButton = (LinearLayout) bindings[19];
        this.couponNameText = (TextView) bindings[11];
        this.couponNameText.setTag(null);
        this.successLayout = (LinearLayout) bindings[5];
        this.successLayout.setTag(null);
        this.resultImage = (ImageView) bindings[18];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.successIcon = (ImageView) bindings[1];
        this.successIcon.setTag(null);
        this.couponLayout = (LinearLayout) bindings[10];
        this.couponLayout.setTag(null);
        this.failureLayout = (LinearLayout) bindings[12];
        this.failureLayout.setTag(null);
        this.messageText = (TextView) bindings[13];
        this.messageText.setTag(null);
        this.checkingLayout = (LinearLayout) bindings[14];
        this.checkingLayout.setTag(null);
        this.successTipText = (TextView) bindings[15];
        this.successTipText.setTag(null);
        this.retryText = (TextView) bindings[16];
        this.retryText.setTag(null);
        this.succeedText = (TextView) bindings[2];
        this.succeedText.setTag(null);
        this.statusText = (TextView) bindings[3];
        this.statusText.setTag(null);
        this.resultText = (TextView) bindings[4];
        this.resultText.setTag(null);
        this.investAmountText = (TextView) bindings[7];
        this.investAmountText.setTag(null);
        this.productNameText = (TextView) bindings[6];
        this.productNameText.setTag(null);
        this.profitText = (TextView) bindings[8];
        this.profitText.setTag(null);
        this.repayDateText = (TextView) bindings[9];
        this.repayDateText.setTag(null);
        this.titleLayout = (View) bindings[17];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1024 is 0x400, a bit contained in every mask executeBindings() tests. The first pass therefore
            // fills every view.
            this.mDirtyFlags = 1024;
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
        // Any other id returns false. A value of the wrong type for either listed id fails its
        // cast with ClassCastException.
        if (32 == variableId) {
            setPayResult((PayResult) variable);
        } else if (17 == variableId) {
            setPayHandler((PayHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPayResult(@Nullable PayResult PayResult) {
        // updateRegistration moves the listener from the previous PayResult to this one, so only
        // the current object's changes reach onFieldChange. Passing null just unregisters.
        updateRegistration(0, PayResult);
        this.payResult = PayResult;
        synchronized (this) {
            // Bit 0x1 is part of every mask in executeBindings, so a new result, or null, rewrites
            // every bound view on the next pass.
            this.mDirtyFlags |= 1;
        }
        // Listeners on this binding hear the same id, 32, that setVariable accepts for the result.
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Nullable
    public PayResult getPayResult() {
        return this.payResult;
    }

    public void setPayHandler(@Nullable PayHandler PayHandler) {
        // Stored only. executeBindings() never reads payHandler, and no dirty bit is set.
        this.payHandler = PayHandler;
    }

    @Nullable
    public PayHandler getPayHandler() {
        return this.payHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot. A true result from onChangePayResult means the
        // change was recognised, and a rebind pass follows.
        switch (localFieldId) {
            case 0:
                return onChangePayResult((PayResult) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Maps each property id to its own dirty bit, and each mask in executeBindings() is 0x400 | 0x1 | that bit.
     * For example, id 22 sets 0x20, and mask 0x421 then rebinds investAmountText. Unknown ids set
     * nothing and return false.
     */
    private boolean onChangePayResult(PayResult PayResult, int fieldId) {
        boolean result = true;
        // Id 0 means the whole object changed. It therefore uses 0x1, the bit every mask contains,
        // and the next pass rewrites all views.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
        } else if (fieldId == 31) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
        } else if (fieldId == 33) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
        } else if (fieldId == 36) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
        } else if (fieldId == 22) {
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
        } else if (fieldId == 37) {
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
        } else if (fieldId == 41) {
            synchronized (this) {
                this.mDirtyFlags |= 128;
            }
        } else if (fieldId == 6) {
            synchronized (this) {
                this.mDirtyFlags |= 256;
            }
        } else if (fieldId == 28) {
            synchronized (this) {
                this.mDirtyFlags |= 512;
            }
        } else {
            result = false;
        }
        return result;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are taken and zeroed together. A change marked after this point sets its
            // bit again and gets its own pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String productNameLabel = null;
        String investAmountValue = null;
        int successVisibility = 0;
        // Read once, so every value in this pass comes from the same object even if setPayResult
        // swaps the field meanwhile.
        PayResult payResult = this.payResult;
        String couponName;
        String repayDateValue;
        int failureVisibility;
        String statusValue;
        String retryValue;
        int checkingVisibility;
        int couponVisibility;
        String profitValue;
        boolean payChecking;
        // Each bit of dirtyFlags marks a PayResult property or a derived expression that must be rebound
        if ((0x7fdL & dirtyFlags) != 0) {
            // The checking flag feeds the checking views (0x405) and the message (0x605). With no
            // PayResult, the screen counts as not checking.
            if ((0x605L & dirtyFlags) != 0) {
                if (payResult != null) {
                    payChecking = payResult.isPayChecking();
                } else {
                    payChecking = false;
                }
                if ((0x405L & dirtyFlags) != 0) {
                    if (payChecking) {
                        dirtyFlags = dirtyFlags | 0x10000L | 0x40000L | 0x100000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x8000L | 0x20000L | 0x80000L;
                    }
                }
                if ((0x605L & dirtyFlags) != 0) {
                    if (payChecking) {
                        // Records which message source applies. 0x800000, set only when not
                        // checking, is what lets the message step read getMsg().
                        dirtyFlags |= 0x1000000L;
                    } else {
                        dirtyFlags |= 0x800000L;
                    }
                }
                if ((0x405L & dirtyFlags) != 0) {
                    // 0 and 8 are View.VISIBLE and View.GONE. While checking, the checking views
                    // show, and retry and status read the oncemore and paymentin strings.
                    // Otherwise those views are gone, and the texts are try_again and failure.
                    checkingVisibility = payChecking ? 0 : 8;
                    retryValue = payChecking ? this.retryText.getResources().getString(R.string.oncemore)
                            : this.retryText.getResources().getString(R.string.try_again);
                    statusValue = payChecking ? this.statusText.getResources().getString(R.string.paymentin)
                            : this.statusText.getResources().getString(R.string.failure);
                } else {
                    checkingVisibility = 0;
                    retryValue = null;
                    statusValue = null;
                }
            } else {
                payChecking = false;
                checkingVisibility = 0;
                retryValue = null;
                statusValue = null;
            }
            if ((0x421L & dirtyFlags) != 0) {
                investAmountValue = MoneyUtils.format(payResult != null ? payResult.getInvestAmt() : null);
            }
            if ((0x411L & dirtyFlags) != 0) {
                // With no PayResult or a null product name, Java string concatenation produces the
                // text "null:".
                productNameLabel = (payResult != null ? payResult.getProductName() : null) + ":";
            }
            if ((0x409L & dirtyFlags) != 0) {
                boolean paySuccess;
                if (payResult != null) {
                    paySuccess = payResult.isPaySuccess();
                } else {
                    paySuccess = false;
                }
                if ((0x409L & dirtyFlags) != 0) {
                    if (paySuccess) {
                        dirtyFlags = dirtyFlags | 0x1000L | 0x400000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x800L | 0x200000L;
                    }
                }
                // Success shows the success group and hides the failure group, and failure is the
                // reverse. Exactly one of the two groups is visible after this step.
                if (paySuccess) {
                    successVisibility = 0;
                } else {
                    successVisibility = 8;
                }
                failureVisibility = paySuccess ? 8 : 0;
            } else {
                failureVisibility = 0;
            }
            if ((0x501L & dirtyFlags) != 0) {
                if (payResult != null) {
                    couponName = payResult.getCouponName();
                } else {
                    couponName = null;
                }
                // Only a null name hides the coupon row. An empty string still shows it, with
                // blank text.
                boolean noCoupon = couponName == null;
                if ((0x501L & dirtyFlags) != 0) {
                    if (noCoupon) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }
                couponVisibility = noCoupon ? 8 : 0;
            } else {
                couponName = null;
                couponVisibility = 0;
            }
            // safeUnbox turns a missing repay date into 0 before DateFormatUtil.toDate converts
            // it. The date is then formatted with year, month and day fields. The value stays null
            // when no bit of 0x481 is set.
            repayDateValue = (0x481L & dirtyFlags) != 0
                    ? DateFormatUtil.format(DateFormatUtil.toDate(safeUnbox(payResult != null ? payResult.getRepayDate() : null)),
                    "yyyy\u5e74MM\u6708dd\u65e5") : null;
            if ((0x441L & dirtyFlags) != 0) {
                profitValue = MoneyUtils.format(payResult != null ? payResult.getProfit() : null);
            } else {
                profitValue = null;
            }
        } else {
            repayDateValue = null;
            profitValue = null;
            failureVisibility = 0;
            statusValue = null;
            retryValue = null;
            checkingVisibility = 0;
            couponName = null;
            couponVisibility = 0;
            successVisibility = 0;
            payChecking = false;
            investAmountValue = null;
            productNameLabel = null;
        }
        // Trace: when checking with bit 0x4 dirty, 0x1000000 is set rather than 0x800000, so this
        // yields null and the line below puts in the tishi string. When not checking, 0x800000 is
        // set and the text comes from getMsg().
        String messageValue = (0x800000L & dirtyFlags) != 0 && payResult != null ? payResult.getMsg() : null;
        if ((0x605L & dirtyFlags) != 0) {
            if (payChecking) {
                messageValue = this.messageText.getResources().getString(R.string.tishi);
            }
        } else {
            messageValue = null;
        }
        // Each view group is written under the same mask that guarded its value above, so a view
        // is written only in a pass that computed its value. A newly bound view needs matching
        // masks in both places.
        if ((0x501L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.couponNameText, couponName);
            this.couponLayout.setVisibility(couponVisibility);
        }
        if ((0x409L & dirtyFlags) != 0) {
            this.successLayout.setVisibility(successVisibility);
            this.failureLayout.setVisibility(failureVisibility);
            // retryText and statusText take their visibility from this success group but their
            // text from the checking group below, so both masks touch them.
            this.successTipText.setVisibility(successVisibility);
            this.retryText.setVisibility(failureVisibility);
            this.succeedText.setVisibility(successVisibility);
            this.statusText.setVisibility(failureVisibility);
            this.resultText.setVisibility(successVisibility);
        }
        if ((0x405L & dirtyFlags) != 0) {
            this.successIcon.setVisibility(checkingVisibility);
            this.checkingLayout.setVisibility(checkingVisibility);
            TextViewBindingAdapter.setText(this.retryText, retryValue);
            TextViewBindingAdapter.setText(this.statusText, statusValue);
        }
        if ((0x605L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.messageText, messageValue);
        }
        if ((0x421L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.investAmountText, investAmountValue);
        }
        if ((0x411L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.productNameText, productNameLabel);
        }
        if ((0x441L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.profitText, profitValue);
        }
        if ((0x481L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.repayDateText, repayDateValue);
        }
    }

    @NonNull
    public static PayCompleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PayCompleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (PayCompleteBinding) DataBindingUtil.inflate(inflater, R.layout.pay_complete, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static PayCompleteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PayCompleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so layout parameters that depend on a parent are not applied,
        // and the tag check is left to bind().
        return bind(inflater.inflate(R.layout.pay_complete, null, false), bindingComponent);
    }

    @NonNull
    public static PayCompleteBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PayCompleteBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout string is accepted. Any other tag, including the
        // null left after a first bind cleared it, raises a RuntimeException that quotes the tag.
        if ("layout/pay_complete_0".equals(view.getTag())) {
            return new PayCompleteBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
