package app.ads.interstitial;

import android.app.Activity;

import app.ads.AdIntervalTracker;
import app.ads.InterstitialAdProvider;
import app.news.repository.SettingsDataSource;

import d.f.b.c.d.n.q.b_2;

import d.g.c.a0;
import d.g.c.a1.c_2;
import d.g.c.b1.g_2;
import d.g.c.c0;
import d.g.c.c1.l;
import d.g.c.e0;
import d.g.c.e1.e_2;
import d.g.c.e1.i_2;
import d.g.c.k_2;
import d.g.c.u;

import talmevik.news.model.Settings;

/**
 * Shows interstitials through the ad SDK reached via c0.r(). The loading state is the static
 * isAdLoading, so it is shared by every instance.
 */
public class InterstitialAds implements InterstitialAdProvider {
    public final String tag = InterstitialAds.class.getSimpleName();

    /**
     * Set after every load request and on the ready callback. Cleared on load failure, on show
     * failure and in a(). While it is true, loadAds returns without a new request.
     */
    public static boolean isAdLoading;
    public String placement = "Back_Click";

    public static InterstitialAds instance;

    public final void loadAds(Activity act, boolean showAfterLoad) {
        String appKey = "YOUR_APP_KEY";
        // This SDK call comes before the null check, so it is made even when act is null.
        c0.r().a(
            act,
            appKey,
            false,
            a0.INTERSTITIAL
        );

        if (act == null)
            return;

        // With no show requested, returns without loading whenever b_2.d() is true.
        if (!showAfterLoad && b_2.d())
            return;

        // With a show requested, shows at once instead of loading again.
        if (showAfterLoad && b_2.d()) {
            showInterstitial(act);
            return;
        }

        // Only one request at a time. The built string is discarded.
        if (isAdLoading) {
            new StringBuilder()
                .append("loadAds() > Ad is already loading the flag check returned true.... isAdLoaded : ")
                .append(isAdLoading)
                .toString();
            return;
        }

        // The request itself runs on the UI thread. InterstitialLoader keeps showAfterLoad and act
        // for the callbacks.
        act.runOnUiThread(new InterstitialLoader(this, showAfterLoad, act));
    }

    @Override
    public void showInterstitial(Activity act) {
        // Falls back to loadAds with showAfterLoad true. The listener then calls back here once
        // c() fires.
        if (b_2.d()) {
            c0.r().e(placement);

            // The time recorded here is what canShowInterstitial checks the interval against.
            AdIntervalTracker.getInstance().setLastAdShownTime(System.currentTimeMillis());
        } else
            loadAds(act, true);
    }

    @Override
    public void loadInterstitial(Activity act, boolean showAfterLoad) {
        loadAds(act, showAfterLoad);
    }

    @Override
    public boolean canShowInterstitial(Activity act) {
        Settings settings = new SettingsDataSource(act).getSettings();
        AdIntervalTracker adIntervalTracker = AdIntervalTracker.getInstance();

        // Uses 60 seconds when no settings are stored.
        int adsIntervalSec = 60;
        if (settings != null)
            adsIntervalSec = settings.getAdsInterval();
        boolean isIntervalElapsed = adIntervalTracker.isIntervalElapsed(adsIntervalSec);

        if (!isIntervalElapsed)
            return false;

        // A negative status blocks ads. Zero or above leaves the decision to the interval.
        if (settings != null && settings.getFullScreenAdStatus() < 0)
            return false;

        return true;
    }

    @Override
    public void requestInterstitial(Activity act) {
        // Requests a load without showing.
        loadAds(act, false);
    }

    @Override
    public void destroy() {
    }

    private class InterstitialLoader implements Runnable {
        private final InterstitialAds ads;
        private final boolean showAfterLoad;
        private final Activity act;

        private InterstitialLoader(InterstitialAds ads, boolean showAfterLoad, Activity act) {
            this.ads = ads;
            this.showAfterLoad = showAfterLoad;
            this.act = act;
        }

