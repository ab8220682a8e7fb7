package com.solrania.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/** Overlay of the scan screen. */
public class FinderView extends View {

    public FinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The part of a w x h frame to decode: all of it. */
    public Rect getScanImageRect(int w, int h) {
        return new Rect(0, 0, w, h);
    }
}
