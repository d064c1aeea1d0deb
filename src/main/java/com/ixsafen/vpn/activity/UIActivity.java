/*
 * Abstract base activity for the main VPN screen. It binds the views, wires the navigation drawer
 * and menus, loads the server country list, and turns each VPN state that HydraSdk reports into
 * button text, a coloured status line, animations and a connection timer. Subclasses supply the
 * VPN operations: initVpn, checkConnectionState, disconnect, resetUi, refreshStatus and
 * subscribeMessages. This class decides when those run: a connect tap checks the state, then
 * either asks to disconnect or calls resetUi, and fetchVpnState redraws the UI. The "time"
 * preference holds the connect start time across activity instances, and a 10-second status poll
 * runs only while the screen is resumed and connected.
 */
package com.ixsafen.vpn.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.anchorfree.hydrasdk.Callback;
import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.HydraSdkException;
import com.anchorfree.hydrasdk.api.data.Country;
import com.anchorfree.hydrasdk.api.response.RemainingTraffic;
import com.anchorfree.hydrasdk.vpnservice.VpnState;
import com.ixsafen.vpn.R;
import com.ixsafen.vpn.TickTimer;
import com.ixsafen.vpn.format.ActivityContract;
import com.ixsafen.vpn.format.ByteFormatter;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import highlight.HighlightTarget;
import highlight.Highlighter;

/**
 * Serves as the update-check callback target (forced and optional store updates) and as the
 * listener for drawer menu items.
 */
