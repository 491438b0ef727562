/*
 * When run, shows the host fragment's network-failure string in an alert on that fragment's
 * activity, with a null title; StickyNewsFragment posts one to the UI thread after an offline
 * click.
 */
package app.news.home;

import free.turkey.live.tv.R;

import app.display.DialogUtils;

public class NetworkErrorRunnable implements Runnable
{
    public final StickyNewsFragment fragment;

    public NetworkErrorRunnable(StickyNewsFragment stickyNewsFragment)
    {
        this.fragment = stickyNewsFragment;
    }

    @Override
    public void run()
    {
        String message = fragment.getString(R.string.err_networkFailure);
        DialogUtils.showAlert(fragment.getActivity(), null, message);
    }
}
