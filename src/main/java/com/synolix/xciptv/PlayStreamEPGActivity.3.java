package com.synolix.xciptv;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.core.tasks.ProgramReminderRunnable;
import b.f.a.a.w0;
import com.synolix.IPTV6.R;
import com.synolix.xciptv.encryption.Encrypt;
import com.synolix.xciptv.util.Config;
import com.synolix.xciptv.util.Methods;

import org.json.JSONArray;
import org.json.JSONException;
import org.videolan.libvlc.MediaPlayer;

public class PlayStreamEPGActivity extends Activity {

    public String categoryId;
    public String categoryName;
    public FrameLayout channelListContainer;
    public FrameLayout epgLayout;
    public ImageButton playPauseButton;
    public float pipScale;
    public TextView clockText;
    public FrameLayout epgContainer;
    public FrameLayout volumeContainer;
    public FrameLayout categoryPanel;
    public FrameLayout catUpDownPanel;
    public FrameLayout infoContainer;
    public TextView channelNameView;
    public int channelPosition;
    public SharedPreferences prefs;
    public Handler delayHandler;
    public SharedPreferences.Editor prefsEditor;
    public Button actionButton;
    public String channelName;
    public Runnable refreshRunnable;
    public String streamUrl;
    public Runnable delayedRunnable;
    public FrameLayout bottomPanel;
    public Runnable fastForwardRunnable;
    public String streamType;
    public Runnable epgRunnable;
    public String streamId;
    public String epgChannelId;
    public float volumeLevel;
    public CommandReceiver connectionReceiver;
    public Handler handler2;
    public Runnable programReminderRunnable;
    public String selKey;
    public String streamFormat;
    public int channelPanelWidth;
    public String announcementStatus;
    public int screenHeight;
    public int aspectWidth;
    public String announceMinutes;
    public SeekBar audioVolumeBar;
    public SeekBar brightnessBar;
    public JSONArray channelList;
    public JSONArray categoriesArray;
    public w0 exoPlayer;
    public ListView channelListView;
    public ListView epgListView;
    public String[] categoryIds;
    public Context appContext = this;
    public String epgDateFormat = "0";
    public String fastForwardActive;
    public int resumePosition;
    public String catFocusState;
    public String currentTab;
    public MediaPlayer vlcPlayer;
    public boolean episodeLoading;
    public boolean isLive;


