/*
 * Builds and draws the option menus that pop up over the channel list, over a single info entry
 * and over a playlist entry. Each build method first records what the menu is about (channel,
 * programme, or a query string) and replaces the header. It then adds rows that carry numeric
 * action codes, hands them to the Overlay with setItems and stamps openTime so that draw can fade
 * in a dimmed background. Callers read the selected row's code through getSelectedAction and the
 * stored context through getChannel, getQuery, isSameChannel and isSameProgramme. Because the
 * context fields are overwritten on every build, they describe only the menu built most recently.
 */
package com.belrivio.pp.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;

import com.belrivio.pp.Icons;
import com.belrivio.pp.MainActivity;
import com.belrivio.pp.Settings;
import com.belrivio.pp.epg.Programme;
import com.belrivio.pp.epg.ProgrammeNotifications;
import com.belrivio.pp.media.Channel;
import com.belrivio.pp.media.ChannelHelper;
import com.belrivio.pp.osd.MenuItem;
import com.belrivio.pp.osd.Overlay;
import com.belrivio.pp.osd.items.MenuEntry;
import com.belrivio.pp.osd.items.OptionMenuItem;
import com.belrivio.pp.osd.items.ToggleMenuItem;
import com.belrivio.pp.stats.ChannelStats;
import com.belrivio.pp.store.ChannelGroup;
import com.belrivio.pp.store.ChannelSettings;
import com.tvonper.perfect.player.tvbox.R;

import java.util.ArrayList;

/**
 * Header, item list, selection and base drawing come from Overlay; this subclass fills them in and
 * adds a timed background dim.
 */
public class OsdMenu extends Overlay {
    /**
     * Shadow offsets passed with each icon, but only when Icons.shadowsEnabled() is true;
     * otherwise null is passed and the icon gets no shadow offsets.
     */
    private static final float[] iconShadowOffsets = new float[]{0.002F, 0.004F, 0.002F, 0.004F};
    /**
     * Build timestamp in milliseconds that drives the fade-in in draw; draw resets it to 0 once
     * the fade is finished, and 0 means draw with full dimming.
     */
    private long openTime = 0L;
    /**
     * Context of the last channel menu; the info and playlist builders clear it to null so
     * isSameChannel returns false for those menus.
     */
    private Channel channel = null;
    private Programme programme = null;
    /**
     * Key for per-entry settings: null for channel menus, groupTitle+info for info menus and the
     * url for playlist menus.
     */
    private String query = null;

    public OsdMenu(Settings settings, float maxWidth, float initialHeight, float maxMarginH, float maxMarginV) {
        super(settings, maxWidth, initialHeight, maxMarginH, maxMarginV);
    }

    /**
     * Builds the decoder choice row and preselects the decoder stored in ChannelSettings for the
     * given key; the caller sets the action code, 19 for channels and 20 otherwise.
     */
    private OptionMenuItem decoderItem(String query) {
        OptionMenuItem item = new OptionMenuItem();
        item.title = MainActivity.context.getString(R.string.pref_playback_title_decoder);
        item.titleColor = Icons.textColor;
        item.setImage(Icons.get(2016), Icons.shadowsEnabled() ? iconShadowOffsets : null);
        // Index order matters: position 0 is "default" and positions 1 to 5 must line up with the
        // stored-value checks below.
        item.values = new String[]{MainActivity.context.getString(R.string.text_default), MainActivity.context.getString(R.string.array_decoder_auto), MainActivity.context.getString(R.string.array_decoder_native), MainActivity.context.getString(R.string.array_decoder_hw), MainActivity.context.getString(R.string.array_decoder_sw), MainActivity.context.getString(R.string.array_decoder_hw_plus)};
        item.color = Icons.textColor;
        String value = null;
        // With a null query or no stored entry, value stays null, none of the equals checks match,
        // and position falls through to 0.
        if (query != null) {
            ChannelSettings.Entry entry = ChannelSettings.find(query);
            if (entry != null) {
                value = entry.decoder;
            }
        }
        // The string resource is the receiver of equals, so a null value is safe here; for
        // example, a stored value equal to the hw resource selects position 3.
        if (MainActivity.context.getString(R.string.array_decoder_value_auto).equals(value)) {
            item.position = 1;
        } else if (MainActivity.context.getString(R.string.array_decoder_value_native).equals(value)) {
            item.position = 2;
        } else if (MainActivity.context.getString(R.string.array_decoder_value_hw).equals(value)) {
            item.position = 3;
        } else if (MainActivity.context.getString(R.string.array_decoder_value_sw).equals(value)) {
            item.position = 4;
        } else if (MainActivity.context.getString(R.string.array_decoder_value_hw_plus).equals(value)) {
            item.position = 5;
        } else {
            // Any stored value that matches none of the five known strings also shows as
            // "default".
            item.position = 0;
        }
        return item;
    }

