/*
 * Shows an update prompt driven by the stored Settings, with either a "what's new" list or a
 * reinstall message, plus buttons that open the store listing or skip to the dashboard. Settings
 * is loaded once in initViews and decides everything afterwards: what text appears, whether
 * skipping is allowed, and whether leaving the screen finishes it or goes to the dashboard.
 * Returning from the store comes back through onActivityResult, which reuses the back-press rule.
 * When no settings exist, the activity goes straight to the dashboard.
 */
package talmevik.news.ui.activities;

import app.news.repository.SettingsDataSource;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import free.turkey.live.tv.R;

import talmevik.news.model.Settings;

public class AppUpdateActivity extends BaseActivity {

    /**
     * Null when nothing is stored. Every branch below checks it before reading any field.
     */
    public Settings settings;


    public void initViews() {
        SettingsDataSource settingsDataSource = new SettingsDataSource(this);
        settings = settingsDataSource.getSettings();

        // Replaces the navigation listener set by setToolbarTitle in onCreate, so this must run
        // after that call. Forced or reinstall prompts just close; otherwise the dashboard opens.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (settings != null && (settings.getForceUpdate() > 0 || settings.getIsPlay() != 0L)) {
                    finish();
                } else {
                    openDashboard(AppUpdateActivity.this);
                }
            }
        });

        TextView versionTextView = findViewById(R.id.tv_version);

        // The version label is hidden if the package lookup fails.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            versionTextView.setVisibility(View.VISIBLE);
            versionTextView.setText("Version " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionTextView.setVisibility(View.GONE);
        }

        // One listener serves both buttons and branches on the view id.
        View.OnClickListener buttonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_skip:
                        openDashboard(AppUpdateActivity.this);
                        break;
                    case R.id.btn_update:
                        openPlayStore();
                        break;
                }
            }
        };

        Button updateButton = findViewById(R.id.btn_update);
        Button skipButton = findViewById(R.id.btn_skip);
        skipButton.setOnClickListener(buttonClickListener);
        updateButton.setOnClickListener(buttonClickListener);

        TextView appUpdateTitle = findViewById(R.id.tv_updateTitle);
        TextView updateMsg = findViewById(R.id.tv_updateMsg);
        TextView whatsNewTextView = findViewById(R.id.tv_whatsNew);
        TextView whatsNewTitleTextView = findViewById(R.id.tv_whatsNewLabel);

        if (settings != null) {
            // Any nonzero isPlay value switches to the reinstall layout. Here the "what's new"
            // views and the skip button are hidden, so the only action left is the store button.
            if (settings.getIsPlay() != 0L) {
                appUpdateTitle.setText(settings.getPlaystoreChangeMsg());
                whatsNewTextView.setVisibility(View.INVISIBLE);
                whatsNewTitleTextView.setVisibility(View.INVISIBLE);
                updateMsg.setText(getString(R.string.installMsg));
                skipButton.setVisibility(View.GONE);
                updateButton.setText(getString(R.string.installNow));
            } else {
                appUpdateTitle.setText(settings.getAppUpdateTitle());
                whatsNewTextView.setVisibility(View.VISIBLE);
                whatsNewTitleTextView.setVisibility(View.VISIBLE);
                updateMsg.setText(getString(R.string.updateMsg));
                String whatsNew = settings.getWhatsNews();
                if (!TextUtils.isEmpty(whatsNew)) {
                    // Items are separated by "~" and each becomes a starred line, so
                    // "Faster~Fixes" becomes "★ Faster\n★ Fixes\n".
                    String[] whatsNewArray = whatsNew.split("~");
                    String bulletedWhatsNew = "";
                    for (String item : whatsNewArray) {
                        bulletedWhatsNew = bulletedWhatsNew + "★ " + item + "\n";
                    }
                    if (!TextUtils.isEmpty(bulletedWhatsNew)) {
                        whatsNew = bulletedWhatsNew;
                    }
                }
                whatsNewTextView.setText(whatsNew);

                // Skip is hidden when an update is forced or the store version code is above 25.
                // For example, code 26 gives 5 > 4 and hides it, while code 25 gives 4 and keeps
                // it.
                int minOfPlayStoreVersion = (settings.getPlayStoreVersionCode() - 21);
                if (settings.getForceUpdate() > 0 || minOfPlayStoreVersion > 4) {
                    skipButton.setVisibility(View.GONE);
                } else {
                    skipButton.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // With no settings there is nothing to show, so the dashboard opens and this activity
            // finishes.
            launchDashboard();
        }
    }

    /**
     * Passes the ad provider from settings when available, then finishes so this screen leaves the
     * back stack.
     */
    public final void launchDashboard() {
        Intent intent = new Intent(this, DashboardCompatActivity.class);
        if (settings != null) {
            intent.putExtra("adProvider", settings.getAdProvider());
        }
        startActivity(intent);
        finish();
    }

    public void openPlayStore() {
        String packageName = getPackageName();
        try {
            // Uses the store URL from settings and falls back to a market URI for this package
            // when that URL is null or empty.
            String url = settings != null ? settings.getPlaystoreUrl() : "";
            if (TextUtils.isEmpty(url)) {
                url = "market://details?id=" + packageName;
            }
            // Request code 103 is what onActivityResult checks on return.
            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 103);
        } catch (ActivityNotFoundException anfe) {
            // Reached when no app handles the market URI. Opens the store's web page for the same
            // package instead.
            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)), 103);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Coming back from the store follows the back-press rule: forced or reinstall prompts
        // close, others open the dashboard.
        if (requestCode == 103) {
            onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Replaces the base class exit handling, so this screen never schedules the exit ad timer or
     * shows the rating sheet.
     */
    @Override
    public void onBackPressed() {

        if (settings != null && (settings.getForceUpdate() > 0 || settings.getIsPlay() != 0L)) {
            finish();
        } else {
            launchDashboard();
        }
    }

    /**
     * setupToolbar needs the layout inflated first, and initViews must come after setToolbarTitle
     * so that its navigation listener wins.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_app);
        setupToolbar(true);
        setToolbarTitle("App Update");

        initViews();
    }

    /**
     * Static wrapper that lets the anonymous listeners reach launchDashboard on the given
     * instance.
     */
    public static void openDashboard(AppUpdateActivity activity) {
        activity.launchDashboard();
    }
}
