/*
 * Wraps one private SharedPreferences file to read and write int and long values by key. Each
 * method reopens the file through the held context, so that context must be set before any call.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Helper for sharedPrefs
 */

public class PrefsStore {

    public Context context;

    public PrefsStore(Context context) {
        this.context = context;
    }


    /**
     * A missing key reads as -1, and TabPositionStore relies on this by swapping any negative
     * result for a default tab.
     */
    public int getInt(String key) {
        SharedPreferences prefs = context.getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE);
        return prefs.getInt(key, -1);
    }

    /**
     * commit writes to disk before it returns, and its success flag is dropped here.
     */
    public void putInt(String key, int val) {
        SharedPreferences prefs = context.getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, val);
        editor.commit();
    }

    public void putLong(String key, long val) {
        SharedPreferences prefs = context.getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, val);
        editor.commit();
    }

    /**
     * A missing key and a stored 0 both come back as -1. If getLong throws, for example a
     * ClassCastException for a key saved as another type, the trace is printed and 0 is returned.
     */
    public long getLong(String key) {
        SharedPreferences prefs = context.getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE);
        long ret = 0;

        try {

            ret = prefs.getLong(key, 0);
            if (0 == ret) {
                ret = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return ret;
    }


}
