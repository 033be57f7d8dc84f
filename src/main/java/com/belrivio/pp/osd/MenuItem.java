package com.belrivio.pp.osd;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A row of the overlay.
 */
public abstract class MenuItem {
    /** Draws the row into rect, on the row's background that the overlay has drawn. */
    public abstract void draw(Canvas canvas, Paint paint, RectF rect);
}
