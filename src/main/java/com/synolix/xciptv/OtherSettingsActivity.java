/*
 * Shows a list of app settings and flips the stored value of a setting each time its row is
 * clicked. onCreate opens the app's private preferences, picks the row labels (with or without the
 * log viewer row, depending on the "logs" preference) and syncs Config.bgEpgUpdate from storage,
 * then calls buildSettingsList. The click handler matches the clicked row's label text to choose a
 * preference key. It updates that row's status text and colour and writes the new value through
 * PrefsHelper. For some settings it also sets a static field on Config, so other code sees the
 * change without rereading preferences. Two rows open other activities instead of toggling, and
 * every click ends by rebuilding the list.
 */
package com.synolix.xciptv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.core.helpers.prefs.PrefsHelper;
import app.ui.adapters.SettingsListAdapter;

import com.synolix.IPTV6.R;
import com.synolix.xciptv.util.Config;

public class OtherSettingsActivity extends Activity {
    /**
     * Opened in onCreate from the Config.prefsName file; the click handler reads and writes
     * through it, so buildSettingsList must not run before onCreate has set it.
     */
    public SharedPreferences sharedPreferences;
    /**
     * Refers to the activity itself; the initializer runs once the Activity constructor has
     * finished, and it is used for string lookups and preference access.
     */
    public Context context = this;
    /**
     * Null until onCreate fills it. The same array feeds the adapter and is indexed by click
     * position. Its texts are also the keys the click handler matches on, so renaming a label
     * means changing the matching branch too.
     */
    public String[] settingLabels = null;
    public SettingsListAdapter adapter;
    public ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_settings);
        sharedPreferences = context.getSharedPreferences(Config.prefsName, Context.MODE_PRIVATE);
        listView = (ListView) findViewById(R.id.listview);
        // When "logs" holds "no", the log viewer row is left out, giving six rows instead of
        // seven. Service Status then sits at position 5 instead of 6, while earlier rows keep
        // their positions.
        if(sharedPreferences.getString("logs", null).equals("no")) {
            settingLabels = new String[]{context.getString(R.string.xc_auto_sleep), "Background Service Update Contents",
                            "Live TV Enable Media Control", "Full Screen Notch Display", "Auto Start App After Reboot",
                            "Service Status"};
        } else {
           settingLabels = new String[]{context.getString(R.string.xc_auto_sleep), "Background Service Update Contents",
                    "Live TV Enable Media Control", "Full Screen Notch Display", "Auto Start App After Reboot",
                    context.getString(R.string.xc_app_logs), "Service Status"};
        }
        // Copies the stored background update choice into Config: a stored "no" gives "no" and any
        // other stored value gives "yes". With no stored key, Config keeps whatever value it
        // already holds.
        if (sharedPreferences.contains("bg_epg_update")) {
            if (sharedPreferences.getString("bg_epg_update", null).equals("no")) {
                Config.bgEpgUpdate = "no";
            } else {
                Config.bgEpgUpdate = "yes";
            }
        }
        buildSettingsList();
    }

    // Binds the list and toggles the stored setting of a clicked row, then rebuilds the list.
    public final void buildSettingsList() {
        // setAdapter replaces any previous adapter, so every call rebinds all rows from
        // settingLabels.
        adapter = new SettingsListAdapter(this, settingLabels);
        listView.setAdapter(adapter);
        // setOnItemClickListener replaces the listener from the previous call, so only one handler
        // is active at a time.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The status text lives inside the clicked row, so this edits only that row's
                // view; it relies on the row layout having a txt_status view.
                TextView vName = (TextView) view.findViewById(R.id.txt_status);
                // Sleep mode: a stored "on" becomes "off" and any other stored value becomes "on".
                // With nothing stored, the first click writes "off". Config.sleepMode is kept
                // equal to the written value.
                if (settingLabels[position].equals(context.getString(R.string.xc_auto_sleep))) {
                    if (sharedPreferences.contains("sleep_mode")) {
                        if (sharedPreferences.getString("sleep_mode", null).equals("on")) {
                            vName.setText(context.getString(R.string.xc_off));
                            vName.setTextColor(Color.parseColor("#ff0000")); //red
                            Config.sleepMode = "off";
                            PrefsHelper.putString(sharedPreferences, "sleep_mode", "off");
                        } else {
                            vName.setText(context.getString(R.string.xc_on));
                            vName.setTextColor(Color.parseColor("#00ff00")); //green
                            Config.sleepMode = "on";
                            PrefsHelper.putString(sharedPreferences, "sleep_mode", "on");
                        }

                    } else {
                        vName.setText(context.getString(R.string.xc_off));
                        vName.setTextColor(Color.parseColor("#ff0000"));
                        Config.sleepMode = "off";
                        PrefsHelper.putString(sharedPreferences, "sleep_mode", "off");
                    }
                } else if (settingLabels[position].equals("Auto Start App After Reboot")) {
                    // Flips the stored auto_start value between "yes" and "no"; with nothing
                    // stored, the first click writes "yes". Config is not touched for this
                    // setting.
                    if (sharedPreferences.contains("auto_start")) {
                        if (sharedPreferences.getString("auto_start", null).equals("no")) {
                            vName.setText(context.getString(R.string.xc_off));
                            vName.setTextColor(Color.parseColor("#ff0000")); //red
                            PrefsHelper.putString(sharedPreferences, "auto_start", "yes");
                        } else {
                            vName.setText(context.getString(R.string.xc_on));
                            vName.setTextColor(Color.parseColor("#00ff00")); //green
                            PrefsHelper.putString(sharedPreferences, "auto_start", "no");
                        }

                    } else {
                        vName.setText(context.getString(R.string.xc_off));
                        vName.setTextColor(Color.parseColor("#ff0000")); //red
                        PrefsHelper.putString(sharedPreferences, "auto_start", "yes");
                    }
                } else if (settingLabels[position].equals("Load Last Live TV Channel Auto")) {
                    if (sharedPreferences.contains("load_last_channel")) {
                        if (sharedPreferences.getString("load_last_channel", null).equals("yes")) {
                            vName.setText(context.getString(R.string.xc_off));
                            vName.setTextColor(Color.parseColor("#ff0000")); //red
                            PrefsHelper.putString(sharedPreferences, "load_last_channel", "no");
                        } else {
                            vName.setText(context.getString(R.string.xc_on));
                            vName.setTextColor(Color.parseColor("#00ff00")); //green
                            PrefsHelper.putString(sharedPreferences, "load_last_channel", "yes");
                        }

                    } else {
                        vName.setText(context.getString(R.string.xc_on));
                        vName.setTextColor(Color.parseColor("#00ff00")); //green
                        PrefsHelper.putString(sharedPreferences, "load_last_channel", "no");
                    }
                } else if (settingLabels[position].equals("Background Service Update Contents")) {
                    // Background update follows the stored value when one exists: "no" becomes
                    // "yes" and anything else becomes "no", with Config.bgEpgUpdate set to match.
                    if (sharedPreferences.contains("bg_epg_update")) {
                        if (sharedPreferences.getString("bg_epg_update", null).equals("no")) {
                            vName.setText(context.getString(R.string.xc_on));
                            vName.setTextColor(Color.parseColor("#00ff00")); //green
                            Config.bgEpgUpdate = "yes";
                            PrefsHelper.putString(sharedPreferences, "bg_epg_update", "yes");
                        } else {
                            vName.setText(context.getString(R.string.xc_off));
                            vName.setTextColor(Color.parseColor("#ff0000")); //red
                            Config.bgEpgUpdate = "no";
                            PrefsHelper.putString(sharedPreferences, "bg_epg_update", "no");
                        }
                    } else { //no stored value yet
                        // With no stored key, the value Config already holds decides the flip. For
                        // example, Config holding "no" makes this click show On and store "yes",
                        // after which later clicks follow the stored key.
                        if (Config.bgEpgUpdate.equals("no")) {
                            vName.setText(context.getString(R.string.xc_on));
                            vName.setTextColor(Color.parseColor("#00ff00")); //green
                            Config.bgEpgUpdate = "yes";
                            PrefsHelper.putString(sharedPreferences, "bg_epg_update", "yes");
                        } else {
                            vName.setText(context.getString(R.string.xc_off));
                            vName.setTextColor(Color.parseColor("#ff0000")); //red
                            Config.bgEpgUpdate = "no";
                            PrefsHelper.putString(sharedPreferences, "bg_epg_update", "no");
                        }
                    }
                } else if (settingLabels[position].equals("Live TV Enable Media Control")) {
                    // Media control: a stored "off" becomes "on" and any other stored value
                    // becomes "off". The first click with nothing stored turns it on.
                    // Config.liveTvMediaControl mirrors the written value.
                    if (sharedPreferences.contains("livetv_mediacontrol")) {
                        if (sharedPreferences.getString("livetv_mediacontrol", null).equals("off")) {
                            vName.setText(context.getString(R.string.xc_on));
                            vName.setTextColor(Color.parseColor("#00ff00")); //green
                            Config.liveTvMediaControl = "on";
                            PrefsHelper.putString(sharedPreferences, "livetv_mediacontrol", "on");
                        } else {
                            vName.setText(context.getString(R.string.xc_off));
                            vName.setTextColor(Color.parseColor("#ff0000")); //red
                            Config.liveTvMediaControl = "off";
                            PrefsHelper.putString(sharedPreferences, "livetv_mediacontrol", "off");
                        }
                    } else { //no stored value yet
                        vName.setText(context.getString(R.string.xc_on));
                        vName.setTextColor(Color.parseColor("#00ff00")); //green
                        Config.liveTvMediaControl = "on";
                        PrefsHelper.putString(sharedPreferences, "livetv_mediacontrol", "on");
                    }
                } else if (settingLabels[position].equals("Full Screen Notch Display")) {
                    // Notch display flips between "on" and "off" in preferences only, with no
                    // Config field; with nothing stored, the first click writes "off".
                    if (sharedPreferences.contains("cutout")) {
                        if (sharedPreferences.getString("cutout", null).equals("on")) {
                            vName.setText(context.getString(R.string.xc_off));
                            vName.setTextColor(Color.parseColor("#ff0000")); //red
                            PrefsHelper.putString(sharedPreferences, "cutout", "off");
                        } else {
                            vName.setText(context.getString(R.string.xc_on));
                            vName.setTextColor(Color.parseColor("#00ff00")); //green
                            PrefsHelper.putString(sharedPreferences, "cutout", "on");
                        }

                    } else {
                        vName.setText(context.getString(R.string.xc_off));
                        vName.setTextColor(Color.parseColor("#ff0000")); //red
                        PrefsHelper.putString(sharedPreferences, "cutout", "off");
                    }
                } else if (settingLabels[position].equals("Time Format")) {
                    if (sharedPreferences.contains("time_format")) {
                        if (sharedPreferences.getString("time_format", null).equals("12")) {
                            vName.setText("24 Hr");
                            Config.timeFormat = "24";
                            PrefsHelper.putString(sharedPreferences, "time_format", "24");
                        } else {
                            vName.setText("12 Hr");
                            Config.timeFormat = "12";
                            PrefsHelper.putString(sharedPreferences, "time_format", "12");
                        }

                    } else {
                        vName.setText("24 Hr");
                        Config.timeFormat = "24";
                        PrefsHelper.putString(sharedPreferences, "time_format", "24");
                    }
                } else if (settingLabels[position].equals(context.getString(R.string.xc_app_logs))) {
                    // Opens the log viewer; no preference is written for this row.
                    Intent app_logs = new Intent(OtherSettingsActivity.this, LogViewActivity.class);
                    startActivity(app_logs);
                } else if (settingLabels[position].equals("Service Status")) {
                    // Opens the service status screen; like the log row, it changes no stored
                    // value.
                    Intent service_status = new Intent(OtherSettingsActivity.this, ServiceStatusActivity.class);
                    startActivity(service_status);
                }
                // Runs after every click, including the two that open another screen, rebuilding
                // the adapter and listener from the current labels.
                buildSettingsList();
            }
        });
    }
}
