/*
 * Activity that only shows the person_conter layout; it has no state or logic of its own.
 */
package com.welnevik.finance.ui;

import android.app.Activity;
import android.os.Bundle;

import com.welnevik.finance.R;

public class HomeActivity extends Activity{

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_conter);
    }

}
