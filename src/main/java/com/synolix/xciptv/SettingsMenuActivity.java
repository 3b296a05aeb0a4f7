/*
 * Runs the settings screen as a grid of menu tiles and opens a dialog, an activity or a message
 * for whichever tile is clicked. onCreate reads shared preferences and Config flags to choose
 * which titles and icons the grid shows, then sets one click handler that dispatches on the
 * clicked title text. Most dialogs hand their buttons to listener classes that receive this
 * activity, so the public fields here are state those listeners share with the screen. A local
 * broadcast receiver is registered while the screen is resumed and can type a received command
 * into the parental password field. The static Config.settingsMenuActive flag is set true on
 * resume and false on stop and destroy.
 */
package com.synolix.xciptv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.listeners.SettingsCancelClickListener;
import app.listeners.CheckUpdateClickListener;
import app.listeners.ShowExoVideoSizeClickListener;
import app.listeners.ParentalPasswordOkListener;
import app.listeners.SeriesPlayerChangeListener;
import app.listeners.SettingsGridAdapter;
import app.listeners.SignOutCancelListener;
import app.listeners.LogoutClickListener;
import app.listeners.SelectHlsClickListener;
import app.listeners.SelectMpegtsClickListener;
import app.listeners.OpenUsersHistoryListener;
import app.listeners.TimeShiftAddListener;
import app.listeners.TimeShiftAutoListener;
import app.listeners.SaveTimeShiftListener;
import app.listeners.TimeShiftMinusListener;
import app.listeners.TvPlayerChangeListener;
import app.listeners.UpdateAllContentListener;
import app.listeners.ShowVlcVideoSizeClickListener;
import app.listeners.VodPlayerChangeListener;
import app.core.data.db.FavResumeDb;
import app.core.data.db.ParentalControlDb;
import app.core.data.db.UserListDb;
import app.core.data.db.WatchedDb;
import app.core.data.model.UserInfo;

import com.synolix.IPTV6.R;
import com.synolix.xciptv.encryption.Encrypt;
import com.synolix.xciptv.speedtest.SpeedTestActivity;
import com.synolix.xciptv.updatecontents.EZServerUpdateContents;
import com.synolix.xciptv.updatecontents.M3UUpdateContents;
import com.synolix.xciptv.updatecontents.XCUpdateContents;
import com.synolix.xciptv.util.Config;
import com.synolix.xciptv.util.Methods;

/**
 * Grid-based settings screen; each click handler keys off the tile's title string, so the menu's
 * content and order can vary by configuration.
 */
