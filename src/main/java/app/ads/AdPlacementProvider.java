/*
 * Resolves an ad unit id for a numbered placement from a JSON document. getPlacementId takes that
 * JSON from the stored Settings placements, or from the bundled ads/ad_ids.json asset when there
 * are no settings or they hold no placements. parsePlacementId then picks the network section
 * named by the JSON's type field and reads the id stored under the placement number.
 */
package app.ads;

import app.news.repository.SettingsDataSource;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import talmevik.news.model.Settings;

public class AdPlacementProvider {

    public final String TAG = AdPlacementProvider.class.getSimpleName();

    public Context context;

    public AdPlacementProvider(Context context) {
        this.context = context;
    }

    public final String loadAdIdsJson() {
        String json = null;
        try {
            // Reads the whole asset in one call, using a buffer sized by available(); any
            // IOException makes the method return null.
            InputStream inputStream = context.getAssets().open("ads/ad_ids.json");
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    public String getPlacementId(int index) {
        String json;
        SettingsDataSource dataSource = new SettingsDataSource(context);
        Settings settings = dataSource.getSettings();
        if (settings != null) {
            json = settings.getPlacements();
            if (json == null)
                json = loadAdIdsJson();
        } else {
            json = loadAdIdsJson();
        }
        return parsePlacementId(json, index);
    }

    public final String parsePlacementId(String json, int index) {
        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // Type 1 selects the fb section and type 2 the adMob section. A missing or other
                // type leaves no section, so the result is null.
                int type = jsonObject.optInt("type");
                JSONObject networkPlacements = null;
                switch (type) {
                    case 1:
                        networkPlacements = jsonObject.optJSONObject("fb");
                        break;
                    case 2:
                        networkPlacements = jsonObject.optJSONObject("adMob");
                        break;
                }

                if (networkPlacements != null) {
                    // Keys are the placement number as text, so index 101 looks up "101".
                    return networkPlacements.optString(index + "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
