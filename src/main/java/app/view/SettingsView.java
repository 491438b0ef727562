/*
 * A listener for the settings load; SplashScreenActivity implements it to choose its next screen.
 */
package app.view;

import app.state.ResultStatus;
import talmevik.news.model.Settings;

public interface SettingsView {

    interface SettingsListener {
        void onSettingsLoaded(Settings settings);

        void onSettingsFailed(ResultStatus status);
    }
}
