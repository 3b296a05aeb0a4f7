/*
 * Builds the video-size dialog for the video_resize_vlc setting. It reuses the same five-button
 * layout as the other resize dialog but gives the buttons different labels. It marks the saved
 * mode with an asterisk, gives each button its mode listener, shows the dialog and closes the
 * settings dialog. Modes are the strings "0" to "4", and "4" is assumed when nothing is saved.
 */
package app.listeners;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import app.common.AppLogger;

import com.synolix.IPTV6.R;
import com.synolix.xciptv.SettingsMenuActivity;

public class ShowVlcVideoSizeClickListener implements View.OnClickListener {

    private final SettingsMenuActivity activity;
    private final AlertDialog dialog;

    public ShowVlcVideoSizeClickListener(SettingsMenuActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        View modalBox = LayoutInflater.from(activity.context).inflate(R.layout.xciptv_dialog_video_size, null);
        AlertDialog.Builder popDialog = new AlertDialog.Builder(activity.context);
        AlertDialog pd = popDialog.create();
        // setupDialog's return value is cast to Button. The button ids do not match the labels set
        // below; for example, btn_fill_set shows BEST FIT and btn_zoom_set shows FILL.
        final Button btnFill = (Button) AppLogger.setupDialog(pd.getWindow(), new ColorDrawable(Color.parseColor("#99000000")), pd, modalBox, R.id.btn_fill_set);
        final Button btnFit = modalBox.findViewById(R.id.btn_fit_set);
        final Button btnHeight = modalBox.findViewById(R.id.btn_height_set);
        final Button btnWidth = modalBox.findViewById(R.id.btn_width_set);
        final Button btnZoom = modalBox.findViewById(R.id.btn_zoom_set);
        // set values
        btnFill.setText("BEST FIT");
        btnFit.setText("16:9");
        btnHeight.setText("4:3");
        btnWidth.setText("ORIGINAL SIZE");
        btnZoom.setText("FILL");

        // When the key is absent, the default is "4", so the FILL label on the zoom button gets
        // the asterisk. For example, a stored "1" marks 16:9 instead.
        String saved = activity.prefs.contains("video_resize_vlc") ? activity.prefs.getString("video_resize_vlc", null) : "4";

        // Each branch rewrites all five labels, so only the matching button carries the asterisk.
        if(saved.equals("0")){
            btnFill.setText("* BEST FIT");
            btnFit.setText("16:9");
            btnHeight.setText("4:3");
            btnWidth.setText("ORIGINAL SIZE");
            btnZoom.setText("FILL");
        }else if(saved.equals("1")){
            btnFill.setText("BEST FIT");
            btnFit.setText("* 16:9");
            btnHeight.setText("4:3");
            btnWidth.setText("ORIGINAL SIZE");
            btnZoom.setText("FILL");
        }else if(saved.equals("2")){
            btnFill.setText("BEST FIT");
            btnFit.setText("16:9");
            btnHeight.setText("* 4:3");
            btnWidth.setText("ORIGINAL SIZE");
            btnZoom.setText("FILL");
        }else if(saved.equals("3")){
            btnFill.setText("BEST FIT");
            btnFit.setText("16:9");
            btnHeight.setText("4:3");
            btnWidth.setText("* ORIGINAL SIZE");
            btnZoom.setText("FILL");
        }else if(saved.equals("4")){
            btnFill.setText("BEST FIT");
            btnFit.setText("16:9");
            btnHeight.setText("4:3");
            btnWidth.setText("ORIGINAL SIZE");
            btnZoom.setText("* FILL");
        }
        // Set Buttons
        btnFill.setOnClickListener(new VlcResizeModeZeroClickListener(activity, pd));
        btnFit.setOnClickListener(new VlcResizeModeOneClickListener(activity, pd));
        btnWidth.setOnClickListener(new VlcResizeModeThreeClickListener(activity, pd));
        btnHeight.setOnClickListener(new VlcResizeModeTwoClickListener(activity, pd));
        btnZoom.setOnClickListener(new VlcResizeModeFourClickListener(activity, pd));

        pd.show();
        // The settings dialog is closed only after the video-size dialog is shown.
        dialog.dismiss();
    }
}
