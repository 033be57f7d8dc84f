package com.belrivio.pp.osd.items;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A row with an on/off switch at its end: green with the knob right when on, grey with the knob
 * left when off.
 */
public class ToggleMenuItem extends MenuEntry {
    public boolean checked = false;
    private long switchTime = 0L;

    /** With animate, the knob slides to its new side over 200 ms. */
    public void setChecked(boolean checked, boolean animate) {
        this.checked = checked;
        this.switchTime = animate ? System.currentTimeMillis() : 0L;
    }

    @Override
    protected float drawEnd(Canvas canvas, Paint paint, RectF rect) {
        float height = rect.height() * 0.4f;
        float right = rect.right - rect.height() * PADDING;
        float left = right - 2.0f * height;
        float top = rect.centerY() - height / 2.0f;
        float on = this.checked ? 1.0f : 0.0f;
        if (this.switchTime > 0L) {
            float progress = Math.min(1.0f, (System.currentTimeMillis() - this.switchTime) / 200.0f);
            on = this.checked ? progress : 1.0f - progress;
        }
        paint.setColor(this.checked ? 0xFF43A047 : 0xFF5F6368);
        canvas.drawRoundRect(left, top, right, top + height, height / 2.0f, height / 2.0f, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(left + height / 2.0f + on * height, rect.centerY(), height * 0.4f, paint);
        return left;
    }
}
