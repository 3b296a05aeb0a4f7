package app.listeners;

import android.view.ViewTreeObserver;

import com.synolix.xciptv.PlayStreamEPGActivity;

// Once the shown media controls are laid out, a control gets the focus if none has it.
public class ControlsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PlayStreamEPGActivity activity;

    public ControlsLayoutListener(PlayStreamEPGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.playPauseButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (activity.getCurrentFocus() == null) {
            activity.playPauseButton.requestFocus();
        }
    }
}
