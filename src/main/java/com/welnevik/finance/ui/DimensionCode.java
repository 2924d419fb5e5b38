/*
 * Plain Activity that only shows the dimensioin_code layout, with no registration, analytics or
 * header setup.
 */
package com.welnevik.finance.ui;

import android.app.Activity;
import android.os.Bundle;

import com.welnevik.finance.R;

public class DimensionCode extends Activity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dimensioin_code);
    }
}
