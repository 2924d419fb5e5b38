/*
 * Shows the property_purse layout with a back control and a fixed title. ButterKnife binding runs
 * after setContentView so that the layout's views exist when fields are bound.
 */
package com.welnevik.finance.wallet.product;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.welnevik.finance.R;
import com.welnevik.finance.ui.FragmentHeadMenuActivity;

public class PropertyPurseActivity extends FragmentHeadMenuActivity implements View.OnClickListener {




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.property_purse);
        ButterKnife.bind(this);
        initBackView();
        setTitleText("示例账户");

    }



    @Override
    public void onClick(View v) {
    }


}
