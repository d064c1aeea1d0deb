package com.ixsafen.vpn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.ixsafen.vpn.activity.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
  @Test public void all() {
    assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
    SplashScreen s = Robolectric.buildActivity(SplashScreen.class).setup().get();
    Intent next = shadowOf(s).getNextStartedActivity();
    assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
    IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, next).setup().get();
    MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    PremiumActivity p = Robolectric.buildActivity(PremiumActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
  }
}
