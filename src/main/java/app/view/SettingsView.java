package app.view;

import app.state.TabSelection;
import talmevik.news.model.Settings;

public interface SettingsView {

    interface SettingsListener {
        void onSettingsLoaded(Settings settings);

        void onSettingsFailed(TabSelection tabSelection);
    }
}
