/*
 * Abstract banner back end that loads a banner or smart banner into a container, pauses, resumes
 * and destroys it; the AdMob subclass's destroyLoadedBanner acts only after a load.
 */
package app.ads;

import android.app.Activity;
import android.widget.LinearLayout;

abstract public class BannerAdProvider {


    public abstract void loadBanner(Activity context, LinearLayout container, String placementID);

    public abstract void destroyBanner();

    public abstract void destroyLoadedBanner();

    public abstract void loadSmartBanner(Activity context, LinearLayout container, String placementID);

    public abstract void pauseBanner();


    public abstract void resumeBanner();

}
