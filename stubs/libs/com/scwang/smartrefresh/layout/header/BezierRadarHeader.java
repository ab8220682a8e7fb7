/*
 * Stand-in for SmartRefreshLayout v1's BezierRadarHeader (not served by any registry): one blue
 * dot, centred, or following the finger sideways when horizontal drag is enabled.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class BezierRadarHeader extends View implements RefreshHeader {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean horizontalDrag;
    private float x = -1;

    public BezierRadarHeader(Context context) {
        super(context);
        paint.setColor(0xff2FB8EC);
    }

    public BezierRadarHeader setEnableHorizontalDrag(boolean enable) {
        horizontalDrag = enable;
        return this;
    }

    @Override
    public void onPulling(float x) {
        if (horizontalDrag) {
            this.x = x;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(x < 0 ? getWidth() / 2f : x, getHeight() / 2f, getHeight() / 3f, paint);
    }
}
