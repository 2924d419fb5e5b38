/*
 * Shows the outcome of a payment. It reads a serialized PayCompleteResult plus success, checking
 * and message extras from the launching intent, merges them into a PayResult and binds it to the
 * pay_complete layout. Both the back key and the back button open MainTabActivity on the "首页" tab
 * and close this screen.
 */
package com.welnevik.finance.pay;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnevik.finance.R;
import com.welnevik.finance.databinding.PayCompleteBinding;
import com.welnevik.finance.entity.PayCompleteResult;
import com.welnevik.finance.entity.PayResult;
import com.welnevik.finance.ui.HeadMenuActivity;
import com.welnevik.finance.ui.MainTabActivity;

public class PayCompleteActivity extends HeadMenuActivity {

    private LinearLayout topLayout;
    private LinearLayout bottomLayout;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Null when the extra is absent, in which case the product, amount, profit, date and
        // coupon fields stay unset.
        PayCompleteResult payCompleteResult = (PayCompleteResult) intent.getSerializableExtra("payCompleteResult");
        PayResult result = convertResult(payCompleteResult);

        PayCompleteBinding binding = DataBindingUtil.setContentView(this, R.layout.pay_complete);
        binding.setPayResult(result);
        binding.setPayHandler(new PayHandler());
        binding.backButton.setOnClickListener(new BackClickListener());

        if (result.isPaySuccess()) {
            binding.resultImage.setImageResource(R.drawable.buy_success);
        } else {
            binding.resultImage.setImageResource(R.drawable.buy_faild);
        }

        // While the payment is still being checked, the result image is hidden whichever picture
        // was chosen above.
        if (result.isPayChecking()) {
            binding.resultImage.setVisibility(View.GONE);
        } else {
            binding.resultImage.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToMainTab();
        }
        // Returns true for every key, so no key event reaches the default handling.
        return true;
    }

    private void returnToMainTab() {
        Intent intent = new Intent(PayCompleteActivity.this, MainTabActivity.class);
        // The tab is chosen by its label under the "mainTab" key.
        intent.putExtra("mainTab", "首页");
        startActivity(intent);
        finish();
    }

    private PayResult convertResult(PayCompleteResult payCompleteResult) {
        Intent intent = getIntent();
        // Missing flags default to false, so a bare intent shows a failed, non-checking result;
        // msg may be null.
        Boolean isSucc = intent.getBooleanExtra("isSucc", false);
        String msg = intent.getStringExtra("msg");
        Boolean isChecking = intent.getBooleanExtra("isCheckPaying", false);

        PayResult result = new PayResult();
        result.setPaySuccess(isSucc);
        if (payCompleteResult != null) {
            result.setInvestAmt(payCompleteResult.getInvestAmt());
            result.setProductName(payCompleteResult.getProductName());
            result.setProfit(payCompleteResult.getProfit());
            result.setRepayDate(payCompleteResult.getRepayDate());
            result.setCouponName(payCompleteResult.getCouponName());
        }

        // Set independently of isSucc, so a result can be both not successful and checking.
        result.setPayChecking(isChecking);
        result.setMsg(msg);
        return result;
    }

    class BackClickListener implements View.OnClickListener {
        public void onClick(View view) {
            returnToMainTab();
        }
    }
}
