/*
 * Stores the live TV player choice each time the TV player radio group changes, writing "EXO"
 * under whichplayer_tv when the EXO button is checked and "VLC" otherwise.
 */
package app.listeners;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.core.helpers.prefs.PrefsHelper;

import com.synolix.IPTV6.R;
import com.synolix.xciptv.SettingsMenuActivity;

public class TvPlayerChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final SettingsMenuActivity activity;
    public final View view;

    public TvPlayerChangeListener(SettingsMenuActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The button's own state decides, not checkedId, so any other checked button stores VLC.
        RadioButton exo = view.findViewById(R.id.rb_tv_exo);
        PrefsHelper.putString(activity.prefs, "whichplayer_tv", exo.isChecked() ? "EXO" : "VLC");
    }
}
