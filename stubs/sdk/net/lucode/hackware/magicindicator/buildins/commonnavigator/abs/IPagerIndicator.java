package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

/** Stand-in for MagicIndicator's IPagerIndicator: a view drawn under the titles that marks the selected one. */
public interface IPagerIndicator {

    /** The stand-in navigator's own call: the bounds of the selected title, in the indicator's coordinates. */
    void onTitleSelected(Rect titleBounds);
}