    /**
     * Builds the channel list menu. The row count is worked out first and then each row is added
     * under the same conditions, in display order. placing and type choose which rows appear, and
     * the result is the row count. For example, with placing 1, type 1, no panel, no channel and
     * no other flags set, the count is 2 + 1 (panel toggle) + 2 (view, preview) = 5.
     */
    public int buildChannelMenu(Channel channel, boolean onlyFavorites, boolean hidden, boolean mainGroup, int placing, int type, boolean panelShown, boolean canSelectPlaylists, Programme programme, boolean canSave) {
        this.channel = channel;
        this.programme = programme;
        this.query = null;
        ToggleMenuItem logosDirItem = null;
        MenuEntry headerItem = new MenuEntry();
        headerItem.align = 1;
        headerItem.icon = Icons.headerIcon;
        // Falls back to the generic list title when there is no channel or the channel has an
        // empty name.
        headerItem.title = (channel == null || TextUtils.isEmpty(channel.name)) ? MainActivity.context.getString(R.string.osd_media_list_menu_window_title) : channel.name;
        headerItem.titleColor = Icons.headerTitleColor;
        headerItem.setScrolling(true, 2000, 2000);
        setHeader(headerItem);
        // Count the items that will be added below; the count is returned to the caller
        int itemsCount = 2;
        boolean showNotificationItem = false;
        // Only placings 1 and 2 get the save, panel toggle, notification and EPG shift rows.
        if (placing == 1 || placing == 2) {
            if (canSave && (type == 6 || type == 5)) {
                itemsCount++;
            }
            if (type != 6) {
                itemsCount++;
            }
            if (type == 1) {
                // The notification entry appears only for type 1 with panelShown set,
                // and only for a programme that has not started yet.
                if (panelShown && programme != null && programme.startTime > System.currentTimeMillis()) {
                    showNotificationItem = true;
                    itemsCount++;
                }
            }
            if (type == 2) {
                itemsCount++;
            }
        }
        // Type 1 always adds two rows, the view selector and the preview toggle, whatever the
        // placing.
        if (type == 1) {
            itemsCount += 2;
        } else if ((type == 3 || type == 4) && (placing == 1 || placing == 2)) {
            itemsCount++;
        }
        if (canSelectPlaylists) {
            itemsCount++;
        }
        boolean hasArchive = false;
        if (channel != null) {
            // The archive row needs a non-zero archive mode and is never offered for type 6.
            if (type != 6 && ChannelStats.getArchiveMode(channel) != 0) {
                hasArchive = true;
                itemsCount++;
            }
            // Search row, present for every non-null channel or group.
            itemsCount++;
            if (!channel.isGroup) {
                // Decoder, favorites and lock rows; a fourth row (hide group) is added for type 5
                // outside the main group.
                itemsCount += 3;
                if (!mainGroup && type == 5) {
                    itemsCount++;
                }
            } else if (channel.name != null) {
                itemsCount++;
                if (type == 5) {
                    itemsCount++;
                }
            }
        }
        if (onlyFavorites) {
            itemsCount++;
        }
        // The precomputed count is only used to size the list; rows are still added one by one
        // below.
        ArrayList<MenuItem> menuList = new ArrayList<>(itemsCount);
        MenuEntry menuItem = new MenuEntry();
        menuItem.setImage(Icons.get(2001), Icons.shadowsEnabled() ? iconShadowOffsets : null);
        menuItem.title = MainActivity.context.getString(R.string.osd_media_list_menu_window_main_menu);
        menuItem.titleColor = Icons.textColor;
        // Action 1 is the main menu entry. getSelectedAction also returns 1 when nothing is
        // selected.
        menuItem.action = 1;
        menuList.add(menuItem);
        if (placing == 1 || placing == 2) {
            // Save is offered only when canSave is set and the list type is 5 or 6.
            if (canSave && (type == 6 || type == 5)) {
                MenuEntry menuItem2 = new MenuEntry();
                menuItem2.action = 25;
                menuItem2.title = MainActivity.context.getString(R.string.text_save);
                menuItem2.titleColor = Icons.textColor;
                menuItem2.setImage(Icons.get(2028), Icons.shadowsEnabled() ? iconShadowOffsets : null);
                menuList.add(menuItem2);
            }
            if (type != 6) {
                MenuEntry menuItem3 = new MenuEntry();
                StringBuilder sb = new StringBuilder();
                // panelShown picks "hide" with action 3; otherwise the title reads
                // "show" with action 2.
                if (panelShown) {
                    sb.append(MainActivity.context.getString(R.string.osd_media_list_menu_window_hide));
                    sb.append(' ');
                    menuItem3.action = 3;
                } else {
                    sb.append(MainActivity.context.getString(R.string.osd_media_list_menu_window_show));
                    sb.append(' ');
                    menuItem3.action = 2;
                }
                if (type == 1) {
                    sb.append(MainActivity.context.getString(R.string.osd_media_list_menu_window_epg));
                    menuItem3.setImage(Icons.get(2002), Icons.shadowsEnabled() ? iconShadowOffsets : null);
                } else if (type == 2) {
                    sb.append(MainActivity.context.getString(R.string.osd_media_list_menu_window_epg_list));
                    menuItem3.setImage(Icons.get(2002), Icons.shadowsEnabled() ? iconShadowOffsets : null);
                } else if (type == 3 || type == 4) {
                    sb.append(MainActivity.context.getString(R.string.osd_media_list_menu_window_logos_list));
                    menuItem3.setImage(Icons.get(2003), Icons.shadowsEnabled() ? iconShadowOffsets : null);
                    // The logos toggle is created here but added later, after the optional EPG
                    // shift row.
                    ToggleMenuItem item = new ToggleMenuItem();
                    item.title = MainActivity.context.getString(R.string.pref_general_title_logos_dir);
                    item.titleColor = Icons.textColor;
                    item.action = 18;
                    // The checked state comes from the stored local-logos assign mode;
                    // setChecked's second argument is passed as false for every toggle in this
                    // class.
                    item.setChecked(MainActivity.prefs.getBoolean("pref_key_local_logos_assign_mode", false), false);
                    logosDirItem = item;
                } else if (type == 5) {
                    // The groups label is lowercased so it reads as one phrase after "show"/"hide"
                    // and the space.
                    sb.append(MainActivity.context.getString(R.string.osd_channels_window_groups).toLowerCase());
                    menuItem3.setImage(Icons.get(2004), Icons.shadowsEnabled() ? iconShadowOffsets : null);
                }
                menuItem3.title = sb.toString();
                menuItem3.titleColor = Icons.textColor;
                menuList.add(menuItem3);
            }
            if (type == 2) {
                OptionMenuItem item2 = new OptionMenuItem();
                item2.title = MainActivity.context.getString(R.string.text_epg_shift).replace(":", "");
                item2.titleColor = Icons.textColor;
                item2.setImage(Icons.get(2005), Icons.shadowsEnabled() ? iconShadowOffsets : null);
                String[] values = new String[21];
                // Fills 21 labels for shifts -10 to +10 at index shift+10, so index 0 is "-10",
                // index 10 is "0" and index 13 is "+3"; positive values get an explicit plus sign.
                for (int shift = -10; shift < 11; shift++) {
                    values[shift + 10] = shift > 0 ? "+" + shift : Integer.toString(shift);
                }
                item2.values = values;
                item2.color = Icons.textColor;
                int offset = ChannelHelper.getEpgShift(channel);
                // An out-of-range stored shift, such as 15, is shown as 0 rather than indexing
                // past the array.
                if (offset < -10 || offset > 10) {
                    offset = 0;
                }
                // Converts the shift to an array index, so a shift of -2 gives position 8.
                item2.position = offset + 10;
                item2.setValueWidth(0.7f);
                item2.action = 21;
                menuList.add(item2);
            }
            // Non-null only for type 3 or 4 within placing 1 or 2, matching the count step that
            // added one row for that case.
            if (logosDirItem != null) {
                menuList.add(logosDirItem);
            }
            if (showNotificationItem) {
                MenuEntry menuItem4 = new MenuEntry();
                menuItem4.setImage(Icons.get(2006), Icons.shadowsEnabled() ? iconShadowOffsets : null);
                // The title switches between cancel and set depending on whether a notification is
                // already scheduled for this programme on this channel.
                menuItem4.title = MainActivity.context.getString(ProgrammeNotifications.isScheduled(programme, channel) ? R.string.osd_media_list_menu_window_cancel_notify_of_a_programme : R.string.osd_media_list_menu_window_set_notify_of_a_programme);
                menuItem4.titleColor = Icons.textColor;
                menuItem4.action = 16;
                menuList.add(menuItem4);
            }
        }
        if (channel != null) {
            if (hasArchive) {
                MenuEntry menuItem5 = new MenuEntry();
                menuItem5.setImage(Icons.get(2007), Icons.shadowsEnabled() ? iconShadowOffsets : null);
                menuItem5.title = MainActivity.context.getString(R.string.osd_media_list_menu_window_archive);
                menuItem5.titleColor = Icons.textColor;
                menuItem5.action = 24;
                menuList.add(menuItem5);
            }
            MenuEntry menuItem6 = new MenuEntry();
            menuItem6.setImage(Icons.get(2008), Icons.shadowsEnabled() ? iconShadowOffsets : null);
            menuItem6.title = MainActivity.context.getString(R.string.osd_media_list_menu_window_search_channel);
            menuItem6.titleColor = Icons.textColor;
            ArrayList<Bitmap> arrayList = new ArrayList<>();
            // Picks one of four trailing search icons from the two icon-set flags.
            int searchIcon = Settings.altIconSet ? (MainActivity.altIconColor ? 2035 : 2037) : (MainActivity.altIconColor ? 2034 : 2036);
            arrayList.add(Icons.get(searchIcon));
            menuItem6.speed = 1.0f;
            menuItem6.setTrailingImages(arrayList);
            menuItem6.action = 17;
            menuList.add(menuItem6);
        }
        if (channel != null && !channel.isGroup) {
            // Channel decoder settings are keyed by ChannelGroup.getKey, and their row uses action
            // 19 rather than the 20 used by the info and playlist menus.
            OptionMenuItem item3 = decoderItem(ChannelGroup.getKey(channel));
            item3.action = 19;
            menuList.add(item3);
        }
        if (type == 1) {
            OptionMenuItem item4 = new OptionMenuItem();
            item4.title = MainActivity.context.getString(R.string.osd_media_list_menu_window_view);
            item4.titleColor = Icons.textColor;
            item4.setImage(Icons.get(2009), Icons.shadowsEnabled() ? iconShadowOffsets : null);
            item4.values = new String[]{MainActivity.context.getString(R.string.osd_media_list_menu_window_view_list), MainActivity.context.getString(R.string.osd_media_list_menu_window_view_details), MainActivity.context.getString(R.string.osd_media_list_menu_window_view_table)};
            item4.color = Icons.textColor;
            // Placing 3 selects the third view (table) and placing 2 the second (details); other
            // placings keep OptionMenuItem's own initial position.
            if (placing == 3) {
                item4.position = 2;
            }
            if (placing == 2) {
                item4.position = 1;
            }
            item4.action = 13;
            menuList.add(item4);
        }
        if (type == 1) {
            // When preview is unavailable the row is drawn in the disabled colour and always shows
            // unchecked, whatever the stored preference.
            boolean premiumPreview = MainActivity.isPreviewAvailable();
            ToggleMenuItem item5 = new ToggleMenuItem();
            item5.title = MainActivity.context.getString(R.string.text_preview);
            item5.titleColor = premiumPreview ? Icons.textColor : Icons.disabledTextColor;
            item5.action = 27;
            item5.setChecked(premiumPreview && MainActivity.prefs.getBoolean("pref_key_preview", false), false);
            menuList.add(item5);
        }
        ToggleMenuItem item6 = new ToggleMenuItem();
        // Every menu gets exactly one sorting toggle. Type 6 uses sort-by-name (action 26) and all
        // other types use adaptive sorting (action 15), each with its own preference key.
        if (type != 6) {
            item6.title = MainActivity.context.getString(R.string.osd_media_list_menu_window_adaptive_sorting);
            item6.titleColor = Icons.textColor;
            item6.action = 15;
            item6.setChecked(MainActivity.prefs.getBoolean("pref_key_channels_list_adaptive_sorting", false), false);
        } else {
            item6.title = MainActivity.context.getString(R.string.osd_media_list_menu_window_sort_by_name);
            item6.titleColor = Icons.textColor;
            item6.action = 26;
            item6.setChecked(MainActivity.prefs.getBoolean("pref_key_channels_list_sort_by_name", false), false);
        }
        menuList.add(item6);
        if (channel != null) {
            if (!channel.isGroup) {
                MenuEntry menuItem7 = new MenuEntry();
                menuItem7.setImage(Icons.get(2010), Icons.shadowsEnabled() ? iconShadowOffsets : null);
                // Action 4 toggles favorites; the label reflects the channel's current favorite
                // flag.
                menuItem7.title = MainActivity.context.getString(channel.favorite ? R.string.osd_media_list_menu_window_remove_from_favorites : R.string.osd_media_list_menu_window_add_to_favorites);
                menuItem7.titleColor = Icons.textColor;
                menuItem7.action = 4;
                menuList.add(menuItem7);
            }
            // Action 5 locks or unlocks, with group or channel wording. Unnamed groups are
            // skipped, matching the count.
            if (!channel.isGroup || channel.name != null) {
                MenuEntry menuItem8 = new MenuEntry();
                menuItem8.setImage(Icons.get(2011), Icons.shadowsEnabled() ? iconShadowOffsets : null);
                if (channel.isGroup) {
                    menuItem8.title = MainActivity.context.getString(channel.locked ? R.string.osd_media_list_menu_window_unlock_group : R.string.osd_media_list_menu_window_lock_group);
                } else {
                    menuItem8.title = MainActivity.context.getString(channel.locked ? R.string.osd_media_list_menu_window_unlock_channel : R.string.osd_media_list_menu_window_lock_channel);
                }
                menuItem8.titleColor = Icons.textColor;
                menuItem8.action = 5;
                menuList.add(menuItem8);
            }
            // The hide/show group row (action 6) appears only for type 5, for a channel outside
            // the main group or for a named group.
            if (((!channel.isGroup && !mainGroup) || (channel.isGroup && channel.name != null)) && type == 5) {
                MenuEntry menuItem9 = new MenuEntry();
                menuItem9.setImage(Icons.get(2033), Icons.shadowsEnabled() ? iconShadowOffsets : null);
                StringBuilder sb2 = new StringBuilder();
                // The label offers the opposite of the current hidden state, so a hidden group
                // reads "show group".
                if (ChannelHelper.isGroupHidden(channel)) {
                    sb2.append(MainActivity.context.getString(R.string.osd_media_list_menu_window_show));
                } else {
                    sb2.append(MainActivity.context.getString(R.string.osd_media_list_menu_window_hide));
                }
                sb2.append(' ');
                sb2.append(MainActivity.context.getString(R.string.osd_media_list_menu_window_group));
                menuItem9.title = sb2.toString();
                menuItem9.titleColor = Icons.textColor;
                menuItem9.action = 6;
                menuList.add(menuItem9);
            }
        }
        if (onlyFavorites) {
            MenuEntry menuItem10 = new MenuEntry();
            menuItem10.setImage(Icons.get(2012), Icons.shadowsEnabled() ? iconShadowOffsets : null);
            // When hidden is true the row offers "show all", otherwise "show favorites"; both use
            // action 11.
            StringBuilder sb3 = new StringBuilder(MainActivity.context.getString(R.string.osd_media_list_menu_window_show));
            sb3.append(' ');
            sb3.append(hidden ? MainActivity.context.getString(R.string.text_all) : MainActivity.context.getString(R.string.text_favorites));
            menuItem10.title = sb3.toString();
            menuItem10.titleColor = Icons.textColor;
            menuItem10.action = 11;
            menuList.add(menuItem10);
        }
        if (canSelectPlaylists) {
            MenuEntry menuItem11 = new MenuEntry();
            menuItem11.setImage(Icons.get(2013), Icons.shadowsEnabled() ? iconShadowOffsets : null);
            menuItem11.title = MainActivity.context.getString(R.string.osd_media_list_menu_window_select_playlists);
            menuItem11.titleColor = Icons.textColor;
            menuItem11.action = 7;
            menuList.add(menuItem11);
        }
        // The timestamp is set after the items, so the fade in draw starts from the finished menu.
        setItems(menuList);
        this.openTime = System.currentTimeMillis();
        // The precomputed count equals the number of rows added above.
        return itemsCount;
    }

