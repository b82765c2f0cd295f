/*
 * Shows the offline screen and lets the user retry by restarting MainActivity, which repeats the
 * data load and connectivity check; the back key finishes this screen.
 */
package com.prisatra.webtv.webtvnicevieiraonline;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

public class OffLine extends AppCompatActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.offline);

    }

    /**
     * Starts the splash again with CLEAR_TOP, finishing this screen first so it does not stay
     * beneath the new one.
     */
    public void recarregar(View v){
        Intent i = new Intent(OffLine.this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        startActivity(i);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            switch(keyCode){
                case KeyEvent.KEYCODE_BACK:
                    finish();
                    break;

            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
