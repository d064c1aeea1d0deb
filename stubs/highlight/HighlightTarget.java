// Stand-in for the highlight helper (no public artifact): a target, the view to draw the eye to
// and whether it pulses in scale or in alpha. See Highlighter.
package highlight;

import android.view.View;

public class HighlightTarget {
    final View view;
    final boolean fade;

    HighlightTarget(View view, boolean fade) {
        this.view = view;
        this.fade = fade;
    }

    /** A target that pulses in scale. */
    public static HighlightTarget scale(View view) {
        return new HighlightTarget(view, false);
    }

    /** A target that pulses in alpha. */
    public static HighlightTarget fade(View view) {
        return new HighlightTarget(view, true);
    }
}
