// Stand-in for the highlight helper (no public artifact): playing pulses each target's view for
// the duration, then leaves it as it was.
package highlight;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Highlighter {
    private final Activity activity;
    private final List<HighlightTarget> targets = new ArrayList<>();
    private long duration = 1000L;

    public Highlighter(Activity activity) {
        this.activity = activity;
    }

    public void addTarget(HighlightTarget target) {
        targets.add(target);
    }

    public void setDuration(long millis) {
        duration = millis;
    }

    public void play() {
        if (activity.isFinishing()) return;
        for (HighlightTarget target : targets) {
            final View view = target.view;
            final float alpha = view.getAlpha();
            final float scaleX = view.getScaleX();
            final float scaleY = view.getScaleY();
            if (target.fade) {
                view.animate().alpha(alpha * 0.3f).setDuration(duration / 2)
                        .withEndAction(() -> view.animate().alpha(alpha).setDuration(duration / 2));
            } else {
                view.animate().scaleX(scaleX * 1.15f).scaleY(scaleY * 1.15f).setDuration(duration / 2)
                        .withEndAction(() -> view.animate().scaleX(scaleX).scaleY(scaleY).setDuration(duration / 2));
            }
        }
    }
}
