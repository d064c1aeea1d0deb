// Stand-in for the AppIntro library, which no registry serves: shows the added slides one at a
// time, with Skip and Next (Done on the last slide) buttons.
package com.github.appintro;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public abstract class AppIntro extends AppCompatActivity {
    private final List<Fragment> slides = new ArrayList<>();
    private int current;
    private FrameLayout pager;
    private Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        pager = new FrameLayout(this);
        pager.setId(View.generateViewId());
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout bar = new LinearLayout(this);
        Button skipButton = new Button(this);
        skipButton.setText("Skip");
        skipButton.setOnClickListener(v -> onSkipPressed(slides.get(current)));
        nextButton = new Button(this);
        nextButton.setOnClickListener(v -> {
            if (current == slides.size() - 1) {
                onDonePressed(slides.get(current));
            } else {
                show(current + 1);
            }
        });
        bar.addView(skipButton);
        bar.addView(nextButton);
        root.addView(bar);
        setContentView(root);
    }

    protected void addSlide(Fragment fragment) {
        slides.add(fragment);
        if (slides.size() == 1) {
            show(0);
        } else {
            nextButton.setText("Next");
        }
    }

    private void show(int index) {
        current = index;
        // Only the current slide is attached, swapped by a fragment transaction with no swiping,
        // while AppIntro pages its slides in a swipeable pager.
        getSupportFragmentManager().beginTransaction().replace(pager.getId(), slides.get(index)).commit();
        nextButton.setText(index == slides.size() - 1 ? "Done" : "Next");
    }

    public void onSkipPressed(Fragment currentFragment) {
    }

    public void onDonePressed(Fragment currentFragment) {
    }
}
