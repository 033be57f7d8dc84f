/*
 * Robolectric tests that start the real activity, press remote keys through dispatchKeyEvent and
 * draw its view into a bitmap to check the menu's pixels.
 */
package com.belrivio.pp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void start() {
        // setup runs onCreate, so the preferences, icons and menu exist before each test.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void press(int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void menuKeyOpensTheChannelMenuAndKeysMoveAndCloseIt() {
        // Menu builds the channel menu for no channel: two rows, with the first selected.
        press(KeyEvent.KEYCODE_MENU);
        assertTrue(activity.osdMenu.isVisible());
        assertEquals(2, activity.osdMenu.items.size());
        assertEquals(1, activity.osdMenu.getSelectedAction());
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        // The second down stays on the last row, because the selection stops at the ends.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(15, activity.osdMenu.getSelectedAction());
        press(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(1, activity.osdMenu.getSelectedAction());
        press(KeyEvent.KEYCODE_BACK);
        assertFalse(activity.osdMenu.isVisible());
    }

    /**
     * Splits the panel into three equal rows (header and two entries) and looks for an exact
     * colour in one row, from the panel's left edge up to x = right.
     */
    private static boolean rowHas(Bitmap bitmap, int[] rect, int row, int right, int color) {
        int rowHeight = (rect[3] - rect[1]) / 3;
        for (int y = rect[1] + row * rowHeight; y < rect[1] + (row + 1) * rowHeight; y++) {
            for (int x = rect[0]; x < right; x++) {
                if (bitmap.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void viewDrawsTheDimmedMenu() throws InterruptedException {
        // Adaptive sorting on checks the second entry's toggle, so its green track is drawn.
        MainActivity.prefs.edit().putBoolean("pref_key_channels_list_adaptive_sorting", true).commit();
        Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        press(KeyEvent.KEYCODE_MENU);
        activity.osdView.draw(canvas);
        // Just opened: the dim is still fading in.
        assertTrue(Color.red(bitmap.getPixel(0, 0)) > 0x40);
        // Waits for the fade to finish, so the corner reaches its final dimmed colour.
        Thread.sleep(450);
        canvas.drawColor(Color.WHITE);
        int[] rect = activity.osdMenu.draw(canvas);
        assertEquals(0xFF404040, bitmap.getPixel(0, 0));
        // Two pixels inside the panel's corner is the header fill.
        assertEquals(0xFF37474F, bitmap.getPixel(rect[0] + 2, rect[1] + 2));
        assertTrue(rowHas(bitmap, rect, 0, rect[2], Icons.headerTitleColor));
        assertTrue(rowHas(bitmap, rect, 1, rect[2], 0xFF1565C0));
        // The first entry's image is icon 2001, drawn in the selected row.
        assertTrue(rowHas(bitmap, rect, 1, rect[2], Icons.get(2001).getPixel(16, 16)));
        // The title sits in the left half, before the switch.
        assertTrue(rowHas(bitmap, rect, 2, (rect[0] + rect[2]) / 2, Icons.textColor));
        assertTrue(rowHas(bitmap, rect, 2, rect[2], 0xFF43A047));
        assertFalse(rowHas(bitmap, rect, 2, rect[2], 0xFF5F6368));
        press(KeyEvent.KEYCODE_BACK);
        // Once hidden, draw returns null instead of a rectangle.
        assertNull(activity.osdMenu.draw(canvas));
    }
}