    @Override
    public void onDestroy() {
        super.onDestroy();

        Config.playerVisible = false;
        Log.v("XCIPTV_TAG", "onDestroy()...");
        releasePlayer();
        stopHandlers();
        if (vlcPlayer != null) {
            vlcPlayer.release();
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        unregisterReceiver(connectionReceiver);

        if(Config.contentType.equals("TV")) {
            //Saving LastChannel
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("lc_streamurl", Encrypt.encrypt(streamUrl));
            editor.putString("lc_name", channelName);
            editor.putString("lc_streamid", streamId);
            editor.putString("lc_category_id", categoryId);
            editor.putString("lc_category_name", categoryName);
            editor.apply();
            editor.commit();
        }


    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.i("XCIPTV_TAG", "Keycode: " + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - BACK button pressed");
                categoryPanel.setVisibility(View.GONE);
                if (Config.sidePanelMode.equals("yes")) {
                    if (catUpDownPanel.isShown()) {
                        catUpDownPanel.setVisibility(View.GONE);
                    } else if (!Config.contentType.equals("TV") && !Config.contentType.equals("FAV")) {
                        saveResumeState();
                        stopHandlers();
                        releasePlayer();
                        finish();
                    } else if (streamType.equals("0")) {
                        catUpDownPanel.setVisibility(View.GONE);
                        showChannelPanel();
                    } else {
                        stopHandlers();
                        releasePlayer();
                        finish();
                    }
                } else if (!Config.contentType.equals("TV") && !Config.contentType.equals("FAV")) {
                    if (catUpDownPanel.isShown()) {
                        catUpDownPanel.setVisibility(View.GONE);
                    } else {
                        saveResumeState();
                        stopHandlers();
                        releasePlayer();
                        finish();
                    }
                } else if (streamType.equals("0")) {
                    stopHandlers();
                    releasePlayer();
                    finish();
                } else {
                    showChannelPanel();
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_UP:
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - " + channelPosition);
                // Live channels switch channel, VOD and series change the volume
                if (Config.contentType.equals("TV") || Config.contentType.equals("FAV")) {
                    playPreviousChannel();
                } else if (Config.contentType.equals("VOD") || Config.contentType.equals("SERIES")) {
                    raiseVolume();
                }
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - UP button pressed");
                return true;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Current Position: " + channelPosition);
                if (Config.contentType.equals("TV") || Config.contentType.equals("FAV")) {
                    playNextChannel();
                } else if (Config.contentType.equals("VOD") || Config.contentType.equals("SERIES")) {
                    lowerVolume();
                }
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - DOWN button pressed");
                return true;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - LEFT button pressed");
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - CAT_UP_DOWN_BUTTON_FOCUSED-" + catFocusState);
                if (streamType.equals("1")) {
                    Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - btn_cat_up_down is focused-");
                    switchToPreviousChannel();
                } else {
                    Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - LEFT--btn_cat_up_down is not focused-");
                    if (!catUpDownPanel.isShown()) {
                        lowerTvVolume();
                    }
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - RIGHT button pressed");
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - CAT_UP_DOWN_BUTTON_FOCUSED-" + catFocusState);
                if (streamType.equals("1")) {
                    Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - btn_cat_up_down is focused-");
                    switchToNextChannel();
                } else {
                    Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - RIGHT--btn_cat_up_down is not focused-");
                    if (!catUpDownPanel.isShown()) {
                        raiseTvVolume();
                    }
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_CENTER:
                Log.i("XCIPTV_TAG", "PlayStreamEPGActivity - KEYCODE_DPAD_CENTER Pressed ---  ");
                if (Config.sidePanelMode.equals("yes")) {
                    if (!streamType.equals("1")) {
                        toggleControls();
                    }
                } else {
                    showChannelPanel();
                }
                return true;

            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void onNewIntent(Intent paramIntent) {

        releasePlayer();
        setIntent(paramIntent);
    }

    @Override
    public void onPause() {

       Config.playerVisible = false;
        Log.v("XCIPTV_TAG", "onPause()...");
        super.onPause();

    }

    @Override
    public void onPictureInPictureModeChanged(boolean status, Configuration newConfig) {


        super.onPictureInPictureModeChanged(status, newConfig);
        if (status) {
            ViewGroup.LayoutParams layoutParams = infoContainer.getLayoutParams();
            layoutParams.width = (int) (newConfig.screenWidthDp * pipScale);
            layoutParams.height = (int) (newConfig.screenHeightDp * pipScale);
            infoContainer.setLayoutParams(layoutParams);
            if (Config.playerEngine.equals("VLC")) {
                vlcPlayer.getVLCVout().setWindowSize((int) (newConfig.screenWidthDp * pipScale), (int) (newConfig.screenHeightDp * pipScale));
            }
        } else {
            ViewGroup.LayoutParams layoutParams0 = infoContainer.getLayoutParams();
            layoutParams0.width = aspectWidth;
            layoutParams0.height = screenHeight;
            infoContainer.setLayoutParams(layoutParams0);
            if (Config.playerEngine.equals("VLC")) {
                vlcPlayer.getVLCVout().setWindowSize(aspectWidth, screenHeight);
                if (vlcPlayer.isPlaying()) {
                    vlcPlayer.stop();
                } else {
                    vlcPlayer.play();
                }
            }
        }
    }
    @Override
    public void onResume() {

        super.onResume();
        Config.playerVisible = true;
        if (Config.playerEngine.equals("EXO")) {
            playExo(streamUrl);
        }

        playPauseButton.setBackgroundResource(R.drawable.btn_player_pause);

        // ***********************************ReminderStartInitiate******************************
        Log.d("XCIPTV_TAG", "CategoriesActivity - runnableBgServiceHandler Starting");
        handler2 = new Handler();
        programReminderRunnable = new ProgramReminderRunnable(this);
        handler2.post(programReminderRunnable);
        // ***********************************ReminderEnd******************************


    }

    @Override
    public void onStart() {

       super.onStart();
       Config.playerVisible = true;
        Log.v("XCIPTV_TAG", "onStart()...");

    }

    @Override
    public void onStop(){

        super.onStop();
        Config.playerVisible = false;


        Log.v("XCIPTV_TAG", "onStop()...");

        // ***********************************ReminderStopInitiate******************************
        if(programReminderRunnable!=null){
            Log.d("XCIPTV_TAG", "CategoriesActivity - runnableCheckProgramReminder stopping");
            handler2.removeCallbacks(programReminderRunnable);
        }
        playPauseButton.setBackgroundResource(R.drawable.btn_player_play);
        // *************************************ReminderStopEnd*******************************************

        Log.v("XCIPTV_TAG", "onDestroy()...");
        releasePlayer();
        stopHandlers();
        finish();


    }



    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    //***************************************************************************************************

    public final void hideOverlayText() {
        fastForwardActive = "no";
        clockText.setVisibility(View.GONE);

        if (fastForwardRunnable != null) {
            delayHandler.removeCallbacks(fastForwardRunnable);
        }

    }


    public final void showResumeDialog() {

        View dialogView = LayoutInflater.from(appContext).inflate(R.layout.xciptv_dialog, null);

        final AlertDialog alertDialog = new AlertDialog.Builder(appContext).create();


        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4f000000")));
        alertDialog.setView(dialogView);
        ((TextView) dialogView.findViewById(R.id.txt_title_xd)).setText("Do you want to Resume Playback?");

//-----------------------------BUTTON YES--------------------------------------------
        Button btnYes = (Button) dialogView.findViewById(R.id.button_yes);
        btnYes.setText("Resume");

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Config.playerEngine.equals("EXO")) {

                    Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Resume Position-----" + resumePosition);
                    exoPlayer.a((long) resumePosition);
                    startPlayback();

                } else if (Config.playerEngine.equals("VLC")) {
                    vlcPlayer.setTime(resumePosition);
                    vlcPlayer.play();
                }
                alertDialog.dismiss();

            }
        });
//-----------------------------BUTTON NO--------------------------------------------
        Button btnNo = (Button) dialogView.findViewById(R.id.button_no);
        btnNo.setText("From Start");
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Config.playerEngine.equals("EXO")) {

                    exoPlayer.a(1L);
                    startPlayback();

                } else if (Config.playerEngine.equals("VLC")) {
                    vlcPlayer.setTime(0L);
                }
                alertDialog.dismiss();


            }

        });
        alertDialog.show();
    }


    // Toggles the channel list panel: slides it out when visible, otherwise slides it back in
    public final void showChannelPanel() {

        currentTab = "full";
        // Resize layout to full
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) catUpDownPanel.getLayoutParams();
        layoutParams.width = aspectWidth;
        layoutParams.height = screenHeight / 4;
        catUpDownPanel.setLayoutParams(layoutParams);


        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(aspectWidth, screenHeight);
        infoContainer.setLayoutParams(layoutParams2);


        if (Config.playerEngine.equals("VLC")) {
            updateVlcWindowSize();
        }
        
        channelListView.setSelection(channelPosition);

        Rect rect = new Rect();
        channelListContainer.getLocalVisibleRect(rect);
        Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - " + rect.left);
        if (rect.left == 0) {
            streamType = "0";

            channelListContainer.animate().translationX(-(int) (channelPanelWidth * 0.4)).alpha(1.0f).setDuration(600).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);

                    channelListView.setVisibility(View.GONE);

                }
            });
            epgLayout.setVisibility(View.GONE);
        } else {
            refreshChannelList();
            streamType = "1";
            channelListView.setVisibility(View.VISIBLE);
            channelListContainer.animate().translationX(0).alpha(1.0f).setDuration(600).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);

                }
            });
            channelListView.requestFocus();
        }
    }


    public final void playNextChannel() {
        if (channelPosition < channelList.length() - 1 && streamType.equals("0")) {
            channelPosition++;
            try {
                channelName = channelList.getJSONObject(channelPosition).getString("name");
                streamId = channelList.getJSONObject(channelPosition).getString("stream_id");
                channelList.getJSONObject(channelPosition).getString("epg_channel_id");
                String direct_source = channelList.getJSONObject(channelPosition).getString("direct_source");
                if (direct_source.equals("")) {
                    streamUrl = Encrypt.decrypt(Config.serverUrl) + "/live/" + Encrypt.decrypt(Config.username) + "/" + Encrypt.decrypt(Config.password) + "/" + streamId + "." + prefs.getString("streamFormat", null);
                } else {
                    streamUrl = channelList.getJSONObject(channelPosition).getString("direct_source");
                }
                if (Config.playerEngine.equals("EXO")) {
                    playExo(streamUrl);
                } else if (Config.playerEngine.equals("VLC")) {
                    playVlc(streamUrl);
                }

                Toast.makeText(getApplicationContext(), channelName, -1).show();
                channelNameView.setText(channelName);


            } catch (JSONException e) {
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity  KEYCODE_DPAD_DOWN -" + e);
            }
        }
    }

    public final void playPreviousChannel() {
        if (channelPosition > 0 && streamType.equals("0")) {
            channelPosition--;
            try {
                channelName = channelList.getJSONObject(channelPosition).getString("name");
                streamId = channelList.getJSONObject(channelPosition).getString("stream_id");
                channelList.getJSONObject(channelPosition).getString("epg_channel_id");
                String direct_source = channelList.getJSONObject(channelPosition).getString("direct_source");
                if (direct_source.equals("")) {
                    streamUrl = Encrypt.decrypt(Config.serverUrl) + "/live/" + Encrypt.decrypt(Config.username) + "/" + Encrypt.decrypt(Config.password) + "/" + streamId + "." + prefs.getString("streamFormat", null);
                } else {
                    streamUrl = channelList.getJSONObject(channelPosition).getString("direct_source");
                }
                if (Config.playerEngine.equals("EXO")) {
                    playExo(streamUrl);
                } else if (Config.playerEngine.equals("VLC")) {
                    playVlc(streamUrl);
                }

                Toast.makeText(getApplicationContext(), channelName, -1).show();
                channelNameView.setText(channelName);


            } catch (JSONException e) {
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity  KEYCODE_DPAD_UP -" + e);
            }
        }
    }

    public final void lowerVolume() {
        if (Config.playerEngine.equals("EXO")) {

            if (isLive || episodeLoading) {
                return;
            }

            volumeLevel = exoPlayer.B;
            brightnessBar.setProgress((int) (volumeLevel * 100));
            volumeContainer.setVisibility(View.VISIBLE);

            if (volumeLevel > 0) {

                restartHideTimer();
                volumeLevel -= 0.1f;
                exoPlayer.a(volumeLevel);
                brightnessBar.setProgress((int) (volumeLevel * 100));
                prefsEditor.putString("last_volume", String.valueOf((int) (volumeLevel * 100)));
                prefsEditor.commit();
            }
            Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - " + volumeLevel);


        } else if (Config.playerEngine.equals("VLC")) {

            if (Methods.useSystemVolume() || isLive || episodeLoading) {
                return;
            }

            volumeLevel = vlcPlayer.getVolume();
            brightnessBar.setProgress((int) volumeLevel);
            volumeContainer.setVisibility(View.VISIBLE);

            if (volumeLevel > 0) {
                restartHideTimer();
                volumeLevel -= 10;
                vlcPlayer.setVolume((int) volumeLevel);
                brightnessBar.setProgress((int) volumeLevel);
                prefsEditor.putString("last_volume_vlc", String.valueOf((int) volumeLevel));
                prefsEditor.commit();
            }
            Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - " + volumeLevel);
        }
    }

    //**************************LEFT**************************
    public final void lowerTvVolume() {
        if (Config.playerEngine.equals("EXO")) {

            if (isLive || episodeLoading) {
                return;
            }

            if (Config.contentType.equals("TV") || Config.contentType.equals("FAV")) {

                volumeLevel = exoPlayer.B;
                audioVolumeBar.setProgress((int) (volumeLevel * 100));
                epgContainer.setVisibility(View.VISIBLE);

                if (volumeLevel > 0) {
                    restartHideTimer();
                    volumeLevel -= 0.1f;
                    exoPlayer.a(volumeLevel);
                    audioVolumeBar.setProgress((int) (volumeLevel * 100));
                    prefsEditor.putString("last_volume", String.valueOf((int) (volumeLevel * 100)));
                    prefsEditor.commit();
                }
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - " + volumeLevel);
            }


        } else if (Config.playerEngine.equals("VLC")) {


            if (Methods.useSystemVolume() || isLive || episodeLoading) {
                return;
            }

            if (Config.contentType.equals("TV") || Config.contentType.equals("FAV")) {

                volumeLevel = vlcPlayer.getVolume();
                audioVolumeBar.setProgress((int) volumeLevel);
                epgContainer.setVisibility(View.VISIBLE);
                if (volumeLevel > 0) {
                    restartHideTimer();
                    volumeLevel -= 10;
                    vlcPlayer.setVolume((int) volumeLevel);
                    audioVolumeBar.setProgress((int) volumeLevel);
                    prefsEditor.putString("last_volume_vlc", String.valueOf((int) volumeLevel));
                    prefsEditor.commit();
                }
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Current Volume " + volumeLevel);
            }
        }
    }

    //**************************RIGHT**************************

    public final void raiseTvVolume() {
        if (Config.playerEngine.equals("EXO")) {

            if (isLive || episodeLoading) {
                return;
            }

            if (Config.contentType.equals("TV") || Config.contentType.equals("FAV")) {

                volumeLevel = exoPlayer.B;
                audioVolumeBar.setProgress((int) (volumeLevel * 100));
                epgContainer.setVisibility(View.VISIBLE);
                if (volumeLevel < 1) {
                    restartHideTimer();
                    volumeLevel += 0.1f;
                    exoPlayer.a(volumeLevel);
                    audioVolumeBar.setProgress((int) (volumeLevel * 100));
                    prefsEditor.putString("last_volume", String.valueOf((int) (volumeLevel * 100)));
                    prefsEditor.commit();
                }
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - " + volumeLevel);
            }


        } else if (Config.playerEngine.equals("VLC")) {


            if (Methods.useSystemVolume() || isLive || episodeLoading) {
                return;
            }

            if (Config.contentType.equals("TV") || Config.contentType.equals("FAV")) {

                volumeLevel = vlcPlayer.getVolume();
                audioVolumeBar.setProgress((int) volumeLevel);
                epgContainer.setVisibility(View.VISIBLE);
                if (volumeLevel < 100) {
                    restartHideTimer();
                    volumeLevel += 10;
                    vlcPlayer.setVolume((int) volumeLevel);
                    audioVolumeBar.setProgress((int) volumeLevel);
                    prefsEditor.putString("last_volume_vlc", String.valueOf((int) volumeLevel));
                    prefsEditor.commit();
                }
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Current Volume " + volumeLevel);
            }
        }
    }

}
