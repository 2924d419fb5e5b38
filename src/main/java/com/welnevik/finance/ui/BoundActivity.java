/*
 * Plain Activity that only shows the add_card layout, without activity-list registration,
 * analytics or header setup.
 */
package com.welnevik.finance.ui;

import android.app.Activity;
import android.os.Bundle;

import com.welnevik.finance.R;

public class BoundActivity extends Activity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_card);
    }
}
