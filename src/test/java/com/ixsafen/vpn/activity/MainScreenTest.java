/*
 * Robolectric checks of MainActivity, driven through HydraSdk's setters (setCountries, setTraffic)
 * and its connect delay. They cover the server list, connect and disconnect, the timer, traffic
 * polling, the drawer, title taps, update dialogs, ads and the rate prompt. Simulated time moves
 * only through the main looper, so every delay is stepped with idle. Static state outlives a test,
 * so reset restores the ads flag afterwards.
 */
package com.ixsafen.vpn.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.anchorfree.hydrasdk.Callback;
import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.HydraSdkException;
import com.ixsafen.vpn.R;
import com.ixsafen.vpn.TickTimer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

  static void idle(long millis) {
    // idleFor runs every task due within the span and advances the clock by it; idle(0) runs only
    // tasks already due.
    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  static String text(android.app.Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  static AlertDialog latestDialog() {
    // Returns null when no dialog has been shown; the cast assumes the latest dialog is an
    // androidx AlertDialog.
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  /**
   * One controller per test instance; start sets it up, and tests drive pause, stop and destroy
   * through it.
   */
  ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);

  MainActivity start() {
    // setup takes the activity from create through resume, and the idle then runs what creation
    // posted.
    controller.setup();
    idle(0);
    return controller.get();
  }

  MainActivity connect(MainActivity main) {
    main.connectButton.performClick();
    // Task by task: an idle would run the spinner's frames, and their clock, into the connect.
    for (int i = 0; i < 5 && main.connectButton.isEnabled(); i++) shadowOf(getMainLooper()).runOneTask();
    assertEquals("Connecting…", text(main, R.id.connection_state_text_view));
    assertFalse(main.connectButton.isEnabled());
    // Waits out the SDK's connect delay, so its success callback and the polling start both run.
    idle(HydraSdk.CONNECT_MILLIS);
    return main;
  }

  @After
  public void reset() {
    // The flag is static and survives into later tests, so a test that sets it must not leave it
    // set.
    NetworkUtils.adsDisabled = false;
  }

  @Test
  public void serverListIsSortedByNameWithPremiumCodesMarkedAndTitleRevealed() {
    // The codes go in unordered; the asserted order fr, de, jp, us is the list's name order, not
    // code order.
    HydraSdk.setCountries("us", "fr", "de", "jp");
    MainActivity main = start();
    List<String> names = new ArrayList<>();
    for (RegionItem item : main.countries) names.add(item.countryCode + "=" + item.premium);
    assertEquals("[fr=false, de=true, jp=false, us=true]", names.toString());
    assertEquals(View.VISIBLE, main.title.getVisibility());
  }

  @Test
  public void emptyServerListToastsInsteadOfOpeningTheList() {
    HydraSdk.setCountries();
    MainActivity main = start();
    main.regionChooserCard.performClick();
    assertEquals(RuntimeEnvironment.getApplication().getString(R.string.check_connectivity), ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(main).getNextStartedActivity());
  }

  @Test
  public void connectStartsTheVpnToTheLastCountryAndShowsTheTimer() {
    MainActivity main = start();
    // Written after start, so the connect reads "nl" instead of the "fr" default.
    main.appPrefs.edit().putString("last_country", "nl").apply();
    connect(main);
    assertEquals("nl", HydraSdk.getConnectedCountry());
    assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.startsWith("free_connect"));
    assertEquals("Status: Connected", text(main, R.id.connection_state_text_view));
    assertEquals("Stop", text(main, R.id.start_stop_tv));
    assertEquals(View.VISIBLE, main.spinKitView.getVisibility());
    assertEquals(R.drawable.result_drawable_1, shadowOf(main.haloRing.getDrawable()).getCreatedFromResId());
    // A nonzero "time" shows the connect stored its start time.
    assertNotEquals(0, main.appPrefs.getLong("time", 0));
    // 61.5 s of idle holds 61 whole seconds, which shows as 00:01:01.
    idle(61_500);
    assertEquals("00:01:01", text(main, R.id.timer_text_view));
  }

  @Test
  public void aRestartedTimerTicksOnceAnIntervalAndStopsWithTheScreen() {
    final int[] ticks = {0};
    TickTimer timer = new TickTimer(500) {
      @Override public void onTick(long elapsedMillis) {
        ticks[0]++;
      }
    };
    timer.start(SystemClock.elapsedRealtime());
    // Starting twice must not double the schedule: 900 ms at a 500 ms interval gives 2 ticks in
    // all.
    timer.start(SystemClock.elapsedRealtime());
    idle(900);
    assertEquals(2, ticks[0]);
    MainActivity main = connect(start());
    controller.pause().stop().destroy();
    // After destroy, the cleared text must stay empty for a whole second, so the screen's timer no
    // longer writes to it.
    main.timerTextView.setText("");
    idle(1000);
    assertEquals("", text(main, R.id.timer_text_view));
  }

  @Test
  public void disconnectAsksThenStopsAndClearsTheStartTime() {
    MainActivity main = connect(start());
    // Tapping while connected opens a confirmation dialog instead of stopping at once.
    main.connectButton.performClick();
    idle(0);
    latestDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
    idle(0);
    assertEquals("Status: Not connected", text(main, R.id.connection_state_text_view));
    assertEquals("Start", text(main, R.id.start_stop_tv));
    // Default -1 tells a stored 0 apart from a missing key; disconnect writes 0.
    assertEquals(0, main.appPrefs.getLong("time", -1));
    assertNull(HydraSdk.getConnectedCountry());
  }

  @Test
  public void liveStatusPollsTrafficEveryTenSecondsWhileResumed() {
    MainActivity main = connect(start());
    // Pausing and resuming restarts polling; the new traffic is set only afterwards.
    controller.pause().resume();
    // 1536 / 1024 = 1.5 KiB and 3·1024·1024 bytes = 3.0 MiB, so units are 1024-based with one
    // decimal.
    HydraSdk.setTraffic(1536, 3 * 1024 * 1024);
    idle(10_000);
    assertEquals("1.5 KiB", text(main, R.id.upload_stats));
    assertEquals("3.0 MiB", text(main, R.id.download_stats));
    controller.pause();
    HydraSdk.setTraffic(0, 0);
    // While paused, 20 s would span two polls; the old upload text staying put shows polling has
    // stopped.
    idle(20_000);
    assertEquals("1.5 KiB", text(main, R.id.upload_stats));
  }

  /** No frame is drawn here, so the drawer's slide is stepped by hand. */
  static void settle(DrawerLayout drawer) {
    // Twenty 50 ms steps give one simulated second for the drawer to finish sliding.
    for (int i = 0; i < 20; i++) {
      idle(50);
      drawer.computeScroll();
    }
  }

  @Test
  public void drawerOpensClosesAndRoutesItsItems() {
    MainActivity main = start();
    DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
    main.menuButton.performClick();
    settle(drawer);
    assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    main.menuButton.performClick();
    settle(drawer);
    assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    main.menuButton.performClick();
    settle(drawer);
    // Back with the drawer open closes it rather than finishing the screen.
    main.onBackPressed();
    settle(drawer);
    assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    assertFalse(main.isFinishing());

    main.onNavigationItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.nav_upgrade));
    assertEquals(PremiumActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    main.onNavigationItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.nav_privacy_policy));
    Intent web = shadowOf(main).getNextStartedActivity();
    assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
    assertTrue(web.getStringExtra("news_url").endsWith("privacy-policy.html"));
    // Support sends a mailto: intent, so a resolving mail activity is registered first.
    acceptMail();
    main.onNavigationItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.nav_support));
    assertEquals("Customer Support", shadowOf(main).getNextStartedActivity().getStringExtra(Intent.EXTRA_SUBJECT));
    main.onNavigationItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.nav_share));
    assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
    main.onNavigationItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.nav_rate));
    assertEquals(3, latestDialog().getListView().getCount());
  }

  @Test
  public void titleTapsToastOnTheFifteenthTwentyFirstAndTwentySeventh() {
    MainActivity main = start();
    List<Integer> toastedAt = new ArrayList<>();
    // Each tap compares the toast count before and after, and records the tap number when a toast
    // appeared.
    for (int tap = 1; tap <= 30; tap++) {
      int before = ShadowToast.shownToastCount();
      main.title.performClick();
      if (ShadowToast.shownToastCount() > before) toastedAt.add(tap);
    }
    assertEquals("[15, 21, 27]", toastedAt.toString());
  }

  @Test
  public void forceUpdateCannotBeDismissedWithoutFinishing() {
    MainActivity main = start();
    main.onForceUpdate("market://details?id=x");
    AlertDialog dialog = latestDialog();
    // The forced-update dialog cannot be closed by an outside touch; its positive button opens the
    // store and finishes the screen.
    assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
    dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
    idle(0);
    assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
    assertTrue(main.isFinishing());
  }

  @Test
  public void optionalUpdateOffersUpdateOrNoThanks() {
    MainActivity main = start();
    main.onOptionalUpdate("market://details?id=x");
    latestDialog().getButton(Dialog.BUTTON_NEGATIVE).performClick();
    idle(0);
    // No thanks starts nothing and keeps the screen open; a second offer is then accepted.
    assertNull(shadowOf(main).getNextStartedActivity());
    assertFalse(main.isFinishing());
    main.onOptionalUpdate("market://details?id=x");
    latestDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
    idle(0);
    assertEquals("market://details?id=x", shadowOf(main).getNextStartedActivity().getDataString());
  }

  @Test
  public void interstitialIsLoadedOnlyWhileAdsAreEnabledAndDestroyedWithTheScreen() {
    MainActivity main = start();
    assertNotNull(main.interstitialAd);
    // The ad load fails in the test environment, and the failure is logged under "TAG".
    assertTrue(ShadowLog.getLogsForTag("TAG").get(0).msg.startsWith("Interstitial ad failed to load"));
    main.loadInterstitial();
    controller.destroy();
    NetworkUtils.adsDisabled = true;
    MainActivity noAds = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertNull(noAds.interstitialAd);
    // loadInterstitial must not throw while ads are disabled and interstitialAd is null.
    noAds.loadInterstitial();
  }

  @Test
  public void aRecreatedScreenCountsTheTimerFromTheStoredStartTime() {
    HydraSdk.startVpn("fr", new Callback<Void>() {
      @Override public void success(Void result) {
      }

      @Override public void failure(HydraSdkException error) {
      }
    });
    idle(HydraSdk.CONNECT_MILLIS);
    // 3,725,000 ms is 3725 s, or 1 h 2 min 5 s, which shows as 01:02:05.
    long started = SystemClock.elapsedRealtime() - 3_725_000;
    // This preferences file is the one the screen reads "time" from, as the last assertion shows;
    // commit writes it before the screen is built.
    RuntimeEnvironment.getApplication().getSharedPreferences("com.ixsafen.vpn", 0).edit().putLong("time", started).commit();
    // No frame moves the clock here, so the ticks within the next 600 ms read the stored time.
    ShadowChoreographer.setPaused(true);
    MainActivity main = start();
    idle(600);
    assertEquals("01:02:05", text(main, R.id.timer_text_view));
    // A recreated screen keeps the stored start time instead of overwriting it with now.
    assertEquals(started, main.appPrefs.getLong("time", 0));
  }

  static SharedPreferences rater() {
    return RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
  }

  static void launchedBefore(long launches, long daysAgo) {
    // The extra 1 ms puts the first launch just past the given number of whole days (86,400,000 ms
    // each).
    rater().edit().putLong("launch_count", launches)
        .putLong("date_firstlaunch", System.currentTimeMillis() - daysAgo * 86_400_000L - 1).commit();
  }

  @Test
  public void ratePromptComesOnTheThirdLaunchAndRatingOpensTheStore() {
    // With one earlier launch, start() is the second launch and shows no prompt; the next activity
    // built is the third and does.
    launchedBefore(1, 4);
    start();
    assertNull(ShadowDialog.getLatestDialog());
    MainActivity third = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Item 0 opens the store page for this package and sets dontshowagain, so the prompt will not
    // return.
    latestDialog().getListView().performItemClick(null, 0, 0);
    assertEquals("market://details?id=com.ixsafen.vpn", shadowOf(third).getNextStartedActivity().getDataString());
    assertTrue(rater().getBoolean("dontshowagain", false));
  }

  @Test
  public void ratePromptWaitsThreeDaysAndOtherwiseMailsFeedback() {
    // Five launches but only two days: too early. Three days is just enough, so the next screen
    // prompts.
    launchedBefore(5, 2);
    MainActivity early = start();
    assertNull(ShadowDialog.getLatestDialog());
    launchedBefore(5, 3);
    MainActivity due = Robolectric.buildActivity(MainActivity.class).setup().get();
    acceptMail();
    // Item 2 sends feedback by mail and also sets dontshowagain.
    latestDialog().getListView().performItemClick(null, 2, 2);
    Intent mail = shadowOf(due).getNextStartedActivity();
    assertEquals(Intent.ACTION_SENDTO, mail.getAction());
    assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    assertTrue(rater().getBoolean("dontshowagain", false));
  }

  static void acceptMail() {
    // Registers an activity that resolves mailto: SENDTO intents, so the screen can start the mail
    // intent.
    ResolveInfo mailApp = new ResolveInfo();
    mailApp.activityInfo = new ActivityInfo();
    mailApp.activityInfo.packageName = "mail.app";
    mailApp.activityInfo.name = "Compose";
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
  }
}
