package app.location;

/**
 * Gives back the text that this package's callers hand it. It decodes nothing: the texts it stands
 * for stay hidden, and every caller hands it empty strings.
 */
public final class StringDecoder {

    public static String decrypt(String text, String key) {
        return text;
    }
}
