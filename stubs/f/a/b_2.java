// Stand-in for the highlight helper's target factory (see c_2).
package f.a;

import android.view.View;

public final class b_2 {
    private b_2() {
    }

    /** A target that pulses in alpha. */
    public static a_2 a(View view) {
        return new a_2(view, true);
    }

    /** A target that pulses in scale. */
    public static a_2 b(View view) {
        return a_2.a(view);
    }
}
