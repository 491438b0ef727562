/*
 * Runs as a global layout listener and, on every layout pass, compares the web view's bottom edge
 * in window coordinates with the bottom of the visible display frame. layoutHeight keeps the
 * original height from the shrinking pass until the restoring pass.
 */
package app.news.ui.callbacks;

import android.app.Activity;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

/**
 * After each layout, shortens the web view to the part of the window left visible when something
 * such as the soft keyboard covers its lower part, and gives it back its own height once uncovered.
 */
public class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final Activity activity;
    public final WebView webView;
    /** The height the layout gave the web view, kept while it is shortened. */
    public Integer layoutHeight;

    public GlobalLayoutListener(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void onGlobalLayout() {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int[] location = new int[2];
        webView.getLocationInWindow(location);
        // Example: a view at y 100 with height 1500 and a frame bottom of 1000 gives 600 covered,
        // so the height becomes 900. The next pass sees 0 and changes nothing. When the frame
        // bottom returns to 1800, covered is -800 and the saved height comes back.
        int covered = location[1] + webView.getHeight() - frame.bottom;
        ViewGroup.LayoutParams params = webView.getLayoutParams();
        if (covered > 0) {
            if (layoutHeight == null) layoutHeight = params.height;
            params.height = webView.getHeight() - covered;
            webView.setLayoutParams(params);
        } else if (covered < 0 && layoutHeight != null) {
            params.height = layoutHeight;
            layoutHeight = null;
            webView.setLayoutParams(params);
        }
    }
}
