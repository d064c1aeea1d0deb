/*
 * Robolectric tests of the region flow between MainActivity, ServerActivity and ShareActivity.
 * Tapping a free or unlocked country stores it under last_country and closes the list, while a
 * locked one starts ShareActivity with the code. A confirmed share writes the code into the first
 * free unlocked_country_N slot of the logicpref preferences, logs a FirebaseAnalytics event and
 * sends a chooser. Slots are seeded before an activity is built, and events are read back from the
 * Android log. NetworkUtils.connected, which lets any country be chosen, is cleared after each
 * test.
 */
package com.ixsafen.vpn.activity;

import static com.ixsafen.vpn.activity.MainScreenTest.idle;
import static com.ixsafen.vpn.activity.MainScreenTest.latestDialog;
import static com.ixsafen.vpn.activity.MainScreenTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsafen.vpn.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ServerAndShareTest {

  /**
   * The logicpref preferences holding the unlock slots, taken from the same application the
   * activities run in, so values written here are what they see.
   */
  SharedPreferences slots = RuntimeEnvironment.getApplication().getSharedPreferences("logicpref", Context.MODE_PRIVATE);

  @After
  public void reset() {
    NetworkUtils.connected = false;
  }

  /** The main screen, as the app starts it, with the unlock slots given ("none" for a free one). */
  MainActivity main(String... unlocked) {
    // Slot numbers start at 1, so unlocked[0] goes to unlocked_country_1, and slots beyond the
    // arguments are left untouched. commit() writes synchronously, so the values are in place
    // before the activity below is built.
    for (int i = 0; i < unlocked.length; i++) slots.edit().putString("unlocked_country_" + (i + 1), unlocked[i]).commit();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    idle(0);
    return main;
  }

  /**
   * Clicks the region card and builds ServerActivity from the intent that click started, so the
   * list gets MainActivity's extras. The controller comes back so a test can pause and resume the
   * list.
   */
  ActivityController<ServerActivity> serverList(MainActivity main) {
    main.regionChooserCard.performClick();
    ActivityController<ServerActivity> list =
        Robolectric.buildActivity(ServerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    idle(0);
    return list;
  }

  /**
   * Clicks the row whose item has the given country code. Only children currently attached to the
   * RecyclerView are searched, so a country whose row is not laid out fails the test.
   */
  static void tap(ServerActivity list, String code) {
    idle(0);
    RecyclerView rows = list.serverRecyclerView;
    for (int i = 0; i < rows.getChildCount(); i++) {
      // getChildAdapterPosition maps the child view to its index in list.items, which need not
      // equal the child index once rows scroll.
      if (code.equals(list.items.get(rows.getChildAdapterPosition(rows.getChildAt(i))).countryCode)) {
        rows.getChildAt(i).performClick();
        return;
      }
    }
    fail("no row for " + code);
  }

  /**
   * Starts ShareActivity as a locked row does, with the same code in both the country and the flag
   * extras, and runs it through setup.
   */
  ActivityController<ShareActivity> share(String code) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
        .putExtra("country", code).putExtra("flag", code);
    return Robolectric.buildActivity(ShareActivity.class, intent).setup();
  }

  /**
   * Registers a package with only its name set in Robolectric's package manager, so the app finds
   * it installed.
   */
  static void install(String packageName) {
    PackageInfo info = new PackageInfo();
    info.packageName = packageName;
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
  }

  @Test
  public void choosingAFreeRegionStoresItAndShowsItOnTheCountryCard() {
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    idle(0);
    MainActivity main = controller.get();
    ServerActivity list = serverList(main).get();
    assertEquals(8, list.serverRecyclerView.getChildCount());
    tap(list, "nl");
    assertEquals("nl", main.appPrefs.getString("last_country", null));
    assertTrue(list.isFinishing());
    // Pause and resume MainActivity, as coming back from the list does, before the country card's
    // text is read.
    controller.pause().resume();
    assertEquals("Netherlands", text(main, R.id.tv_country_card));
  }

  @Test
  public void aPremiumRegionIsLockedUntilUnlockedOrSubscribed() {
    MainActivity main = main("ca");
    ActivityController<ServerActivity> controller = serverList(main);
    ServerActivity list = controller.get();
    // us is in no slot, so the tap starts ShareActivity with us in both extras and the list stays
    // open.
    tap(list, "us");
    Intent share = shadowOf(list).getNextStartedActivity();
    assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
    assertEquals("us", share.getStringExtra("country"));
    assertEquals("us", share.getStringExtra("flag"));
    assertFalse(list.isFinishing());

    // Puts us in slot 2 directly, then pauses and resumes the list so the same tap, retried, is
    // taken as a choice.
    slots.edit().putString("unlocked_country_2", "us").commit();
    controller.pause().resume();
    tap(list, "us");
    assertEquals("us", main.appPrefs.getString("last_country", null));

    // A new list for each tap, since a successful choice closes the list it was made in.
    list = serverList(main).get();
    tap(list, "ca");
    assertEquals("ca", main.appPrefs.getString("last_country", null));
    // de is in no slot, but with connected set it is chosen like a free country.
    NetworkUtils.connected = true;
    list = serverList(main).get();
    tap(list, "de");
    assertEquals("de", main.appPrefs.getString("last_country", null));
  }

  @Test
  public void sharingUnlocksTheCountryInTheFirstFreeSlotAndSends() {
    // none marks a free slot, so slots 1 and 2 are free and slot 3 holds jp.
    main("none", "none", "jp");
    ShareActivity share = share("us").get();
    assertEquals("us", text(share, R.id.country_locked_tv));
    assertEquals(R.drawable.us, shadowOf(share.flagHolder.getDrawable()).getCreatedFromResId());
    assertEquals("Share to unlock", text(share, R.id.share_btn_tv));
    share.shareButton.performClick();
    // The share waits for a confirming dialog, and its positive button carries the share out.
    latestDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
    idle(0);
    // us goes into slot 1, the first free one, and the other two slots keep their values.
    assertEquals("us", slots.getString("unlocked_country_1", null));
    assertEquals("none", slots.getString("unlocked_country_2", null));
    assertEquals("jp", slots.getString("unlocked_country_3", null));
    // Parameters appear sorted by name, as the analytics stub writes them.
    assertEquals("network_strategy order=1 server=us social=Other", lastEvent());
    Intent sent = shadowOf(share).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, sent.getAction());
    // The chooser wraps a send intent whose text carries the app's store link.
    assertTrue(sent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT)
        .contains("details?id=com.ixsafen.vpn"));
    assertTrue(share.isFinishing());
  }

  /**
   * Message of the newest entry logged under the FirebaseAnalytics tag. With no such entry,
   * get(-1) throws IndexOutOfBoundsException.
   */
  static String lastEvent() {
    java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAnalytics");
    return logs.get(logs.size() - 1).msg;
  }

  @Test
  public void fullSlotsStoreNothingButTheShareIsStillLogged() {
    // Slot 3 is left unset and the first share fills it, so an unset slot counts as free, like
    // none.
    main("fr", "de");
    ShareActivity first = share("us").get();
    ShareActivity second = share("ca").get();
    first.shareButton.performClick();
    latestDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
    // second was built while slot 3 was still free, yet it stores nothing, so the free slot is
    // looked up again when its share is confirmed.
    second.shareButton.performClick();
    latestDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
    idle(0);
    assertEquals("us", slots.getString("unlocked_country_3", null));
    assertEquals("[fr, de, us]", java.util.Arrays.asList(slots.getString("unlocked_country_1", null),
        slots.getString("unlocked_country_2", null), slots.getString("unlocked_country_3", null)).toString());
    // With all three slots full the share is still logged, with order=3.
    assertTrue(lastEvent().equals("network_strategy order=3 server=ca social=Other"));
  }

  @Test
  public void theShareChannelFollowsTheUnlockCount() {
    // Both apps are installed before any screen is built, so every ShareActivity below finds them.
    install("com.facebook.katana");
    install("com.whatsapp");
    // Each main call writes its slots over the last: none taken gives the Facebook label, one
    // gives WhatsApp, and two give the generic label.
    main();
    assertEquals("Share on Facebook", text(share("us").get(), R.id.share_btn_tv));
    main("fr");
    assertEquals("Share on WhatsApp", text(share("us").get(), R.id.share_btn_tv));
    main("fr", "de");
    assertEquals("Share to unlock", text(share("us").get(), R.id.share_btn_tv));
    // With all three slots taken, the share button and the or separator are hidden.
    main("fr", "de", "jp");
    ShareActivity full = share("us").get();
    assertEquals(View.GONE, full.shareButton.getVisibility());
    assertEquals(View.GONE, full.orSeparatorView.getVisibility());
  }

  @Test
  public void premiumButtonOpensPremiumAndBackCloses() {
    ShareActivity share = share("us").get();
    share.premiumBuyButton.performClick();
    assertEquals(PremiumActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    share.backButton.performClick();
    assertTrue(share.isFinishing());
  }
}
