/*
 * Holds a row view with no fields or binding logic of its own.
 */
package app.ui.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BlankHolder extends RecyclerView.ViewHolder {

	public BlankHolder(View itemView) {
		super(itemView);
	}

}