public class SettingsMenuActivity extends Activity {
	public UserInfo account;
	public UserListDb dataManager;
	public GridView gridView;
	/**
	 * Holds the activity itself as a Context, used throughout for inflating views, building
	 * dialogs and reading string resources.
	 */
	public Context context = this;
	public String[] menuTitles;
	public int[] menuIcons;
	public TextView appVersionText;
	/**
	 * The time-shift dialog loads these string and numeric pairs from preferences; the listeners
	 * for its auto, minus, plus and close buttons receive this activity and the title view.
	 */
	public String timeShiftHour = null;
	public String timeShiftMinute = null;
	public double timeShiftHours = 0;
	public double timeShiftMinutes = 0;
	public boolean settingsFlag = false;
	/**
	 * Static so the static fillPasswordField can reach it from the broadcast receiver; it is set
	 * when the parental dialog opens and cleared in onDestroy.
	 */
	public static EditText parentalPasswordField;
	public Button parentalOkButton;
	public SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_menu);
		// All account, licence and player settings read below come from this private preferences
		// file, named by Config.prefsName.
		prefs = context.getSharedPreferences(Config.prefsName, Context.MODE_PRIVATE);
		
		dataManager = new UserListDb(context);
		new FavResumeDb(context);
		new ParentalControlDb(context);
		new WatchedDb(context);

		// The account row for Config.currentUserId; its username is decrypted when the account
		// dialog shows it.
		account = dataManager.getUser(Config.currentUserId);

		gridView = (GridView) findViewById(R.id.giveView);
		
		ProgressDialog mProgressDialog = new ProgressDialog(context);

		appVersionText = (TextView) findViewById(R.id.txt_app);
		appVersionText.setText(Config.appName + " v4.0.0");
		if (Config.SHOW_APP_VERSION.equals("yes")) {
			appVersionText.setVisibility(View.VISIBLE);
		} else {
			appVersionText.setVisibility(View.GONE);
		}

		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

		Resources resources = context.getResources();
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		float dpHeight = displayMetrics.heightPixels / displayMetrics.density;
		float dpWidth = displayMetrics.widthPixels / displayMetrics.density;

		// Close when the stored "bi" value does not decrypt to the preferences name
		if(prefs.contains("bi")){
			if (!Encrypt.decrypt(prefs.getString("bi", null)).equals(Config.prefsName)) {
				finish();
			}
		}

			// Picks the menu from the settings_app and settings_account flags: no/no drops both
			// the APP and account tiles, no/yes adds only account, yes/no adds only APP. Any other
			// pair shows both, and Config.SHOW_PLAYER_MENU then decides whether the Player tile is
			// included. Each icon must sit at the same index as its title.
			if(prefs.getString("settings_app",null).equals("no") && prefs.getString("settings_account",null).equals("no")){
				menuTitles = new String[]{context.getString(R.string.xc_video_size), getString(R.string.player), getString(R.string.stream_type), context.getString(R.string.xc_update_contents), context.getString(R.string.xc_epg_time_shift),
						context.getString(R.string.xc_parental), context.getString(R.string.xc_speed_test), getString(R.string.backup_restore), getString(R.string.remote_control), context.getString(R.string.xc_support), context.getString(R.string.xc_other_settings), context.getString(R.string.xc_signout)};
				menuIcons = new int[]{R.drawable.set_videosize, R.drawable.set_player, R.drawable.set_stream_type, R.drawable.set_update, R.drawable.set_epg, R.drawable.set_parentel, R.drawable.set_speedtest, R.drawable.set_backup_restore, R.drawable.set_remote_control, R.drawable.set_support, R.drawable.set_settings,  R.drawable.set_signout};
			}else if(prefs.getString("settings_app",null).equals("no") && prefs.getString("settings_account",null).equals("yes")){
				menuTitles = new String[]{context.getString(R.string.xc_account),context.getString(R.string.xc_video_size), getString(R.string.player), getString(R.string.stream_type), context.getString(R.string.xc_update_contents), context.getString(R.string.xc_epg_time_shift),
						context.getString(R.string.xc_parental), context.getString(R.string.xc_speed_test), getString(R.string.backup_restore), getString(R.string.remote_control), context.getString(R.string.xc_support), context.getString(R.string.xc_other_settings), context.getString(R.string.xc_signout)};
				menuIcons = new int[]{R.drawable.set_account, R.drawable.set_videosize, R.drawable.set_player, R.drawable.set_stream_type, R.drawable.set_update, R.drawable.set_epg, R.drawable.set_parentel, R.drawable.set_speedtest, R.drawable.set_backup_restore, R.drawable.set_remote_control, R.drawable.set_support, R.drawable.set_settings, R.drawable.set_signout};
			}else if(prefs.getString("settings_app",null).equals("yes") && prefs.getString("settings_account",null).equals("no")){
				menuTitles = new String[]{"APP",context.getString(R.string.xc_video_size), getString(R.string.player), getString(R.string.stream_type), context.getString(R.string.xc_update_contents), context.getString(R.string.xc_epg_time_shift),
						 context.getString(R.string.xc_parental), context.getString(R.string.xc_speed_test), getString(R.string.backup_restore), getString(R.string.remote_control), context.getString(R.string.xc_support), context.getString(R.string.xc_other_settings), context.getString(R.string.xc_signout)};
				menuIcons = new int[]{R.drawable.logo, R.drawable.set_videosize, R.drawable.set_player, R.drawable.set_stream_type, R.drawable.set_update, R.drawable.set_epg, R.drawable.set_parentel, R.drawable.set_speedtest, R.drawable.set_backup_restore, R.drawable.set_remote_control, R.drawable.set_support, R.drawable.set_settings, R.drawable.set_signout};
			}else if (Config.SHOW_PLAYER_MENU.equals("yes")) {
				menuTitles = new String[]{"APP",context.getString(R.string.xc_account),context.getString(R.string.xc_video_size), getString(R.string.player), getString(R.string.stream_type), context.getString(R.string.xc_update_contents), context.getString(R.string.xc_epg_time_shift),
						context.getString(R.string.xc_parental), context.getString(R.string.xc_speed_test), getString(R.string.backup_restore), getString(R.string.remote_control), context.getString(R.string.xc_support), context.getString(R.string.xc_other_settings), context.getString(R.string.xc_signout)};
				menuIcons = new int[]{R.drawable.logo, R.drawable.set_account, R.drawable.set_videosize, R.drawable.set_player, R.drawable.set_stream_type, R.drawable.set_update, R.drawable.set_epg, R.drawable.set_parentel, R.drawable.set_speedtest, R.drawable.set_backup_restore, R.drawable.set_remote_control, R.drawable.set_support, R.drawable.set_settings, R.drawable.set_signout};
			} else {
				menuTitles = new String[]{"APP",context.getString(R.string.xc_account),context.getString(R.string.xc_video_size), getString(R.string.stream_type), context.getString(R.string.xc_update_contents), context.getString(R.string.xc_epg_time_shift),
						 context.getString(R.string.xc_parental), context.getString(R.string.xc_speed_test), getString(R.string.backup_restore), getString(R.string.remote_control), context.getString(R.string.xc_support), context.getString(R.string.xc_other_settings), context.getString(R.string.xc_signout)};
				menuIcons = new int[]{R.drawable.logo, R.drawable.set_account, R.drawable.set_videosize, R.drawable.set_stream_type, R.drawable.set_update, R.drawable.set_epg, R.drawable.set_parentel, R.drawable.set_speedtest, R.drawable.set_backup_restore, R.drawable.set_remote_control, R.drawable.set_support, R.drawable.set_settings, R.drawable.set_signout};
			}
		// The "m3u" panel replaces whatever menu was chosen above with a shorter list that has no
		// account, player, stream type or EPG time-shift tiles.
		if (Config.XCIPTV_WHICH_PANEL.equals("m3u")) {
			menuTitles = new String[]{"APP",context.getString(R.string.xc_video_size), context.getString(R.string.xc_update_contents),
					context.getString(R.string.xc_parental), context.getString(R.string.xc_speed_test), getString(R.string.backup_restore), getString(R.string.remote_control), context.getString(R.string.xc_support), context.getString(R.string.xc_other_settings), context.getString(R.string.xc_signout)};
			menuIcons = new int[]{R.drawable.logo, R.drawable.set_videosize, R.drawable.set_update, R.drawable.set_parentel, R.drawable.set_speedtest, R.drawable.set_backup_restore, R.drawable.set_remote_control, R.drawable.set_support, R.drawable.set_settings, R.drawable.set_signout};
		}
		// The "ezserver" panel also replaces the menu; it keeps the Player tile but has no
		// account, stream type or EPG time-shift tiles, and it lists support before backup and
		// remote control.
		if (Config.XCIPTV_WHICH_PANEL.equals("ezserver")) {
				menuTitles = new String[]{"APP",context.getString(R.string.xc_video_size), getString(R.string.player), context.getString(R.string.xc_update_contents),
						context.getString(R.string.xc_parental), context.getString(R.string.xc_speed_test), context.getString(R.string.xc_support), getString(R.string.backup_restore), getString(R.string.remote_control), context.getString(R.string.xc_other_settings), context.getString(R.string.xc_signout)};
				menuIcons = new int[]{R.drawable.logo, R.drawable.set_videosize, R.drawable.set_player, R.drawable.set_update, R.drawable.set_parentel, R.drawable.set_speedtest, R.drawable.set_support, R.drawable.set_backup_restore, R.drawable.set_remote_control, R.drawable.set_settings, R.drawable.set_signout};
		}

		// The adapter receives the parallel title and icon arrays chosen above.
		SettingsGridAdapter adapter = new SettingsGridAdapter(SettingsMenuActivity.this, menuTitles, menuIcons);
		gridView.setAdapter(adapter);
		// Dispatches on menuTitles[position] rather than on position, because the same tile sits
		// at different indexes depending on which menu was built.
		gridView.setOnItemClickListener((parent, view, position, id) -> {
			// "APP" is a literal title, not a string resource, so this comparison matches whatever
			// the language setting is.
			if (menuTitles[position].equals("APP")) {
				LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
				@SuppressLint("InflateParams")
				View mView = layoutInflaterAndroid.inflate(R.layout.xcip_dialog_show_app, null);
				AlertDialog alertDialogBuilder = new AlertDialog.Builder(context).create();
				alertDialogBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4f000000")));
				alertDialogBuilder.setView(mView);
				TextView mAppName = (TextView) mView.findViewById(R.id.txt_appname_d);
				TextView mVer = (TextView) mView.findViewById(R.id.txt_ver_d);
				TextView mLic = (TextView) mView.findViewById(R.id.txt_license_d);
				TextView mCid = (TextView) mView.findViewById(R.id.txt_cid_d);
				TextView mExp = (TextView) mView.findViewById(R.id.txt_expire_d);
				TextView mStat = (TextView) mView.findViewById(R.id.txt_status_d);
				TextView mAppNam = (TextView) mView.findViewById(R.id.txt_appname_d_label);
				TextView mVersion = (TextView) mView.findViewById(R.id.txt_ver_d_label);
				TextView mLicense = (TextView) mView.findViewById(R.id.txt_license_d_label);
				TextView mCompId = (TextView) mView.findViewById(R.id.txt_cid_d_label);
				TextView mExpire = (TextView) mView.findViewById(R.id.txt_expire_d_label);
				TextView mStatu = (TextView) mView.findViewById(R.id.txt_status_d_label);

				// Fills the app dialog from the appname, customerid, expire and status_app
				// preferences, upper-casing the name and customer id.
				mAppName.setText(prefs.getString("appname",null).toUpperCase());
				String sub = Config.licenseKey;
				sub = sub.toUpperCase();
				// Masks the licence key to its last 12 characters. A 20-character key shows "****"
				// plus characters 9 to 20, and an 8-character key gives max(0, -4) = 0, so the
				// whole key shows after the stars.
				String newName = "****"+sub.substring(Math.max(0, sub.length()-12));
				mLic.setText(newName);
				mCid.setText(prefs.getString("customerid",null).toUpperCase());
				mExp.setText(prefs.getString("expire",null));
				mStat.setText(prefs.getString("status_app",null));
				String versionName;
				String versionCode;
				// The number in brackets comes from this local constant, while the version name
				// comes from the installed package info.
				int BUILD_NUMBER = 547;
				try {
					PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
					versionName = pInfo.versionName;
					versionCode = String.valueOf(BUILD_NUMBER);
					mVer.setText(Config.appName + " " + versionName + " (" + versionCode + ")");
				} catch (PackageManager.NameNotFoundException e) {
					Methods.writeLog("SettingsMenuActivity  Show App -" + e.toString());
				}

				Button yes = mView.findViewById(R.id.button_yes);
				yes.setText(context.getString(R.string.xc_close));
				// Close dismisses through the shared cancel listener; the update button gets the
				// same dialog so its listener can act on it.
				yes.setOnClickListener(new SettingsCancelClickListener(this, alertDialogBuilder));

				Button update = mView.findViewById(R.id.btn_update);
				update.setOnClickListener(new CheckUpdateClickListener(this, alertDialogBuilder));
				alertDialogBuilder.show();
			} else if (menuTitles[position].equals(context.getString(R.string.xc_account))) {

				LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
				@SuppressLint("InflateParams")
				View mView = layoutInflaterAndroid.inflate(R.layout.xcip_dialog_show_account, null);
				AlertDialog alertDialogBuilder = new AlertDialog.Builder(context).create();
				alertDialogBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4f000000")));
				alertDialogBuilder.setView(mView);
				TextView mUsername = (TextView) mView.findViewById(R.id.txt_username_d);
				TextView mMessage = (TextView) mView.findViewById(R.id.txt_message_d);
				TextView mTrial = (TextView) mView.findViewById(R.id.txt_trail_d);
				TextView mMaxCon = (TextView) mView.findViewById(R.id.txt_maxcon_d);
				TextView mExpire = (TextView) mView.findViewById(R.id.txt_expire_d);
				TextView mStatu = (TextView) mView.findViewById(R.id.txt_status_d);
				// Usernames are stored encrypted in the user database and decrypted only for
				// display.
				mUsername.setText(Encrypt.decrypt(account.username).toUpperCase());
				// An empty message preference shows the no-messages string, and any other text
				// shows upper-cased.
				if(prefs.getString("message",null).toUpperCase().equals("")){
					mMessage.setText(R.string.no_messages);
				}else{
					mMessage.setText(prefs.getString("message",null).toUpperCase());
				}

				// A trial flag of "0" shows the not-a-trial string; any other value is shown as
				// stored, upper-cased.
				if(prefs.getString("is_trial",null).toUpperCase().equals("0")){
					mTrial.setText(R.string.this_is_not_tiral_account);
				}else{
					mTrial.setText(prefs.getString("is_trial",null).toUpperCase());
				}

				// A max_connections value of "0" is shown as unlimited, and any other count is
				// shown as is.
				if(prefs.getString("max_connections",null).toUpperCase().equals("0")){
					mMaxCon.setText(R.string.unlimited_connection);
				}else{
					mMaxCon.setText(prefs.getString("max_connections",null).toUpperCase());
				}

				// Because of the upper-casing, an exp_date of "null" in any letter case is treated
				// as no expiration; other values go through Methods.formatExpDate.
				if(prefs.getString("exp_date",null).toUpperCase().equals("NULL")){
					mExpire.setText(R.string.no_expiration);
				}else{
					mExpire.setText(Methods.formatExpDate(prefs.getString("exp_date",null)));
				}

				mStatu.setText(prefs.getString("status_acc",null).toUpperCase());

				Button yes = mView.findViewById(R.id.button_yes);
				Button sw = mView.findViewById(R.id.button_sw);
				yes.setText(context.getString(R.string.xc_ok));
				yes.setOnClickListener(new SettingsCancelClickListener(this, alertDialogBuilder));
				// The switch button opens the users history via its listener, while the dialog
				// stays open.
				sw.setOnClickListener(new OpenUsersHistoryListener(this));
				alertDialogBuilder.show();

			} else if (menuTitles[position].equals(getString(R.string.player))) {
				
				LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
				@SuppressLint("InflateParams")
				View mView = layoutInflaterAndroid.inflate(R.layout.xciptv_dialog_select_player_stream_cat, null);
				final AlertDialog alertDialogBuilder = new AlertDialog.Builder(context).create();
				alertDialogBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4f000000")));
				alertDialogBuilder.setView(mView);
				RadioGroup rbg_tv = (RadioGroup) mView.findViewById(R.id.rbg_tv);
				RadioGroup rbg_vod = (RadioGroup) mView.findViewById(R.id.rbg_vod);
				RadioGroup rbg_series = (RadioGroup) mView.findViewById(R.id.rbg_series);
				RadioButton tv_exo = (RadioButton) mView.findViewById(R.id.rb_tv_exo);
				RadioButton tv_vlc = (RadioButton) mView.findViewById(R.id.rb_tv_vlc);
				RadioButton vod_exo = (RadioButton) mView.findViewById(R.id.rb_vod_exo);
				RadioButton vod_vlc = (RadioButton) mView.findViewById(R.id.rb_vod_vlc);
				RadioButton series_exo = (RadioButton) mView.findViewById(R.id.rb_series_exo);
				RadioButton series_vlc = (RadioButton) mView.findViewById(R.id.rb_series_vlc);

				// Each radio pair reflects its stored player choice; any stored value other than
				// "EXO" checks the VLC button.
				if (prefs.contains("whichplayer_tv")) {
					String whichplayer = prefs.getString("whichplayer_tv",null);
					if (whichplayer.equals("EXO")) {
						tv_exo.setChecked(true);
					} else {
						tv_vlc.setChecked(true);
					}
				} else {
					// TV and VOD default to the EXO button when no choice is stored, but series
					// defaults to VLC below.
					tv_exo.setChecked(true);
				}

				if (prefs.contains("whichplayer_vod")) {
					String whichplayer = prefs.getString("whichplayer_vod",null);
					if (whichplayer.equals("EXO")) {
						vod_exo.setChecked(true);
					} else {
						vod_vlc.setChecked(true);
					}
				} else {
					vod_exo.setChecked(true);
				}

				if (prefs.contains("whichplayer_series")) {
					String whichplayer = prefs.getString("whichplayer_series",null);
					if (whichplayer.equals("EXO")) {
						series_exo.setChecked(true);
					} else {
						series_vlc.setChecked(true);
					}
				} else {
					series_vlc.setChecked(true);
				}

				// The radio checks above are made before these listeners are attached, so setting
				// the initial state does not run them; each listener receives the dialog view so
				// it can read the group's buttons.
				rbg_tv.setOnCheckedChangeListener(new TvPlayerChangeListener(this, mView));
				rbg_vod.setOnCheckedChangeListener(new VodPlayerChangeListener(this, mView));
				rbg_series.setOnCheckedChangeListener(new SeriesPlayerChangeListener(this, mView));
				Button yes = mView.findViewById(R.id.btn_select_player_ok);
				yes.setText(R.string.xc_ok);
				yes.setOnClickListener(new SettingsCancelClickListener(this, alertDialogBuilder));
				alertDialogBuilder.show();
			} else if (menuTitles[position].equals(getString(R.string.stream_type))) {

				// Display Selection
				LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
				View mView = layoutInflaterAndroid.inflate(R.layout.xciptv_dialog_select_stream_type, null);
				final AlertDialog alertDialogBuilder = new AlertDialog.Builder(context).create();
				alertDialogBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4f000000")));
				alertDialogBuilder.setView(mView);
				TextView mSelectedText = (TextView) mView.findViewById(R.id.txt_player_selected);
				TextView mTitle = (TextView) mView.findViewById(R.id.txt_title);
				mTitle.setText(context.getString(R.string.xc_select) + " Stream Type");
				// Only the value "ts" counts as MPEG-TS; any other streamFormat is shown as HLS.
				if(prefs.getString("streamFormat",null).equals("ts")){
					mSelectedText.setText(context.getString(R.string.xc_selected_mpegts));
				}else{
					mSelectedText.setText(context.getString(R.string.xc_selected_hls));
				}

				Button ts = mView.findViewById(R.id.btn_stream_type_ts);
				ts.setText(context.getString(R.string.xc_select) + " MPEGTS");
				// Each selection listener gets the dialog and the label so it can update the shown
				// choice.
				ts.setOnClickListener(new SelectMpegtsClickListener(this, alertDialogBuilder, mSelectedText));

				Button hls = mView.findViewById(R.id.btn_stream_type_hls);
				hls.setText(context.getString(R.string.xc_select) + " HLS");
				hls.setOnClickListener(new SelectHlsClickListener(this, alertDialogBuilder, mSelectedText));

				Button cancel = mView.findViewById(R.id.btn_stream_type_cancel);
				cancel.setText(context.getString(R.string.xc_cancel_str));
				cancel.setOnClickListener(new SettingsCancelClickListener(this, alertDialogBuilder));

				alertDialogBuilder.show();
			} else if (menuTitles[position].equals(context.getString(R.string.xc_video_size))) {

				LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
				@SuppressLint("InflateParams")
				View mView = layoutInflaterAndroid.inflate(R.layout.xciptv_dialog, null);
				AlertDialog alertDialogBuilder = new AlertDialog.Builder(context).create();
				alertDialogBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
				alertDialogBuilder.setView(mView);
				TextView mTitle = (TextView) mView.findViewById(R.id.txt_title_xd);
				mTitle.setText(R.string.select_player_to_set_display_size);

				Button yes = mView.findViewById(R.id.button_yes);
				yes.setText(context.getString(R.string.xc_yes));
				Button no = mView.findViewById(R.id.button_no);
				no.setText(context.getString(R.string.xc_cancel_str));
				// The yes and no labels set just above are replaced here by the two player names,
				// and each button opens the video-size setting for its player.
				yes.setText(R.string.ExoPlayer);
				no.setText(R.string.vlc_player);
				yes.setOnClickListener(new ShowExoVideoSizeClickListener(this, alertDialogBuilder));
				no.setOnClickListener(new ShowVlcVideoSizeClickListener(this, alertDialogBuilder));
				alertDialogBuilder.show();
			} else if (menuTitles[position].equals(context.getString(R.string.xc_parental))) {

				// Creates a 5-character recovery key the first time the parental tile is opened;
				// later opens reuse the stored key, which is shown under the default-password
				// text.
				if (!prefs.contains("parental_recovery")) {
					String recovery = Methods.randomString(5);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("parental_recovery", recovery);
					editor.apply();
					editor.commit();
					Log.d("XCIPTV_TAG", "----Parental Recovery Key generated----");
				}
				LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
				@SuppressLint("InflateParams")
				View mView = layoutInflaterAndroid.inflate(R.layout.xciptv_dialog_password, null);
				AlertDialog alertDialogBuilder = new AlertDialog.Builder(context).create();
				alertDialogBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
				alertDialogBuilder.setView(mView);
				parentalPasswordField = (EditText) mView.findViewById(R.id.ed_password);
				TextView mText = (TextView) mView.findViewById(R.id.txt_code);
				mText.setText(getString(R.string.parental_default_password) + prefs.getString("parental_recovery",null));
				parentalOkButton = mView.findViewById(R.id.btn_parental_password_ok);
				// The OK listener gets the dialog; parentalOkButton is kept as a field so
				// fillPasswordField can move focus to it.
				parentalOkButton.setOnClickListener(new ParentalPasswordOkListener(this, alertDialogBuilder));
				alertDialogBuilder.show();
			} else if (menuTitles[position].equals(context.getString(R.string.xc_update_contents))) {
				LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
				@SuppressLint("InflateParams")
				View mView = layoutInflaterAndroid.inflate(R.layout.xciptv_dialog_download_content, null);
				AlertDialog alertDialogBuilder = new AlertDialog.Builder(context).create();
				alertDialogBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
				alertDialogBuilder.setView(mView);

				Button contentTVVod = (Button) mView.findViewById(R.id.btn_download_content_tv_vod_series);
				contentTVVod.setText(context.getString(R.string.xc_tv_vod_series));
				// The TV/VOD/series button is hidden, so update all and cancel are the only
				// actions in this dialog.
				contentTVVod.setVisibility(View.GONE);

				Button contentAll = (Button) mView.findViewById(R.id.btn_download_content_all);
				contentAll.setText(context.getString(R.string.xc_update_all));
				contentAll.setOnClickListener(new UpdateAllContentListener(this, alertDialogBuilder));

				Button cancel = mView.findViewById(R.id.btn_download_content_cancel);
				cancel.setText(context.getString(R.string.xc_cancel_str));
				cancel.setOnClickListener(new SettingsCancelClickListener(this, alertDialogBuilder));

				alertDialogBuilder.show();
			} else if (menuTitles[position].equals(context.getString(R.string.xc_epg_time_shift))) {


					// Loads the stored shift. With no hour key, both parts start at 0; with an
					// hour but no minute key, minutes start at 0. A stored value that is not an
					// integer makes parseInt throw.
					if (prefs.contains("timeShiftHR")) {
						timeShiftHour = prefs.getString("timeShiftHR",null);
						timeShiftHours = Integer.parseInt(timeShiftHour);
						if (prefs.contains("timeShiftMin")) {
							timeShiftMinute = prefs.getString("timeShiftMin",null);
							timeShiftMinutes = Integer.parseInt(timeShiftMinute);
						} else {
							timeShiftMinute = "0";
							timeShiftMinutes = Integer.parseInt(timeShiftMinute);
						}
					} else {
						timeShiftHour = "0";
						timeShiftHours = Integer.parseInt(timeShiftHour);
						timeShiftMinute = "0";
						timeShiftMinutes = Integer.parseInt(timeShiftMinute);
					}
					// Display Selection
					LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
					@SuppressLint("InflateParams")
					View mView = layoutInflaterAndroid.inflate(R.layout.xciptv_dialog_epg_timeshift, null);
					final AlertDialog alertDialogBuilder = new AlertDialog.Builder(context).create();
					alertDialogBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
					alertDialogBuilder.setView(mView);
					TextView mSelectedText = (TextView) mView.findViewById(R.id.txt_player_selected);
					TextView mTitle = (TextView) mView.findViewById(R.id.txt_title);
					// Minutes are shown without sign, so hours -2 and minutes -30 show as "-2 Hr
					// 30 Min".
					mTitle.setText((int) timeShiftHours + " Hr " + Math.abs((int) timeShiftMinutes) + " Min");

					Button btnAuto = (Button) mView.findViewById(R.id.btn_auto);
					// Auto, minus and plus all receive the title view so they can redraw the shown
					// shift.
					btnAuto.setOnClickListener(new TimeShiftAutoListener(this, mTitle));

					Button btnMinu = (Button) mView.findViewById(R.id.btn_minus);
					btnMinu.setOnClickListener(new TimeShiftMinusListener(this, mTitle));

					Button btnPlus = (Button) mView.findViewById(R.id.btn_add);
					btnPlus.setOnClickListener(new TimeShiftAddListener(this, mTitle));

					Button cancel = (Button) mView.findViewById(R.id.btn_close);
					// The close button saves the shift through its listener instead of just
					// dismissing the dialog.
					cancel.setOnClickListener(new SaveTimeShiftListener(this, alertDialogBuilder));

					alertDialogBuilder.show();

				} else if (menuTitles[position].equals(context.getString(R.string.xc_speed_test))) {
				startActivity(new Intent(SettingsMenuActivity.this, SpeedTestActivity.class));
			} else if (menuTitles[position].equals(context.getString(R.string.backup_restore))) {
				startActivity(new Intent(SettingsMenuActivity.this, BackupActivity.class));
			} else if (menuTitles[position].equals(context.getString(R.string.remote_control))) {
				// The pair code comes from Methods.getPairCode and is shown in the single-button
				// message dialog.
				showMessageDialog("Your Remote Contorl Pair Code is: " + Methods.getPairCode(context));

			}else if (menuTitles[position].equals(context.getString(R.string.xc_support))) {
				// Shows the stored support email and phone on two lines.
				String support = prefs.getString("support_email",null) + "\n" + prefs.getString("support_phone",null);
				showMessageDialog(support);

			}else if (menuTitles[position].equals(context.getString(R.string.xc_other_settings))) {
                startActivity(new Intent(SettingsMenuActivity.this, OtherSettingsActivity.class));

			}else if (menuTitles[position].equals(context.getString(R.string.xc_signout))) {
				// Sign-out asks for confirmation first; YES goes to the logout listener and NO to
				// the cancel listener.
				AlertDialog.Builder builder = new AlertDialog.Builder(SettingsMenuActivity.this);
				builder.setTitle("Confirmation!");
				builder.setMessage("Are you sure?");
				builder.setPositiveButton("YES", new LogoutClickListener(this));
				builder.setNegativeButton("NO", new SignOutCancelListener(this));
				AlertDialog alert = builder.create();
				alert.show();
			}

		});
	}

	/**
	 * Shows a message in a one-button dialog whose OK button only dismisses it; the support and
	 * remote-control tiles use it.
	 */
	public final void showMessageDialog(String message) {
		LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
		@SuppressLint("InflateParams")
		View mView = layoutInflaterAndroid.inflate(R.layout.xcip_dialog_single_btn, null);
		@SuppressLint("InflateParams")
		final AlertDialog alertDialogBuilder = new AlertDialog.Builder(context).create();
		alertDialogBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
		alertDialogBuilder.setView(mView);
		TextView mTitle = (TextView) mView.findViewById(R.id.txt_title_xd);
		mTitle.setText(message);

		Button yes = mView.findViewById(R.id.button_yes);
		yes.setText(context.getString(R.string.xc_ok));
		yes.setOnClickListener(v -> alertDialogBuilder.dismiss());
		alertDialogBuilder.show();

	}

	/**
	 * Accepts local broadcasts whose action is "SettingsMenuActivity". The work is posted to the
	 * UI thread because it changes views.
	 */
	public BroadcastReceiver commandReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Intents without a commandText extra are ignored.
					if (intent.hasExtra("commandText")) {
						String commandText = intent.getStringExtra("commandText");
						fillPasswordField(SettingsMenuActivity.this, commandText);
					}
				}
			});
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Set here and cleared in onStop and onDestroy, so the flag is true only while this screen
		// is in the foreground.
		Config.settingsMenuActive = true;
		if (!commandReceiver.isOrderedBroadcast()) {
			// Registered on every resume and removed again in onPause, so commands arrive only
			// while the screen is resumed.
			LocalBroadcastManager.getInstance(this).registerReceiver((commandReceiver), new IntentFilter("SettingsMenuActivity"));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(commandReceiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Config.settingsMenuActive = false;
		// Drops the static reference so the password field of a destroyed dialog is not held or
		// written to later.
		parentalPasswordField = null;
		if (!commandReceiver.isOrderedBroadcast()) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(commandReceiver);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		Config.settingsMenuActive = false;
	}

	/**
	 * Writes the command text only when the parental password field exists and has focus, then
	 * moves focus to the OK button; otherwise the command is dropped.
	 */
	public static void fillPasswordField(SettingsMenuActivity activity, String commandText) {
		if (parentalPasswordField != null && parentalPasswordField.isFocused()) {
			parentalPasswordField.setText(commandText);
			activity.parentalOkButton.requestFocus();
		}
	}

	/**
	 * Opens the update screen for the panel in Config.XCIPTV_WHICH_PANEL, but only when
	 * Config.backgroundUpdateState is 0; otherwise it shows a toast saying a background update is
	 * running.
	 */
	public static void openUpdateContents(Activity activity) {

		Log.d("XCIPTV_TAG", "-----------Config.XCIPTV_WHICH_PANEL---------------" + Config.XCIPTV_WHICH_PANEL);
		if (Config.backgroundUpdateState == 0) {

			// Only "xtreamcodes", "ezserver" and "m3u" start an activity; any other panel value
			// does nothing.
			if (Config.XCIPTV_WHICH_PANEL.equals("xtreamcodes")) {
				activity.startActivity(new Intent(activity, XCUpdateContents.class));
			} else if (Config.XCIPTV_WHICH_PANEL.equals("ezserver")) {
				activity.startActivity(new Intent(activity, EZServerUpdateContents.class));
			} else if (Config.XCIPTV_WHICH_PANEL.equals("m3u")) {
				activity.startActivity(new Intent(activity, M3UUpdateContents.class));
			}
		} else {
			Toast.makeText(activity, R.string.background_update_process_is_running, Toast.LENGTH_LONG).show();
		}
	}
}
