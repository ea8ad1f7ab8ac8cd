package app.location;

/** Joins a prefix, a value and a suffix in the builder handed in. */
public final class MessageFormatter {

    public static String format(String prefix, String suffix, StringBuilder builder, String value) {
        return builder.append(prefix).append(value).append(suffix).toString();
    }
}
