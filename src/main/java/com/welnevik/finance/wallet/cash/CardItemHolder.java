/*
 * Shows one Card's bank icon, name, per-transfer, daily and monthly limits, and last digits in an
 * item view. An instance handed to an adapter acts as the factory. createViewHolder builds a new
 * holder that looks up the four child views once, and bindData on that holder fills them.
 */
package com.welnevik.finance.wallet.cash;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnevik.finance.R;
import com.welnevik.finance.base.ViewHolderFactory;
import com.welnevik.finance.entity.Card;
import com.welnevik.finance.utils.ImageResolver;

public class CardItemHolder implements ViewHolderFactory<Card> {
    private ImageView bankIcon;
    private TextView nameView;
    private TextView limitView;
    private TextView lastNumView;

    private static Integer defaultLimit;
    public static String limitFormat = "%s万/笔.%s万/日.%s万/月";

    @Override
    public ViewHolderFactory createViewHolder(View viewContainer) {
        return new CardItemHolder(viewContainer);
    }

    public CardItemHolder(View viewContainer) {
        this.bankIcon = viewContainer.findViewById(R.id.cardICON);
        this.nameView = viewContainer.findViewById(R.id.cardName);
        this.limitView = viewContainer.findViewById(R.id.purchase_limit);
        this.lastNumView = viewContainer.findViewById(R.id.last_card_num);
    }

    @Override
    public void bindData(Card purchasedProduct) {
        // The bank code is lowercased before ImageResolver maps it to a drawable id, so a null
        // bank code throws here.
        this.bankIcon.setImageResource(ImageResolver.getResourceId(purchasedProduct.getBankCode().toLowerCase()));

        this.nameView.setText(purchasedProduct.getBankName());
        // The three limits go into the %s slots as they are, without the whole-number trimming
        // that BankCardItemHolder applies.
        this.limitView.setText(String.format(limitFormat, purchasedProduct.getOneLimitAmt(), purchasedProduct.getDayLimitAmt(), purchasedProduct.getMothLimitAmt()));
        this.lastNumView.setText(purchasedProduct.getCardLast());
    }
}
