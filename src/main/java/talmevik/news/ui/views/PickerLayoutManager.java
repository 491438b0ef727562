/*
 * A LinearLayoutManager that attaches a LinearSnapHelper when the list is shown and centres the
 * target of smoothScrollToPosition with its own scroller. Whenever scrolling stops, it finds the
 * child nearest the middle and passes that child and its adapter position to the listener.
 * distanceToCentre is the one measure of the middle, used both by the scroll shortcut and by the
 * selection.
 */
package talmevik.news.ui.views;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list whose items come to rest in its middle: a fling snaps the nearest item there, a scroll to
 * a position brings that item there, and the item in the middle when the list stops is reported as
 * selected.
 */
public class PickerLayoutManager extends LinearLayoutManager {

    public interface PickerItemListener {
        void onItemSelected(View view, int position);
    }

    public final LinearSnapHelper snapHelper = new LinearSnapHelper();
    /**
     * May be null, in which case selections are dropped.
     */
    public PickerItemListener itemListener;

    public PickerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setItemListener(PickerItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Idle follows both flings, which the snap helper settles, and the smooth scrolls below.
        if (state == RecyclerView.SCROLL_STATE_IDLE) selectCentredItem();
    }

    /**
     * An item already in the middle does not move, so it is reported at once.
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        View target = findViewByPosition(position);
        if (target != null && distanceToCentre(target) == 0) {
            selectCentredItem();
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Moves the item's centre onto the box's centre: with a box of 0-1000 and an item
                // at 800-900, 500 - 850 = -350, so the item moves 350 px towards the start.
                return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    public int distanceToCentre(View child) {
        if (getOrientation() == HORIZONTAL) {
            // The centre of the area inside the padding: width 1000 with paddings of 100 and 300
            // gives 100 + 300 = 400.
            int centre = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
            // Negative when the child's centre lies before the middle.
            return (getDecoratedLeft(child) + getDecoratedRight(child)) / 2 - centre;
        }
        int centre = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        return (getDecoratedTop(child) + getDecoratedBottom(child)) / 2 - centre;
    }

    public void selectCentredItem() {
        View centred = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The smallest absolute distance wins, and on a tie the earlier child stays; with no
            // children nothing is reported.
            if (centred == null || Math.abs(distanceToCentre(child)) < Math.abs(distanceToCentre(centred))) {
                centred = child;
            }
        }
        if (centred != null) onItemSelected(centred, getPosition(centred));
    }

    public void onItemSelected(View view, int position) {
        if (itemListener != null) itemListener.onItemSelected(view, position);
    }
}
