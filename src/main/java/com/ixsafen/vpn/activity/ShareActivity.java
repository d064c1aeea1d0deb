/*
 * Offers to unlock a locked country in return for sharing the app, and also links to the premium
 * screen. onCreate reads the country name and flag name from the intent and checks whether the
 * Facebook and WhatsApp apps are present. setupShareOptions then uses the static
 * UIActivity.unlockedCount to pick which share button to show. Confirming a share dialog stores
 * the country in the first free of three "logicpref" preference slots, recomputes that count, logs
 * an analytics event, starts the share and closes the screen.
 */
package com.ixsafen.vpn.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ixsafen.vpn.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.victor.loading.rotate.RotateLoading;

import highlight.HighlightTarget;
import highlight.Highlighter;

public class ShareActivity extends AppCompatActivity {

    LinearLayout shareButton;
    TextView shareButtonText;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    ImageView backButton, flagHolder;
    TextView countryLockedText;
    LinearLayout premiumBuyButton, orSeparatorView;
    String country;
    FirebaseAnalytics firebaseAnalytics;
    boolean facebookInstalled = false;
    boolean whatsappInstalled = false;
    RotateLoading loadingView ;

    /**
     * Fills the first slot whose value is still "none" with the current country; if all three
     * slots are taken, nothing is written. apply updates the in-memory preferences at once, so
     * updateUnlockOrder already sees the new value. Example: with slots 1 and 2 filled and slot 3
     * empty, slot 3 takes the country, the count becomes 3, and the event carries order 3.
     */
    private void unlockCountry(String type){
        if(prefs.getString("unlocked_country_1","none").equals("none")){
            prefsEditor.putString("unlocked_country_1",country);
        }else if(prefs.getString("unlocked_country_2","none").equals("none")){
            prefsEditor.putString("unlocked_country_2",country);
        }else if(prefs.getString("unlocked_country_3","none").equals("none")){
            prefsEditor.putString("unlocked_country_3",country);
        }
        prefsEditor.apply();
        updateUnlockOrder();
        Bundle bundle = new Bundle();
        bundle.putString("server",country);
        bundle.putInt("order",UIActivity.unlockedCount);
        bundle.putString("social",type);
        firebaseAnalytics.logEvent("network_strategy",bundle);
    }

    /**
     * Returns true when the package manager knows the package and false when the lookup throws
     * NameNotFoundException. It does not check whether the app is enabled.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Each unlock moves to a more general share channel. With count 0, Facebook is tried first,
     * then WhatsApp, then the generic chooser. Count 1 tries WhatsApp, then the generic chooser,
     * and count 2 always uses the generic chooser. Any other count, such as 3 once every slot is
     * filled, hides the button and its separator. Example: count 1 without WhatsApp sets the
     * share_to_unlock text and the generic dialog.
     */
    private void setupShareOptions(){
       switch (UIActivity.unlockedCount){
            case 0:
                if(facebookInstalled){
                    setupFacebookShare();
                }else if(whatsappInstalled){
                    setupWhatsappShare();
                }
                else{
                    setupUnlockShare();
                }
                break;
            case 1:
                if(whatsappInstalled){
                    setupWhatsappShare();
                }else {
                    setupUnlockShare();
                }
                break;
            case 2:
                setupUnlockShare();
                break;
            default:
                hideShareButton();
        }
        // The share button is highlighted for two seconds whichever branch ran.
        Highlighter showcase = new Highlighter(this);
        showcase.addTarget(HighlightTarget.scale(shareButton));
        showcase.setDuration(2000L);
        showcase.play();
    }

    private void hideShareButton(){
        orSeparatorView.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
    }

