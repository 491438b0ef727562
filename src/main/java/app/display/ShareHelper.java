/*
 * Builds and launches Android intents for sharing files and text, sending email, and opening store
 * and web pages, all through one static context. getInstance creates the single instance once but
 * overwrites appContext and appName on every call, so each method uses the most recently passed
 * context. getInstance must run before any other method. Text shares append the app name and a
 * download link to the caller's message before opening a chooser.
 */
package app.display;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import free.turkey.live.tv.R;

import java.io.File;

public class ShareHelper {

    public static String appName;
    public static ShareHelper instance;

    public static Context appContext;


    public static ShareHelper getInstance(Context context) {

        if (instance == null)
            instance = new ShareHelper();


        appContext = context;

        appName = appContext.getString(R.string.app_name);
        return instance;
    }

    /**
     * Shares a local file through a FileProvider uri.
     */
    public void shareFile(String filePath) {
        // A null or empty path returns at once, and a path whose file does not exist falls through
        // the exists check without sharing.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        Intent share = new Intent(Intent.ACTION_SEND);
        if (new File(filePath).exists()) {
            share.setType("*/*");
            // The file is exposed as a FileProvider content uri under this authority, which must
            // match a provider the app declares. The chooser is then started from appContext cast
            // to Activity, so appContext must be an Activity or the cast throws.
            share.putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(appContext, "free.turkey.live.tv.provider", file));
            share.putExtra(Intent.EXTRA_SUBJECT, appContext.getResources().getString(R.string.app_name));
            share.putExtra(Intent.EXTRA_TEXT,
                    appContext.getResources().getString(R.string.app_name) + " File Share: " + file.getName());
            ((Activity) appContext)
                    .startActivityForResult(Intent.createChooser(share, appContext.getString(R.string.app_name)), 100);
        }
    }


    public void openStoreSearch() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/search?q=" + ""));
        appContext.startActivity(intent);
    }

    public void shareText(String shareMessage) {

        shareMessage = shareMessage + "\n" + appName + "\n" + "News | Live TV | Radio |" + "\n\n" + "Download app" + "\n" +
                "https://share.example/app";

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, shareMessage);

        share.putExtra(Intent.EXTRA_SUBJECT, appContext.getResources().getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
        appContext.startActivity(Intent.createChooser(share, "Share via"));
    }


    public void shareToApp(String text, String appPackage) {

        // The app name is wrapped in asterisks after the caller's text. For example, "Hello"
        // becomes "Hello *", then the app name, "*", a blank line and the download link.
        String shareMessage = text + " *" + appName + "*" + "\n\n" + "Download app @ " + "\n" +
                "https://share.example/app";
        try {

            // This call only checks that the package is installed: an absent package throws
            // NameNotFoundException, which skips the share and goes to the catch.
            appContext.getPackageManager().getPackageInfo(appPackage, PackageManager.GET_ACTIVITIES);
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_TEXT, shareMessage);
            share.setType("text/plain");
            share.setPackage(appPackage);

            // The target is started only if it has an activity that accepts text/plain, so an
            // installed app without one does nothing instead of throwing
            // ActivityNotFoundException.
            if (share.resolveActivity(appContext.getPackageManager()) != null) {
                appContext.startActivity(share);
            }
        } catch (PackageManager.NameNotFoundException e) {

            String warnMessage = null;
            // Only package names containing these substrings get a message string; for any other
            // package, warnMessage is still null when it is passed on.
            if (appPackage.contains("whatsapp") || appPackage.contains("facebook")) {
                warnMessage = appContext.getString(R.string.err_whats_app_missing);
            }

            DialogUtils.showMessage(appContext, warnMessage);
            e.printStackTrace();
        }
    }

    public void sendEmail(String chooseText, String emailSubject, String emailBody) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "contact@mail.example", null));
        // These default subject and body values are replaced below only when the caller supplies
        // non-empty strings.
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Body");

        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
        if (!TextUtils.isEmpty(emailSubject))
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);

        if (!TextUtils.isEmpty(emailBody))
            emailIntent.putExtra(Intent.EXTRA_TEXT, emailBody);

        appContext.startActivity(Intent.createChooser(emailIntent, chooseText));
    }

    public void rateApp() {
        // The market scheme is tried first; if no activity handles it, ActivityNotFoundException
        // opens the same store page as a web link.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=free.turkey.live.tv"));
            appContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=free.turkey.live.tv"));
            appContext.startActivity(intent);
        }
    }

    public void shareAppLink() {


        String shareMessage = appName + "\nNews | Live TV | Radio |\n\nDownload app\nhttps://share.example/app";

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, shareMessage);

        share.putExtra(Intent.EXTRA_SUBJECT, appContext.getResources().getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
        appContext.startActivity(Intent.createChooser(share, "Share via"));


    }


    public void likePage() {
        Log.i("fb", "like");
        Log.i("fb", "like");
        Intent startIntent = new Intent(Intent.ACTION_VIEW);
        startIntent.setData(Uri.parse("https://apps.example"));
        appContext.startActivity(startIntent);

    }
}
