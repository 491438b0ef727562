/*
 * Gives every RecyclerView item fixed offsets on each side, using the pixel values passed to the
 * constructor.
 */
package app.display;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Extends the item decorator class for recycler view. This provides space between
 * recycler view items.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration{
    public int left,right,top,bottom;

    public SpacingDecoration(int left, int right, int top, int bottom){
        this.left=left;
        this.right=right;
        this.top=top;
        this.bottom=bottom;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left=left;
        outRect.right=right;
        outRect.bottom=bottom;
        outRect.top=top;
        // The position-0 branch assigns the same top value as every other item, so the first
        // item's offsets match the rest.
        if(parent.getChildAdapterPosition(view) == 0){
            outRect.top=top;
        }
    }

}