    private void setupWhatsappShare(){
        shareButtonText.setText(R.string.share_on_whatsapp);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWhatsappDialog();
            }
        });
    }

    private void setupFacebookShare(){
        shareButtonText.setText(R.string.share_on_fb);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFacebookDialog();
            }
        });
    }

    private void setupUnlockShare(){
        shareButtonText.setText(R.string.share_to_unlock);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOtherDialog();
            }
        });
    }

    /**
     * setPackage limits the send intent to the Facebook app, so no chooser appears and only that
     * app can receive the store link.
     */
    private void shareToFacebook(){
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.ixsafen.vpn");
        shareIntent.setPackage("com.facebook.katana"); // Uses package name of facebook app installed on device
        startActivity(shareIntent);
    }

    /**
     * The intent is restricted to the WhatsApp package but still wrapped in a chooser with an
     * empty title.
     */
    private void shareToWhatsapp(){
        Intent whatsappIntent = new Intent(android.content.Intent.ACTION_SEND);
        whatsappIntent.setType("text/plain");
        whatsappIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.share));
        String shareBody = getString(R.string.share_msg);
        whatsappIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        whatsappIntent.setPackage("com.whatsapp");
        startActivity(Intent.createChooser(whatsappIntent, ""));
    }
    /**
     * No target package is set, so the chooser lists every app that accepts plain text.
     */
    private void shareToOther(){
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share));
        String shareBody = getString(R.string.share_msg);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(shareIntent, ""));
    }

    /**
     * Derives the count from how many leading slots are filled, checking them in order. An empty
     * slot 1 gives 0; slot 1 set with slot 2 empty gives 1; and so on up to 3. A filled slot after
     * an empty one is not counted.
     */
    private void updateUnlockOrder(){
        if(prefs.getString("unlocked_country_1","none").equals("none")){
            UIActivity.unlockedCount = 0;
        }else if(prefs.getString("unlocked_country_2","none").equals("none")){
            UIActivity.unlockedCount = 1;
        }else if(prefs.getString("unlocked_country_3","none").equals("none")){
            UIActivity.unlockedCount = 2;
        }else{
            UIActivity.unlockedCount = 3;
        }
    }

    /**
     * In all three dialogs, the positive button stores the unlock before the share intent starts,
     * so the unlock is kept even if the user gives up inside the sharing app. finish then closes
     * this screen, and Cancel only dismisses the dialog.
     */
    protected void showFacebookDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.share_fb_dialog);
        builder.setPositiveButton(R.string.share, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                unlockCountry("Facebook");
                shareToFacebook();
                finish();
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing
            }
        });
        builder.show();
    }

    protected void showWhatsappDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.share_whatsapp_dialog);
        builder.setPositiveButton(R.string.share, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                unlockCountry("Whatsapp");
                shareToWhatsapp();
                finish();
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing
            }
        });
        builder.show();
    }

    protected void showOtherDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.share_other_dialog);
        builder.setPositiveButton(R.string.share, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                unlockCountry("Other");
                shareToOther();
                finish();
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing
            }
        });
        builder.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        country = getIntent().getStringExtra("country");
        shareButton  = findViewById(R.id.share_btn);
        shareButtonText  = findViewById(R.id.share_btn_tv);
       backButton = findViewById(R.id.back_btn);
       flagHolder = findViewById(R.id.flag_holder);
       orSeparatorView = findViewById(R.id.or_seperator_view);
       loadingView  = findViewById(R.id.rotateloading_server);
       loadingView.start();
       // The "flag" extra holds the name of a drawable resource, which is resolved by name in this
       // package at runtime.
       Drawable flagDrawable = getResources().getDrawable(getResources().getIdentifier(getIntent().getStringExtra("flag"), "drawable", getPackageName()));
       flagHolder.setImageDrawable(flagDrawable);
        prefs = getSharedPreferences("logicpref", 0);
        prefsEditor = prefs.edit();
        // isAppInstalled gives a first answer, and the lookup below replaces it with the app's
        // enabled flag, so an installed but disabled Facebook counts as absent. If the package is
        // missing, the exception leaves the false value from the first check in place.
        facebookInstalled = isAppInstalled(this,"com.facebook.katana");
        try {
            PackageManager manager = getPackageManager();
            ApplicationInfo info = manager.getApplicationInfo("com.facebook.katana", 0);
            facebookInstalled = info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        whatsappInstalled = isAppInstalled(this,"com.whatsapp");
        countryLockedText = findViewById(R.id.country_locked_tv);
        premiumBuyButton = findViewById(R.id.premium_buy);
        countryLockedText.setText(country);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        premiumBuyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShareActivity.this,PremiumActivity.class));
            }
        });

        // This call comes last because it reads facebookInstalled, whatsappInstalled and the share
        // views, all of which are set above.
        setupShareOptions();

    }
}
