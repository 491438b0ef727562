package app.state;

/**
 * Holds a tab's index and title
 */

public class TabSelection {
    public int index;
    public String title;
}
