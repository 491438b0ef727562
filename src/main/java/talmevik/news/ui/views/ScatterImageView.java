/*
 * Each note is a float array of x, y, picture index and a turn factor. scatter fills the list and
 * runs a ValueAnimator from 0 to 1 whose value, progress, drives every redraw. onDraw moves each
 * note up by rise x progress, turns it by spin x factor x progress and fades it from opaque to
 * clear. setupThumbnails must run before scatter, which does nothing without pictures.
 */
package talmevik.news.ui.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.ui.transform.ThumbnailHolder;

/**
 * The radio player's floating music notes. scatter() drops notes at random points of an area and
 * lets them rise, turn and fade out while it is on screen; setActive(false) clears them.
 */
public class ScatterImageView extends View {

    /** The note pictures, one per ThumbnailHolder, tinted in its colour. */
    public final List<Drawable> thumbnails = new ArrayList<>();
    /**
     * Each entry is {x, y, picture index, turn factor in [-1, 1)}, with the index stored as a
     * float.
     */
    public final List<float[]> notes = new ArrayList<>();
    public final Random random = new Random();
    public int maxNotes;
    public int noteSize;
    public boolean active;
    public ValueAnimator animator;
    /**
     * Goes from 0 to 1 across one scatter and keeps its last value when the animation ends.
     */
    public float progress;
    public int rise;
    public int spin;

    public ScatterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** At most maxNotes notes, each size x 8 dp square, drawn from the holders' pictures. */
    public void setupThumbnails(Context context, int maxNotes, int size, ThumbnailHolder... holders) {
        this.maxNotes = maxNotes;
        // A size of 3 at density 2 gives 48 px.
        noteSize = (int) (size * 8 * context.getResources().getDisplayMetrics().density);
        thumbnails.clear();
        for (ThumbnailHolder holder : holders) {
            // mutate keeps the tint off other users of the same resource.
            Drawable drawable = ContextCompat.getDrawable(context, holder.drawableRes).mutate();
            drawable.setColorFilter(holder.color, PorterDuff.Mode.SRC_IN);
            thumbnails.add(drawable);
        }
    }

    public void setActive(boolean active) {
        this.active = active;
        if (!active) {
            if (animator != null) animator.cancel();
            notes.clear();
            invalidate();
        }
    }

    /**
     * Places count notes at random points within width x height of this view; over duration ms
     * they rise by rise px, turn by up to spin degrees and fade out.
     */
    public void scatter(int width, int height, int duration, int rise, int spin, int count) {
        // nextInt below needs at least one picture, hence the empty check.
        if (!active || thumbnails.isEmpty() || !isAttachedToWindow()) return;
        this.rise = rise;
        this.spin = spin;
        notes.clear();
        // count is capped by maxNotes, and a new scatter replaces the old notes.
        for (int i = 0; i < Math.min(count, maxNotes); i++) {
            notes.add(new float[]{random.nextFloat() * width, random.nextFloat() * height,
                    random.nextInt(thumbnails.size()), random.nextFloat() * 2 - 1});
        }
        // Only one animator runs at a time.
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** The notes go with the screen: a closed player's timers scatter none. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setActive(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (float[] note : notes) {
            Drawable drawable = thumbnails.get((int) note[2]);
            canvas.save();
            // Example: a rise of 200 at progress 0.5 lifts the note by 100 px.
            canvas.translate(note[0], note[1] - rise * progress);
            // The bounds are centred on the origin, so the turn pivots on the note's centre.
            canvas.rotate(spin * note[3] * progress);
            drawable.setBounds(-noteSize / 2, -noteSize / 2, noteSize / 2, noteSize / 2);
            // Alpha falls from 255 to 0, and at progress 0.5 it is 127.
            drawable.setAlpha((int) (255 * (1 - progress)));
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
