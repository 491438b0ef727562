package app.news.home;

import free.turkey.live.tv.R;

import app.display.DialogUtils;

/**
 * Shows the network failure alert for the given fragment when posted from StickyNewsFragment.
 */
public class NetworkErrorRunnable implements Runnable
{
    public final StickyNewsFragment i_fragment;

    public NetworkErrorRunnable(StickyNewsFragment stickyNewsFragment)
    {
        this.i_fragment = stickyNewsFragment;
    }

    @Override
    public void run()
    {
        String message = i_fragment.getString(R.string.err_networkFailure);
        DialogUtils.showAlert(i_fragment.getActivity(), null, message);
    }
}
