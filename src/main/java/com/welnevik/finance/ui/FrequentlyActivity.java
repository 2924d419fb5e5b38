/*
 * Plain Activity that only shows the frequently_asked_questions layout, with no registration,
 * analytics or header setup.
 */
package com.welnevik.finance.ui;

import android.app.Activity;
import android.os.Bundle;

import com.welnevik.finance.R;

public class FrequentlyActivity extends Activity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frequently_asked_questions);
    }
}
