/*
 * Adds nothing to WebViewFragment, so it shows the same web page.
 */
package app.ui.events;

public class HomeWebFragment extends WebViewFragment {

}
