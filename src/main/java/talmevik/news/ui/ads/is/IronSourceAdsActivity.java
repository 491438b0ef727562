/*
 * Requests an IronSource interstitial through a shared singleton when the activity is created, and
 * forwards the activity's pause and resume to the IronSource SDK; subclasses show the ad through
 * adManager.
 */
package talmevik.news.ui.ads.is;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.InterstitialAdProvider;
import app.ads.interstitial.InterstitialAds;

import com.ironsource.mediationsdk.IronSource;

public class IronSourceAdsActivity extends AppCompatActivity {
    public InterstitialAdProvider adManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The singleton is built only on first use; adShown is reset to false on every creation,
        // even when the instance already existed.
        if (InterstitialAds.instance == null) {
            InterstitialAds.instance = new InterstitialAds();
        }
        InterstitialAds.adShown = false;
        adManager = InterstitialAds.instance;
        adManager.requestInterstitial(IronSourceAdsActivity.this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // IronSource hears of every pause and every resume of this activity.
        IronSource.onPause(IronSourceAdsActivity.this);
    }

    @Override
    public void onResume() {
        super.onResume();

        IronSource.onResume(IronSourceAdsActivity.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
