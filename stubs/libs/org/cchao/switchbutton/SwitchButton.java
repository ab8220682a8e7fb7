/*
 * Stand-in for org.cchao.switchbutton.SwitchButton (not served by any registry): an on/off toggle
 * drawn as one rounded track, green when on and grey when off; a tap toggles it, and the listener
 * hears every change of state, also one made by setChecked from code.
 */
package org.cchao.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SwitchButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private OnSwitchChangeListener listener;

    public interface OnSwitchChangeListener {
        void onChange(boolean checked);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> setChecked(!checked));
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
            if (listener != null) {
                listener.onChange(checked);
            }
        }
    }

    public void setOnSwitchChangeListener(OnSwitchChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        paint.setColor(checked ? 0xFF27D44C : 0xFFBBBBBB);
        canvas.drawRoundRect(0, 0, getWidth(), h, h / 2, h / 2, paint);
    }
}
