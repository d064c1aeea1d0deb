/*
 * Each step builds the activity named by the intent the previous screen started. A screen that
 * starts nothing ends the run, because show gets a null intent. Before moving on, each screen has
 * its posted work run so the printed texts are its settled state. The picture is a software draw
 * of the decor view at its laid-out size.
 */
package com.ixsafen.vpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README): does the host's part for a first-time user. It launches the
 * manifest's launcher activity, follows each started screen, presses Done on the intro, prints
 * every screen's name and texts, and saves the main screen as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

  @Test
  public void start() throws Exception {
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    // The launcher screen is expected to start the intro at once; the next show follows that
    // intent.
    Activity screen = show(launch);
    screen = show(shadowOf(screen).getNextStartedActivity());
    View next;
    while ((next = find(screen.getWindow().getDecorView(), "Next")) != null) next.performClick();
    // If no Done button exists, find returns null and this line throws.
    find(screen.getWindow().getDecorView(), "Done").performClick();
    screen = show(shadowOf(screen).getNextStartedActivity());
    View root = screen.getWindow().getDecorView();
    // Width and height come from the layout done during setup; a zero size makes createBitmap
    // throw.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    // FileOutputStream fails when the target directory does not exist.
    try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("saved target/main-screen.png");
  }

  private static Activity show(Intent intent) throws Exception {
    Class<? extends Activity> type =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(type, intent).setup().get();
    // Posted main-looper work runs first, so the texts collected reflect the screen after setup.
    shadowOf(Looper.getMainLooper()).idle();
    List<String> texts = new ArrayList<>();
    collect(activity.getWindow().getDecorView(), texts);
    System.out.println(type.getSimpleName() + ": " + texts);
    return activity;
  }

  private static void collect(View view, List<String> texts) {
    // A hidden view is skipped together with its whole subtree, because the return comes before
    // the recursion.
    if (view.getVisibility() != View.VISIBLE) return;
    if (view instanceof TextView && ((TextView) view).length() > 0) texts.add(((TextView) view).getText().toString());
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }
  }

  private static View find(View view, String text) {
    // contentEquals compares characters, so a styled label still matches the plain string.
    if (view instanceof Button && text.contentEquals(((Button) view).getText())) return view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }
}
