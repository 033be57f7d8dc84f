package com.belrivio.pp.osd;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.belrivio.pp.Settings;
import com.belrivio.pp.osd.items.MenuEntry;

import java.util.ArrayList;

/**
 * A panel of rows under a header, centred on the screen. Sizes are fractions of the canvas: the
 * panel is at most maxWidth wide, each row initialHeight high, and it grows with its rows up to
 * the margins, scrolling to keep the selected row in view when they don't all fit.
 */
public class Overlay {
    protected final Settings settings;
    private final float maxWidth;
    private final float initialHeight;
    private final float maxMarginH;
    private final float maxMarginV;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF row = new RectF();
    public MenuEntry header = null;
    public ArrayList<MenuItem> items = new ArrayList<>();
    private int selected = -1;
    private int firstShown = 0;
    private boolean visible = false;

    public Overlay(Settings settings, float maxWidth, float initialHeight, float maxMarginH, float maxMarginV) {
        this.settings = settings;
        this.maxWidth = maxWidth;
        this.initialHeight = initialHeight;
        this.maxMarginH = maxMarginH;
        this.maxMarginV = maxMarginV;
    }

    public void setHeader(MenuEntry header) {
        this.header = header;
    }

    /** Replaces the rows and selects the first. */
    public void setItems(ArrayList<MenuItem> items) {
        this.items = items;
        this.selected = items.isEmpty() ? -1 : 0;
        this.firstShown = 0;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Moves the selection by delta rows, stopping at the first and the last. */
    public void moveSelection(int delta) {
        if (!this.items.isEmpty()) {
            this.selected = Math.max(0, Math.min(this.items.size() - 1, this.selected + delta));
        }
    }

    public MenuItem getSelectedItem() {
        return this.selected < 0 ? null : this.items.get(this.selected);
    }

    /**
     * Draws the panel when visible and returns its rectangle {left, top, right, bottom} in pixels,
     * or null when hidden.
     */
    public int[] draw(Canvas canvas) {
        if (!this.visible) {
            return null;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        float rowHeight = this.initialHeight * height;
        float panelWidth = Math.min(this.maxWidth, 1.0f - 2.0f * this.maxMarginH) * width;
        int headerRows = this.header == null ? 0 : 1;
        int fitting = Math.max(1, (int) ((1.0f - 2.0f * this.maxMarginV) * height / rowHeight) - headerRows);
        int shown = Math.min(this.items.size(), fitting);
        if (this.selected >= 0 && this.selected < this.firstShown) {
            this.firstShown = this.selected;
        } else if (this.selected >= this.firstShown + shown) {
            this.firstShown = this.selected - shown + 1;
        }
        float left = (width - panelWidth) / 2.0f;
        float top = (height - rowHeight * (shown + headerRows)) / 2.0f;
        float bottom = top + rowHeight * (shown + headerRows);
        this.paint.setColor(0xE0202428);
        canvas.drawRect(left, top, left + panelWidth, bottom, this.paint);
        this.row.set(left, top, left + panelWidth, top + rowHeight);
        if (this.header != null) {
            this.paint.setColor(0xFF37474F);
            canvas.drawRect(this.row, this.paint);
            this.header.draw(canvas, this.paint, this.row);
            this.row.offset(0.0f, rowHeight);
        }
        for (int i = this.firstShown; i < this.firstShown + shown; i++) {
            if (i == this.selected) {
                this.paint.setColor(0xFF1565C0);
                canvas.drawRect(this.row, this.paint);
            }
            this.items.get(i).draw(canvas, this.paint, this.row);
            this.row.offset(0.0f, rowHeight);
        }
        return new int[]{Math.round(left), Math.round(top), Math.round(left + panelWidth), Math.round(bottom)};
    }
}
