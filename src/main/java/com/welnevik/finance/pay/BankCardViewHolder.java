/*
 * Shows one bound bank card as a list row with its bank icon, bank name, last digits,
 * per-transaction, daily and monthly limits, and a mark on the selected card. The public
 * constructor only records the selected card id in a static field. createViewHolder then builds
 * one instance per row that finds its views in the row layout, and bindData fills them. Because
 * the selected id is static, constructing a new factory changes which card every row marks.
 */
package com.welnevik.finance.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnevik.finance.R;
import com.welnevik.finance.base.ViewHolderFactory;
import com.welnevik.finance.entity.Card;
import com.welnevik.finance.utils.ImageResolver;

/**
 * 支付绑定卡
 */
public class BankCardViewHolder implements ViewHolderFactory<Card> {

    /**
     * Shared by every instance, and compared against each card's id in bindData.
     */
    private static Integer selectedCardId;
    /**
     * Filled with the three limits in 万. For example, limits 5.0, 0.5 and 0 give "限额 5万/笔 0.5万/日
     * 0万/月".
     */
    public static String limitFormat = "限额 %s万/笔 %s万/日 %s万/月";

    ImageView cardIcon;

    TextView bankName;

    TextView cardLast;

    TextView limitAmt;

    ImageView selectedView;

    /**
     * The view fields stay null here, so this instance serves only as the factory handed to the
     * adapter.
     */
    public BankCardViewHolder(Integer cardId){
        selectedCardId = cardId;
    }

    private BankCardViewHolder(View view) {
        cardIcon = view.findViewById(R.id.cardICON);
        bankName = view.findViewById(R.id.bankName);
        cardLast = view.findViewById(R.id.cardLast);
        limitAmt = view.findViewById(R.id.limitAmt);
        selectedView = view.findViewById(R.id.selectedView);
    }
    @Override
    public ViewHolderFactory createViewHolder(View view) {
        return new BankCardViewHolder(view);
    }

    @Override
    public void bindData(Card card) {
        // With no bank code, none of the row's views are touched.
        if (card.getBankCode() != null) {

            if(card.getBankCode()!=null){
                // The icon resource is looked up by the lower-cased bank code.
                this.cardIcon.setImageResource(ImageResolver.getResourceId(card.getBankCode().toLowerCase()));
            }
            if(card.getBankName()!=null){
                this.bankName.setText(card.getBankName());
            }
            if(card.getCardLast()!=null){
                this.cardLast.setText(card.getCardLast());
            }

            // Amounts below one are shown as fractions, all others as whole numbers
            this.limitAmt.setText(String.format(this.limitFormat,
                    (card.getOneLimitAmt()>= 1d || (card.getOneLimitAmt() == 0d)) ? (Object) card.getOneLimitAmt().intValue() : card.getOneLimitAmt(),
                    (card.getDayLimitAmt()>= 1d || (card.getDayLimitAmt() == 0d)) ? (Object) card.getDayLimitAmt().intValue() : card.getDayLimitAmt(),
                    (card.getMothLimitAmt()>= 1d || (card.getMothLimitAmt() == 0d)) ? (Object) card.getMothLimitAmt().intValue() : card.getMothLimitAmt()));
            // If no selected id was given, no card id equals null, so every mark is hidden.
            // INVISIBLE keeps the mark's space so rows stay aligned.
            if (card.getId().equals(selectedCardId)) {
                this.selectedView.setVisibility(View.VISIBLE);
            } else {
                this.selectedView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
