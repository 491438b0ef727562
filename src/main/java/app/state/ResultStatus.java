/*
 * A mutable holder; toResult sets code 1 for success, and the callbacks use -101 and -102 for
 * local failures.
 */
package app.state;

/**
 * Holds a server reply's status code and message
 */

public class ResultStatus {
    public int code;
    public String message;
}
