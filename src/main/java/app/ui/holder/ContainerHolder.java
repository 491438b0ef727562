/*
 * Wraps a row whose cv_main LinearLayout is emptied when the holder is created, so callers can add
 * their own child views to container.
 */
package app.ui.holder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import free.turkey.live.tv.R;

public class ContainerHolder extends RecyclerView.ViewHolder {

    public final String tag = getClass().getSimpleName();
    public LinearLayout container;

    public ContainerHolder(View itemView) {
        super(itemView);

        container = itemView.findViewById(R.id.cv_main);
        // A layout without that id leaves container null.
        if (container != null) container.removeAllViews();
    }
}
