/*
 * Clips its canvas to a rounded rectangle the size of the view before the ImageView draws its
 * picture.
 */
package talmevik.news.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is drawn inside rounded corners (the news list's thumbnails).
 */
public class RoundedImageView extends ImageView {

    public final Path clip = new Path();

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 6 dp in pixels, which is 12 px at density 2.
        float radius = 6 * getResources().getDisplayMetrics().density;
        // Rebuilt on every draw so the clip follows size changes.
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        // The background is drawn before onDraw and is not clipped.
        super.onDraw(canvas);
    }
}
