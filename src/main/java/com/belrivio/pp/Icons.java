/*
 * Decodes a fixed table of menu icon drawables into bitmaps keyed by numeric id, along with the
 * header icon, and holds the menu's text colours and the icon-shadow switch. load must run before
 * get or headerIcon are used. MainActivity.onCreate calls it after creating the preferences that
 * shadowsEnabled reads.
 */
package com.belrivio.pp;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import com.tvonper.perfect.player.tvbox.R;

/**
 * Menu icons by id, and the colours of menu text.
 */
public class Icons {
    /**
     * Each pair is {menu id, drawable resource}; an id left out of the table has no icon.
     */
    private static final int[][] RESOURCES = {{2001, R.drawable.icon_2001}, {2002, R.drawable.icon_2002},
            {2003, R.drawable.icon_2003}, {2004, R.drawable.icon_2004}, {2005, R.drawable.icon_2005},
            {2006, R.drawable.icon_2006}, {2007, R.drawable.icon_2007}, {2008, R.drawable.icon_2008},
            {2009, R.drawable.icon_2009}, {2010, R.drawable.icon_2010}, {2011, R.drawable.icon_2011},
            {2012, R.drawable.icon_2012}, {2013, R.drawable.icon_2013}, {2015, R.drawable.icon_2015},
            {2016, R.drawable.icon_2016}, {2028, R.drawable.icon_2028}, {2033, R.drawable.icon_2033},
            {2034, R.drawable.icon_2034}, {2035, R.drawable.icon_2035}, {2036, R.drawable.icon_2036},
            {2037, R.drawable.icon_2037}, {2318, R.drawable.icon_2318}};
    /**
     * Filled by load; SparseArray keeps the int keys unboxed.
     */
    private static final SparseArray<Bitmap> icons = new SparseArray<>();
    public static int textColor = 0xFFF5F5F5;
    public static int headerTitleColor = 0xFFFFD54F;
    public static int disabledTextColor = 0xFF8A8A8A;
    public static Bitmap headerIcon;

    public static void load(Resources resources) {
        for (int[] icon : RESOURCES) {
            icons.put(icon[0], BitmapFactory.decodeResource(resources, icon[1]));
        }
        headerIcon = BitmapFactory.decodeResource(resources, R.drawable.icon_header);
    }

    public static Bitmap get(int id) {
        // Null for an id not in the table, or before load has run.
        return icons.get(id);
    }

    public static boolean shadowsEnabled() {
        // Shadows stay on until the preference is stored as false.
        return MainActivity.prefs.getBoolean("pref_key_icon_shadows", true);
    }
}