        @Override
        public void run() {
            InterstitialListener interstitialListener = new InterstitialListener(InterstitialLoader.this);

            // Register the listener
            c0 listenerSdk = c0.r();
            // The listener is registered with all three objects before the load request below is
            // made.
            listenerSdk.i.a(c_2.a_2.API, "setInterstitialListener(ISListener)", 1);
            listenerSdk.j.b = interstitialListener;
            u.f().a(interstitialListener);
            k_2.b().a(interstitialListener);

            // Request an interstitial
            c0 sdk = c0.r();
            sdk.i.a(c_2.a_2.API, "loadInterstitial()", 1);
            try {
                String message;
                // None of the error branches makes a request. Each reports through k_2 with an
                // "Interstitial" message.
                if (sdk.G) {
                    message = "Interstitial was initialized in demand only mode. Use loadISDemandOnlyInterstitial instead";
                    sdk.i.a(
                        c_2.a_2.API,
                        "Interstitial was initialized in demand only mode. Use loadISDemandOnlyInterstitial instead",
                        3
                    );
                    k_2.b().a(e_2.a(message, "Interstitial"));
                } else if (sdk.H) {
                    e0.b_2 initState = e0.d().a();
                    if (initState == e0.b_2.INIT_FAILED) {
                        sdk.i.a(c_2.a_2.API, "init() had failed", 3);
                        k_2.b().a(e_2.a("init() had failed", "Interstitial"));
                    } else if (initState != e0.b_2.INIT_IN_PROGRESS) {
                        i_2 serverResponse = sdk.n;
                        g_2 configurations;
                        if (serverResponse != null
                            && (configurations = serverResponse.c) != null
                            && configurations.b != null) {
                            if (sdk.Q) {
                                sdk.O.b();
                            } else {
                                sdk.f.h();
                            }
                        } else {
                            sdk.i.a(c_2.a_2.API, "No interstitial configurations found", 3);
                            k_2.b().a(
                                e_2.a("the server response does not contain interstitial data", "Interstitial")
                            );
                        }
                    } else if (!e0.d().b()) {
                        sdk.R = true;
                    } else {
                        sdk.i.a(c_2.a_2.API, "init() had failed", 3);
                        k_2.b().a(e_2.a("init() had failed", "Interstitial"));
                    }
                } else {
                    message = "init() must be called before loadInterstitial()";
                    sdk.i.a(c_2.a_2.API, "init() must be called before loadInterstitial()", 3);
                    k_2.b().a(e_2.a(message, "Interstitial"));
                }
            } catch (Throwable e) {
                sdk.i.a(c_2.a_2.API, "loadInterstitial()", e);
                k_2.b().a(new d.g.c.a1.b_2(510, e.getMessage()));
            }

            // Reached on every path, including the error branches, after the request code returns.
            InterstitialAds.isAdLoading = true;
        }

        private class InterstitialListener implements l {
            private final InterstitialLoader loader;

            private InterstitialListener(InterstitialLoader loader) {
                this.loader = loader;
            }

            // Ad is ready: show it if that was requested
            @Override
            public void c() {
                // Keeps the flag set while a ready ad waits, so loadAds starts no new request.
                InterstitialAds.isAdLoading = true;
                if (InterstitialLoader.this.showAfterLoad)
                    InterstitialLoader.this.ads.showInterstitial(InterstitialLoader.this.act);
            }

            // Load failed: request again
            @Override
            public void a(d.g.c.a1.b_2 error) {
                new StringBuilder()
                    .append("loadAds() > onInterstitialAdLoadFailed() .... Ads Load Failed..! Error > ")
                    .append(error.a)
                    .append(" Error Code : ")
                    .append(error.b)
                    .toString();

                // Cleared before the reload below so the isAdLoading check does not stop it.
                InterstitialAds.isAdLoading = false;

                // Each failure starts another load with the same activity and show flag. There is
                // no retry count.
                InterstitialLoader.this.ads.loadAds(
                    InterstitialLoader.this.act,
                    InterstitialLoader.this.showAfterLoad
                );
            }

            @Override
            public void b() {
            }

            @Override
            public void d() {
            }

            // Show failed
            @Override
            public void b(d.g.c.a1.b_2 error) {
                new StringBuilder()
                    .append("loadAds() > onInterstitialAdShowFailed() .... Ads Show Failed..! Error > ")
                    .append(error.a)
                    .append(" Error Code : ")
                    .append(error.b)
                    .toString();

                // A show failure clears the flag but does not reload.
                InterstitialAds.isAdLoading = false;
            }

            @Override
            public void e() {
            }

            @Override
            public void a() {
                // Clears the flag so the next loadAds call can make a request.
                InterstitialAds.isAdLoading = false;
            }
        }
    }
}
