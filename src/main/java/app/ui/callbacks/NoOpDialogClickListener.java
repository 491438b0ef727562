/*
 * Dialog click listener that does nothing: the activity argument is ignored, and clicks have no
 * effect.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import talmevik.news.ui.activities.RadioPlayerCompatActivity;

public class NoOpDialogClickListener implements DialogInterface.OnClickListener {

    public NoOpDialogClickListener(RadioPlayerCompatActivity activity) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
