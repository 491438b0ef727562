package util.text.format.builder;

/**
 * Builds log lines and SQL conditions by appending, like a StringBuilder.
 */
public class LogBuilder {

    public final StringBuilder builder;

    public LogBuilder(String start) {
        builder = new StringBuilder(start);
    }

    public static LogBuilder newBuilder(String start) {
        return new LogBuilder(start);
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public LogBuilder append(Object value) {
        builder.append(value);
        return this;
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
