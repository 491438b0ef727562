package app.ui.callbacks;

import android.app.AlertDialog;
import android.content.DialogInterface;

import talmevik.news.ui.activities.RadioPlayerCompatActivity;

/**
 * Stores the tapped index as the list's tag. SleepTimerClickListener reads the list's checked item.
 */
public class TimerTagClickListener implements DialogInterface.OnClickListener {

    public TimerTagClickListener(RadioPlayerCompatActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((AlertDialog) dialog).getListView().setTag(which);
    }
}
