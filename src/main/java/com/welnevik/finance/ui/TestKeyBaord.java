/*
 * Test screen that opens a PasswordKeyboard popup each time the tts view is tapped. Every tap
 * builds a new keyboard, gives it an empty resend listener, shows it at the bottom centre of the
 * ttmain view and only then starts its countdown.
 */
package com.welnevik.finance.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;

import com.welnevik.finance.R;
import com.welnevik.finance.popup.PasswordKeyboard;

public class TestKeyBaord extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_layout);
        getActionBar().show();
        findViewById(R.id.tts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PasswordKeyboard pKB = new PasswordKeyboard(TestKeyBaord.this,null,"");
                pKB.setResendListener(new PasswordKeyboard.OnResendListener(){
                    @Override
                    public void onResend(){

                    }
                });
                pKB.showAtLocation((View) findViewById(R.id.ttmain), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // The countdown starts only after the popup has been placed on screen.
                pKB.startCountdown();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
}
