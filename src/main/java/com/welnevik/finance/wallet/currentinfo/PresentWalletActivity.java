/*
 * Result screen chosen by the "isSucc" extra: a success layout, or a failure layout that shows the
 * "msg" extra. In both layouts the present button leads to CurrentWalletActivity. A capital button
 * opens CapitalActivity where the layout has one, and the back key goes to MainTabActivity.
 */
package com.welnevik.finance.wallet.currentinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.welnevik.finance.R;
import com.welnevik.finance.capital.CapitalActivity;
import com.welnevik.finance.ui.HeadMenuActivity;
import com.welnevik.finance.ui.MainTabActivity;

public class PresentWalletActivity extends HeadMenuActivity {
    private TextView presentButton;
    private TextView promptErrorText;
    private TextView capitalButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra counts as failure.
        Boolean result = intent.getBooleanExtra("isSucc", false);
        String msg = intent.getStringExtra("msg");
        if (result) {
            setContentView(R.layout.present_success);
        }else {
            setContentView(R.layout.present_failure);
            promptErrorText = findViewById(R.id.prompt_error);
            promptErrorText.setText(msg);
        }
        // present is looked up with no null check, so both layouts must contain it. capital is
        // checked below because only some layouts need to have it.
        presentButton = findViewById(R.id.present);
        capitalButton = findViewById(R.id.capital);
        presentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PresentWalletActivity.this, CurrentWalletActivity.class);
                intent.putExtra("mainTab", "理财");
                startActivity(intent);
            }
        });
        if (capitalButton != null) {
            capitalButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PresentWalletActivity.this, CapitalActivity.class);
                    startActivity(intent);
                }
            });
        }


    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, MainTabActivity.class);
            intent.putExtra("mainTab", "理财");
            startActivity(intent);
        }
        // Every key is reported as handled. So back opens the main tab screen instead of finishing
        // this one, and other keys do nothing here.
        return true;
    }
}
