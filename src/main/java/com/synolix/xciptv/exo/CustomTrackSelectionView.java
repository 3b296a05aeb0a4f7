/*
 * Builds a vertical list of checkable rows, Disable, Auto and one per track of a single renderer,
 * and keeps it in step with the track selector's parameters. A click edits the disabled set or the
 * per-renderer override in those parameters, writes them back, and redraws every check mark
 * through updateViews. getDialog wraps the view in an AlertDialog and returns both, so the caller
 * can call setShowDisableOption or setAllowAdaptiveSelections before showing it.
 */
package com.synolix.xciptv.exo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import b.f.a.a.e0;
import b.f.a.a.g1.o0;
import b.f.a.a.i1.d_2;

import java.util.Locale;
import java.util.stream.IntStream;

// Track picker for one renderer of the ExoPlayer track selector: "Disable" (when shown), "Auto" and the renderer's tracks.
// A pick sets that selection on the track selector; with adaptive selections several tracks can be picked together.
public class CustomTrackSelectionView extends LinearLayout implements View.OnClickListener {
    public final d_2 trackSelector;
    public final int rendererIndex;
    public final CheckedTextView disableView, defaultView;
    public final CheckedTextView[] trackViews;
    /**
     * Off by default, so a track click replaces any earlier pick instead of toggling it.
     */
    public boolean allowAdaptiveSelections;

    public static Pair<AlertDialog, CustomTrackSelectionView> getDialog(Activity activity, CharSequence title,
                                                                        d_2 trackSelector, int rendererIndex) {
        CustomTrackSelectionView view = new CustomTrackSelectionView(activity, trackSelector, rendererIndex);
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setView(view)
                .setNegativeButton("CLOSE", null).create();
        return Pair.create(dialog, view);
    }

    public CustomTrackSelectionView(Context context, d_2 trackSelector, int rendererIndex) {
        super(context);
        setOrientation(VERTICAL);
        this.trackSelector = trackSelector;
        this.rendererIndex = rendererIndex;
        disableView = addRow("Disable");
        disableView.setVisibility(GONE);
        defaultView = addRow("Auto");
        // trackSelector.c must already be set here, or this line throws; the rows are fixed at
        // construction.
        o0 tracks = trackSelector.c.c[rendererIndex];
        trackViews = new CheckedTextView[tracks.b];
        for (int t = 0; t < tracks.b; t++) {
            trackViews[t] = addRow(trackName(tracks.a[t], t));
            // The tag carries the track index that onClick reads back.
            trackViews[t].setTag(t);
        }
        updateViews();
    }

    CheckedTextView addRow(String text) {
        CheckedTextView row = new CheckedTextView(getContext());
        row.setText(text);
        row.setFocusable(true);
        row.setPadding(32, 16, 32, 16);
        row.setOnClickListener(this);
        addView(row);
        return row;
    }

    static String trackName(e0 format, int index) {
        String name = "";
        // An absent, empty or "und" language adds no name part.
        if (format.language != null && !format.language.isEmpty() && !"und".equals(format.language)) {
            name = new Locale(format.language).getDisplayLanguage();
        }
        if (format.bitrate > 0) {
            // Example: language en and bitrate 2500000 give "English, 2.50 Mbps" in an English
            // locale; with neither, index 2 gives "Track 3".
            name += (name.isEmpty() ? "" : ", ") + String.format(Locale.US, "%.2f Mbps", format.bitrate / 1000000f);
        }
        return name.isEmpty() ? "Track " + (index + 1) : name;
    }

    public void setShowDisableOption(boolean show) {
        disableView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setAllowAdaptiveSelections(boolean allow) {
        allowAdaptiveSelections = allow;
    }

    @Override
    public void onClick(View v) {
        d_2.d_3 parameters = trackSelector.a();
        if (v == disableView) {
            parameters.disabled.add(rendererIndex);
            // Disabling drops any picked tracks too, so no pick survives while the renderer is
            // off.
            parameters.overrides.remove(rendererIndex);
        } else {
            parameters.disabled.remove(rendererIndex);
            int[] picked = v == defaultView ? null : new int[] {(int) v.getTag()};
            int[] old = parameters.overrides.get(rendererIndex);
            // With adaptive selection on and an earlier pick, the click toggles the track in that
            // pick: with {1, 3}, clicking 3 gives {1} and clicking 2 gives {1, 2, 3}.
            if (picked != null && allowAdaptiveSelections && old != null) {
                int track = picked[0];
                picked = IntStream.of(old).anyMatch(t -> t == track)
                        ? IntStream.of(old).filter(t -> t != track).toArray()
                        : IntStream.concat(IntStream.of(old), IntStream.of(track)).sorted().toArray();
            }
            // A pick emptied by toggling, as {2} after clicking 2, is removed, which leaves the
            // renderer on Auto like a click on Auto.
            if (picked == null || picked.length == 0) {
                parameters.overrides.remove(rendererIndex);
            } else {
                parameters.overrides.put(rendererIndex, picked);
            }
        }
        trackSelector.a(parameters);
        updateViews();
    }

    void updateViews() {
        d_2.d_3 parameters = trackSelector.a();
        boolean disabled = parameters.disabled.contains(rendererIndex);
        int[] picked = parameters.overrides.get(rendererIndex);
        disableView.setChecked(disabled);
        // Auto is checked only when the renderer is on and has no override, so Disable, Auto and
        // track rows never show checked together.
        defaultView.setChecked(!disabled && picked == null);
        for (int t = 0; t < trackViews.length; t++) {
            final int track = t;
            trackViews[t].setChecked(!disabled && picked != null && IntStream.of(picked).anyMatch(p -> p == track));
        }
    }
}
