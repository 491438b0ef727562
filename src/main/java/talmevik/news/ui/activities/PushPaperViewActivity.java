/*
 * Opens a pushed paper link from its "title" and "url" extras through the parent's push branch.
 * onCreateOptionsMenu returns true without calling the parent menu setup.
 */
package talmevik.news.ui.activities;

import android.os.Bundle;
import android.view.Menu;

public class PushPaperViewActivity extends PaperViewActivity {

    @Override
    public void showPaperFragment() {
        super.showPaperFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
