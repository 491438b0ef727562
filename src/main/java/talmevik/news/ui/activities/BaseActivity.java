/*
 * Common base for the app's screens, built on LiveAdsActivity. It handles back-press exit (an ad
 * shown after a delay, a rating prompt, or a return to the dashboard), toolbar setup, and a hidden
 * admin switch on the dashboard title. It also covers EventBus registration, layout direction,
 * analytics logging and building topic lists for push messages. handleBackExit and cancelTimers
 * share the timer and timerTask fields with TimerCleanupRunnable, which clears them after the
 * delayed ad. A non-null timer means an exit task is already scheduled, and no second one is
 * created. The admin switch stores its state as a count in PrefsStore; isAdmin treats 10 or more
 * as enabled.
 */
package talmevik.news.ui.activities;

import app.core.AppConstants;
import app.prefs.PrefsStore;
import app.display.DialogUtils;
import app.ui.fragment.RatingBottomSheet;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import free.turkey.live.tv.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import talmevik.news.model.fcm.FcmPushData;
import talmevik.news.ui.ads.LiveAdsActivity;

public abstract class BaseActivity extends LiveAdsActivity implements View.OnClickListener {

    public final String className = getClass().getSimpleName();
    /**
     * Static, so one dialog is shared by all BaseActivity instances, and opening a new admin
     * dialog dismisses one left showing by another screen.
     */
    public static Dialog dialog;
    public Toolbar toolbar;
    /**
     * Non-null only while an exit task is pending. cancelTimers and TimerCleanupRunnable reset it
     * to null.
     */
    public Timer timer;
    public TimerTask timerTask;

