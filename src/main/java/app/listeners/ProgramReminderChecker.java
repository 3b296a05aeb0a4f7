package app.listeners;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.common.AppLogger;
import app.core.data.db.ReminderDb;

import com.synolix.IPTV6.R;
import com.synolix.xciptv.PlayStreamEPGActivity;
import com.synolix.xciptv.util.Config;
import com.synolix.xciptv.util.Methods;

public class ProgramReminderChecker implements Runnable {
    public final PlayStreamEPGActivity activity;

    public ProgramReminderChecker(PlayStreamEPGActivity activity) {
        this.activity = activity;
    }

    /**
     * Reposting first keeps the 15-second cycle alive even if the rest of this method throws.
     */
    @Override
    public void run() {
        // Reagenda este mesmo Runnable para rodar novamente após 15 segundos
        activity.handler2.postDelayed(this, 15000);

        // Cria o ReminderDb com o Context correto
        ReminderDb reminderDb = new ReminderDb(activity.appContext);

        // Only the first reminder whose start time matches is considered. The loop breaks whether
        // it shows the alert or not, so a second reminder with the same start time never shows.
        for (int i = 0; i < Config.reminders.size(); i++) {
            // Se a hora local não corresponde a hora do lembrete, pule
            if (!Methods.formatDateTime(Methods.currentDateTime()).equals(Config.reminders.get(i).startTime)) {
                continue;
            }

            // Se Config.lastReminderId já for igual ao ID do lembrete, significa que já mostramos o alerta
            if (Config.lastReminderId.equals(Config.reminders.get(i).id)) {
                // nada a fazer
                break;  // sai do loop
            } else {
                // Atualiza o ID do último lembrete mostrado
                Config.lastReminderId = Config.reminders.get(i).id;

                // Monta o texto do alerta
                String descRun = Config.reminders.get(i).channelName + " - " + Config.reminders.get(i).title;

                // Marca como "notificado" no banco
                reminderDb.updateStatus(Config.reminders.get(i).id, "notified");

                // Atualiza Config.reminderInfo com os dados do lembrete
                Config.selectedChannel = new String[] {
                        descRun,
                        Config.reminders.get(i).streamUrl,
                        Config.reminders.get(i).streamId,
                        Config.reminders.get(i).channelName,
                        Config.reminders.get(i).categoryId,
                        Config.reminders.get(i).epgChannelId
                };

                // Prepara os textos do alerta
                String progReminder = activity.appContext.getString(R.string.program_reminder);
                String startsAt = "Starts at: " + Config.reminders.get(i).startTime;

                // Infla o layout
                View promptsView = LayoutInflater.from(activity.appContext)
                        .inflate(R.layout.xciptv_dialog_program_reminder_popup, null);

                AlertDialog progReminderDialog = new AlertDialog.Builder(activity.appContext).create();
                // The backdrop is #99000000, which is black with alpha 0x99 (about 60% opacity).
                TextView textViewTitle = (TextView) AppLogger.setupDialog(progReminderDialog.getWindow(),
                        new ColorDrawable(Color.parseColor("#99000000")),
                        progReminderDialog, promptsView, R.id.txt_title);
                TextView textViewDesc = promptsView.findViewById(R.id.txt_desc);
                TextView textViewTime = promptsView.findViewById(R.id.txt_time);
                textViewTitle.setText(progReminder);
                textViewDesc.setText(descRun);
                textViewTime.setText(startsAt);

                // Botão SIM
                Button button_yes = promptsView.findViewById(R.id.button_yes);
                button_yes.setOnClickListener(new StartPlaybackClickListener(
                        activity, progReminderDialog
                ));
                // Botão NÃO
                Button button_no = promptsView.findViewById(R.id.button_no);
                button_no.setOnClickListener(new PlayStreamDismissClickListener(
                        activity, progReminderDialog
                ));

                // Foca e exibe
                button_yes.setFocusable(true);
                // The Yes button gets initial focus, so the default action is to play.
                button_yes.requestFocus();
                progReminderDialog.show();

                // Depois de mostrar, saímos do loop
                break;
            }
        }

        Log.d("XCIPTV_TAG", "CategoriesActivity - Program Reminder Checker");
    }
}
