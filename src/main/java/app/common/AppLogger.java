package app.common;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.synolix.xciptv.util.Methods;

// Log message helpers and the styled-dialog setup the listeners share.
public class AppLogger {
    public static StringBuilder createLogMessage(String text) {
        return new StringBuilder(text);
    }

    public static void logException(Exception e, StringBuilder message) {
        Methods.writeLog(message.append(" ").append(e).toString());
    }

    // Sets the window background and the dialog's view; returns the view's child with the given id.
    public static View setupDialog(Window window, ColorDrawable background, AlertDialog dialog, View view, int id) {
        window.setBackgroundDrawable(background);
        dialog.setView(view);
        return view.findViewById(id);
    }
}
