// Stand-in for AppIntro's slide model (see AppIntro): what one slide shows, in its colours.
package com.github.appintro.model;

/**
 * Only six slide properties; the library's model also carries typefaces and a background drawable.
 */
public class SliderPage {
    public CharSequence title;
    public CharSequence description;
    public int imageDrawable;
    public int backgroundColor;
    public int titleColor;
    public int descriptionColor;

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setDescription(CharSequence description) {
        this.description = description;
    }

    public void setImageDrawable(int imageDrawable) {
        this.imageDrawable = imageDrawable;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setDescriptionColor(int descriptionColor) {
        this.descriptionColor = descriptionColor;
    }
}
