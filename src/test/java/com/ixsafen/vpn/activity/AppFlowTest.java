/*
 * Robolectric checks of the startup path: application init, the splash screen's network gate, the
 * intro slides and their first-run flag, and the web page. The helpers read the next started
 * activity and gather TextView texts depth-first. They also find buttons by label among touchable
 * views. Main-looper work is run with MainScreenTest's idle.
 */
package com.ixsafen.vpn.activity;

import static com.ixsafen.vpn.activity.MainScreenTest.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.anchorfree.hydrasdk.Callback;
import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.HydraSdkException;
import com.anchorfree.hydrasdk.api.data.Country;
import com.ixsafen.vpn.MainApplication;
import com.ixsafen.vpn.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {

  static String startedClass(android.app.Activity activity) {
    // getNextStartedActivity consumes the intent, so the next call sees the following one; when
    // nothing was started it returns null and this throws.
    return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
  }

  static List<String> texts(View view, List<String> into) {
    // Unlike StartApp's collect, this includes hidden and empty TextViews, so index 0 is always
    // the first TextView in tree order.
    if (view instanceof TextView) into.add(((TextView) view).getText().toString());
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
    }
    return into;
  }

  static Button button(IntroActivity intro, String text) {
    // getTouchables includes only visible, enabled, clickable views, so a button not yet shown
    // yields null; the slide loop below depends on this.
    for (View view : intro.getWindow().getDecorView().getTouchables()) {
      if (view instanceof Button && text.contentEquals(((Button) view).getText())) return (Button) view;
    }
    return null;
  }

  @Test
  public void appStartLoadsTheNativeKeysAndStartsTheSdks() {
    MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    assertSame(app, MainApplication.getInstance());
    assertEquals("", app.getCarrierId());
    assertNotNull(app.getVpnManager());
    // A log under this tag shows the ads library was initialized during application start.
    assertFalse(ShadowLog.getLogsForTag("AudienceNetworkAds").isEmpty());
    final List<String> answer = new ArrayList<>();
    HydraSdk.countries(new Callback<List<Country>>() {
      @Override public void success(List<Country> countries) {
        answer.add("countries " + countries.size());
      }

      @Override public void failure(HydraSdkException error) {
        answer.add(error.getMessage());
      }
    });
    // The countries answer arrives through posted work, so the list stays empty until the looper
    // runs.
    idle(0);
    assertEquals("[countries 8]", answer.toString());
  }

  @Test
  public void splashOpensTheIntroOnlyWithANetwork() {
    SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
    assertEquals(IntroActivity.class.getName(), startedClass(splash));
    assertTrue(splash.isFinishing());

    ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    // With no active network, the splash screen neither starts anything nor finishes; it shows the
    // connectivity message in its layout instead.
    shadowOf(manager).setActiveNetworkInfo(null);
    SplashScreen offline = Robolectric.buildActivity(SplashScreen.class).setup().get();
    // Pending work is run first, so a start that was merely posted would still be caught.
    idle(0);
    assertNull(shadowOf(offline).getNextStartedActivity());
    assertFalse(offline.isFinishing());
    assertTrue(texts(offline.coordinatorLayout, new ArrayList<>()).contains(offline.getString(R.string.check_connectivity)));
  }

  @Test
  public void introShowsThreeSlidesOnceThenGoesStraightToMain() {
    IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
    List<String> titles = new ArrayList<>();
    // Each round records the first text as the slide's title, then advances. The last slide is the
    // one showing Done, so its title is added after the loop.
    while (button(intro, "Done") == null) {
      titles.add(texts(intro.getWindow().getDecorView(), new ArrayList<>()).get(0));
      button(intro, "Next").performClick();
      idle(0);
    }
    titles.add(texts(intro.getWindow().getDecorView(), new ArrayList<>()).get(0));
    assertEquals("[Reclaim your privacy, The fastest VPN, Multiple locations]", titles.toString());
    button(intro, "Done").performClick();
    assertEquals(MainActivity.class.getName(), startedClass(intro));
    assertTrue(intro.isFinishing());
    // Finishing the intro stores firstTime=false in the default preferences, which is why the
    // second intro goes straight to main.
    assertFalse(PreferenceManager.getDefaultSharedPreferences(intro).getBoolean("firstTime", true));

    IntroActivity later = Robolectric.buildActivity(IntroActivity.class).setup().get();
    assertEquals(MainActivity.class.getName(), startedClass(later));
    assertTrue(later.isFinishing());
  }

  @Test
  public void skippingTheIntroAlsoOpensMainAndStoresTheFlag() {
    IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
    // Skip ends the intro the same way as Done: main starts and the flag is stored.
    button(intro, "Skip").performClick();
    assertEquals(MainActivity.class.getName(), startedClass(intro));
    assertFalse(PreferenceManager.getDefaultSharedPreferences(intro).getBoolean("firstTime", true));
  }

  @Test
  public void webPageLoadsTheNewsUrl() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
        .putExtra("news_url", "https://docs.example/p/privacy-policy.html");
    WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    WebView web = page.findViewById(R.id.web_view);
    // The shadow records the last URL passed to loadUrl.
    assertEquals("https://docs.example/p/privacy-policy.html", shadowOf(web).getLastLoadedUrl());
  }
}
