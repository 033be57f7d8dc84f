package com.belrivio.pp.osd.items;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;

import com.belrivio.pp.osd.MenuItem;

import java.util.ArrayList;

/**
 * A row with an icon, an image, a title and trailing images; its action is what selecting it does.
 */
public class MenuEntry extends MenuItem {
    /** The space around a row's images and text, as a share of the row's height. */
    protected static final float PADDING = 0.15f;
    private static final PorterDuffColorFilter SHADOW = new PorterDuffColorFilter(0x99000000, PorterDuff.Mode.SRC_IN);
    /** 1 centres the title. */
    public int align = 0;
    /** Drawn before the title. */
    public Bitmap icon = null;
    public String title = null;
    public int titleColor = 0xFFFFFFFF;
    public int action = 0;
    /** How fast a title too wide for its row scrolls, in row heights a second. */
    public float speed = 0.5f;
    public Bitmap image = null;
    /** The image's shadow offset, as fractions of the screen width and height; null for none. */
    public float[] shadowOffsets = null;
    public ArrayList<Bitmap> trailingImages = null;
    private boolean scrolling = false;
    private int scrollDelay = 0;
    private int scrollPause = 0;
    private long scrollStart = 0L;
    /** Where drawBitmap places a bitmap; one per row instead of a new one for each bitmap drawn. */
    private final RectF bitmapBounds = new RectF();

    public void setImage(Bitmap image, float[] shadowOffsets) {
        this.image = image;
        this.shadowOffsets = shadowOffsets;
    }

    public void setTrailingImages(ArrayList<Bitmap> trailingImages) {
        this.trailingImages = trailingImages;
    }

    /** A title too wide for its row scrolls after delayMs, pauses pauseMs at its end and starts again. */
    public void setScrolling(boolean enabled, int delayMs, int pauseMs) {
        this.scrolling = enabled;
        this.scrollDelay = delayMs;
        this.scrollPause = pauseMs;
        this.scrollStart = System.currentTimeMillis();
    }

    @Override
    public void draw(Canvas canvas, Paint paint, RectF rect) {
        float pad = rect.height() * PADDING;
        float size = rect.height() - 2.0f * pad;
        float left = rect.left + pad;
        if (this.icon != null) {
            drawBitmap(canvas, paint, this.icon, left, rect.top + pad, size);
            left += size + pad;
        }
        if (this.image != null) {
            if (this.shadowOffsets != null) {
                paint.setColorFilter(SHADOW);
                drawBitmap(canvas, paint, this.image, left + this.shadowOffsets[0] * canvas.getWidth(), rect.top + pad + this.shadowOffsets[1] * canvas.getHeight(), size);
                paint.setColorFilter(null);
            }
            drawBitmap(canvas, paint, this.image, left, rect.top + pad, size);
            left += size + pad;
        }
        float right = drawEnd(canvas, paint, rect) - pad;
        if (this.title == null || right <= left) {
            return;
        }
        setText(paint, rect, this.titleColor);
        float width = paint.measureText(this.title);
        float x = this.align == 1 ? (left + right - width) / 2.0f : left;
        if (width > right - left) {
            x = left - scrollOffset(width - (right - left), rect.height());
        }
        canvas.save();
        canvas.clipRect(left, rect.top, right, rect.bottom);
        canvas.drawText(this.title, x, baseline(paint, rect), paint);
        canvas.restore();
    }

    /** Draws what stands at the row's end, and returns where it begins. */
    protected float drawEnd(Canvas canvas, Paint paint, RectF rect) {
        float right = rect.right;
        if (this.trailingImages != null) {
            float pad = rect.height() * PADDING;
            float size = rect.height() - 2.0f * pad;
            for (Bitmap bitmap : this.trailingImages) {
                right -= pad + size;
                drawBitmap(canvas, paint, bitmap, right, rect.top + pad, size);
            }
        }
        return right;
    }

    private float scrollOffset(float overflow, float rowHeight) {
        if (!this.scrolling) {
            return 0.0f;
        }
        float pixelsPerMs = this.speed * rowHeight / 1000.0f;
        long travel = (long) (overflow / pixelsPerMs);
        long time = (System.currentTimeMillis() - this.scrollStart) % (this.scrollDelay + travel + this.scrollPause + 1);
        return Math.min(overflow, Math.max(0L, time - this.scrollDelay) * pixelsPerMs);
    }

    protected static void setText(Paint paint, RectF rect, int color) {
        paint.setColor(color);
        paint.setTextSize(rect.height() * 0.45f);
    }

    protected static float baseline(Paint paint, RectF rect) {
        return rect.centerY() - (paint.ascent() + paint.descent()) / 2.0f;
    }

    private void drawBitmap(Canvas canvas, Paint paint, Bitmap bitmap, float left, float top, float size) {
        if (bitmap != null) {
            this.bitmapBounds.set(left, top, left + size, top + size);
            canvas.drawBitmap(bitmap, null, this.bitmapBounds, paint);
        }
    }
}
