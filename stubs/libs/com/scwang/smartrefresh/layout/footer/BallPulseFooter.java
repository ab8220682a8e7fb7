/*
 * Stand-in for SmartRefreshLayout v1's BallPulseFooter (not served by any registry): one dark blue
 * ball, pulsing in size with SpinnerStyle.Scale.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Draws one ball, where SmartRefreshLayout's own BallPulseFooter animates a row of three.
 */
public class BallPulseFooter extends View implements RefreshFooter {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SpinnerStyle style;

    public BallPulseFooter(Context context) {
        super(context);
        paint.setColor(0xff4a87bd);
    }

    public BallPulseFooter setSpinnerStyle(SpinnerStyle style) {
        this.style = style;
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 3f;
        if (style == SpinnerStyle.Scale) {
            r *= 0.5f + Math.abs(SystemClock.uptimeMillis() % 1000 - 500) / 1000f;
            postInvalidateDelayed(50);
        }
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
    }
}
