/*
 * Shows the withdrawal page's header on an Activity: available principal, remaining count and the
 * designated bank card. bindViews finds the views and wires the help icon and close button, which
 * toggle the designated-card panel. bindData then fills the views from a CashWalletData and keeps
 * that object for getWalletData.
 */
package com.welnevik.finance.wallet.cash;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnevik.finance.R;
import com.welnevik.finance.base.ViewHolderFactory;
import com.welnevik.finance.entity.Card;
import com.welnevik.finance.entity.CashInfo;
import com.welnevik.finance.utils.MoneyUtils;

import java.math.BigDecimal;

public class CashInfoHolder implements ViewHolderFactory<CashWalletData> {
    private CashWalletData walletData;

    private TextView remainView;

    private TextView infoView;

    private TextView corpusView;

    private LinearLayout cardLayout;

    private ImageView questionIcon;
    private View designatedCardView;

    private ImageView closeButton;

    /**
     * Always returns null, because this holder's views are looked up on an Activity by bindViews
     * rather than inside an item container.
     */
    @Override
    public ViewHolderFactory createViewHolder(View viewContainer) {
        return null;
    }

    /**
     * Must run before bindData, because bindData writes into the fields set here; CashInfoLoader
     * calls the two in that order.
     */
    public void bindViews(Activity activity) {
        this.corpusView = activity.findViewById(R.id.corpus);
        this.remainView = activity.findViewById(R.id.remainNum);
        this.cardLayout = activity.findViewById(R.id.cardView);
        this.infoView = activity.findViewById(R.id.info);
        this.questionIcon = activity.findViewById(R.id.question);
        this.designatedCardView = activity.findViewById(R.id.wallet_designated_card);
        this.closeButton = activity.findViewById(R.id.close_self);

        // The help icon shows the designated-card panel, and the close button hides it with GONE
        // so that it takes no layout space.
        this.questionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CashInfoHolder.this.designatedCardView.setVisibility(View.VISIBLE);

            }
        });

        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CashInfoHolder.this.designatedCardView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void bindData(CashWalletData purchasedProduct) {
        this.walletData = purchasedProduct;
        CashInfo info = purchasedProduct.getCashInfo();
        Card card = purchasedProduct.getCard();

        this.corpusView.setText(MoneyUtils.format(BigDecimal.valueOf(info.getCorpus())));
        this.remainView.setText("" + info.getRemainNum());

        // A new CardItemHolder is built over cardLayout on every bind, so the card views inside it
        // are found again by their item ids.
        CardItemHolder cardItemHolder = new CardItemHolder(this.cardLayout);
        cardItemHolder.bindData(card);
    }

    public CashWalletData getWalletData() {
        return walletData;
    }
}
