/*
 * Extended by the papers, radios and TV views, each adding its own listeners.
 */
package app.view;

import java.util.List;

/**
 * Local data of one kind: whether the server has newer data, the recent items and the favourites.
 */
public interface DataView {

    boolean hasMore();

    List getItems();

    List getNewItems();
}
