// Stand-in for AppIntro's slide fragment (see AppIntro): the page's title, image and description
// in its colours.
package com.github.appintro;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.appintro.model.SliderPage;

public class AppIntroFragment extends Fragment {

    public static AppIntroFragment newInstance(SliderPage page) {
        Bundle args = new Bundle();
        args.putCharSequence("title", page.title);
        args.putCharSequence("description", page.description);
        args.putInt("image", page.imageDrawable);
        args.putInt("background", page.backgroundColor);
        args.putInt("titleColor", page.titleColor);
        args.putInt("descriptionColor", page.descriptionColor);
        AppIntroFragment fragment = new AppIntroFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // Builds the page in code instead of inflating the library's slide layout, so only these
        // colours, texts and the image apply, without the library's typefaces or styling.
        LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        page.setBackgroundColor(args.getInt("background"));
        page.addView(text(args.getCharSequence("title"), args.getInt("titleColor"), 24));
        ImageView image = new ImageView(getContext());
        image.setImageResource(args.getInt("image"));
        page.addView(image);
        page.addView(text(args.getCharSequence("description"), args.getInt("descriptionColor"), 16));
        return page;
    }

    private TextView text(CharSequence value, int color, float size) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setTextColor(color);
        view.setTextSize(size);
        view.setGravity(Gravity.CENTER);
        view.setPadding(32, 32, 32, 32);
        return view;
    }
}
