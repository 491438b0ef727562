/*
 * Abstract banner lifecycle; the AdMob controller starts refreshing only once setContainer has
 * supplied a container.
 */
package app.ads;

import android.widget.LinearLayout;

public abstract class BannerAdController {

    public abstract void startAds();

    public abstract void resumeAds();

    public abstract void pauseAds();

    public abstract void stopAds();

    public abstract void setContainer(LinearLayout container);
}
