package com.synolix.xciptv.util;

import java.util.ArrayList;

import org.json.JSONArray;

import app.core.data.model.ReminderItem;
import app.iptv.core.epg.EpgProgramme;

// Static state the screens share. Server addresses and keys are set up from settings, never written here.
public class Config {
    public static String prefsName = "xciptv_prefs";
    public static String appName = "XCIPTV";
    public static String licenseKey;
    public static String apiBaseUrl; // panel URL ending in "/", from the panel setting
    public static String XCIPTV_WHICH_PANEL = "xtreamcodes"; // "xtreamcodes", "ezserver" or "m3u"
    public static String userAgent = "XCIPTV";
    public static String latestVersionCode;
    public static int backgroundUpdateState = 0;

    // XC account, stored encrypted
    public static String serverUrl;
    public static String username;
    public static String password;
    public static String userId; // the panel's user id (encrypted)
    public static String currentUserId; // the local account row
    public static String accountId; // prefix of resume/watched keys
    public static String userListName;

    public static String playerType = "EXO"; // "EXO" or "VLC"
    public static String contentType = "TV"; // TV, FAV, VOD, SERIES, RADIO, CATCHUP

    public static String sleepMode = "off";
    public static String bgEpgUpdate = "no";
    public static String liveTvMediaControl = "off";
    public static String timeFormat = "24";
    public static String epgPreview = "yes";
    public static String sidePanelMode = "no";
    public static String streamSwitch = "no";
    public static String tapMenuEnabled = "yes";
    public static String SHOW_APP_VERSION = "yes";
    public static String SHOW_PLAYER_MENU = "yes";

    public static boolean playerVisible;
    public static boolean backupScreenActive;
    public static boolean settingsMenuActive;

    public static JSONArray liveCategories = new JSONArray();
    public static JSONArray categoriesJson = new JSONArray();
    public static JSONArray liveChannels = new JSONArray();
    public static JSONArray streamList = new JSONArray();
    public static JSONArray cachedChannelsJson = new JSONArray();
    public static JSONArray favouritesJson = new JSONArray();
    public static JSONArray favoriteSeriesJson = new JSONArray();
    public static String selectedCategoryName = "";
    public static int selectedCategoryPosition;
    public static int currentChannelIndex;
    public static String[] selectedChannel; // {desc, url, stream id, name, category/icon, key}: the channel or reminder to play
    public static String selectedChannelKey;

    public static ArrayList<EpgProgramme> epgPrograms; // null until the XMLTV file is read
    public static ArrayList<ReminderItem> reminders = new ArrayList<>();
    public static String lastReminderId = "";
}
