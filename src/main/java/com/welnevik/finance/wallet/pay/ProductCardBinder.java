/*
 * Fills the pay screen's rate, remaining-amount and bank-card views from a ProductPayInfo, and
 * sends card-selection taps to the subclass's onChooseCard. The constructor looks up every view
 * once in the given activity, so that activity must already have its content view. bindData then
 * chooses which card bar is visible from the pay info's card. bindCard copies the card's details
 * into the views and writes the card id back into the activity.
 */
package com.welnevik.finance.wallet.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnevik.finance.R;
import com.welnevik.finance.bank.AddCardActivity;
import com.welnevik.finance.base.ViewHolderFactory;
import com.welnevik.finance.entity.Card;
import com.welnevik.finance.entity.ProductPayInfo;
import com.welnevik.finance.utils.ImageResolver;
import com.welnevik.finance.utils.MoneyUtils;

public abstract class ProductCardBinder implements ViewHolderFactory<ProductPayInfo> {
    private BankCardChangeListener cardChangeListener;
    private Activity activity;
    private TextView rateView;
    private LinearLayout chooseCardLayout;
    private LinearLayout bindCardLayout;
    private ImageView cardIconView;
    private TextView cardNameView;
    private ProductPayInfo payInfo;
    private TextView purchaseLimitView;
    private TextView lastCardNumView;
    private ImageView questionIcon;
    private TextView remainAmountView;
    private TextView profitView;
    public void setCardChangeListener(BankCardChangeListener cardChangeListener) {
        this.cardChangeListener = cardChangeListener;
    }

    /**
     * Views are resolved by id, so this must run after setContentView. A missing id leaves that
     * field null, and a null chooseCardLayout makes the listener call below throw.
     */
    public ProductCardBinder(Activity activity) {
        this.activity = activity;
        rateView = activity.findViewById(R.id.rate);
        chooseCardLayout = activity.findViewById(R.id.choose_bank_card);
        bindCardLayout = activity.findViewById(R.id.bindCardBar);
        cardIconView = activity.findViewById(R.id.cardICON);
        cardNameView = activity.findViewById(R.id.cardName);
        purchaseLimitView = activity.findViewById(R.id.purchase_limit);
        lastCardNumView = activity.findViewById(R.id.last_card_num);
        questionIcon = activity.findViewById(R.id.question);
        remainAmountView = activity.findViewById(R.id.redisual);
        profitView = activity.findViewById(R.id.profit);

        // This replaces any listener already on the bar, including the one WalletPayDetailActivity
        // sets in onCreate. bindData replaces this one again.
        chooseCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChooseCard();
            }
        });
    }

    @Override
    public ViewHolderFactory createViewHolder(View view) {
        return null;
    }

    /**
     * Requires a non-null product, because its rate is read right away. The rate view shows
     * whatever formatRate returns with a percent sign appended.
     */
    @Override
    public void bindData(final ProductPayInfo payInfo) {
        this.payInfo = payInfo;
        ProductPayInfo.Product product = payInfo.getProduct();
        final Card card = payInfo.getCard();
        rateView.setText(MoneyUtils.formatRate(product.getRate()) + "%");
        String remainAmt = MoneyUtils.formatAmount(payInfo.getRemainAmt());
        remainAmountView.setText(remainAmt);
        Handler handler = new Handler();

        handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });

        // There are three cases. With no card, only the choose-card bar shows. A current card is
        // shown with no tap handler. Any other card is shown, and tapping it calls onChooseCard
        // again.
        if(card == null) {
            chooseCardLayout.setVisibility(View.VISIBLE);
            bindCardLayout.setVisibility(View.GONE);
        } else if (card.getIsCurrent()) {
            bindCard(card);
            // The bar view outlives any one binder, so a handler left by an earlier bindData call
            // with a non-current card has to be removed here.
            bindCardLayout.setOnClickListener(null);
            chooseCardLayout.setVisibility(View.GONE);
            bindCardLayout.setVisibility(View.VISIBLE);
            questionIcon.setVisibility(View.VISIBLE);
        } else {
            chooseCardLayout.setVisibility(View.GONE);
            bindCardLayout.setVisibility(View.VISIBLE);
            bindCardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChooseCard();
                    questionIcon.setVisibility(View.VISIBLE);
                }
            });

            bindCard(card);
        }
        // This listener is set last, so after any bindData call, tapping the choose-card bar opens
        // AddCardActivity instead of calling onChooseCard.
        chooseCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, AddCardActivity.class));
            }
        });
    }

    /**
     * Expects a card with a non-null bank code, which is lowercased to pick the icon resource. The
     * card id is pushed into the activity, which must be a WalletPayDetailActivity or the cast
     * throws.
     */
    public void bindCard(Card card) {
        cardIconView.setImageResource(ImageResolver.getResourceId(card.getBankCode().toLowerCase()));
        lastCardNumView.setText(card.getCardLast());
        cardNameView.setText(card.getBankName());
        ((WalletPayDetailActivity)activity).setCardId(card.getId());
    }

    /**
     * Reached from the choose-card bar only until bindData replaces its listener, and from the
     * bound-card bar when the card is not current.
     */
    public abstract void onChooseCard();

}
