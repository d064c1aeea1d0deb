/*
 * Onboarding screen built on the AppIntro library that shows three slides on first launch and
 * afterwards forwards straight to MainActivity. A boolean "firstTime" in the default shared
 * preferences decides which: onCreate reads it, and finishIntro, reached from onCreate, Done or
 * Skip, opens MainActivity, stores false and closes this activity.
 */
package com.ixsafen.vpn.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ixsafen.vpn.R;
import com.github.appintro.AppIntro;
import com.github.appintro.AppIntroFragment;
import com.github.appintro.model.SliderPage;

public class IntroActivity extends AppIntro {

    /**
     * Set at the start of onCreate; finishIntro writes through it, so it must be assigned before
     * any path reaches finishIntro.
     */
    SharedPreferences prefs;

    /**
     * Starts MainActivity, then clears the flag and finishes this activity, so the intro is left
     * off the back stack.
     */
    public void finishIntro() {
        Intent mainActivity = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(mainActivity);


        // When the introduction is finished, store flag that the introduction
        // is not to be shown on any future application start.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("firstTime", false);
        // apply writes to disk asynchronously; the in-memory value is already false for any later
        // read in this process.
        editor.apply();
        finish();


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to true, so a fresh install, or one whose preferences were cleared, shows the
        // slides.
        boolean firstTime = prefs.getBoolean("firstTime", true);
        if (!firstTime) {
            // Leaves before any slide is added, so the intro pages are never built on later
            // launches.
            finishIntro();
        } else {


            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.myblack));

            // The three pages share background, title and description colors and differ only in
            // title, image and description; the order of addSlide below sets the page order.
            SliderPage sliderPage1 = new SliderPage();
            sliderPage1.setTitle(getString(R.string.reclaim_privacy));
            sliderPage1.setBackgroundColor(ContextCompat.getColor(this, R.color.myblack));
            sliderPage1.setImageDrawable(R.drawable.c1);
            sliderPage1.setTitleColor(ContextCompat.getColor(this, R.color.myskyblue));
            sliderPage1.setDescriptionColor(ContextCompat.getColor(this, R.color.textcolor));
            sliderPage1.setDescription(getString(R.string.reclaim_privacy_msg));


            SliderPage sliderPage2 = new SliderPage();
            sliderPage2.setTitle(getString(R.string.fastest_vpn));
            sliderPage2.setBackgroundColor(ContextCompat.getColor(this, R.color.myblack));
            sliderPage2.setImageDrawable(R.drawable.c2);
            sliderPage2.setTitleColor(ContextCompat.getColor(this, R.color.myskyblue));
            sliderPage2.setDescriptionColor(ContextCompat.getColor(this, R.color.textcolor));
            sliderPage2.setDescription(getString(R.string.fastest_vpn_msg));


            SliderPage sliderPage3 = new SliderPage();
            sliderPage3.setTitle(getString(R.string.multiple_locations));
            sliderPage3.setBackgroundColor(ContextCompat.getColor(this, R.color.myblack));
            sliderPage3.setImageDrawable(R.drawable.c3);
            sliderPage3.setTitleColor(ContextCompat.getColor(this, R.color.myskyblue));
            sliderPage3.setDescriptionColor(ContextCompat.getColor(this, R.color.textcolor));
            sliderPage3.setDescription(getString(R.string.multiple_location_msg));


            addSlide(AppIntroFragment.newInstance(sliderPage1));
            addSlide(AppIntroFragment.newInstance(sliderPage2));
            addSlide(AppIntroFragment.newInstance(sliderPage3));

        }


    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        // Done and Skip end the same way, so the flag is cleared even when the user skips the
        // slides.
        finishIntro();

    }


    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        finishIntro();
    }
}
