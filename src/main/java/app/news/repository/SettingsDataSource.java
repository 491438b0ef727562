/*
 * Keeps one Settings object in the private preferences file "MyPrefWiseBeta" under the key
 * "settings". saveSettings writes its string form and getSettings parses that back with Gson, so
 * Settings.toString must produce JSON that Gson can read.
 */
package app.news.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import talmevik.news.model.Settings;

import app.view.SettingsView;

public class SettingsDataSource extends BaseRepository implements SettingsView {
    public SettingsDataSource(Context context) {
        this.context = context;
    }

    public void saveSettings(Settings settings) {
        String settingsStr = settings.toString();
        SharedPreferences app_prefs = context.getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_prefs.edit();
        editor.putString("settings", settingsStr);
        // commit writes synchronously, and its boolean success result is ignored.
        editor.commit();
    }

    public Settings getSettings() {
        SharedPreferences app_prefs = context.getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE);
        String settingsStr = app_prefs.getString("settings", null);
        // If nothing has been saved yet, the stored string is null and Gson returns null, so
        // callers get null.
        return new Gson().fromJson(settingsStr, Settings.class);
    }
}
