/*
 * Checks connectivity at launch and moves on to IntroActivity only when the device is online. When
 * offline, a long snackbar asks the user to check the connection, and the splash screen stays
 * open.
 */
package com.ixsafen.vpn.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ixsafen.vpn.R;
import com.google.android.material.snackbar.Snackbar;

public class SplashScreen  extends AppCompatActivity {

    CoordinatorLayout coordinatorLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        coordinatorLayout = findViewById(R.id.cordi);
        if(!NetworkUtils.isConnected(getApplicationContext())){
            Snackbar.make(coordinatorLayout, R.string.check_connectivity, Snackbar.LENGTH_LONG).show();
            return;
        }
        startActivity(new Intent(this, IntroActivity.class));
        // finish removes the splash from the back stack, so pressing back on the intro screen does
        // not return here.
        finish();
    }
}
