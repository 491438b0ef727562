/*
 * Callback for a clicked list item, with its position and optional extra arguments.
 */
package app.ui.callback;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position, Object... args);
}