    /**
     * Builds a two-row menu (main menu and decoder) for one info entry and returns 2. If either
     * argument is empty it returns 0 and leaves the previous menu and context untouched.
     */
    public int buildInfoMenu(String groupTitle, String info) {
        // This check comes before the fields are reset, so an empty call does not clear the last
        // channel or query.
        if (TextUtils.isEmpty(groupTitle) || TextUtils.isEmpty(info)) {
            return 0;
        }
        this.channel = null;
        this.programme = null;
        // The decoder setting is stored under the plain concatenation of group title and info, and
        // getQuery returns that same key.
        this.query = groupTitle + info;
        MenuEntry headerItem = new MenuEntry();
        headerItem.align = 1;
        headerItem.icon = Icons.headerIcon;
        headerItem.title = info;
        headerItem.titleColor = Icons.headerTitleColor;
        headerItem.setScrolling(true, 2000, 2000);
        setHeader(headerItem);
        ArrayList<MenuItem> menuList = new ArrayList<>(2);
        MenuEntry menuItem = new MenuEntry();
        menuItem.setImage(Icons.get(2001), Icons.shadowsEnabled() ? iconShadowOffsets : null);
        menuItem.title = MainActivity.context.getString(R.string.osd_media_list_menu_window_main_menu);
        menuItem.titleColor = Icons.textColor;
        menuItem.action = 1;
        menuList.add(menuItem);
        OptionMenuItem item = decoderItem(this.query);
        item.action = 20;
        menuList.add(item);
        setItems(menuList);
        this.openTime = System.currentTimeMillis();
        // Always 2 here, since both rows are added unconditionally.
        return menuList.size();
    }

