package app.display;

import android.content.DialogInterface;

/**
 * Resets the isShowing flag so the dialog can be shown again
 */
public final class DismissResetListener implements DialogInterface.OnDismissListener {
    /**
     * Called on every dismissal, whether by button, back press or cancel.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        DialogUtils.isShowing = false;
    }
}
