/*
 * Lists the user's wallet bank cards and lets one be picked. onCreateView inflates the layout,
 * wires the views, then calls loadCards, whose reply fills the list through BankCardListAdapter
 * with BankCardItemHolder rows. Tapping a row opens HintBankCardDialog as a child fragment, with
 * the card as its argument. The add button opens AddCardActivity.
 */
package com.welnevik.finance.wallet.chooser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welnevik.finance.R;
import com.welnevik.finance.base.BaseFragment;
import com.welnevik.finance.bank.AddCardActivity;
import com.welnevik.finance.entity.WalletBankCard;
import com.welnevik.finance.ui.CustomProgressDialog;
import com.welnevik.finance.utils.ApiRequest;
import com.welnevik.finance.wallet.hint.HintBankCardDialog;

import javax.security.auth.callback.Callback;

public class BankCardChooserFragment extends BaseFragment {
    private Callback callback;
    private static final String TAG = "ChooseBankCardFragment";
    private Context context;
    protected ListView listView;
    private BankCardListAdapter adapter;
    private ApiRequest request;
    private String url = "https://203.0.113.10:8018/api/card/list";
    private LinearLayout addCardButton;
    private CustomProgressDialog progressDialog;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.wallet_addbank, container, false);
        // The context is kept before initViews and loadCards, which need it for the add-card
        // intent and the adapter.
        this.context = this.getContext();

        this.initViews();

        // Called after initViews, because the adapter is handed listView, which must already be
        // found.
        this.loadCards();

        return this.rootView;
    }

    private void initViews() {
        this.setTitle("选择银行卡");
        this.addCardButton = rootView.findViewById(R.id.addCardButton);
        this.listView = rootView.findViewById(R.id.listView);

        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the adapter that the latest loadCards created, since each load
                // replaces it.
                WalletBankCard selectCard=(WalletBankCard)adapter.getItem(position);
                // Uses the child fragment manager so that this fragment becomes the dialog's
                // parent, which HintBankCardDialog relies on when it removes the parent on
                // confirm.
                FragmentTransaction transaction = BankCardChooserFragment.this.getChildFragmentManager().beginTransaction();
                HintBankCardDialog dialog = new HintBankCardDialog();
                Bundle bundle = new Bundle();

                // Stored under "card", the key HintBankCardDialog reads back; WalletBankCard must
                // be Serializable for this call.
                bundle.putSerializable("card", selectCard);
                dialog.setArguments(bundle);
                dialog.show(transaction, "dialog");
            }
        });

        this.addCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BankCardChooserFragment.this.context, AddCardActivity.class);
                BankCardChooserFragment.this.startActivity(intent);
            }
        });


    }

    /**
     * Each call builds a fresh adapter and request, so calling it again reloads the list from the
     * server.
     */
    public void loadCards() {
        this.adapter = new BankCardListAdapter(this.context, new BankCardItemHolder(), this.listView);
        this.request = new ApiRequest(url, adapter).addParam("userId", this.application.getCurrentUserId().toString());
        this.addRequest(this.request);
    }

    /**
     * Calls the listener at once on the caller's thread; nothing here ties it to the card list
     * finishing loading.
     */
    public void runCallback(LoadListener listener) {
        listener.onLoaded();
    }


    public interface LoadListener {
        public void onLoaded();
    }
}