    /**
     * Builds the playlist entry menu. Main menu, the info toggle and the view selector are always
     * present, and optional rows follow in a fixed order: search, decoder, favorites, filter,
     * proxy. The return value is the number of rows.
     */
    public int buildPlaylistMenu(String title, String url, boolean selected, boolean listMode, boolean showAll, int viewMode, boolean infoShown, boolean single, boolean protocol) {
        this.channel = null;
        this.programme = null;
        // The url becomes the query even when it is null or empty. In that case no decoder row is
        // built, but getQuery returns the url.
        this.query = url;
        MenuEntry headerItem = new MenuEntry();
        headerItem.align = 1;
        headerItem.icon = Icons.headerIcon;
        if (title == null) {
            headerItem.title = MainActivity.context.getString(R.string.osd_media_list_menu_window_title);
        } else {
            headerItem.title = title;
        }
        headerItem.titleColor = Icons.headerTitleColor;
        headerItem.setScrolling(true, 2000, 2000);
        setHeader(headerItem);
        // Base rows are main menu, the info toggle and the view selector; single adds the search
        // row. For example, single with a url and a title gives 4 + 1 + 1 = 6.
        int itemsCount = 3;
        if (single) {
            itemsCount = 4;
        }
        if (!TextUtils.isEmpty(url)) {
            itemsCount++;
        }
        if (title != null) {
            itemsCount++;
        }
        if (listMode) {
            itemsCount++;
        }
        if (protocol) {
            itemsCount++;
        }
        ArrayList<MenuItem> menuList = new ArrayList<>(itemsCount);
        MenuEntry menuItem = new MenuEntry();
        menuItem.setImage(Icons.get(2001), Icons.shadowsEnabled() ? iconShadowOffsets : null);
        menuItem.title = MainActivity.context.getString(R.string.osd_media_list_menu_window_main_menu);
        menuItem.titleColor = Icons.textColor;
        menuItem.action = 1;
        menuList.add(menuItem);
        MenuEntry menuItem2 = new MenuEntry();
        StringBuilder sb = new StringBuilder();
        // infoShown selects the "hide" label with action 9; otherwise "show" with action 8.
        if (infoShown) {
            sb.append(MainActivity.context.getString(R.string.osd_media_list_menu_window_hide));
            sb.append(' ');
            menuItem2.action = 9;
        } else {
            sb.append(MainActivity.context.getString(R.string.osd_media_list_menu_window_show));
            sb.append(' ');
            menuItem2.action = 8;
        }
        sb.append(MainActivity.context.getString(R.string.osd_media_list_menu_window_additional_info));
        menuItem2.setImage(Icons.get(2318), Icons.shadowsEnabled() ? iconShadowOffsets : null);
        menuItem2.title = sb.toString();
        menuItem2.titleColor = Icons.textColor;
        menuList.add(menuItem2);
        if (single) {
            MenuEntry menuItem3 = new MenuEntry();
            menuItem3.setImage(Icons.get(2008), Icons.shadowsEnabled() ? iconShadowOffsets : null);
            menuItem3.title = MainActivity.context.getString(R.string.text_search);
            menuItem3.titleColor = Icons.textColor;
            menuItem3.action = 22;
            menuList.add(menuItem3);
        }
        // Decoder settings for a playlist are keyed by its url, so without a url there is nothing
        // to look up.
        if (!TextUtils.isEmpty(url)) {
            OptionMenuItem item = decoderItem(url);
            item.action = 20;
            menuList.add(item);
        }
        OptionMenuItem item2 = new OptionMenuItem();
        item2.title = MainActivity.context.getString(R.string.osd_media_list_menu_window_view);
        item2.titleColor = Icons.textColor;
        item2.setImage(Icons.get(2009), Icons.shadowsEnabled() ? iconShadowOffsets : null);
        // Only list and table are offered here, so viewMode 2 maps to index 1 and every other mode
        // leaves the initial position.
        item2.values = new String[]{MainActivity.context.getString(R.string.osd_media_list_menu_window_view_list), MainActivity.context.getString(R.string.osd_media_list_menu_window_view_table)};
        item2.color = Icons.textColor;
        if (viewMode == 2) {
            item2.position = 1;
        }
        item2.action = 14;
        menuList.add(item2);
        // The favorites row needs a title; selected decides between the add and remove wording,
        // and the action is 10.
        if (title != null) {
            MenuEntry menuItem4 = new MenuEntry();
            menuItem4.setImage(Icons.get(2010), Icons.shadowsEnabled() ? iconShadowOffsets : null);
            menuItem4.title = MainActivity.context.getString(selected ? R.string.osd_media_list_menu_window_remove_from_favorites : R.string.osd_media_list_menu_window_add_to_favorites);
            menuItem4.titleColor = Icons.textColor;
            menuItem4.action = 10;
            menuList.add(menuItem4);
        }
        // Action 12 switches the playlist filter; showAll true offers "show all", otherwise "show
        // favorites".
        if (listMode) {
            MenuEntry menuItem5 = new MenuEntry();
            menuItem5.setImage(Icons.get(2012), Icons.shadowsEnabled() ? iconShadowOffsets : null);
            StringBuilder sb2 = new StringBuilder(MainActivity.context.getString(R.string.osd_media_list_menu_window_show));
            sb2.append(' ');
            sb2.append(showAll ? MainActivity.context.getString(R.string.text_all) : MainActivity.context.getString(R.string.text_favorites));
            menuItem5.title = sb2.toString();
            menuItem5.titleColor = Icons.textColor;
            menuItem5.action = 12;
            menuList.add(menuItem5);
        }
        // The set-proxy row (action 23) is added only when the protocol flag is set.
        if (protocol) {
            MenuEntry menuItem6 = new MenuEntry();
            menuItem6.setImage(Icons.get(2015), Icons.shadowsEnabled() ? iconShadowOffsets : null);
            menuItem6.title = MainActivity.context.getString(R.string.text_set_proxy);
            menuItem6.titleColor = Icons.textColor;
            menuItem6.action = 23;
            menuList.add(menuItem6);
        }
        setItems(menuList);
        this.openTime = System.currentTimeMillis();
        return itemsCount;
    }

