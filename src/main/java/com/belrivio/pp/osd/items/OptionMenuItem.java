package com.belrivio.pp.osd.items;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A row that shows one of its values, values[position], in a value column at its end.
 */
public class OptionMenuItem extends MenuEntry {
    public String[] values = null;
    public int position = 0;
    public int color = 0xFFFFFFFF;
    private float valueWidth = 0.4f;

    /** The value column's share of the row's width. */
    public void setValueWidth(float valueWidth) {
        this.valueWidth = valueWidth;
    }

    @Override
    protected float drawEnd(Canvas canvas, Paint paint, RectF rect) {
        float left = rect.right - rect.width() * this.valueWidth;
        if (this.values != null && this.position >= 0 && this.position < this.values.length) {
            setText(paint, rect, this.color);
            String text = "\u2039 " + this.values[this.position] + " \u203A";
            canvas.drawText(text, rect.right - rect.height() * PADDING - paint.measureText(text), baseline(paint, rect), paint);
        }
        return left;
    }
}
