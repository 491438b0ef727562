/*
 * Overrides openNextScreen. With a network it requests the settings through Retrofit and waits for
 * SettingsFetchCallback to call onSettingsLoaded or onSettingsFailed; without one it reads the
 * stored settings at once. Either way openScreenFor compares them with the installed version code
 * and starts the update prompt or the dashboard, finishing the splash.
 */
package talmevik.news.ui.activities;

import app.network.ApiClient;
import app.network.NetworkUtils;
import app.news.repository.SettingsDataSource;
import app.news.repository.SettingsFetchCallback;
import app.state.ResultStatus;
import app.view.SettingsView;

import android.content.Intent;
import android.content.pm.PackageManager;

import talmevik.news.cloud.api.ApiInterface;
import talmevik.news.model.Settings;

/**
 * The launcher and the restart target: after the splash it fetches the settings from the server
 * and opens the update prompt when they ask for an update, the dashboard otherwise. Offline or on
 * a server error it goes on with the stored settings.
 */
public class SplashScreenActivity extends SplashAnimationActivity implements SettingsView.SettingsListener {

    @Override
    public void openNextScreen() {
        SettingsDataSource dataSource = new SettingsDataSource(this);
        if (NetworkUtils.isNetworkAvailable(this)) {
            ApiClient.getDefaultRetrofit().create(ApiInterface.class).fetchSettings("0")
                    .enqueue(new SettingsFetchCallback(dataSource, this));
        } else {
            openScreenFor(dataSource.getSettings());
        }
    }

    @Override
    public void onSettingsLoaded(Settings settings) {
        openScreenFor(settings);
    }

    @Override
    public void onSettingsFailed(ResultStatus status) {
        openScreenFor(new SettingsDataSource(this).getSettings());
    }

    /**
     * An update is asked for when the store has a newer version code than this app, or when the
     * app has moved (is_play).
     */
    public void openScreenFor(Settings settings) {
        // The dashboard is the default, kept when settings are null or the package info cannot be
        // read.
        Class<?> next = DashboardCompatActivity.class;
        try {
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            // Example: a store version code of 12 against an installed 10 opens the update prompt;
            // 10 against 10 with is_play 0 opens the dashboard.
            if (settings != null && (settings.getIsPlay() != 0L || settings.getPlayStoreVersionCode() > versionCode)) {
                next = AppUpdateActivity.class;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        startNextActivity(new Intent(this, next));
    }
}
