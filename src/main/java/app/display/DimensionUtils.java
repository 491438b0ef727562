package app.display;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DimensionUtils {

    /**
     * The Method converts the dimension measured in pixels to dimension measured in dp.
     *
     * @param px  Pixel
     * @param ctx Context
     * @return DP
     */
    public static float pxToDp(final float px, Context ctx) {
        // Example: 300 px at density 2.0 gives 150 dp.
        return px / ctx.getResources().getDisplayMetrics().density;
    }

    /**
     * This method returns the number of columns, based on the given parameters
     *
     * @param context       context
     * @param columnWidthDp column width in dp
     * @return number of columns
     */
    public static int getColumnCount(Context context, float columnWidthDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
        // Rounds to nearest: 411 dp / 180 dp = 2.28, plus 0.5, truncated to 2. Returns 0 if the
        // screen is under half a column; a zero width gives Integer.MAX_VALUE.
        return (int)(screenWidthDp / columnWidthDp + 0.5);
    }

    /**
     * Sets the card height based on the screen height
     *
     * @param view card view
     */
    public static void applyCardLayout(View view) {
        float ypx = view.getContext().getResources().getDisplayMetrics().heightPixels;
        int height = 0;
        final Resources r = view.getContext().getResources();
        // Thresholds compare raw pixel height; the chosen dp value is then converted, e.g. 160 dp
        // at density 3.0 becomes 480 px.
        if (ypx > 1920) {//qhd
            height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, r.getDisplayMetrics()));
        } else if (ypx > 1080) { // fhd
            height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, r.getDisplayMetrics()));
        } else {//hd
            height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, r.getDisplayMetrics()));
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        // The 5 is raw pixels, so the gap shrinks visually on denser screens.
        params.setMargins(0, 5, 0, 0); //substitute parameters for left, top,right, bottom
        view.setLayoutParams(params);
    }

    public static void limitTextLines(TextView tv){
        float ypx = tv.getContext().getResources().getDisplayMetrics().heightPixels;
        int height = 0;
        final Resources r = tv.getContext().getResources();

        if (ypx > 1920) { // Qhd
            height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                    r.getDisplayMetrics()));
        } else {//Fhd & Hd
            height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    r.getDisplayMetrics()));
        }
        // Text is capped at three lines on every screen size.
        tv.setMaxLines(3);
    }


}
