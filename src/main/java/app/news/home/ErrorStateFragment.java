/*
 * Base for fragments that share a status area made of a message text, a progress spinner and a
 * refresh button, all looked up in the subclass layout. onViewCreated must run, through super,
 * before hideViews or showMessage, because those methods touch the three views it binds. The
 * fragment registers itself as the refresh button's listener, so each subclass handles the tap in
 * its own onClick. clearCache and loadMore do nothing here and are meant to be overridden.
 */
package app.news.home;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.ui.fragment.BaseFragment;

import free.turkey.live.tv.R;

public abstract class ErrorStateFragment extends BaseFragment implements View.OnClickListener {

    public final String TAG = getClass().getSimpleName();
    public TextView emptyView;
    public ProgressBar progressBar;
    public Button refreshButton;

    public ErrorStateFragment() {
    }

    /**
     * Before onViewCreated has run, these fields are null.
     */
    public void hideViews() {
        emptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        emptyView = view.findViewById(R.id.tv_emptyView);
        progressBar = view.findViewById(R.id.pb_progress);
        refreshButton = view.findViewById(R.id.btn_refresh);
        // The class stays abstract without onClick, so the subclass's onClick receives this tap.
        refreshButton.setOnClickListener(this);
        refreshButton.setVisibility(View.GONE);
    }

    /**
     * Drops what a subclass keeps of its content; NewsListFragment empties its category's cache.
     */
    public void clearCache() {
    }

    /**
     * Asks a paged subclass for more content; NewsListFragment reloads its list.
     */
    public void loadMore() {
    }

    /**
     * isLoading chooses between the spinner and an error icon above the text. For example,
     * showMessage(text, true, false) shows the spinner with no icon and no button, which is how
     * NewsHomeFragment.showLoading calls it.
     */
    public void showMessage(String message, boolean isLoading, boolean showRefreshButton) {
        emptyView.setVisibility(View.VISIBLE);
        if(!isLoading) {
            Drawable errorIcon = getResources().getDrawable(R.drawable.ic_error_avatar);
            emptyView.setCompoundDrawablesWithIntrinsicBounds(null, errorIcon, null, null);
            progressBar.setVisibility(View.GONE);
        } else {
            // The icon is cleared so that an error icon from an earlier call does not stay next to
            // a loading message.
            emptyView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            progressBar.setVisibility(View.VISIBLE);
        }
        emptyView.setText(message);

        if(showRefreshButton) {
            refreshButton.setVisibility(View.VISIBLE);
        } else {
            refreshButton.setVisibility(View.GONE);
        }
    }
}
