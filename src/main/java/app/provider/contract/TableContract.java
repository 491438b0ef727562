package app.provider.contract;

/**
 * Marker for the inner table classes of the provider contracts
 */
public interface TableContract {
}
