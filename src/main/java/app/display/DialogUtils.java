/*
 * Static helpers that give feedback on a given Context: toasts for texts, plain alerts, a guarded
 * dialog that only one failure can hold at a time, and a single non-cancelable progress dialog.
 * The two static fields are shared across the whole app, so isShowing and progressDialog belong to
 * whichever screen set them last. showDialog(Context) moves to the main looper before it builds
 * its dialog.
 */
package app.display;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import free.turkey.live.tv.R;

/**
 * The app's messages: short texts as toasts, alerts and the one network-failure dialog as dialogs,
 * and one progress dialog at a time.
 */
public class DialogUtils {

    /**
     * True while the dialog of showDialog is up; DismissResetListener clears it, so a second
     * failure does not stack another dialog on the first.
     */
    public static boolean isShowing = false;
    public static ProgressDialog progressDialog;

    /**
     * showMessage and showToast are identical short toasts; showError and showSuccessMessage
     * differ from them only in using the long duration.
     */
    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showError(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showSuccessMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showAlert(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.HohDialogStyle);
        // A null or empty title leaves the dialog without a title instead of showing a blank title
        // bar.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        // A null click listener means OK only dismisses the dialog.
        builder.setPositiveButton(android.R.string.ok, null);
        builder.show();
    }

    public static void showDialog(Context context, String title, String message) {
        if (isShowing) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.HohDialogStyle);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, null);
        builder.setOnDismissListener(new DismissResetListener());
        builder.show();
        // The flag is set only after show() returns, so if the build throws, later calls can still
        // try again.
        isShowing = true;
    }

    /**
     * The network-failure dialog; it may be called from a timer thread, so it is shown on the main
     * thread.
     */
    public static void showDialog(final Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The title is null, so the three-argument overload takes its branch for a dialog
                // without a title.
                showDialog(context, null, context.getString(R.string.err_networkFailure));
            }
        });
    }

    public static void showProgress(Context context, String message) {
        // Dismissing any earlier dialog first keeps one progress dialog referenced; otherwise the
        // old one would stay up with no reference left to dismiss it.
        hideProgress(context);
        progressDialog = new ProgressDialog(context, R.style.HohDialogStyle);
        progressDialog.setMessage(message);
        // Back presses and outside touches cannot close it, so only hideProgress removes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgress(Context context) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The field is cleared even when the dialog was already gone, so the next showProgress
        // starts from nothing.
        progressDialog = null;
    }
}
