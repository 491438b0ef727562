/*
 * Fixes the picker to a horizontal, non-reversed orientation and passes each selection on to an
 * optional SliderItemListener, which receives the position alone. The parent's handling runs
 * first, so the listener sees the selection only after PickerLayoutManager has processed it.
 */
package talmevik.news.ui.views;

import android.content.Context;
import android.view.View;

/**
 * A horizontal picker that reports only the position of the item selected in its middle.
 */
public class SliderLayoutManager extends PickerLayoutManager {

    public interface SliderItemListener {
        void onItemSelected(int position);
    }

    public SliderItemListener sliderListener;

    public SliderLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }

    public void setItemListener(SliderItemListener sliderListener) {
        this.sliderListener = sliderListener;
    }

    @Override
    public void onItemSelected(View view, int position) {
        super.onItemSelected(view, position);
        // With no listener set, the selection is simply dropped.
        if (sliderListener != null) sliderListener.onItemSelected(position);
    }
}