public abstract class UIActivity extends AppCompatActivity implements ActivityContract.UpdateCallback, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Every subclass logs under the same tag, because the tag comes from MainActivity's simple
     * name.
     */
    protected static final String logTag = MainActivity.class.getSimpleName();
    /**
     * The field is static, so it outlives this instance; each call to setServerSelectListener
     * replaces it.
     */
    static ByteFormatter.StringCallback serverListener;
    /**
     * Number of filled unlock slots, from 0 to 3, computed by loadUnlockedCountries from the
     * logicpref preferences.
     */
    public static short unlockedCount = 0;
    /**
     * appPrefs holds "last_country" and "time"; logicPrefs holds the unlock slots; prefsEditor
     * edits the "apprater" preferences.
     */
    SharedPreferences appPrefs;
    SharedPreferences logicPrefs;
    /**
     * Created in checkRatePrompt and reused by disableRatePrompt, so it stays null when the prompt
     * was already turned off.
     */
    SharedPreferences.Editor prefsEditor;
    Handler uiHandler = new Handler();
    /**
     * elapsedMillis is the latest reading from the running timer, and totalMillis adds
     * accumulatedMillis to it before formatting.
     */
    long elapsedMillis = 0;
    long accumulatedMillis = 0;
    long totalMillis = 0;
    /**
     * Either the elapsedRealtime reading taken at the first CONNECTED state, or the value restored
     * from the "time" preference.
     */
    long connectStartTime;
    /**
     * Written on the main thread by fetchVpnState and read by the background loop in
     * startConnectingTicker.
     */
    VpnState connectionState;
    DrawerLayout drawerLayout;
    TickTimer tickTimer;
    ArrayList<RegionItem> countries;
    InterstitialAd interstitialAd;
    @BindView(R.id.spin_kit_view)
    SpinKitView spinKitView;
    InterstitialAd.InterstitialLoadAdConfig adLoadConfig;
    @BindView(R.id.premium_button)
    CardView premiumButton;
    @BindView(R.id.region_chooser_card)
    LinearLayout regionChooserCard;
    /**
     * Counts taps, so the messages below appear on the 15th, 21st and 27th tap. The count is never
     * reset, so each shows once per instance until the short wraps after 65536 taps.
     */
    short titleClickCount = 0;
    /**
     * Increased once per 300 ms pass of the connecting ticker thread.
     */
    int connectingTicks = 0;
    @BindView(R.id.start_stop_tv)
    TextView startStopTv;
    @BindView(R.id.connect_btn_text_view)
    ImageView connectButton;
    @BindView(R.id.connection_state_text_view)
    TextView connectionStateTextView;
    @BindView(R.id.upload_stats)
    TextView uploadStats;
    @BindView(R.id.download_stats)
    TextView downloadStats;
    @BindView(R.id.timer_text_view)
    TextView timerTextView;
    @BindView(R.id.rotate_loading)
    RotateLoading rotateLoading;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.menu_button)
    CardView menuButton;
    @BindView(R.id.tv_country_card)
    TextView tvCountryCard;
    @BindView(R.id.iv_flag_card)
    ImageView ivFlagCard;
    @BindView(R.id.halo_ring)
    ImageView haloRing;
    private FirebaseAnalytics analytics;
    /**
     * Set to 1 by onResume when the VPN reports as connected.
     */
    private int sessionFlag = 0;
    private Handler timerHandler = new Handler();
    private long timerBase = 0;
    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            elapsedMillis = SystemClock.uptimeMillis() - timerBase;
            totalMillis = accumulatedMillis + elapsedMillis;

            // Whole seconds are split into hh:mm:ss. For example, 3723000 ms gives 3723 s: hours
            // 1, minutes 62 % 60 = 2, seconds 3, so the text reads "01:02:03".
            int secs = (int) (totalMillis / 1000);
            final int hours = secs / 3600, mins = secs / 60, secs2 = secs % 60;
            timerTextView.setText(String.format("%02d", hours) + ":" +
                    String.format("%02d", mins % 60) + ":" +
                    String.format("%02d", secs2));
            timerHandler.postDelayed(this, 0);
        }
    };
    /**
     * This field initialiser calls a native method. It works because the static block below loads
     * the library when the class is initialised, which happens before any instance field runs.
     */
    String rewardedAdKey = getGoogleRewardedAdKey();
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Each run refreshes the state through HydraSdk and the subclass, then schedules itself again
     * 10 seconds later on the main looper. Only removeCallbacks in stopStatusPolling ends the
     * chain.
     */
    final Runnable statusPoller = new Runnable() {
        @Override
        public void run() {
            fetchVpnState();
            refreshStatus();
            mainHandler.postDelayed(statusPoller, 10000);
        }
    };
    /**
     * Remembers the last IDLE or CONNECTED state that was handled. One-off work, such as clearing
     * "time" or starting the timer, therefore runs once per change and not on every poll.
     */
    VpnState lastState = VpnState.IDLE;

    static {
        // Loads the library that backs getGoogleRewardedAdKey; a native call made before this load
        // would fail with UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    private void openUrl(String url) {
        // NO_HISTORY keeps the opened page out of the back stack. NEW_TASK and MULTIPLE_TASK start
        // it in a task of its own.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        i.addFlags(flags);
        startActivity(i);
    }

    /**
     * Only called when ads are enabled, which is also the only case where onCreate creates
     * interstitialAd, so the field is non-null here.
     */
    private void startFreeConnect() {

        // When no ad is ready, the connect goes ahead anyway and an analytics event records the
        // user's country in its place.
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // Uses the SIM country when a TelephonyManager is available, and falls back to the
            // country of the current configuration locale.
            String countryId = tm != null ? tm.getSimCountryIso() : getResources().getConfiguration().locale.getCountry();
            Bundle bundle = new Bundle();
            bundle.putString("country", countryId);
            analytics.logEvent("free_connect", bundle);
        }

        // After the ad branch, the same steps as an ad-free connect follow: start the spinner,
        // read the state, then let the subclass reset the UI.
        rotateLoading.start();
        fetchVpnState();
        resetUi();
    }

    /**
     * Fetches the server countries asynchronously. On success it reveals and highlights the title,
     * sorts the countries by display name and rebuilds the countries list. On failure it only
     * prints the stack trace, so the list stays empty and the region card shows the connectivity
     * toast.
     */
    private void loadCountries() {
        HydraSdk.countries(new Callback<List<Country>>() {
            @Override
            public void success(List<Country> countryList) {
                title.setVisibility(View.VISIBLE);
                Highlighter tapTarget = new Highlighter(UIActivity.this);
                tapTarget.addTarget(HighlightTarget.scale(title));
                tapTarget.play();
                Collections.sort(countryList, new CountryComparator());
                // Clearing the list first means a repeated load replaces the entries instead of
                // adding duplicates.
                countries.clear();
                for (int i = 0; i < countryList.size(); i++) {
                    // A Locale with an empty language and only a country code has a display name
                    // equal to the country name in the default locale; for example, "de" gives
                    // "Germany" in English.
                    Locale l = new Locale("", countryList.get(i).getCountry());

                    boolean isPremium = true;
                    // The lowercased code is used only to pick the premium flag. Codes in the
                    // listed cases are premium and every other code is free: "de" is premium, "fr"
                    // is not. The RegionItem keeps the code exactly as the SDK returned it.
                    switch (countryList.get(i).getCountry().toLowerCase()) {
                        case "it":
                            isPremium = true;
                            break;
                        case "uk":
                            isPremium = true;
                            break;
                        case "ie":
                            isPremium = true;
                            break;
                        case "hk":
                            isPremium = true;
                            break;
                        case "ca":
                            isPremium = true;
                            break;
                        case "br":
                            isPremium = true;
                            break;
                        case "pl":
                            isPremium = true;
                            break;
                        case "sg":
                            isPremium = true;
                            break;
                        case "no":
                            isPremium = true;
                            break;
                        case "ch":
                            isPremium = true;
                            break;
                        case "es":
                            isPremium = true;
                            break;
                        case "au":
                            isPremium = true;
                            break;
                        case "de":
                            isPremium = true;
                            break;
                        case "us":
                            isPremium = true;
                            break;
                        default:
                            isPremium = false;
                            break;
                    }

                    countries.add(new RegionItem(l.getDisplayName(), isPremium, countryList.get(i).getCountry()));
                }

            }

            @Override
            public void failure(HydraSdkException hydraSdkException) {
                hydraSdkException.printStackTrace();
            }
        });
    }

    private void sendFeedbackEmail() {
        String[] addresses = {"support@mail.example", ""};
        Intent intent = new Intent(Intent.ACTION_SENDTO); // it's not ACTION_SEND
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_EMAIL, addresses);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
        // The resolveActivity check stops startActivity from throwing ActivityNotFoundException
        // when no app can handle a mailto link.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    private void setupTitleClickListener() {
        title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Incremented on every tap and compared to fixed counts below. Because the checks
                // use equality, each message shows only once per count value.
                titleClickCount++;

                if (titleClickCount == 15) {
                    Toast.makeText(UIActivity.this, "For Mira \u2665", Toast.LENGTH_SHORT).show();
                }

                if (titleClickCount == 21) {
                    Toast.makeText(UIActivity.this, "My Life", Toast.LENGTH_SHORT).show();
                }
                if (titleClickCount == 27) {
                    Toast.makeText(UIActivity.this, "Kissississisisisi", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Runs once per onCreate and counts launches in the "apprater" preferences. The rate dialog
     * appears once there have been at least 3 launches and 3 days have passed since the first one.
     * For example, a third launch one day in shows nothing, while a fourth launch four days in
     * shows the dialog. It keeps appearing on every later launch until "dontshowagain" is set.
     */
    private void checkRatePrompt() {
        SharedPreferences prefs = getSharedPreferences("apprater", MODE_PRIVATE);
        boolean disableRatePrompt = prefs.getBoolean("dontshowagain", false);
        if (disableRatePrompt)
            return;

        prefsEditor = prefs.edit();
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        prefsEditor.putLong("launch_count", launch_count);

        // A stored 0 means no first launch has been recorded yet, so the current time is recorded
        // once and never overwritten.
        long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            prefsEditor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait at least 3 days (259200000 milliseconds) before start showing the rate dialog
        if (launch_count >= 3 && (System.currentTimeMillis() >= date_firstLaunch + 259200000)) {
            showRateDialog();
        }

        // Saves the new launch count and first-launch date in the background. The dialog may
        // already be visible at this point, and its buttons write through the same editor.
        prefsEditor.apply();
    }

    /**
     * The null check covers the case where checkRatePrompt returned early; the flag is already
     * true then, so nothing needs writing. commit writes synchronously, unlike the apply above.
     */
    private void disableRatePrompt() {
        if (prefsEditor != null) {
            prefsEditor.putBoolean("dontshowagain", true);
            prefsEditor.commit();
        }
    }

    /**
     * Counts filled slots in order and stops at the first slot still holding the "none" default.
     * If slot 1 is set and slot 2 is empty, the count is 1 and slot 3 is never checked. If slot 1
     * is empty, the count is 0 even when later slots are filled.
     */
    private void loadUnlockedCountries() {
        if (logicPrefs.getString("unlocked_country_1", "none").equals("none")) {
            unlockedCount = 0;
        } else if (logicPrefs.getString("unlocked_country_2", "none").equals("none")) {
            unlockedCount = 1;
        } else if (logicPrefs.getString("unlocked_country_3", "none").equals("none")) {
            unlockedCount = 2;
        } else {
            unlockedCount = 3;
        }

    }

    /**
     * Subclasses set up the VPN client here.
     */
    protected abstract void initVpn();

    /**
     * Reports through the callback whether the VPN is currently connected. Both the connect button
     * and onResume rely on it.
     */
    protected abstract void checkConnectionState(Callback<Boolean> callback);

    protected void updateTraffic(RemainingTraffic traffic) {
        if (!traffic.isUnlimited()) {
            String used = ByteFormatter.formatMegabytes(traffic.getTrafficUsed()) + "Mb";
            String limit = ByteFormatter.formatMegabytes(traffic.getTrafficLimit()) + "Mb";
        }
    }

    /**
     * Requires ButterKnife.bind to have run, because it sets a listener on the bound region card.
     * The card opens ServerActivity with the current countries list as parcelable extras, or shows
     * a connectivity toast while that list is empty (not loaded yet, or the load failed).
     */
    public void setServerSelectListener(ByteFormatter.StringCallback listener) {
        serverListener = listener;
        regionChooserCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (countries.size() > 0) {
                    Intent i = new Intent(UIActivity.this, ServerActivity.class);
                    i.putParcelableArrayListExtra("list", countries);
                    startActivity(i);
                } else {
                    Toast.makeText(UIActivity.this, R.string.check_connectivity, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {

        Intent intent = null;

        int id = menuItem.getItemId();

        if (id == R.id.nav_upgrade) {
            intent = new Intent(UIActivity.this, PremiumActivity.class);
            startActivity(intent);

        } else if (id == R.id.nav_privacy_policy) {
            intent = new Intent(UIActivity.this, WebViewActivity.class);
            intent.putExtra("news_url", "https://docs.example/p/privacy-policy.html");
            startActivity(intent);

        } else if (id == R.id.nav_support) {
            String[] addresses = {"support@mail.example", ""};
            intent = new Intent(Intent.ACTION_SENDTO); // it's not ACTION_SEND
            intent.setData(Uri.parse("mailto:")); // only email apps should handle this
            intent.putExtra(Intent.EXTRA_EMAIL, addresses);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Customer Support");
            // As with the feedback email, the intent starts only when an app can resolve it.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        } else if (id == R.id.nav_rate) {
            showRateDialog();
        } else if (id == R.id.nav_share) {
            // Exceptions from building or starting the share chooser are swallowed, so the drawer
            // still closes below.
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share));
                String shareMessage = getString(R.string.share_msg);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);

                startActivity(Intent.createChooser(shareIntent, ""));

            } catch (Exception e) {
            }
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Subclasses start or stop the connection and reset their own views here. Connect paths call
     * it after fetchVpnState has been requested.
     */
    protected abstract void resetUi();

    protected void updateTrafficStats(long up, long down) {
        // Both counts go through ByteFormatter.formatBytes with false as the second argument
        // before they are shown.
        String upStat = ByteFormatter.formatBytes(up, false);
        String dwnStat = ByteFormatter.formatBytes(down, false);
        uploadStats.setText(upStat);
        downloadStats.setText(dwnStat);
    }

    /**
     * Lets subclasses deliver messages from the VPN client to the callback.
     */
    protected abstract void subscribeMessages(Callback<String> callback);

    protected void showToast(String msg) {
        Toast.makeText(UIActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Called only from the positive button of the disconnect confirmation.
     */
    protected abstract void disconnect();

    @Override
    public void onForceUpdate(final String storeUrl) {
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.new_version_available)
                .setMessage(R.string.force_update_message)
                .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openUrl(storeUrl);
                    }
                }).create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                finish();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Called by the status poller after each state fetch, so subclasses can refresh their own
     * figures.
     */
    protected abstract void refreshStatus();

    @Override
    public void onOptionalUpdate(final String storeUrl) {
        new AlertDialog.Builder(this).setTitle(R.string.new_version_available)
                .setMessage(R.string.force_update_message)
                .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openUrl(storeUrl);
                    }
                }).setNegativeButton(R.string.no_thanks, null).create().show();
    }

    /**
     * Shows the last chosen country, or "fr" when none is saved. The flag is looked up as a
     * drawable named after the lowercased code, so "DE" maps to R.drawable.de. Each stored code
     * needs a matching drawable: getIdentifier returns 0 for an unknown name, and getDrawable(0)
     * throws Resources.NotFoundException.
     */
    public void updateCountryCard() {
        String countryCode = appPrefs.getString("last_country", "fr");
        Locale l = new Locale("", countryCode);
        Drawable pic = getResources().getDrawable(getResources().getIdentifier(countryCode.toLowerCase(), "drawable", getPackageName()));
        tvCountryCard.setText(l.getDisplayName());
        ivFlagCard.setImageDrawable(pic);
    }

    /**
     * Reuses the load config built in onCreate, so it depends on onCreate having created the ad.
     * It does nothing when ads are off or an ad is already waiting to be shown.
     */
    public void loadInterstitial() {
        if (!NetworkUtils.adsDisabled && !interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd(adLoadConfig);
        }
    }

    /**
     * Removing any queued run first keeps a single poll chain alive even when this is called
     * repeatedly. Because stopStatusPolling also fetches the state, a start triggers two immediate
     * fetches.
     */
    protected void startStatusPolling() {
        stopStatusPolling();
        mainHandler.post(statusPoller);
    }

    /**
     * Implemented in the native-lib library loaded by the static block.
     */
    public native String getGoogleRewardedAdKey();

    protected void stopStatusPolling() {
        mainHandler.removeCallbacks(statusPoller);
        fetchVpnState();
    }

    /**
     * Asks HydraSdk for the state asynchronously and updates the UI inside the callback.
     * connectionState is stored before any branch runs, so the connecting ticker sees every new
     * state. Only the IDLE and CONNECTED branches reach onStateUpdated; the connecting, PAUSED and
     * other states return before it.
     */
    protected void fetchVpnState() {
        HydraSdk.getVpnState(new Callback<VpnState>() {
            @Override
            public void success(VpnState state) {

                connectionState = state;
                switch (state) {
                    case IDLE:
                        if (lastState != state) {
                            // Clearing "time" on the switch to IDLE makes the next CONNECTED state
                            // record a new start, so the timer starts from zero for each new
                            // session.
                            appPrefs.edit().putLong("time", 0).apply();
                            startStopTv.setText(R.string.start);
                            rotateLoading.stop();
                            haloRing.setImageDrawable(getDrawable(R.drawable.result_drawable));
                            lastState = state;
                        }
                        connectButton.setEnabled(true);
                        String conStr = getString(R.string.status) + " ";
                        String notConStr = getString(R.string.not_connected);
                        connectionStateTextView.setText(conStr + notConStr,
                                TextView.BufferType.SPANNABLE);
                        Spannable notConSpn = (Spannable) connectionStateTextView.getText();
                        // Colours only the state word. The span starts right after the prefix and
                        // runs for the word's length: with an 8-character prefix and a
                        // 13-character word, it covers characters 8 to 21. The text has to be set
                        // with BufferType.SPANNABLE for the cast to Spannable to work.
                        notConSpn.setSpan(new ForegroundColorSpan(0xFFE91E63), conStr.length(), conStr.length() + notConStr.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        timerTextView.setVisibility(View.INVISIBLE);
                        spinKitView.setVisibility(View.INVISIBLE);
                        break;
                    case CONNECTED:
                        if (lastState != state) {
                            rotateLoading.stop();
                            // A stored 0 means this is a new session, so the current
                            // elapsedRealtime is saved. Otherwise the saved start is reused, so a
                            // recreated activity keeps counting from the original connect.
                            if (appPrefs.getLong("time", 0) == 0) {
                                connectStartTime = SystemClock.elapsedRealtime();
                                appPrefs.edit().putLong("time", connectStartTime).apply();
                            } else {
                                connectStartTime = appPrefs.getLong("time", 0);
                            }
                            startStopTv.setText(R.string.stop);
                            haloRing.setImageDrawable(getDrawable(R.drawable.result_drawable_1));
                            startTimer();
                            lastState = state;
                        }
                        connectButton.setEnabled(true);
                        conStr = getString(R.string.status) + " ";
                        notConStr = getString(R.string.connected);
                        connectionStateTextView.setText(conStr + notConStr,
                                TextView.BufferType.SPANNABLE);
                        Spannable conSpn = (Spannable) connectionStateTextView.getText();
                        conSpn.setSpan(new ForegroundColorSpan(0xFF28882C), conStr.length(), conStr.length() + notConStr.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spinKitView.setColor(getResources().getColor(R.color.mypulse));
                        spinKitView.setVisibility(View.VISIBLE);
                        timerTextView.setVisibility(View.VISIBLE);
                        break;
                    case CONNECTING_VPN:
                    case CONNECTING_CREDENTIALS:
                    case CONNECTING_PERMISSIONS:
                        // The button stays disabled until a later fetch reports IDLE or CONNECTED,
                        // and those are the only branches that enable it again.
                        connectionStateTextView.setText(R.string.status_connecting);
                        rotateLoading.start();
                        connectButton.setEnabled(false);
                        startStopTv.setText(R.string.wait);
                        timerTextView.setVisibility(View.INVISIBLE);
                        startConnectingTicker();
                        return;
                    case PAUSED:
                        connectionStateTextView.setText(R.string.paused);
                        return;
                    default:
                        return;
                }
                onStateUpdated();
            }

            @Override
            public void failure(HydraSdkException hydraSdkException) {
            }
        });

        subscribeMessages(new Callback<String>() {
            @Override
            public void success(String s) {

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                    }
                });

            }

            @Override
            public void failure(HydraSdkException hydraSdkException) {
            }
        });
    }

    /**
     * Spawns a background thread that adds to connectingTicks every 300 ms while connectionState
     * is CONNECTING_VPN or CONNECTING_CREDENTIALS. It exits as soon as a later fetch stores any
     * other state. A thread started while the state is CONNECTING_PERMISSIONS fails the loop test
     * at once and ends straight away.
     */
    protected void startConnectingTicker() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (connectionState == VpnState.CONNECTING_VPN
                        || connectionState == VpnState.CONNECTING_CREDENTIALS) {
                    connectingTicks++;
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();
    }

    /**
     * Empty hook that subclasses can override. It runs after the IDLE or CONNECTED branch of
     * fetchVpnState.
     */
    protected void onStateUpdated() {
    }

    /**
     * Both choices set "dontshowagain" before acting, so the launch-based prompt never returns.
     * Items 0 and 1 open this package's store page through a market URI; any other item opens the
     * feedback email.
     */
    protected void showRateDialog() {
        String[] arrayItems = getResources().getStringArray(R.array.feedback_array);

        AlertDialog.Builder feedback = new AlertDialog.Builder(this);

        feedback.setTitle(R.string.feedback);
        feedback.setItems(arrayItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                    case 1:
                        disableRatePrompt();
                        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
                        final String appName = getPackageName();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName));
                        intent.addFlags(flags);
                        startActivity(intent);
                        break;
                    default:
                        disableRatePrompt();
                        sendFeedbackEmail();
                        break;
                }
            }
        }).show();
    }

    /**
     * Starts the tick timer from the saved connect start, which the CONNECTED branch sets just
     * before calling this.
     */
    protected void startTimer() {
        tickTimer.start(connectStartTime);
    }

    protected void showDisconnectDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.do_you_want_disconnect);
        // Only the positive button ends the session; the negative button just closes the dialog.
        builder.setPositiveButton(R.string.disconnect, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                disconnect();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and only falls through to the default Back behaviour
        // when the drawer is closed.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.connect_btn_text_view)
    public void onConnectBtnClick(final View view) {
        checkConnectionState(new Callback<Boolean>() {
            @Override
            public void success(Boolean connected) {

                if (connected) {
                    showDisconnectDialog();
                } else {

                    if (!NetworkUtils.adsDisabled) {
                        startFreeConnect();
                    } else {
                        rotateLoading.start();
                        fetchVpnState();
                        resetUi();
                    }
                }

            }

            @Override
            public void failure(HydraSdkException hydraSdkException) {
                // Prefixing "" turns a null exception message into the text "null" instead of
                // passing null to the toast.
                Toast.makeText(getApplicationContext(), "" + hydraSdkException.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (!NetworkUtils.adsDisabled) {

            AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
            interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");

            // Create listeners for the Interstitial Ad
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                    Log.e("TAG", "Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    Log.e("TAG", "Interstitial ad dismissed.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Log.e("TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    Log.d("TAG", "Interstitial ad is loaded and ready to be displayed!");
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            };

            // The built config is kept so loadInterstitial can request a new ad later with the
            // same listener.
            adLoadConfig = interstitialAd.buildLoadAdConfig()
                    .withAdListener(interstitialAdListener)
                    .build();
            interstitialAd.loadAd(adLoadConfig);

        }

        // Created before loadCountries, whose callback and the region card both use this list.
        countries = new ArrayList<>();
        appPrefs = getSharedPreferences("com.ixsafen.vpn", MODE_PRIVATE);
        logicPrefs = getSharedPreferences("logicpref", MODE_PRIVATE);

        loadUnlockedCountries();
        analytics = FirebaseAnalytics.getInstance(this);

        // Fills every @BindView field; the title listener, the region card and the state callbacks
        // all need it first.
        ButterKnife.bind(this);

        setupTitleClickListener();

        loadCountries();

        checkRatePrompt();

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }


        });
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);
        // The timer is created with 500. Its onTick gets the elapsed milliseconds and formats them
        // as hh:mm:ss, the same way the runnable above does.
        tickTimer = new TickTimer(500) {

            @Override
            public void onTick(long elapsedMillis) {

                UIActivity.this.elapsedMillis = elapsedMillis;
                totalMillis = accumulatedMillis + UIActivity.this.elapsedMillis;

                // For example, an elapsed time of 59999 ms gives 59 s, shown as "00:00:59"; 61000
                // ms gives "00:01:01".
                int secs = (int) (totalMillis / 1000);
                final int hours = secs / 3600, mins = secs / 60, secs2 = secs % 60;
                timerTextView.setText(String.format("%02d", hours) + ":" +
                        String.format("%02d", mins % 60) + ":" +
                        String.format("%02d", secs2));

            }
        };
        // Toggles the drawer: it opens it when closed and closes it otherwise.
        menuButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                if (!drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.openDrawer(GravityCompat.START);
                } else {
                    drawer.closeDrawer(GravityCompat.START);
                }
            }
        });

        premiumButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                startActivity(new Intent(UIActivity.this, PremiumActivity.class));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The ad exists only when ads were enabled in onCreate, hence the null check.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // Cancelling stops ticks from writing to the timer view after the activity is gone.
        tickTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the poll chain while the screen is hidden. stopStatusPolling also fetches the
        // state once more.
        stopStatusPolling();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the country card from preferences each time the screen returns, then restarts
        // polling only when the VPN reports as connected. A disconnected screen is not polled.
        updateCountryCard();
        checkConnectionState(new Callback<Boolean>() {
            @Override
            public void success(Boolean result) {
                if (result) {
                    sessionFlag = 1;
                    startStatusPolling();
                }
            }

            @Override
            public void failure(HydraSdkException hydraSdkException) {

            }
        });
    }

    /**
     * Uses the raw Comparator type and casts each element to Country. Countries are ordered by
     * their display name in the default locale, so "fr" (France) sorts before "de" (Germany) in
     * English.
     */
    private static class CountryComparator implements Comparator {

        public int compareByDisplayName(Country country1, Country country2) {
            Locale l1 = new Locale("", country1.getCountry());
            Locale l2 = new Locale("", country2.getCountry());
            return l1.getDisplayName().compareTo(l2.getDisplayName());
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareByDisplayName((Country) o1, (Country) o2);
        }
    }
}
