package talmevik.news.ui.ads.is;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.InterstitialAdProvider;
import app.ads.interstitial.InterstitialAds;

import d.g.c.c0;

/**
 * Base activity that shares the static InterstitialAds instance. It resets adShown and requests an
 * interstitial each time it is created.
 */
public class IronSourceAdsActivity extends AppCompatActivity {
    public InterstitialAdProvider adManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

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

        // The same c0.r() object gets a() with this activity on every pause and b() on every
        // resume.
        c0.r().a(IronSourceAdsActivity.this);
    }

    @Override
    public void onResume() {
        super.onResume();

        c0.r().b(IronSourceAdsActivity.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
