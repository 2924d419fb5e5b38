/*
 * Binds the summary header of the current-wallet screen and routes its taps. bindViews must run
 * before bindData, because it looks up the text views that bindData writes to; CurrentInfoLoader
 * calls them in that order on the UI thread. bindData also keeps the product id that the deposit
 * tap forwards. onClick dispatches on view id to other screens.
 */
package com.welnevik.finance.wallet.currentinfo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnevik.finance.R;
import com.welnevik.finance.base.ViewHolderFactory;
import com.welnevik.finance.entity.CurrentInfo;
import com.welnevik.finance.utils.MoneyUtils;
import com.welnevik.finance.wallet.cash.CashWalletActivity;
import com.welnevik.finance.wallet.product.WalletProductActivity;

public class CurrentWalletHeader implements View.OnClickListener, ViewHolderFactory<CurrentInfo> {

    /**
     * Used to start the next screens. bindViews looks up views through its own Activity argument
     * instead.
     */
    private Activity activity;
    private TextView totalAssetText, corpusText, yesterdayProfitText, depositButton, loggingButton;
    private LinearLayout walletDetailLayout, walletDeclareLayout, propertyDetailLayout;
    private Integer productId;

    @Override
    public ViewHolderFactory createViewHolder(View view) {
        return null;
    }
    public CurrentWalletHeader(Activity activity){
        this.activity = activity;
    }

    public void bindViews(Activity activity) {
        totalAssetText = activity.findViewById(R.id.current_money);
        corpusText = activity.findViewById(R.id.corpus_money);
        yesterdayProfitText = activity.findViewById(R.id.yesterday_inconme);
        walletDetailLayout = activity.findViewById(R.id.wallet_detail);
        walletDeclareLayout = activity.findViewById(R.id.wallet_declare);
        propertyDetailLayout = activity.findViewById(R.id.property_detail);
        depositButton = activity.findViewById(R.id.deposit);
        loggingButton = activity.findViewById(R.id.logging);

        // Two of these five views, wallet_declare and property_detail, reach the default branch of
        // onClick and do nothing.
        walletDetailLayout.setOnClickListener(this);
        walletDeclareLayout.setOnClickListener(this);
        propertyDetailLayout.setOnClickListener(this);
        depositButton.setOnClickListener(this);
        loggingButton.setOnClickListener(this);
    }

    @Override
    public void bindData(CurrentInfo item) {
        totalAssetText.setText(MoneyUtils.formatMoney(item.getTotalAssetAmt()));
        corpusText.setText(MoneyUtils.formatMoney(item.getCorpus()));
        yesterdayProfitText.setText(MoneyUtils.formatMoney(item.getYesterdayTotalProfit()));
        // Kept for openProductPage. It stays null until this method runs.
        productId = item.getProductId();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.deposit:
                openProductPage();
                break;
            case R.id.logging:
                // The cash wallet opens only while the total asset text is non-empty, as it is
                // once bindData has filled it.
                String text = totalAssetText.getText().toString();
                if (!text.isEmpty() && text!=null) {
                    openCashWallet();
                }
                break;
            case R.id.wallet_detail:
                // The detail screen needs no extras, because its tabs configure their own filters.
                intent = new Intent(activity, CurrentWalletDetailActivity.class);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void openProductPage(){
        Intent intent = new Intent(activity, WalletProductActivity.class);
        // productId is an Integer, so Java picks the Serializable overload of putExtra, and a null
        // id is stored without unboxing.
        intent.putExtra("id", productId);
        activity.startActivity(intent);
    }
    private void openCashWallet(){
        Intent intent = new Intent(activity, CashWalletActivity.class);
        activity.startActivity(intent);
    }
}
