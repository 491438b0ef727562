package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/** Stand-in for MagicIndicator's WrapPagerIndicator: a rounded box in the fill colour around the selected title. */
public class WrapPagerIndicator extends View implements IPagerIndicator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();

    public WrapPagerIndicator(Context context) {
        super(context);
    }

    public void setFillColor(int fillColor) {
        paint.setColor(fillColor);
        invalidate();
    }

    @Override
    public void onTitleSelected(Rect titleBounds) {
        // The inset is fixed, where the library has setters for paddings and radius: a 50 px title
        // loses 10 px top and bottom and is drawn with radius 15.
        float inset = titleBounds.height() / 5f;
        box.set(titleBounds.left, titleBounds.top + inset, titleBounds.right, titleBounds.bottom - inset);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(box, box.height() / 2, box.height() / 2, paint);
    }
}
