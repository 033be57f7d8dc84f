package com.belrivio.pp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

import com.belrivio.pp.billing.BillingService;
import com.belrivio.pp.menu.OsdMenu;

/**
 * The player's start: it loads the settings and icons and shows the on-screen menu over the
 * picture, driven by the remote's keys.
 */
public class MainActivity extends Activity {
    public static Context context;
    public static SharedPreferences prefs;
    /** Selects the alternative icon colour. */
    public static boolean altIconColor;
    public OsdMenu osdMenu;
    public View osdView;

    /** Channel preview is a premium feature, available once it is purchased. */
    public static boolean isPreviewAvailable() {
        return BillingService.isPremiumPurchased();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        altIconColor = prefs.getBoolean("pref_key_alt_icon_color", false);
        Settings settings = new Settings(prefs);
        Icons.load(getResources());
        osdMenu = new OsdMenu(settings, 0.4f, 0.07f, 0.05f, 0.05f);
        osdView = new View(this) {
            @Override
            protected void onDraw(Canvas canvas) {
                // Keep drawing while the menu shows: its fade and scrolling titles move.
                if (osdMenu.draw(canvas) != null) {
                    invalidate();
                }
            }
        };
        setContentView(osdView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The channel list is not part of this program, so the menu is built for no channel.
            osdMenu.buildChannelMenu(null, false, false, false, 0, 5, false, false, null, false);
            osdMenu.setVisible(true);
        } else if (osdMenu.isVisible() && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            osdMenu.moveSelection(-1);
        } else if (osdMenu.isVisible() && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            osdMenu.moveSelection(1);
        } else if (osdMenu.isVisible() && keyCode == KeyEvent.KEYCODE_BACK) {
            osdMenu.setVisible(false);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        osdView.invalidate();
        return true;
    }
}
