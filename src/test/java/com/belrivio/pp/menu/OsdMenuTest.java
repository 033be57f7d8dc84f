/*
 * Robolectric tests of the on-screen menu that MainActivity creates. They check which rows each
 * build method adds, in what order, and with which titles, icons and values. They also check how
 * rows follow state stored in MainActivity.prefs and the purchase flag. Rows are looked up by
 * action number, so only actions() comparisons depend on row order. Settings.altIconSet is static,
 * but each test's activity start assigns it again from the preferences.
 */
package com.belrivio.pp.menu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belrivio.pp.Icons;
import com.belrivio.pp.MainActivity;
import com.belrivio.pp.Settings;
import com.belrivio.pp.billing.BillingService;
import com.belrivio.pp.epg.Programme;
import com.belrivio.pp.media.Channel;
import com.belrivio.pp.osd.MenuItem;
import com.belrivio.pp.osd.items.MenuEntry;
import com.belrivio.pp.osd.items.OptionMenuItem;
import com.belrivio.pp.osd.items.ToggleMenuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class OsdMenuTest {
    private OsdMenu menu;

    @Before
    public void start() {
        // setup runs onCreate, which reads the preferences, loads the icons and creates the menu;
        // only the menu is kept.
        menu = Robolectric.buildActivity(MainActivity.class).setup().get().osdMenu;
    }

    @After
    public void unpurchase() {
        // Clears the purchase that the preview test sets, so later tests start unpurchased.
        BillingService.setPurchased(false);
    }

    private static Channel channel(String name, String group, boolean isGroup) {
        Channel channel = new Channel();
        channel.name = name;
        channel.group = group;
        channel.isGroup = isGroup;
        return channel;
    }

    private static Programme programme(String id, long startTime) {
        Programme programme = new Programme();
        programme.id = id;
        programme.startTime = startTime;
        return programme;
    }

    /**
     * The actions of all rows in order; the cast assumes every row built is a MenuEntry.
     */
    private int[] actions() {
        return menu.items.stream().mapToInt(item -> ((MenuEntry) item).action).toArray();
    }

    /**
     * The first row with the action, or null when none has it; tests use null to show a row is
     * absent.
     */
    private MenuEntry row(int action) {
        for (MenuItem item : menu.items) {
            if (((MenuEntry) item).action == action) {
                return (MenuEntry) item;
            }
        }
        return null;
    }

    /**
     * Stores the decoder under key, builds the playlist menu for url and returns the decoder
     * selector's position. When key differs from url, nothing is stored under the menu's query.
     */
    private int decoderPosition(String key, String decoder, String url) {
        MainActivity.prefs.edit().putString("pref_key_decoder_" + key, decoder).commit();
        menu.buildPlaylistMenu(null, url, false, false, false, 0, false, false, false);
        return ((OptionMenuItem) row(20)).position;
    }

    @Test
    public void channelMenuFollowsItsInputsAndStoredState() {
        Channel channel = channel("BBC", "News", false);
        channel.favorite = true;
        channel.archiveMode = 1;
        MainActivity.prefs.edit().putStringSet("pref_key_hidden_groups", Collections.singleton("News")).commit();
        // A favourite, archived channel whose group News is hidden: the build returns its row
        // count, 12.
        assertEquals(12, menu.buildChannelMenu(channel, true, true, false, 1, 5, true, true, null, true));
        assertEquals("BBC", menu.header.title);
        assertArrayEquals(new int[]{1, 25, 3, 24, 17, 19, 15, 4, 5, 6, 11, 7}, actions());
        // Titles follow state: favourite gives Remove from favorites, unlocked gives Lock channel,
        // and a hidden group gives Show group.
        assertEquals("Hide groups", row(3).title);
        assertEquals("Remove from favorites", row(4).title);
        assertEquals("Lock channel", row(5).title);
        assertEquals("Show group", row(6).title);
        assertEquals("Show all", row(11).title);
        // Shadow offsets are set because the icon-shadow preference is unset and so defaults to
        // on.
        assertSame(Icons.get(2001), row(1).image);
        assertTrue(row(1).shadowOffsets != null);
        // With altIconSet false and adaptive sorting unset, row 17 trails icon 2036 and toggle 15
        // is off.
        assertSame(Icons.get(2036), row(17).trailingImages.get(0));
        assertFalse(((ToggleMenuItem) row(15)).checked);

        Channel group = channel("Sport", null, true);
        group.locked = true;
        Settings.altIconSet = true;
        // Shadows off clears row 1's shadow offsets, and adaptive sorting on checks toggle 15.
        MainActivity.prefs.edit().putBoolean("pref_key_icon_shadows", false).putBoolean("pref_key_channels_list_adaptive_sorting", true).commit();
        // A locked group entry gives five rows; Sport is not hidden, so its row reads Hide group.
        assertEquals(5, menu.buildChannelMenu(group, false, false, true, 0, 5, false, false, null, false));
        assertArrayEquals(new int[]{1, 17, 15, 5, 6}, actions());
        assertEquals("Unlock group", row(5).title);
        assertEquals("Hide group", row(6).title);
        assertNull(row(1).shadowOffsets);
        assertSame(Icons.get(2037), row(17).trailingImages.get(0));
        assertTrue(((ToggleMenuItem) row(15)).checked);

        // No channel with type 6 gives the header Menu and two rows.
        assertEquals(2, menu.buildChannelMenu(null, false, false, false, 0, 6, false, false, null, false));
        assertEquals("Menu", menu.header.title);
        assertArrayEquals(new int[]{1, 26}, actions());
    }

    @Test
    public void channelMenuCountEqualsItsRowsForEveryTypeAndPlacing() {
        // No channel, a channel with an archive, a named group and an unnamed group.
        Channel[] channels = {null, channel("BBC", "News", false), channel("News", null, true), channel(null, null, true)};
        channels[1].archiveMode = 2;
        Programme future = programme("p", System.currentTimeMillis() + 3600000L);
        for (Channel channel : channels) {
            for (int type = 1; type <= 6; type++) {
                for (int placing = 0; placing <= 3; placing++) {
                    // Bit 1 drives two boolean arguments and bits 2, 4 and 8 one each, so 4
                    // channels × 6 types × 4 placings × 16 = 1536 builds.
                    for (int flags = 0; flags < 16; flags++) {
                        boolean on = (flags & 1) != 0;
                        int count = menu.buildChannelMenu(channel, on, false, (flags & 2) != 0, placing, type, (flags & 4) != 0, on, future, (flags & 8) != 0);
                        // The message names the type and placing of a failing build.
                        assertEquals("type " + type + " placing " + placing, menu.items.size(), count);
                    }
                }
            }
        }
    }

    @Test
    public void epgShiftSlotFollowsTheStoredShift() {
        Channel channel = channel("BBC", "News", false);
        // Pairs are {stored shift, expected position}. The first two fit position = shift + 10
        // (values[13] is "+3", values[6] is "-4"). 11 gives 10, the position that offset gives
        // shift 0.
        int[][] cases = {{3, 13}, {-4, 6}, {11, 10}};
        for (int[] shift : cases) {
            // The key ends with the channel key, group then name: News/BBC.
            MainActivity.prefs.edit().putInt("pref_key_epg_shift_News/BBC", shift[0]).commit();
            menu.buildChannelMenu(channel, false, false, false, 2, 2, false, false, null, false);
            OptionMenuItem item = (OptionMenuItem) row(21);
            assertEquals(shift[1], item.position);
        }
        assertEquals("-4", ((OptionMenuItem) row(21)).values[6]);
        assertEquals("+3", ((OptionMenuItem) row(21)).values[13]);
    }

    @Test
    public void decoderSelectorFollowsTheDecoderStoredForEachMenu() {
        // One decoder is stored under the channel key News/BBC, the other under the info query,
        // group title plus info: NewsHD.
        MainActivity.prefs.edit().putString("pref_key_decoder_News/BBC", "hw").putString("pref_key_decoder_NewsHD", "sw").commit();
        menu.buildChannelMenu(channel("BBC", "News", false), false, false, false, 0, 5, false, false, null, false);
        // hw is at position 3, the same order as the decoders array below.
        assertEquals(3, ((OptionMenuItem) row(19)).position);
        menu.buildChannelMenu(channel("BBC", "Sport", false), false, false, false, 0, 5, false, false, null, false);
        // The same name in another group has its own key with nothing stored, so position 0.
        assertEquals(0, ((OptionMenuItem) row(19)).position);
        menu.buildInfoMenu("News", "HD");
        assertEquals(4, ((OptionMenuItem) row(20)).position);
        // The playlist menu's query is its url.
        assertEquals(1, decoderPosition("http://host/list.m3u", "auto", "http://host/list.m3u"));
    }

    @Test
    public void decoderPositionForEachStoredValue() {
        // The index is the expected position; an unknown stored value gives 0, the same as no
        // value at all.
        String[] decoders = {"unknown", "auto", "native", "hw", "sw", "hw_plus"};
        for (int position = 0; position < decoders.length; position++) {
            assertEquals(position, decoderPosition("url", decoders[position], "url"));
        }
        // Stored under "url" while the menu is built for "other", so nothing is found.
        assertEquals(0, decoderPosition("url", "hw", "other"));
    }

    @Test
    public void reminderEntryOnlyForTypeOneWithAFutureProgramme() {
        Channel channel = channel("BBC", "News", false);
        Programme future = programme("news", System.currentTimeMillis() + 3600000L);
        // Type 1 with a programme an hour ahead and no reminder stored: row 16 offers one.
        menu.buildChannelMenu(channel, false, false, false, 1, 1, true, false, future, false);
        assertEquals("Remind of programme", row(16).title);
        // The reminder key is channel key, programme id and start time joined by '|'.
        MainActivity.prefs.edit().putStringSet("pref_key_reminders", Collections.singleton("News/BBC|news|" + future.startTime)).commit();
        menu.buildChannelMenu(channel, false, false, false, 1, 1, true, false, future, false);
        assertEquals("Cancel programme reminder", row(16).title);
        // Type 2 has no reminder row even for a future programme.
        menu.buildChannelMenu(channel, false, false, false, 1, 2, true, false, future, false);
        assertNull(row(16));
        // A programme that started at 1000 ms after the epoch is past, so there is no row.
        menu.buildChannelMenu(channel, false, false, false, 1, 1, true, false, programme("news", 1000L), false);
        assertNull(row(16));
    }

    @Test
    public void previewToggleIsGreyedAndUncheckedUntilPurchased() {
        // Preview is stored as on, but without a purchase the toggle is greyed and unchecked.
        MainActivity.prefs.edit().putBoolean("pref_key_preview", true).commit();
        menu.buildChannelMenu(null, false, false, false, 0, 1, false, false, null, false);
        ToggleMenuItem preview = (ToggleMenuItem) row(27);
        assertEquals(Icons.disabledTextColor, preview.titleColor);
        assertFalse(preview.checked);
        // Once purchased, the toggle shows the stored value with normal text colour.
        BillingService.setPurchased(true);
        menu.buildChannelMenu(null, false, false, false, 0, 1, false, false, null, false);
        preview = (ToggleMenuItem) row(27);
        assertEquals(Icons.textColor, preview.titleColor);
        assertTrue(preview.checked);
    }

    @Test
    public void infoMenuIsBuiltOnlyForAGroupTitleAndInfo() {
        Channel channel = channel("BBC", "News", false);
        menu.buildChannelMenu(channel, false, false, false, 0, 5, false, false, null, false);
        // An empty group title or null info builds nothing, returns 0 and keeps the previous
        // menu's channel and query.
        assertEquals(0, menu.buildInfoMenu("", "HD"));
        assertEquals(0, menu.buildInfoMenu("News", null));
        assertSame(channel, menu.getChannel());
        assertNull(menu.getQuery());
        // The header shows the info, and the query is title plus info.
        assertEquals(2, menu.buildInfoMenu("News", "HD"));
        assertEquals("HD", menu.header.title);
        assertArrayEquals(new int[]{1, 20}, actions());
        assertEquals("NewsHD", menu.getQuery());
    }

    @Test
    public void playlistMenuAddsItsOptionalEntries() {
        // An empty url and no options give three rows.
        assertEquals(3, menu.buildPlaylistMenu(null, "", false, false, false, 0, false, false, false));
        assertEquals("Menu", menu.header.title);
        assertArrayEquals(new int[]{1, 8, 14}, actions());
        assertEquals("Show additional info", row(8).title);
        assertEquals(0, ((OptionMenuItem) row(14)).position);
        // Every option on gives eight rows; row 14's position goes from 0 to 1 when the int
        // argument goes from 0 to 2.
        assertEquals(8, menu.buildPlaylistMenu("Mine", "url", true, true, true, 2, true, true, true));
        assertArrayEquals(new int[]{1, 9, 22, 20, 14, 10, 12, 23}, actions());
        assertEquals(1, ((OptionMenuItem) row(14)).position);
        assertEquals("Remove from favorites", row(10).title);
        assertEquals("Show all", row(12).title);
        assertEquals("url", menu.getQuery());
    }

    @Test
    public void menuTellsWhatItWasBuiltFor() {
        Channel channel = channel("BBC", "News", false);
        Programme programme = programme("news", 5000L);
        menu.buildChannelMenu(channel, false, false, false, 0, 1, false, false, programme, false);
        assertSame(channel, menu.getChannel());
        // A new channel with the same name and group matches; the same name in another group does
        // not.
        assertTrue(menu.isSameChannel(channel("BBC", "News", false)));
        assertFalse(menu.isSameChannel(channel("BBC", "Sport", false)));
        assertTrue(menu.isSameProgramme(programme("news", 5000L)));
        assertFalse(menu.isSameProgramme(programme("news", 6000L)));
        // A programme matches only with equal id and start time; a null id never matches here.
        assertFalse(menu.isSameProgramme(programme(null, 5000L)));
        // Building the playlist menu drops the channel and programme the previous menu was built
        // for.
        menu.buildPlaylistMenu(null, "url", false, false, false, 0, false, false, false);
        assertFalse(menu.isSameChannel(channel));
        assertFalse(menu.isSameProgramme(programme));
        assertEquals("url", menu.getQuery());
    }

    @Test
    public void selectedActionIsTheSelectedEntrysAction() {
        // The menu created at start already reports action 1 before any build here.
        assertEquals(1, menu.getSelectedAction());
        menu.buildPlaylistMenu(null, "url", false, false, false, 0, false, false, false);
        menu.moveSelection(2);
        // Two rows down from the first reaches the decoder selector of this playlist menu.
        assertEquals(20, menu.getSelectedAction());
    }
}
