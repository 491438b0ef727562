/*
 * Pairs a drawable resource with the colour ScatterImageView tints it in; both are fixed at
 * construction.
 */
package app.ui.transform;

/**
 * One kind of floating note of the radio player's ScatterImageView: a drawable and the colour it
 * is tinted in.
 */
public class ThumbnailHolder {

    public final int color;
    public final int drawableRes;

    public ThumbnailHolder(int color, int drawableRes) {
        this.color = color;
        this.drawableRes = drawableRes;
    }
}
