/*
 * Process-wide holder that saves the selected tab index of four screens through PrefsStore. init
 * must run first, because prefs stays null until then and every getter and setter would throw.
 * Each getter swaps a negative read, including the -1 PrefsStore returns for a missing key, for a
 * fixed default.
 */
package app.state;

import android.content.Context;

import app.prefs.PrefsStore;

/**
 * singleton, for storing tab selection in sharedprefs
 */


public class TabPositionStore {
    public static Context appContext;
    public static TabPositionStore instance = new TabPositionStore();
    public static PrefsStore prefs;


    /**
     * Each call replaces the context and PrefsStore, while the same instance is always returned.
     */
    public static TabPositionStore init(Context context) {
        appContext = context;
        TabPositionStore.prefs = new PrefsStore(appContext);
        return instance;
    }

    /**
     * Defaults to 2, so a first launch reads -1 and gets 2.
     */
    public int getDashboardPos() {
        int ret = prefs.getInt("dashboard_pos");
        if (ret < 0) {
            ret = 2;
        }
        return ret;

    }

    public void setDashboardPos(int dashboardPos) {
        prefs.putInt("dashboard_pos", dashboardPos);
    }


    public int getPaperPos() {
        int ret = prefs.getInt("paper_pos");
        if (ret < 0) {
            ret = 2;
        }
        return ret;
    }

    public void setPaperPos(int paperPos) {
        prefs.putInt("paper_pos", paperPos);
    }


    /**
     * Defaults to 3 when nothing is stored or the value is negative.
     */
    public int getRadioPos() {
        int ret = prefs.getInt("radio_pos");
        if (ret < 0) {
            ret = 3;
        }
        return ret;
    }


    public void setRadioPos(int radioPos) {
        prefs.putInt("radio_pos", radioPos);
    }


    /**
     * Defaults to 1 when nothing is stored or the value is negative.
     */
    public int getTvPos() {
        int ret = prefs.getInt("tv_pos");
        if (ret < 0) {
            ret = 1;
        }
        return ret;
    }


    public void setTvPos(int tvPos) {
        prefs.putInt("tv_pos", tvPos);
    }


}
