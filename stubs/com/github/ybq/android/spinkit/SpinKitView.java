// Stand-in for the SpinKit view, which no registry serves: a disc that pulses in the colour set.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class SpinKitView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // XML style and colour attributes are ignored, so the disc starts white, whereas SpinKit
        // applies both.
        paint.setColor(Color.WHITE);
        AlphaAnimation pulse = new AlphaAnimation(1f, 0.2f);
        pulse.setDuration(800);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        setAnimation(pulse);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
