package app.provider.contract;

/**
 * Provider contracts for all tables created in provider
 */

public interface ProviderContract {

}
