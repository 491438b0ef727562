package app.display

import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager

class DisplayUtils {

    companion object {

        /**
         * Converts density independent pixel (dp) value into pixel (px) value.
         *
         * @param context The context.
         * @param dp Value in dp.
         *
         * @return The converted value in px.
         */
        @JvmStatic
        fun dpToPx(context: Context, dp: Int): Int {
            // toInt truncates: 3 dp at density 1.5 gives 4.5 px, returned as 4.
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()
        }

        /**
         * This method acquires screen width.
         *
         * @param context Context.
         *
         * @return Screen width.
         */
        @JvmStatic
        fun getScreenWidth(context: Context): Int {
            val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val metrics = DisplayMetrics()

            // widthPixels follows the current rotation, so the value differs between portrait and
            // landscape.
            manager.defaultDisplay.getMetrics(metrics)

            return metrics.widthPixels
        }
    }
}
