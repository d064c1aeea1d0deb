// Stand-in for the highlight helper (no public artifact): a target, the view to draw the eye to
// and whether it pulses in scale or in alpha. See c_2.
package f.a;

import android.view.View;

public class a_2 {
    final View view;
    final boolean fade;

    a_2(View view, boolean fade) {
        this.view = view;
        this.fade = fade;
    }

    /** A target that pulses in scale. */
    public static a_2 a(View view) {
        return new a_2(view, false);
    }
}
