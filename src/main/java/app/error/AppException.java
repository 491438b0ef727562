package app.error;

/**
 * This is the generic Application Exception for miscellaneous exceptions
 */
public class AppException extends RuntimeException {

    /**
     * Unchecked, so throwing sites need no throws clause; carries only a message, no cause.
     */
    public AppException(String message) {
        super(message);
    }
}
