/*
 * Chooses one of two ad backends when the activity is created, using the ad provider from stored
 * settings, and keeps the banner, rewarded and interstitial helpers in public fields for
 * subclasses. The interstitial request starts in onCreate, so showInterstitial can only act on
 * what that request has loaded. The lifecycle callbacks drive the banner: onPause pauses it,
 * onResume resumes it and onDestroy tears it down. The banner methods expect the subclass layout
 * to contain a LinearLayout with id ll_adContainer.
 */
package talmevik.news.ui.ads;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import free.turkey.live.tv.R;

import app.news.repository.SettingsDataSource;
import app.ads.AdController;
import app.ads.BannerAdController;
import app.ads.BannerAdProvider;
import app.ads.InterstitialAdProvider;
import app.ads.admob.AdmobBannerAd;
import app.ads.admob.AdmobBannerController;
import app.ads.admob.AdmobInterstitialAd;
import app.ads.admob.RewardedVideoAdProvider;
import app.ads2.BannerAd;
import app.ads2.BannerController;
import app.ads2.InterstitialAdManager;
import app.ads2.RewardedVideoAdManager;

import talmevik.news.model.Settings;
import talmevik.news.ui.activities.TvPlayerActivity;

public class LiveAdsActivity extends AppCompatActivity {
    /**
     * Holds the process-wide interstitial singleton of the chosen backend, so every activity built
     * on this class shares one instance.
     */
    public InterstitialAdProvider adManager;
    public BannerAdController bannerController;
    public AdController adLoader;
    public BannerAdProvider bannerAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsDataSource settingsRepository = new SettingsDataSource(LiveAdsActivity.this);
        Settings settings = settingsRepository.getSettings();
        // Provider 2 is used when no settings are stored
        int ad_provider = 2;

        if (settings != null) {
            ad_provider = settings.getAdProvider();
        }

        // Only the value 1 selects the Admob classes; every other value, such as the default 2 or
        // an unexpected 0, selects the other set.
        if (ad_provider != 1) {
            bannerAd = new BannerAd();
            adLoader = new RewardedVideoAdManager(LiveAdsActivity.this);
            bannerController = new BannerController(this);
            // The singleton is created only on first use, while adShown is reset to false on every
            // onCreate, even when the instance already existed.
            if (InterstitialAdManager.instance == null) {
                InterstitialAdManager.instance = new InterstitialAdManager();
            }
            InterstitialAdManager.adShown = false;
            adManager = InterstitialAdManager.instance;
            adManager.requestInterstitial(LiveAdsActivity.this);
        } else {
            bannerAd = new AdmobBannerAd();
            adLoader = new RewardedVideoAdProvider(this);
            bannerController = new AdmobBannerController(this);
            if (AdmobInterstitialAd.instance == null) {
                AdmobInterstitialAd.instance = new AdmobInterstitialAd();
            }
            AdmobInterstitialAd.adShown = false;
            adManager = AdmobInterstitialAd.instance;
            adManager.requestInterstitial(LiveAdsActivity.this);
        }
    }

    public void showInterstitial() {
        // Does nothing while adManager is still null, that is before onCreate has run.
        if (adManager != null)
            adManager.showInterstitial(LiveAdsActivity.this);
    }

    public void pauseAds() {
        if (bannerAd != null)
            bannerAd.pauseBanner();

        if (bannerController != null) {
            bannerController.pauseAds();
        }
    }

    public void showBannerAd(String adUnitId) {
        // Loads a standard banner into the container; refreshBannerAd loads a smart banner into
        // the same container instead.
        LinearLayout adContainerView = findViewById(R.id.ll_adContainer);
        if (null != bannerAd) {
            bannerAd.loadBanner(LiveAdsActivity.this, adContainerView, adUnitId);
        }
    }

    public void refreshBannerAd(String adUnitId){
        View bannerLayout = findViewById(R.id.ll_adContainer);
        // The instanceof test also rejects a null view, so a layout without ll_adContainer skips
        // the load here.
        if (null != bannerAd && bannerLayout instanceof LinearLayout) {
            bannerAd.loadSmartBanner(LiveAdsActivity.this, (LinearLayout) bannerLayout, adUnitId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The banner objects are released by two calls, destroyBanner and then destroyLoadedBanner
        // through releaseBannerAd.
        if (bannerAd != null) {
            bannerAd.destroyBanner();
        }

        releaseBannerAd();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseAds();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (bannerAd != null) {
            bannerAd.resumeBanner();
        }

        // bannerController is resumed only in TvPlayerActivity, but pauseAds pauses it in every subclass.
        if (bannerController != null && this instanceof TvPlayerActivity) {
            bannerController.resumeAds();
        }
    }

    public void releaseBannerAd() {
        if (bannerAd != null) {
            bannerAd.destroyLoadedBanner();
        }
    }
}
