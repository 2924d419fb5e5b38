/*
 * Confirms a bank card picked in the chooser. It reads the card from its "card" argument and shows
 * the name and last digits. Confirm dismisses the dialog, removes the parent chooser fragment,
 * stores the card id in the hosting WalletPayDetailActivity's intent and asks that activity to
 * refresh. Cancel only dismisses.
 */
package com.welnevik.finance.wallet.hint;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.welnevik.finance.R;
import com.welnevik.finance.entity.Card;
import com.welnevik.finance.entity.WalletBankCard;
import com.welnevik.finance.wallet.pay.WalletPayDetailActivity;

/**
 * 提示面板
 */
public class HintBankCardDialog extends DialogFragment {
    private Activity activity;
    private View dialogView;
    private TextView cardInfoView;
    private TextView cancelView;
    private TextView confirmView;
    private View.OnClickListener cancelListener;
    private View.OnClickListener confirmListener;
    private WalletBankCard card;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The views are built here because the AlertDialog needs the inflated view set before
        // create is called.
        this.initViews();

        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setView(this.dialogView);

        return builder.create();
    }

    private void initViews() {
        this.activity = this.getActivity();
        this.dialogView = this.activity.getLayoutInflater().inflate(R.layout.hint_bankcard, null);
        this.cardInfoView = this.dialogView.findViewById(R.id.card_info);
        this.cancelView = this.dialogView.findViewById(R.id.cancel);
        this.confirmView = this.dialogView.findViewById(R.id.confirm);
        // The arguments must hold a WalletBankCard under "card", or this lookup or the cast fails;
        // BankCardChooserFragment supplies it.
        this.card = this.loadCard();
        this.cardInfoView.setText(this.card.getName() + "尾号" + this.card.getCardLast());
        // The listeners are created before they are assigned below; in the reverse order both
        // buttons would get null listeners.
        this.initListeners();
        this.cancelView.setOnClickListener(this.cancelListener);
        this.confirmView.setOnClickListener(this.confirmListener);
    }

    private WalletBankCard loadCard() {
        this.card = (WalletBankCard) this.getArguments().getSerializable("card");
        return this.card;
    }

    private void initListeners() {
        this.cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HintBankCardDialog.this.dismiss();
            }
        };

        this.confirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HintBankCardDialog.this.dismiss();


                // Requires that the dialog was shown through a parent fragment's child manager, as
                // BankCardChooserFragment does; the parent's own manager then removes it.
                FragmentTransaction transaction = HintBankCardDialog.this.getParentFragment().getFragmentManager().beginTransaction();
                transaction.remove(HintBankCardDialog.this.getParentFragment());
                transaction.commit();

                // The host activity must be a WalletPayDetailActivity, or this cast throws.
                WalletPayDetailActivity activity = (WalletPayDetailActivity) HintBankCardDialog.this.getActivity();

                Card truncation = new Card();
                truncation.setBankName(HintBankCardDialog.this.card.getName());
                truncation.setCardLast(HintBankCardDialog.this.card.getCardLast());
                truncation.setDayLimitAmt(HintBankCardDialog.this.card.getDayLimitAmt());
                truncation.setMothLimitAmt(HintBankCardDialog.this.card.getMothLimitAmt());
                truncation.setOneLimitAmt(HintBankCardDialog.this.card.getOneLimitAmt());


                // The chosen card reaches the activity only through this intent extra, which is
                // set before refresh is called.
                activity.getIntent().putExtra("cardId", HintBankCardDialog.this.card.getId());

                activity.refresh();

            }
        };
    }
}
