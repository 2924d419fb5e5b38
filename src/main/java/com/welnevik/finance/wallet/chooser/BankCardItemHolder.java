/*
 * Binds rows of the bank card chooser, showing bank icon, name, last digits and limits. The
 * no-argument instance is the factory given to BankCardListAdapter. createViewHolder returns a new
 * instance holding one row's views, and bindData fills them.
 */
package com.welnevik.finance.wallet.chooser;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnevik.finance.R;
import com.welnevik.finance.base.ViewHolderFactory;
import com.welnevik.finance.entity.WalletBankCard;
import com.welnevik.finance.utils.ImageResolver;

public class BankCardItemHolder implements ViewHolderFactory<WalletBankCard> {
    private static Integer limitCache;
    private ImageView bankIcon;
    private TextView nameView;
    private TextView limitView;
    private TextView lastNumView;

    public static String limitFormat = "%s万/笔 %s万/日 %s万/月";

    /**
     * Here the view fields stay null, so bindData works only on instances returned by
     * createViewHolder.
     */
    public BankCardItemHolder() {
    }

    public BankCardItemHolder(View viewContainer) {
        this.bankIcon = viewContainer.findViewById(R.id.cardICON);
        this.nameView = viewContainer.findViewById(R.id.cardName);
        this.limitView = viewContainer.findViewById(R.id.purchase_limit);
        this.lastNumView = viewContainer.findViewById(R.id.last_card_num);


    }

    @Override
    public ViewHolderFactory createViewHolder(View viewContainer) {
        return new BankCardItemHolder(viewContainer);
    }

    @Override
    public void bindData(WalletBankCard purchasedProduct) {
        this.bankIcon.setImageResource(ImageResolver.getResourceId(purchasedProduct.getBankCode().toLowerCase()));

        this.nameView.setText(purchasedProduct.getName());
        this.lastNumView.setText(purchasedProduct.getCardLast());
        // A limit of at least 1, or exactly 0, prints as a whole number because intValue drops the
        // fraction: 5.0 shows as 5 and 2.7 as 2. A smaller non-zero value such as 0.5 keeps its
        // own form.
        this.limitView.setText(
                String.format(
                        limitFormat,

                        (purchasedProduct.getOneLimitAmt().doubleValue() >= 1 || purchasedProduct.getOneLimitAmt().doubleValue() == 0.0) ?
                                (Object) purchasedProduct.getOneLimitAmt().intValue() : purchasedProduct.getOneLimitAmt(),

                        (purchasedProduct.getDayLimitAmt().doubleValue() >= 1 || purchasedProduct.getDayLimitAmt().doubleValue() == 0.0) ?
                                (Object) purchasedProduct.getDayLimitAmt().intValue() : purchasedProduct.getDayLimitAmt(),

                        (purchasedProduct.getMothLimitAmt().doubleValue() >= 1 || purchasedProduct.getMothLimitAmt().doubleValue() == 0.0) ?
                                (Object) purchasedProduct.getMothLimitAmt().intValue() : purchasedProduct.getMothLimitAmt()
                )
        );
    }
}
