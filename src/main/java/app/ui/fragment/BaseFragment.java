package app.ui.fragment;

import androidx.fragment.app.Fragment;

import talmevik.news.ui.activities.BaseActivity;

public class BaseFragment<T> extends Fragment {
    public final String TAG = getClass().getSimpleName();

    /**
     * Hide the soft keyboard from screen
     */
    public void hideKeyboard() {
        // The instanceof check turns this into a no-op when getActivity() returns null or something
        // other than a BaseActivity.
        if (getActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getActivity();
            activity.hideKeyboard();
        }
    }


}
