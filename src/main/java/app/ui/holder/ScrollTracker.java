package app.ui.holder;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

// Keeps the auto-scroll position in step with the list after the user scrolls it
public class ScrollTracker extends RecyclerView.OnScrollListener {
    public final CategoryHolder owner;

    public ScrollTracker(CategoryHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        // The cast holds because CategoryHolder installs a horizontal LinearLayoutManager on this
        // list.
        LinearLayoutManager lm = (LinearLayoutManager)recyclerView.getLayoutManager();
        // Runs on every scroll state change and overwrites the carousel's counter.
        owner.currentPosition = lm.findFirstVisibleItemPosition();
    }
}