    /**
     * The prompt is due only if the user has neither rated nor chosen "never", at least 86400000
     * ms (one day) have passed since the last skip, and the screen is the dashboard, news view or
     * radio player.
     */
    public boolean shouldShowRateDialog() {
        boolean neverShow = getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE)
                .getBoolean("rate_now_never_show", false);
        boolean rateClicked = getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE)
                .getBoolean("rate_now_clicked", false);
        SharedPreferences preferences = getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE);
        long skippedAt;
        try {
            // getLong throws if the key holds a value of another type. The catch then uses 0,
            // which also passes the one-day check.
            long storedSkippedAt = preferences.getLong("rate_now_skipped_at", 0L);
            // never skipped yet: -1 so that the one-day check passes
            skippedAt = 0L == storedSkippedAt ? -1L : storedSkippedAt;
        } catch (Exception e) {
            e.printStackTrace();
            skippedAt = 0L;
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (!rateClicked && !neverShow && currentTimeMillis - skippedAt >= 86400000L) {
            return this instanceof DashboardCompatActivity || this instanceof NewsViewActivity
                    || this instanceof RadioPlayerCompatActivity;
        }
        return false;
    }

    public void showRateDialog() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        RatingBottomSheet dialogFragment = new RatingBottomSheet();
        dialogFragment.show(ft, dialogFragment.getTag());
    }

    /**
     * Static entry point used by TimerCleanupRunnable to ask a given activity whether ads may
     * show.
     */
    public static boolean isAdEligible(BaseActivity activity) {
        return activity.isAdAllowedForScreen();
    }

    /**
     * Both fields are nulled so that a later handleBackExit sees timer == null and can schedule a
     * fresh task.
     */
    public void cancelTimers() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public boolean isFromNotification() {
        return getIntent().getBooleanExtra("fromNotification", false);
    }

    public void hideKeyboard() {

        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);

        if (inputManager.isAcceptingText() && getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }

    /**
     * Ads are never shown on the dashboard, update or splash screens. On other screens the
     * inherited adManager makes the final decision.
     */
    public final boolean isAdAllowedForScreen() {
        if (this instanceof DashboardCompatActivity
                || this instanceof AppUpdateActivity
                || (this instanceof SplashScreenActivity)
                || !adManager.canShowInterstitial(this)) {
            return false;
        }
        return true;
    }

    public boolean isFeatureEnabled() {

        return false;
    }

    public boolean isRtl() {
        return AppConstants.flagOff;
    }

    /**
     * Every back press goes through here. The first press with no pending timer schedules an
     * ExitAdTask to run after 7000 ms. The screen then closes in one of three ways, and the method
     * returns whether it was opened from a notification.
     */
    public boolean handleBackExit() {
        boolean fromNotification = isFromNotification();
        if (timer == null) {
            timer = new Timer();
            timerTask = new ExitAdTask(this, fromNotification, this);
            timer.schedule(timerTask, 7000L);
        }

        // A notification-launched screen clears its task and opens the dashboard, so back leads
        // into the app and not out of it.
        if (fromNotification) {
            try {
                finishAffinity();
            } catch (IllegalStateException e) {
                finish();
            }
            startActivity(new Intent(this, DashboardCompatActivity.class));
        } else if (shouldShowRateDialog()) {
            showRateDialog();
        } else {
            finish();
        }
        return fromNotification;
    }

    /**
     * Returns false and starts the system request (code 101) when the permission is missing on API
     * 23 or later. The caller has to try again after the user answers.
     */
    public boolean ensureStoragePermission() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);

                return false;
            }
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 101: {
                if (grantResults.length > 0) {
                }
            }
        }
    }

    /**
     * Only the dashboard gets the admin gestures. They are attached to the first TextView child of
     * the toolbar, normally the title, and the loop then stops.
     */
    public void setupAdminClickListener() {
        if (this instanceof DashboardCompatActivity) {
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                View child = toolbar.getChildAt(i);

                if (adminPrefs == null) {
                    adminPrefs = new PrefsStore(this);
                }

                if (child instanceof TextView) {
                    TextView textView = (TextView) child;

                    // Long-pressing as an admin stores 0, which takes the count below the
                    // threshold isAdmin checks, and shows a confirmation.
                    textView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            if (isAdmin()) {
                                adminPrefs.putInt("admin_count", 0);
                                showAdminDialog("Admin", "You are disabled admin!!!");
                            }

                            return false;
                        }
                    });
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each tap posts a reset 10 s later, so the taps must come quickly.
                            // Taps 9 to 11 show "2", "1" and "0 click away", and tap 12 (count 11)
                            // enables admin. An existing admin is told so on tap 5 (count 4).
                            if (clickCount > 10) {
                                showAdminDialog("Admin", "You are now an admin!!!");
                                clickCount = 0;
                                adminPrefs.putInt("admin_count", 100);
                                return;
                            } else if (clickCount > 3 && isAdmin()) {
                                showAdminDialog("Admin", "You are already an admin!!!");
                                clickCount = 0;
                                adminPrefs.putInt("admin_count", 100);
                                return;
                            } else if (clickCount > 7) {
                                DialogUtils.showMessage(BaseActivity.this, (10 - clickCount) + " click away to become an admin!!!");
                            }
                            clickCount++;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    clickCount = 0;
                                }
                            }, 10000);
                        }
                    });
                    break;
                }
            }
        }
    }

    /**
     * Sets a private TextView field through reflection to change the caret drawable. If the field
     * cannot be reached, the exception is swallowed and the caret stays unchanged.
     */
    public void setCursorDrawable(EditText editText) {
        if (editText == null) {
            return;
        }
        try {
            Field cursorField = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursorField.setAccessible(true);
            cursorField.set(editText, R.drawable.cursor);
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads the count stored by the admin listener. Enabling stores 100, so any value of 10 or
     * more counts as admin.
     */
    public boolean isAdmin() {
        return (new PrefsStore(this).getInt("admin_count") >= 10);
    }

    public void showAdminDialog(String title, String msg) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,
                R.style.HohDialogStyle);
        // Setting Dialog Title
        if (!TextUtils.isEmpty(title)) {
            alertDialogBuilder.setTitle(title);
        }
        // Setting Dialog Message
        alertDialogBuilder.setMessage(msg);

        // OK restarts the app from the splash screen, clearing the current task so the new admin
        // state is read from the start.
        alertDialogBuilder.setPositiveButton(getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finishAffinity();
                        startActivity(new Intent(getApplicationContext(), SplashScreenActivity.class));
                    }
                });

        alertDialogBuilder.setNeutralButton(getString(R.string.subscribe),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The callback fires on success and on failure alike. Either way it shows
                        // the message and restarts from splash after 5 s, while the dialog itself
                        // closes at once.
                        FirebaseMessaging
                                .getInstance().subscribeToTopic("live_news_ml_admin")
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(Task<Void> task) {
                                        DialogUtils.showMessage(BaseActivity.this, "Admin notification subscribed !!!");

                                        new android.os.Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                finishAffinity();
                                                startActivity(new Intent(getApplicationContext(), SplashScreenActivity.class));
                                            }
                                        }, 5000L);
                                    }
                                });
                        dialog.dismiss();
                    }
                });

        dialog = alertDialogBuilder.create();
        dialog.show();
    }

    /**
     * Rapid-tap counter for the admin gesture. The reset Runnables set it back to 0.
     */
    public int clickCount = 0; // number of click admin
    public PrefsStore adminPrefs;

    @Override
    public void onClick(View v) {

    }

    /**
     * Spaces become underscores and the values are lowercased, so "Live TV" is logged as
     * "live_tv". The event is sent from a new background thread.
     */
    public void logSelectContent(String itemId, String itemName, String contentType) {
        if (itemName != null) {
            itemName = itemName.replace(" ", "_");
        }
        if (itemId != null) {
            itemId = itemId.replace(" ", "_");
        }
        if (contentType != null) {
            contentType = contentType.replace(" ", "_");
        }

        final String finalItemName = itemName;
        final String finalItemId = itemId;
        final String finalContentType = contentType;

        new Thread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, finalItemId.toLowerCase());
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, finalItemName.toLowerCase());
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, finalContentType.toLowerCase());

                FirebaseAnalytics.getInstance(BaseActivity.this).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }
        }).start();
    }

    /**
     * Registers with EventBus here and unregisters in onDestroy, so each screen receives events
     * only between those two calls.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //register bus for event bus service
        EventBus.getDefault().register(this);

        // Initialises Firebase Analytics early, so that later logSelectContent calls reuse the
        // same instance.
        FirebaseAnalytics.getInstance(this);

        //resolve rtl issue
        if (isRtl()) {
            // The decor view is set to whichever direction isRtl asks for, and only changed when
            // it currently differs.
            if (getWindow().getDecorView().getLayoutDirection() == View.LAYOUT_DIRECTION_LTR)
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            if (getWindow().getDecorView().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        handleBackExit();
    }

    /**
     * Unregisters the subscriber that onCreate registered. Only the dashboard cancels a pending
     * exit task; on other screens a pending task stays scheduled.
     */
    @Override
    public void onDestroy() {
        // unregister event bus service
        EventBus.getDefault().unregister(this);
        if (this instanceof DashboardCompatActivity) {
            cancelTimers();
        }
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(String message) {
    }

    /**
     * Must be called after setContentView, since the toolbar is looked up by id and the admin
     * listener walks its children.
     */
    public void setupToolbar(boolean isHomeDisplayed) {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(isHomeDisplayed);
        setupAdminClickListener();
    }

    public void setToolbarTitle(String title) {
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(Html.fromHtml(title));
        if (toolbar == null) return;

        // Sends the navigation icon to onBackPressed. A subclass that wants different behaviour
        // sets its own listener after this call.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void cancelNotification(int notificationId) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    /**
     * Builds the topic list and a condition string for five numbered topics. The list entries get
     * a "/topics/" prefix, and the condition reads "'live_news_turkey_1' in topics || ... '..._5'
     * in topics " with a trailing space. The list is only stored on fcmPushData; no subscription
     * happens here.
     */
    public String subscribeToTopics(FcmPushData fcmPushData) {
        String condition = "";
        List<String> topics = new ArrayList<>();

        int noOfTopicsToSubscribe = 5;
        for (int i = 1; i <= noOfTopicsToSubscribe; i++) {
            String topic = "live_news_turkey" + "_" + i;
            topics.add("/topics/" + topic);
            condition += "'" + "live_news_turkey" + "_" + i + "' in topics ";
            if (i != noOfTopicsToSubscribe) {
                condition += "|| ";
            }
        }
        fcmPushData.setSubscriptionTopics(topics);
        return condition;
    }
}
