/*
 * Robolectric tests of PremiumActivity under the static NetworkUtils.connected flag. With the flag
 * false, the comparison shows, the buy card pulses, and a buy click gets no billing service. With
 * it true, a click is sent to the store's subscription page. Each test builds the screen through
 * premium(), and reset() clears the flag so it never carries into the next test.
 */
package com.ixsafen.vpn.activity;

import static com.ixsafen.vpn.activity.MainScreenTest.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

  @After
  public void reset() {
    NetworkUtils.connected = false;
  }

  /**
   * Creates, starts and resumes a new PremiumActivity, then calls idle(100) before returning it.
   */
  PremiumActivity premium() {
    PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class).setup().get();
    idle(100);
    return premium;
  }

  @Test
  public void withNoStoreThePremiumScreenEndsUnpaid() {
    // Frames run only as the clock is stepped, so the buy card's pulse can be watched.
    ShadowChoreographer.setPaused(true);
    PremiumActivity premium = premium();
    assertEquals(View.VISIBLE, premium.premiumCompare.getVisibility());
    assertEquals(View.GONE, premium.premiumEnabled.getVisibility());
    // Lowest alpha seen across 60 samples taken idle(50) apart. It must reach about 0.3 while the
    // card ends the loop at full opacity.
    float faintest = 1f;
    for (int i = 0; i < 60; i++) {
      idle(50);
      faintest = Math.min(faintest, premium.buyCard.getAlpha());
    }
    assertEquals(0.3f, faintest, 0.01f);
    assertEquals(1f, premium.buyCard.getAlpha(), 0f);
    // Unpaused before the click, since setPaused is static and would otherwise stay on.
    ShadowChoreographer.setPaused(false);
    PrintStream err = System.err;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setErr(new PrintStream(printed, true));
    try {
      premium.buyCard.performClick();
      idle(100);
    } finally {
      // Restored in finally so a failing click cannot leave stderr captured.
      System.setErr(err);
    }
    assertTrue(printed.toString().contains("SERVICE_NOT_CONNECTED"));
    assertFalse(premium.isFinishing());
    assertFalse(NetworkUtils.connected);
  }

  @Test
  public void aSubscriberIsSentToTheSubscriptionSettingsAndBackCloses() {
    NetworkUtils.connected = true;
    PremiumActivity premium = premium();
    premium.buyCard.performClick();
    Intent intent = shadowOf(premium).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertTrue(intent.getDataString().contains("subscriptions?sku=premium"));
    premium.back.performClick();
    assertTrue(premium.isFinishing());
  }
}
