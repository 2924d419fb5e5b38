/*
 * Activity that only shows the index_frag layout; it has no state or logic of its own.
 */
package com.welnevik.finance.ui;

import android.app.Activity;
import android.os.Bundle;

import com.welnevik.finance.R;

public class HomePageActivity extends Activity{

@Override
        public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_frag);
}

}
