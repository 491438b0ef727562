package app.model.marker;

/**
 * its just a marker
 */
public interface ModelMarker {

}