    /**
     * Needs non-null programmes with non-null ids, and matches only when both id and start time
     * are equal, so a repeat airing of the same id at another time does not count.
     */
    public boolean isSameProgramme(Programme prog) {
        return prog != null && this.programme != null && prog.id != null && this.programme.id != null && prog.startTime == this.programme.startTime && prog.id.equals(this.programme.id);
    }

    /**
     * Returns false whenever no channel menu context is stored, for example after an info or
     * playlist menu was built.
     */
    public boolean isSameChannel(Channel channel) {
        return channel != null && this.channel != null && channel.matches(this.channel);
    }

    /**
     * Dims the whole canvas behind the menu and then lets Overlay draw the menu itself; the base
     * result is returned unchanged.
     */
    @Override
    public int[] draw(Canvas canvas) {
        // Dimming happens only while visible. openTime is never set negative in this class, so the
        // second check always holds here.
        if (isVisible() && this.openTime >= 0L) {
            // Dim the background, fading in over 400 ms after the menu was built
            float colorAlpha = 1.0f;
            if (this.openTime > 0L) {
                // Progress runs from 0 to 1 over 400 ms. For example, 200 ms after the build it is
                // 0.5, so alpha is 0.5.
                float openProgress = (System.currentTimeMillis() - this.openTime) / 400.0f;
                // A clock that moved backwards makes progress negative; the background is then
                // left undimmed for that frame.
                if (openProgress < 0.0f) {
                    colorAlpha = 0.0f;
                } else if (openProgress > 1.0f) {
                    // Once past 400 ms the timestamp drops to 0 and colorAlpha stays 1, so later
                    // frames skip the timing and use full dimming.
                    this.openTime = 0L;
                } else {
                    colorAlpha = openProgress;
                }
            }
            // Maximum dim is 75% black: round(1 * 0.75 * 255) = 191. At half progress round(0.5 *
            // 0.75 * 255) = 96.
            canvas.drawColor(Color.argb(Math.round(colorAlpha * 0.75f * 255.0f), 0, 0, 0));
        }
        return super.draw(canvas);
    }

    /**
     * Null unless the last build was a channel menu built with a channel.
     */
    public Channel getChannel() {
        return this.channel;
    }

    /**
     * Null after a channel menu build.
     */
    public String getQuery() {
        return this.query;
    }

    /**
     * Returns the action code of the selected row, for the caller to act on.
     */
    public int getSelectedAction() {
        MenuItem selectedItem = getSelectedItem();
        if (selectedItem == null) {
            // No selection is reported as 1, the same code as the main menu row.
            return 1;
        }
        if (selectedItem instanceof MenuEntry) {
            return ((MenuEntry) selectedItem).action;
        }
        // Selected rows that are not MenuEntry instances report -1.
        return -1;
    }
}
