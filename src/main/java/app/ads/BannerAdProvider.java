package app.ads;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Banner lifecycle contract. In the AdMob implementation, loadBanner and loadSmartBanner differ
 * only in ad size.
 */
abstract public class BannerAdProvider {


    public abstract void loadBanner(Activity context, LinearLayout container, String placementID);

    public abstract void destroyAds2();

    public abstract void destroyBanner2();

    public abstract void loadSmartBanner(Activity context, LinearLayout container, String placementID);

    public abstract void pauseAds2();


    public abstract void resumeAds2();

}
